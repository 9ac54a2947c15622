/*
 * Singleton that owns the MIMCUser of the logged-in account and is the app's path to MIMC.
 * checkLogin creates the user, replacing it when the account has changed, and logs it in. Every
 * other call goes through getMIMCUser, which gives null unless the user belongs to the current
 * account, so sends and queries do nothing after a logout or an account switch. A message travels
 * as a MiChatMsg serialised to JSON bytes. Queries run on the caller's thread, and their results,
 * like every MIMC callback, are posted to the main looper for the one listener, or dropped when no
 * listener is set.
 */
package com.apps.voicechat.client.activity.main.mi.core;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.apps.voicechat.client.activity.main.mi.bean.MiChatMsg;
import com.apps.voicechat.client.activity.main.mi.bean.MiConversation;
import com.apps.voicechat.client.app.AppAcountCache;
import com.apps.voicechat.client.net.encrypt.Base64;
import com.apps.voicechat.client.util.LogUtils;
import com.xiaomi.mimc.MIMCGroupMessage;
import com.xiaomi.mimc.MIMCMessage;
import com.xiaomi.mimc.MIMCMessageHandler;
import com.xiaomi.mimc.MIMCOnlineMessageAck;
import com.xiaomi.mimc.MIMCOnlineStatusListener;
import com.xiaomi.mimc.MIMCServerAck;
import com.xiaomi.mimc.MIMCUser;
import com.xiaomi.mimc.common.MIMCConstant;

import java.util.ArrayList;
import java.util.List;

/**
 * The MIMC user of the logged-in account: logs in with the account MiChatManager derives from the
 * user id, sends messages (a MiChatMsg as JSON payload), answers history, contact and group queries,
 * and hands everything MIMC reports to the OnHandleMIMCMsgListener (MiChatManager) on the main
 * thread.
 */
public class UserManager {

    private static final String TAG = "UserManager";

    /**
     * MIMC application id. No MIMC app is configured for this build; the message service used here
     * does not check it.
     */
    private static final long MIMC_APP_ID = 0L;

    /** MIMC answers a query with this code when it succeeded. */
    private static final int MIMC_CODE_OK = 200;

    /**
     * The instance is created eagerly. The Handler below is built on the main looper, so the class
     * can be used from any thread.
     */
    private static final UserManager instance = new UserManager();

    public static UserManager getInstance() {
        return instance;
    }

    /**
     * Every listener call is posted here, so the listener always runs on the main thread, after
     * the thread that produced the result has moved on.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Only checkLogin, which is synchronized, replaces this field. getMIMCUser reads it into a
     * local before checking it.
     */
    private MIMCUser mMIMCUser;
    /**
     * There is one listener at a time. Setting a new one replaces the old one, and null stops all
     * deliveries.
     */
    private OnHandleMIMCMsgListener mListener;

    private UserManager() {
    }

    public void setHandleMIMCMsgListener(OnHandleMIMCMsgListener listener) {
        mListener = listener;
    }

    /**
     * The chat account of the logged-in user, "" when nobody is logged in. Never null: the message
     * getters compare it with equals and are called while serialising to JSON.
     */
    public String getMyAccount() {
        // Either check alone counts as logged out; e.g. a cached id of 0 while the login flag is
        // set still gives "".
        if (!AppAcountCache.getLoginIsLogined() || AppAcountCache.getLoginUserId() == 0) {
            return "";
        }
        // The numeric id is turned into a string and mapped to the chat account by MiChatManager.
        return MiChatManager.getInstance().getMsgAccountByUserId(AppAcountCache.getLoginUserId() + "");
    }

    /**
     * The MIMC user of the logged-in account, or null when not logged in to MIMC (or logged in
     * with an account that is no longer the app's).
     */
    public MIMCUser getMIMCUser() {
        MIMCUser user = mMIMCUser;
        // Comparing with the current account means a user left from an earlier login is never
        // used, even before checkLogin replaces it.
        if (user == null || !user.getAppAccount().equals(getMyAccount())) {
            return null;
        }
        return user;
    }

