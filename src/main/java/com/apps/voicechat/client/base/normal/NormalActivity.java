/*
 * Hosts a BaseProxyActivity subclass named in the launching intent. onCreate sets up the status
 * bar, reads the CLASS_PATH extra, builds the proxy through its no-argument constructor, attaches
 * itself and hands over onCreate. A missing name or a failed instantiation finishes the activity
 * at once. Later lifecycle callbacks are passed on to the proxy, and onResume also starts the
 * splash screen once when the application flag asks for it.
 */
package com.apps.voicechat.client.base.normal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.apps.voicechat.client.activity.main.main.SplashActivityTX;
import com.apps.voicechat.client.app.VoiceChatApplication;
import com.apps.voicechat.client.base.swipe.BaseSwipeBackActivity;
import com.apps.voicechat.client.manager.StatusBarUtil;
import com.apps.voicechat.client.util.LogUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class NormalActivity extends BaseSwipeBackActivity {
    private static final String TAG = "NormalActivity";
    private boolean mTouchEnable = true;
    private BaseProxyActivity activityProxy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucent(this, 11);
        StatusBarUtil.setLightMode(this);
        // The key is the literal "CLASS_PATH", which both NormalActivityManager and
        // ProxyActivityManager write, so intents from either launcher are accepted.
        String classPath = getIntent().getStringExtra(NormalActivityManager.CLASS_PATH);
        if (TextUtils.isEmpty(classPath)) {
            finish();
            return;
        }
        LogUtils.d(TAG, "classPath=" + classPath);
        activityProxy = getActivityProxy2(classPath);
        if (activityProxy == null) {
            finish();
            return;
        }
        // setActivity must come before the proxy's onCreate, because the proxy's setContentView
        // and findViewById calls go through the host reference.
        activityProxy.setActivity(this);
        activityProxy.onCreate(savedInstanceState);
    }

    public void setOnTouchFinishenable(boolean touchFinishEnable) {
        mTouchEnable = touchFinishEnable;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Needs a public no-argument constructor. Any of the three caught reflection errors is printed
     * and yields null, which makes onCreate finish the activity.
     */
    private BaseProxyActivity getActivityProxy2(String classPath) {
        BaseProxyActivity activityProxy = null;
        try {
            activityProxy = (BaseProxyActivity) Class.forName(classPath).newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return activityProxy;
    }

    /**
     * Looks instead for a public constructor taking a single NormalActivity and passes this to it;
     * every caught reflection failure likewise returns null.
     */
    private BaseProxyActivity getActivityProxy(String classPath) {
        BaseProxyActivity activityProxy = null;
        try {
            Class clazz = Class.forName(classPath);
            Constructor<?> cons = clazz.getConstructor(new Class[]{NormalActivity.class});
            activityProxy = (BaseProxyActivity) cons.newInstance(this);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return activityProxy;
    }


    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The proxy is null when onCreate finished early, so the forward is skipped in that case.
        if (activityProxy != null) {
            activityProxy.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (activityProxy != null) {
            activityProxy.onResume();
        }
        // The flag is cleared before the splash starts, so later resumes do not start it again.
        if (VoiceChatApplication.isNeedSplash) {
            VoiceChatApplication.isNeedSplash = false;
            SplashActivityTX.startActivity(this);
        }
    }

    public void onCallBack(int enumId) {
        activityProxy.onCallBack(enumId);
    }

    @Override
    public void onBackPressed(){
       // A true result from the proxy lets the default back handling run; false keeps the activity
       // open.
       if(activityProxy.onBackPressed()){
           super.onBackPressed();
       }
    }

    @Override
    public void onDestroy() {
        // The proxy is torn down before the activity's own onDestroy runs.
        if (activityProxy != null) {
            activityProxy.onDestroy();
        }
        super.onDestroy();
    }

}
