/*
 * A page change, a change of the top size, and a return from another activity each call loadPage,
 * which clears TopView's list and asks it to load the chosen page. Every list TopView publishes is
 * copied and posted as a sticky TransferSkinData event for the pages, and onDestroy removes that
 * sticky event. Between onStart and onStop the activity also receives ShowAds events and then
 * shows an interstitial if one has loaded; dismissing it starts the next load. A banner sized to
 * the screen width is added to sticky_banner_container.
 */
package com.pelravo.skmine.topsfm;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.pelravo.skmine.topsfm.database.SkinData;
import com.pelravo.skmine.topsfm.eventbus.ShowAds;
import com.pelravo.skmine.topsfm.eventbus.TransferSkinData;
import com.pelravo.skmine.topsfm.viewm.TopView;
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

/**
 * Tops of the most liked skins in four pages (all-time, 2024, 2025, 2026). The selected page's
 * list is loaded by the activity-scoped TopView and handed to the pages as a sticky
 * TransferSkinData. The menu opens TopSettingsFragment (top 100 / top 500); a change reloads.
 */
public class TopActivity extends AppCompatActivity {
    /**
     * The page count and titles come from this array; getItem passes the page index on to
     * TopPageFragment.
     */
    static final int[] PAGE_TITLES = {R.string.topAll, R.string.top24, R.string.top25, R.string.top26};

