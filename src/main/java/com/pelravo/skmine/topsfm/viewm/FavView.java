/*
 * Supplies the liked skins as LiveData. Each getData call registers a listener on the app-wide
 * async session and queues a query for rows whose IsLike is true. When the query completes, the
 * result is matched on the main thread against a fresh load of the whole table, and the matching
 * rows are posted. The newList field keeps the last posted set between calls.
 */
package com.pelravo.skmine.topsfm.viewm;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.pelravo.skmine.topsfm.MyApp;
import com.pelravo.skmine.topsfm.database.SkinData;
import com.pelravo.skmine.topsfm.database.SkinDataDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.async.AsyncOperation;
import org.greenrobot.greendao.async.AsyncOperationListener;
import org.greenrobot.greendao.async.AsyncSession;

public class FavView extends ViewModel {
    MutableLiveData<ArrayList<SkinData>> data;
    private SkinDataDao mDatabase;
    final ArrayList<SkinData> newList = new ArrayList<>();
    public LiveData<ArrayList<SkinData>> getData() {

        if(data==null){
            data = new MutableLiveData<>();
        }
        if(data!=null){

            loadData();
        }
        return data;
    }
    private void loadData(){
        mDatabase = MyApp.getDaoSession().getSkinDataDao();
        AsyncSession asyncSession = MyApp.getAsyncSession();

        // The listener is set on the session shared through MyApp, so it receives completions for
        // operations queued on that session.
        asyncSession.setListener(new AsyncOperationListener() {
            @Override
            public void onAsyncOperationCompleted(AsyncOperation operation) {
                final ArrayList<SkinData> result = (ArrayList<SkinData>) operation.getResult();

                new Handler(Looper.getMainLooper()).post(() -> {

                    // A null result posts null, so observers can clear what they show.
                    if (result != null) {
                        mDatabase = MyApp.getDaoSession().getSkinDataDao();
                        if (mDatabase != null) {
                            List<SkinData> all = mDatabase.loadAll();
                            List<SkinData> liked = new ArrayList<>();
                            for (SkinData sk : result) {
                                for (int i = 0; i < all.size(); i++) {
                                    if(all.get(i).getId()==sk.getId()){
                                        liked.add(all.get(i));
                                    }
                                }
                            }
                                newList.clear();

                                newList.addAll(liked);
                                // A copy is posted, so later clear and addAll calls on newList do
                                // not change the list that observers hold.
                                data.postValue(new ArrayList<>(newList));
                        }
                    } else {
                        newList.clear();
                        data.postValue(null);
                    }
                });
            }
        });
        // The query is queued after setListener, so the listener is already in place when the
        // query finishes.
        asyncSession.queryList(mDatabase.queryBuilder().where(SkinDataDao.Properties.IsLike.eq(true)).build());
    }
}
