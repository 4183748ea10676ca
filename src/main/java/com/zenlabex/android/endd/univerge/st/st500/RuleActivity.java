/*
 * Screen whose constructor gives BaseActivity a DialPlanRuleHandler, built with this activity, as
 * its content fragment.
 */
package com.zenlabex.android.endd.univerge.st.st500;

import app.settings.profile.BaseActivity;

import com.zenlabex.android.endd.univerge.st.st500.prefernce.DialPlanRuleHandler;

public class RuleActivity extends BaseActivity {
    public RuleActivity() {
        contentFragment = new DialPlanRuleHandler(this);
    }
}
