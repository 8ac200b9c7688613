package com.pelravo.skmine.topsfm.api;

import com.pelravo.skmine.topsfm.MyConfig;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Counts one view, like, install or download of a skin on the server. The calls are enqueued, and
 * their results are ignored.
 */
public class ControllerApi {

    public static void setViews(int id) {
        count("setviews", id, MyConfig.SERVER_DATABASE);
    }

    public static void setLikes(int id) {
        count("setlikes", id, MyConfig.SERVER_DATABASE);
    }

    /** Counts the like in the current year's top. */
    public static void setLikes2(int id) {
        count("setlikes", id, MyConfig.SERVER_DATABASE4);
    }

    public static void setInstalls(int id) {
        count("setinstalls", id, MyConfig.SERVER_DATABASE);
    }

    public static void setDownloads(int id) {
        count("setdownloads", id, MyConfig.SERVER_DATABASE);
    }

    private static void count(String action, int id, String db) {
        ApiClient.getApiClient().create(Api.class).setCount(action, String.valueOf(id), db)
                .enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                    }
                });
    }
}
