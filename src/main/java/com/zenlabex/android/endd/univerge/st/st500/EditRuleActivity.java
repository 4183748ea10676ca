/*
 * Shows the rules of one dial plan in a draggable list and lets the user add, copy, rename, delete
 * and reorder them through the MainController service. The profile, plan, plan type and editable
 * flag are read from the launching intent in onCreate. The service is bound in onResume and
 * released in onPause, and each connection registers a callback and loads the list. Each change
 * goes through the controller and, when it succeeds, is followed by loadRuleList2, which refills
 * the shared rules list that the adapter displays. stateLock guards isRunning and isDestroyed, so
 * callbacks can drop their work once the screen has paused or been destroyed, and UI work from
 * binder threads is posted to the main-thread handler.
 */
package com.zenlabex.android.endd.univerge.st.st500;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.InputFilter;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.DialogHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.main.DialPlanRule;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainController;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainControllerCallback;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IntFlagParcel;
import com.zenlabex.android.endd.univerge.st.orca.service.main.MainController;
import com.zenlabex.android.endd.univerge.st.orca.service.main.OrcaTelState;
import com.zenlabex.android.endd.univerge.st.orca.service.main.ScheduleEntry;
import com.zenlabex.android.endd.univerge.st.orca.service.main.StatusRecord;
import com.zenlabex.android.endd.univerge.st.orca.service.main.StringFlagConfig;
import com.zenlabex.android.endd.univerge.st.orca.service.main.StringTriple;
import com.zenlabex.android.endd.univerge.st.orca.service.main.TelephoneState;
import com.zenlabex.android.endd.univerge.st.st500.customview.DragListView;

import java.util.ArrayList;

import app.contact.PreferenceViewUtils;
import app.dialog.DialogFragmentBase;
import app.dialog.MessageDialogFragment;
import app.dialog.RuleNameDialog;
import app.history.RuleListAdapter;

/**
 * Screen for editing the rules of a dial plan．
 *
 */
public class EditRuleActivity extends FragmentActivity implements RuleListAdapter.OnDragStartListener {

    /**
     * Logger．
     */
    iMeRuLogger log = iMeRuLogger.getLogger("iMeRuUI");

    /**
     * Progress dialog shown while the profile is being rebuilt．
     */
    private ProgressDialog progressDialog;

    /**
     * Set once the activity is destroyed．
     */
    public boolean isDestroyed = false;

    /**
     * True while the activity is resumed．
     */
    private boolean isRunning = true;

    /**
     * Lock guarding the state flags．
     */
    private final Object stateLock = new Object();

    /**
     * handler．
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /***
     * Profile ID．
     */
    private int profileId = 0;
    /**
     * Plan ID．
     */
    private int planId = 0;
    /**
     * Plan type．
     */
    int planType = 0;

    /**
     * Whether the plan is editable．
     */
    private int planEditable = 0;

    /**
     * Adapter of the rule list．
     */
    RuleListAdapter ruleAdapter = null;

    /**
     * Rules shown in the list．
     */
    ArrayList<DialPlanRule> rules = new ArrayList<DialPlanRule>();
    /**
     * orca controller service．
     */
    private IMainController controller = null;

