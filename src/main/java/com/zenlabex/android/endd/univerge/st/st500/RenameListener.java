package com.zenlabex.android.endd.univerge.st.st500;

import app.dialog.RuleNameDialog;

/**
 * Renames the selected rule and reloads the list only when the controller confirms the change.
 */
class RenameListener implements RuleNameDialog.OnTextConfirmListener {
  /**
   * Menu listener that opened the dialog．
   */
  final RuleMenuListener menuListener;

  /**
   * OnTextConfirmListener．
   *
   * @param menuListener menu listener that opened the dialog．
   */
  RenameListener(RuleMenuListener menuListener) {
      this.menuListener = menuListener;
  }

  @Override
  public void onConfirm(String text) {

      menuListener.longClickListener.activity.log.i("onClick ok");

      // Unlike adding a rule, an empty text is passed on unchanged.
      if (menuListener.longClickListener.activity.renameRule2(menuListener.rule.ruleId, text)) {
          menuListener.longClickListener.activity.loadRuleList2();
      }
  }
}
