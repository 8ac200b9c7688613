// Stand-in for the Yandex Mobile Ads SDK (not served): no ad network exists here.
// Every load fails: onAdFailedToLoad is posted on the main looper.
package com.yandex.mobile.ads.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.AdRequestError;

public class InterstitialAdLoader {
    private InterstitialAdLoadListener mListener;

    public InterstitialAdLoader(@NonNull Context context) {
    }

    public void setAdLoadListener(@Nullable InterstitialAdLoadListener listener) {
        mListener = listener;
    }

    public void loadAd(@NonNull AdRequestConfiguration configuration) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mListener != null) {
                mListener.onAdFailedToLoad(new AdRequestError(0, "No ad network"));
            }
        });
    }
}
