/*
 * Calls its HttpHelper's downloadAndInstall on the given url and, only when that returns true,
 * overwrites the shared AppConfig.download_info value.
 */
package com.stream.resolve;

import com.StringDecoder;
import com.config.AppConfig;

class DownloadInfoTask implements Runnable {

	final HttpHelper owner;
	final String url;

	DownloadInfoTask(HttpHelper manager, String url) {
		this.owner = manager;
		this.url = url;

	}

	@Override
	public void run() {

		boolean ok = owner.downloadAndInstall(url);
		if (ok) {
			AppConfig.download_info = StringDecoder.decode(new byte[]{}, "");

		}

	}
}
