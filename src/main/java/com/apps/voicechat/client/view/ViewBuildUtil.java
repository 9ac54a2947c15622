/*
 * Static factories that build dialog and list-item backgrounds in code from GradientDrawable, with
 * a new drawable object on every call, so callers can change one without touching another.
 */
package com.apps.voicechat.client.view;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

public class ViewBuildUtil {

	public static Drawable getDialogTranslateBG() {
		GradientDrawable drawable = new GradientDrawable();
		// Only a single solid colour is set, so despite the linear gradient type each fill is
		// flat.
		drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		drawable.setCornerRadius(15f);
		drawable.setColor(Color.TRANSPARENT);
		return drawable;
	}

	public static Drawable getDialogBG() {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		drawable.setCornerRadius(2f);
		drawable.setColor(Color.parseColor("#FFFFFF"));
		return drawable;
	}

	public static Drawable getBankItemBg() {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		drawable.setColor(Color.parseColor("#ffffff"));

		GradientDrawable drawablePressed = new GradientDrawable();
		drawablePressed.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		drawablePressed.setColor(Color.parseColor("#e5e5e5"));

		// A StateListDrawable uses the first added entry whose states match. With focused listed
		// before pressed, an item that is both focused and pressed shows white rather than grey,
		// and the final entry catches every other state.
		StateListDrawable sld = new StateListDrawable();
		// 获取焦点时效果
		sld.addState(new int[] { android.R.attr.state_focused }, drawable);
		// 按压时效果
		sld.addState(new int[] { android.R.attr.state_pressed }, drawablePressed);
		// 默认状态效果
		sld.addState(new int[] { 0 }, drawable);

		return sld;
	}
}
