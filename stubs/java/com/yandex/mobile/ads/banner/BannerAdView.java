// Stand-in for the Yandex Mobile Ads SDK (not served): no ad network exists here.
// The view stays empty; loadAd reports a failed load on the main looper.
package com.yandex.mobile.ads.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;

public class BannerAdView extends FrameLayout {
    private BannerAdEventListener mListener;

    public BannerAdView(@NonNull Context context) {
        super(context);
    }

    public void setAdUnitId(@NonNull String adUnitId) {
    }

    public void setAdSize(@NonNull BannerAdSize adSize) {
    }

    public void setBannerAdEventListener(@Nullable BannerAdEventListener listener) {
        mListener = listener;
    }

    public void loadAd(@NonNull AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mListener != null) {
                mListener.onAdFailedToLoad(new AdRequestError(0, "No ad network"));
            }
        });
    }

    public void destroy() {
        mListener = null;
    }
}
