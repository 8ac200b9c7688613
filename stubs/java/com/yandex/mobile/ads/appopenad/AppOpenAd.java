// Stand-in for the Yandex Mobile Ads SDK (not served): no ad network exists here.
// The loaders never create one; show does nothing.
package com.yandex.mobile.ads.appopenad;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AppOpenAd {
    private AppOpenAdEventListener mListener;

    public void setAdEventListener(@Nullable AppOpenAdEventListener listener) {
        mListener = listener;
    }

    public void show(@NonNull Activity activity) {
    }
}
