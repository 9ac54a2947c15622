// Stand-in for iText 5 (replacement written for this build): a PDF document handed on to OpenPDF's com.lowagie.text.Document.
package com.itextpdf.text;

public class Document {

    private final com.lowagie.text.Document doc = new com.lowagie.text.Document();

    public Document() {
    }

    /** The OpenPDF document behind this one (used by this stand-in's PdfWriter). */
    public com.lowagie.text.Document openPdf() {
        return doc;
    }

    public void open() {
        doc.open();
    }

    public boolean add(Image image) {
        return doc.add(image.img);
    }

    public boolean newPage() {
        return doc.newPage();
    }

    public boolean isOpen() {
        return doc.isOpen();
    }

    public void close() {
        doc.close();
    }
}
