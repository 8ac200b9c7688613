package com.pelravo.skmine.topsfm;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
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
        AppDriver.reset();
    }

    @Test
    public void aLikedSkinIsMarkedInTheGridAndListedInFavouritesUntilUnliked() {
        ActivityController<MainActivity> main = AppDriver.launchToMain();
        RecyclerView grid = main.get().findViewById(R.id.gv);
        AppDriver.tap(grid, 34);
        ActivityController<PreviewActivity> preview = open(main, PreviewActivity.class);
        AppDriver.click(preview.get(), R.id.imageButton3);
        back(preview, main);
        assertEquals(View.VISIBLE, heart(grid, 34));
        assertEquals(View.VISIBLE, badge(main.get()).getVisibility());
        assertEquals("1", badge(main.get()).getText().toString());

        favourites(main.get()).getActionView().performClick();
        ActivityController<FavoriteActivity> favourites = open(main, FavoriteActivity.class);
        RecyclerView list = favourites.get().findViewById(R.id.gv);
        AppDriver.await("the liked skin", () -> list.getAdapter().getItemCount() == 1);
        View row = list.getLayoutManager().findViewByPosition(0);
        assertEquals("Super Agent", ((TextView) row.findViewById(R.id.textView4)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.likeimg).getVisibility());

        AppDriver.tap(list, 0);
        preview = open(favourites, PreviewActivity.class);
        assertEquals(34, preview.getIntent().getIntExtra("pos", -1));
        AppDriver.click(preview.get(), R.id.imageButton3);
        back(preview, favourites);
        AppDriver.await("an empty list", () -> list.getAdapter().getItemCount() == 0);
        back(favourites, main);
        assertEquals(View.INVISIBLE, heart(grid, 34));
        assertEquals(View.GONE, badge(main.get()).getVisibility());
    }

    private static MenuItem favourites(MainActivity main) {
        return ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.favorite_activity);
    }

    /** The count on the favourites icon (ActionItemBadge puts a new action view in on each update). */
    private static TextView badge(MainActivity main) {
        return favourites(main).getActionView().findViewById(com.mikepenz.actionitembadge.library.R.id.menu_badge);
    }

    /** The activity the given one started, shown over it. */
    private static <T extends Activity> ActivityController<T> open(ActivityController<?> from, Class<T> type) {
        from.pause();
        ActivityController<T> next = AppDriver.follow(from.get(), type);
        from.stop();
        AppDriver.idle();
        return next;
    }

    /** Back from the top activity to the one under it. */
    private static void back(ActivityController<?> top, ActivityController<?> under) {
        top.pause();
        under.restart().resume();
        top.stop().destroy();
        AppDriver.idle();
    }

    private static int heart(RecyclerView grid, int position) {
        grid.scrollToPosition(position);
        AppDriver.idle();
        return grid.getLayoutManager().findViewByPosition(position).findViewById(R.id.likeimg).getVisibility();
    }
}
