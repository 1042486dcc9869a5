// Stand-in for the Appnext SDK: rewarded video settings.
package com.appnext.ads.fullscreen;

public class RewardedConfig {
    public String orientation;
}
