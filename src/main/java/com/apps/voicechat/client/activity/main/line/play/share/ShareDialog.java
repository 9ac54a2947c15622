/*
 * Presents a bottom-sheet menu of share, download, collection and copy actions for one product,
 * and acts on the item the user taps. One shared instance holds the current dialog, host activity,
 * product and listener; the public show methods set that state and then build a dialog or toggle
 * the existing one. Every row, including cancel, routes to onClick, which first hides the sheet
 * and then dispatches on the view id. The download row runs a network check, a VIP check, a
 * confirmation dialog, a progress dialog, a file download and finally a media-scan broadcast.
 */
package com.apps.voicechat.client.activity.main.line.play.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.apps.voicechat.client.R;
import com.apps.voicechat.client.activity.main.my.vip.OpenVipActivity;
import com.apps.voicechat.client.app.AppAcountCache;
import com.apps.voicechat.client.bean.ProductUserInfo;
import com.apps.voicechat.client.manager.down.DownLoadObserver;
import com.apps.voicechat.client.manager.down.DownloadManager;
import com.apps.voicechat.client.manager.net.PlayNetController;
import com.apps.voicechat.client.util.EaseDialogUtil;
import com.apps.voicechat.client.util.FileUtil;
import com.apps.voicechat.client.util.LogUtils;
import com.apps.voicechat.client.util.PersistTool;
import com.apps.voicechat.client.util.PhoneManager;
import com.apps.voicechat.client.util.ToastUtil;
import com.apps.voicechat.client.util.share.CMSendActionHelper;
import com.apps.voicechat.client.util.share.ShareUtils;

import java.io.File;

public class ShareDialog implements View.OnClickListener {
    
    private static final String TAG = "ShareDialog";
    
    /**
     * Created lazily by getInstance and kept for the life of the process, so the dialog, product
     * and listener fields persist between callers.
     */
    private static ShareDialog mMainMenuDialog;
    
    private Dialog mDialog;
    
    private Activity mActivity;
    
    private View layoutAll;
    private TextView mTextView0Icon;
    private TextView mTextView1Icon;
    private TextView mTextView2Icon;
    private TextView mTextView3Icon;
    private TextView mTextView4Icon;
    private TextView mTextView21Icon;
    private TextView mTextView22Icon;
    private TextView mTextView23Icon;
    
    private TextView mTextView24Icon;
    
    private TextView mTextView1Text;
    private TextView mTextView2Text;
    private TextView mTextView3Text;
    private TextView mTextView4Text;
    private TextView mTextView21Text;
    private TextView mTextView22Text;
    private TextView mTextView23Text;
    
    private TextView mTextView24Text;
    private TextView mTextView0Text;
    
    private boolean mIsUrl;
    
    private ProductUserInfo mProductInfo;
    
    private ShareDialogListener mShareDialogListener;
    
    /**
     * Set when a confirmed download starts and closed from the download observer's onComplete.
     */
    private Dialog mProgressDialog;
    
    /**
     * Every caller gets the same object, so showing the dialog for a new product overwrites
     * mProductInfo and mShareDialogListener for any earlier caller.
     */
    public static ShareDialog getInstance() {
        if (mMainMenuDialog == null) {
            mMainMenuDialog = new ShareDialog();
        }
        return mMainMenuDialog;
    }
    
    @Override
    public void onClick(View v) {
        // The tap arrives while the sheet is showing, so this toggle hides it before any action
        // runs. The cancel row has no case in the switch below, so hiding is all that happens for
        // it.
        dismissDialog();
        // With no product set, every row, including the listener rows 0 and 1, only hides the
        // sheet.
        if (mProductInfo == null) {
            return;
        }
        String title = "推荐一首优秀的朗诵作品，《" + mProductInfo.getProductTitle() + "》";
        int productId = mProductInfo.getProductId();
        String url = "https://app.example/product_detail?productId="
            + mProductInfo.getProductId();
        // The shared text is the title line, a newline, then the detail URL with the product id
        // appended. The copy row and the three text-share rows all send this string.
        title = title + "\n" + url;
        
        switch (v.getId()) {
            case R.id.textView_layout0: {
                // The listener is told only about rows 0 and 1, with positions 0 and 1. The other
                // rows act without notifying it.
                if (mShareDialogListener != null) {
                    mShareDialogListener.onClickItem(0);
                }
                break;
            }
            case R.id.textView_layout1: {
                ShareUtils.getInstance().shareProductInfoWXFriend(mProductInfo);
                if (mShareDialogListener != null) {
                    mShareDialogListener.onClickItem(1);
                }
                break;
            }
            case R.id.textView_layout2: {
                ShareUtils.getInstance().shareProductInfoWXTimeLine(mProductInfo);
                break;
            }
            case R.id.textView_layout20: {
                if (PhoneManager.getInstance().checkNetworkEnable()) {
                    normalConfirmDownMp3File();
                } else {
                    ToastUtil.show("请检查网络");
                }
                break;
            }
            case R.id.textView_layout21: {
                // Flips the icon's selected state and persists the new value under "is_shared"
                // plus the product id, so product 42 uses key "is_shared42". showDialog reads this
                // same key back to restore the icon. The boolean passed to excuteAddCollection is
                // the new state, so selecting adds the collection and deselecting removes it.
                mTextView21Icon.setSelected(!mTextView21Icon.isSelected());
                LogUtils.e(TAG, "" + mTextView21Icon.isSelected() + productId);
                PersistTool.saveBoolean("is_shared" + productId, mTextView21Icon.isSelected());
                if (mTextView21Icon.isSelected()) {
                    // 收藏
                    PlayNetController.getInstance()
                        .excuteAddCollection(
                            productId,
                            true,
                            mProductInfo.getProductUserId());
                } else {
                    // 取消收藏
                    PlayNetController.getInstance()
                        .excuteAddCollection(
                            productId,
                            false,
                            mProductInfo.getProductUserId());
                }
                
                break;
            }
            case R.id.textView_layout22: {
                CMSendActionHelper.getInstance()
                    .sendTextToCopy(title);
                break;
            }
            
            case R.id.textView_layout23: {
                if (PhoneManager.getInstance().checkNetworkEnable()) {
                    ToastUtil.show("举报成功");
                }
                break;
            }
            case R.id.textView_layout3: {
                CMSendActionHelper.getInstance()
                    .sendTextToSinaWeibo(title);
                break;
            }
            case R.id.textView_layout4: {
                CMSendActionHelper.getInstance()
                    .sendTextToQQ(title);
                break;
            }
            case R.id.textView_layout5: {
                CMSendActionHelper.getInstance()
                    .sendTextNOWeichat(title, "分享");
                break;
            }
        }
    }
    
