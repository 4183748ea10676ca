/*
 * Broadcast receiver with an empty onReceive, so any broadcast delivered to it is ignored.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CommonReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
