/*
 * Shows a full-screen splash page and asks for agreement to the privacy terms on first run. It
 * then leaves after a one second delay, or sooner on a skip tap or back key. checkAppAgreement
 * either shows the agreement dialog or goes straight to tryGetAdGoMain, which posts a delayed
 * message to mHandler. The handler, the skip view and onKeyDown all end in startMainActivity.
 * needOpenMain, read from the launching intent, decides whether leaving opens MainActivity or
 * simply finishes back to the caller.
 */
package com.apps.voicechat.client.activity.main.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.app.AppAcountCache;
import com.apps.voicechat.client.app.AppSdksManager;
import com.apps.voicechat.client.app.ad.AdsMangers;
import com.apps.voicechat.client.manager.StatusBarUtil;
import com.apps.voicechat.client.util.EaseDialogUtil;
import com.apps.voicechat.client.util.LogUtils;
import com.apps.voicechat.client.util.PersistTool;
import com.apps.voicechat.client.util.ToastUtil;

public class SplashActivityTX extends Activity implements View.OnClickListener {

    private static final String TAG = "SplashActivityTX";
    /**
     * Intent extra key; when it is false the splash finishes back to the caller instead of opening
     * MainActivity.
     */
    private static final String PARAM_IS_NEED_OPEN_MAIN = "PARAM_IS_NEED_OPEN_MAIN";
    /**
     * Format for the skip label; the %d slot takes the whole seconds left in the countdown.
     */
    private static final String SKIP_TEXT = "点击跳过 %d";


    private ViewGroup container;
    private TextView skip_view;
    /**
     * True unless the intent sets PARAM_IS_NEED_OPEN_MAIN to false; onCreate reads it before any
     * path can reach startMainActivity.
     */
    private boolean needOpenMain = true;

    /**
     * Start time in milliseconds for the LOAD_AD_TIME_DOWN countdown; it is static, so every
     * instance of this activity shares it.
     */
    private static long mTimeDownStart;

