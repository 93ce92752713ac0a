package com.common.util.net;

import java.io.File;

/**
 * Called on the thread that ran the download, and never after a failure.
 */
public interface DownloadCallback {
    /** Called once the whole file is written. */
    void onComplete(File file);
}
