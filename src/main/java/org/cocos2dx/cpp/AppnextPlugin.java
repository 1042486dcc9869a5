/*
 * Wraps the Appnext SDK in the same load-and-show pattern: init builds a landscape rewarded video
 * and a landscape interstitial for the package's Appnext id and registers callbacks that show each
 * ad the moment it loads. If that id is empty, neither ad is created, and both load methods then
 * do nothing because they check for null. Each load method stores its step argument statically for
 * the error callbacks. Step 0 hands a failure over to AppActivity's second loader, while a failed
 * rewarded load with any other step shows a toast. A finished rewarded video adds a fixed 1000 to
 * pb_credits.
 */
package org.cocos2dx.cpp;

import android.app.ProgressDialog;
import android.util.Log;
import android.widget.Toast;

import com.appnext.ads.fullscreen.RewardedConfig;
import com.appnext.ads.fullscreen.RewardedVideo;
import com.appnext.ads.interstitial.Interstitial;
import com.appnext.ads.interstitial.InterstitialConfig;
import com.appnext.base.Appnext;
import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.appnext.core.callbacks.OnAdOpened;
import com.appnext.core.callbacks.OnVideoEnded;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppnextPlugin
{
    /**
     * Set by init and dereferenced by both load methods, so init must run before either of them.
     */
    private static Cocos2dxActivity m_activity;
    private static ProgressDialog m_progress;
    /**
     * Stays null when the Appnext id is empty; loadAndShowRewarded checks this before using it.
     */
    private static RewardedVideo m_rewarded = null;
    private static Interstitial m_interstitial = null;
    /**
     * Last step passed to loadAndShowRewarded; the rewarded error callback reads it to choose
     * between handing over and showing a toast.
     */
    private static int m_step_reward = 0;
    private static int m_step_inter = 0;

    public static void init(Cocos2dxActivity activity)
    {
        m_activity = activity;
        m_progress = new ProgressDialog(m_activity);
        m_progress.setIndeterminate(true);
        m_progress.setCancelable(false);
        m_progress.setMessage("Loading. Please wait...");
        final String pakage = m_activity.getApplicationContext().getPackageName();
        String id = Helper.getAppnextID(pakage);
        // An empty id skips SDK setup entirely, leaving both ad objects null.
        if (id.isEmpty() == false)
        {
            Appnext.init(m_activity.getApplicationContext());
            RewardedConfig config_reward = new RewardedConfig();
            config_reward.orientation = "landscape";
            InterstitialConfig config_inter = new InterstitialConfig();
            config_inter.orientation = "landscape";
            m_rewarded = new RewardedVideo(m_activity, id, config_reward);
            m_interstitial = new Interstitial(m_activity, id, config_inter);
            m_rewarded.setOnAdLoadedCallback(new OnAdLoaded()
            {
                @Override
                public void adLoaded(String bannerID)
                {
                    AppActivity.trackEvent("advert", "appnext", "show");
                    Log.d("PBG", "APPNEXT adLoaded");
                    // The dialog shown by loadAndShowRewarded is hidden before the ad is displayed
                    // over the game.
                    m_progress.hide();
                    m_rewarded.showAd();
                }
            });
            m_rewarded.setOnAdOpenedCallback(new OnAdOpened()
            {
                @Override
                public void adOpened()
                {
                    Log.d("PBG", "APPNEXT adOpened");
                }
            });
            m_rewarded.setOnAdClickedCallback(new OnAdClicked()
            {
                @Override
                public void adClicked()
                {
                    AppActivity.trackEvent("advert", "appnext", "click");
                    Log.d("PBG", "APPNEXT adClicked");
                }
            });
            m_rewarded.setOnAdClosedCallback(new OnAdClosed()
            {
                @Override
                public void onAdClosed()
                {
                    Log.d("PBG", "APPNEXT onAdClosed");
                }
            });
            m_rewarded.setOnAdErrorCallback(new OnAdError()
            {
                @Override
                public void adError(String error)
                {
                    AppActivity.trackEvent("advert", "appnext: " + error, "error");
                    Log.d("PBG", "APPNEXT adError: " + error);
                    m_progress.hide();
                    // With step 0 the request moves to the second rewarded loader; otherwise the
                    // user gets a connection toast, since nothing else will retry.
                    if (m_step_reward == 0)
                        AppActivity.loadAndShowRewarded2();
                    else
                        Toast.makeText(m_activity, "Check internet connection and try again", Toast.LENGTH_SHORT).show();

                }
            });
            m_rewarded.setOnVideoEndedCallback(new OnVideoEnded()
            {
                @Override
                public void videoEnded()
                {
                    Log.d("PBG", "APPNEXT videoEnded");
                    // The amount is fixed rather than taken from the ad, so a stored 250 becomes
                    // 1250 after each finished video.
                    int credits = Utils.getInt("pb_credits", 0);
                    credits += 1000;
                    Utils.setInt("pb_credits", credits);
                }
            });
            m_interstitial.setOnAdLoadedCallback(new OnAdLoaded()
            {
                @Override
                public void adLoaded(String bannerID)
                {
                    AppActivity.trackEvent("advert", "appnext", "show");
                    Log.d("PBG", "APPNEXT adLoaded");
                    // Unlike the rewarded path, no progress dialog is involved, so the
                    // interstitial is shown directly on load.
                    m_interstitial.showAd();
                }
            });
            m_interstitial.setOnAdOpenedCallback(new OnAdOpened()
            {
                @Override
                public void adOpened()
                {
                    Log.d("PBG", "APPNEXT adOpened");
                }
            });
            m_interstitial.setOnAdClickedCallback(new OnAdClicked()
            {
                @Override
                public void adClicked()
                {
                    AppActivity.trackEvent("advert", "appnext", "click");
                    Log.d("PBG", "APPNEXT adClicked");
                }
            });
            m_interstitial.setOnAdClosedCallback(new OnAdClosed()
            {
                @Override
                public void onAdClosed()
                {
                    Log.d("PBG", "APPNEXT onAdClosed");
                }
            });
            m_interstitial.setOnAdErrorCallback(new OnAdError()
            {
                @Override
                public void adError(String error)
                {
                    AppActivity.trackEvent("advert", "appnext: " + error, "error");
                    Log.d("PBG", "APPNEXT adError: " + error);
                    // Only step 0 hands a failed interstitial on to the second loader; other steps
                    // just log and track the error.
                    if (m_step_inter == 0)
                        AppActivity.loadAndShowInterstitial2();
                }
            });
        }
    }

    public static void loadAndShowRewarded(int step)
    {
        // The step is saved before the UI-thread work is posted, so the error callback sees this
        // request's value.
        m_step_reward = step;
        m_activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // The dialog is shown and the request is tracked only when the ad exists, so an
                // empty Appnext id produces no dialog and no request event.
                if (m_rewarded != null)
                {
                    m_progress.show();
                    AppActivity.trackEvent("advert", "appnext", "request");
                    m_rewarded.loadAd();
                }
            }
        });
    }

    public static void loadAndShowInterstitial(int step)
    {
        // Stored for the interstitial error callback, which hands over only when this is 0.
        m_step_inter = step;
        m_activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (m_interstitial != null)
                {
                    AppActivity.trackEvent("advert", "appnext", "request");
                    m_interstitial.loadAd();
                }
            }
        });
    }

}
