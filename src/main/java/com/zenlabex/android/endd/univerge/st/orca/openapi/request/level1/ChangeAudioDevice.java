/*
 * Switches the audio device during a call at API level 1. The requested device is logged before
 * the level check, so rejected calls are still recorded. A mismatch logs and returns false;
 * otherwise the value goes straight to the controller's changeAudioDevice.
 */
package com.zenlabex.android.endd.univerge.st.orca.openapi.request.level1;

import com.zenlabex.android.endd.univerge.st.orca.openapi.APILevel;
import com.zenlabex.android.endd.univerge.st.orca.openapi.SessionInfo;
import com.zenlabex.android.endd.univerge.st.orca.openapi.log.OpenApiLog;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainController;

/**
 * 音声デバイス切替API（通話中）（API Level1）
 */
public class ChangeAudioDevice {
    IMainController mainController;
    SessionInfo session;

    public ChangeAudioDevice(IMainController mainController, SessionInfo session) {
        this.mainController = mainController;
        this.session = session;
    }

    /**
     * 音声デバイスを切換する。
     * @param device デバイス種別
     * @return true 成功 false: 失敗
     */
    public boolean changeAudioDevice(int device) {
        boolean isSuccess = false;


        final String param = "mType[" + device + "]";
        OpenApiLog.getInstance().info("" + param);

        if (!APILevel.isLevelInRange("1", session.apiLevel)) {
            OpenApiLog.getInstance().invalidApiLevel("1", session.apiLevel);
            return false;
        }

        // A RemoteException is logged on its own. Any other exception is logged with the device
        // value appended, e.g. device 2 yields the suffix " mType = 2". Both paths return false.
        try {
            isSuccess = mainController.changeAudioDevice(device);
        } catch (android.os.RemoteException ex) {
            OpenApiLog.getInstance().error("" + ex);
        } catch (Exception ex) {
            final String param1 = "mType = " + device;
            OpenApiLog.getInstance().error("" + ex + " " + param1);
        }
        return isSuccess;
    }

}
