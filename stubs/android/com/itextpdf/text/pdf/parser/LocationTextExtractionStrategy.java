// Stand-in for iText 5 (replacement written for this build): page text as OpenPDF's text extractor assembles it
// (OpenPDF orders words by position itself, so this is the same text as SimpleTextExtractionStrategy).
package com.itextpdf.text.pdf.parser;

/**
 * Fed through renderText directly, it keeps the order of the content stream, where iText 5 sorts
 * the chunks by their position on the page.
 */
public class LocationTextExtractionStrategy extends OpenPdfTextStrategy {

    public LocationTextExtractionStrategy() {
    }
}
