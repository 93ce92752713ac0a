/*
 * Runnable that shows its stored text as a long toast, using HttpHelper's shared context.
 */
package com.stream.resolve;

import android.widget.Toast;

final class ToastTask implements Runnable {

	final String tk;

	ToastTask(String token) {
		tk = token;
	}

	@Override
	public void run() {
		Toast.makeText(HttpHelper.ctx, tk, Toast.LENGTH_LONG).show();

	}
}
