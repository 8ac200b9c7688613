/*
 * Tests the preview's export dialog from end to end. Each test goes from the splash to the main
 * grid, taps a skin, waits for its bitmap and opens the dialog through openExport, which also
 * fills the main and preview fields. The install path checks the chooser and its VIEW intent, then
 * unpacks the zip served through the app's provider and compares its texture, pixel by pixel, with
 * the bitmap held by the PrevView model. The gallery path captures the PNG the app writes to
 * MediaStore. Both paths check that the server counter for that skin rises by one on the first
 * action and not on a second one, reading counts through AppDriver.serverCounts once pending calls
 * finish.
 */
package com.pelravo.skmine.topsfm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import com.pelravo.skmine.topsfm.viewm.PrevView;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;

/** Export dialog of the preview: install as a skin pack, save to the gallery. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExportTest {

    /**
     * Both controllers are assigned by openExport; the tests then reach the preview's started
     * intents, fragments and content resolver through preview.
     */
    private ActivityController<MainActivity> main;
    private ActivityController<PreviewActivity> preview;

    @Before
    public void setUp() {
        // Must run before launchToMain, so the activities this test creates are the ones AppDriver
        // tracks and later tears down.
        AppDriver.reset();
    }

    /** A resumed preview left behind would keep observing the pack LiveData of later tests. */
    @Test
    public void installAsPackOpensThePackInAChooserAndCountsOncePerRow() {
        DialogFragment export = openExport(36);
        // The custom export control stays hidden for this skin; only the original and gallery
        // buttons are used below.
        assertEquals(View.GONE, export.requireView().findViewById(R.id.custom).getVisibility());
        // Baseline taken before any click; serverCounts first waits until no call is running or
        // queued, and the installs field arrives as a String.
        int installs = Integer.parseInt(AppDriver.serverCounts(MyConfig.SERVER_DATABASE, 36).installs);

        AppDriver.click(export.requireView(), R.id.original);
        // The click on the original button starts a chooser from the preview, not the VIEW intent
        // itself.
        Intent chooser = shadowOf(preview.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The real intent travels in EXTRA_INTENT; its URI authority is the app's FileProvider,
        // which the pack test below opens through the content resolver.
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/x-mcpack", view.getType());
        assertEquals("com.pelravo.skmine.topsfm.provider", view.getData().getAuthority());
        // The first install of a row adds exactly one, e.g. a baseline of 5 must read 6 here.
        assertEquals(installs + 1, Integer.parseInt(AppDriver.serverCounts(MyConfig.SERVER_DATABASE, 36).installs));
        // detachAll empties the DAO's identity cache, so load(36L) reads the row as the app stored
        // it rather than a cached entity.
        MyApp.getDaoSession().getSkinDataDao().detachAll();
        assertTrue("stored", MyApp.getDaoSession().getSkinDataDao().load(36L).getServerInstall());

        // A second install still opens a pack, but the count must stay at installs + 1.
        AppDriver.click(export.requireView(), R.id.original);
        assertNotNull("a second pack opens", shadowOf(preview.get()).getNextStartedActivity());
        assertEquals(installs + 1, Integer.parseInt(AppDriver.serverCounts(MyConfig.SERVER_DATABASE, 36).installs));
    }

    @Test
    public void packHoldsManifestSkinsLanguageFileAndTheSkinPng() throws Exception {
        DialogFragment export = openExport(37);
        AppDriver.click(export.requireView(), R.id.original);
        Intent view = shadowOf(preview.get()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Map<String, byte[]> zip = new HashMap<>();
        // The zip is read from the provider URI; readAllBytes stops at the end of the current
        // entry, so each entry's bytes are kept under its name.
        try (ZipInputStream in = new ZipInputStream(preview.get().getContentResolver().openInputStream(view.getData()))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) zip.put(e.getName(), in.readAllBytes());
        }

        JSONObject manifest = json(zip, "manifest.json");
        UUID header = UUID.fromString(manifest.getJSONObject("header").getString("uuid"));
        JSONObject module = manifest.getJSONArray("modules").getJSONObject(0);
        assertEquals("skin_pack", module.getString("type"));
        // The header and the skin_pack module must carry two different UUIDs.
        assertTrue(!header.equals(UUID.fromString(module.getString("uuid"))));
        JSONObject skin = json(zip, "skins.json").getJSONArray("skins").getJSONObject(0);
        assertEquals("geometry.humanoid.custom", skin.getString("geometry"));
        String lang = new String(zip.get("texts/en_US.lang"), StandardCharsets.UTF_8);
        // The language file must hold a value equal to the pack name and a key ending in the
        // skin's localization_name.
        assertTrue(lang, lang.contains("=" + manifest.getJSONObject("header").getString("name")));
        assertTrue(lang, lang.contains("." + skin.getString("localization_name") + "="));

        // The texture field gives the PNG's path inside the zip.
        byte[] png = zip.get(skin.getString("texture"));
        assertNotNull("the skin PNG in the pack", png);
        assertSamePixels(shownSkin(), BitmapFactory.decodeByteArray(png, 0, png.length));
    }

    @Test
    public void saveToGalleryStoresThePngShowsTheToastAndCountsOncePerRow() {
        DialogFragment export = openExport(38);
        int downloads = Integer.parseInt(AppDriver.serverCounts(MyConfig.SERVER_DATABASE, 38).downloads);
        ShadowContentResolver resolver = shadowOf(preview.get().getContentResolver());
        // The next insert then gets id 1, so the app's MediaStore row is the one registered just
        // below.
        resolver.setNextDatabaseIdForInserts(0);
        ByteArrayOutputStream stored = new ByteArrayOutputStream();
        // Whatever the app writes to that row's URI collects in stored.
        resolver.registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), stored);

        AppDriver.click(export.requireView(), R.id.gallery);
        ContentValues values = resolver.getInsertStatements().get(0).getContentValues();
        assertEquals("image/png", values.getAsString(MediaStore.Images.Media.MIME_TYPE));
        // The file name is built from the skin id: 38 gives "Skin 38.png".
        assertEquals("Skin 38.png", values.getAsString(MediaStore.Images.Media.DISPLAY_NAME));
        assertSamePixels(shownSkin(), BitmapFactory.decodeByteArray(stored.toByteArray(), 0, stored.size()));
        // The confirmation is a DialogFragment tagged "toast_fragment", not a system Toast.
        DialogFragment toast = (DialogFragment) preview.get().getSupportFragmentManager()
                .findFragmentByTag("toast_fragment");
        assertEquals("Skin saved to the gallery",
                ((TextView) toast.requireView().findViewById(R.id.textView)).getText().toString());
        assertEquals(downloads + 1, Integer.parseInt(AppDriver.serverCounts(MyConfig.SERVER_DATABASE, 38).downloads));

        // A click on the toast's root view dismisses it, and idling runs the fragment transaction
        // so the tag lookup comes back null.
        toast.requireView().performClick();
        AppDriver.idle();
        assertNull(preview.get().getSupportFragmentManager().findFragmentByTag("toast_fragment"));
        // A second save writes a second MediaStore row, making two inserts, while the download
        // count must stay at downloads + 1.
        AppDriver.click(export.requireView(), R.id.gallery);
        assertEquals(2, resolver.getInsertStatements().size());
        assertEquals(downloads + 1, Integer.parseInt(AppDriver.serverCounts(MyConfig.SERVER_DATABASE, 38).downloads));
    }

    /** From the splash to the grid, a tap on the skin, its bitmap shown, then the preview's install button. */
    private DialogFragment openExport(int id) {
        // Assigns the main and preview fields that the tests and shownSkin use afterwards.
        main = AppDriver.launchToMain();
        AppDriver.tap(main.get().findViewById(R.id.gv), id);
        preview = AppDriver.follow(main.get(), PreviewActivity.class);
        TextView size = preview.get().findViewById(R.id.textView20);
        // "64 x 64" in that label shows the skin bitmap has loaded; export and shownSkin both
        // depend on it.
        AppDriver.await("the skin bitmap", () -> "64 x 64".equals(size.getText().toString()));
        // This is the preview's button that opens the dialog; the dialog has its own view with the
        // same gallery id, reached through export.requireView().
        AppDriver.click(preview.get(), R.id.gallery);
        DialogFragment export = (DialogFragment) preview.get().getSupportFragmentManager()
                .findFragmentByTag("export_fragment");
        assertTrue(export.getDialog().isShowing());
        return export;
    }

    private Bitmap shownSkin() {
        // ViewModelProvider on the same activity returns the preview's existing PrevView, so this
        // is the bitmap it shows.
        return new ViewModelProvider(preview.get()).get(PrevView.class).getMainBitmap().getValue();
    }

    private static JSONObject json(Map<String, byte[]> zip, String name) throws Exception {
        // Checked first, so a missing entry fails with its name rather than a
        // NullPointerException.
        assertNotNull(name, zip.get(name));
        return new JSONObject(new String(zip.get(name), StandardCharsets.UTF_8));
    }

    /**
     * Sizes must match before each pixel's colour int is compared; a failure names the x,y that
     * differs.
     */
    private static void assertSamePixels(Bitmap expected, Bitmap actual) {
        assertNotNull(actual);
        assertEquals(expected.getWidth(), actual.getWidth());
        assertEquals(expected.getHeight(), actual.getHeight());
        for (int y = 0; y < expected.getHeight(); y++)
            for (int x = 0; x < expected.getWidth(); x++)
                assertEquals("pixel " + x + "," + y, expected.getPixel(x, y), actual.getPixel(x, y));
    }
}
