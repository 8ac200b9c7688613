// Stand-in for the Yandex Mobile Ads SDK (not served): no ad network exists here.
// Every load fails: onAdFailedToLoad is posted on the main looper.
package com.yandex.mobile.ads.appopenad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.AdRequestError;

public class AppOpenAdLoader {
    private AppOpenAdLoadListener mListener;

    public AppOpenAdLoader(@NonNull Context context) {
    }

    public void setAdLoadListener(@Nullable AppOpenAdLoadListener listener) {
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
