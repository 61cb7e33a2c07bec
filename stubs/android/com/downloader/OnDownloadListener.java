package com.downloader;

/**
 * Stand-in for PRDownloader's completion listener (the library is not served by any registry here).
 */
public interface OnDownloadListener {

    void onDownloadComplete();

    void onError(Error error);
}
