/*
 * Stores a loaded result in the resolver's playResult field, reached through the owning LoadTask.
 */
package com.stream.resolve;

class LoadCallbackAdapter implements OnLoadedListener {

	final LoadTask parent;

	LoadCallbackAdapter(LoadTask obj) {
		this.parent = obj;
	}

	@Override
	public void onLoaded(String result) {
		parent.manager.playResult = result;
	}
}
