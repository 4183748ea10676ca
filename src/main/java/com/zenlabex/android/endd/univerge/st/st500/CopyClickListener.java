/*
 * Handles the positive button of the copy confirmation by building a name for the copy and asking
 * the activity to make it. The source planId and type are passed on, so makeNewPlan2 takes its
 * copy path when that id is non-zero.
 */
package com.zenlabex.android.endd.univerge.st.st500;

import android.content.DialogInterface;

import app.contact.CallUiUtils;

class CopyClickListener implements DialogInterface.OnClickListener
{
  final ProfileEditListener parent;
  CopyClickListener(ProfileEditListener items)
  {
    parent = items;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    parent.itemListener.activity.logger.t("onClick ok");

    String newPlanName;
    int planId = parent.plan.planId;
    int planType = parent.plan.type;

    // Type 1 entries append the suffix to their stored name, while other types append it to the
    // display name from CallUiUtils.dialPlanName. Either way, the copy is named after what the
    // list shows.
    if (1 == planType) {
      newPlanName = parent.plan.planName + parent.itemListener.activity.getString(R.string.copy_profile_pref);
    }
    else {
      newPlanName = CallUiUtils.dialPlanName(parent.plan.planId, parent.itemListener.activity.getApplicationContext(), parent.plan.planName) + parent.itemListener.activity.getString(R.string.copy_profile_pref);
    }

    parent.itemListener.activity.makePlan(planId, newPlanName, planType);
  }
}
