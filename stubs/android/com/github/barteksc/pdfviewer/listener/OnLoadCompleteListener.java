// Stand-in for AndroidPdfViewer (replacement written for this build): called on the main thread once PDFView has read the document.
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {

    void loadComplete(int nbPages);
}
