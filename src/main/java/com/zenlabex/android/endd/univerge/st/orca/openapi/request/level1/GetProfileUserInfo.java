/*
 * Looks up the user record stored for one profile ID through the main controller, for an open API
 * session that must pass the level "1" check. The call logs the ID, checks the session's level,
 * then queries the controller. A failed level check or any exception returns null instead of a
 * UserInfo.
 */
package com.zenlabex.android.endd.univerge.st.orca.openapi.request.level1;

import android.os.RemoteException;

import com.zenlabex.android.endd.univerge.st.orca.openapi.APILevel;
import com.zenlabex.android.endd.univerge.st.orca.openapi.SessionInfo;
import com.zenlabex.android.endd.univerge.st.orca.openapi.log.OpenApiLog;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainController;
import com.zenlabex.android.endd.univerge.st.orca.service.main.UserInfo;

/**
 * openAPI: Get User Information
 */
public class GetProfileUserInfo {
 
    /**
     * Controller that performs the lookup; sessionInfo supplies the apiLevel that is read again on
     * every call.
     */
    IMainController mainController;
    SessionInfo sessionInfo;
    
    public GetProfileUserInfo(IMainController mainController, SessionInfo sessionInfo) {
        this.mainController = mainController;
        this.sessionInfo = sessionInfo;
    }

    /**
     * Get UserInfo.
     * @param mProfileId Profile ID
     * @return UserInfo
     */
    public UserInfo getUserInfo(int mProfileId) {
        OpenApiLog.getInstance().info(
                "mProfileId[" + mProfileId + "]");
        // When the session's level fails the range check for "1", the method returns null without
        // calling the controller.
        if (!APILevel.isLevelInRange("1", sessionInfo.apiLevel)) {
            OpenApiLog.getInstance().invalidApiLevel("1",
                    sessionInfo.apiLevel);
            return null;
        }
        
        try {
            return mainController.getUser(mProfileId);
        } catch (RemoteException e) {
            OpenApiLog.getInstance().error("" + e);
        } catch (Exception e) {
            String param = 
                    "mProfileId = " + mProfileId;
            OpenApiLog.getInstance().error("" + e + " " + param);
        }
        return null;
    }
}
