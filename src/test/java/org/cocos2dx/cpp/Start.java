/*
 * Builds AppActivity through create, start and resume under Robolectric, runs what was posted to
 * the main looper, then prints the package name and m_purchase_helper's m_setup_finished flag.
 */
package org.cocos2dx.cpp;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

/** Starts the app as Android does, with the log on stdout: {@code mvn test -Dtest=Start}. */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        ShadowLog.stream = System.out;
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).create().start().resume().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Started " + activity.getPackageName() + "; billing set up: "
                + AppActivity.m_purchase_helper.m_setup_finished);
    }
}
