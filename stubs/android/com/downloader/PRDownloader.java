package com.downloader;

/**
 * Stand-in for PRDownloader (not served by any registry here): downloads a URL into the given
 * folder and file name on a background thread and reports to the listeners on the main thread.
 */
public final class PRDownloader {

    private PRDownloader() {
    }

    public static DownloadRequest.Builder download(String url, String dirPath, String fileName) {
        return new DownloadRequest.Builder(url, dirPath, fileName);
    }
}
