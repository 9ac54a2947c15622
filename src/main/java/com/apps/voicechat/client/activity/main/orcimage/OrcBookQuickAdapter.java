/*
 * Binds each stored book to one row of the book list, showing the cover loaded from its path, the
 * title, the short-formatted update date and the open count. The list screen calls
 * notifyItemChanged after changing a book, which runs convert again so the new count shows.
 */
package com.apps.voicechat.client.activity.main.orcimage;

import android.app.Activity;
import android.widget.ImageView;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.activity.main.orcimage.into.OrcBookInfo;
import com.apps.voicechat.client.util.CMStringFormat;
import com.apps.voicechat.client.util.glide.GlideUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class OrcBookQuickAdapter
        extends BaseQuickAdapter<OrcBookInfo, BaseViewHolder> {
    public static final String TAG = "OrcBookQuickAdapter";

    private Activity mActivity;


    public OrcBookQuickAdapter(Activity activity) {
        super(R.layout.activity_orc_image_book_item);
        mActivity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, OrcBookInfo item) {
        ImageView iv_favite = (ImageView) helper.getView(R.id.iv_favite);
        GlideUtils.load(mActivity, item.getOrcBookCoverPath(), iv_favite);
        helper.setText(R.id.tv_title, item.getOrcBookTitle());
        // The list screen's open handler changes only the open count, so this date stays as it was
        // when a book is opened.
        helper.setText(R.id.tv_date, CMStringFormat.getShortTime(item.getOrcBookUpdateDate()));
        helper.setText(R.id.tv_open_times, "打开" + item.getOrcBookOpenTimes() + "次");
    }
}
