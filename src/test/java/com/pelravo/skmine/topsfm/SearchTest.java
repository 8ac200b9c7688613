package com.pelravo.skmine.topsfm;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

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
        AppDriver.await("the search rows", () -> search.model.fsize == 40);
        Toolbar toolbar = search.findViewById(R.id.toolbar);
        SearchView box = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        RecyclerView list = search.findViewById(R.id.gv);
        View scroller = search.findViewById(R.id.fast_scroller);

        type(box, "");
        assertEquals("40 skins", String.valueOf(toolbar.getSubtitle()));
        assertEquals(40, ids(list).size());
        assertEquals(View.VISIBLE, scroller.getVisibility());

        type(box, "3");
        assertEquals(List.of("3", "13", "23", "30", "31", "32", "33", "34", "35", "36", "37", "38", "39"), ids(list));

        type(box, "zzz");
        assertEquals(List.of(), ids(list));

        type(box, "HUNT");
        assertEquals(List.of("14", "36"), ids(list));
        assertEquals("a short list has no fast scroller", View.GONE, scroller.getVisibility());
        AppDriver.tap(list, 1);
        Intent preview = Shadows.shadowOf(search).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(36, preview.getIntExtra("pos", -1));
    }

    private static void type(SearchView box, String text) {
        box.setQuery(text, false);
        AppDriver.idle();
    }

    /** The skin ids the rows show, in order. */
    private static List<String> ids(RecyclerView list) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            AppDriver.idle();
            ids.add(((TextView) list.getLayoutManager().findViewByPosition(i).findViewById(R.id.textView)).getText().toString());
        }
        return ids;
    }
}
