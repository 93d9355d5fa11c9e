/*
 * Plain stand-in for the support RenderScript library (see README, stubs/): the pixel layout of an
 * Allocation. Only four unsigned 8-bit channels (ARGB_8888 bitmaps) are known.
 */
package android.support.v8.renderscript;

public class Element {
    private static final Element U8_4 = new Element();

    private Element() {
    }

    public static Element U8_4(RenderScript rs) {
        return U8_4;
    }
}
