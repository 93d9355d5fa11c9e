package com.java.launcher.blur.algorithms;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.RenderScript;

/**
 * Stack blur over a RenderScript allocation: the pixels are read from the allocation, blurred
 * with the stack-blur passes and written back before the bitmap is filled.
 */
public class RenderScriptStackBlur {

    private final RenderScript rs;

    public RenderScriptStackBlur(RenderScript rs, Context context) {
        this.rs = rs;
    }

    public Bitmap blur(int radius, Bitmap original) {
        if (radius < 1) {
            return original;
        }
        Bitmap out = original.copy(Bitmap.Config.ARGB_8888, true);
        int w = out.getWidth();
        int h = out.getHeight();
        Allocation allocation = Allocation.createFromBitmap(rs, out, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
        int[] pix = new int[w * h];
        allocation.copyTo(pix);
        StackBlur.blur(pix, w, h, radius);
        allocation.copyFrom(pix);
        allocation.copyTo(out);
        return out;
    }
}
