/*
 * Exposes call pickup with screen at API level 1. It first checks the level against "1", logging
 * and returning false on a mismatch. It then calls the same controller pickupCall as CallPickup,
 * but with a last argument of 1 instead of 0.
 */
package com.zenlabex.android.endd.univerge.st.orca.openapi.request.level1;

import com.zenlabex.android.endd.univerge.st.orca.openapi.APILevel;
import com.zenlabex.android.endd.univerge.st.orca.openapi.SessionInfo;
import com.zenlabex.android.endd.univerge.st.orca.openapi.log.OpenApiLog;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainController;

/**
 * コールピックアップAPI（画面）（API Level1）
 */
public class CallPickupWithScreen {
	IMainController mainController;
	SessionInfo session;

	public CallPickupWithScreen(IMainController mainController, SessionInfo session) {
		this.mainController = mainController;
		this.session = session;
	}

	/**
	 * 画面入り動作でコールピックアップを行う
	 * @param clientId クライアントID
     * @param type コールのタイプ
     * @return true 成功 false: 失敗
	 *
	 */
	 public boolean pickupCallWithScreen(String clientId, int type) {
    	boolean isSuccess = false;

    	if(!APILevel.isLevelInRange("1", session.apiLevel)) {
    		OpenApiLog log = OpenApiLog.getInstance();
    		log.invalidApiLevel("1", session.apiLevel);
    		return false;
    	}

    	try {
    		// Any exception is caught and logged, leaving isSuccess at false.
    		isSuccess = mainController.pickupCall(clientId, type, 1);
    	}catch(Exception ex) {
    		OpenApiLog.getInstance().error(""+ex);
    	}

        return isSuccess;
    }
}
