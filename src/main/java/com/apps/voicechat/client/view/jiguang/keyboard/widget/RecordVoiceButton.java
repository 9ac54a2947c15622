/*
 * Drives a MediaRecorder from the button's touch stream: ACTION_DOWN starts, moves switch a cancel
 * state, and ACTION_UP or ACTION_CANCEL stops; a successful stop posts a MiVoiceContentEvent on
 * the default EventBus. The recorder, its output file and the flags mIsRecording and mIsCanceling
 * are shared by the touch code, the max-duration callback and onDetachedFromWindow. mIsRecording
 * guards every start and stop, so each recording is stopped and released at most once. initConv
 * should run before the first press, or a missing permission cannot be requested.
 */
package com.apps.voicechat.client.view.jiguang.keyboard.widget;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.apps.voicechat.client.activity.main.mi.event.MiVoiceContentEvent;
import com.apps.voicechat.client.util.LogUtils;
import com.apps.voicechat.client.util.ToastUtil;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

/**
 * "Hold to talk" button of the chat input row. Pressing starts recording from the microphone into
 * a new file; releasing sends it as a voice message (MiVoiceContentEvent, message type 7), sliding
 * the finger up off the button cancels. Recordings shorter than a second are dropped, and one
 * stops by itself after a minute.
 */
public class RecordVoiceButton extends Button {

    private static final String TAG = "RecordVoiceButton";

    /** Upload type of a voice file: uploaded as it is (2 would compress it as an image, 3 re-encode a video). */
    public static final int RECORD_FILE_TYPE_VOICE = 1;
    /** Message type of a voice message sent by this user (8 is the received one). */
    public static final int MSG_TYPE_VOICE = 7;

    /**
     * Compared with the uptime elapsed since start: a 999 ms press is dropped, a 1000 ms press is
     * sent.
     */
    private static final int MIN_RECORD_MS = 1000;
    /**
     * Passed to setMaxDuration; when the recorder reports this limit, the info listener stops and
     * sends the recording.
     */
    private static final int MAX_RECORD_MS = 60 * 1000;
    /**
     * Request code sent with the RECORD_AUDIO request; the press that triggers the request records
     * nothing.
     */
    private static final int REQUEST_RECORD_AUDIO = 3301;

    private static final String TEXT_NORMAL = "按住 说话";
    private static final String TEXT_RECORDING = "松开 结束";
    private static final String TEXT_CANCEL = "松开手指，取消发送";

    /**
     * Set by initConv; this class only logs it and returns it from getTargetAccount, and it is not
     * part of the posted event.
     */
    private String mTargetAccount;
    /**
     * May be null; then a missing permission shows only the toast, with no system dialog.
     */
    private Activity mActivity;

    /**
     * Non-null only between a successful startRecord and the stop or failure that releases it.
     */
    private MediaRecorder mRecorder;
    /**
     * Held until stopRecord either deletes the file or hands its path to the event and forgets it.
     */
    private File mRecordFile;
    /**
     * Taken from uptimeMillis, so time in deep sleep is not counted in the duration.
     */
    private long mStartTime;
    private boolean mIsRecording;
    /**
     * True while the finger is above the cancel line; read on ACTION_UP.
     */
    private boolean mIsCanceling;

    public RecordVoiceButton(Context context) {
        super(context);
        init();
    }

