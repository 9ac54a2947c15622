// Stand-in for the Baidu location SDK (replacement written for this build): receives LocationClient's results on the main thread.
package com.baidu.location;

public interface BDLocationListener {

    /** A fix, or null when no location could be had (no provider, no permission, or no answer in time). */
    void onReceiveLocation(BDLocation location);
}
