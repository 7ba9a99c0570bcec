// Stand-in for the Google Mobile Ads SDK: a rewarded ad. Shown, it opens, the viewer watches it to
// its reward (unless MobileAds.viewerClosesEarly is set) and closes it; it is then no longer
// loaded. A show fails when no ad is loaded or the activity is finishing (not in the foreground).
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

public class RewardedAd {
    private final String adUnitId;
    private boolean loaded = false;

    public RewardedAd(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd(AdRequest request, RewardedAdLoadCallback callback) {
        MobileAds.load(adUnitId, error -> {
            loaded = error == null;
            if (loaded) {
                callback.onRewardedAdLoaded();
            } else {
                callback.onRewardedAdFailedToLoad(error);
            }
        });
    }

    public void show(Activity activity, RewardedAdCallback callback) {
        if (!loaded || activity.isFinishing()) {
            AdError error = loaded ? new AdError(3, "App not in foreground") : new AdError(2, "Ad not ready");
            MobileAds.post(() -> callback.onRewardedAdFailedToShow(error));
            return;
        }
        loaded = false;
        boolean rewarded = !MobileAds.viewerClosesEarly;
        MobileAds.post(() -> {
            callback.onRewardedAdOpened();
            if (rewarded) {
                callback.onUserEarnedReward(new RewardItem() {
                });
            }
            callback.onRewardedAdClosed();
        });
    }
}
