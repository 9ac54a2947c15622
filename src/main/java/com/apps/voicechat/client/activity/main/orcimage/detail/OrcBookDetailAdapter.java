/*
 * Fills one row per page for the detail screen using a single row layout. convert writes the page
 * number, the status text and the content, then loads the photo from the page's file path; the
 * reading mark comes from comparing the row's index with mReadingPosition. setReadingPosition
 * redraws only the rows whose mark changes.
 */
package com.apps.voicechat.client.activity.main.orcimage.detail;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ImageView;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.activity.main.orcimage.into.OrcImageConstants;
import com.apps.voicechat.client.activity.main.orcimage.into.OrcImageInfo;
import com.apps.voicechat.client.util.glide.GlideUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * One row per page of a photo book: the photo, the page number, how far its text recognition
 * has got, and the text. The page being read aloud is shown selected.
 */
public class OrcBookDetailAdapter extends BaseQuickAdapter<OrcImageInfo, BaseViewHolder> {

    private final Activity mActivity;
    /**
     * Index in the data of the page being read; -1 marks no row.
     */
    private int mReadingPosition = -1;

    public OrcBookDetailAdapter(Activity activity, List<OrcImageInfo> pages) {
        super(R.layout.activity_orc_book_detail_item, pages);
        mActivity = activity;
    }

    /**
     * Marks the page being read (-1 for none).
     */
    public void setReadingPosition(int position) {
        // Moving the mark from 2 to 3 redraws rows 2 and 3, and passing -1 redraws only the old
        // row.
        int old = mReadingPosition;
        mReadingPosition = position;
        if (old >= 0) {
            notifyItemChanged(old);
        }
        if (position >= 0) {
            notifyItemChanged(position);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, OrcImageInfo item) {
        // The index comes from indexOf on the data, and the number shown is one more: index 0
        // shows "1". A page equal to an earlier one gets that earlier index.
        int position = getData().indexOf(item);
        helper.setText(R.id.tv_no, String.valueOf(position + 1));
        helper.setText(R.id.tv_status, statusText(item.getOrcImageStatus()));
        helper.setText(R.id.tv_content, TextUtils.isEmpty(item.getOrcImageContent()) ? "" : item.getOrcImageContent());
        // The selected state of the text marks the row being read; every other row is reset to
        // unselected here.
        helper.getView(R.id.tv_content).setSelected(position == mReadingPosition);
        ImageView ivIcon = helper.getView(R.id.iv_icon);
        GlideUtils.load(mActivity, item.getOrcImageFilePath(), ivIcon);
    }

    /**
     * New, waiting and any unknown status all show as waiting.
     */
    static String statusText(int status) {
        switch (status) {
            case OrcImageConstants.OrcImageStatus.ORC_IMAGE_STATUS_OCRING:
                return "识别中…";
            case OrcImageConstants.OrcImageStatus.ORC_IMAGE_STATUS_OCR_OK:
                return "已识别";
            case OrcImageConstants.OrcImageStatus.ORC_IMAGE_STATUS_OCR_ERROR:
                return "识别失败，点击重试";
            default:
                return "待识别";
        }
    }
}
