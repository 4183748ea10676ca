/*
 * Starts voicemail playback with screen at API level 1. callVmWithScreen checks the session's
 * apiLevel against "1", logging and returning false on a mismatch. It then passes range to the
 * controller's callVoiceMail with a second argument of 1, where CallVm passes 0.
 */
package com.zenlabex.android.endd.univerge.st.orca.openapi.request.level1;

import com.zenlabex.android.endd.univerge.st.orca.openapi.APILevel;
import com.zenlabex.android.endd.univerge.st.orca.openapi.SessionInfo;
import com.zenlabex.android.endd.univerge.st.orca.openapi.log.OpenApiLog;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainController;

/**
 * VM（画面）（API Level1）
 */
public class CallVmWithScreen {
	IMainController mainController;
	SessionInfo session;

	public CallVmWithScreen(IMainController mainController, SessionInfo session) {
		this.mainController = mainController;
		this.session = session;
	}

	/**
	 * 画面入り動作でVM再生を行う
     * @param range 再生範囲
     * @return true 成功 false: 失敗
	 *
	 */
	public boolean callVmWithScreen(int range) {
		boolean isSuccess = false;

        if (!APILevel.isLevelInRange("1", session.apiLevel)) {
    		OpenApiLog log = OpenApiLog.getInstance();
    		log.invalidApiLevel("1", session.apiLevel);
            return false;
        }

		try {
			isSuccess = mainController.callVoiceMail(range, 1);
		} catch (Exception ex) {
            // Exceptions are logged and leave isSuccess false.
            OpenApiLog.getInstance().error(""+ex);
		}

        return isSuccess;
    }

}
