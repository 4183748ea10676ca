/*
 * Handles the positive button of the delete confirmation. It asks the activity to remove the
 * chosen entry, reports the outcome in a toast, and reloads the list only when the removal
 * succeeded.
 */
package com.zenlabex.android.endd.univerge.st.st500;

import android.content.DialogInterface;
import android.widget.Toast;

class DeleteClickListener implements DialogInterface.OnClickListener
{
  final ProfileEditListener parent;
  DeleteClickListener(ProfileEditListener items)
  {
    parent = items;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    parent.itemListener.activity.logger.t("onClick ok");
    int planId = parent.plan.planId;

    // Earlier result toasts are cancelled first so this one is not queued behind them. Storing it
    // in removePlanToast lets the next cancelToasts call dismiss it.
    parent.itemListener.activity.cancelToasts();
    boolean result = parent.itemListener.activity.removePlan2(planId);
    if (result == true) {
      parent.itemListener.activity.removePlanToast = Toast.makeText(parent.itemListener.activity.getApplicationContext(), R.string.toast_remove_plan, Toast.LENGTH_LONG);
      parent.itemListener.activity.removePlanToast.show();
      parent.itemListener.activity.loadPlanList2();
    } else {

      parent.itemListener.activity.removePlanToast = Toast.makeText(parent.itemListener.activity.getApplicationContext(), R.string.toast_remove_plan_error, Toast.LENGTH_LONG);
      parent.itemListener.activity.removePlanToast.show();
    }
  }
}
