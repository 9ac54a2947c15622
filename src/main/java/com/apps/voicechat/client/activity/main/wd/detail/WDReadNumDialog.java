/*
 * Shows a centered, cancelable dialog with the document's page count and a stepper for picking a
 * page, and reports the pick through ChosePageNumDialogListener. Nothing is shown when the
 * activity is null or finishing.
 */
package com.apps.voicechat.client.activity.main.wd.detail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.manager.RichTextManager;
import com.apps.voicechat.client.view.NumAddReduceView;
import com.apps.voicechat.client.view.ViewBuildUtil;

public class WDReadNumDialog {

    public interface ChosePageNumDialogListener {
        void onChosePage(int sumPage,int chosePage);

    }

    public static void showChosePageNumDialog( Activity activity, int sumPage, int currentPage, final ChosePageNumDialogListener OKListener) {
        if (activity != null && !activity.isFinishing()) {
            // Built fresh on every call, so no state is kept between dialogs.
            final Dialog mDialog = new Dialog(activity, android.R.style.Theme_Holo_Dialog_NoActionBar);
            final LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View dialog_view = inflater.inflate(R.layout.read_pdf_dialog, null);
            // 得到加载view的布局参数
            Window mWindow = mDialog.getWindow();
            WindowManager.LayoutParams mAttributes = mWindow.getAttributes();
            //设置Dialog背景
            mWindow.setBackgroundDrawable(ViewBuildUtil.getDialogTranslateBG());
            //设置Dialog位置
            mAttributes.x = 0;
            mAttributes.y = 0;
            mAttributes.gravity = Gravity.CENTER;
            // The edited window attributes only take effect once passed back to the dialog.
            mDialog.onWindowAttributesChanged(mAttributes);
            //点击Dialog外侧消失
            mDialog.setCanceledOnTouchOutside(true);
            //可取消
            mDialog.setCancelable(true);
            //弹窗内容

            String sumPageStr = sumPage + "页";
            final TextView dialog_content = (TextView) dialog_view.findViewById(R.id.dialog_content);
            // Shows the total with the page unit appended, for example 12 becomes "12页".
            RichTextManager.getInstance().setText(activity, dialog_content, sumPageStr);

            final NumAddReduceView numAddReduceView = (NumAddReduceView) dialog_view.findViewById(R.id.current_page_num);
            // The stepper starts on currentPage and is given 1 and sumPage as its limits, with the
            // page unit as its label.
            numAddReduceView.setDefaultMum(currentPage);
            numAddReduceView.setMaxMinMumUnitName(1,sumPage,"页");


            //取消
            dialog_view.findViewById(R.id.dialog_cancel_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });

            //确定
            dialog_view.findViewById(R.id.dialog_ok_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog closes before the listener runs, so the callback may open another
                    // dialog.
                    mDialog.dismiss();
                    if (OKListener != null) {
                        // The total passed back is read from the stepper's maximum, not from the
                        // sumPage argument.
                        OKListener.onChosePage(numAddReduceView.getMaxNum(),numAddReduceView.getCurrentNum());
                    }
                }
            });

            mDialog.setContentView(dialog_view);
            mDialog.show();
        }
    }

}
