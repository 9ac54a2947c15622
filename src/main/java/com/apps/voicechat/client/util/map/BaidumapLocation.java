/*
 * Fetches the device location through the Baidu location SDK and passes a simplified result to one
 * caller-supplied listener. A caller passes a MapLocationHelper.MapLocationListener to
 * getBaiduMapLocationInfo on the shared instance, which stores the listener and then builds and
 * starts a fresh LocationClient. The SDK calls myListener, which stops the client on the first
 * non-null location, copies selected fields into a BaiduMapLocationInfo and reports it together
 * with the POI list. The listener field is shared, so a second request replaces the callback of a
 * request still pending.
 */
package com.apps.voicechat.client.util.map;

import android.content.Context;
import android.location.LocationManager;

import com.apps.voicechat.client.app.VoiceChatApplication;
import com.apps.voicechat.client.util.LogUtils;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;

import java.util.List;

public class BaidumapLocation {
    private static final String TAG = "BaidumapLocation";
    private BDLocation myLocation;
    private LocationClient mLocClient;
    private static BaidumapLocation mBaidumapLocation;
    /**
     * Only the latest request's listener is kept, because each getBaiduMapLocationInfo call
     * overwrites it.
     */
    private MapLocationHelper.MapLocationListener mListener;

    private BaidumapLocation(){

    }

    public static BaidumapLocation getInstance(){
        if (mBaidumapLocation == null){
            mBaidumapLocation = new BaidumapLocation();
        }
        return mBaidumapLocation;
    }

    /**
     * desc: 获取百度地图位置信息
     * param:
     * return:
     */
	public void getBaiduMapLocationInfo(MapLocationHelper.MapLocationListener listener) {
        // The listener is stored before the client starts because the callback reads this field to
        // find whom to report to.
        mListener = listener;
        getLocation();
	}

    /**
     * desc: 获取百度地图位置信息
     * param:
     * return:
     */
    private void getLocation() {
        // A new client is built and a listener registered on every call; any earlier client is
        // unregistered and stopped first.
        if (mLocClient != null) {
            // The same myListener object is unregistered from the old client, so a replaced client
            // cannot deliver another callback into the shared fields.
            mLocClient.unRegisterLocationListener(myListener);
            mLocClient.stop();
        }
        mLocClient = new LocationClient(VoiceChatApplication.getInstance()); // 声明LocationClient类实例并配置定位参数
        mLocClient.registerLocationListener(myListener); // 注册监听函数
        LogUtils.e(TAG,"开始进行定位:"+(mLocClient != null));
        LocationManager locationManager = (LocationManager) VoiceChatApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);
        LocationClientOption locationOption = new LocationClientOption();
        locationOption.setIsNeedLocationPoiList(true);
        // GPS is requested only when the system GPS provider is enabled.
        locationOption.setOpenGps(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)); // 打开gps
        locationOption.setCoorType("gcj02"); // 设置坐标类型
        locationOption.setAddrType("all");
        locationOption.setScanSpan(500);
        locationOption.setProdName("知雨天气");
        LogUtils.e(TAG,"开始进行定位3:");
        mLocClient.setLocOption(locationOption);
        mLocClient.start();
        LogUtils.e(TAG,"检查是否启动百度定位"+mLocClient.isStarted());
    }

    BDLocationListener myListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            onGetBDLocation(bdLocation);
        }
        private void onGetBDLocation(BDLocation location) {
            // A null result reports an error and returns without stopping the client, so the
            // still-running client can deliver a later location.
            if (location == null) {
                if (mListener != null){
                    mListener.onGetError();
                }
                return;
            }
            myLocation = location;
            // Stopping here ends the periodic reporting set up by the scan span, so one success is
            // normally sent per request.
            mLocClient.stop();
            LogUtils.e(TAG, "location_lat:" + myLocation.getLatitude());
            LogUtils.e(TAG, "getProvince:" + myLocation.getProvince());
            LogUtils.e(TAG, "getCity:" + myLocation.getCity());
            LogUtils.e(TAG, "getDistrict:" + myLocation.getDistrict());
            LogUtils.e(TAG, "getAddrStr:" + myLocation.getAddrStr());

            if (mListener != null){
                // Only province, city, district, addressComponent and the coordinates are filled,
                // and the other fields keep their defaults (null strings, -1 codes). The
                // coordinates become strings by concatenation; for example, latitude 39.9 becomes
                // "39.9".
                BaiduMapLocationInfo baiduMapLocationInfo = new BaiduMapLocationInfo();
                baiduMapLocationInfo.province = myLocation.getProvince();
                baiduMapLocationInfo.city = myLocation.getCity();
                baiduMapLocationInfo.district = myLocation.getDistrict();
                baiduMapLocationInfo.addressComponent = myLocation.getAddrStr();
                baiduMapLocationInfo.location_lat = myLocation.getLatitude()+"";
                baiduMapLocationInfo.location_lng = myLocation.getLongitude()+"";
                mListener.onGetSuccess(baiduMapLocationInfo,location.getPoiList());
            }
            List<Poi> list = location.getPoiList();// POI的集合
            if (list != null && list.size()>0) {
                LogUtils.e(TAG, "size="+list.size());
                for (Poi p : list) {
                    LogUtils.e(TAG, "poiName=" + p.getName() + "      poiAddr=" + p.getAddr());
                }
            }
        }
    };

}
