/*
 * Loads and shows one app-open ad, then moves the app on to MainActivity. fetchAd requests an ad
 * with the request from MyConfig.getAds, and its load callback calls showAdIfAvailable when the
 * activity is a LoadActivity that is still running. showAdIfAvailable shows the ad only when the
 * "init_ads" preference is true and destroyAds has not set the destroy flag. Skipping the ad,
 * closing it, or failing to show it each load the adaptive banner and start MainActivity. The
 * loaded ad is per instance, but isShowingAd, destroy and init are static, so all instances share
 * them.
 */
package com.pelravo.skmine.topsfm;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Holds at most one loaded ad; a non-null appOpenAd means an ad is loaded and not yet used or
 * discarded.
 */
public class AppOpenManager {
    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    private static final String LOG_TAG = "AppOpenManager";
    /**
     * Copy of the "init_ads" preference, read again on each showAdIfAvailable call that reaches
     * the show step.
     */
    private static boolean init;
    /**
     * Set by destroyAds and cleared only when a load fails while it is set; while true, the ad is
     * not shown and failed loads or shows do not start MainActivity.
     */
    private static boolean destroy;
    private AppOpenAd appOpenAd = null;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private final MyApp myApplication;
    /**
     * Static, so a second manager instance also sees an ad shown by the first.
     */
    private static boolean isShowingAd = false;

    /**
     * Constructor.
     */
    public AppOpenManager(MyApp myApplication) {
        this.myApplication = myApplication;
    }

    /**
     * Show the ad if one isn't already showing.
     */
    public void showAdIfAvailable(final Activity activity) {
        // With an ad on screen this returns at once; with no ad loaded it starts a fetch, and that
        // fetch's callback may call this method again once the ad arrives.
        if (isShowingAd || !isAdAvailable()) {
            if(!isShowingAd){
                fetchAd(activity);
            }
            return;
        }

        FullScreenContentCallback fullScreenContentCallback =
                new FullScreenContentCallback() {

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Set the reference to null so isAdAvailable() returns false.
                        AppOpenManager.this.appOpenAd = null;
                        isShowingAd = false;
                        ((LoadActivity) activity).loadAdaptiveBanner();
                        Intent intent = new Intent(activity, MainActivity.class);
                        activity.startActivity(intent);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        AppOpenManager.this.appOpenAd = null;
                        isShowingAd = false;
                        if(!destroy){
                            ((LoadActivity) activity).loadAdaptiveBanner();
                            Intent intent = new Intent(activity, MainActivity.class);
                            activity.startActivity(intent);
                        }
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        isShowingAd = true;
                    }
                };
        appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
        // Defaults to false, so until the preference is written the ad is skipped and the app goes
        // straight on to MainActivity.
        init = MyApp.getSharedPreferences().getBoolean("init_ads",false);
        if(init){
            if(!destroy){
                appOpenAd.show(activity);
                // Set here rather than only in onAdShowedFullScreenContent, so a second call
                // before that callback arrives returns early.
                isShowingAd = true;
            }
        }else{
            ((LoadActivity) activity).loadAdaptiveBanner();
            Intent intent = new Intent(activity, MainActivity.class);
            activity.startActivity(intent);
        }
    }

    /**
     * Request an ad.
     */
    public void fetchAd(final Activity activity) {
        // Have unused ad, no need to fetch another.
        if (isAdAvailable()) {
            return;
        }

        // A new callback on each fetch captures that call's activity, which is where the app
        // navigates from after a load.
        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                        // A loaded ad is shown at once only from a running LoadActivity; otherwise
                        // it stays cached for the next showAdIfAvailable call.
                        if (activity instanceof LoadActivity && !activity.isFinishing()){
                            showAdIfAvailable(activity);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        // A failed load still starts MainActivity, so startup does not stall on
                        // the ad. After destroyAds, the first failed load only clears the flag.
                        if(!destroy){
                            Intent intent = new Intent(activity, MainActivity.class);
                            activity.startActivity(intent);
                        }else {
                            destroy = false;
                        }
                    }


                };
        AdRequest request = MyConfig.getAds(myApplication.getApplicationContext());

        AppOpenAd.load(
                myApplication, AD_UNIT_ID, request, loadCallback);
    }

    /** Check if ad exists and can be shown. */
    public boolean isAdAvailable() {
        return appOpenAd != null;
    }
    /**
     * Sets destroy before clearing the ad, so callbacks still pending afterwards skip showing and
     * navigation.
     */
    public void destroyAds(){
        destroy = true;
        isShowingAd = false;
        if(appOpenAd!=null){
            appOpenAd = null;
        }
    }
}
