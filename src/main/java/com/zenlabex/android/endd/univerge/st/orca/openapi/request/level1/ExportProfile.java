/*
 * Exports a profile to a folder at API level 1. Both inputs are logged before the level check, and
 * a mismatch logs and returns false. Otherwise the profile ID string becomes an int and is passed
 * with path and a null third argument to the controller's exportProfile. That call's result is
 * returned directly.
 */
package com.zenlabex.android.endd.univerge.st.orca.openapi.request.level1;

import android.text.TextUtils;

import com.zenlabex.android.endd.univerge.st.orca.openapi.APILevel;
import com.zenlabex.android.endd.univerge.st.orca.openapi.SessionInfo;
import com.zenlabex.android.endd.univerge.st.orca.openapi.log.OpenApiLog;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainController;

/**
 * プロファイルエクスポートAPI（API Level1）
 */
public class ExportProfile {
    IMainController mainController;
    SessionInfo session;

    public ExportProfile(IMainController mainController, SessionInfo session) {
        this.mainController = mainController;
        this.session = session;
    }

    /**
     * プロファイルエクスポートを行う。
     * @param profileId プロファイル識別子（空文字の場合は0）
     * @param path エクスポート先フォルダ
     * @return true 成功 false: 失敗
     */
    public boolean exportProfile(String profileId, String path) {
        boolean isSuccess = false;


        OpenApiLog.getInstance().info("mProfileId[" + profileId + "]");
        OpenApiLog.getInstance().info("mPath[" + path + "]");

        if (!APILevel.isLevelInRange("1", session.apiLevel)) {
            OpenApiLog.getInstance().invalidApiLevel("1", session.apiLevel);
            return false;
        }

        try {
            // A null or empty profileId maps to 0; for example "" gives 0 and "12" gives 12. A
            // non-numeric value such as "a" throws NumberFormatException, which the general catch
            // logs with both inputs before returning false.
            int id = TextUtils.isEmpty(profileId) ? 0 : Integer.parseInt(profileId);
            return mainController.exportProfile(id, path, null);
        } catch (android.os.RemoteException ex) {
            OpenApiLog.getInstance().error("" + ex);
        } catch (Exception ex) {
            final String param1 = "mProfileId = " + profileId;
            final String param2 = "mPath = " + path;
            OpenApiLog.getInstance().error("" + ex + " " + (param1 + " " + param2));
        }

        return isSuccess;
    }

}
