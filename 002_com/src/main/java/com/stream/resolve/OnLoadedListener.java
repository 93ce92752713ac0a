/*
 * Callback that receives a single string result when loading finishes.
 */
package com.stream.resolve;

public  interface OnLoadedListener {
	void onLoaded(String result);
}
