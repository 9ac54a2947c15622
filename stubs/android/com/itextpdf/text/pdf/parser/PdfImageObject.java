// Stand-in for iText 5 (replacement written for this build): an image XObject turned into file bytes. DCT (JPEG) and JPX
// streams are given as stored; other images are decoded by OpenPDF (Flate/LZW/ASCII filters) and written as PNG for
// gray, RGB, CMYK (converted to RGB) and Indexed colour spaces. CCITT/JBIG2 images and Decode/SMask entries are not handled.
package com.itextpdf.text.pdf.parser;

import com.lowagie.text.pdf.PRStream;
import com.lowagie.text.pdf.PdfArray;
import com.lowagie.text.pdf.PdfBoolean;
import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfNumber;
import com.lowagie.text.pdf.PdfObject;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfString;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class PdfImageObject {

    private final byte[] bytes;

    PdfImageObject(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] getImageAsBytes() {
        return bytes;
    }

    static byte[] toFileBytes(PRStream stream) throws IOException {
        PdfObject filter = PdfReader.getPdfObject(stream.get(PdfName.FILTER));
        PdfName lastFilter = null;
        int filterCount = 0;
        if (filter instanceof PdfName) {
            lastFilter = (PdfName) filter;
            filterCount = 1;
        } else if (filter instanceof PdfArray && ((PdfArray) filter).size() > 0) {
            PdfArray filters = (PdfArray) filter;
            filterCount = filters.size();
            PdfObject last = PdfReader.getPdfObject(filters.getPdfObject(filters.size() - 1));
            lastFilter = last instanceof PdfName ? (PdfName) last : null;
        }
        if (PdfName.DCTDECODE.equals(lastFilter) || PdfName.JPXDECODE.equals(lastFilter)) {
            // A DCT or JPX filter after other filters gives null here, while iText 5 decodes the
            // earlier filters and still returns the JPEG or JPEG 2000 bytes.
            return filterCount == 1 ? PdfReader.getStreamBytesRaw(stream) : null;
        }
        if (PdfName.CCITTFAXDECODE.equals(lastFilter) || PdfName.JBIG2DECODE.equals(lastFilter)) {
            return null;
        }
        int width = intValue(stream, PdfName.WIDTH, 0);
        int height = intValue(stream, PdfName.HEIGHT, 0);
        if (width <= 0 || height <= 0) {
            return null;
        }
        byte[] data = PdfReader.getStreamBytes(stream);
        PdfObject mask = PdfReader.getPdfObject(stream.get(PdfName.IMAGEMASK));
        if (PdfBoolean.PDFTRUE.equals(mask)) {
            return png(width, height, 1, 0, null, data, (width + 7) / 8);
        }
        int bpc = intValue(stream, PdfName.BITSPERCOMPONENT, 8);
        PdfObject cs = PdfReader.getPdfObject(stream.get(PdfName.COLORSPACE));
        if (cs instanceof PdfArray && ((PdfArray) cs).size() == 4
                && PdfName.INDEXED.equals(PdfReader.getPdfObject(((PdfArray) cs).getPdfObject(0)))) {
            PdfArray indexed = (PdfArray) cs;
            int baseComps = components(PdfReader.getPdfObject(indexed.getPdfObject(1)));
            byte[] lookup = lookupBytes(PdfReader.getPdfObject(indexed.getPdfObject(3)));
            if (lookup == null || (baseComps != 1 && baseComps != 3 && baseComps != 4)) {
                return null;
            }
            int entries = Math.min(256, lookup.length / baseComps);
            byte[] palette = new byte[entries * 3];
            for (int i = 0; i < entries; i++) {
                int o = i * baseComps;
                int[] rgb = toRgb(lookup, o, baseComps);
                palette[i * 3] = (byte) rgb[0];
                palette[i * 3 + 1] = (byte) rgb[1];
                palette[i * 3 + 2] = (byte) rgb[2];
            }
            return png(width, height, bpc, 3, palette, data, (width * bpc + 7) / 8);
        }
        int comps = components(cs);
        if (comps == 1) {
            return png(width, height, bpc, 0, null, data, (width * bpc + 7) / 8);
        }
        // RGB images at anything other than 8 bits per component give null here, where iText 5
        // also writes 16-bit RGB as PNG.
        if (comps == 3 && bpc == 8) {
            return png(width, height, 8, 2, null, data, width * 3);
        }
        if (comps == 4 && bpc == 8) {
            byte[] rgbData = new byte[width * height * 3];
            int pixels = Math.min(width * height, data.length / 4);
            for (int i = 0; i < pixels; i++) {
                int[] rgb = toRgb(data, i * 4, 4);
                rgbData[i * 3] = (byte) rgb[0];
                rgbData[i * 3 + 1] = (byte) rgb[1];
                rgbData[i * 3 + 2] = (byte) rgb[2];
            }
            return png(width, height, 8, 2, null, rgbData, width * 3);
        }
        return null;
    }

    private static int intValue(PdfDictionary dict, PdfName key, int def) {
        PdfObject o = PdfReader.getPdfObject(dict.get(key));
        return o instanceof PdfNumber ? ((PdfNumber) o).intValue() : def;
    }

    /** Number of colour components of a colour space (1, 3 or 4), or 0 when unknown. */
    private static int components(PdfObject cs) {
        if (cs == null || PdfName.DEVICEGRAY.equals(cs) || PdfName.CALGRAY.equals(cs)) {
            return 1;
        }
        if (PdfName.DEVICERGB.equals(cs) || PdfName.CALRGB.equals(cs)) {
            return 3;
        }
        if (PdfName.DEVICECMYK.equals(cs)) {
            return 4;
        }
        if (cs instanceof PdfArray && ((PdfArray) cs).size() >= 2) {
            PdfArray array = (PdfArray) cs;
            PdfObject family = PdfReader.getPdfObject(array.getPdfObject(0));
            PdfObject param = PdfReader.getPdfObject(array.getPdfObject(1));
            if (PdfName.ICCBASED.equals(family) && param instanceof PdfDictionary) {
                return intValue((PdfDictionary) param, PdfName.N, 0);
            }
            if (PdfName.CALGRAY.equals(family)) {
                return 1;
            }
            if (PdfName.CALRGB.equals(family)) {
                return 3;
            }
        }
        return 0;
    }

    private static byte[] lookupBytes(PdfObject lookup) throws IOException {
        if (lookup instanceof PdfString) {
            return ((PdfString) lookup).getBytes();
        }
        if (lookup instanceof PRStream) {
            return PdfReader.getStreamBytes((PRStream) lookup);
        }
        return null;
    }

    private static int[] toRgb(byte[] src, int offset, int comps) {
        if (offset + comps > src.length) {
            return new int[]{0, 0, 0};
        }
        if (comps == 1) {
            int g = src[offset] & 0xff;
            return new int[]{g, g, g};
        }
        if (comps == 3) {
            return new int[]{src[offset] & 0xff, src[offset + 1] & 0xff, src[offset + 2] & 0xff};
        }
        int c = src[offset] & 0xff;
        int m = src[offset + 1] & 0xff;
        int y = src[offset + 2] & 0xff;
        int k = src[offset + 3] & 0xff;
        return new int[]{(255 - c) * (255 - k) / 255, (255 - m) * (255 - k) / 255, (255 - y) * (255 - k) / 255};
    }

    /** Writes a PNG (no interlace, filter type 0 on every row) from packed rows of rowBytes bytes. */
    private static byte[] png(int width, int height, int bitDepth, int colorType, byte[] palette, byte[] data,
                              int rowBytes) throws IOException {
        if (bitDepth != 1 && bitDepth != 2 && bitDepth != 4 && bitDepth != 8 && bitDepth != 16) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        writeInt(ihdr, width);
        writeInt(ihdr, height);
        ihdr.write(bitDepth);
        ihdr.write(colorType);
        ihdr.write(0);
        ihdr.write(0);
        ihdr.write(0);
        chunk(out, "IHDR", ihdr.toByteArray());
        if (palette != null) {
            chunk(out, "PLTE", palette);
        }
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        DeflaterOutputStream deflater = new DeflaterOutputStream(idat);
        byte[] row = new byte[rowBytes];
        for (int y = 0; y < height; y++) {
            deflater.write(0);
            int from = y * rowBytes;
            int available = Math.max(0, Math.min(rowBytes, data.length - from));
            java.util.Arrays.fill(row, (byte) 0);
            if (available > 0) {
                System.arraycopy(data, from, row, 0, available);
            }
            deflater.write(row);
        }
        deflater.finish();
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
        byte[] typeBytes = type.getBytes("US-ASCII");
        writeInt(out, body.length);
        out.write(typeBytes);
        out.write(body);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(body);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write((v >>> 24) & 0xff);
        out.write((v >>> 16) & 0xff);
        out.write((v >>> 8) & 0xff);
        out.write(v & 0xff);
    }
}
