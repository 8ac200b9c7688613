/*
 * Holds a RewardedAd LiveData exposed read-only and a loading flag. loadRewardedAds sets the flag
 * only if it is clear, and resetRewardedAds clears it.
 */
package com.pelravo.skmine.topsfm.viewm;

import android.app.Activity;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.android.gms.ads.rewarded.RewardedAd;

public class RewModel extends ViewModel {
    boolean isLoadingReward;
    private final MutableLiveData<RewardedAd> rewardedAd = new MutableLiveData<>();

    public LiveData<RewardedAd> getRewardedAd() {
        return rewardedAd;
    }

    public void loadRewardedAds(Activity activity) {

        // A second call before resetRewardedAds leaves the flag unchanged.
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
