/*
 * Drives file uploads in three stages. First it asks UploadDownController for an UpdateInfo
 * describing the target. Next it optionally prepares the file, either by image compression through
 * LubanManager or video re-encoding through VideoProcessor. Finally updateFile hands the result to
 * AliyunManager. excuteUpdateFile and excuteUpdateCatchFile do this for one file and report to an
 * UpdateFileListener. excuteUpdateFiles runs it for a list and folds the per-file outcomes into
 * one UpdateFilesListener call using the shared totalSize counter. Results from background
 * threads, namely video encoding and upload progress, are posted through mHandler before they
 * reach the listeners.
 */
package com.apps.voicechat.client.manager.updatefile;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.apps.voicechat.client.activity.main.line.publish.videocompress.LineVideoPreviewActivity;
import com.apps.voicechat.client.app.VoiceChatApplication;
import com.apps.voicechat.client.manager.LubanManager;
import com.apps.voicechat.client.manager.net.UploadDownController;
import com.apps.voicechat.client.util.FileUtil;
import com.apps.voicechat.client.util.LogUtils;
import com.apps.voicechat.client.util.ToastUtil;
import com.hw.videoprocessor.VideoProcessor;
import com.hw.videoprocessor.util.VideoProgressListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class UpdateFileManger {
    private static final String TAG = "UpdateFileManger";

    private static UpdateFileManger mInstance;
    /**
     * Number of files in the current batch still expected to finish. excuteUpdateFiles sets it,
     * and it drops for each blank path and each failure. It is compared with the number of
     * collected URLs to decide when the batch is done. It lives on the singleton, so each new
     * excuteUpdateFiles call resets it.
     */
    private int totalSize;
    public static UpdateFileManger getInstance(){
        if(mInstance == null){
            mInstance = new UpdateFileManger();
        }
        return mInstance;
    }

    /**
     * Starts every non-blank path concurrently and returns at once. Nothing is reported when the
     * list is null or empty, or when the listener is null. Both branches upload the path returned
     * by updateInfo.getUpdateFilePath(). For type 7 the info request is made with the compressed
     * cache file; for other types it uses the original path.
     */
    public void excuteUpdateFiles(Activity activity, final int updateType, final List<String> updateFilePaths, final UpdateFilesListener updateFilesListener){
        LubanManager.getInstance().checkFilesDirOK();
        if(updateFilePaths == null || updateFilePaths.size() == 0 || updateFilesListener == null){
            return;
        }
        totalSize = updateFilePaths.size();
        final List<String> updateFileUrls = new ArrayList<>();
        for(String updateFilePath : updateFilePaths){
            // Blank entries lower the expected count before any callback can fire, so ["a", "",
            // "b"] makes the batch wait for 2 results.
            if(TextUtils.isEmpty(updateFilePath)){
                totalSize --;
                continue;
            }
            if(updateType == 7){
                final String updateFileExtension = FileUtil.getImageFileExtension(updateFilePath);
                // The compressed copy gets a name from FileUtil.getFileIdName() plus the source's
                // extension, so a ".jpg" source keeps ".jpg".
                final String updateFileName =  FileUtil.getFileIdName() + updateFileExtension;
                LubanManager.getInstance().excuteCompress(updateFilePath, updateFileName, new LubanManager.LubanListener() {
                    @Override
                    public void onCompressImageStart() {

                    }

                    @Override
                    public void onCompressImageSuccess(String fileUrl, String cacheFileUrl, String fileSuffix) {
                        // In this branch the info request comes after compression and names the
                        // compressed cache file, still paired with the extension taken from the
                        // original path.
                        UploadDownController.getInstance().excuteGetUpdateInfo(updateType, cacheFileUrl, updateFileExtension, new UploadDownController.UploadDownListener() {
                            @Override
                            public void onUploadOK(UpdateInfo updateInfo) {
                                updateFile(updateInfo.getUpdateFilePath(), updateInfo, new UpdateFileListener() {
                                    @Override
                                    public void onUpdateFileStart() {

                                    }

                                    @Override
                                    public void onUpdateFileSuccess(String filePath, String fileUrl) {
                                        // URLs are appended as uploads complete, so the list
                                        // follows completion order rather than input order. The
                                        // batch succeeds as soon as the count of URLs reaches the
                                        // expected count.
                                        updateFileUrls.add(fileUrl);
                                        if(updateFileUrls.size() >= totalSize){
                                            updateFilesListener.onUpdateFilesSuccess(updateFilePaths, updateFileUrls);
                                        }
                                    }

                                    @Override
                                    public void onUpdateFileProgress(long currentSize, long totalSize, int percentSize, int videoProgress) {

                                    }

                                    @Override
                                    public void onUpdateFileError(String filePath, String error) {
                                        // Here totalSize is the manager's field, not the progress
                                        // parameter of the same name. Take 2 expected files: one
                                        // success then this failure leaves 1 expected and 1 URL,
                                        // so the batch succeeds with one URL. If every file fails,
                                        // the count reaches 0 and the last error text is reported.
                                        totalSize --;
                                        if(totalSize <= 0 && updateFileUrls.size() >= totalSize){
                                            updateFilesListener.onUpdateFilesError(updateFilePaths, error);
                                        }else if(updateFileUrls.size() >= totalSize){
                                            updateFilesListener.onUpdateFilesSuccess(updateFilePaths, updateFileUrls);
                                        }
                                    }
                                });
                            }

                            // If fetching the upload info fails, the expected count is reduced
                            // and the batch listener is notified when the batch completes.
                            @Override
                            public void onUploadError(String errorMsg) {
                                notifyBatchFileFailed(updateFilePaths, updateFileUrls, updateFilesListener, errorMsg);
                            }
                        });
                    }

                    @Override
                    public void onCompressImageError(String filePath, String error) {
                        // If compression fails, a toast is shown and the expected count is
                        // reduced, so the batch can still complete.
                        ToastUtil.show("压缩图片失败，请检查图片");
                        notifyBatchFileFailed(updateFilePaths, updateFileUrls, updateFilesListener, error);
                    }
                });
            }else{
                // Non-7 types skip compression and send the original path and its extension
                // straight to the info request.
                final String updateFileExtension = FileUtil.getImageFileExtension(updateFilePath);
                UploadDownController.getInstance().excuteGetUpdateInfo(updateType, updateFilePath, updateFileExtension, new UploadDownController.UploadDownListener() {
                    @Override
                    public void onUploadOK(UpdateInfo updateInfo) {
                        updateFile(updateInfo.getUpdateFilePath(), updateInfo, new UpdateFileListener() {
                            @Override
                            public void onUpdateFileStart() {

                            }

                            @Override
                            public void onUpdateFileSuccess(String filePath, String fileUrl) {
                                updateFileUrls.add(fileUrl);
                                if(updateFileUrls.size() >= totalSize){
                                    updateFilesListener.onUpdateFilesSuccess(updateFilePaths, updateFileUrls);
                                }
                            }

                            @Override
                            public void onUpdateFileProgress(long currentSize, long totalSize, int percentSize, int videoProgress) {

                            }

                            @Override
                            public void onUpdateFileError(String filePath, String error) {
                                // Same accounting as the type 7 branch: the failed file stops
                                // being expected, and whichever outcome is now decided, error or
                                // success, is reported.
                                totalSize --;
                                if(totalSize <= 0 && updateFileUrls.size() >= totalSize){
                                    updateFilesListener.onUpdateFilesError(updateFilePaths, error);
                                }else if(updateFileUrls.size() >= totalSize){
                                    updateFilesListener.onUpdateFilesSuccess(updateFilePaths, updateFileUrls);
                                }
                            }
                        });
                    }

                    @Override
                    public void onUploadError(String errorMsg) {
                        notifyBatchFileFailed(updateFilePaths, updateFileUrls, updateFilesListener, errorMsg);
                    }
                });
            }
        }

    }


    /**
     * Shared failure path for the info and compression stages. Take 3 expected files with 2 URLs
     * already collected: one failure drops the count to 2 and reports success with those 2 URLs.
     * When the count falls to 0, the error is reported instead.
     */
    private void notifyBatchFileFailed(List<String> updateFilePaths, List<String> updateFileUrls, UpdateFilesListener updateFilesListener, String error){
        totalSize --;
        if(totalSize <= 0){
            updateFilesListener.onUpdateFilesError(updateFilePaths, error);
        }else if(updateFileUrls.size() >= totalSize){
            updateFilesListener.onUpdateFilesSuccess(updateFilePaths, updateFileUrls);
        }
    }

    /**
     * Built with the no-argument constructor, so posted work runs on the looper of the thread that
     * first calls getInstance. The callbacks in this class post to it to leave the encoding thread
     * and the upload progress path.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
        }
    };
    /**
     * Uploads a single existing file. A blank or missing path only logs and returns, with no
     * listener call. The upload info is requested first with the original path. updateType then
     * picks the preparation: 2 compresses, 6 re-encodes, and anything else uploads the file as is.
     */
    public void excuteUpdateFile(final int updateType, final String updateFilePath, final long updateTime, final UpdateFileListener updateFileListener){
        LubanManager.getInstance().checkFilesDirOK();
        if(TextUtils.isEmpty(updateFilePath) || !new File(updateFilePath).exists()){
            LogUtils.e(TAG, "excuteUpdateFile()   file is null=");
            return;
        }
        LogUtils.e(TAG, "excuteUpdateFile(1)   updateType=" + updateType);
        final String updateFileExtension = FileUtil.getImageFileExtension(updateFilePath);
        UploadDownController.getInstance().excuteGetUpdateInfo(updateType, updateFilePath, updateFileExtension, new UploadDownController.UploadDownListener() {
            @Override
            public void onUploadOK(final UpdateInfo updateInfo) {
                LogUtils.e(TAG, "excuteUpdateFile(2) updateType=" + updateType);
                if(updateType == 2){
                    // The compressed file is named with updateInfo's base name plus the source
                    // extension.
                    final String updateFileName =  updateInfo.getUpdateFileName() + FileUtil.getImageFileExtension(updateFilePath);
                    LubanManager.getInstance().excuteCompress(updateFilePath, updateFileName, new LubanManager.LubanListener() {
                        @Override
                        public void onCompressImageStart() {

                        }

                        @Override
                        public void onCompressImageSuccess(String fileUrl, String cacheFileUrl, String fileSuffix) {
                            updateFile(cacheFileUrl, updateInfo, updateFileListener);
                        }

                        @Override
                        public void onCompressImageError(String filePath, String error) {
                            ToastUtil.show("压缩图片失败，请检查图片");
                            if(updateFileListener != null){
                                updateFileListener.onUpdateFileError(updateFilePath, error);
                            }
                        }
                    });
                }else if(updateType == 6){
                    // The re-encoded video is written to the file FileUtil.getRecordMp4File()
                    // gives. That output, not the source, is uploaded.
                    final String outputPath = FileUtil.getRecordMp4File().getAbsolutePath();
                    LogUtils.e(TAG, "1 VIDEO outputPath=" + outputPath + " updateFilePath=" + updateFilePath);

                    MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                    mediaMetadataRetriever.setDataSource(updateFilePath);
                    // The old bitrate and duration are read only for logging and are null when the
                    // metadata key is missing.
                    String oldBitrate = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
                    // 3 * 1024 * 1024 = 3,145,728 is passed as the target bitrate, whatever source
                    // bitrate was read above.
                    int newBitrate = 3 * 1024 * 1024;
                    String oldDuration = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    LogUtils.e(TAG, "1 VIDEO bitrate=" + oldBitrate + "   duration=" + oldDuration);

                    // Encoding blocks until process() returns, so it runs on its own thread. Every
                    // listener call made from that thread is posted to mHandler.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                VideoProcessor.processor(VoiceChatApplication.getInstance())
                                        .input(updateFilePath)
                                        .output(outputPath)
                                        .bitrate(newBitrate)
                                        .progressListener(new VideoProgressListener() {
                                            @Override
                                            public void onProgress(final float progress) {
                                                mHandler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // Encoding progress goes in the last argument, with
                                                        // the byte and percent fields left at 0. The float
                                                        // is truncated, so 42.9 becomes 42.
                                                        updateFileListener.onUpdateFileProgress(0, 0, 0, new Float(progress).intValue());
                                                    }
                                                });
                                            }
                                        })
                                        .process();
                                // The upload starts only after process() has returned. It is
                                // posted so that updateFile and the AliyunManager call begin on
                                // mHandler's thread.
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        updateFile(outputPath, updateInfo, updateFileListener);
                                    }
                                });

                            } catch (final Exception e) {
                                // If encoding fails, the error is printed and reported to the
                                // listener.
                                e.printStackTrace();
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        updateFileListener.onUpdateFileError(updateFilePath, e.getMessage());
                                    }
                                });
                            }
                        }
                    }).start();
                }else {
                    updateFile(updateFilePath, updateInfo, updateFileListener);
                }


            }

            @Override
            public void onUploadError(String errorMsg) {
                LogUtils.e(TAG, "onUploadError()   errorMsg=" + errorMsg);
                ToastUtil.show(errorMsg);
                // The error text is shown as a toast and also passed to the listener together with
                // the original path.
                updateFileListener.onUpdateFileError(updateFilePath, errorMsg);
            }
        });
    }

    /**
     * Picks the system locale through LineVideoPreviewActivity, using one helper from Android N
     * (API 24) on and the legacy helper before it.
     */
    private Locale getLocale() {
        Resources resources = VoiceChatApplication.getInstance().getResources();
        Configuration config = resources.getConfiguration();
        Locale sysLocale;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            sysLocale = LineVideoPreviewActivity.getSystemLocale(config);
        } else {
            sysLocale = LineVideoPreviewActivity.getSystemLocaleLegacy(config);
        }

        return sysLocale;
    }

    /**
     * Bridges one prepared file to AliyunManager. A null updateInfo or an empty path returns
     * without any listener call. The object key is updateInfo's base name plus the extension of
     * the path actually uploaded, so base "abc" with a re-encoded output ending ".mp4" gives
     * "abc.mp4".
     */
    private void updateFile(String updateFilePath, UpdateInfo updateInfo, final UpdateFileListener updateFileListener){
        if(updateInfo == null){
            return;
        }
        final String updateFileName =  updateInfo.getUpdateFileName() + FileUtil.getImageFileExtension(updateFilePath);
        if (!TextUtils.isEmpty(updateFilePath)) {

            //将文件直接上传到oss
            LogUtils.e(TAG, "excuteUpdateFile() aliyun update =" + updateInfo.getUpdateTokenUrl());
            AliyunManager.getInstance().excuteUpdateFile(updateInfo.getUpdateBucketName(), updateInfo.getUpdateEndPoint(), updateFilePath, updateFileName,
                    updateInfo.getUpdateTokenUrl(), updateInfo.getUpdateHost(), new AliyunManager.AliyunUpdateListener() {
                        @Override
                        public void onAliyunUpdateStart() {
                            if(updateFileListener != null){
                                updateFileListener.onUpdateFileStart();
                            }
                        }

                        // Success is forwarded without reposting. The listener receives the local
                        // path that was uploaded and the download URL built by AliyunManager.
                        @Override
                        public void onAliyunUpdateSuccess(String fileUrl, String downUrl) {
                            if(updateFileListener != null){
                                updateFileListener.onUpdateFileSuccess(fileUrl, downUrl);
                            }
                        }

                        @Override
                        public void onAliyunUpdateProgress(final long currentSize, final long totalSize, final int percentSize) {
                            // Progress is reposted to mHandler because AliyunManager passes it
                            // straight through from the OSS progress callback.
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if(updateFileListener != null){
                                        updateFileListener.onUpdateFileProgress(currentSize, totalSize, percentSize, 0);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onAliyunUpdateError(String fileUrl, String error) {
                            if(updateFileListener != null){
                                updateFileListener.onUpdateFileError(fileUrl, error);
                            }
                        }
                    });
        }

    }


    /**
     * Same flow as excuteUpdateFile, except that the info request always uses type 10.
     * updateFileType picks the preparation: 2 compresses, 3 re-encodes at the same 3 * 1024 * 1024
     * bitrate, and anything else uploads as is. No source metadata is read before encoding.
     */
    public void excuteUpdateCatchFile(final int updateFileType, final String updateFilePath, final UpdateFileListener updateFileListener){
        LubanManager.getInstance().checkFilesDirOK();
        if(TextUtils.isEmpty(updateFilePath) || !new File(updateFilePath).exists()){
            LogUtils.e(TAG, "excuteUpdateFile()   file is null=");
            return;
        }

        final String updateFileExtension = FileUtil.getImageFileExtension(updateFilePath);
        // Type 10 is fixed here whatever updateFileType is. updateFileType only steers the
        // preparation below.
        UploadDownController.getInstance().excuteGetUpdateInfo(10, updateFilePath, updateFileExtension, new UploadDownController.UploadDownListener() {
            @Override
            public void onUploadOK(final UpdateInfo updateInfo) {
                if(updateFileType == 2){
                    final String updateFileName =  updateInfo.getUpdateFileName() + FileUtil.getImageFileExtension(updateFilePath);
                    LubanManager.getInstance().excuteCompress(updateFilePath, updateFileName, new LubanManager.LubanListener() {
                        @Override
                        public void onCompressImageStart() {

                        }

                        @Override
                        public void onCompressImageSuccess(String fileUrl, String cacheFileUrl, String fileSuffix) {
                            updateFile(cacheFileUrl, updateInfo, updateFileListener);
                        }

                        @Override
                        public void onCompressImageError(String filePath, String error) {
                            ToastUtil.show("压缩图片失败，请检查图片");
                            if(updateFileListener != null){
                                updateFileListener.onUpdateFileError(updateFilePath, error);
                            }
                        }
                    });
                }else if(updateFileType == 3){
                    final String outputPath = FileUtil.getRecordMp4File().getAbsolutePath();
                    LogUtils.e(TAG, "1 VIDEO outputPath=" + outputPath + " updateFilePath=" + updateFilePath);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                VideoProcessor.processor(VoiceChatApplication.getInstance())
                                        .input(updateFilePath)
                                        .output(outputPath)
                                        .bitrate(3 * 1024 * 1024)
                                        .progressListener(new VideoProgressListener() {
                                            @Override
                                            public void onProgress(final float progress) {
                                                mHandler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        updateFileListener.onUpdateFileProgress(0, 0, 0, new Float(progress).intValue());
                                                    }
                                                });
                                            }
                                        })
                                        .process();
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        updateFile(outputPath, updateInfo, updateFileListener);
                                    }
                                });
                            } catch (final Exception e) {
                                e.printStackTrace();
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        updateFileListener.onUpdateFileError(updateFilePath, e.getMessage());
                                    }
                                });
                            }
                        }
                    }).start();
                }else {
                    updateFile(updateFilePath, updateInfo, updateFileListener);
                }
            }

            @Override
            public void onUploadError(String errorMsg) {
                LogUtils.e(TAG, "onUploadError()   errorMsg=" + errorMsg);
                ToastUtil.show(errorMsg);
                updateFileListener.onUpdateFileError(updateFilePath, errorMsg);
            }
        });
    }

    /**
     * Batch result. On success the first list holds the input paths and the second the collected
     * download URLs, which can be shorter when some files failed. On error the input paths and the
     * last error text are given.
     */
    public interface UpdateFilesListener {
        void onUpdateFilesStart();
        void onUpdateFilesSuccess(List<String> updateFileUrls, List<String> downloadFileUrls);
        void onUpdateFilesProgress(long currentSize, long totalSize, int percentSize);
        void onUpdateFilesError(List<String> updateFilePaths, String error);
    }


    /**
     * Per-file result. Success and error receive a local path. Progress carries either upload
     * bytes and percent with the last field at 0, or the video encoding percent in the last field
     * with the others at 0.
     */
    public interface UpdateFileListener {
        void onUpdateFileStart();
        void onUpdateFileSuccess(String fileUrl, String downUrl);
        void onUpdateFileProgress(long currentSize, long totalSize, int percentSize, int videoCompressProgress);
        void onUpdateFileError(String fileUrl, String error);
    }

}
