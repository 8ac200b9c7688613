// Stand-in for the Yandex Mobile Ads SDK (not served): no ad network exists here.
// Initialization completes at once (posted on the main looper); the consent flags are only stored.
package com.yandex.mobile.ads.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

public class MobileAds {
    private static boolean sUserConsent;
    private static boolean sAgeRestrictedUser;

    public static void initialize(@NonNull Context context, @NonNull InitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(listener::onInitializationCompleted);
    }

    public static void setUserConsent(boolean consent) {
        sUserConsent = consent;
    }

    public static void setAgeRestrictedUser(boolean ageRestricted) {
        sAgeRestrictedUser = ageRestricted;
    }

    public static boolean getUserConsent() {
        return sUserConsent;
    }

    public static boolean isAgeRestrictedUser() {
        return sAgeRestrictedUser;
    }
}
