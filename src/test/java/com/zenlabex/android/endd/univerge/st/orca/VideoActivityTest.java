package com.zenlabex.android.endd.univerge.st.orca;

import static com.zenlabex.android.endd.univerge.st.orca.service.main.HubForTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.util.Range;
import android.util.Size;
import android.view.View;

import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.GuiPreferenceHelper;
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
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

/**
 * A video call from the far end, answered with video as the incoming call screen does, opens the
 * video call screen from the call engine; the screen binds the service, shows the local preview
 * and the caller's picture placeholder until the first remote frame is decoded. With the camera2
 * engine, the preview sizes of the device's cameras are stored for the video size checks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VideoActivityTest {

    /**
     * Both cases assign this before any assertion, so tearDown always finds a service to stop.
     */
    private LoggedInService phone;

    @After
    public void tearDown() throws Exception {
        phone.stop();
    }

    @Test
    public void videoCallScreenShowsPreviewAndTheRemotePictureState() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the service is created and the call answered, so every CAMERA check made
        // on the video path during the call sees it as granted.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        phone = new LoggedInService();
        phone.login();

        // Unlike the two-argument form used for voice calls, this passes true, which the case
        // relies on for a video call; the returned stack call id is later passed to answerCall as
        // a string.
        int call = ShadowNecpjwrapperJNI.incomingCall("3002", "Bob", true);
        // Answering before the call state store holds the incoming session would race the stack's
        // callback thread.
        await(() -> phone.engine.callStateStore.hasIncomingCallInSession());
        assertTrue(phone.controller.answerCall(String.valueOf(call), 1, 1, 1));
        // Waits for the connected state (5) before looking for the screen the engine starts.
        await(() -> phone.controller.getTelephoneState().callState == 5);

        Intent started = null;
        // Up to 250 rounds of idling the main looper and sleeping 20 ms give the engine about 5 s
        // to start the screen; the loop stops at the first intent found.
        for (int i = 0; i < 250 && started == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity takes the intent off the shadow's queue, so the first
            // non-null one is the one kept.
            started = shadowOf(app).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertNotNull(started);
        assertEquals(new android.content.ComponentName(app, VideoActivity.class), started.getComponent());
        // Built from the engine's own intent so the screen gets the same extras; setup runs
        // create, start and resume.
        final VideoActivity screen = Robolectric.buildActivity(VideoActivity.class, started).setup().get();
        // Runs main-thread work that setup posted before the views are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.localSurfaceView).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.remoteTextureView).getVisibility());
        // Before any remote frame, the placeholder image is visible together with both video
        // views.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.voiceImage).getVisibility());

        // The first frame of the far end's video is decoded.
        VideoController2.getInstance().onStartDecode();
        // The placeholder is hidden by main-thread work, so each check idles the looper before it
        // reads voiceImage.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return screen.findViewById(R.id.voiceImage).getVisibility() == View.INVISIBLE;
        });
    }

    @Test
    public void camera2KeepsTheSizesOfEveryCamera() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CameraManager cameras = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        // Camera "0" offers two output sizes and camera "1" offers one.
        shadowOf(cameras).addCamera("0", camera(new Size(640, 480), new Size(320, 240)));
        shadowOf(cameras).addCamera("1", camera(new Size(320, 240)));
        // Created but never logged in: this check needs no call.
        phone = new LoggedInService();
        // The camera engine setting 2 (camera2), as AppConfig passes it on.
        VideoController2.getInstance().reinitializeCamera(2);
        // The stored value is a space-separated list in which each width and height pair is
        // followed by 1.
        assertEquals("640 480 1 320 240 1", GuiPreferenceHelper.getCamera2Info(app));
    }

    /**
     * Shadow camera characteristics with an output size map built from the given sizes, an empty
     * capability list and a single auto-exposure range of 15 to 30 fps.
     */
    private static CameraCharacteristics camera(Size... sizes) {
        CameraCharacteristics camera = ShadowCameraCharacteristics.newCameraCharacteristics();
        StreamConfigurationMapBuilder map = StreamConfigurationMapBuilder.newBuilder();
        for (Size size : sizes) {
            map.addOutputSize(size);
        }
        shadowOf(camera).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, map.build());
        shadowOf(camera).set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES, new int[0]);
        shadowOf(camera).set(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES,
                new Range[] {new Range<>(15, 30)});
        return camera;
    }
}
