// Stand-in for the Google Mobile Ads SDK: the reward that a watched rewarded ad earns.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
