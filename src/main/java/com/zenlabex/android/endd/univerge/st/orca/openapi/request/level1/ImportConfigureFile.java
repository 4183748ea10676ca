/*
 * Asks the main controller to import settings from a file path, for a session that passes the
 * level "1" check. The path is logged, the level checked, then the path screened for emptiness
 * before the controller is called. Each rejection or exception returns false.
 */
package com.zenlabex.android.endd.univerge.st.orca.openapi.request.level1;

import android.os.RemoteException;
import android.text.TextUtils;

import com.zenlabex.android.endd.univerge.st.orca.openapi.APILevel;
import com.zenlabex.android.endd.univerge.st.orca.openapi.SessionInfo;
import com.zenlabex.android.endd.univerge.st.orca.openapi.log.OpenApiLog;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainController;

/**
 * openAPI: Import Settings File
 */
public class ImportConfigureFile {

    /**
     * Controller that performs the import; sessionInfo supplies the apiLevel checked per call.
     */
    IMainController mainController;
    SessionInfo sessionInfo;

    public ImportConfigureFile(IMainController mainController, SessionInfo sessionInfo) {
        this.mainController = mainController;
        this.sessionInfo = sessionInfo;
    }

    /**
     * Execute External File Format Import Setting Information.
     * 
     * @param mPath File Path Name
     * @return Execution Result (true:Success / false:Failure)
     */
    public boolean importConfigureFile(String mPath) {
        OpenApiLog.getInstance().info("mPath[" + mPath + "]");
        if (!APILevel.isLevelInRange("1", sessionInfo.apiLevel)) {
            OpenApiLog.getInstance().invalidApiLevel("1",
                    sessionInfo.apiLevel);
            return false;
        }
        
        // TextUtils.isEmpty is true for both null and "", so either path returns false here
        // without a log entry and without calling the controller.
        if (TextUtils.isEmpty(mPath)) {
            return false;
        }
        
        try {
            // The controller's boolean is passed through as the result.
            return mainController.importFromFilePath(mPath);
        } catch (RemoteException e) {
            OpenApiLog.getInstance().error("" + e);
        } catch (Exception e) {
            // Non-remote exceptions are logged together with the path that caused them.
            String param = 
                    "mPath = " + mPath;
            OpenApiLog.getInstance().error("" + e + " " + param);
        }
        return false;
    }
}
