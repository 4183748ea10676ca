/*
 * Handles the choice made in a rule's long-press menu: 0 renames, 1 copies and 2 deletes the rule.
 * Each choice opens a further dialog whose listener is given this object. Through it, the listener
 * reaches the selected rule and, via longClickListener, the EditRuleActivity that performs the
 * change.
 */
package com.zenlabex.android.endd.univerge.st.st500;

import android.content.DialogInterface;
import android.text.InputFilter;

import com.zenlabex.android.endd.univerge.st.orca.service.main.DialPlanRule;

import app.dialog.ConfirmDialogFragment;
import app.dialog.RuleEditDialogFragment;
import app.dialog.RuleNameDialog;

/**
 * Handles the action chosen from a rule's long-press menu．
 *
 */
class RuleMenuListener implements RuleEditDialogFragment.OnItemSelectedListener {

    /**
     * Selected rule．
     */
    final DialPlanRule rule;

    /**
     * Long click listener that opened the menu．
     */
    final RuleLongClickListener longClickListener;

    /**
     * Constructor．
     * @param longClickListener long click listener that opened the menu．
     * @param rule selected rule．
     */
    RuleMenuListener(RuleLongClickListener longClickListener, DialPlanRule rule) {
        this.longClickListener = longClickListener;
        this.rule = rule;
    }

    /**
     * 0: rename, 1: copy, 2: delete．
     *
     * {@inheritDoc}
     */
    @Override
    public void onItemSelected(DialogInterface dialog, int position) {
        // The chosen position is logged before it is dispatched.
        longClickListener.activity.log.t(new StringBuilder().append("onItemSelect [").append(position).append("]").toString());
        switch (position) {
            case 0: {
                // The rename dialog starts with the current name and has the same 64-character
                // limit as adding a rule. On confirm, RenameListener renames the rule and reloads
                // the list.
                RuleNameDialog dialog2 = new RuleNameDialog();

                dialog2.setTitleId(R.string.editname_profile);
                dialog2.setInitialText(rule.ruleName);
                InputFilter[] filters = new InputFilter[] { new InputFilter.LengthFilter(64) };
                dialog2.setInputFilters(filters);
                dialog2.setConfirmListener(new RenameListener(this));
                dialog2.show(longClickListener.activity.getSupportFragmentManager(), "add_rule");
                break;
            }
            case 1: {
                // Copying needs a confirmation first. CopyListener then creates a copy named after
                // the rule.
                ConfirmDialogFragment dialog1 = new ConfirmDialogFragment();
                dialog1.setTitleId(R.string.copy_profile);
                dialog1.setMessageId(R.string.message_copy_rule);
                dialog1.setPositiveButton(new CopyListener(this));
                dialog1.show(longClickListener.activity.getSupportFragmentManager(), "copy_rule");
                break;
            }
            case 2: {
                // Deleting goes through a confirmation dialog. DeleteListener removes the rule and
                // shows the result.
                ConfirmDialogFragment dialog3 = new ConfirmDialogFragment();
                dialog3.setTitleId(R.string.delete_rule);
                dialog3.setMessageId(R.string.message_delete_rule);
                dialog3.setPositiveButton(new DeleteListener(this));
                dialog3.show(longClickListener.activity.getSupportFragmentManager(), "delete_rule");
                break;
            }
            // Any other position is ignored.
            default: {
                break;
            }
        }
    }
}
