/*
 * Launched for a result by one of two static starters, the activity opens the gallery picker at
 * once. It takes the one picked file through checks, an optional centre-square crop and an upload,
 * then finishes with the uploaded address or a cancel. The picker callback feeds onImagePicked,
 * which hands the path to UpdateFileManger, and that manager's listener callbacks end the flow.
 * mLoadingDialog is shared by the upload callbacks, finishCanceled and onDestroy. finishCanceled
 * is the exit for every failure or user cancel, and it is guarded so the first outcome set is
 * kept.
 */
package com.apps.voicechat.client.activity.main.line.image;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import com.apps.voicechat.client.manager.PictureSelectorManager;
import com.apps.voicechat.client.manager.updatefile.UpdateFileManger;
import com.apps.voicechat.client.base.BaseActivity;
import com.apps.voicechat.client.util.EaseDialogUtil;
import com.apps.voicechat.client.util.FileUtil;
import com.apps.voicechat.client.util.LogUtils;
import com.apps.voicechat.client.util.PhoneManager;
import com.apps.voicechat.client.util.ToastUtil;
import com.apps.voicechat.client.util.UrlUtils;
import com.apps.voicechat.client.util.dialogs.LoadingDialog;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Picks one picture from the gallery, uploads it, and returns its web address under
 * {@link #PARAM_IMAGE_URL} with RESULT_OK. The square mode crops the centre square of the picture
 * first (heads). Cancelling the picker or a failed upload returns RESULT_CANCELED.
 */
public class ImageSelectActivity extends BaseActivity {

    private static final String TAG = "ImageSelectActivity";

    /**
     * The caller reads the uploaded address from the returned Intent under this key, which is set
     * only together with RESULT_OK.
     */
    public static final String PARAM_IMAGE_URL = "PARAM_IMAGE_URL";
    /**
     * Only the private starter sets this key, and a missing extra reads as false, which is the
     * any-ratio mode.
     */
    private static final String PARAM_IS_SQUARE = "PARAM_IS_SQUARE";
    /** Longest side of a cropped square; larger pictures are scaled down. */
    private static final int MAX_SQUARE_SIZE = 1080;

    /**
     * Read once in onCreate, it decides whether onImagePicked crops before uploading.
     */
    private boolean mIsSquare;
    /**
     * Null until an upload starts; the progress callback writes the percentage into it, and the
     * success path, finishCanceled and onDestroy all destroy it.
     */
    private LoadingDialog mLoadingDialog;

    /**
     * 选择任意比例的图片（背景图）
     */
    public static void startActivityForAllImage(Activity activity, int requestCode) {
        startActivityForResult(activity, false, requestCode);
    }

    /**
     * 选择并裁剪为正方形的图片（头像）
     */
    public static void startActivityForSquareImage(Activity activity, int requestCode) {
        startActivityForResult(activity, true, requestCode);
    }

    /**
     * Both public starters funnel here; the requestCode is the caller's own and comes back with
     * the result.
     */
    private static void startActivityForResult(Activity activity, boolean isSquare, int requestCode) {
        Intent intent = new Intent(activity, ImageSelectActivity.class);
        intent.putExtra(PARAM_IS_SQUARE, isSquare);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIsSquare = getIntent().getBooleanExtra(PARAM_IS_SQUARE, false);
        // Turning the screen keeps this instance (manifest); one restored after the app was gone
        // lost the earlier pick and upload with it, so it opens the picker again.
        openGallery();
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
    }

    private void openGallery() {
        PictureSelectorManager.getInstance().goGetImageVideo(this, true, true, null,
                new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        String path = null;
                        // Only the first returned item is used; a null or empty list leaves path
                        // null, which onImagePicked turns into the read-failure exit.
                        if (result != null && result.size() > 0) {
                            LocalMedia media = result.get(0);
                            // The real path is preferred; the plain path is the fallback when the
                            // real one is null or empty.
                            path = !TextUtils.isEmpty(media.getRealPath()) ? media.getRealPath() : media.getPath();
                        }
                        onImagePicked(path);
                    }

                    @Override
                    public void onCancel() {
                        finishCanceled();
                    }
                }, 1);
    }

    /**
     * Checks run in order and each failure leaves through finishCanceled: the file must exist, the
     * network must be up, and in square mode the crop must succeed. So no cropped JPEG is written
     * while offline, and the progress dialog appears only for a pick that is really uploaded.
     */
    private void onImagePicked(String path) {
        LogUtils.e(TAG, "onImagePicked() path=" + path);
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            ToastUtil.show("图片读取失败");
            finishCanceled();
            return;
        }
        if (!PhoneManager.getInstance().checkNetworkEnable()) {
            ToastUtil.showNetError();
            finishCanceled();
            return;
        }
        if (mIsSquare) {
            // From here on path points to the cropped copy, so the upload sends the square and not
            // the original.
            path = cropCenterSquare(path);
            if (path == null) {
                ToastUtil.show("图片读取失败");
                finishCanceled();
                return;
            }
        }
        mLoadingDialog = EaseDialogUtil.showProgressDialog(this, "上传中…", true);
        if (mLoadingDialog != null) {
            // Backing out of the upload gives the picture up.
            mLoadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    finishCanceled();
                }
            });
        }
        UpdateFileManger.getInstance().excuteUpdateFile(2, path, 0, new UpdateFileManger.UpdateFileListener() {
            @Override
            public void onUpdateFileStart() {
            }

            @Override
            public void onUpdateFileSuccess(String fileUrl, String downUrl) {
                // If the user already backed out of the dialog, the activity is finishing with
                // RESULT_CANCELED; returning here keeps that result from being replaced by
                // RESULT_OK.
                if (isFinishing()) {
                    return;
                }
                // The download address wins when it is an http address; otherwise the file address
                // is used, and if that is not http either, the check below treats the upload as
                // failed.
                String url = UrlUtils.isHttpUrl(downUrl) ? downUrl : fileUrl;
                LogUtils.e(TAG, "onUpdateFileSuccess() url=" + url);
                EaseDialogUtil.destoryDialog(mLoadingDialog);
                if (!UrlUtils.isHttpUrl(url)) {
                    ToastUtil.show("上传失败");
                    finishCanceled();
                    return;
                }
                Intent data = new Intent();
                data.putExtra(PARAM_IMAGE_URL, url);
                setResult(RESULT_OK, data);
                finish();
            }

            @Override
            public void onUpdateFileProgress(long currentSize, long totalSize, int percentSize, int videoCompressProgress) {
                // A 0% report is skipped, so the dialog keeps its initial text until real progress
                // arrives.
                if (mLoadingDialog != null && percentSize > 0) {
                    mLoadingDialog.showTips("上传" + percentSize + "%");
                }
            }

            @Override
            public void onUpdateFileError(String fileUrl, String error) {
                ToastUtil.show("上传失败");
                finishCanceled();
            }
        });
    }

    /**
     * Writes the centre square of the picture to a new JPEG in the cache directory.
     *
     * @return its path, or null if the picture cannot be read
     */
    private String cropCenterSquare(String path) {
        // This bounds-only decode fills outWidth and outHeight without allocating pixels; a file
        // the decoder cannot read leaves them non-positive and the method returns null.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        int side = Math.min(bounds.outWidth, bounds.outHeight);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // The sample size doubles while the short side divided by the next doubling is still at
        // least 1080. Example: a 3000x4000 picture has side 3000; 3000/2=1500 is at least 1080, so
        // the size becomes 2, then 3000/4=750 stops the loop, and the decode gives about
        // 1500x2000.
        while (side / (options.inSampleSize * 2) >= MAX_SQUARE_SIZE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // The offsets centre the square on the longer axis: for 1500x2000, x=0 and
        // y=(2000-1500)/2=250.
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2,
                (bitmap.getHeight() - size) / 2, size, size);
        File out = new File(FileUtil.getCacheDir(), FileUtil.getFileIdName() + ".jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(out);
            square.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            return out.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
            // createBitmap may return the source bitmap itself when the square spans the whole
            // picture, so this check keeps the same bitmap from being recycled twice.
            if (square != bitmap) {
                square.recycle();
            }
            bitmap.recycle();
        }
    }

    /**
     * The dialog is destroyed in any case, but the result is set only if nothing has finished the
     * activity yet, so a later upload error or a second cancel leaves the first outcome in place.
     */
    private void finishCanceled() {
        EaseDialogUtil.destoryDialog(mLoadingDialog);
        if (!isFinishing()) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // A dialog still open when the activity is destroyed, for example mid-upload, is closed
        // with it.
        EaseDialogUtil.destoryDialog(mLoadingDialog);
        super.onDestroy();
    }
}
