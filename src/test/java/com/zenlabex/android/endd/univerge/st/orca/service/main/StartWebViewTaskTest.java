/*
 * Starts a hub with the inUc licence value set and puts UC server details on the profile in use
 * through IMainController. It then opens the web view with and without overlay permission. The
 * work is asynchronous, so HubForTests.idle runs before each check of the engine's webView and
 * overlayView2.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

/**
 * The In-UC web portal: with In-UC in the licence and leave to draw over other apps, opening it
 * puts the overlay on the window with the UC server's page of the profile in use, hidden until a
 * screen shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartWebViewTaskTest {

    private HubForTests hub;

    @Before
    public void setUp() throws Exception {
        hub = HubForTests.started();
        LicenceForTests.put(hub.service, "inUc", 1);
    }

    @After
    public void tearDown() {
        hub.stop();
    }

    @Test
    public void portalOpensAsAnOverlayOnTheUcServerPage() throws Exception {
        IMainController controller = hub.controller;
        int office = controller.addProfile(0, "Office");
        // The page is built from the profile in use, so this profile is made the one in use before
        // its account is set.
        controller.useProfile(office);
        SipAccountInfo account = controller.getSvInfo(office);
        // authType is set to 3 alongside the UC fields; the URL checked below is built from
        // ucAddress, ucPort, ucUser and ucPassword.
        account.authType = 3;
        account.ucAddress = "https://uc.example.test";
        account.ucPort = 8443;
        account.ucUser = "2001";
        account.ucPassword = "secret";
        assertTrue(controller.setSipAccountInfo(office, account));
        TelephoneCallController engine = hub.service.statesManager;

        // Without leave to draw over other apps, nothing opens.
        ShadowSettings.setCanDrawOverlays(false);
        controller.openWebView();
        HubForTests.idle();
        // The return value is not asserted here; the absent webView is the check.
        assertNull(engine.webView);

        ShadowSettings.setCanDrawOverlays(true);
        assertTrue(controller.openWebView());
        HubForTests.idle();
        assertNotNull(engine.webView);
        // The loaded URL joins the address and port, then a fixed path, with the user and password
        // as query parameters.
        assertEquals("https://uc.example.test:8443/uc/st500?u=2001&p=secret", shadowOf(engine.webView).getLastLoadedUrl());
        assertTrue(engine.overlayView2.isAttachedToWindow());
        // The overlay is attached but GONE, and updateWebViewVisibility(1) then makes it VISIBLE.
        assertEquals(View.GONE, engine.overlayView2.getVisibility());

        controller.updateWebViewVisibility(1);
        HubForTests.idle();
        assertEquals(View.VISIBLE, engine.overlayView2.getVisibility());
    }
}
