/*
 * Static helpers for notification channels, with touch doing nothing.
 */
package com.pelravo.skmine.topsfm;

import android.app.NotificationChannel;
import android.os.Build;

import androidx.annotation.RequiresApi;

public final class NotificationChannelFactory {
    public static void touch() {}

    /**
     * NotificationChannel exists only from API 26.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static NotificationChannel createChannel(
            String channelId, CharSequence channelName, int importance) {
        return new NotificationChannel(channelId, channelName, importance);
    }
}
