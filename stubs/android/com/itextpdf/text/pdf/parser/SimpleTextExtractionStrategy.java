// Stand-in for iText 5 (replacement written for this build): page text as OpenPDF's text extractor assembles it.
package com.itextpdf.text.pdf.parser;

/**
 * Fed through renderText directly, it adds no spaces between strings, where iText 5 inserts them
 * by comparing positions.
 */
public class SimpleTextExtractionStrategy extends OpenPdfTextStrategy {

    public SimpleTextExtractionStrategy() {
    }
}