    public RecordVoiceButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setText(TEXT_NORMAL);
    }

    /**
     * The conversation the next recording belongs to, and the screen that asks for the microphone.
     */
    public void initConv(String targetAccount, Activity activity) {
        mTargetAccount = targetAccount;
        mActivity = activity;
    }

    public String getTargetAccount() {
        return mTargetAccount;
    }

    public boolean isRecording() {
        return mIsRecording;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When disabled, default handling runs, so no recording can begin.
        if (!isEnabled()) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                // Returning true claims the gesture, so the later MOVE and UP events keep arriving
                // here.
                startRecord();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mIsRecording) {
                    // Above the button by more than its own height means "cancel".
                    boolean cancel = event.getY() < -getHeight();
                    // The text changes only when the state flips, not on every move event.
                    if (cancel != mIsCanceling) {
                        mIsCanceling = cancel;
                        setText(cancel ? TEXT_CANCEL : TEXT_RECORDING);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                setPressed(false);
                if (mIsRecording) {
                    // Sends unless the finger was lifted inside the cancel zone.
                    stopRecord(!mIsCanceling);
                }
                // performClick runs after the recording is handled, so click listeners and
                // accessibility still see the release.
                performClick();
                return true;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                if (mIsRecording) {
                    // A cancelled gesture, for example one taken over by a parent, always discards
                    // the recording.
                    stopRecord(false);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private boolean hasRecordPermission() {
        // Below API 23 there are no runtime permissions, so the install-time grant is enough.
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        if (getContext().checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        if (mActivity != null) {
            // The request is asynchronous; this press still returns false and records nothing.
            mActivity.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_AUDIO);
        }
        ToastUtil.show("请允许使用麦克风后再录音");
        return false;
    }

    /**
     * Each recording goes to its own file, because the message keeps pointing at it until the upload
     * has finished.
     */
    private File newRecordFile() throws IOException {
        File dir = new File(getContext().getCacheDir(), "voicechat/chatVoice");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The millisecond time stamp keeps names distinct for recordings started in different
        // milliseconds.
        File file = new File(dir, "voice_" + System.currentTimeMillis() + ".m4a");
        file.createNewFile();
        return file;
    }

    public void startRecord() {
        if (mIsRecording) {
            return;
        }
        if (!hasRecordPermission()) {
            return;
        }
        try {
            mRecordFile = newRecordFile();
            // MediaRecorder needs this order: source, output format, encoder and its settings,
            // output file, then prepare and start; calls out of order throw IllegalStateException.
            mRecorder = new MediaRecorder();
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            // Mono 16 kHz AAC at 32 kbit/s is 4000 bytes a second, so a full minute comes to about
            // 240 KB.
            mRecorder.setAudioChannels(1);
            mRecorder.setAudioSamplingRate(16000);
            mRecorder.setAudioEncodingBitRate(32000);
            mRecorder.setMaxDuration(MAX_RECORD_MS);
            mRecorder.setOutputFile(mRecordFile.getAbsolutePath());
            mRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
                @Override
                public void onInfo(MediaRecorder mr, int what, int extra) {
                    // Also checks mIsRecording, so a limit event that arrives after a manual stop
                    // does nothing.
                    if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED && mIsRecording) {
                        stopRecord(true);
                    }
                }
            });
            mRecorder.prepare();
            mRecorder.start();
            // The clock starts only after start() has succeeded, so preparation time is not
            // counted.
            mStartTime = SystemClock.uptimeMillis();
            mIsRecording = true;
            mIsCanceling = false;
            setText(TEXT_RECORDING);
        } catch (Exception e) {
            LogUtils.e(TAG, "startRecord() error=" + e);
            releaseRecorder();
            deleteRecordFile();
            ToastUtil.show("录音失败，请检查麦克风权限");
        }
    }

    /**
     * @param send false drops the recording (canceled)
     */
    public void stopRecord(boolean send) {
        if (!mIsRecording) {
            return;
        }
        // The flags are reset before the recorder work, so a re-entrant call such as the
        // max-duration callback returns at the guard.
        mIsRecording = false;
        mIsCanceling = false;
        setText(TEXT_NORMAL);
        // Measured before stop(); a press of 800 ms is dropped as too short even when stop
        // succeeds.
        long duration = SystemClock.uptimeMillis() - mStartTime;
        boolean stopped = true;
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            // stop() throws when nothing was recorded (released too early).
            stopped = false;
        }
        // Released on every path, whether the recording is sent or not.
        releaseRecorder();

        if (!send) {
            deleteRecordFile();
            return;
        }
        // A failed stop leaves an unusable file, so it counts as too short whatever the clock
        // says.
        if (!stopped || duration < MIN_RECORD_MS) {
            deleteRecordFile();
            ToastUtil.show("录音时间太短");
            return;
        }
        String path = mRecordFile.getAbsolutePath();
        // Cleared before posting so that no later deleteRecordFile can remove the file the event
        // points at.
        mRecordFile = null;
        LogUtils.e(TAG, "stopRecord() send path=" + path + " duration=" + duration + " to=" + mTargetAccount);
        // The duration is in milliseconds, e.g. 2350 for a press of 2.35 s.
        EventBus.getDefault().post(new MiVoiceContentEvent(path, RECORD_FILE_TYPE_VOICE, duration, MSG_TYPE_VOICE, "[语音]"));
    }

    private void releaseRecorder() {
        if (mRecorder != null) {
            try {
                mRecorder.release();
            } catch (RuntimeException e) {
                LogUtils.e(TAG, "release() error=" + e);
            }
            mRecorder = null;
        }
    }

    private void deleteRecordFile() {
        if (mRecordFile != null) {
            mRecordFile.delete();
            mRecordFile = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Discarding a recording still running when the view leaves the window releases the
        // microphone along with it.
        if (mIsRecording) {
            stopRecord(false);
        }
        super.onDetachedFromWindow();
    }
}
