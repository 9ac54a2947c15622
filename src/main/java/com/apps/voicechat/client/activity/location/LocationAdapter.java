/*
 * Binds each LocationPoi to one row layout, showing a lone "no location" label for type 1 and a
 * title-and-address pair for every other type.
 */
package com.apps.voicechat.client.activity.location;

import android.app.Activity;

import com.apps.voicechat.client.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class LocationAdapter extends BaseQuickAdapter<LocationPoi, BaseViewHolder> {
    private static final String TAG = "LocationAdapter";
    private Activity activity;

    public LocationAdapter(Activity activity) {
        super(R.layout.activity_location_item);
        this.activity = activity;
    }


    @Override
    protected void convert(BaseViewHolder helper, LocationPoi item) {
        // 类型1为“不显示位置”条目
        if(item.getType() == 1){
            // setGone with false hides a view and with true shows it, so a type-1 row shows only
            // tv_no.
            helper.setGone(R.id.tv_title,false).setGone(R.id.tv_content,false).setGone(R.id.tv_no,true);
        }else {
            helper.setGone(R.id.tv_title,true).setGone(R.id.tv_content,true).setGone(R.id.tv_no,false);
            // Name and address are bound only in this branch; type-1 entries carry neither.
            helper.setText(R.id.tv_title,item.getName());
            helper.setText(R.id.tv_content,item.getAddress());
        }


    }
}
