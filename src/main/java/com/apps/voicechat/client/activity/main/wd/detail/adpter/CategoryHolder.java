/*
 * Binds one chapter row. It finds the title view once, and on every bind picks a left icon from
 * the chapter's link and book id, clears any earlier highlight and sets the title.
 * setSelectedChapter then layers the red highlight on top for the current chapter.
 */
package com.apps.voicechat.client.activity.main.wd.detail.adpter;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.activity.readActivity.view.TxtChapter;

public class CategoryHolder extends ViewHolderImpl<TxtChapter> {
    private TextView mTvChapter;

    @Override
    public void initView() {
        mTvChapter = findById(R.id.category_tv_chapter);
    }

    @Override
    public void onBind(TxtChapter value, int pos) {
        //复用的时候，需要设置一次
        Drawable drawable;
        // A null link or a non-null book id both give the load selector. Only a chapter that has a
        // link and no book id gets the unload selector.
        if (value.getLink() == null)
            drawable = ContextCompat.getDrawable(getContext(),R.drawable.selector_category_load);
        else if (value.getBookId() != null)
            drawable = ContextCompat.getDrawable(getContext(),R.drawable.selector_category_load);
        else
            drawable = ContextCompat.getDrawable(getContext(),R.drawable.selector_category_unload);

        // Without this reset, a recycled row that was highlighted would keep the red text and
        // selected state for a different chapter.
        mTvChapter.setSelected(false);
        mTvChapter.setTextColor(ContextCompat.getColor(getContext(), R.color.black));

        mTvChapter.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        mTvChapter.setText(value.getTitle());
    }

    /**
     * Must run after onBind, because onBind puts the black color and unselected state back.
     */
    public void setSelectedChapter(){
        mTvChapter.setTextColor(ContextCompat.getColor(getContext(), R.color.app_red));
        mTvChapter.setSelected(true);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_category;
    }
}
