/*
 * Runs in-app purchases through AppActivity: the game's purchase call starts the store screen for
 * a result, the test answers it, and credits or flags land in Utils' preferences. The device id is
 * set to "device-1", and purchase data carrying that id as its payload is expected to be credited,
 * while any other payload buys nothing. Purchases added to IabHelper.owned before start are
 * expected to be consumed and credited at setup.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.android.vending.billing.IabHelper;
import com.android.vending.billing.Purchase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    private final ShadowLooper looper = shadowOf(Looper.getMainLooper());

    @Before
    public void giveTheDeviceAnId() {
        // The payload of each purchase is checked against this id.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "device-1");
    }

    private AppActivity start() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Idling lets billing setup finish before any purchase is made.
        looper.idle();
        return activity;
    }

    /** The store's purchase data, as Play returns it. */
    private static String purchaseData(String sku, String payload) {
        // purchaseState 0 marks the purchase as made.
        return "{\"productId\":\"" + sku + "\",\"developerPayload\":\"" + payload + "\",\"purchaseState\":0}";
    }

    /** Buys sku through the game's call; the store answers with resultCode and, when given, purchase data. */
    private static void buy(AppActivity appActivity, String sku, int resultCode, String data) {
        ShadowActivity activity = shadowOf(appActivity);
        AppActivity.purchase(sku);
        ShadowActivity.IntentForResult purchaseScreen = activity.getNextStartedActivityForResult();
        // The purchase screen is expected to use request code 10001; results for other codes go on
        // to the activity.
        assertEquals(10001, purchaseScreen.requestCode);
        // With data null, the extra is present but empty, as in a cancelled purchase.
        activity.receiveResult(purchaseScreen.intent, resultCode, new Intent().putExtra("INAPP_PURCHASE_DATA", data));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void boughtCoinPackIsConsumedAndCredited() {
        AppActivity activity = start();
        Utils.setInt("pb_credits", 5);
        buy(activity, "coins_small_pack", Activity.RESULT_OK, purchaseData("coins_small_pack", "device-1"));
        // 5 + 20000 = 20005, so the small pack credits 20000.
        assertEquals(20005, Utils.getInt("pb_credits", 0));
    }

    @Test
    public void ownedPurchasesAreConsumedAndCreditedAtSetup() throws Exception {
        IabHelper.owned.addPurchase(new Purchase(purchaseData("coins_medium_pack", "device-1")));
        IabHelper.owned.addPurchase(new Purchase(purchaseData("bonus_wheel", "device-1")));
        IabHelper.owned.addPurchase(new Purchase(purchaseData("unlock_level", "device-1")));
        start();
        // The medium pack adds 50000, and the other two items each set their own flag to 1.
        assertEquals(50000, Utils.getInt("pb_credits", 0));
        assertEquals(1, Utils.getInt("pb_bonus_wheel", 0));
        assertEquals(1, Utils.getInt("pb_unlock_level", 0));
        // After consumption, the pack is no longer owned.
        assertNull(IabHelper.owned.getPurchase("coins_medium_pack"));
    }

    @Test
    public void cancelledOrForeignPurchasesBuyNothing() throws Exception {
        AppActivity activity = start();
        buy(activity, "coins_big_pack", Activity.RESULT_CANCELED, null);
        buy(activity, "coins_big_pack", Activity.RESULT_OK, purchaseData("coins_big_pack", "another-device"));
        // Neither a cancelled purchase nor a purchase with another device's payload changes
        // credits.
        assertEquals(0, Utils.getInt("pb_credits", 0));
        IabHelper.owned.addPurchase(new Purchase(purchaseData("coins_big_pack", "another-device")));
        activity = start();
        // An owned purchase with another device's payload is not credited at setup either.
        assertEquals(0, Utils.getInt("pb_credits", 0));
        buy(activity, "coins_big_pack", Activity.RESULT_OK, purchaseData("coins_big_pack", "device-1"));
        // Only the purchase with this device's payload credits the big pack's 200000.
        assertEquals(200000, Utils.getInt("pb_credits", 0));
    }

    @Test
    public void resultForAnotherRequestGoesOnToTheActivityAndThePurchaseStaysOpen() {
        AppActivity activity = start();
        AppActivity.purchase("coins_small_pack");
        Intent purchaseScreen = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent camera = new Intent("android.media.action.IMAGE_CAPTURE");
        // Request code 1 is not the purchase code, so this result is expected to bypass billing
        // even though it carries valid purchase data.
        activity.startActivityForResult(camera, 1);
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("INAPP_PURCHASE_DATA", purchaseData("coins_small_pack", "device-1")));
        looper.idle();
        assertEquals(0, Utils.getInt("pb_credits", 0));
        shadowOf(activity).receiveResult(purchaseScreen, Activity.RESULT_OK,
                new Intent().putExtra("INAPP_PURCHASE_DATA", purchaseData("coins_small_pack", "device-1")));
        looper.idle();
        // The purchase stayed open and completes on its own result, crediting 20000.
        assertEquals(20000, Utils.getInt("pb_credits", 0));
    }
}
