/*
 * Shows stored read-text records in a list that uses one row layout. The constructor registers
 * view type 0 with that layout. The library calls convert for each row it binds, and convert sends
 * rows of type 0 to showReadTextInfo. That method picks the icon and the read-count line from the
 * record's type code, then fills in the title and the formatted update date.
 */
package com.apps.voicechat.client.activity.main.weixin;

import android.app.Activity;
import android.widget.ImageView;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.database.readtext.ReadTextInfo;
import com.apps.voicechat.client.util.CMStringFormat;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class WXCopyQuickAdapter extends BaseMultiItemQuickAdapter<ReadTextInfo, BaseViewHolder> {
    public static final String TAG = "WXCopyQuickAdapter";
    private Activity mActivity;
    public static final int ITEM_VIEW_WX_COPY_NORMAL = 0x0000;

    public WXCopyQuickAdapter(Activity context, List<ReadTextInfo> list) {
        super(list);
        mActivity = context;
        // Type 0 is the only registered type, so every item is expected to report view type 0.
        addItemType(ITEM_VIEW_WX_COPY_NORMAL, R.layout.activity_wx_copy_item_normal);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, final ReadTextInfo contentInfo) {
        switch (viewHolder.getItemViewType()) {
            case ITEM_VIEW_WX_COPY_NORMAL:
                // A null record leaves the recycled row showing whatever it held before.
                if (contentInfo != null)
                    showReadTextInfo(viewHolder, contentInfo);
                break;
        }
    }

    private void showReadTextInfo(BaseViewHolder viewHolder, final ReadTextInfo readTextInfo) {
        if (readTextInfo == null) {
            return;
        }

        ImageView icon = viewHolder.getView(R.id.iv_favite);

        // 4: copied text, 2048: screenshot text
        if (readTextInfo.getReadTextType() == 4) {
            icon.setImageResource(R.mipmap.my_fregment_copy_icon);
            viewHolder.setText(R.id.tv_read_times, "朗读"+ readTextInfo.getVisitTimes() + "次");
        } else if (readTextInfo.getReadTextType() == 2048) {
            icon.setImageResource(R.mipmap.my_fregment_report_time_icon);
            // Rows are recycled, so the count is cleared here; otherwise a row reused from a
            // copied-text record would keep its count. Any other type code leaves both the icon
            // and the count unchanged.
            viewHolder.setText(R.id.tv_read_times, "");
        }

        viewHolder.setText(R.id.tv_title, readTextInfo.getReadTextContent());
        viewHolder.setText(R.id.tv_date, CMStringFormat.getLangTime(readTextInfo.getReadTextUpdateDate()));
    }


}
