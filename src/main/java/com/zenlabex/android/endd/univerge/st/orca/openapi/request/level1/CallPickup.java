/*
 * Exposes the voice call-pickup request at API level 1. pickupCall first checks the session's
 * apiLevel against level "1" through APILevel; on a mismatch it logs and returns false. Otherwise
 * it forwards clientId and type to the main controller with a third argument of 0.
 */
package com.zenlabex.android.endd.univerge.st.orca.openapi.request.level1;

import com.zenlabex.android.endd.univerge.st.orca.openapi.APILevel;
import com.zenlabex.android.endd.univerge.st.orca.openapi.SessionInfo;
import com.zenlabex.android.endd.univerge.st.orca.openapi.log.OpenApiLog;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainController;

/**
 * コールピックアップAPI（音声）（API Level1）
 */
public class CallPickup {
	IMainController mainController;
	SessionInfo session;

	public CallPickup(IMainController mainController, SessionInfo session) {
		this.mainController = mainController;
		this.session = session;
	}

	/**
	 * 音声でコールピックアップを行う
     * @param clientId クライアントID
     * @param type コールのタイプ
     * @return true 成功 false: 失敗
     *
	 */
    public boolean pickupCall(String clientId, int type) {
    	boolean isSuccess = false;

    	if(!APILevel.isLevelInRange("1", session.apiLevel)) {
    		OpenApiLog log = OpenApiLog.getInstance();
    		log.invalidApiLevel("1", session.apiLevel);
    		return false;
    	}

    	try {
    		isSuccess = mainController.pickupCall(clientId, type, 0);
    	}catch(Exception ex) {
    		OpenApiLog.getInstance().error(""+ex);
    	}

        return isSuccess;
    }
}
