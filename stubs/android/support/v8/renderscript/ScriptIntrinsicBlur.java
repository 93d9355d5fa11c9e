/*
 * Plain stand-in for the support RenderScript library (see README, stubs/): a Gaussian blur of an
 * allocation, radius 0 < r <= 25, run on the CPU.
 */
package android.support.v8.renderscript;

public class ScriptIntrinsicBlur {
    private float radius = 5f;
    private Allocation input;

    private ScriptIntrinsicBlur() {
    }

    public static ScriptIntrinsicBlur create(RenderScript rs, Element element) {
        return new ScriptIntrinsicBlur();
    }

    public void setRadius(float radius) {
        if (radius <= 0 || radius > 25) {
            throw new IllegalArgumentException("Radius out of range (0 < r <= 25).");
        }
        this.radius = radius;
    }

    public void setInput(Allocation input) {
        this.input = input;
    }

    /** Separable Gaussian, sigma = 0.4 r + 0.6, edges clamped. */
    public void forEach(Allocation out) {
        int r = (int) Math.ceil(radius);
        float sigma = 0.4f * radius + 0.6f;
        float[] k = new float[2 * r + 1];
        float sum = 0;
        for (int i = -r; i <= r; i++) {
            sum += k[i + r] = (float) Math.exp(-i * i / (2 * sigma * sigma));
        }
        for (int i = 0; i < k.length; i++) {
            k[i] /= sum;
        }
        int w = input.width, h = input.height;
        int[] tmp = new int[w * h];
        pass(input.pixels, tmp, w, h, k, r);
        pass(tmp, out.pixels, h, w, k, r);
    }

    // Filters the rows of in (w x h) and writes them transposed (h x w) to out.
    private static void pass(int[] in, int[] out, int w, int h, float[] k, int r) {
        float[] c = new float[4];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                java.util.Arrays.fill(c, 0f);
                for (int i = -r; i <= r; i++) {
                    int p = in[y * w + Math.min(Math.max(x + i, 0), w - 1)];
                    for (int s = 0; s < 4; s++) {
                        c[s] += ((p >>> (s * 8)) & 0xff) * k[i + r];
                    }
                }
                int v = 0;
                for (int s = 0; s < 4; s++) {
                    v |= Math.min(255, Math.round(c[s])) << (s * 8);
                }
                out[x * h + y] = v;
            }
        }
    }
}
