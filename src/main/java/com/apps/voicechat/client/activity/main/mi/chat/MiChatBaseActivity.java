/*
 * Base activity for a chat screen. It records where each touch went down so a subclass can place
 * its long-press menu at rawX/rawY. initView configures the window and shows or hides the call
 * button by chat kind, so it must run after the subclass has set its content view.
 * sendQuestionToRobotAction either answers a location question at once or asks RobotChatManager,
 * by server or locally. Every answer ends in onRobotAnswer, which stores it through
 * MiConversationDB and speaks it through SpeechManager.
 */
package com.apps.voicechat.client.activity.main.mi.chat;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.activity.main.mi.bean.MiChatInfo;
import com.apps.voicechat.client.activity.main.mi.bean.MiChatMsg;
import com.apps.voicechat.client.activity.main.mi.core.MiConversationDB;
import com.apps.voicechat.client.activity.main.mi.core.UserManager;
import com.apps.voicechat.client.app.AppAcountCache;
import com.apps.voicechat.client.base.swipe.BaseSwipeBackActivity;
import com.apps.voicechat.client.manager.SpeechManager;
import com.apps.voicechat.client.manager.chat.RobotChatManager;
import com.apps.voicechat.client.manager.speak.baiduTTS.info.TTSInfo;
import com.apps.voicechat.client.util.LogUtils;
import com.apps.voicechat.client.util.PhoneManager;
import com.apps.voicechat.client.util.ToastUtil;

/**
 * Base of the chat screen: keeps the last touch-down position (for the long-press menu), checks the
 * network, sets up the title bar and asks the robots.
 */
public class MiChatBaseActivity extends BaseSwipeBackActivity {

    private static final String TAG = "MiChatBaseActivity";

    /**
     * Same extra key as MiChatActivity.startActivity uses for the chat info.
     */
    private static final String PARAM_MI_CHAT_INFO = "PARAM_MI_CHAT_INFO";

