/*
 * Binds each ReadTextInfo to the list row layout: a rounded favicon when a URL exists, the title
 * (or the content when the title is empty), and a distinct title color for the row whose id equals
 * readingId. The owner sets the reading state with setReadingItem. That call only stores the
 * values, so rows already bound keep their color until the adapter is notified. Clicks on the
 * delete view go to the adapter's item-child listener.
 */
package com.apps.voicechat.client.activity.main.play.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.database.readtext.ReadTextInfo;
import com.apps.voicechat.client.util.LogUtils;
import com.apps.voicechat.client.util.glide.GlideUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ReadListAdapter extends BaseMultiItemQuickAdapter<ReadTextInfo, BaseViewHolder> {
    public static final String TAG = "ReadListAdapter";

    /**
     * Used as the Glide context, so images are only loaded while this activity is not finishing.
     */
    private Activity mActivity;

    /**
     * Defaults to 0 until setReadingItem runs, so before that a row whose id is 0 gets the
     * highlight color.
     */
    private int readingId;//列表正在播报的ID
    private boolean mIsReading;//列表是否正在播报

    /**
     * 普通info  item
     */
    public static final int ITEM_VIEW_NOMAL = 0;


    public ReadListAdapter(Activity mActivity, List<ReadTextInfo> data) {
        super(data);
        this.mActivity = mActivity;
        // Only this one view type is registered, and convert only handles the same type.
        addItemType(ITEM_VIEW_NOMAL, R.layout.fragment_dialog_read_list_item);
    }

    /**
     * Stores the state without refreshing any rows; the caller must notify the adapter for visible
     * rows to be recolored.
     */
    public void setReadingItem(int readingId, boolean isReading) {
        this.readingId = readingId;
        this.mIsReading = isReading;

    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, ReadTextInfo readTextInfo) {
        switch (baseViewHolder.getItemViewType()) {
            case ITEM_VIEW_NOMAL:
                if (readTextInfo != null) {
                    String url = readTextInfo.getFaviconUrl();
                    // Skips the load when the URL is empty, the activity is missing, or the
                    // activity is closing.
                    if (!TextUtils.isEmpty(url) && mActivity != null && !mActivity.isFinishing()) {
                        GlideUtils.loadRound(mActivity, url, (ImageView) baseViewHolder.getView(R.id.iv_favite));
                    }
                    LogUtils.e(TAG, "name=" + readTextInfo.getReadTextTitle() + "  getReadTextContent=" + readTextInfo.getReadTextContent());
                    // Registering the child view makes its clicks reach OnItemChildClickListener
                    // with this row's position.
                    baseViewHolder.addOnClickListener(R.id.text_view_delete);
                    // Falls back to the content, so a record with title "" and content "Hello"
                    // shows "Hello".
                    if (!TextUtils.isEmpty(readTextInfo.getReadTextTitle())) {
                        baseViewHolder.setText(R.id.tv_title, readTextInfo.getReadTextTitle());
                    } else {
                        baseViewHolder.setText(R.id.tv_title, readTextInfo.getReadTextContent());
                    }
                    // Compares ids on every bind, so after a refresh exactly the rows matching
                    // readingId take the first color.
                    if (readingId == readTextInfo.getReadTextId()) {
                        baseViewHolder.setTextColor(R.id.tv_title, Color.parseColor("#2498f0"));
                    } else {
                        baseViewHolder.setTextColor(R.id.tv_title, Color.parseColor("#555555"));
                    }
                }

                break;
        }
    }
}
