// Stand-in for AppMetrica: the served SDK throws ValidationException on the code's placeholder
// API key, so the app could not start with it. Sends nothing; the flags are only stored.
package io.appmetrica.analytics;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

public class AppMetrica {
    private static boolean sLocationTracking;
    private static boolean sDataSendingEnabled = true;

    public static void activate(@NonNull Context context, @NonNull AppMetricaConfig config) {
    }

    public static void enableActivityAutoTracking(@NonNull Application application) {
    }

    public static void setLocationTracking(boolean enabled) {
        sLocationTracking = enabled;
    }

    public static void setDataSendingEnabled(boolean enabled) {
        sDataSendingEnabled = enabled;
    }

    public static boolean isLocationTracking() {
        return sLocationTracking;
    }

    public static boolean isDataSendingEnabled() {
        return sDataSendingEnabled;
    }
}
