/*
 * Tests AppConfig's dial plan calls against a freshly initialised database with one profile,
 * Office. The main test takes a plan through its life: create it, check its default rule, add and
 * edit a rule, reorder, delete a rule, and delete the plan. Settings are reloaded between steps,
 * so each result is read back from what was stored. The second test shows setDialPlan returning 0
 * for an unknown profile and for plan type 2.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A profile's dial plans and their rules: a plan is added with its default rule, rules are added,
 * edited, put in a new order and deleted, and the plan is deleted, each kept by the database.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DialPlanTest {

    private DatabaseController db;
    private AppConfig store;
    private int profile;

    @Before
    public void setUp() {
        MainController controller = Robolectric.buildService(MainController.class).create().get();
        db = controller.dbController;
        store = controller.profileManager;
        assertEquals(1, db.initDatabase());
        store.reloadSettings();
        profile = store.addProfile(0, "Office", 0);
    }

    @Test
    public void planRulesAreAddedEditedSortedAndDeleted() {
        DialPlan plan = new DialPlan();
        plan.planName = "Outside line";
        assertEquals(1, store.setDialPlan(profile, plan, false));
        DialPlan[] plans = store.getDialPlans(profile);
        assertEquals(1, plans.length);
        int planId = plans[0].planId;
        // A new plan starts with one rule, named AppStrings.labelSettingB1.
        assertEquals(AppStrings.labelSettingB1, store.getDialPlanRules(profile, planId, 1)[0].ruleName);

        DialPlanRule rule = new DialPlanRule();
        rule.planId = planId;
        rule.ruleName = "Mobile";
        rule.pattern = "090";
        rule.prefixAdd = "0";
        assertEquals(1, store.setDialPlanRule(profile, rule, false));
        // The new id is written back into the rule object. It is 2 here, following the default
        // rule.
        assertEquals(2, rule.ruleId);
        rule.pattern = "080";
        // Saving the same object again, now with an id, edits that rule rather than adding one, so
        // the count stays at 2.
        assertEquals(1, store.setDialPlanRule(profile, rule, false));

        DialPlanRule[] rules = store.getDialPlanRules(profile, planId, 1);
        assertEquals(2, rules.length);
        // The edited rule comes second, after the default rule.
        assertEquals("080", rules[1].pattern);

        // The new order puts the mobile rule first.
        assertEquals(1, store.setDialPlanRules(profile, new DialPlanRule[]{rules[1], rules[0]}, false));
        // Settings are reloaded so that the new order is read back from the store.
        store.reloadSettings();
        rules = store.getDialPlanRules(profile, planId, 1);
        assertEquals("Mobile", rules[0].ruleName);
        assertEquals("0", rules[0].prefixAdd);

        // After the reorder, rules[1] is the default rule, so deleting it leaves only Mobile.
        assertEquals(1, store.deleteDialPlanRule(profile, planId, rules[1].ruleId));
        store.reloadSettings();
        assertEquals(1, store.getDialPlanRules(profile, planId, 1).length);

        assertEquals(1, store.deleteDialPlan(profile, planId));
        store.reloadSettings();
        // With no plans left, getDialPlans gives null rather than an empty array.
        assertNull(store.getDialPlans(profile));
    }

    @Test
    public void planOfAnUnknownProfileOrTypeIsRefused() {
        DialPlan plan = new DialPlan();
        plan.planName = "Outside line";
        // Profile 99 was never added, so its plan is refused.
        assertEquals(0, store.setDialPlan(99, plan, false));
        plan.type = 2;
        assertEquals(0, store.setDialPlan(profile, plan, false));
    }
}
