/*
 * Shows a banner anchored to the bottom of the activity's content view and tracks its state in
 * plain fields updated by the ad listener. showBanner refuses work while a load is running, and
 * refuses to rebuild within 60 seconds of the last successful load. onAdLoaded marks the banner as
 * loaded and showing. onAdFailedToLoad detaches and drops the container. hiddenBanner and the else
 * path of showBanner only toggle visibility, using isShowing to skip redundant hides.
 */
package com.tellefen.platforms.admob.ads;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.tellefen.mmwbh.R;
import com.tellefen.platforms.admob.Main;
import com.tellefen.platforms.common.utils.LogUtil;

/**
 * Holds one bottom-anchored banner container per instance. The first successful call builds it and
 * starts a load. Later calls only make the existing container visible again. A failed load drops
 * the container, so the next call builds it anew.
 */
public class BannerAds {
    private String TAG = "admob_bannerAds";
    private static String unitid;
    private AdView mAdView;
    private FrameLayout bannerView;
    private boolean isLoading = false;
    private boolean isLoad = false;
    /**
     * Set only on a successful load; the initial 0 lets the first call pass the 60-second check.
     */
    private long lastLoadTime = 0;
    private boolean isShowing = false;

    public BannerAds() {
        int idResource =  Main.isDebug ? R.string.TEST_BANNER_AD_ID : R.string.BANNER_AD_ID;

        // unitid is static, so the most recently constructed instance sets the id that every
        // instance uses.
        unitid = Main.mMainActivity.getResources().getString(idResource);
    }

    public void showBanner() {
      // A call made while a load is pending returns at once, so no second container is stacked.
      if (isLoading) {
          return;
      }
      LogUtil.d(TAG, "===showBanner: " + isLoading + lastLoadTime);

      if (bannerView == null) {
          final long nowTime = System.currentTimeMillis();
          // Example: lastLoadTime 0 and a current time of, say, 1 000 000 ms gives a difference
          // far above 60 000, so the build goes ahead; 30 000 ms after a success it returns.
          if (nowTime - lastLoadTime < 60 * 1000) {
              return;
          }
          isLoading = true;
          isLoad = false;
          // bannerView is cleared only when its load fails, so after a successful load later calls
          // take the else branch.
          bannerView = createBannerView();
          bannerView.removeAllViews();

          mAdView = new AdView(Main.mMainActivity);
          // SMART_BANNER lets the SDK size the banner to the screen width.
          mAdView.setAdSize(AdSize.SMART_BANNER);
          mAdView.setAdUnitId(unitid);

          bannerView.addView(mAdView);

          AdRequest adRequest = new AdRequest.Builder().build();

          mAdView.loadAd(adRequest);

          mAdView.setAdListener(new AdListener() {
              @Override
              public void onAdLoaded() {
                  LogUtil.d(TAG, "onAdLoaded: ");
                  isLoad = true;
                  isLoading = false;
                  isShowing = true;
                  // This timestamp is what the 60-second rebuild check compares against.
                  lastLoadTime = System.currentTimeMillis();
              }

              @Override
              public void onAdFailedToLoad(LoadAdError adError) {
                  LogUtil.d(TAG, "onAdFailedToLoad: " + adError.toString());
                  isLoad = false;
                  isLoading = false;
                  ((ViewGroup) bannerView.getParent()).removeView(bannerView);
                  bannerView = null;
              }

              @Override
              public void onAdOpened() {
                  LogUtil.d(TAG, "onAdOpened: ");
              }

              @Override
              public void onAdClicked() {
                  LogUtil.d(TAG, "onAdClicked: ");
              }

              @Override
              public void onAdLeftApplication() {
                  LogUtil.d(TAG, "onAdLeftApplication: ");
              }

              @Override
              public void onAdClosed() {
                  // Code to be executed when the user is about to return
                  // to the app after tapping on an ad.
                  LogUtil.d(TAG, "onAdClosed: ");
                  // Closing the ad's overlay also hides the banner, and the next showBanner makes
                  // it visible again.
                  hiddenBanner();
              }

          });
      } else {
          // Reuses the loaded banner with no new ad request, only making its container visible.
          isShowing = true;
          bannerView.setVisibility(View.VISIBLE);
      }

  }

    public void hiddenBanner() {
        LogUtil.d(TAG, "hiddenBanner: ");
        // isShowing becomes true only after a successful load or a reshow, so a hide during the
        // first load does nothing.
        if (!isShowing) {
            return;
        }
        isShowing = false;
        if (bannerView != null) {
            bannerView.setVisibility(View.GONE);
        }
    }

    public FrameLayout createBannerView() {
        // Also assigns the field, so the caller and the listener refer to the same full-width,
        // bottom-gravity container added over the activity's content.
        bannerView = new FrameLayout(Main.mMainActivity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        Main.mMainActivity.addContentView(bannerView, params);
        return bannerView;
    }

}
