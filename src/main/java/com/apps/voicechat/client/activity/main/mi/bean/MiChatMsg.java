/*
 * A chat message that can sit in a multi-type list. Its item type and its target fields depend on
 * whether the current account, read from UserManager, sent it.
 */
package com.apps.voicechat.client.activity.main.mi.bean;

import com.apps.voicechat.client.activity.main.mi.core.UserManager;
import com.apps.voicechat.client.util.LogUtils;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class MiChatMsg extends MiMsg implements MultiItemEntity {

    private static final String TAG = "MiChatMsg";

    @Override
    public int getItemType() {
        // Own messages use the message type as it is and others' messages use it plus one. For
        // example, type 2 becomes 3 when received, so sent and received messages get separate view
        // types.
        if(UserManager.getInstance().getMyAccount().equals(getMsgFromUserAccount())){
            LogUtils.e(TAG, "getItemType() 1=");
            return getMsgType();
        }else{
            LogUtils.e(TAG, "getItemType() 2=");
            return getMsgType() + 1;
        }
    }
    

    public MiChatMsg() {
    }


    /**
     * Target
     */
    public String getTargetAccount() {
        // Groups return the group id as text; one-to-one messages return the other party's
        // account.
        if(isGroup()){
            return getMsgGroupId() + "";
        }

        if(UserManager.getInstance().getMyAccount().equals(getMsgFromUserAccount())){
            return getMsgToUserAccount();
        }else{
            return getMsgFromUserAccount();
        }
    }

    public String getTargetName() {
        if(UserManager.getInstance().getMyAccount().equals(getMsgFromUserAccount())){
            return getMsgToUserName();
        }else{
            return getMsgFromUserName();
        }
    }

    public String getTargetHead() {
        if(UserManager.getInstance().getMyAccount().equals(getMsgFromUserAccount())){
            return getMsgToUserHead();
        }else{
            return getMsgFromUserHead();
        }
    }

}
