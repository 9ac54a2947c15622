/*
 * A RelativeLayout kept square: it takes its width from the parent's width spec, then measures
 * itself and its children with that width as an exact spec for both dimensions, so height always
 * equals width.
 */
package com.apps.voicechat.client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class WHERelativeLayout extends RelativeLayout {

	public WHERelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public WHERelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WHERelativeLayout(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// getDefaultSize gives the spec's size for EXACTLY or AT_MOST and 0 for UNSPECIFIED. An
		// EXACTLY 300 width therefore yields 300x300, while an unspecified width yields 0x0.
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
				getDefaultSize(0, heightMeasureSpec));
		// 高度与宽度一致，形成正方形
		int childWidthSize = getMeasuredWidth();
		int boxWhile = MeasureSpec.makeMeasureSpec(childWidthSize,
				MeasureSpec.EXACTLY);
		super.onMeasure(boxWhile, boxWhile);
	}
}
