/*
 * The service drives two threads. The main thread runs the intents, the projection's stop callback
 * and the delivery of results. A HandlerThread receives frames from the ImageReader and converts
 * the chosen frame. mFrameLock guards the one Image that both threads touch. A shot only works
 * after a start intent has set up the projection and the reader; once the projection stops,
 * whether by a stop intent or by the system, any later shot reports an error.
 */
package com.apps.voicechat.client.activity.main.weixin.shot;

import android.app.Activity;
import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.core.util.Pair;

import com.apps.voicechat.client.util.LogUtils;

import java.nio.ByteBuffer;

/**
 * Foreground service that holds the screen-capture grant for box-select reading. The start intent
 * carries the grant (result code and data of the capture consent screen): the service goes to the
 * foreground with NotificationUtils' notification and mirrors the screen into an ImageReader,
 * keeping the latest frame. A shot intent turns that frame into a Bitmap and hands it to
 * ScreenShotManager; a stop intent ends the capture and the service.
 */
public class ScreenShotService extends Service {
    private static final String TAG = "ScreenShotService";
    /**
     * The three actions are the whole protocol; an intent with any other action, or with no
     * action, does nothing and only logs.
     */
    private static final String ACTION_START = "com.apps.voicechat.client.screenshot.START";
    private static final String ACTION_SHOT = "com.apps.voicechat.client.screenshot.SHOT";
    private static final String ACTION_STOP = "com.apps.voicechat.client.screenshot.STOP";
    private static final String EXTRA_RESULT_CODE = "EXTRA_RESULT_CODE";
    private static final String EXTRA_RESULT_DATA = "EXTRA_RESULT_DATA";

    /**
     * Results reach ScreenShotManager on this main-thread handler, so its callbacks never run on
     * the capture thread; the projection's onStop callback is delivered here too.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Created in onCreate and quit in onDestroy, so it lives exactly as long as the service.
     */
    private HandlerThread mCaptureThread;
    private Handler mCaptureHandler;
    private MediaProjection mMediaProjection;
    private VirtualDisplay mVirtualDisplay;
    private ImageReader mImageReader;
    /**
     * Shared by the frame listener and the shot task on the capture thread, and by releaseDisplay
     * on the main thread.
     */
    private final Object mFrameLock = new Object();
    /** Latest screen frame, kept open until a newer one arrives. */
    private Image mLatestImage;

    /**
     * data is the consent screen's result Intent; anything other than RESULT_OK with non-null data
     * makes the service stop itself.
     */
    public static Intent getStartIntent(Context context, int resultCode, Intent data) {
        Intent intent = new Intent(context, ScreenShotService.class);
        intent.setAction(ACTION_START);
        intent.putExtra(EXTRA_RESULT_CODE, resultCode);
        intent.putExtra(EXTRA_RESULT_DATA, data);
        return intent;
    }

    /**
     * The shot comes back later through ScreenShotManager, not as a return value, because
     * conversion happens on another thread.
     */
    public static Intent getShotIntent(Context context) {
        Intent intent = new Intent(context, ScreenShotService.class);
        intent.setAction(ACTION_SHOT);
        return intent;
    }

    public static Intent getStopIntent(Context context) {
        Intent intent = new Intent(context, ScreenShotService.class);
        intent.setAction(ACTION_STOP);
        return intent;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mCaptureThread = new HandlerThread(TAG);
        mCaptureThread.start();
        mCaptureHandler = new Handler(mCaptureThread.getLooper());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or an unknown action falls through every branch.
        String action = intent == null ? null : intent.getAction();
        LogUtils.e(TAG, "onStartCommand() action=" + action);
        if (ACTION_START.equals(action)) {
            // A missing result code reads as RESULT_CANCELED, which startCapture treats as no
            // grant.
            startCapture(intent.getIntExtra(EXTRA_RESULT_CODE, Activity.RESULT_CANCELED),
                    (Intent) intent.getParcelableExtra(EXTRA_RESULT_DATA));
        } else if (ACTION_SHOT.equals(action)) {
            takeShot();
        } else if (ACTION_STOP.equals(action)) {
            stopCapture();
            stopSelf();
        }
        // The grant intent is not redelivered on a restart, so the system is not asked to recreate
        // the service after it is killed.
        return START_NOT_STICKY;
    }

