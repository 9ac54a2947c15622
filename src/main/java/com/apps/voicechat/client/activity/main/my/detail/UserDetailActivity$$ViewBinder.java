/*
 * Wires the views of UserDetailActivity's layout into its public fields, and clears them again.
 * bind looks each id up in the source, casts the view to the field's declared type and assigns it.
 * unbind nulls the same fields so the activity no longer holds its views. bind must run after the
 * content view is set, because every lookup is required and fails when the id is absent.
 */
package com.apps.voicechat.client.activity.main.my.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.view.AvatarImageView;
import com.apps.voicechat.client.view.flowlayout.TagFlowLayout;

public class UserDetailActivity$$ViewBinder<T extends UserDetailActivity>
        implements ButterKnife.ViewBinder<T> {

    /**
     * Each pair finds a required view and then casts it. The quoted text names the field in the
     * exception ButterKnife raises when an id is missing or the view has the wrong type. The
     * layout must therefore contain all fifteen ids.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;

        view = (View) finder.findRequiredView(source, R.id.tv_my_user_name, "field 'tv_my_user_name'");
        target.tv_my_user_name = (TextView) finder.castView(view, R.id.tv_my_user_name, "field 'tv_my_user_name'");
        view = (View) finder.findRequiredView(source, R.id.tv_auth_in, "field 'tv_auth_in'");
        target.tv_auth_in = (TextView) finder.castView(view, R.id.tv_auth_in, "field 'tv_auth_in'");
        view = (View) finder.findRequiredView(source, R.id.tv_follow_num, "field 'mTextViewFollowNum'");
        target.mTextViewFollowNum = (TextView) finder.castView(view, R.id.tv_follow_num, "field 'mTextViewFollowNum'");
        view = (View) finder.findRequiredView(source, R.id.tv_fans_num, "field 'mTextViewFansNum'");
        target.mTextViewFansNum = (TextView) finder.castView(view, R.id.tv_fans_num, "field 'mTextViewFansNum'");
        view = (View) finder.findRequiredView(source, R.id.tv_get_praise_num, "field 'mTextViewPraiseNum'");
        target.mTextViewPraiseNum = (TextView) finder.castView(view, R.id.tv_get_praise_num, "field 'mTextViewPraiseNum'");
        view = (View) finder.findRequiredView(source, R.id.tv_introduce, "field 'mTextViewIntroduce'");
        target.mTextViewIntroduce = (TextView) finder.castView(view, R.id.tv_introduce, "field 'mTextViewIntroduce'");
        view = (View) finder.findRequiredView(source, R.id.civ_avater, "field 'mImageViewPerson'");
        target.mImageViewPerson = (AvatarImageView) finder.castView(view, R.id.civ_avater, "field 'mImageViewPerson'");
        view = (View) finder.findRequiredView(source, R.id.id_flowlayout, "field 'mFlowLayout'");
        target.mFlowLayout = (TagFlowLayout) finder.castView(view, R.id.id_flowlayout, "field 'mFlowLayout'");
        // finish and layout_voice_sign are plain View fields, so they are assigned without a cast
        // and accept any view type.
        view = (View) finder.findRequiredView(source, R.id.finish, "field 'finish'");
        target.finish = view;
        view = (View) finder.findRequiredView(source, R.id.tv_button1, "field 'mTextViewButton1'");
        target.mTextViewButton1 = (TextView) finder.castView(view, R.id.tv_button1, "field 'mTextViewButton1'");
        view = (View) finder.findRequiredView(source, R.id.tv_button2, "field 'mTextViewButton2'");
        target.mTextViewButton2 = (TextView) finder.castView(view, R.id.tv_button2, "field 'mTextViewButton2'");
        view = (View) finder.findRequiredView(source, R.id.tv_time_length, "field 'mTextViewTimeLength'");
        target.mTextViewTimeLength = (TextView) finder.castView(view, R.id.tv_time_length, "field 'mTextViewTimeLength'");
        view = (View) finder.findRequiredView(source, R.id.tv_user_phone, "field 'mTextViewPhone'");
        target.mTextViewPhone = (TextView) finder.castView(view, R.id.tv_user_phone, "field 'mTextViewPhone'");
        view = (View) finder.findRequiredView(source, R.id.banner, "field 'mBanner'");
        target.mBanner = (ImageView) finder.castView(view, R.id.banner, "field 'mBanner'");

        view = (View) finder.findRequiredView(source, R.id.layout_voice_sign, "field 'layout_voice_sign'");
        target.layout_voice_sign = view;

    }

    /**
     * Nulls exactly the fields bind set, in the same order. mCheckBoxStart and the other views the
     * activity finds itself are not touched here.
     */
    @Override
    public void unbind(T target) {
        target.tv_my_user_name = null;
        target.tv_auth_in = null;
        target.mTextViewFollowNum = null;
        target.mTextViewFansNum = null;
        target.mTextViewPraiseNum = null;
        target.mTextViewIntroduce = null;
        target.mImageViewPerson = null;
        target.mFlowLayout = null;
        target.finish = null;
        target.mTextViewButton1 = null;
        target.mTextViewButton2 = null;
        target.mTextViewTimeLength = null;
        target.mTextViewPhone = null;
        target.mBanner = null;
        target.layout_voice_sign = null;
    }
}
