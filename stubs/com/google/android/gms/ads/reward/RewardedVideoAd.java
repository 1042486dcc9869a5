// Stand-in for Google Mobile Ads (AdMob) rewarded video. A load fills when the device has a
// connected network and fails with code 2 (network error) otherwise; showing runs what a viewer
// causes, with the reward. Answers are posted to the main looper; while paused they are held until
// resumed.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;
import java.util.List;

public class RewardedVideoAd {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Runnable> held = new ArrayList<>();
    private RewardedVideoAdListener listener;
    private boolean loaded;
    private boolean paused;

    public RewardedVideoAd(Context context) {
        this.context = context;
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    /**
     * The unit ID and request are ignored here; AdMob loads the named unit with that request.
     */
    public void loadAd(String adUnitId, AdRequest request) {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        boolean filled = network != null && network.isConnected();
        answer(() -> {
            loaded = filled;
            if (filled) {
                listener.onRewardedVideoAdLoaded();
            } else {
                listener.onRewardedVideoAdFailedToLoad(2);
            }
        });
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        answer(() -> {
            listener.onRewardedVideoAdOpened();
            listener.onRewardedVideoStarted();
            listener.onRewardedVideoCompleted();
            listener.onRewarded(new RewardItem());
            listener.onRewardedVideoAdClosed();
        });
    }

    public void pause(Context context) {
        paused = true;
    }

    public void resume(Context context) {
        paused = false;
        for (Runnable callback : held) {
            handler.post(callback);
        }
        held.clear();
    }

    private void answer(Runnable callback) {
        handler.post(() -> {
            if (paused) {
                held.add(callback);
            } else {
                callback.run();
            }
        });
    }
}
