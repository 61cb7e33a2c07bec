package com.downloader;

/**
 * Stand-in for PRDownloader's error value (the library is not served by any registry here).
 */
public class Error {

    private final Exception cause;

    public Error(Exception cause) {
        this.cause = cause;
    }

    public Exception getCause() {
        return cause;
    }
}