    /**
     * Makes sure the logged-in account is logged in to MIMC: a user of another account (after an
     * account switch) is dropped first.
     */
    public synchronized void checkLogin() {
        String account = getMyAccount();
        // Without an account no user is created, and an existing user is kept untouched.
        if (TextUtils.isEmpty(account)) {
            LogUtils.e(TAG, "checkLogin() not logged in");
            return;
        }
        if (mMIMCUser != null && !account.equals(mMIMCUser.getAppAccount())) {
            LogUtils.e(TAG, "checkLogin() account changed from " + mMIMCUser.getAppAccount() + " to " + account);
            // The old user is destroyed before the reference is cleared, so it can no longer be
            // reached through this class.
            mMIMCUser.destroy();
            mMIMCUser = null;
        }
        if (mMIMCUser == null) {
            // newInstance may return null. Then nothing changes, and the next checkLogin tries
            // again.
            MIMCUser user = MIMCUser.newInstance(MIMC_APP_ID, account);
            if (user == null) {
                return;
            }
            // The listeners are registered before login, so they are in place when the login
            // starts.
            user.registerOnlineStatusListener(new StatusListener());
            user.registerMessageHandler(new MessageHandler());
            mMIMCUser = user;
        }
        // A user already online is left alone. The result of login() is only logged, and a failure
        // is not retried here.
        if (!mMIMCUser.isOnline()) {
            boolean ok = mMIMCUser.login();
            LogUtils.e(TAG, "checkLogin() login account=" + account + " ok=" + ok);
        }
    }

    public boolean isOnline() {
        // This goes through getMIMCUser, so a user of a stale account counts as offline.
        MIMCUser user = getMIMCUser();
        return user != null && user.isOnline();
    }

    // ------------------------------------------------------------------ messages

    /**
     * Sends a text message to one user and stores it in the local conversation (callers of this
     * method store nothing themselves).
     */
    public void sendMsgAdd(String toAccount, String toName, String toHead, byte[] text) {
        MiChatMsg miChatMsg = new MiChatMsg();
        miChatMsg.setMsgVersion(1);
        miChatMsg.setMsgDate(System.currentTimeMillis());
        miChatMsg.setMsgType(1);
        miChatMsg.setMsgContent(text);
        miChatMsg.setMsgFromUserAccount(getMyAccount());
        miChatMsg.setMsgFromUserName(AppAcountCache.getLoginUserName());
        miChatMsg.setMsgFromUserHead(AppAcountCache.getLoginHeadUrl());
        // A sex value of 1 is read as male, and any other value as not male.
        miChatMsg.setMsgFromUserIsMale(AppAcountCache.getLoginUserSex() == 1);
        miChatMsg.setMsgToUserAccount(toAccount);
        miChatMsg.setMsgToUserName(toName);
        miChatMsg.setMsgToUserHead(toHead);

        // The message is sent before it is stored. Without a MIMC user the send is skipped
        // silently, but the message is still stored locally.
        sendMsg(miChatMsg);
        addMsg(miChatMsg);
    }

    /**
     * Stores a message in the local conversation (and shows it, through MiChatMsgEvent).
     */
    public void addMsg(MiChatMsg miChatMsg) {
        if (miChatMsg != null) {
            MiConversationDB.getInstance().addMsg(miChatMsg);
        }
    }

    /**
     * Sends to the message's receiver; does not store it.
     */
    public void sendMsg(MiChatMsg miChatMsg) {
        MIMCUser user = getMIMCUser();
        if (user == null || miChatMsg == null) {
            return;
        }
        // The receiver is the message's own toAccount. The returned packet id is only logged and
        // is not kept on the message.
        String packetId = user.sendMessage(miChatMsg.getMsgToUserAccount(), toPayload(miChatMsg));
        LogUtils.e(TAG, "sendMsg() to=" + miChatMsg.getMsgToUserAccount() + " packetId=" + packetId);
    }

