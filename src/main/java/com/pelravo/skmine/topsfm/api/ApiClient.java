/*
 * Lazily builds one shared Retrofit instance with a Gson converter, pointed at MyConfig.ServerIp.
 */
package com.pelravo.skmine.topsfm.api;

import com.pelravo.skmine.topsfm.MyConfig;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    private static Retrofit retrofit;

    /**
     * synchronized so two first callers cannot both build an instance; later calls return the
     * cached one.
     */
    public static synchronized Retrofit getApiClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(MyConfig.ServerIp)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
