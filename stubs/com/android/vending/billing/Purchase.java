// Stand-in for the Play in-app billing helper: a purchase, read from the store's purchase data (JSON).
package com.android.vending.billing;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    private final String sku;
    private final String developerPayload;
    private final int purchaseState;

    public Purchase(String jsonPurchaseInfo) throws JSONException {
        JSONObject purchaseData = new JSONObject(jsonPurchaseInfo);
        // A missing productId throws here, unlike Play's helper.
        sku = purchaseData.getString("productId");
        developerPayload = purchaseData.optString("developerPayload");
        purchaseState = purchaseData.optInt("purchaseState");
    }

    public String getSku() {
        return sku;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public int getPurchaseState() {
        return purchaseState;
    }
}
