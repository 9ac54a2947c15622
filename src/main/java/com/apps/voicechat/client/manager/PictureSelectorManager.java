/*
 * Opens the PictureSelector gallery for images or videos with a fixed theme, crop style and
 * open/close animation, and returns the picks through the caller's OnResultCallbackListener. The
 * short goGetImageVideo overload fills in a maximum of 9 and forwards to the full one. The full
 * one builds the theme with getSinaStyle, derives the crop style from it, then configures and
 * launches the selector in one builder chain. getSinaStyle makes a new style object on every call
 * and takes its colours from the application context, so it does not depend on the calling
 * activity.
 */
package com.apps.voicechat.client.manager;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.activity.main.line.publish.GlideEngine;
import com.apps.voicechat.client.app.VoiceChatApplication;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.style.PictureCropParameterStyle;
import com.luck.picture.lib.style.PictureParameterStyle;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;
import com.luck.picture.lib.tools.SdkVersionUtils;

import java.util.List;

/**
 * 图片管理
 */
public class PictureSelectorManager {

    /**
     * Created on the first getInstance call. The manager holds no other state, so one instance
     * serves all callers.
     */
    private static PictureSelectorManager instance;

    /**
     * Private, so instances come only through getInstance.
     */
    private PictureSelectorManager() {

    }

    public static PictureSelectorManager getInstance() {
        if (null == instance) {
            instance = new PictureSelectorManager();
        }
        return instance;
    }

    /**
     * 打开相册，最多选择9个
     */
    public void goGetImageVideo(Activity activity, boolean isPicture, boolean isSigle, List<LocalMedia> selectList, OnResultCallbackListener listener) {
        // Same as the full overload with maxSelectNum fixed at 9.
        goGetImageVideo(activity, isPicture, isSigle, selectList, listener, 9);
    }

