/*
 * Wraps the Google Mobile Ads SDK for a cocos2d-x activity and loads a rewarded video or an
 * interstitial on request, showing each one as soon as it finishes loading. init must run first:
 * it stores the activity, builds the shared progress dialog, initializes the SDK, registers the
 * rewarded listener and creates the interstitial, and every load method relies on that stored
 * state. Each load method saves its step argument in a static field that the failure callbacks
 * read later, and a failed load with step 0 hands over to AppActivity.loadAndShowRewarded2 or
 * loadAndShowInterstitial2. Earned rewards are added to the pb_credits value kept through Utils.
 */
package org.cocos2dx.cpp;

import android.app.ProgressDialog;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.jirbo.adcolony.AdColonyAdapter;
import com.jirbo.adcolony.AdColonyBundleBuilder;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AdmobPlugin
{
    private static InterstitialAd m_interstitial = null;
    private static RewardedVideoAd m_rewarded_video_ad = null;
    private static ProgressDialog m_progress = null;
    /**
     * Step passed to the latest loadAndShowRewarded call, read later by
     * onRewardedVideoAdFailedToLoad; a newer call overwrites it before an earlier pending load
     * reports back.
     */
    private static int m_step_reward = 0;
    private static int m_step_inter = 0;
    /**
     * Set only by init; both load methods dereference it, so calling them before init throws a
     * NullPointerException.
     */
    private static Cocos2dxActivity m_activity;

    public static void init(Cocos2dxActivity activity)
    {
        m_activity = activity;
        // Shared dialog shown while a rewarded load is pending; because it cannot be cancelled, it
        // stays up until the loaded or failed callback hides it.
        m_progress = new ProgressDialog(m_activity);
        m_progress.setIndeterminate(true);
        m_progress.setCancelable(false);
        m_progress.setMessage("Loading. Please wait...");
        final String pakage = m_activity.getApplicationContext().getPackageName();
        // The app id is looked up from the package name, so the same code serves each package that
        // Helper knows.
        MobileAds.initialize(m_activity.getApplicationContext(), Helper.getAppID(pakage));

        // Use an activity context to get the rewarded video instance.
        m_rewarded_video_ad = MobileAds.getRewardedVideoAdInstance(m_activity);
        m_rewarded_video_ad.setRewardedVideoAdListener(new RewardedVideoAdListener()
        {
            @Override
            public void onRewardedVideoAdLoaded()
            {
                // Loading and showing are one step here: the dialog is hidden and the video shown
                // as soon as the load succeeds.
                m_progress.hide();
                AppActivity.trackEvent("advert", "admob_reward", "show");
                Log.d("PBG", "ADMOB REWARD onRewardedVideoAdLoaded");
                m_rewarded_video_ad.show();
            }

            @Override
            public void onRewardedVideoAdOpened()
            {
                Log.d("PBG", "ADMOB REWARD onRewardedVideoAdOpened");
            }

            @Override
            public void onRewardedVideoStarted()
            {
                Log.d("PBG", "ADMOB REWARD onRewardedVideoStarted");
            }

            @Override
            public void onRewardedVideoAdClosed()
            {
                Log.d("PBG", "ADMOB REWARD onRewardedVideoAdClosed");
            }

            @Override
            public void onRewarded(RewardItem reward)
            {
                Log.d("PBG", "ADMOB REWARD onRewarded. Type: " + reward.getType() + ", amount: " + reward.getAmount());
                // The reward amount comes from the ad network, so a stored 500 plus an amount of
                // 10 is saved back as 510.
                int credits = Utils.getInt("pb_credits", 0);
                credits += reward.getAmount();
                Utils.setInt("pb_credits", credits);
            }

            @Override
            public void onRewardedVideoAdLeftApplication()
            {
                AppActivity.trackEvent("advert", "admob_reward", "click");
                Log.d("PBG", "ADMOB REWARD onRewardedVideoAdLeftApplication");
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode)
            {
                m_progress.hide();
                String error = getAdError(errorCode);
                AppActivity.trackEvent("advert", "admob_reward: " + error, "error");
                Log.d("PBG", "ADMOB REWARD onRewardedVideoAdFailedToLoad. " + error);
                // Only step 0 passes the request on to the second rewarded loader; any other step
                // just ends after logging.
                if (m_step_reward == 0)
                    AppActivity.loadAndShowRewarded2();
            }

            @Override
            public void onRewardedVideoCompleted()
            {
                Log.d("PBG", "ADMOB REWARD onRewardedVideoCompleted");
            }
        });

        // create interstitial ad
        m_interstitial = new InterstitialAd(m_activity);
        m_interstitial.setAdUnitId(Helper.getInterstitialID(pakage));
    }

    public static void onPause()
    {
        // The null check lets lifecycle events arrive before init without failing.
        if (m_rewarded_video_ad != null)
            m_rewarded_video_ad.pause(m_activity);
    }

    public static void onResume()
    {
        if (m_rewarded_video_ad != null)
            m_rewarded_video_ad.resume(m_activity);
    }

    public static void loadAndShowRewarded(int step)
    {
        // The step is stored before any UI work is posted, so the failure callback reads the value
        // for this request.
        m_step_reward = step;
        // Both runnables go to the UI thread in order, so the dialog is shown before the load
        // request starts.
        m_activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                m_progress.show();

            }
        });
        m_activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                AppActivity.trackEvent("advert", "admob_reward", "request");
                final String pakage = m_activity.getApplicationContext().getPackageName();
                final AdRequest request = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdColonyAdapter.class, AdColonyBundleBuilder.build())
                        .build();
                m_rewarded_video_ad.loadAd(Helper.getRewardedID(pakage), request);
            }
        });
    }

    public static void loadAndShowInterstitial(int step)
    {
        m_step_inter = step;
        m_activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                AppActivity.trackEvent("advert", "admob", "request");
                AdRequest adRequest = new AdRequest.Builder().build();
                m_interstitial.loadAd(adRequest);
                // A new listener replaces the previous one on every call, so only the latest
                // request's callbacks are active.
                m_interstitial.setAdListener(new AdListener()
                {
                    @Override
                    public void onAdLoaded()
                    {
                        Log.d("PBG", "ADMOB INTERSTITIAL loaded");
                        // Showing is posted back to the UI thread, and isLoaded is checked again
                        // so show() only runs on a loaded ad.
                        m_activity.runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                AppActivity.trackEvent("advert", "admob", "show");
                                if (m_interstitial.isLoaded())
                                    m_interstitial.show();
                            }
                        });
                    }

                    @Override
                    public void onAdClosed()
                    {
                        Log.d("PBG", "ADMOB INTERSTITIAL closed");
                    }

                    @Override
                    public void onAdLeftApplication()
                    {
                        AppActivity.trackEvent("advert", "admob", "click");
                        Log.d("PBG", "ADMOB INTERSTITIAL click");
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode)
                    {
                        final String error = getAdError(errorCode);
                        AppActivity.trackEvent("advert", "admob: " + error, "error");
                        Log.d("PBG", "ADMOB INTERSTITIAL error: " + error);
                        // As with rewarded ads, only step 0 hands a failed interstitial on to the
                        // second loader.
                        if (m_step_inter == 0)
                            AppActivity.loadAndShowInterstitial2();
                    }
                });
            }
        });
    }

    /**
     * Turns the SDK's numeric load error into a readable label for tracking and logs; 2 gives
     * "network error", and any code outside 0 to 3, such as 7, gives "unknown".
     */
    private static String getAdError(int errorCode)
    {
        String error = "unknown";

        switch (errorCode)
        {
        case 0:
            error = "internal error";
            break;

        case 1:
            error = "invalid request";
            break;

        case 2:
            error = "network error";
            break;

        case 3:
            error = "no fill";
            break;
        }

        return error;
    }
}
