/*
 * Two independent jobs share this class. DecodeMusicFile runs decode, which picks decodeWav or
 * decodeWithMediaCodec by the file header. Both feed 16-bit frames to a PcmConverter, which
 * averages the channels, resamples, cuts and writes the raw output. BeginComposeAudio runs
 * compose, which reads two such files sample by sample, lines them up by the offset, applies gains
 * and fades, clamps the sums and writes WAV data, with the header written before and again after
 * the data. All progress, success and failure go through MAIN_HANDLER, so each listener hears them
 * in the order posted.
 */
package com.apps.voicechat.client.util.compaseaudio;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.Looper;

import com.apps.voicechat.client.util.LogUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Audio work behind recitation publishing: decode a recording or a song to raw PCM, and mix two
 * PCM files into one playable file. Both run on a worker thread and report on the main thread.
 * <p>
 * Every PCM file here is 44100 Hz, mono, 16-bit little-endian: 88200 bytes a second (the figure
 * ComposeMp3Manager uses for offsets). WAV files are read directly; other formats (mp3, aac...)
 * are decoded by the platform's MediaExtractor and MediaCodec. The mixed file is written as a WAV
 * (RIFF) stream, whatever its name says; MediaPlayer recognises it by its content.
 */
public class AudioFunction {

    private static final String TAG = "AudioFunction";

    /**
     * The output rate of every decode, and the rate that compose assumes for both inputs and
     * writes into the header.
     */
    public static final int SAMPLE_RATE = 44100;
    /**
     * A mono 16-bit frame is 2 bytes, so 44100 × 2 = 88200; this is written as the header's byte
     * rate.
     */
    private static final int BYTES_PER_SECOND = SAMPLE_RATE * 2;
    /**
     * Length of the music fade at both ends when the mix asks for it.
     */
    private static final int FADE_MILLIS = 1000;

