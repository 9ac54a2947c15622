/*
 * Connects MyFragment's public view fields to the views of its inflated layout, and later releases
 * them. bind looks up each view by its R.id, casts it to the field's type, and stores it in the
 * matching field of the target. unbind sets the same eleven fields back to null.
 * MyFragment.initView dereferences several of these fields, so bind must run on the fragment's
 * view before initView does.
 */
package com.apps.voicechat.client.activity.main.my;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.view.AvatarImageView;
import com.apps.voicechat.client.view.flowlayout.TagFlowLayout;

/**
 * Because T extends MyFragment, the binder can write the fragment's public fields directly, and it
 * also serves any subclass of it.
 */
public class MyFragment$$ViewBinder<T extends MyFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * Each findRequiredView call fails with the quoted field description when source lacks the id,
     * so a layout missing any of these ids stops binding at that field. castView then reports a
     * failed cast using the same id and description.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // finish stays a plain View, so it skips the castView step that the typed fields below
        // need.
        target.finish = (View) finder.findRequiredView(source, R.id.finish, "field 'finish'");
        target.tv_my_user_name = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_my_user_name, "field 'tv_my_user_name'"),R.id.tv_my_user_name,"field 'tv_my_user_name'");
        target.tv_auth_in = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_auth_in, "field 'tv_auth_in'"),R.id.tv_auth_in,"field 'tv_auth_in'");
        target.mTextViewFollowNum = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_follow_num, "field 'mTextViewFollowNum'"), R.id.tv_follow_num, "field 'mTextViewFollowNum'");
        target.mTextViewFansNum = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_fans_num, "field 'mTextViewFansNum'"), R.id.tv_fans_num, "field 'mTextViewFansNum'");
        target.mTextViewJifenNum = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_jifen_num, "field 'mTextViewJifenNum'"), R.id.tv_jifen_num, "field 'mTextViewJifenNum'");
        target.mTextViewPraiseNum = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_get_praise_num, "field 'mTextViewPraiseNum'"), R.id.tv_get_praise_num, "field 'mTextViewPraiseNum'");
        target.mTextViewIntroduce = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_introduce, "field 'mTextViewIntroduce'"), R.id.tv_introduce, "field 'mTextViewIntroduce'");
        target.mImageViewPerson = (AvatarImageView) finder.castView((View) finder.findRequiredView(source, R.id.civ_avater, "field 'mImageViewPerson'"), R.id.civ_avater, "field 'mImageViewPerson'");
        target.mBanner = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.banner, "field 'mBanner'"), R.id.banner, "field 'mBanner'");
        target.mFlowLayout = (TagFlowLayout) finder.castView((View) finder.findRequiredView(source, R.id.id_flowlayout, "field 'mFlowLayout'"), R.id.id_flowlayout, "field 'mFlowLayout'");
    }

    /**
     * Clearing the fields drops the fragment's references to the old view tree. Any use of these
     * fields after unbind meets null.
     */
    @Override public void unbind(T target) {
        target.finish = null;
        target.tv_my_user_name = null;
        target.tv_auth_in = null;
        target.mTextViewFollowNum = null;
        target.mTextViewFansNum = null;
        target.mTextViewJifenNum = null;
        target.mTextViewPraiseNum = null;
        target.mTextViewIntroduce = null;
        target.mImageViewPerson = null;
        target.mBanner = null;
        target.mFlowLayout = null;
    }
}
