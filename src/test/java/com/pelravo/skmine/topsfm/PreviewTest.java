/*
 * Exercises PreviewActivity, opened either by tapping the main grid or directly with a "pos"
 * extra, against the server (read through ServerTest.counts), the local skin DAO and the
 * preferences. Native graphics mode makes bitmaps decode and pixels compare for real, which the
 * conversion and share checks depend on. awaitSkin is the usual sync point, because a skin loads
 * asynchronously. Server counts are read before an action and the assertions are made relative to
 * them, so the tests do not rely on the counts' starting values.
 */
package com.pelravo.skmine.topsfm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;

import com.pelravo.skmine.topsfm.minecraftskinrender.MinecraftSkinRenderer;
import com.pelravo.skmine.topsfm.minecraftskinrender.SkinGLSurfaceView;
import com.pelravo.skmine.topsfm.viewm.PrevView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The preview screen: skin, server counts, like, 3D boxes and share. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreviewTest {

    @Before
    public void setUp() {
        AppDriver.reset();
    }

    private static ActivityController<PreviewActivity> open(int id) {
        // The "pos" extra carries the skin id; setup() runs create, start and resume, so the views
        // exist when the controller is returned.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewActivity.class).putExtra("pos", id);
        return Robolectric.buildActivity(PreviewActivity.class, intent).setup();
    }

    private static String text(PreviewActivity preview, int id) {
        return String.valueOf(((TextView) preview.findViewById(id)).getText());
    }

    private static MinecraftSkinRenderer renderer(PreviewActivity preview) {
        // The R.id.render view's renderer holds the texture actually drawn, which is the bitmap
        // after any conversion.
        return (MinecraftSkinRenderer) ((SkinGLSurfaceView) preview.findViewById(R.id.render)).getRenderer();
    }

    private static void awaitSkin(PreviewActivity preview) {
        // Both conditions are needed: the size label and the hidden progressBar2 together mark a
        // finished load, and either alone could be seen partway through.
        AppDriver.await("the skin", () -> text(preview, R.id.textView20).equals("64 x 64")
                && preview.findViewById(R.id.progressBar2).getVisibility() == View.GONE);
    }

    @Test
    public void gridTapShowsTheSkinWithItsServerCounts() {
        MainActivity main = AppDriver.launchToMain().get();
        // Grid position 3 opens skin id 3, as the "Skin #3" title confirms.
        AppDriver.tap(main.findViewById(R.id.gv), 3);
        PreviewActivity preview = AppDriver.follow(main, PreviewActivity.class).get();
        awaitSkin(preview);
        // counts returns {downloads, likes, views, installs}; views (index 2) is not compared,
        // since opening a preview adds a view.
        int[] server = ServerTest.counts(MyConfig.SERVER_DATABASE, 3);
        assertEquals("Black Wizard", text(preview, R.id.textView2));
        assertEquals("Skin #3", String.valueOf(((Toolbar) preview.findViewById(R.id.toolbar)).getTitle()));
        assertEquals("1.5K", text(preview, R.id.textView8));
        assertEquals(String.valueOf(server[0]), text(preview, R.id.textView5));
        assertEquals(String.valueOf(server[1]), text(preview, R.id.textView3));
        assertEquals(String.valueOf(server[3]), text(preview, R.id.textView4));
    }

    @Test
    public void oldSkinArrivesConvertedTo64x64() {
        PreviewActivity preview = open(5).get();
        awaitSkin(preview);
        // Pixel (7, 20) is the last column of the right leg's front face (x 4 to 7); mirrored into
        // the left leg front at x 20 to 23, it lands on (20, 52).
        Bitmap old = BitmapFactory.decodeFile("stubs/server/skins/boys/b5.png");  // 64x32
        Bitmap skin = renderer(preview).getTexture();
        assertEquals(64, skin.getHeight());
        assertEquals(old.getPixel(7, 20), skin.getPixel(20, 52));  // left leg front, from the right one
        // The top 64 x 32 half, head included, is copied unchanged.
        assertEquals(old.getPixel(8, 8), skin.getPixel(8, 8));
    }

    @Test
    public void openingCountsAViewAndLikingCountsOncePerRow() {
        // Both databases are read before anything happens, so every later check is relative: all
        // for the all-time table, year for SERVER_DATABASE4.
        int[] all = ServerTest.counts(MyConfig.SERVER_DATABASE, 30);
        int[] year = ServerTest.counts(MyConfig.SERVER_DATABASE4, 30);
        AppDriver.launchToMain();
        PreviewActivity preview = open(30).get();
        // The view is awaited before any like, so this count is not mixed up with the likes that
        // follow.
        AppDriver.await("a view", () -> ServerTest.counts(MyConfig.SERVER_DATABASE, 30)[2] == all[2] + 1);
        awaitSkin(preview);
        AppDriver.click(preview, R.id.imageButton3);
        // The label updates right after the tap, without waiting for the server.
        assertEquals(String.valueOf(all[1] + 1), text(preview, R.id.textView3));
        AppDriver.click(preview, R.id.imageButton3);  // unlike
        AppDriver.click(preview, R.id.imageButton3);  // like again
        // After like, unlike and like the row ends liked, and the favourites count is 1, not 2.
        assertTrue(MyApp.getDaoSession().getSkinDataDao().load(30L).getIsLike());
        assertEquals(1, MyApp.getSharedPreferences().getInt("count_favorites1122", -1));

        PreviewActivity again = open(30).get();  // the view it counts comes after the likes sent
        // Seeing the second view on the server shows the earlier like requests have been handled,
        // so the like counts can be checked without a separate wait.
        AppDriver.await("a second view", () -> ServerTest.counts(MyConfig.SERVER_DATABASE, 30)[2] == all[2] + 2);
        awaitSkin(again);
        // Three taps leave exactly one more like on the server, in both the all-time and the year
        // database.
        assertEquals(all[1] + 1, ServerTest.counts(MyConfig.SERVER_DATABASE, 30)[1]);
        assertEquals(year[1] + 1, ServerTest.counts(MyConfig.SERVER_DATABASE4, 30)[1]);
        assertEquals(String.valueOf(all[1] + 1), text(again, R.id.textView3));
    }

    @Test
    public void walkAndRotationBoxesAreStoredAndKeptAcrossOpenings() {
        ActivityController<PreviewActivity> first = open(31);
        CheckBox walk = first.get().findViewById(R.id.checkBox2);
        // Fresh preferences leave both boxes unticked.
        assertFalse(walk.isChecked());  // the model stands still until the box is ticked
        walk.performClick();
        ((CheckBox) first.get().findViewById(R.id.rot3d)).performClick();
        // Both preferences are already written when the boxes are clicked, before the activity is
        // destroyed.
        assertTrue(MyApp.getSharedPreferences().getBoolean("walking", false));
        assertTrue(MyApp.getSharedPreferences().getBoolean("check_3d", false));
        // The full lifecycle is run down so that the next open is a new activity, which can only
        // learn the boxes' state from the preferences.
        first.pause().stop().destroy();

        PreviewActivity preview = open(31).get();
        // 500 ms of running lets the renderer start walking and advance its rotation past 0.
        AppDriver.idleFor(500);
        assertTrue(((CheckBox) preview.findViewById(R.id.checkBox2)).isChecked());
        assertTrue(((CheckBox) preview.findViewById(R.id.rot3d)).isChecked());
        assertTrue(renderer(preview).mCharacter.isRunning());
        assertTrue(renderer(preview).getYRotate() > 0);
    }

    @Test
    public void shareSendsTheBodyFrontThroughAChooser() throws Exception {
        AppDriver.launchToMain();
        PreviewActivity preview = open(31).get();
        awaitSkin(preview);
        AppDriver.click(preview, R.id.imageButton);
        Intent chooser = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the ACTION_SEND intent in EXTRA_INTENT, and the image arrives as an
        // EXTRA_STREAM Uri read back through the content resolver.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        Bitmap image = BitmapFactory.decodeStream(preview.getContentResolver().openInputStream(uri));
        Bitmap skin = renderer(preview).getTexture();
        // 128 is the 16-pixel-wide front view scaled by 8.
        assertEquals(128, image.getWidth());
        for (int j = 0; j < 8; j++)
            for (int i = 0; i < 8; i++) {
                // Each sample is the centre of an 8 x 8 block: the head front (8, 8) sits at (4,
                // 0) in the front view, giving x = 4 * 8 + 4 + 8i = 36 + 8i and y = 4 + 8j; the
                // body front at (4, 8) gives y = 68 + 8j.
                assertEquals(skin.getPixel(8 + i, 8 + j), image.getPixel(36 + 8 * i, 4 + 8 * j));     // head
                assertEquals(skin.getPixel(20 + i, 20 + j), image.getPixel(36 + 8 * i, 68 + 8 * j));  // body
            }
    }

    @Test
    public void aSkinWithoutARowIsLikedUnderItsShownNameAndShared() {
        PreviewActivity preview = open(32).get();  // no launch: the skin table is empty
        awaitSkin(preview);
        // Liking a skin with no row creates one, stored under the name shown in textView2.
        AppDriver.click(preview, R.id.imageButton3);
        assertEquals(text(preview, R.id.textView2), MyApp.getDaoSession().getSkinDataDao().load(32L).getName());
        AppDriver.click(preview, R.id.imageButton);
        // Sharing works for a row-less skin too, as long as its bitmap has loaded.
        Intent chooser = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    }

    @Test
    public void skinWithoutPngKeepsTheSpinner() {
        PreviewActivity preview = open(99).get();
        PrevView model = new ViewModelProvider(preview).get(PrevView.class);
        // ServerTest.first counts a posted null as delivered, so this confirms the model posted
        // null as its first bitmap.
        assertNull(ServerTest.first(model.getMainBitmap()));
        AppDriver.click(preview, R.id.imageButton);  // share and install need the skin: share says so
        assertEquals(preview.getString(R.string.noskinopen), ShadowToast.getTextOfLatestToast());
        // Without a skin the gallery button starts no activity and opens no "export_fragment".
        AppDriver.click(preview, R.id.gallery);
        assertNull(shadowOf(preview).getNextStartedActivity());
        assertNull(preview.getSupportFragmentManager().findFragmentByTag("export_fragment"));
        // The spinner stays visible and the size label stays empty, because no bitmap ever
        // arrives.
        assertEquals(View.VISIBLE, preview.findViewById(R.id.progressBar).getVisibility());
        assertEquals("", text(preview, R.id.textView20));
    }
}
