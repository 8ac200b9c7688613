/*
 * Holds one Boolean LiveData that starts as false; updateStatus logs it and returns it, and
 * recreates it as false if the field has been set to null.
 */
package com.pelravo.skmine.topsfm.viewm;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class AgeModel extends ViewModel {
    MutableLiveData<Boolean> updateStatusAge = new MutableLiveData<>(false);

        public MutableLiveData<Boolean> updateStatus() {
            if(updateStatusAge==null){

                updateStatusAge =new MutableLiveData<>(false);
            }

            Log.e("v Status:", String.valueOf(updateStatusAge));
            return updateStatusAge;
        }
}
