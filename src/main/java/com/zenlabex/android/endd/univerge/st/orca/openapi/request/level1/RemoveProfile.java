/*
 * Asks the main controller to delete one profile, for a session that passes the level "1" check.
 * The ID is logged before the check. A failed check or any exception returns false; otherwise the
 * controller's boolean is returned.
 */
package com.zenlabex.android.endd.univerge.st.orca.openapi.request.level1;

import android.os.RemoteException;

import com.zenlabex.android.endd.univerge.st.orca.openapi.APILevel;
import com.zenlabex.android.endd.univerge.st.orca.openapi.SessionInfo;
import com.zenlabex.android.endd.univerge.st.orca.openapi.log.OpenApiLog;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainController;

/**
 * openAPI: Delete Profile
 */
public class RemoveProfile {

    /**
     * Controller that deletes the profile; sessionInfo holds the apiLevel checked per call.
     */
    IMainController mainController;
    SessionInfo sessionInfo;
    
    public RemoveProfile(IMainController mainController, SessionInfo sessionInfo) {
        this.mainController = mainController;
        this.sessionInfo = sessionInfo;
    }

    /**
     * Delete Profile.
     * @param mProfileId Profile ID
     * @return Result(true:Success / false:Failure)
     */
    public boolean removeProfile(int mProfileId) {
        OpenApiLog.getInstance().info(
                "mProfileId[" + mProfileId + "]");
        
        if (!APILevel.isLevelInRange("1", sessionInfo.apiLevel)) {
            OpenApiLog.getInstance().invalidApiLevel("1",
                    sessionInfo.apiLevel);
            return false;
        }
        
        try {
            // The second argument is always false from this class; the ID is passed through
            // without a range check.
            return mainController.deleteProfile(mProfileId, false);
        } catch (RemoteException e) {
            // A RemoteException is logged by itself; any other exception below also records the
            // profile ID.
            OpenApiLog.getInstance().error("" + e);
        } catch (Exception e) {
            String param = 
                    "mProfileId = " + mProfileId;
            OpenApiLog.getInstance().error("" + e + " " + param);
        }
        return false;
    }
}
