// Stand-in for the TikTok-demo module (replacement written for this build): a title bar with a back button
// (id "finish"), a centred title (id "title") and a menu button (id "menu"). Children with those ids declared in
// the layout XML are used as they are; missing ones are created here. While click-through is enabled, touches
// on the bar itself (outside its buttons) pass to the views underneath.
package org.kakrot.tiktok.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TitleLayout extends FrameLayout {

    private TextView mTitleView;
    private boolean mEnabledClick = true;

    public TitleLayout(Context context) {
        this(context, null);
    }

    public TitleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (getMinimumHeight() == 0) {
            setMinimumHeight((int) (48 * context.getResources().getDisplayMetrics().density));
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ensureChildren();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ensureChildren();
    }

    private int appId(String name) {
        return getResources().getIdentifier(name, "id", getContext().getPackageName());
    }

    private void ensureChildren() {
        float density = getResources().getDisplayMetrics().density;
        int finishId = appId("finish");
        int titleId = appId("title");
        int menuId = appId("menu");

        if (mTitleView == null) {
            View title = titleId != 0 ? findViewById(titleId) : null;
            if (title instanceof TextView) {
                mTitleView = (TextView) title;
            } else {
                mTitleView = new TextView(getContext());
                if (titleId != 0 && title == null) {
                    mTitleView.setId(titleId);
                }
                mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                mTitleView.setTextColor(0xFF000000);
                mTitleView.setSingleLine(true);
                LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.CENTER;
                addView(mTitleView, lp);
            }
        }
        if (finishId != 0 && findViewById(finishId) == null) {
            TextView back = new TextView(getContext());
            back.setId(finishId);
            back.setText("\u2190");
            back.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            back.setTextColor(0xFF000000);
            back.setGravity(Gravity.CENTER);
            int size = (int) (44 * density);
            LayoutParams lp = new LayoutParams(size, size);
            lp.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
            addView(back, lp);
        }
        if (menuId != 0 && findViewById(menuId) == null) {
            TextView menu = new TextView(getContext());
            menu.setId(menuId);
            menu.setText("\u22EF");
            menu.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            menu.setTextColor(0xFF000000);
            menu.setGravity(Gravity.CENTER);
            int size = (int) (44 * density);
            LayoutParams lp = new LayoutParams(size, size);
            lp.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
            addView(menu, lp);
        }
    }

    public void setTitle(CharSequence title) {
        ensureChildren();
        mTitleView.setText(title);
    }

    public void setTitleColor(int color) {
        ensureChildren();
        mTitleView.setTextColor(color);
    }

    /**
     * true: the bar lets touches that miss its buttons through to what lies under it (used while it is see-through);
     * false: the bar takes those touches itself.
     */
    public void setEnabledClick(boolean enabledClick) {
        mEnabledClick = enabledClick;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mEnabledClick) {
            return super.onTouchEvent(event);
        }
        super.onTouchEvent(event);
        return true;
    }
}
