/*
 * A list adapter that binds each MusicInfo row: name, used-times count, author, formatted duration
 * and icon. It registers the use and collection buttons as child clicks, which BaseQuickAdapter
 * reports through its item-child click listener. In manager mode it also registers three more
 * buttons.
 */
package com.apps.voicechat.client.activity.backmusic;

import android.view.View;
import android.widget.ImageView;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.bean.MusicInfo;
import com.apps.voicechat.client.util.CMStringFormat;
import com.apps.voicechat.client.util.glide.GlideUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class BackgroundMusicAdapter extends BaseQuickAdapter<MusicInfo, BaseViewHolder> implements View.OnClickListener {
    private boolean mIsManager;

    public BackgroundMusicAdapter() {
        super(R.layout.fragment_background_music_item);
        initMapDataItems();
    }

    /**
     * Only affects rows bound after the call, so already visible rows must be rebound, for example
     * by notifying a data change.
     */
    public void setIsManager(boolean isManager) {
        mIsManager = isManager;
    }

    @Override
    protected void convert(BaseViewHolder helper, MusicInfo musicInfo) {
        helper.addOnClickListener(R.id.tv_use);
        helper.addOnClickListener(R.id.tv_collection);
        ImageView musicLogo = helper.getView(R.id.music_logo);
        // For a null item the recycled row keeps whatever text and image it last showed.
        if (musicInfo != null) {
            helper.setText(R.id.tv_name, musicInfo.musicName);
            // A count of 12 is shown as "12作品".
            helper.setText(R.id.tv_used_times, musicInfo.getMusicUsedTimes() + "作品");
            helper.setText(R.id.tv_auther, musicInfo.musicAuthor);
            helper.setText(R.id.tv_time, CMStringFormat.getMusicTimeLength(musicInfo.musicTimeLength));
            GlideUtils.load(mContext, musicInfo.musicIconUrl, musicLogo);
        }
        if (mIsManager) {
            helper.addOnClickListener(R.id.button1);
            helper.addOnClickListener(R.id.button2);
            helper.addOnClickListener(R.id.button3);
        }
    }

    public void initMapDataItems() {

    }

    @Override
    public void onClick(View view) {
    }
}
