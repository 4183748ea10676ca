package com.zenlabex.android.endd.univerge.st.st500;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;

import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.GuiPreferenceHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.main.MainController;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start from the launcher: the licence agreement, the permissions, the service started, bound
 * and initialized, and the activation key dialog where the start stops without a key; declining
 * the agreement or refusing the permissions ends it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    private AppRunner runner;

    @After
    public void tearDown() {
        runner.stop();
    }

    @Test
    public void acceptedAgreementAndPermissionsLeadToTheActivationDialog() throws Exception {
        runner = new AppRunner().toActivation();

        assertFalse(GuiPreferenceHelper.isShowEula(runner.app));
        assertTrue(shadowOf(runner.app).getBoundServiceConnections().size() > 0);
        assertEquals(2, MainController.initState);
        assertNotNull(runner.hub().getDelegate());
        assertTrue(runner.current instanceof SplashActivity);
        assertFalse(runner.current.isFinishing());
        assertNotNull(AppRunner.dialogShowing(runner.app.getString(R.string.activation_key)));
    }

    @Test
    public void decliningTheAgreementStopsTheApp() throws Exception {
        runner = new AppRunner();
        runner.acceptEula = false;
        runner.launch().run(3000);

        assertTrue(runner.current.isFinishing());
        assertTrue(GuiPreferenceHelper.isShowEula(runner.app));
        assertEquals(0, MainController.initState);
        assertTrue(shadowOf(runner.app).getBoundServiceConnections().isEmpty());
    }

    @Test
    public void refusedPermissionsOpenTheAppSettingsAndEndTheStart() throws Exception {
        runner = new AppRunner();
        runner.grantPermissions = false;
        runner.launch().run(3000);

        assertTrue(runner.current.isFinishing());
        assertEquals(0, MainController.initState);
        Intent settings = runner.outside.get(runner.outside.size() - 1);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + runner.app.getPackageName(), settings.getDataString());
    }
}
