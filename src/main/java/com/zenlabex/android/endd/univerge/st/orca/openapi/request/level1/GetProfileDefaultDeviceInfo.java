/*
 * Looks up a profile's default device info at API level 1. profileId is logged first, and a level
 * mismatch against "1" then logs and returns null. Otherwise the result of the controller's
 * getDefaultDevice is returned directly.
 */
package com.zenlabex.android.endd.univerge.st.orca.openapi.request.level1;

import com.zenlabex.android.endd.univerge.st.orca.openapi.APILevel;
import com.zenlabex.android.endd.univerge.st.orca.openapi.SessionInfo;
import com.zenlabex.android.endd.univerge.st.orca.openapi.log.OpenApiLog;
import com.zenlabex.android.endd.univerge.st.orca.service.main.DefaultDeviceInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainController;

/**
 * デフォルトデバイス情報取得API（API Level1）
 */
public class GetProfileDefaultDeviceInfo {
    IMainController mainController;
    SessionInfo session;

    public GetProfileDefaultDeviceInfo(IMainController mainController, SessionInfo session) {
        this.mainController = mainController;
        this.session = session;
    }

    /**
     * デフォルトデバイス情報取得を行う。
     * @param profileId プロファイル識別子
     * @return データオブジェクト
     */
    public DefaultDeviceInfo getProfileDefaultDeviceInfo(int profileId) {
        DefaultDeviceInfo info = null;


        OpenApiLog.getInstance().info("mProfileId[" + profileId + "]");

        if (!APILevel.isLevelInRange("1", session.apiLevel)) {
            OpenApiLog.getInstance().invalidApiLevel("1", session.apiLevel);
            return null;
        }

        // A RemoteException is logged on its own. Other exceptions are logged with the ID
        // appended, e.g. " mProfileId = 3". Either way the method falls through to return info,
        // which is still null.
        try {
            return mainController.getDefaultDevice(profileId);
        } catch (android.os.RemoteException ex) {
            OpenApiLog.getInstance().error("" + ex);
        } catch (Exception ex) {
            final String param1 = "mProfileId = " + profileId;
            OpenApiLog.getInstance().error("" + ex + " " + (param1));
        }

        return info;
    }

}
