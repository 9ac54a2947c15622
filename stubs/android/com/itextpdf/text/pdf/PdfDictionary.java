// Stand-in for iText 5 (replacement written for this build): a PDF dictionary wrapping OpenPDF's com.lowagie.text.pdf.PdfDictionary.
package com.itextpdf.text.pdf;

public class PdfDictionary {

    private final com.lowagie.text.pdf.PdfDictionary dict;

    PdfDictionary(com.lowagie.text.pdf.PdfDictionary dict) {
        this.dict = dict;
    }

    /** The OpenPDF dictionary behind this one (used by the parser classes of this stand-in). */
    public com.lowagie.text.pdf.PdfDictionary openPdf() {
        return dict;
    }

    /** The value under key, resolved through indirect references, when it is a dictionary; otherwise null. */
    public PdfDictionary getAsDict(PdfName key) {
        com.lowagie.text.pdf.PdfObject value =
                com.lowagie.text.pdf.PdfReader.getPdfObject(dict.get(key.name));
        if (value instanceof com.lowagie.text.pdf.PdfDictionary) {
            return new PdfDictionary((com.lowagie.text.pdf.PdfDictionary) value);
        }
        return null;
    }
}
