/*
 * Fills the skin table once, on first launch. A background thread reads each line of the names.txt
 * asset into a SkinData row whose id is the line's index, inserts all rows in one transaction, and
 * then clears the first-launch flag so later calls do nothing.
 */
package com.pelravo.skmine.topsfm.viewm;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import com.pelravo.skmine.topsfm.MyApp;
import com.pelravo.skmine.topsfm.database.SkinData;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BaseInstall extends ViewModel {
    ExecutorService executor;

    public void loadData(Context context){
        // The key defaults to true, so a fresh install enters this branch; it turns false only
        // after the insert below has run.
        if(MyApp.getSharedPreferences().getBoolean("first_launch1122", true)){
            executor = Executors.newSingleThreadExecutor();
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    BufferedReader bufferedReader;
                    ArrayList<SkinData> skins = new ArrayList<>();
                    long id = 0;
                    try {
                        bufferedReader = new BufferedReader(new InputStreamReader(context.getAssets().open("names.txt")));
                        String line;
                        while ((line = bufferedReader.readLine()) != null) {
                            // Ids follow line order from 0, so the third line gets id 2; every
                            // count starts at zero and every flag starts false.
                            skins.add(new SkinData(id, line, 0, 0, false, false, false, false, false));
                            id++;
                        }
                        bufferedReader.close();


                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    MyApp.getDaoSession().getSkinDataDao().insertOrReplaceInTx(skins);
                    if (MyApp.getSharedPreferences() != null) {
                        MyApp.getSharedPreferences().edit().putBoolean("update_check", false).putBoolean("first_launch1122", false).apply();
                    }
                }
            });
            executor.shutdown();
        }
    }

}
