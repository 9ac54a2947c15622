// Stand-in for VideoProcessor (replacement written for this build): no re-encoding; process()
// copies the input video to the output path (blocking), reporting progress by bytes copied and
// finally 1.0.
package com.hw.videoprocessor;

import android.content.Context;

import com.hw.videoprocessor.util.VideoProgressListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public final class VideoProcessor {

    private VideoProcessor() {
    }

    public static Processor processor(Context context) {
        return new Processor();
    }

    /** One processing job. */
    public static final class Processor {
        private String input;
        private String output;
        private VideoProgressListener listener;

        Processor() {
        }

        public Processor input(String path) {
            input = path;
            return this;
        }

        public Processor output(String path) {
            output = path;
            return this;
        }

        /** Wanted bit rate (unused; the video is not re-encoded here). */
        public Processor bitrate(int bitrate) {
            return this;
        }

        public Processor progressListener(VideoProgressListener progressListener) {
            listener = progressListener;
            return this;
        }

        /** Copies input to output; blocks until done. */
        public void process() throws Exception {
            if (input == null || output == null) {
                throw new IllegalArgumentException("input and output are required");
            }
            File in = new File(input);
            if (!in.isFile()) {
                throw new FileNotFoundException(input);
            }
            File out = new File(output);
            if (in.getCanonicalPath().equals(out.getCanonicalPath())) {
                report(1f);
                return;
            }
            File parent = out.getAbsoluteFile().getParentFile();
            if (parent != null && !parent.isDirectory()) {
                parent.mkdirs();
            }
            // The output is a byte-for-byte copy, so its size, bit rate and format stay those of
            // the input, whereas the library writes a re-encoded MP4.
            long total = Math.max(1, in.length());
            InputStream is = new FileInputStream(in);
            OutputStream os = new FileOutputStream(out);
            try {
                byte[] buf = new byte[64 * 1024];
                long done = 0;
                int n;
                float last = 0f;
                while ((n = is.read(buf)) != -1) {
                    os.write(buf, 0, n);
                    done += n;
                    float p = Math.min(0.99f, (float) done / total);
                    if (p - last >= 0.05f) {
                        last = p;
                        report(p);
                    }
                }
            } finally {
                try {
                    os.close();
                } finally {
                    is.close();
                }
            }
            report(1f);
        }

        private void report(float progress) {
            if (listener != null) {
                listener.onProgress(progress);
            }
        }
    }
}
