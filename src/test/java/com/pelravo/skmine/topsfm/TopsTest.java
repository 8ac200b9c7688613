/*
 * A Robolectric test of the tops screen against the skins server. setUp routes the app's Retrofit
 * client through an interceptor that records each requested URL in sent, a synchronized list
 * because the recording and the test's reads may happen on different threads. The test likes skin
 * 33 from the preview and waits until both databases count it. It then checks the ranked rows of
 * four tops pages and switches the top 500 setting. page, ranked and assertOrder split the checks:
 * show a page, read its rows, then compare ids with the order built from like counts.
 */
package com.pelravo.skmine.topsfm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** Tops (issue 7): the server's rankings per page, a like entering them, the top 100 / 500 setting. */
@RunWith(RobolectricTestRunner.class)
public class TopsTest {

    /** The URLs the app's server client requests. */
    private final List<String> sent = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void setUp() {
        AppDriver.reset();
        AppDriver.swapRetrofit(new Retrofit.Builder().baseUrl(MyConfig.ServerIp).addConverterFactory(GsonConverterFactory.create())
                .client(new OkHttpClient.Builder().addInterceptor(chain -> {
                    sent.add(chain.request().url().toString());
                    // The request goes on unchanged, so recording does not alter what the server
                    // receives.
                    return chain.proceed(chain.request());
                }).build()).build());
    }

    @After
    public void tearDown() {
        AppDriver.swapRetrofit(null);
    }

    @Test
    public void pagesRankTheServerTopsALikeEntersThemAndTop500Reloads() throws Exception {
        ActivityController<MainActivity> main = AppDriver.launchToMain();
        AppDriver.tap(main.get().findViewById(R.id.gv), 33);
        ActivityController<PreviewActivity> preview = AppDriver.follow(main.get(), PreviewActivity.class);
        // Baselines are read before the like because the server's counters keep growing across
        // runs, so the test compares against them rather than against fixed numbers.
        int allTime = likes33("Boyskins"), of2026 = likes33("Boysskins2026");
        AppDriver.click(preview.get(), R.id.imageButton3);
        // Polled, because the like reaches the server asynchronously and must raise both the
        // all-time and the 2026 database.
        AppDriver.await("the like on the server",
                () -> likes33("Boyskins") == allTime + 1 && likes33("Boysskins2026") == of2026 + 1);
        preview.pause().stop().destroy();

        Shadows.shadowOf(main.get()).clickMenuItem(R.id.top100);
        TopActivity tops = AppDriver.follow(main.get(), TopActivity.class).get();
        // Seed likes (stubs/server/counters.txt), which only the seed sets; 33 is this test's own skin.
        assertOrder(Map.of(12, 60, 3, 40, 7, 25, 1, 5, 33, allTime + 1), ranked(page(tops, 0)));
        assertOrder(Map.of(9, 30, 2, 10), ranked(page(tops, 1)));
        assertOrder(Map.of(4, 20, 15, 8), ranked(page(tops, 2)));
        assertOrder(Map.of(7, 12, 20, 3, 33, of2026 + 1), ranked(page(tops, 3)));

        // Cleared so that only requests caused by the setting switch are checked below.
        sent.clear();
        TextView settings = tops.findViewById(R.id.top100); // the toolbar action shows its word (issue 14)
        assertEquals(tops.getString(R.string.topsettings), settings.getText().toString());
        settings.performClick();
        AppDriver.idle();
        ((DialogFragment) tops.getSupportFragmentManager().findFragmentByTag("settings_fragment"))
                .getDialog().findViewById(R.id.switch1).performClick();
        RecyclerView list = page(tops, 3);
        // The recorded URLs are the failure message, so a wrong limit or database shows directly.
        assertTrue(sent.toString(), sent.contains(MyConfig.ServerIp + "api/api.php?action=gettoplikes&db=Boysskins2026&limit=500"));

        // The row position of skin 33 comes from ranked, which also re-checks every rank and badge
        // after the reload.
        AppDriver.tap(list, ranked(list).indexOf(33));
        assertEquals(33, AppDriver.previewStarted(tops));
    }

    /** Shows the page and waits for its list. */
    private static RecyclerView page(TopActivity tops, int number) {
        // false switches pages without the smooth-scroll animation.
        tops.pager.setCurrentItem(number, false);
        // A one-element array, because the polling lambda can only assign into an effectively
        // final local.
        RecyclerView[] list = new RecyclerView[1];
        AppDriver.await("page " + number, () -> {
            for (Fragment f : tops.getSupportFragmentManager().getFragments()) {
                // The pager may hold fragments for several pages, so the page is matched by its
                // pageNumber.
                if (f instanceof TopPageFragment && ((TopPageFragment) f).pageNumber == number) list[0] = ((TopPageFragment) f).gvT;
            }
            // A list that exists but has no rows yet does not count as loaded.
            return list[0] != null && list[0].getAdapter().getItemCount() > 0;
        });
        return list[0];
    }

    /** The skin ids of the rows in order, checking each row's rank and TOP1-3 badge. */
    private static List<Integer> ranked(RecyclerView list) {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = AppDriver.row(list, i);
            // The rank text is the 1-based row position.
            assertEquals(String.valueOf(i + 1), text(row, R.id.textView12));
            // Only the first three rows show the badge layout; all others must be GONE.
            assertEquals(i < 3 ? View.VISIBLE : View.GONE, row.findViewById(R.id.top3layout).getVisibility());
            if (i < 3) assertEquals("TOP" + (i + 1), text(row, R.id.textView13));
            ids.add(Integer.valueOf(text(row, R.id.textView)));
        }
        return ids;
    }

    /** The given skins are shown in the server's order: most likes first, then the lower id. */
    private static void assertOrder(Map<Integer, Integer> likes, List<Integer> shown) {
        List<Integer> expected = new ArrayList<>(likes.keySet());
        // Sorted by negated likes, then by id. For example, if allTime + 1 were 40 on page 0, the
        // order would be 12, 3, 33, 7, 1: 3 and 33 tie at 40 and the lower id goes first.
        expected.sort(Comparator.comparing((Integer id) -> -likes.get(id)).thenComparing(id -> id));
        // Rows whose ids are not in the map are dropped before comparing. So shown [9, 5, 2]
        // against Map.of(9, 30, 2, 10) becomes [9, 2] and passes.
        assertEquals(expected, shown.stream().filter(likes::containsKey).collect(Collectors.toList()));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int likes33(String db) {
        // The server reports counts as strings, hence the parse.
        return Integer.parseInt(AppDriver.serverCounts(db, 33).likes);
    }
}
