// Stand-in for AndroidPdfViewer (replacement written for this build): called when PDFView's current page (0-based) changes.
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {

    void onPageChanged(int page, int pageCount);
}
