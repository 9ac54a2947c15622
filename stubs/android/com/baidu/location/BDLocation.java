// Stand-in for the Baidu location SDK (replacement written for this build): a fix from android.location with the address
// parts the Geocoder gave for it (province = adminArea, city = locality, district = subLocality, addrStr = address line).
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

public class BDLocation {

    double latitude;
    double longitude;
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
