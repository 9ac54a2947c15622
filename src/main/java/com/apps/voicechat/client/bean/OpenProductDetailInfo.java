/*
 * Two public booleans, both false until set.
 */
package com.apps.voicechat.client.bean;

public class OpenProductDetailInfo {

    //喜欢是否已点击
    public boolean praiseIsPraised;

    //关注是否已点击
    public boolean isFollow;

}
