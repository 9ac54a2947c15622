// Stand-in for the Baidu location SDK (replacement written for this build): a fix from android.location with the address
// parts the Geocoder gave for it (province = adminArea, city = locality, district = subLocality, addrStr = address line).
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

public class BDLocation {

    /** locType of a GPS fix. */
    public static final int TypeGpsLocation = 61;
    /** locType of a network (or passive/other provider) fix. */
    public static final int TypeNetWorkLocation = 161;

    double latitude;
    double longitude;
    int locType;
    String province;
    String city;
    String district;
    String addrStr;
    List<Poi> poiList = new ArrayList<Poi>();

    BDLocation() {
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getLocType() {
        return locType;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public List<Poi> getPoiList() {
        return poiList;
    }
}
