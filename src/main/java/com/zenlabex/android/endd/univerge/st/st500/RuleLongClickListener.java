/*
 * Handles a long press on a row of the dial plan rule list in EditRuleActivity. It reads the
 * activity's reorder flag, plan type and rule list directly through the activity field. For an
 * editable plan it opens a RuleEditDialogFragment titled with the rule's name. The dialog's item
 * choices go to a RuleMenuListener built from this listener and the rule.
 */
package com.zenlabex.android.endd.univerge.st.st500;

import android.view.View;
import android.widget.AdapterView;

import com.zenlabex.android.endd.univerge.st.orca.service.main.DialPlanRule;

import app.dialog.RuleEditDialogFragment;

/**
 * Opens the rename, copy and delete menu on a long press, but only for non-preset plans outside
 * reorder mode.
 */
class RuleLongClickListener implements AdapterView.OnItemLongClickListener {

    /**
     * EditRuleActivity．
     */
    final EditRuleActivity activity;

    /**
     * OnItemLongClickListener．
     *
     * @param activity EditRuleActivity．
     */
    RuleLongClickListener(EditRuleActivity activity) {
      this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        activity.log.i("onClick position " + position);
        // Returns true in every branch, so the long press is always consumed and never also fires
        // a click.
        if (activity.ruleAdapter.isReorderMode()) {
            return true;
        }
        // Plan type 0 is a preset plan, and its rules cannot be edited from here.
        if (activity.planType == 0) {
            // In the case of preset, a processing is ended.
            activity.log.t("return because, Pre-set");
            return true;
        }
        // The list position indexes activity.rules directly, so the adapter rows and that list
        // must stay in the same order.
        DialPlanRule rule = activity.rules.get(position);

        if (rule != null) {
            activity.log.t("The dialogue is made for a normal profile.");
            RuleEditDialogFragment dialog = new RuleEditDialogFragment();
            dialog.setTitle(rule.ruleName);
            dialog.setItemListener(new RuleMenuListener(this, rule));
            dialog.show(activity.getSupportFragmentManager(), "profile_edit");
        }
        return true;
    }
}
