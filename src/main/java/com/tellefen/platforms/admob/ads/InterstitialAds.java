/*
 * Wraps a single interstitial ad object that starts loading when the wrapper is built. showAds
 * reports through an AdsCallback: type "1" when no ad is loaded, or when a load fails while the
 * show listener is attached, and type "3" when a shown ad is closed. A listener is attached per
 * show, so each show's callback receives only that show's events, and every "not loaded" or close
 * result starts a fresh load for the next call.
 */
package com.tellefen.platforms.admob.ads;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.tellefen.mmwbh.R;
import com.tellefen.platforms.admob.Main;
import com.tellefen.platforms.common.ads.AdsCallback;

public class InterstitialAds {
    private static String TAG = "admob_interAds";
    private InterstitialAd mInterstitialAd;
    private static String unitId;

    public InterstitialAds() {
        // Main.isDebug picks the test unit id string resource over the real one.
        int idResource = Main.isDebug ? R.string.TEST_INTER_AD_ID_H : R.string.INTER_AD_ID_H;

        // unitId is static, so every instance shares the id set by the last constructor.
        unitId = Main.mMainActivity.getResources().getString(idResource);
        mInterstitialAd = new InterstitialAd(Main.mMainActivity);
        mInterstitialAd.setAdUnitId(unitId);

        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public void showAds(final AdsCallback callback) {
        final AdsCallback.AdsCallbackObj adsRes = new AdsCallback.AdsCallbackObj();


        // A show happens only when the SDK says an ad is ready; otherwise the else branch reports
        // the failure at once.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    Log.d(TAG, "onAdLoaded: ");
                }

                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    Log.d(TAG, "onAdFailedToLoad: ");
                    // Reached when a load fails while this listener is still attached, and the
                    // show's caller learns of it as type "1".
                    adsRes.setType("1");
                    callback.showAdsResult(adsRes);

                }

                @Override
                public void onAdOpened() {
                    Log.d(TAG, "onAdOpened: ");
                }

                @Override
                public void onAdClicked() {
                    Log.d(TAG, "onAdClicked: ");
                }

                @Override
                public void onAdLeftApplication() {
                    Log.d(TAG, "onAdLeftApplication: ");
                }

                @Override
                public void onAdClosed() {
                    Log.d(TAG, "onAdClosed: ");
                    // "3" reports that the ad was closed. The listener is detached, so this show's
                    // callback hears nothing more, and a new load starts so the next show has an ad.
                    adsRes.setType("3");
                    callback.showAdsResult(adsRes);
                    mInterstitialAd.setAdListener(null);
                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                }

            });
            mInterstitialAd.show();
        } else {
            Log.d("TAG", "The interstitial wasn't loaded yet.");
            // The callback runs synchronously on the calling thread before the method returns,
            // then a new load starts so a later call can succeed.
            adsRes.setType("1");
            callback.showAdsResult(adsRes);
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }
}
