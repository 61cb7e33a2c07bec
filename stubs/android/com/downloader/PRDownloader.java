package com.downloader;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for PRDownloader (not served by any registry here): downloads a URL into the given
 * folder and file name on a background thread and reports to the listeners on the main thread.
 */
public final class PRDownloader {

    static final Map<Integer, DownloadRequest> RUNNING = new ConcurrentHashMap<>();

    private PRDownloader() {
    }

    /**
     * Works without the PRDownloader.initialize call that the library needs before its first
     * download.
     */
    public static DownloadRequest.Builder download(String url, String dirPath, String fileName) {
        return new DownloadRequest.Builder(url, dirPath, fileName);
    }

    /** Stops the running download with this id; its cancel listener is told, no other one. */
    public static void cancel(int downloadId) {
        DownloadRequest request = RUNNING.remove(downloadId);
        if (request != null) {
            request.cancel();
        }
    }
}
