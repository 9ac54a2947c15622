/*
 * Binds the twelve views of the VIP purchase screen into public fields of OpenVipActivity, and
 * clears them again. ButterKnife calls bind once the layout is inflated. Each field is found by
 * resource id through the Finder, which hides whether the source is an Activity or a View, and is
 * then cast to the field's declared type. The quoted field description is used only in the error
 * raised when a view is missing or has the wrong type. unbind must mirror bind field for field.
 */
package com.apps.voicechat.client.activity.main.my.vip;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.view.AvatarImageView;

public class OpenVipActivity$$ViewBinder<T extends OpenVipActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception rather than returning null, so every id here must
    // exist in the inflated layout; the activity uses these fields without null checks.
    view = (View) finder.findRequiredView(source, R.id.iv_img_avatar, "field 'mImageViewPerson'");
    target.mImageViewPerson = (AvatarImageView) finder.castView(view, R.id.iv_img_avatar, "field 'mImageViewPerson'");
    view = (View) finder.findRequiredView(source, R.id.tv_name, "field 'mTextViewName'");
    target.mTextViewName = (TextView) finder.castView(view, R.id.tv_name, "field 'mTextViewName'");
    view = (View) finder.findRequiredView(source, R.id.tv_about, "field 'mTextViewAbout'");
    target.mTextViewAbout = (TextView) finder.castView(view, R.id.tv_about, "field 'mTextViewAbout'");
    view = (View) finder.findRequiredView(source, R.id.tv_open_vip, "field 'mTextViewOpenVip'");
    target.mTextViewOpenVip = (TextView) finder.castView(view, R.id.tv_open_vip, "field 'mTextViewOpenVip'");
    view = (View) finder.findRequiredView(source, R.id.tv_button_ok, "field 'mTextViewButtonOK'");
    target.mTextViewButtonOK = (TextView) finder.castView(view, R.id.tv_button_ok, "field 'mTextViewButtonOK'");
    // Plan rows and payment rows are stored as plain View with no castView, so any container type
    // in the layout is accepted.
    view = (View) finder.findRequiredView(source, R.id.layout_item_1, "field 'mRelativeLayout1'");
    target.mRelativeLayout1 = view;
    view = (View) finder.findRequiredView(source, R.id.layout_item_2, "field 'mRelativeLayout2'");
    target.mRelativeLayout2 = view;
    view = (View) finder.findRequiredView(source, R.id.layout_item_3, "field 'mRelativeLayout3'");
    target.mRelativeLayout3 = view;
    view = (View) finder.findRequiredView(source, R.id.layout_item_4, "field 'mRelativeLayout4'");
    target.mRelativeLayout4 = view;
    view = (View) finder.findRequiredView(source, R.id.checkBox_agreement, "field 'checkBox_agreement'");
    target.checkBox_agreement = (CheckBox) finder.castView(view, R.id.checkBox_agreement, "field 'checkBox_agreement'");
    view = (View) finder.findRequiredView(source, R.id.layout_pay_wx, "field 'mLinearLayout1'");
    target.mLinearLayout1 = view;
    view = (View) finder.findRequiredView(source, R.id.layout_pay_ali, "field 'mLinearLayout2'");
    target.mLinearLayout2 = view;
  }

  @Override
  public void unbind(T target) {
    // Nulling every reference drops the activity's hold on the view tree; any field added to bind
    // needs a matching line here.
    target.mImageViewPerson = null;
    target.mTextViewName = null;
    target.mTextViewAbout = null;
    target.mTextViewOpenVip = null;
    target.mTextViewButtonOK = null;
    target.mRelativeLayout1 = null;
    target.mRelativeLayout2 = null;
    target.mRelativeLayout3 = null;
    target.mRelativeLayout4 = null;
    target.checkBox_agreement = null;
    target.mLinearLayout1 = null;
    target.mLinearLayout2 = null;
  }
}
