/*
 * Applies image effects to bitmaps. blur dispatches on an EBlurAlgorithm to one of several
 * RenderScript or pure-Java blur classes. blendRenderScript adds one bitmap into another with a
 * RenderScript blend intrinsic. The caller owns the RenderScript context, which only the
 * RenderScript-based paths use.
 */
package com.java.launcher.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicBlend;

import com.java.launcher.blur.EBlurAlgorithm;
import com.java.launcher.blur.algorithms.BoxBlur;
import com.java.launcher.blur.algorithms.GaussianFastBlur;
import com.java.launcher.blur.algorithms.RenderScriptBox5x5Blur;
import com.java.launcher.blur.algorithms.RenderScriptGaussian5x5Blur;
import com.java.launcher.blur.algorithms.RenderScriptGaussianBlur;
import com.java.launcher.blur.algorithms.RenderScriptStackBlur;
import com.java.launcher.blur.algorithms.StackBlur;
import com.java.launcher.blur.algorithms.SuperFastBlur;

public class BlurUtil {
    /**
     * Each call creates a new algorithm instance and returns its bitmap. A constant that matches
     * no case returns the input unchanged, and a null algorithm throws NullPointerException from
     * the switch.
     */
    public static Bitmap blur(RenderScript rs, Context ctx, Bitmap newImage, int radius, EBlurAlgorithm algorithm){
        switch (algorithm) {
            case RS_GAUSS_FAST:
                newImage = new RenderScriptGaussianBlur(rs).blur(radius, newImage);
                break;

            case RS_BOX_5x5:
                newImage = new RenderScriptBox5x5Blur(rs).blur(radius, newImage);
                break;

            case RS_GAUSS_5x5:
                newImage = new RenderScriptGaussian5x5Blur(rs).blur(radius, newImage);
                break;

            case RS_STACKBLUR:
                newImage = new RenderScriptStackBlur(rs, ctx).blur(radius, newImage);
                break;

            case STACKBLUR:
                newImage = new StackBlur().blur(radius, newImage);
                break;

            case GAUSS_FAST:
                newImage = new GaussianFastBlur().blur(radius, newImage);
                break;

            case BOX_BLUR:
                newImage = new BoxBlur().blur(radius, newImage);
                break;

            case SUPER_FAST_BLUR:
                newImage = new SuperFastBlur().blur(radius, newImage);
                break;
        }

        return newImage;
    }

    /**
     * Throws IllegalStateException below API 17. Both bitmaps must hold four 8-bit channels per
     * pixel to match the U8_4 element.
     */
    public static Bitmap blendRenderScript (RenderScript rs, Bitmap src, Bitmap dst) {
        if (Build.VERSION.SDK_INT < 17) {
            throw new IllegalStateException(
                    "Renderscript needs sdk >= 17");
        } else {
            Allocation input = Allocation.createFromBitmap(rs, src,
                    Allocation.MipmapControl.MIPMAP_NONE,
                    Allocation.USAGE_SCRIPT);
            Allocation output = Allocation.createFromBitmap(rs, dst,
                    Allocation.MipmapControl.MIPMAP_NONE,
                    Allocation.USAGE_SCRIPT);
            ScriptIntrinsicBlend blendIntrinsic = ScriptIntrinsicBlend.create(rs, Element.U8_4(rs));
            // forEachAdd adds the src pixels into the output allocation channel by channel.
            // Copying output back overwrites src with the sum, and that same bitmap is returned.
            blendIntrinsic.forEachAdd(input, output);
            output.copyTo(src);
            return src;
        }
    }
}
