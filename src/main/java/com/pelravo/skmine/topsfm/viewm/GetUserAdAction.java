/*
 * Relays a Boolean through LiveData: getAction posts the given value and returns the holder, and
 * cleardata sets it to null at once.
 */
package com.pelravo.skmine.topsfm.viewm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class GetUserAdAction extends ViewModel {
    MutableLiveData<Boolean> data;

    public LiveData<Boolean> getAction(boolean action) {
        if (data == null) {
            data = new MutableLiveData<>();
        }
            loadData(action);

        return data;
    }

    private void loadData(boolean action) {
        // postValue delivers later on the main thread, so the value may not be visible yet when
        // getAction returns.
        data.postValue(action);
    }

    public void cleardata() {
        if (data != null) {
            data.setValue(null);
        }
    }
}
