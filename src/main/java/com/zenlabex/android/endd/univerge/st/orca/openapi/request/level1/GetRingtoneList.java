/*
 * Returns the ringtone list held by the main controller, but only for a session that passes the
 * level "1" check. It takes no arguments and logs nothing before the check. Both a failed check
 * and any exception from the controller produce null.
 */
package com.zenlabex.android.endd.univerge.st.orca.openapi.request.level1;

import com.zenlabex.android.endd.univerge.st.orca.openapi.APILevel;
import com.zenlabex.android.endd.univerge.st.orca.openapi.SessionInfo;
import com.zenlabex.android.endd.univerge.st.orca.openapi.log.OpenApiLog;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainController;
import com.zenlabex.android.endd.univerge.st.orca.service.main.RingtoneList;

/**
 * openAPI: Get Ringtone List
 */
public class GetRingtoneList {
 
    /**
     * Controller queried for ringtones; sessionInfo gives the level tested on each call.
     */
    IMainController mainController;
    SessionInfo sessionInfo;

    public GetRingtoneList(IMainController mainController, SessionInfo sessionInfo) {
        this.mainController = mainController;
        this.sessionInfo = sessionInfo;
    }

    /**
     * Get Ringtone List.
     * @return RingTone List
     */
    public RingtoneList[] getRingtoneList() {
        if (!APILevel.isLevelInRange("1", sessionInfo.apiLevel)) {
            OpenApiLog.getInstance().invalidApiLevel("1",
                    sessionInfo.apiLevel);
            return null;
        }
        
        try {
            // A single catch covers RemoteException and every other exception alike, logging only
            // the exception text before null is returned.
            return mainController.getRingtones();
        } catch (Exception e) {
            OpenApiLog.getInstance().error("" + e);
        }
        return null;
    }
}
