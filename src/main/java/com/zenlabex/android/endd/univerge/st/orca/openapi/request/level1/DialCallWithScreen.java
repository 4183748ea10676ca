/*
 * Places a call with screen at API level 1. dialCallWithScreen first checks the level against "1",
 * logging and returning false on a mismatch. It then passes clientId and type to the controller's
 * dialCall, with the remaining four arguments fixed at 0, 0, 0 and 1.
 */
package com.zenlabex.android.endd.univerge.st.orca.openapi.request.level1;

import com.zenlabex.android.endd.univerge.st.orca.openapi.APILevel;
import com.zenlabex.android.endd.univerge.st.orca.openapi.SessionInfo;
import com.zenlabex.android.endd.univerge.st.orca.openapi.log.OpenApiLog;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainController;

/**
 * ダイアルコールAPI（画面）
 */
public class DialCallWithScreen {
	IMainController mainController;
	SessionInfo session;

	public DialCallWithScreen(IMainController mainController, SessionInfo session) {
		this.mainController = mainController;
		this.session = session;
	}

	/**
	 * 画面入り動作でダイアル発信を行う。
     * @param clientId クライアントID
     * @param type コールのタイプ
     * @return true 成功 false: 失敗
	 *
	 */
	public boolean dialCallWithScreen(String clientId, int type) {
		boolean isSuccess = false;

        if (!APILevel.isLevelInRange("1", session.apiLevel)) {
    		OpenApiLog log = OpenApiLog.getInstance();
    		log.invalidApiLevel("1", session.apiLevel);
            return false;
        }

		try {
			isSuccess = mainController.dialCall(clientId, type, 0, 0, 0, 1);
		} catch (Exception ex) {
            OpenApiLog.getInstance().error(""+ex);
		}

        return isSuccess;
    }
}
