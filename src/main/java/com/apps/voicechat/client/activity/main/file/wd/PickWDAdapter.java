/*
 * Binds each DiscoFileInfo to a pick_file_item row: a type icon chosen from the file's MIME type
 * through WDReadManager, then the name, a formatted size and the modified time.
 */
package com.apps.voicechat.client.activity.main.file.wd;

import android.content.Context;
import android.widget.ImageView;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.activity.main.file.DiscoFileInfo;
import com.apps.voicechat.client.activity.main.wd.WDReadManager;
import com.apps.voicechat.client.app.VoiceChatApplication;
import com.apps.voicechat.client.chat.chat.pickerimage.utils.FileUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.DateFormat;
import java.util.Date;

public class PickWDAdapter extends BaseQuickAdapter<DiscoFileInfo, BaseViewHolder> {

    private static final String TAG = "PickWDAdapter";

    public PickWDAdapter() {
        super(R.layout.pick_file_item);
    }


    @Override
    protected void convert(BaseViewHolder helper, DiscoFileInfo item) {

        ImageView navLogoImg = helper.getView(R.id.file_searcher_item_image_view);
        if (navLogoImg != null) {
            // The MIME type is turned into a numeric type code; codes other than those handled
            // below set no icon.
            int canRedFileType = WDReadManager.getInstance().getCanReadFileTypeByMimeType(item.getMimeType());
            // 1: PDF, 2/4: DOC, 8: TXT, 16/32: PPT
            if (canRedFileType == 1) {
                helper.setImageResource(R.id.file_searcher_item_image_view, R.mipmap.file_type_text_pdf_icon);
            } else if (canRedFileType == 2
                    || canRedFileType == 4) {
                helper.setImageResource(R.id.file_searcher_item_image_view, R.mipmap.file_type_text_doc_icon);
            } else if (canRedFileType == 8) {
                helper.setImageResource(R.id.file_searcher_item_image_view, R.mipmap.file_type_text_txt_icon);
            } else if (canRedFileType == 16
                    || canRedFileType == 32) {
                helper.setImageResource(R.id.file_searcher_item_image_view, R.mipmap.file_type_text_ppt_icon);
            }
        }

        helper.setText(R.id.file_name, item.fileName)
            .setText(R.id.file_size, FileUtil.formatFileSize(item.fileSize))
            .setText(R.id.modified_time, formatDateString(VoiceChatApplication.getInstance(),item.ModifiedDate));
    }

    /**
     * Turns epoch milliseconds into the device's short date format followed by a space and its
     * time format, both built from the given context.
     */
    public static String formatDateString(Context context, long time) {
        DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(context);
        DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(context);
        Date date = new Date(time);
        return dateFormat.format(date) + " " + timeFormat.format(date);
    }

}
