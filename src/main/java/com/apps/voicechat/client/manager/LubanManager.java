/*
 * Compresses one image at a time with the Luban library into a fixed folder under the app's
 * internal files directory, and reports progress through a LubanListener. checkFilesDirOK prepares
 * that folder by creating it when absent and deleting what it holds. Calling it after a
 * compression therefore removes that compression's output, so the order of calls matters.
 * excuteCompress hands the caller's source path back in its success and error callbacks, so the
 * caller can match results to requests.
 */
package com.apps.voicechat.client.manager;

import android.text.TextUtils;
import android.util.Log;

import com.apps.voicechat.client.app.VoiceChatApplication;
import com.apps.voicechat.client.util.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class LubanManager {
    private final static String TAG="LubanManager";

    /**
     * Built when the class loads, so VoiceChatApplication.getInstance() must already return the
     * application by the time LubanManager is first used.
     */
    private final static  String FILES_TARGET_PATH = VoiceChatApplication.getInstance()
            .getFilesDir().getAbsolutePath() + "/VoiceChat/imagesCatch/";

    /**
     * Lazily created singleton. The class holds no per-instance state, so the instance only groups
     * the methods.
     */
    private static LubanManager mInstance;
    public static LubanManager getInstance() {
        if(mInstance == null){
            mInstance = new LubanManager();
        }
        return mInstance;
    }

    /**
     * Success reports the original path, the compressed path and the caller's file name unchanged.
     * Error reports the original path and the throwable's text.
     */
    public interface LubanListener{
        void onCompressImageStart();
        void onCompressImageSuccess(String sourcePath, String targetPath, String fileName);
        void onCompressImageError(String sourcePath , String errorMessage);
    }

    public void checkFilesDirOK() {
        File infoDir = new File(FILES_TARGET_PATH);
        if(!infoDir.exists()){//文件夹不存在
            Log.e(TAG,"mkdirs");
            // mkdirs also creates missing parent folders, such as VoiceChat under the files
            // directory.
            infoDir.mkdirs();
        }
        File[] dirFiles = infoDir.listFiles();
        if(null == dirFiles || dirFiles.length <= 0){
            return ;
        }
        // Every entry found in the folder is deleted, clearing output from earlier compressions.
        for(File temp : dirFiles){
            if(null == temp){
                continue;
            }
            if(temp.exists()){
                temp.delete();
            }
        }
    }

    public void excuteCompress(String sourcePath, String fileName, LubanListener listener){
        // Luban loads a list, so the single path is wrapped in one.
        List<String> paths = new ArrayList<>();
        paths.add(sourcePath);
        Luban.with(VoiceChatApplication.getInstance())
                .load(paths)                                   // 传入要压缩的图片列表
                .ignoreBy(100)                                  // 忽略不压缩图片的大小
                .setTargetDir(FILES_TARGET_PATH)                        // 设置压缩后文件存储位置
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Empty paths and GIFs are not compressed, and the extension check ignores
                        // case. For example, photo.GIF lowercases to photo.gif and is filtered
                        // out.
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })                            // 设置压缩过滤器，空路径和gif不压缩
                .setCompressListener(new OnCompressListener() { //设置回调
                    @Override
                    public void onStart() {
                        LogUtils.e(TAG,"excuteCompress() onStart  ");
                        if(null != listener){
                            listener.onCompressImageStart();
                        }
                    }
                    @Override
                    public void onSuccess(File file) {
                        LogUtils.e(TAG,"excuteCompress() onSuccess path="+file.getAbsolutePath());
                        // The listener may be null, in which case results are only logged.
                        if(null != listener && file != null){
                            listener.onCompressImageSuccess(sourcePath ,file.getAbsolutePath(), fileName);
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(TAG,"testluban() onError="+e.toString());
                        if(null != listener){
                            listener.onCompressImageError(sourcePath, e.toString());
                        }
                    }
                }).launch();    //启动压缩
    }
}
