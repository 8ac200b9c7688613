// Stand-in for AppMetrica's config: the served SDK throws ValidationException on the code's
// placeholder API key, so the app could not start with it.
package io.appmetrica.analytics;

import androidx.annotation.NonNull;

public class AppMetricaConfig {
    public static Builder newConfigBuilder(@NonNull String apiKey) {
        return new Builder();
    }

    public static class Builder {
        public AppMetricaConfig build() {
            return new AppMetricaConfig();
        }
    }
}
