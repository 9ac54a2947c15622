/*
 * Lets the user pick a location to attach and returns it to the calling screen. onCreate sets up a
 * single-page list, then getLocationPoisList fills it: a fixed "no location" entry first, then,
 * once the asynchronous location lookup answers, a city entry, a city-plus-district entry and one
 * entry per nearby point of interest. Tapping any row hands that LocationPoi back through
 * setResult and closes the screen, while the back button closes it with no data. Pull-to-refresh
 * reruns the same lookup from an emptied list.
 */
package com.apps.voicechat.client.activity.location;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.base.normal.BaseProxyActivity;
import com.apps.voicechat.client.base.normal.ProxyActivityManager;
import com.apps.voicechat.client.util.LogUtils;
import com.apps.voicechat.client.util.ToastUtil;
import com.apps.voicechat.client.util.map.BaiduMapLocationInfo;
import com.apps.voicechat.client.util.map.BaidumapLocation;
import com.apps.voicechat.client.util.map.MapLocationHelper;
import com.apps.voicechat.client.util.recycler.RecyclerViewUtil;
import com.baidu.location.Poi;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class LocationActivity extends BaseProxyActivity implements View.OnClickListener {
    /**
     * Extra key under which the chosen LocationPoi is put in the result Intent; the caller reads
     * it back with the same key.
     */
    public static final String LOCATION_POI_INFO = "LOCATION_POI_INFO";

    /**
     * The second argument is passed on as the request code the caller's onActivityResult will see,
     * not as a result code.
     */
    public static void startActivityForResult(Activity activity, final int resultCode) {
        ProxyActivityManager.startActivityForResult(activity, LocationActivity.class, resultCode);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Finishing here without setResult leaves the activity's default cancelled result, so the
        // caller gets no LOCATION_POI_INFO.
        if (id == R.id.tv_back) {
            finish();
        }
    }

    private LocationAdapter mQuickAdapter;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mRefreshLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_location);
        TextView view_common_title_name = findViewById(R.id.tv_title);
        view_common_title_name.setText("添加位置");
        findViewById(R.id.tv_back).setOnClickListener(this);

        mRecyclerView = findViewById(R.id.recycler_view);
        RecyclerViewUtil.setLayoutManagerLine(mRecyclerView, getActivity());
        mRefreshLayout = findViewById(R.id.refresh_layout);
        // Each swipe restarts the lookup; getLocationPoisList clears the list first, so entries
        // are not duplicated.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ToastUtil.show("开始刷新");
                getLocationPoisList();
            }
        });
        mQuickAdapter = new LocationAdapter(getActivity());
        mRecyclerView.setAdapter(mQuickAdapter);
        mQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // getItem returns null for a position outside the data, and then the tap is
                // ignored and the screen stays open.
                LocationPoi locationPoi = mQuickAdapter.getItem(position);
                if (locationPoi != null) {
                    setResultFinish(locationPoi);
                }
            }
        });
        // The spinner is shown before the first lookup and is turned off only by the listener's
        // success or error callback.
        mRefreshLayout.setRefreshing(true);
        // All entries come from one lookup, so paging is switched off and the load-more footer is
        // marked finished.
        mQuickAdapter.setEnableLoadMore(false);
        mQuickAdapter.loadMoreEnd();
        getLocationPoisList();
    }

    /**
     * Packs the chosen entry into the result Intent with RESULT_OK, then closes; setResult must
     * come before finish to reach the caller.
     */
    private void setResultFinish(LocationPoi locationPoi) {
        Intent intent = new Intent();
        intent.putExtra(LOCATION_POI_INFO, locationPoi);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void addNoLocation() {
        LocationPoi locationPoi = new LocationPoi();
        // 1: 不显示位置
        locationPoi.setType(1);
        mQuickAdapter.addData(locationPoi);
    }

    private void getLocationPoisList() {
        // Clearing the backing list directly makes the type-1 entry added next the first row on
        // every load.
        mQuickAdapter.getData().clear();
        addNoLocation();
        MapLocationHelper.MapLocationListener mapLocationListener = new MapLocationHelper.MapLocationListener() {
            @Override
            public void onGetSuccess(final BaiduMapLocationInfo mapLocationInfo, List<Poi> poiList) {
                mRefreshLayout.setRefreshing(false);
                // With no location info only the "no location" row stays, though the spinner still
                // stops.
                if (mapLocationInfo != null) {
                    String sLatitude = "" + mapLocationInfo.location_lat;
                    String sLongitude = "" + mapLocationInfo.location_lng;
                    // Coordinates are joined as "lat,lng", e.g. 31.2 and 121.5 give "31.2,121.5";
                    // every entry from this lookup carries this same value, including those for
                    // nearby points.
                    String locationValue = sLatitude + "," + sLongitude;
                    LogUtils.e(TAG, "locationValue=" + locationValue);
                    LogUtils.e(TAG, "city=" + mapLocationInfo.city);
                    List<LocationPoi> locationPoiList = new ArrayList<>();
                    LocationPoi city = new LocationPoi();
                    // 2: 城市
                    city.setType(2);
                    city.setName(mapLocationInfo.city);
                    city.setLocationValue(locationValue);
                    locationPoiList.add(city);

                    LocationPoi location = new LocationPoi();
                    // 3: 具体地址
                    location.setType(3);
                    // The name is the city followed directly by the district with no separator,
                    // e.g. city "A" and district "B" give "AB".
                    location.setName(mapLocationInfo.city + mapLocationInfo.district);
                    location.setAddress(mapLocationInfo.addressComponent);
                    location.setLocationValue(locationValue);
                    locationPoiList.add(location);
                    // Nearby points are optional; with a null or empty list only the city and
                    // district entries are added.
                    if (poiList != null && poiList.size() > 0) {
                        for (Poi poi : poiList) {
                            location = new LocationPoi();
                            location.setType(3);
                            location.setLocationValue(locationValue);
                            location.setAddress(poi.getAddr());
                            location.setName(poi.getName());
                            locationPoiList.add(location);
                        }
                    }
                    // The whole batch is appended in one call, after the type-1 row.
                    mQuickAdapter.addData(locationPoiList);
                    mQuickAdapter.loadMoreEnd();
                }
            }

            @Override
            public void onGetError() {
                // On failure the list keeps only the "no location" row, so the user can still
                // choose it.
                mRefreshLayout.setRefreshing(false);
            }
        };
        BaidumapLocation.getInstance().getBaiduMapLocationInfo(mapLocationListener);
    }
}
