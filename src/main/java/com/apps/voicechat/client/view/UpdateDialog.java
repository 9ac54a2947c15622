/*
 * Shows an app-update prompt. The constructor inflates the layout, sizes the window, and fills the
 * title and description from an UpdateAppBean. The caller then uses checkShow, which shows the
 * dialog only when the activity is alive, the update flag is set and the installed version code is
 * lower than the bean's. The close button dismisses the dialog. The update button opens this app's
 * market page and then dismisses.
 */
package com.apps.voicechat.client.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.bean.UpdateAppBean;
import com.apps.voicechat.client.net.encrypt.Base64;
import com.apps.voicechat.client.util.PhoneManager;
import com.apps.voicechat.client.util.share.CMSendActionHelper;
import com.apps.voicechat.client.view.emotionkeyboard.ScreenUtils;

public class UpdateDialog extends Dialog implements View.OnClickListener {
    private UpdateAppBean adDataInfo;
    private Activity      activity;

    public UpdateDialog(Activity activity, UpdateAppBean adDataInfo) {
        super(activity, R.style.UpdateDialog);
        init(activity, adDataInfo);
    }

    private void init(Activity activity, UpdateAppBean adDataInfo) {
        this.activity = activity;
        this.adDataInfo = adDataInfo;
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_update, null);
        setContentView(view);
        setWindowSize(activity);
        initView(view, adDataInfo);
    }

    /**
     * Returns true only when it has called show(). Example: installed version 10, bean version 12
     * with the flag on, shows; installed 12, returns false.
     */
    public boolean checkShow() {
        if (activity == null) {
            return false;
        }
        if (activity.isFinishing()) {
            return false;
        }
        if (adDataInfo != null && adDataInfo.app_update_on) {
            int versionCode = PhoneManager.getInstance().getMyAppVersionCode();
            if (versionCode < adDataInfo.app_version_code) {
                show();
                return true;
            }
        }
        return false;
    }

    private void initView(View view, UpdateAppBean adDataInfo) {
        // With a null bean no click listeners are attached, and checkShow also returns false, so
        // such a dialog is not shown through it.
        if (adDataInfo == null)
            return;

        view.findViewById(R.id.ib_close).setOnClickListener(this);
        view.findViewById(R.id.btn_update).setOnClickListener(this);
        ImageView iv_bg = (ImageView) view.findViewById(R.id.iv_bg);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_size = (TextView) view.findViewById(R.id.tv_size);
        TextView tv_description = (TextView) view.findViewById(R.id.tv_description);

        // The content arrives Base64-encoded and the decoded text replaces the field on the
        // caller's bean object. new String uses the platform default charset.
        byte[] ss = Base64.decode(adDataInfo.app_update_cotent.toString());
        adDataInfo.app_update_cotent = new String(ss);

        // Without a version name the layout's own title text stays.
        if (!TextUtils.isEmpty(adDataInfo.app_version_name)) {
            tv_title.setText("新版本V" + adDataInfo.app_version_name);
        }

        if (!TextUtils.isEmpty(adDataInfo.app_update_cotent.toString())) {
            tv_description.setText(adDataInfo.app_update_cotent.toString());
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ib_close:
            dismiss();
            // cancel() still fires any OnCancelListener after the dismiss.
            cancel();
            break;
        case R.id.btn_update:
            // The activity's package name makes the market page the one for this app.
            CMSendActionHelper.getInstance().openAppDetailOnMarket(activity.getPackageName(), "语音聊天");
            dismiss();
            cancel();
            break;

        default:
            break;
        }
    }

    // 设置对话框宽度为屏幕宽度的70%，高度自适应，居中显示
    private void setWindowSize(Context mContext) {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        int screenWidth = ScreenUtils.getScreenWidth(mContext);
        // Example: a 1080 px wide screen gives a 756 px wide dialog.
        lp.width = (int) (0.7f * screenWidth);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }
}
