package com.apps.voicechat.client.activity.main.wd;

import android.text.TextUtils;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.activity.main.file.DiscoFileInfo;
import com.apps.voicechat.client.util.CMStringFormat;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Binds each DiscoFileInfo row to read_wd_list_item, showing its name, last-used date and a type
 * icon.
 */
public class WDReadListAdapter extends BaseQuickAdapter<DiscoFileInfo, BaseViewHolder> {
    public WDReadListAdapter() {
        super(R.layout.read_wd_list_item);

    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DiscoFileInfo discoFileInfo) {
        // An empty or null file name falls back to the file path, so the row never shows a blank
        // title.
        if (TextUtils.isEmpty(discoFileInfo.getFileName())){
            baseViewHolder.setText(R.id.file_name, discoFileInfo.getFilePath());
        }else {
            baseViewHolder.setText(R.id.file_name, discoFileInfo.getFileName());
        }

        baseViewHolder.setText(R.id.file_date, CMStringFormat.getShortTime(discoFileInfo.getWdFileUsedLastDate()));

        // Type codes from getCanReadFileTypeByMimeType are compared one by one with ==, never as
        // combined bit masks.
        int canReadFileTypeByMimeType = WDReadManager.getInstance().getCanReadFileTypeByMimeType(discoFileInfo.getMimeType());
        if (canReadFileTypeByMimeType == WDReadManager.DiscoCanReadFileType
                .CAN_READ_FILE_TYPE_PDF) {
            baseViewHolder.setImageResource(R.id.file_searcher_item_image_view, R.mipmap.file_type_text_pdf_icon);
        } else if (canReadFileTypeByMimeType == WDReadManager.DiscoCanReadFileType
                .CAN_READ_FILE_TYPE_DOCX || canReadFileTypeByMimeType == WDReadManager
                .DiscoCanReadFileType.CAN_READ_FILE_TYPE_DOC) {
            // DOC and DOCX share one icon, as do PPT and PPTX below. An unmatched type sets no
            // image, so a recycled row keeps its previous icon.
            baseViewHolder.setImageResource(R.id.file_searcher_item_image_view, R.mipmap.file_type_text_doc_icon);
        } else if(canReadFileTypeByMimeType == WDReadManager
                .DiscoCanReadFileType.CAN_READ_FILE_TYPE_TXT){
            baseViewHolder.setImageResource(R.id.file_searcher_item_image_view, R.mipmap.file_type_text_txt_icon);
        } else if (canReadFileTypeByMimeType == WDReadManager
                .DiscoCanReadFileType.CAN_READ_FILE_TYPE_PPTX || canReadFileTypeByMimeType == WDReadManager
                .DiscoCanReadFileType.CAN_READ_FILE_TYPE_PPT) {
            baseViewHolder.setImageResource(R.id.file_searcher_item_image_view, R.mipmap.file_type_text_ppt_icon);
        }

    }
}
