/*
 * Converts between Bitmap, PNG byte arrays and JPEG files, and draws a View into a new bitmap;
 * every method is static and keeps no state. byte2bitmap and bitmap2byte reverse each other for
 * stored images. saveBitmap is the only asynchronous call and answers through SaveBitmapListener
 * from its own thread.
 */
package com.apps.voicechat.client.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap conversions: to and from PNG bytes (the database keeps icons as blobs), a snapshot of a
 * view, and saving to a file.
 */
public class BitmapUtil {

	private static final String TAG = "BitmapUtil";

	public interface SaveBitmapListener {
		/**
		 * Called on the saving thread, not the main thread.
		 */
		void onSaveBitmapOK(File bitmapFile);

		/**
		 * causeMessage is the IOException message or "compress failed", and may be null when the
		 * exception carries no message.
		 */
		void onSaveBitmapError(String causeMessage);
	}

	/**
	 * Null or empty bytes, or bytes that are no image, give null.
	 */
	public static Bitmap byte2bitmap(byte[] bytes) {
		if (bytes == null || bytes.length == 0) {
			return null;
		}
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	/**
	 * PNG bytes of the bitmap; null for a null bitmap.
	 */
	public static byte[] bitmap2byte(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality of 100 is ignored.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/**
	 * Draws the view as it is laid out now on a white page; null while it has no size yet.
	 */
	public static Bitmap getViewBp(View view) {
		if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// Filling the canvas white first makes transparent parts of the view come out white.
		canvas.drawColor(Color.WHITE);
		view.draw(canvas);
		return bitmap;
	}

	/**
	 * Writes the bitmap as a JPEG into the file on a new thread and reports there.
	 */
	public static void saveBitmap(final Bitmap bitmap, final File file, final SaveBitmapListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				FileOutputStream out = null;
				try {
					File parent = file.getParentFile();
					// Creates missing folders so that the FileOutputStream can open the file.
					if (parent != null && !parent.exists()) {
						parent.mkdirs();
					}
					out = new FileOutputStream(file);
					// JPEG at quality 90; compress returns false when it could not write the
					// image.
					boolean ok = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
					out.flush();
					if (listener != null) {
						if (ok) {
							listener.onSaveBitmapOK(file);
						} else {
							listener.onSaveBitmapError("compress failed");
						}
					}
				} catch (IOException e) {
					LogUtils.e(TAG, "saveBitmap() " + e);
					if (listener != null) {
						listener.onSaveBitmapError(e.getMessage());
					}
				} finally {
					// The stream is closed on every path, also after an error has been reported.
					if (out != null) {
						try {
							out.close();
						} catch (IOException e) {
							LogUtils.e(TAG, "saveBitmap() close " + e);
						}
					}
				}
			}
		}).start();
	}
}
