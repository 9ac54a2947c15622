// Stand-in for iText 5 (replacement written for this build): reads a PDF through OpenPDF's com.lowagie.text.pdf.PdfReader.
package com.itextpdf.text.pdf;

import java.io.IOException;
import java.io.InputStream;

public class PdfReader {

    private final com.lowagie.text.pdf.PdfReader reader;

    public PdfReader(String filename) throws IOException {
        reader = new com.lowagie.text.pdf.PdfReader(filename);
    }

    public PdfReader(InputStream is) throws IOException {
        reader = new com.lowagie.text.pdf.PdfReader(is);
    }

    /** The OpenPDF reader behind this one (used by the other classes of this stand-in). */
    public com.lowagie.text.pdf.PdfReader openPdf() {
        return reader;
    }

    public int getNumberOfPages() {
        return reader.getNumberOfPages();
    }

    public boolean isEncrypted() {
        return reader.isEncrypted();
    }

    /** Page dictionary of the 1-based page, or null when there is no such page. */
    public PdfDictionary getPageN(int pageNum) {
        com.lowagie.text.pdf.PdfDictionary page = reader.getPageN(pageNum);
        return page == null ? null : new PdfDictionary(page);
    }

    public void close() {
        reader.close();
    }
}
