/*
 * Walks one like through the favourites flow. Skin 34 is liked in its preview, shown with a heart
 * in the grid and a count of 1 on the toolbar badge, then listed in FavoriteActivity. It is
 * unliked from a preview opened there, which empties the list, hides the heart and removes the
 * badge. The open and back helpers drive activity lifecycles by hand in the order the system would
 * use, so each screen refreshes from the stored like when it resumes.
 */
package com.pelravo.skmine.topsfm;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Favourites (issue 3's favourites path): a like in the preview marks the grid and fills Favourites. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    @Before
    public void setUp() {
        // Clears earlier tests' screens and the shared EventBus, so no stale observer reacts to
        // this test's like.
        AppDriver.reset();
    }

    @Test
    public void aLikedSkinIsMarkedInTheGridAndListedInFavouritesUntilUnliked() {
        ActivityController<MainActivity> main = AppDriver.launchToMain();
        RecyclerView grid = main.get().findViewById(R.id.gv);
        AppDriver.tap(grid, 34);
        ActivityController<PreviewActivity> preview = open(main, PreviewActivity.class);
        // imageButton3 toggles the like for the skin the preview was opened with.
        AppDriver.click(preview.get(), R.id.imageButton3);
        // Resuming the main screen is what lets the grid row and the badge pick up the new like.
        back(preview, main);
        assertEquals(View.VISIBLE, heart(grid, 34));
        assertEquals(View.VISIBLE, AppDriver.badge(main.get()).getVisibility());
        assertEquals("1", AppDriver.badge(main.get()).getText().toString());

        // The badge's action view replaces the menu item's own view, so the click goes to it
        // rather than to the MenuItem.
        AppDriver.favourites(main.get()).getActionView().performClick();
        ActivityController<FavoriteActivity> favourites = open(main, FavoriteActivity.class);
        RecyclerView list = favourites.get().findViewById(R.id.gv);
        // The list fills asynchronously, so its count is polled instead of read at once.
        AppDriver.await("the liked skin", () -> list.getAdapter().getItemCount() == 1);
        View row = list.getLayoutManager().findViewByPosition(0);
        assertEquals("Super Agent", ((TextView) row.findViewById(R.id.textView4)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.likeimg).getVisibility());

        AppDriver.tap(list, 0);
        preview = open(favourites, PreviewActivity.class);
        // The favourites row carries the same "pos" extra as the grid, 34.
        assertEquals(34, preview.getIntent().getIntExtra("pos", -1));
        // A second press on the same button removes the like.
        AppDriver.click(preview.get(), R.id.imageButton3);
        back(preview, favourites);
        AppDriver.await("an empty list", () -> list.getAdapter().getItemCount() == 0);
        back(favourites, main);
        // An unliked row keeps its heart INVISIBLE rather than GONE, while the badge below goes
        // GONE at a count of zero.
        assertEquals(View.INVISIBLE, heart(grid, 34));
        assertEquals(View.GONE, AppDriver.badge(main.get()).getVisibility());
    }

    /** The activity the given one started, shown over it. */
    private static <T extends Activity> ActivityController<T> open(ActivityController<?> from, Class<T> type) {
        // The caller pauses before the new activity is built and stops only after it is shown, as
        // when one activity starts another.
        from.pause();
        ActivityController<T> next = AppDriver.follow(from.get(), type);
        from.stop();
        AppDriver.idle();
        return next;
    }

    /** Back from the top activity to the one under it. */
    private static void back(ActivityController<?> top, ActivityController<?> under) {
        // The top activity pauses first, the one under it restarts and resumes, and only then is
        // the top one stopped and destroyed.
        top.pause();
        under.restart().resume();
        top.stop().destroy();
        AppDriver.idle();
    }

    private static int heart(RecyclerView grid, int position) {
        return AppDriver.row(grid, position).findViewById(R.id.likeimg).getVisibility();
    }
}
