package com.downloader;

/**
 * Stand-in for PRDownloader's listener of the same name (the library is not served by any registry here).
 */
public interface OnProgressListener {

    void onProgress(Progress progress);
}
