/*
 * Calls the started service's NotificationsManager directly and reads what was posted, by
 * notification id, through Robolectric's NotificationManager. Each notification's content intent
 * is checked for the ACTION extra that the opened screen receives. The hub is stopped after each
 * test.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.zenlabex.android.endd.univerge.st.st500.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * The missed-call, voice mail and do-not-disturb notifications of the initialized service.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationsManagerTest {

    private HubForTests hub;
    private NotificationsManager notifications;
    private ShadowNotificationManager shown;

    @Before
    public void setUp() throws Exception {
        hub = HubForTests.started();
        notifications = hub.service.notificationsManager;
        shown = shadowOf((NotificationManager) hub.service.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @After
    public void tearDown() {
        hub.stop();
    }

    @Test
    public void missedCallIsNotifiedAndOpensTheHistory() {
        // The missed call is posted under id 2, and its ticker must be missedCallFromLabel
        // formatted with the name argument.
        notifications.showMissedCallNotification("0312345678", "Suzuki", 0, 1, 1);
        Notification missed = shown.getNotification(2);
        assertNotNull(missed);
        assertEquals(hub.app.getString(R.string.missedCallFromLabel, "Suzuki"), missed.tickerText.toString());
        Intent opened = shadowOf(missed.contentIntent).getSavedIntent();
        // The -1 default makes a missing ACTION extra fail the check instead of passing as 0.
        assertEquals(2, opened.getIntExtra("ACTION", -1));

        // Cancelling must remove the same id 2 notification that was posted.
        notifications.cancelMissedCallNotification();
        assertNull(shown.getNotification(2));
    }

    @Test
    public void voiceMailIsNotifiedWhileNoCallIsUp() {
        notifications.showVmNotification();
        Notification vm = shown.getNotification(5);
        assertNotNull(vm);
        assertEquals(4, shadowOf(vm.contentIntent).getSavedIntent().getIntExtra("ACTION", -1));
    }

    @Test
    public void doNotDisturbRefusalIsNotified() {
        notifications.showDoNotDisturbNotification(0, 0);
        assertNotNull(shown.getNotification(12));
        // clearAll removes the do-not-disturb notification under id 12 as well.
        notifications.clearAll();
        assertNull(shown.getNotification(12));
    }
}
