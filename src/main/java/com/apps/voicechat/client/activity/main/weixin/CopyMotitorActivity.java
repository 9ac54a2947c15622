/*
 * Reads the current clipboard text aloud and stores it in reading history, using an invisible
 * activity when the clipboard has to be read from the foreground. startActivityForRead either
 * reads at once or sets AppConstants.mNeedReadWXCopyNow and launches this activity. onCreate makes
 * the window fully transparent, and onResume posts a 3 ms delayed message. The handler then reads
 * the clipboard, clears the flag and finishes. The shared flag is what lets onCreate tell a read
 * request apart from any other launch.
 */
package com.apps.voicechat.client.activity.main.weixin;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.activity.main.main.MainActivity;
import com.apps.voicechat.client.activity.main.my.vip.OpenVipActivity;
import com.apps.voicechat.client.app.AppAcountCache;
import com.apps.voicechat.client.app.AppConstants;
import com.apps.voicechat.client.app.VoiceChatApplication;
import com.apps.voicechat.client.database.DBReadTextManager;
import com.apps.voicechat.client.manager.DiscoClipboardManager;
import com.apps.voicechat.client.manager.PersistManager;
import com.apps.voicechat.client.manager.SpeechManager;
import com.apps.voicechat.client.util.LogUtils;
import com.apps.voicechat.client.util.ToastUtil;

public class CopyMotitorActivity extends AppCompatActivity {
    private static final String TAG = "CopyMotitorActivity";
    public static final String PARAM_ACTION = "PARAM_ACTION";
    /**
     * Overrides dispatchMessage rather than handleMessage, so any message, whatever its what
     * value, triggers one read. Clearing the flag before finish means a later launch without a
     * fresh request goes to MainActivity instead.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            getCopyTextRead();
            AppConstants.mNeedReadWXCopyNow = false;
            finish();
        }
    };

    /**
     * Above API 28 the platform lets only the focused app read the clipboard, so the read is
     * deferred to this activity. The flag must be set before startActivity because onCreate checks
     * it. The new-task flag is needed because the application context, not an activity, starts it.
     */
    public static void startActivityForRead() {
        if (Build.VERSION.SDK_INT > 28) {
            AppConstants.mNeedReadWXCopyNow = true;
            Intent intent = new Intent(VoiceChatApplication.getInstance(), CopyMotitorActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(PARAM_ACTION, 1);
            VoiceChatApplication.getInstance().startActivity(intent);
        } else {
            getCopyTextRead();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setTheme(android.R.style.Theme_Translucent_NoTitleBar);//去除actionbar
        setContentView(R.layout.activity_monitor);
        LogUtils.e(TAG, "CopyMotitorActivity onCreate() ");
        Window window = getWindow();
        // Assigning rather than OR-ing replaces every existing window flag with
        // FLAG_KEEP_SCREEN_ON alone, and alpha 0 keeps the window invisible.
        int flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        WindowManager.LayoutParams params = window.getAttributes();
        params.flags = flags;
        params.alpha = 0f;
        window.setAttributes(params);
        // A tap anywhere on the layout closes the activity early, possibly before the delayed read
        // runs.
        findViewById(R.id.layout_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Without a pending request, for example when the activity is recreated after the flag was
        // cleared, the user is sent to MainActivity and this screen closes.
        if (!AppConstants.mNeedReadWXCopyNow) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                int paramAction = bundle.getInt(PARAM_ACTION);
                LogUtils.e(TAG, "paramAction=" + paramAction);
            }
        }
        // Posting from onResume rather than onCreate delays the read until after the activity has
        // resumed. Each resume posts one more read.
        mHandler.sendEmptyMessageDelayed(0, 3);
    }

    private static void getCopyTextRead() {
        // The stored daily count is only read here, not incremented. A non-VIP user with a count
        // of 11 or more is sent to OpenVipActivity and nothing is read.
        int dayReadTimes = PersistManager.getWXReadDay1Times();
        // 非会员，剪贴板朗读一天有限
        if (!AppAcountCache.isVip() && dayReadTimes > 10) {
            Intent intent = new Intent(VoiceChatApplication.getInstance(), OpenVipActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(PARAM_ACTION, 1);
            VoiceChatApplication.getInstance().startActivity(intent);
            ToastUtil.show("今日微信消息读数已经用完，请开通会员不限次使用");
            return;
        }
        // An empty or missing clipboard text ends the call silently, with nothing spoken or saved.
        String text = DiscoClipboardManager.getInstance().getNowCopyText();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        SpeechManager.getInstance().speakDefault(text);
        // Type 4 is the history type WXCopyFragment lists, so the text shows up there.
        DBReadTextManager.getInstance().saveTextToDBHistory(4, "", text);
    }
}
