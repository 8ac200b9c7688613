package com.pelravo.skmine.topsfm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.pelravo.skmine.topsfm.minecraftskinrender.SkinRender;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The rules of SkinRender, on skins whose every pixel has its own colour. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SkinRenderTest {

    /** An opaque colour of its own for each pixel, except in the rectangles left transparent. */
    private static Bitmap skin(int height, int[]... transparent) {
        Bitmap b = Bitmap.createBitmap(64, height, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < height; y++)
            for (int x = 0; x < 64; x++) b.setPixel(x, y, Color.rgb(x * 4, y * 4, 128));
        for (int[] r : transparent) b.setPixels(new int[r[2] * r[3]], 0, r[2], r[0], r[1], r[2], r[3]);
        return b;
    }

    private static void copy(Bitmap b, int x, int y, int w, int h, int toX, int toY) {
        int[] px = new int[w * h];
        b.getPixels(px, 0, w, x, y, w, h);
        b.setPixels(px, 0, w, toX, toY, w, h);
    }

    /** The w x h face at (x, y) of out equals the one at (fromX, fromY) of in, mirrored left-right if asked. */
    private static void assertFace(Bitmap in, int fromX, int fromY, Bitmap out, int x, int y, int w, int h,
            boolean mirrored) {
        for (int j = 0; j < h; j++)
            for (int i = 0; i < w; i++)
                assertEquals("pixel " + (x + i) + "," + (y + j), in.getPixel(fromX + (mirrored ? w - 1 - i : i),
                        fromY + j), out.getPixel(x + i, y + j));
    }

    @Test
    public void legacySkinBecomes64x64WithMirroredLeftLimbs() {
        Bitmap old = skin(32);
        assertTrue(SkinRender.isOldSkin(old));
        assertFalse(SkinRender.isOldSkin(skin(64)));
        Bitmap skin = SkinRender.convertSkin(old);
        assertEquals(64, skin.getWidth());
        assertEquals(64, skin.getHeight());
        assertFace(old, 0, 0, skin, 0, 0, 64, 32, false);
        // each limb: top, bottom, then the right side, front, left side and back faces
        int[][] limbs = {{0, 16, 16, 48}, {40, 16, 32, 48}};
        for (int[] l : limbs) {
            int x = l[0], y = l[1], toX = l[2], toY = l[3];
            assertFace(old, x + 4, y, skin, toX + 4, toY, 4, 4, true);
            assertFace(old, x + 8, y, skin, toX + 8, toY, 4, 4, true);
            assertFace(old, x, y + 4, skin, toX + 8, toY + 4, 4, 12, true);
            assertFace(old, x + 4, y + 4, skin, toX + 4, toY + 4, 4, 12, true);
            assertFace(old, x + 8, y + 4, skin, toX, toY + 4, 4, 12, true);
            assertFace(old, x + 12, y + 4, skin, toX + 12, toY + 4, 4, 12, true);
        }
        // the overlays a legacy skin lacks stay transparent
        assertEquals(Color.TRANSPARENT, skin.getPixel(5, 40));
        assertEquals(Color.TRANSPARENT, skin.getPixel(50, 60));
    }

    @Test
    public void overlayEqualToItsBaseIsClearedAndADifferentOneKept() {
        Bitmap in = skin(64);
        copy(in, 0, 0, 32, 16, 32, 0);     // hat = head
        copy(in, 32, 48, 16, 16, 48, 48);  // left sleeve = left arm
        copy(in, 16, 16, 24, 16, 16, 32);  // jacket = body, then one pixel differs
        in.setPixel(20, 40, Color.RED);

        Bitmap out = SkinRender.checkSameParts(in);
        assertEquals(64, out.getHeight());
        Bitmap none = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        assertFace(none, 0, 0, out, 32, 0, 32, 16, false);   // hat cleared
        assertFace(none, 0, 0, out, 48, 48, 16, 16, false);  // left sleeve cleared
        assertFace(in, 0, 0, out, 0, 0, 32, 16, false);      // head kept
        assertFace(in, 16, 32, out, 16, 32, 24, 16, false);  // jacket kept
        assertFace(in, 0, 32, out, 0, 32, 16, 16, false);    // right trouser leg (differs) kept
    }

    @Test
    public void frontRenderDrawsEachPartAndItsOverlayInPlace() {
        // overlays transparent but one hat pixel and one jacket pixel
        Bitmap in = skin(64, new int[] {32, 0, 32, 16}, new int[] {0, 32, 56, 16}, new int[] {0, 48, 16, 16},
                new int[] {48, 48, 16, 16});
        in.setPixel(41, 9, Color.RED);
        in.setPixel(21, 37, Color.BLUE);
        Bitmap out = SkinRender.renderBodyFront(in);
        assertEquals(128, out.getWidth());
        assertEquals(256, out.getHeight());
        // {x, y, w, h} of a front face on the skin, then {x, y} on the 16x32 front view
        int[][] faces = {{8, 8, 8, 8, 4, 0}, {20, 20, 8, 12, 4, 8}, {44, 20, 4, 12, 0, 8},
                {36, 52, 4, 12, 12, 8}, {4, 20, 4, 12, 4, 20}, {20, 52, 4, 12, 8, 20}};
        in.setPixel(9, 9, Color.RED);
        in.setPixel(21, 21, Color.BLUE);
        Bitmap front = Bitmap.createBitmap(16, 32, Bitmap.Config.ARGB_8888);
        for (int[] f : faces)
            for (int j = 0; j < f[3]; j++)
                for (int i = 0; i < f[2]; i++) front.setPixel(f[4] + i, f[5] + j, in.getPixel(f[0] + i, f[1] + j));
        for (int y = 0; y < 256; y++)
            for (int x = 0; x < 128; x++)
                assertEquals("pixel " + x + "," + y, front.getPixel(x / 8, y / 8), out.getPixel(x, y));
    }
}
