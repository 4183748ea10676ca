/*
 * Stores default device settings for one profile through the main controller, for a session that
 * passes the level "1" check. The profile ID and two fields of the supplied DefaultDeviceInfo are
 * logged first, then the level is checked, then the controller is called. A failed check or any
 * exception returns false; otherwise the controller's result is returned.
 */
package com.zenlabex.android.endd.univerge.st.orca.openapi.request.level1;

import android.os.RemoteException;

import com.zenlabex.android.endd.univerge.st.orca.openapi.APILevel;
import com.zenlabex.android.endd.univerge.st.orca.openapi.SessionInfo;
import com.zenlabex.android.endd.univerge.st.orca.openapi.log.OpenApiLog;
import com.zenlabex.android.endd.univerge.st.orca.service.main.DefaultDeviceInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainController;

/**
 * openAPI: Set Default Device
 */
public class SetProfileDefaultDeviceInfo {
    /**
     * Controller that stores the device settings; sessionInfo holds the apiLevel tested on each
     * call.
     */
    IMainController mainController;
    SessionInfo sessionInfo;

    public SetProfileDefaultDeviceInfo(IMainController mainController, SessionInfo sessionInfo) {
        this.mainController = mainController;
        this.sessionInfo = sessionInfo;
    }

    /**
     * Set Default Device.
     * @param mProfileId ID of Operated Profile
     * @param mInfo Device Setting Information to Register
     * @return Result (true:Success / false:Failure)
     */
    public boolean setProfileDefaultDeviceInfo(int mProfileId, DefaultDeviceInfo mInfo) {
        OpenApiLog.getInstance().info("mProfileId[" + mProfileId + "]");
        // mInfo must not be null: its fields are read here, before the level check and outside the
        // try, so a null argument throws instead of returning false.
        OpenApiLog.getInstance().info("mInfo.audioDevice[" + mInfo.deviceId + "]");
        // The log labels read audioDevice and videoDevice, but the values written are
        // mInfo.deviceId and mInfo.deviceType.
        OpenApiLog.getInstance().info("mInfo.videoDevice[" + mInfo.deviceType + "]");
        if (!APILevel.isLevelInRange("1", sessionInfo.apiLevel)) {
            OpenApiLog.getInstance().invalidApiLevel("1",
                    sessionInfo.apiLevel);
            return false;
        }
        
        try {
            // The profile ID and mInfo are passed through as received, with no range or content
            // checks.
            return mainController.setDefaultDevice(mProfileId, mInfo);
        } catch (RemoteException e) {
            OpenApiLog.getInstance().error("" + e);
        } catch (Exception e) {
            // Non-remote exceptions are logged with the profile ID and the same two mInfo fields,
            // under the same labels as the info lines above.
            String param = 
                    "mProfileId = " + mProfileId
                    + " "
                    + "mInfo.audioDevice = " + mInfo.deviceId
                    + " "
                    + "mInfo.videoDevice = " + mInfo.deviceType;
            OpenApiLog.getInstance().error("" + e + " " + param);
        }
        return false;
    }
}
