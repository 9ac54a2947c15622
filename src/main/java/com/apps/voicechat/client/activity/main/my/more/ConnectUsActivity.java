/*
 * Contact screen that turns taps on its rows into outside actions: the group verification screen,
 * a browser, an email draft, an external app reached through a custom URI, or UserDetailActivity.
 * onCreate must run first, since it sets the layout and registers this activity as click listener
 * on seven views and as long-click listener on four. Every event then goes into onClick or
 * onLongClick, which switch on the view id. A long press on the web, feedback or email row copies
 * the matching constant to the clipboard and shows a toast, while a long press on the group row
 * does the same as a tap.
 */
package com.apps.voicechat.client.activity.main.my.more;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.activity.main.my.detail.UserDetailActivity;
import com.apps.voicechat.client.base.normal.BaseProxyActivity;
import com.apps.voicechat.client.base.normal.ProxyActivityManager;
import com.apps.voicechat.client.chat.add.verification.VerificationGroupActivity;
import com.apps.voicechat.client.util.ToastUtil;
import com.apps.voicechat.client.util.share.CMSendActionHelper;

/**
 * 联系我们界面
 *
 */

public class ConnectUsActivity extends BaseProxyActivity implements View.OnClickListener, View.OnLongClickListener {

    //交流群
    private int langsonghui_chat_gourp_id = 44421802;

    /**
     * These constants are shared by onClick, which launches them, and onLongClick, which copies
     * them, so editing one changes both the target and the copied text.
     */
    private String OFFICE_WEB_URL = "https://www.voicechat.example/";
    /**
     * Used only by the long-press copy; a tap on the feedback row goes through joinQQGroup's fixed
     * URI instead, so changing this value does not change what a tap opens.
     */
    private String OFFICE_QQ = "100000000";
    private String OFFICE_EMAIL = "contact@voicechat.example";

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                this.finish();
                break;
            case R.id.rl_jiaoliu:
                // Passes the group id field as the extra argument; the long-press branch makes the
                // same call, so both gestures lead to the same screen.
                ProxyActivityManager.startActivity(getActivity(), VerificationGroupActivity.class, langsonghui_chat_gourp_id);
                break;
            case R.id.rl_web:
                startBrowser(OFFICE_WEB_URL);
                break;
            case R.id.rl_feadback:
                joinQQGroup();
                break;
            case R.id.rl_email:
                // ACTION_SENDTO with a mailto URI limits the chooser to mail apps; startActivity
                // throws if none is installed, which is caught here.
                Intent data = new Intent(Intent.ACTION_SENDTO);
                data.setData(Uri.parse("mailto:" + OFFICE_EMAIL));
                // The subject is prefilled in the draft and no body extra is set, so the draft
                // opens with an empty body.
                data.putExtra(Intent.EXTRA_SUBJECT, "关于语音聊天的建议或意见");
                try {
                    startActivity(data);
                } catch (ActivityNotFoundException e) {
                    // no mail app installed
                }
                break;
            //商务合作
            case R.id.rl_sustomer_service3:
                // Both service rows call UserDetailActivity.startActivity with an empty string;
                // only the trailing number differs, 4 here and 3 for the row below.
                UserDetailActivity.startActivity(getActivity(), "", 4);
                break;
            //体验客服1
            case R.id.rl_sustomer_service1:
                UserDetailActivity.startActivity(getActivity(), "", 3);
                break;
            default:
                break;
        }

    }

    @Override
    public boolean onLongClick(View v) {
        // Handles the four views registered for long press in onCreate; views with no case still
        // reach the return below.
        switch (v.getId()) {
            case R.id.rl_jiaoliu:
                ProxyActivityManager.startActivity(getActivity(), VerificationGroupActivity.class, langsonghui_chat_gourp_id);
                break;
            case R.id.rl_web:
                CMSendActionHelper.getInstance().sendTextToCopy(OFFICE_WEB_URL);
                ToastUtil.show("复制成功:" + OFFICE_WEB_URL);
                break;
            case R.id.rl_feadback:
                CMSendActionHelper.getInstance().sendTextToCopy(OFFICE_QQ);
                ToastUtil.show("复制成功:" + OFFICE_QQ);
                break;
            case R.id.rl_email:
                CMSendActionHelper.getInstance().sendTextToCopy(OFFICE_EMAIL);
                ToastUtil.show("复制成功:" + OFFICE_EMAIL);
                break;
        }
        // Returning true consumes the long press, so the view's click listener does not also fire
        // when the finger lifts.
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById below, or those lookups find nothing.
        setContentView(R.layout.activity_connect_us);

        ((TextView) findViewById(R.id.tv_title)).setText("联系我们");
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.rl_sustomer_service1).setOnClickListener(this);
        findViewById(R.id.rl_sustomer_service3).setOnClickListener(this);
        findViewById(R.id.rl_web).setOnClickListener(this);
        findViewById(R.id.rl_jiaoliu).setOnClickListener(this);
        findViewById(R.id.rl_feadback).setOnClickListener(this);
        findViewById(R.id.rl_email).setOnClickListener(this);

        // Only these four rows get long-press handling; the back button and both service rows
        // respond to taps only.
        findViewById(R.id.rl_web).setOnLongClickListener(this);
        findViewById(R.id.rl_jiaoliu).setOnLongClickListener(this);
        findViewById(R.id.rl_feadback).setOnLongClickListener(this);
        findViewById(R.id.rl_email).setOnLongClickListener(this);
    }

    /****************
     *
     * 发起手Q客户端申请加群流程
     *
     * @return 返回true表示呼起手Q成功，返回false表示呼起失败
     ******************/
    public boolean joinQQGroup() {
        // No action is set, so the intent resolves by its data URI alone; if nothing installed
        // handles that scheme, startActivity throws, the catch turns it into false and nothing is
        // shown to the user.
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3DYOUR_QQ_GROUP_KEY"));
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            return false;
        }
    }

    private void startBrowser(String toUrl) {
        Uri uri = Uri.parse(toUrl);
        // A device with no browser throws from startActivity, which is caught here.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            // no browser installed
        }
    }

}
