/*
 * Binds each OrcImageInfo in a list to a draggable row showing its index, its text content and a
 * thumbnail loaded from its file path through GlideUtils. Clicks on the thumbnail, the content and
 * the close view are registered as child clicks, so the hosting screen's item-child listener
 * receives them and decides what each one does.
 */
package com.apps.voicechat.client.activity.main.orcimage.edit;

import android.app.Activity;
import android.widget.ImageView;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.activity.main.orcimage.into.OrcImageInfo;
import com.apps.voicechat.client.util.glide.GlideUtils;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class OrcBookEditAdapter extends BaseItemDraggableAdapter<OrcImageInfo, BaseViewHolder> {
    /**
     * Context that GlideUtils loads each thumbnail against.
     */
    private Activity mActivity;
    private static final String TAG = "ArticleEditAdapter";

    public OrcBookEditAdapter(Activity activity, List<OrcImageInfo> orcImageItemInfoList) {
        super(R.layout.activity_orc_book_adapter_item, orcImageItemInfoList);
        mActivity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, OrcImageInfo item) {
        // Appending the index to an empty string makes setText receive text; a bare int would be
        // taken as a string resource id.
        helper.setText(R.id.tv_no, item.getOrcImageIndex() + "");
        helper.setText(R.id.tv_content, item.getOrcImageContent());
        ImageView ivCover = helper.getView(R.id.iv_icon);
        GlideUtils.load(mActivity, item.getOrcImageFilePath(), ivCover);
        helper.addOnClickListener(R.id.iv_icon);
        helper.addOnClickListener(R.id.tv_content);
        helper.addOnClickListener(R.id.tv_close);
    }
}
