// Stand-in for Google Mobile Ads (AdMob), which no registry here serves.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
        Log.d("MobileAds", "initialize " + applicationCode);
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        // Gives a new one on each call; AdMob's is a singleton.
        return new RewardedVideoAd(context);
    }
}
