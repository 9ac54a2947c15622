/*
 * Builds file locations and names for the speech-recognition UI: a fixed image file under the
 * app's internal files directory, an audio output directory, and a random audio file name. The
 * audio directory prefers a folder on shared external storage and falls back to the app-specific
 * external directory. The methods share no state.
 */
package com.baidu.aip.asrwakeup3.uiasr.setting;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.apps.voicechat.client.app.VoiceChatApplication;
import com.baidu.aip.asrwakeup3.core.util.FileUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class BaiduasrFileUtil {
    public static final String APP_ROOT_DIRECTORY = "Read_Manager";
    public static final String TAG = "BaiduasrFileUtil";

    public static File getSaveFile(Context context) {

        // The name is fixed, so every call points to the same file; nothing is created here.
        return new File(context.getFilesDir(), "youinputmesay.jpg");
    }

    public static String getAudioSavePath() {
        String audiofileAbsolutePath = Environment.getExternalStorageDirectory().toString()+"/"+APP_ROOT_DIRECTORY+"/out_files";
        if (!FileUtil.makeDir(audiofileAbsolutePath)) {
            // 外部存储目录创建失败, 改用应用专属目录
            audiofileAbsolutePath = VoiceChatApplication.getInstance().getExternalFilesDir(APP_ROOT_DIRECTORY + "/out_files").getAbsolutePath();
            // 创建文件夹
            if (!FileUtil.makeDir(audiofileAbsolutePath)) {
                // Reached only when both the shared-storage and the app-specific directories fail;
                // the message carries the path last tried.
                throw new RuntimeException("\u521b\u5efa\u4e34\u65f6\u76ee\u5f55\u5931\u8d25 :" + audiofileAbsolutePath);
            }
        }
        File mAudioOutFile = new File(audiofileAbsolutePath);
        if (!mAudioOutFile.exists()){
            //当文件夹不存在时，mkdirs会自动创建多层目录，区别于mkdir
            Log.e(TAG,"mkdirs");
            mAudioOutFile.mkdirs();
        }
        return audiofileAbsolutePath;
    }
    /**
     * 根据当前日期和随机UUID生成音频文件名
     *
     * @return 音频文件名
     */
    public static String getAudioFileNameIdByRandom() {
        String prefix = "RM_";
        SimpleDateFormat formatter = new SimpleDateFormat ("yyyy_MM_dd");
        Date curData = new Date (System.currentTimeMillis ());
        String str = formatter.format (curData);
        String uniqueId = UUID.randomUUID ().toString ();

        // The result is RM_, then the yyyy_MM_dd date, then the 36-character UUID, with no
        // separator between the date and the UUID.
        return prefix + str + uniqueId;
    }

}
