/*
 * Covers the main screen after a normal launch. The tests check the full grid of 40 skins and that
 * a tap starts a preview with that skin's position. The mini top shows a sample of 30 names and a
 * counter that falls from 5 on each tap and draws a new sample after the fifth. The fast scroller
 * locks thumbnail loading while its handle is dragged and moves the grid. One test builds
 * MainActivity with no skin rows at all, to check that an early tap on the new-skins count does
 * not throw.
 */
package com.pelravo.skmine.topsfm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Main grid and mini top. */
@RunWith(RobolectricTestRunner.class)
public class MainGridTest {

    @Before
    public void setUp() {
        AppDriver.reset();
    }

    @Test
    public void gridListsEverySkinAndATapOpensItsPreview() {
        MainActivity main = AppDriver.launchToMain().get();
        // The subtitle counts every row the splash put in the table: 40.
        assertEquals("40 skins", String.valueOf(((Toolbar) main.findViewById(R.id.toolbar)).getSubtitle()));
        RecyclerView grid = main.findViewById(R.id.gv);
        ImageView thumbnail = grid.getChildAt(0).findViewById(R.id.skinImage);
        AppDriver.await("a thumbnail from the server", () -> {
            // Each poll also advances main-looper time by 200 ms, so delayed main-thread work for
            // the thumbnail gets to run.
            AppDriver.idleFor(200);
            return thumbnail.getDrawable() != null;
        });
        AppDriver.tap(grid, 7);
        // The "pos" extra of the started preview equals the tapped position, 7.
        assertEquals(7, AppDriver.previewStarted(main));
    }

    @Test
    public void miniTopTapsOpenTheirSkinCountDownAndEveryFifthDrawsANewSample() {
        MainActivity main = AppDriver.launchToMain().get();
        RecyclerView top = main.findViewById(R.id.topgv);
        TextView counter = main.findViewById(R.id.textView15);
        // Reading each row scrolls it into view; the sample holds 30 names.
        List<String> sample = AppDriver.texts(top, R.id.textView4);
        assertEquals(30, sample.size());
        assertEquals("5", counter.getText().toString());
        for (int tap = 0; tap < 5; tap++) {
            if (tap == 4) {
                // Checked just before the fifth tap: the first four taps must leave the sample
                // unchanged.
                assertEquals("the same sample until the fifth tap", sample, AppDriver.texts(top, R.id.textView4));
            }
            if (tap < 4) {
                AppDriver.tap(top, tap);
            } else {  // the fifth tap clears the sample; its tile, still shown, is tapped again before a new one comes
                View fifth = AppDriver.row(top, tap);
                // Two presses with no idling between them hit the same tile before it is replaced;
                // the preview read below is the one the first of them started.
                AppDriver.press(top, fifth);
                AppDriver.press(top, fifth);
                AppDriver.idle();
            }
            // The "pos" extra is widened to long so it can key the DAO lookup.
            long id = Shadows.shadowOf(main).getNextStartedActivity().getIntExtra("pos", -1);
            assertEquals(sample.get(tap), MyApp.getDaoSession().getSkinDataDao().load(id).getName());
            // The counter reads 4, 3, 2, 1 after the first four taps and is back at 5 after the
            // fifth, e.g. tap 2 gives "43215".substring(2, 3) = "2".
            assertEquals("43215".substring(tap, tap + 1), counter.getText().toString());
        }
        AppDriver.await("a new sample", () -> top.getAdapter().getItemCount() == 30);
        assertNotEquals(sample, AppDriver.texts(top, R.id.textView4));
    }

    @Test
    public void anEmptyTableAndATapOnTheNewSkinsCountBeforeTheGridLoadsDoNotCrash() {
        // These preferences make the screen show a count of three new skins without any splash
        // run.
        MyApp.getSharedPreferences().edit().putBoolean("update_check", true).putInt("update_size", 3).commit();
        // Only onCreate runs, so neither the grid's list nor the skin table has been filled.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();  // no skin row yet
        // The click must not throw even though the list it would act on is still missing.
        AppDriver.click(main, R.id.size_count);  // the grid's list has not arrived
        assertEquals("3 new skins", ((TextView) main.findViewById(R.id.size_count)).getText().toString());
    }

    @Test
    public void fastScrollerShowsForALongGridAndDraggingItsHandleMovesTheGrid() {
        MainActivity main = AppDriver.launchToMain().get();
        RecyclerView grid = main.findViewById(R.id.gv);
        RecyclerViewFastScroller scroller = main.findViewById(R.id.fast_scroller);
        assertEquals(View.VISIBLE, scroller.getVisibility());
        View handle = scroller.findViewById(R.id.fastscroller_handle);
        TextView bubble = scroller.findViewById(R.id.fastscroller_bubble);
        float x = handle.getX() + handle.getWidth() / 2f;
        touch(scroller, MotionEvent.ACTION_DOWN, x, 0);
        // The locker flag stays set from ACTION_DOWN until the drag ends.
        assertTrue("thumbnails locked while dragging", MyApp.getPicassoHolderLocker());
        touch(scroller, MotionEvent.ACTION_MOVE, x, scroller.getHeight() / 2f);
        assertEquals(View.VISIBLE, bubble.getVisibility());
        // Half the scroller's height over 40 rows gives 20, which the bubble shows and the grid
        // later starts at.
        assertEquals("20", bubble.getText().toString());
        touch(scroller, MotionEvent.ACTION_UP, x, scroller.getHeight() / 2f);
        assertFalse("thumbnails unlocked after the drag", MyApp.getPicassoHolderLocker());
        assertEquals(View.INVISIBLE, bubble.getVisibility());
        assertEquals(20, ((GridLayoutManager) grid.getLayoutManager()).findFirstVisibleItemPosition());
    }

    /**
     * Sends one event whose down time and event time are both now, then idles so any work it posts
     * runs before the next assertion.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        AppDriver.idle();
    }
}
