/*
 * Checks the device tests of STService. Each test starts a test through ISTService, expects a
 * DeviceStatus event with value 1, stops it and expects value 0. The session from open hears every
 * event type. expect takes the next DeviceStatus event and requires exactly the given event type
 * and value.
 */
package com.zenlabex.android.endd.univerge.st.orca.openapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.media.RingtoneManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Another app runs the device tests (ringtone, vibration, incoming lamp) and follows them through DeviceStatus events. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OpenApiDevicesTest {

    private OpenApiClient client;
    private ISTService api;
    private String id;

    @Before
    public void open() throws Exception {
        client = new OpenApiClient();
        api = client.api;
        id = client.open();
    }

    @After
    public void close() throws Exception {
        client.close();
    }

    @Test
    public void ringtoneTestStartsAndStops() throws Exception {
        // Robolectric's media player needs info for a source before it can play it, so the default
        // ringtone URI is registered with 3000 ms. The test then starts with an empty title.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(client.app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        assertTrue(api.startRingtoneTest(id, ""));
        expect(DeviceEventType.UpdateTestRingtone, 1);
        assertTrue(api.stopRingtoneTest(id));
        expect(DeviceEventType.UpdateTestRingtone, 0);
    }

    @Test
    public void vibrationTestStartsAndStops() throws Exception {
        // Uses the vibration id of the second entry the service lists.
        assertTrue(api.startVibrationTest(id, api.getVibrationList(id)[1].vibrationId));
        expect(DeviceEventType.UpdateTestVibrate, 1);
        assertTrue(api.stopVibrationTest(id));
        expect(DeviceEventType.UpdateTestVibrate, 0);
    }

    @Test
    public void lampTestStartsAndStops() throws Exception {
        assertTrue(api.startIncomingLampTest(id, api.getIncomingLampList(id)[1].lampState));
        expect(DeviceEventType.UpdateTestLamp, 1);
        assertTrue(api.stopIncomingLampTest(id));
        expect(DeviceEventType.UpdateTestLamp, 0);
        // A stopped test lets the next one start.
        assertTrue(api.startIncomingLampTest(id, 2));
        expect(DeviceEventType.UpdateTestLamp, 1);
    }

    /**
     * Consumes one DeviceStatus event. Events of other types before it are discarded by next.
     */
    private void expect(DeviceEventType type, int value) throws InterruptedException {
        DeviceStatus status = client.next(EventType.DeviceStatus).deviceStatus;
        assertEquals(type, status.eventType);
        assertEquals(value, status.value);
    }
}
