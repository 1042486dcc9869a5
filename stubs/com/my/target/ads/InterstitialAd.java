// Stand-in for the myTarget SDK's full-screen ad, which no registry here serves. A load fills when
// the device has a connected network and answers "no ad" with the reason "network error" otherwise;
// showing runs what a viewer of its video causes. Every answer is posted to the main looper.
package com.my.target.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private InterstitialAdListener listener;

    public interface InterstitialAdListener {
        void onLoad(InterstitialAd ad);

        void onNoAd(String reason, InterstitialAd ad);

        void onClick(InterstitialAd ad);

        void onDisplay(InterstitialAd ad);

        void onDismiss(InterstitialAd ad);

        void onVideoCompleted(InterstitialAd ad);
    }

    public InterstitialAd(int slotId, Context context) {
        this.context = context;
        Log.d("myTarget", "InterstitialAd for slot " + slotId);
    }

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (network != null && network.isConnected()) {
            handler.post(() -> listener.onLoad(this));
        } else {
            handler.post(() -> listener.onNoAd("network error", this));
        }
    }

    public void show() {
        handler.post(() -> {
            listener.onDisplay(this);
            listener.onVideoCompleted(this);
            listener.onDismiss(this);
        });
    }
}
