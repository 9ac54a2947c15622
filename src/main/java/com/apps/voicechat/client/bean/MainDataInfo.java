/*
 * A flat holder of public switches and settings: channel and total on/off flags for ads, chat, FM,
 * my apps and games; an ad version code and a total ad weight; and the one_app_* strings
 * describing a single app. Every field starts as false, 0 or null until it is assigned.
 */
package com.apps.voicechat.client.bean;

public class MainDataInfo {

    public int app_ad_version_code;
    public boolean channel_my_apps_is_on;
    public boolean channel_ad_is_on;
    public boolean channel_games_is_on;
    /**
     * An int weight; the class does no arithmetic with it.
     */
    public int total_ads_weight_value;
    public boolean total_switch_ad;
    public boolean total_switch_ad_chat;
    public boolean total_switch_ad_fm;
    public boolean total_switch_my_apps;
    public boolean total_switch_games;
    public boolean is_show_album_tabs;
    public boolean is_tt_ad_main_on;
    public boolean tuiOneApp_is_on;
    public String one_app_title;
    public String one_app_content;
    public String one_app_icon;
    public String one_app_down_url;
    public String one_app_action_type;
    public String one_app_activity_class;
}