    private void normalConfirmDownMp3File() {
        // The file-name prefix is the count of files already in the MP3 download folder plus one,
        // so three existing files give prefix 4. If the folder or its listing is null, the prefix
        // is 0.
        int size = 0;
        if (FileUtil.getDownMp3sPath() != null
            && FileUtil.getDownMp3sPath().listFiles() != null) {
            size = FileUtil.getDownMp3sPath().listFiles().length + 1;
        }
        
        // The product's file URL field must hold a JSON array with at least one string. Only the
        // first entry is downloaded, and an empty array makes get(0) throw.
        String productFileUrl = JSON.parseArray(
            mProductInfo.getProductFileUrl(),
            String.class).get(0);
        if (PhoneManager.getInstance().checkNetworkEnable()) {
            // Non-VIP users never reach the download; they are sent to the VIP screen with a toast
            // instead.
            if (AppAcountCache.isVip()) {
                // ".jpg" is used only when the first URL is empty; otherwise FileUtil derives the
                // extension from the URL.
                String extension = ".jpg";
                if (!TextUtils.isEmpty(productFileUrl)) {
                    extension = FileUtil.getImageFileExtension(productFileUrl);
                }
                // The file name joins the numeric prefix, the product title and the author name
                // with fixed separators, then the extension. The file is saved in the camera image
                // folder, not the MP3 folder that was counted.
                String name = size
                    + ",语音聊天《" + mProductInfo.getProductTitle()
                    + "》-@" + mProductInfo.getProductUserName()
                    + extension;
                
                File destFile = new File(
                    FileUtil.getCameraImagePath(),
                    name);
                // Nothing is downloaded until the user confirms. The prompt shows the full
                // destination path.
                EaseDialogUtil.showConfirmDialog(
                    mActivity,
                    "你确定要下载吗？\n" + destFile.getAbsolutePath(),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mProgressDialog = EaseDialogUtil
                                .showProgressDialog(
                                    mActivity,
                                    "下载中",
                                    true);
                            DownloadManager
                                .getInstance()
                                .downloadOrGetOK(
                                    productFileUrl, destFile,
                                    new DownLoadObserver() {
                                        
                                        @Override
                                        public void onComplete() {
                                            // The media-scanner broadcast makes the saved file
                                            // show up in the device gallery, which is what the
                                            // following toast tells the user.
                                            mActivity
                                                .sendBroadcast(new Intent(
                                                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                                    Uri.fromFile(destFile)));
                                            ToastUtil
                                                .showLongTime("已保存至本地相册");
                                            EaseDialogUtil
                                                .destoryDialog(mProgressDialog);
                                        }
                                    });
                        }
                    });
            } else {
                OpenVipActivity.startActivity(mActivity);
                ToastUtil.show("下载作品需要开通vip");
            }
        } else {
            ToastUtil.showNetError();
        }
        
    }
    
    public void showDialog(
            Activity activity, ProductUserInfo productInfo,
            ShareDialogListener listener) {
        // Product and listener are stored before the dialog is built, so onClick and the toggle
        // restore in the private showDialog see them.
        mProductInfo = productInfo;
        mShareDialogListener = listener;
        showDialog(activity, true, null);
    }
    
    public void showDialogImage(Activity activity, String imagePath) {
        if (activity != null && !TextUtils.isEmpty(imagePath)) {
            return;
        }
        ToastUtil.show("分享失败");
    }
    
    public void showDialogImage(Activity activity, Bitmap bitmap) {
        showDialog(activity, false, bitmap);
    }
    
    private void showDialog(
            final Activity activity, boolean isUrl, Bitmap bitmap) {
        // A dialog whose context is this same activity is toggled rather than rebuilt. Any other
        // activity, or no dialog yet, gets a freshly built dialog whose views replace all the
        // stored view fields.
        if (mDialog != null && activity == mDialog.getContext()) {
            dismissDialog();
        } else {
            mDialog = createDialog(activity);
            mDialog.show();
        }
        // This restores the saved toggle for the current product. It runs on every call, including
        // the Bitmap path, and reads mProductInfo whenever the views exist and a product is set.
        if (mTextView21Icon != null && mProductInfo != null) {
            int productId = mProductInfo.getProductId();
            boolean isShared = PersistTool.getBoolean(
                "is_shared" + productId,
                false);
            LogUtils.e(TAG, "" + isShared + productId);
            mTextView21Icon.setSelected(isShared);
        }
    }
    
    /** Toggles the dialog: hides it when showing, otherwise shows it. */
    private void dismissDialog() {
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            } else {
                mDialog.show();
            }
        }
    }
    
    private Dialog createDialog(
            final Activity activity) {
        // Stored for the download path, which needs the activity for its dialogs, the VIP screen
        // and the media-scan broadcast.
        mActivity = activity;
        final Dialog dialog = new Dialog(activity, R.style.MMTheme_DataSheet);
        LinearLayout linearLayout = (LinearLayout) ((LayoutInflater) activity
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
            .inflate(R.layout.dialog_main_share_url, null);
        // A minimum width far larger than any screen makes the sheet stretch to the full window
        // width.
        linearLayout.setMinimumWidth(10000);
        layoutAll = linearLayout.findViewById(R.id.layout_all);
        mTextView0Icon = (TextView) linearLayout.findViewById(R.id.textView_icon0);
        mTextView1Icon = (TextView) linearLayout.findViewById(R.id.textView_icon1);
        mTextView2Icon = (TextView) linearLayout.findViewById(R.id.textView_icon2);
        mTextView3Icon = (TextView) linearLayout.findViewById(R.id.textView_icon3);
        mTextView4Icon = (TextView) linearLayout.findViewById(R.id.textView_icon4);
        mTextView21Icon = (TextView) linearLayout.findViewById(R.id.textView_icon21);
        mTextView22Icon = (TextView) linearLayout.findViewById(R.id.textView_icon22);
        mTextView23Icon = (TextView) linearLayout.findViewById(R.id.textView_icon23);
        
        mTextView1Text = (TextView) linearLayout
            .findViewById(R.id.textView_icon1_text);
        mTextView2Text = (TextView) linearLayout
            .findViewById(R.id.textView_icon2_text);
        mTextView3Text = (TextView) linearLayout
            .findViewById(R.id.textView_icon3_text);
        mTextView4Text = (TextView) linearLayout
            .findViewById(R.id.textView_icon4_text);
        mTextView21Text = (TextView) linearLayout
            .findViewById(R.id.textView_icon21_text);
        mTextView22Text = (TextView) linearLayout
            .findViewById(R.id.textView_icon22_text);
        mTextView23Text = (TextView) linearLayout
            .findViewById(R.id.textView_icon23_text);
        // Each registered row, plus the cancel row, shares this object as its click listener, so
        // onClick's switch must cover any row that should do more than hide the sheet.
        linearLayout.findViewById(R.id.textView_layout1).setOnClickListener(
            this);
        linearLayout.findViewById(R.id.textView_layout0).setOnClickListener(
            this);
        linearLayout.findViewById(R.id.textView_layout2).setOnClickListener(
            this);
        linearLayout.findViewById(R.id.textView_layout3).setOnClickListener(
            this);
        linearLayout.findViewById(R.id.textView_layout4).setOnClickListener(
            this);
        linearLayout.findViewById(R.id.textView_layout5).setOnClickListener(
            this);
        linearLayout.findViewById(R.id.textView_layout20).setOnClickListener(
            this);
        linearLayout.findViewById(R.id.textView_layout21).setOnClickListener(
            this);
        linearLayout.findViewById(R.id.textView_layout22).setOnClickListener(
            this);
        linearLayout.findViewById(R.id.textView_layout23).setOnClickListener(
            this);
        linearLayout.findViewById(R.id.textview_cancel).setOnClickListener(
            this);
        WindowManager.LayoutParams localLayoutParams = dialog.getWindow()
            .getAttributes();
        localLayoutParams.x = 0;
        localLayoutParams.y = -1000;
        // Bottom gravity anchors the sheet to the bottom edge of the screen. Outside touches
        // cancel it without calling onClick.
        localLayoutParams.gravity = Gravity.BOTTOM;
        dialog.onWindowAttributesChanged(localLayoutParams);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(linearLayout);
        return dialog;
    }
    
    public interface ShareDialogListener {
        
        /**
         * Only 0 and 1 are passed, from the first two rows in onClick.
         */
        void onClickItem(int position);
    }
    
}
