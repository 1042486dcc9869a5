// Stand-in for the Appnext SDK: a rewarded video (see com.appnext.core.Ad).
package com.appnext.ads.fullscreen;

import android.content.Context;

import com.appnext.core.Ad;

public class RewardedVideo extends Ad {
    public RewardedVideo(Context context, String placementID, RewardedConfig config) {
        super(context, placementID);
    }
}
