/*
 * Blurs a bitmap in place with the RenderScript blur intrinsic, copying the result back into the
 * given bitmap and returning that same object.
 */
package com.apps.voicechat.client.util.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

/**
 * Renderscript 模糊处理类
 */

public class RSBlur {
    public static Bitmap blur(Context context, Bitmap bitmap, int radius) throws RSRuntimeException {
        RenderScript rs = null;
        try {
            rs = RenderScript.create(context);
            rs.setMessageHandler(new RenderScript.RSMessageHandler());
            Allocation input = Allocation.createFromBitmap(rs, bitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
            // The output allocation takes the input's type so the result has the bitmap's exact
            // layout and can be copied straight back into it.
            Allocation output = Allocation.createTyped(rs, input.getType());
            ScriptIntrinsicBlur scriptIntrinsicBlur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            scriptIntrinsicBlur.setInput(input);
            // The intrinsic accepts radii above 0 up to 25; other values throw.
            scriptIntrinsicBlur.setRadius(radius);
            scriptIntrinsicBlur.forEach(output);
            output.copyTo(bitmap);
        } finally {
            // Runs in the finally block, so the RenderScript context is destroyed whether the blur
            // succeeds or throws.
            if (rs != null) {
                rs.destroy();
            }
        }
        return bitmap;
    }
}
