// Stand-in for iText 5 (replacement written for this build): runs a listener over one page of a PdfReader, with text
// from OpenPDF's extractor for this stand-in's strategies.
package com.itextpdf.text.pdf.parser;

import com.itextpdf.text.pdf.PdfDictionary;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfReader;

import java.io.IOException;

public class PdfReaderContentParser {

    private final PdfReader reader;

    public PdfReaderContentParser(PdfReader reader) {
        this.reader = reader;
    }

    /** Processes the 1-based page and gives the listener back. */
    public <E extends RenderListener> E processContent(int pageNumber, E listener) throws IOException {
        // The two text strategies of this stub get OpenPDF's extracted text and no callbacks, so
        // overrides of renderText in their subclasses are never called, unlike iText 5.
        if (listener instanceof OpenPdfTextStrategy) {
            String text = new com.lowagie.text.pdf.parser.PdfTextExtractor(reader.openPdf())
                    .getTextFromPage(pageNumber);
            ((OpenPdfTextStrategy) listener).setText(text);
            return listener;
        }
        PdfDictionary page = reader.getPageN(pageNumber);
        if (page == null) {
            throw new IOException("No page " + pageNumber);
        }
        new PdfContentStreamProcessor(listener).processContent(
                ContentByteUtils.getContentBytesForPage(reader, pageNumber), page.getAsDict(PdfName.RESOURCES));
        return listener;
    }
}
