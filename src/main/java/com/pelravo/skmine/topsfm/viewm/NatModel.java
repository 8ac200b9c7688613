/*
 * Keeps a native-ad loading flag, which resetNativeAds sets back to false.
 */
package com.pelravo.skmine.topsfm.viewm;

import androidx.lifecycle.ViewModel;

public class NatModel extends ViewModel {
    boolean isLoadingNative;

    public void resetNativeAds() {
        isLoadingNative = false;

    }
}
