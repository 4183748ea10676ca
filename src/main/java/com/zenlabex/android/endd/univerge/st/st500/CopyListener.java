package com.zenlabex.android.endd.univerge.st.st500;

import android.content.DialogInterface;

/**
 * Copies the selected rule under its old name followed by the copy suffix.
 */
class CopyListener implements DialogInterface.OnClickListener {

  /**
   * Menu listener that opened the dialog．
   */
  final RuleMenuListener menuListener;

  /**
   * OnClickListener．
   *
   * @param menuListener menu listener that opened the dialog．
   */
  CopyListener(RuleMenuListener menuListener) {
      this.menuListener = menuListener;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
      menuListener.longClickListener.activity.log.i("onClick ok");

      String name = menuListener.rule.ruleName + menuListener.longClickListener.activity.getString(R.string.copy_profile_pref);

      // A non-zero rule ID makes makeRule copy the rule and show the copy toast. The ID must not
      // be 0, because that would create an empty rule instead.
      menuListener.longClickListener.activity.makeRule(menuListener.rule.ruleId, name);
  }
}
