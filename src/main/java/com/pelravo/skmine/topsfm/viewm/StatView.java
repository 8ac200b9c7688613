/*
 * Fetches stats for one skin through the Retrofit Api and exposes them as LiveData. getData
 * creates the holder on first use and starts an asynchronous request for the given id on every
 * call. A body with a non-null id is posted, a failed request posts null, and cleardata posts
 * null.
 */
package com.pelravo.skmine.topsfm.viewm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.pelravo.skmine.topsfm.api.Api;
import com.pelravo.skmine.topsfm.api.ApiClient;
import com.pelravo.skmine.topsfm.api.SkinsInfoData;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StatView extends ViewModel {
    MutableLiveData<SkinsInfoData> data;

    public LiveData<SkinsInfoData> getData(int id) {

        if (data == null) {
            data = new MutableLiveData<>();
        }
        if (data != null) {

            loadData(id);
        }
        return data;
    }

    private void loadData(int id) {
        Api api = ApiClient.getApiClient().create(Api.class);
        // The id is sent as a string together with two fixed arguments, so id 7 is sent as "7".
        api.getData("get", String.valueOf(id),"Boyskins").enqueue(new Callback<SkinsInfoData>() {
            @Override
            public void onResponse(Call<SkinsInfoData> call, Response<SkinsInfoData> response) {
                // A response whose body is null, or whose id is null, posts nothing, so observers
                // keep the previous value.
                if (response.body() != null && response.body().id != null) {
                    if (data != null) {
                        data.postValue(response.body());
                    } else {

                        data = new MutableLiveData<>();
                        if (response.body() != null) {
                            data.postValue(response.body());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<SkinsInfoData> call, Throwable t) {
                // Network and parsing errors arrive here and post null.
                data.postValue(null);
            }
        });
    }

    public void cleardata() {
        if (data != null) {
            data.postValue(null);
        }
    }
}
