/*
 * Filters the skin table by a text query. On its first call, loadSkins creates the results
 * LiveData and, on a background thread, registers a listener and asks the shared async session for
 * every row. When that completes, the rows matched against a full table load become mData, and
 * their count becomes fsize. handleSearch filters mData by name or id and posts the matches, and
 * clear empties both lists.
 */
package com.pelravo.skmine.topsfm.viewm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.pelravo.skmine.topsfm.MyApp;
import com.pelravo.skmine.topsfm.database.SkinData;
import com.pelravo.skmine.topsfm.database.SkinDataDao;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.greendao.async.AsyncOperation;
import org.greenrobot.greendao.async.AsyncOperationListener;
import org.greenrobot.greendao.async.AsyncSession;

public class SearchviewModel extends ViewModel {
    ExecutorService executor;
    MutableLiveData<ArrayList<SkinData>> searchResults;
    ArrayList<SkinData> mItemsSearch = new ArrayList<>();
    ArrayList<SkinData> mData = new ArrayList<>();
    private SkinDataDao mDatabase;
    public int fsize;

    /**
     * Returns null until loadSkins runs. handleSearch and clear post to this field, so they also
     * need loadSkins to have run first.
     */
    public MutableLiveData<ArrayList<SkinData>> getMainSkins() {
        return searchResults;
    }

    public void loadSkins() {
        // Later calls skip the load, so mData is filled once per view model.
        if (searchResults == null) {
            searchResults = new MutableLiveData<>();
            executor = Executors.newSingleThreadExecutor();

            executor.execute(new Runnable() {
                @Override
                public void run() {
                    AsyncSession asyncSession = MyApp.getAsyncSession();
                    mDatabase = MyApp.getDaoSession().getSkinDataDao();
                    asyncSession.setListener(new AsyncOperationListener() {
                        @Override
                        public void onAsyncOperationCompleted(AsyncOperation operation) {
                            final ArrayList<SkinData> result = (ArrayList<SkinData>) operation.getResult();
                            ArrayList<SkinData> matched = new ArrayList<>();
                            List<SkinData> all = mDatabase.loadAll();
                            for (SkinData sk : result) {
                                for (int i = 0; i < all.size(); i++) {
                                    // equals compares the Long values, so each row is matched to
                                    // its table entry.
                                    if(all.get(i).getId().equals(sk.getId())) {
                                        matched.add(all.get(i));
                                    }
                                }
                            }
                                // A search run before this line executes sees the initial empty
                                // list.
                                mData = matched;
                                fsize = mData.size();

                        }
                    });
                    asyncSession.loadAll(SkinData.class);
                }


            });
        }

    }

    public void handleSearch(String query) {
        if (mData != null) {
            mItemsSearch.clear();

            if (query != null) {
                for (SkinData skin : mData) {
                    // Names are matched case-insensitively and ids as text, so the query 12
                    // matches ids 12, 112 and 120.
                    if (skin.getName().toLowerCase().contains(query.toLowerCase()) || String.valueOf(skin.getId()).contains(query)) {
                        mItemsSearch.add(skin);
                    }
                }
                // The same mItemsSearch instance is posted each time, so observers hold a list
                // that this method later clears and refills.
                searchResults.postValue(mItemsSearch);
            } else {
                // A null query posts null, not the full list.
                searchResults.postValue(null);
            }
        }
    }

    public void clear() {

        if (mItemsSearch != null) {
            mItemsSearch.clear();
            searchResults.postValue(null);
            // loadSkins does not reload while searchResults exists, so searches after clear find
            // nothing.
            mData.clear();

        }
    }
}
