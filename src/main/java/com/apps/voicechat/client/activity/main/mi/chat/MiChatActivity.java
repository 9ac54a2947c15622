/*
 * Runs a one-to-one chat screen for the MiChatInfo that startActivity passes in as a Parcelable
 * extra. Robot accounts get their own send path and a daily limit. onCreate binds the views,
 * registers with EventBus, sets up the reversed list and the keyboard listeners, then fills the
 * adapter from MiConversationDB or asks MiChatManager for history. Incoming messages, history
 * lists, file sends and fan cards arrive as EventBus events handled on the main thread; file
 * messages are stored first, then uploaded, and each status change is written back and redrawn.
 * Because the layout is reversed, adapter position 0 is the newest message at the bottom row, so
 * new items go to index 0 and scrolling to the bottom means scrolling to 0.
 */
package com.apps.voicechat.client.activity.main.mi.chat;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.apps.voicechat.client.R;
import com.apps.voicechat.client.activity.images.ImageViewPagerActivity;
import com.apps.voicechat.client.activity.location.LocationPoi;
import com.apps.voicechat.client.activity.main.line.play.video.PlayVideoGsyActivity;
import com.apps.voicechat.client.activity.main.mi.bean.MiChatInfo;
import com.apps.voicechat.client.activity.main.mi.bean.MiChatMsg;
import com.apps.voicechat.client.activity.main.mi.core.MiChatManager;
import com.apps.voicechat.client.activity.main.mi.core.MiChatVoicePlayer;
import com.apps.voicechat.client.activity.main.mi.core.MiConversationDB;
import com.apps.voicechat.client.activity.main.mi.core.UserManager;
import com.apps.voicechat.client.activity.main.mi.event.MiChatFansUserEvent;
import com.apps.voicechat.client.activity.main.mi.event.MiChatMsgEvent;
import com.apps.voicechat.client.activity.main.mi.event.MiChatMsgListEvent;
import com.apps.voicechat.client.activity.main.mi.event.MiVoiceContentEvent;
import com.apps.voicechat.client.activity.main.my.detail.UserDetailActivity;
import com.apps.voicechat.client.activity.main.my.followfans.FollowFansActivity;
import com.apps.voicechat.client.activity.main.my.vip.OpenVipActivity;
import com.apps.voicechat.client.activity.publish.NewCameraTextToReadActivity;
import com.apps.voicechat.client.app.AppAcountCache;
import com.apps.voicechat.client.bean.ProductUserInfo;
import com.apps.voicechat.client.bean.UserInfo;
import com.apps.voicechat.client.chat.chat.ImageEvent;
import com.apps.voicechat.client.chat.chat.SimpleAppsGridView;
import com.apps.voicechat.client.chat.chat.toshare.ProductToShareActivity;
import com.apps.voicechat.client.manager.FastJsonHelper;
import com.apps.voicechat.client.manager.JsonParserManager;
import com.apps.voicechat.client.manager.PersistManager;
import com.apps.voicechat.client.manager.PictureSelectorManager;
import com.apps.voicechat.client.manager.ProductManager;
import com.apps.voicechat.client.manager.SpeechManager;
import com.apps.voicechat.client.manager.chat.RobotChatManager;
import com.apps.voicechat.client.manager.net.UserNetController;
import com.apps.voicechat.client.manager.permission.PermissionExplainInfo;
import com.apps.voicechat.client.manager.permission.PermissionManager;
import com.apps.voicechat.client.manager.play.AudioInfo;
import com.apps.voicechat.client.manager.speak.baiduTTS.info.TTSInfo;
import com.apps.voicechat.client.manager.updatefile.UpdateFileManger;
import com.apps.voicechat.client.util.CMStringFormat;
import com.apps.voicechat.client.util.EaseDialogUtil;
import com.apps.voicechat.client.util.LogUtils;
import com.apps.voicechat.client.util.PersistTool;
import com.apps.voicechat.client.util.PhoneManager;
import com.apps.voicechat.client.util.ToastUtil;
import com.apps.voicechat.client.util.map.BaiduMapLocationInfo;
import com.apps.voicechat.client.util.map.BaidumapLocation;
import com.apps.voicechat.client.util.map.MapLocationHelper;
import com.apps.voicechat.client.util.share.CMSendActionHelper;
import com.apps.voicechat.client.view.editpop.HomePopData;
import com.apps.voicechat.client.view.editpop.HomePopWindow;
import com.apps.voicechat.client.view.emotionkeyboard.GlobalOnItemClickManagerUtils;
import com.apps.voicechat.client.view.jiguang.keyboard.XhsEmoticonsKeyBoard;
import com.apps.voicechat.client.view.jiguang.keyboard.widget.FuncLayout;
import com.baidu.location.Poi;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 聊天页面
 */
public class MiChatActivity extends MiChatBaseActivity implements HomePopWindow.HomePopWindowListener {

    /**
     * TAG is also the key passed to PersistManager.getNormalDay1Times for the robot's daily count,
     * so changing this string changes which counter is read.
     */
    private static final String TAG = "MiChatActivity";

    /**
     * Intent extra key shared by startActivity, which writes it, and onCreate, which reads it;
     * both must use the same value.
     */
    private static final String PARAM_MI_CHAT_INFO = "PARAM_MI_CHAT_INFO";

    /**
     * These three view fields are public because MiChatActivity$$ViewBinder assigns them in bind
     * and clears them in unbind.
     */
    public RecyclerView mRecyclerView;

