// Stand-in for MP3Recorder (replacement written for this build): records the microphone through
// android.media.MediaRecorder (AAC in an ADTS stream, which MediaPlayer plays whatever the file
// name) into the given file. startPreview() opens a recording session (isRecording() becomes
// true), start() starts writing, pause()/restart() pause and resume, stop() ends the session.
package com.czt.mp3recorder;

import android.media.MediaRecorder;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class MP3Recorder {

    private static final String TAG = "MP3Recorder";

    private final File file;
    private MediaRecorder recorder;
    private boolean recording;
    private boolean started;
    private boolean paused;

    public MP3Recorder(File recordFile) {
        this.file = recordFile;
    }

    /** Prepares a new recording session into the file (replacing its content). */
    public void startPreview() throws IOException {
        if (recording) {
            return;
        }
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null && !parent.isDirectory()) {
            parent.mkdirs();
        }
        MediaRecorder r = new MediaRecorder();
        try {
            r.setAudioSource(MediaRecorder.AudioSource.MIC);
            // The file holds AAC audio, not the MP3 frames the library encodes with LAME, whatever
            // the file is named.
            r.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            r.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            r.setAudioSamplingRate(44100);
            r.setAudioChannels(1);
            r.setAudioEncodingBitRate(128000);
            r.setOutputFile(file.getAbsolutePath());
            r.prepare();
        } catch (IOException e) {
            r.release();
            throw e;
        } catch (RuntimeException e) {
            Log.e(TAG, "cannot prepare recorder", e);
            r.release();
            return;
        }
        recorder = r;
        recording = true;
        started = false;
        paused = false;
    }

    /** Starts writing (opening a session first if needed); resumes if paused. */
    public void start() {
        // Failures to open or start the recorder are only logged here, while the library's start()
        // declares IOException for them.
        if (!recording) {
            try {
                startPreview();
            } catch (IOException e) {
                Log.e(TAG, "cannot prepare recorder", e);
                return;
            }
        }
        if (recorder == null) {
            return;
        }
        try {
            if (!started) {
                recorder.start();
                started = true;
                paused = false;
            } else if (paused) {
                restart();
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "cannot start recorder", e);
            stop();
        }
    }

    /** Pauses writing; the session stays open (needs Android 7.0+). */
    public void pause() {
        if (recorder != null && started && !paused && Build.VERSION.SDK_INT >= 24) {
            try {
                recorder.pause();
                paused = true;
            } catch (RuntimeException e) {
                Log.e(TAG, "cannot pause recorder", e);
            }
        }
    }

    /** Resumes writing after pause(). */
    public void restart() {
        if (recorder == null) {
            return;
        }
        if (!started) {
            start();
            return;
        }
        if (paused && Build.VERSION.SDK_INT >= 24) {
            try {
                recorder.resume();
                paused = false;
            } catch (RuntimeException e) {
                Log.e(TAG, "cannot resume recorder", e);
            }
        }
    }

    /** Ends the session and closes the file. */
    public void stop() {
        MediaRecorder r = recorder;
        recorder = null;
        recording = false;
        paused = false;
        if (r != null) {
            if (started) {
                try {
                    r.stop();
                } catch (RuntimeException e) {
                    // stop right after start leaves no valid data
                    Log.e(TAG, "stop failed", e);
                }
            }
            r.release();
        }
        started = false;
    }

    public boolean isRecording() {
        return recording;
    }
}
