package com.pelravo.skmine.topsfm.minecraftskinrender;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.Arrays;

/**
 * Pixel work on skins in the 64x64 layout (legacy skins are 64x32).
 */
public class SkinRender {
    private static final int SIZE = 64;
    private static final int SCALE = 8;
    // {x, y, w, h} of a base part, then {x, y} of its overlay: head/hat, body/jacket, right arm,
    // left arm, right leg, left leg.
    private static final int[][] PARTS = {
            {0, 0, 32, 16, 32, 0}, {16, 16, 24, 16, 16, 32}, {40, 16, 16, 16, 40, 32},
            {32, 48, 16, 16, 48, 48}, {0, 16, 16, 16, 0, 32}, {16, 48, 16, 16, 0, 48}};
    // Front faces drawn by renderBodyFront: {x, y, w, h, x on the front view, y on it}, bases
    // first, then their overlays. The skin's right side is on the viewer's left.
    private static final int[][] FRONT = {
            {8, 8, 8, 8, 4, 0}, {20, 20, 8, 12, 4, 8}, {44, 20, 4, 12, 0, 8}, {36, 52, 4, 12, 12, 8},
            {4, 20, 4, 12, 4, 20}, {20, 52, 4, 12, 8, 20},
            {40, 8, 8, 8, 4, 0}, {20, 36, 8, 12, 4, 8}, {44, 36, 4, 12, 0, 8}, {52, 52, 4, 12, 12, 8},
            {4, 36, 4, 12, 4, 20}, {4, 52, 4, 12, 8, 20}};

    public static boolean isOldSkin(Bitmap skin) {
        return skin.getWidth() == SIZE && skin.getHeight() == SIZE / 2;
    }

    /**
     * Legacy 64x32 skin to 64x64: the top half is kept, the left leg and arm are the right ones
     * with every face mirrored and the two side faces swapped. The overlay areas stay transparent.
     */
    public static Bitmap convertSkin(Bitmap skin) {
        int[] src = new int[SIZE * SIZE / 2];
        skin.getPixels(src, 0, SIZE, 0, 0, SIZE, SIZE / 2);
        int[] dst = Arrays.copyOf(src, SIZE * SIZE);
        mirrorLimb(src, dst, 0, 16, 16, 48);
        mirrorLimb(src, dst, 40, 16, 32, 48);
        Bitmap out = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        out.setPixels(dst, 0, SIZE, 0, 0, SIZE, SIZE);
        return out;
    }

    private static void mirrorLimb(int[] src, int[] dst, int x, int y, int toX, int toY) {
        mirror(src, dst, x + 4, y, 4, 4, toX + 4, toY);
        mirror(src, dst, x + 8, y, 4, 4, toX + 8, toY);
        mirror(src, dst, x, y + 4, 4, 12, toX + 8, toY + 4);
        mirror(src, dst, x + 4, y + 4, 4, 12, toX + 4, toY + 4);
        mirror(src, dst, x + 8, y + 4, 4, 12, toX, toY + 4);
        mirror(src, dst, x + 12, y + 4, 4, 12, toX + 12, toY + 4);
    }

    private static void mirror(int[] src, int[] dst, int x, int y, int w, int h, int toX, int toY) {
        for (int j = 0; j < h; j++)
            for (int i = 0; i < w; i++)
                dst[(toY + j) * SIZE + toX + i] = src[(y + j) * SIZE + x + w - 1 - i];
    }

    /**
     * Returns a 64x64 copy in which every overlay region equal to its base region, pixel for
     * pixel, is made transparent.
     */
    public static Bitmap checkSameParts(Bitmap skin) {
        Bitmap out = Bitmap.createScaledBitmap(skin, SIZE, SIZE, false).copy(Bitmap.Config.ARGB_8888, true);
        for (int[] p : PARTS) {
            int[] base = new int[p[2] * p[3]];
            int[] over = new int[base.length];
            out.getPixels(base, 0, p[2], p[0], p[1], p[2], p[3]);
            out.getPixels(over, 0, p[2], p[4], p[5], p[2], p[3]);
            if (Arrays.equals(base, over)) {
                out.setPixels(new int[base.length], 0, p[2], p[4], p[5], p[2], p[3]);
            }
        }
        return out;
    }

    /**
     * Front view of the whole body, 16x32 skin pixels scaled up 8 times (128x256) without
     * filtering; the overlay layers are drawn over their parts.
     */
    public static Bitmap renderBodyFront(Bitmap skin) {
        if (isOldSkin(skin)) skin = convertSkin(skin);
        Bitmap out = Bitmap.createBitmap(16 * SCALE, 32 * SCALE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint();
        paint.setFilterBitmap(false);
        for (int[] f : FRONT) {
            canvas.drawBitmap(skin, new Rect(f[0], f[1], f[0] + f[2], f[1] + f[3]),
                    new Rect(f[4] * SCALE, f[5] * SCALE, (f[4] + f[2]) * SCALE, (f[5] + f[3]) * SCALE), paint);
        }
        return out;
    }
}
