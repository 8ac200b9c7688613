/*
 * Runs the splash screen that chooses between first-install and update data loading and applies
 * the stored age and consent to analytics and ad settings. It then shows an app-open ad before
 * moving on to MainActivity. If the privacy check has not been completed, it adds the AgeChange
 * fragment and waits for a ShowAds event with message 3 before calling maXrateCheck. Otherwise it
 * calls maXrateCheck at once. maXrateCheck starts ad setup and a three-second timer. MainActivity
 * is opened by whichever happens first: the timer firing while no ad is on screen, or the ad being
 * dismissed or failing to show. The flags isAdShowing, isAdDismissed and isMainActivityStarted
 * stop a second show and a second start.
 */
package com.pelravo.skmine.topsfm;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.pelravo.skmine.topsfm.eventbus.ShowAds;
import com.pelravo.skmine.topsfm.viewm.BaseInstall;
import com.pelravo.skmine.topsfm.viewm.BaseUpdate;
import com.yandex.mobile.ads.appopenad.AppOpenAd;
import com.yandex.mobile.ads.appopenad.AppOpenAdEventListener;
import com.yandex.mobile.ads.appopenad.AppOpenAdLoadListener;
import com.yandex.mobile.ads.appopenad.AppOpenAdLoader;
import com.yandex.mobile.ads.common.AdError;
import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.common.MobileAds;

