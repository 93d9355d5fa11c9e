/*
 * Plain stand-in for the support RenderScript library (see README, stubs/): a copy of a bitmap's
 * pixels that scripts read and write, and that copyTo writes back into a bitmap.
 */
package android.support.v8.renderscript;

import android.graphics.Bitmap;

public class Allocation {
    public static final int USAGE_SCRIPT = 1;

    public enum MipmapControl {
        MIPMAP_NONE
    }

    final int width;
    final int height;
    final int[] pixels;

    private Allocation(Bitmap bitmap) {
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
    }

    public static Allocation createFromBitmap(RenderScript rs, Bitmap bitmap, MipmapControl mips, int usage) {
        return new Allocation(bitmap);
    }

    public void copyTo(int[] d) {
        System.arraycopy(pixels, 0, d, 0, pixels.length);
    }

    public void copyFrom(int[] d) {
        System.arraycopy(d, 0, pixels, 0, pixels.length);
    }

    public void copyTo(Bitmap bitmap) {
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }
}