    /**
     * Sends to the message's group; does not store it. MIMC has no separate unlimited groups here,
     * so both kinds go the same way.
     */
    public void sendGroupMsg(MiChatMsg miChatMsg, boolean isUnlimitedGroup) {
        MIMCUser user = getMIMCUser();
        if (user == null || miChatMsg == null) {
            return;
        }
        // The unlimited flag only reaches the log line below.
        String packetId = user.sendGroupMessage(miChatMsg.getMsgGroupId(), toPayload(miChatMsg));
        LogUtils.e(TAG, "sendGroupMsg() group=" + miChatMsg.getMsgGroupId() + " unlimited=" + isUnlimitedGroup + " packetId=" + packetId);
    }

    /**
     * The whole MiChatMsg is serialised, so name, head and sex go with every message. getBytes
     * uses the platform charset.
     */
    private static byte[] toPayload(MiChatMsg miChatMsg) {
        // Read back by parserMiChatMsg and MiJsonManager with new String(bytes).
        return JSON.toJSONString(miChatMsg).getBytes();
    }

    private static MiChatMsg parserMiChatMsg(byte[] payload) {
        // An empty payload, or one that is not MiChatMsg JSON, gives null, and deliver drops it.
        if (payload == null || payload.length == 0) {
            return null;
        }
        try {
            return JSON.parseObject(new String(payload), MiChatMsg.class);
        } catch (Exception e) {
            LogUtils.e(TAG, "parserMiChatMsg() not a chat message: " + e);
            return null;
        }
    }

    // ------------------------------------------------------------------ queries

