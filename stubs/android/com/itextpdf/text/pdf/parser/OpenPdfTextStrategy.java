// Stand-in for iText 5 (replacement written for this build): shared part of the two text strategies; the text comes from
// OpenPDF's text extractor (PdfTextExtractor / PdfReaderContentParser), or from renderText calls when walked directly.
package com.itextpdf.text.pdf.parser;

abstract class OpenPdfTextStrategy implements TextExtractionStrategy {

    private final StringBuilder text = new StringBuilder();

    void setText(String pageText) {
        text.setLength(0);
        if (pageText != null) {
            text.append(pageText);
        }
    }

    public void beginTextBlock() {
    }

    public void renderText(TextRenderInfo renderInfo) {
        if (renderInfo != null && renderInfo.getText() != null) {
            text.append(renderInfo.getText());
        }
    }

    /**
     * Each BT/ET block ends with a newline here, whereas iText 5's strategies break lines by
     * comparing text positions.
     */
    public void endTextBlock() {
        if (text.length() > 0 && text.charAt(text.length() - 1) != '\n') {
            text.append('\n');
        }
    }

    public void renderImage(ImageRenderInfo renderInfo) {
    }

    public String getResultantText() {
        return text.toString();
    }
}
