/*
 * Fetches all hold tones at API level 1. getHoldToneList logs and returns null when the session's
 * apiLevel fails the check against "1". Otherwise it returns the array from the controller's
 * getAllHoldTones.
 */
package com.zenlabex.android.endd.univerge.st.orca.openapi.request.level1;

import com.zenlabex.android.endd.univerge.st.orca.openapi.APILevel;
import com.zenlabex.android.endd.univerge.st.orca.openapi.SessionInfo;
import com.zenlabex.android.endd.univerge.st.orca.openapi.log.OpenApiLog;
import com.zenlabex.android.endd.univerge.st.orca.service.main.HoldToneList;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainController;

/**
 * 保留音一覧取得API（API Level1）
 */
public class GetHoldToneList {
	IMainController mainController;
	SessionInfo session;

	public GetHoldToneList(IMainController mainController, SessionInfo session) {
		this.mainController = mainController;
		this.session = session;
	}

	/**
	 * 保留音一覧取得
     * @return 保留音データのリスト
	 *
	 */
	public HoldToneList[] getHoldToneList() {
        HoldToneList[] holdToneList = null;

    	if(!APILevel.isLevelInRange("1", session.apiLevel)) {
    		OpenApiLog log = OpenApiLog.getInstance();
    		log.invalidApiLevel("1", session.apiLevel);
    		return null;
    	}

    	try {
    		holdToneList = mainController.getAllHoldTones();
    	}catch(Exception ex) {
    		OpenApiLog.getInstance().error(""+ex);
    	}

        return holdToneList;
	}
}
