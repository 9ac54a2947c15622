package com.apps.voicechat.client.activity.main.my.followfans.presenter;

public interface IFollowPresenter {

    boolean isGettingData();
    /**
     * pageNum counts pages from 0; negative values are ignored.
     */
    void doGetFollowList(int fromUserId,int followOrFansType,int pageNum);

    /**
     * 添加或者更新关注状态
     * @param status 1：关注    0：取消关注
     * @param fromUserId
     * @param toUserId
     */
    void doUpdateFollowStatus(int status,int fromUserId,int toUserId,int pos);
}
