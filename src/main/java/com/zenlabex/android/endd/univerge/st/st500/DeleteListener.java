/*
 * Runs when the user accepts the delete confirmation for a rule. It removes that rule through the
 * activity and shows a long toast with the outcome, and it reloads the list only when the removal
 * succeeded.
 */
package com.zenlabex.android.endd.univerge.st.st500;

import android.content.DialogInterface;
import android.widget.Toast;

class DeleteListener implements DialogInterface.OnClickListener {
  /**
   * Menu listener that opened the dialog．
   */
  final RuleMenuListener menuListener;

  /**
   * OnClickListener．
   *
   * @param menuListener menu listener that opened the dialog．
   */
  DeleteListener(RuleMenuListener menuListener) {
      this.menuListener = menuListener;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
      EditRuleActivity activity = menuListener.longClickListener.activity;

      activity.log.i("onClick ok");

      // Cancels any add, remove or copy toast still on screen, so the new result is not queued
      // behind an older one.
      activity.cancelToasts();

      // removeRule2 returns false both when the controller refuses the delete and when the call
      // throws, so this failure toast covers both cases.
      if (activity.removeRule2(menuListener.rule.ruleId)) {
          activity.removeToast = Toast.makeText(
                  activity.getApplicationContext(),
                  R.string.toast_remove_rule,
                  Toast.LENGTH_LONG);
          activity.removeToast.show();
          activity.loadRuleList2();
      } else {
          activity.removeToast = Toast.makeText(
                  activity.getApplicationContext(),
                  R.string.toast_remove_rule_error,
                  Toast.LENGTH_LONG);
          activity.removeToast.show();
      }
  }
}
