// Stand-in for iText 5 (replacement written for this build): an image element handed on to OpenPDF's com.lowagie.text.Image.
package com.itextpdf.text;

import java.io.IOException;

/**
 * scaleAbsolute here takes OpenPDF's Rectangle, where iText 5 takes its own
 * com.itextpdf.text.Rectangle.
 */
public class Image {

    final com.lowagie.text.Image img;

    private Image(com.lowagie.text.Image img) {
        this.img = img;
    }

    /** Reads a JPEG/PNG/GIF/BMP/TIFF file (or URL) through OpenPDF. */
    public static Image getInstance(String filename) throws IOException {
        return new Image(com.lowagie.text.Image.getInstance(filename));
    }

    public void setAbsolutePosition(float absoluteX, float absoluteY) {
        img.setAbsolutePosition(absoluteX, absoluteY);
    }

    public void setBorderWidth(float borderWidth) {
        img.setBorderWidth(borderWidth);
    }

    /** Scales the image to exactly the rectangle's width and height. */
    public void scaleAbsolute(com.lowagie.text.Rectangle rectangle) {
        img.scaleAbsolute(rectangle.getWidth(), rectangle.getHeight());
    }
}
