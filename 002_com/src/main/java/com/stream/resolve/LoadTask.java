/*
 * Asks its UrlResolver to deliver the play URL for one url, with the result written back through a
 * LoadCallbackAdapter; exceptions are printed, not thrown.
 */
package com.stream.resolve;

class LoadTask implements Runnable {

	final UrlResolver manager;
	final String url;

	LoadTask(UrlResolver manager, String url) {
		this.manager = manager;
		this.url = url;

	}

	@Override
	public void run() {
		try {

			manager.deliverPlayUrl(new LoadCallbackAdapter(this), url);
		} catch (Exception e) {
            e.printStackTrace();
		}

	}
}
