// Stand-in for iText 5 (replacement written for this build): writes a Document through OpenPDF's com.lowagie.text.pdf.PdfWriter.
package com.itextpdf.text.pdf;

import com.itextpdf.text.Document;

import java.io.OutputStream;

public class PdfWriter {

    private final com.lowagie.text.pdf.PdfWriter writer;

    private PdfWriter(com.lowagie.text.pdf.PdfWriter writer) {
        this.writer = writer;
    }

    /** Attaches a writer to the document; the PDF goes to os once the document is opened and closed. */
    public static PdfWriter getInstance(Document document, OutputStream os) {
        return new PdfWriter(com.lowagie.text.pdf.PdfWriter.getInstance(document.openPdf(), os));
    }

    /**
     * Each call makes a new wrapper, so two results are never the same object, unlike iText 5,
     * which always returns one PdfContentByte.
     */
    public PdfContentByte getDirectContent() {
        return new PdfContentByte(writer.getDirectContent());
    }

    /** A copy of the reader's 1-based page, to be drawn with PdfContentByte.addTemplate. */
    public PdfImportedPage getImportedPage(PdfReader reader, int pageNumber) {
        return new PdfImportedPage(writer.getImportedPage(reader.openPdf(), pageNumber));
    }
}
