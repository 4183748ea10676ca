/*
 * Checks the session's API level, then forwards a dial request to the main controller, turning any
 * failure into a false result.
 */
package com.zenlabex.android.endd.univerge.st.orca.openapi.request.level2;

import com.zenlabex.android.endd.univerge.st.orca.openapi.APILevel;
import com.zenlabex.android.endd.univerge.st.orca.openapi.SessionInfo;
import com.zenlabex.android.endd.univerge.st.orca.openapi.log.OpenApiLog;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainController;

public class DialCallWithVideo {
	IMainController mainController;
	SessionInfo sessionInfo;

    public DialCallWithVideo(IMainController controller, SessionInfo info){
		mainController = controller;
		this.sessionInfo = info;
	}
	public boolean dial(String number, int dialType) {
        // The session's apiLevel must pass the range check against "1". Otherwise the mismatch is
        // logged and the call is refused before the controller is touched.
        if (false == APILevel.isLevelInRange("1", sessionInfo.apiLevel)) {
            OpenApiLog.getInstance().invalidApiLevel("1", sessionInfo.apiLevel);
            return false;
        }

		try {
            return mainController.dialCall(number, dialType, 1, 0, 0, 0);
		} catch (Exception e) {
            OpenApiLog.getInstance().error(e + "");
		}
		return false;
	}
}
