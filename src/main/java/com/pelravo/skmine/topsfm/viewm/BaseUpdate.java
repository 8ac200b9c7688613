/*
 * Adds skins that were appended to the names.txt asset after the table was filled. On a background
 * thread it rebuilds the full list with line-index ids and compares its length with the row count
 * in the database. It inserts only the tail past that count, then records in shared preferences
 * whether an update happened and how many rows were added.
 */
package com.pelravo.skmine.topsfm.viewm;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import com.pelravo.skmine.topsfm.MyApp;
import com.pelravo.skmine.topsfm.database.SkinData;
import com.pelravo.skmine.topsfm.database.SkinDataDao;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BaseUpdate extends ViewModel {
    ExecutorService executor;

    public void updateData(Context context) {
        executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                SkinDataDao dao = MyApp.getDaoSession().getSkinDataDao();
                BufferedReader bufferedReader;
                ArrayList<SkinData> skins = new ArrayList<>();
                long id = 0;
                try {
                    bufferedReader = new BufferedReader(new InputStreamReader(context.getAssets().open("names.txt")));
                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        skins.add(new SkinData(id, line, 0, 0, false, false, false, false, false));
                        id++;
                    }
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Nothing is written when the table already has as many rows as the asset has
                // lines, or more. Existing rows and their flags are left untouched because only
                // the tail is inserted.
                if (dao.loadAll().size() < skins.size()) {
                    int updateSize = skins.size() - dao.loadAll().size();
                    ArrayList<SkinData> updated = new ArrayList<>();
                    // With 120 lines and 100 rows, updateSize is 20, so the indexes 100 to 119 are
                    // taken.
                    for (int i = skins.size() - updateSize; i < skins.size(); i++) {
                        if (skins.get(i).getId().intValue() == i) {
                            updated.add(skins.get(i));
                        }
                    }
                    dao.insertOrReplaceInTx(updated);
                    if (updateSize == 0) {
                        MyApp.getSharedPreferences().edit().putBoolean("update_check", false).apply();
                    } else {
                        MyApp.getSharedPreferences().edit().putBoolean("update_check", true).apply();
                    }
                    // update_size stores the number of rows inserted in this pass, which is 20 in
                    // the example above.
                    MyApp.getSharedPreferences().edit().putInt("update_size", updated.size()).apply();
                }


            }
        });
        executor.shutdown();
    }
}