    /**
     * History of the pair, answered through onHandlePullP2PHistory(toAccount, json, ok).
     */
    public void pullP2PHistory(final String toAccount, String fromAccount, String utcFromTime, String utcToTime) {
        MIMCUser user = getMIMCUser();
        // The MIMC call returns its JSON reply directly, so it holds the calling thread. Without a
        // user the listener still gets null and false.
        final String json = user == null ? null : user.pullP2PHistory(toAccount, fromAccount, utcFromTime, utcToTime);
        final boolean ok = isOk(json);
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    // toAccount is captured so the listener knows which pair the reply belongs to.
                    mListener.onHandlePullP2PHistory(toAccount, json, ok);
                }
            }
        });
    }

    /**
     * History of a group, answered through onHandlePullP2THistory(json, ok).
     */
    public void pullP2THistory(String account, String topicId, String utcFromTime, String utcToTime) {
        MIMCUser user = getMIMCUser();
        // Same pattern as pullP2PHistory, but this reply is handed on without an account.
        final String json = user == null ? null : user.pullP2THistory(account, topicId, utcFromTime, utcToTime);
        final boolean ok = isOk(json);
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onHandlePullP2THistory(json, ok);
                }
            }
        });
    }

    /**
     * The conversations of this account, answered through onHandleMiConversation (an empty list
     * when not logged in or on error).
     */
    public void queryConnection() {
        MIMCUser user = getMIMCUser();
        String json = user == null ? null : user.queryContacts();
        // Parsing happens on the calling thread. The listener gets the finished list, never null.
        final List<MiConversation> conversations = isOk(json)
                ? MiJsonManager.parserToMiConversation(json) : new ArrayList<MiConversation>();
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onHandleMiConversation(conversations);
                }
            }
        });
    }

    /**
     * The groups of this account, answered through onHandleQueryGroupsOfAccount(json, ok).
     */
    public void queryGroupsOfAccount() {
        MIMCUser user = getMIMCUser();
        // Same pattern: null and false when there is no current user.
        final String json = user == null ? null : user.queryGroupsOfAccount();
        final boolean ok = isOk(json);
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onHandleQueryGroupsOfAccount(json, ok);
                }
            }
        });
    }

    public void createGroup(String groupName, String groupDesc) {
        // Without a config, no groupConfig key is written.
        createGroup(groupName, groupDesc, null);
    }

    /**
     * Creates a group owned by this account. Name, description (and the optional config) travel in
     * the group's extra as Base64 JSON, which is what MiJsonManager.parserMiGroupInfoList reads.
     * Answered through onHandleCreateGroup(json, ok).
     */
    public void createGroup(String groupName, String groupDesc, String config) {
        MIMCUser user = getMIMCUser();
        String json = null;
        if (user != null) {
            JSONObject extra = new JSONObject();
            // Example extra before encoding: {"groupName":"A","groupDesc":"B","groupAvatar":""},
            // with groupConfig added when config is not empty.
            extra.put("groupName", groupName);
            extra.put("groupDesc", groupDesc);
            extra.put("groupAvatar", "");
            if (!TextUtils.isEmpty(config)) {
                extra.put("groupConfig", config);
            }
            // The name is passed both as MIMC's group name and inside the Base64 extra; the second
            // argument is null.
            json = user.createGroup(groupName, null, Base64.encode(extra.toJSONString().getBytes()));
        }
        // json is reassigned above, so it is copied to a final local that the Runnable can
        // capture.
        final String result = json;
        final boolean ok = isOk(json);
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onHandleCreateGroup(result, ok);
                }
            }
        });
    }

    /**
     * Leaves a group, answered through onHandleQuitGroup(json, ok).
     */
    public void quitGroup(String groupId) {
        MIMCUser user = getMIMCUser();
        // Same pattern as the other queries: null and false without a current user.
        final String json = user == null ? null : user.quitGroup(groupId);
        final boolean ok = isOk(json);
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onHandleQuitGroup(json, ok);
                }
            }
        });
    }

    /**
     * From now on messages of that account are refused by MIMC.
     */
    public void addBlack(String account) {
        MIMCUser user = getMIMCUser();
        // No MIMC call is made without a user or an account. The reply is only logged, and the
        // listener hears nothing.
        if (user == null || TextUtils.isEmpty(account)) {
            return;
        }
        String json = user.addBlacklist(account);
        LogUtils.e(TAG, "addBlack() account=" + account + " result=" + json);
    }

    private static boolean isOk(String json) {
        // Success needs a JSON object whose code is 200. An empty reply, a non-JSON reply or a
        // missing code, which getIntValue reads as 0, all count as failure.
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        try {
            JSONObject root = JSON.parseObject(json);
            return root != null && root.getIntValue("code") == MIMC_CODE_OK;
        } catch (Exception e) {
            return false;
        }
    }

    private void runOnMain(Runnable runnable) {
        // post never runs the task inline, even when the caller is already on the main thread.
        mMainHandler.post(runnable);
    }

    // ------------------------------------------------------------------ MIMC callbacks

    private class StatusListener implements MIMCOnlineStatusListener {
        @Override
        public void statusChange(final MIMCConstant.OnlineStatus status, String type, String reason, String desc) {
            // Only the status is forwarded to the listener; type, reason and desc go to the log
            // alone.
            LogUtils.e(TAG, "statusChange() status=" + status + " type=" + type + " reason=" + reason + " desc=" + desc);
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.onHandleStatusChanged(status);
                    }
                }
            });
        }
    }

    private class MessageHandler implements MIMCMessageHandler {

        @Override
        public boolean handleMessage(List<MIMCMessage> packets) {
            if (mListener == null || getMIMCUser() == null) {
                // Nobody to take them (or the app has logged out of this account): MIMC keeps
                // them for the next login.
                return false;
            }
            // Every packet in the batch is forwarded. Unparseable ones are dropped one by one, and
            // the batch is still reported as handled.
            for (MIMCMessage packet : packets) {
                deliver(packet.getPayload(), false);
            }
            return true;
        }

        @Override
        public boolean handleGroupMessage(List<MIMCGroupMessage> packets) {
            // Same guard as handleMessage, applied to group batches.
            if (mListener == null || getMIMCUser() == null) {
                return false;
            }
            for (MIMCGroupMessage packet : packets) {
                deliver(packet.getPayload(), true);
            }
            return true;
        }

        /**
         * Hands one received message to the listener on the main thread; a payload that is not a
         * chat message is dropped.
         */
        private void deliver(byte[] payload, final boolean isGroup) {
            // Parsing happens on the thread that delivered the batch, before anything is posted.
            final MiChatMsg miChatMsg = parserMiChatMsg(payload);
            if (miChatMsg == null) {
                return;
            }
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    // The listener is checked again because it may have been cleared between
                    // posting and running.
                    if (mListener == null) {
                        return;
                    }
                    if (isGroup) {
                        mListener.onHandleGroupMessage(miChatMsg);
                    } else {
                        mListener.onHandleMessage(miChatMsg);
                    }
                }
            });
        }

        @Override
        public void handleServerAck(final MIMCServerAck serverAck) {
            LogUtils.e(TAG, "handleServerAck() " + serverAck);
            // The ack object is handed on unchanged to the listener on the main thread.
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.onHandleServerAck(serverAck);
                    }
                }
            });
        }

        @Override
        public void handleSendMessageTimeout(final MIMCMessage message) {
            // The timed-out message is handed on unchanged; no resend happens here.
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.onHandleSendMessageTimeout(message);
                    }
                }
            });
        }

        @Override
        public void handleSendGroupMessageTimeout(final MIMCGroupMessage groupMessage) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.onHandleSendGroupMessageTimeout(groupMessage);
                    }
                }
            });
        }

        @Override
        public void handleOnlineMessage(MIMCMessage onlineMessage) {
            // The app sends no online-only messages.
            LogUtils.e(TAG, "handleOnlineMessage() " + onlineMessage);
        }

        @Override
        public void handleOnlineMessageAck(final MIMCOnlineMessageAck onlineMessageAck) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.onHandleOnlineMessageAck(onlineMessageAck);
                    }
                }
            });
        }

        @Override
        public boolean onPullNotification() {
            // Same guard as handleMessage. The listener is only told to pull; the pull itself is
            // left to it.
            if (mListener == null || getMIMCUser() == null) {
                return false;
            }
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.onPullNotification();
                    }
                }
            });
            return true;
        }
    }

    /**
     * What MIMC reports, handed on by UserManager (on the main thread). Query answers carry MIMC's
     * JSON reply and whether it succeeded.
     */
    public interface OnHandleMIMCMsgListener {
        void onHandleStatusChanged(MIMCConstant.OnlineStatus status);

        void onHandleServerAck(MIMCServerAck serverAck);

        void onHandleMessage(MiChatMsg miChatMsg);

        void onHandleOnlineMessageAck(MIMCOnlineMessageAck onlineMessageAck);

        void onHandleGroupMessage(MiChatMsg miChatMsg);

        void onHandleMiConversation(List<MiConversation> conversations);

        void onHandleSendMessageTimeout(MIMCMessage message);

        void onHandleSendGroupMessageTimeout(MIMCGroupMessage groupMessage);

        void onPullNotification();

        /**
         * @param account the other account of the pair (the key the history is stored under)
         */
        void onHandlePullP2PHistory(String account, String json, boolean isSuccess);

        void onHandlePullP2THistory(String json, boolean isSuccess);

        void onHandleJoinUnlimitedGroup(long topicId, int code, String errMsg);

        void onHandleQuitUnlimitedGroup(long topicId, int code, String errMsg);

        void onHandleQueryUnlimitedGroupOnlineUsers(String json, boolean isSuccess);

        void onHandleCreateGroup(String json, boolean isSuccess);

        void onHandleQueryGroupsOfAccount(String json, boolean isSuccess);

        void onHandleUpdateGroup(String json, boolean isSuccess);

        void onHandleKickGroup(String json, boolean isSuccess);

        void onHandleDismissGroup(String json, boolean isSuccess);

        void onHandleQueryUnlimitedGroups(String json, boolean isSuccess);

        void onHandleDismissUnlimitedGroup(String json, boolean isSuccess);

        void onHandleJoinGroup(String json, boolean isSuccess);

        void onHandleQuitGroup(String json, boolean isSuccess);

        void onHandleQueryGroupInfo(String json, boolean isSuccess);

        void onHandleQueryUnlimitedGroupMembers(String json, boolean isSuccess);
    }
}
