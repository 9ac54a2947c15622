/*
 * Produces a blurred, resized copy of a bitmap with the platform RenderScript blur intrinsic,
 * reached through a lazily created shared instance. blurBitmap scales the input, copies it as an
 * output target, runs the blur from one allocation into the other, then destroys the allocations,
 * script and context it created.
 */
package com.apps.voicechat.client.util.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class BlurBitmapUtil {

    private static BlurBitmapUtil instance;

    private BlurBitmapUtil() {
    }

    /**
     * Double-checked locking: the first test skips the lock once the instance exists, and the
     * second test inside the lock keeps two racing threads from both constructing one.
     */
    public static BlurBitmapUtil instance() {
        if(instance == null){
            synchronized (BlurBitmapUtil.class){
                if(instance == null){
                    instance = new BlurBitmapUtil();
                }
            }
        }
        return instance;
    }

    /**
     *
     * @param context
     * @param sentBitmap 原Bitmap 最好是缩小后的bitmap
     * @param radius 渲染程度 0-25
     * @param scaledWidth 缩放bitmap 的width
     * @param scaledHeight 缩放bitmap height
     * @return
     */
    public Bitmap blurBitmap(Context context, Bitmap sentBitmap, float radius,int scaledWidth,int scaledHeight) {
        // The source is first resized to scaledWidth by scaledHeight with filtering off, so the
        // returned bitmap has those dimensions and the blur works on fewer pixels.
        sentBitmap = Bitmap.createScaledBitmap(sentBitmap, scaledWidth, scaledHeight, false);
        // A second bitmap holding the scaled pixels serves as the blur output, since the intrinsic
        // reads one allocation and writes another.
        final Bitmap bitmap = Bitmap.createBitmap(sentBitmap);
        final RenderScript renderScript = RenderScript.create(context);
        final ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        final Allocation blurInput = Allocation.createFromBitmap(renderScript, sentBitmap);
        final Allocation blurOutput = Allocation.createFromBitmap(renderScript, bitmap);
        // The intrinsic accepts radii above 0 up to 25, which is the 0-25 range noted above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) blurScript.setRadius(radius);
        blurScript.setInput(blurInput);
        blurScript.forEach(blurOutput);
        blurOutput.copyTo(bitmap);
        blurInput.destroy();
        blurOutput.destroy();
        blurScript.destroy();
        renderScript.destroy();

        return bitmap;
    }

}
