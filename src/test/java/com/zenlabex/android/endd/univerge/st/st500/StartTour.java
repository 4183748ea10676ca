/*
 * Runs the whole start once with a Screenshots camera set on the runner and asserts nothing, so it
 * fails only when something throws. The NATIVE graphics mode makes Robolectric really draw the
 * views, which the pictures need.
 */
package com.zenlabex.android.endd.univerge.st.st500;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): runs the app under Robolectric as Android would start it, from the
 * launcher intent with MyApplication, lets the main looper run, follows each activity the app
 * starts and the MainController service it starts and binds, and saves a picture of each screen
 * (and of each dialog shown over it) under target/screens/, printing the texts it shows. It plays
 * the user where the start asks: ticks and accepts the licence agreement, taps OK on the
 * permission request and grants what Android then asks for, and lets the app ignore battery
 * optimisation. Without an activation key it ends at the activation dialog.
 * With -Dtour.log=true -Drobolectric.logging=stdout the app's own trace log shows on the console.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTour {

    @Test
    public void tour() throws Exception {
        AppRunner runner = new AppRunner();
        runner.camera = new Screenshots();
        // run(30000) gives the start room to reach its end; the screen it stopped on is then shot
        // explicitly.
        runner.launch().run(30000);
        runner.camera.shoot(runner.current);
    }
}
