/*
 * On a long press, asks the main controller to start a Wi-Fi scan and shows a short toast,
 * depending on owner.telState.
 */
package com.zenlabex.android.endd.univerge.st.st500;

import android.view.View;
import android.widget.Toast;

class WifiScanLongClickListener implements View.OnLongClickListener {

    final StatusUpdater owner;

    WifiScanLongClickListener(StatusUpdater owner) {
        this.owner = owner;
    }

    @Override
    public boolean onLongClick(View v) {
        try {
            // No scan runs when state is null or sipLoginState equals 2. The long click is still
            // consumed.
            if (owner.telState != null && 2 != owner.telState.sipLoginState) {
                owner.mainActivity.logger.t("startWifiScan()");
                owner.mainActivity.mainController.startWifiScan();
                Toast.makeText(owner.mainActivity.getApplicationContext(), R.string.manual_wifi_scan, Toast.LENGTH_SHORT).show();
            }

            // An exception from the scan or the toast is logged and returns false, leaving the
            // long press unconsumed.
            return true;
        } catch (Exception e) {
            owner.mainActivity.logger.e(e);
            return false;
        }
    }
}
