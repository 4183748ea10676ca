/*
 * Reads the volume settings of one profile through the main controller, for an open API session
 * that must pass the level "1" check. The profile ID is logged first, then the level is checked,
 * then the controller is queried. A failed check or a thrown exception yields null, so the log is
 * the only way to tell these cases apart.
 */
package com.zenlabex.android.endd.univerge.st.orca.openapi.request.level1;

import android.os.RemoteException;

import com.zenlabex.android.endd.univerge.st.orca.openapi.APILevel;
import com.zenlabex.android.endd.univerge.st.orca.openapi.SessionInfo;
import com.zenlabex.android.endd.univerge.st.orca.openapi.log.OpenApiLog;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainController;
import com.zenlabex.android.endd.univerge.st.orca.service.main.VolumeInfo;

/**
 * openAPI: Get Volume Setting Information
 */
public class GetProfileVolumeInfo {
    
    /**
     * Controller that serves the query; sessionInfo holds the apiLevel checked on each call.
     */
    IMainController mainController;
    SessionInfo sessionInfo;

    public GetProfileVolumeInfo(IMainController mainController, SessionInfo sessionInfo) {
        this.mainController = mainController;
        this.sessionInfo = sessionInfo;
    }

    /**
     * Get VolumeInfo.
     * 
     * @param mProfileId Profile ID
     * @return VolumeInfo
     */
    public VolumeInfo getVolumeInfo(int mProfileId) {
        OpenApiLog.getInstance().info(
                "mProfileId[" + mProfileId + "]");
        // The level is checked after the ID is logged, so rejected requests still leave their
        // profile ID in the log.
        if (!APILevel.isLevelInRange("1", sessionInfo.apiLevel)) {
            OpenApiLog.getInstance().invalidApiLevel("1",
                    sessionInfo.apiLevel);
            return null;
        }
        
        try {
            return mainController.getVolumeInfo(mProfileId);
        } catch (RemoteException e) {
            // A RemoteException is logged without parameters; any other exception also records the
            // profile ID, which helps trace bad IDs.
            OpenApiLog.getInstance().error("" + e);
        } catch (Exception e) {
            String param = 
                    "mProfileId = " + mProfileId;
            OpenApiLog.getInstance().error("" + e + " " + param);
        }
        return null;
    }
}
