/*
 * Contract for decoding a rectangular region of an image and reporting the full image dimensions.
 */
package com.java.wallpaper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

interface SimpleBitmapRegionDecoder {
    Bitmap decodeRegion(Rect rect, BitmapFactory.Options bitmapFactoryOption);

    int getWidth();

    int getHeight();
}
