// Stand-in for iText 5 (replacement written for this build): a page imported from a PdfReader, wrapping OpenPDF's PdfImportedPage.
package com.itextpdf.text.pdf;

public class PdfImportedPage {

    final com.lowagie.text.pdf.PdfImportedPage page;

    PdfImportedPage(com.lowagie.text.pdf.PdfImportedPage page) {
        this.page = page;
    }
}
