/*
 * Turns each speak or synthesize call into a request: start stops earlier work, cuts the text into
 * segments and queues each with the engine under the request id plus its index. Every engine
 * callback comes back here and is matched to the current request by that id; it is dropped when it
 * belongs to another request or to none. Only the first segment's starts, the rescaled data and
 * progress, and the last segment's finish go on to the listener. mCurrentRequest, under mLock, is
 * the shared state that stop, failRequest and the finish callbacks clear.
 */
package com.apps.voicechat.client.manager.speak.baiduTTS;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.apps.voicechat.client.app.VoiceChatApplication;
import com.apps.voicechat.client.manager.SpeechManager;
import com.apps.voicechat.client.util.LogUtils;
import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's one Baidu TTS engine.
 * <p>
 * speak(text, listener) reads the text aloud and reports to that listener; synthesize(text) only
 * makes the PCM of the text, without playing it, and reports to SpeechManager, which writes the
 * PCM to its file (the engine has a single listener, so the callbacks of every request go through
 * this class and on to the request's own listener).
 * <p>
 * The engine takes at most a limited length of text at once, so a long text is cut into segments
 * at sentence ends and queued; the listener hears one request: one start, the data (progress in
 * percent of the whole text), and one finish after the last segment. A text with nothing to read
 * (only blanks) finishes at once. A new request stops the one under way.
 * <p>
 * The app id and keys come from the manifest meta-data com.baidu.speech.APP_ID, API_KEY and
 * SECRET_KEY.
 */
public class SynthBaiduTTS implements SpeechSynthesizerListener {

    private static final String TAG = "SynthBaiduTTS";

    /**
     * Longest segment handed to the engine at once.
     */
    private static final int MAX_SEGMENT_LENGTH = 500;

    /**
     * Characters after which a long text may be cut.
     */
    private static final String BREAK_CHARS = "\n。！？!?；;…，,、 ";

    private static SynthBaiduTTS mInstance;

    private SpeechSynthesizer mSpeechSynthesizer;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Guards mCurrentRequest, mRequestSeq and the isSpeaking writes shared between the public
     * calls and the engine callbacks.
     */
    private final Object mLock = new Object();

    /**
     * The request under way; null when idle.
     */
    private Request mCurrentRequest;
    /**
     * Raised once per start, so each request gets its own id and callbacks of an earlier request
     * never match the current one.
     */
    private int mRequestSeq;
    /**
     * volatile because isSpeaking() reads it without the lock; only a play request sets it.
     */
    private volatile boolean isSpeaking;

    /**
     * One speak or synthesize call: its segments, where each starts in the whole text, and who
     * hears about it.
     */
    private static class Request {
        String id;
        boolean play;
        SpeechSynthesizerListener listener;
        List<String> segments = new ArrayList<>();
        /**
         * offsets.get(i) is where segments.get(i) starts in the whole text; blank parts are
         * dropped from both lists together, so the indexes stay aligned.
         */
        List<Integer> offsets = new ArrayList<>();
        int totalLength;

        String segmentId(int index) {
            return id + "_" + index;
        }
    }

    /**
     * Locks the class, the same lock release clears mInstance under, so a call after release sets
     * up a new engine.
     */
    public static synchronized SynthBaiduTTS getInstance() {
        if (mInstance == null) {
            mInstance = new SynthBaiduTTS();
        }
        return mInstance;
    }

    private SynthBaiduTTS() {
        initTTS();
    }

    /**
     * Registers this object as the engine's only listener before setup, so callbacks of every
     * request land here. Missing meta-data leaves the credentials empty and is only logged; the
     * initTts result is only logged too, and nothing here retries the setup.
     */
    private void initTTS() {
        mSpeechSynthesizer = SpeechSynthesizer.getInstance();
        mSpeechSynthesizer.setContext(VoiceChatApplication.getInstance());
        mSpeechSynthesizer.setSpeechSynthesizerListener(this);

        String appId = "";
        String apiKey = "";
        String secretKey = "";
        try {
            ApplicationInfo ai = VoiceChatApplication.getInstance().getPackageManager()
                    .getApplicationInfo(VoiceChatApplication.getInstance().getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = ai.metaData;
            if (metaData != null) {
                // get rather than getString, since a numeric manifest value is stored as an
                // Integer; String.valueOf gives text for either form.
                Object id = metaData.get("com.baidu.speech.APP_ID");
                appId = id == null ? "" : String.valueOf(id);
                apiKey = metaData.getString("com.baidu.speech.API_KEY", "");
                secretKey = metaData.getString("com.baidu.speech.SECRET_KEY", "");
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "initTTS() no meta-data: " + e);
        }
        mSpeechSynthesizer.setAppId(appId);
        mSpeechSynthesizer.setApiKey(apiKey, secretKey);

        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, BaiduTTSCache.getInstance().getCurrentWebPersonTTS());
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_VOLUME, "9");
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, "5");
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_PITCH, "5");
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_MIX_MODE, SpeechSynthesizer.MIX_MODE_DEFAULT);
        int result = mSpeechSynthesizer.initTts(TtsMode.MIX);
        LogUtils.e(TAG, "initTTS() result=" + result);
    }

    /**
     * Reads the text aloud; the listener hears the synthesis and the playback of it.
     */
    public void speak(String text, SpeechSynthesizerListener listener) {
        start(text, listener, true);
    }

    /**
     * Makes the PCM of the text without playing it; SpeechManager hears the synthesis callbacks
     * (and saves the data when it is asked to).
     */
    public void synthesize(String text) {
        start(text, SpeechManager.getInstance(), false);
    }

    /**
     * The online speaker id (the "per" parameter) used from the next request on.
     */
    public void setSpeaker(String speaker) {
        // Null or empty keeps the current speaker; nothing here saves the choice to BaiduTTSCache,
        // so it lasts only until the engine is set up again.
        if (!TextUtils.isEmpty(speaker)) {
            mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, speaker);
        }
    }

    /**
     * True from a speak call until its last segment is read, it fails or it is stopped.
     */
    public boolean isSpeaking() {
        return isSpeaking;
    }

    /**
     * Clears the request before stopping the engine, so any callback still delivered finds no
     * current request and is dropped: the listener hears no finish or error for a stopped request.
     */
    public void stop() {
        synchronized (mLock) {
            mCurrentRequest = null;
            isSpeaking = false;
        }
        mSpeechSynthesizer.stop();
    }

    /**
     * Frees the engine; the next getInstance sets up a new one.
     */
    public void release() {
        // The instance is cleared only if it is still this one, so a newer one set up meanwhile
        // stays.
        stop();
        mSpeechSynthesizer.release();
        synchronized (SynthBaiduTTS.class) {
            if (mInstance == this) {
                mInstance = null;
            }
        }
    }

    /**
     * The request is made current before any segment is queued, so callbacks of its first segment
     * find it current. Segments are queued in order; on a negative result the loop stops and later
     * segments are not queued.
     */
    private void start(String text, SpeechSynthesizerListener listener, boolean play) {
        // A new request replaces the one under way.
        mSpeechSynthesizer.stop();
        final Request request = new Request();
        synchronized (mLock) {
            request.id = "tts" + (++mRequestSeq);
            request.play = play;
            request.listener = listener;
            splitText(text == null ? "" : text, request);
            mCurrentRequest = request;
            // Follows play, so a synthesize call clears it even while a speak was under way.
            isSpeaking = play;
        }
        if (request.segments.isEmpty()) {
            // Nothing to read: the request is done at once (after this call returns).
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    finishEmptyRequest(request);
                }
            });
            return;
        }
        for (int i = 0; i < request.segments.size(); i++) {
            int result = play ? mSpeechSynthesizer.speak(request.segments.get(i), request.segmentId(i))
                    : mSpeechSynthesizer.synthesize(request.segments.get(i), request.segmentId(i));
            if (result < 0) {
                // The engine refuses it (e.g. not set up): the error reaches the listener through
                // onError when the engine reports it, or here when it cannot.
                LogUtils.e(TAG, "start() engine refused, result=" + result);
                // failRequest clears the request and calls onError once; for any other negative
                // code the request stays current and isSpeaking stays as set.
                if (result == SpeechSynthesizer.ERROR_NOT_INITIALIZED) {
                    failRequest(request, new SpeechError(result, "TTS engine not initialized"));
                }
                return;
            }
        }
    }

    /**
     * Drops the request if stop or a newer start came before this ran, then gives the listener the
     * callbacks a real request would: synthesize start and finish, and for a speak also speech
     * start and finish.
     */
    private void finishEmptyRequest(Request request) {
        if (!isCurrent(request)) {
            return;
        }
        SpeechSynthesizerListener l = request.listener;
        // State is cleared before the callbacks, so a request the listener starts from them is not
        // undone afterwards.
        synchronized (mLock) {
            mCurrentRequest = null;
            isSpeaking = false;
        }
        if (l == null) {
            return;
        }
        l.onSynthesizeStart(request.id);
        l.onSynthesizeFinish(request.id);
        if (request.play) {
            l.onSpeechStart(request.id);
            l.onSpeechFinish(request.id);
        }
    }

    /**
     * Check and clear happen under one lock, so only the current request fails, and only once,
     * even if the engine's onError and start's own failure both arrive.
     */
    private void failRequest(Request request, SpeechError error) {
        synchronized (mLock) {
            if (mCurrentRequest != request) {
                return;
            }
            mCurrentRequest = null;
            isSpeaking = false;
        }
        mSpeechSynthesizer.stop();
        if (request.listener != null) {
            request.listener.onError(request.id, error);
        }
    }

    /**
     * Cuts the text into segments of at most MAX_SEGMENT_LENGTH characters, after a break
     * character where there is one, leaving out segments with nothing but blanks.
     */
    private static void splitText(String text, Request request) {
        request.totalLength = text.length();
        int start = 0;
        while (start < text.length()) {
            int end;
            if (text.length() - start <= MAX_SEGMENT_LENGTH) {
                end = text.length();
            } else {
                end = start + MAX_SEGMENT_LENGTH;
                for (int i = start + MAX_SEGMENT_LENGTH - 1; i > start; i--) {
                    if (BREAK_CHARS.indexOf(text.charAt(i)) >= 0) {
                        end = i + 1;
                        break;
                    }
                }
            }
            String segment = text.substring(start, end);
            if (segment.trim().length() > 0) {
                request.segments.add(segment);
                request.offsets.add(start);
            }
            start = end;
        }
    }

    private boolean isCurrent(Request request) {
        synchronized (mLock) {
            return request != null && mCurrentRequest == request;
        }
    }

    /**
     * The request and segment index an engine utterance id belongs to, or -1 when it is not the
     * current request's.
     */
    private int segmentIndexOf(Request request, String utteranceId) {
        if (request == null || utteranceId == null || !utteranceId.startsWith(request.id + "_")) {
            return -1;
        }
        try {
            return Integer.parseInt(utteranceId.substring(request.id.length() + 1));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private Request currentRequest() {
        synchronized (mLock) {
            return mCurrentRequest;
        }
    }

    /**
     * Percent of the whole text done when `progress` characters of segment `index` are done.
     */
    private static int percent(Request request, int index, int progress) {
        if (request.totalLength <= 0) {
            return 100;
        }
        int done = request.offsets.get(index) + Math.max(0, progress);
        return Math.min(100, done * 100 / request.totalLength);
    }

    /**
     * Only segment 0 reports a start, under the request id rather than the segment id, so the
     * listener hears one start per request.
     */
    @Override
    public void onSynthesizeStart(String utteranceId) {
        Request request = currentRequest();
        int index = segmentIndexOf(request, utteranceId);
        if (index == 0 && request.listener != null) {
            request.listener.onSynthesizeStart(request.id);
        }
    }

    @Override
    public void onSynthesizeDataArrived(String utteranceId, byte[] audioData, int progress) {
        Request request = currentRequest();
        int index = segmentIndexOf(request, utteranceId);
        if (index >= 0 && request.listener != null) {
            request.listener.onSynthesizeDataArrived(request.id, audioData, percent(request, index, progress));
        }
    }

    @Override
    public void onSynthesizeFinish(String utteranceId) {
        Request request = currentRequest();
        int index = segmentIndexOf(request, utteranceId);
        if (index < 0 || index != request.segments.size() - 1) {
            return;
        }
        if (!request.play) {
            synchronized (mLock) {
                if (mCurrentRequest == request) {
                    mCurrentRequest = null;
                }
            }
        }
        if (request.listener != null) {
            request.listener.onSynthesizeFinish(request.id);
        }
    }

    @Override
    public void onSpeechStart(String utteranceId) {
        Request request = currentRequest();
        int index = segmentIndexOf(request, utteranceId);
        if (index == 0 && request.listener != null) {
            request.listener.onSpeechStart(request.id);
        }
    }

    @Override
    public void onSpeechProgressChanged(String utteranceId, int progress) {
        Request request = currentRequest();
        int index = segmentIndexOf(request, utteranceId);
        if (index >= 0 && request.listener != null) {
            request.listener.onSpeechProgressChanged(request.id, percent(request, index, progress));
        }
    }

    @Override
    public void onSpeechFinish(String utteranceId) {
        Request request = currentRequest();
        int index = segmentIndexOf(request, utteranceId);
        if (index < 0 || index != request.segments.size() - 1) {
            return;
        }
        synchronized (mLock) {
            if (mCurrentRequest != request) {
                return;
            }
            mCurrentRequest = null;
            isSpeaking = false;
        }
        if (request.listener != null) {
            request.listener.onSpeechFinish(request.id);
        }
    }

    @Override
    public void onError(String utteranceId, SpeechError speechError) {
        Request request = currentRequest();
        if (segmentIndexOf(request, utteranceId) < 0) {
            return;
        }
        LogUtils.e(TAG, "onError() " + speechError);
        failRequest(request, speechError);
    }
}
