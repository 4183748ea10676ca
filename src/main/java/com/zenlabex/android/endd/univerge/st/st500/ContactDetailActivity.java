/*
 * Shows one contact's details, with a header of name, company or job, and photo, and a list of
 * that contact's numbers for voice calls, video calls, IM and favorite toggles. onResume binds to
 * the MainController service; onServiceConnected registers the callback and then builds the
 * screen, and onPause unbinds again, so the screen is filled only while a connection exists. The
 * contact comes from the "CONTACTINFO" intent extra and is reloaded after the system contact
 * editor returns. Telephone-state callbacks recolour the toolbar and can close the screen. Video
 * calls wait on the camera permission, keeping the number in pendingNumber until a permission or
 * settings result comes back.
 */
package com.zenlabex.android.endd.univerge.st.st500;

import android.Manifest;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.zenlabex.android.endd.univerge.st.orca.service.common.ModelInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.common.contact.ContactItem;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.GuiPreferenceHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.PermissionUtil;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.StringHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.common.network.SimOperator;
import com.zenlabex.android.endd.univerge.st.orca.service.main.StringFlagConfig;
import com.zenlabex.android.endd.univerge.st.orca.service.main.StatusRecord;
import com.zenlabex.android.endd.univerge.st.orca.service.main.SipAccountInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IntFlagParcel;
import com.zenlabex.android.endd.univerge.st.orca.service.main.SlotArrays;
import com.zenlabex.android.endd.univerge.st.orca.service.main.ProfileRecord;
import com.zenlabex.android.endd.univerge.st.orca.service.main.StringTriple;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainController;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainControllerCallback;
import com.zenlabex.android.endd.univerge.st.orca.service.main.ImHistorySummary;
import com.zenlabex.android.endd.univerge.st.orca.service.main.MainController;
import com.zenlabex.android.endd.univerge.st.orca.service.main.ScheduleEntry;
import com.zenlabex.android.endd.univerge.st.orca.service.main.OrcaTelState;
import com.zenlabex.android.endd.univerge.st.orca.service.main.ArrayParcel;
import com.zenlabex.android.endd.univerge.st.orca.service.main.TelephoneState;

import app.history.ContactDetailAdapter;
import app.contact.ContactUtil;
import app.dialog.MessageDialogFragment;

import java.util.ArrayList;

/**
 * This class is for contact details screen.
 */
public class ContactDetailActivity extends AppCompatActivity {

    /**
     * Tagged logger shared by every method here; t, i, w and e are the levels used.
     */
    private iMeRuLogger logger = iMeRuLogger.getLogger("iMeRuUI");
    /**
     * Replaced by a new adapter on every setFavoriteAddMode call, so it always reflects the last
     * favorite lookup.
     */
    ContactDetailAdapter listAdapter = null;

    // about Call
    public boolean returnedFromCall = false;
    /**
     * Copied from TelephoneState.activeFlagForUi on each telephone-state delivery; isUsedIm reads
     * it to decide whether IM is offered for auth type 1.
     */
    private boolean telStateFlag = false;

    /**
     * Set in onCreate and used for the toolbar and list colours, so colour changes must not run
     * before onCreate.
     */
    private Resources resources = null;
    /**
     * When true, emergency numbers are not handed to the system dialer but go through CallActivity
     * like any other number.
     */
    private boolean isGT890Model = false;

    /**
     * Written on the binder thread by onTelStatesChanged and read on the UI thread and in onPause;
     * it stays null until the first delivery.
     */
    OrcaTelState[] telStates = null;
    /**
     * Last TelephoneState received; stored alongside telStates on each delivery.
     */
    TelephoneState telephoneState = null;

    /**
     * Set by onPause when a state with callState 3 is present, so the next delivery that contains
     * callState 7 closes the screen.
     */
    boolean finishOnHold = false;

    /**
     * Holds the most recently created limit dialog from showFavoriteAddFailDialog.
     */
    MessageDialogFragment favoriteFailDialog = null;

    /**
     * Stops a second editor launch while one is open; set on the edit click and cleared when
     * request 555 returns.
     */
    private boolean isEditContactFlag = false;

    /**
     * Loaded once from the intent extra while null, replaced after an edit, and mutated in place
     * by the favorite toggles.
     */
    ContactItem contactItem = null;

    /**
     * While true the list is in selection mode and a right swipe does not finish the activity.
     */
    private boolean favoriteAddMode = false;

    /**
     * Both lifecycle flags are read under lock in onServiceConnected, so a connection that arrives
     * after onPause or onDestroy is unbound at once instead of being used.
     */
    public boolean activityDestroyed = false;
    private boolean activityRunning = true;
    private final Object lock = new Object();

    /**
     * Non-null from onServiceConnected until onServiceDisconnected; onPause uses its non-null
     * value to decide whether unbindService is needed.
     */
    private IMainController mainController = null;


