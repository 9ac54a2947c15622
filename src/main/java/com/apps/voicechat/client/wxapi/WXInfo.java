/*
 * Plain holder filled by fastjson from the profile JSON; keys without a matching field are ignored
 * and missing keys keep the defaults.
 */
package com.apps.voicechat.client.wxapi;

/**
 * The fields of WeChat's sns/userinfo answer that the login sends on.
 * The public field names are the JSON keys.
 */
public class WXInfo {
    public String openid;
    public String nickname;
    /** 1 male, 2 female, 0 unknown. */
    public int sex;
    public String headimgurl;
    public String unionid;
}
