/*
 * Wraps the MIMC user session held by UserManager in a chat-facing singleton. Outgoing methods
 * build MiChatMsg objects from the logged-in account in AppAcountCache and a MiChatInfo target,
 * send them through UserManager and record them with addMsg. The same instance registers itself as
 * UserManager's message listener when the class is first used. Incoming messages, conversation
 * lists and pulled history flow back through it into MiConversationDB, and group lists are parsed
 * and posted on EventBus. Most callbacks are empty and drop their results.
 */
package com.apps.voicechat.client.activity.main.mi.core;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.apps.voicechat.client.activity.main.mi.bean.MiChatInfo;
import com.apps.voicechat.client.activity.main.mi.bean.MiChatMsg;
import com.apps.voicechat.client.activity.main.mi.bean.MiConversation;
import com.apps.voicechat.client.activity.main.mi.bean.MiFileInfo;
import com.apps.voicechat.client.activity.main.mi.bean.MiGroupInfo;
import com.apps.voicechat.client.activity.main.mi.event.MiChatMiGroupInfoListEvent;
import com.apps.voicechat.client.app.AppAcountCache;
import com.apps.voicechat.client.bean.ProductInfo;
import com.apps.voicechat.client.bean.UserInfo;
import com.apps.voicechat.client.util.LogUtils;
import com.xiaomi.mimc.MIMCGroupMessage;
import com.xiaomi.mimc.MIMCMessage;
import com.xiaomi.mimc.MIMCOnlineMessageAck;
import com.xiaomi.mimc.MIMCServerAck;
import com.xiaomi.mimc.common.MIMCConstant;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MiChatManager implements UserManager.OnHandleMIMCMsgListener{

    private static final String TAG = "MiChatManager";
    /**
     * Created eagerly when the class loads, which runs the constructor and registers the listener
     * before getInstance first returns.
     */
    private static final MiChatManager instance = new MiChatManager();
    public static MiChatManager getInstance(){return instance;}

    private MiChatManager() {
        // Replaces whatever listener UserManager held, so every MIMC callback below reaches this
        // instance.
        UserManager.getInstance().setHandleMIMCMsgListener(this);
    }

    /**
     * Restores the MIMC session only when the app's cached flag says the user is logged in;
     * otherwise it does nothing.
     */
    public void checkLogin(){
        if (AppAcountCache.getLoginIsLogined()){
            UserManager.getInstance().checkLogin();
        }
    }

    /**
     * Maps an app user id to the MIMC account name by adding a prefix, e.g. "42" becomes
     * "voicechat_name_42"; getUserIdByMsgAccount reverses this.
     */
    public String getMsgAccountByUserId(String userId){
        return "voicechat_name_"+userId;
    }

    /**
     * Strips every occurrence of the prefix and parses what remains. "voicechat_name_42" gives 42,
     * and the bare prefix leaves an empty string and so gives 0. Any other leftover text, such as
     * "abc", makes Integer.parseInt throw NumberFormatException.
     */
    public Integer getUserIdByMsgAccount(String msgAccount){
        String userIdStr = msgAccount.replace("voicechat_name_","");
        if (TextUtils.isEmpty(userIdStr)){
            return 0;
        }
        return Integer.parseInt(userIdStr);
    }

    /**
     * Sends nothing when UserManager has no MIMC user yet. The description is passed on as bytes
     * in the platform default charset.
     */
    public void sendMsgAccountAdd(String account,String authKey,String accountNickName,String accountNickDec){
        UserManager instance = UserManager.getInstance();
        if (instance.getMIMCUser() != null) {
            instance.sendMsgAdd(account,authKey,accountNickName,accountNickDec.getBytes());
        }
    }

    /**
     * Stores the message through UserManager without sending it.
     */
    public void addFileMsg(MiChatMsg miChatMsg){
        UserManager.getInstance().addMsg(miChatMsg);
    }

    /**
     * Sends a product as message type 11. The product itself travels as JSON in the target info,
     * and the content is only a fixed bracketed label.
     */
    public void sendProductMsg(ProductInfo productInfo,MiChatInfo miChatInfo){
        MiChatMsg miChatMsg = new MiChatMsg();
        miChatMsg.setMsgVersion(1);
        miChatMsg.setMsgId(miChatMsg.getMsgId());
        miChatMsg.setMsgDate(System.currentTimeMillis());
        miChatMsg.setMsgFromUserHead(AppAcountCache.getLoginHeadUrl());
        miChatMsg.setMsgFromUserName(AppAcountCache.getLoginUserName());
        miChatMsg.setMsgTargetInfo(JSON.toJSONString(productInfo));
        miChatMsg.setMsgFromUserAccount(UserManager.getInstance().getMyAccount());
        // A group target fills only the group fields and a single-user target only the receiver
        // fields; sendMsgAction later checks isGroup on the message to pick the send path.
        if (miChatInfo.isTargetIsGroup()){
            miChatMsg.setMsgGroupName(miChatInfo.getTargetGroupName());
            miChatMsg.setMsgGroupId(miChatInfo.getTargetGroupId());
            miChatMsg.setMsgGroupHead(miChatInfo.getTargetGroupHead());
        }else{
            miChatMsg.setMsgToUserAccount(miChatInfo.getTargetUserAccount());
            miChatMsg.setMsgToUserName(miChatInfo.getTargetUserName());
            miChatMsg.setMsgToUserHead(miChatInfo.getTargetUserHead());
        }
        miChatMsg.setMsgType(11);
        miChatMsg.setMsgContent("[作品]".getBytes());

        // The message is added locally even when sendMsgAction skipped sending because no MIMC
        // user exists.
        sendMsgAction(miChatMsg);
        UserManager.getInstance().addMsg(miChatMsg);
    }

    /**
     * Built the same way as sendProductMsg, but as type 15, with the user's profile serialized to
     * JSON as the target info.
     */
    public void sendCardMsg(UserInfo userInfo,MiChatInfo miChatInfo){
        MiChatMsg miChatMsg = new MiChatMsg();
        miChatMsg.setMsgVersion(1);
        miChatMsg.setMsgId(miChatMsg.getMsgId());
        miChatMsg.setMsgDate(System.currentTimeMillis());
        miChatMsg.setMsgFromUserHead(AppAcountCache.getLoginHeadUrl());
        miChatMsg.setMsgFromUserName(AppAcountCache.getLoginUserName());
        miChatMsg.setMsgTargetInfo(JSON.toJSONString(userInfo));
        miChatMsg.setMsgFromUserAccount(UserManager.getInstance().getMyAccount());
        if (miChatInfo.isTargetIsGroup()){
            miChatMsg.setMsgGroupName(miChatInfo.getTargetGroupName());
            miChatMsg.setMsgGroupId(miChatInfo.getTargetGroupId());
            miChatMsg.setMsgGroupHead(miChatInfo.getTargetGroupHead());
        }else{
            miChatMsg.setMsgToUserAccount(miChatInfo.getTargetUserAccount());
            miChatMsg.setMsgToUserName(miChatInfo.getTargetUserName());
            miChatMsg.setMsgToUserHead(miChatInfo.getTargetUserHead());
        }
        miChatMsg.setMsgType(15);
        miChatMsg.setMsgContent("[名片]".getBytes());

        sendMsgAction(miChatMsg);
        UserManager.getInstance().addMsg(miChatMsg);
    }

    /**
     * Does nothing when there is no MIMC user. Group messages go through sendGroupMsg with false
     * as its second argument, and all others go through sendMsg.
     */
    public void sendMsgAction(MiChatMsg miChatMsg){
        UserManager instance = UserManager.getInstance();
        if (instance.getMIMCUser() != null) {
            if (miChatMsg.isGroup()){
                instance.sendGroupMsg(miChatMsg,false);
            }else {
                instance.sendMsg(miChatMsg);
            }
        }
    }

    /**
     * Builds an unsent message addressed like the other send methods and attaches a MiFileInfo
     * carrying the given file type, status, path and duration. Nothing is sent or stored here.
     */
    public MiChatMsg createFileMsg(MiChatInfo miChatInfo, int msgType, int msgFileType, int msgFileStatus,String msgFilePath, long msgFileDuration,String content){

        MiChatMsg miChatMsg = new MiChatMsg();
        miChatMsg.setMsgVersion(1);
        miChatMsg.setMsgId(miChatMsg.getMsgId());
        miChatMsg.setMsgDate(System.currentTimeMillis());
        miChatMsg.setMsgFromUserHead(AppAcountCache.getLoginHeadUrl());
        miChatMsg.setMsgFromUserName(AppAcountCache.getLoginUserName());
        miChatMsg.setMsgFromUserAccount(UserManager.getInstance().getMyAccount());

        if (miChatInfo.isTargetIsGroup()){
            miChatMsg.setMsgGroupName(miChatInfo.getTargetGroupName());
            miChatMsg.setMsgGroupId(miChatInfo.getTargetGroupId());
            miChatMsg.setMsgGroupHead(miChatInfo.getTargetGroupHead());
        }else{
            miChatMsg.setMsgToUserAccount(miChatInfo.getTargetUserAccount());
            miChatMsg.setMsgToUserName(miChatInfo.getTargetUserName());
            miChatMsg.setMsgToUserHead(miChatInfo.getTargetUserHead());
        }

        miChatMsg.setMsgType(msgType);
        // content must be non-null, since getBytes is called on it directly.
        miChatMsg.setMsgContent(content.getBytes());

        MiFileInfo miFileInfo = new MiFileInfo();
        miFileInfo.setMsgFileType(msgFileType);
        miFileInfo.setMsgFileStatus(msgFileStatus);
        miFileInfo.setMsgFilePath(msgFilePath);
        miFileInfo.setMsgFileDuration(msgFileDuration);
        miChatMsg.setMiFileInfo(miFileInfo);
        return miChatMsg;
    }

    /**
     * A null chat info does nothing. With the current time T in ms, the window sent is T -
     * 54,000,000 to T + 28,800,000, both as decimal strings. Group chats pass the group id to
     * pullP2THistory, while single chats pass both accounts to pullP2PHistory.
     */
    public void pullP2PHistory(MiChatInfo miChatInfo){
        if (miChatInfo != null){
            // history window: from 15 hours ago to 8 hours ahead
            if (miChatInfo.isTargetIsGroup()){
                UserManager.getInstance().pullP2THistory(miChatInfo.getTargetUserAccount(),miChatInfo.getTargetGroupId()+"",(System.currentTimeMillis()  - 1000 * 60 * 60 * 15)+"",(System.currentTimeMillis() + 1000 * 60 * 60 * 8 )+"");
            }else {
                UserManager.getInstance().pullP2PHistory(miChatInfo.getTargetUserAccount(), UserManager.getInstance().getMyAccount(), (System.currentTimeMillis() - 1000 * 60 * 60 * 15) + "", (System.currentTimeMillis() + 1000 * 60 * 60 * 8) + "");
            }
        }
    }

    public boolean isOnline(){
        return UserManager.getInstance().isOnline();
    }

    public void queryConnection(){
        UserManager.getInstance().queryConnection();
    }

    /**
     * The answer arrives asynchronously in onHandleQueryGroupsOfAccount.
     */
    public void queryGroupsOfAccount(){
        UserManager.getInstance().queryGroupsOfAccount();
    }


    /**
     * Results come back in onHandleCreateGroup, which only logs them.
     */
    public void createGroup(String groupName,String groupDesc){
        UserManager.getInstance().createGroup(groupName,groupDesc);
    }

    public void createGroup(String groupName,String groupDesc,String config){
        UserManager.getInstance().createGroup(groupName,groupDesc,config);
    }
    /**
     * Status changes, server acks, online acks and send timeouts are received but not acted on.
     */
    @Override
    public void onHandleStatusChanged(MIMCConstant.OnlineStatus status) {

    }

    @Override
    public void onHandleServerAck(MIMCServerAck serverAck) {

    }

    /**
     * Incoming single-chat messages and group messages (onHandleGroupMessage below) are both
     * stored the same way in MiConversationDB.
     */
    @Override
    public void onHandleMessage(MiChatMsg miChatMsg) {
        MiConversationDB.getInstance().addMsg(miChatMsg);
    }

    @Override
    public void onHandleOnlineMessageAck(MIMCOnlineMessageAck onlineMessageAck) {

    }

    @Override
    public void onHandleGroupMessage(MiChatMsg miChatMsg) {
        MiConversationDB.getInstance().addMsg(miChatMsg);
    }

    @Override
    public void onHandleMiConversation(List<MiConversation> conversations) {
        LogUtils.e(TAG,"onHandleMiConversation()  = 1");
        LogUtils.e(TAG,"onHandleMiConversation()  = 2");
        // Hands the whole conversation list to MiConversationDB for saving; the two log lines
        // before it only mark progress.
        MiConversationDB.getInstance().queryConnectionSave(conversations);
    }

    @Override
    public void onHandleSendMessageTimeout(MIMCMessage message) {

    }

    @Override
    public void onHandleSendGroupMessageTimeout(MIMCGroupMessage groupMessage) {

    }

    @Override
    public void onPullNotification() {

    }

    @Override
    public void onHandlePullP2PHistory(String account,String json,boolean isSuccess) {
        LogUtils.e(TAG,"onHandlePullP2PHistory() isSuccess=" + isSuccess + " json="+json);
        // On failure the JSON is only logged. On success the parsed messages are saved under the
        // account that UserManager passed in.
        if (isSuccess) {
            List<MiChatMsg> results = MiJsonManager.parserP2PMiChatMsgList(json);
            MiConversationDB.getInstance().savetMiChatMsgList(account,results);
        }
    }

    @Override
    public void onHandlePullP2THistory(String json,boolean isSuccess) {

    }

    @Override
    public void onHandleJoinUnlimitedGroup(long topicId, int code, String errMsg) {

    }

    @Override
    public void onHandleQuitUnlimitedGroup(long topicId, int code, String errMsg) {

    }

    @Override
    public void onHandleQueryUnlimitedGroupOnlineUsers(String json,boolean isSuccess) {

    }

    @Override
    public void onHandleCreateGroup(String json,boolean isSuccess) {
        LogUtils.e(TAG,"onHandleCreateGroup() isSuccess=" + isSuccess + " json=" + json);
    }

    @Override
    public void onHandleQueryGroupsOfAccount(String json,boolean isSuccess) {
        // Only a successful query posts a MiChatMiGroupInfoListEvent on the default EventBus, so
        // subscribers hear nothing when it fails.
        if (isSuccess) {
            List<MiGroupInfo> all = MiJsonManager.parserMiGroupInfoList(json);
            MiChatMiGroupInfoListEvent event = new MiChatMiGroupInfoListEvent();
            event.setList(all);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * The remaining group callbacks are empty, so their results are dropped.
     */
    @Override
    public void onHandleUpdateGroup(String json,boolean isSuccess) {

    }

    @Override
    public void onHandleKickGroup(String json,boolean isSuccess) {

    }

    @Override
    public void onHandleDismissGroup(String json,boolean isSuccess) {

    }

    @Override
    public void onHandleQueryUnlimitedGroups(String json,boolean isSuccess) {

    }

    @Override
    public void onHandleDismissUnlimitedGroup(String json,boolean isSuccess) {

    }

    @Override
    public void onHandleJoinGroup(String json,boolean isSuccess) {

    }

    @Override
    public void onHandleQuitGroup(String json,boolean isSuccess) {

    }

    @Override
    public void onHandleQueryGroupInfo(String json,boolean isSuccess) {

    }

    @Override
    public void onHandleQueryUnlimitedGroupMembers(String json,boolean isSuccess) {

    }

}
