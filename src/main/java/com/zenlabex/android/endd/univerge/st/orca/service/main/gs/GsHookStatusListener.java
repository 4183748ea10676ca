/*
 * Receives hook-state change events from the call library's status listener, logs the device
 * number and off-hook state, and keeps no state.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main.gs;

import com.gs.phone.listener.CallStatusListener;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;

public class GsHookStatusListener extends CallStatusListener {
    iMeRuLogger logger = iMeRuLogger.getLogger("MainController");

    @Override
    public void onHookEventChanged(final int device, final boolean isOffHook) {
        logger.t("GT890 onHookEventChanged device:" + device + " isOffHook:" + isOffHook);
    }

}
