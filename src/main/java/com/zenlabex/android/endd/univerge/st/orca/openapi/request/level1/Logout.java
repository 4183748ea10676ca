/*
 * Asks the main controller to log out of the system, for a session that passes the level "1"
 * check. A failed check or any exception returns false; otherwise the controller's boolean is
 * returned.
 */
package com.zenlabex.android.endd.univerge.st.orca.openapi.request.level1;

import com.zenlabex.android.endd.univerge.st.orca.openapi.APILevel;
import com.zenlabex.android.endd.univerge.st.orca.openapi.SessionInfo;
import com.zenlabex.android.endd.univerge.st.orca.openapi.log.OpenApiLog;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainController;

/**
 * openAPI: Logout
 */
public class Logout {

    /**
     * Controller that performs the logout; sessionInfo supplies the apiLevel checked.
     */
    IMainController mainController;
    SessionInfo sessionInfo;

    public Logout(IMainController mainController, SessionInfo sessionInfo) {
        this.mainController = mainController;
        this.sessionInfo = sessionInfo;
    }

    /**
     * Logout.
     * @return Result(true:Success / false:Failure)
     */
    public boolean logout() {
        if (!APILevel.isLevelInRange("1", sessionInfo.apiLevel)) {
            OpenApiLog.getInstance().invalidApiLevel("1",
                    sessionInfo.apiLevel);
            return false;
        }

        try {
            // The arguments are true and false; LogoutNotUnregister makes the same call with false
            // as its first argument.
            return mainController.requestSystemLogout(true, false);
        } catch (Exception e) {
            // All exception types share this catch.
            OpenApiLog.getInstance().error("" + e);
        }
        return false;
    }

}