    /**
     * Binding is requested with flags 0 in onResume, so this connection only fires if the
     * MainController service is already running.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            logger.t("onServiceConnected");
            // The check and the unbind happen under the same lock that onPause and onDestroy use
            // to change the flags, so the activity cannot go inactive between the check and the
            // return.
            synchronized (lock) {
                if(activityDestroyed || ! activityRunning){
                    logger.t("Activity is not running");
                    try {
                        unbindService(serviceConnection);
                    } catch (Exception e) {
                        logger.e("unbindService. ", e);
                    }
                    return;
                }
            }
            // mainController must be set before updateContactView, because building the list asks
            // the controller for favorites, IM use and the profile in use.
            mainController = IMainController.Stub.asInterface(binder);
            // Registers the callback before the screen is built, so telephone-state updates start
            // arriving while the list is still being filled.
            bindMainController();
            // To be called again after Service binding

            updateContactView();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            logger.t("onServiceDisconnected");
            // Only the reference is cleared; the callback registration and the binding are not
            // touched here.
            mainController = null;
        }
    };

    /**
     * Callback passed to the service in bindMainController; only onTelStatesChanged changes this
     * screen's state.
     */
    private IMainControllerCallback mainControllerCallback = new IMainControllerCallback.Stub() {
        @Override
        public void onError(int errorCode) {
        }

        @Override
        public void onTelephoneState(TelephoneState state) {
        }

        @Override
        public void onPresence(StringTriple status) {
        }

        @Override
        public void onCstaRecordAndStop(ScheduleEntry message) {
        }

        @Override
        public void onCheckSync() {

        }

        @Override
        public void onCstaForwarding(StatusRecord status) {
        }

        @Override
        public void onCommunicationState(IntFlagParcel status) {
        }

        @Override
        public void onCstaDoNotDisturb(StringFlagConfig status) {
        }

        @Override
        public void onTelStatesChanged(TelephoneState state, OrcaTelState[] states) {
            // Runs on a binder thread: the fields are stored first, then all view work is posted
            // to the UI thread, which reads telStates from the field rather than from the
            // argument.
            logger.t("onTelStateChange2");
            telStates = states;
            telephoneState = state;
            telStateFlag = state.activeFlagForUi;
            // Views may only be touched on the UI thread, so the toolbar colour and any finish
            // happen inside this Runnable.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Becomes true if any entry in telStates has callState 7; the loop stops at
                    // the first such entry.
                    boolean isHold = false;
                    if (telStates != null) {
                        for (OrcaTelState telState : telStates) {
                            // A callState of 7 colours the toolbar with the hold colour. It also
                            // closes this screen when the user came back from the call screen, or
                            // when onPause saw a callState of 3.
                            if (7 == telState.callState) {
                                isHold = true;
                                break;
                            }
                        }
                    }
                    // The toolbar is looked up on each update rather than cached.
                    Toolbar actionbarBg = (Toolbar) findViewById(R.id.tool_bar);
                    if (isHold) {
                        try {
                            logger.t("orca_hold_handle_area_transparent");
                            // A colour lookup failure is only logged and the toolbar keeps its
                            // previous colour.
                            actionbarBg.setBackgroundColor(resources.getColor(R.color.orca_hold_handle_area));
						} catch (Exception ex) {
                            logger.e(ex);
						}
                        if (returnedFromCall || finishOnHold) {
                            returnedFromCall = false;
                            finishOnHold = false;
                            finish();
                        }
                    } else {
						try {
                            logger.t("orca_actionbar_background");
                            // Restores the normal toolbar colour whenever no state has callState
                            // 7.
                            actionbarBg.setBackgroundColor(resources.getColor(R.color.orca_actionbar_background));
						} catch (Exception ex) {
                            logger.e(ex);
						}
                    }
                    // telState UI update finish.
                    returnedFromCall = false;
                    // Clearing both flags on every delivery means returnedFromCall and
                    // finishOnHold only count for the first update after they are set; if that
                    // update holds no callState 7, the screen stays open.
                    finishOnHold = false;
                }
            });
        }

        @Override
        public void onInUcInfo(TelephoneState state, int operation) {
        }

    };

    /**
     * Set to this in onCreate so the permission request and rationale check can be made from the
     * listeners and dialogs.
     */
    private ContactDetailActivity activityInstance = null;

    /**
     * Number whose video call waits for camera permission; read by onRequestPermissionsResult and
     * by the settings result 3103.
     */
    String pendingNumber = null;
    /**
     * Request code matched in onRequestPermissionsResult.
     */
    private int cameraPermissionRequestCode = 11;

    /**
     * Only sets up the layout, toolbar and gesture detector; contact data is filled later, once
     * the service connects.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        logger.t("onCreate Start.");
        setContentView(R.layout.activity_contact);

        // Resets the destroyed flag under lock before any binding can start in onResume.
        synchronized (lock) {
            activityDestroyed = false;
        }

        // for requestPermission callback
        activityInstance = this;

        resources = this.getResources();
        isGT890Model = ModelInfo.isGT890(getApplicationContext());

        // The detector must exist before the first touch, because onTouchEvent calls it without a
        // null check.
        gestureDetector = new GestureDetector(getApplicationContext(), gestureListener);

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        // Up is enabled on the support action bar, while the logo and navigation icon are removed
        // from the toolbar below.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setLogo(null);
        toolbar.setNavigationIcon(null);
    }

    /**
     * No items are inflated; returning true still lets the options menu be displayed.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Marks the activity destroyed under lock, so a late onServiceConnected unbinds instead of
     * building the screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        logger.t("called");
        synchronized (lock) {
            activityDestroyed = true;
        }
    }

    /**
     * Asks the runtime for a collection, then logs the max, total and free heap in bytes.
     */
    @Override
    public void onLowMemory() {
        logger.t("onLowMemory Start.");

        Runtime r = Runtime.getRuntime();
        r.gc();

        logger.t("M[" + r.maxMemory() + "] T[" + r.totalMemory() + "] F[" + r.freeMemory() + "]");

        super.onLowMemory();
    }

    /**
     * Only the stored intent is replaced; updateContactView reads the extra only while contactItem
     * is null, so an already loaded contact is kept.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        logger.t("onNewIntent Start.");
        setIntent(intent);
    }

    /**
     * Called after each connection; changeAppDisplay is passed 10 and no extra data.
     */
    private void bindMainController() {
        if (mainController != null) {
            try {
                mainController.registerCallback(mainControllerCallback);
                mainController.changeAppDisplay(10, null);
            } catch (Exception ex) {
                logger.e(ex.toString());
            }
        }
    }

    /**
     * Undoes bindMainController with changeAppDisplay(0). mainController stays set, so onPause
     * still unbinds the service after the call, IM and video screens have called this.
     */
    private void unbindMainController() {
        if (mainController != null) {
            try {
                mainController.unregisterObserver(mainControllerCallback);
                mainController.changeAppDisplay(0, null);
            } catch (Exception ex) {
                logger.e(ex.toString());
            }
        }
    }

    /**
     * Marks the activity as not running, records a pending finish for callState 3, then releases
     * the callback and the binding.
     */
    @Override
    protected void onPause() {
        logger.t("onPause Start.");
        super.onPause();

        synchronized (lock) {
            // From here on a late onServiceConnected sees activityRunning false and unbinds
            // itself.
            activityRunning = false;
        }

        // Before the first delivery telStates is null; the loop's exception is caught and logged,
        // and finishOnHold stays false.
        try {
            for (OrcaTelState telState : telStates) {
                if (3 == telState.callState) {
                    finishOnHold = true;
                    break;
                }
            }
        } catch (Exception e) {
            logger.e(e);
        }

        // If the connection has not arrived yet, no unbind happens here; the later
        // onServiceConnected sees the cleared running flag and unbinds itself.
        if (mainController != null) {
            unbindMainController();
            try {
                unbindService(serviceConnection);
            } catch (Exception e) {
                logger.e("unbindService. ", e);
            }
        } else {
            logger.w("Already unbindService.");
        }

        logger.t("onPause End.");
    }

    /**
     * Handles only the camera request; any other request code is ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        logger.t("onRequestPermissionsResult() Start.");
        if (requestCode == cameraPermissionRequestCode) {
            // Becomes true if any entry is granted; with only CAMERA requested that is the single
            // result, and an empty array, as on a cancelled request, leaves it false.
            boolean isAllGranted = false;
            for (int result : grantResults) {
                if (result == PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = true;
                }
            }
            if (isAllGranted) {
                // pendingNumber is set by videoCall when the camera permission is missing. It is cleared
                // after use, so a later grant does not redial.
                videoCall(pendingNumber);
                pendingNumber = null;
            }
        }
    }

    /**
     * Sends the request with code 11, so the answer comes back through onRequestPermissionsResult.
     */
    private void requestCameraPermission() {
        activityInstance.requestPermissions(new String[]{Manifest.permission.CAMERA}, cameraPermissionRequestCode);
    }

    @Override
    protected void onResume() {
        logger.t("onResume Start.");
        super.onResume();

        synchronized (lock) {
            activityRunning = true;
        }

        // Each resume binds again, and the connection callback then re-registers and refreshes the
        // screen.
        bindService(new Intent(this, MainController.class), serviceConnection, 0);

        logger.t("onResume End.");
    }

    /**
     * Fills the header from contactItem and rebuilds the list; if the intent has no "CONTACTINFO"
     * extra and nothing is loaded, nothing is shown.
     */
    private void updateContactView() {
        logger.t("setContent() Start. [" + contactItem + "]");
        if (contactItem == null) {
            contactItem = getIntent().getParcelableExtra("CONTACTINFO");
        }
        if (contactItem != null) {
            TextView actionbarNameText = (TextView) findViewById(R.id.actionbar_name);
            TextView actionbarCompanyText = (TextView) findViewById(R.id.actionbar_company);

            // set name to actionbar
            String name = contactItem.getDisplayName();
            // An empty or missing name shows the contact_no_name string instead.
            if (StringHelper.isNotNullAndNone(name)) {
                actionbarNameText.setText(name);
            } else {
                actionbarNameText.setText(R.string.contact_no_name);
            }

            //set company info to actionbar
            String actionbarCompanyStr = "";
            // Example: company "Sales Dept" and job "Manager" give "Sales Dept / Manager"; only
            // job "Manager" gives "Manager"; only the company gives the company; neither gives an
            // empty line.
            String tmpCompany = contactItem.getCompanyName();
            String job = contactItem.getJobName();

            if (StringHelper.isNotNullAndNone(tmpCompany)) {
                actionbarCompanyStr = tmpCompany;
            }

            if (StringHelper.isNotNullAndNone(job)) {
                if (StringHelper.isNotNullAndNone(tmpCompany)) {
                    job = tmpCompany + " / " + job;
                }
                actionbarCompanyStr = job;
            }

            actionbarCompanyText.setText(actionbarCompanyStr);

            // set photo to actionbar
            ImageView actionbarPhotoBg = (ImageView) findViewById(R.id.contact_photo_imageview);
            String photoPath = contactItem.getPhotoPath();
            // The check uses getPhotoPath, but the bitmap is loaded from the photoPath field; any
            // load failure is swallowed and ends in the default image.
            if (StringHelper.isNotNullAndNone(photoPath)) {
                Bitmap photoBmp = null;
                try {
                    photoBmp = ContactUtil.loadBitmapFromUri(getContentResolver(), contactItem.photoPath);
                } catch (Exception e) { }
                if (photoBmp != null) {
                    actionbarPhotoBg.setImageBitmap(photoBmp);
                } else {
                    actionbarPhotoBg.setImageResource(R.drawable.no_image_large_vector);
                }
            } else {
                actionbarPhotoBg.setImageResource(R.drawable.no_image_large_vector);
            }

            // Every refresh puts the list back into normal mode and re-reads the favorites from
            // the controller.
            setFavoriteAddMode(false);

        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On each touch down, mainController.stopImRingtone is called with its result ignored. Failures
        // are only printed.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (mainController != null) {
                try {
                    mainController.stopImRingtone();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The gesture detector runs before the superclass, and the non-short-circuit OR returns
        // true if either handled the event.
        boolean handled = gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event) | handled;
    }

    /**
     * Created in onCreate with gestureListener; list touches reach it through onTouchEvent.
     */
    private GestureDetector gestureDetector;
    /**
     * Only horizontal flings act: a right swipe closes the screen, a left swipe calls onSwipeLeft.
     */
    private final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

        // All thresholds are raw MotionEvent units: pixels for distance and pixels per second for
        // velocity.
        private static final int SWIPE_MOVE_LR_MAX_Y = 250;
        private static final int SWIPE_THRESHOLD_X = 120;
        private static final int SWIPE_VELOCITY_THRESHOLD = 200;

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            try {
                // A fling that moves more than 250 vertically is passed on untouched, so diagonal
                // or vertical flings never finish the screen.
                float moveLRMaxY = Math.abs(e1.getY() - e2.getY());

                if (moveLRMaxY > SWIPE_MOVE_LR_MAX_Y) {
                    return super.onFling(e1, e2, velocityX, velocityY);
                }

                // Example: down at x 400, up at x 250, velocityX -300: 400 - 250 = 150 > 120 and
                // |−300| > 200, so it counts as a right-to-left swipe.
                if (e1.getX() - e2.getX() > SWIPE_THRESHOLD_X &&
                        Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {

                    // right to left swipe
                    onSwipeLeft();

                } else if (e2.getX() - e1.getX() > SWIPE_THRESHOLD_X &&
                        Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {

                    // left to right swipe
                    finishOnSwipeRight();
                }
            } catch (Exception e) {
                // nothing
            }
            // The base listener's result is returned, so a matched swipe is not reported as
            // consumed; any exception in the checks is ignored.
            return super.onFling(e1, e2, velocityX, velocityY);
        }
    };

    /**
     * In favorite-add mode a right swipe does nothing; the back control is the way out.
     */
    private void finishOnSwipeRight() {
        logger.t("MoveLeftToRight - finish()");
        if (favoriteAddMode == false) {
            finish();
        }
    }

    private void onSwipeLeft() {
    }

    /**
     * ACTION_DIAL opens the system dialer with the number filled in but does not place the call; a
     * missing dialer is only logged.
     */
    private void dialNumber(String number) {
        try {
            Uri uri = Uri.parse("tel:" + number);
            startActivity(new Intent(Intent.ACTION_DIAL, uri));
        } catch (Exception e) {
            logger.e(e);
        }
    }

    /**
     * Emergency numbers leave the app through the system dialer unless isGT890Model is set; all
     * others open CallActivity with request code 913.
     */
    public void callNumber(String number, boolean isSpeakerCall) {
        if (isEmergencyNumber2(number) && (!isGT890Model)) {
            dialNumber(number);
        } else {
            // setClearDialNumbar is set to true before the call screen opens.
            GuiPreferenceHelper.setClearDialNumbar(getApplicationContext(), true);

            Intent callIntent = new Intent(getApplicationContext(), CallActivity.class);
            callIntent.putExtra("ACTION", 0);
            callIntent.putExtra("NUMBER", number);
            callIntent.putExtra("DEVICE_SPEAKER", isSpeakerCall);
            // Request code 913 makes onActivityResult set returnedFromCall, so a later callState 7
            // closes this screen.
            startActivityForResult(callIntent, 913);
            // Only the callback is dropped here; the service stays bound until onPause.
            unbindMainController();
        }
    }

    /**
     * Same emergency routing as callNumber; without camera permission the number is kept in
     * pendingNumber and a dialog is shown instead of calling.
     */
    public void videoCall(String number) {
        if (isEmergencyNumber2(number) && (!isGT890Model)) {
            dialNumber(number);
        } else {
            if (!PermissionUtil.checkPermissionCamera(getApplicationContext())) {
                // When the system still allows a prompt, the dialog's positive button requests the
                // permission and the result returns through onRequestPermissionsResult.
                if (activityInstance.shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                    pendingNumber = number;
                    MessageDialogFragment permissionDialog = new MessageDialogFragment();
                    permissionDialog.setCancelable(false);
                    permissionDialog.setMessageId(R.string.self_permission_request_message_video);
                    permissionDialog.setPositiveButton(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            requestCameraPermission();
                        }
                    });

                    // commitAllowingStateLoss lets the dialog be added even after the activity
                    // state has been saved.
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.add(permissionDialog, null);
                    transaction.commitAllowingStateLoss();
                } else {
                    // When no rationale is shown, the positive button opens the app's settings
                    // page, and request 3103 retries the call on return.
                    pendingNumber = number;
                    MessageDialogFragment permissionDialog = new MessageDialogFragment();
                    permissionDialog.setCancelable(false);
                    permissionDialog.setMessageId(R.string.self_permission_request_message_video);
                    permissionDialog.setPositiveButton(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            openAppSettings();
                        }
                    });

                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.add(permissionDialog, null);
                    transaction.commitAllowingStateLoss();

                }
            } else {
                // With the permission present, CallActivity is started with VIDEO_CALL 1 under the
                // same request code 913 as voice calls.
                GuiPreferenceHelper.setClearDialNumbar(getApplicationContext(), true);
                Intent callIntent = new Intent(getApplicationContext(), CallActivity.class);
                callIntent.putExtra("ACTION", 0);
                callIntent.putExtra("NUMBER", number);
                callIntent.putExtra("VIDEO_CALL", 1);
                startActivityForResult(callIntent, 913);
                unbindMainController();
            }

        }
    }

    /**
     * Adds the limit dialog under the tag FavoriteAddFailDialog only when getFragmentManager finds
     * no fragment with that tag; its button just dismisses it.
     */
    public void showFavoriteAddFailDialog() {
        FragmentManager manager = getFragmentManager();
        Fragment dialog = manager.findFragmentByTag("FavoriteAddFailDialog");
        if (dialog == null) {
            favoriteFailDialog = new MessageDialogFragment();
            favoriteFailDialog.setTitleId(R.string.dialog_title_error);
            favoriteFailDialog.setMessageId(R.string.favorite_add_error_dialog_message_limit);
            favoriteFailDialog.setPositiveButton(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            // A failing transaction is logged and no dialog appears.
            try {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(favoriteFailDialog, "FavoriteAddFailDialog");
                transaction.commitAllowingStateLoss();
            } catch (Exception e) {
                logger.e("Dialog exception", e);
            }
        }
    }

    /**
     * Handles results of the contact edit, call and application settings screens.
     *
     * @param requestCode : 913 means the call screen has returned
     * @param resultCode  : return code
     * @param data        : result data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes: 555 comes from the contact editor, 913 from CallActivity, 3103 from the
        // app settings page.
        logger.t("onActivityResult Start. [" + requestCode + "]");
        super.onActivityResult(requestCode, resultCode, data);

        // After the editor returns, contactItem is reloaded here; onActivityResult runs before
        // onResume, so the next service connection's updateContactView shows the reloaded contact.
        if (555 == requestCode) {
            logger.t("onActivityResult() isEditContactFlag[" + isEditContactFlag + "]->[false]");
            isEditContactFlag = false;
            // The long contact id is cast to int before the reload.
            int contactId = (int) contactItem.getId();
            logger.t("Contact ID [" + contactId + "]");
            // For the Tokyo operator, the contact is reloaded using the hidden label settings of the profile
            // in use. Null settings fall back to the plain load. An exception
            // leaves the old contactItem in place.
            if(isTokyoMdp()){
                try {
                    ArrayParcel pref = mainController.getHiddenLabelSettingInfo(mainController.getProfileInUse());
                    if(pref != null) {
                        contactItem = ContactUtil.getContactItemWithSettings(getApplicationContext(), contactId, pref);
                    }else{
                        contactItem = ContactUtil.getContactItem2(getApplicationContext(), contactId);
                    }
                } catch (Exception e) {
                    logger.e("onActivityResult",e);
                }
            }else{
                contactItem = ContactUtil.getContactItem2(getApplicationContext(), contactId);
            }
            // A reload that yields null closes the screen.
            if (contactItem == null) {
                finish();
            }
        } else if (913 == requestCode) {
            logger.t("onActivityResult CALL_ACTIVITY");
            // Lets the next telephone-state update close this screen if it holds callState 7.
            returnedFromCall = true;
        } else if (3103 == requestCode) {
			// Retries the video call only if the camera is now granted and a number is waiting;
			// otherwise pendingNumber is kept.
			if(PermissionUtil.checkPermissionCamera(getApplicationContext())){
				if (StringHelper.isNotNullAndNone(pendingNumber)) {
					videoCall(pendingNumber);
					pendingNumber = null;
				}
			}
        }
        logger.t("onActivityResult End. [" + requestCode + "]");
    }

    /**
     * True only when a SIM is present, the controller's emergency settings have count 1, and the
     * number equals one of the first 8 names whose value is 1.
     */
    private boolean isEmergencyNumber2(String number) {
        logger.i("isEmergencyNumber(" + number + ") Start.");
        boolean result = false;
        try {
            // With no SIM the controller is not asked and the number is treated as ordinary.
            if (SimOperator.doesItHaveSIM(getApplicationContext())) {
                SlotArrays emerg = mainController.getEmergencySettings();
                // A null or empty number, null settings or a count other than 1 all give false; a
                // null controller throws inside the try and also gives false.
                if (emerg != null && number != null && !number.isEmpty() && emerg.count == 1) {
                    int length = 8;
                    for (int i = 0; i < length; i++) {
                        if (number.equals(emerg.names[i])) {
                            if (emerg.values[i] == 1) {
                                result = true;
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            logger.e(e);
        }
        logger.i("isEmergencyNumber() End. result:[" + result + "]");
        return result;
    }

    /**
     * Opens this package's system details page; the 3103 result is handled in onActivityResult.
     */
    private void openAppSettings() {
        logger.t("open ApplicationDetailsSettings");
        final int resultCode = 3103;
        Intent openAppSettingIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        openAppSettingIntent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivityForResult(openAppSettingIntent, resultCode);
    }

    /**
     * Rebuilds the list adapter for the given mode: favorites are looked up for the profile in
     * use, the rows are marked, and the header controls are switched between normal and selection
     * behaviour.
     */
    public void setFavoriteAddMode(boolean add) {
        logger.t("setFavoriteAddMode() Start. [" + add + "]");

        favoriteAddMode = add;

        final ImageView contactPhotoMask = (ImageView) findViewById(R.id.contact_photo_imageview_mask);
        final TextView addFavoriteText = (TextView) findViewById(R.id.add_favorite_text);
        ListView listView = (ListView) findViewById(R.id.contactdetail_listview);

        // The rows are marked in place, so the flags stay on contactItem's ContactData objects,
        // which the toggle handlers read later.
        ArrayList<ContactItem.ContactData> tmpDataList = contactItem.getContactDataList();
        ArrayList<ContactItem.ContactData> fallbackList = null;
        int priority = 0;
        ProfileRecord[] favoriteItem = null;
        try {
            priority = mainController.getProfileInUse();
            // Each ProfileRecord whose path equals a row's unique id marks that row: status 0 as
            // favorite call, 1 as favorite video, 2 as favorite IM; for example, a record with
            // path "42" and status 1 marks the row with unique id "42" as a video favorite.
            favoriteItem = mainController.loadFavoriteItemsByContact(priority, contactItem.getId());
            if(favoriteItem != null) {
                fallbackList = new ArrayList<>();

                logger.t("tmpDataList[" + tmpDataList.size() + "] favoriteItem[" + favoriteItem.length + "]");
                for (ContactItem.ContactData temp : tmpDataList) {
                    for (ProfileRecord item : favoriteItem) {
                        if (temp.getUnique_id().equals(item.path)) {
                            if (item.status == 0) {
                                temp.setFavorite(true);
                            } else if (1 == item.status) {
                                temp.setFavoriteVideo(true);
                            } else if (2 == item.status) {
                                temp.setFavoriteIm(true);
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // no list when the lookup failed, an empty one when marking the favorites failed
            tmpDataList = fallbackList;
            logger.e("Error", ex);
        }

        // The adapter gets whatever list is left after the lookup, which after a failure is null
        // or empty.
        listAdapter = new ContactDetailAdapter(getApplicationContext(), tmpDataList);
        // IM buttons and the suffix stripping both depend on controller queries, so they are only
        // correct while the service is connected.
        boolean sendImFlag = isUsedIm();
        listAdapter.setShowImButton(sendImFlag);
        listAdapter.setStripOtherAppSuffix(isTokyoMdp());

        LinearLayout actionbarBack = (LinearLayout) findViewById(R.id.actionbar_back);
        ImageView actionbarEditIcon = (ImageView) findViewById(R.id.actionbar_edit_icon);
        ImageView actionbarFavoriateIcon = (ImageView) findViewById(R.id.actionbar_favorite_icon);
        ImageView actionbarMask = (ImageView) findViewById(R.id.actionbar_mask);

        if (favoriteAddMode) {
            // Entering add mode calls the static MainController.clearFavorite before the edit and
            // favorite icons are disabled.
            MainController.clearFavorite();
            actionbarEditIcon.setOnClickListener(null);
            actionbarFavoriateIcon.setOnClickListener(null);

            actionbarBack.setVisibility(View.VISIBLE);
            // The back control leaves add mode by rebuilding the list in normal mode.
            actionbarBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setFavoriteAddMode(false);
                }
            });

            actionbarMask.setVisibility(View.VISIBLE);
            listView.setBackgroundColor(resources.getColor(R.color.no_image_large_mask_color));

            contactPhotoMask.setVisibility(View.VISIBLE);
            addFavoriteText.setVisibility(View.VISIBLE);

            listAdapter.setSelectionMode(true);
            listView.setDivider(null);
        } else {
            // The edit click opens the system contact editor for this contact id with request code
            // 555; isEditContactFlag blocks repeat clicks until the result arrives.
            actionbarEditIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    logger.t("onClick() [" + contactItem.getId() + "] isEditContactFlag:[" + isEditContactFlag + "]");
                    if (!isEditContactFlag) {
                        isEditContactFlag = true;
                        try {
                            Intent addIntent = new Intent();
                            addIntent.setAction(Intent.ACTION_EDIT);
                            addIntent.setData(Uri.parse("content://com.android.contacts/contacts/" + contactItem.getId()));
                            startActivityForResult(addIntent, 555);
                        } catch (Exception ex) {
                            logger.e(ex);
                        }
                    }
                }
            });
            // The favorite icon switches to add mode, which rebuilds the whole list.
            actionbarFavoriateIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setFavoriteAddMode(true);
                }
            });
            actionbarBack.setVisibility(View.GONE);
            actionbarBack.setOnClickListener(null);
            actionbarMask.setVisibility(View.GONE);
            listView.setBackgroundColor(resources.getColor(R.color.orca_main_color_white));

            contactPhotoMask.setVisibility(View.GONE);
            addFavoriteText.setVisibility(View.GONE);

            listAdapter.setSelectionMode(false);
            listView.setDivider(null);
        }

        // The same listener serves both modes; which callbacks fire depends on the adapter's
        // selection mode.
        listAdapter.setListener(new ContactDetailAdapter.ContactDetailListener() {
            @Override
            public void setChecked(boolean flag) {
            }

            @Override
            public void onCallClick(String number) {
                // A tap calls without the speaker; a long click passes true instead.
                callNumber(number, false);
            }

            @Override
            public void onImClick(String name, String number, int listItemSize) {
                // Opens the existing IM conversation for this number if the profile's history has
                // one; otherwise opens a new-message screen.
                logger.i("called : " + number);
                try {
                    if (mainController != null) {
                        int profileInUse = mainController.getProfileInUse();
                        // Only a positive profileInUse is looked up. If no summary matches the number,
                        // a new-message screen is opened instead.
                        if (profileInUse > 0) {
                            ImHistorySummary[] summaries = mainController.getHistorySummaries(profileInUse);
                            if (summaries != null) {
                                for (ImHistorySummary summary : summaries) {
                                    if (summary != null && summary.contact.equals(number)) {
                                        // PHOTO_ID is -1 when no contact is loaded.
                                        int photoId = -1;
                                        if(contactItem != null){
                                            photoId = contactItem.getPhotoId();
                                        }
                                        Intent imDetailIntent = new Intent(getApplicationContext(), ImDetailActivity.class);
                                        imDetailIntent.putExtra("SENDER", number);
                                        imDetailIntent.putExtra("DISPLAY_NAME", name);
                                        imDetailIntent.putExtra("PHOTO_ID", photoId);
                                        startActivity(imDetailIntent);
                                        unbindMainController();
                                        return;
                                    }
                                }
                            }
                        }
                    }
                    // The number is passed under the REFUSAL_REASON_NUMBER extra.
                    Intent imCreateIntent = new Intent(getApplicationContext(), ImCreateActivity.class);
                    imCreateIntent.putExtra("REFUSAL_REASON_NUMBER", number);
                    startActivity(imCreateIntent);
                    unbindMainController();
                } catch (Exception ex) {
                    logger.e(ex);
                }
            }

            @Override
            public void onVideoCallClick(String number) {
                videoCall(number);
            }

            @Override
            public void onCallLongClick(String number) {
                callNumber(number, true);
            }

            // Toggles the call favorite for one row: the record carries the profile in use, the
            // contact id as name, the row's unique id as path and status 0, the same path and
            // status that setFavoriteAddMode matches on.
            @Override
            public void onPhotoCall(long id, String name, String number, String uniqueId, ImageView button) {
                try {
                    ProfileRecord favoriteItem = new ProfileRecord();
                    int accountId = mainController.getProfileInUse();
                    favoriteItem.accountId = accountId;
                    favoriteItem.port = 0;
                    favoriteItem.name = String.valueOf(id);
                    favoriteItem.path = String.valueOf(uniqueId);
                    favoriteItem.status = 0;

                    boolean isFavorite = false;
                    for (ContactItem.ContactData data : contactItem.getContactDataList()) {
                        if (data.getUnique_id().equals(uniqueId) && data.isFavorite()) {
                            isFavorite = true;
                            break;
                        }
                    }

                    // When the item is already a favorite, it goes through deleteFavoriteItem; otherwise
                    // through addFavoriteItem. A result of 1 flips the local flag and the icon, and
                    // -1 shows the limit dialog. Any other result leaves both unchanged.
                    int result = 0;
                    if (isFavorite) {
                        result = mainController.deleteFavoriteItem(favoriteItem);
                    } else {
                        result = mainController.addFavoriteItem(favoriteItem);
                    }

                    if (1 == result) {
                        for (ContactItem.ContactData data : contactItem.getContactDataList()) {
                            if (data.getUnique_id().equals(uniqueId)) {
                                // Only the first row with this unique id is flipped, matching the
                                // single record the controller changed.
                                data.setFavorite((isFavorite ? false : true));
                                break;
                            }
                        }

                        if (isFavorite) {
                            button.setImageResource(R.drawable.list_item_button_call_layout);
                        } else {
                            button.setImageResource(R.drawable.list_item_button_call_favorite_layout);
                        }
                    } else if (-1 == result) {
                        showFavoriteAddFailDialog();
                    }
                } catch (Exception ex) {
                    logger.e("Add favorite error.", ex);
                }
            }

            // Same toggle as onPhotoCall with status 1; the new icon also depends on whether video
            // permission is granted.
            @Override
            public void onPhotoVideoCall(long id, String name, String number, String uniqueId, ImageView button) {
                try {
                    ProfileRecord favoriteItem = new ProfileRecord();
                    int accountId = mainController.getProfileInUse();
                    favoriteItem.accountId = accountId;
                    favoriteItem.port = 0;
                    favoriteItem.name = String.valueOf(id);
                    favoriteItem.path = String.valueOf(uniqueId);
                    favoriteItem.status = 1;

                    boolean isFavorite = false;
                    for (ContactItem.ContactData data : contactItem.getContactDataList()) {
                        if (data.getUnique_id().equals(uniqueId) && data.isFavoriteVideo()) {
                            isFavorite = true;
                            break;
                        }
                    }

                    int result = 0;
                    if (isFavorite) {
                        result = mainController.deleteFavoriteItem(favoriteItem);
                    } else {
                        result = mainController.addFavoriteItem(favoriteItem);
                    }

                    if (1 == result) {
                        for (ContactItem.ContactData data : contactItem.getContactDataList()) {
                            if (data.getUnique_id().equals(uniqueId)) {
                                data.setFavoriteVideo((isFavorite ? false : true));
                                break;
                            }
                        }

                        // Four icons cover the two cases of favorite state and permission; the
                        // permission is read again on each toggle.
                        boolean isVideoPermOK = PermissionUtil.isVideoPermissionOK(getApplicationContext());
                        if (isVideoPermOK) {
                            if (isFavorite) {
                                button.setImageResource(R.drawable.list_item_button_call_video_layout);
                            } else {
                                button.setImageResource(R.drawable.list_item_button_call_video_favorite_layout);
                            }
                        } else {
                            if (isFavorite) {
                                button.setImageResource(R.drawable.list_item_button_call_video_no_permission_layout);
                            } else {
                                button.setImageResource(R.drawable.list_item_button_call_video_no_permission_favorite_layout);
                            }
                        }
                    } else if (-1 == result) {
                        showFavoriteAddFailDialog();
                    }
                } catch (Exception ex) {
                    logger.e("Add favorite error.", ex);
                }
            }

            // Same toggle as onPhotoCall with status 2, using the IM favorite flag and the IM
            // icons.
            @Override
            public void onPhotoIm(long id, String name, String number, String uniqueId, ImageView button) {
                logger.i("onImButtonClick");
                try {
                    ProfileRecord favoriteItem = new ProfileRecord();
                    int accountId = mainController.getProfileInUse();
                    favoriteItem.accountId = accountId;
                    favoriteItem.port = 0;
                    favoriteItem.name = String.valueOf(id);
                    favoriteItem.path = String.valueOf(uniqueId);
                    favoriteItem.status = 2;

                    boolean isFavorite = false;
                    for (ContactItem.ContactData data : contactItem.getContactDataList()) {
                        if (data.getUnique_id().equals(uniqueId) && data.isFavoriteIm()) {
                            isFavorite = true;
                            break;
                        }
                    }

                    int result = 0;
                    if (isFavorite) {
                        result = mainController.deleteFavoriteItem(favoriteItem);
                    } else {
                        result = mainController.addFavoriteItem(favoriteItem);
                    }

                    if (1 == result) {
                        for (ContactItem.ContactData data : contactItem.getContactDataList()) {
                            if (data.getUnique_id().equals(uniqueId)) {
                                data.setFavoriteIm((isFavorite ? false : true));
                                break;
                            }
                        }

                        if (isFavorite) {
                            button.setImageResource(R.drawable.list_item_button_im_layout);
                        } else {
                            button.setImageResource(R.drawable.list_item_button_im_favorite_layout);
                        }
                    } else if (-1 == result) {
                        showFavoriteAddFailDialog();
                    }
                } catch (Exception ex) {
                    logger.e("Add favorite error.", ex);
                }
            }
        });

        listView.setAdapter(listAdapter);
        // List touches are passed to onTouchEvent, so swipes over the list close the screen and
        // touch-down stops the IM ringtone.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onTouchEvent(event);
            }
        });
    }

    /**
     * True only when the controller's delegate has reservation4 equal to 1; a null controller or a
     * failing call gives false.
     */
    public boolean isTokyoMdp() {
        logger.t("isTokyoMDP() Start.");
        boolean result = false;

        try {
            if(mainController != null) {
                // Read on every call, so the result follows the controller's current delegate.
                if (1 == mainController.getDelegate().reservation4) {
                    result = true;
                }
            }
        } catch (Exception e) {
            logger.e(e);
        }

        logger.t("isTokyoMDP() result[" + result + "] End.");
        return result;
    }

    /**
     * Decides whether the list shows IM buttons, from the delegate's im value and the auth type of
     * the profile in use.
     */
    public boolean isUsedIm() {
        logger.t("isUsedIm() Start.");
        boolean result = false;

        try {
            if(mainController != null) {
                // IM is offered only with the IM licence. Auth type 2 always allows it. Auth type
                // 1 allows it only while no call is flagged active, and after that case control
                // continues into default. Any other type returns false.
                if (1 == mainController.getDelegate().im) {
                    int profileInUse = mainController.getProfileInUse();
                    SipAccountInfo device = mainController.getSvInfo(profileInUse);
                    // A null account for the profile in use leaves the result false.
                    if (device != null) {
                        switch (device.authType) {
                            case 2:
                                result = true;
                                break;

                            case 1:
                                if (telStateFlag) {
                                    result = false;
                                } else {
                                    result = true;
                                }
                            default:
                                break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            logger.e(e);
        }

        logger.t("isUsedIm() result[" + result + "] End.");
        return result;
    }
}
