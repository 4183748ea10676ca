/*
 * Plays one of six repeating vibration patterns on a background thread until told to stop, and
 * lists the choices for display. startPattern first stops any running thread, picks a pattern
 * array by id, sets the shared running flag and starts a VibrationThread. That thread reads
 * activePattern, patternIndex and running from this controller. stopVibration clears running,
 * interrupts the sleeping thread and waits for it, so vibration should be started and stopped only
 * through startPattern, stopVibration or stopAll.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.content.Context;
import android.os.Build;
import android.os.VibrationAttributes;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;

public class VibrationController {

    /**
     * Used to obtain the vibrator system service on each pass of the vibration loop.
     */
    private MainController controller = null;

    iMeRuLogger logger = iMeRuLogger.getLogger("MainController");

    public VibrationController(MainController controller) {
        this.controller = controller;
    }

    // Each pair is a vibration time followed by a pause time, in milliseconds.
    private long[] shortPattern      = {500, 500};
    private long[] longPattern       = {1000, 1000};
    /**
     * Read as pairs: three 300 ms buzzes, the first two followed by 300 ms pauses and the last by
     * a 1000 ms pause.
     */
    private long[] stepPattern       = {300, 300, 300, 300, 300, 1000};
    private long[] longStepPattern   = {300, 300, 300, 300, 300, 300, 300, 1000};
    private long[] doublePattern     = {300, 300, 1000, 1000};
    private long[] alternatePattern  = {300, 300, 300, 300, 1000, 1000};

    /**
     * Set by startPattern and read by the vibration thread; it stays null until a valid id is
     * started.
     */
    private long[] activePattern = null;
    private int patternIndex = 0;

    /**
     * Builds seven entries with ids 1 to 7. Ids 1 to 6 match the cases in startPattern, and id 7
     * is the no-pattern choice, which startPattern treats only as a stop.
     */
    public VibrationList[] getVibrationLists() {

        VibrationList[] vibLists = new VibrationList[7];

        vibLists[0] = new VibrationList();
        vibLists[0].vibrationId = 1;
        vibLists[0].vibrationName = AppStrings.pattern1Name;

        vibLists[1] = new VibrationList();
        vibLists[1].vibrationId = 2;
        vibLists[1].vibrationName = AppStrings.pattern2Name;

        vibLists[2] = new VibrationList();
        vibLists[2].vibrationId = 3;
        vibLists[2].vibrationName = AppStrings.pattern3Name;

        vibLists[3] = new VibrationList();
        vibLists[3].vibrationId = 4;
        vibLists[3].vibrationName = AppStrings.pattern4Name;

        vibLists[4] = new VibrationList();
        vibLists[4].vibrationId = 5;
        vibLists[4].vibrationName = AppStrings.pattern5Name;

        vibLists[5] = new VibrationList();
        vibLists[5].vibrationId = 6;
        vibLists[5].vibrationName = AppStrings.pattern6Name;

        vibLists[6] = new VibrationList();
        vibLists[6].vibrationId = 7;
        vibLists[6].vibrationName = AppStrings.noPatternName;

        return vibLists;
    }

    /**
     * Always returns 1, whatever getVibrationLists offers.
     */
    public int getPatternCount() {
        return 1;
    }

    public int startPattern(int patternId) {

        // Stopping first keeps at most one vibration thread running. It also means any id outside
        // 1 to 6, such as 7, just ends the current vibration.
        stopVibration();

        if (patternId >= 1 && patternId <= 6) {
            this.patternIndex = patternId;

            switch (this.patternIndex) {
                case 1:
                    this.activePattern = shortPattern;
                    break;

                case 2:
                    this.activePattern = longPattern;
                    break;

                case 3:
                    this.activePattern = stepPattern;
                    break;

                case 4:
                    this.activePattern = longStepPattern;
                    break;

                case 5:
                    this.activePattern = doublePattern;
                    break;

                case 6:
                    this.activePattern = alternatePattern;
                    break;

            }

            // running must be true before start, or the thread's loop would exit at once.
            this.running = true;
            this.vibrationThread = new VibrationThread();
            vibrationThread.start();
        }

        return 1;
    }

    private boolean running = false;
    VibrationThread vibrationThread = null;

    private class VibrationThread extends Thread {

        @Override
        public void run() {
            super.run();

            logger.t("start vibration. [" + patternIndex + "]");

            int index = 0;

            while(running) {

                if (activePattern.length < 2) {
                    continue;
                }

                // Wraps back to the first pair after the last one, so the pattern repeats until
                // running turns false.
                if (index >= activePattern.length) {
                    index = 0;
                }

                long vibTime1 = activePattern[index];
                long vibTime2 = activePattern[index + 1];

                // The sleep covers both the buzz and the pause. For the pair 300, 1000 the motor
                // runs 300 ms and the next pair starts 1300 ms later.
                long vibTime = vibTime1 + vibTime2;

                logger.i("vibTime [" + index + "][" + vibTime1 + "][" + vibTime + "]");

                // The service is fetched again on every pass through controller.
                Vibrator vib = (Vibrator) controller.getSystemService(Context.VIBRATOR_SERVICE);

                // On API 33 and later the buzz is tagged with ringtone usage through
                // VibrationAttributes; older versions use the plain duration call.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    VibrationEffect effect       = VibrationEffect.createOneShot(vibTime1, VibrationEffect.DEFAULT_AMPLITUDE);
                    VibrationAttributes vibAttributes = VibrationAttributes.createForUsage(VibrationAttributes.USAGE_RINGTONE);
                    vib.vibrate(effect, vibAttributes);
                } else {
                    vib.vibrate(vibTime1);
                }

                try {
                    // stopVibration interrupts this sleep. The exception is swallowed, and the
                    // loop then sees running as false and ends.
                    Thread.sleep(vibTime);
                } catch (InterruptedException e) {
                }

                index += 2;
            }

            logger.t("stop vibration");
        }
    }

    public int stopVibration() {

        // Clearing the flag before the interrupt means the woken thread finds running false and
        // leaves its loop.
        this.running = false;

        if (vibrationThread != null) {
            try {
                vibrationThread.interrupt();
                // Waits at most 2000 ms, and the reference is cleared only when join returns
                // without being interrupted.
                vibrationThread.join(2000);
                vibrationThread = null;

            } catch (InterruptedException e) {
                logger.e("stop vib thread join error [" + e.getMessage() + "]");
            }
        }

        return 1;
    }

    /**
     * Has the same effect as stopVibration.
     */
    public int stopAll() {
        stopVibration();
        return 1;
    }

}
