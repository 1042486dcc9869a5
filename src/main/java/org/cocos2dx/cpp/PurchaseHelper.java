/*
 * Runs Google Play in-app billing for five consumable product IDs and turns each consumed purchase
 * into stored game rewards. init starts IabHelper setup, and on success marks setup finished and
 * queries the inventory. Any owned listed purchase whose payload matches the device's ANDROID_ID
 * is then consumed. purchase launches the flow with that ID as payload, and the activity routes
 * the result back through handleActivityResult. A verified purchase is then consumed, and only a
 * successful consume grants coins or sets a flag. destroy disposes the helper and nulls it, which
 * makes the listeners ignore later callbacks.
 */
package org.cocos2dx.cpp;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;

import com.android.vending.billing.IabHelper;
import com.android.vending.billing.IabResult;
import com.android.vending.billing.Inventory;
import com.android.vending.billing.Purchase;

import java.util.ArrayList;

import org.cocos2dx.lib.Cocos2dxActivity;

public class PurchaseHelper {
	
	private Cocos2dxActivity m_activity;
	private Context           m_context;
	
	IabHelper m_helper;
	/**
	 * Only these IDs are consumed at startup or after a purchase, and the consume listener matches
	 * the same strings.
	 */
	ArrayList<String> m_sku_list = new ArrayList<String>();
	/**
	 * Request code passed to launchPurchaseFlow, so that the result reaching handleActivityResult
	 * can be matched to the purchase flow.
	 */
	static final int RC_REQUEST = 10001;
	/**
	 * Until this is true, purchase drops every request without notice.
	 */
	boolean m_setup_finished = false;
	
	public void init (final Cocos2dxActivity activity) {
		m_activity = activity;
		m_context = m_activity.getApplicationContext();
		m_sku_list.add("coins_small_pack");
		m_sku_list.add("coins_medium_pack");
		m_sku_list.add("coins_big_pack");
		m_sku_list.add("bonus_wheel");
		m_sku_list.add("unlock_level");
		
		m_helper = new IabHelper(m_context, Helper.getPublicKey(m_activity.getApplicationContext().getPackageName()));
		m_helper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				if (!result.isSuccess()) {
					// Oh noes, there was a problem.
					Log.d("PBG", "Problem setting up in-app billing: " + result);
					return;
				} else if (m_helper != null){
					m_setup_finished = true;
					m_helper.queryInventoryAsync(mGotInventoryListener);
				}
			}
		});
	}

	// Listener that's called when we finish querying the items and subscriptions we own
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			if (m_helper != null) {
				if (result.isFailure()) {
					Log.d("PBG", "Failed to query inventory: " + result);
					return;
				} else {
					// Consume every owned purchase whose payload verifies
					for (int i = 0; i < m_sku_list.size(); ++i) {
						// A null purchase means that SKU is not owned, so it is skipped.
						Purchase purchase = inventory.getPurchase(m_sku_list.get(i));
						if (purchase != null) {
							Log.d("PBG", "PURCHASE STATE: " + m_helper.getResponseDesc(purchase.getPurchaseState()));
						}
						// Consuming here credits, at startup, a purchase left unconsumed from an
						// earlier session, because the reward is granted only in
						// mConsumeFinishedListener.
						if (purchase != null && verifyDeveloperPayload(purchase)) {
							m_helper.consumeAsync(purchase, mConsumeFinishedListener);
						}
					}
				}
			}
		}
	};

	// Callback for when a purchase is finished
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			if (m_helper != null) {
				if (result.isFailure()) {
					Log.d("PBG", "Error purchasing: " + result);
					return;
				} else if (!verifyDeveloperPayload(purchase)) {
					Log.d("PBG", "Error purchasing. Authenticity verification failed.");
					return;
				} else {
					if (purchase != null) {
						Log.d("PBG", "PURCHASE STATE 2: " + m_helper.getResponseDesc(purchase.getPurchaseState()));
					}
					// A SKU outside the list is never consumed and stays owned.
					for (int i = 0; i < m_sku_list.size(); ++i) {
						if (purchase.getSku().equals(m_sku_list.get(i))) {
							m_helper.consumeAsync(purchase, mConsumeFinishedListener);
						}
					}
				}
			}
		}
	};
	
	// Called when consumption is complete
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener  = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			if (m_helper != null) {
				// Rewards are granted only after consume succeeds. For example, a
				// coins_medium_pack consume takes 1000 stored credits to 51000, while the wheel
				// and unlock SKUs just set their flags to 1.
				if (result.isSuccess()) {
					if (purchase.getSku().equals("coins_small_pack")) {
						Utils.setInt("pb_credits", Utils.getInt("pb_credits",0)+20000);
					} else if (purchase.getSku().equals("coins_medium_pack")) {
						Utils.setInt("pb_credits", Utils.getInt("pb_credits",0)+50000);
					} else if (purchase.getSku().equals("coins_big_pack")) {
						Utils.setInt("pb_credits", Utils.getInt("pb_credits",0)+200000);
					} else if (purchase.getSku().equals("bonus_wheel")) {
						Utils.setInt("pb_bonus_wheel", 1);
					} else if (purchase.getSku().equals("unlock_level")) {
						Utils.setInt("pb_unlock_level", 1);
					}			
				}
				else {
					Log.d("PBG", "ERROR: consume failed.");
				}
			}
		}
	};
	
	public void purchase(String sku) {
		// The device ANDROID_ID becomes the payload that verifyDeveloperPayload later compares
		// against.
		String payload = Settings.Secure.getString(m_context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (m_setup_finished) {
			m_helper.launchPurchaseFlow(m_activity, sku, RC_REQUEST, mPurchaseFinishedListener,payload);
		}
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Uses m_helper directly, so init must have run and destroy must not have run yet.
		return m_helper.handleActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Verifies the developer payload of a purchase.
	 */
	boolean verifyDeveloperPayload(Purchase p) {
		String payload = p.getDeveloperPayload();
		String android_id = Settings.Secure.getString(m_context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// A purchase carrying a different payload, such as one bought with another device's ID,
		// fails this check and is neither consumed nor rewarded.
		return payload.equals(android_id);
	}
	
	public void destroy() {
	    if (m_helper != null) {
	    	m_helper.dispose();
	    }
	   
	    // Once the field is null, each listener skips its work if a callback arrives after
	    // disposal.
	    m_helper = null;
	}
}