    //记录按下时的屏幕坐标
    public float rawX = 0;
    /**
     * Both stay 0 until the first ACTION_DOWN reaches this activity. They are public and also
     * returned by the getters, so a subclass may read them either way.
     */
    public float rawY = 0;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the down position is kept, as in MainActivity.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Raw coordinates are absolute on the screen, not relative to a view, so the position
            // is the same whichever child received the touch.
            rawX = ev.getRawX();
            rawY = ev.getRawY();
        }
        // The event always continues to normal dispatch, because recording the position consumes
        // nothing; children still see down, move and up.
        return super.dispatchTouchEvent(ev);
    }

    public float getRawX() {
        return rawX;
    }

    public float getRawY() {
        return rawY;
    }

    /**
     * Window and title bar set-up, after the layout is in place. The phone button only makes sense
     * with one real person: it is hidden for robots and groups.
     */
    public void initView() {
        // The input bar stays above the soft keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // The intent may carry no chat info. Then the call button keeps the visibility it has in
        // the layout.
        MiChatInfo miChatInfo = getIntent().getParcelableExtra(PARAM_MI_CHAT_INFO);
        View callView = findViewById(R.id.textview_call);
        if (callView != null && miChatInfo != null) {
            // Example: a robot account or any group gives GONE, and a one-to-one chat with a
            // non-robot account gives VISIBLE.
            boolean isRobot = RobotChatManager.getInstance().isRobotAccount(miChatInfo.getTargetUserAccount());
            callView.setVisibility(isRobot || miChatInfo.isTargetIsGroup() ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * True when the network is up; otherwise tells the user and answers false.
     */
    public boolean isNetOK() {
        if (!PhoneManager.getInstance().checkNetworkEnable()) {
            ToastUtil.showNetError();
            return false;
        }
        return true;
    }

    /**
     * Asks the robot of this chat and puts its answer into the conversation as a message from the
     * robot. 小智 (xz) answers through the backend's Baidu chat, 小美 (xm) through the robot chat
     * (XML answer). For "my location" the located address is the answer.
     *
     * @param isXZ          the robot is 小智
     * @param question      what the user asked
     * @param locationValue the user's address when the question is about the location, else null
     * @param info          the robot chat
     */
    public void sendQuestionToRobotAction(boolean isXZ, String question, String locationValue, final MiChatInfo info) {
        // For a null chat or an empty question nothing is asked, nothing is stored and no toast is
        // shown.
        if (info == null || TextUtils.isEmpty(question)) {
            return;
        }
        LogUtils.e(TAG, "sendQuestionToRobotAction() isXZ=" + isXZ + " question=" + question + " location=" + locationValue);

        // A location answer skips the robot entirely. The reply is built, stored and spoken at
        // once on the calling thread.
        if (!TextUtils.isEmpty(locationValue)) {
            onRobotAnswer(info, "你现在的位置是：" + locationValue);
            return;
        }

        RobotChatManager.ChatManagerReqeustListener listener = new RobotChatManager.ChatManagerReqeustListener() {
            @Override
            public void onReqeustSuccess(String content) {
                // The answer arrives later. If the activity is finishing by then, the answer is
                // dropped: neither stored nor spoken.
                if (isFinishing()) {
                    return;
                }
                // An empty reply is replaced by a fixed fallback sentence, so the user still gets
                // a robot message.
                onRobotAnswer(info, TextUtils.isEmpty(content) ? "我还不知道怎么回答，换个问题吧！" : content);
            }

            @Override
            public void onReqeustError(String errorMsg) {
                // Errors give only a log line and, while the activity lives, a toast; no message
                // is added to the conversation.
                LogUtils.e(TAG, "robot error=" + errorMsg);
                if (!isFinishing()) {
                    ToastUtil.show("机器人暂时无法回答，请稍后再试");
                }
            }
        };

        if (isXZ) {
            // The server path sends my account as the asker and the robot's account as the target;
            // the local path sends only the question.
            RobotChatManager.getInstance().sendQuestionToServer(question,
                    UserManager.getInstance().getMyAccount(), info.getTargetUserAccount(), listener);
        } else {
            RobotChatManager.getInstance().sendQuestionLocal(question, listener);
        }
    }

    /**
     * The answer becomes a text message from the robot to me: stored, shown (MiChatMsgEvent) and
     * read aloud with the robot's voice.
     */
    private void onRobotAnswer(MiChatInfo info, String answer) {
        MiChatMsg miChatMsg = new MiChatMsg();
        miChatMsg.setMsgVersion(1);
        miChatMsg.setMsgDate(System.currentTimeMillis());
        // Type 1 is text. The message goes from the robot to me, so the adapter gives it item type
        // 1 + 1 = 2, the received-text row.
        miChatMsg.setMsgType(1);
        // The bytes use the platform charset. The adapter decodes them with new String(bytes),
        // which uses the same default.
        miChatMsg.setMsgContent(answer.getBytes());
        miChatMsg.setMsgFromUserAccount(info.getTargetUserAccount());
        miChatMsg.setMsgFromUserName(info.getTargetUserName());
        miChatMsg.setMsgFromUserHead(info.getTargetUserHead());
        miChatMsg.setMsgFromUserIsMale(info.isTargetUserIsMale());
        miChatMsg.setMsgToUserAccount(UserManager.getInstance().getMyAccount());
        miChatMsg.setMsgToUserName(AppAcountCache.getLoginUserName());
        miChatMsg.setMsgToUserHead(AppAcountCache.getLoginHeadUrl());
        // The answer is only stored locally; it is never sent through UserManager.
        MiConversationDB.getInstance().addMsg(miChatMsg);

        TTSInfo ttsInfo = new TTSInfo();
        // isRobot and isMale go to the speech side with the robot's sex; TTSContent is the same
        // text that was stored.
        ttsInfo.isRobot = true;
        ttsInfo.isMale = info.isTargetUserIsMale();
        ttsInfo.TTSContent = answer;
        SpeechManager.getInstance().speak(ttsInfo);
    }
}
