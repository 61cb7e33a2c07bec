package com.downloader;

/**
 * Stand-in for PRDownloader's progress value (the library is not served by any registry here).
 */
public class Progress {

    public final long currentBytes;
    public final long totalBytes;

    public Progress(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }
}
