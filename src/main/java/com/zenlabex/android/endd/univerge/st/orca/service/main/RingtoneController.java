/*
 * Tracks ringing with a single flag; every operation returns 1, and none of them starts a sound or
 * touches the device.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;

public class RingtoneController {

    private MainController controller = null;

    iMeRuLogger logger = iMeRuLogger.getLogger("MainController");

    public RingtoneController(MainController controller) {
        this.controller = controller;
    }

    private long[] pattern = {300, 300, 300, 1000};
    private int interval = 1000;

    private boolean ringing = false;

    /**
     * Always returns 1 and changes nothing.
     */
    public int prepare() {
        return 1;
    }

    public boolean isRinging() {
        return this.ringing;
    }

    public int stopRinging() {
        this.ringing = false;
        return 1;
    }

    /**
     * Delegates to stopRinging, so isRinging reports false after cancel.
     */
    public int cancel() {
        stopRinging();
        return 1;
    }

}
