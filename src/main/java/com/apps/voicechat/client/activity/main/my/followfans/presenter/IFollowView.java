/*
 * Lets the presenter deliver a page of fans users, a changed follow status for a list row, or an
 * error text.
 */
package com.apps.voicechat.client.activity.main.my.followfans.presenter;

import com.apps.voicechat.client.bean.FansUserInfo;

import java.util.List;

public interface IFollowView {

    void onNetworkError(String error);


    void onGetResultSuccess(List<FansUserInfo> list,int pageNum);

    void onUpdateStatusSuccess(int status, int pos);
}