    TopView model;
    ViewPager pager;
    Toolbar toolbar;
    private BannerAdView mBannerAdView;
    /**
     * Null until a load succeeds, and null again after the ad is dismissed; showAd does nothing
     * while it is null.
     */
    private InterstitialAd mInterstitialAd = null;
    private InterstitialAdLoader mInterstitialAdLoader = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.top);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        pager = findViewById(R.id.pager);
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page is resumed;
        // neighbouring pages are created but held at STARTED.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return TopPageFragment.newInstance(position);
            }

            @Override
            public int getCount() {
                return PAGE_TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(PAGE_TITLES[position]);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The new page's list replaces the old one in TopView, since loadPage clears it
                // first.
                loadPage(position);
            }
        });

        model = new ViewModelProvider(this).get(TopView.class);
        // getData(-1) only returns the LiveData. Every list (null while a load runs) goes to the
        // pages as a copy, since TopView appends to the same list on the next load.
        model.getData(-1).observe(this, new Observer<ArrayList<SkinData>>() {
            @Override
            public void onChanged(ArrayList<SkinData> skins) {
                EventBus.getDefault().postSticky(new TransferSkinData(skins != null ? new ArrayList<>(skins) : null));
            }
        });
        // TopSettingsFragment sets true after a change of the top size.
        model.updateStatus().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean changed) {
                if (Boolean.TRUE.equals(changed)) {
                    // Reset to false before reloading, so that neither this observer nor a
                    // re-observe after recreation, which gets the last value again, reloads a
                    // second time for the same change.
                    model.updateStatus().setValue(false);
                    loadPage(pager.getCurrentItem());
                }
            }
        });
        // After a recreation the view model still holds the list, and a restored page other
        // than the first is loaded by onPageSelected.
        if (savedInstanceState == null) {
            loadPage(0);
        }

        // The loader lives as long as the activity; its listener only keeps the loaded ad.
        mInterstitialAdLoader = new InterstitialAdLoader(this);
        mInterstitialAdLoader.setAdLoadListener(new InterstitialAdLoadListener() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
            }

            @Override
            public void onAdFailedToLoad(@NonNull AdRequestError error) {
            }
        });
        // The first interstitial starts loading now, so one may be ready by the first ShowAds
        // event.
        loadInterstitialAd();
        loadAdaptiveStickyBanner();
    }

    // cleardata() first, since every load appends to TopView's one list.
    private void loadPage(int page) {
        model.cleardata();
        // getData(page) starts the load; the result arrives through the observer set up in
        // onCreate.
        model.getData(page);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.top_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.top100) {
            // The tag check stops a second tap from adding a second settings fragment while one is
            // open.
            if (getSupportFragmentManager().findFragmentByTag("settings_fragment") == null) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.add(TopSettingsFragment.newInstance(), "settings_fragment");
                // commitAllowingStateLoss lets the add go through even after the state is saved,
                // at the cost of the fragment not being restored.
                ft.commitAllowingStateLoss();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * TopPageFragment posts ShowAds(42) on every second tap.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ShowAds event) {
        // Any other ShowAds message is ignored.
        if (event.message == 42) {
            showAd();
        }
    }

    /**
     * Re-sends the current list, so the pages rebind every row.
     */
    public void notifyAdapter(int pos) {
        // getData(-1) returns the LiveData without starting a load, so this reads the last list;
        // while a load runs it is null and nothing is sent.
        ArrayList<SkinData> skins = model.getData(-1).getValue();
        if (skins != null) {
            // Copied, as in the observer, so the pages never see TopView's later appends.
            EventBus.getDefault().postSticky(new TransferSkinData(new ArrayList<>(skins)));
        }
    }

    private void loadInterstitialAd() {
        if (mInterstitialAdLoader != null) {
            // Each call starts a new request; the loader's listener keeps the result.
            AdRequestConfiguration adRequestConfiguration = new AdRequestConfiguration.Builder("R-M-XXXXXXXX-5").build();
            mInterstitialAdLoader.loadAd(adRequestConfiguration);
        }
    }

    private void showAd() {
        // Nothing is shown until an interstitial has loaded; each one is shown once.
        if (mInterstitialAd != null) {
            mInterstitialAd.setAdEventListener(new InterstitialAdEventListener() {
                @Override
                public void onAdShown() {
                }

                @Override
                public void onAdFailedToShow(@NonNull AdError adError) {
                }

                @Override
                public void onAdDismissed() {
                    // Cleared so the shown ad is not shown again and the next load can replace it.
                    if (mInterstitialAd != null) {
                        mInterstitialAd.setAdEventListener(null);
                        mInterstitialAd = null;
                    }
                    loadInterstitialAd();
                }

                @Override
                public void onAdClicked() {
                }

                @Override
                public void onAdImpression(@Nullable ImpressionData impressionData) {
                }
            });
            // The ad needs an activity to host it.
            mInterstitialAd.show(this);
        }
    }

    private void loadAdaptiveStickyBanner() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Width in dp: for example, 1080 px at density 2.625 gives 411 dp.
        int widthDp = (int) (metrics.widthPixels / metrics.density);

        mBannerAdView = new BannerAdView(this);
        mBannerAdView.setAdUnitId("R-M-XXXXXXXX-1");
        // stickySize gives a sticky banner size for that width in dp.
        mBannerAdView.setAdSize(BannerAdSize.stickySize(this, widthDp));
        FrameLayout bannerContainer = findViewById(R.id.sticky_banner_container);
        bannerContainer.addView(mBannerAdView);
        mBannerAdView.setBannerAdEventListener(new BannerAdEventListener() {
            @Override
            public void onAdLoaded() {
                // A load that finishes after the activity is gone frees the view.
                if (isDestroyed() && mBannerAdView != null) {
                    mBannerAdView.destroy();
                }
            }

            @Override
            public void onAdFailedToLoad(@NonNull AdRequestError adRequestError) {
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onLeftApplication() {
            }

            @Override
            public void onReturnedToApplication() {
            }

            @Override
            public void onImpression(@Nullable ImpressionData impressionData) {
            }
        });
        // A plain request; the listener above only deals with a load that finishes late.
        mBannerAdView.loadAd(new AdRequest.Builder().build());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered only while the activity is visible, so a ShowAds posted while it is stopped
        // is not received.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Back from a preview: the ranking may have changed with a like.
        loadPage(pager.getCurrentItem());
    }

    @Override
    protected void onDestroy() {
        if (mBannerAdView != null) {
            // Frees the banner; a load that finishes after this point is handled in onAdLoaded.
            mBannerAdView.destroy();
        }
        // The next tops screen must not show this one's list before its own load.
        EventBus.getDefault().removeStickyEvent(TransferSkinData.class);
        super.onDestroy();
        if (mInterstitialAdLoader != null) {
            // Clearing the listeners means the loader and the ad no longer hold callbacks that
            // reach into this activity.
            mInterstitialAdLoader.setAdLoadListener(null);
            mInterstitialAdLoader = null;
        }
        if (mInterstitialAd != null) {
            mInterstitialAd.setAdEventListener(null);
            mInterstitialAd = null;
        }
    }
}
