package org.cocos2dx.cpp;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The activity Android starts. It sets up the ad plugins and billing, passes the lifecycle on to
 * them, and holds the statics that the plugins and the game's C++ (through JNI) call.
 */
public class AppActivity extends Cocos2dxActivity {
    /**
     * Null until onCreate runs; purchase, onActivityResult and onDestroy all dereference it, so
     * the game must not call purchase before the activity is created.
     */
    static PurchaseHelper m_purchase_helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdmobPlugin.init(this);
        AppnextPlugin.init(this);
        MytargetPlugin.init(this);
        m_purchase_helper = new PurchaseHelper();
        m_purchase_helper.init(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdmobPlugin.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdmobPlugin.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The billing helper sees every result first. Only a result it does not claim, such as one
        // for another request code, reaches the superclass.
        if (!m_purchase_helper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // Billing is released before the superclass tears the activity down.
        m_purchase_helper.destroy();
        super.onDestroy();
    }

    /** No analytics package is named, so events go to the log under the plugins' tag. */
    public static void trackEvent(String category, String action, String label) {
        Log.d("PBG", "EVENT " + category + " / " + action + " / " + label);
    }

    /** The second rewarded provider: Appnext, at step 1, so its failure does not fall back again. */
    public static void loadAndShowRewarded2() {
        AppnextPlugin.loadAndShowRewarded(1);
    }

    /**
     * The interstitial twin of loadAndShowRewarded2: Appnext at step 1, with no further fallback.
     */
    public static void loadAndShowInterstitial2() {
        AppnextPlugin.loadAndShowInterstitial(1);
    }

    /** Called by the game to buy an item. */
    public static void purchase(String sku) {
        m_purchase_helper.purchase(sku);
    }
}
