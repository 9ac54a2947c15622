/*
 * Binds found files to list rows, using a separate row layout for text items and for audio items.
 */
package com.apps.voicechat.client.activity.main.localfile;

import android.app.Activity;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.chat.chat.activity.files.file.FileItem;
import com.apps.voicechat.client.util.CMStringFormat;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Multi-type adapter: each FileItem's item type selects the layout registered for it in the
 * constructor.
 */
public class TxtSearcherAdapter extends BaseMultiItemQuickAdapter<FileItem,BaseViewHolder> {
    private static final String TAG = "TxtSearcherAdapter";
    public Activity mActivity;
    /**
     * 同种类型的item显示相同的样式
     * @param data
     */
    public TxtSearcherAdapter(Activity mActivity, List<FileItem> data) {
        super(data);
        this.mActivity = mActivity;

        // The type keys reuse the activity's mode codes, so rows built in either mode find their
        // layout.
        addItemType(TxtSearcherActivity.FILE_TYPE_TXT, R.layout.searcher_item_txt);
        addItemType(TxtSearcherActivity.FILE_TYPE_MP3, R.layout.searcher_item_mp3);
    }

    @Override
    protected void convert(BaseViewHolder helper, FileItem item) {
        switch (helper.getItemViewType()) {
            case TxtSearcherActivity.FILE_TYPE_TXT:
                if(item!= null){
                    helper.setText(R.id.file_searcher_item_text_title,item.getName());
                    helper.setText(R.id.file_searcher_item_text_detail,item.getSize());
                    helper.setText(R.id.file_searcher_item_text_path,item.getPath());
                }
                break;
            case TxtSearcherActivity.FILE_TYPE_MP3:
                if(item!= null){
                    helper.setText(R.id.file_searcher_item_text_title,item.getName());
                    // Both layouts share the same three text view ids. The audio row's detail line
                    // puts the formatted length from getFileMp3Length before the size, separated
                    // by a space.
                    helper.setText(R.id.file_searcher_item_text_detail, CMStringFormat.getProductTimeLength(item.getFileMp3Length())+" "+item.getSize());
                    helper.setText(R.id.file_searcher_item_text_path,item.getPath());
                }
                break;
        }
    }


}
