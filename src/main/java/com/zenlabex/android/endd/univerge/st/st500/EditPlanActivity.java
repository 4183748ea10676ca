/*
 * Shows the dial plans of one profile, named by the EXTRA_PROFILE_ID extra, and lets the user add,
 * rename, copy and delete them through the IMainController service. The service is bound in
 * onResume; once it connects, controllerCallback is registered and the list is loaded. onPause
 * unregisters the callback and unbinds, so each resume binds again. The running and destroyed
 * flags are guarded by stateLock, because service callbacks read them to drop work that arrives
 * after the activity paused or was destroyed. Long-press menus live in ItemLongClickListener and
 * its dialog listeners, which call back into the package-private methods here.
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
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.DialogHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainController;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainControllerCallback;
import com.zenlabex.android.endd.univerge.st.orca.service.main.MainController;
import com.zenlabex.android.endd.univerge.st.orca.service.main.OrcaTelState;
import com.zenlabex.android.endd.univerge.st.orca.service.main.TelephoneState;
import com.zenlabex.android.endd.univerge.st.orca.service.main.DialPlan;
import com.zenlabex.android.endd.univerge.st.orca.service.main.StringTriple;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IntFlagParcel;
import com.zenlabex.android.endd.univerge.st.orca.service.main.StringFlagConfig;
import com.zenlabex.android.endd.univerge.st.orca.service.main.StatusRecord;
import com.zenlabex.android.endd.univerge.st.orca.service.main.ScheduleEntry;

import java.util.ArrayList;
import java.util.Collections;

import app.dialog.PlanNameDialog;

import app.contact.PreferenceViewUtils;

import app.history.PlanListAdapter;

public class EditPlanActivity extends FragmentActivity
{
  /**
   * Package-private so the listener classes in this package log through the same logger.
   */
  iMeRuLogger logger = iMeRuLogger.getLogger("iMeRuUI");

  /**
   * Written under stateLock in onCreate and onDestroy. A service connection that completes after
   * destruction is unbound at once.
   */
  public boolean destroyed = false;
  /**
   * True from construction and between onResume and onPause. Read under stateLock by the service
   * connection and by onTelephoneState.
   */
  private boolean running = true;
  private final Object stateLock = new Object();

  /**
   * Controller callbacks may arrive off the main thread, so dialog and toast work is posted here.
   */
  private Handler handler = new Handler(Looper.getMainLooper());

  private PlanListAdapter planAdapter = null;
  /**
   * Shared with the adapter and with the click listeners, which index it by list position.
   * loadPlanList2 refills it in place, so the adapter keeps the same list object.
   */
  ArrayList<DialPlan> planList = new ArrayList<DialPlan>();

  /**
   * Null until onServiceConnected and again after onServiceDisconnected; isControllerBound tests
   * exactly this.
   */
  private IMainController controller = null;

  /**
   * Passed to each dial-plan call on the controller, so listing, adding, copying, renaming and
   * deleting all act on this one profile.
   */
  private int profileId = 0;

  private ServiceConnection serviceConnection = new ServiceConnection() {
    @Override
    public void onServiceConnected(ComponentName className, IBinder binder) {
      logger.t("onServiceConnected");

      // The connection can complete after onPause or onDestroy. In that case the binding is
      // released at once and no callback is registered or list loaded.
      synchronized (stateLock) {
        if (destroyed || !running) {
          logger.t("Activity is not running");

          try {
            unbindService(serviceConnection);
          } catch (Exception e) {
            logger.e("unbindService. ", e);
          }
          return;
        }
      }

      // This runs on every connection, and onPause unbinds, so each resume registers the callback
      // again and reloads the list.
      controller = IMainController.Stub.asInterface(binder);
      registerCallback();
      loadPlanList2();
    }

    @Override
    public void onServiceDisconnected(ComponentName arg0) {
      logger.t("onServiceDisconnected");

      // After this, onPause finds a null controller, logs a warning and skips both unregistering
      // and unbinding.
      controller = null;
    }
  };

  /**
   * checkResult turns a false reply into a RemoteException, so a refused registration and a failed
   * call both end in the connection error toast.
   */
  private void registerCallback() {
    if (controller != null) {
      try {
        checkResult(controller.registerCallback(controllerCallback));
      } catch (RemoteException e) {
        showErrorToast();
      }
    }
  }

  private boolean isControllerBound() {
    return controller != null;
  }

  // Callback of IMainController.
  private IMainControllerCallback controllerCallback = new IMainControllerCallback.Stub() {
    // Only codeC is acted on. A value of 1 shows a non-cancelable progress dialog; any other value
    // reloads the list and closes the dialog if one is open. Both branches are posted to the main
    // thread, where progressDialog is read and written.
    @Override
    public void onTelephoneState(TelephoneState info) {
      logger.t("[EditPlanActivity]:onTelStateChange Start. init[" + info.initializeState + "] login["
          + info.sipLoginState + "]  callState[" + info.callState + "]"
          + "reinit[" + info.codeC + "]");

      synchronized (stateLock) {
        if (!running) {
          logger.t("Activity is not running");
          return;
        }
      }

      if (info.codeC == 1) {
        // This check runs off the main thread and can miss a dialog whose runnable is still
        // queued, so the runnable checks again. For example, two quick 1s post two runnables, but
        // only the first creates a dialog.
        if (progressDialog == null) {
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog == null) {
                            progressDialog = new ProgressDialog(EditPlanActivity.this);
                            progressDialog.setMessage(getString(R.string.making_profile));
                            progressDialog.setCancelable(false);
                            progressDialog.show();
                            DialogHelper.setDialogWidth(progressDialog);
                        }
                    }
                });
            }
        }
      }
      else {
          {
              if (handler != null) {
                  handler.post(new Runnable() {
                    @Override
                    public void run() {
                      // The reload happens only when a progress dialog was shown, so a non-1 codeC
                      // with no dialog open changes nothing.
                      if (progressDialog != null) {
                        loadPlanList2();

                        if (progressDialog.isShowing()) {
                          progressDialog.dismiss();
                        }

                        // Cleared so the next codeC of 1 can show a fresh dialog.
                        progressDialog = null;
                      }
                    }
                  });
              }
          }
      }
    }

    @Override
    public void onTelStatesChanged(TelephoneState info, OrcaTelState[] states) {
      // unused method
    }

    @Override
    public void onCstaDoNotDisturb(StringFlagConfig stat) {
      // unused method
    }

    @Override
    public void onInUcInfo(TelephoneState info, int stateIndex) {
      // unused method
    }

    @Override
    public void onPresence(StringTriple presence) {
      // unused method
    }

    @Override
    public void onCheckSync() {
      // unused method
    }

    @Override
    public void onCstaForwarding(StatusRecord status) {
      // unused method
    }

    @Override
    public void onCommunicationState(IntFlagParcel status) {
      // unused method
    }

    // Every error id gets the same generic connection error toast.
    @Override
    public void onError(int errorId) {
      showErrorToast();
    }

    @Override
    public void onCstaRecordAndStop(ScheduleEntry entry) {
      // unused method
    }
  };

  /**
   * Fetches one entry fresh from the controller, always passing 1 as the third argument. On any
   * exception it shows the error toast and returns null, which renamePlan2 treats as failure.
   */
  private DialPlan getPlan(int planId) {
    DialPlan ret = null;
    try {
      ret = controller.getDialPlan(profileId, planId, 1);
    } catch (Exception e) {
      showErrorToast();
      ret = null;
    }
    return ret;
  }

  /**
   * Returns null after showing the error toast on any failure; loadPlanList2 handles that like an
   * empty result.
   */
  private DialPlan[] getPlanList() {
    logger.t("getPlanListInfo Start.");
    DialPlan[] ret = null;

    try {
      ret = controller.getDialPlans(profileId);
    } catch (Exception e) {
      showErrorToast();
      ret = null;
    }
    return ret;
  }

  /**
   * Returns the mode field of the profile's plan info, which the adapter and ItemLongClickListener
   * compare with planId to mark the entry in use. It is fetched on each call and is 0 when unbound
   * or on failure.
   */
  final int getUsePlanId2() {
    logger.t("getUsePlanId() Start.");

    int ret = 0;
    try {
      if (isControllerBound()) {
        ret = controller.getProfilePlanInfo(profileId).mode;
      } else {
        logger.e("getUsePlanId: mMainController is NULL");
      }
    }catch (Exception e) {
      showErrorToast();
    }
    return ret;
  }

  /**
   * Returns the count field of the same plan info, which is compared with an entry's type. It is 0
   * when unbound or on failure.
   */
  final int getUsePlanType2() {
    logger.t("getUsePlanType() Start.");

    int ret = 0;
    try {
      if (isControllerBound()) {
        ret = controller.getProfilePlanInfo(profileId).count;
      } else {
        logger.e("getUsePlanType: mMainController is NULL");
      }
    }catch (Exception e) {
      showErrorToast();
    }
    return ret;
  }

  /**
   * Refills planList and refreshes the adapter. The adapter is created and attached only on the
   * first non-empty load, and later loads reuse it because it holds planList itself. On an empty
   * or failed load, planList is cleared and the selection is left as it was. The adapter, if it
   * exists, is still invalidated, so the list shows empty.
   */
  final void loadPlanList2() {
    logger.t("loadPlanList() Start.");

    DialPlan[] plans = getPlanList();
    planList.clear();
    if (plans != null && plans.length > 0) {
      Collections.addAll(planList, plans);
      if (planAdapter == null) {
        planAdapter = new PlanListAdapter(getApplicationContext(), planList);
        ListView lv = (ListView) findViewById(R.id.plan_listview);
        lv.setAdapter(planAdapter);
      }

      planAdapter.setSelectedId(getUsePlanId2());
      planAdapter.setSelectedType(getUsePlanType2());
    }

    if (planAdapter != null) {
      planAdapter.notifyDataSetInvalidated();
    }
  }

  /**
   * An id of 0 creates a plan: a DialPlan with the given name and type 1 is stored through
   * setDialPlan, and the type argument is not used. Any other id copies that plan through
   * addDialPlan with the given type and name. For example, the add dialog calls makePlan(0, name,
   * 1), while CopyClickListener passes the source planId. The inner catch shows an error toast for
   * the copy path; the outer one only logs. Both leave false as the result.
   */
  private boolean makeNewPlan2(int id, String name, int type) {
    logger.t("makeNewPlan() Start. ID[" + id + "] Name[" + name + "] Type[" + type + "]");

    boolean ret = false;

    try {
      if (id == 0) {
        logger.t("makeNewPlan() NEW");

        DialPlan entry = new DialPlan();
        entry.planName = name;
        entry.type = 1;

        ret = controller.setDialPlan(profileId, entry);
      } else {
        logger.t("makeNewPlan() COPY");

        try {
          ret = controller.addDialPlan(profileId, id, type, name);
        } catch (Exception e) {
          showErrorToast();
          ret = false;
        }
      }
    } catch (Exception e) {
      logger.e("makeNewPlan() Error", e);
    }

    return ret;
  }

  /**
   * Called from onPause while the controller is still set, before unbinding.
   */
  private void unregisterCallback() {
    if (controller != null) {
      try {
        checkResult(controller.unregisterObserver(controllerCallback));
      } catch (RemoteException e) {
        showErrorToast();
      }
    }
  }

  /**
   * A false reply from deleteDialPlan goes through checkResult, so it also shows the error toast
   * before false is returned. DeleteClickListener then adds its own failure toast.
   */
  final boolean removePlan2(int planId) {
    logger.t("removePlan() Start. [" + planId + "]");

    boolean ret = false;
    try {
      ret = controller.deleteDialPlan(profileId, planId);
      checkResult(ret);
    } catch (Exception e) {
      showErrorToast();
    }

    return ret;
  }

  /**
   * Reads the current entry, changes only its name and writes the whole entry back, so its other
   * fields keep their stored values. When the entry cannot be read, it returns false without a
   * second toast, since getPlan has already shown one.
   */
  final boolean renamePlan2(int planId, String newPlanName) {
    logger.t("renamePlan() Start.");

    DialPlan entry = getPlan(planId);
    if (entry == null) {
      return false;
    }

    boolean ret = false;
    try {
      entry.planName = newPlanName;
      ret = controller.setDialPlan(profileId, entry);
      checkResult(ret);
    } catch (Exception e) {
      showErrorToast();
    }

    return ret;
  }

  /**
   * Non-null while the making-profile dialog is up; read and written only in runnables posted from
   * onTelephoneState.
   */
  private ProgressDialog progressDialog;

  /**
   * Set while the add-plan name dialog is open, so pressing the add item again does not open a
   * second one. The confirm, cancel and back-key listeners each clear it.
   */
  private boolean addPlanPending = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_preference_edit_plan);

    // The default of -1 means the extra was absent, and the activity then finishes.
    profileId = getIntent().getIntExtra("EXTRA_PROFILE_ID", -1);
    if (-1 == profileId) {
      logger.e("Error");
      finish();
    }

    logger.t("[EditPlanActivity]:onCreate Start");

    synchronized (stateLock) {
      destroyed = false;
    }

    ListView lv = (ListView) findViewById(R.id.plan_listview);
    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        logger.i("onClick position " + position);

        // The position indexes planList directly, which holds because the adapter is built over
        // that same list.
        DialPlan plan = planList.get(position);

        Intent i = new Intent(getApplicationContext(), EditRuleActivity.class);
        i.putExtra("EXTRA_PROFILE_ID", profileId);
        i.putExtra("EXTRA_PLAN_ID", plan.planId);
        i.putExtra("EXTRA_PLAN_TYPE", plan.type);
        logger.t("Editable[" + plan.editable + "]");
        i.putExtra("EXTRA_PLAN_EDITABLE", plan.editable);
        startActivity(i);
      }
    });

    lv.setOnItemLongClickListener(new ItemLongClickListener(this));
  }


  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    logger.t("onNewIntent Start.");
    setIntent(intent);
  }

  @Override
  protected void onResume() {
    logger.t("[EditPlanActivity]:onResume Start");
    super.onResume();

    synchronized (stateLock) {
      running = true;
    }

    // A flags value of 0 omits BIND_AUTO_CREATE, so the connection only completes once
    // MainController is running.
    bindService(new Intent(this, MainController.class), serviceConnection, 0);
  }

  @Override
  protected void onPause() {
    logger.t("[EditPlanActivity]:onPause Start");
    super.onPause();

    synchronized (stateLock) {
      running = false;
    }

    // The binding is released only while connected, and the callback is unregistered first while
    // the binder is still usable.
    if (controller != null) {
      unregisterCallback();

      try {
        unbindService(serviceConnection);
      } catch (Exception e) {
        logger.e("unbindService. ", e);
      }
    } else {
      logger.w("Already unbindService.");
    }
  }

  /**
   * Kept so cancelToasts can dismiss any result toast still showing before a new one appears. They
   * are public because DeleteClickListener stores its toast in removePlanToast.
   */
  public Toast removePlanToast = null;
  public Toast newPlanToast = null;
  public Toast copyPlanToast = null;

  public void cancelToasts() {
    if (newPlanToast != null) {
      newPlanToast.cancel();
    }
    if (removePlanToast != null) {
      removePlanToast.cancel();
    }
    if (copyPlanToast != null) {
      copyPlanToast.cancel();
    }
  }

  /**
   * Lets boolean controller replies share the RemoteException handling of the calling method.
   */
  protected void checkResult(boolean result) throws RemoteException {
    if (!result) {
      throw new RemoteException();
    }
  }

  /**
   * Serves both the add dialog and CopyClickListener. A planId of 0 is reported as a new plan and
   * anything else as a copy, each with its own success and error toast. The list is reloaded only
   * on success.
   */
  public void makePlan(int planId, String planName, int planType) {
    try {
      boolean result = makeNewPlan2(planId, planName, planType);
      cancelToasts();

      if (result) {
        if (planId == 0) {
          newPlanToast = Toast.makeText(getApplicationContext(), R.string.toast_make_new_plan, Toast.LENGTH_LONG);
          newPlanToast.show();
        } else {
          copyPlanToast = Toast.makeText(getApplicationContext(), R.string.toast_copy_plan, Toast.LENGTH_LONG);
          copyPlanToast.show();
        }
        loadPlanList2();
      } else {
        if (planId == 0) {
          newPlanToast = Toast.makeText(getApplicationContext(), R.string.toast_make_new_plan_error, Toast.LENGTH_LONG);
          newPlanToast.show();
        } else {
          copyPlanToast = Toast.makeText(getApplicationContext(), R.string.toast_copy_plan_error, Toast.LENGTH_LONG);
          copyPlanToast.show();
        }
      }
    } catch (Exception e) {
      logger.e("makePlan error", e);
    }
  }

  @Override
  protected void onStop() {
    super.onStop();
    logger.t("called");
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    logger.t("called");

    synchronized (stateLock) {
      destroyed = true;
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_preference_plan, menu);
    try {
      // Forces every inflated menu item into the action bar.
      for (int i = 0; i < menu.size(); i++) {
        MenuItem item = menu.getItem(i);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
      }
    } catch (Exception e) {
      logger.e(e);
    }
    return super.onCreateOptionsMenu(menu);
  }

  /**
   * Posting to the handler lets this be called from controller callbacks on any thread.
   */
  protected void showErrorToast() {
    handler.post(new Runnable() {
      @Override
      public void run() {
        PreferenceViewUtils.showConnectError(getApplicationContext());
      }
    });
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int itemId = item.getItemId();
    // Any other item falls through, and true is still returned, so every selection counts as
    // handled.
    if (itemId == R.id.add_plan) {
      logger.t("addPlanFlag[" + addPlanPending + "]");

      if (addPlanPending == false) {
        PlanNameDialog dlgPlanName = new PlanNameDialog();

        addPlanPending = true;

        // The same 64-character limit applies when renaming in ProfileEditListener.
        InputFilter[] filter = {new InputFilter.LengthFilter(64)};
        dlgPlanName.setInputFilters(filter);
        dlgPlanName.setConfirmListener(new PlanNameDialog.OnTextConfirmListener() {
          @Override
          public void onConfirm(String planName) {

            logger.i("onClick ok");
            logger.t("onClick ok addPlanFlag[" + addPlanPending + "]->[false]");

            addPlanPending = false;

            // A null or empty name is replaced by the blank_plan string, so an added plan has a
            // name.
            if (planName == null || planName.isEmpty()) {
              planName = getString(R.string.blank_plan);
            }

            // The id of 0 selects the new-plan path in makeNewPlan2.
            makePlan(0, planName, 1);
          }
        });
        dlgPlanName.setNegativeButton(new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            logger.t("onClick cancel addPlanFlag[" + addPlanPending + "]->[false]");
            addPlanPending = false;
          }
        });
        dlgPlanName.setBackKeyListener(new PlanNameDialog.OnBackKeyListener() {
          @Override
          public void onBackKey(DialogInterface dialog) {
            logger.t("onClick back keyl addPlanFlag[" + addPlanPending + "]->[false]");
            addPlanPending = false;
          }
        });
        dlgPlanName.show(getSupportFragmentManager(), "add_plan");
      }
    }

    return true;
  }

  @Override
  public void onTrimMemory(int level) {
    logger.t("onTrimMemory Start.[" + level + "]");
    super.onTrimMemory(level);
  }

  @Override
  public void onLowMemory() {
    logger.t("onLowMemory Start.");

    // Collection is requested before logging the max, total and free heap figures, so the free
    // figure is read after that request.
    Runtime runtime = Runtime.getRuntime();
    runtime.gc();

    logger.t("M[" + runtime.maxMemory() + "] T[" + runtime.totalMemory() + "] F[" + runtime.freeMemory() + "]");

    super.onLowMemory();
  }
}
