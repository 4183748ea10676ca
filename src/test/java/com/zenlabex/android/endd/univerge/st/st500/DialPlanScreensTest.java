/*
 * Drives the dial plan screens with Robolectric on a profile created for each test, and checks
 * plans and rules as the controller stores them rather than as the screens show them. Plans are
 * opened from EditPlanActivity, and the intent it starts for EditRuleActivity is captured and
 * opened by hand, because Robolectric does not launch started activities; RuleActivity is reached
 * the same way. Menu taps raise dialogs that are fetched with dialog and answered with confirm or
 * choose, with idle run first so the dialog is there. plan and rule look items up by name and
 * return null when nothing matches.
 */
package com.zenlabex.android.endd.univerge.st.st500;

import static com.zenlabex.android.endd.univerge.st.st500.SettingsScreens.choose;
import static com.zenlabex.android.endd.univerge.st.st500.SettingsScreens.confirm;
import static com.zenlabex.android.endd.univerge.st.st500.SettingsScreens.dialog;
import static com.zenlabex.android.endd.univerge.st.st500.SettingsScreens.drag;
import static com.zenlabex.android.endd.univerge.st.st500.SettingsScreens.enter;
import static com.zenlabex.android.endd.univerge.st.st500.SettingsScreens.find;
import static com.zenlabex.android.endd.univerge.st.st500.SettingsScreens.idle;
import static com.zenlabex.android.endd.univerge.st.st500.SettingsScreens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.DialogPreference;
import android.widget.ListView;

import com.zenlabex.android.endd.univerge.st.orca.service.main.DialPlan;
import com.zenlabex.android.endd.univerge.st.orca.service.main.DialPlanRule;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A profile's dial plans and their rules added, edited, sorted and deleted from the plan and rule screens. */
@RunWith(RobolectricTestRunner.class)
public class DialPlanScreensTest {

    private SettingsScreens screens;
    /**
     * Created in setUp with addProfile; every plan and rule lookup is scoped to it.
     */
    private int profileId;

    @Before
    public void setUp() throws Exception {
        screens = new SettingsScreens();
        profileId = screens.controller.addProfile(0, "Dial plans");
    }

    @After
    public void tearDown() {
        screens.stop();
    }

    private DialPlan plan(String name) throws Exception {
        for (DialPlan plan : screens.controller.getDialPlans(profileId)) {
            // Returns the first plan with this name, so with duplicate names the earlier one wins.
            if (name.equals(plan.planName)) {
                return plan;
            }
        }
        return null;
    }

    private DialPlanRule rule(DialPlan plan, String name) throws Exception {
        // A plan's rules are found by its id and type together.
        DialPlanRule[] rules = screens.controller.getDialPlanRules(profileId, plan.planId, plan.type);
        // Also covers a null array, which counts as having no rules.
        for (int i = 0; rules != null && i < rules.length; i++) {
            if (name.equals(rules[i].ruleName)) {
                return rules[i];
            }
        }
        return null;
    }

    private EditPlanActivity openPlans() {
        Intent intent = new Intent().putExtra("EXTRA_PROFILE_ID", profileId);
        return open(EditPlanActivity.class, intent);
    }

    /** Adds the plan from the plan list and opens its rules, as a tap on its row does. */
    private EditRuleActivity addPlanAndOpenItsRules(String name) throws Exception {
        EditPlanActivity plans = openPlans();
        shadowOf(plans).clickMenuItem(R.id.add_plan);
        // Lets the add dialog appear before it is fetched.
        idle();
        confirm(dialog(plans, "add_plan"), name);
        // A plan added with an empty name is stored under the blank_plan string, so that is the
        // name looked up.
        DialPlan plan = plan(name.isEmpty() ? plans.getString(R.string.blank_plan) : name);
        assertNotNull(plan);

        ListView planList = (ListView) plans.findViewById(R.id.plan_listview);
        int planRow = 0;
        // The row is found by plan id, since the list's order need not follow the order of adding.
        while (((DialPlan) planList.getItemAtPosition(planRow)).planId != plan.planId) {
            planRow++;
        }
        // The tap only records the started intent, which is read back on the next line.
        planList.performItemClick(null, planRow, planRow);
        Intent toRules = shadowOf(plans).getNextStartedActivity();
        assertEquals(EditRuleActivity.class.getName(), toRules.getComponent().getClassName());
        return open(EditRuleActivity.class, toRules);
    }

