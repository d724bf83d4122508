/*
 * Stand-in for the fresco-processors library's BlurPostprocessor (jp.wasabeef), which Maven Central
 * does not serve: a Fresco postprocessor that blurs the decoded image with a box blur of the given
 * radius, run on a copy scaled down by the sampling factor.
 */
package jp.wasabeef.fresco.processors;

import android.content.Context;
import android.graphics.Bitmap;

import com.facebook.imagepipeline.request.BasePostprocessor;

public class BlurPostprocessor extends BasePostprocessor {

    private static final int DEFAULT_RADIUS = 25;
    private static final int DEFAULT_SAMPLING = 1;

    private final int radius;
    private final int sampling;

    public BlurPostprocessor(Context context) {
        this(context, DEFAULT_RADIUS, DEFAULT_SAMPLING);
    }

    /**
     * The context is unused, while the real class can use it for a RenderScript blur.
     */
    public BlurPostprocessor(Context context, int radius, int sampling) {
        this.radius = Math.max(1, radius);
        this.sampling = Math.max(1, sampling);
    }

    @Override
    public void process(Bitmap dest, Bitmap source) {
        int w = Math.max(1, source.getWidth() / sampling);
        int h = Math.max(1, source.getHeight() / sampling);
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true);
        int[] pixels = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        int r = Math.max(1, radius / sampling);
        // A two-pass box blur, not the real library's RenderScript or stack blur, so the result
        // looks somewhat different.
        boxBlur(pixels, w, h, r, true);
        boxBlur(pixels, w, h, r, false);
        small.setPixels(pixels, 0, w, 0, 0, w, h);
        Bitmap blurred = Bitmap.createScaledBitmap(small, dest.getWidth(), dest.getHeight(), true);
        int[] out = new int[dest.getWidth() * dest.getHeight()];
        blurred.getPixels(out, 0, dest.getWidth(), 0, 0, dest.getWidth(), dest.getHeight());
        dest.setPixels(out, 0, dest.getWidth(), 0, 0, dest.getWidth(), dest.getHeight());
    }

    /** One pass of a box blur along rows (horizontal) or columns. */
    private static void boxBlur(int[] pixels, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        int[] line = new int[length];
        for (int l = 0; l < lines; l++) {
            for (int i = 0; i < length; i++) {
                line[i] = pixels[horizontal ? l * w + i : i * w + l];
            }
            for (int i = 0; i < length; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - r); k <= Math.min(length - 1, i + r); k++) {
                    int c = line[k];
                    a += c >>> 24;
                    red += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                pixels[horizontal ? l * w + i : i * w + l] = (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }

    @Override
    public String getName() {
        return getClass().getName() + "(" + radius + "," + sampling + ")";
    }
}
