/*
 * Provides the whole skin table as LiveData. Each load runs on a fresh single-thread executor,
 * registers a listener on the shared async session and asks the session to load every SkinData
 * row. The listener then keeps the rows whose id also appears in a second full load of the table
 * and posts them.
 */
package com.pelravo.skmine.topsfm.viewm;

import androidx.lifecycle.LiveData;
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

public class MainView extends ViewModel {

    MutableLiveData<ArrayList<SkinData>> data;
    ExecutorService executor;
    private SkinDataDao mDatabase;


    /**
     * Each call starts a new executor, shut down once its reload is queued, and a full reload that
     * posts to the same LiveData.
     */
    public LiveData<ArrayList<SkinData>> getData() {

        if (data == null) {
            data = new MutableLiveData<>();
        }
        if (data != null) {

            loadData();
        }
        return data;
    }

    private void loadData() {
        executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                AsyncSession asyncSession = MyApp.getAsyncSession();
                mDatabase = MyApp.getDaoSession().getSkinDataDao();
                // If the DAO is null, no listener is set, but the loadAll below is still queued.
                if (mDatabase != null) {
                    asyncSession.setListener(new AsyncOperationListener() {
                        @Override
                        public void onAsyncOperationCompleted(AsyncOperation operation) {
                            if(operation!=null) {
                                final ArrayList<SkinData> result = (ArrayList<SkinData>) operation.getResult();

                                ArrayList<SkinData> matched = new ArrayList<>();
                                List<SkinData> all = mDatabase.loadAll();
                                for (SkinData sk : result) {

                                    for (int i = 0; i < all.size(); i++) {
                                        // Ids are compared by intValue, so equal ids match even
                                        // when they are different Long objects. A row is added
                                        // once for each table entry with the same id.
                                        if (sk.getId().intValue() == all.get(i).getId().intValue()) {
                                            matched.add(sk);
                                        }
                                    }

                                }

                                        // postValue hands the list to observers on the main
                                        // thread, whatever thread this callback runs on.
                                        data.postValue(matched);

                            }

                        }
                    });
                }
                asyncSession.loadAll(SkinData.class);
            }
        });
        executor.shutdown();

    }
}
