/*
 * Plain data holder that the activity fills by parsing the stored ad-config JSON with
 * JsonParserManager.parserByGson2. Its field names are the same as the keys that
 * ADManagerActivity.getAppAdContent writes. Each channel key holds a nested ChildChannel object.
 */
package com.apps.voicechat.client.activity.main.my.review.ad;

public class ADDataInfo {

    /**
     * 总开关
     */
    public boolean total_switch_ad;

    /**
     * 聊天页面广告开关
     */
    public boolean total_switch_ad_chat;
    /**
     * FM页面广告开关
     */
    public boolean total_switch_ad_fm;

    /**
     * 广告权重
     */
    public int total_ads_weight_value;

    /**
     * 根据渠道名显示不同的广告列表
     */
    public  ChildChannel a_Official;
    public  ChildChannel a_oppo;
    public  ChildChannel a_vivo;
    public  ChildChannel a_huawei;
    public  ChildChannel b_yingyongbao;
    public  ChildChannel b_alibaba;
    public  ChildChannel b_anzhi;
    public  ChildChannel b_baidu;
    public  ChildChannel c_lenovo;
    public  ChildChannel a_xiaomi;
    public  ChildChannel b_qh360;
    public  ChildChannel c_meizu;
    public  ChildChannel c_sougou;
    public  ChildChannel c_chuizi;

}
