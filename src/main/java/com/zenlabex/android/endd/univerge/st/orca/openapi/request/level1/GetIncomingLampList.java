/*
 * Fetches the incoming lamp color list at API level 1. getIncomingLampList logs and returns null
 * when the session's apiLevel fails the check against "1". Otherwise it returns the array from the
 * controller's getIncomingLamps.
 */
package com.zenlabex.android.endd.univerge.st.orca.openapi.request.level1;

import com.zenlabex.android.endd.univerge.st.orca.openapi.APILevel;
import com.zenlabex.android.endd.univerge.st.orca.openapi.SessionInfo;
import com.zenlabex.android.endd.univerge.st.orca.openapi.log.OpenApiLog;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainController;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IncomingLampList;

/**
 * 着信ランプ色一覧取得API（API Level1）
 */
public class GetIncomingLampList {
	IMainController mainController;
	SessionInfo session;

	public GetIncomingLampList(IMainController mainController, SessionInfo session) {
		this.mainController = mainController;
		this.session = session;
	}

	/**
	 * 着信ランプ色一覧取得
     * @return 一覧リスト
	 *
	 */
	public IncomingLampList[] getIncomingLampList() {
        IncomingLampList[] incomingLampList = null;

    	if(!APILevel.isLevelInRange("1", session.apiLevel)) {
    		OpenApiLog log = OpenApiLog.getInstance();
    		log.invalidApiLevel("1", session.apiLevel);
    		return null;
    	}

    	try {
    		incomingLampList = mainController.getIncomingLamps();
    	}catch(Exception ex) {
    		// On any exception the error is logged and null is returned, the same value a level
    		// rejection gives.
    		OpenApiLog.getInstance().error(""+ex);
    	}

        return incomingLampList;
	}
}
