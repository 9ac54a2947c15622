/*
 * Provides a lazily created shared instance and defines the callback contract through which
 * location results are delivered. MapLocationListener receives either a BaiduMapLocationInfo with
 * the SDK's POI list or an error signal, and BaidumapLocation is the class that calls it.
 * getLocation reads the platform's cached fix directly from LocationManager.
 */
package com.apps.voicechat.client.util.map;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import com.apps.voicechat.client.app.VoiceChatApplication;
import com.baidu.location.Poi;

import java.util.List;

public class MapLocationHelper {
    private static final String TAG = "MapLocationHelper";
    public MapLocationHelper() {
    }

    private static MapLocationHelper mHelper;

    public static MapLocationHelper getInstance(){
        if (mHelper == null){
            mHelper = new MapLocationHelper();
        }
        return mHelper;
    }

    /**
     * Picks a provider in the order GPS, network, passive. GPS and network must be both enabled
     * and in the enabled-providers list, while passive need only be in the list.
     * getLastKnownLocation returns the cached fix without starting a new request.
     */
    private Location getLocation() {
        LocationManager locationManager = (LocationManager) VoiceChatApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = locationManager.getProviders(true);
        String locationProvider = null;
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && providers.contains(LocationManager.GPS_PROVIDER)) {
            locationProvider = LocationManager.GPS_PROVIDER;
        } else if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) && providers.contains(LocationManager.NETWORK_PROVIDER)) {
            locationProvider = LocationManager.NETWORK_PROVIDER;
        } else if (providers.contains(LocationManager.PASSIVE_PROVIDER)) {
            locationProvider = LocationManager.PASSIVE_PROVIDER;
        }
        Log.d(TAG, "getLocation provider=" + locationProvider);
        return locationManager.getLastKnownLocation(locationProvider);
    }

    public interface MapLocationListener{
        void onGetSuccess(BaiduMapLocationInfo info, List<Poi> poiList);
        void onGetError();
    }
}
