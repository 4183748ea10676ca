/*
 * Edits one dial plan rule on a preference screen and previews how the rule rewrites a number.
 * onCreate loads the screen and reads the profile, plan, type and rule ids from the launching
 * intent. onServiceConnected stores the controller, fetches the rule, fills the enable checkbox
 * and the pattern, prefix-add and prefix-delete inputs, and attaches the listeners. Every edit
 * goes through commitRuleInfo, which re-reads the rule, changes one field and writes the whole
 * rule back; on success the preview is redrawn by testPrefix. Listeners are attached only after
 * mainController is assigned, so commitRuleInfo and testPrefix always have a controller when a
 * listener calls them.
 */
package com.zenlabex.android.endd.univerge.st.st500.prefernce;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.BaseAdapter;

import app.contact.PreferenceViewUtils;

import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.StringHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.main.DialPlanRule;
import com.zenlabex.android.endd.univerge.st.orca.service.main.DialableNumberUtils;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainController;
import com.zenlabex.android.endd.univerge.st.orca.service.main.TelephoneState;
import com.zenlabex.android.endd.univerge.st.st500.R;

public class DialPlanRuleHandler extends PreferenceHandler implements
        Preference.OnPreferenceChangeListener, InputPreference.ValueListener {

    private final iMeRuLogger logger = iMeRuLogger.getLogger("iMeRuUI");

    /**
     * These four ids identify the rule; all four are passed together to every getDialPlanRule
     * call, so each read in this class targets the same rule.
     */
    int profileId = -1;
    int planId = -1;
    int ruleId = -1;
    int planType = -1;
    private IMainController mainController;
    /**
     * Bound to the main looper, so reportError can show its dialog on the UI thread whatever
     * thread it is called from.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    public DialPlanRuleHandler(PreferenceActivity parent) {
        super(parent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        helper.addPreferencesFromResource(R.xml.rule_preference_screen);
        // The ids come from the launching intent and default to -1 when absent. They are passed
        // as-is to getDialPlanRule.
        profileId = helper.getActivity().getIntent().getIntExtra("EXTRA_PROFILE_ID", -1);
        planId = helper.getActivity().getIntent().getIntExtra("EXTRA_PLAN_ID", -1);
        ruleId = helper.getActivity().getIntent().getIntExtra("EXTRA_RULE_ID", -1);
        planType = helper.getActivity().getIntent().getIntExtra("EXTRA_PLAN_TYPE", -1);
        logger.logTrace("ProfileID: " + profileId + " PlanID: " + planId + " Type: " + planType);
    }

    @Override
    public void onTelephoneStateChanged(TelephoneState state) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(int id, MenuItem item) {
        return false;
    }

    @Override
    public void onCreateDialog(int id) {
    }

    @Override
    public void onServiceConnected(IMainController controller) {
        logger.logTrace("onServiceConnected");

        mainController = controller;

        try {
            // The rule is fetched fresh from the service. If it is null, nothing below runs: the
            // inputs keep their layout defaults and get no listeners.
            DialPlanRule dialPlanRuleInfo = controller.getDialPlanRule(profileId, planId, planType, ruleId);
            if (dialPlanRuleInfo != null) {
                // An editable value of 0 disables the checkbox and the three stored inputs further
                // down; the test input is never disabled, so a number can still be previewed.
                boolean isEnable = (dialPlanRuleInfo.editable != 0);
                logger.logTrace("editable [" + dialPlanRuleInfo.editable + "]");

                CheckBoxPreference preference = (CheckBoxPreference) helper.findPreference(getString2(R.string.key_rule_enable));
                preference.setOnPreferenceChangeListener(this);
                if (dialPlanRuleInfo.enable == 0) {
                    // CheckBoxにチェックを入れない
                    preference.setChecked(false);
                } else {
                    // CheckBoxにチェックを入れる
                    preference.setChecked(true);
                }

                InputPreference pattern = (InputPreference) helper.findPreference(getString2(R.string.key_rule_pattern));
                pattern.setListener(this);
                // Each input caps text at 64 characters. The regex given to setFilterPattern here
                // is a class of letters, digits and the punctuation ranges from space to '/', ':'
                // to '@', '[' to '`' and '{' to '~', which together span printable ASCII.
                pattern.setFilters(new InputFilter[]{new InputFilter.LengthFilter(64)});
                pattern.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                pattern.setFilterPattern("^[a-zA-Z0-9 -/:-@\\[-\\`\\{-\\~]+$");
                pattern.setValue(dialPlanRuleInfo.pattern);
                pattern.setSummary(dialPlanRuleInfo.pattern);

                InputPreference addprefix = (InputPreference) helper.findPreference(getString2(R.string.key_rule_prefix_add));
                addprefix.setListener(this);
                addprefix.setFilters(new InputFilter[]{new InputFilter.LengthFilter(64)});
                addprefix.setInputType(InputType.TYPE_CLASS_PHONE);
                // The prefix inputs use the phone keypad, and their regex admits only digits, '#',
                // '*', '+' and ','; the test input below uses the same settings.
                addprefix.setFilterPattern("^[0-9#*+,]+$");
                addprefix.setValue(dialPlanRuleInfo.prefixAdd);
                addprefix.setSummary(dialPlanRuleInfo.prefixAdd);

                InputPreference removeprefix = (InputPreference) helper.findPreference(getString2(R.string.key_rule_prefix_del));
                removeprefix.setListener(this);
                removeprefix.setFilters(new InputFilter[]{new InputFilter.LengthFilter(64)});
                removeprefix.setInputType(InputType.TYPE_CLASS_PHONE);
                removeprefix.setFilterPattern("^[0-9#*+,]+$");
                removeprefix.setValue(dialPlanRuleInfo.prefixDel);
                removeprefix.setSummary(dialPlanRuleInfo.prefixDel);

                InputPreference test = (InputPreference) helper.findPreference(getString2(R.string.key_rule_prefix_test));
                test.setFilters(new InputFilter[]{new InputFilter.LengthFilter(64)});
                test.setInputType(InputType.TYPE_CLASS_PHONE);
                test.setFilterPattern("^[0-9#*+,]+$");
                // The test number is never saved to the rule. Its summary keeps the entered
                // number, which testPrefix rereads when another field changes, and the outcome is
                // written to the result preference.
                test.setListener(new InputPreference.ValueListener() {
                    @Override
                    public boolean onValueChanged(InputPreference preference, String string) {
                        boolean isSuccess = false;
                        try {
                            preference.setSummary(string);
                            isSuccess = testPrefix(string);
                            if (!isSuccess) {
                                return false;
                            }
                        } catch (Exception e) {
                            logger.logException(e);
                            return false;
                        }
                        return true;
                    }
                });

                InputPreference testResult = (InputPreference) helper.findPreference(getString2(R.string.key_rule_prefix_test_result));
                // The result preference is display-only; testPrefix writes its output into this
                // preference's summary.
                testResult.setEnabled(false);

                logger.logTrace("isEnable [" + isEnable + "]");
                preference.setEnabled(isEnable);
                pattern.setEnabled(isEnable);
                addprefix.setEnabled(isEnable);
                removeprefix.setEnabled(isEnable);

                // Summaries were changed directly on the preferences, so the root adapter is told
                // to redraw the list.
                PreferenceScreen ps = (PreferenceScreen) helper.findPreference(getString2(R.string.key_rule_top));
                if (ps != null) {
                    // 一覧の表示を更新する
                    BaseAdapter adapter = (BaseAdapter) ps.getRootAdapter();
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
        }

    }

    @Override
    public void onServiceDisconnected() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    /**
     * Only the enable checkbox is registered with this listener. Returning false, when the commit
     * fails or throws, tells the preference framework to keep the old checked state.
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        boolean isSuccess = false;
        logger.logTrace("onPreferenceChange() Start.");
        try {

            String key = preference.getKey();
            if (getString2(R.string.key_rule_enable).equals(key)) {
                logger.logTrace("onPreferenceChange() key_rule_enable");

                // Enableを設定する
                isSuccess = commitRuleInfo((boolean) newValue, null, null, null);
            }
        } catch (Exception e) {
            logger.logErrorWithCause("onPreferenceChange() Error", e);
        }

        return isSuccess;
    }

    /**
     * Handles the three stored inputs. Each one commits a single field; on success it shows the
     * new value as the summary and reruns the preview with null, so testPrefix reads the number
     * back from the test input. An unknown key or a failed commit returns false.
     */
    @Override
    public boolean onValueChanged(InputPreference preference, String string) {

        String key = preference.getKey();
        if (getString2(R.string.key_rule_pattern).equals(key)) {

            // The false enable argument has no effect here, because commitRuleInfo applies the
            // first non-null string and changes enable only when all three strings are null.
            boolean isSuccess = commitRuleInfo(false, string, null, null);
            if (isSuccess) {
                preference.setSummary(string);
                testPrefix(null);
                return true;
            } else {
                return false;
            }

        } else if (getString2(R.string.key_rule_prefix_add).equals(key)) {

            boolean isSuccess = commitRuleInfo(false, null, string, null);
            if (isSuccess) {
                preference.setSummary(string);
                testPrefix(null);
                return true;
            } else {
                return false;
            }

        } else if (getString2(R.string.key_rule_prefix_del).equals(key)) {

            boolean isSuccess = commitRuleInfo(false, null, null, string);
            if (isSuccess) {
                preference.setSummary(string);
                testPrefix(null);
                return true;
            } else {
                return false;
            }

        }

        return false;
    }


    /**
     * Reads the current rule, overwrites exactly one field and writes the whole rule back with
     * setDialPlanRule. The first non-null of pattern, addPrefix and removePrefix wins, and an
     * empty string counts as a value. With all three null, enable is set to 1 or 0; for example,
     * (true, null, null, null) sets enable to 1. A null rule only logs an error and returns false.
     */
    private boolean commitRuleInfo(boolean isEnable, String pattern, String addPrefix, String removePrefix) {
        logger.logTrace("commitRuleInfo() Start. enable[" + isEnable + "] pattern[" + pattern + "] prefixAdd[" + addPrefix + "] prefixDel[" + removePrefix + "]");

        boolean isSuccess = false;
        try {
            DialPlanRule dialPlanRuleInfo = mainController.getDialPlanRule(profileId, planId, planType, ruleId);
            if (dialPlanRuleInfo != null) {

                if (pattern != null) {
                    logger.logTrace("pattern");
                    dialPlanRuleInfo.pattern = pattern;
                } else if (addPrefix != null) {
                    logger.logTrace("prefixAdd");
                    dialPlanRuleInfo.prefixAdd = addPrefix;
                } else if (removePrefix != null) {
                    logger.logTrace("prefixDel");
                    dialPlanRuleInfo.prefixDel = removePrefix;
                } else {
                    logger.logTrace("enable");
                    if (isEnable) {
                        dialPlanRuleInfo.enable = 1;
                    } else {
                        dialPlanRuleInfo.enable = 0;
                    }
                }

                isSuccess = mainController.setDialPlanRule(profileId, dialPlanRuleInfo);

            } else {
                logger.logError("dialPlanRuleInfo is NULL.");
            }

        } catch (Exception e) {
            // A thrown service call shows the connection error and returns false. A plain false
            // from setDialPlanRule shows nothing.
            reportError();
        }

        logger.logTrace("commitRuleInfo() End. [" + isSuccess + "]");

        return isSuccess;
    }

    /**
     * Posts the connection-error dialog to the main looper, so it is shown on the UI thread
     * whichever thread calls this.
     */
    protected void reportError() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                PreferenceViewUtils.showConnectError(helper.getContext());
            }
        });
    }

    /**
     * Previews the rule on a number and writes the outcome to the result preference's summary. The
     * rewritten number is shown in normal color when the rule applies; otherwise the unchanged
     * number is shown in red. A null argument means the test input's current summary is reused.
     * The method returns true whenever a summary was written, and false when the rule is null or
     * an exception occurs before the result preference is found.
     */
    private boolean testPrefix(String dialNumber) {
        boolean isSuccess = false;

        logger.logError("testPrefix() Start. [" + dialNumber + "]");

        Preference result = null;

        try {
            DialPlanRule dialPlanRuleInfo = mainController.getDialPlanRule(profileId, planId, planType, ruleId);
            if (dialPlanRuleInfo != null) {

                String prefixAdd = dialPlanRuleInfo.prefixAdd;
                String prefixDel = dialPlanRuleInfo.prefixDel;

                if (dialNumber == null) {
                    InputPreference test = (InputPreference) helper.findPreference(getString2(R.string.key_rule_prefix_test));
                    dialNumber = test.getSummary().toString();
                }

                InputPreference testResult = (InputPreference) helper.findPreference(getString2(R.string.key_rule_prefix_test_result));
                result = testResult;

                if (!dialNumber.isEmpty()) {
                    // An empty pattern is treated as never matching, so any non-empty number is
                    // shown unchanged in red.
                    if (dialPlanRuleInfo.pattern.isEmpty()) {
                        // パターンが空の場合
                        // 文字を赤にする
                        result.setSummary(createRedSpan(dialNumber));
                        isSuccess = true;
                        logger.logError("testPrefix() End.");
                        return isSuccess;
                    }

                    // strPost is a one-element out array. The return value of splitPostDial
                    // replaces dialNumber, and strPost[0] becomes post, which is appended again
                    // after any rewrite. If the call throws, dialNumber is kept whole and post
                    // stays empty.
                    String[] strPost = {""};
                    try {
                        dialNumber = DialableNumberUtils.splitPostDial(dialNumber, strPost);
                    } catch (Exception e) {
                        logger.logError("getDialNumberPause error [" + e.getMessage() + "]");
                    }
                    String post = strPost[0];


                    // The pattern is a Java regex that must match the whole string
                    // (String.matches). It is tried on the number alone and then with post
                    // appended. Example: with pattern 9\d+, number 9123 with no post, prefixDel 9
                    // and prefixAdd 0, the number matches, the 9 is dropped and 0 is added, giving
                    // 0123.
                    if (dialNumber.matches(dialPlanRuleInfo.pattern) || (dialNumber + post).matches(dialPlanRuleInfo.pattern)) {
                        // 文字列が一致した場合

                        if (StringHelper.isNotNullAndNone(prefixAdd)) {
                            // 付加するプレフィックスがある場合

                            if (StringHelper.isNotNullAndNone(prefixDel) && dialNumber.startsWith(prefixDel)) {
                                // 追い出しがあり、追い出しの条件を満たしていた場合
                                dialNumber = prefixAdd + dialNumber.substring(prefixDel.length());

                            } else if (StringHelper.isNotNullAndNone(prefixDel)) {
                                // 追い出しがあるのに、追い出しの条件を満たしていなかった場合
                                // 文字を赤にする
                                dialNumber = dialNumber + post;
                                // A delete prefix that the number does not start with means the
                                // rule does not apply, so the number and its post part are shown
                                // in red.
                                result.setSummary(createRedSpan(dialNumber));
                                isSuccess = true;
                                logger.logError("testPrefix() End.");
                                return isSuccess;

                            } else {
                                // 追い出しがない場合
                                dialNumber = prefixAdd + dialNumber;
                            }

                            // post is re-attached after the rewrite, so prefixes act only on the
                            // part before it.
                            if (StringHelper.isNotNullAndNone(post)) {
                                dialNumber += post;
                            }

                            // 文字を黒に戻す
                            result.setSummary(dialNumber);
                            isSuccess = true;
                            logger.logError("testPrefix() End.");
                            return isSuccess;

                        } else {
                            // 付加するプレフィックスがない場合

                            if (StringHelper.isNotNullAndNone(prefixDel) && dialNumber.startsWith(prefixDel)) {
                                // 追い出しがある場合
                                dialNumber = dialNumber.substring(prefixDel.length());

                            } else {
                                // 追い出しがない場合、または追い出し条件を満たしていない場合
                                // 文字を赤にする
                                dialNumber = dialNumber+post;
                                // With no prefix to add, the rule changes the number only if a
                                // delete prefix is set and the number starts with it; otherwise
                                // the number is shown in red.
                                result.setSummary(createRedSpan(dialNumber));
                                isSuccess = true;
                                logger.logError("testPrefix() End.");
                                return isSuccess;
                            }

                            if (StringHelper.isNotNullAndNone(post)) {
                                dialNumber += post;
                            }

                            // 文字を黒に戻す
                            result.setSummary(dialNumber);
                            isSuccess = true;
                            logger.logError("testPrefix() End.");
                            return isSuccess;
                        }
                    } else {
                        // 文字列が一致しない場合
                        // 文字を赤にする
                        dialNumber = dialNumber+post;
                        result.setSummary(createRedSpan(dialNumber));
                        isSuccess = true;
                        logger.logError("testPrefix() End.");
                        return isSuccess;
                    }

                } else {
                    // An empty test number clears the result summary rather than showing a
                    // preview.
                    result.setSummary("");
                    isSuccess = true;
                    logger.logError("testPrefix() End.");
                    return isSuccess;
                }

            }

        } catch (Exception e) {
            logger.logException(e);
            if (result != null) {
                // A failure after the result preference has been found still marks a number in
                // red, using whatever dialNumber held at that point, and counts as success.
                result.setSummary(createRedSpan(dialNumber));
                isSuccess = true;
                logger.logError("testPrefix() End.");
                return isSuccess;
            }
        }

        logger.logError("testPrefix() End.");

        return isSuccess;
    }

    /**
     * The span covers the full length of the text, so the whole result is colored.
     */
    private SpannableString createRedSpan(String string) {
        ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(helper.getContext().getResources().getColor(R.color.orca_transparent_red));
        SpannableString colorSpan = new SpannableString(string);
        colorSpan.setSpan(foregroundSpan, 0, colorSpan.length(), 0);
        return colorSpan;
    }
}
