/*
 * Starts voicemail playback at API level 1. callVm checks the session's apiLevel against "1",
 * logging and returning false on a mismatch. It then passes range to the controller's
 * callVoiceMail with a second argument of 0, where CallVmWithScreen passes 1.
 */
package com.zenlabex.android.endd.univerge.st.orca.openapi.request.level1;

import com.zenlabex.android.endd.univerge.st.orca.openapi.APILevel;
import com.zenlabex.android.endd.univerge.st.orca.openapi.SessionInfo;
import com.zenlabex.android.endd.univerge.st.orca.openapi.log.OpenApiLog;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainController;

/**
 * VM（音声）（API Level1）
 */
public class CallVm {
	IMainController mainController;
	SessionInfo session;

	public CallVm(IMainController mainController, SessionInfo session) {
		this.mainController = mainController;
		this.session = session;
	}

	/**
	 * VM再生を行う
     * @param range 再生範囲
     * @return true 成功 false: 失敗
	 *
	 */
	public boolean callVm(int range) {
		boolean isSuccess = false;

        if (!APILevel.isLevelInRange("1", session.apiLevel)) {
    		OpenApiLog log = OpenApiLog.getInstance();
    		log.invalidApiLevel("1", session.apiLevel);
            return false;
        }

		try {
			isSuccess = mainController.callVoiceMail(range, 0);
		} catch (Exception ex) {
            OpenApiLog.getInstance().error(""+ex);
		}

        return isSuccess;
    }

}
