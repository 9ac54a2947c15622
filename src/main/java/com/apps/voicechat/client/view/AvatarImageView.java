/*
 * A composite avatar widget that inflates one layout holding a portrait image, a large background
 * frame, a verification badge and an online dot, then updates all four from a single call. The
 * public overloads take a UserInfo or ProductUserInfo, derive the flags from it (an auth status
 * equal to 2 counts as verified) and forward to the eight-argument setImageUrlAddV. That method
 * picks a Glide loading style for the portrait and then sets the visibility of each badge. A null
 * user object is ignored, so whatever was shown before stays on screen.
 */
package com.apps.voicechat.client.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.bean.ProductUserInfo;
import com.apps.voicechat.client.bean.UserInfo;
import com.apps.voicechat.client.util.glide.GlideUtils;

public class AvatarImageView extends LinearLayout implements View.OnClickListener {

    private static final String TAG = "AvatarImageView";

    private ViewGroup mContentView;
    private ImageView mImageViewPerson;
    private ImageView mImageViewBigBg;
    private ImageView iv_v;
    private ImageView iv_pot;

    /**
     * Exposes the inner portrait view so callers can load into it or attach listeners directly.
     */
    public ImageView getImageViewPerson() {
        return mImageViewPerson;
    }

    public AvatarImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated with a null root, so the XML root's own layout params are not applied; the
        // addView below gives it -1 for both width and height, which is MATCH_PARENT.
        mContentView = (ViewGroup) inflate(context, R.layout.view_avatar_image, null);

        mImageViewPerson = (ImageView) mContentView.findViewById(R.id.tv_person_icon);
        mImageViewBigBg = (ImageView) mContentView.findViewById(R.id.iv_big_bg);
        iv_v = (ImageView) mContentView.findViewById(R.id.iv_v);
        iv_pot = (ImageView) mContentView.findViewById(R.id.iv_pot);

        addView(mContentView, -1, -1);
    }

    /**
     * Only the portrait is reset; the frame, badge and online dot keep their current visibility.
     */
    public void reSetDefault() {
        mImageViewPerson.setImageResource(R.mipmap.ic_rectangle_default);
    }

    /**
     * Passes both isRectBig and isBig as true with visiable 0; because 0 lies outside the round
     * range, the portrait goes through loadRectangleBig.
     */
    public void setImageUrlAddVRectBig(UserInfo userInfo) {
        if (userInfo != null) {
            setImageUrlAddV(userInfo.getUserHeadImage(), 0, userInfo.getUserHeadImageBg(), userInfo.getUserAuthStatus() == 2, userInfo.getUserType(), true,true,userInfo.isOnline());
        }
    }


    /**
     * With visiable 0 and isRectBig false, the portrait is loaded by loadRound with a 4f radius.
     */
    public void setImageUrlAddV(UserInfo userInfo) {
        if (userInfo != null) {
            setImageUrlAddV(userInfo.getUserHeadImage(), 0, userInfo.getUserHeadImageBg(), userInfo.getUserAuthStatus() == 2, userInfo.getUserType(), false, false,userInfo.isOnline());
        }
    }

    public void setImageUrlAddV(ProductUserInfo userInfo) {
        if (userInfo != null) {
            setImageUrlAddV(userInfo.getUserHeadImage(), 0, userInfo.getUserHeadImageBg(), userInfo.getUserAuthStatus() == 2, userInfo.getUserType(), false, false,userInfo.isOnline());
        }
    }

    /**
     * Because isRectBig is false here, both branches of the loader call loadRound with the same
     * arguments, so visiable only changes what loadRound receives, not which branch runs.
     */
    public void setImageUrlAddV(ProductUserInfo userInfo, int visiable) {
        if (userInfo != null) {
            setImageUrlAddV(userInfo.getUserHeadImage(), visiable, userInfo.getUserHeadImageBg(), userInfo.getUserAuthStatus() == 2, userInfo.getUserType(), false, false,userInfo.isOnline());
        }
    }

    public void setImageUrlAddV(UserInfo userInfo, int visiable) {
        if (userInfo != null) {
            setImageUrlAddV(userInfo.getUserHeadImage(), visiable, userInfo.getUserHeadImageBg(), userInfo.getUserAuthStatus() == 2, userInfo.getUserType(), false, false,userInfo.isOnline());
        }
    }

    /**
     * 设置圆角图片,此view必须包含圆角方形图片名称为tv_person_icon
     *
     * @param url
     * @param visiable      取值在 -16777216 到 -1 之间时总是按圆角加载，并传给圆角加载
     * @param rBUrl         背景图片地址
     * @param isAuth        是否需要显示认证
     * @param isSystemUser  用户类型，大于100时显示蓝色认证标识
     * @param isRectBig     是否按方形加载
     * @param isBig         方形加载时是否使用大图
     * @param isOnline      是否显示小红点
     */
    public void setImageUrlAddV(String url, int visiable, String rBUrl, boolean isAuth, int isSystemUser, boolean isRectBig, boolean isBig, boolean isOnline) {
        // A null or empty url falls through to the default placeholder image.
        if (!TextUtils.isEmpty(url) && mImageViewPerson != null) {
            // Any value in this range takes the round path even when isRectBig is true. For
            // example, visiable -1 with isRectBig true calls loadRound, while visiable 0 with
            // isRectBig true reaches loadRectangle or loadRectangleBig.
            if (visiable >= -16777216 && visiable <= -1) {
                GlideUtils.loadRound(getContext(), url, mImageViewPerson, 4f, visiable);
            } else {
                if (isRectBig) {
                    if (!isBig) {
                        GlideUtils.loadRectangle(getContext(), url, mImageViewPerson);
                    } else {
                        GlideUtils.loadRectangleBig(getContext(), url, mImageViewPerson);
                    }

                } else {
                    GlideUtils.loadRound(getContext(), url, mImageViewPerson, 4f, visiable);
                }
            }
        } else {
            mImageViewPerson.setImageResource(R.mipmap.ic_rectangle_default);
        }

        // 是否显示超大框
        if (isAuth && !TextUtils.isEmpty(rBUrl) && mImageViewBigBg != null) {
            mImageViewBigBg.setVisibility(VISIBLE);
        } else {
            mImageViewBigBg.setVisibility(GONE);
        }
        // 是否显示v
        iv_v.setVisibility(isAuth ? VISIBLE : GONE);

        // 用户类型大于100时使用蓝色标识
        if (isAuth) {
            // The badge image is chosen only when it is visible. For example, a user type of 101
            // gets the blue badge and a type of 100 gets the default one.
            if (isSystemUser > 100) {
                iv_v.setImageResource(R.mipmap.add_v_blue);
            } else {
                iv_v.setImageResource(R.mipmap.add_v);
            }
        }

        // 是否显示小红点
        iv_pot.setVisibility(isOnline ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

}
