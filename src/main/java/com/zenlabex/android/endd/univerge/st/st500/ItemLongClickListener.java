/*
 * Opens the edit dialog for a long-pressed entry, titling it with the name the list shows and
 * setting the flags that decide what the dialog offers. ProfileEditListener receives the choice
 * and uses this listener to reach the activity.
 */
package com.zenlabex.android.endd.univerge.st.st500;

import android.view.View;
import android.widget.AdapterView;

import com.zenlabex.android.endd.univerge.st.orca.service.main.DialPlan;

import app.dialog.PlanEditDialogFragment;

import app.contact.CallUiUtils;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener
{
  final EditPlanActivity activity;
  ItemLongClickListener(EditPlanActivity a) {
    activity = a;
  }

  @Override
  public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
    activity.logger.i("onClick position " + position);

    DialPlan entry = activity.planList.get(position);
    if (entry != null) {
      activity.logger.t("The dialogue is made for a normal profile.");

      PlanEditDialogFragment dlgProfileEdit = new PlanEditDialogFragment();

      // Type 1 entries show their stored name; other types show the display name from
      // CallUiUtils.dialPlanName.
      if (1 == entry.type) {
        String planName = entry.planName;
        dlgProfileEdit.setTitle(planName);
      }
      else {
        String planName = CallUiUtils.dialPlanName(entry.planId, activity.getApplicationContext(), entry.planName);
        dlgProfileEdit.setTitle(planName);
      }

      // Type 0 (preset) entries get the copy-only menu.
      dlgProfileEdit.setNewPlan(0 == entry.type);
      // Both values are fetched from the controller on every long press, and an entry counts as in
      // use only when its id and its type both match.
      boolean checked = entry.planId == activity.getUsePlanId2() && entry.type == activity.getUsePlanType2();
      dlgProfileEdit.setInUse(checked);
      dlgProfileEdit.setEditable(1 == entry.editable);

      dlgProfileEdit.setItemListener(new ProfileEditListener(this, entry));

      dlgProfileEdit.show(activity.getSupportFragmentManager(), "profile_edit");
    }

    // Returning true consumes the long press, so the item click listener does not also open
    // EditRuleActivity.
    return true;
  }
}
