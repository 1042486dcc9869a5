/*
 * Checks that AppActivity sets up billing when it starts and releases it on destroy. Utils values
 * are checked to persist in "Cocos2dxPrefsFile" across activities, trackEvent to log at debug
 * level under "PBG", and the manifest to both declare and request the C2D_MESSAGE permission.
 */
package org.cocos2dx.cpp;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Looper;
import android.util.Log;

import org.garmenia.Alcatraz.Manifest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    @Test
    public void startSetsUpBillingUnderThePackageNameAndDestroyDisposesIt() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        // Idling runs billing setup's posted callbacks before m_setup_finished is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("org.garmenia.Alcatraz", controller.get().getPackageName());
        // A local reference keeps checking the same helper after destroy.
        PurchaseHelper helper = AppActivity.m_purchase_helper;
        assertTrue(helper.m_setup_finished);
        controller.pause().stop().destroy();
        assertNull(helper.m_helper);
    }

    @Test
    public void storedValuesLiveInTheEnginesFileAndSurviveARestart() throws Exception {
        ActivityController<AppActivity> first = Robolectric.buildActivity(AppActivity.class).setup();
        Utils.setInt("pb_credits", 1234);
        assertEquals(1234, Utils.getInt("pb_credits", 0));
        // A key that was never stored returns the default passed in.
        assertEquals(7, Utils.getInt("pb_bonus_wheel", 7));
        first.pause().stop().destroy();
        AppActivity second = Robolectric.buildActivity(AppActivity.class).setup().get();
        assertEquals(1234, Utils.getInt("pb_credits", 0));
        // Reading the file by name shows that Utils writes to the file the engine uses; mode 0 is
        // MODE_PRIVATE.
        assertEquals(1234, second.getSharedPreferences("Cocos2dxPrefsFile", 0).getInt("pb_credits", 0));
    }

    @Test
    public void trackEventWritesToThePluginsLog() {
        AppActivity.trackEvent("advert", "admob", "show");
        ShadowLog.LogItem item = ShadowLog.getLogsForTag("PBG").get(0);
        assertEquals(Log.DEBUG, item.type);
        assertTrue(item.msg.contains("advert") && item.msg.contains("admob") && item.msg.contains("show"));
    }

    @Test
    public void manifestDeclaresAndUsesTheC2dMessagePermission() throws Exception {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(),
                PackageManager.GET_PERMISSIONS);
        boolean declared = false;
        for (PermissionInfo permission : info.permissions) {
            // With |=, one match anywhere in the array is enough to keep the result true.
            declared |= permission.name.equals(Manifest.permission.C2D_MESSAGE);
        }
        assertTrue(declared);
        assertTrue(java.util.Arrays.asList(info.requestedPermissions).contains(Manifest.permission.C2D_MESSAGE));
    }
}
