// Stand-in for iText 5 (replacement written for this build): a page's content stream bytes, read by OpenPDF.
package com.itextpdf.text.pdf.parser;

import com.itextpdf.text.pdf.PdfReader;

import java.io.IOException;

public class ContentByteUtils {

    private ContentByteUtils() {
    }

    /** The decoded content stream(s) of the 1-based page, concatenated. */
    public static byte[] getContentBytesForPage(PdfReader reader, int pageNum) throws IOException {
        return reader.openPdf().getPageContent(pageNum);
    }
}
