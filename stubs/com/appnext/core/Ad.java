// Stand-in for the Appnext SDK: what its full-screen ads share. A load fills when the device has a
// connected network and fails with Appnext's "Connection Error" otherwise; showing runs what a viewer
// causes. Every answer is posted to the main looper, never given inside the call.
package com.appnext.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.appnext.core.callbacks.OnAdOpened;
import com.appnext.core.callbacks.OnVideoEnded;

public abstract class Ad {
    private final Context context;
    private final String placementID;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnAdLoaded onAdLoaded;
    private OnAdOpened onAdOpened;
    private OnAdClosed onAdClosed;
    private OnAdError onAdError;
    private OnVideoEnded onVideoEnded;

    protected Ad(Context context, String placementID) {
        this.context = context;
        this.placementID = placementID;
    }

    public void setOnAdLoadedCallback(OnAdLoaded callback) {
        onAdLoaded = callback;
    }

    public void setOnAdOpenedCallback(OnAdOpened callback) {
        onAdOpened = callback;
    }

    /**
     * The callback is dropped, so no click is ever reported; Appnext calls it on a click.
     */
    public void setOnAdClickedCallback(OnAdClicked callback) {
    }

    public void setOnAdClosedCallback(OnAdClosed callback) {
        onAdClosed = callback;
    }

    public void setOnAdErrorCallback(OnAdError callback) {
        onAdError = callback;
    }

    public void setOnVideoEndedCallback(OnVideoEnded callback) {
        onVideoEnded = callback;
    }

    public void loadAd() {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (network != null && network.isConnected()) {
            handler.post(() -> onAdLoaded.adLoaded(placementID));
        } else {
            handler.post(() -> onAdError.adError("Connection Error"));
        }
    }

    public void showAd() {
        handler.post(() -> {
            onAdOpened.adOpened();
            if (onVideoEnded != null) {
                onVideoEnded.videoEnded();
            }
            onAdClosed.onAdClosed();
        });
    }
}
