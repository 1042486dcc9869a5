/*
 * Drives the three ad plugins through their static methods on a started AppActivity, the same way
 * the game calls them. Results are read from the "PBG" log, from pb_credits in Utils, from the
 * spinner dialog and from toasts. The main looper holds posted work until idle or runOneTask is
 * called, so each test chooses when the plugins' callbacks run. Each test expects that a failed
 * load at step 0 retries with Appnext at step 1, and that a failure at step 1 stops there; going
 * offline makes loads fail, and only a rewarded ad's final failure shows TOAST.
 */
package org.cocos2dx.cpp;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The game's part is done as its C++ does it: by calling the plugins' static methods. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private static final String TOAST = "Check internet connection and try again";
    private final ShadowLooper looper = shadowOf(Looper.getMainLooper());
    /**
     * Kept so tests can pause, resume and reach the activity's system services.
     */
    private ActivityController<AppActivity> controller;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        // Setup runs onCreate, which initialises the plugins; idling runs whatever those calls
        // posted.
        looper.idle();
        // Credits start at 0, so each expected total is exactly what that test's ad credited.
        Utils.setInt("pb_credits", 0);
    }

    private void goOffline() {
        ConnectivityManager manager = (ConnectivityManager) controller.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how being offline is presented to code that checks
        // connectivity.
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    private static int logged(String message) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PBG")) {
            // Only exact matches count, so a test can tell one message from the same message
            // logged twice.
            count += item.msg.equals(message) ? 1 : 0;
        }
        return count;
    }

    /** Runs the first posted task, which shows the spinner, then checks that it is hidden at the end. */
    private void assertSpinnerShownThenHidden() {
        // Running just the first task shows the spinner before any load result arrives; idle then
        // delivers the rest.
        looper.runOneTask();
        Dialog spinner = ShadowDialog.getLatestDialog();
        assertTrue(spinner.isShowing());
        looper.idle();
        assertFalse(spinner.isShowing());
    }

    @Test
    public void admobRewardedVideoIsShownAndCreditsTheRewardItemsAmount() {
        AdmobPlugin.loadAndShowRewarded(0);
        assertSpinnerShownThenHidden();
        assertEquals(1, logged("ADMOB REWARD onRewardedVideoAdClosed"));
        // AdMob credits 100, while Appnext and myTarget rewarded ads each credit 1000.
        assertEquals(100, Utils.getInt("pb_credits", 0));
    }

    @Test
    public void admobInterstitialIsShownWhenLoaded() {
        AdmobPlugin.loadAndShowInterstitial(0);
        looper.idle();
        assertEquals(1, logged("ADMOB INTERSTITIAL closed"));
    }

    @Test
    public void pausedActivityHoldsTheAdmobRewardedVideoUntilResumed() {
        controller.pause();
        AdmobPlugin.loadAndShowRewarded(0);
        looper.idle();
        // While the activity is paused, the load is not expected to report yet and the spinner
        // stays up.
        assertEquals(0, logged("ADMOB REWARD onRewardedVideoAdLoaded"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        controller.resume();
        looper.idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Resuming lets the held video finish, hide the spinner and credit 100.
        assertEquals(100, Utils.getInt("pb_credits", 0));
    }

    @Test
    public void appnextRewardedVideoIsShownAndCreditsAThousand() {
        AppnextPlugin.loadAndShowRewarded(0);
        assertSpinnerShownThenHidden();
        assertEquals(1, logged("APPNEXT onAdClosed"));
        assertEquals(1000, Utils.getInt("pb_credits", 0));
    }

    @Test
    public void appnextInterstitialIsShownWhenLoaded() {
        AppnextPlugin.loadAndShowInterstitial(0);
        looper.idle();
        assertEquals(1, logged("APPNEXT onAdClosed"));
        // An interstitial credits nothing.
        assertEquals(0, Utils.getInt("pb_credits", 0));
    }

    @Test
    public void mytargetInterstitialIsShownWhenLoaded() {
        MytargetPlugin.loadAndShowInterstitial(0);
        looper.idle();
        assertEquals(1, logged("MYTARGET onDismiss"));
        assertEquals(0, Utils.getInt("pb_credits", 0));
    }

    @Test
    public void mytargetRewardedVideoIsShownAndCreditsAThousand() {
        MytargetPlugin.loadAndShowRewarded(0);
        assertSpinnerShownThenHidden();
        assertEquals(1, logged("MYTARGET onDismiss"));
        assertEquals(1000, Utils.getInt("pb_credits", 0));
    }

    @Test
    public void secondProviderIsAppnextAtStepOne() {
        goOffline();
        AppActivity.loadAndShowInterstitial2();
        looper.idle();
        assertEquals(1, logged("APPNEXT adError: Connection Error"));
        // Step 1 does not fall back, and an interstitial failure shows no toast.
        assertNull(ShadowToast.getTextOfLatestToast());
        AppActivity.loadAndShowRewarded2();
        looper.idle();
        assertEquals(2, logged("APPNEXT adError: Connection Error"));
        // The rewarded failure adds the second error and is the only one that shows the toast.
        assertEquals(TOAST, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void admobFailureFallsBackToAppnextOnlyOnStepZero() {
        goOffline();
        AdmobPlugin.loadAndShowRewarded(1);
        assertSpinnerShownThenHidden();
        assertEquals(1, logged("ADMOB REWARD onRewardedVideoAdFailedToLoad. network error"));
        // trackEvent joins its arguments with " / ": category advert, action "admob_reward:
        // network error", label error.
        assertEquals(1, logged("EVENT advert / admob_reward: network error / error"));
        AdmobPlugin.loadAndShowInterstitial(1);
        looper.idle();
        assertEquals(1, logged("ADMOB INTERSTITIAL error: network error"));
        // At step 1 neither AdMob failure reaches Appnext.
        assertEquals(0, logged("APPNEXT adError: Connection Error"));
        AdmobPlugin.loadAndShowRewarded(0);
        looper.idle();
        // At step 0 the failure falls back to Appnext once, and the rewarded path ends with the
        // toast.
        assertEquals(1, logged("APPNEXT adError: Connection Error"));
        assertEquals(TOAST, ShadowToast.getTextOfLatestToast());
        AdmobPlugin.loadAndShowInterstitial(0);
        looper.idle();
        assertEquals(2, logged("APPNEXT adError: Connection Error"));
    }

    @Test
    public void appnextFailureOnStepZeroFallsBackToAppnextAtStepOne() {
        goOffline();
        AppnextPlugin.loadAndShowInterstitial(0);
        looper.idle();
        // Two errors: the failure at step 0, then the retry at step 1.
        assertEquals(2, logged("APPNEXT adError: Connection Error"));
        assertNull(ShadowToast.getTextOfLatestToast());
        AppnextPlugin.loadAndShowRewarded(0);
        assertSpinnerShownThenHidden();
        assertEquals(4, logged("APPNEXT adError: Connection Error"));
        assertEquals(1, ShadowToast.shownToastCount());
        // Four errors in all, but only one toast, from the rewarded ad's final failure.
        assertEquals(TOAST, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mytargetNoAdFallsBackToAppnextOnlyOnStepZero() {
        goOffline();
        MytargetPlugin.loadAndShowRewarded(1);
        assertSpinnerShownThenHidden();
        MytargetPlugin.loadAndShowInterstitial(1);
        looper.idle();
        // Each step-1 call logs onNoAd once and stops.
        assertEquals(2, logged("MYTARGET onNoAd"));
        assertEquals(0, logged("APPNEXT adError: Connection Error"));
        MytargetPlugin.loadAndShowRewarded(0);
        looper.idle();
        assertEquals(1, logged("APPNEXT adError: Connection Error"));
        assertEquals(TOAST, ShadowToast.getTextOfLatestToast());
        MytargetPlugin.loadAndShowInterstitial(0);
        looper.idle();
        assertEquals(2, logged("APPNEXT adError: Connection Error"));
    }
}
