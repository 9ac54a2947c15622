// Stand-in for the Baidu location SDK (replacement written for this build): locates with android.location. start() takes the
// newest last-known fix of the GPS (when the option opens GPS), network and passive providers, or else asks the best enabled
// provider for a single update (waiting up to 15 s); the Geocoder then supplies the address and the POI list (its results'
// feature names). Listeners hear the BDLocation on the main thread, or null when no location could be had.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {

    private static final String TAG = "LocationClient";
    private static final long SINGLE_UPDATE_TIMEOUT_MS = 15000;
    private static final int MAX_GEOCODER_RESULTS = 10;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private volatile boolean started;
    private volatile int round;
    private LocationListener pendingUpdate;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        final int thisRound = ++round;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                locate(thisRound);
            }
        });
    }

    public void stop() {
        started = false;
        round++;
        cancelPendingUpdate();
        mainHandler.removeCallbacksAndMessages(null);
    }

    public boolean isStarted() {
        return started;
    }

    /** On the main thread. */
    private void locate(final int thisRound) {
        if (!isCurrent(thisRound)) {
            return;
        }
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            deliver(null, thisRound);
            return;
        }
        Location best = null;
        List<String> providers = new ArrayList<String>();
        if (option.openGps) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        providers.add(LocationManager.NETWORK_PROVIDER);
        providers.add(LocationManager.PASSIVE_PROVIDER);
        for (String provider : providers) {
            try {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                Log.w(TAG, "no last known location from " + provider + ": " + e);
            }
        }
        if (best != null) {
            resolveAddress(best, thisRound);
            return;
        }
        String provider = null;
        for (String p : providers) {
            if (!LocationManager.PASSIVE_PROVIDER.equals(p) && isEnabled(lm, p)) {
                provider = p;
                break;
            }
        }
        if (provider == null) {
            deliver(null, thisRound);
            return;
        }
        requestSingleUpdate(lm, provider, thisRound);
    }

    @SuppressWarnings("deprecation")
    private void requestSingleUpdate(final LocationManager lm, String provider, final int thisRound) {
        final LocationListener update = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                pendingUpdate = null;
                resolveAddress(location, thisRound);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        try {
            lm.requestSingleUpdate(provider, update, Looper.getMainLooper());
        } catch (SecurityException | IllegalArgumentException e) {
            Log.w(TAG, "cannot ask " + provider + " for a location: " + e);
            deliver(null, thisRound);
            return;
        }
        pendingUpdate = update;
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (pendingUpdate == update) {
                    cancelPendingUpdate();
                    deliver(null, thisRound);
                }
            }
        }, SINGLE_UPDATE_TIMEOUT_MS);
    }

    private void cancelPendingUpdate() {
        LocationListener update = pendingUpdate;
        pendingUpdate = null;
        if (update != null) {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (lm != null) {
                lm.removeUpdates(update);
            }
        }
    }

    private static boolean isEnabled(LocationManager lm, String provider) {
        try {
            return lm.isProviderEnabled(provider);
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** Geocodes on a worker thread, then delivers on the main thread. */
    private void resolveAddress(final Location location, final int thisRound) {
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                BDLocation bd = new BDLocation();
                bd.latitude = location.getLatitude();
                bd.longitude = location.getLongitude();
                List<Address> addresses = geocode(location);
                if (!addresses.isEmpty()) {
                    Address a = addresses.get(0);
                    bd.province = a.getAdminArea();
                    bd.city = a.getLocality();
                    bd.district = a.getSubLocality();
                    bd.addrStr = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null;
                }
                if (option.needPoiList) {
                    Set<String> seen = new HashSet<String>();
                    for (Address a : addresses) {
                        String name = a.getFeatureName();
                        if (name != null && name.length() > 0 && seen.add(name)) {
                            bd.poiList.add(new Poi(name, a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null));
                        }
                    }
                }
                deliver(bd, thisRound);
            }
        }, "LocationClient-geocoder");
        worker.setDaemon(true);
        worker.start();
    }

    @SuppressWarnings("deprecation")
    private List<Address> geocode(Location location) {
        if (!Geocoder.isPresent()) {
            return new ArrayList<Address>();
        }
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        try {
            List<Address> result = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), MAX_GEOCODER_RESULTS);
            return result == null ? new ArrayList<Address>() : result;
        } catch (Exception e) {
            Log.w(TAG, "geocoder failed: " + e);
            return new ArrayList<Address>();
        }
    }

    /**
     * Every failure reaches listeners as a null location here. Baidu's LocationClient instead
     * passes a BDLocation whose getLocType() holds an error code, so its listeners do not get
     * null.
     */
    private void deliver(final BDLocation location, final int thisRound) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!isCurrent(thisRound)) {
                    return;
                }
                for (BDLocationListener listener : listeners) {
                    listener.onReceiveLocation(location);
                }
                if (started && isCurrent(thisRound) && option.scanSpan >= 1000) {
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            locate(thisRound);
                        }
                    }, option.scanSpan);
                } else if (isCurrent(thisRound)) {
                    started = false;
                }
            }
        });
    }

    private boolean isCurrent(int thisRound) {
        return started && round == thisRound;
    }
}