    /**
     * Made with the main looper when the class loads, so posts from the worker threads reach the
     * main thread, whichever thread called in.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Decodes the part [start, end) of the audio file (milliseconds; end of 0 or less means to
     * the end of the file) into a raw PCM file.
     */
    public static void DecodeMusicFile(final String musicFileUrl, final String decodeFileUrl, final int start,
                                       final long end, final DecodeOperateInterface listener) {
        // Any exception, an IOException or a codec error alike, ends in decodeFail with the source
        // path; the output file keeps whatever was written before the failure.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    decode(musicFileUrl, decodeFileUrl, start, end, listener);
                    // Posted after all progress posts of this decode, so the listener sees its
                    // last progress first.
                    postDecodeSuccess(listener);
                } catch (Exception e) {
                    LogUtils.e(TAG, "DecodeMusicFile() " + musicFileUrl + " " + e);
                    postDecodeFail(listener, musicFileUrl);
                }
            }
        }, "AudioDecode").start();
    }

    /**
     * Mixes two PCM files of DecodeMusicFile into a WAV file.
     *
     * @param fadeMusic      fade the music in and out over its first and last second
     * @param lengthByRecord the mix lasts as long as the recording (the music is cut or padded
     *                       with silence); otherwise as long as the longer of the two
     * @param recordVolume   gain of the recording, 1.0 unchanged
     * @param musicVolume    gain of the music, 1.0 unchanged
     * @param audioOffset    milliseconds of music skipped before the recording starts; a negative
     *                       value lets the recording start that much before the music
     */
    public static void BeginComposeAudio(final String recordPcmPath, final String musicPcmPath, final String composeFilePath,
                                         final boolean fadeMusic, final boolean lengthByRecord, final float recordVolume,
                                         final float musicVolume, final long audioOffset, final ComposeAudioInterface listener) {
        // Failures of any kind become composeFail; success is posted only after compose has
        // rewritten the header with the real length.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    compose(recordPcmPath, musicPcmPath, composeFilePath, fadeMusic, lengthByRecord,
                            recordVolume, musicVolume, audioOffset, listener);
                    MAIN_HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.composeSuccess();
                            }
                        }
                    });
                } catch (Exception e) {
                    LogUtils.e(TAG, "BeginComposeAudio() " + e);
                    MAIN_HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.composeFail();
                            }
                        }
                    });
                }
            }
        }, "AudioCompose").start();
    }

    // ---------------------------------------------------------------- decoding

    private static void decode(String src, String dest, int startMs, long endMs, DecodeOperateInterface listener)
            throws IOException {
        File srcFile = new File(src);
        // A source that is missing, a directory or empty fails before the output file is created.
        if (!srcFile.isFile() || srcFile.length() == 0) {
            throw new IOException("no audio file " + src);
        }
        // Opened before the format is known; closing it in the finally block flushes the buffered
        // tail, also after an error.
        OutputStream out = new BufferedOutputStream(new FileOutputStream(dest));
        try {
            // The format is chosen by the file's content, not by its name.
            if (isWavFile(srcFile)) {
                decodeWav(srcFile, out, startMs, endMs, listener);
            } else {
                decodeWithMediaCodec(src, out, startMs, endMs, listener);
            }
        } finally {
            out.close();
        }
    }

    private static boolean isWavFile(File file) throws IOException {
        byte[] head = new byte[12];
        InputStream in = new FileInputStream(file);
        try {
            int n = in.read(head);
            // A WAV file starts with "RIFF", a 4-byte size that is not checked, and "WAVE"; fewer
            // than 12 bytes read means the file is not WAV.
            return n == 12 && head[0] == 'R' && head[1] == 'I' && head[2] == 'F' && head[3] == 'F'
                    && head[8] == 'W' && head[9] == 'A' && head[10] == 'V' && head[11] == 'E';
        } finally {
            in.close();
        }
    }

    /**
     * Reads an uncompressed (8 or 16 bit) WAV file chunk by chunk.
     */
    private static void decodeWav(File file, OutputStream out, int startMs, long endMs, DecodeOperateInterface listener)
            throws IOException {
        DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)));
        try {
            // Skips the 12 bytes that isWavFile already checked; the chunks follow them.
            in.skipBytes(12);
            int channels = 0;
            int sampleRate = 0;
            int bitsPerSample = 0;
            // Walks the file chunk by chunk until the data chunk. A file that ends first raises
            // EOFException, which is reported as an IOException below.
            while (true) {
                byte[] id = new byte[4];
                in.readFully(id);
                // WAV fields are little-endian while DataInputStream reads big-endian, hence every
                // reverseBytes.
                int size = Integer.reverseBytes(in.readInt());
                String chunk = new String(id, "US-ASCII");
                if ("fmt ".equals(chunk)) {
                    // fmt begins with the format code, channels, sample rate, byte rate and block
                    // align (the 6 skipped bytes), then bits per sample: 16 bytes in all.
                    int audioFormat = Short.reverseBytes(in.readShort()) & 0xffff;
                    channels = Short.reverseBytes(in.readShort()) & 0xffff;
                    sampleRate = Integer.reverseBytes(in.readInt());
                    in.skipBytes(6);
                    bitsPerSample = Short.reverseBytes(in.readShort()) & 0xffff;
                    // Skips any fmt extension plus the pad byte of an odd-sized chunk; an 18-byte
                    // fmt, for example, skips 2 more bytes.
                    in.skipBytes(size - 16 + (size & 1));
                    // Only plain PCM (format 1) with 8 or 16 bits is read.
                    if (audioFormat != 1 || (bitsPerSample != 8 && bitsPerSample != 16)) {
                        throw new IOException("unsupported wav format " + audioFormat + "/" + bitsPerSample);
                    }
                } else if ("data".equals(chunk)) {
                    // A data chunk that comes before fmt would have no layout to read it by.
                    if (channels <= 0 || sampleRate <= 0) {
                        throw new IOException("wav data before fmt");
                    }
                    PcmConverter converter = new PcmConverter(sampleRate, channels, startMs, endMs, out);
                    // Example: stereo 16-bit is 2 × 16 / 8 = 4 bytes a frame, read 4096 frames
                    // (16384 bytes) at a time.
                    int bytesPerFrame = channels * bitsPerSample / 8;
                    long totalFrames = size / bytesPerFrame;
                    byte[] buffer = new byte[bytesPerFrame * 4096];
                    long readFrames = 0;
                    int lastProgress = -1;
                    long remaining = size;
                    while (remaining > 0 && !converter.isDone()) {
                        // Reads only whole frames; a trailing partial frame makes want 0 and ends
                        // the loop.
                        int want = (int) Math.min(buffer.length, remaining - remaining % bytesPerFrame);
                        if (want <= 0) {
                            break;
                        }
                        in.readFully(buffer, 0, want);
                        remaining -= want;
                        int frames = want / bytesPerFrame;
                        short[] samples = new short[frames * channels];
                        for (int i = 0; i < samples.length; i++) {
                            if (bitsPerSample == 16) {
                                // The low byte is taken unsigned and the high byte is
                                // sign-extended by the shift, so the bytes 0x00 0x80 give -32768.
                                samples[i] = (short) ((buffer[2 * i] & 0xff) | (buffer[2 * i + 1] << 8));
                            } else {
                                // 8-bit WAV is unsigned around 128: 255 becomes 127 << 8 = 32512,
                                // and 0 becomes -32768.
                                samples[i] = (short) (((buffer[i] & 0xff) - 128) << 8);
                            }
                        }
                        converter.feed(samples, frames);
                        readFrames += frames;
                        // Progress is the frames read out of the frames in the chunk; only a
                        // changed percentage is posted.
                        lastProgress = postDecodeProgress(listener, readFrames, totalFrames, lastProgress);
                    }
                    // Chunks after data are never read.
                    return;
                } else {
                    // Other chunks, such as LIST, are skipped together with their pad byte.
                    in.skipBytes(size + (size & 1));
                }
            }
        } catch (EOFException e) {
            throw new IOException("wav file ends early", e);
        } finally {
            in.close();
        }
    }

    private static void decodeWithMediaCodec(String src, OutputStream out, int startMs, long endMs,
                                             DecodeOperateInterface listener) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        MediaCodec codec = null;
        try {
            extractor.setDataSource(src);
            int track = -1;
            MediaFormat format = null;
            // Takes the first audio track; other tracks are never selected.
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat f = extractor.getTrackFormat(i);
                String mime = f.getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("audio/")) {
                    track = i;
                    format = f;
                    break;
                }
            }
            if (track < 0) {
                throw new IOException("no audio track in " + src);
            }
            extractor.selectTrack(track);
            // Without a duration, no decode progress is posted for this file.
            long durationUs = format.containsKey(MediaFormat.KEY_DURATION) ? format.getLong(MediaFormat.KEY_DURATION) : 0;
            if (startMs > 0) {
                // Seeks to the sync sample at or before the start, so decoding may begin early;
                // PcmConverter drops the frames before startFrame.
                extractor.seekTo(startMs * 1000L, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            }
            codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
            codec.configure(format, null, null, 0);
            codec.start();

            PcmConverter converter = null;
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            boolean inputDone = false;
            boolean outputDone = false;
            int lastProgress = -1;
            while (!outputDone) {
                if (!inputDone) {
                    // Waits up to 10 ms (10000 µs) for a free input buffer, then goes on to drain
                    // output either way.
                    int inIndex = codec.dequeueInputBuffer(10000);
                    if (inIndex >= 0) {
                        ByteBuffer inBuffer = codec.getInputBuffer(inIndex);
                        int sampleSize = extractor.readSampleData(inBuffer, 0);
                        // At the end of the track, an empty buffer flagged END_OF_STREAM tells the
                        // decoder to flush; no input is queued after it.
                        if (sampleSize < 0) {
                            codec.queueInputBuffer(inIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            codec.queueInputBuffer(inIndex, 0, sampleSize, extractor.getSampleTime(), 0);
                            extractor.advance();
                        }
                    }
                }
                // Negative results, such as try-again or a format change, are passed over and the
                // loop turns again.
                int outIndex = codec.dequeueOutputBuffer(info, 10000);
                if (outIndex >= 0) {
                    // The converter takes its rate and channels from the decoder's output format,
                    // read when the first output buffer arrives.
                    if (converter == null) {
                        MediaFormat outFormat = codec.getOutputFormat();
                        // The first frame decoded may come from before the seek point, so the
                        // converter counts from that frame's own time.
                        long firstUs = Math.max(0, info.presentationTimeUs);
                        converter = new PcmConverter(outFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE),
                                outFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT), startMs, endMs, out);
                        converter.setFirstFrameTimeUs(firstUs);
                    }
                    ByteBuffer outBuffer = codec.getOutputBuffer(outIndex);
                    if (info.size > 0 && outBuffer != null) {
                        outBuffer.position(info.offset);
                        outBuffer.limit(info.offset + info.size);
                        // The output is read as little-endian 16-bit samples, info.size / 2 of
                        // them, between offset and offset + size.
                        short[] samples = new short[info.size / 2];
                        outBuffer.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(samples);
                        converter.feed(samples, samples.length / converter.channels);
                    }
                    // Hands the buffer back to the codec; false because nothing is rendered to a
                    // surface.
                    codec.releaseOutputBuffer(outIndex, false);
                    if (durationUs > 0) {
                        lastProgress = postDecodeProgress(listener, info.presentationTimeUs, durationUs, lastProgress);
                    }
                    // Ends at the decoder's end of stream, or once the converter has passed
                    // endFrame without draining the rest.
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0 || converter.isDone()) {
                        outputDone = true;
                    }
                }
            }
        } finally {
            if (codec != null) {
                try {
                    // stop can throw IllegalStateException in some codec states; the codec is
                    // released either way, and so is the extractor.
                    codec.stop();
                } catch (IllegalStateException e) {
                    LogUtils.e(TAG, "decodeWithMediaCodec() stop " + e);
                }
                codec.release();
            }
            extractor.release();
        }
    }

    /**
     * Turns interleaved 16-bit frames of any rate and channel count into 44100 Hz mono, keeping
     * only the frames inside [start, end) (linear interpolation between source frames).
     */
    private static class PcmConverter {
        /**
         * Never less than 1; feed uses it to split interleaved samples into frames and to average
         * them.
         */
        final int channels;
        private final int sampleRate;
        /**
         * Source frames per output frame: 48000 Hz gives 48000 / 44100 ≈ 1.088, and 22050 Hz gives
         * 0.5.
         */
        private final double step;
        /**
         * Counted in source frames: 1500 ms at 48000 Hz is frame 72000.
         */
        private final long startFrame;
        private final long endFrame;
        private final OutputStream out;
        /**
         * Source index of the next frame fed; 0 unless setFirstFrameTimeUs moves it.
         */
        private long nextFrameIndex;
        /**
         * Position of the next output sample, in source frames; it advances by step for each
         * sample written.
         */
        private double nextOutPos;
        /**
         * Mono value of the frame before the current one, the left end of the interpolation.
         */
        private int previous;
        private boolean hasPrevious;
        private boolean done;
        private final byte[] two = new byte[2];

        PcmConverter(int sampleRate, int channels, long startMs, long endMs, OutputStream out) {
            this.channels = Math.max(1, channels);
            this.step = sampleRate / (double) SAMPLE_RATE;
            this.startFrame = Math.max(0, startMs) * sampleRate / 1000L;
            // An end of 0 or less never stops the converter.
            this.endFrame = endMs > 0 ? endMs * sampleRate / 1000L : Long.MAX_VALUE;
            this.out = out;
            // The first sample written lies exactly at startFrame, so earlier source frames pass
            // without output.
            this.nextOutPos = startFrame;
            this.sampleRate = sampleRate;
        }

        /**
         * Where the first fed frame lies, when decoding did not start at the file's beginning.
         */
        void setFirstFrameTimeUs(long timeUs) {
            // Example: 2000000 µs at 44100 Hz puts the first frame at index 88200.
            nextFrameIndex = timeUs * sampleRate / 1000000L;
        }

        boolean isDone() {
            return done;
        }

        void feed(short[] interleaved, int frames) throws IOException {
            for (int f = 0; f < frames && !done; f++) {
                int sum = 0;
                for (int c = 0; c < channels; c++) {
                    sum += interleaved[f * channels + c];
                }
                // Channels are averaged with integer division, which truncates toward zero: left 3
                // and right -2 give 0.
                int mono = sum / channels;
                long g = nextFrameIndex++;
                // The first frame at or past endFrame is dropped and marks the converter done;
                // later feeds write nothing.
                if (g >= endFrame) {
                    done = true;
                    break;
                }
                // The very first frame is interpolated against itself rather than against silence.
                if (!hasPrevious) {
                    previous = mono;
                    hasPrevious = true;
                }
                // Writes every output position up to this frame. At 22050 Hz (step 0.5), frame 0
                // writes position 0. Frame 1 then writes 0.5, halfway between frames 0 and 1, and
                // then 1.0, which equals frame 1.
                while (nextOutPos <= g) {
                    double frac = nextOutPos - (g - 1);
                    // frac is the distance past frame g - 1, so a frac of 1 lies exactly on frame
                    // g.
                    int value = g == 0 || frac >= 1 ? mono : (int) (previous + (mono - previous) * frac);
                    if (nextOutPos >= startFrame) {
                        // Written little-endian, low byte first.
                        two[0] = (byte) value;
                        two[1] = (byte) (value >> 8);
                        out.write(two);
                    }
                    nextOutPos += step;
                }
                previous = mono;
            }
        }
    }

    // ---------------------------------------------------------------- mixing

    private static void compose(String recordPcmPath, String musicPcmPath, String composeFilePath, boolean fadeMusic,
                                boolean lengthByRecord, float recordVolume, float musicVolume, long audioOffset,
                                final ComposeAudioInterface listener) throws IOException {
        File recordFile = new File(recordPcmPath);
        // With no music path or no music file, musicFrames is 0 and the mix holds the recording
        // alone.
        File musicFile = musicPcmPath == null ? null : new File(musicPcmPath);
        if (!recordFile.isFile()) {
            throw new IOException("no recording " + recordPcmPath);
        }
        // Two bytes per mono 16-bit frame.
        long recordFrames = recordFile.length() / 2;
        long musicFrames = musicFile != null && musicFile.isFile() ? musicFile.length() / 2 : 0;
        // Example: an audioOffset of 500 ms is 22050 frames.
        long offsetFrames = audioOffset * SAMPLE_RATE / 1000L;
        // Positions in the output: the recording starts at recordStart, the music at musicStart.
        long recordStart = offsetFrames < 0 ? -offsetFrames : 0;
        // With a positive offset, musicStart turns negative and output frame 0 plays music frame
        // 22050. With a negative offset, the recording is delayed instead, here behind 22050
        // frames of music alone.
        long musicStart = offsetFrames > 0 ? -offsetFrames : 0;
        // Example: 10 s of recording (441000 frames), 30 s of music (1323000 frames) and a 500 ms
        // offset. By recording this gives 441000 frames; otherwise max(441000, 1323000 - 22050) =
        // 1300950.
        long totalFrames = lengthByRecord ? recordStart + recordFrames
                : Math.max(recordStart + recordFrames, musicStart + musicFrames);
        // 44100 frames, or half the music when that is shorter, so the two fades never overlap;
        // 1.5 s of music fades over 0.75 s at each end.
        long fadeFrames = Math.min(FADE_MILLIS * (long) SAMPLE_RATE / 1000L, musicFrames / 2);

        DataInputStream recordIn = new DataInputStream(new BufferedInputStream(new FileInputStream(recordFile)));
        // With no music frames, the music stream is never opened and every music branch below is
        // skipped.
        DataInputStream musicIn = musicFrames > 0
                ? new DataInputStream(new BufferedInputStream(new FileInputStream(musicFile))) : null;
        RandomAccessFile outFile = new RandomAccessFile(composeFilePath, "rw");
        try {
            // Drops the content of any older file at this path.
            outFile.setLength(0);
            // Reserves the 44 header bytes; the lengths are filled in once the data is written.
            writeWavHeader(outFile, 0);
            if (musicIn != null && musicStart < 0) {
                // Skips the music that lies before output frame 0, at 2 bytes per frame. skipFully
                // gives up at the file's end, after which the music reads as silence.
                skipFully(musicIn, -musicStart * 2);
            }
            byte[] buffer = new byte[8192];
            int pos = 0;
            int lastProgress = -1;
            for (long i = 0; i < totalFrames; i++) {
                float mixed = 0;
                // Each stream is read only inside its window and in order, so its position always
                // matches the frame being mixed.
                if (i >= recordStart && i < recordStart + recordFrames) {
                    mixed += readSample(recordIn) * recordVolume;
                }
                // m is the frame index inside the music file.
                long m = i - musicStart;
                if (musicIn != null && i >= Math.max(0, musicStart) && m < musicFrames) {
                    float gain = musicVolume;
                    if (fadeMusic && fadeFrames > 0) {
                        if (m < fadeFrames) {
                            // Fades in from 0. With the 500 ms offset, m starts at 22050, so the
                            // first output sample already has half the gain.
                            gain *= m / (float) fadeFrames;
                        } else if (m > musicFrames - fadeFrames) {
                            // The fade-out is counted from the end of the music file, so a mix cut
                            // at the recording's length may end before it begins.
                            gain *= (musicFrames - m) / (float) fadeFrames;
                        }
                    }
                    mixed += readSample(musicIn) * gain;
                }
                // Sums beyond 16 bits are clamped: two samples of 30000 at gain 1 give 60000,
                // which is written as 32767.
                int value = Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, Math.round(mixed)));
                buffer[pos++] = (byte) value;
                buffer[pos++] = (byte) (value >> 8);
                // Written in 8192-byte blocks of 4096 frames each.
                if (pos == buffer.length) {
                    outFile.write(buffer, 0, pos);
                    pos = 0;
                }
                // Checks progress once every 65536 frames.
                if ((i & 0xffff) == 0) {
                    lastProgress = postComposeProgress(listener, i, totalFrames, lastProgress);
                }
            }
            // Writes the last, partial block.
            outFile.write(buffer, 0, pos);
            // Rewrites the header with the real data length, then returns to the end of the file.
            writeWavHeader(outFile, totalFrames * 2);
            // Posts 100, when any frames were mixed, before composeSuccess is posted.
            postComposeProgress(listener, totalFrames, totalFrames, lastProgress);
        } finally {
            recordIn.close();
            if (musicIn != null) {
                musicIn.close();
            }
            outFile.close();
        }
    }

    private static short readSample(DataInputStream in) throws IOException {
        // Little-endian; a read past the end gives silence (0) rather than an error.
        int lo = in.read();
        int hi = in.read();
        if (lo < 0 || hi < 0) {
            return 0;
        }
        return (short) ((hi << 8) | lo);
    }

    private static void skipFully(InputStream in, long bytes) throws IOException {
        // Stops early when skip moves nothing, as at the end of the stream.
        while (bytes > 0) {
            long skipped = in.skip(bytes);
            if (skipped <= 0) {
                return;
            }
            bytes -= skipped;
        }
    }

    /**
     * A 44-byte RIFF header for 44100 Hz mono 16-bit data of dataLength bytes, at the file start.
     */
    private static void writeWavHeader(RandomAccessFile file, long dataLength) throws IOException {
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put(new byte[]{'R', 'I', 'F', 'F'});
        // The RIFF size counts everything after its own 8 bytes: 36 header bytes plus the data.
        header.putInt((int) (36 + dataLength));
        header.put(new byte[]{'W', 'A', 'V', 'E', 'f', 'm', 't', ' '});
        header.putInt(16);
        header.putShort((short) 1);
        header.putShort((short) 1);
        header.putInt(SAMPLE_RATE);
        header.putInt(BYTES_PER_SECOND);
        // Block align 2 and 16 bits: one mono 16-bit sample per frame.
        header.putShort((short) 2);
        header.putShort((short) 16);
        header.put(new byte[]{'d', 'a', 't', 'a'});
        header.putInt((int) dataLength);
        long position = file.getFilePointer();
        file.seek(0);
        file.write(header.array());
        // On the first call the pointer starts at 0 and stays at 44, just after the header; on the
        // last call it goes back to the end of the data.
        if (position > 44) {
            file.seek(position);
        }
    }

    // ---------------------------------------------------------------- reporting

    private static int postDecodeProgress(final DecodeOperateInterface listener, long done, long total, int lastProgress) {
        // nextProgress changes the value only when there is a listener, so the posted lambda never
        // meets a null listener.
        final int progress = nextProgress(listener != null, done, total, lastProgress);
        if (progress != lastProgress) {
            MAIN_HANDLER.post(() -> listener.updateDecodeProgress(progress));
        }
        return progress;
    }

    private static int postComposeProgress(final ComposeAudioInterface listener, long done, long total, int lastProgress) {
        final int progress = nextProgress(listener != null, done, total, lastProgress);
        if (progress != lastProgress) {
            MAIN_HANDLER.post(() -> listener.updateComposeProgress(progress));
        }
        return progress;
    }

    /** The percentage of done in total, or lastProgress when there is no one to tell or nothing to count. */
    private static int nextProgress(boolean hasListener, long done, long total, int lastProgress) {
        // Example: 441000 of 1323000 frames gives 33; done beyond total is capped at 100.
        return hasListener && total > 0 ? (int) Math.min(100, done * 100 / total) : lastProgress;
    }

    private static void postDecodeSuccess(final DecodeOperateInterface listener) {
        // Posted to the same handler after the progress posts, so it arrives after them.
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.decodeSuccess();
                }
            }
        });
    }

    private static void postDecodeFail(final DecodeOperateInterface listener, final String path) {
        // The path tells the listener which source file failed.
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.decodeFail(path);
                }
            }
        });
    }
}