    @Test
    public void aPlanAndItsRuleAreAddedEditedAndDeleted() throws Exception {
        EditRuleActivity rules = addPlanAndOpenItsRules("Office");
        DialPlan plan = plan("Office");
        shadowOf(rules).clickMenuItem(R.id.add_rule);
        idle();
        confirm(dialog(rules, "add_rule"), "Outside line");
        DialPlanRule rule = rule(plan, "Outside line");
        assertNotNull(rule);

        ListView ruleList = (ListView) rules.findViewById(R.id.rule_listview);
        int ruleRow = 0;
        while (((DialPlanRule) ruleList.getItemAtPosition(ruleRow)).ruleId != rule.ruleId) {
            ruleRow++;
        }
        ruleList.performItemClick(null, ruleRow, ruleRow);
        Intent toRule = shadowOf(rules).getNextStartedActivity();
        RuleActivity ruleScreen = open(RuleActivity.class, toRule);
        enter(ruleScreen, (DialogPreference) find(ruleScreen, R.string.key_rule_pattern), R.id.preference_edittext, "0X+");
        // The pattern is read back from the controller right after entry, so the test checks what
        // was stored.
        assertEquals("0X+", screens.controller.getDialPlanRule(profileId, plan.planId, plan.type, rule.ruleId).pattern);

        // The long-click listener is called directly with no row view, as a long press on the
        // rule's row would.
        ruleList.getOnItemLongClickListener().onItemLongClick(ruleList, null, ruleRow, ruleRow);
        idle();
        // Item 2 of the rule's menu leads to the delete confirmation, which takes no text and is
        // confirmed with null.
        choose(dialog(rules, "profile_edit"), 2);
        confirm(dialog(rules, "delete_rule"), null);
        assertNull(rule(plan, "Outside line"));
    }

    @Test
    public void aPlanOrRuleAddedWithoutANameGetsTheBlankName() throws Exception {
        EditRuleActivity rules = addPlanAndOpenItsRules("");
        shadowOf(rules).clickMenuItem(R.id.add_rule);
        idle();
        confirm(dialog(rules, "add_rule"), "");

        // Both the plan and its rule were added without names, so both are looked up by their
        // blank names.
        assertNotNull(rule(plan(rules.getString(R.string.blank_plan)), rules.getString(R.string.blank_rule)));
    }

    @Test
    public void rulesDraggedIntoANewOrderAreStoredInThatOrder() throws Exception {
        EditRuleActivity rules = addPlanAndOpenItsRules("Office");
        DialPlan plan = plan("Office");
        shadowOf(rules).clickMenuItem(R.id.add_rule);
        idle();
        confirm(dialog(rules, "add_rule"), "Mobile");
        // The plan already has a rule stored ahead of Mobile; its name is read rather than
        // assumed.
        String first = screens.controller.getDialPlanRules(profileId, plan.planId, plan.type)[0].ruleName;

        // The sort item is tapped twice, once to enter reordering and once to leave it, and the
        // stored order is read only after the second tap.
        shadowOf(rules).clickMenuItem(R.id.sort_rule);
        idle();
        // Drags row 1, which is Mobile, by its handle to row 0.
        drag((ListView) rules.findViewById(R.id.rule_listview), R.id.rule_reorder_image, 1, 0);
        shadowOf(rules).clickMenuItem(R.id.sort_rule);
        idle();

        DialPlanRule[] stored = screens.controller.getDialPlanRules(profileId, plan.planId, plan.type);
        assertEquals("Mobile", stored[0].ruleName);
        assertEquals(first, stored[1].ruleName);
    }
}
