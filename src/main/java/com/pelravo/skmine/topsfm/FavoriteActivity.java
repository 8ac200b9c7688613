/*
 * Shows the user's favorite skins in a grid fed by the FavView ViewModel's LiveData, with a fast
 * scroller, a sticky banner at the bottom and an interstitial ad shown on every second tap.
 * GetData's observer copies each list into skinsitems and the adapter, and a tap turns the tapped
 * position back into an item from skinsitems to open PreviewActivity. The scroll position is saved
 * in onSaveInstanceState, kept in savedListState by onRestoreInstanceState, and applied by the
 * observer the first time items arrive. The activity listens for sticky UpdateFavorites events
 * between onStart and onStop, and posts one when it is destroyed.
 */
package com.pelravo.skmine.topsfm;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.pelravo.skmine.topsfm.database.SkinData;
import com.pelravo.skmine.topsfm.eventbus.UpdateFavorites;
import com.pelravo.skmine.topsfm.viewm.FavView;
import com.yandex.mobile.ads.banner.BannerAdEventListener;
import com.yandex.mobile.ads.banner.BannerAdSize;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdError;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoadListener;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FavoriteActivity extends AppCompatActivity {
    /**
     * Obtained through ViewModelProvider with this activity as owner; its getData LiveData is the
     * only source of the list shown here.
     */
    FavView model;
    RecyclerViewAdapterTop gridadapter;
    ProgressBar progressBar;
    RecyclerView gvF;
    /**
     * The last non-null list the observer received, null until the first delivery;
     * startPreviewActivity indexes into it with adapter positions, so it has to hold the same
     * items as the adapter.
     */
    ArrayList<SkinData> skinsitems;
    Toolbar toolbar;
    /**
     * Set only by onRestoreInstanceState and cleared by the observer after it is applied once.
     */
    Parcelable savedListState;
    /**
     * Counts item taps; showAd is tried when the count is odd before the increment. Trace: first
     * tap 0, no ad, becomes 1; second tap 1, ad, becomes 2; fourth tap 3, ad again.
     */
    int countAd;
    private BannerAdView mBannerAdView;
    /**
     * Filled by the loader's callback and set back to null after dismissal or in onDestroy; while
     * it is null, showAd does nothing.
     */
    private InterstitialAd mInterstitialAd = null;
    private InterstitialAdLoader mInterstitialAdLoader = null;

    int firstVisiblePosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {



        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_favorite);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.favorite);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        progressBar=findViewById(R.id.progressBar8);

        gvF = findViewById(R.id.gv);

        int columnCount;
        // Landscape gets three columns and any other orientation two; the count is passed to the
        // layout manager built below.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            columnCount = 3;
        } else {
            columnCount = 2;
        }
        // Must be created before GetData runs, since GetData observes this model.
        model = new ViewModelProvider(this).get(FavView.class);

        final RecyclerViewFastScroller recyclerViewFastScroller = findViewById(R.id.fast_scroller);

        gvF.setLayoutManager(new WrapContentLinearLayoutManager(this, columnCount){
            @Override
            public void onScrollStateChanged(int state)
            {
                super.onScrollStateChanged(state);


            }

            @Override
            public void onLayoutCompleted(RecyclerView.State state) {
                super.onLayoutCompleted(state);
                // After each layout pass the fast scroller is shown only when the adapter holds
                // more items than are on screen. Example: first visible 0 and last visible 5 give
                // visibleCount 6, so 10 items show it and 6 items hide it; an empty list gives
                // NO_POSITION and hides it.
                firstVisiblePosition = findFirstVisibleItemPosition();
                if(firstVisiblePosition == RecyclerView.NO_POSITION){

                    recyclerViewFastScroller.setVisibility(View.GONE);

                 } else {

                    int visibleCount = (findLastVisibleItemPosition() - firstVisiblePosition) + 1;

                    // gridadapter is assigned further down in onCreate, and this callback only
                    // runs after a layout pass, which happens once the adapter is set.
                    recyclerViewFastScroller.setVisibility(gridadapter.getItemCount() > visibleCount ? View.VISIBLE : View.GONE);
                 }

            }

        });

        recyclerViewFastScroller.setRecyclerView(gvF);

        recyclerViewFastScroller.setViewsToUse(R.layout.recycler_view_fast_scroller__fast_scroller, R.id.fastscroller_bubble, R.id.fastscroller_handle, getResources().getColor(R.color.colorWhite));
        recyclerViewFastScroller.setActions(new RecyclerViewFastScroller.BubbleTextGetter() {
            @Override
            public String getTextToShowInBubble(int pos) {
                // The bubble shows the raw adapter position as text.
                return String.valueOf(pos);
            }

            @Override
            public void whenActionStart() {
                // Drag start and drag end are paired: the end callback calls
                // offPicassoHolderLocker and then rebinds every row with notifyDataSetChanged.
                MyApp.onPicassoHolderLocker();
            }

            @Override
            public void whenActionEnd() {
                MyApp.offPicassoHolderLocker();
                gridadapter.notifyDataSetChanged();
            }
        });


        // Starts with no items; the GetData observer supplies them.
        gridadapter = new RecyclerViewAdapterTop(this, null, false);

        gvF.setAdapter(gridadapter);

        gvF.addOnItemTouchListener(
                new RecyclerItemClickListener(this, gvF ,new RecyclerItemClickListener.OnItemClickListener() {
                    @Override public void onItemClick(View view, int position) {
                        // A false result covers a missing list, an out-of-range position, or an
                        // item with no id. The tap counter below still advances in that case.
                        if (!startPreviewActivity(position)){
                            Toast.makeText(FavoriteActivity.this, R.string.noskinopen, Toast.LENGTH_SHORT).show();
                        }

                        if (countAd % 2 == 1) {
                            showAd();
                        }
                        countAd++;

                    }

                    @Override public void onItemLongClick(View view, int position) {
                    }
                })
        );

        // Яндекс реклама
        mInterstitialAdLoader = new InterstitialAdLoader(this);
        // Only a loaded ad is kept; a failed load is ignored, which leaves mInterstitialAd null so
        // the next showAd is skipped.
        mInterstitialAdLoader.setAdLoadListener(new InterstitialAdLoadListener() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
            }
            @Override
            public void onAdFailedToLoad(@NonNull AdRequestError error) {
            }
        });

        // One interstitial is loaded ahead of time; the next is requested only when the current
        // one is dismissed.
        loadInterstitialAd();

        loadAdaptiveStickyBanner();

        // Called last so the adapter, progress bar and toolbar it touches already exist.
        GetData(savedInstanceState);

    }

    private void GetData(final Bundle savedInstanceState) {
        // Observing with the activity as lifecycle owner ties delivery to this screen's lifecycle.
        // Each non-null list replaces skinsitems, reaches the adapter, hides the progress bar and
        // sets the subtitle; a null value shows the progress bar again.
        this.model.getData().observe(this, new Observer<ArrayList<SkinData>>() {
            @Override
            public void onChanged(@Nullable ArrayList<SkinData> skins) {
                if (skins != null) {
                    skinsitems = skins;
                    // On a recreated activity only setItems is called; a fresh start also calls
                    // notifyDataSetChanged.
                    if(savedInstanceState!=null) {
                        gridadapter.setItems(skinsitems);
                    }
                    else{
                        gridadapter.setItems(skins);
                        gridadapter.notifyDataSetChanged();
                    }
                    progressBar.setVisibility(View.GONE);

                    // Сначала скрываем ProgressBar, а затем задаем Subtitle
                    toolbar.setSubtitle(skinsitems.size() + " " + getResources().getString(R.string.skins));

                    // The saved scroll state is applied to the first delivery only.
                    if(savedListState!=null){
                        gvF.getLayoutManager().onRestoreInstanceState(savedListState);
                        savedListState = null;
                    }
                }
                else {
                    progressBar.setVisibility(View.VISIBLE);
                }}
        });
    }


    /**
     * Returns true only when an intent was started. The extra named "pos" carries the item's id as
     * an int, not the grid position.
     */
    private boolean startPreviewActivity(int pos) {

        if (skinsitems == null || pos < 0 || pos >= skinsitems.size()) {
            return false;
        }

        SkinData item = skinsitems.get(pos);
        if (item != null && item.getId() != null) {
            Intent intent = new Intent(this, PreviewActivity.class);
            intent.putExtra("pos", item.getId().intValue());
            startActivity(intent);
            return true;
        }

        return false;
    }

    private void loadAdaptiveStickyBanner() {
        // Получаем ширину экрана в пикселях
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float widthPixels = metrics.widthPixels;
        float density = metrics.density;
        // Converts the screen width to dp and truncates it. Example: 1080 px at density 2.625
        // gives 411.43, so 411 dp is passed to stickySize.
        int widthDp = (int) (widthPixels / density);

        // Создаем BannerAdView
        mBannerAdView = new BannerAdView(this);
        mBannerAdView.setAdUnitId("R-M-15576382-2");

        // Устанавливаем размер баннера с помощью BannerAdSize.stickySize()
        mBannerAdView.setAdSize(BannerAdSize.stickySize(this, widthDp));

        // Находим контейнер для баннера в макете
        FrameLayout bannerContainer = findViewById(R.id.sticky_banner_container);

        // Добавляем баннер в контейнер
        bannerContainer.addView(mBannerAdView);

        // Устанавливаем слушатель событий для баннера
        mBannerAdView.setBannerAdEventListener(new BannerAdEventListener() {
            @Override
            public void onAdLoaded() {
                // Баннер загружен
                if (FavoriteActivity.this.isDestroyed()) {
                    // A load that finishes after the activity is destroyed releases the banner
                    // straight away.
                    if (mBannerAdView != null) {
                        mBannerAdView.destroy();  // Освобождаем ресурсы, если активность уничтожена
                    }
                }
            }

            @Override
            public void onAdFailedToLoad(@NonNull AdRequestError adRequestError) {
                // Баннер не удалось загрузить
            }

            @Override
            public void onAdClicked() {
                // Пользователь нажал на баннер
            }

            @Override
            public void onLeftApplication() {
                // Пользователь покинул приложение
            }

            @Override
            public void onReturnedToApplication() {
                // Пользователь вернулся в приложение
            }

            @Override
            public void onImpression(@Nullable ImpressionData impressionData) {

            }
        });

        // Создаем запрос для загрузки баннера
        AdRequest adRequest = new AdRequest.Builder().build();

        // Загружаем баннер
        mBannerAdView.loadAd(adRequest);
    }

    private void loadInterstitialAd() {
        // The loader is set to null in onDestroy, so a dismissal that arrives afterwards requests
        // nothing.
        if (mInterstitialAdLoader != null) {
            final AdRequestConfiguration adRequestConfiguration =
                    new AdRequestConfiguration.Builder("R-M-15576382-8").build();
            mInterstitialAdLoader.loadAd(adRequestConfiguration);
        }
    }

    private void showAd() {
        if (mInterstitialAd != null) {
            // The listener is attached just before show. On dismissal it detaches itself, drops
            // the used ad and loads a new one, so each ad is shown only once.
            mInterstitialAd.setAdEventListener(new InterstitialAdEventListener() {
                @Override
                public void onAdShown() {
                    // показ демонстрируется
                }

                @Override
                public void onAdFailedToShow(@NonNull AdError adError) {
                    // Реклама не может быть показана
                }

                @Override
                public void onAdDismissed() {
                    //Переход в приложение
                    if (mInterstitialAd != null) {
                        mInterstitialAd.setAdEventListener(null);
                        mInterstitialAd = null;
                    }
                    loadInterstitialAd();
                }

                @Override
                public void onAdClicked() {
                    // показ клика (по умолчанию - переход по ссылке)
                }

                @Override
                public void onAdImpression(@Nullable ImpressionData impressionData) {
                    // передача информации о показе
                }
            });
            mInterstitialAd.show(this);
        }
    }


    @Override
    protected void onDestroy() {

        if (mBannerAdView != null) {
            mBannerAdView.destroy();
        }

        // Sticky, so the event stays with EventBus and is delivered to any sticky subscriber that
        // registers later, including this screen the next time it starts.
        EventBus.getDefault().postSticky(new UpdateFavorites(1));
        super.onDestroy();

        if (mInterstitialAdLoader != null) {
            mInterstitialAdLoader.setAdLoadListener(null);
            mInterstitialAdLoader = null;
        }
        destroyInterstitialAd();
    }

    private void destroyInterstitialAd() {
        if (mInterstitialAd != null) {
            mInterstitialAd.setAdEventListener(null);
            mInterstitialAd = null;
        }
    }

    /**
     * Because the subscription is sticky, registering in onStart immediately delivers the latest
     * UpdateFavorites. Only message 1 rebinds the rows; other values are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(UpdateFavorites ev) {
        if (ev.message == 1) {
            gridadapter.notifyDataSetChanged();
        }
    }

    /**
     * Rebinds every row of the grid, whatever position is passed.
     */
    public void notifyAdapter(int pos){
        gridadapter.notifyDataSetChanged();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Parcelable listState = gvF.getLayoutManager().onSaveInstanceState();
        // The layout manager state is stored under "count" and read back into savedListState in
        // onRestoreInstanceState.
        outState.putParcelable("count", listState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        savedListState = savedInstanceState.getParcelable("count");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop limits event delivery to the time the
        // screen is started.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override protected void onResume() {

        super.onResume();
        model.getData();
    }

}
