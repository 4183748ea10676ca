/*
 * Creates a profile through the main controller, optionally copied from an existing one, and
 * returns the new ID as a decimal string. String inputs are turned into the controller's
 * arguments: an empty copy ID becomes 0, and an empty name becomes null. A controller result of 0,
 * a failed level "1" check, or any exception yields null.
 */
package com.zenlabex.android.endd.univerge.st.orca.openapi.request.level1;

import android.os.RemoteException;
import android.text.TextUtils;

import com.zenlabex.android.endd.univerge.st.orca.openapi.APILevel;
import com.zenlabex.android.endd.univerge.st.orca.openapi.SessionInfo;
import com.zenlabex.android.endd.univerge.st.orca.openapi.log.OpenApiLog;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainController;

/**
 * openAPI: Make A New Profile
 */
public class MakeNewProfile {

    /**
     * Controller that adds the profile; sessionInfo supplies the apiLevel checked on each call.
     */
    IMainController mainController;
    SessionInfo sessionInfo;

    public MakeNewProfile(IMainController mainController, SessionInfo sessionInfo) {
        this.mainController = mainController;
        this.sessionInfo = sessionInfo;
    }

    /**
     * Create A New Profile.
     * @param mCopyProfileId ID of Parent Profile
     * @param mProfileName Name
     * @return New Profile ID(null on failure)
     */
    public String makeNewProfile(String mCopyProfileId, String mProfileName) {
        OpenApiLog.getInstance().info("mCopyProfileId[" + mCopyProfileId + "]");
        OpenApiLog.getInstance().info("mProfileName[" + mProfileName + "]");
        if (!APILevel.isLevelInRange("1", sessionInfo.apiLevel)) {
            OpenApiLog.getInstance().invalidApiLevel("1",
                    sessionInfo.apiLevel);
            return null;
        }
        
        try {
            // A null or empty copy ID maps to 0; for example "12" becomes 12, while "abc" makes
            // parseInt throw NumberFormatException, which the generic catch below logs before null
            // is returned.
            int copyId = TextUtils.isEmpty(mCopyProfileId)?
                    0: Integer.parseInt(mCopyProfileId);
            // An empty name is passed on as null, so the controller never receives "".
            if (TextUtils.isEmpty(mProfileName)) {
                mProfileName = null;
            }

            int id = mainController.addProfile(copyId, mProfileName);
            // Zero is treated as failure; for example a result of 7 is returned as "7", while 0
            // logs an error and returns null.
            if (id != 0) {
                return "" + id;
            } else {
                OpenApiLog.getInstance().error("MainController.makeNewProfile is Failed.");
                return null;
            }
        } catch (RemoteException e) {
            OpenApiLog.getInstance().error("" + e);
        } catch (Exception e) {
            // Because this runs after the reassignment, an empty name that reached that step is
            // logged as null.
            String param = 
                    "mCopyProfileId = " + mCopyProfileId
                    + " "
                    + "mProfileName = " + mProfileName;
            OpenApiLog.getInstance().error("" + e + " " + param);
        }
        return null;
    }
}
