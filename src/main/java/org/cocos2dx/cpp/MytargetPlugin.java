/*
 * Wraps two myTarget interstitial ads, one plain and one rewarded, in static state shared across
 * the app. init must run first: it builds a non-cancelable progress dialog and creates each ad
 * only when its ID lookup is nonzero. The load methods record a step number and start loading on
 * the UI thread. Each listener shows its ad as soon as it loads, and on no fill calls a second
 * AppActivity loader only when the step is 0. Finishing the rewarded video adds 1000 to
 * pb_credits.
 */
package org.cocos2dx.cpp;

import android.app.ProgressDialog;
import android.util.Log;

import com.my.target.ads.InterstitialAd;

import org.cocos2dx.lib.Cocos2dxActivity;

public class MytargetPlugin {
	private static Cocos2dxActivity m_activity;	
	private static InterstitialAd m_interstitial;
	private static InterstitialAd m_rewarded;
	private static ProgressDialog m_progress;
	/**
	 * The load methods store these values and the no-ad listeners read them, so a step of 0 leads
	 * to the fallback loader and any other value ends the attempt there.
	 */
	private static int m_step_inter = 0;
	private static int m_step_reward = 0;
	
	public static void init(final Cocos2dxActivity activity) {
		m_activity = activity;
		
		m_progress = new ProgressDialog(m_activity);
		m_progress.setIndeterminate(true);
		m_progress.setCancelable(false);
		m_progress.setMessage("Loading. Please wait...");
		
		String pakage = m_activity.getApplicationContext().getPackageName();
		int id_inter = Helper.getMytargetID(pakage, 0);
		int id_reward = Helper.getMytargetID(pakage, 1);
		
		// An ID of 0 leaves the ad null, and loadAndShowInterstitial then does nothing.
		if (id_inter != 0) {
			m_interstitial = new InterstitialAd(id_inter, m_activity.getApplicationContext());
			m_interstitial.setListener(new InterstitialAd.InterstitialAdListener() {
				@Override
				public void onLoad(InterstitialAd ad) {
					Log.d("PBG","MYTARGET onLoad");
					// Loading is only requested in order to show at once, so the ad is displayed
					// as soon as it arrives.
					ad.show();
				}
				@Override
				public void onNoAd(String reason, InterstitialAd ad) {
					Log.d("PBG","MYTARGET onNoAd");
					if (m_step_inter == 0) {
						AppActivity.loadAndShowInterstitial2();
					}
				}
				@Override
				public void onClick(InterstitialAd ad) {
					Log.d("PBG","MYTARGET onClick");
				}
				@Override
				public void onDisplay(InterstitialAd ad) {
					Log.d("PBG","MYTARGET onDisplay");
				}
				@Override
				public void onDismiss(InterstitialAd ad) {
					Log.d("PBG","MYTARGET onDismiss");
				}
				@Override
				public void onVideoCompleted(InterstitialAd ad) {
					Log.d("PBG","MYTARGET onVideoCompleted");
				}
			});	
		}
		if (id_reward != 0) {
			m_rewarded = new InterstitialAd(id_reward, m_activity.getApplicationContext());
			m_rewarded.setListener(new InterstitialAd.InterstitialAdListener() {
				@Override
				public void onLoad(InterstitialAd ad) {
					Log.d("PBG","MYTARGET onLoad");
					// The dialog opened in loadAndShowRewarded is hidden on both the load and
					// no-fill outcomes.
					m_progress.hide();
					ad.show();
				}
				@Override
				public void onNoAd(String reason, InterstitialAd ad) {
					Log.d("PBG","MYTARGET onNoAd");
					m_progress.hide();
					if (m_step_reward == 0) {
						AppActivity.loadAndShowRewarded2();
					}
				}
				@Override
				public void onClick(InterstitialAd ad) {
					Log.d("PBG","MYTARGET onClick");
				}
				@Override
				public void onDisplay(InterstitialAd ad) {
					Log.d("PBG","MYTARGET onDisplay");
				}
				@Override
				public void onDismiss(InterstitialAd ad) {
					Log.d("PBG","MYTARGET onDismiss");
				}
				@Override
				public void onVideoCompleted(InterstitialAd ad) {
					Log.d("PBG","MYTARGET onVideoCompleted");
					// Add some coins to pb_credits
					int credits = Utils.getInt("pb_credits",0);
					// Example: a stored 2500 becomes 3500; a missing value is read as 0 and
					// becomes 1000.
					credits += 1000;
					Utils.setInt("pb_credits", credits);
				}
			});	
		}		
	}
	
	public static void loadAndShowInterstitial(int step) {
		// The step is set before the load is posted, so the listener sees the step of this call.
		m_step_inter = step;
		m_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (m_interstitial != null) {
					m_interstitial.load();
				}
			}
		});
	}

	public static void loadAndShowRewarded(int step) {
		m_step_reward = step;
		m_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (m_rewarded != null) {
					// The blocking dialog is shown before the load starts and is closed by the
					// rewarded listener.
					m_progress.show();
					m_rewarded.load();
				}
			}
		});
	}
}
