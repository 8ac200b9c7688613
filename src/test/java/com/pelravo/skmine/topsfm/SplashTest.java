/*
 * Exercises LoadActivity, the splash screen: the version label, filling the skin table from the
 * names.txt asset (a row's id is its line index), the "age_change" step that holds back the main
 * screen until it is answered, the 3 s step to MainActivity, and the update path that adds names
 * missing from the table. On that path the splash sets "update_check" and "update_size", and the
 * main screen then shows a banner that scrolls to the new skins and can be closed. tearDown waits
 * for the splash's work so it cannot run into the next test.
 */
package com.pelravo.skmine.topsfm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelravo.skmine.topsfm.database.SkinData;
import com.pelravo.skmine.topsfm.database.SkinDataDao;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Splash: version, the skin table from names.txt, the 3 s step to the main screen, and the update path. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Before
    public void setUp() {
        AppDriver.reset();
    }

    @After
    public void tearDown() {
        AppDriver.awaitSplashWork();
    }

    @Test
    public void firstLaunchFillsTheTableFromNamesAndWaitsForTheAgeStep() throws Exception {
        LoadActivity splash = Robolectric.buildActivity(LoadActivity.class).setup().get();
        assertEquals("v 2.3.5134", ((TextView) splash.findViewById(R.id.textView14)).getText().toString());
        SkinDataDao dao = MyApp.getDaoSession().getSkinDataDao();
        // The table is filled in the background, so the test polls until all 40 rows exist.
        AppDriver.await("the skin table", () -> dao.count() == 40);
        List<String> lines;
        try (BufferedReader in = new BufferedReader(new InputStreamReader(splash.getAssets().open("names.txt")))) {
            lines = in.lines().collect(Collectors.toList());
        }
        // Row id n takes line n of names.txt, counting from 0.
        for (SkinData row : dao.loadAll()) assertEquals(lines.get(row.getId().intValue()), row.getName());
        assertNotNull(splash.getSupportFragmentManager().findFragmentByTag("age_change"));
        // Ten seconds, well past the 3 s step, still start nothing while the age step is
        // unanswered.
        AppDriver.idleFor(10_000);
        assertNull("no main screen before the age step", shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void withTheAgeStepAnsweredTheMainScreenOpensAfterThreeSeconds() {
        // The answer is stored before the splash is built, so no age fragment is added.
        AppDriver.answerAgeStep();
        LoadActivity splash = Robolectric.buildActivity(LoadActivity.class).setup().get();
        assertNull(splash.getSupportFragmentManager().findFragmentByTag("age_change"));
        // At 2900 ms nothing has started; the further 100 ms reach exactly 3000 ms, when the main
        // screen starts.
        AppDriver.idleFor(2900);
        assertNull(shadowOf(splash).getNextStartedActivity());
        AppDriver.idleFor(100);
        AppDriver.follow(splash, MainActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void appendedNamesAreAddedAndAnnouncedOnTheMainScreen() {
        AppDriver.launchToMain();
        SharedPreferences prefs = MyApp.getSharedPreferences();
        // The first launch clears "first_launch1122"; waiting for that makes the next splash take
        // the update path instead of a fresh fill.
        AppDriver.await("the install flag", () -> !prefs.getBoolean("first_launch1122", true));
        SkinDataDao dao = MyApp.getDaoSession().getSkinDataDao();
        // Row 5 is marked liked to show that the update leaves existing rows untouched.
        SkinData liked = dao.load(5L);
        liked.setIsLike(true);
        dao.update(liked);
        String last = dao.load(39L).getName();
        dao.deleteByKeyInTx(37L, 38L, 39L); // as if names.txt had gained three lines since the install
        // detachAll clears the DAO's entity cache, so later loads read the database and not cached
        // objects.
        dao.detachAll();

        LoadActivity splash = Robolectric.buildActivity(LoadActivity.class).setup().get();
        AppDriver.await("the update", () -> prefs.contains("update_size")); // BaseUpdate's last write
        assertTrue(prefs.getBoolean("update_check", false));
        // The count is 3 because three rows were removed.
        assertEquals(3, prefs.getInt("update_size", 0));
        assertEquals(40, dao.count());
        // The restored row takes its name from the same line of names.txt.
        assertEquals(last, dao.load(39L).getName());
        assertTrue("older rows are kept as they are", dao.load(5L).getIsLike());

        MainActivity main = AppDriver.mainAfter(splash).get();
        View banner = main.findViewById(R.id.checknew);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("3 new skins", ((TextView) main.findViewById(R.id.size_count)).getText().toString());
        GridLayoutManager grid = (GridLayoutManager) ((RecyclerView) main.findViewById(R.id.gv)).getLayoutManager();
        // Position 37 is not laid out yet; tapping the count must scroll the grid to the first new
        // skin.
        assertNull(grid.findViewByPosition(37));
        AppDriver.click(main, R.id.size_count);
        assertNotNull("the first new skin is in view", grid.findViewByPosition(37));
        AppDriver.click(main, R.id.close_notif);
        assertEquals(View.GONE, banner.getVisibility());
        // Closing the banner also clears "update_check".
        assertFalse(prefs.getBoolean("update_check", true));
    }
}
