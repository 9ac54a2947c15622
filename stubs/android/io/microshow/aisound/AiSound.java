// Stand-in for AiSound (replacement written for this build): no voice effects. playSoundAsync plays
// the file unchanged through android.media.MediaPlayer; saveSoundAsync copies it unchanged to the
// output path on a background thread and reports onFinish(in, out, type) or onError.
package io.microshow.aisound;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public final class AiSound {

    /** Result of saveSoundAsync (may be called on a background thread). */
    public interface IAiSoundListener {
        void onFinish(String path, String outPath, int type);

        void onError(String msg);
    }

    private static MediaPlayer player;
    private static boolean prepared;
    private static boolean pausedByUser;

    private AiSound() {
    }

    /** Nothing to set up: playback and saving need no context. */
    public static synchronized void init(Context context) {
    }

    /** Plays the file (replacing any sound that is playing). */
    public static synchronized void playSoundAsync(String path, int type) {
        // type is ignored and the file plays unchanged, whereas the library applies the voice
        // effect that type selects.
        stopSound();
        if (path == null || path.length() == 0) {
            return;
        }
        final MediaPlayer mp = new MediaPlayer();
        player = mp;
        prepared = false;
        pausedByUser = false;
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer p) {
                synchronized (AiSound.class) {
                    if (p != player) {
                        return;
                    }
                    prepared = true;
                    if (!pausedByUser) {
                        p.start();
                    }
                }
            }
        });
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer p) {
                synchronized (AiSound.class) {
                    if (p == player) {
                        stopSound();
                    }
                }
            }
        });
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer p, int what, int extra) {
                synchronized (AiSound.class) {
                    if (p == player) {
                        stopSound();
                    }
                }
                return true;
            }
        });
        try {
            mp.setDataSource(path);
            mp.prepareAsync();
        } catch (Exception e) {
            stopSound();
        }
    }

    public static synchronized void stopSound() {
        MediaPlayer mp = player;
        player = null;
        prepared = false;
        if (mp != null) {
            try {
                mp.reset();
            } catch (Exception ignored) {
                // already released
            }
            mp.release();
        }
    }

    public static synchronized void pauseSound() {
        pausedByUser = true;
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
        }
    }

    public static synchronized void resumeSound() {
        if (player != null && prepared && pausedByUser) {
            player.start();
        }
        pausedByUser = false;
    }

    /** Copies the sound to outPath in the background and reports the result. */
    public static void saveSoundAsync(final String path, final String outPath, final int type,
                                      final IAiSoundListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File in = new File(path);
                    if (!in.isFile()) {
                        throw new java.io.FileNotFoundException(path);
                    }
                    File out = new File(outPath);
                    File parent = out.getAbsoluteFile().getParentFile();
                    if (parent != null && !parent.isDirectory()) {
                        parent.mkdirs();
                    }
                    // This is a plain copy that ignores type and is skipped when both paths are
                    // the same file; the library writes the sound with the chosen effect applied.
                    if (!in.getCanonicalPath().equals(out.getCanonicalPath())) {
                        InputStream is = new FileInputStream(in);
                        OutputStream os = new FileOutputStream(out);
                        try {
                            byte[] buf = new byte[32 * 1024];
                            int n;
                            while ((n = is.read(buf)) != -1) {
                                os.write(buf, 0, n);
                            }
                        } finally {
                            try {
                                os.close();
                            } finally {
                                is.close();
                            }
                        }
                    }
                    if (listener != null) {
                        listener.onFinish(path, outPath, type);
                    }
                } catch (Exception e) {
                    if (listener != null) {
                        listener.onError(String.valueOf(e.getMessage()));
                    }
                }
            }
        }, "aisound-save").start();
    }

    /** Stops playback. */
    public static synchronized void close() {
        stopSound();
    }
}