    /**
     * Shows the splash over a running activity only when ads are on and the user is logged in, and
     * does nothing otherwise. The extra is set to false so the splash finishes back to the caller
     * rather than opening a second MainActivity.
     */
    public static void startActivity(Activity activity) {
        if (AdsMangers.isAdOn(false) && AppAcountCache.getLoginIsLogined()) {
            Intent intent = new Intent(activity, SplashActivityTX.class);
            intent.putExtra(PARAM_IS_NEED_OPEN_MAIN, false);
            activity.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash_tx);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            View decorView = window.getDecorView();
            // Lets the default handling compute the insets, then reports a top inset of zero. The
            // layout extends under the transparent status bar while the side and bottom insets are
            // kept.
            decorView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    WindowInsets defaultInsets = v.onApplyWindowInsets(insets);
                    int top = 0;
                    return defaultInsets.replaceSystemWindowInsets(
                            defaultInsets.getSystemWindowInsetLeft(),
                            top,
                            defaultInsets.getSystemWindowInsetRight(),
                            defaultInsets.getSystemWindowInsetBottom());
                }
            });
            ViewCompat.requestApplyInsets(decorView);
            window.setStatusBarColor(ContextCompat.getColor(this, android.R.color.transparent));
        }

        needOpenMain = getIntent().getBooleanExtra(PARAM_IS_NEED_OPEN_MAIN, true);
        StatusBarUtil.setTransparentForWindow(this);
        // The same listener and status bar colour are set again after
        // StatusBarUtil.setTransparentForWindow. A view holds one such listener, so this
        // registration replaces the earlier one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            View decorView = window.getDecorView();
            decorView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    WindowInsets defaultInsets = v.onApplyWindowInsets(insets);
                    int top = 0;
                    return defaultInsets.replaceSystemWindowInsets(
                            defaultInsets.getSystemWindowInsetLeft(),
                            top,
                            defaultInsets.getSystemWindowInsetRight(),
                            defaultInsets.getSystemWindowInsetBottom());
                }
            });
            ViewCompat.requestApplyInsets(decorView);
            window.setStatusBarColor(ContextCompat.getColor(this, android.R.color.transparent));
        }
        skip_view = (TextView) findViewById(R.id.skip_view);
        container = (ViewGroup) this.findViewById(R.id.splash_container);
        skip_view.setOnClickListener(this);

        // Runs after the views are bound.
        checkAppAgreement();
    }

    public void checkAppAgreement() {
        LogUtils.e(TAG, "checkAppAgreement() ");
        // The flag is stored only when the user accepts, so the dialog returns on every launch
        // until then; a stored true goes straight to the timer.
        Boolean hasAgreement = PersistTool.getBoolean("checkAppAgreement", false);
        if (!hasAgreement) {
            showAgreementDialog(this, new Runnable() {
                @Override
                public void run() {
                    tryGetAdGoMain();
                }
            });
        } else {
            tryGetAdGoMain();
        }

    }

    /**
     * The agreement dialog: declining toasts and closes the activity; accepting starts the SDKs,
     * saves the flag and then runs onAccepted.
     */
    static void showAgreementDialog(final Activity activity, final Runnable onAccepted) {
        String copyStr = "感谢您选择使用语音聊天！在使用我们的服务前，请你阅读<a href='https://privacy.example/privacy_policy.html'>《隐私保护指引》</a>和<a href='https://privacy.example/privacy_agreement.html'>《服务许可协议》</a>的全部内容，了解您的个人信息的使用情况与自和选择的权利。<br>我们将严格按照协议指引为您提供服务，并以先进的安全的技术全天候为您 的隐私保驾护航。";
        EaseDialogUtil.showAgreementDialog(activity, copyStr, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtil.show("你选择拒绝，很遗憾我们将无法为您提供服务。");
                // Declining finishes the activity without saving the flag, so the next launch asks
                // again.
                activity.finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On acceptance the SDKs are started first, then the flag is saved so later
                // launches skip the dialog, and only then does onAccepted continue to the timer.
                AppSdksManager.getInstance().initSdks();
                PersistTool.saveBoolean("checkAppAgreement", true);
                onAccepted.run();
            }
        }, false);
    }

    /**
     * Fixed one second wait, sent to mHandler as LOAD_AD_TIME_OUT, before leaving the splash screen.
     */
    private void tryGetAdGoMain() {
        mHandler.sendEmptyMessageDelayed(LOAD_AD_TIME_OUT, 1000);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.skip_view) {//如果立即跳过
            startMainActivity();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) { //返回键或Home键直接进入主页面
        // Back and Home are consumed here and leave the splash the same way as the skip tap; other
        // keys fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            startMainActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 倒计时结束跳转到主页面
     */
    private static final int LOAD_AD_TIME_OUT = 1;
    private static final int LOAD_AD_TIME_DOWN = 2;
    /**
     * Built with the no-argument constructor during field initialisation, so it posts to the
     * looper of the thread that creates the activity. dispatchMessage calls super before the
     * switch, so any handleMessage path still runs first.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case LOAD_AD_TIME_OUT:
                    startMainActivity();
                    break;
                case LOAD_AD_TIME_DOWN:
                    long endTime = System.currentTimeMillis();
                    long difTime = endTime - mTimeDownStart;
                    // Whole seconds left out of four, using integer division. After 2500 ms
                    // elapsed this gives 4 - 2 = 2, which the label shows. At 4000 ms or more it
                    // is 0 or less, and the splash leaves.
                    long timeTillFinished = 4 - difTime / 1000;
                    if (timeTillFinished > 0) {
                        // The next tick is posted only while skip_view exists, so a null view
                        // stops the countdown without leaving.
                        if (skip_view != null) {
                            skip_view.setText(String.format(SKIP_TEXT, Math.round(timeTillFinished)));
                            mHandler.sendEmptyMessageDelayed(LOAD_AD_TIME_DOWN, 1000);
                        }
                    } else {
                        startMainActivity();
                    }
                    break;
            }
        }
    };


    private void startMainActivity() {
        // When needOpenMain is false nothing new is started, and finishing alone uncovers the
        // activity that called startActivity.
        if (needOpenMain) {
            Intent intent = new Intent(SplashActivityTX.this, MainActivity.class);
            startActivity(intent);
            mHandler.removeMessages(LOAD_AD_TIME_DOWN);
        }
        // The timer is dropped too, so a skip or a key before it fires opens the main screen once.
        mHandler.removeMessages(LOAD_AD_TIME_OUT);

        // Finishing on both paths keeps the splash out of the back stack.
        SplashActivityTX.this.finish();
    }
}
