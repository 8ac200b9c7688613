/*
 * Drives search from the main screen's FAB: it follows the started SearchActivity, waits until its
 * model holds 40 rows, then sets queries on the toolbar's SearchView and compares the ids listed
 * in the RecyclerView. An empty query lists all 40 with the fast scroller shown; "3" lists every
 * id containing that digit, in id order; upper-case "HUNT" lists ids 14 and 36 and hides the
 * scroller; and tapping a row opens its preview.
 */
package com.pelravo.skmine.topsfm;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Search (issue 6): from the main screen's FAB, filtering by name or id as the user types. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void setUp() {
        AppDriver.reset();
    }

    @Test
    public void typingFiltersByNameOrIdAndATapOpensThePreview() {
        MainActivity main = AppDriver.launchToMain().get();
        AppDriver.click(main, R.id.fab);
        SearchActivity search = AppDriver.follow(main, SearchActivity.class).get();
        // fsize reaching 40 shows that every row of the skin table has loaded.
        AppDriver.await("the search rows", () -> search.model.fsize == 40);
        Toolbar toolbar = search.findViewById(R.id.toolbar);
        SearchView box = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        RecyclerView list = search.findViewById(R.id.gv);
        View scroller = search.findViewById(R.id.fast_scroller);

        type(box, "");
        assertEquals("40 skins", String.valueOf(toolbar.getSubtitle()));
        assertEquals(40, AppDriver.texts(list, R.id.textView).size());
        assertEquals(View.VISIBLE, scroller.getVisibility());

        type(box, "3");
        // Thirteen ids contain the digit 3: 3, 13, 23 and 30 through 39.
        assertEquals(List.of("3", "13", "23", "30", "31", "32", "33", "34", "35", "36", "37", "38", "39"),
                AppDriver.texts(list, R.id.textView));

        type(box, "zzz");
        assertEquals(List.of(), AppDriver.texts(list, R.id.textView));

        type(box, "HUNT");
        assertEquals(List.of("14", "36"), AppDriver.texts(list, R.id.textView));
        assertEquals("a short list has no fast scroller", View.GONE, scroller.getVisibility());
        // Position 1 is the second listed row, id 36, so the started preview must carry 36.
        AppDriver.tap(list, 1);
        assertEquals(36, AppDriver.previewStarted(search));
    }

    private static void type(SearchView box, String text) {
        // Passing false filters as the text changes without submitting; idle then lets the list
        // apply the filter.
        box.setQuery(text, false);
        AppDriver.idle();
    }
}
