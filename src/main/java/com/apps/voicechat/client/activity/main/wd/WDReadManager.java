package com.apps.voicechat.client.activity.main.wd;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.apps.voicechat.client.activity.main.file.DiscoFileInfo;
import com.apps.voicechat.client.activity.main.file.FileCategoryHelper;
import com.apps.voicechat.client.activity.main.wd.detail.WDReadDetailActivity;
import com.apps.voicechat.client.app.VoiceChatApplication;
import com.apps.voicechat.client.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Singleton that maps MIME types to readable document types, names source apps from file paths,
 * and copies content URIs into the download folder.
 */
public class WDReadManager {

    public static final String SCHEME_CONTENT = "content";
    private static final String TAG = "ReadWDManager";


    private static WDReadManager mInstance;

    private WDReadManager() {
        // Package names are matched as substrings of a file path by getAppNameByFileFileprovider.
        mPackageToAppName.put("com.tencent.mm", "微信");
        mPackageToAppName.put("com.tencent.mobileqq", "QQ");
    }

    /**
     * Double-checked lazy init. mInstance is not volatile, so another thread is not guaranteed to
     * see a fully built instance.
     */
    public static WDReadManager getInstance() {
        if (mInstance == null) {
            synchronized (WDReadManager.class) {
                if (mInstance == null) {
                    mInstance = new WDReadManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Each type is a distinct single bit (1, 2, 4 ... 32), with 0 meaning unreadable. Callers
     * compare with ==, so only one value is ever returned.
     */
    public class DiscoCanReadFileType {
        public static final int CAN_READ_FILE_TYPE_NO = 0;
        public static final int CAN_READ_FILE_TYPE_PDF = 1;
        public static final int CAN_READ_FILE_TYPE_DOC = 1 << 1;
        public static final int CAN_READ_FILE_TYPE_DOCX = 1 << 2;
        public static final int CAN_READ_FILE_TYPE_TXT = 1 << 3;
        public static final int CAN_READ_FILE_TYPE_PPT = 1 << 4;
        public static final int CAN_READ_FILE_TYPE_PPTX = 1 << 5;
    }

    /**
     * Only exact, case-sensitive matches on six MIME strings are recognized. Null, empty or
     * anything else, including parameters such as "; charset=", yields CAN_READ_FILE_TYPE_NO.
     */
    public int getCanReadFileTypeByMimeType(String mimeType) {
        if (TextUtils.isEmpty(mimeType)) {
            return DiscoCanReadFileType.CAN_READ_FILE_TYPE_NO;
        }
        if (mimeType.equals("application/msword")) {
            return DiscoCanReadFileType.CAN_READ_FILE_TYPE_DOC;
        } else if (mimeType.equals("application/vnd.openxmlformats-officedocument.wordprocessingml.document")) {
            return DiscoCanReadFileType.CAN_READ_FILE_TYPE_DOCX;
        } else if (mimeType.equals("text/plain")) {
            return DiscoCanReadFileType.CAN_READ_FILE_TYPE_TXT;
        } else if (mimeType.equals("application/pdf")) {
            return DiscoCanReadFileType.CAN_READ_FILE_TYPE_PDF;
        } else if (mimeType.equals("application/vnd.ms-powerpoint")) {
            return DiscoCanReadFileType.CAN_READ_FILE_TYPE_PPT;
        } else if (mimeType.equals("application/vnd.openxmlformats-officedocument" +
                ".presentationml.presentation")) {
            return DiscoCanReadFileType.CAN_READ_FILE_TYPE_PPTX;
        }

        return DiscoCanReadFileType.CAN_READ_FILE_TYPE_NO;
    }

    /**
     * Bound to the main looper so listener callbacks from the copy thread run on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private Map<String, String> mPackageToAppName = new HashMap<>();

    /**
     * Returns the name of the last map entry whose package appears in the path, or null for an
     * empty path or no match. HashMap order is unspecified, so if both packages appear the result
     * is arbitrary.
     */
    public String getAppNameByFileFileprovider(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        String appName = null;
        for (Map.Entry<String, String> entry : mPackageToAppName.entrySet()) {
            if (filePath.contains(entry.getKey())) {
                appName = entry.getValue();
            }
        }
        return appName;
    }

    public void openWDByMimeType(Activity activity, String fileMimeType, DiscoFileInfo
            discoFileManager) {
        WDReadDetailActivity.startActivity(activity, WDReadManager.getInstance()
                .getCanReadFileTypeByMimeType(fileMimeType), discoFileManager);
    }

    /**
     * A file counts as downloaded only if it exists and is non-empty, so a zero-length leftover is
     * copied again.
     */
    public boolean isDownloaded(String fileName) {
        File wdPath = FileUtil.getDownWDPath(fileName);
        if (wdPath != null && wdPath.exists() && wdPath.length() > 0) {
            return true;
        }
        return false;
    }

    public DiscoFileInfo getPickFileManagerByPath(String filePath) {
        DiscoFileInfo discoFileManager = FileCategoryHelper.getInstance().queryPickFileInfoByPath(filePath);
        return discoFileManager;
    }

    public DiscoFileInfo getPickFileManagerByPath(String filePath, String fileName) {
        DiscoFileInfo discoFileManager = FileCategoryHelper.getInstance().queryPickFileInfoByPath(filePath, fileName);
        return discoFileManager;
    }

    /**
     * Copies a content URI to FileUtil.getDownWDPath(fileName) on a new thread. Callbacks go to
     * the main thread, except the null-argument and already-downloaded cases, which call back
     * synchronously on the caller's thread.
     */
    public void downFormUri(final Uri uri, final String fileName, final DownFromUriListener
            downFromUriListener) {
        // Error texts end in 1, 2 or 3 so a reported message shows which path failed.
        if (uri == null || fileName == null) {
            if (downFromUriListener != null) {
                downFromUriListener.onDownError("无法获取文件，请联系客服1");
            }
            return;
        }
        final File fileTarget = FileUtil.getDownWDPath(fileName);
        // Skips the copy when a non-empty file with this name already exists, even if it came from
        // a different URI.
        if (isDownloaded(fileName)) {
            if (downFromUriListener != null) {
                downFromUriListener.onDownSuccess(fileTarget);
            }
        } else {
            new Thread(new Runnable() {


                @Override
                public void run() {
                    try {
                        InputStream inputStream = VoiceChatApplication.getInstance().getContentResolver().openInputStream(uri);

                        // openInputStream may return null for some providers, so this is reported
                        // as an error rather than an exception.
                        if (inputStream == null) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (downFromUriListener != null) {
                                        downFromUriListener.onDownError("无法获取文件，请联系客服2");
                                    }
                                }
                            });
                            return;
                        }

                        // An exception from here on deletes any partial file at fileTarget, so
                        // the next isDownloaded call does not treat it as complete. The copy is done
                        // here, since FileUtil.copy keeps its read and write errors to itself.
                        FileOutputStream fileOutputStream = new FileOutputStream(fileTarget);
                        try {
                            byte[] buffer = new byte[8192];
                            int read;
                            while ((read = inputStream.read(buffer)) != -1) {
                                fileOutputStream.write(buffer, 0, read);
                            }
                        } finally {
                            inputStream.close();
                            fileOutputStream.close();
                        }
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (downFromUriListener != null) {
                                    downFromUriListener.onDownSuccess(fileTarget);
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        fileTarget.delete();
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (downFromUriListener != null) {
                                    downFromUriListener.onDownError("无法获取文件，请联系客服3");
                                }
                            }
                        });
                    }
                }
            }).start();
        }
    }

    public interface DownFromUriListener {
        void onDownSuccess(File fileTarget);

        void onDownError(String errorMsg);
    }


}
