// Stand-in for the Yandex Mobile Ads SDK (not served): no ad network exists here.
package com.yandex.mobile.ads.common;

import androidx.annotation.NonNull;

public class AdRequestConfiguration {
    public static class Builder {
        public Builder(@NonNull String adUnitId) {
        }

        public AdRequestConfiguration build() {
            return new AdRequestConfiguration();
        }
    }
}
