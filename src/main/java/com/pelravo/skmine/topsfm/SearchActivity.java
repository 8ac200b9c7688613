/*
 * onCreate sets up the toolbar, a grid of two columns (three in landscape), the fast scroller and
 * the tap listener, then starts SearchviewModel's load and observes its result list. The menu's
 * SearchView forwards every typed or submitted query to handleSearch, and the results come back
 * through that same observer. Each result list is copied into skinsitems and handed to the
 * adapter, and startPreviewActivity reads the same copy, so a tapped position indexes the list the
 * grid shows. Coming back to the screen rebinds every row.
 */
package com.pelravo.skmine.topsfm;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.pelravo.skmine.topsfm.database.SkinData;
import com.pelravo.skmine.topsfm.viewm.SearchviewModel;

import java.util.ArrayList;

/**
 * Searches the skins by name or id as the user types (SearchviewModel) and shows the matches in a
 * grid. A tap opens PreviewActivity with the skin id in the "pos" extra.
 */
public class SearchActivity extends AppCompatActivity {
    SearchviewModel model;
    RecyclerViewAdapterTop gridadapter;
    RecyclerView gvS;
    ArrayList<SkinData> skinsitems;
    Toolbar toolbar;
    /**
     * Written on each completed layout; only the layout callback reads it.
     */
    int firstVisiblePosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.search);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        gvS = findViewById(R.id.gv);
        int columnCount = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 3 : 2;

        final RecyclerViewFastScroller fastScroller = findViewById(R.id.fast_scroller);
        // An anonymous subclass, so the fast scroller's visibility is worked out again after every
        // layout pass.
        gvS.setLayoutManager(new WrapContentLinearLayoutManager(this, columnCount) {
            @Override
            public void onLayoutCompleted(RecyclerView.State state) {
                super.onLayoutCompleted(state);
                // The scroller shows only when more items exist than fit on screen.
                firstVisiblePosition = findFirstVisibleItemPosition();
                if (firstVisiblePosition == RecyclerView.NO_POSITION) {
                    fastScroller.setVisibility(View.GONE);
                } else {
                    // With items 4 to 13 on screen, visibleCount is 10: 25 results show the
                    // scroller and 8 hide it.
                    int visibleCount = findLastVisibleItemPosition() - firstVisiblePosition + 1;
                    fastScroller.setVisibility(gridadapter.getItemCount() > visibleCount ? View.VISIBLE : View.GONE);
                }
            }
        });
        fastScroller.setRecyclerView(gvS);
        fastScroller.setViewsToUse(R.layout.recycler_view_fast_scroller__fast_scroller, R.id.fastscroller_bubble, R.id.fastscroller_handle, getResources().getColor(R.color.colorWhite));
        fastScroller.setActions(new RecyclerViewFastScroller.BubbleTextGetter() {
            @Override
            public String getTextToShowInBubble(int pos) {
                // The bubble shows the adapter position number, not a skin name.
                return String.valueOf(pos);
            }

            @Override
            public void whenActionStart() {
                // Called for the whole drag, and paired with offPicassoHolderLocker when the drag
                // ends.
                MyApp.onPicassoHolderLocker();
            }

            @Override
            public void whenActionEnd() {
                MyApp.offPicassoHolderLocker();
                // Every row is rebound once the drag ends, after the locker is released.
                gridadapter.notifyDataSetChanged();
            }
        });

        gridadapter = new RecyclerViewAdapterTop(this, null, false);
        gvS.setAdapter(gridadapter);

        gvS.addOnItemTouchListener(new RecyclerItemClickListener(this, gvS, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Returns false when the position is outside the current results or the skin has
                // no id.
                if (!startPreviewActivity(position)) {
                    Toast.makeText(SearchActivity.this, R.string.noskinopen, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));

        // The rows load in the background; the list fills as the user types.
        model = new ViewModelProvider(this).get(SearchviewModel.class);
        model.loadSkins();
        model.getMainSkins().observe(this, new Observer<ArrayList<SkinData>>() {
            @Override
            public void onChanged(ArrayList<SkinData> skins) {
                // The model refills the same list on the next search, so a copy is kept.
                skinsitems = skins != null ? new ArrayList<>(skins) : null;
                gridadapter.setItems(skinsitems);
                // For 12 results, the subtitle is "12 " followed by the skins string; null clears
                // the subtitle.
                toolbar.setSubtitle(skins != null ? skins.size() + " " + getString(R.string.skins) : null);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_menu, menu);
        // The SearchView is the menu item's action view, so search_menu must declare one for
        // action_search.
        final SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                model.handleSearch(query);
                // Clearing focus after a submit drops the keyboard; the search itself already ran
                // on each change.
                searchView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every keystroke runs a search, including one that leaves the field empty.
                model.handleSearch(newText);
                return true;
            }
        });
        return true;
    }

    private boolean startPreviewActivity(int pos) {
        // Guards against a tap that arrives before the first result list, or on a position from an
        // older, longer list.
        if (skinsitems == null || pos < 0 || pos >= skinsitems.size()) {
            return false;
        }
        SkinData item = skinsitems.get(pos);
        if (item != null && item.getId() != null) {
            Intent intent = new Intent(this, PreviewActivity.class);
            // getId was checked for null above; intValue gives the int that the extra holds.
            intent.putExtra("pos", item.getId().intValue());
            startActivity(intent);
            return true;
        }
        return false;
    }

    public void notifyAdapter(int pos) {
        // pos is not used: every row is rebound.
        gridadapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the like marks after a return from the preview.
        gridadapter.notifyDataSetChanged();
    }
}
