/*
 * Asks the main controller to set a new name on one profile, for a session that passes the level
 * "1" check. Both arguments are logged before the check. A failed check or any exception returns
 * false; otherwise the controller's result is returned.
 */
package com.zenlabex.android.endd.univerge.st.orca.openapi.request.level1;

import android.os.RemoteException;

import com.zenlabex.android.endd.univerge.st.orca.openapi.APILevel;
import com.zenlabex.android.endd.univerge.st.orca.openapi.SessionInfo;
import com.zenlabex.android.endd.univerge.st.orca.openapi.log.OpenApiLog;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainController;

/**
 * openAPI: Rename Profile
 */
public class RenameProfile {
    
    /**
     * Controller that stores the name; sessionInfo supplies the apiLevel checked on each call.
     */
    IMainController mainController;
    SessionInfo sessionInfo;
    
    public RenameProfile(IMainController mainController, SessionInfo sessionInfo) {
        this.mainController = mainController;
        this.sessionInfo = sessionInfo;
    }
    
    /**
     * Rename Profile.
     * 
     * @param mProfileId Profile ID
     * @param mProfileName Name
     * @return Result(true:Success / false:Failure)
     */
    public boolean renameProfile(int mProfileId, String mProfileName) {
        // Logging comes before the level check, so rejected requests still record the ID and name.
        OpenApiLog.getInstance().info(
                "mProfileId[" + mProfileId + "]");
        OpenApiLog.getInstance().info(
                "mProfileName[" + mProfileName + "]");

        if (!APILevel.isLevelInRange("1", sessionInfo.apiLevel)) {
            OpenApiLog.getInstance().invalidApiLevel("1",
                    sessionInfo.apiLevel);
            return false;
        }

        try {
            // Neither argument is validated here, so a negative ID or a null or empty name reaches
            // the controller unchanged, unlike the emptiness checks in MakeNewProfile.
            return mainController.setProfileName(mProfileId, mProfileName);
        } catch (RemoteException e) {
            OpenApiLog.getInstance().error("" + e);
        } catch (Exception e) {
            // Non-remote exceptions are logged with both the ID and the name.
            String param = 
                    "mProfileId = " + mProfileId
                    + " "
                    + "mProfileName = " + mProfileName;
            OpenApiLog.getInstance().error("" + e + " " + param);
        }
        return false;
    }
}
