package com.github.barteksc.pdfviewer.listener;

/**
 * Stand-in for AndroidPdfViewer's page error listener (the library is not served by any registry here).
 */
public interface OnPageErrorListener {

    void onPageError(int page, Throwable t);
}
