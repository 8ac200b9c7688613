// Stand-in for the Yandex Mobile Ads SDK (not served): no ad network exists here.
// The loaders never create one; show does nothing.
package com.yandex.mobile.ads.rewarded;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class RewardedAd {
    private RewardedAdEventListener mListener;

    public void setAdEventListener(@Nullable RewardedAdEventListener listener) {
        mListener = listener;
    }

    public void show(@NonNull Activity activity) {
    }
}
