// Stand-in for the Baidu location SDK (replacement written for this build): LocationClient's settings.
package com.baidu.location;

public class LocationClientOption {

    boolean needPoiList;
    boolean openGps;
    /** Below 1000 ms: locate once; otherwise locate again every scanSpan ms until stop(). */
    int scanSpan;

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
    }

    /** The address (Geocoder) is always looked up. */
    public void setAddrType(String type) {
    }

    public void setScanSpan(int millis) {
        scanSpan = millis;
    }

    /** Not used by this stand-in. */
    public void setProdName(String name) {
    }
}
