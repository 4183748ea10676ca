/*
 * Asks the main controller to log out, with the flags this class passes, for a session that passes
 * the level "1" check. A failed check or any exception returns false; otherwise the controller's
 * result is returned.
 */
package com.zenlabex.android.endd.univerge.st.orca.openapi.request.level1;

import com.zenlabex.android.endd.univerge.st.orca.openapi.APILevel;
import com.zenlabex.android.endd.univerge.st.orca.openapi.SessionInfo;
import com.zenlabex.android.endd.univerge.st.orca.openapi.log.OpenApiLog;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainController;

/**
 * openAPI: Logout without unregistering
 */
public class LogoutNotUnregister {

    /**
     * Controller that performs the logout; sessionInfo holds the apiLevel tested on each call.
     */
    IMainController mainController;
    SessionInfo sessionInfo;

    public LogoutNotUnregister(IMainController mainController, SessionInfo sessionInfo) {
        this.mainController = mainController;
        this.sessionInfo = sessionInfo;
    }

    /**
     * Logout without unregistering.
     * @return Result(true:Success / false:Failure)
     */
    public boolean logoutNotUnregister() {
        if (!APILevel.isLevelInRange("1", sessionInfo.apiLevel)) {
            OpenApiLog.getInstance().invalidApiLevel("1",
                    sessionInfo.apiLevel);
            return false;
        }
        
        try {
            // Both arguments are false; this call differs from Logout only in its first argument,
            // which Logout sets to true.
            return mainController.requestSystemLogout(false, false);
        } catch (Exception e) {
            // One catch covers every exception type and logs only its text.
            OpenApiLog.getInstance().error("" + e);
        }
        return false;
    }
}
