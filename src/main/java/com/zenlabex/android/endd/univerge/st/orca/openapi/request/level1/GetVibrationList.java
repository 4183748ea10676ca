/*
 * Returns the vibration list held by the main controller to a session that passes the level "1"
 * check. It takes no arguments. The result is null both when the check fails and when the
 * controller throws.
 */
package com.zenlabex.android.endd.univerge.st.orca.openapi.request.level1;

import com.zenlabex.android.endd.univerge.st.orca.openapi.APILevel;
import com.zenlabex.android.endd.univerge.st.orca.openapi.SessionInfo;
import com.zenlabex.android.endd.univerge.st.orca.openapi.log.OpenApiLog;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainController;
import com.zenlabex.android.endd.univerge.st.orca.service.main.VibrationList;

/**
 * openAPI: Get Vibration List
 */
public class GetVibrationList {

    /**
     * Controller queried for vibrations; sessionInfo gives the apiLevel tested on each call.
     */
    IMainController mainController;
    SessionInfo sessionInfo;

    public GetVibrationList(IMainController mainController, SessionInfo sessionInfo) {
        this.mainController = mainController;
        this.sessionInfo = sessionInfo;
    }
    

    /**
     * Get Vibration List.
     * @return VibrationList
     */
    public VibrationList[] getVibrationList() {
        if (!APILevel.isLevelInRange("1", sessionInfo.apiLevel)) {
            OpenApiLog.getInstance().invalidApiLevel("1",
                    sessionInfo.apiLevel);
            return null;
        }
        
        try {
            // Every exception type shares one catch, which logs the exception text before the
            // method falls through to return null.
            return mainController.getVibrations();
        } catch (Exception e) {
            OpenApiLog.getInstance().error("" + e);
        }
        return null;
    }
}
