package com.pelravo.skmine.topsfm.viewm;

import android.app.Activity;

import androidx.lifecycle.ViewModel;

/**
 * Tracks whether a rewarded ad load is in progress.
 */
public class RewModel extends ViewModel {
    boolean isLoadingReward;
    /**
     * Sets the flag on the first call, and it stays set until resetRewardedAds runs.
     */
    public void loadRewardedAds(Activity activity) {

        if (!isLoadingReward) {
            isLoadingReward = true;


        }

    }

    public void resetRewardedAds() {
        isLoadingReward = false;

    }

    public void cleardata() {

    }
}
