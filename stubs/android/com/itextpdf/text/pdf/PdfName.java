// Stand-in for iText 5 (replacement written for this build): PDF names, backed by OpenPDF's com.lowagie.text.pdf.PdfName.
package com.itextpdf.text.pdf;

public class PdfName {

    public static final PdfName RESOURCES = new PdfName(com.lowagie.text.pdf.PdfName.RESOURCES);

    final com.lowagie.text.pdf.PdfName name;

    private PdfName(com.lowagie.text.pdf.PdfName name) {
        this.name = name;
    }
}
