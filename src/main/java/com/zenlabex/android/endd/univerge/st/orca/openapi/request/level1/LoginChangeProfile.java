/*
 * Asks the main controller to switch the logged-in profile to a given ID, for a session that
 * passes the level "1" check. The ID is logged before the check. A failed check or any exception
 * returns false; otherwise the controller's result is returned.
 */
package com.zenlabex.android.endd.univerge.st.orca.openapi.request.level1;

import com.zenlabex.android.endd.univerge.st.orca.openapi.APILevel;
import com.zenlabex.android.endd.univerge.st.orca.openapi.SessionInfo;
import com.zenlabex.android.endd.univerge.st.orca.openapi.log.OpenApiLog;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainController;

/**
 * openAPI: Change Profile of Login
 */
public class LoginChangeProfile {

    /**
     * Controller that performs the switch; sessionInfo holds the apiLevel checked per call.
     */
    IMainController mainController;
    SessionInfo sessionInfo;

    public LoginChangeProfile(IMainController mainController, SessionInfo sessionInfo) {
        this.mainController = mainController;
        this.sessionInfo = sessionInfo;
    }

    /**
     * Change Profile of Login.
     * @param mProfileId New Profile ID
     * @return Result(true:Success / false:Failure)
     */
    public boolean changeLoginProfile(int mProfileId) {
        OpenApiLog.getInstance().info(
                "mProfileId[" + mProfileId + "]");
        if (!APILevel.isLevelInRange("1", sessionInfo.apiLevel)) {
            OpenApiLog.getInstance().invalidApiLevel("1",
                    sessionInfo.apiLevel);
            return false;
        }

        try {
            // The profile ID is not range-checked here, so negative values reach the controller
            // unchanged, unlike the check in Login.
            return mainController.requestChangeProfile(mProfileId);
        } catch (Exception e) {
            // A single catch logs only the exception text, so the requested ID appears only in the
            // earlier info line.
            OpenApiLog.getInstance().error("" + e);
        }
        return false;
    }
}
