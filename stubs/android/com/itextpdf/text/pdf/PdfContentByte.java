// Stand-in for iText 5 (replacement written for this build): the writer's direct content, handed on to OpenPDF's PdfContentByte.
package com.itextpdf.text.pdf;

public class PdfContentByte {

    private final com.lowagie.text.pdf.PdfContentByte cb;

    PdfContentByte(com.lowagie.text.pdf.PdfContentByte cb) {
        this.cb = cb;
    }

    /** Draws an imported page with its lower-left corner at (x, y). */
    public void addTemplate(PdfImportedPage page, float x, float y) {
        cb.addTemplate(page.page, x, y);
    }
}
