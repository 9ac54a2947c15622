/*
 * Keeps one process-wide instance with the status of the current box-select run. Callers set the
 * region, then the capture answer and the upload and recognition callbacks feed back into it.
 * Every status change goes through setCurrentScreenShotStatus on the main thread, which also runs
 * the time-out. mShotRunId ties each async answer to its run: stopAll, the time-out and
 * onScreenShotError bump it, so callbacks from an older run find a different id and do nothing.
 */
package com.apps.voicechat.client.activity.main.weixin.shot;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.apps.voicechat.client.database.DBReadTextManager;
import com.apps.voicechat.client.manager.SpeechManager;
import com.apps.voicechat.client.manager.net.AINetController;
import com.apps.voicechat.client.manager.updatefile.UpdateFileManger;
import com.apps.voicechat.client.util.FileUtil;
import com.apps.voicechat.client.util.LogUtils;
import com.apps.voicechat.client.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;

/**
 * State of box-select reading. The float window marks the screen region to read
 * (setNeedShotBitmap) and asks ScreenShotService for a capture; the service hands the screen to
 * onScreenShotCaptured, which cuts out the region, uploads it, has the backend recognise the text
 * (as photo books do), reads the text aloud and keeps it in the reading history (type 2048).
 * Status: 0 idle, 1 capture asked, 2 recognising. Every change of status is reported to the
 * listener on the main thread; a run that has not come back to 0 after RECOGNISE_TIMEOUT goes
 * back to 0 by itself and reports onScreenShotUsedTimeOut.
 */
public class ScreenShotManager {
    private static final String TAG = "ScreenShotManager";
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_SHOT = 1;
    public static final int STATUS_RECOGNISE = 2;
    /**
     * The time-out covers the whole run from leaving idle, capture and upload included, not only
     * the recognition step.
     */
    private static final long RECOGNISE_TIMEOUT = 60 * 1000;
    /** History type of texts read from a screen region. */
    private static final int READ_TEXT_TYPE_SHOT = 2048;

    private static ScreenShotManager mInstance;

    /**
     * Posts status changes made off the main thread and runs the time-out.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private ScreenShotStatusListener mScreenShotStatusListener;
    private int mCurrentScreenShotStatus = STATUS_IDLE;
    /** Region to read, in screen pixels; null until the float sets one. */
    private Rect mNeedShotRect;
    /** Counts the runs, so the answer of a run that was stopped or timed out is dropped. */
    private int mShotRunId;

