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
        super(context, attrs, 0);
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
            addButton(finishId, "\u2190", Gravity.START | Gravity.CENTER_VERTICAL, density);
        }
        if (menuId != 0 && findViewById(menuId) == null) {
            addButton(menuId, "\u22EF", Gravity.END | Gravity.CENTER_VERTICAL, density);
        }
    }

    private void addButton(int id, String text, int gravity, float density) {
        TextView button = new TextView(getContext());
        button.setId(id);
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        button.setTextColor(0xFF000000);
        button.setGravity(Gravity.CENTER);
        int size = (int) (44 * density);
        LayoutParams lp = new LayoutParams(size, size);
        lp.gravity = gravity;
        addView(button, lp);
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
