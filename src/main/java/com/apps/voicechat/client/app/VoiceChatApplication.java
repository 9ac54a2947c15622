/*
 * An Application subclass that, when created, stores itself in a static field and installs a crash
 * handler that appends stack traces to a file on external storage and then ends the process. The
 * database library and other SDKs start only once a stored agreement flag is true. It lazily
 * builds one shared HTTP proxy cache server and sets a static splash flag when memory is trimmed.
 * It also counts started activities to log moves between foreground and background. getInstance,
 * getProxy and anything that reads the static instance depend on onCreate having run first.
 */
package com.apps.voicechat.client.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.activeandroid.ActiveAndroid;
import com.apps.voicechat.client.util.LogUtils;
import com.apps.voicechat.client.util.PersistTool;
import com.danikula.videocache.HttpProxyCacheServer;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class VoiceChatApplication extends Application  implements Application.ActivityLifecycleCallbacks {
    private static final String JCHAT_CONFIGS = "JChat_configs";
    private static final String TAG = "VoiceChatApplication";
    /**
     * Assigned in onCreate and null until then, so the static accessors below must not run
     * earlier.
     */
    private static VoiceChatApplication mLangduApplication;

    /**
     * Stays null until the first getProxy call, then that instance is reused.
     */
    private HttpProxyCacheServer proxy;

    /**
     * Held only in memory, so the value is gone when the process ends.
     */
    private String mMyProvince;
    /**
     * 设置省份地址
     * @param province
     */
    public void setMyProvince(String province){
        this.mMyProvince = province;
    }

    /**
     * 拿去到省份地址
     * @return
     */
    public String getMyProvince(){
        return mMyProvince;
    }

    public static VoiceChatApplication getInstance() {
        return mLangduApplication;
    }

    /**
     * Creates the proxy on the first call and returns the same one afterwards. It throws
     * NullPointerException if called before onCreate has assigned the static instance.
     */
    public static HttpProxyCacheServer getProxy() {
        VoiceChatApplication app = (VoiceChatApplication) mLangduApplication.getApplicationContext();
        return app.proxy == null ? (app.proxy = app.newProxy()) : app.proxy;
    }

    private HttpProxyCacheServer newProxy() {
        return new HttpProxyCacheServer.Builder(this)
                .maxCacheSize(1024 * 1024 * 1024)       // 1 Gb 缓存
                .build();
    }

    /**
     * 获取进程号对应的进程名
     *
     * @param pid 进程号
     */
    public static String getProcessName(Context context, int pid) {
        // Returns null when the system gives no process list or no running process has the given
        // pid. Otherwise it returns the name of the first process whose pid matches.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }


   /**
    * Only onTrimMemory sets this to true, and nothing in this class sets it back to false.
    */
   public static boolean isNeedSplash = false;
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // The UI-hidden level and the complete level set the same flag. Every other level is only
        // logged.
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            isNeedSplash = true;
        } else if (level == ComponentCallbacks2.TRIM_MEMORY_COMPLETE) {
           isNeedSplash = true;
        }

        LogUtils.e(TAG, "onTrimMemory() level=" + level);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Comes first so that getInstance and getProxy already work for anything the rest of
        // start-up calls.
        mLangduApplication = this;
        registerActivityLifecycleCallbacks(this);

        // Replaces the default handler for every thread in the process, including the main thread.
        CMUncaughtExceptionHandler crashHandler = new CMUncaughtExceptionHandler("VoiceChat", "VoiceChat", true, true);
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        // The default is false, so on a fresh install neither the database nor the SDKs start
        // here. They are set up in this method only after the flag has been saved as true.
        boolean isProtocol = PersistTool.getBoolean("checkAppAgreement", false);
        if (isProtocol) {
            ActiveAndroid.initialize(this);
            AppSdksManager.getInstance().initSdks();
        }
    }

    @SuppressLint("PrivateApi")
    private void closeAndroidPDialog() {
        // Both blocks reach hidden framework classes by reflection, and the second sets
        // ActivityThread's mHiddenApiWarningShown field to true. Each block catches its own
        // exception, so a failure in the first does not stop the second from running.
        try {
            Class aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class CMUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
        private boolean mIsUpload;
        private boolean mIsSave;
        private String mAppTAG;
        private String mAppName;

        public CMUncaughtExceptionHandler(String appTAG, String appName, boolean isSave, boolean isUpload) {
            this.mAppTAG = appTAG;
            this.mAppName = appName;
            this.mIsSave = isSave;
            this.mIsUpload = isUpload;
        }

        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            // Logs the throwable, then writes its stack trace into a string buffer so it can be
            // copied to a file named after the crash time.
            try {
                StringWriter mStringWriter = new StringWriter();
                PrintWriter mPrintWriter = new PrintWriter(mStringWriter);
                Log.e(mAppTAG, mAppName + " 程序崩溃了!!!程序崩溃了!!!程序崩溃了!!!", ex);
                Log.e(mAppTAG, mAppName + " 程序崩溃了!!!程序崩溃了!!!程序崩溃了!!!", ex);
                ex.printStackTrace(mPrintWriter);
                DateFormat format = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
                String date = format.format(new Date(System.currentTimeMillis()));
                File filePath = null;
                // Resolves to <external storage>/VoiceChat/VoiceChat_Log for the names passed in
                // onCreate. It is created on first use.
                filePath = new File(Environment.getExternalStorageDirectory().getPath() + "/" + mAppName + "/" + mAppName + "_Log");
                if (!filePath.exists()) {
                    Log.e(mAppTAG, "mkdirs");
                    boolean mkdirs = filePath.mkdirs();
                }
                File checkdoc = new File(filePath.getAbsolutePath(), date + "_bug" + ".txt");
                // Opens in append mode, so two crashes within the same second go into one file,
                // each under its own date header.
                FileWriter fileWritter = new FileWriter(checkdoc, true);
                fileWritter.write("\r\n" + date + "\r\n");
                // Converts newlines to CRLF so the stack trace matches the header's line endings.
                fileWritter.write(mStringWriter.toString().replace("\n", "\r\n"));
                fileWritter.flush();
                fileWritter.close();

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs whether or not the file write succeeded, so every uncaught exception ends
                // the process here.
                System.exit(0);
            }
        }
    }


    /**
     * Activity 数量计数值
     */
    private int activityNumber = 0;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The post-increment compares the old value. Only the first start (0 to 1) logs the move
        // to the foreground, and later starts just count up.
        if (activityNumber++ == 0) {
            Log.e(TAG, "app回到前台");
            Log.e(TAG, "activityNumber = " + activityNumber);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The pre-decrement compares the new value. When the last started activity stops (1 to 0),
        // the app is logged as gone to the background.
        if (--activityNumber == 0) {
            Log.e(TAG, "app回到后台");
            Log.e(TAG, "activityNumber = " + activityNumber);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
