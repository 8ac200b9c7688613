// Stand-in for the Yandex Mobile Ads SDK (not served): no ad network exists here.
package com.yandex.mobile.ads.interstitial;

import androidx.annotation.NonNull;

import com.yandex.mobile.ads.common.AdRequestError;

public interface InterstitialAdLoadListener {
    void onAdLoaded(@NonNull InterstitialAd ad);

    void onAdFailedToLoad(@NonNull AdRequestError error);
}
