// Stand-in for the Baidu location SDK (replacement written for this build): LocationClient's settings.
package com.baidu.location;

public class LocationClientOption {

    boolean needPoiList;
    boolean openGps;
    boolean needAddress;
    /** Below 1000 ms: locate once; otherwise locate again every scanSpan ms until stop(). */
    int scanSpan;
    String coorType = "gcj02";
    String prodName;

    public LocationClientOption() {
    }

    public void setIsNeedLocationPoiList(boolean need) {
        needPoiList = need;
    }

    public void setOpenGps(boolean open) {
        openGps = open;
    }

    /** Coordinates are given as android.location reports them (WGS-84) whatever type is asked for. */
    public void setCoorType(String type) {
        coorType = type;
    }

    /** "all" asks for the address (Geocoder). */
    public void setAddrType(String type) {
        needAddress = "all".equals(type);
    }

    public void setScanSpan(int millis) {
        scanSpan = millis;
    }

    public void setProdName(String name) {
        prodName = name;
    }
}
