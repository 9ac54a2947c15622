// Stand-in for iText 5 (replacement written for this build): one image XObject drawn on the page, found by
// PdfContentStreamProcessor.
package com.itextpdf.text.pdf.parser;

import com.lowagie.text.pdf.PRStream;

import java.io.IOException;

public class ImageRenderInfo {

    private final PRStream stream;

    ImageRenderInfo(PRStream stream) {
        this.stream = stream;
    }

    /** The image as a file's bytes (JPEG, JPEG 2000 or PNG), or null when its encoding is not supported here. */
    public PdfImageObject getImage() throws IOException {
        byte[] bytes = PdfImageObject.toFileBytes(stream);
        return bytes == null ? null : new PdfImageObject(bytes);
    }
}
