/*
 * Plain stand-in for the support RenderScript library (see README, stubs/): applies a 5x5
 * convolution kernel (25 coefficients, row by row) to an allocation on the CPU.
 */
package android.support.v8.renderscript;

public class ScriptIntrinsicConvolve5x5 {
    private final float[] coefficients = new float[25];
    private Allocation input;

    private ScriptIntrinsicConvolve5x5() {
    }

    /**
     * Ignores rs and element; the library's create rejects element types it does not support,
     * while this one accepts any.
     */
    public static ScriptIntrinsicConvolve5x5 create(RenderScript rs, Element element) {
        return new ScriptIntrinsicConvolve5x5();
    }

    public void setCoefficients(float[] v) {
        System.arraycopy(v, 0, coefficients, 0, 25);
    }

    public void setInput(Allocation input) {
        this.input = input;
    }

    /** Each channel clamped to 0..255; edge pixels repeat. */
    public void forEach(Allocation out) {
        int w = input.width, h = input.height;
        int[] in = input.pixels;
        int[] result = new int[w * h];
        float[] c = new float[4];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                java.util.Arrays.fill(c, 0f);
                for (int j = 0; j < 25; j++) {
                    int px = Math.min(Math.max(x + j % 5 - 2, 0), w - 1);
                    int py = Math.min(Math.max(y + j / 5 - 2, 0), h - 1);
                    int p = in[py * w + px];
                    for (int s = 0; s < 4; s++) {
                        c[s] += ((p >>> (s * 8)) & 0xff) * coefficients[j];
                    }
                }
                int v = 0;
                for (int s = 0; s < 4; s++) {
                    v |= Math.max(0, Math.min(255, Math.round(c[s]))) << (s * 8);
                }
                result[y * w + x] = v;
            }
        }
        System.arraycopy(result, 0, out.pixels, 0, result.length);
    }
}
