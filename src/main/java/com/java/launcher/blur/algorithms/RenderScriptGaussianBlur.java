/*
 * Copies the bitmap, runs one RenderScript blur pass over it and returns the copy, leaving the
 * input untouched.
 */
package com.java.launcher.blur.algorithms;

import android.graphics.Bitmap;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicBlur;

/**
 * Gaussian blur with the RenderScript blur intrinsic; the radius is kept within its 1..25 range.
 */
public class RenderScriptGaussianBlur {

    private final RenderScript rs;

    public RenderScriptGaussianBlur(RenderScript rs) {
        this.rs = rs;
    }

    public Bitmap blur(int radius, Bitmap original) {
        // Below 1, the input bitmap itself is returned, not a copy.
        if (radius < 1) {
            return original;
        }
        Bitmap out = original.copy(Bitmap.Config.ARGB_8888, true);
        Allocation input = Allocation.createFromBitmap(rs, out, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
        Allocation output = Allocation.createFromBitmap(rs, out, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
        ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        // A radius of 40 is applied as 25.
        script.setRadius(Math.min(radius, 25));
        script.setInput(input);
        script.forEach(output);
        // Only the copy receives the blurred pixels.
        output.copyTo(out);
        return out;
    }
}
