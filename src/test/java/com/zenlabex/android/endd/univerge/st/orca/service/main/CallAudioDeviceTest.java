/*
 * Both cases start from a logged-in service that is already talking to 3001. The first case steps
 * the controller through audio devices 1, a Bluetooth headset connection, 0 and 2. After each step
 * it waits on AudioManager's speakerphone, SCO and mode and on the engine's audioRoute, then mutes
 * and unmutes. The second case sends a wired headset plug broadcast and waits for earphoneState in
 * the controller's telephone state. Each case keeps its service in phone so tearDown can stop it.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import static com.zenlabex.android.endd.univerge.st.orca.service.main.HubForTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Collections;

/**
 * The call screens' audio device choice (speaker, earpiece, Bluetooth headset) and mute in a
 * call, through IMainController and the call engine to AudioManager and the media.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CallAudioDeviceTest {

    private LoggedInService phone;

    @After
    public void tearDown() throws Exception {
        // Runs after every case, including failed ones, so no call or service is left running into
        // the next case.
        phone.stop();
    }

    @Test
    public void callAudioMovesBetweenDevicesAndMutes() throws Exception {
        phone = new LoggedInService();
        phone.login();
        phone.talkTo("3001");
        final IMainController controller = phone.controller;
        Application app = RuntimeEnvironment.getApplication();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);

        // Device 1 turns the speaker on in communication mode; the change is applied
        // asynchronously, hence the await instead of a direct assertion.
        assertTrue(controller.changeAudioDevice(1));
        await(() -> audio.isSpeakerphoneOn() && audio.getMode() == AudioManager.MODE_IN_COMMUNICATION);

        // A paired hands-free headset connects: the call moves to it.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // Any address gives the shadow adapter a device; setting its class to hands-free makes it
        // a voice headset.
        BluetoothDevice headset = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(headset).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass.class,
                ClassParameter.from(int.class, BluetoothClass.Device.AUDIO_VIDEO_HANDSFREE)));
        shadowOf(adapter).setBondedDevices(Collections.singleton(headset));
        // Off-call SCO is made available before the broadcast, so Bluetooth SCO can be started
        // when the connection arrives.
        shadowOf(audio).setIsBluetoothScoAvailableOffCall(true);
        Intent connected = new Intent(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        connected.putExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_CONNECTED);
        connected.putExtra(BluetoothDevice.EXTRA_DEVICE, headset);
        app.sendBroadcast(connected);
        // Runs the broadcast's receivers, which are called on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        await(audio::isBluetoothScoOn);
        // Moving the call to the headset's SCO link turns the speaker off.
        assertFalse(audio.isSpeakerphoneOn());

        assertTrue(controller.changeAudioDevice(0));
        // Device 0 drops SCO and gives route 0 while the speaker stays off, so 0 is neither
        // speaker nor headset.
        await(() -> !audio.isBluetoothScoOn() && phone.engine.telephoneState.audioRoute == 0);
        assertFalse(audio.isSpeakerphoneOn());
        assertEquals(0, controller.getTelephoneState().audioRoute);

        // With the headset still bonded, device 2 brings SCO back on and sets route 2.
        assertTrue(controller.changeAudioDevice(2));
        await(() -> audio.isBluetoothScoOn() && phone.engine.telephoneState.audioRoute == 2);
        assertEquals(2, controller.getTelephoneState().audioRoute);

        // Mute: the mic state the call screens show.
        assertTrue(controller.setMicMute(true));
        // micMuteState follows the argument: 1 after true, 0 after false.
        await(() -> phone.engine.telephoneState.micMuteState == 1);
        assertTrue(controller.setMicMute(false));
        await(() -> phone.engine.telephoneState.micMuteState == 0);
    }

    @Test
    public void aWiredHeadsetPluggedInDuringACallIsToldToTheScreens() throws Exception {
        phone = new LoggedInService();
        phone.login();
        phone.talkTo("3001");

        Intent plugged = new Intent(Intent.ACTION_HEADSET_PLUG);
        // The "state" extra 1 means plugged in.
        plugged.putExtra("state", 1);
        RuntimeEnvironment.getApplication().sendBroadcast(plugged);
        shadowOf(Looper.getMainLooper()).idle();
        // The plug reaches the controller's telephone state as earphoneState 1.
        await("earphone in", () -> phone.controller.getTelephoneState().earphoneState == 1);
    }
}
