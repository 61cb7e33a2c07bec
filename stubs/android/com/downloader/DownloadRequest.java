package com.downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for PRDownloader's request (the library is not served by any registry here): one real
 * HTTP download into dirPath/fileName, its callbacks posted to the main thread.
 */
public class DownloadRequest {

    private final String url;
    private final File file;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnStartOrResumeListener onStartOrResumeListener;
    private OnProgressListener onProgressListener;
    private OnCancelListener onCancelListener;
    private volatile HttpURLConnection connection;
    private volatile boolean cancelled;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.file = new File(dirPath, fileName);
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        onStartOrResumeListener = listener;
        return this;
    }

    /**
     * The listener is dropped and nothing in this stub pauses, unlike the library, which calls it
     * when PRDownloader.pause is used.
     */
    public DownloadRequest setOnPauseListener(OnPauseListener listener) {
        // nothing pauses a download here
        return this;
    }

    public DownloadRequest setOnCancelListener(OnCancelListener listener) {
        onCancelListener = listener;
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        onProgressListener = listener;
        return this;
    }

    public int start(final OnDownloadListener listener) {
        // The id here depends on the target path only, while the library builds it from the URL,
        // folder and file name together.
        final int id = file.getAbsolutePath().hashCode();
        PRDownloader.RUNNING.put(id, this);
        if (onStartOrResumeListener != null) {
            onStartOrResumeListener.onStartOrResume();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    long total = connection.getContentLength();
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        long done = 0;
                        for (int n; !cancelled && (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                            done += n;
                            final Progress progress = new Progress(done, total);
                            if (onProgressListener != null) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        onProgressListener.onProgress(progress);
                                    }
                                });
                            }
                        }
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (PRDownloader.RUNNING.remove(id, DownloadRequest.this)) {
                                listener.onDownloadComplete();
                            }
                        }
                    });
                } catch (final Exception e) {
                    file.delete();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (PRDownloader.RUNNING.remove(id, DownloadRequest.this)) {
                                listener.onError(new Error(e));
                            }
                        }
                    });
                }
            }
        }).start();
        return id;
    }

    /** Called on the main thread by PRDownloader.cancel: closes the connection and tells the cancel listener. */
    void cancel() {
        cancelled = true;
        HttpURLConnection open = connection;
        if (open != null) {
            open.disconnect();
        }
        if (onCancelListener != null) {
            onCancelListener.onCancel();
        }
    }

    public static class Builder {

        private final String url;
        private final String dirPath;
        private final String fileName;

        Builder(String url, String dirPath, String fileName) {
            this.url = url;
            this.dirPath = dirPath;
            this.fileName = fileName;
        }

        public DownloadRequest build() {
            return new DownloadRequest(url, dirPath, fileName);
        }
    }
}
