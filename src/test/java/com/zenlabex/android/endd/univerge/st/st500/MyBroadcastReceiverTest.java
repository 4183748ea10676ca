/*
 * Sends the boot broadcast to the application under three preference states and checks which
 * start-screen intent, if any, results. boot runs the main looper so that the receiver has run
 * before the started activity is read. getNextStartedActivity consumes that intent, so each call
 * sees only the start caused by its own broadcast.
 */
package com.zenlabex.android.endd.univerge.st.st500;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.GuiPreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Boot start: the boot broadcast reaches the receiver the manifest declares; with auto start on
 * (or after a forced stop) it opens the start screen, otherwise nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class MyBroadcastReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private Intent boot() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The broadcast is delivered on the main looper, so idling it is what runs the receiver.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void bootStartsTheAppWithAutoStartOrAfterAForcedStop() {
        GuiPreferenceHelper.setAutoStartEnabled(app, false);
        GuiPreferenceHelper.setForcedStop(app, false);
        // With both flags off, no activity is started, so boot returns null.
        assertNull(boot());

        GuiPreferenceHelper.setAutoStartEnabled(app, true);
        Intent started = boot();
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());

        GuiPreferenceHelper.setAutoStartEnabled(app, false);
        GuiPreferenceHelper.setForcedStop(app, true);
        // A forced stop alone starts the app, and the start intent carries this extra set to true.
        assertTrue(boot().getBooleanExtra("NOTIFICATION_IS_FORCED_STOP", false));
    }
}
