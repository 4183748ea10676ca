/*
 * Runs once when the app process starts, before any activity opens. It writes startup values
 * through GuiPreferenceHelper (false, an empty string, false), calls
 * GroupCallManager.delGroupCallAll, then calls ApplicationHelper.getPushToken, all with the
 * application context.
 */
package com.zenlabex.android.endd.univerge.st.st500;

import android.app.Application;

import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.ApplicationHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.GuiPreferenceHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.push.GroupCallManager;

public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        GuiPreferenceHelper.setDialPadVisible(getApplicationContext(), false);
        GuiPreferenceHelper.setDialpadDial(getApplicationContext(), "");
        GuiPreferenceHelper.setAdvancedSettingMode(getApplicationContext(), false);
        GroupCallManager.delGroupCallAll(getApplicationContext());
        ApplicationHelper.getPushToken(getApplicationContext());
    }
}