    /**
     * The system wants the service in the foreground (with the media-projection type from Android
     * Q on) before the grant is used.
     */
    private void startCapture(int resultCode, Intent data) {
        Pair<Integer, Notification> notification = NotificationUtils.getNotification(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(notification.first, notification.second,
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
        } else {
            startForeground(notification.first, notification.second);
        }
        // A repeated start intent first tears down the previous projection, display and reader,
        // then replaces them.
        stopCapture();
        // The service has already entered the foreground by this point, so even a start without a
        // grant passes through the foreground before stopSelf.
        if (resultCode != Activity.RESULT_OK || data == null) {
            LogUtils.e(TAG, "startCapture() no grant");
            stopSelf();
            return;
        }
        // Any exception from getMediaProjection is folded into the same no-projection path as a
        // null result.
        try {
            MediaProjectionManager projectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            mMediaProjection = projectionManager.getMediaProjection(resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
            mMediaProjection = null;
        }
        if (mMediaProjection == null) {
            LogUtils.e(TAG, "startCapture() no projection");
            stopSelf();
            return;
        }
        // Android 14 wants a callback before the virtual display is made.
        final MediaProjection projection = mMediaProjection;
        projection.registerCallback(new MediaProjection.Callback() {
            @Override
            public void onStop() {
                LogUtils.e(TAG, "projection stopped");
                // stopCapture clears the field before calling stop(), so the callback from our own
                // stop fails this identity check and does nothing. A callback from a projection
                // that has already been replaced is ignored the same way.
                if (projection != mMediaProjection) {
                    return;
                }
                // When the system ends the capture, the display and reader are freed but the
                // service stays up; the next shot then fails the null check in takeShot.
                releaseDisplay();
                mMediaProjection = null;
            }
        }, mMainHandler);

        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Real metrics include the system bars, so frames cover the whole physical screen, for
        // example 1080 by 2400.
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        // Up to three frames can be held at once. One is kept in mLatestImage, which leaves room
        // for acquireLatestImage to take a newer one.
        mImageReader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 3);
        mImageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
            @Override
            public void onImageAvailable(ImageReader reader) {
                Image image = null;
                try {
                    // acquireLatestImage drops any older queued frames. Acquiring while too many
                    // images are open throws, and that case is caught and skipped.
                    image = reader.acquireLatestImage();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (image == null) {
                    return;
                }
                synchronized (mFrameLock) {
                    // The previous frame is closed before it is replaced, which returns its buffer
                    // to the reader; otherwise the reader would run out of images.
                    if (mLatestImage != null) {
                        mLatestImage.close();
                    }
                    mLatestImage = image;
                }
            }
        }, mCaptureHandler);
        // AUTO_MIRROR copies the default display into the reader's surface, and display callbacks
        // run on the capture thread.
        mVirtualDisplay = mMediaProjection.createVirtualDisplay("ScreenShot", width, height, metrics.densityDpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mImageReader.getSurface(), null, mCaptureHandler);
    }

    /**
     * Turns the latest frame into a Bitmap on the capture thread, then hands it over on the main
     * thread.
     */
    private void takeShot() {
        // Both fields are null before a start intent, after a failed start and after the
        // projection has stopped. In each case the error is reported and the service ends.
        if (mMediaProjection == null || mImageReader == null) {
            ScreenShotManager.getInstance().onScreenShotError("截屏服务未开启，请重新打开框选朗读");
            stopSelf();
            return;
        }
        mCaptureHandler.post(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap;
                synchronized (mFrameLock) {
                    // The copy runs under the lock so that neither releaseDisplay nor a newer
                    // frame can close the Image mid-copy. The frame stays open, so two shots with
                    // no screen change in between return the same picture.
                    bitmap = mLatestImage == null ? null : imageToBitmap(mLatestImage);
                }
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap == null) {
                            ScreenShotManager.getInstance().onScreenShotError("截屏失败，请重试");
                        } else {
                            ScreenShotManager.getInstance().onScreenShotCaptured(bitmap);
                        }
                    }
                });
            }
        });
    }

    /**
     * Copies an RGBA frame into a Bitmap of the frame's size (rows may be padded in the buffer).
     */
    private static Bitmap imageToBitmap(Image image) {
        try {
            int width = image.getWidth();
            int height = image.getHeight();
            // RGBA_8888 frames have a single plane.
            Image.Plane plane = image.getPlanes()[0];
            ByteBuffer buffer = plane.getBuffer();
            // Copying moves the buffer's position, so it is reset first; otherwise a frame
            // converted once before would be read from its end.
            buffer.rewind();
            int pixelStride = plane.getPixelStride();
            // Rows may be longer than the visible width. For example, width 1080 with pixelStride
            // 4 and rowStride 4352 gives 32 bytes of padding, so the bitmap is made 1088 pixels
            // wide to match the buffer exactly.
            int rowPadding = plane.getRowStride() - pixelStride * width;
            Bitmap padded = Bitmap.createBitmap(width + rowPadding / pixelStride, height, Bitmap.Config.ARGB_8888);
            padded.copyPixelsFromBuffer(buffer);
            // With no padding the wide bitmap already has the frame's size and is returned as is.
            if (padded.getWidth() == width) {
                return padded;
            }
            // Crops away the padding columns and then frees the wide copy.
            Bitmap bitmap = Bitmap.createBitmap(padded, 0, 0, width, height);
            padded.recycle();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The display is released first so that no new frames arrive. The held frame is closed next,
     * and the listener is detached before the reader is closed.
     */
    private void releaseDisplay() {
        if (mVirtualDisplay != null) {
            mVirtualDisplay.release();
            mVirtualDisplay = null;
        }
        synchronized (mFrameLock) {
            if (mLatestImage != null) {
                mLatestImage.close();
                mLatestImage = null;
            }
        }
        if (mImageReader != null) {
            mImageReader.setOnImageAvailableListener(null, null);
            mImageReader.close();
            mImageReader = null;
        }
    }

    private void stopCapture() {
        releaseDisplay();
        if (mMediaProjection != null) {
            MediaProjection projection = mMediaProjection;
            // The field is cleared before stop() so that the onStop callback can tell this is our
            // own stop.
            mMediaProjection = null;
            projection.stop();
        }
    }

    @Override
    public void onDestroy() {
        stopCapture();
        // STOP_FOREGROUND_REMOVE exists from Android N on; older releases use the boolean form,
        // which removes the notification as well.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            stopForeground(Service.STOP_FOREGROUND_REMOVE);
        } else {
            stopForeground(true);
        }
        // quitSafely still runs the tasks already queued, such as a pending shot, so its result or
        // error is still posted.
        mCaptureThread.quitSafely();
        super.onDestroy();
    }
}
