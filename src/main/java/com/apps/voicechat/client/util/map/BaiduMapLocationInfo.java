package com.apps.voicechat.client.util.map;

/**
 * Only the error code and city code have defaults of -1; every string field stays null unless a
 * caller fills it in.
 */
public class BaiduMapLocationInfo {
    /**结果状态*/
	public String status;
	/**省份*/
	public String province;
	/**城市*/
	public String city;
	/**县区*/
	public String district;
	/**地址信息*/
	public String addressComponent;
	/**详细地址*/
	public String formatted_address;
	/**街道信息*/
	public String street;
	/**街道编号*/
	public String street_number;
	/**地址描述*/
	public String business;
	/**方向*/
	public String direction;
	/**距离*/
	public String distance;
	/**纬度*/
	public String location_lat;
	/**经度*/
	public String location_lng;
	/**错误码*/
	public int errorCode = -1;
	/**国内行政区划代码*/
	public int cityCode = -1;
}
