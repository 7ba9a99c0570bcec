// Stand-in for the Google Mobile Ads SDK (the ad service, not served here). Like the real SDK it
// answers asynchronously: every answer is posted to the main looper. Its two switches are off by
// default; only tests set them.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.function.Consumer;

public class MobileAds {
    /** When set, every load fails with no fill. */
    public static boolean noFill = false;
    /** When set, the viewer closes a rewarded ad before it earns its reward. */
    public static boolean viewerClosesEarly = false;

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        post(() -> listener.onInitializationComplete(new InitializationStatus()));
    }

    /** Delivers an answer on the main looper, after the caller returns. */
    public static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    /**
     * Loads an ad for this unit and posts the outcome: the error, or null when an ad fills it.
     * An empty unit id fails, and so does every load while noFill is set.
     */
    public static void load(String adUnitId, Consumer<LoadAdError> outcome) {
        LoadAdError error = adUnitId == null || adUnitId.isEmpty()
                ? new LoadAdError(1, "Invalid ad unit id")
                : noFill ? new LoadAdError(3, "No fill") : null;
        post(() -> outcome.accept(error));
    }
}
