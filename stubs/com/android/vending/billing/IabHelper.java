// Stand-in for the Play in-app billing helper, which no registry here serves. It reaches no store:
// setup answers success; the inventory is what the store records as owned on this device, which only
// a test's own call fills; launchPurchaseFlow starts the store's purchase screen, which nothing here
// answers; a purchase comes only with a result that carries the store's purchase data. No key or
// signature is checked. Answers are posted to the main looper; after dispose nothing answers.
package com.android.vending.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;

public class IabHelper {
    /** What the store records as owned on this device; a consume takes a purchase out. */
    public static final Inventory owned = new Inventory();
    private static final String[] RESPONSES = {"OK", "User Canceled", "Service Unavailable",
            "Billing Unavailable", "Item unavailable", "Developer Error", "Error", "Item Already Owned",
            "Item not owned"};
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean disposed;
    private int requestCode;
    private OnIabPurchaseFinishedListener purchaseListener;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public IabHelper(Context context, String base64PublicKey) {
    }

    /**
     * A second call answers success again here; the Play helper throws once it is set up.
     */
    public void startSetup(OnIabSetupFinishedListener listener) {
        Log.d("IabHelper", "startSetup");
        answer(() -> listener.onIabSetupFinished(new IabResult(0, "Setup successful.")));
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        answer(() -> listener.onQueryInventoryFinished(new IabResult(0, "Inventory refresh successful."), owned));
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
            OnIabPurchaseFinishedListener listener, String extraData) {
        this.requestCode = requestCode;
        purchaseListener = listener;
        Intent purchaseScreen = new Intent("com.android.vending.billing.PURCHASE")
                .putExtra("productId", sku).putExtra("developerPayload", extraData);
        activity.startActivityForResult(purchaseScreen, requestCode);
    }

    /** Takes the result of the purchase screen; any other request goes back to the caller. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        OnIabPurchaseFinishedListener listener = purchaseListener;
        if (listener == null || requestCode != this.requestCode) {
            return false;
        }
        purchaseListener = null;
        Purchase purchase = purchaseIn(resultCode, data);
        // A cancel gives 1 and other failures give 6 here; the Play helper gives its own negative
        // codes instead.
        IabResult result = purchase != null ? new IabResult(0, "Success")
                : new IabResult(resultCode == Activity.RESULT_CANCELED ? 1 : 6, "Purchase not completed.");
        answer(() -> listener.onIabPurchaseFinished(result, purchase));
        return true;
    }

    /** The purchase that a RESULT_OK carries as the store's purchase data, or null. */
    private static Purchase purchaseIn(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null || !data.hasExtra("INAPP_PURCHASE_DATA")) {
            return null;
        }
        try {
            return new Purchase(data.getStringExtra("INAPP_PURCHASE_DATA"));
        } catch (JSONException e) {
            return null;
        }
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
        answer(() -> {
            owned.erasePurchase(purchase.getSku());
            listener.onConsumeFinished(purchase, new IabResult(0, "Successful consume of sku " + purchase.getSku()));
        });
    }

    public String getResponseDesc(int code) {
        return code >= 0 && code < RESPONSES.length ? RESPONSES[code] : "Unknown response " + code;
    }

    /**
     * Calls after this go unanswered here; the Play helper throws on them once disposed.
     */
    public void dispose() {
        disposed = true;
    }

    private void answer(Runnable callback) {
        handler.post(() -> {
            if (!disposed) {
                callback.run();
            }
        });
    }
}
