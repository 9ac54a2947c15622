/*
 * Holder for the listener type that receives a loaded bitmap in share code.
 */
package com.apps.voicechat.client.util.share;

import android.graphics.Bitmap;

/**
 * Bitmap callbacks of the share helpers.
 */
public class BitmapUtil {

	/**
	 * Receives a bitmap once the image loader has it.
	 */
	public interface GlideLoadListener {
		void loadOK(Bitmap bitmap);
	}
}
