package com.zenlabex.android.endd.univerge.st.st500;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.GuiPreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Boot start: with auto start on, the boot broadcast opens the start screen; with it off, nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MyBroadcastReceiverTest {

    @Test
    public void bootStartsTheAppOnlyWithAutoStart() {
        Application app = RuntimeEnvironment.getApplication();

        GuiPreferenceHelper.setAutoStartEnabled(app, false);
        new MyBroadcastReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNull(shadowOf(app).getNextStartedActivity());

        GuiPreferenceHelper.setAutoStartEnabled(app, true);
        new MyBroadcastReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
    }
}
