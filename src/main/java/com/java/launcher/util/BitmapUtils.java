/*
 * Builds an icon over a mask background. The icon is rendered at its normalized scale, then drawn
 * onto iconBack with a mask scale enlarged by however much the normalizer shrank it.
 */
package com.java.launcher.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.java.launcher.DeviceProfile;
import com.java.launcher.Utilities;
import com.java.launcher.config.FeatureFlags;

public class BitmapUtils {

    public static Bitmap createIconMaskBitmap(Drawable icon,
                                              Drawable iconBack,
                                              Context context,
                                              DeviceProfile profile) {
        float scale = 1f;
        float scaleMask = 1f;
        if (FeatureFlags.LAUNCHER3_ICON_NORMALIZATION) {
            IconNormalizer normalizer = IconNormalizer.getInstance();
            scale = normalizer.getScale(icon, null);
        }
        
        Bitmap bitmapOverIcon = Utilities.createIconBitmap(icon, context, scale);
        // Example: a normalizer scale of 0.8 gives a mask scale of 1.2; with normalization off,
        // both stay at 1.
        scaleMask = (1- scale) + scaleMask;

        BitmapDrawable overIconDrawable = new BitmapDrawable(context.getResources(), bitmapOverIcon);

        //icon with mask
        return Utilities.createIconBitmap(overIconDrawable, context, iconBack, null, null, scaleMask);
    }

}
