/*
 * Looks up a profile's ringtone info at API level 1. profileId and type are each logged before the
 * level check, and a mismatch against "1" logs and returns null. Otherwise both values go to the
 * controller's getRingtone, whose result is returned directly.
 */
package com.zenlabex.android.endd.univerge.st.orca.openapi.request.level1;

import com.zenlabex.android.endd.univerge.st.orca.openapi.APILevel;
import com.zenlabex.android.endd.univerge.st.orca.openapi.SessionInfo;
import com.zenlabex.android.endd.univerge.st.orca.openapi.log.OpenApiLog;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainController;
import com.zenlabex.android.endd.univerge.st.orca.service.main.RingtoneInfo;

/**
 * 着信音パス取得API（API Level1）
 */
public class GetProfileRingtoneInfo {
    IMainController mainController;
    SessionInfo session;

    public GetProfileRingtoneInfo(IMainController mainController, SessionInfo session) {
        this.mainController = mainController;
        this.session = session;
    }

    /**
     * 着信音パス取得を行う。
     * @param profileId プロファイル識別子
     * @param type 着信音種別
     * @return データオブジェクト
     */
    public RingtoneInfo getProfileRingtoneInfo(int profileId, int type) {
        RingtoneInfo info = null;


        OpenApiLog.getInstance().info("mProfileId[" + profileId + "]");
        OpenApiLog.getInstance().info("mType[" + type + "]");

        if (!APILevel.isLevelInRange("1", session.apiLevel)) {
            OpenApiLog.getInstance().invalidApiLevel("1", session.apiLevel);
            return null;
        }

        try {
            // A RemoteException is logged on its own. Other exceptions are logged with both inputs
            // appended, e.g. profileId 3 and type 1 give " mProfileId = 3 mType = 1". Either way
            // the method returns the still-null info.
            return mainController.getRingtone(profileId, type);
        } catch (android.os.RemoteException ex) {
            OpenApiLog.getInstance().error("" + ex);
        } catch (Exception ex) {
            final String param1 = "mProfileId = " + profileId;
            final String param2 = "mType = " + type;
            OpenApiLog.getInstance().error("" + ex + " " + (param1 + " " + param2));
        }

        return info;
    }

}
