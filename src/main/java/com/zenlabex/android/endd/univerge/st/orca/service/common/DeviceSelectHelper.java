/*
 * Derives a numeric device selection type from a telephone state snapshot by summing flags. It
 * starts from 1, adds 2 when the sending condition holds, 4 when Bluetooth is 1 with callState3G
 * at 0, 8 when HDMI is connected, and 16 when ehsHookState is 1 or ehsConnectState is 1 with
 * ehsType 0. The nested branches spell out each combination as a literal, giving odd values from 1
 * to 31. A null state or any exception gives -1.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.common;

import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.main.TelephoneState;

public class DeviceSelectHelper {

    private static iMeRuLogger logger = iMeRuLogger.getLogger("iMeRuUI");

    /**
     * isTablet only narrows the sending condition, and ehsType only matters when ehsConnectState
     * is 1. For example, a non-tablet with no EHS, HDMI and Bluetooth connected, callState3G 0 and
     * receiveLevel 1 gets 1+8+4+2 = 15.
     */
    public static int getDeviceSelectType(TelephoneState state, boolean isTablet, int ehsType) {

        logger.logTrace("getDeviceSelectType() Start. isTablet[" + isTablet + "] ehsType[" + ehsType + "]");

        int deviceSelectType;
        if (state != null) {
            try {
                // Fields are copied into locals so earphoneState can be overridden below without
                // altering the passed state.
                int bluetoothState = state.bluetoothConnectionState;
                int earphoneState = state.earphoneState;
                int hdmiState = state.hdmiConnectState;
                int ehsHookState = state.ehsHookState;
                int handsetState = state.handsetState;
                // Base case when ehsHookState is set or ehsConnectState holds with ehsType 0 and no other bit
                // applies; the condition below then adds 2.
                deviceSelectType = 1;
                // handsetState forces the sending flag
                if (handsetState == 1) {
                    earphoneState = 1;
                }
                // each base type is raised by 2 when the sending condition holds
                if (ehsHookState != 1 && (state.ehsConnectState != 1 || ehsType != 0)) {
                    // Outside the EHS condition the result is 15 or less. The else-if chain below
                    // repeats these branches with 16 added.
                    if (hdmiState == 1) {
                        // Bluetooth counts only while callState3G is 0. With any other
                        // callState3G, the Bluetooth value is ignored.
                        if (bluetoothState == 1 && state.callState3G == 0) {
                            deviceSelectType = 13;
                            // The sending condition holds when earphoneState or receiveLevel is 1, and
                            // on a tablet only when earphoneState is not 0.
                            if ((earphoneState == 1 || state.receiveLevel == 1) && (!isTablet || earphoneState != 0)) {
                                deviceSelectType = 15;
                            }
                        } else {
                            deviceSelectType = 9;
                            if ((earphoneState == 1 || state.receiveLevel == 1) && (!isTablet || earphoneState != 0)) {
                                deviceSelectType = 11;
                            }
                        }
                    } else if (bluetoothState != 1 || state.callState3G != 0) {
                        if ((earphoneState == 1 || state.receiveLevel == 1) && (!isTablet || earphoneState != 0)) {
                            deviceSelectType = 3;
                        }
                    } else {
                        deviceSelectType = 5;
                        if ((earphoneState == 1 || state.receiveLevel == 1) && (!isTablet || earphoneState != 0)) {
                            deviceSelectType = 7;
                        }
                    }
                } else if (hdmiState == 1) {
                    if (bluetoothState == 1 && state.callState3G == 0) {
                        deviceSelectType = 29;
                        if ((earphoneState == 1 || state.receiveLevel == 1) && (!isTablet || earphoneState != 0)) {
                            deviceSelectType = 31;
                        }
                    } else {
                        deviceSelectType = 25;
                        if ((earphoneState == 1 || state.receiveLevel == 1) && (!isTablet || earphoneState != 0)) {
                            deviceSelectType = 27;
                        }
                    }
                } else if (bluetoothState == 1 && state.callState3G == 0) {
                    deviceSelectType = 21;
                    if ((earphoneState == 1 || state.receiveLevel == 1) && (!isTablet || earphoneState != 0)) {
                        deviceSelectType = 23;
                    }
                } else {
                    // Under the EHS condition with neither HDMI nor counted Bluetooth, the result
                    // is 17, or 19 when sending.
                    deviceSelectType = 17;
                    if ((earphoneState == 1 || state.receiveLevel == 1) && (!isTablet || earphoneState != 0)) {
                        deviceSelectType = 19;
                    }
                }
            } catch (Exception e) {
                // Any exception while reading the state is logged and reported as -1, the same
                // value a null state gets.
                logger.logException(e);
                deviceSelectType = -1;
            }
        } else {
            deviceSelectType = -1;
        }

        logger.logTrace("getDeviceSelectType() End. deviceSelectType[" + deviceSelectType + "]");

        return deviceSelectType;
    }
}
