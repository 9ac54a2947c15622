/*
 * Shows the about screen with a title, a back button, a scrollable description, the installed
 * version name, and rows that open the app-store page, check for updates or play a video. Every
 * click goes through the single onClick switch on view id. The update check asks
 * DictinonaryController for dictionary entry 34 and turns the first entry's content back into
 * JSON. It parses that into an UpdateAppBean and lets UpdateDialog decide whether to appear; if it
 * does not, a toast says the app is already up to date.
 */
package com.apps.voicechat.client.activity.main.my;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.activity.main.line.play.video.PlayVideoActivity;
import com.apps.voicechat.client.app.VoiceChatApplication;
import com.apps.voicechat.client.base.normal.BaseProxyActivity;
import com.apps.voicechat.client.bean.DictionaryInfo;
import com.apps.voicechat.client.bean.UpdateAppBean;
import com.apps.voicechat.client.manager.JsonParserManager;
import com.apps.voicechat.client.manager.FastJsonHelper;
import com.apps.voicechat.client.manager.net.DictinonaryController;
import com.apps.voicechat.client.util.PhoneManager;
import com.apps.voicechat.client.util.ToastUtil;
import com.apps.voicechat.client.view.UpdateDialog;

import java.util.List;

public class AboutActivity extends BaseProxyActivity implements View.OnClickListener {
    /**
     * Set once in onCreate; for example, version name 1.2.0 displays as V1.2.0版.
     */
    private TextView mTextViewVersionName;

    @Override
    public void onClick(View v) {
        // Ids with no case fall to default and are ignored, so a new clickable row needs both a
        // listener in onCreate and a case here.
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.rl_add_star:
                startMarketToOpenApp(VoiceChatApplication.getInstance().getPackageName());
                break;
            case R.id.rl_app_update:
                refreshAppUpdate(getActivity());
                break;
            case R.id.imageView:
                PlayVideoActivity.startActivity(getActivity(), "http://media.example/VID_2.mp4");
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_about);

        ((TextView) findViewById(R.id.tv_title)).setText("关于");
        findViewById(R.id.tv_back).setOnClickListener(this);

        findViewById(R.id.rl_add_star).setOnClickListener(this);

        findViewById(R.id.rl_app_update).setOnClickListener(this);
        findViewById(R.id.imageView).setOnClickListener(this);

        TextView textView = (TextView) findViewById(R.id.app_about_action);
        // Without a scrolling movement method a TextView cuts off text taller than itself; this
        // lets the description scroll by touch.
        textView.setMovementMethod(ScrollingMovementMethod.getInstance());

        mTextViewVersionName = (TextView) findViewById(R.id.textView_app_version_name);
        mTextViewVersionName.setText("V" + PhoneManager.getInstance().getMyAppVersionName() + "版");
    }

    private void refreshAppUpdate(final Activity activity) {
        DictinonaryController.getInstance().excuteGetDictionaryInfo(34, new DictinonaryController.DictinonaryGetListener() {

            @Override
            public void onGetDictinonaryOK(int op, List<DictionaryInfo> infos, int iReqType) {
                // Only the first entry is used; a null or empty list, a null entry, or content
                // whose string form is empty ends the callback with no feedback.
                if (infos != null && infos.size() > 0) {
                    DictionaryInfo info = infos.get(0);
                    if (info != null) {
                        if (info.getDictionaryContent() != null && !TextUtils.isEmpty(info.getDictionaryContent().toString())) {
                            // The content object is serialized with FastJson so Gson can map the
                            // string onto UpdateAppBean; any parse exception is caught and only
                            // printed.
                            String jsonParserStr = FastJsonHelper.parserObjectToJson(info.getDictionaryContent());
                            try {
                                UpdateAppBean updateAppBean = JsonParserManager.parserByGson(jsonParserStr, UpdateAppBean.class);
                                // The activity may have finished while the request was running, so
                                // the dialog is built only for a live activity and a non-null
                                // bean.
                                if (activity != null && !activity.isFinishing() && updateAppBean != null) {
                                    UpdateDialog updateDialog = new UpdateDialog(activity, updateAppBean);

                                    // A false result from checkShow shows the "already latest
                                    // version" toast instead of a dialog.
                                    boolean isShowDialog = updateDialog.checkShow();
                                    if (!isShowDialog) {
                                        ToastUtil.show("已是最新版本");
                                    }

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

            @Override
            public void onGetDictinonaryError(String strMsg) {
            }

        }, 0);// 类型（ 0 没有特殊需求的项） App 升级信息（ 34  ）

    }


    private void startMarketToOpenApp(final String packageName) {
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
