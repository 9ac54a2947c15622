// Stand-in for iText 5 (replacement written for this build): page sizes, taken from OpenPDF's com.lowagie.text.PageSize.
package com.itextpdf.text;

/**
 * A4 here is OpenPDF's Rectangle, not iText 5's com.itextpdf.text.Rectangle.
 */
public class PageSize {

    /** ISO A4 (595 x 842 points). */
    public static final com.lowagie.text.Rectangle A4 = com.lowagie.text.PageSize.A4;

    private PageSize() {
    }
}
