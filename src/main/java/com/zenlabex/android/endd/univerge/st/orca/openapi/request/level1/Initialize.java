/*
 * Asks the main controller to initialize itself, for a session that passes the level "1" check. A
 * failed check or any exception returns false; otherwise the controller's own result is returned.
 */
package com.zenlabex.android.endd.univerge.st.orca.openapi.request.level1;

import com.zenlabex.android.endd.univerge.st.orca.openapi.APILevel;
import com.zenlabex.android.endd.univerge.st.orca.openapi.SessionInfo;
import com.zenlabex.android.endd.univerge.st.orca.openapi.log.OpenApiLog;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainController;

/**
 * openAPI: Initialize
 */
public class Initialize {

    /**
     * Controller to initialize; sessionInfo provides the apiLevel tested on each call.
     */
    IMainController mainController;
    SessionInfo sessionInfo;

    public Initialize(IMainController mainController, SessionInfo sessionInfo) {
        this.mainController = mainController;
        this.sessionInfo = sessionInfo;
    }

    /**
     * Initialize.
     * @return Result (true:Success / false:Failure)
     */
    public boolean initialize() {
        if (!APILevel.isLevelInRange("1", sessionInfo.apiLevel)) {
            OpenApiLog.getInstance().invalidApiLevel("1",
                    sessionInfo.apiLevel);
            return false;
        }
        
        try {
            // The controller is passed null as its argument, and its boolean becomes the result.
            return mainController.initializeController(null);
        } catch (Exception e) {
            // One catch handles every exception type, logging only its text.
            OpenApiLog.getInstance().error("" + e);
        }
        return false;
    }
}
