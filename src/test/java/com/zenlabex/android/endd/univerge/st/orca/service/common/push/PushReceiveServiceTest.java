/*
 * Feeds push messages straight into PushReceiveService while the hub runs with push enabled in the
 * licence. It checks the group call's notification, its tone and its GroupCallManager alarm, and
 * that a register push starts the login of its profile. Notifications and alarms are read through
 * Robolectric shadows of the hub's system services. The tone is checked with awaits because it
 * starts and stops asynchronously, while the list and notification checks run directly.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.common.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;
import com.zenlabex.android.endd.univerge.st.orca.service.main.HubForTests;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainController;
import com.zenlabex.android.endd.univerge.st.orca.service.main.LicenceForTests;
import com.zenlabex.android.endd.univerge.st.orca.service.main.SipAccountInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.main.TelephoneState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * Push wake-up: a push message received while the hub runs, with push in the licence, rings a
 * group call (notification 3 and its tone, a 60 s alarm that ends it) or starts the login of its
 * profile.
 */
@RunWith(RobolectricTestRunner.class)
public class PushReceiveServiceTest {

    private HubForTests hub;
    private PushReceiveService push;
    private ShadowNotificationManager shown;
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() throws Exception {
        // The group call tones (assets) play on Robolectric's media player.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // The media info provider is set first, so every tone the hub plays can be prepared.
        hub = HubForTests.started();
        // Push is enabled in the licence before the service handles any message.
        LicenceForTests.put(hub.service, "push", 1);
        // Only create is run; the tests call onMessageReceived and onNewToken directly.
        push = Robolectric.buildService(PushReceiveService.class).create().get();
        shown = shadowOf((NotificationManager) hub.app.getSystemService(Context.NOTIFICATION_SERVICE));
        alarms = shadowOf((AlarmManager) hub.app.getSystemService(Context.ALARM_SERVICE));
    }

    @After
    public void tearDown() {
        hub.stop();
    }

    /** A message as the push server sends it: the JSON payload under "default", hyphenated keys. */
    private static RemoteMessage message(String json) {
        // The payload is a single data entry under the key "default".
        return new RemoteMessage.Builder("push@fcm.googleapis.com").addData("default", json).build();
    }

    /**
     * Both subtypes carry the same profile 1 and the same data, so the end message refers to the
     * call that the incoming message rang.
     */
    private static RemoteMessage groupCall(String subtype) {
        return message("{\"type\":\"grp-call\",\"profileId\":\"1\",\"data\":{\"subtype\":\"" + subtype + "\","
                + "\"ph-sid\":\"42\",\"calr-no\":\"3001\",\"calr-nm\":\"Suzuki\",\"plt-no\":\"800\","
                + "\"plt-nm\":\"Sales\",\"pkup-no\":\"*8\"}}");
    }

    @Test
    public void groupCallRingsUntilItsSixtySecondAlarmEndsIt() throws Exception {
        // The time is taken before the message, so the alarm must fall within 60 s of it, plus or
        // minus 1 s.
        long before = System.currentTimeMillis();
        push.onMessageReceived(groupCall("incoming"));

        Notification ringing = shown.getNotification(3);
        assertNotNull(ringing);
        assertEquals("push_orca_service_push", ringing.getChannelId());
        HubForTests.await("group call tone", () -> hub.ringtone() != null && hub.ringtone().isPlaying());
        assertEquals(1, GroupCallManager.getGroupCallList(hub.app).size());
        ShadowAlarmManager.ScheduledAlarm alarm = groupCallAlarm();
        assertEquals(60_000, alarm.triggerAtTime - before, 1_000);

        // Firing the alarm delivers its PendingIntent, and the idle runs GroupCallManager's
        // handling. After that the list is empty and notification 3 is gone.
        alarms.fireAlarm(alarm);
        HubForTests.idle();
        assertEquals(0, GroupCallManager.getGroupCallList(hub.app).size());
        assertNull(shown.getNotification(3));
        HubForTests.await("tone stop", () -> hub.ringtone() == null);
    }

    @Test
    public void groupCallEndPushTakesBackTheRingingAndTheAlarm() throws Exception {
        push.onMessageReceived(groupCall("incoming"));
        HubForTests.await("group call tone", () -> hub.ringtone() != null);

        // The end push clears the list, the notification and the alarm before it returns. Only the
        // tone needs an await.
        push.onMessageReceived(groupCall("end"));
        assertEquals(0, GroupCallManager.getGroupCallList(hub.app).size());
        assertNull(shown.getNotification(3));
        assertNull(groupCallAlarm());
        HubForTests.await("tone stop", () -> hub.ringtone() == null);
    }

    @Test
    public void registerPushStartsTheLoginOfItsProfile() throws Exception {
        IMainController controller = hub.controller;
        // A new profile is made current, with push enabled and useNetwork 2, before any push
        // arrives.
        int office = controller.addProfile(0, "Office");
        controller.useProfile(office);
        SipAccountInfo account = controller.getSvInfo(office);
        account.usePushNotification = true;
        account.useNetwork = 2;
        assertTrue(controller.setSipAccountInfo(office, account));
        final HubForTests.Screen screen = new HubForTests.Screen();
        controller.registerCallback(screen);

        // The token is set before the register message.
        push.onNewToken("fcm-token");
        push.onMessageReceived(message("{\"type\":\"register\",\"profileId\":\"" + office
                + "\",\"data\":{\"subtype\":\"register\"}}"));

        // The login starts (state 1 for the push's profile); the licence check then refuses it.
        HubForTests.await("login", () -> {
            // Every recorded state is scanned, because later states replace the login one as the
            // last.
            for (TelephoneState state : screen.states) {
                if (state.sipLoginState == 1 && state.profileId == office) {
                    return true;
                }
            }
            return false;
        });
        HubForTests.await("licence refusal", () -> screen.last().resultCode == -2147482862);
    }

    /**
     * Finds the scheduled alarm whose PendingIntent targets GroupCallManager, or returns null when
     * there is none. The end-push test uses the null to show that the alarm was cancelled.
     */
    private ShadowAlarmManager.ScheduledAlarm groupCallAlarm() {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (GroupCallManager.class.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                return alarm;
            }
        }
        return null;
    }
}
