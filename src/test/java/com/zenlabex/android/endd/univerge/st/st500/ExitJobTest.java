/*
 * Runs the exit job end to end through AppRunner: an office profile logged in with sip, the
 * options menu's menu_finish item, and the positive button of the message_finish dialog. It then
 * waits for MainActivity to finish and reads the outcome from three places: the JNI shadow's
 * registered network, the stored profile id, and the shadow application's record of stopped
 * services.
 */
package com.zenlabex.android.endd.univerge.st.st500;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.GuiPreferenceHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.main.MainController;

import nativestack.ShadowNecpjwrapperJNI;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Exit from the main screen's menu: after the user confirms, the app forgets the chosen profile,
 * logs out, unbinds and stops its MainController service and closes the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowRealTabHost.class, ShadowRealTabHost.ShadowRealTabSpec.class})
public class ExitJobTest {

    private AppRunner runner;

    // Runs after every test, so the app the runner started is stopped even when an assertion
    // fails.
    @After
    public void tearDown() {
        runner.stop();
    }

    @Test
    public void exitFromTheMenuLogsOutStopsTheServiceAndFinishes() throws Exception {
        runner = new AppRunner();
        runner.officeLoggedIn("sip");
        // A registered network before exit is what makes the later -1 show a logout.
        assertTrue(ShadowNecpjwrapperJNI.registeredNetwork() >= 0);

        runner.current.openOptionsMenu();
        shadowOf(runner.current).clickMenuItem(R.id.menu_finish);
        runner.awaitDialog(R.string.message_finish).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The engine's threads take some seconds of real time to stop.
        MainActivity main = (MainActivity) runner.current;
        boolean finished = false;
        // runUntil is called again, up to ten times, until it sees the main screen finishing, so a
        // slow shutdown gets ten waits instead of one.
        for (int i = 0; i < 10 && !finished; i++) {
            finished = runner.runUntil(() -> main.isFinishing());
        }
        assertTrue(finished);
        assertEquals(-1, ShadowNecpjwrapperJNI.registeredNetwork());
        assertEquals(-1, GuiPreferenceHelper.getProfileID(runner.app));
        // The first service recorded as stopped must be MainController.
        Intent stopped = runner.shadowApp.getNextStoppedService();
        assertEquals(MainController.class.getName(), stopped.getComponent().getClassName());
    }
}
