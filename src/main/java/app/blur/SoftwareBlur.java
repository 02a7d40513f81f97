/*
 * Blurs a bitmap's red, green and blue channels in software and keeps each pixel's original alpha.
 * The single static method reads all pixels into an int array. A weighted sliding window runs
 * along each row into separate r, g and b arrays. The same window then runs down each column of
 * those arrays and writes the packed result back. A radius below 1 yields null.
 */
package app.blur;

import android.graphics.Bitmap;

import java.lang.reflect.Array;

public class SoftwareBlur {
    // Stack blur: a horizontal pass over each row, then a vertical pass over each column.
    public static Bitmap blur(Bitmap bitmap, int radius, boolean canReuseInBitmap) {
        // With reuse allowed, the caller's bitmap is modified directly; otherwise a mutable copy
        // is blurred and the input is left untouched.
        Bitmap bitmapOut;
        if (canReuseInBitmap) {
            bitmapOut = bitmap;
        } else {
            bitmapOut = bitmap.copy(bitmap.getConfig(), true);
        }
        if (radius >= 1) {
            int w = bitmapOut.getWidth();
            int h = bitmapOut.getHeight();
            int pix_count = w * h;
            int[] pix = new int[pix_count];
            bitmapOut.getPixels(pix, 0, w, 0, 0, w, h);
            int wm = w - 1;
            int hm = h - 1;
            // Window size 2r+1 pixels, e.g. radius 2 gives 5 slots in the circular stack.
            int div_w = radius + radius + 1;
            int[] r = new int[pix_count];
            int[] g = new int[pix_count];
            int[] b = new int[pix_count];
            // Sized to the larger dimension so the same array serves the row pass (x offsets) and
            // the column pass (row offsets).
            int[] vmin = new int[Math.max(w, h)];
            // This equals r+1, and the triangular weights r+1-|i| sum to (r+1)^2, e.g. r=2 gives
            // 1+2+3+2+1=9. So dv[sum] is the weighted average, and the largest sum, 255*(r+1)^2,
            // stays inside the table.
            int div = ((radius + radius) + 2) >> 1;
            int[] dv = new int[((div * div) * 256)];
            for (int i = 0; i < dv.length; i++) {
                dv[i] = (i / (div * div));
            }
            // Circular buffer of the r, g and b values currently inside the window, one row of
            // three per slot.
            final int[][] stack = (int[][]) Array.newInstance(int.class, div_w, 3);
            int r2 = radius + 1;
            int yp = 0;
            int yw = 0;
            for (int y = 0; y < h; y++) {
                int gsum = 0;
                int gin = 0;
                int bsum = 0;
                int bout = 0;
                int rout = 0;
                int rin = 0;
                int rsum = 0;
                int gout = 0;
                int bin = 0;
                // Primes the window for this row, clamping offsets to the row so edge pixels
                // repeat. Pixels right of centre go into the in-sums; the centre and left pixels
                // go into the out-sums.
                for (int i2 = -radius; i2 <= radius; i2++) {
                    int p = pix[Math.min(wm, Math.max(i2, 0)) + yp];
                    int[] sir = stack[radius + i2];
                    // Unpacks red, green and blue bytes from the packed ARGB pixel.
                    sir[0] = (p & 16711680) >> 16;
                    sir[1] = (p & 65280) >> 8;
                    sir[2] = p & 255;
                    int rbs = r2 - Math.abs(i2);
                    rsum += sir[0] * rbs;
                    gsum += sir[1] * rbs;
                    bsum += sir[2] * rbs;
                    if (i2 > 0) {
                        rin += sir[0];
                        gin += sir[1];
                        bin += sir[2];
                    } else {
                        rout += sir[0];
                        gout += sir[1];
                        bout += sir[2];
                    }
                }
                int stackpointer = radius;
                int x = 0;
                for (int gin2 = gin; x < w; gin2 = gin2) {
                    // Writes the average for the current centre before the window slides.
                    r[yp] = dv[rsum];
                    g[yp] = dv[gsum];
                    b[yp] = dv[bsum];
                    rsum -= rout;
                    gsum -= gout;
                    bsum -= bout;
                    // This slot holds the pixel leaving the window on the left; it is reused for
                    // the pixel entering on the right.
                    int[] sir2 = stack[((stackpointer - radius) + div_w) % div_w];
                    rout -= sir2[0];
                    gout -= sir2[1];
                    bout -= sir2[2];
                    // Entry offsets are the same for every row, so they are computed only on the
                    // first row and clamped to the last column. For example, w=10, r=2, x=8 gives
                    // min(11, 9) = 9.
                    if (y == 0) {
                        vmin[x] = Math.min(x + radius + 1, wm);
                    }
                    int p2 = pix[yw + vmin[x]];
                    sir2[0] = (p2 & 16711680) >> 16;
                    sir2[1] = (p2 & 65280) >> 8;
                    sir2[2] = p2 & 255;
                    rin += sir2[0];
                    gin2 += sir2[1];
                    bin += sir2[2];
                    rsum += rin;
                    gsum += gin2;
                    bsum += bin;
                    // Advancing the pointer makes the next pixel the centre, so its values move
                    // from the in-sums to the out-sums.
                    stackpointer = (stackpointer + 1) % div_w;
                    int[] sir3 = stack[stackpointer % div_w];
                    rout += sir3[0];
                    gout += sir3[1];
                    bout += sir3[2];
                    rin -= sir3[0];
                    gin2 -= sir3[1];
                    bin -= sir3[2];
                    yp++;
                    x++;
                }
                yw += w;
            }
            int x2 = 0;
            while (x2 < w) {
                // Starts r rows above the top; Math.max clamps those rows to row 0.
                int yp2 = (-radius) * w;
                int gsum2 = 0;
                int bsum2 = 0;
                int rout2 = 0;
                int gout2 = 0;
                int bout2 = 0;
                int rin2 = 0;
                int rsum2 = 0;
                int gin3 = 0;
                int bin2 = 0;
                for (int i3 = -radius; i3 <= radius; i3++) {
                    int yi = Math.max(0, yp2) + x2;
                    int[] sir4 = stack[radius + i3];
                    sir4[0] = r[yi];
                    sir4[1] = g[yi];
                    sir4[2] = b[yi];
                    int rbs2 = r2 - Math.abs(i3);
                    rsum2 += r[yi] * rbs2;
                    gsum2 += g[yi] * rbs2;
                    bsum2 += b[yi] * rbs2;
                    if (i3 > 0) {
                        rin2 += sir4[0];
                        gin3 += sir4[1];
                        bin2 += sir4[2];
                    } else {
                        rout2 += sir4[0];
                        gout2 += sir4[1];
                        bout2 += sir4[2];
                    }
                    // Stops advancing at the last row, so short images repeat the bottom row. For
                    // example, h=2, r=3 moves from -3w to w and then stays there.
                    if (i3 < hm) {
                        yp2 += w;
                    }
                }
                int stackpointer2 = radius;
                int y2 = 0;
                int yi2 = x2;
                while (y2 < h) {
                    // Keeps the original alpha byte and packs the averaged channels beside it.
                    pix[yi2] = (pix[yi2] & -16777216) | (dv[rsum2] << 16) | (dv[gsum2] << 8) | dv[bsum2];
                    rsum2 -= rout2;
                    gsum2 -= gout2;
                    bsum2 -= bout2;
                    int[] sir5 = stack[((stackpointer2 - radius) + div_w) % div_w];
                    rout2 -= sir5[0];
                    gout2 -= sir5[1];
                    bout2 -= sir5[2];
                    // vmin now holds the row offset of the entering pixel, clamped to the last
                    // row; it is filled once on the first column.
                    if (x2 == 0) {
                        vmin[y2] = Math.min(y2 + r2, hm) * w;
                    }
                    int p3 = x2 + vmin[y2];
                    sir5[0] = r[p3];
                    sir5[1] = g[p3];
                    sir5[2] = b[p3];
                    rin2 += sir5[0];
                    gin3 += sir5[1];
                    bin2 += sir5[2];
                    rsum2 += rin2;
                    gsum2 += gin3;
                    bsum2 += bin2;
                    stackpointer2 = (stackpointer2 + 1) % div_w;
                    int[] sir6 = stack[stackpointer2];
                    rout2 += sir6[0];
                    gout2 += sir6[1];
                    bout2 += sir6[2];
                    rin2 -= sir6[0];
                    gin3 -= sir6[1];
                    bin2 -= sir6[2];
                    yi2 += w;
                    y2++;
                }
                x2++;
            }
            bitmapOut.setPixels(pix, 0, w, 0, 0, w, h);
            return bitmapOut;
        }
        // Reached only when radius < 1, even if a copy was made above.
        return null;
    }
}
