/*
 * A base bottom-sheet dialog fragment that applies a custom style in onCreate and then, each time
 * it starts, resizes the sheet container to getHeight() and opens it fully expanded. Subclasses
 * override getHeight to choose a different sheet height. The behavior field is filled in by
 * onStart and can be used for further tuning after that.
 */
package com.apps.voicechat.client.view;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.apps.voicechat.client.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class BaseBottomSheetDialog extends BottomSheetDialogFragment {

    /**
     * Stays null until onStart has found the sheet container.
     */
    public BottomSheetBehavior<FrameLayout> behavior;
    private FrameLayout bottomSheet;

    @Override
    public void onStart() {
        super.onStart();
        // By onStart the dialog has been created, so getDialog returns the BottomSheetDialog built
        // for this fragment.
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        dialog.setCanceledOnTouchOutside(true);
        // The Material library's container id for the sheet, looked up through the dialog's
        // delegate because the sheet sits inside the dialog's own layout.
        FrameLayout layout = dialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        bottomSheet = layout;
        if (null != layout) {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) layout.getLayoutParams();
            // The layout height and the peek height both use getHeight, which by default is the
            // screen height in pixels, so the sheet covers the full screen.
            layoutParams.height = getHeight();
            bottomSheet.setLayoutParams(layoutParams);
            behavior = BottomSheetBehavior.from(bottomSheet);

            behavior.setPeekHeight(getHeight());

            // Since the peek height equals the full height, the collapsed and expanded positions
            // coincide, and the sheet opens at its full size.
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }

    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.MyDialog);
        setCancelable(true);
    }

    protected int getHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Adding 0.5 rounds positive results to the nearest pixel. For example, 3dp at density 2.75
     * gives 8.25 + 0.5 = 8.75, which is cast to 8.
     */
    protected int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}
