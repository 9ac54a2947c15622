/*
 * Shares the book the user opened between screens and runs the upload-then-recognize sequence for
 * one page image. The list screen stores a book and its row position here before opening the
 * detail screen and reads the position back afterwards. executeStartOrcImage uploads the image
 * file, passes the returned URL to AINetController to get text, and records the outcome on the
 * OrcImageInfo itself before calling the listener.
 */
package com.apps.voicechat.client.activity.main.orcimage;

import android.text.TextUtils;

import com.apps.voicechat.client.activity.main.orcimage.into.OrcBookInfo;
import com.apps.voicechat.client.activity.main.orcimage.into.OrcImageConstants;
import com.apps.voicechat.client.activity.main.orcimage.into.OrcImageInfo;
import com.apps.voicechat.client.manager.net.AINetController;
import com.apps.voicechat.client.manager.updatefile.UpdateFileManger;

public class OrcBookManager {
    private static final String TAG = "OrcBookDBManager";
    /**
     * Created lazily on the first getInstance call and then reused for every later call.
     */
    private static OrcBookManager mInstance;

    public interface OrcImageListener{
        void onOrcImageSuccess(OrcImageInfo orcImageInfo);
        void onOrcImageError(String error);
    }

    private OrcBookInfo currentOrcBookInfo;

    /**
     * Adapter row of the stored book; it is 0 until setCurrentOrcBookInfo is first called.
     */
    private int currentOrcBookPosition;

    public static OrcBookManager getInstance() {
        if (mInstance == null) {
            synchronized (OrcBookManager.class) {
                if (mInstance == null) {
                    mInstance = new OrcBookManager();
                }
            }
        }
        return mInstance;
    }

    public void setCurrentOrcBookInfo(int currentOrcBookPosition, OrcBookInfo currentOrcBookInfo) {
        this.currentOrcBookInfo = currentOrcBookInfo;
        this.currentOrcBookPosition = currentOrcBookPosition;
    }

    public OrcBookInfo getCurrentOrcBookInfo() {
        return currentOrcBookInfo;
    }

    public int getCurrentOrcBookPosition() {
        return currentOrcBookPosition;
    }

    public void executeStartOrcImage(OrcImageInfo orcImageInfo, OrcBookManager.OrcImageListener orcImageListener){
        String filePath = orcImageInfo.getOrcImageFilePath();
        // The status is reset to the create state first, so a page retried after an error starts
        // over; every later path sets an ok or error state before the listener runs.
        orcImageInfo.setOrcImageStatus(OrcImageConstants.OrcImageStatus.ORC_IMAGE_STATUS_CREATE);
        // Start and progress callbacks are ignored; only the success or failure of the upload
        // moves the page forward.
        UpdateFileManger.getInstance().excuteUpdateFile(2, filePath, 0, new UpdateFileManger.UpdateFileListener() {
            @Override
            public void onUpdateFileStart() {
            }

            @Override
            public void onUpdateFileProgress(long cur, long max, int currentProgress, int maxProgress) {
            }

            @Override
            public void onUpdateFileSuccess(String remoteFilePath, String resultUrl) {
                // The text request receives the URL returned by the upload, not the local file
                // path.
                AINetController.getInstance().excuteGetOcrResult(resultUrl, new AINetController.AINetControllerListener() {
                    @Override
                    public void onGetAISuccess(String text) {
                        // Empty recognized text is reported through the error callback with
                        // status 8.
                        if (!TextUtils.isEmpty(text)) {
                            orcImageInfo.setOrcImageStatus(OrcImageConstants.OrcImageStatus.ORC_IMAGE_STATUS_OCR_OK);
                            if (!TextUtils.isEmpty(text)) {
                                orcImageInfo.setOrcImageContent(text);
                            }
                            // A null listener is allowed; the page object still carries the new
                            // status and text.
                            if (orcImageListener != null) {
                                orcImageListener.onOrcImageSuccess(orcImageInfo);
                            }
                        } else {
                            orcImageInfo.setOrcImageStatus(OrcImageConstants.OrcImageStatus.ORC_IMAGE_STATUS_OCR_ERROR);
                            if (orcImageListener != null) {
                                orcImageListener.onOrcImageError("未识别到文字");
                            }
                        }
                    }

                    @Override
                    public void onGetAIError(String errorMsg) {
                        orcImageInfo.setOrcImageStatus(OrcImageConstants.OrcImageStatus.ORC_IMAGE_STATUS_OCR_ERROR);
                        if (orcImageListener != null) {
                            orcImageListener.onOrcImageError(errorMsg);
                        }
                    }
                });
            }
            @Override
            public void onUpdateFileError(String remoteFilePath, String errorMsg) {
                // A failed upload ends in the same error status and callback as a failed text
                // request, so the listener can tell them apart only by the message.
                orcImageInfo.setOrcImageStatus(OrcImageConstants.OrcImageStatus.ORC_IMAGE_STATUS_OCR_ERROR);
                if (orcImageListener != null) {
                    orcImageListener.onOrcImageError(errorMsg);
                }
            }
        });
    }
}
