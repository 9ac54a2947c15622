// Stand-in for chaychan BottomBarLayout (replacement written for this build): one bottom tab, an icon over a
// title with an optional unread-count badge. Icons, title and colours come from the layout attributes
// iconNormal / iconSelected / itemText / itemTextSize / textColorNormal / textColorSelected / iconWidth /
// iconHeight / itemMarginTop (declared in res/values/attrs_widgets.xml), read by name.
package com.chaychan.library;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BottomBarItem extends LinearLayout {

    private final ImageView mImageView;
    private final TextView mTextView;
    private final TextView mUnreadView;
    private int mIconNormalResourceId;
    private int mIconSelectedResourceId;
    private int mTextColorNormal = 0xFF999999;
    private int mTextColorSelected = 0xFFFC5660;
    private boolean mSelected;

    public BottomBarItem(Context context) {
        this(context, null);
    }

    public BottomBarItem(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        Resources res = context.getResources();
        float density = res.getDisplayMetrics().density;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        // Attributes are read by local name straight from the AttributeSet rather than through
        // obtainStyledAttributes, so values that come from a style or theme are not seen.
        mIconNormalResourceId = Attrs.resourceId(attrs, "iconNormal");
        mIconSelectedResourceId = Attrs.resourceId(attrs, "iconSelected");
        CharSequence text = Attrs.string(context, attrs, "itemText");
        float textSizePx = Attrs.dimension(context, attrs, "itemTextSize", 12 * res.getDisplayMetrics().scaledDensity);
        mTextColorNormal = Attrs.color(context, attrs, "textColorNormal", mTextColorNormal);
        mTextColorSelected = Attrs.color(context, attrs, "textColorSelected", mTextColorSelected);
        int iconWidth = (int) Attrs.dimension(context, attrs, "iconWidth", ViewGroup.LayoutParams.WRAP_CONTENT);
        int iconHeight = (int) Attrs.dimension(context, attrs, "iconHeight", ViewGroup.LayoutParams.WRAP_CONTENT);
        int marginTop = (int) Attrs.dimension(context, attrs, "itemMarginTop", 2 * density);

        FrameLayout iconBox = new FrameLayout(context);
        mImageView = new ImageView(context);
        mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        FrameLayout.LayoutParams iconLp = new FrameLayout.LayoutParams(iconWidth, iconHeight);
        iconLp.gravity = Gravity.CENTER;
        iconLp.topMargin = (int) (4 * density);
        iconLp.rightMargin = (int) (8 * density);
        iconLp.leftMargin = (int) (8 * density);
        iconBox.addView(mImageView, iconLp);

        mUnreadView = new TextView(context);
        mUnreadView.setTextColor(0xFFFFFFFF);
        mUnreadView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        mUnreadView.setGravity(Gravity.CENTER);
        mUnreadView.setMinWidth((int) (16 * density));
        mUnreadView.setPadding((int) (4 * density), 0, (int) (4 * density), 0);
        GradientDrawable badge = new GradientDrawable();
        badge.setColor(0xFFFF3B30);
        badge.setCornerRadius(8 * density);
        mUnreadView.setBackground(badge);
        mUnreadView.setVisibility(GONE);
        FrameLayout.LayoutParams badgeLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                (int) (16 * density));
        badgeLp.gravity = Gravity.TOP | Gravity.END;
        iconBox.addView(mUnreadView, badgeLp);
        addView(iconBox, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mTextView = new TextView(context);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
        mTextView.setGravity(Gravity.CENTER);
        if (text != null) {
            mTextView.setText(text);
        } else {
            mTextView.setVisibility(GONE);
        }
        LayoutParams textLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textLp.topMargin = marginTop;
        addView(mTextView, textLp);

        setStatus(false);
    }

    public ImageView getImageView() {
        return mImageView;
    }

    /** The icon shown while this item is selected. */
    public void setIconSelectedResourceId(int iconSelectedResourceId) {
        mIconSelectedResourceId = iconSelectedResourceId;
        if (mSelected) {
            setStatus(true);
        }
    }

    void setStatus(boolean selected) {
        mSelected = selected;
        int icon = selected && mIconSelectedResourceId != 0 ? mIconSelectedResourceId : mIconNormalResourceId;
        // The library throws when iconNormal is missing; here the image is just left empty.
        if (icon != 0) {
            mImageView.setImageResource(icon);
        }
        mImageView.setSelected(selected);
        mTextView.setTextColor(selected ? mTextColorSelected : mTextColorNormal);
        setSelected(selected);
    }

    /** 0 or less hides the badge; more than 99 shows "99+". */
    void setUnreadNum(int unreadNum) {
        if (unreadNum <= 0) {
            mUnreadView.setVisibility(GONE);
            return;
        }
        mUnreadView.setText(unreadNum > 99 ? "99+" : String.valueOf(unreadNum));
        mUnreadView.setVisibility(VISIBLE);
    }

    /** Reads layout attributes by their local name, whether given as literals or as resource references. */
    static final class Attrs {
        private Attrs() {
        }

        private static int index(AttributeSet attrs, String name) {
            if (attrs == null) {
                return -1;
            }
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if (name.equals(attrs.getAttributeName(i))) {
                    return i;
                }
            }
            return -1;
        }

        static int resourceId(AttributeSet attrs, String name) {
            int i = index(attrs, name);
            return i < 0 ? 0 : attrs.getAttributeResourceValue(i, 0);
        }

        static CharSequence string(Context context, AttributeSet attrs, String name) {
            int i = index(attrs, name);
            if (i < 0) {
                return null;
            }
            int res = attrs.getAttributeResourceValue(i, 0);
            if (res != 0) {
                try {
                    return context.getResources().getText(res);
                } catch (Resources.NotFoundException e) {
                    return null;
                }
            }
            return attrs.getAttributeValue(i);
        }

        static int color(Context context, AttributeSet attrs, String name, int def) {
            int i = index(attrs, name);
            if (i < 0) {
                return def;
            }
            int res = attrs.getAttributeResourceValue(i, 0);
            try {
                if (res != 0) {
                    return context.getResources().getColor(res, context.getTheme());
                }
                // Color.parseColor rejects the short "#RGB" form that Android resources accept, so
                // such a value falls back to the default here.
                return android.graphics.Color.parseColor(attrs.getAttributeValue(i));
            } catch (RuntimeException e) {
                return def;
            }
        }

        /** Pixels; literals like "12sp", "24dp", "10px" are converted with the display metrics. */
        static float dimension(Context context, AttributeSet attrs, String name, float def) {
            int i = index(attrs, name);
            if (i < 0) {
                return def;
            }
            int res = attrs.getAttributeResourceValue(i, 0);
            try {
                if (res != 0) {
                    return context.getResources().getDimension(res);
                }
                // Only dp, dip, sp and px suffixes are handled; units such as in, mm or pt, which
                // Android's own dimension parsing accepts, fail parseFloat and give the default.
                String value = attrs.getAttributeValue(i).trim();
                int unit = TypedValue.COMPLEX_UNIT_PX;
                String number = value;
                if (value.endsWith("dip")) {
                    unit = TypedValue.COMPLEX_UNIT_DIP;
                    number = value.substring(0, value.length() - 3);
                } else if (value.endsWith("dp")) {
                    unit = TypedValue.COMPLEX_UNIT_DIP;
                    number = value.substring(0, value.length() - 2);
                } else if (value.endsWith("sp")) {
                    unit = TypedValue.COMPLEX_UNIT_SP;
                    number = value.substring(0, value.length() - 2);
                } else if (value.endsWith("px")) {
                    number = value.substring(0, value.length() - 2);
                }
                return TypedValue.applyDimension(unit, Float.parseFloat(number.trim()),
                        context.getResources().getDisplayMetrics());
            } catch (RuntimeException e) {
                return def;
            }
        }
    }
}
