/*
 * Applies a confirmed new name to the entry chosen in ProfileEditListener. The list is reloaded
 * only when renamePlan2 reports success; on failure it is left as it was.
 */
package com.zenlabex.android.endd.univerge.st.st500;

import app.dialog.PlanNameDialog;

class RenameClickListener implements PlanNameDialog.OnTextConfirmListener
{
  final ProfileEditListener parent;
  RenameClickListener(ProfileEditListener items)
  {
    parent = items;
  }

  @Override
  public void onConfirm(String newPlanName) {
    parent.itemListener.activity.logger.i("onClick ok");
    int planId = parent.plan.planId;

    if (parent.itemListener.activity.renamePlan2(planId, newPlanName)) {
      parent.itemListener.activity.loadPlanList2();
    }
  }
}