    /**
     * ServiceConnection．
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        // Called on the main thread once bindService succeeds. If the screen paused or was
        // destroyed while the bind was pending, the binding is released at once instead of being
        // used.
        public void onServiceConnected(ComponentName name, IBinder binder) {
            log.t("onServiceConnected");

            synchronized (stateLock) {
                if (isDestroyed || !isRunning) {
                    log.t("Activity is not running");
                    try {
                        unbindService(serviceConnection);
                    } catch (Exception e) {
                        log.e("unbindService. ", e);
                    }
                    return;
                }
            }

            // The controller is set first because registerCallback and fetchRules both reach the
            // service through this field.
            controller = IMainController.Stub.asInterface(binder);
            registerCallback();

            loadRuleList2();
        }

        /**
         *
         * {@inheritDoc}
         */
        public void onServiceDisconnected(ComponentName name) {
            log.t("onServiceDisconnected");

            // After this, calls such as fetchRules fail on the null controller and end in
            // showError, and onPause skips unbinding.
            controller = null;
        }
    };

    /**
     * Controller Callback．
     */
    private IMainControllerCallback controllerCallback = new IMainControllerCallback.Stub() {
        // Only onError and onTelephoneState act; the other callbacks are left empty.
        public void onTelStatesChanged(TelephoneState telState, OrcaTelState[] states) { }

        public void onInUcInfo(TelephoneState state, int callId) {
        }

        // Controller errors arrive on a binder thread, and showError moves the message onto the
        // main thread.
        public void onError(int error) {
            showError();
        }

        public void onCheckSync() {
        }

        public void onCstaRecordAndStop(ScheduleEntry entry) { }

        public void onCommunicationState(IntFlagParcel status) { }

        public void onCstaDoNotDisturb(StringFlagConfig config) { }

        public void onCstaForwarding(StatusRecord record) { }

        public void onPresence(StringTriple history) { }

        @Override
        /**
         *
         * {@inheritDoc}
         */
        public void onTelephoneState(TelephoneState state) {
            final TelephoneState telState = state;
            StringBuilder sb = new StringBuilder();
            sb.append("[EditRuleActivity]:onTelStateChange Start. init[").append(telState.initializeState).append("] login[");
            sb.append(telState.sipLoginState).append("]  callState[").append(telState.callState).append("]reinit[").append(telState.codeC).append("]");
            log.t(sb.toString());

            // State changes that arrive after onPause are logged and then dropped.
            synchronized (stateLock) {
                if (!isRunning) {
                    log.t("Activity is not running");
                    return;
                }
            }

            // A codeC of 1 shows the making_profile progress dialog. Any other value dismisses it
            // if it is showing.
            if (telState.codeC == 1) {
                // The outer null check only avoids needless posts. The check is repeated inside
                // run on the main thread because two such states can queue two runnables before
                // the first one creates the dialog.
                if (progressDialog == null && handler != null) {
                    handler.post(new Runnable(){
                        @Override
                        public void run() {
                            if (progressDialog == null) {
                                progressDialog = new ProgressDialog(EditRuleActivity.this);
                                progressDialog.setMessage(getString(R.string.making_profile));
                                // The dialog cannot be cancelled, so it stays until a state with a
                                // codeC other than 1 arrives.
                                progressDialog.setCancelable(false);
                                progressDialog.show();
                                DialogHelper.setDialogWidth(progressDialog);
                            }
                        }
                    });
                }
            }
            else {
                if (handler != null) {
                    handler.post(new Runnable(){
                        @Override
                        public void run() {
                            // This acts only if a progress dialog was shown, so ordinary state
                            // updates do not reload the list.
                            if (progressDialog != null) {
                                // The list is reloaded before the dialog is dismissed, so it
                                // already shows the controller's current rules when the dialog
                                // goes away.
                                loadRuleList2();
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                // Cleared so that the next codeC of 1 builds a fresh dialog.
                                progressDialog = null;
                            }
                        }
                    });
                }
            }
        }
    };

    /**
     * Set while the add-rule dialog is open．
     */
    private boolean addRuleInProgress = false;

    /**
     * Divider height saved while the list is in sort mode．
     */
    private int dividerHeight = 1;

    /**
     * Toast for removing a rule．
     */
    public Toast removeToast = null;
    /**
     * Toast for adding a rule．
     */
    public Toast addToast = null;
    /**
     * Toast for copying a rule．
     */
    public Toast copyToast = null;

    /**
     * Registers the controller callback．
     */
    private void registerCallback() {
        // Does nothing while no service is connected.
        if (controller != null) {
            try {
                // checkResult turns a false from registerCallback into a RemoteException, and that
                // exception ends in the connection error.
                checkResult(controller.registerCallback(controllerCallback));
            } catch (RemoteException e) {
                showError();
            }
        }
    }

    /**
     * Fetches the rules of the current plan．
     *
     * @return rules, or null on error．
     */
    private DialPlanRule[] fetchRules() {
        log.t("getRuleListInfo() Start.");

        // Stays null when the call throws, including when controller is null. loadRuleList2 treats
        // null as no rules.
        DialPlanRule[] result = null;
        try {
            result = controller.getDialPlanRules(profileId, planId, planType);
        } catch (Exception e) {
            showError();
        }

        return result;
    }


    /**
     * Reloads the rule list．
     */
    final void loadRuleList2() {
        log.t("loadRuleList() Start.");

        DialPlanRule[] data = fetchRules();

        // The list is cleared before it is refilled, so a failed fetch leaves it empty rather than
        // stale.
        rules.clear();

        if (data != null) {
            // An empty or null result adds nothing and does not create the adapter. The adapter
            // only appears after the first non-empty fetch.
            if (data.length > 0) {
                for (DialPlanRule rule : data) {
                    log.t("Add ID[" + rule.ruleId + "] Name[" + rule.ruleName + "]");
                    rules.add(rule);
                }
                // The adapter is created once and wraps this same rules list, so later loads only
                // refill the list and then notify the adapter.
                if (ruleAdapter == null) {
                    ruleAdapter = new RuleListAdapter(getApplicationContext(), rules);

                    DragListView listView = (DragListView) findViewById(R.id.rule_listview);
                    ruleAdapter.setDragListener(this);
                    listView.setAdapter(ruleAdapter);
                }
            }
        }
        if (ruleAdapter != null) {
            // Invalidates the adapter so the list view redraws from the refilled rules.
            ruleAdapter.notifyDataSetInvalidated();
        }
    }

    /**
     * Creates a new rule, or a copy of an existing one．
     *
     * @param ruleId ID of the rule to copy, 0 for a new rule．
     * @param name rule name．
     */
    private boolean makeNewRule2(final int ruleId, final String name) {
        boolean result = false;
        try {
            DialPlanRule newRule;
            // ruleId 0 builds an empty rule locally. Any other ID asks the controller for a copy
            // of that rule. In both cases ruleId is then reset to 0 so setDialPlanRule stores it as a new
            // rule and never overwrites the source.
            if (ruleId == 0) {
                log.t("makeNewRule() Start. NEW");
                newRule = new DialPlanRule();
            } else {
                log.t("makeNewRule() Start. COPY");
                // If the controller returns null for the source rule, nothing is stored and the
                // method returns false.
                newRule = controller.getDialPlanRule(profileId, planId, planType, ruleId);
            }
            if (newRule != null) {
                newRule.planId = planId;
                newRule.ruleId = 0; // 0 is new Rule
                newRule.ruleName = name;
                // The result of setDialPlanRule is returned without checkResult, so a false here
                // gives makeRule's failure toast without the connection error.
                result = controller.setDialPlanRule(profileId, newRule);
            }
        } catch (Exception e) {
            showError();
        }

        return result;
    }

    /**
     * Unregisters the controller callback．
     */
    private void unregisterCallback() {
        if (controller != null) {
            try {
                checkResult(controller.unregisterObserver(controllerCallback));
            } catch (RemoteException e) {
                showError();
            }
        }
    }

    /**
     * Removes a rule．
     *
     * @param sort rule ID．
     * @return true on success, false on failure
     */
    final boolean removeRule2(final int sort) {
        boolean result = false;

        try {

            log.t("removeRule() Start. ProfileID[" + profileId + "] PlanID[" + planId + "] Type[" + planType + "]");

            // The rule ID is passed to deleteDialPlanRule as its third argument. checkResult turns false into
            // an exception, so the catch shows the connection error as well as returning false.
            result = controller.deleteDialPlanRule(profileId, planId, sort);
            checkResult(result);

        } catch (Exception e) {
            showError();
        }
        return result;
    }

    /**
     * Renames a rule．
     *
     * @param ruleId rule ID．
     * @param name new name．
     * @return true on success, false on failure
     */
    final boolean renameRule2(final int ruleId, final String name) {
        boolean result = false;
        try {
            log.t("renameRule() Start.");
            // The whole rule is read back, only its name is changed, and it is written back, so
            // its other settings are kept. If no rule is found, the method returns false without
            // showing an error.
            DialPlanRule rule = controller.getDialPlanRule(profileId, planId, planType, ruleId);
            if (rule != null) {
                rule.ruleName = name;
                result = controller.setDialPlanRule(profileId, rule);
                // A false from setDialPlanRule becomes an exception here, so the caught path shows
                // the connection error and the method still returns false.
                checkResult(result);
            }
        } catch (Exception e) {
            showError();
        }
        return result;
    }

    /**
     * Cancels the shown toasts．
     */
    public void cancelToasts() {
        // Each toast field stays set after it is cancelled, and the next result overwrites it.
        if (addToast != null) {
            addToast.cancel();
        }

        if (removeToast != null) {
            removeToast.cancel();
        }

        if (copyToast != null) {
            copyToast.cancel();
        }
    }

    /**
     * Turns a false result of the AIDL controller into an exception．
     *
     * @param result result．
     * @throws RemoteException when the result is false．
     */
    protected void checkResult(boolean result) throws RemoteException {
        // Lets callers send a refused controller call into the same catch block as a real
        // RemoteException.
        if (!result) {
            throw new RemoteException();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDragStart(boolean isDrag) {
        // The adapter reports the start and end of a drag, and the list's sort mode follows that
        // state.
        DragListView listView = (DragListView)findViewById(R.id.rule_listview);
        listView.setSortMode(isDrag);
    }
    /**
     * Creates a rule and shows the result．
     *
     * @param position ID of the rule to copy, 0 for a new rule．
     * @param name rule name．
     */
    public void makeRule(int position, final String name) {

        try {

            // position is a rule ID, not a list index: 0 adds an empty rule, and any other value
            // copies the rule with that ID.
            boolean result = makeNewRule2(position, name);

            cancelToasts();

            // For example, makeRule(0, "Office") that succeeds shows toast_make_new_rule and
            // reloads the list. makeRule(5, name) that fails shows toast_copy_rule_error and
            // leaves the list as it was.
            if (result) {
                if (position == 0) {
                    addToast = Toast.makeText(
                            getApplicationContext(),
                            R.string.toast_make_new_rule,
                            Toast.LENGTH_LONG);
                    addToast.show();
                } else {
                    copyToast = Toast.makeText(
                            getApplicationContext(),
                            R.string.toast_copy_rule,
                            Toast.LENGTH_LONG);
                    copyToast.show();
                }
                loadRuleList2();
            } else {
                if (position == 0) {
                    addToast = Toast.makeText(
                            getApplicationContext(),
                            R.string.toast_make_new_rule_error,
                            Toast.LENGTH_LONG);
                    addToast.show();
                } else {
                    copyToast = Toast.makeText(
                            getApplicationContext(),
                            R.string.toast_copy_rule_error,
                            Toast.LENGTH_LONG);
                    copyToast.show();
                }
            }
        } catch (Exception e) {
            // Only the exceptions that escape the toast handling are logged here; the controller
            // errors are already caught inside makeNewRule2.
            log.e("makeRule error", e);
        }
    }
    /**
     * onCreate．
     *
     * @param savedInstanceState saved state．
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        log.t("[EditRuleActivity]:onCreate Start");

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_preference_edit_rule);

        // A missing profile, plan or type extra leaves that value at -1, and the value is still
        // passed to the controller as it is.
        profileId = getIntent().getIntExtra("EXTRA_PROFILE_ID", -1);
        planId = getIntent().getIntExtra("EXTRA_PLAN_ID", -1);
        planType = getIntent().getIntExtra("EXTRA_PLAN_TYPE", -1);
        // The editable flag defaults to 0, so the add and sort menu stays hidden unless the caller
        // passes 1.
        planEditable = getIntent().getIntExtra("EXTRA_PLAN_EDITABLE", 0);

        log.t("[EditRuleActivity] ProfileID[" + profileId + "] PlanID[" + planId + "] Type[" + planType + "] Editable[" + planEditable + "]");

        synchronized (stateLock) {
            isDestroyed = false;
        }

        final DragListView listView = (DragListView) findViewById(R.id.rule_listview);
        if(listView != null) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    log.i("onClick position " + position);
                    // Taps are ignored while rules are being reordered, so a drag does not open
                    // the rule screen.
                    if (ruleAdapter.isReorderMode()) {
                        return;
                    }

                    // position indexes the shared rules list, which is the list the adapter shows,
                    // so it points at the tapped row.
                    DialPlanRule rule = rules.get(position);

                    Intent intent = new Intent(getApplicationContext(), RuleActivity.class);
                    intent.putExtra("EXTRA_PROFILE_ID", profileId);
                    intent.putExtra("EXTRA_RULE_ID", rule.ruleId);
                    intent.putExtra("EXTRA_PLAN_ID", planId);
                    intent.putExtra("EXTRA_PLAN_TYPE", planType);
                    startActivity(intent);
                }
            });
            // Long presses open the rename, copy and delete menu through RuleLongClickListener,
            // which receives this activity.
            listView.setOnItemLongClickListener(new RuleLongClickListener(this));
        } else {
            log.e("ListView is NULL.");
        }
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("deprecation")
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        log.t("onCreateOptionsMenu Start. Editable[" + planEditable + "]");

        // The menu is inflated only when the plan type is 1 and the plan is editable. Otherwise
        // the screen has no add or sort action.
        if (1 == planType && 1 == planEditable) {
            log.t("Create Menu");
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.menu_preference_rule, menu);
            try {
                // Puts every inflated item in the action bar instead of the overflow menu. Any
                // exception is only logged, so the menu is still returned.
                for (int i = 0; i < menu.size(); i++) {
                    menu.getItem(i).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                }
            } catch (Exception e) {
                log.e(e);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     *
     * {@inheritDoc}
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        log.t("called");
        synchronized (stateLock) {
            // onServiceConnected reads this flag and unbinds right away if a connection arrives
            // after destruction.
            isDestroyed = true;
        }
    }

    /**
     * onLowMemory．
     *
     */
    @Override
    public void onLowMemory() {
        log.t("onLowMemory Start.");
        Runtime runtime = Runtime.getRuntime();
        // Requests a garbage collection before logging the maximum, total and free heap sizes.
        runtime.gc();
        StringBuilder sb = new StringBuilder();
        sb.append("M[").append(runtime.maxMemory());
        sb.append("] T[").append(runtime
                .totalMemory());
        sb.append("] F[").append(runtime.freeMemory()).append("]");
        log.t(sb.toString());
        super.onLowMemory();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);

        log.t("onNewIntent Start.");

        // Stores the new intent so that getIntent returns it. The IDs read in onCreate are not
        // read again here.
        setIntent(newIntent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.add_rule: {
            log.t("isAddPRulelag[" + addRuleInProgress + "]");
            // The flag blocks a second dialog from a repeated tap. The dialog's buttons and back
            // key clear it again.
            if (!addRuleInProgress) {
                // While rules are being reordered, a message is shown instead of the name dialog,
                // so no rule can be added in the middle of a sort.
                if (ruleAdapter != null && ruleAdapter.isReorderMode()) {
                    MessageDialogFragment dialog = new MessageDialogFragment();
                    addRuleInProgress = true;
                    dialog.setMessageId(R.string.cannot_add_rule);
                    dialog.setPositiveButton(new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            dialogInterface.dismiss();
                        }
                    });
                    FragmentTransaction transactionHelper = getSupportFragmentManager().beginTransaction();

                    // Display the dialog box.
                    transactionHelper.add(dialog, "NotCreateRule");
                    // commitAllowingStateLoss adds the dialog even if the activity state has
                    // already been saved.
                    transactionHelper.commitAllowingStateLoss();
                    dialog.setPositiveButton(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            log.t("onClick ok isAddPRulelag[" + addRuleInProgress + "]->[false]");
                            addRuleInProgress = false;
                        }
                    });
                    dialog.setBackKeyListener(new MessageDialogFragment.OnBackKeyListener() {
                        @Override
                        public void onBackKey(DialogInterface dialog) {
                            log.t("onClick back key isAddPRulelag[" + addRuleInProgress + "]->[false]");
                            addRuleInProgress = false;
                        }
                    });
                } else {
                    RuleNameDialog dialog = new RuleNameDialog();
                    addRuleInProgress = true;
                    // Rule names are limited to 64 characters, the same limit the rename dialog
                    // uses.
                    InputFilter[] filters = new InputFilter[] { new InputFilter.LengthFilter(64) };
                    dialog.setInputFilters(filters);
                    dialog.setConfirmListener(new RuleNameDialog.OnTextConfirmListener() {
                        @Override
                        public void onConfirm(String text) {
                            log.i("onClick ok");
                            log.t("onClick ok isAddPRulelag[" + addRuleInProgress + "]->[false]");
                            addRuleInProgress = false;
                            String name = text;
                            // A null or empty name is replaced by the blank_rule string, so every
                            // new rule gets a name.
                            if (name == null || name.isEmpty()) {
                                name = getString(R.string.blank_rule);
                            }
                            // Passing 0 makes makeRule create an empty rule rather than a copy.
                            makeRule(0, name);
                        }
                    });
                    dialog.setNegativeButton(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            log.t("onClick cancel isAddPRulelag[" + addRuleInProgress + "]->[false]");
                            addRuleInProgress = false;
                        }
                    });
                    dialog.setBackKeyListener(new RuleNameDialog.OnBackKeyListener() {
                        @Override
                        public void onBackKey(DialogInterface dialog) {
                            log.t("onClick back key isAddPRulelag[" + addRuleInProgress + "]->[false]");
                            addRuleInProgress = false;
                        }
                    });
                    dialog.show(getSupportFragmentManager(), "add_rule");
                }
            }

            break;
        }
        case R.id.sort_rule: {
            DragListView listView = (DragListView) findViewById(R.id.rule_listview);
            // With an empty list there is nothing to sort, so a message is shown and sort mode is
            // not entered.
            if (listView.getCount() == 0) {
                DialogFragmentBase dialog = new MessageDialogFragment();
                dialog.setMessageId(R.string.cannot_sort_rule);
                dialog.setPositiveButton(new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                    }
                });
                FragmentTransaction transactionHelper = getSupportFragmentManager().beginTransaction();
                transactionHelper.add(dialog, "NotCreateRule");
                transactionHelper.commitAllowingStateLoss();
            } else {
                // A second tap ends reorder mode and saves the order. The divider height and the
                // menu title are restored before the save.
                if (ruleAdapter.isReorderMode()) {
                    listView.setSortMode(false);
                    ruleAdapter.setReorderMode(false);
                    listView.setDividerHeight(dividerHeight);
                    item.setTitle(R.string.sort_rule);

                    ArrayList<DialPlanRule> data = ruleAdapter.getItems();

                    // This local array shadows the rules field. It copies the adapter's items in
                    // the order they are displayed, so a list dragged from A, B, C to C, A, B is
                    // sent as [C, A, B].
                    DialPlanRule[] rules = new DialPlanRule[data.size()];

                    try {
                        for (int i=0; i < data.size(); i++) {
                            rules[i] = data.get(i);
                        }

                        // A failed save is only logged. The reload that follows shows whatever
                        // order the controller holds.
                        controller.setDialPlanRules(profileId, rules);

                    } catch (Exception e) {
                        log.e("Sort error", e);
                    }

                    loadRuleList2();
                } else {
                    // Entering reorder mode saves the current divider height so it can be restored
                    // on exit, and widens the gap to 10 while dragging.
                    ruleAdapter.setReorderMode(true);

                    dividerHeight = listView.getDividerHeight();
                    listView.setDividerHeight(10);

                    loadRuleList2();
                    // The same menu item now acts as the commit button until it is tapped again.
                    item.setTitle(R.string.commit_rule);
                }
            }
            break;
        }
        }

        // Returns true for every item, including IDs that neither case handles.
        return true;
    }

    /**
     * onPause．
     *
     */
    @Override
    protected void onPause() {
        log.t("[EditRuleActivity]:onPause Start");

        super.onPause();

        synchronized (stateLock) {
            // Cleared before unbinding, so callbacks still in flight see the screen as paused and
            // drop their work.
            isRunning = false;
        }

        // The callback is unregistered before the unbind, while the controller can still be
        // reached. The controller field itself is not cleared here.
        if (controller != null) {
            unregisterCallback();
            try {
                unbindService(serviceConnection);
            } catch (Exception e) {
                log.e("unbindService. ", e);
            }
        } else {
            log.w("Already unbindService.");
        }
    }

    /**
     * onResume．
     *
     */
    @Override
    protected void onResume() {
        log.t("[EditRuleActivity]:onResume Start");

        super.onResume();

        synchronized (stateLock) {
            // Set before bindService, so the connection that follows is accepted by
            // onServiceConnected.
            isRunning = true;
        }

        // With flags 0 the binding does not create the service. onServiceConnected runs only once
        // MainController is running.
        bindService(new Intent(this, MainController.class), serviceConnection, 0);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onStop() {
        super.onStop();
        log.t("called");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onTrimMemory(int response) {
        log.t("onTrimMemory Start.[" + response + "]");
        super.onTrimMemory(response);
    }

    /**
     * Shows the connection error on the UI thread．
     */
    protected void showError() {
        // Callers include binder-thread callbacks, so the error view is shown from the main
        // looper.
        handler.post(new Runnable(){
            @Override
            public void run() {
                PreferenceViewUtils.showConnectError(getApplicationContext());
            }
        });
    }

}
