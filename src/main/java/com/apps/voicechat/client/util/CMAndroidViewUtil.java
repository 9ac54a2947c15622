/*
 * Static helpers with no state of their own. dip2px defers to ScreenViewUtil and getColor reads
 * through the Application. The two view methods set a TextView's icon, or wire an EditText to its
 * clear button with three listeners that keep the button's visibility in step with focus and text.
 */
package com.apps.voicechat.client.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.apps.voicechat.client.app.VoiceChatApplication;
import com.apps.voicechat.client.view.ScreenViewUtil;

/**
 * Small view helpers: dp to pixels, colours from resources, a left icon on a TextView and the
 * clear button of an input box.
 */
public class CMAndroidViewUtil {

	/**
	 * Rounded to the nearest pixel, as ScreenViewUtil.dp2px.
	 */
	public static int dip2px(Context context, float dpValue) {
		return ScreenViewUtil.dp2px(context, dpValue);
	}

	/**
	 * Reads the colour through the Application, so it needs no screen.
	 */
	public static int getColor(int colorRes) {
		return VoiceChatApplication.getInstance().getResources().getColor(colorRes);
	}

	/**
	 * Puts the drawable left of the text at its own size, replacing the other compound icons.
	 */
	public static void setTextViewLeftDrawable(TextView textView, int drawableRes) {
		if (textView == null) {
			return;
		}
		Drawable drawable = textView.getContext().getResources().getDrawable(drawableRes);
		// setCompoundDrawables draws with the bounds as they are set, and a fresh drawable has
		// empty bounds, so without this line the icon would not show.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		textView.setCompoundDrawables(drawable, null, null, null);
	}

	/**
	 * The delete view shows only while the box has focus and some text; tapping it empties the
	 * box.
	 */
	public static void setEditTextFocouseContentShowDeleteListener(final EditText editText, final View deleteView) {
		if (editText == null || deleteView == null) {
			return;
		}
		// Sets the starting state once, for a box that already has focus or text when it is wired.
		deleteView.setVisibility(editText.hasFocus() && !TextUtils.isEmpty(editText.getText()) ? View.VISIBLE : View.INVISIBLE);
		deleteView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Emptying the text runs afterTextChanged, which hides the delete view again.
				editText.setText("");
				editText.requestFocus();
			}
		});
		// Replaces any focus listener set on the box before.
		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				deleteView.setVisibility(hasFocus && !TextUtils.isEmpty(editText.getText()) ? View.VISIBLE : View.INVISIBLE);
			}
		});
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// INVISIBLE rather than GONE keeps the delete view's space, so the layout does not
				// shift as it appears and disappears.
				deleteView.setVisibility(editText.hasFocus() && s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
			}
		});
	}
}
