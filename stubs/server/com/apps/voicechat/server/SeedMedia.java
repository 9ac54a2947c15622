// Backend replacement (test scope, written for this build): makes the small media files the seed
// data points at — solid-colour PNG pictures and short silent WAV sounds — so every seeded URL on
// the replacement server serves real, decodable bytes.
package com.apps.voicechat.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class SeedMedia {

    /** A width x height PNG of one colour (0xRRGGBB), 8-bit RGB, no alpha. */
    public static byte[] png(int width, int height, int rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < height; y++) {
                raw.write(0); // filter: none
                for (int x = 0; x < width; x++) {
                    raw.write((rgb >> 16) & 0xff);
                    raw.write((rgb >> 8) & 0xff);
                    raw.write(rgb & 0xff);
                }
            }
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            DeflaterOutputStream deflater = new DeflaterOutputStream(zipped);
            deflater.write(raw.toByteArray());
            deflater.close();

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 0x0d, 0x0a, 0x1a, 0x0a});
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            writeInt(header, width);
            writeInt(header, height);
            header.write(8);  // bit depth
            header.write(2);  // colour type: RGB
            header.write(0);  // compression
            header.write(0);  // filter
            header.write(0);  // interlace
            chunk(out, "IHDR", header.toByteArray());
            chunk(out, "IDAT", zipped.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A silent mono 16-bit PCM WAV of the given length. */
    public static byte[] silentWav(int millis) {
        int sampleRate = 8000;
        int samples = sampleRate * millis / 1000;
        int dataLength = samples * 2;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            out.write("RIFF".getBytes("US-ASCII"));
            writeIntLE(out, 36 + dataLength);
            out.write("WAVE".getBytes("US-ASCII"));
            out.write("fmt ".getBytes("US-ASCII"));
            writeIntLE(out, 16);
            writeShortLE(out, 1);              // PCM
            writeShortLE(out, 1);              // mono
            writeIntLE(out, sampleRate);
            writeIntLE(out, sampleRate * 2);   // byte rate
            writeShortLE(out, 2);              // block align
            writeShortLE(out, 16);             // bits per sample
            out.write("data".getBytes("US-ASCII"));
            writeIntLE(out, dataLength);
            out.write(new byte[dataLength]);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        writeInt(out, data.length);
        byte[] typeBytes = type.getBytes("US-ASCII");
        out.write(typeBytes);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write((v >>> 24) & 0xff);
        out.write((v >>> 16) & 0xff);
        out.write((v >>> 8) & 0xff);
        out.write(v & 0xff);
    }

    private static void writeIntLE(ByteArrayOutputStream out, int v) {
        out.write(v & 0xff);
        out.write((v >>> 8) & 0xff);
        out.write((v >>> 16) & 0xff);
        out.write((v >>> 24) & 0xff);
    }

    private static void writeShortLE(ByteArrayOutputStream out, int v) {
        out.write(v & 0xff);
        out.write((v >>> 8) & 0xff);
    }
}
