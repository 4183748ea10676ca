/*
 * Drives an incoming video call through a logged-in LoggedInService until the engine launches the
 * call screen, then builds that screen from the captured intent and checks its views before and
 * after the first remote frame is decoded. The field phone is created inside the test and stopped
 * in tearDown. The call must be answered and reach state 5 before the screen's intent can be
 * looked for.
 */
package com.zenlabex.android.endd.univerge.st.orca;

import static com.zenlabex.android.endd.univerge.st.orca.service.main.HubForTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.zenlabex.android.endd.univerge.st.orca.service.main.LoggedInService;
import com.zenlabex.android.endd.univerge.st.st500.R;

import audio.VideoController2;

import nativestack.ShadowNecpjwrapperJNI;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A video call from the far end, answered with video as the incoming call screen does, opens the
 * video call screen from the call engine; the screen binds the service, shows the local preview
 * and the caller's picture placeholder until the first remote frame is decoded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VideoActivityTest {

    private LoggedInService phone;

    @After
    public void tearDown() throws Exception {
        phone.stop();
    }

    @Test
    public void videoCallScreenShowsPreviewAndTheRemotePictureState() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The camera permission is granted before anything starts, so the screen launched later
        // runs with it.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        phone = new LoggedInService();
        phone.login();

        // The third argument is absent in the audio-only calls of the OpenAPI tests and asks for
        // video here. The returned int is the call id that answerCall later takes as text.
        int call = ShadowNecpjwrapperJNI.incomingCall("3002", "Bob", true);
        // Answering before the engine has recorded the incoming call would leave answerCall
        // nothing to act on, so the test waits for it first.
        await(() -> phone.engine.callStateStore.hasIncomingCallInSession());
        assertTrue(phone.controller.answerCall(String.valueOf(call), 1, 1, 1));
        // State 5 is the same value the OpenAPI tests wait for after a dial or an answer.
        await(() -> phone.controller.getTelephoneState().callState == 5);

        Intent started = null;
        // The start may come from another thread, so each round runs the main looper's queued
        // work, looks for a started activity, then sleeps 20 ms. The 250 rounds cap the wait at
        // about 5 s plus the idle time.
        for (int i = 0; i < 250 && started == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(app).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertNotNull(started);
        assertEquals(new android.content.ComponentName(app, VideoActivity.class), started.getComponent());
        // Building from the captured intent gives the activity whatever extras the engine put in.
        // setup runs it through create, start and resume.
        final VideoActivity screen = Robolectric.buildActivity(VideoActivity.class, started).setup().get();
        // Work posted during setup, such as the service binding, runs here so that the visibility
        // checks see its result.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.localSurfaceView).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.remoteTextureView).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.voiceImage).getVisibility());

        // The first frame of the far end's video is decoded.
        VideoController2.getInstance().onStartDecode();
        // The placeholder's change is looked for only after the looper has run, because
        // onStartDecode may hand its work to the main thread.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return screen.findViewById(R.id.voiceImage).getVisibility() == View.INVISIBLE;
        });
    }
}