    public XhsEmoticonsKeyBoard ekBar;

    public TextView mTVTitle;

    // 聊天消息主要显示控件
    private MiChatQuickAdapter mChatAdapter;

    /**
     * Read once in onCreate and non-null after a successful onCreate; every send path, the
     * incoming-message filter and the blacklist action read it.
     */
    private MiChatInfo mMiChatInfo;

    /**
     * Adapter position of the voice item whose animation was last started. It is used to stop that
     * animation and to tell whether a tap is on the same item. It starts at 0 until a voice item
     * plays.
     */
    private int mPosition;

    // 对方(选择)的登陆账户
    private String mTargetAccount;

    /**
     * Set once in onCreate; it picks the robot send path, turns off auto speech for incoming
     * messages and blocks blacklisting.
     */
    private boolean mIsChatWithRobot;

    // 返回
    public void onImage1Click(View v) {
        finish();
    }

    // 打电话
    public void onCallClick(View v) {
        // Posts flag 10, which this activity's own onEventMainThread receives to run the VIP-gated
        // phone lookup and dial.
        EventBus.getDefault().post(new ImageEvent(10));
    }

    /**
     * Wraps the chat info into the intent under PARAM_MI_CHAT_INFO; the calling activity serves
     * only as the context and launcher.
     */
    public static void startActivity(Activity activity, MiChatInfo miChatInfo) {
        Intent intent = new Intent(activity, MiChatActivity.class);
        intent.putExtra(PARAM_MI_CHAT_INFO, miChatInfo);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        // Fills mRecyclerView, ekBar and mTVTitle through MiChatActivity$$ViewBinder; everything
        // below in onCreate relies on them being set.
        ButterKnife.bind(this);

        // EventBus throws when the same subscriber registers twice, so registration is guarded;
        // onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        findViewById(R.id.jmui_right_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int[] location = new int[2];
                v.getLocationOnScreen(location); //获取在当前窗口内的绝对坐标

                // Menu id 19 is anchored to the title-bar button at its on-screen coordinates.
                // This activity is the listener, so the choice comes back through onEditItemClick.
                HomePopWindow.getInstance().showPopWindow(19,
                        v,
                        location[0],
                        location[1],
                        MiChatActivity.this);
            }
        });

        // Nothing else can work without a chat info, so the screen shows a toast and closes. The
        // return stops the rest of onCreate from dereferencing the null.
        mMiChatInfo = getIntent().getParcelableExtra(PARAM_MI_CHAT_INFO);
        if (mMiChatInfo == null) {
            ToastUtil.show("出错，请刷新后，再尝试");
            finish();
            return;
        }

        // The target account keys local history, the voice button, the incoming-message filter,
        // message deletion and the open-conversation marker.
        mTargetAccount = mMiChatInfo.getTargetUserAccount();
        mIsChatWithRobot = RobotChatManager.getInstance().isRobotAccount(mTargetAccount);;

        // 初始化标题
        mTVTitle.setText(mMiChatInfo.isTargetIsGroup() ?
                mMiChatInfo.getTargetGroupName() :
                mMiChatInfo.getTargetUserName());

        // With stackFromEnd and reverseLayout, adapter position 0 sits at the bottom of the
        // screen. That is why lists are reversed before display, new messages are added at index 0
        // and scrollToBottom scrolls to 0.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setStackFromEnd(true);
        layoutManager.setReverseLayout(true);
        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Starting a drag on the list calls ekBar.reset(), so the keyboard panel closes
                // while the user scrolls.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    ekBar.reset();
                }
            }
        });

        initView();

        // 设置语音和文本切换监听
        ekBar.getVoiceOrText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching to voice input also gives the voice button the target account to
                // record for, with this activity as its context.
                if (v.getId() == R.id.btn_voice_or_text) {
                    ekBar.setVideoText();
                    ekBar.getBtnVoice().initConv(mTargetAccount, MiChatActivity.this);
                }
            }
        });

        // 功能面板弹出时滚动到最新消息
        ekBar.addOnFuncKeyBoardListener(new FuncLayout.OnFuncKeyBoardListener() {
            @Override
            public void OnFuncPop(int height) {
                // Scrolls to position 0 whenever the function panel opens, so the newest message
                // stays in view.
                scrollToBottom();
            }

            @Override
            public void OnFuncClose() {
            }
        });

        // sendType picks the function-panel set: 1 for a robot and 3 for a one-to-one chat. A
        // group target gets 2, a toast, and a finish request.
        int sendType;
        if (!mIsChatWithRobot) {
            if (mMiChatInfo.isTargetIsGroup()) {
                sendType = 2;
                ToastUtil.show("本软件，不再支持群聊");
                finish();
            } else {
                sendType = 3;
            }
        } else {
            sendType = 1;
        }

        // 添加功能面板
        SimpleAppsGridView gridView = new SimpleAppsGridView(this, sendType);
        ekBar.addFuncView(gridView);

        // Any size change of the input box moves the list back to the newest message.
        ekBar.getEtChat().setOnSizeChangedListener((w, h, oldw, oldh) -> scrollToBottom());

        // 发送
        ekBar.getBtnSend().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list is scrolled before validation, so even an empty send jumps to the
                // newest message.
                String contentText = ekBar.getEtChat().getText().toString();
                scrollToBottom();
                if (CMStringFormat.isEmpty(contentText)) {
                    ToastUtil.show("请输入内容");
                    return;
                }

                // The input is cleared only when sendNormalText reports a usable network; offline,
                // the typed text stays so the user can retry.
                if (sendNormalText(contentText)) {
                    ekBar.getEtChat().setText("");
                }
            }
        });

        mChatAdapter = new MiChatQuickAdapter(this);
        mRecyclerView.setAdapter(mChatAdapter);
        // The adapter is bound to the RecyclerView so that getViewByPosition can later find child
        // views, such as voice icons, by position.
        mChatAdapter.setEnableLoadMore(true);
        mChatAdapter.bindToRecyclerView(mRecyclerView);

        // 聊天头像点击及语音按钮点击
        mChatAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // getItem yields null for a position with no data, and the click is then ignored.
                MiChatMsg miChatMsg = mChatAdapter.getItem(position);
                if (miChatMsg == null) {
                    return;
                }

                switch (view.getId()) {
                    case R.id.jmui_msg_content:
                        // Types 1 and 2 are read aloud. The tapped view's displayed text is
                        // spoken, not the message object, with the voice chosen by the sender's
                        // gender flag; empty text is skipped.
                        if (miChatMsg.getMsgType() == 1 ||
                                miChatMsg.getMsgType() == 2) {

                            TextView mTextView = (TextView) view;
                            String TTSContent = mTextView.getText().toString();

                            // 播放点击的文字信息语音
                            TTSInfo mTTSInfo = new TTSInfo();
                            mTTSInfo.isRobot = false;
                            mTTSInfo.isMale = miChatMsg.isMsgFromUserIsMale();
                            if (!TextUtils.isEmpty(TTSContent)) {
                                mTTSInfo.TTSContent = TTSContent;
                                SpeechManager.getInstance().speak(mTTSInfo);
                            }
                        } else if (miChatMsg.getMsgType() == 7 ||
                                miChatMsg.getMsgType() == 8) {

                            // Types 7 and 8 play audio. If something is already playing, the last
                            // item's animation stops on frame 2 and the player stops. Example:
                            // item 4 is playing; tapping 4 stops it and returns, while tapping 6
                            // stops 4, starts 6 and sets mPosition to 6.
                            if (MiChatVoicePlayer.getInstance().isPlaying() && mPosition >= 0) {
                                ImageView lastVoiceIv = (ImageView) mChatAdapter.getViewByPosition(mPosition, R.id.jmui_voice_iv);
                                if (lastVoiceIv != null && lastVoiceIv.getDrawable() != null) {
                                    Drawable mDrawable = lastVoiceIv.getDrawable();
                                    if (mDrawable != null && mDrawable instanceof AnimationDrawable) {
                                        AnimationDrawable mAnimationDrawable = (AnimationDrawable) mDrawable;
                                        mAnimationDrawable.stop();
                                        mAnimationDrawable.selectDrawable(2);

                                    }
                                }

                                // 停止不需要的语音
                                MiChatVoicePlayer.getInstance().stop();
                                if (mPosition == position) {
                                    return;
                                }
                            }

                            AudioInfo audioInfo = new AudioInfo();
                            // A remote URL wins over a local path. After a successful upload,
                            // onMiVoiceContentEvent sets the URL and clears the path, so sent
                            // files play from the server copy.
                            if (!TextUtils.isEmpty(miChatMsg.getMiFileInfo().getMsgFileUrl())) {
                                audioInfo.setDownloadUrl(miChatMsg.getMiFileInfo().getMsgFileUrl());
                            } else {
                                audioInfo.setFilePath(miChatMsg.getMiFileInfo().getMsgFilePath());
                            }

                            MiChatVoicePlayer.getInstance().start(audioInfo, new MiChatVoicePlayer.MiChatVoicePlayListener() {
                                @Override
                                public void onPlayFinish() {
                                    // Reads mPosition when playback ends, not the position
                                    // captured at start, so it resets whichever item was marked
                                    // last.
                                    ImageView lastVoiceIv = (ImageView) mChatAdapter.getViewByPosition(mPosition, R.id.jmui_voice_iv);
                                    if (lastVoiceIv != null && lastVoiceIv.getDrawable() != null) {
                                        Drawable mDrawable = lastVoiceIv.getDrawable();
                                        if (mDrawable != null && mDrawable instanceof AnimationDrawable) {
                                            AnimationDrawable mAnimationDrawable = (AnimationDrawable) mDrawable;
                                            mAnimationDrawable.stop();
                                            mAnimationDrawable.selectDrawable(2);

                                        }
                                    }
                                }
                            });

                            // Swaps in the send or receive animation for this row before starting
                            // it; the cast expects that resource to be an AnimationDrawable.
                            ImageView iv = (ImageView) adapter.getViewByPosition(position, R.id.jmui_voice_iv);
                            iv.setImageResource(miChatMsg.isSend() ?
                                    R.drawable.jmui_voice_send : R.drawable.jmui_voice_receive);
                            AnimationDrawable animationDrawable = (AnimationDrawable) iv.getDrawable();
                            animationDrawable.start();
                            // Remembered so the next tap and onPlayFinish can find this row's
                            // icon.
                            mPosition = position;
                        }
                        break;

                    // 图片，视频
                    case R.id.jmui_picture_iv:
                        // The picture view opens an image pager for types 3 and 4 and a video
                        // player for types 5 and 8, both with the message's target URL; other
                        // types do nothing.
                        if (miChatMsg.getMsgType() == 3 ||
                                miChatMsg.getMsgType() == 4) {
                            ImageViewPagerActivity.startActivity(MiChatActivity.this, miChatMsg.getTargetUrl());
                        } else if (miChatMsg.getMsgType() == 5 ||
                                miChatMsg.getMsgType() == 8) {
                            PlayVideoGsyActivity.startActivity(MiChatActivity.this, miChatMsg.getTargetUrl());
                        }
                        break;
                    case R.id.jmui_avatar_iv:
                        // Any sender account containing "chat_robot_account" has no profile page,
                        // so a toast is shown instead.
                        if (miChatMsg.getMsgFromUserAccount().contains("chat_robot_account")) {
                            ToastUtil.show("智能机器人，无用户详情");
                        }else {
                            // MiChatManager maps the sender's message account to the user id that
                            // the detail screen needs.
                            UserDetailActivity.startActivity(MiChatActivity.this, miChatMsg.getMsgFromUserName(),
                                    MiChatManager.getInstance().getUserIdByMsgAccount(miChatMsg.getMsgFromUserAccount()));
                        }
                        break;

                    case R.id.layout_product:

                        // R.layout.chat_layout_from_product_layout  R.layout.chat_layout_to_product_layout
                        ProductUserInfo productInfo = JsonParserManager.parserByGson(miChatMsg.getMsgTargetInfo(), ProductUserInfo.class);
                        ProductManager.getInstance().startActivity(MiChatActivity.this, productInfo);
                        break;

                    case R.id.ll_businessCard:
                        // The card's JSON supplies the user name and id for the detail screen.
                        UserInfo userInfo = FastJsonHelper.parserJsonToObject(miChatMsg.getMsgTargetInfo(), UserInfo.class);
                        UserDetailActivity.startActivity(MiChatActivity.this, userInfo.getUserName(), userInfo.getId());
                        break;

                    default:
                        break;
                }

            }
        });

        // 消息长按弹出操作菜单
        mChatAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                MiChatMsg miChatMsg = mChatAdapter.getItem(position);
                if (miChatMsg == null) {
                    // Every branch returns true, including a missing item, so the long press is
                    // always treated as handled.
                    return true;
                }
                switch (view.getId()) {
                    case R.id.jmui_msg_content:

                        // The long-pressed list position is stored in the HomePopWindow singleton;
                        // onEditItemClick reads it back from there instead of using its own
                        // position argument.
                        HomePopWindow.getInstance().setListViewPostion(position);

                        int[] location = new int[2];
                        view.getLocationOnScreen(location); //获取在当前窗口内的绝对坐标

                        // Menu id 18 is placed at rawX and rawY, converted to ints; the chosen
                        // action comes back through onEditItemClick.
                        HomePopWindow.getInstance().showPopWindow(18,
                                view,
                                new Float(rawX).intValue(),
                                new Float(rawY).intValue(),
                                MiChatActivity.this);
                        return true;
                    // A long press on an avatar behaves like a tap: robots get a toast and other
                    // senders open their detail page.
                    case R.id.jmui_avatar_iv:
                        if (miChatMsg.getMsgFromUserAccount().contains("chat_robot_account")) {
                            ToastUtil.show("智能机器人，无用户详情");
                            return true;
                        }
                        // 其他用户的详情页
                        UserDetailActivity.startActivity(MiChatActivity.this, miChatMsg.getMsgFromUserName(),
                                MiChatManager.getInstance().getUserIdByMsgAccount(miChatMsg.getMsgFromUserAccount()));
                        return true;
                    default:
                        return true;
                }
            }
        });

        // Item-level long presses are consumed for any view id, and no action follows.
        mChatAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

                MiChatMsg msgInfo = mChatAdapter.getItem(position);
                switch (view.getId()) {

                    case R.id.ll_businessCard:
                        return true;

                    default:
                        break;
                }

                return true;
            }
        });

        // 添加事件
        GlobalOnItemClickManagerUtils.getInstance(this).attachToEditText(ekBar.getEtChat());

        // Local history for this account comes first. Only when it is null or empty is the server
        // asked through pullP2PHistory; any list posted as MiChatMsgListEvent is then shown by
        // onMiChatMsgListEvent.
        List<MiChatMsg> currentMiChatMsgList = MiConversationDB.getInstance().getMiChatMsgList(mTargetAccount);
        if (currentMiChatMsgList == null || currentMiChatMsgList.size() <= 0) {
            MiChatManager.getInstance().pullP2PHistory(mMiChatInfo);
        } else {
            // Reversing puts the list's last element at position 0, the bottom row. For example,
            // [A, B, C] becomes [C, B, A], so C is drawn lowest and A at the top.
            Collections.reverse(currentMiChatMsgList);
            mChatAdapter.setNewData(currentMiChatMsgList);
            mRecyclerView.smoothScrollToPosition(0);
            // smoothScrollToPosition starts an animated scroll, then scrollToBottom jumps straight
            // to position 0.
            scrollToBottom();
        }


        // Marks this account as the open conversation until onDestroy resets it.
        MiConversationDB.getInstance().setCurrentChattingAccount(mTargetAccount);
    }

    /**
     * Sends only when isNetOK passes. Robot chats go through sendQuestionToRobot; one-to-one chats
     * use sendMsgAccountAdd with the target's account, name and head; a group target sends
     * nothing. The result is just the network check, which the send button uses to decide whether
     * to clear the input.
     */
    public boolean sendNormalText(String contentText) {
        boolean isOK = isNetOK();
        if (isOK) {
            if (mIsChatWithRobot) {
                sendQuestionToRobot(contentText, null, mMiChatInfo);
            } else {
                if (!mMiChatInfo.isTargetIsGroup()) {
                    MiChatManager.getInstance().sendMsgAccountAdd(mMiChatInfo.getTargetUserAccount(),
                            mMiChatInfo.getTargetUserName(),
                            mMiChatInfo.getTargetUserHead(),
                            contentText);
                }
            }
        }

        return isOK;
    }

    /**
     * 发送问题给智能机器人，非会员每日使用次数有限
     */
    public void sendQuestionToRobot(String contentText, String locationValue, MiChatInfo accountInfo) {

        // 随便什么聊天内容，都会先发送出去
        MiChatManager.getInstance().sendMsgAccountAdd(mMiChatInfo.getTargetUserAccount(),
                mMiChatInfo.getTargetUserName(),
                mMiChatInfo.getTargetUserHead(),
                contentText);

        // The user's text above is sent for every robot, but only accounts accepted by
        // isRobotAccountXZ are limited. For a non-VIP, a stored count above 3 shows a toast, opens
        // the VIP screen and returns before the robot action. So a count of 3 still passes and 4
        // is stopped.
        boolean isRobotAccountXZ = RobotChatManager.getInstance().isRobotAccountXZ(mTargetAccount);

        if (isRobotAccountXZ) {

            // 非会员超过当日试用次数时，引导开通会员
            int haveChatCount = PersistManager.getNormalDay1Times(TAG);
            if (!AppAcountCache.isVip() && haveChatCount > 3) {
                ToastUtil.show("今日试用次数已经用完，可开通会员继续使用");
                OpenVipActivity.startActivity(this);
                return;
            }
        }

        // The XZ flag, text, location value and accountInfo are handed on; the chat message above
        // takes its target from mMiChatInfo, not from accountInfo.
        sendQuestionToRobotAction(isRobotAccountXZ, contentText, locationValue, accountInfo);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so that no subscriber runs on a destroyed screen, and
        // clears the open-conversation marker set in onCreate.
        EventBus.getDefault().unregister(this);
        MiConversationDB.getInstance().setCurrentChattingAccount("");

        super.onDestroy();
    }

    private void goGetImageVideo(boolean isTakeImage) {
        // isTakeImage goes to the selector and also to MyResultCallback, which hands it back to
        // sendImageOrVideo as its type flag.
        PictureSelectorManager.getInstance().goGetImageVideo(this,
                isTakeImage,
                true,
                new ArrayList(),
                new MyResultCallback(isTakeImage));
    }

    /**
     * type true means image and false means video, matching the true passed for event flag 1 and
     * the false for flag 2.
     */
    private void sendImageOrVideo(boolean type, LocalMedia localMedia) {
        if (localMedia != null) {
            LogUtils.e(TAG, "sendImageOrVideo() localMedia =" + localMedia);

            // The real path is preferred; when it is empty, the media's plain path is used
            // instead.
            String targetFileCompressPath = localMedia.getRealPath();

            String targetFilePath = TextUtils.isEmpty(targetFileCompressPath)
                    ? localMedia.getPath() : targetFileCompressPath;
            File targetFile = new File(targetFilePath);

            if (targetFile.exists()) {

                // Files of 100485760 bytes or more are refused for non-VIP users; VIP users skip
                // this check.
                if (targetFile.length() >= 100485760L && !AppAcountCache.isVip()) {
                    ToastUtil.show("不支持发送100MB的文件");
                    return;
                }

                // An image gives recordFileType 2, message type 3 and text "[图片]"; a video gives
                // 3, 5 and "[视频]".
                int recordFileType = !type ? 3 : 2;
                int msgType = !type ? 5 : 3;
                String msgContent = !type ? "[视频]" : "[图片]";

                MiVoiceContentEvent event = new MiVoiceContentEvent(targetFilePath, recordFileType, 0, msgType, msgContent);
                // The file is not sent here. The event goes to EventBus, and this activity's own
                // onMiVoiceContentEvent stores and uploads it with duration 0.
                EventBus.getDefault().post(event);
            } else {
                LogUtils.e(TAG, "sendImageOrVideo() targetFile is null");
            }
        } else {
            LogUtils.e(TAG, "sendImageOrVideo() localMedia is null");
        }
    }


    /**
     * Picker callback that keeps the image-or-video choice made when the picker was opened.
     */
    private class MyResultCallback implements OnResultCallbackListener<LocalMedia> {

        private static final String TAG = "MyResultCallback";

        // 区分图片还是视频
        private boolean mIsPublishImage;

        public MyResultCallback(boolean isPublishImage) {
            mIsPublishImage = isPublishImage;
        }

        @Override
        public void onResult(List<LocalMedia> result) {

            // Only the first selected item is sent; a null or empty result does nothing.
            if (result != null && result.size() > 0) {
                LocalMedia localMedia = result.get(0);
                sendImageOrVideo(mIsPublishImage, localMedia);
            }
        }

        @Override
        public void onCancel() {
            Log.i(TAG, "PictureSelector Cancel");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final ImageEvent event) {

        int eventFlag = event.getFlag();
        // Flag 10 comes from onCallClick in this class; flags not listed below are ignored.
        switch (eventFlag) {
            // Flags 1 and 2 request the same storage, microphone and phone-state permissions with
            // their explanations. The picker opens when either result flag is true: images for 1,
            // video for 2.
            case 1: {
                PermissionExplainInfo permissionExplainStorage = new PermissionExplainInfo(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        "使用存储权限说明", "用于暂时存储要录音文件");

                PermissionExplainInfo permissionExplainAudio = new PermissionExplainInfo(Manifest.permission.RECORD_AUDIO,
                        "使用麦克风录音音频权限说明", "用于音频朗读作品录制");

                PermissionExplainInfo permissionExplainPhone = new PermissionExplainInfo(Manifest.permission.READ_PHONE_STATE,
                        "使用电话状态权限说明", "用于录制音频时，如果来电则停止录音");

                List<PermissionExplainInfo> permissionExplainInfoList = new ArrayList();
                permissionExplainInfoList.add(permissionExplainStorage);
                permissionExplainInfoList.add(permissionExplainAudio);
                permissionExplainInfoList.add(permissionExplainPhone);

                PermissionManager.getInstance().requestPermissions(MiChatActivity.this, permissionExplainInfoList,
                        new PermissionManager.PermissionListener() {
                            @Override
                            public void onPermissionResult(boolean isCameraPermission, boolean isStoragePermission) {
                                if (isCameraPermission || isStoragePermission) {
                                    goGetImageVideo(true);
                                }
                            }
                        });
                break;
            }
            case 2: {
                PermissionExplainInfo permissionExplainStorage = new PermissionExplainInfo(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        "使用存储权限说明", "用于暂时存储要录音文件");

                PermissionExplainInfo permissionExplainAudio = new PermissionExplainInfo(Manifest.permission.RECORD_AUDIO,
                        "使用麦克风录音音频权限说明", "用于音频朗读作品录制");

                PermissionExplainInfo permissionExplainPhone = new PermissionExplainInfo(Manifest.permission.READ_PHONE_STATE,
                        "使用电话状态权限说明", "用于录制音频时，如果来电则停止录音");

                List<PermissionExplainInfo> permissionExplainInfoList = new ArrayList();
                permissionExplainInfoList.add(permissionExplainStorage);
                permissionExplainInfoList.add(permissionExplainAudio);
                permissionExplainInfoList.add(permissionExplainPhone);

                PermissionManager.getInstance().requestPermissions(MiChatActivity.this, permissionExplainInfoList,
                        new PermissionManager.PermissionListener() {
                            @Override
                            public void onPermissionResult(boolean isCameraPermission, boolean isStoragePermission) {
                                if (isCameraPermission || isStoragePermission) {
                                    goGetImageVideo(false);
                                }
                            }
                        });
                break;
            }
            // Flag 4 only warns with a long toast when storage write permission is missing; it
            // does not request it.
            case 4:

                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(MiChatActivity.this, "请在应用管理中打开“读写存储”访问权限！", Toast.LENGTH_LONG).show();

                }
                break;

            // Opens product sharing with request code 101, whose result onActivityResult turns
            // into a product message.
            case 8:
                ProductToShareActivity.startActivityForResult(this, 101);
                break;

            case 7:
                FollowFansActivity.startActivityForGet(this, 0, AppAcountCache.getLoginUserId());
                break;

            // These flags forward the event's content straight to the robot without a location
            // value.
            case 11:
            case 12:
            case 13:
            case 14:
            case 16:
                sendQuestionToRobot(event.getContent(), null, mMiChatInfo);
                break;

            // 获取当前地址信息
            case 15:
                // Flag 15 needs a location first. On success, the event content goes to the robot
                // with the address component; on error only a toast appears; a null location info
                // sends nothing.
                BaidumapLocation.getInstance().getBaiduMapLocationInfo(new MapLocationHelper.MapLocationListener() {
                    @Override
                    public void onGetError() {
                        ToastUtil.show("定位错误，请打开定位开关，再次尝试");
                    }

                    @Override
                    public void onGetSuccess(BaiduMapLocationInfo baiduMapLocationInfo, List<Poi> poiList) {
                        if (baiduMapLocationInfo != null) {
                            String locationValue = baiduMapLocationInfo.location_lat + "," + baiduMapLocationInfo.location_lng;
                            LogUtils.e(TAG, "locationValue=" + locationValue);

                            LocationPoi locationPoi = new LocationPoi();
                            locationPoi.setType(2);
                            locationPoi.setName(baiduMapLocationInfo.city);
                            locationPoi.setLocationValue(locationValue);


                            String addressComponent = baiduMapLocationInfo.addressComponent;
                            sendQuestionToRobot(event.getContent(), addressComponent, mMiChatInfo);
                        }
                    }
                });
                break;
            // 当前天气
            case 17:
                // Flag 17 asks the robot for the located city followed by "天气预报"; the event's own
                // content is not used.
                BaidumapLocation.getInstance().getBaiduMapLocationInfo(new MapLocationHelper.MapLocationListener() {
                    @Override
                    public void onGetError() {
                        ToastUtil.show("定位错误，请打开定位开关，再次尝试");
                    }

                    @Override
                    public void onGetSuccess(BaiduMapLocationInfo mBaiduMapLocationInfo, List<Poi> poiList) {

                        if (mBaiduMapLocationInfo != null) {
                            String latitude = mBaiduMapLocationInfo.location_lat;
                            String longitude = mBaiduMapLocationInfo.location_lng;
                            String city = mBaiduMapLocationInfo.city;
                            sendQuestionToRobot(city + "天气预报", null, mMiChatInfo);
                        }

                    }
                });
                break;

            // 拨打对方手机号
            case 10:
                // Flag 10 is VIP-only. The target's user id is looked up from its account, and the
                // dialer opens only when the returned profile has a non-empty phone number; lookup
                // errors are silent. Other users are sent to the VIP screen.
                if (AppAcountCache.isVip()) {

                    UserNetController.getInstance().excuteGetUserInfoById(
                            MiChatManager.getInstance().getUserIdByMsgAccount(mMiChatInfo.getTargetUserAccount()),
                            new UserNetController.UserNetListener() {
                                @Override
                                public void onGetUserInfoSuccess(UserInfo userInfo, int errorCode) {

                                    if (userInfo != null && !TextUtils.isEmpty(userInfo.getUserPhone())) {
                                        PhoneManager.getInstance().callDial(userInfo.getUserPhone());
                                    } else {
                                        ToastUtil.show("对方未绑定手机号");
                                    }

                                }

                                @Override
                                public void onGetUserInfoError(String errorMessage) {

                                }
                            });
                } else {
                    OpenVipActivity.startActivity(this);
                    ToastUtil.show("开通会员获取私密电话号码");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 处理分享作品和投诉的返回结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Request 101 pairs with flag 8's product share; on RESULT_OK, the returned
            // productInfo extra is sent to this chat as a product message.
            case 101:
                LogUtils.e(TAG, "onActivityResult() requestCode=" + requestCode);

                if (resultCode == RESULT_OK) {
                    ProductUserInfo productInfo = data.getParcelableExtra("productInfo");
                    if (productInfo != null) {
                        LogUtils.e(TAG, "onActivityResult() sendProductMsg()");
                        MiChatManager.getInstance().sendProductMsg(productInfo, mMiChatInfo);
                    }
                }

                break;
            // Request 103 pairs with the complaint screen opened from the popup menu; only a
            // successful result shows a toast.
            case 103:
                if (resultCode == RESULT_OK) {
                    ToastUtil.show("投诉成功，3个工作日会有处理结果");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 刚进入聊天页面的时候，查询到所有聊天记录
     *
     * @param eventMainThread
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMiChatMsgListEvent(MiChatMsgListEvent eventMainThread) {
        LogUtils.e(TAG, "onMiChatMsgListEvent() size=" + eventMainThread.getList().size());

        // The list is reversed in place so its newest message lands at position 0, and then it
        // replaces all adapter data.
        List<MiChatMsg> mCurrentMiChatMsgList = eventMainThread.getList();
        Collections.reverse(mCurrentMiChatMsgList);

        mChatAdapter.setNewData(mCurrentMiChatMsgList);
        mRecyclerView.smoothScrollToPosition(0);
        scrollToBottom();
    }

    /**
     * 当有消息过来的时候
     *
     * @param eventMainThread
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMiChatMsgEvent(MiChatMsgEvent eventMainThread) {

        // && binds tighter than ||. A message is kept either when the chat is a group and the
        // group ids match, or when it is one-to-one and the message's target account equals
        // mTargetAccount.
        if (mMiChatInfo.isTargetIsGroup() && eventMainThread.getMiChatMsg()
                .getMsgGroupId() == mMiChatInfo.getTargetGroupId() ||
                !mMiChatInfo.isTargetIsGroup() && eventMainThread.getMiChatMsg()
                        .getTargetAccount().equals(mTargetAccount)) {

            // Inserting at index 0 places the message in the bottom row of the reversed list.
            mChatAdapter.addData(0, eventMainThread.getMiChatMsg());
            mRecyclerView.smoothScrollToPosition(0);

            // 是否自动播放
            boolean isAutoPlayTTS = PersistTool.getBoolean("PARAM_IS_AUTO_PLAY_TTS", true);

            // Auto speech is on when the preference is absent, is never used in robot chats, and
            // covers only types 1 and 2 with non-empty content.
            if (!mIsChatWithRobot && isAutoPlayTTS &&
                    (eventMainThread.getMiChatMsg().getMsgType() == 1 ||
                            eventMainThread.getMiChatMsg().getMsgType() == 2)) {

                // 播放收到的文字信息语音
                TTSInfo mTTSInfo = new TTSInfo();
                mTTSInfo.isRobot = false;
                mTTSInfo.isMale = eventMainThread.getMiChatMsg().isMsgFromUserIsMale();

                String currentLoadContent = new String(eventMainThread.getMiChatMsg().getMsgContent());
                if (!TextUtils.isEmpty(currentLoadContent)) {
                    mTTSInfo.TTSContent = currentLoadContent;
                    SpeechManager.getInstance().speak(mTTSInfo);
                }

            }

        }
    }

    /**
     * 发送用户名片
     *
     * @param eventMainThread
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMiChatFansUserEvent(MiChatFansUserEvent eventMainThread) {
        if (eventMainThread != null) {
            // The fans object becomes a UserInfo by serialising it to JSON with fastjson and
            // parsing it back, so only fields with matching names carry over.
            String fansJsonInfo = JSON.toJSONString(eventMainThread.getFansUserInfo());
            UserInfo fansUserInfo = FastJsonHelper.parserJsonToObject(fansJsonInfo, UserInfo.class);

            MiChatManager.getInstance().sendCardMsg(fansUserInfo, mMiChatInfo);
        }
    }

    /**
     * 聊天页面发送语音、图片、视频文件
     *
     * @param eventMainThread
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMiVoiceContentEvent(MiVoiceContentEvent eventMainThread) {

        // Unpacks the file description from the event; the image and video events posted by
        // sendImageOrVideo arrive here too.
        int msgType = eventMainThread.getMsgType();
        int recordFileType = eventMainThread.getRecordFileType();
        String recordFilePath = eventMainThread.getRecordFilePath();
        long recordFileDuration = eventMainThread.getRecordFileDuration();
        String msgContent = eventMainThread.getMsgContent();

        MiChatMsg miChatMsg = MiChatManager.getInstance().createFileMsg(mMiChatInfo, msgType, recordFileType,
                1, recordFilePath, recordFileDuration,
                msgContent);

        // When createFileMsg returns null, nothing is stored or uploaded.
        if (miChatMsg != null) {
            // addFileMsg runs before the network check, so the offline branch below updates a
            // message that already exists.
            MiChatManager.getInstance().addFileMsg(miChatMsg);
            LogUtils.e(TAG, "addFileMsg()");

            if (!isNetOK()) {
                // 没有网络时标记为上传失败
                miChatMsg.getMiFileInfo().setMsgFileStatus(4);
                MiConversationDB.getInstance().updateMiChatMsg(miChatMsg);
                mChatAdapter.notifyItemChanged(miChatMsg);
                return;
            }

            // The status becomes 2 when the upload starts, 3 on success and 4 on error; each
            // change is written with updateMiChatMsg and the row is redrawn.
            UpdateFileManger.getInstance().excuteUpdateCatchFile(recordFileType, recordFilePath, new UpdateFileManger.UpdateFileListener() {
                @Override
                public void onUpdateFileStart() {
                    miChatMsg.getMiFileInfo().setMsgFileStatus(2);
                    MiConversationDB.getInstance().updateMiChatMsg(miChatMsg);
                    mChatAdapter.notifyItemChanged(miChatMsg);
                }

                @Override
                public void onUpdateFileProgress(long currentBytes, long totalBytes, int currentPart, int totalPart) {

                }

                @Override
                public void onUpdateFileSuccess(String targetPath, String networkPath) {
                    // The URL is set and the local path cleared before sendMsgAction, so the sent
                    // message carries the server URL; the stored copy is then updated with the
                    // same fields.
                    miChatMsg.getMiFileInfo().setMsgFileStatus(3);
                    miChatMsg.getMiFileInfo().setMsgFileUrl(networkPath);
                    miChatMsg.getMiFileInfo().setMsgFilePath(null);
                    MiChatManager.getInstance().sendMsgAction(miChatMsg);

                    MiConversationDB.getInstance().updateMiChatMsg(miChatMsg);
                    mChatAdapter.notifyItemChanged(miChatMsg);

                }

                @Override
                public void onUpdateFileError(String errorCdode, String errorMessage) {
                    miChatMsg.getMiFileInfo().setMsgFileStatus(4);
                    MiConversationDB.getInstance().updateMiChatMsg(miChatMsg);
                    mChatAdapter.notifyItemChanged(miChatMsg);
                }
            });

        }
    }

    /**
     * Position 0 is the bottom row in the reversed layout; the null check covers calls that arrive
     * while mRecyclerView is not set.
     */
    private void scrollToBottom() {
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void onEditItemClick(View view, int position, int actionFlag, String content) {

        // The message is chosen by the position stored during the long press, not by the position
        // argument.
        int posistion = HomePopWindow.getInstance().getListviewPostion();
        MiChatMsg item = mChatAdapter.getItem(posistion);
        // Only copy and delete act on that message; complain and blacklist act on the chat.
        if(item == null && (actionFlag == HomePopData.ACTION_CHAT_ITEM_COPY || actionFlag == HomePopData.ACTION_CHAT_ITEM_DELETE)){
            return;
        }

        if (actionFlag == HomePopData.ACTION_CHAT_ITEM_COPY) {
            CMSendActionHelper.getInstance().sendTextToCopy(new String(item.getMsgContent()));
            ToastUtil.show("复制成功");
        } else if (actionFlag == HomePopData.ACTION_CHAT_ITEM_DELETE) {
            // The row is removed from the adapter first, then the same message is deleted from
            // this account's stored conversation.
            mChatAdapter.remove(posistion);
            MiConversationDB.getInstance().deleteMiChatMsg(mTargetAccount, item);

        } else if (actionFlag == HomePopData.ACTION_CHAT_TOUSU) {
            // Opens the complaint text screen with request code 103, whose success toast comes
            // from onActivityResult.
            NewCameraTextToReadActivity.startActivityForResult(this, null, "投诉内容", 100, 103);
        } else if (actionFlag == HomePopData.ACTION_ADD_BLACK_LIST) {
            // 加入黑名单，无法恢复

            if (mIsChatWithRobot) {
                ToastUtil.show("智能机器人，不能加入黑名单");
                return;
            }

            // The blacklist action runs only after the confirm dialog's button. A group target
            // quits the group by its id as a string; a one-to-one target is blacklisted by
            // account.
            EaseDialogUtil.showConfirmDialog(this, "加入黑名单，无法恢复。是否确定？", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (mMiChatInfo.isTargetIsGroup()) {
                        // 离开群
                        UserManager.getInstance().quitGroup(mMiChatInfo.getTargetGroupId() + "");
                        ToastUtil.show("加入黑名单成功");
                    } else {
                        UserManager.getInstance().addBlack(mMiChatInfo.getTargetUserAccount());
                        ToastUtil.show("加入黑名单成功");
                    }

                }
            });

        }
    }
}
