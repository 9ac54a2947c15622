/*
 * Feeds one page of the emotion grid. Each of the page's names becomes a square image cell, and
 * its picture is found through EmotionUtils for the adapter's emotion type. One extra final cell
 * shows the delete picture. Cells are plain ImageViews created in code and reused when the grid
 * passes one back.
 */
package com.apps.voicechat.client.view.emotionkeyboard.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.view.emotionkeyboard.EmotionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Cells of one emotion page: the emotions by name, then a delete key as the last cell.
 */
public class EmotionGridViewAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<String> mEmotionNames;
    private final int mEmotionType;
    private final int mItemSize;

    public EmotionGridViewAdapter(Context context, List<String> emotionNames, int emotionType) {
        mContext = context;
        // A null list becomes an empty one, so the page then holds only the delete cell.
        mEmotionNames = emotionNames == null ? new ArrayList<String>() : emotionNames;
        mEmotionType = emotionType;
        // The cell side is 40dp rounded to pixels, for example 80 pixels at density 2.0.
        mItemSize = (int) (40 * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * One more than the emotions: the last cell deletes.
     */
    @Override
    public int getCount() {
        return mEmotionNames.size() + 1;
    }

    /**
     * The emotion's token, e.g. "[赞]"; null for the delete key.
     */
    @Override
    public String getItem(int position) {
        return position < mEmotionNames.size() ? mEmotionNames.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is always an ImageView built below, so the cast holds. Both bind
        // branches set the picture and the description, so nothing from an earlier cell stays
        // behind.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(mContext);
            // Padding is a sixth of the side: at 80 pixels each edge gets 13, so the picture fits
            // the middle 54 by 54.
            int padding = mItemSize / 6;
            imageView.setPadding(padding, padding, padding, padding);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setLayoutParams(new AbsListView.LayoutParams(mItemSize, mItemSize));
        }
        // With three names getCount is 4, so position 3 is the delete cell, and getItem returns
        // null for it.
        if (position == getCount() - 1) {
            imageView.setImageResource(R.drawable.compose_emotion_delete);
            imageView.setContentDescription("删除");
        } else {
            String name = mEmotionNames.get(position);
            int imgRes = EmotionUtils.getImgByName(mEmotionType, name);
            // A name EmotionUtils does not know returns -1. Setting a null drawable then clears
            // any picture the recycled cell still showed.
            if (imgRes != -1) {
                imageView.setImageResource(imgRes);
            } else {
                imageView.setImageDrawable(null);
            }
            imageView.setContentDescription(name);
        }
        return imageView;
    }
}
