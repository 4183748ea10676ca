/*
 * Fetches the profile list at API level 1. getProfileList logs and returns null when the session's
 * apiLevel fails the check against "1". Otherwise it returns the array from the controller's
 * getProfiles.
 */
package com.zenlabex.android.endd.univerge.st.orca.openapi.request.level1;

import com.zenlabex.android.endd.univerge.st.orca.openapi.APILevel;
import com.zenlabex.android.endd.univerge.st.orca.openapi.SessionInfo;
import com.zenlabex.android.endd.univerge.st.orca.openapi.log.OpenApiLog;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainController;
import com.zenlabex.android.endd.univerge.st.orca.service.main.ProfileListInfo;

/**
 * プロファイルリスト取得API（API Level1）
 */
public class GetProfileList {
	IMainController mainController;
	SessionInfo session;

	public GetProfileList(IMainController mainController, SessionInfo session) {
		this.mainController = mainController;
		this.session = session;
	}

	/**
	 * プロファイルリスト取得
     * @return プロファイルリスト
	 *
	 */
	public ProfileListInfo[] getProfileList() {
        ProfileListInfo[] profileList = null;

    	if(!APILevel.isLevelInRange("1", session.apiLevel)) {
    		OpenApiLog log = OpenApiLog.getInstance();
    		log.invalidApiLevel("1", session.apiLevel);
    		return null;
    	}

    	try {
    		profileList = mainController.getProfiles();
    	}catch(Exception ex) {
    		// On any exception the error is logged and null is returned, the same value a level
    		// rejection gives.
    		OpenApiLog.getInstance().error(""+ex);
    	}

        return profileList;
	}
}
