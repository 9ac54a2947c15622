/*
 * Turns a JSON text of remote switches into a MainDataInfo, taking the channel-specific switches
 * from a nested object keyed by the channel code.
 */
package com.apps.voicechat.client.activity.main.main.maindata;

import com.apps.voicechat.client.bean.MainDataInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class MainDataParser {

    public static MainDataInfo parserMainDataInfo(String data, String channelCode){
        MainDataInfo mainDataInfo = new MainDataInfo();
        JSONObject jsonObject;
        try {
            // Only this constructor can throw here, since the opt getters return defaults.
            // Malformed input therefore yields a fresh MainDataInfo with none of these fields set,
            // and the result is never null.
            jsonObject = new JSONObject(data);
            // No default is given, so a missing key reads as false.
            mainDataInfo.tuiOneApp_is_on = jsonObject.optBoolean("tuiOneApp_is_on");
            mainDataInfo.total_ads_weight_value = jsonObject.optInt("total_ads_weight_value",50);
            mainDataInfo.app_ad_version_code = jsonObject.optInt("app_ad_version_code",0);
            mainDataInfo.is_tt_ad_main_on = jsonObject.optBoolean("is_tt_ad_main_on",false);
            mainDataInfo.is_show_album_tabs = jsonObject.optBoolean("is_show_album_tabs",false);
            mainDataInfo.total_switch_ad = jsonObject.optBoolean("total_switch_ad",true);
            mainDataInfo.total_switch_ad_fm = jsonObject.optBoolean("total_switch_ad_fm",true);
            mainDataInfo.total_switch_ad_chat = jsonObject.optBoolean("total_switch_ad_chat",true);
            mainDataInfo.total_switch_my_apps = jsonObject.optBoolean("total_switch_my_apps",true);
            mainDataInfo.total_switch_games = jsonObject.optBoolean("total_switch_games",true);

            // A null or unknown channelCode falls back to the a_Official object. If that is absent
            // too, the three channel fields keep MainDataInfo's own values.
            JSONObject channelJsonObj = jsonObject.optJSONObject(channelCode);
            if(channelJsonObj == null){
                channelJsonObj = jsonObject.optJSONObject("a_Official");
            }
            if(channelJsonObj != null){
                mainDataInfo.channel_ad_is_on = channelJsonObj.optBoolean("channel_ad_is_on",true);
                mainDataInfo.channel_my_apps_is_on = channelJsonObj.optBoolean("channel_my_apps_is_on",true);
                mainDataInfo.channel_games_is_on = channelJsonObj.optBoolean("channel_games_is_on",true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return mainDataInfo;
    }
}
