/*
 * Shows one page of a skin grid in a RecyclerView with a fast scroller, filling it from a sticky
 * TransferSkinData event and opening PreviewActivity when an item is tapped. The fragment listens
 * for events only between onStart and onStop, so the last posted skin list is delivered again on
 * each start. The item list is held in skinsitems, which tap handling reads, and separately in the
 * adapter. Every second tap on a loaded list posts ShowAds(42), and this fragment also receives
 * that post and stops any scroll in progress. Scroll position is saved under "countstate" and read
 * back in onViewStateRestored.
 */
package com.pelravo.skmine.topsfm;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.pelravo.skmine.topsfm.database.SkinData;
import com.pelravo.skmine.topsfm.eventbus.ShowAds;
import com.pelravo.skmine.topsfm.eventbus.TransferSkinData;
import com.pelravo.skmine.topsfm.viewm.TopView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TopPageFragment extends Fragment {

    /**
     * Bundle key for the page index; newInstance writes it and onCreate reads it.
     */
    static final String ARGUMENT_PAGE_NUMBER = "arg_page_number";
    int pageNumber;
    /**
     * Set after every layout pass and used only to decide whether the fast scroller is shown.
     */
    int firstVisiblePosition;
    RecyclerViewAdapterTop gridadapter;
    ProgressBar progressBar;
    Parcelable savedListState;
    TopView model;
    RecyclerView gvT;
    /**
     * Counts taps made while a list is loaded. It starts at 0, so the first tap sees 0 and posts
     * nothing, and the second sees 1 and posts. Ads are therefore requested on taps 2, 4, 6 and so
     * on.
     */
    int countAd;

    /**
     * Set only when a TransferSkinData event carries a non-null list, and taps are ignored while
     * it is null.
     */
    ArrayList<SkinData> skinsitems;

    static TopPageFragment newInstance(int page) {
        TopPageFragment pageFragment = new TopPageFragment();
        Bundle arguments = new Bundle();
        arguments.putInt(ARGUMENT_PAGE_NUMBER, page);
        pageFragment.setArguments(arguments);
        return pageFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read without a null check, so the fragment must be created through
        // newInstance.
        pageNumber = getArguments().getInt(ARGUMENT_PAGE_NUMBER);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.content_main, container, false);

        progressBar= view.findViewById(R.id.progressBar2);

        gvT = view.findViewById(R.id.gv);

        // Two columns in portrait orientation, three in landscape.
        int columnscount=2;
        //проверка
        int orientation=getResources().getConfiguration().orientation;
        if(orientation== Configuration.ORIENTATION_LANDSCAPE)
        {
            columnscount=3;
        }

        // создаем фаст скролл
        RecyclerViewFastScroller fastScroller = view.findViewById(R.id.fast_scroller);
        gvT.setLayoutManager(new WrapContentLinearLayoutManager(requireActivity(),columnscount) {
            @Override
            public void onScrollStateChanged(int state) {
                super.onScrollStateChanged(state);

            }
            @Override
            public void onLayoutCompleted(RecyclerView.State state) {
                super.onLayoutCompleted(state);
                // скрытие с экрана бара скролЛ?
                firstVisiblePosition = findFirstVisibleItemPosition();

                if (firstVisiblePosition == RecyclerView.NO_POSITION) {

                    fastScroller.setVisibility(View.GONE);
                } else {
                    // The scroller is shown only when the adapter has more items than fit on
                    // screen. For example, with the first visible item at 0 and the last at 7, 8
                    // items are shown, so 20 items shows the scroller and 8 items hides it.
                    int itemsShown = findLastVisibleItemPosition() - firstVisiblePosition
                            + 1;

                    if (gridadapter.getItemCount() > itemsShown) {
                        fastScroller.setVisibility(View.VISIBLE);
                    } else {
                        fastScroller.setVisibility(View.GONE);
                    }
                }

            }
        });

        fastScroller.setRecyclerView(gvT);
        fastScroller.setViewsToUse(R.layout.recycler_view_fast_scroller__fast_scroller, R.id.fastscroller_bubble, R.id.fastscroller_handle,getResources().getColor(R.color.colorWhite));
        fastScroller.setActions(new RecyclerViewFastScroller.BubbleTextGetter() {
            @Override
            public String getTextToShowInBubble(int pos) {
                // The bubble shows the raw adapter position as its label.
                return String.valueOf(pos);
            }

            @Override
            public void whenActionStart() {
                MyApp.onPicassoHolderLocker();

            }

            @Override
            public void whenActionEnd() {
                // The locker calls bracket the drag. When the drag ends, the whole list is rebound
                // so items skipped while it was locked get drawn.
                MyApp.offPicassoHolderLocker();
                gridadapter.notifyDataSetChanged();
            }
        });
        //init recyclerview adapter
        gridadapter = new RecyclerViewAdapterTop(requireActivity(),null,true);

        gvT.setAdapter(gridadapter);

        gvT.addOnItemTouchListener(new RecyclerItemClickListener(requireActivity(), gvT ,new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                if (skinsitems != null) {
                    if (!startPreviewActivity(position)) {
                        Toast.makeText(requireActivity(), getString(R.string.noskinopen), Toast.LENGTH_SHORT).show();
                    }

                    // countAd is checked before it is incremented, so the post happens on every
                    // even-numbered tap.
                    if(countAd % 2 == 1)
                    {
                        EventBus.getDefault().post(new ShowAds(42));
                    }
                    countAd++;
                }

            }
            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));

        // savedListState is written in onViewStateRestored, which runs after this method, so here
        // it can only hold a state from an earlier view of this same instance.
        if(savedListState != null && savedInstanceState != null)
        {
            gvT.getLayoutManager().onRestoreInstanceState(savedListState);

            gridadapter.notifyDataSetChanged();
        }

        return view;
    }

    /**
     * Returns true only when an activity was started. It returns false for an out-of-range
     * position, a null item or an item with a null id, and the caller then shows a toast. The id
     * is passed as an int, converted with intValue, under the extra key "pos".
     */
    private boolean startPreviewActivity(int position)
    {
        boolean skinopen =false;
        if ( skinsitems != null &&  position >=0 &&  position < skinsitems.size() ) {
            SkinData result = skinsitems.get(position);
            if (result != null && result.getId() != null) {
                Intent intent = new Intent(requireActivity(), PreviewActivity.class);
                intent.putExtra("pos", result.getId().intValue());

                skinopen = true;
                startActivity(intent);
            }

        }
        return skinopen;
    }

    @Override
    public void onStart() {
        super.onStart();
        // With sticky delivery, registering immediately redelivers the last TransferSkinData, so
        // the grid refills after each restart.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        //save current scrolls
        Parcelable listState = gvT.getLayoutManager().onSaveInstanceState();
        // This key must match the one read back in onViewStateRestored.
        outState.putParcelable("countstate", listState);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        if(savedInstanceState != null )
            savedListState = savedInstanceState.getParcelable("countstate");
    }

    @Override
    public void onDestroy() {
        if(model != null) {
            model.cleardata();
        }
        super.onDestroy();
    }

    /**
     * MAIN thread delivery is required because the handler touches the adapter and views.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TransferSkinData event) {

        if(event.data != null)
        {
            skinsitems = event.data;
            gridadapter.setItems(event.data);
            gridadapter.notifyDataSetChanged();

            // The progress bar is hidden only when real data arrives. A null list empties the grid
            // but leaves the bar unchanged.
            progressBar.setVisibility(View.GONE);

        }
        else
        {
            gridadapter.setItems(null);
            gridadapter.notifyDataSetChanged();

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ShowAds event) {

        // This is the same value the tap handler posts, so the fragment's own ad request halts any
        // fling in this grid.
        if(event.message == 42) {

            gvT.stopScroll();

        }
    }
}
