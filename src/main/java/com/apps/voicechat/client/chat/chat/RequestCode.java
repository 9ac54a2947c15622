/*
 * Integer request codes for system requests. A result is matched to its request only by this
 * number, so the values must stay distinct.
 */
package com.apps.voicechat.client.chat.chat;

/**
 * 传递给系统的请求码
 * 
 *
 */
public class RequestCode {
    // 拍照
    public static final int TAKE_PHOTO = 99;
    // 录制视频
    public static final int TAKE_VIDEO = 88;

    // 录制视频
    public static final int CAPTURE_VIDEO = 1;

    // 视频路径
    public static final int GET_LOCAL_VIDEO = 2;

    // 文件路径
    public static final int GET_LOCAL_FILE = 3;

    // 选择的图片路径
    public static final int PICK_IMAGE = 4;

    // 选择图片预览
    public static final int PICKER_IMAGE_PREVIEW = 5;

    // 从相机返回，有预览选择图片
    public static final int PREVIEW_IMAGE_FROM_CAMERA = 6;
    
    /**
     * Any new code must avoid every value already used here: 1 to 7, 88 and 99.
     */
    public static final int GET_LOCAL_IMAGE = 7;

}
