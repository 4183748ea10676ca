package com.zenlabex.android.endd.univerge.st.orca.service.common.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A group call push: it rings (notification 3) and arms its 60 s alarm; its end push takes both
 * back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GroupCallManagerTest {

    private Context context;

    private static PushMessage push(String subtype) {
        PushMessage message = new PushMessage();
        message.type = "grp-call";
        message.profileId = "1";
        message.data = new PushMessageDestinationsData();
        message.data.subtype = subtype;
        message.data.ph_sid = "42";
        message.data.calr_no = "3001";
        message.data.plt_no = "800";
        message.data.pkup_no = "*8";
        return message;
    }

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        GroupCallManager.delGroupCallAll(context);
    }

    @Test
    public void incomingGroupCallRingsWithASixtySecondAlarm() {
        long before = System.currentTimeMillis();
        GroupCallManager.receivePushGroupCall(context, push("incoming"), "{}");

        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(notifications).getNotification(3));
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        long at = shadowOf(alarms).getNextScheduledAlarm().triggerAtTime;
        assertEquals(60_000, at - before, 1_000);
        assertEquals(1, GroupCallManager.getGroupCallList(context).size());

        GroupCallManager.receivePushGroupCall(context, push("end"), "{}");
        assertEquals(0, GroupCallManager.getGroupCallList(context).size());
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
    }
}
