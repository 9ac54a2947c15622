// Stand-in for material-components (replacement written for this build): a full-window dialog that
// shows its content in a sheet at the bottom (a FrameLayout with id design_bottom_sheet inside a
// CoordinatorLayout, governed by a BottomSheetBehavior); a tap above the sheet cancels it.
package com.google.android.material.bottomsheet;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class BottomSheetDialog extends AppCompatDialog {
    private BottomSheetBehavior<FrameLayout> mBehavior;
    private CoordinatorLayout mContainer;
    private FrameLayout mBottomSheet;
    private boolean mCancelable = true;
    private boolean mCanceledOnTouchOutside = true;

    public BottomSheetDialog(Context context, int theme) {
        super(context, theme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void setContentView(View view) {
        // Only this overload wraps the view in the sheet; setContentView with a layout id or with
        // LayoutParams falls through to AppCompatDialog unwrapped, whereas the library wraps all
        // three.
        super.setContentView(wrapInBottomSheet(view));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        if (mCancelable != cancelable) {
            mCancelable = cancelable;
            if (mBehavior != null) {
                mBehavior.setHideable(cancelable);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mBehavior != null && mBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN) {
            mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        if (cancel && !mCancelable) {
            mCancelable = true;
        }
        mCanceledOnTouchOutside = cancel;
    }

    private void ensureContainerAndBehavior() {
        if (mContainer != null) {
            return;
        }
        Context context = getContext();
        mContainer = new CoordinatorLayout(context);
        mContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        View touchOutside = new View(context);
        mContainer.addView(touchOutside, new CoordinatorLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        touchOutside.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCancelable && mCanceledOnTouchOutside && isShowing()) {
                    cancel();
                }
            }
        });
        mBottomSheet = new FrameLayout(context);
        int id = context.getResources().getIdentifier("design_bottom_sheet", "id", context.getPackageName());
        // If the app has no design_bottom_sheet id resource, a generated id is used, so a lookup
        // by that id finds nothing; the library always assigns design_bottom_sheet.
        mBottomSheet.setId(id != 0 ? id : View.generateViewId());
        mBottomSheet.setClickable(true);
        // The background comes from the theme's colorBackground, or white if that is unset, rather
        // than from the library's bottom-sheet style.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorBackground});
        int background = a.getColor(0, Color.WHITE);
        a.recycle();
        mBottomSheet.setBackgroundColor(background);
        CoordinatorLayout.LayoutParams lp = new CoordinatorLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        mBehavior = new BottomSheetBehavior<FrameLayout>();
        mBehavior.setHideable(mCancelable);
        mBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    cancel();
                }
            }
        });
        lp.setBehavior(mBehavior);
        mContainer.addView(mBottomSheet, lp);
    }

    private View wrapInBottomSheet(View view) {
        ensureContainerAndBehavior();
        mBottomSheet.removeAllViews();
        if (view != null) {
            mBottomSheet.addView(view);
        }
        return mContainer;
    }
}
