/*
 * A Runnable that asks HttpHelper to download and install from a URL, and sets the shared
 * DownloadConfig.download_info field only when that call reports success.
 */
package com.valvitor;

import com.core.DownloadConfig;

class DownloadInfoTask implements Runnable {
    final HttpHelper resolver;
    final String url;

    DownloadInfoTask(HttpHelper resolver, String url) {
        this.resolver = resolver;
        this.url = url;
    }

    @Override
    public void run() {
        if (this.resolver.downloadAndInstall(this.url)) {
            DownloadConfig.download_info = com.StringDecoder.decode(new byte[]{}, "");
        }
    }
}