    /**
     * isPicture picks an image-only or a video-only gallery, and isSigle picks single or multiple
     * selection. selectList is passed to the selector as the items already chosen.
     */
    public void goGetImageVideo(Activity activity, boolean isPicture, boolean isSigle, List<LocalMedia> selectList, OnResultCallbackListener listener, int maxSelectNum) {
        // The theme must be built first, because the crop style below reuses its
        // isChangeStatusBarFontColor flag. This keeps status-bar handling the same on the gallery
        // and crop screens.
        PictureParameterStyle pictureParameterStyle = getSinaStyle();
        // 裁剪样式
        PictureCropParameterStyle cropParameterStyle = new PictureCropParameterStyle(
                ContextCompat.getColor(activity, R.color.white),
                ContextCompat.getColor(activity, R.color.white),
                ContextCompat.getColor(activity, R.color.black),
                pictureParameterStyle.isChangeStatusBarFontColor);
        // 相册启动退出动画
        PictureWindowAnimationStyle animationStyle = new PictureWindowAnimationStyle();
        // 设置统一样式，如需自定义动画使用ofCustomAnimation
        animationStyle.ofAllAnimation(R.anim.picture_anim_up_in, R.anim.picture_anim_down_out);

        // The limits apply together: at least 1 item must be picked, images may go up to
        // maxSelectNum, and videos are capped at 1 whatever maxSelectNum is. The result reaches
        // listener through forResult at the end of the chain.
        PictureSelector.create(activity)
                .openGallery(isPicture ? PictureMimeType.ofImage() : PictureMimeType.ofVideo())// 图片或视频
                .imageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                .selectionMode(isSigle ? PictureConfig.SINGLE : PictureConfig.MULTIPLE)
                .isSingleDirectReturn(false)// 单选模式下是否直接返回
                .isUseCustomCamera(false)// 是否使用自定义相机
                .isWeChatStyle(false)// 是否开启微信图片选择风格
                .setLanguage(0)// 设置语言，0为中文
                .isPageStrategy(true)//分页模式
                .setPictureStyle(pictureParameterStyle)// 动态自定义相册主题
                .setPictureCropStyle(cropParameterStyle)//裁剪样式
                .setPictureWindowAnimationStyle(animationStyle)// 自定义相册启动退出动画
                .setRecyclerAnimationMode(-1)// 列表默认动画
                .isWithVideoImage(true)// 图片和视频是否可以同选,只在ofAll模式下有效
                .isMaxSelectEnabledMask(true)// 选择数到了时，是否开启蒙层
                .maxSelectNum(maxSelectNum)// 最大图片选择数，int类型
                .minSelectNum(1)// 最小选择数，int类型 建议设置>=1
                .maxVideoSelectNum(1)// 视频最大选择数
                .imageSpanCount(4)// 每行显示个数，int类型
                .isReturnEmpty(false)// 未选择数据时点击按钮是否可以返回
                .closeAndroidQChangeWH(true)//如果图片有旋转角度则对换宽高
                .closeAndroidQChangeVideoWH(!SdkVersionUtils.checkedAndroid_Q())// 非Android Q时关闭视频旋转角度对换宽高
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)//屏幕方向
                .isOriginalImageControl(true)//是否显示原图控制按钮，可用于上传图片或者上传图片是否原图
                .isPreviewImage(true)// 是否可预览图片
                .isPreviewVideo(true)// 是否可预览视频
                .isEnablePreviewAudio(false) // 是否可播放音频 只针对单独音频文件有效
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .isEnableCrop(false)// 是否裁剪
                .isCompress(false)// 是否压缩
                .synOrAsy(true)//同步true或异步false 压缩
                .isOpenClickSound(false)// 拍照或录制时是否开启声音
                .hideBottomControls(true)// 是否隐藏uCrop工具栏
                .isGif(true)// 是否显示gif图片,true或false
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .circleDimmedLayer(true)// 是否圆形裁剪
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .selectionData(selectList)// 传入已选图片
                .recordVideoSecond(30)// 录制视频秒数
                .cutOutQuality(90)// 裁剪输出质量
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(listener);// 结果回调
    }


    /**
     * Every call returns a fresh object, so a caller may change its fields without affecting other
     * selectors.
     */
    public PictureParameterStyle getSinaStyle() {
        // 相册主题
        PictureParameterStyle mPictureParameterStyle = new PictureParameterStyle();

        // goGetImageVideo copies this flag into the crop style, so both screens treat the status
        // bar the same way.
        mPictureParameterStyle.isChangeStatusBarFontColor = true;
        mPictureParameterStyle.isOpenCompletedNumStyle = true;
        mPictureParameterStyle.isOpenCheckNumStyle = false;
        // 外部可以设置的顶部背景色
        mPictureParameterStyle.pictureStatusBarColor = Color.parseColor("#FFFFFF");
        // #FFFFFF parses to opaque white, matching the status bar colour set just above.
        mPictureParameterStyle.pictureTitleBarBackgroundColor = Color.parseColor("#FFFFFF");
        // 设置相册Activity顶部标题下拉箭头
        mPictureParameterStyle.pictureTitleUpResId = R.mipmap.ic_orange_arrow_up;
        mPictureParameterStyle.pictureTitleDownResId = R.mipmap.ic_orange_arrow_down;
        // 设置相册文件夹列表选中样式
        mPictureParameterStyle.pictureFolderCheckedDotStyle = R.drawable.picture_orange_oval;
        // 相册返回箭头
        mPictureParameterStyle.pictureLeftBackIcon = R.mipmap.btn_tool_back;
        // 相册标题文字颜色
        mPictureParameterStyle.pictureTitleTextColor = ContextCompat.getColor(VoiceChatApplication.getInstance(), R.color.black);
        // Colours are resolved through the application context, so they come out the same
        // whichever activity later opens the gallery.
        mPictureParameterStyle.pictureCancelTextColor = ContextCompat.getColor(VoiceChatApplication.getInstance(), R.color.black);
        // 相册列表勾选图片样式
        mPictureParameterStyle.pictureAlbumStyle = R.drawable.picture_new_item_select_bg;
        mPictureParameterStyle.pictureCheckedStyle = R.drawable.picture_checkbox_selector;

        // 相册底部背景色
        mPictureParameterStyle.pictureBottomBgColor = ContextCompat.getColor(VoiceChatApplication.getInstance(), R.color.picture_color_fa);
        // 设置相册Activity底部已选数量红点背景样式
        mPictureParameterStyle.pictureCheckNumBgStyle = R.drawable.picture_num_oval;
        // 设置相册预览文字颜色
        mPictureParameterStyle.picturePreviewTextColor = ContextCompat.getColor(VoiceChatApplication.getInstance(), R.color.picture_color_fa632d);
        // Preview text and complete text are each set as a pair: the pictureXxx field takes
        // picture_color_fa632d and its pictureUnXxx twin takes picture_color_9b.
        mPictureParameterStyle.pictureUnPreviewTextColor = ContextCompat.getColor(VoiceChatApplication.getInstance(), R.color.picture_color_9b);
        // 设置相册完成按钮文字颜色
        mPictureParameterStyle.pictureCompleteTextColor = ContextCompat.getColor(VoiceChatApplication.getInstance(), R.color.picture_color_fa632d);
        mPictureParameterStyle.pictureUnCompleteTextColor = ContextCompat.getColor(VoiceChatApplication.getInstance(), R.color.picture_color_9b);
        // 预览界面底部背景色
        mPictureParameterStyle.picturePreviewBottomBgColor = ContextCompat.getColor(VoiceChatApplication.getInstance(), R.color.picture_color_fa);
        // 设置原图按钮背景样式
        mPictureParameterStyle.pictureOriginalControlStyle = R.drawable.picture_original_checkbox;
        mPictureParameterStyle.pictureOriginalFontColor = ContextCompat.getColor(VoiceChatApplication.getInstance(), R.color.app_color_53575e);

        mPictureParameterStyle.pictureExternalPreviewDeleteStyle = R.drawable.picture_icon_black_delete;
        mPictureParameterStyle.pictureExternalPreviewGonePreviewDelete = true;

        return mPictureParameterStyle;
    }


}
