// Stand-in for iText 5 (replacement written for this build): a RenderListener that builds the page text.
package com.itextpdf.text.pdf.parser;

public interface TextExtractionStrategy extends RenderListener {

    String getResultantText();
}
