/*
 * Keeps one process-wide pool of TTFeedAd objects fetched ahead of time and binds each to an id
 * from the caller, so later lookups with that id return the same ad. getTTAdById gives a new id
 * the first unused ad and moves it into the used map. When the pool is empty it starts a refill
 * and returns null. Refills ask ToutiaoAdUtil for three ads, and mIsLoading stops a second request
 * from starting while one is in progress.
 */
package com.apps.voicechat.client.app.ad;

import android.app.Activity;

import com.apps.voicechat.client.app.ad.ttad.ToutiaoAdUtil;
import com.apps.voicechat.client.util.LogUtils;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AdsTTCatch {

    private static final String TAG = "AdsCatch";

    private static AdsTTCatch mAdsCatch;
    /**
     * Ads already handed out, keyed by id. Nothing removes entries, so a bound id keeps its ad for
     * the life of the instance.
     */
    private Map<String, TTFeedAd> mapUsed = new HashMap<>();
    /**
     * Fetched ads not yet bound to an id. They are used from the front.
     */
    private List<TTFeedAd> listUnused = new ArrayList<>();

    /**
     * Used both as the refill threshold and as the number of ads asked for per fetch.
     */
    private static int mNeedCatchNum = 3;
    private boolean mIsLoading = false;

    public static AdsTTCatch getInstance() {

        if (mAdsCatch == null) {
            mAdsCatch = new AdsTTCatch();
        }
        return mAdsCatch;
    }

    public AdsTTCatch() {
    }

    public String getId() {
        // Gives 32 hexadecimal characters: a random UUID with its four dashes removed.
        String id = UUID.randomUUID().toString().replaceAll("-", "");
        return id;
    }

    public void checkTTAdCatchNum(Activity activity) {
        // Starts a refill when fewer than three unused ads remain. getTTADFromNet returns at once
        // if a fetch is already running.
        if (listUnused != null && listUnused.size() < mNeedCatchNum) {
            getTTADFromNet(activity);
        }
    }


    public TTFeedAd getTTAdById(Activity activity, String id) {
        TTFeedAd ttFeedAd = mapUsed.get(id);
        if (ttFeedAd == null) {
            if (listUnused != null && listUnused.size() > 0) {
                TTFeedAd ddd = listUnused.get(0);
                LogUtils.e(TAG, " getTTAdById() ddd=" + ddd);
                mapUsed.put(id, ddd);
                listUnused.remove(0);
                return ddd;
            } else {
                // No ad is bound to the id in this case, and null is returned. A later call with
                // the same id can get an ad once the fetch has filled the pool.
                checkTTAdCatchNum(activity);
            }
        }
        LogUtils.e(TAG, " getTTAdById() id=" + id + " ttFeedAd=" + ttFeedAd);
        return ttFeedAd;
    }

    private void getTTADFromNet(Activity activity) {
        LogUtils.e(TAG, " getTTADFromNet() activity=" + activity);
        if (mIsLoading) {
            return;
        }
        // Set before the request and cleared in both callbacks, so at most one fetch runs at a
        // time.
        mIsLoading = true;
        ToutiaoAdUtil.getmInstance().fetchADs2(activity, mNeedCatchNum, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int i, String s) {
                LogUtils.e(TAG, "onError() i=" + i+" s="+s);
                mIsLoading = false;
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> listADs) {
                if (listADs != null && listADs.size() > 0) {
                    for (TTFeedAd ttad : listADs
                    ) {
                        // Ads are added to whatever is left in the pool, so it can hold more than
                        // three.
                        listUnused.add(ttad);
                        LogUtils.e(TAG, " getTTADFromNet() add=ttFeedAd" + ttad);
                    }
                } else {
                    LogUtils.e(TAG, "onError() listADs=" + 0);
                }
                mIsLoading = false;
            }
        });
    }


}
