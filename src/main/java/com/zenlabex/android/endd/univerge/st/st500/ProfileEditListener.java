/*
 * The dialog listeners this creates hold a reference back to it and read itemListener and plan.
 * Those two fields are the state shared with RenameClickListener, CopyClickListener and
 * DeleteClickListener. Each action opens its own dialog, and the actual change happens only when
 * that dialog's button is pressed.
 */
package com.zenlabex.android.endd.univerge.st.st500;

import android.content.DialogInterface;
import android.text.InputFilter;

import com.zenlabex.android.endd.univerge.st.orca.service.main.DialPlan;

import app.dialog.ConfirmDialogFragment;
import app.dialog.MessageDialogFragment;
import app.dialog.PlanNameDialog;
import app.dialog.PlanEditDialogFragment;

/**
 * Maps the choice made in PlanEditDialogFragment to rename, copy or delete for one entry.
 */
class ProfileEditListener implements PlanEditDialogFragment.OnItemSelectedListener
{
  final ItemLongClickListener itemListener;
  final DialPlan plan;
  ProfileEditListener(ItemLongClickListener l, DialPlan entry) {
    itemListener = l;
    plan = entry;
  }

  @Override
  public void onItemSelected(DialogInterface dialog, int which) {

    // Stays -1 for any index other than 0 to 2, which the default case ignores.
    int item = -1;
    switch (which) {
    case 0:
      // Index 0 means rename only when both type and editable are non-zero; otherwise it means
      // copy, matching the copy-first menu. For example, type 1 with editable 0 maps 0 to copy,
      // while type 1 with editable 1 maps it to rename.
      if (plan.type != 0 && plan.editable != 0) {
          item = 0;
      } else {
          item = 1;
      }
      break;
    case 1:
      item = 1;
      break;
    case 2:
      item = 2;
      break;
    }

    switch (item) {
    case 0:
        // Rename still requires type 1. An editable entry of another non-zero type gets a message
        // that its name cannot be changed.
        if (1 == plan.type) {
            PlanNameDialog dlgPlanName = new PlanNameDialog();

            dlgPlanName.setTitleId(R.string.editname_profile);

            // The name dialog starts from the stored name and uses the same 64-character limit as
            // adding.
            dlgPlanName.setInitialText(plan.planName);

            InputFilter[] filter = {new InputFilter.LengthFilter(64)};
            dlgPlanName.setInputFilters(filter);
            dlgPlanName.setConfirmListener(new RenameClickListener(this));

            dlgPlanName.show(itemListener.activity.getSupportFragmentManager(), "add_plan");
        }
        else {
            MessageDialogFragment dlgMessage = new MessageDialogFragment();
            dlgMessage.setMessageId(R.string.cannot_change_plan_name);
            dlgMessage.show(itemListener.activity.getSupportFragmentManager(), "cannot_change_plan_name");
        }
      break;
    case 1:
      ConfirmDialogFragment confirmMessage = new ConfirmDialogFragment();
      confirmMessage.setTitleId(R.string.copy_profile);
      confirmMessage.setMessageId(R.string.message_copy_plan);
      confirmMessage.setPositiveButton(new CopyClickListener(this));

      confirmMessage.show(itemListener.activity.getSupportFragmentManager(), "copy_plan");

      break;
    case 2:
      ConfirmDialogFragment confirmDialog = new ConfirmDialogFragment();
      confirmDialog.setTitleId(R.string.delete_plan);
      confirmDialog.setMessageId(R.string.message_delete_plan);
      confirmDialog.setPositiveButton(new DeleteClickListener(this));

      confirmDialog.show(itemListener.activity.getSupportFragmentManager(), "delete_plan");

      break;
    default:
      break;
    }
  }
}
