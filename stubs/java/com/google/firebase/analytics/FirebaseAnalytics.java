// Stand-in for Firebase Analytics: the served one needs some 46 AARs and Play-services resources
// for the two calls the app makes. Collects nothing; the flag is only stored.
package com.google.firebase.analytics;

import android.content.Context;

import androidx.annotation.NonNull;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics sInstance;
    private boolean mCollectionEnabled = true;

    @NonNull
    public static synchronized FirebaseAnalytics getInstance(@NonNull Context context) {
        if (sInstance == null) {
            sInstance = new FirebaseAnalytics();
        }
        return sInstance;
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        mCollectionEnabled = enabled;
    }

    public boolean isAnalyticsCollectionEnabled() {
        return mCollectionEnabled;
    }
}
