package com.duapps.filterlib.filters;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Stand-in for the filter library's image filter: a colour matrix (and, for some presets, a
 * vignette) applied to every pixel on the CPU. A mutable bitmap is changed in place and returned;
 * an immutable one is filtered into a mutable copy. toString is Object's, as the effect labels need.
 */
public abstract class Filter {

    /**
     * The 4x5 colour matrix in {@link android.graphics.ColorMatrix} order, or null for none.
     */
    protected abstract float[] getColorMatrix();

    /**
     * How much the corners are darkened, 0 (none) to 1 (black).
     */
    protected float getVignette() {
        return 0f;
    }

    /** Whether the filter's results are worth caching under its label. */
    public boolean needsLabel() {
        return true;
    }

    public String getTag() {
        return "";
    }

    public Bitmap apply(Context context, Bitmap bitmap) {
        float[] m = getColorMatrix();
        float vignette = getVignette();
        if (m == null && vignette == 0f) {
            return bitmap;
        }
        Bitmap out = bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        int w = out.getWidth();
        int h = out.getHeight();
        int[] pixels = new int[w * h];
        out.getPixels(pixels, 0, w, 0, 0, w, h);
        float cx = w / 2f;
        float cy = h / 2f;
        float maxDist = cx * cx + cy * cy;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int i = y * w + x;
                int c = pixels[i];
                float a = c >>> 24;
                float r = (c >> 16) & 0xff;
                float g = (c >> 8) & 0xff;
                float b = c & 0xff;
                if (m != null) {
                    float nr = m[0] * r + m[1] * g + m[2] * b + m[3] * a + m[4];
                    float ng = m[5] * r + m[6] * g + m[7] * b + m[8] * a + m[9];
                    float nb = m[10] * r + m[11] * g + m[12] * b + m[13] * a + m[14];
                    a = m[15] * r + m[16] * g + m[17] * b + m[18] * a + m[19];
                    r = nr;
                    g = ng;
                    b = nb;
                }
                if (vignette > 0f) {
                    float dx = x - cx;
                    float dy = y - cy;
                    float k = 1f - vignette * (dx * dx + dy * dy) / maxDist;
                    r *= k;
                    g *= k;
                    b *= k;
                }
                pixels[i] = clamp(a) << 24 | clamp(r) << 16 | clamp(g) << 8 | clamp(b);
            }
        }
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    private static int clamp(float v) {
        return v < 0f ? 0 : v > 255f ? 255 : (int) (v + 0.5f);
    }
}
