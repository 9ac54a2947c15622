/*
 * Lets the logged-in user ask to join a group. On creation the screen reads the target group id
 * from ProxyActivityManager and prefills a greeting with the user's name. On confirm it checks the
 * points balance, charges the join-group consume action and calls ChatGroupController to join. A
 * successful join opens the group's MiChatActivity and closes this screen, while too few points
 * sends the user to a rules web page instead.
 */
package com.apps.voicechat.client.chat.add.verification;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.activity.main.mi.bean.MiChatInfo;
import com.apps.voicechat.client.activity.main.mi.chat.MiChatActivity;
import com.apps.voicechat.client.activity.main.my.MyselfInfoActivity;
import com.apps.voicechat.client.activity.main.webview.WebViewActivity;
import com.apps.voicechat.client.app.AppAcountCache;
import com.apps.voicechat.client.base.normal.BaseProxyActivity;
import com.apps.voicechat.client.base.normal.ProxyActivityManager;
import com.apps.voicechat.client.bean.ChatGroupInfo;
import com.apps.voicechat.client.bean.constant.IntegralConstants;
import com.apps.voicechat.client.manager.net.ChatGroupController;
import com.apps.voicechat.client.manager.net.IntegralController;
import com.apps.voicechat.client.util.CMStringFormat;
import com.apps.voicechat.client.util.EaseDialogUtil;
import com.apps.voicechat.client.util.LogUtils;
import com.apps.voicechat.client.util.ToastUtil;

public class VerificationGroupActivity extends BaseProxyActivity implements View.OnClickListener {

    /** 群id **/
    private long openGroupID;
    private EditText mEditText;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_chat_user_verification);

        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("申请加入群");

        TextView tvTips = findViewById(R.id.tv_tips);
        tvTips.setText("发送加入群申请");

        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.tv_button_ok).setOnClickListener(this);

        // The group id arrives as the proxy intent code, and sendAddReason later passes it
        // unchanged to the join request, so this must run before any confirm click.
        openGroupID = ProxyActivityManager.getInstance().getIntentCode(getActivity());
        mEditText = findViewById(R.id.edit_text_result);
        // Prefilled with a self-introduction built from the cached login name; the caret is then
        // moved to the end so typing appends to it.
        mEditText.setText("我是"+ AppAcountCache.getLoginUserName());
        mEditText.setSelection(mEditText.getText().length());

    }




    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_button_ok:
                // One point is taken off before the test, so the join goes ahead only when the
                // balance is at least 2: a balance of 2 gives 1 and passes, while a balance of 1
                // gives 0 and falls to the top-up branch.
                int integarl = AppAcountCache.getLoginUserIntegral()-1;
                if (integarl>0){
                    // Charges the join-group consume action with no listener, so the join below
                    // starts without waiting for the charge's result.
                    IntegralController.getInstance().excuteChangeValue(IntegralConstants.IntegralActionTypes.INTEGRAL_ACTION_TYPE_CONSUME_APPLY_JOIN_GROUP.getTypeName(),null);
                    // When the profile's labels are not all set, the profile screen is opened on
                    // top, yet sendAddReason below still runs, so the join is requested either
                    // way.
                    if (!CMStringFormat.isSetAllLebels(AppAcountCache.getUserInfo())){
                        ProxyActivityManager.getInstance().startActivity(getActivity(), MyselfInfoActivity.class);
                    }

                    sendAddReason();
                }else{
                    ToastUtil.show("积分不足，请先赚够足够积分");
                    WebViewActivity.startActivity(getActivity(), "https://app.chatapp.example/integral_rule.html");
                }
                break;
            default:
                break;
        }


    }

    /**
     * Shows a cancelable progress dialog in the inherited mProgressDialog field, then asks
     * ChatGroupController to force-join the group held in openGroupID; the listener decides where
     * the user goes next.
     */
    private void sendAddReason() {
        LogUtils.e(TAG,"sendAddReason（）=");
        mProgressDialog = EaseDialogUtil.showProgressDialog(getActivity(),"加载中",true);
        ChatGroupController.getInstance().excuteForceJoinChatGroupInfo(openGroupID, new ChatGroupController.ChatGroupInfoListener() {
            @Override
            public void onUpdateChatGroupInfoSuccess(final ChatGroupInfo chatGroupInfo) {
                // A null group info on success leaves this screen open with nothing else done.
                if (chatGroupInfo!=null){

                    // The chat screen is keyed by the group's gid, name and avatar, and finishing
                    // here removes the request screen from the back stack.
                    MiChatInfo miChatInfo=new MiChatInfo(chatGroupInfo.getChatGroupGid(),chatGroupInfo.getChatGroupName(),chatGroupInfo.getChatGroupAvatar());
                    MiChatActivity.startActivity(getActivity(), miChatInfo);
                    getActivity().finish();

                }
            }

            @Override
            public void onUpdateChatGroupInfoError(String s) {
                // On failure only a toast is shown and the user stays here; another confirm click
                // repeats the points charge as well as the join request.
                ToastUtil.show("网络错误，请稍后尝试");
            }
        });

    }
}
