// Stand-in for the Yandex Mobile Ads SDK (not served): no ad network exists here.
package com.yandex.mobile.ads.banner;

import android.content.Context;

import androidx.annotation.NonNull;

public class BannerAdSize {
    public final int width;

    private BannerAdSize(int width) {
        this.width = width;
    }

    public static BannerAdSize stickySize(@NonNull Context context, int width) {
        return new BannerAdSize(width);
    }
}
