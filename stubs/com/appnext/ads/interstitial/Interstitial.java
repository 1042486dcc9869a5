// Stand-in for the Appnext SDK: an interstitial (see com.appnext.core.Ad).
package com.appnext.ads.interstitial;

import android.content.Context;

import com.appnext.core.Ad;

public class Interstitial extends Ad {
    public Interstitial(Context context, String placementID, InterstitialConfig config) {
        super(context, placementID);
    }
}
