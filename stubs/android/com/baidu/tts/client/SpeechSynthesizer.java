// Stand-in for the Baidu TTS SDK (replacement written for this build): a plain engine that produces silence. speak(text)
// queues an utterance; a worker thread reports, in order, onSynthesizeStart, onSynthesizeDataArrived (silent 16 kHz 16-bit
// PCM, about 0.2 s per character, in chunks), onSynthesizeFinish, onSpeechStart, onSpeechProgressChanged over the text and
// onSpeechFinish, pacing the speech part at PARAM_SPEED (0-15, default 5): 200/(speed+1) ms per character, at most 2 s
// per utterance.
// synthesize(text) reports only the synthesis callbacks; stop drops the queue.
package com.baidu.tts.client;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {

    public static final String PARAM_SPEAKER = "per";
    public static final String PARAM_VOLUME = "vol";
    public static final String PARAM_SPEED = "spd";
    public static final String PARAM_PITCH = "pit";
    public static final String PARAM_MIX_MODE = "mix_mode";
    public static final String MIX_MODE_DEFAULT = "DEFAULT";

    /** Error: the engine was used before initTts or after release. */
    public static final int ERROR_NOT_INITIALIZED = -1;
    /** Error: empty text, or more than MAX_TEXT_LENGTH characters. */
    private static final int ERROR_TEXT_INVALID = -2;
    private static final int MAX_TEXT_LENGTH = 1024;

    private static final int SAMPLE_RATE = 16000;
    private static final int BYTES_PER_CHAR = SAMPLE_RATE * 2 / 5;
    private static final int CHARS_PER_CHUNK = 10;
    private static final int MAX_PROGRESS_STEPS = 20;
    private static final long MAX_SPEECH_MILLIS = 2000;

    private static SpeechSynthesizer instance;

    private final Object lock = new Object();
    private final Map<String, String> params = new HashMap<String, String>();
    private final Deque<Runnable> steps = new ArrayDeque<Runnable>();
    private SpeechSynthesizerListener listener;
    private HandlerThread thread;
    private Handler handler;
    private int generation;

    private final Runnable pump = new Runnable() {
        @Override
        public void run() {
            Runnable step;
            synchronized (lock) {
                step = steps.pollFirst();
            }
            if (step != null) {
                step.run();
                synchronized (lock) {
                    if (!steps.isEmpty() && handler != null) {
                        handler.post(this);
                    }
                }
            }
        }
    };

    private SpeechSynthesizer() {
    }

    public static synchronized SpeechSynthesizer getInstance() {
        if (instance == null) {
            instance = new SpeechSynthesizer();
        }
        return instance;
    }

    /** Not needed by this silent engine. */
    public void setContext(Context context) {
    }

    public void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
        this.listener = listener;
    }

    /** Not needed by this silent engine; 0. */
    public int setAppId(String appId) {
        return 0;
    }

    /** Not needed by this silent engine; 0. */
    public int setApiKey(String apiKey, String secretKey) {
        return 0;
    }

    /**
     * Only PARAM_SPEED is ever read back, to pace the speech callbacks. Speaker, volume, pitch and
     * mix mode are stored but change nothing, unlike Baidu's engine, where they shape the voice.
     */
    public int setParam(String key, String value) {
        synchronized (lock) {
            params.put(key, value);
        }
        return 0;
    }

    /** Starts the engine's worker thread; 0 on success. */
    public int initTts(TtsMode mode) {
        // mode is ignored here: the same silent engine runs for every TtsMode, while Baidu's
        // engine picks online or mixed online/offline synthesis by it.
        synchronized (lock) {
            if (thread == null) {
                thread = new HandlerThread("SpeechSynthesizer");
                thread.start();
                handler = new Handler(thread.getLooper());
            }
        }
        return 0;
    }

    public int speak(String text, String utteranceId) {
        return enqueue(text, utteranceId, true);
    }

    public int synthesize(String text, String utteranceId) {
        return enqueue(text, utteranceId, false);
    }

    /** Drops the current and queued utterances; no further callbacks for them. */
    public int stop() {
        synchronized (lock) {
            generation++;
            steps.clear();
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
        }
        return 0;
    }

    public int release() {
        stop();
        synchronized (lock) {
            if (thread != null) {
                thread.quitSafely();
            }
            thread = null;
            handler = null;
        }
        return 0;
    }

    private int enqueue(String text, String utteranceId, boolean play) {
        synchronized (lock) {
            final String id = utteranceId;
            if (handler == null) {
                return ERROR_NOT_INITIALIZED;
            }
            final int gen = generation;
            if (text == null || text.length() == 0 || text.length() > MAX_TEXT_LENGTH) {
                final SpeechError error = new SpeechError(ERROR_TEXT_INVALID,
                        "text must have 1 to " + MAX_TEXT_LENGTH + " characters");
                steps.addLast(new Step(gen) {
                    @Override
                    void call(SpeechSynthesizerListener l) {
                        l.onError(id, error);
                    }
                });
                schedule();
                return ERROR_TEXT_INVALID;
            }
            final int length = text.length();
            steps.addLast(new Step(gen) {
                @Override
                void call(SpeechSynthesizerListener l) {
                    l.onSynthesizeStart(id);
                }
            });
            for (int done = 0; done < length; ) {
                final int chunkChars = Math.min(CHARS_PER_CHUNK, length - done);
                done += chunkChars;
                final int progress = done;
                steps.addLast(new Step(gen) {
                    @Override
                    void call(SpeechSynthesizerListener l) {
                        l.onSynthesizeDataArrived(id, new byte[chunkChars * BYTES_PER_CHAR], progress);
                    }
                });
            }
            steps.addLast(new Step(gen) {
                @Override
                void call(SpeechSynthesizerListener l) {
                    l.onSynthesizeFinish(id);
                }
            });
            if (play) {
                steps.addLast(new Step(gen) {
                    @Override
                    void call(SpeechSynthesizerListener l) {
                        l.onSpeechStart(id);
                    }
                });
                int stepCount = Math.min(MAX_PROGRESS_STEPS, length);
                final long stepMillis = Math.max(1, Math.min(MAX_SPEECH_MILLIS, millisPerChar() * length) / stepCount);
                for (int i = 1; i <= stepCount; i++) {
                    final int progress = length * i / stepCount;
                    steps.addLast(new Step(gen, stepMillis) {
                        @Override
                        void call(SpeechSynthesizerListener l) {
                            l.onSpeechProgressChanged(id, progress);
                        }
                    });
                }
                steps.addLast(new Step(gen) {
                    @Override
                    void call(SpeechSynthesizerListener l) {
                        l.onSpeechFinish(id);
                    }
                });
            }
            schedule();
        }
        return 0;
    }

    /** Caller holds lock. */
    private void schedule() {
        if (handler != null) {
            handler.removeCallbacks(pump);
            handler.post(pump);
        }
    }

    /** Milliseconds per character at the current PARAM_SPEED (0 slowest .. 15 fastest), capped for long texts. */
    private long millisPerChar() {
        int speed = 5;
        synchronized (lock) {
            try {
                String s = params.get(PARAM_SPEED);
                if (s != null) {
                    speed = Math.max(0, Math.min(15, Integer.parseInt(s.trim())));
                }
            } catch (NumberFormatException e) {
                speed = 5;
            }
        }
        return 200 / (speed + 1);
    }

    /** One callback of one utterance; skipped once stop() has moved on to a new generation. */
    private abstract class Step implements Runnable {
        private final int gen;
        private final long delayMillis;

        Step(int gen) {
            this(gen, 0);
        }

        Step(int gen, long delayMillis) {
            this.gen = gen;
            this.delayMillis = delayMillis;
        }

        abstract void call(SpeechSynthesizerListener l);

        @Override
        public void run() {
            if (delayMillis > 0) {
                try {
                    Thread.sleep(delayMillis);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
            SpeechSynthesizerListener l = listener;
            synchronized (lock) {
                if (gen != generation) {
                    return;
                }
            }
            if (l != null) {
                call(l);
            }
        }
    }
}
