/*
 * Menu screen that registers this activity as the one click listener for its rows and routes taps
 * by view id, either to share a text or to open another screen through ProxyActivityManager. In
 * onCreate the layout is set, the listeners are attached, the contacts row is hidden, and the
 * manager row is shown only when AppAcountCache.hasThePermission returns true for the eight flag
 * values passed to it.
 */
package com.apps.voicechat.client.activity.main.my.more;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.activity.main.my.AboutActivity;
import com.apps.voicechat.client.activity.main.my.review.manager.AppManagerActivity;
import com.apps.voicechat.client.app.AppAcountCache;
import com.apps.voicechat.client.app.VoiceChatApplication;
import com.apps.voicechat.client.base.normal.BaseProxyActivity;
import com.apps.voicechat.client.base.normal.ProxyActivityManager;
import com.apps.voicechat.client.util.share.CMSendActionHelper;

/**
 * 更多：推荐、联系我们、关于、设置等
 */
public class MoreActivity extends BaseProxyActivity implements View.OnClickListener {

    /**
     * Kept as a field so onCreate can toggle its visibility after the permission check; it is the
     * same view that gets a click listener just above.
     */
    public View mViewManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_more);

        ((TextView)findViewById(R.id.tv_title)).setText("更多");
        findViewById(R.id.tv_back).setOnClickListener(this);

        findViewById(R.id.rl_my_collection).setOnClickListener(this);
        findViewById(R.id.rl_contacts).setOnClickListener(this);
        // Hidden right after its listener is set, so while GONE it takes no taps.
        findViewById(R.id.rl_contacts).setVisibility(View.GONE);
        findViewById(R.id.rl_music).setOnClickListener(this);
        findViewById(R.id.rl_image).setOnClickListener(this);
        findViewById(R.id.rl_my_historylist).setOnClickListener(this);

        findViewById(R.id.rl_tuijian).setOnClickListener(this);
        findViewById(R.id.rl_manager).setOnClickListener(this);
        findViewById(R.id.rl_conect_us).setOnClickListener(this);
        findViewById(R.id.rl_about).setOnClickListener(this);
        findViewById(R.id.rl_set).setOnClickListener(this);
        mViewManager = findViewById(R.id.rl_manager);

        // 拥有任一管理权限时显示管理入口
        boolean hasManagerPermission = AppAcountCache.hasThePermission(32,
                64,
                32768,
                256,
                512,
                1024,
                2048,
                2);

        // The check runs once, in onCreate, so a permission change while this screen is open is
        // not reflected until the activity is created again.
        mViewManager.setVisibility( hasManagerPermission ? View.VISIBLE:View.GONE);

    }

    @Override
    public void onClick(View v) {
        // Each case matches a view id registered in onCreate; ids without a case fall to default
        // and do nothing.
        switch (v.getId()) {
            case R.id.tv_back:
                this.finish();
                break;
            case R.id.rl_tuijian: {
                // The app name comes from resources, so the share text follows the app_name string
                // of the build.
                String appName = VoiceChatApplication.getInstance().getResources().getString(R.string.app_name);
                // The link ends with this app's package name as its pkgname value, so the shared
                // link names whichever package is running.
                String text = "推荐【" + appName + "】一款配乐朗诵交友软件。赶快来下载吧http://a.app.qq.com/o/simple.jsp?pkgname=" + VoiceChatApplication.getInstance().getPackageName();
                text += "\n—来自@" + appName;
                // The braces around this case scope appName and text to it.
                CMSendActionHelper.getInstance().sendText(text, "推荐给朋友");
            }
            break;
            case R.id.rl_conect_us:
                ProxyActivityManager.getInstance().startActivity(getActivity(), ConnectUsActivity.class);
                break;
            case R.id.rl_about:
                ProxyActivityManager.getInstance().startActivity(getActivity(), AboutActivity.class);
                break;
            case R.id.rl_manager:
                ProxyActivityManager.getInstance().startActivity(getActivity(), AppManagerActivity.class);
                break;
            case R.id.rl_set:
                ProxyActivityManager.getInstance().startActivity(getActivity(), SettingActivity.class);
                break;
            default:
                break;
        }
    }
}
