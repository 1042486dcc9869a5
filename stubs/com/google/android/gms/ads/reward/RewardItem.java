// Stand-in for Google Mobile Ads (AdMob): the reward an ad unit is set up with on AdMob's side. This
// stand-in keeps one: 100 "coins".
package com.google.android.gms.ads.reward;

public class RewardItem {
    public String getType() {
        return "coins";
    }

    public int getAmount() {
        return 100;
    }
}
