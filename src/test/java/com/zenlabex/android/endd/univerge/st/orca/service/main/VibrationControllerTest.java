package com.zenlabex.android.endd.univerge.st.orca.service.main;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The vibration of an incoming call and the vibration test of the choice screens and the OpenAPI:
 * VibrationController as the service holds it, on Robolectric's Vibrator.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VibrationControllerTest {

    @Test
    public void vibratesInItsPatternUntilStopped() throws Exception {
        MainController controller = Robolectric.buildService(MainController.class).get();
        Vibrator vibrator = (Vibrator) controller.getSystemService(Context.VIBRATOR_SERVICE);
        VibrationController vibration = new VibrationController(controller);

        vibration.startPattern(1);
        HubForTests.await("vibration", () -> shadowOf(vibrator).isVibrating());

        vibration.stopVibration();
        assertFalse(vibration.vibrationThread != null);
    }

    @Test
    public void anUnknownPatternDoesNotVibrate() {
        MainController controller = Robolectric.buildService(MainController.class).get();
        Vibrator vibrator = (Vibrator) controller.getSystemService(Context.VIBRATOR_SERVICE);
        VibrationController vibration = new VibrationController(controller);

        vibration.startPattern(7);
        assertFalse(vibration.vibrationThread != null);
        assertFalse(shadowOf(vibrator).isVibrating());
    }
}
