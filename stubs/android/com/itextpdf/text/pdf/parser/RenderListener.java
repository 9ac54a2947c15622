// Stand-in for iText 5 (replacement written for this build): callbacks of PdfContentStreamProcessor while it walks a page.
package com.itextpdf.text.pdf.parser;

public interface RenderListener {

    void beginTextBlock();

    void renderText(TextRenderInfo renderInfo);

    void endTextBlock();

    void renderImage(ImageRenderInfo renderInfo);
}
