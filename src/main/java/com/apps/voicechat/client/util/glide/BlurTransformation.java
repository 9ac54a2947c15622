/*
 * Glide transformation that draws the source into a pooled bitmap a quarter of its width and
 * height, blurs that small copy with radius 25, and returns it at the reduced size. The
 * RenderScript blur is tried first, and any runtime exception from it switches to FastBlur on the
 * same small bitmap. The disk cache key holds the class ID, radius and sampling, so results made
 * with different settings are cached apart.
 */
package com.apps.voicechat.client.util.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.renderscript.RSRuntimeException;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Frosted-glass blur for backgrounds: the image is drawn at a reduced size, blurred with
 * RenderScript, or with FastBlur where RenderScript is not available, and stretched back by the
 * view.
 */
public class BlurTransformation extends BitmapTransformation {

    private static final String ID = "com.apps.voicechat.client.util.glide.BlurTransformation";
    /**
     * The largest radius RenderScript's blur takes.
     */
    private static final int DEFAULT_RADIUS = 25;
    /**
     * The image is shrunk by this factor before blurring, which is faster and blurs more.
     */
    private static final int DEFAULT_SAMPLING = 4;

    private final Context mContext;
    private final int mRadius;
    private final int mSampling;

    public BlurTransformation(Context context) {
        // Only the application context is kept, so the transformation holds no Activity.
        mContext = context.getApplicationContext();
        mRadius = DEFAULT_RADIUS;
        mSampling = DEFAULT_SAMPLING;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Integer division shrinks each side, e.g. 1080x1920 becomes 270x480; Math.max keeps a 3
        // px side from becoming a zero-size bitmap.
        int width = Math.max(1, toTransform.getWidth() / mSampling);
        int height = Math.max(1, toTransform.getHeight() / mSampling);
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        // Scaling the canvas by 1/4 lets the full-size source, drawn at the origin, fill exactly
        // the small bitmap; the filter flag smooths the downscale.
        canvas.scale(1 / (float) mSampling, 1 / (float) mSampling);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(toTransform, 0, 0, paint);

        try {
            // RSRuntimeException is itself a RuntimeException, so its catch must come first; both
            // catches run FastBlur on the same downscaled bitmap.
            bitmap = RSBlur.blur(mContext, bitmap, mRadius);
        } catch (RSRuntimeException e) {
            bitmap = FastBlur.blur(bitmap, mRadius, true);
        } catch (RuntimeException e) {
            // Hosts without a RenderScript runtime fail with other runtime errors as well.
            bitmap = FastBlur.blur(bitmap, mRadius, true);
        }
        // The result stays at the reduced size; outWidth and outHeight are not used.
        return bitmap;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update((ID + mRadius + mSampling).getBytes(Charset.forName("UTF-8")));
    }
}
