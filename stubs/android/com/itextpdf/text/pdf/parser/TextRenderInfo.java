// Stand-in for iText 5 (replacement written for this build): one text-showing operation found by PdfContentStreamProcessor.
package com.itextpdf.text.pdf.parser;

/**
 * This stub keeps only the text, while iText's TextRenderInfo also gives the font, baselines and
 * per-character render info.
 */
public class TextRenderInfo {

    private final String text;

    TextRenderInfo(String text) {
        this.text = text;
    }

    /** The shown text, decoded through the current font's encoding/ToUnicode map by OpenPDF. */
    public String getText() {
        return text;
    }
}