import io.appmetrica.analytics.AppMetrica;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoadActivity extends AppCompatActivity {

    BaseInstall baseInstall;
    BaseUpdate baseUpdate;
    private FirebaseAnalytics mFirebaseAnalytics;
    TextView versionText, textLoadTimer;
    /**
     * Read from "user_age1122" with a default of 0, so a user with no stored age falls into the
     * lowest band of maXrateCheck.
     */
    int userAge;
    boolean consent;

    private static final String LOG_TAG = "LoadActivity";
    /**
     * In milliseconds, used as the delay of the timer posted in setupSplashTimer.
     */
    private static final long SPLASH_DELAY = 3000; // 3 seconds

    // Объекты Yandex Mobile Ads SDK
    private AppOpenAdLoader appOpenAdLoader;
    private AppOpenAd mAppOpenAd;

    /**
     * loadAppOpenAd returns early while this is false. The initialize callback sets it and then
     * performs the load itself.
     */
    private boolean isMobileAdsInitialized = false;
    /**
     * Set when startMainActivity runs; it blocks any later ad show and any second start.
     */
    private boolean isMainActivityStarted = false;
    private boolean isAdShowing = false;
    private boolean isAdDismissed = false;

    /**
     * Kept in a field so startMainActivity can cancel the pending timer.
     */
    private Runnable startMainActivityRunnable;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LifecycleEventObserver lifecycleObserver;


    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (MyApp.getSharedPreferences() != null) {
            // "open_age" is reset to false on every launch of this screen, before the age and
            // consent are read.
            MyApp.getSharedPreferences().edit().putBoolean("open_age", false).apply();
            loadSharedAgeConsent();
        }

        setContentView(R.layout.activity_splash);
        versionText = findViewById(R.id.textView14);
        versionText.setText("v 2.3.5" + String.valueOf(134));
        textLoadTimer = findViewById(R.id.loadText);
        textLoadTimer.setVisibility(View.VISIBLE);

        if (MyApp.getSharedPreferences() != null) {

            // The key defaults to true, so a device with no stored value takes the BaseInstall
            // path; this class never writes the key.
            if (MyApp.getSharedPreferences().getBoolean("first_launch1122", true)) {
                baseInstall = new ViewModelProvider(this).get(BaseInstall.class);
                baseInstall.loadData(this);
            } else {
                baseUpdate = new ViewModelProvider(this).get(BaseUpdate.class);
                baseUpdate.updateData(this);
            }

        }

        ageFilterChecker();
    }

    private void ageFilterChecker() {
        if (MyApp.getSharedPreferences() != null) {
            // Until "private_check1122" is true, the AgeChange fragment is added instead of
            // applying age settings. It is added only if none of the three tagged fragments is
            // already attached, so a recreated activity does not get a second copy.
            if (!MyApp.getSharedPreferences().getBoolean("private_check1122", false)) {

                //Чек изменения возраста
                if (getSupportFragmentManager().findFragmentByTag("rate_fragment") == null
                        && getSupportFragmentManager().findFragmentByTag("age_change") == null
                        && getSupportFragmentManager().findFragmentByTag("skins_fragment") == null) {

                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.add(new AgeChange(), "age_change");
                    fragmentTransaction.commitAllowingStateLoss();
                }

            } else {
                // The check has already been passed, so the stored age is applied straight away.
                maXrateCheck(userAge);
            }
        }
    }

    private void loadSharedAgeConsent() {
        if (MyApp.getSharedPreferences() != null) {
            userAge = MyApp.getSharedPreferences().getInt("user_age1122", 0);
            consent = MyApp.getSharedPreferences().getBoolean("consent1122", false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ShowAds ev) {
        // The age and consent are read again because they may have changed since onCreate read
        // them. The event is only received between onStart and onStop.
        if (ev.message == 3) {

            loadSharedAgeConsent();
            maXrateCheck(userAge);

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * The bands are 0–6, 7–12, 13–15 and 16 and over. The two lower bands turn analytics and
     * AppMetrica off, pass false as ad consent and mark the user age restricted. The upper bands
     * pass the stored consent and turn analytics and AppMetrica on. A negative age matches no
     * band, but ad setup below still runs.
     */
    public void maXrateCheck(int userAge) {

        // Google Play Maximum Ad Content Rating
        if ((userAge >= 0) & (userAge < 7)) { //age 0 + G//UNIVERSAL?

            //App Analytics
            FirebaseAnalytics.getInstance(this).setAnalyticsCollectionEnabled(false);


            //Yandex Mobile ADS
            MobileAds.setUserConsent(false);
            MobileAds.setAgeRestrictedUser(true);

            //App Metrica
            AppMetrica.setLocationTracking(false);
            AppMetrica.setDataSendingEnabled(false);

        }

        else if (userAge >= 7 & userAge < 13) { //age 7+ PG//PRE-TEEN


            //App Analytics
            FirebaseAnalytics.getInstance(this).setAnalyticsCollectionEnabled(false);


            //Yandex Mobile ADS
            MobileAds.setUserConsent(false);
            MobileAds.setAgeRestrictedUser(true);

            //App Metrica
            AppMetrica.setLocationTracking(false);
            AppMetrica.setDataSendingEnabled(false);

        }

        else if (userAge >= 13 & userAge < 16) { //age 13+ T//TEEN


            //App Analytics
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);


            //Yandex Mobile ADS
            MobileAds.setAgeRestrictedUser(true);
            MobileAds.setUserConsent(consent);

            //App Metrica
            AppMetrica.setLocationTracking(true);
            AppMetrica.setDataSendingEnabled(true);

        }

        else if (userAge >= 16) { //age 16+ M//MATURE

            //App Analytics
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);


            //Yandex Mobile ADS
            MobileAds.setAgeRestrictedUser(true);
            MobileAds.setUserConsent(consent);

            //App Metrica
            AppMetrica.setLocationTracking(true);
            AppMetrica.setDataSendingEnabled(true);

        }

        // Ad setup runs for every age, including a negative one. loadAppOpenAd does nothing here
        // until the SDK reports it is initialized, which also ensures that appOpenAdLoader already
        // exists when the initialize callback loads.
        initializeMobileAds();
        createAppOpenAdLoader();
        loadAppOpenAd();
        setupSplashTimer();
        setupLifecycleObserver();

    }

    private void initializeMobileAds() {
        MobileAds.initialize(this, () -> {
            isMobileAdsInitialized = true;
            loadAppOpenAd();
        });
    }

    private void createAppOpenAdLoader() {

            // Built with the application context rather than the activity.
            appOpenAdLoader = new AppOpenAdLoader(getApplicationContext());
            AppOpenAdLoadListener adLoadListener = new AppOpenAdLoadListener() {

                @Override
                public void onAdLoaded(@NonNull AppOpenAd appOpenAd) {
                    mAppOpenAd = appOpenAd;
                    setupAdEventListener();
                    // A newly loaded ad is shown at once only while the splash is still up and no
                    // ad has been shown or dismissed. A failed load is ignored and the timer opens
                    // MainActivity.
                    if (!isMainActivityStarted && !isAdDismissed && !isAdShowing) {
                        showAppOpenAd();
                    }
                }

                @Override
                public void onAdFailedToLoad(@NonNull AdRequestError requestError) {

                }

            };
            appOpenAdLoader.setAdLoadListener(adLoadListener);
    }

    private void loadAppOpenAd() {
        if (!isMobileAdsInitialized) {
            return;
        }

        final AdRequestConfiguration adRequestConfiguration =
                new AdRequestConfiguration.Builder("R-M-15576382-7").build();
        appOpenAdLoader.loadAd(adRequestConfiguration);
    }

    private void setupSplashTimer() {
        startMainActivityRunnable = new Runnable() {
            @Override
            public void run() {
                // If an ad is on screen when the timer fires, nothing happens and the dismissal
                // callback starts MainActivity. Example: ad shown at 1 s, timer at 3 s skipped,
                // dismissal at 8 s opens MainActivity.
                if (!isAdShowing) {
                    startMainActivity();
                }
            }
        };
        handler.postDelayed(startMainActivityRunnable, SPLASH_DELAY);
    }

    private void setupLifecycleObserver() {
        // Removing before adding keeps a single observer when maXrateCheck runs more than once.
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(lifecycleObserver);
        lifecycleObserver = new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                // When the whole app comes back to the foreground before MainActivity has started,
                // the loaded ad is offered again.
                if (event == Lifecycle.Event.ON_START && !isMainActivityStarted && !isAdDismissed) {
                    showAppOpenAd();
                }
            }
        };
        ProcessLifecycleOwner.get().getLifecycle().addObserver(lifecycleObserver);
    }

    private void setupAdEventListener() {
        if (mAppOpenAd == null) {
            return;
        }

        final AppOpenAdEventListener adEventListener = new AppOpenAdEventListener() {

            @Override
            public void onAdShown() {
                isAdShowing = true;
            }

            @Override
            public void onAdFailedToShow(@NonNull AdError adError) {
                // A failed show counts as dismissed, so no further show is attempted and
                // MainActivity opens at once.
                isAdShowing = false;
                isAdDismissed = true;
                if (!isMainActivityStarted) {
                    startMainActivity();
                }
            }

            @Override
            public void onAdDismissed() {
                isAdShowing = false;
                isAdDismissed = true;
                if (!isMainActivityStarted) {
                    startMainActivity();
                }
                // After dismissal the used ad is released and another load requested. onAdLoaded
                // will not show it here, because isAdDismissed and isMainActivityStarted are
                // already true.
                clearAppOpenAd();
                loadAppOpenAd();
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdImpression(@Nullable ImpressionData impressionData) {
            }
        };

        mAppOpenAd.setAdEventListener(adEventListener);
    }

    private void showAppOpenAd() {
        // Each flag blocks a show: no ad loaded, the activity finishing, an ad already on screen,
        // an ad already dismissed, or MainActivity already started.
        if (mAppOpenAd == null || isFinishing() || isAdShowing || isAdDismissed || isMainActivityStarted) {
            return;
        }
        mAppOpenAd.show(this);
    }

    private void startMainActivity() {
        handler.removeCallbacks(startMainActivityRunnable);
        // The flag is set before the isFinishing check, so later ad callbacks do not try to start
        // MainActivity again.
        isMainActivityStarted = true;

        if (!isFinishing()) {
            final Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            // Finishing removes the splash from the back stack, so Back from MainActivity does not
            // return here.
            finish();
        }
    }


    private void clearAppOpenAd() {
        if (mAppOpenAd != null) {
            mAppOpenAd.setAdEventListener(null);
            mAppOpenAd = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending post on this handler, including the splash timer.
        handler.removeCallbacksAndMessages(null);
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(lifecycleObserver);
        clearAppOpenAd();
        if (appOpenAdLoader != null) {
            appOpenAdLoader.setAdLoadListener(null);
        }
    }

}
