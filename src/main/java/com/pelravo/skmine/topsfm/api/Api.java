/*
 * Retrofit interface whose three calls all hit the same MyConfig.API_PATH and pick the server
 * operation through the action query parameter; counts come back as SkinsInfoData and the ranking
 * as a GetTopSkins list.
 */
package com.pelravo.skmine.topsfm.api;

import com.pelravo.skmine.topsfm.MyConfig;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface Api {

    @GET(MyConfig.API_PATH)
    Call<SkinsInfoData> getData(@Query("action") String action, @Query("id") String id, @Query("db") String db);

    /**
     * limit is sent as a string, like every other parameter here.
     */
    @GET(MyConfig.API_PATH)
    Call<ArrayList<GetTopSkins>> getTopLikes(@Query("action") String action, @Query("db") String db, @Query("limit") String limit);

    // Adds one to a counter: action is "setviews", "setlikes", "setinstalls" or "setdownloads".
    @GET(MyConfig.API_PATH)
    Call<Void> setCount(@Query("action") String action, @Query("id") String id, @Query("db") String db);
}
