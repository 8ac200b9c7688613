// Stand-in for the Yandex Mobile Ads SDK (not served): no ad network exists here.
package com.yandex.mobile.ads.appopenad;

import androidx.annotation.NonNull;

import com.yandex.mobile.ads.common.AdRequestError;

public interface AppOpenAdLoadListener {
    void onAdLoaded(@NonNull AppOpenAd ad);

    void onAdFailedToLoad(@NonNull AdRequestError error);
}
