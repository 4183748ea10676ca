/*
 * Reports which profile the main controller has in use, as an int, to an open API session that
 * passes the level "1" check. Failures are mapped to fixed negative codes instead of null: -100
 * for the level check, -200 for a RemoteException, -201 for any other exception.
 */
package com.zenlabex.android.endd.univerge.st.orca.openapi.request.level1;

import android.os.RemoteException;

import com.zenlabex.android.endd.univerge.st.orca.openapi.APILevel;
import com.zenlabex.android.endd.univerge.st.orca.openapi.SessionInfo;
import com.zenlabex.android.endd.univerge.st.orca.openapi.log.OpenApiLog;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainController;

/**
 * openAPI: Get Priority Profile Information
 */
public class GetUseProfileInfo {

    IMainController mainController;
    SessionInfo sessionInfo;
    
    /**
     * These codes are public static fields and are not final, so code elsewhere can reassign them;
     * every return below reads the current value.
     */
    public static int ERROR_UNKNOWN = -1;
    public static int ERROR_API_LEVEL = -100;
    public static int ERROR_REMOTE = -200;
    public static int ERROR_EXCEPTION = -201;
    
    public GetUseProfileInfo(IMainController mainController, SessionInfo sessionInfo) {
        this.mainController = mainController;
        this.sessionInfo = sessionInfo;
    }

    /**
     * Get Priority Profile Information.
     * @return Profile Id 
     */
    public int getUseProfileInfo() {
        // A failed level check returns ERROR_API_LEVEL (-100), and the controller is not called.
        if (!APILevel.isLevelInRange("1", sessionInfo.apiLevel)) {
            OpenApiLog.getInstance().invalidApiLevel("1",
                    sessionInfo.apiLevel);
            return ERROR_API_LEVEL;
        }
        
        try {
            // The controller's value is returned unchanged, so callers rely on it not colliding
            // with the negative codes here.
            return mainController.getProfileInUse();
        } catch (RemoteException e) {
            OpenApiLog.getInstance().error("" + e);
            return ERROR_REMOTE;
        } catch (Exception e) {
            OpenApiLog.getInstance().error("" + e);
            return ERROR_EXCEPTION;
        }
    }
}
