/*
 * Per-channel flags nested under each channel key of the ad config. The activity reads only
 * channel_ad_is_on, and on each save it writes my-apps off and games on for every channel.
 */
package com.apps.voicechat.client.activity.main.my.review.ad;

public class ChildChannel {


    /**
     * 渠道广告开关
     */
    public  boolean channel_ad_is_on;
    /**
     * 我们自己的app推广
     */
    public  boolean channel_my_apps_is_on;

    public  boolean channel_games_is_on;


    public boolean isChannel_ad_is_on() {
        return channel_ad_is_on;
    }

    public boolean isChannel_my_apps_is_on() {
        return channel_my_apps_is_on;
    }

    public boolean isChannel_games_is_on() {
        return channel_games_is_on;
    }
}
