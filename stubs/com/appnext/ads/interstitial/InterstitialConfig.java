// Stand-in for the Appnext SDK: interstitial settings.
package com.appnext.ads.interstitial;

public class InterstitialConfig {
    public String orientation;
}
