/*
 * Shows a centred matchmaking dialog that lists candidate users and, on confirmation, sends a
 * greeting to each one still checked. The constructor inflates the layout, sizes the window and
 * connects the list once. Each checkShow then starts a paged network fetch and shows the dialog
 * straight away, so rows appear only when the asynchronous response fills the shared
 * MatchMakerAdapter. The OK handler repeats the network and login check, requires VIP status to
 * send, and dismisses the dialog in every case. mLoadingPageNum is carried between openings and
 * moves the page forward after each successful fetch.
 */
package com.apps.voicechat.client.activity.main.find;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.apps.voicechat.client.R;
import com.apps.voicechat.client.activity.account.login.LoginActivity;
import com.apps.voicechat.client.activity.main.mi.core.MiChatManager;
import com.apps.voicechat.client.activity.main.my.vip.OpenVipActivity;
import com.apps.voicechat.client.app.AppAcountCache;
import com.apps.voicechat.client.bean.AppBean;
import com.apps.voicechat.client.bean.AppData;
import com.apps.voicechat.client.bean.AppDataDe;
import com.apps.voicechat.client.bean.UserInfo;
import com.apps.voicechat.client.manager.JsonParserManager;
import com.apps.voicechat.client.net.OKHttpManager;
import com.apps.voicechat.client.net.RequRespUtil;
import com.apps.voicechat.client.util.LogUtils;
import com.apps.voicechat.client.util.PhoneManager;
import com.apps.voicechat.client.util.ToastUtil;
import com.apps.voicechat.client.util.recycler.RecyclerViewUtil;
import com.apps.voicechat.client.view.emotionkeyboard.ScreenUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MatchmakerDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = "MatchmakerDialog";
    private Activity activity;
    private TextView mTextViewContent;
    private MatchMakerAdapter matchMakerAdapter;
    /**
     * Zero-based batch counter. Each response with retCode 0000 increments it, so the next opening
     * asks for the following five users.
     */
    private int mLoadingPageNum = 0;

    public MatchmakerDialog(Activity context) {
        super(context, R.style.UpdateDialog);
        init(context);
    }

    private void init(Activity context) {
        activity = context;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_match_maker, null);
        setContentView(view);
        setWindowSize(context);
        initView(view);
    }

    /**
     * When the activity is null or finishing, nothing is fetched or shown, which avoids showing a
     * window on a finishing activity.
     */
    public boolean checkShow() {
        if(activity!=null&&!activity.isFinishing()){
            getUserInfoList();
            // The prompt quotes the cached integral at the moment of opening. A balance of 10, for
            // example, reads as 10-3.
            mTextViewContent.setText("需要消费3个积分。需要确定"+AppAcountCache.getLoginUserIntegral()+"-3吗？");
            show();
            return true;
        }else return false;
    }

    private void initView(View view) {
        mTextViewContent=view.findViewById(R.id.dialog_content);
        view.findViewById(R.id.tv_close).setOnClickListener(this);
        view.findViewById(R.id.dialog_ok_button).setOnClickListener(this);

        RecyclerView recyclerview = view.findViewById(R.id.recycler_view);
        RecyclerViewUtil.setLayoutManagerLine(recyclerview,activity);
        matchMakerAdapter=new MatchMakerAdapter();
        recyclerview.setAdapter(matchMakerAdapter);

    }
    private boolean checkNetEnableLogined() {
        if (!PhoneManager.getInstance().checkNetworkEnable()) {
            ToastUtil.showNetError();
            return false;
        }

        if (!AppAcountCache.getLoginIsLogined()) {
            // Login is started from the host activity with request code 1, so the result is
            // delivered to that activity, not to the dialog.
            activity.startActivityForResult(new Intent(activity, LoginActivity.class), 1);
            return false;
        }

        return true;
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_close: {
                dismiss();
                // dismiss closes the window. cancel also notifies any cancel listener set on the
                // dialog.
                cancel();
                break;
            }
            case R.id.dialog_ok_button: {
                if (checkNetEnableLogined()) {
                    if(AppAcountCache.isVip()){  //是vip可以一键牵线
                        // Every fetched user starts checked, so only users the person has unticked
                        // are skipped here.
                        for (UserInfo info : matchMakerAdapter.getData()) {
                            if (!info.isUserChecked()) {
                                continue;
                            }
                            // The numeric user id is turned into a string to look up the message
                            // account. The name and avatar are passed along for display.
                            MiChatManager.getInstance().sendMsgAccountAdd(
                            MiChatManager.getInstance().getMsgAccountByUserId(info.getId() + ""),
                            info.getUserName(),info.getUserHeadImage(),
                            "你好，我通过月老牵缘功能找到了你，我们可以认识一下吗");
                            }
                    }else{
                        ToastUtil.show("一键牵缘，需要开通vip会员");
                        // Non-VIP users get a toast and are sent to the VIP purchase screen, and
                        // no greetings are sent.
                        OpenVipActivity.startActivity(activity);
                    }

                }
                // The dialog closes whatever the check and VIP results were.
                dismiss();
                cancel();
                break;
            }
        }
    }
    private void setWindowSize(Context context) {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The width is 80% of the screen. On a 1080 px wide screen that is (int)(1080 * 0.8F) =
        // 864 px, and the height wraps the content.
        lp.width = (int) (ScreenUtils.getScreenWidth(context) * 0.8F);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
    }

    private void getUserInfoList() {
        // When offline, no request is made, the previous list stays in the adapter, and the page
        // counter does not move.
        if (!PhoneManager.getInstance().checkNetworkEnable()) {
            ToastUtil.showNetError();
            return;
        }
        LogUtils.e(TAG, "getUserInfoList() mLoadingPageNum="+mLoadingPageNum);
        OKHttpManager okManager = OKHttpManager.getInstance();
        JSONObject json = okManager.buildRequstParamJson();
        try {
            json.put("id", AppAcountCache.getLoginUserId());
            // pageIndex is sent as an offset, not a page number. Counter 0 sends 0, counter 2
            // sends 10, and each request asks for 5 users.
            json.put("pageIndex",  mLoadingPageNum*5);
            json.put("pageSize", 5);
        }catch (JSONException e){
            e.printStackTrace();
        }

        // The parameter JSON is encrypted by RequRespUtil before it is wrapped as a form body for
        // the API call.
        Call<AppBean<AppData>> getUserlistCall = okManager.getAppActionsApi().
                getMatchmakerUsers(okManager.buildRequestFormBody(RequRespUtil.encryptReqJson(json).toString()));
        // If the API returns no Call, nothing is enqueued, and the dialog shows whatever the
        // adapter already holds.
        if (getUserlistCall != null) {
            getUserlistCall.enqueue(new Callback<AppBean<AppData>>() {
                @Override
                public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                    // A non-2xx HTTP response shows the network toast and leaves the list and the
                    // counter unchanged.
                    if (!response.isSuccessful()) {
                        ToastUtil.showNetError();
                        LogUtils.e(TAG, "onResponse error code=" + response.code() + response.errorBody());
                        return;
                    }
                    AppBean<AppData> appBean = response.body();
                    if (appBean == null) {
                        return;
                    }

                    // Only retCode 0000 with a data payload is treated as success. Any other code
                    // returns silently without moving the counter.
                    if ("0000".equals(appBean.retCode) && appBean.data != null) {
                        // The payload is decrypted first, then the userList field is pulled from
                        // the decrypted response text and parsed into UserInfo objects.
                        AppDataDe appData = RequRespUtil.excuteRepsAppBean(appBean.data, true);
                        String userlistStr = JsonParserManager.getContentFromJson(appData.app_service_resp_de, "userList");
                        List<UserInfo> userlist = JSON.parseArray(userlistStr, UserInfo.class);
                        if (userlist != null && userlist.size() > 0) {
                            for (UserInfo info : userlist) {
                                // Every candidate is pre-ticked, so OK messages the whole batch
                                // unless the person unticks some.
                                info.setUserChecked(true);
                            }
                            // The old rows are cleared before the new batch is handed over, so
                            // only the latest batch is shown.
                            if(matchMakerAdapter.getData()!=null){
                                matchMakerAdapter.getData().clear();
                            }
                            RecyclerViewUtil.setAdapterData(userlist,mLoadingPageNum,matchMakerAdapter);
                        }
                        // The counter advances even when the batch is empty, so the next request
                        // still moves the offset forward by five.
                        mLoadingPageNum++;
                    }
                }

                @Override
                public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
                }
            });
        }
    }
}
