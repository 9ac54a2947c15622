// Stand-in for iText 5 (replacement written for this build): page text through OpenPDF's
// com.lowagie.text.pdf.parser.PdfTextExtractor.
package com.itextpdf.text.pdf.parser;

import com.itextpdf.text.pdf.PdfReader;

import java.io.IOException;

public final class PdfTextExtractor {

    private PdfTextExtractor() {
    }

    /**
     * Text of the 1-based page. The two strategies of this stand-in take OpenPDF's extracted text; any other
     * strategy is fed by PdfContentStreamProcessor's renderText calls.
     */
    public static String getTextFromPage(PdfReader reader, int pageNumber, TextExtractionStrategy strategy)
            throws IOException {
        return new PdfReaderContentParser(reader).processContent(pageNumber, strategy).getResultantText();
    }
}
