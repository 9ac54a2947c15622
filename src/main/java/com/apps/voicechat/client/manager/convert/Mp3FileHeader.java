/*
 * Builds a WAVE header from public fields that the caller must set before calling getHeader.
 * Nothing here is computed or checked, so wrong sizes go straight into the file. Each field is
 * written little-endian at a fixed offset, 44 bytes in all.
 */
package com.apps.voicechat.client.manager.convert;

/**
 * The 44-byte RIFF/WAVE header AudioFileConvertTool writes before the PCM data: the caller fills
 * in the fields, getHeader() lays them out little-endian.
 */
public class Mp3FileHeader {
    /**
     * Bytes after the first 8 (the RIFF id and this field): data length + 36.
     */
    public int fileLength;
    /**
     * Length of the fmt chunk body, 16 for PCM.
     */
    public int FmtHdrLeth;
    /**
     * 1 for plain PCM.
     */
    public short FormatTag;
    public short Channels;
    public int SamplesPerSec;
    /**
     * Equals SamplesPerSec × Channels × BitsPerSample / 8; for 16 kHz 16-bit mono that is 32000.
     */
    public int AvgBytesPerSec;
    /**
     * Bytes per sample frame, Channels × BitsPerSample / 8, so 2 for 16-bit mono.
     */
    public short BlockAlign;
    public short BitsPerSample;
    /**
     * Length of the PCM data that follows the header.
     */
    public int DataHdrLeth;

    public byte[] getHeader() {
        byte[] header = new byte[44];
        int pos = 0;
        pos = putChars(header, pos, "RIFF");
        pos = putInt(header, pos, fileLength);
        pos = putChars(header, pos, "WAVE");
        pos = putChars(header, pos, "fmt ");
        pos = putInt(header, pos, FmtHdrLeth);
        pos = putShort(header, pos, FormatTag);
        pos = putShort(header, pos, Channels);
        pos = putInt(header, pos, SamplesPerSec);
        pos = putInt(header, pos, AvgBytesPerSec);
        pos = putShort(header, pos, BlockAlign);
        pos = putShort(header, pos, BitsPerSample);
        pos = putChars(header, pos, "data");
        // This last field ends at byte 44, filling the array exactly.
        putInt(header, pos, DataHdrLeth);
        return header;
    }

    private static int putChars(byte[] out, int pos, String s) {
        for (int i = 0; i < s.length(); i++) {
            // Each char is cut to its low byte; the four tags are all ASCII, so each char takes
            // one byte.
            out[pos++] = (byte) s.charAt(i);
        }
        return pos;
    }

    private static int putInt(byte[] out, int pos, int value) {
        // Lowest byte first; e.g. 0x12345678 is written as 78 56 34 12.
        out[pos++] = (byte) (value & 0xff);
        out[pos++] = (byte) ((value >> 8) & 0xff);
        out[pos++] = (byte) ((value >> 16) & 0xff);
        out[pos++] = (byte) ((value >> 24) & 0xff);
        return pos;
    }

    private static int putShort(byte[] out, int pos, short value) {
        out[pos++] = (byte) (value & 0xff);
        out[pos++] = (byte) ((value >> 8) & 0xff);
        return pos;
    }
}
