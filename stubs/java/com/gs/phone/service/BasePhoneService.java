package com.gs.phone.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the GS desk-phone SDK's phone service (the device firmware that binds it and
 * reports the hook keys, lines and buttons is not here). The firmware's events arrive as calls of
 * these methods; subclasses add their handling.
 */
public abstract class BasePhoneService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** The EHS (electronic hook switch) headset went off hook (true) or on hook. */
    public void onEHSHookEvent(boolean isOpen) {
    }

    /** The handset went off hook (true) or on hook. */
    public void onHookEvent(boolean isEnable) {
    }

    public void onLineStateChanged(int lineUniqueId, int status) {
    }

    /** The phone's own key for the defined (phone) view was pressed. */
    public void onShowDefinedView() {
    }

    /** The emergency call button was pressed; true when the app handled it. */
    public boolean onEmergencyCallButtonClicked() {
        return false;
    }
}
