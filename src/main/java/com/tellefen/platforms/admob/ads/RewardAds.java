/*
 * Keeps one rewarded ad loading or loaded at a time and reports each show attempt through an
 * AdsCallback. loadAds replaces rewardedAd with a new object and sets isLoading until the SDK load
 * callback clears it. showAds reports "1" while loading, when nothing is loaded and when showing
 * fails. On close it reports "3" if a reward was earned during that view and "2" otherwise.
 * isAdRewarded carries the reward event from onUserEarnedReward to the close callback. Every close
 * and every show failure starts a new load.
 */
package com.tellefen.platforms.admob.ads;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.tellefen.mmwbh.R;
import com.tellefen.platforms.admob.Main;
import com.tellefen.platforms.common.ads.AdsCallback;
import com.tellefen.platforms.common.utils.LogUtil;

public class RewardAds {
    private static String TAG = "admob_rewardAds";
    private RewardedAd rewardedAd;
    private static String unitid;
    private boolean isLoading = false;
    /**
     * Set by onUserEarnedReward and consumed by onRewardedAdClosed, which turns a "2" result into
     * "3".
     */
    private boolean isAdRewarded = false;


    public RewardAds() {
        int idResource =  Main.isDebug ? R.string.TEST_REWARD_AD_ID_H : R.string.REWARD_AD_ID_H;
        unitid = Main.mMainActivity.getResources().getString(idResource);
        isAdRewarded = false;
        loadAds();
    }

    private void loadAds(){

        LogUtil.d(TAG, "===loadAds: ");

        isLoading = true;
        // Each load uses a fresh ad object with the shared unit id, so the object being shown is
        // not the one being reloaded.
        rewardedAd = new RewardedAd(Main.mMainActivity, unitid);
        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                // Ad successfully loaded.
                isLoading = false;
                LogUtil.d(TAG, "===onRewardedAdLoaded: ");
            }

            @Override
            public void onRewardedAdFailedToLoad(LoadAdError adError) {
                // Ad failed to load.
                LogUtil.d(TAG, "===onRewardedAdFailedToLoad: ");
                isLoading = false;
            }
        };
        rewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);
    }

    public void showAds(final AdsCallback callback) {
        final AdsCallback.AdsCallbackObj adsRes = new AdsCallback.AdsCallbackObj();
        // 广告加载中或加载失败
        adsRes.setType("1");
        // While a load is pending the caller hears "1" and no second load is started.
        if (isLoading) {
            callback.showAdsResult(adsRes);
            return;
        }

        // Not loading and not loaded means the last load failed, so the failure is reported and a
        // new load starts.
        if (!rewardedAd.isLoaded()) {
            Log.d(TAG, "The rewarded ad wasn't loaded yet.");
            callback.showAdsResult(adsRes);
            loadAds();
            return;
        }

        RewardedAdCallback adCallback = new RewardedAdCallback() {
            @Override
            public void onRewardedAdOpened() {
                // Ad opened.
                Log.d(TAG, "onRewardedAdOpened: ");
            }

            @Override
            public void onRewardedAdClosed() {
                Log.d(TAG, "onRewardedAdClosed: ");
                // Example: reward earned and then closed gives "3"; closed before any reward gives
                // "2". The flag is reset so the next view starts false.
                adsRes.setType("2");
                // 观看完成
                if (isAdRewarded) {
                    isAdRewarded = false;
                    adsRes.setType("3");
                }
                callback.showAdsResult(adsRes);
                // A new ad is requested after each close so the next showAds has one ready.
                loadAds();

                // Ad closed.
            }

            @Override
            public void onUserEarnedReward(@NonNull RewardItem reward) {
                Log.d(TAG, "onUserEarnedReward: ");
                // 播放观看完成
                isAdRewarded = true;
                // User earned reward.
            }

            @Override
            public void onRewardedAdFailedToShow(AdError adError) {
                Log.d(TAG, "onRewardedAdFailedToShow: ");
                // 展示错误
                adsRes.setType("1");
                callback.showAdsResult(adsRes);
                // A failed show reports "1" and loads a replacement.
                loadAds();
                // Ad failed to display.
            }
        };
        rewardedAd.show(Main.mMainActivity, adCallback);
    }
}
