/*
 * Asks the main controller to cancel a system login, for a session that passes the level "1"
 * check. A failed check or any exception returns false; otherwise the controller's boolean is
 * returned.
 */
package com.zenlabex.android.endd.univerge.st.orca.openapi.request.level1;

import com.zenlabex.android.endd.univerge.st.orca.openapi.APILevel;
import com.zenlabex.android.endd.univerge.st.orca.openapi.SessionInfo;
import com.zenlabex.android.endd.univerge.st.orca.openapi.log.OpenApiLog;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainController;

/**
 * openAPI: Cancel Login
 */
public class LoginCancel {

    /**
     * Controller that receives the cancel request; sessionInfo gives the apiLevel checked.
     */
    IMainController mainController;
    SessionInfo sessionInfo;

    public LoginCancel(IMainController mainController, SessionInfo sessionInfo) {
        this.mainController = mainController;
        this.sessionInfo = sessionInfo;
    }

    /**
     * Cancel Login.
     * @return Result (true:Success / false:Failure)
     */
    public boolean cancelLogin() {
        if (!APILevel.isLevelInRange("1", sessionInfo.apiLevel)) {
            OpenApiLog.getInstance().invalidApiLevel("1",
                    sessionInfo.apiLevel);
            return false;
        }
        
        try {
            // No local state is kept, so repeated calls simply repeat the request to the
            // controller.
            return mainController.requestSystemLoginCancel();
        } catch (Exception e) {
            // All exception types are handled by one catch, and then false is returned.
            OpenApiLog.getInstance().error("" + e);
        }
        return false;
    }
}
