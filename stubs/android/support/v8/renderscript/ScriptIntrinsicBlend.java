/*
 * Plain stand-in for the support RenderScript library (see README, stubs/): blends two
 * allocations pixel by pixel.
 */
package android.support.v8.renderscript;

public class ScriptIntrinsicBlend {

    private ScriptIntrinsicBlend() {
    }

    public static ScriptIntrinsicBlend create(RenderScript rs, Element element) {
        return new ScriptIntrinsicBlend();
    }

    /** dst = dst + src, each channel clamped to 255. */
    public void forEachAdd(Allocation src, Allocation dst) {
        int count = Math.min(src.pixels.length, dst.pixels.length);
        for (int i = 0; i < count; i++) {
            int s = src.pixels[i];
            int d = dst.pixels[i];
            int out = 0;
            for (int shift = 0; shift < 32; shift += 8) {
                out |= Math.min(255, ((s >>> shift) & 0xff) + ((d >>> shift) & 0xff)) << shift;
            }
            dst.pixels[i] = out;
        }
    }
}
