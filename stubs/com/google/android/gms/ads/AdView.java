// Stand-in for the Google Mobile Ads SDK: a banner ad's view. A tap on it opens the ad, and the
// viewer comes back at once, closing it.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private String adUnitId;
    private AdListener listener;

    public AdView(Context context) {
        super(context);
        setOnClickListener(view -> MobileAds.post(() -> {
            if (listener != null) {
                listener.onAdClicked();
                listener.onAdOpened();
                listener.onAdLeftApplication();
                listener.onAdClosed();
            }
        }));
    }

    public void setAdSize(AdSize size) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** The outcome goes to the listener set when it is delivered. */
    public void loadAd(AdRequest request) {
        MobileAds.load(adUnitId, error -> {
            if (listener == null) {
                return;
            }
            if (error == null) {
                listener.onAdLoaded();
            } else {
                listener.onAdFailedToLoad(error);
            }
        });
    }
}
