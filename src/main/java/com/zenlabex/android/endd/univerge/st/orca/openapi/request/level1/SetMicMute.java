/*
 * Asks the main controller to mute or unmute the microphone, for a session that passes the level
 * "1" check. The flag is logged first. A failed check or any exception returns false; otherwise
 * the controller's boolean is returned.
 */
package com.zenlabex.android.endd.univerge.st.orca.openapi.request.level1;

import android.os.RemoteException;

import com.zenlabex.android.endd.univerge.st.orca.openapi.APILevel;
import com.zenlabex.android.endd.univerge.st.orca.openapi.SessionInfo;
import com.zenlabex.android.endd.univerge.st.orca.openapi.log.OpenApiLog;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainController;

/**
 * openAPI: Mute Microphone
 */
public class SetMicMute {
    
    /**
     * Controller that applies the mute state; sessionInfo supplies the apiLevel checked.
     */
    IMainController mainController;
    SessionInfo sessionInfo;

    public SetMicMute(IMainController mainController, SessionInfo sessionInfo) {
        this.mainController = mainController;
        this.sessionInfo = sessionInfo;
    }

    /**
     * Mute Microphone.
     * @param mIsMute Microphone(true:mute)
     * @return Result(true:Success / false:Failure)
     */
    public boolean setMicMute(boolean mIsMute) {
        OpenApiLog.getInstance().info(
                "mIsMute[" + mIsMute + "]");
        
        if (!APILevel.isLevelInRange("1", sessionInfo.apiLevel)) {
            OpenApiLog.getInstance().invalidApiLevel("1",
                    sessionInfo.apiLevel);
            return false;
        }

        try {
            // The flag is forwarded as given; true requests mute and false requests unmute.
            return mainController.setMicMute(mIsMute);
        } catch (RemoteException e) {
            // A RemoteException is logged alone, while other exceptions also record the requested
            // flag.
            OpenApiLog.getInstance().error("" + e);
        } catch (Exception e) {
            String param = 
                    "mIsMute = " + mIsMute;
            OpenApiLog.getInstance().error("" + e + " " + param);
        }
        return false;
    }
}
