/*
 * Holds two observable lists of SkinData rows for a screen. getData(type) asks the remote API for
 * the top-liked ids of one skin category, picks the matching rows out of the local greenDAO table,
 * and posts them to data in the order the response gives. getMiniTopData fills miniTopList with
 * random rows read straight from the local table. Network results arrive on Retrofit's callback
 * thread through postValue, while cleardata and clearTop use setValue, which LiveData allows only
 * on the main thread.
 */
package com.pelravo.skmine.topsfm.viewm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.pelravo.skmine.topsfm.MyApp;
import com.pelravo.skmine.topsfm.api.Api;
import com.pelravo.skmine.topsfm.api.ApiClient;
import com.pelravo.skmine.topsfm.api.GetTopSkins;
import com.pelravo.skmine.topsfm.database.SkinData;
import com.pelravo.skmine.topsfm.database.SkinDataDao;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TopView extends ViewModel {
    /**
     * Created on the first getData call and reused after that, so a view that keeps observing it
     * sees the results of every later load.
     */
    MutableLiveData<ArrayList<SkinData>> data;
    MutableLiveData<ArrayList<SkinData>> miniTopList;
    private SkinDataDao mDatabase;
    /**
     * Starts as false, and nothing in this class writes to it again.
     */
    MutableLiveData<Boolean> updateStatus =  new MutableLiveData<Boolean>(false);
    /**
     * Shared by all four loaders; each loader sets it right before its request.
     */
    String limit;
    /**
     * Every successful load appends its matches to this one list and posts the same instance. Rows
     * from an earlier load stay in it until cleardata runs, so two loads in a row can post the
     * rows of both.
     */
    final ArrayList<SkinData> newList = new ArrayList<SkinData>();

    /**
     * The type selects the category. For example, 2 runs loadData3, which asks for
     * "Boysskins2025". Any value other than 0 to 3 starts no request and returns the current
     * LiveData unchanged.
     */
    public LiveData<ArrayList<SkinData>> getData(int type) {
        if (data == null) {
            data = new MutableLiveData<ArrayList<SkinData>>();
        }
        if (data != null) {
            if (type == 0) {
                loadData();
            }
            if (type == 1) { loadData2(); }
            if (type == 2) { loadData3(); }
            if (type == 3) { loadData4(); }
        }
        return data;
    }

    /**
     * Refills the list on every call, so each call gives a new random pick.
     */
    public LiveData<ArrayList<SkinData>> getMiniTopData() {
        if (miniTopList == null) {
            miniTopList = new MutableLiveData<ArrayList<SkinData>>();
        }
        if (miniTopList != null) {
            loadMiniData();
        }
        return miniTopList;
    }

    /**
     * Rebuilds a false-valued holder if the field has been set to null, so callers never get null
     * back.
     */
    public MutableLiveData<Boolean> updateStatus() {
        if (updateStatus == null) {
            updateStatus = new MutableLiveData<Boolean>(false);
        }
        return updateStatus;
    }


    private void loadData() {

        // An unset preference counts as false, which asks the server for up to 100 entries. When
        // it is true the request asks for up to 500.
        if (!MyApp.getSharedPreferences().getBoolean("topStatus", false)) {
            limit = "100";
        } else {
            limit = "500";
        }

        ApiClient.getApiClient().create(Api.class).getTopLikes("gettoplikes", "Boyskins", limit)
                .enqueue(new Callback<ArrayList<GetTopSkins>>() {
                    @Override
                    public void onResponse(Call<ArrayList<GetTopSkins>> call, Response<ArrayList<GetTopSkins>> response) {
                        // Retrofit leaves the body null for non-2xx responses or an empty payload,
                        // and that case posts null to observers.
                        if (response.body() != null) {
                            // The DAO is fetched again on every response. If it is null, nothing
                            // at all is posted.
                            mDatabase = MyApp.getDaoSession().getSkinDataDao();
                            if (mDatabase != null) {
                                List<SkinData> all = mDatabase.loadAll();

                                if (all != null) {
                                    // The nested scan keeps the order of the response. For
                                    // example, response ids [7, 3] with local rows 3 and 7 give
                                    // [row 7, row 3]. An id with no local row is skipped, and an
                                    // id that comes twice adds its row twice.
                                    for (GetTopSkins top : response.body()) {
                                        for (int m = 0; m < all.size(); m++) {
                                            if (all.get(m).getId() == top.id) {
                                                newList.add(all.get(m));
                                            }
                                        }
                                    }
                                }
                                // Posts the shared list, so observers get the same object each
                                // time.
                                data.postValue(newList);
                            }
                        } else {
                            data.postValue(null);
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<GetTopSkins>> call, Throwable t) {
                        // The failure reaches observers only as the null posted below.
                        data.postValue(null);
                    }
                });

    }

    /**
     * Works like loadData but asks for the "Boysskins2024" category.
     */
    private void loadData2() {

        if (!MyApp.getSharedPreferences().getBoolean("topStatus", false)) {
            limit = "100";
        } else {
            limit = "500";
        }

        ApiClient.getApiClient().create(Api.class).getTopLikes("gettoplikes", "Boysskins2024", limit)
                .enqueue(new Callback<ArrayList<GetTopSkins>>() {
                    @Override
                    public void onResponse(Call<ArrayList<GetTopSkins>> call, Response<ArrayList<GetTopSkins>> response) {
                        if (response.body() != null) {
                            mDatabase = MyApp.getDaoSession().getSkinDataDao();
                            if (mDatabase != null) {
                                List<SkinData> all = mDatabase.loadAll();

                                if (all != null) {
                                    for (GetTopSkins top : response.body()) {
                                        for (int m = 0; m < all.size(); m++) {
                                            if (all.get(m).getId() == top.id) {
                                                newList.add(all.get(m));
                                            }
                                        }
                                    }
                                }
                                data.postValue(newList);
                            }
                        } else {
                            data.postValue(null);
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<GetTopSkins>> call, Throwable t) {
                        data.postValue(null);
                    }
                });
    }

    /**
     * Works like loadData but asks for the "Boysskins2025" category.
     */
    private void loadData3() {

        if (!MyApp.getSharedPreferences().getBoolean("topStatus", false)) {
            limit = "100";
        } else {
            limit = "500";
        }

        ApiClient.getApiClient().create(Api.class).getTopLikes("gettoplikes", "Boysskins2025", limit)
                .enqueue(new Callback<ArrayList<GetTopSkins>>() {
                    @Override
                    public void onResponse(Call<ArrayList<GetTopSkins>> call, Response<ArrayList<GetTopSkins>> response) {
                        if (response.body() != null) {
                            mDatabase = MyApp.getDaoSession().getSkinDataDao();
                            if (mDatabase != null) {
                                List<SkinData> all = mDatabase.loadAll();

                                if (all != null) {
                                    for (GetTopSkins top : response.body()) {
                                        for (int m = 0; m < all.size(); m++) {
                                            if (all.get(m).getId() == top.id) {
                                                newList.add(all.get(m));
                                            }
                                        }
                                    }
                                }
                                data.postValue(newList);
                            }
                        } else {
                            data.postValue(null);
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<GetTopSkins>> call, Throwable t) {
                        data.postValue(null);
                    }
                });
    }
    /**
     * Works like loadData but asks for the "Boysskins2026" category.
     */
    private void loadData4() {

        if (!MyApp.getSharedPreferences().getBoolean("topStatus", false)) {
            limit = "100";
        } else {
            limit = "500";
        }

        ApiClient.getApiClient().create(Api.class).getTopLikes("gettoplikes", "Boysskins2026", limit)
                .enqueue(new Callback<ArrayList<GetTopSkins>>() {
                    @Override
                    public void onResponse(Call<ArrayList<GetTopSkins>> call, Response<ArrayList<GetTopSkins>> response) {
                        if (response.body() != null) {
                            mDatabase = MyApp.getDaoSession().getSkinDataDao();
                            if (mDatabase != null) {
                                List<SkinData> all = mDatabase.loadAll();

                                if (all != null) {
                                    for (GetTopSkins top : response.body()) {
                                        for (int m = 0; m < all.size(); m++) {
                                            if (all.get(m).getId() == top.id) {
                                                newList.add(all.get(m));
                                            }
                                        }
                                    }
                                }
                                data.postValue(newList);
                            }
                        } else {
                            data.postValue(null);
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<GetTopSkins>> call, Throwable t) {
                        data.postValue(null);
                    }
                });
    }

    /**
     * The whole table is read on the calling thread.
     */
    private void loadMiniData() {
        mDatabase = MyApp.getDaoSession().getSkinDataDao();
        ArrayList<SkinData> list = new ArrayList<SkinData>();

        List<SkinData> all = mDatabase.loadAll();
        // Picks 30 random skins from the local database
        for (int i= 0; i < 30; i++) {
            // Indices are drawn with replacement, so the same skin can appear more than once. With
            // 250 rows and Math.random() = 0.4, the index is 100. An empty table gives an empty list.
            int rand = (int) (Math.random() * all.size());
            // The isEmpty check runs before get, which keeps an empty table from causing an index
            // error. The size check can never fail, because the loop stops after 30 turns.
            if (list.size() < 30 && !all.isEmpty()) {
                list.add(all.get(rand));
            }
        }
        // Unlike the network loaders, this always posts a new list.
        miniTopList.postValue(list);
    }

    /**
     * Empties newList, so the next getData call starts from no rows. If data was never created,
     * nothing happens and newList keeps its rows.
     */
    public void cleardata() {
        if (data != null) {
            // setValue delivers the null at once, but it has to be called on the main thread.
            data.setValue(null);
            newList.clear();
        }
    }

    /**
     * Sets the random list to null for observers. It has no effect before getMiniTopData has
     * created it.
     */
    public void clearTop() {
        if (miniTopList != null) {
            miniTopList.setValue(null);
        }
    }
}