    /**
     * Bumping the run id first makes any upload or recognition answer still on its way drop
     * itself, then the listener hears both the return to idle and the time-out.
     */
    private final Runnable mTimeOutRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtils.e(TAG, "recognise time out");
            mShotRunId++;
            setCurrentScreenShotStatus(STATUS_IDLE);
            if (mScreenShotStatusListener != null) {
                mScreenShotStatusListener.onScreenShotUsedTimeOut();
            }
            ToastUtil.show("识别超时，请重试");
        }
    };

    public interface ScreenShotStatusListener {
        void onScreenShotStatus(int status);

        void onScreenShotUsedTimeOut();
    }

    /**
     * Created lazily on first use; later calls return the same instance.
     */
    public static ScreenShotManager getInstance() {
        if (mInstance == null) {
            synchronized (ScreenShotManager.class) {
                if (mInstance == null) {
                    mInstance = new ScreenShotManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Only one listener is kept: a new one replaces the last, and null removes it.
     */
    public void setScreenShotStatusListener(ScreenShotStatusListener listener) {
        mScreenShotStatusListener = listener;
    }

    public int getCurrentScreenShotStatus() {
        return mCurrentScreenShotStatus;
    }

    /**
     * Sets the status and tells the listener when it changed. Leaving 0 starts the time-out,
     * coming back to 0 cancels it.
     */
    public void setCurrentScreenShotStatus(final int status) {
        // Calls from other threads are reposted to the main thread, so the new status applies only
        // after this call returns.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    setCurrentScreenShotStatus(status);
                }
            });
            return;
        }
        int oldStatus = mCurrentScreenShotStatus;
        mCurrentScreenShotStatus = status;
        // Going to idle cancels the time-out, and leaving idle restarts it. A move from 1 to 2
        // keeps the running timer: with the capture asked at 0 s and recognition from 5 s, the
        // time-out still fires at 60 s.
        if (status == STATUS_IDLE) {
            mMainHandler.removeCallbacks(mTimeOutRunnable);
        } else if (oldStatus == STATUS_IDLE) {
            mMainHandler.removeCallbacks(mTimeOutRunnable);
            mMainHandler.postDelayed(mTimeOutRunnable, RECOGNISE_TIMEOUT);
        }
        // The listener hears only real changes; setting the same status twice reports it once.
        if (oldStatus != status && mScreenShotStatusListener != null) {
            mScreenShotStatusListener.onScreenShotStatus(status);
        }
    }

    /**
     * The region to read, in screen coordinates (as View.getLocationOnScreen gives them).
     */
    public void setNeedShotBitmap(int x, int y, int width, int height) {
        // Kept as a Rect with right and bottom edges; x 100, y 200, width 300, height 50 gives
        // (100, 200, 400, 250).
        mNeedShotRect = new Rect(x, y, x + width, y + height);
    }

    /**
     * Ends box-select reading: drops any run under way, stops reading aloud and goes back to idle.
     * The float that listened is gone, so its listener is dropped too.
     */
    public void stopAll() {
        // The status goes back to idle before the listener is dropped, so the leaving float still
        // hears the change to 0.
        mShotRunId++;
        mMainHandler.removeCallbacks(mTimeOutRunnable);
        SpeechManager.getInstance().stop();
        setCurrentScreenShotStatus(STATUS_IDLE);
        mScreenShotStatusListener = null;
    }

    /**
     * The run failed (no capture grant, no frame yet, upload or recognition error): back to idle
     * with a word.
     */
    public void onScreenShotError(String error) {
        LogUtils.e(TAG, "onScreenShotError() " + error);
        // Bumping the id drops any other callback of the failed run, and returning to idle cancels
        // the time-out.
        if (mCurrentScreenShotStatus == STATUS_IDLE) {
            // Stopped or timed out meanwhile: nobody waits for this run any more.
            return;
        }
        mShotRunId++;
        ToastUtil.show(error);
        setCurrentScreenShotStatus(STATUS_IDLE);
    }

    /**
     * A capture of the whole screen: cuts out the region, saves it and recognises it. Called on
     * the main thread.
     */
    public void onScreenShotCaptured(Bitmap screenBitmap) {
        // Any status other than idle is accepted here; the capture is not checked to be in status
        // 1.
        if (mCurrentScreenShotStatus == STATUS_IDLE) {
            // Stopped or timed out meanwhile: nobody waits for this capture any more.
            return;
        }
        if (screenBitmap == null) {
            onScreenShotError("截屏失败，请重试");
            return;
        }
        Bitmap regionBitmap = cropNeedShotBitmap(screenBitmap);
        if (regionBitmap == null) {
            onScreenShotError("选择识别区域为空，请重新框选");
            return;
        }
        // Each capture is saved to a new file in the download image folder, named from
        // FileUtil.getFileIdName.
        File imageFile = new File(FileUtil.getDownImagePath(), "shot_" + FileUtil.getFileIdName() + ".png");
        if (!saveBitmap(regionBitmap, imageFile)) {
            onScreenShotError("保存截图失败，请重试");
            return;
        }
        // Status 2 is set before the upload starts; going from 1 to 2 keeps the running time-out.
        setCurrentScreenShotStatus(STATUS_RECOGNISE);
        startRecognise(imageFile.getAbsolutePath());
    }

    /**
     * The part of the screen under the region, clipped to the screen; null when nothing is left.
     */
    private Bitmap cropNeedShotBitmap(Bitmap screenBitmap) {
        // Rect.intersect shrinks rect to the overlap. On a 1080×2340 capture, the region (1000,
        // 2300, 1200, 2400) becomes (1000, 2300, 1080, 2340), an 80×40 crop.
        Rect rect = new Rect(0, 0, screenBitmap.getWidth(), screenBitmap.getHeight());
        if (mNeedShotRect == null || !rect.intersect(mNeedShotRect)) {
            return null;
        }
        // A region of zero width or height can still pass intersect, since its edges may lie
        // strictly inside the screen; such a region is refused here.
        if (rect.width() <= 0 || rect.height() <= 0) {
            return null;
        }
        return Bitmap.createBitmap(screenBitmap, rect.left, rect.top, rect.width(), rect.height());
    }

    private boolean saveBitmap(Bitmap bitmap, File file) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 has no effect; false comes back if
            // compress fails or the file cannot be opened.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Upload, then recognition on the uploaded picture's url; the text found is read aloud.
     */
    private void startRecognise(String imagePath) {
        // The run gets a new id here, and each callback below checks it before acting, so an
        // answer that arrives after a stop, a time-out or an error is ignored.
        final int runId = ++mShotRunId;
        UpdateFileManger.getInstance().excuteUpdateFile(2, imagePath, 0, new UpdateFileManger.UpdateFileListener() {
            @Override
            public void onUpdateFileStart() {
            }

            @Override
            public void onUpdateFileSuccess(String fileUrl, String downUrl) {
                if (runId != mShotRunId) {
                    return;
                }
                // Recognition is given downUrl from the upload answer, not fileUrl.
                AINetController.getInstance().excuteGetOcrResult(downUrl, new AINetController.AINetControllerListener() {
                    @Override
                    public void onGetAISuccess(String result) {
                        if (runId != mShotRunId) {
                            return;
                        }
                        onRecogniseResult(result);
                    }

                    @Override
                    public void onGetAIError(String error) {
                        if (runId != mShotRunId) {
                            return;
                        }
                        onScreenShotError(TextUtils.isEmpty(error) ? "识别失败，请重试" : error);
                    }
                });
            }

            @Override
            public void onUpdateFileProgress(long currentSize, long totalSize, int percentSize, int videoCompressProgress) {
            }

            @Override
            public void onUpdateFileError(String fileUrl, String error) {
                if (runId != mShotRunId) {
                    return;
                }
                onScreenShotError(TextUtils.isEmpty(error) ? "上传截图失败，请重试" : error);
            }
        });
    }

    private void onRecogniseResult(String text) {
        // Text that is empty or only whitespace counts as a failed run.
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim())) {
            onScreenShotError("未识别到文字，请重新框选");
            return;
        }
        LogUtils.e(TAG, "onRecogniseResult() length=" + text.length());
        // Speech starts before the status goes back to idle, so a new run can begin while the text
        // is still being spoken; only stopAll stops that speech.
        SpeechManager.getInstance().speakDefault(text);
        DBReadTextManager.getInstance().saveTextToDBHistory(READ_TEXT_TYPE_SHOT, "", text);
        setCurrentScreenShotStatus(STATUS_IDLE);
    }
}
