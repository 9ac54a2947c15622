// Stand-in for the Baidu location SDK (replacement written for this build): a place near the fix, from the Geocoder's results.
package com.baidu.location;

public class Poi {

    private final String name;
    private final String addr;

    Poi(String name, String addr) {
        this.name = name;
        this.addr = addr;
    }

    public String getName() {
        return name;
    }

    public String getAddr() {
        return addr;
    }
}
