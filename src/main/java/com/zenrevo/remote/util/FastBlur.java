/*
 * Box blur in two separable passes that reuse one helper with swapped strides. Pixels are read
 * into an int array, blurred along rows into tmp, then along columns back into pix. The cost is
 * about w·h·(2·radius+1) per pass.
 */
package com.zenrevo.remote.util;

import android.graphics.Bitmap;

/**
 * Box blur of a bitmap: each pixel becomes the mean of the pixels within radius of it, first
 * along rows, then along columns.
 */
public final class FastBlur {

    private FastBlur() {
    }

    /**
     * Blurs the bitmap itself when canReuseInBitmap is true (it must then be mutable), else a copy;
     * returns the blurred bitmap.
     */
    public static Bitmap doBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        // The copy is requested mutable so setPixels can write to it.
        Bitmap bitmap = canReuseInBitmap ? sentBitmap : sentBitmap.copy(sentBitmap.getConfig(), true);
        // A radius below 1 skips blurring but still returns the copy when reuse is off.
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        // Row pass: each line is w pixels at step 1, and lines start w apart.
        blur(pix, tmp, w, h, radius, 1, w);
        // Column pass on tmp: each line is h pixels at step w, and columns start 1 apart; it
        // writes back into pix.
        blur(tmp, pix, h, w, radius, w, 1);
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** Blurs len pixels a line, lines lines, stepping step along a line and lineStep between lines. */
    private static void blur(int[] in, int[] out, int len, int lines, int radius, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < len; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the edges, so fewer pixels are averaged there; with
                // radius 2, i=0 averages k=0..2, which is 3 pixels, not 5.
                for (int k = Math.max(0, i - radius); k <= Math.min(len - 1, i + radius); k++) {
                    int p = in[base + k * step];
                    // The unsigned shift keeps alpha in 0..255 even when the top bit is set.
                    a += p >>> 24;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                // Integer division truncates, so each mean rounds down.
                out[base + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
