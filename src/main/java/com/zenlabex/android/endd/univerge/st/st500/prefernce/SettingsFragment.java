/*
 * Drives a settings screen built from preferences. It inflates the preference XML, and once the
 * main service connects it reads each group of settings from the controller, fills in values and
 * summaries, and removes or disables entries based on the device model, the service delegate flags
 * and the editable map. User edits come in through onPreferenceChange, onPreferenceClick,
 * onValueChanged and onValuesChanged. Each of these fetches the current settings object, changes
 * one field, saves it back, and only after a successful save updates what is shown. Results from
 * permission, system settings and picker activities return through onActivityResult and
 * onRequestPermissionsResult, keyed by request code, and continue the dialog flows started here. A
 * worker thread copies log files into a user-chosen document tree.
 */
package com.zenlabex.android.endd.univerge.st.st500.prefernce;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.PowerManager;
import android.os.RemoteException;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceGroup;
import android.preference.PreferenceScreen;
import android.provider.DocumentsContract;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.zenlabex.android.endd.univerge.st.orca.service.common.ModelInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.GuiPreferenceHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.PermissionUtil;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.StringHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.common.push.GroupCallManager;
import com.zenlabex.android.endd.univerge.st.orca.service.main.CallStates;
import com.zenlabex.android.endd.univerge.st.orca.service.main.CallInfoState;
import com.zenlabex.android.endd.univerge.st.orca.service.main.ConfigParams;
import com.zenlabex.android.endd.univerge.st.orca.service.main.ConnectionSettings;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainController;
import com.zenlabex.android.endd.univerge.st.orca.service.main.MainController;
import com.zenlabex.android.endd.univerge.st.orca.service.main.MainControllerInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.main.ProfileListInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.main.ReservationSettings;
import com.zenlabex.android.endd.univerge.st.orca.service.main.ServicePorts;
import com.zenlabex.android.endd.univerge.st.orca.service.main.ServiceSettings2;
import com.zenlabex.android.endd.univerge.st.orca.service.main.SettingKey;
import com.zenlabex.android.endd.univerge.st.orca.service.main.SlotArrays;
import com.zenlabex.android.endd.univerge.st.orca.service.main.TelephoneState;
import com.zenlabex.android.endd.univerge.st.orca.service.main.TimeoutSettings;
import com.zenlabex.android.endd.univerge.st.orca.service.main.ValueSetting;
import com.zenlabex.android.endd.univerge.st.st500.ChoiceGroupCallToneActivity;
import com.zenlabex.android.endd.univerge.st.st500.EmergencyCallSettingActivity;
import com.zenlabex.android.endd.univerge.st.st500.ImportHistoryActivity;
import com.zenlabex.android.endd.univerge.st.st500.ProfileListActivity;
import com.zenlabex.android.endd.univerge.st.st500.R;
import com.zenlabex.android.endd.univerge.st.st500.SystemInfoActivity;

import app.contact.CallUiUtils;
import app.contact.PreferenceViewUtils;
import app.dialog.ActivationKeyDialog;
import app.dialog.EulaDialog;
import app.dialog.OssLicenseDialog;
import app.dialog.PrivacyPolicyDialog;
import app.dialog.StyledAlertBuilder;
import app.settings.profile.InputRangeFilter;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.HashMap;

/**
 * State shared between callbacks lives in fields. mainController stays null until
 * onServiceConnected. pendingProximityType and prevBlockingIncomingCall carry a value from a
 * dialog to the matching activity result. startingActivity tells onServiceDisconnected to keep the
 * preference screen while another activity is in front.
 */
public class SettingsFragment extends PreferenceHandler
        implements Preference.OnPreferenceChangeListener
        ,Preference.OnPreferenceClickListener
        ,InputPreference.ValueListener
        ,InputPortPreference.ValueChangeListener
        ,iMeRuLogger.ZipSizeListener
{
    /**
     * Runs one log export off the main thread. The outer logExportThread field points to it while
     * it runs, and both places that start an export refuse to start a second one until run clears
     * that field.
     */
    class LogExportThread extends Thread {
        Context context;
        Uri uri;

        public LogExportThread(Context context, Uri uri) {
            this.context = context;
            this.uri = uri;
        }

        @Override
        public void run() {
            // The path of the tree URI chosen in the document picker is logged, not a file path.
            logger.logTrace("LogExportThread start URI:" + this.uri.getPath());

            try {
                // The manual zip runs before the folders are listed for copying. If the sleep that
                // follows is interrupted, that is only logged and the export continues.
                iMeRuLogger.zipManual(helper.getActivity());
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                    logger.logException(e);
                }

                logger.logTrace("LogExportThread zipManual");

                // fromTreeUri wraps the directory the user granted. Each copied file becomes a new
                // child document with the same file name and a generic binary MIME type.
                DocumentFile documentDir = DocumentFile.fromTreeUri(context, uri);
                boolean allCreated = true;

                // Scans every app-specific Downloads directory that getExternalFilesDirs reports,
                // which can include secondary storage. Only direct children of folders named Logs
                // or special_log are copied.
                for (File dir : context.getExternalFilesDirs(Environment.DIRECTORY_DOWNLOADS)) {
                    for (File file : dir.listFiles()) {
                        if (file.isDirectory() && (file.getName().equals("Logs") || file.getName().equals("special_log"))) {
                            for (File item : file.listFiles()) {
                                logger.logTrace("LogExportThread copy " + item.getPath());

                                // A file whose create call returns null is skipped, and the
                                // originals are then kept instead of deleted.
                                DocumentFile documentFile = documentDir.createFile("application/octet-stream", item.getName());
                                if (documentFile != null) {
                                    copyLogFile(context, item, documentFile);
                                } else {
                                    allCreated = false;
                                }
                            }
                        }
                    }
                }

                // Deletion runs only after every copy loop has completed without throwing and
                // every document was created. Otherwise the source logs stay in place.
                if (allCreated) {
                    deleteLogFiles();
                }
                // The toast is posted through the main-looper handler because this code runs on
                // the worker thread. It is reached only when nothing in the try threw.
                handler.post(()-> showExportCompleteMessage());

            } catch (Exception e) {
                // One failing copy ends the whole export here. Because deleteLogFiles comes later
                // in the try, a failure keeps every source log, and no completion toast is shown.
                logger.logErrorWithCause("LogExportThread error", e);
            }

            // Runs after both success and failure. The fragment is passed as the ZipSizeListener,
            // whose notifyLogZipSize refreshes the log size summary.
            iMeRuLogger.getZipSize(SettingsFragment.this);

            // Clearing the reference is what lets the next export start from onPreferenceClick or
            // onActivityResult. Until then both only log an error.
            logExportThread = null;

            logger.logTrace("LogExportThread end");
        }

        private void showExportCompleteMessage() {
            showToast(getString2(R.string.log_manual_export_complete_message));
        }

    }

    /**
     * Non-null exactly while an export runs. It is set on the main thread in onActivityResult and
     * cleared by the thread itself at the end of run.
     */
    public LogExportThread logExportThread = null;

    private final iMeRuLogger logger = iMeRuLogger.getLogger("iMeRuUI");
    /**
     * Bound to the main looper. Worker-thread results, service error messages and summary updates
     * all post their UI work through it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Null until onServiceConnected assigns it. A wrapper called earlier fails inside its own try
     * and ends in handleServiceError instead of crashing.
     */
    private IMainController mainController;
    /**
     * True means onResume must inflate the preference XML. onCreate sets it, and so does
     * onServiceDisconnected after dropping the screen. onResume clears it once the XML is loaded,
     * so the XML is never added twice to the same screen.
     */
    private boolean preferencesInflated = false;
    /**
     * Set just before this screen launches another activity, so that the next
     * onServiceDisconnected keeps the preference screen. Every disconnect resets it to false.
     */
    private boolean startingActivity = false;

    /**
     * Values passed to showOverlayPermissionDialog to pick its message and follow-up. Proximity
     * (0) continues under request 5010 and test mode (1) under 5011.
     */
    private static int proximityRequestCode = 0;
    private static int phsTestModeCode = 1;

    /**
     * Enabled only while the emergency settings count is above zero. The use-phone-app checkbox
     * toggles it in step with that count.
     */
    public Preference emergencyCallListPref = null;

    /**
     * Cached by onResume. switchEnableGcnSoundDuration2 enables or disables it according to the
     * stored group call tone label.
     */
    public Preference gcnTimePref = null;
    /**
     * Looked up lazily in notifyLogZipSize the first time a size report arrives.
     */
    private InputPreference logZipSizePref = null;
    /**
     * Assigned in onCreate. applyMaskKeysEnabled and the color lookups in onServiceConnected read
     * it, so onCreate must run before the service connects.
     */
    private Resources resources = null;
    /**
     * Compared with the requestCode in onRequestPermissionsResult.
     */
    private int videoPermissionRequestCode = 11;

    /**
     * Chooses the wording in the location dialogs: true gives the geo-header text, false the
     * log-level text. Checking the geo header entry sets it true, and choosing log level 3 sets it
     * false.
     */
    private boolean addGeoHeaderFlag = false;
    /**
     * Read in onServiceConnected and left false if the delegate read throws. When true, many
     * entries are removed and showGpsEnableDialog never shows.
     */
    boolean isGT890 = false;
    /**
     * The blocking value in force before a change to 4, kept in case policy access is refused. -1
     * means nothing is saved. onActivityResult treats -1 as 1 and always resets the field to -1.
     */
    public int prevBlockingIncomingCall = -1;
    /**
     * Cached by onResume and replaced by the changed preference in onPreferenceChange.
     * onActivityResult reads it to move the list back after a refused permission.
     */
    public ListPreference blockingIncomingCallPref = null;
    /**
     * Keeps the activation key, license, privacy policy and open-source dialogs from stacking.
     * Each dialog's own listener clears it.
     */
    private boolean isPreferenceDialogOpen = false;

    /**
     * Holds the proximity type to write if overlay permission stays missing. -1 means none is
     * pending. It is cleared after use in onActivityResult, onServiceConnected and the cancel
     * button of the overlay dialog.
     */
    int pendingProximityType = -1;
    Preference proximityTypePref = null;
    private final Object lock = new Object();

    // 現在の着信設定で通知ポリシーアクセス権限を確認する
    DialogInterface.OnClickListener blockingIncomingCallClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            try {
                // Reads the stored value rather than the list selection. The dialog therefore
                // appears only when the service holds 4 and policy access has not been granted.
                int current = mainController.getBlockingIncomingCall();
                logger.logTrace("onClick() Start [" + current + "]");
                checkNotificationPermission3(current);
            } catch (Exception e) {
                logger.logException(e);
            }
        }
    };

    /**
     * Replaced on every connect and on every tone click. onActivityResult sets its summary after a
     * tone is picked.
     */
    Preference groupCallRingTonePref = null;
    /**
     * Replaced in onResume, onServiceConnected and onPreferenceChange. applySecurityLevel ignores
     * a call while it is null.
     */
    Preference securityLevelPref = null;

    /**
     * The activity given here goes only to the PreferenceHandler base. Everything else reaches the
     * screen through helper.
     */
    public SettingsFragment(PreferenceActivity helper)
    {
        super(helper);
    }

    /**
     * Sets the click listener on each call, then asks the controller for the profile in use.
     * Example: profile 3 named Office produces the summary "3：Office" followed by the "using"
     * text. The summary is posted through the main-looper handler.
     */
    private void updateProfileListSummary()
    {
        try {
            final Preference pref = helper.findPreference(getString2(R.string.key_profilelist));
            if (pref != null) {
                pref.setOnPreferenceClickListener(this);

                int profileId = -1;
                try {
                    profileId = mainController.getProfileInUse();
                    logger.logTrace("getUseProfileInfo()... [" + profileId + "]");
                } catch (Exception e){
                    logger.logException(e);
                }

                // Profile id 0, and the -1 left after a failed fetch, both leave the previous
                // summary unchanged.
                if (0 < profileId) {
                    final int finalProfileId = profileId;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            pref.setSummary(getProfileName(finalProfileId) + " " + getString2(R.string.using));
                        }
                    });
                }
            }
        } catch (Exception e) {
            logger.logException(e);
        }
    }

    /**
     * Read-modify-write of the whole ServicePorts object. Only backupPort, which the video port
     * entry shows, gets the new range. A missing object or a false save becomes a RemoteException,
     * so the catch shows the connection error and false is returned.
     */
    private boolean setVideoPortRange(int min, int max) {

        boolean result = false;
        try {
            ServicePorts portSettingInfo = getPortSettingInfo();
            if (null != portSettingInfo) {
                portSettingInfo.backupPort.first = min;
                portSettingInfo.backupPort.second = max;

                result = savePortSettingInfo(portSettingInfo);
                // 成功判定
                throwIfFailed(result);
            } else {
                throwIfFailed(false);
            }
        } catch (Exception e) {
            handleServiceError();
        }

        return result;
    }

    /**
     * A false reply from setVideoQuality is turned into an exception by throwIfFailed. This routes
     * it to the same connection-error path as a remote failure.
     */
    private boolean setVideoLevel(int level) {

        boolean result = false;
        try {
            result = mainController.setVideoQuality(level);

            // 成功判定
            throwIfFailed(result);
        } catch (Exception e) {
            handleServiceError();
        }

        return result;
    }

    /**
     * Turns the list value into the stored code, and the result depends on Build.MODEL. Value 0
     * gives 2 on the isMediasModel list and 1 elsewhere. Value 1 gives 3 on the isSharpModel list
     * and 4 elsewhere. Any other string gives 1. Only 4 leads to the notification policy check.
     */
    private int settingsValueToDbValue(String settingsValue) {

        logger.logTrace("settingsValueToDbValue Start.");

        int dbValue = 1;
        if (settingsValue.equals(getString2(R.string.blocking_incoming_call_0_val))) {
            dbValue = isMediasModel() ? 2 : 1;
        } else if (settingsValue.equals(getString2(R.string.blocking_incoming_call_1_val))) {
            dbValue = isSharpModel() ? 3 : 4;
        }

        logger.logTrace("settingsValueToDbValue End [" + settingsValue + "] -> [" + dbValue + "]");
        return dbValue;
    }

    private boolean hasMainController() {
        return null != this.mainController;
    }


    /**
     * Checked becomes 1 and unchecked 0. These are read back through isEnabledValue, where only 1
     * counts as on.
     */
    private int booleanToInt(boolean isOn) {
        return isOn ? 1 : 0;
    }

    /**
     * Shows only when location services are off and the model is not GT890. The settings button
     * opens the system location screen with request 3107, and that result calls this method again.
     * The prompt therefore repeats until location is on or the user cancels.
     */
    private void showGpsEnableDialog(){

        logger.logTrace("showIsGPSEnableDialog() Start. mIsAddGeoHeaderFlag[" + addGeoHeaderFlag + "] mIsGT890[" + isGT890 + "]");
        if (!PermissionUtil.isGPSEnabled(helper.getActivity()) && isGT890 == false) {

            StyledAlertBuilder builder = new StyledAlertBuilder(helper.getActivity());

            // Wording follows addGeoHeaderFlag. The geo-header option and log level 3 both lead
            // here, with different texts.
            if (addGeoHeaderFlag) {
                builder.setMessageText( getString2(R.string.setting_request_message_geo));
            } else {
                builder.setMessageText( getString2(R.string.setting_request_message_log));
            }

            builder.setPositiveButton( R.string.menu_settings, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                        Intent locationOnIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);//ロケーション設定
                        helper.startActivityForResult(locationOnIntent, 3107);

                        dialog.dismiss();
                }
            });

            builder.setNegativeButton( R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            builder.setOnCancelListener(new DialogInterface.OnCancelListener(){
                @Override
                public void onCancel(DialogInterface dialog) {
                    dialog.dismiss();
                }
            });

            builder.show();

        }

    }

    /**
     * Explains why location is needed, and on Android 12 and later includes the system's label for
     * the background option. Cancel and back both record that the request was made, through
     * GuiPreferenceHelper.
     */
    private  void showLocationPermissionDialog3(){

        try {
            logger.logTrace("showLocationPermissionDialog() Start.");

            StyledAlertBuilder builder = new StyledAlertBuilder(helper.getActivity());
            if (addGeoHeaderFlag){
                // The geo-header text differs only by Android version. The log-level text on
                // Android 12 and later is built from two string resources around the background
                // option label.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    builder.setMessageText(getString2(R.string.self_permission_location_geo_over_12));
                } else {
                    builder.setMessageText(getString2(R.string.self_permission_location_geo));
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    builder.setMessageText(getString2(R.string.self_permission_location_log_over_12_1stphrase) + PermissionUtil.getBackgroundPermissionOptionLabel(helper.getContext()) + getString2(R.string.self_permission_location_log_over_12_2ndphrase));
                } else {
                    builder.setMessageText(getString2(R.string.self_permission_location_log));
                }
            }
            builder.setPositiveButton(R.string.menu_settings, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    logger.logTrace("onClick[setting]");

                    // The platform returns false both before the first request and after a
                    // permanent denial. In those cases the app details screen opens under 3106;
                    // otherwise the permission is requested directly under 31053. Both results
                    // come back here and lead to this dialog again or to the GPS prompt.
                    if (helper.getActivity().shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                        helper.getActivity().requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 31053);
                    } else {
                        Intent dialogIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", helper.getActivity().getPackageName(), null);
                        dialogIntent.setData(uri);//アプリ詳細設定
                        helper.getActivity().startActivityForResult(dialogIntent, 3106);

                        dialog.dismiss();
                    }
                }
            });

            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    logger.logTrace("onClick[cancel]");

                    //次回表示しない
                    GuiPreferenceHelper.setLocationPermissionRequestDone(helper.getContext(), true);

                    dialog.dismiss();
                }
            });

            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {

                    logger.logTrace("onCancel");

                    //次回表示しない
                    GuiPreferenceHelper.setLocationPermissionRequestDone(helper.getContext(), true);

                    dialog.dismiss();
                }
            });

            builder.show();

        } catch (Exception e) {
            logger.logException(e);
        }

        logger.logTrace("showLocationPermissionDialog() End.");
    }

    /**
     * Only stored value 4 needs notification policy access. The dialog cannot be cancelled, so its
     * single button opens the policy access settings under 5012. onActivityResult then reverts the
     * value if access is still missing.
     */
    private void checkNotificationPermission3(int blockingIncomingCall) {

        try {
            logger.logTrace("checkNotificationPermission() Start [" + blockingIncomingCall + "]");

           // Values 1, 2 and 3 need no access and return silently. Any exception, such as a
           // missing NotificationManager, is only logged.
           if (4 == blockingIncomingCall) {

                NotificationManager manager = (NotificationManager) helper.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
                if (manager.isNotificationPolicyAccessGranted() == false) {

                    StyledAlertBuilder builder = new StyledAlertBuilder(helper.getActivity());
                    builder.setMessageText(getString2(R.string.callwaiting_permission_confirmation));

                    builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            Intent i = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                            helper.startActivityForResult(i, 5012);

                            dialog.dismiss();
                        }
                    });

                    builder.setCancelable(false);
                    builder.show();

                }
            }
        } catch (Exception e) {
            logger.logException(e);
        }

    }

    /**
     * Background-location counterpart of showLocationPermissionDialog3. It requests under 31063 or
     * opens app details under 3108, and cancel records that the background request was made.
     * setLogLevel and the 3108 result lead here on Android 12 and later.
     */
    private void showBackgroundLocationPermissionDialog(){

        try {
            logger.logTrace("showLocationPermissionDialog2() Start.");

            StyledAlertBuilder builder = new StyledAlertBuilder(helper.getActivity());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                builder.setMessageText(getString2(R.string.self_permission_location_log_over_12_1stphrase) + PermissionUtil.getBackgroundPermissionOptionLabel(helper.getContext()) + getString2(R.string.self_permission_location_log_over_12_2ndphrase));
            } else {
                builder.setMessageText(getString2(R.string.self_permission_location_log));
            }
            builder.setPositiveButton(R.string.menu_settings, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // Same rationale rule as for fine location: false both before the first ask
                    // and after a permanent denial, and in that case only the app details screen
                    // is left.
                    if (helper.getActivity().shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                        helper.getActivity().requestPermissions(new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}, 31063);
                    } else {
                        Intent dialogIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", helper.getActivity().getPackageName(), null);
                        dialogIntent.setData(uri);//アプリ詳細設定
                        helper.getActivity().startActivityForResult(dialogIntent, 3108);

                        dialog.dismiss();
                    }
                }
            });

            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    logger.logTrace("onClick[cancel]");

                    //次回表示しない
                    GuiPreferenceHelper.setBackgroundLocationPermissionRequestDone(helper.getContext(), true);

                    dialog.dismiss();
                }
            });

            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {

                    logger.logTrace("onCancel");

                    //次回表示しない
                    GuiPreferenceHelper.setBackgroundLocationPermissionRequestDone(helper.getContext(), true);

                    dialog.dismiss();
                }
            });

            builder.show();

        } catch (Exception e) {
            logger.logException(e);
        }

        logger.logTrace("showLocationPermissionDialog2() End.");
    }

    /** オーバーレイ表示が許可されているかチェック */
    private boolean hasOverlayPermission() {
        return Settings.canDrawOverlays(helper.getContext());
    }

    /**
     * Copies the whole file with one FileChannel transfer, from position 0 for source.size()
     * bytes, into a descriptor opened in write mode on the document URI. The finally block closes
     * the destination channel, then the descriptor, then the source. An IOException still reaches
     * the caller, where it ends the export.
     */
    public static void copyLogFile(Context context, File file, DocumentFile documentFile) throws IOException {
        FileChannel source = null;
        FileChannel destination = null;
        ParcelFileDescriptor destinationParcelFileDescriptor = null;
        try {

            source = new FileInputStream(file).getChannel();
            destinationParcelFileDescriptor = context.getContentResolver().openFileDescriptor(documentFile.getUri(), "w");
            destination = new FileOutputStream(destinationParcelFileDescriptor.getFileDescriptor()).getChannel();

            destination.transferFrom(source, 0, source.size());
        } finally {
            if (destination != null) {
                destination.close();
            }
            if (destinationParcelFileDescriptor != null) {
                destinationParcelFileDescriptor.close();
            }
            if (source != null) {
                source.close();
            }
        }
    }

    /**
     * Reverses settingsValueToDbValue by folding both model-dependent codes back. 1 or 2 gives
     * value 0, and 3 or 4 gives value 1. Anything else, such as 0 or -1, keeps the value 0
     * default. Example: stored 4 selects list value 1.
     */
    private String dbValueToSettingsValue(int dbValue) {

        logger.logTrace("dbValueToSettingsValue Start.");

        String settingsValue = getString2(R.string.blocking_incoming_call_0_val);
        switch(dbValue) {
            case 1:
            case 2:
                settingsValue = getString2(R.string.blocking_incoming_call_0_val);
                break;
            case 3:
            case 4:
                settingsValue = getString2(R.string.blocking_incoming_call_1_val);
                break;
        }
        logger.logTrace("dbValueToSettingsValue End [" + dbValue + "] -> [" + settingsValue + "]");
        return settingsValue;
    }

    /** サービスの状態に応じて編集できる項目を切り替える. */
    private void switchEditableConfig2(IMainController mainController) {

        logger.logTrace("switchEditableConfig() Start.");

        try {
            // Uses the field rather than the parameter; onServiceConnected set the field to the
            // same controller. Only a do-not-disturb value of 0 disables the notification entry.
            // Other values leave it as applyMaskKeysEnabled set it just before.
            if (this.mainController.getDoNotDisturb() == 0) {
                // おやすみ通知を編集不可に.
                Preference pref = helper.findPreference(getString2(R.string.key_do_not_disturb_notification));
                if (pref != null) pref.setEnabled(false);
            }

        } catch (Exception e) {
            logger.logErrorWithCause("Fatal error.", e);
        }
    }

    /**
     * おやすみモードを基準にして、おやすみ通知 enable/disable を制御する.
     * @param isDoNotDisturb true:おやすみモードON
     */
    private void setDoNotDisturbNotificationEnabled(boolean isDoNotDisturb) {

        Preference doNotDisturbNotificationPreference;
        doNotDisturbNotificationPreference = helper.findPreference(getString2(R.string.key_do_not_disturb_notification));

        if (doNotDisturbNotificationPreference != null) {
            // Turning the mode on enables the notification entry only when the editable map for
            // stateCode holds 1 for its key. A missing key or another value leaves it as it was.
            // Turning the mode off always greys it out.
            if (isDoNotDisturb) {
                try {
                    HashMap<String, Integer> map = (HashMap<String, Integer>) this.mainController.getItemEditableMap(stateCode);
                    if (map != null && map.containsKey(getString2(R.string.key_do_not_disturb_notification))) {
                        int notificationValue = map.get(getString2(R.string.key_do_not_disturb_notification));
                        if (notificationValue == 1) {
                            // true にする
                            doNotDisturbNotificationPreference.setEnabled(isDoNotDisturb);
                        }
                    }
                } catch (Exception e) {
                    logger.logException(e);
                }
            } else {
                // false(グレーアウト) にする
                doNotDisturbNotificationPreference.setEnabled(isDoNotDisturb);
            }
        }
    }

    /**
     * グループコール発信通知音時間を設定できるようにする
     */
    private void switchEnableGcnSoundDuration2() {

        logger.logTrace("switchEnableGcnSoundDuration() Start");

        if (null != gcnTimePref) {

            String gcnSoundJson = GroupCallManager.getGroupCallNotificationTone(helper.getContext());
            ValueSetting gcnSound = StringHelper.changeJsonStrToClass(gcnSoundJson, ValueSetting.class);

            // An empty label and the two labels GCNSound1 and GCNSound2 disable the duration
            // entry. Any other label enables it when the editable map holds 1 for the ring tone
            // key, and disables it for other values. Example: label MyTone with map value 1
            // enables it.
            if (gcnSound != null) {
                if (!gcnSound.label.isEmpty()
                 && !gcnSound.label.equals("GCNSound1")
                 && !gcnSound.label.equals("GCNSound2")
                 ) {
                    try {

                        HashMap<String, Integer> map = (HashMap<String, Integer>) this.mainController.getItemEditableMap(stateCode);
                        if (map != null && map.containsKey(getString2(R.string.key_group_call_ring_tone))) {
                            int notificationValue = map.get(getString2(R.string.key_group_call_ring_tone));
                            if (notificationValue == 1) {
                                logger.logInfo("switchEnableGcnSoundDuration() gcnSound.sound[" + gcnSound.label + "] -> TRUE");
                                gcnTimePref.setEnabled(true);
                            } else {
                                logger.logInfo("switchEnableGcnSoundDuration() gcnSound.sound[" + gcnSound.label + "] -> FALSE");
                                gcnTimePref.setEnabled(false);
                            }
                        }
                    } catch (Exception e) {
                        logger.logException(e);
                    }
                } else {
                    gcnTimePref.setEnabled(false);
                    logger.logInfo("switchEnableGcnSoundDuration() gcnSound.sound[" + gcnSound.label + "] -> FALSE");
                }
            } else {
                gcnTimePref.setEnabled(false);
                logger.logInfo("switchEnableGcnSoundDuration() gcnSound NULL -> FALSE");
            }
        }

        logger.logTrace("switchEnableGcnSoundDuration() End");
    }

    /**
     * Returns null after any failure, with the connection error already posted. throwIfFailed
     * treats a null reply like a thrown RemoteException.
     */
    private ConnectionSettings  getLogSettingInfo() {
        ConnectionSettings settings = null;
        try {
            settings = mainController.getAdvancedSettings();
            // 成功判定
            throwIfFailed(null != settings);
        } catch (Exception e) {
            handleServiceError();
        }
        return settings;
    }

    /**
     * Stored modes 1 to 3 select list indexes 0 to 2; for example mode 2 selects the second entry.
     * Values outside that range leave the list unchanged.
     */
    private void applyAudioMode(int level) {
        if (1 <= level && level <= 3) {
            int index = level - 1;
            Preference audioModePref = helper.findPreference(getString2(R.string.key_audio_mode));

            PreferenceViewUtils.setListIndex(audioModePref, index);
            PreferenceViewUtils.setSummaryFromEntry(audioModePref, index);
        }
    }

    /**
     * Returns the display text for one of the two list values, and null for any other string or
     * null. A null result clears the summary where it is used.
     */
    private String getBlockingCallSummary(String value) {

        if(null == value){
            return null;
        }
        if (value.equals(getString2(R.string.blocking_incoming_call_0_val))) {
            return  getString2(R.string.blocking_incoming_call_0);
        } else if (value.equals(getString2(R.string.blocking_incoming_call_1_val))) {
            return  getString2(R.string.blocking_incoming_call_1);
        }

        return null;
    }


    /**
     * Stored value 1 selects index 0, and both 2 and 3 select index 1. Values outside 1 to 3 leave
     * the list as it is.
     */
    private void applyAudioSource(int level) {
        if (1 <= level && level <= 3) {
            int index = (1 != level) ? 1 : 0;
            Preference audioSourcePref = helper.findPreference(getString2(R.string.key_audio_source));

            PreferenceViewUtils.setListIndex(audioSourcePref, index);
            PreferenceViewUtils.setSummaryFromEntry(audioSourcePref, index);
        }
    }

    /**
     * Unlike the port and log getters, a null reply is returned without raising the connection
     * error. Callers must check for null.
     */
    private CallInfoState  getConnectionStateInfo() {
        CallInfoState settings = null;
        try {
            settings = mainController.getDisplaySettings();
        } catch (Exception e) {
            handleServiceError();
        }
        return settings;
    }

    /**
     * EHS type 0 or 1 is used directly as the list index. Anything else is ignored.
     */
    private void applyAudioEhsType(int level) {
        if (0 <= level && level <= 1) {
            Preference ehsPref = helper.findPreference(getString2(R.string.key_audio_ehs_type));

            PreferenceViewUtils.setListIndex(ehsPref, level);
            PreferenceViewUtils.setSummaryFromEntry(ehsPref, level);
        }
    }

    /**
     * Linear search for an exact match among the entry values. It returns 0 for a null or non-list
     * preference, and the entry count when nothing matches. Example: values "1","3","5" give 2 for
     * "5" and 3 for "7".
     */
    private int findEntryIndex(Preference pref, String value) {

        int index = 0;
        int item_index = 0;
        if (pref != null) {
            if (pref instanceof ListPreference) {
                ListPreference listPreference = (ListPreference) pref;
                for (CharSequence entryValue : listPreference.getEntryValues()) {
                    if (entryValue.equals(value)) {
                        break;
                    }
                    item_index++;
                }
                index = item_index;

            }
        }
        return index;
    }

    /**
     * Levels 0 to 3 are list indexes as stored. Level 3 is the one that setLogLevel follows with
     * the location flow.
     */
    private void applyLogLevel(int level) {
        if (0 <= level && level <= 3) {
            Preference logLevelPref = helper.findPreference(getString2(R.string.key_log_level));

            PreferenceViewUtils.setListIndex(logLevelPref, level);
            PreferenceViewUtils.setSummaryFromEntry(logLevelPref, level);
        }
    }

    /**
     * A null reply is returned without the error dialog; callers check for null themselves.
     */
    private TimeoutSettings getTimeoutSettingInfo() {
        TimeoutSettings settings = null;
        try {
            settings = mainController.getLoginSettingInfo();
        } catch (Exception e) {
            handleServiceError();
        }
        return settings;
    }

    /**
     * 近接センサー種別の表示を更新し、必要ならオーバーレイ許可ダイアログを表示する.
     */
    private void updateProximityType2(int proximityType) {
        // Accepts types 0 to 7. Type 5 selects index 1. Type 0 selects index 0 and needs overlay
        // permission. Any other type selects index 0 with the special summary plus the number, so
        // 3 shows the special text followed by (3).
        if (0 <= proximityType && proximityType <= 7) {
            String proximitySummary = null;
            boolean isShowConfirmDalog = false;
            int index;
            if (5 == proximityType) {
                proximitySummary = getString2(R.string.proximity_type_5);
                index = 1;
                isShowConfirmDalog = false;
            } else if (0 == proximityType) {
                proximitySummary = getString2(R.string.proximity_type_0);
                index = 0;
                if (hasOverlayPermission()) {
                    isShowConfirmDalog = false;
                } else {
                    isShowConfirmDalog = true;
                }
            } else {
                proximitySummary = getString2(R.string.proximity_type_special) + "(" + proximityType + ")";
                index = 0;
            }

            // Falls back to a lookup when the cached reference is missing. The cast below requires
            // a ListPreference under the proximity key.
            if( null == this.proximityTypePref) {
                this.proximityTypePref = helper.findPreference(getString2(R.string.key_proximity_type));
            }
            ListPreference listPre = (ListPreference) this.proximityTypePref;
            String value = listPre.getValue();

            // Stashes what to write if permission stays missing. setListIndex has not run yet, so
            // this is the value shown before the update, with 0 replaced by 5. The stash is
            // therefore never 0, and writing it back can never reopen the overlay dialog.
            if (isShowConfirmDalog) {
                // 変更前の値(value名) -> 新しい値(value名) に変更
                if ("0".equals(value)) {
                    value = "5";
                }
                logger.logTrace("updateProximityType [" + value + "] -> [" + proximityType + "]");
                this.pendingProximityType = Integer.parseInt(value);
            }

            // The list and summary show the new type before the permission dialog appears. The
            // stash decides whether it is later replaced.
            PreferenceViewUtils.setListIndex(this.proximityTypePref, index);
            PreferenceViewUtils.setSummaryText(this.proximityTypePref, proximitySummary,  getString2(R.string.proximity_type_summary_head), getString2(R.string.proximity_type_summary_comment));

            if (isShowConfirmDalog) {
                showOverlayPermissionDialog(proximityRequestCode);
            }
        }
    }

    /**
     * Shared getter for the power supply settings that most toggles and interval setters change.
     * Null means the fetch failed and the error has been posted.
     */
    private ConfigParams getPowerSupplyInfo() {

        ConfigParams settings = null;
        try {
            settings = mainController.getPowerSupplyManagementInfo();
        } catch (Exception e) {
            handleServiceError();
        }
        return settings;
    }

    /**
     * Levels 0 to 2 are list indexes. This does nothing when securityLevelPref has not been found.
     */
    private void applySecurityLevel(int level) {

        if (0 <= level && level <= 2) {
            if(securityLevelPref != null) {
                PreferenceViewUtils.setListIndex(securityLevelPref, level);
                PreferenceViewUtils.setSummaryFromEntry(securityLevelPref, level);
            }
        }
    }

    /**
     * Starts from the no-profile text and overwrites it for each list entry whose id matches, so
     * the last match wins. Example: id 3 named Office gives "3：Office" with a full-width colon. Id
     * 0 skips the lookup.
     */
    private String getProfileName(int profileId) {

        String name = getString2(R.string.main_no_profile);
        if (profileId != 0) {
            try {
                if (hasMainController()) {
                    ProfileListInfo[] profileList = mainController.getProfiles();

                    if (null != profileList) {
                        for (ProfileListInfo info : profileList) {
                            if (info.profileId == profileId) {
                                name = profileId + "：" + info.profileName;
                            }
                        }
                    }
                } else {
                    logger.logError("getProfileName: mMainController is NULL");
                }
            } catch (Exception e) {
                logger.logError(e.toString());
            }
        }
        return name;
    }

    /**
     * Stored levels 1 to 3 map to indexes 0 to 2, the same shift as applyAudioMode.
     */
    private void applyVideoLevel(int level) {
        if (1 <= level && level <= 3) {
            int index = level - 1;
            Preference videoLevelPref = helper.findPreference(getString2(R.string.key_video_level));

            PreferenceViewUtils.setListIndex(videoLevelPref, index);
            PreferenceViewUtils.setSummaryFromEntry(videoLevelPref, index);
        }
    }

    private boolean isAutoStartEnabled() {
        boolean isEnabled = false;
        try {
            isEnabled = mainController.isAutoStart();
        } catch (Exception e) {
            handleServiceError();
        }
        return isEnabled;
    }

    /**
     * Shared by the SIP, audio, video and HTTP range setters, each of which changes one port pair.
     * A null reply counts as failure and posts the error.
     */
    private ServicePorts getPortSettingInfo(){
        ServicePorts settings = null;
        try {
            settings = mainController.getServicePorts();
            // 成功判定
            throwIfFailed(null != settings);
        } catch (Exception e) {
            handleServiceError();
        }
        return settings;
    }

    private ServiceSettings2 getAudioSettingInfo(){
        ServiceSettings2 settings = null;
        try {
            settings = mainController.getSysAudioSettings();
        } catch (Exception e) {
            handleServiceError();
        }
        return settings;
    }

    /**
     * Only exactly 1 counts as on. A stored 2 or -1 leaves a checkbox unchecked.
     */
    private boolean isEnabledValue(int value) {
        return 1 == value;
    }

    /**
     * Compares Build.MODEL with a fixed list of model strings. Only settingsValueToDbValue uses
     * the answer, to choose the stored code for list value 0.
     */
    private boolean isMediasModel() {
        boolean result = false;
        String model = Build.MODEL;
        if(model.equals("N-02E") || model.equals("N-06E") || model.equals("NE-202")) {
            logger.logTrace("is MEDIAS");
            result = true;
        } else {
            logger.logTrace("is not MEDIAS");
        }
        return  result;
    }

    /**
     * Same comparison against another fixed list. It chooses between stored codes 3 and 4 for list
     * value 1.
     */
    private boolean isSharpModel() {
        boolean result = false;
        String model = Build.MODEL;
        if(model.equals("SH-01G") || model.equals("SH-01H") || model.equals("SH-02H") || model.equals("SH-03G") || model.equals("SH-04G") || model.equals("SH-M02")) {
            logger.logTrace("is SHARP");
            result = true;
        } else {
            logger.logTrace("is not SHARP");
        }
        return  result;
    }

    /**
     * For each key in the mask_keys_settings array, sets that preference enabled exactly when the
     * editable map for stateCode holds 1. Keys absent from the map or from the screen are skipped.
     * A null map throws inside the loop, and only the error log remains.
     */
    private void applyMaskKeysEnabled(IMainController mainController) {

        try {
            HashMap<String, Integer> map = (HashMap<String, Integer>) mainController.getItemEditableMap(stateCode);
            String[] maskKeysStr = resources.getStringArray(R.array.mask_keys_settings);
            for (String key : maskKeysStr) {
                if (null != map.get(key)) {
                    Preference pref = helper.findPreference(key);
                    if(null != pref) {
                        pref.setEnabled(map.get(key) == 1);
                    }
                }
            }
        } catch (Exception e) {
            logger.logError("Exception!! Msg[" + e.getMessage() + "] Case[" + e.getCause() + "]");
        }
    }

    /**
     * Tells the service which display is active. dispId 0 with a null param clears it, as
     * clearAppDisplay does.
     */
    private boolean notifyAppDisplay(int dispId, String param){
        boolean result = false;
        try {
            result = mainController.changeAppDisplay(dispId, param);
            // 成功判定
            throwIfFailed(result);
        } catch (Exception e) {
            handleServiceError();
        }
        return result;

    }

    private void clearAppDisplay() {
        // Called first on service connect, with dispId 0 and a null param.
        notifyAppDisplay(0, null);
    }

    /**
     * Cannot be cancelled. Its only button finishes the hosting activity, so the user is not left
     * on a screen whose values were never read.
     */
    private void showReadErrorDialog(){
        StyledAlertBuilder  builder = new StyledAlertBuilder(helper.getActivity());
        builder.setTitle(R.string.dialog_title_error);
        builder.setMessage(R.string.dialog_message_read_error);
        builder.setCancelable(false);
        builder.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                if (null != helper) {
                    helper.getActivity().finish();
                }
            }
        });
        builder.show();
    }

    /**
     * requestCode picks the message and the follow-up: proximity leads to 5010 and test mode to
     * 5011. startingActivity is set before launch so that a disconnect while the system screen is
     * open keeps this preference screen.
     */
    private void showOverlayPermissionDialog(int requestCode) {

        StyledAlertBuilder builder = new StyledAlertBuilder(helper.getActivity());
        builder.setTitle(R.string.self_permission_request_message);
        if (proximityRequestCode == requestCode){
            builder.setMessage(R.string.proximity_type_request_overlay);
        } else if ( phsTestModeCode == requestCode) {
            builder.setMessage(R.string.phs_construction_settings_test_mode_message_request_overlay);
        }

        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + helper.getContext().getPackageName()));

                if ( proximityRequestCode == requestCode) {
                    startingActivity = true;
                    helper.startActivityForResult(intent, 5010);
                } else if ( phsTestModeCode == requestCode) {
                    startingActivity = true;
                    helper.startActivityForResult(intent, 5011);
                }
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // Cancel writes the stashed type, or 5 when nothing was stashed, refreshes the
                // list and clears the stash. Example: changing 5 to 0 and cancelling writes 5
                // back. Because the stash is never 0, the refresh does not reopen this dialog.
                if ( proximityRequestCode == requestCode) {
                    // 変更前の値(value名) -> 新しい値(value名) に変更
                    String value = ((ListPreference) helper.findPreference(getString2(R.string.key_proximity_type))).getValue();
                    if (-1 == pendingProximityType) {
                        pendingProximityType = 5;
                    }
                    logger.logTrace("updateProximityType [" + value + "] -> [" + pendingProximityType + "]");
                    ConfigParams settings = getPowerSupplyInfo();
                    settings.mode = pendingProximityType;
                    savePowerSupplyInfo(settings);
                    updateProximityType2(pendingProximityType);
                    pendingProximityType = -1;
                }
                dialog.dismiss();
            }
        });

        builder.show();

    }

    /**
     * Saves the whole ConnectionSettings object. The log level, zip size and the settings lock
     * score all travel in it.
     */
    private boolean saveLogSettingInfo(ConnectionSettings settings){
        boolean result = false;
        try {
            result = mainController.setAdvancedSettings(settings);
            // 成功判定
            throwIfFailed(result);

        } catch (Exception e) {
            handleServiceError();
        }
        return result;
    }

    /**
     * secondaryPort holds the audio range that onServiceConnected shows on the audio port entry.
     * The other pairs are written back unchanged.
     */
    private boolean setAudioPortRange(int min, int max) {
        boolean result = false;
        try {
            ServicePorts settings = getPortSettingInfo();
            if (null != settings) {
                settings.secondaryPort.first = min;
                settings.secondaryPort.second = max;

                result = savePortSettingInfo(settings);
                // 成功判定
                throwIfFailed(result);

            } else {
                throwIfFailed(false);
            }
        } catch (Exception e) {
            handleServiceError();
        }

        return result;
    }

    /**
     * No throwIfFailed here, so a false reply returns false without the connection error dialog.
     */
    private boolean saveConnectionStateInfo(CallInfoState settings){
        boolean result = false;
        try {
            result = mainController.setDisplaySettings(settings);

        } catch (Exception e) {
            handleServiceError();
        }
        return result;
    }

    private boolean setHttpPortRange(int min, int max) {

        boolean result = false;
        try {
            ServicePorts settings = getPortSettingInfo();
            if (null != settings) {
                result = savePortSettingInfo(settings);
                // 成功判定
                throwIfFailed(result);

            } else {
                throwIfFailed(false);
            }
        } catch (Exception e) {
            handleServiceError();
        }

        return result;
    }

    /**
     * Stores the level, then, only after a successful save, starts the location flow when level 3
     * is chosen. On Android 12 and later it checks background location, and on earlier versions
     * fine location. With the permission already granted it goes straight to the GPS prompt.
     */
    private boolean setLogLevel(int level) {
        boolean result = false;
        try {
            ConnectionSettings settings = getLogSettingInfo();
            if (null != settings) {
                settings.level = level;

                result = saveLogSettingInfo(settings);
                // 成功判定
                throwIfFailed(result);

                if (level == 3) {
                    addGeoHeaderFlag = false;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        if (!PermissionUtil.checkPermissionAccessBackgroundLocation(helper.getContext())) {
                            showBackgroundLocationPermissionDialog();
                        } else {
                            showGpsEnableDialog();
                        }
                    } else if (!PermissionUtil.checkPermissionAccessFineLocation(helper.getContext())) {
                        showLocationPermissionDialog3();
                    } else {
                        showGpsEnableDialog();
                    }
                }
            }
        } catch (Exception e) {
            handleServiceError();
        }

        return result;
    }
    /**
     * Accepts 10 to 100 inclusive. Outside that range it shows the invalid-value dialog and
     * returns false before anything is saved. Example: 5 is rejected and 50 is stored as
     * batchSize.
     */
    private boolean setLogZipSize(int value) {
        boolean result = false;
        try {
            ConnectionSettings settings = getLogSettingInfo();
            if (null != settings) {

                if(10 > value || 100 < value){
                    StyledAlertBuilder builder = new StyledAlertBuilder(helper.getActivity());
                    builder.setTitle(R.string.input_invalid_param);
                    builder.setMessage(R.string.input_logZipSize_invalid_param);
                    builder.setPositiveButton(R.string.ok, null);
                    builder.show();

                    logger.logError("setLogZipSize is Faild. InputValue is Invalid -> " + value);

                    return false;
                }

                settings.batchSize = value;

                result = saveLogSettingInfo(settings);

                // 成功判定
                throwIfFailed(result);

            }
        } catch (Exception e) {
            handleServiceError();
        }

        return result;
    }

    /**
     * Shows the limit and the size in use. Example: limit 50 with 12 in use shows "50 MB (12 MB "
     * followed by the using text and ")". The number in use comes from iMeRuLogger.getZipSize.
     */
    private void updateLogZipSizeSummary(int logZipSize){
        // ファイルサイズ設定 変更後のサマリー表示
        InputPreference inputPref = (InputPreference) helper.findPreference(getString2(R.string.key_log_zip_size));
        inputPref.setValue(String.valueOf(logZipSize));
        inputPref.setSummary(String.valueOf(logZipSize) + " MB (" + iMeRuLogger.getZipSize(this) + " MB " +
                getString2(R.string.using)+ ")");
    }

    private boolean saveLoginSettingInfo(TimeoutSettings settings){
        boolean result = false;
        try {
            result = mainController.setLoginSettings(settings);

        } catch (Exception e) {
            handleServiceError();
        }
        return result;
    }

    /**
     * The user enters seconds but milliseconds are stored, and onServiceConnected divides by 1000
     * for display.
     */
    private boolean setLogoutDetectTimer(String value) {
        boolean result = false;

        TimeoutSettings settings = getTimeoutSettingInfo();

        if (null != settings) {
            int timing = StringHelper.stringToInt(value);
            // 1000倍. 表示の際は 1000 で割る.
            timing = 1000 * timing;

            // Allowed range is 5000 to 60000 ms. Example: "30" becomes 30000 and is saved, while
            // "4" becomes 4000 and is rejected with a dialog.
            if(5000 > timing || 60000 < timing){
                StyledAlertBuilder builder = new StyledAlertBuilder(helper.getActivity());
                builder.setTitle(R.string.input_invalid_param);
                builder.setMessage(R.string.input_logout_detect_timer_param);
                builder.setPositiveButton(R.string.ok, null);
                builder.show();

                logger.logError("setLogoutDetectTimer is Faild. InputValue is Invalid -> " + timing);

                return result;
            }

            settings.timeoutMs = timing;

            result = saveLoginSettingInfo(settings);

        } else {
            logger.logError("setLogoutDetectTimer is Faild. LoginSettingInfo is NULL.");
        }
        return result;
    }

    /**
     * Example: 5060 and 5080 give "5060 ~ 5080".
     */
    private void setPortRangeSummary(Preference pref, int min, int max){
        pref.setSummary(min + " ~ " + max);
    }

    /**
     * Same format as setPortRangeSummary, but it keeps the strings as typed, so leading zeros stay
     * visible.
     */
    private void setStringRangeSummary(Preference pref, String min, String max) {
        pref.setSummary(min + " ~ " + max);
    }

    /**
     * No throwIfFailed, so a false reply only returns false. The interval setters and toggles then
     * leave the shown value unchanged.
     */
    private boolean savePowerSupplyInfo(ConfigParams settings){
        boolean result = false;
        try {
            result = mainController.setPowerSupplyManagementInfo(settings);

        } catch (Exception e) {
            handleServiceError();
        }
        return result;
    }

    /**
     * Keeps a nested screen's fragment set to its own key while its dialog is open, and clears it
     * when the dialog closes. Returning false leaves the rest of the click handling to the
     * framework. Empty or missing keys are ignored.
     */
    private void registerScreenClickListener(String key) {
        if (null == key || key.length() == 0) {
            return;
        }

        PreferenceScreen pref = (PreferenceScreen) helper.findPreference(key);
        if (null == pref) {
            return;
        }

        pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                PreferenceScreen screen = (PreferenceScreen) preference;
                if (null == screen) {
                    return false;
                }
                logger.logTrace("onPreferenceClick Fragment:[" + screen.getFragment() + "]");
                // ダイアログを出す前にフラグメントを設定
                screen.setFragment(preference.getKey());
                // ダイアログを閉じたあとにフラグメントを削除
                screen.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        logger.logTrace("onDismiss Fragment:[" + screen.getFragment() + "]");
                        screen.setFragment(null);
                    }
                });
                return false;
            }
        });

    }

    /**
     * Seconds are stored unchanged in delaySeconds. 5 to 300 is accepted; for example 4 is
     * rejected with a dialog and 60 is saved.
     */
    private boolean setReloginInterval(String value) {
        boolean result = false;
        ConfigParams settings = getPowerSupplyInfo();
        if (null != settings) {
            int timing = StringHelper.stringToInt(value);

            if(5 > timing|| 300 < timing){
                StyledAlertBuilder builder = new StyledAlertBuilder(helper.getActivity());
                builder.setTitle(R.string.input_invalid_param);
                builder.setMessage(R.string.input_relogin_interval_param);
                builder.setPositiveButton(R.string.ok, null);
                builder.show();

                logger.logError("setReloginInterval is Faild. InputValue is Invalid -> " + timing);

                return result;
            }

            settings.delaySeconds = timing;

            result = savePowerSupplyInfo(settings);

        } else {
            logger.logError("setReloginInterval is Faild. PowerSupplyManagementInfo is NULL.");
        }
        return result;
    }

    /**
     * Same 5 to 300 second rule as the relogin interval, but the value goes into limit.
     */
    private boolean setRetryWifiConnectInterval(String value) {
        boolean result = false;
        ConfigParams settings = getPowerSupplyInfo();

        if (null != settings) {
            int timing = StringHelper.stringToInt(value);

            if(5 > timing || 300 < timing){
                StyledAlertBuilder builder = new StyledAlertBuilder(helper.getActivity());
                builder.setTitle(R.string.input_invalid_param);
                builder.setMessage(R.string.input_retry_wifi_interval_param);
                builder.setPositiveButton(R.string.ok, null);
                builder.show();

                logger.logError("setRetryWificonnectInterval is Faild. InputValue is Invalid -> " + timing);

                return result;
            }

            settings.limit = timing;

            result = savePowerSupplyInfo(settings);
        } else {
            logger.logError("setRetryWificonnectInterval is Faild. PowerSupplyManagementInfo is NULL.");
        }
        return result;
    }

    private boolean setAutoStart(boolean isChecked) {
        boolean result = false;
        try {
            result = mainController.setAutoStart(isChecked);

        } catch (Exception e) {
            handleServiceError();
        }
        return result;
    }

    /**
     * Saves the ServicePorts object as a whole. The range setters turn a false reply into the
     * connection error through throwIfFailed.
     */
    private boolean savePortSettingInfo(ServicePorts settings){
        boolean result = false;
        try {
            result = mainController.setServicePorts(settings);

        } catch (Exception e) {
            handleServiceError();
        }
        return result;
    }

    /**
     * primaryPort holds the SIP range that onServiceConnected shows on the SIP port entry.
     */
    private boolean setSipPortRange(int min, int max){
        boolean result = false;
        try {
            ServicePorts settings = getPortSettingInfo();
            if(null != settings){
                settings.primaryPort.first = min;
                settings.primaryPort.second = max;

                result = savePortSettingInfo(settings);
                // 成功判定
                throwIfFailed(result);

            } else {
                throwIfFailed(false);
            }
        } catch (Exception e) {
            handleServiceError();
        }
        return result;
    }

    private boolean saveAudioSettingInfo(ServiceSettings2 settings){
        boolean result = false;
        try {
            result = mainController.setSysAudioSettings(settings);
        } catch (Exception e) {
            handleServiceError();
        }
        return result;
    }

    /**
     * Accepts 10 to 99999 seconds, matching the five-character input filter, and stores it in
     * timeoutSeconds.
     */
    private boolean setTlsKeepAlive(String value) {
        boolean result = false;
        ConfigParams settings = getPowerSupplyInfo();

        if (null != settings) {
            int timing = StringHelper.stringToInt(value);

            if(10 > timing || 99999 < timing){
                StyledAlertBuilder builder = new StyledAlertBuilder(helper.getActivity());
                builder.setTitle(R.string.input_invalid_param);
                builder.setMessage(R.string.input_tls_keepalive_invalid_param);
                builder.setPositiveButton(R.string.ok, null);
                builder.show();

                logger.logError("setTlsKeepAlive is Faild. InputValue is Invalid -> " + timing);

                return result;
            }

            settings.timeoutSeconds = timing;

            result = savePowerSupplyInfo(settings);
        } else {
            logger.logError("setTlsKeepAlive is Faild. PowerSupplyManagementInfo is NULL.");
        }
        return result;
    }

    /**
     * Same 10 to 99999 rule as the TLS setter, but the value goes into pollSeconds.
     */
    private boolean setUdpKeepAlive(String value) {
        boolean result = false;
        ConfigParams settings = getPowerSupplyInfo();

        if (null != settings) {
            int timing = StringHelper.stringToInt(value);

            if(10 > timing || 99999 < timing){
                StyledAlertBuilder builder = new StyledAlertBuilder(helper.getActivity());
                builder.setTitle(R.string.input_invalid_param);
                builder.setMessage(R.string.input_udp_keepalive_invalid_param);
                builder.setPositiveButton(R.string.ok, null);
                builder.show();

                logger.logError("setUdpKeepAlive is Faild. InputValue is Invalid -> " + timing);

                return result;
            }

            settings.pollSeconds = timing;

            result = savePowerSupplyInfo(settings);
        } else {
            logger.logError("setUdpKeepAlive is Faild. PowerSupplyManagementInfo is NULL.");
        }
        return result;
    }

    /**
     * Posted to the main looper because wrappers also run from worker threads and dialog
     * callbacks.
     */
    protected void handleServiceError() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                PreferenceViewUtils.showConnectError(helper.getContext());
            }
        });
    }

    /**
     * Turns a false or null-check result into a RemoteException, so each wrapper's single catch
     * handles remote failures and rejected replies alike.
     */
    protected void throwIfFailed(boolean result) throws RemoteException {
        if (!result) {
            throw new RemoteException();
        }
    }

    public void showToast(String message) {
        Toast.makeText(helper.getContext(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * GT890 drops mode, source, buffer optimization, both low-latency entries and the acoustic
     * screen. Other models drop only the acoustic screen, the EHS type and the hook option. It
     * runs last in onServiceConnected, after listeners were set on those entries.
     */
    public void removeDisabledAudioPreferences() {
        logger.logTrace("st500DisablePreference()");

        //音声に関する項目の設定項目を非表示にする
        PreferenceGroup audioCategory = (PreferenceScreen) helper.findPreference(getString2(R.string.key_audio_inport_icon));
        if (audioCategory != null) {
            if (isGT890) {
                String[] removeKeys = {getString2(R.string.key_audio_mode),getString2(R.string.key_audio_source),getString2(R.string.key_audio_audiotrack_buffer_optimization),
                        getString2(R.string.key_audio_track_lowlatency_mode),getString2(R.string.key_audio_track_lowlatency_mode_stereo),getString2(R.string.key_audio_acoustic)};
                for (String key : removeKeys) {
                    Preference prefToRemove = helper.findPreference(key);
                    if (prefToRemove != null) audioCategory.removePreference(prefToRemove);
                }

            } else {
                String[] removeKeys = {getString2(R.string.key_audio_acoustic),getString2(R.string.key_audio_ehs_type),getString2(R.string.key_audio_use_hook)};
                for (String key : removeKeys) {
                    Preference prefToRemove = helper.findPreference(key);
                    if (prefToRemove != null) audioCategory.removePreference(prefToRemove);
                }
            }
        }

    }


    /**
     * Walks the same Logs and special_log folders as the export. A file that fails to delete is
     * logged and the loop moves on. An exception stops the walk, and the remaining files stay.
     */
    void deleteLogFiles() {
        logger.logTrace("deleteLogFile start");
        try {
            for (File dir : helper.getContext().getExternalFilesDirs(Environment.DIRECTORY_DOWNLOADS)) {
                for (File file : dir.listFiles()) {
                    if (file.isDirectory() && (file.getName().equals("Logs") || file.getName().equals("special_log"))) {
                        for (File item : file.listFiles()) {
                            logger.logTrace("deleteLogFile delete file:" + item.getPath());
                            if (!item.delete()) {
                                logger.logError("deleteLogFile delete fail");
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            logger.logErrorWithCause("deleteLogFile error", e);
        }
        logger.logTrace("deleteLogFile end");
    }

    /**
     * Opens the system folder picker. The chosen tree returns under request 4, where the export
     * thread starts.
     */
    void openLogExportDirectory() {
        try {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, "");
            helper.startActivityForResult(intent, 4);
        } catch (Exception e) {
            logger.logErrorWithCause("exportLogFileOpenDirectory error", e);
        }
    }

    /**
     * Validates a port range before any save. It rejects max below min and any port below 1024,
     * each with its own dialog. A false return keeps the entry's previous values.
     */
    @Override
    public boolean onValuesChanged(Preference preference, String min, String max) {

        int minInt = StringHelper.stringToInt(min);
        int maxInt = StringHelper.stringToInt(max);
        String key = preference.getKey();
        if(null != logger){
            logger.logInfo("input port " + key);
        }
        if (maxInt < minInt) {
            StyledAlertBuilder builder = new StyledAlertBuilder(helper.getActivity());
            builder.setTitle(R.string.input_error);
            builder.setMessage(R.string.input_port);
            builder.setPositiveButton(R.string.ok, null);
            builder.show();
            return  false;
        } else {
            if (maxInt < 1024 || minInt < 1024) {
                StyledAlertBuilder builder = new StyledAlertBuilder(helper.getActivity());
                builder.setTitle(R.string.input_error);
                builder.setMessage(R.string.input_port_min);
                builder.setPositiveButton(R.string.ok, null);
                builder.show();
                return  false;
            } else {
                // Audio and video ranges must cover at least three ports (min+2 ≤ max). For
                // example 10000 to 10002 passes and 10000 to 10001 fails. SIP and HTTP accept a
                // single port.
                if ((getString2(R.string.key_audio_port).equals(key)||getString2(R.string.key_video_port).equals(key)) && !(minInt != maxInt && minInt+2<=maxInt)) {
                    StyledAlertBuilder builder = new StyledAlertBuilder(helper.getActivity());
                    builder.setTitle(R.string.input_error);
                    builder.setMessage(R.string.input_port_min_max);
                    builder.setPositiveButton(R.string.ok, null);
                    builder.show();
                    return  false;
                } else {
                    if (getString2(R.string.key_sip_port).equals(key)) {
                        if (setSipPortRange(minInt, maxInt)) {

                            // The relogin flag and the summary change only after the save
                            // succeeded.
                            GuiPreferenceHelper.setReLogin(helper.getContext(), true);

                            setStringRangeSummary(preference, min, max);
                        } else {
                            return false;
                        }
                    } else if (getString2(R.string.key_audio_port).equals(key)) {
                        if (setAudioPortRange(minInt, maxInt)) {

                            GuiPreferenceHelper.setReLogin(helper.getContext(), true);

                            setStringRangeSummary(preference, min, max);
                        } else {
                            return false;
                        }
                    } else if (getString2(R.string.key_video_port).equals(key)) {
                        if (setVideoPortRange(minInt, maxInt)) {

                            GuiPreferenceHelper.setReLogin(helper.getContext(), true);

                            setStringRangeSummary(preference, min, max);
                        } else {
                            return false;
                        }
                    } else if (getString2(R.string.key_http_port).equals(key)) {
                        if (setHttpPortRange(minInt, maxInt)) {

                            GuiPreferenceHelper.setReLogin(helper.getContext(), true);

                            setStringRangeSummary(preference, min, max);
                        } else {
                            return false;
                        }
                    } else {
                        // Keys other than the four port entries are refused.
                        return false;
                    }
                }
            }
        }
        return true;
    }




    /**
     * Handles the single-value input entries. Each setter validates and saves. On success the
     * relogin flag is set (except for the zip size) and the summary shows the text as entered.
     * Keys not listed here fall through and return true.
     */
    @Override
    public boolean onValueChanged(InputPreference preference, String value) {

        String key = preference.getKey();
        if(null != logger){
            logger.logInfo("input " + key);
        }
        if (getString2(R.string.key_log_zip_size).equals(key)) {

            // Empty input goes through setLogZipSize(-1), which always fails the 10 to 100 check
            // and shows the invalid-value dialog. The branch therefore returns false either way.
            if (null == value || value.isEmpty()) {
                if (setLogZipSize(-1)) {
                    preference.setSummary(value + " MB (" + iMeRuLogger.getZipSize(this) + " MB " + getString2(R.string.using) + ")");
                }
                return false;

            } else {
                if (setLogZipSize(Integer.parseInt(value))) {
                    preference.setSummary(value + " MB (" + iMeRuLogger.getZipSize(this) + " MB " + getString2(R.string.using)+ ")");
                } else {
                    return false;
                }
            }
        } else if (getString2(R.string.key_udp_keep_alive).equals(key)) {
            if (setUdpKeepAlive(value)) {
                GuiPreferenceHelper.setReLogin(helper.getContext(), true);
                preference.setSummary(value);
            } else {
                return false;
            }
        } else if (getString2(R.string.key_tls_keep_alive).equals(key)) {
            if (setTlsKeepAlive(value)) {
                GuiPreferenceHelper.setReLogin(helper.getContext(), true);
                preference.setSummary(value);
            } else {
                return false;
            }
        } else if (getString2(R.string.key_relogin_interval).equals(key)) {
            if (setReloginInterval(value)) {
                GuiPreferenceHelper.setReLogin(helper.getContext(), true);
                preference.setSummary(value);
            } else {
                return false;
            }
        } else if (getString2(R.string.key_retry_wifi_interval).equals(key)) {
            if (setRetryWifiConnectInterval(value)) {
                GuiPreferenceHelper.setReLogin(helper.getContext(), true);
                preference.setSummary(value);
            } else {
                return false;
            }
        } else if (getString2(R.string.key_logout_detect_timer).equals(key)) {
            if (setLogoutDetectTimer(value)) {
                GuiPreferenceHelper.setReLogin(helper.getContext(), true);
                preference.setSummary(value);
            } else {

                return false;
            }
        }
        return true;
    }


    /**
     * Continues the flows started here, by request code. 5010 is overlay, 5012 notification
     * policy, 5013 the tone picker, 3106/3107/3108 location and app details, and 4 the log export
     * folder. 5011 needs no follow-up.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        logger.logTrace("onActivityResult Start.");

        // 5010 returns from overlay settings. If the permission is still missing, the stashed
        // proximity type is written. If it was granted, the pending value is cleared so the
        // chosen type stays.
        if (5010 == requestCode) {
            if (!hasOverlayPermission()) {
                if (null != this.proximityTypePref) {
                    // 変更前の値(value名) -> 新しい値(value名) に変更
                    String value = ((ListPreference) this.proximityTypePref).getValue();
                    logger.logTrace("updateProximityType [" + value + "] -> [" + this.pendingProximityType + "]");
                    ConfigParams settings = getPowerSupplyInfo();
                    settings.mode = pendingProximityType;
                    savePowerSupplyInfo(settings);
                    updateProximityType2(pendingProximityType);
                    pendingProximityType = -1;
                }
            } else {
                pendingProximityType = -1;
            }
        } else if (5011 == requestCode) {
            // ここでは:何もしない。
        } else if (5012 == requestCode) {

            try {
                NotificationManager manager = (NotificationManager) helper.getContext().getSystemService(Context.NOTIFICATION_SERVICE);

                // 変更前を保持しておく
                if (-1 == prevBlockingIncomingCall) {
                    prevBlockingIncomingCall = 1;
                }
                logger.logTrace("@_@ [" + manager.isNotificationPolicyAccessGranted() + "] prevBlockingIncomingCallInfo[" + prevBlockingIncomingCall + "]");

                // Without access, the stored value is set back to the one saved before the change,
                // or 1 when none was saved. The list then moves to match and the denial message
                // follows. The finally block resets the saved value whether or not this succeeds.
                if (manager.isNotificationPolicyAccessGranted() == false) {
                    // Notification Access が認められていない
                    try {
                        if(null != mainController) {

                            this.mainController.setBlockingIncomingCall(prevBlockingIncomingCall);

                            if (null != blockingIncomingCallPref) {
                                String txt = dbValueToSettingsValue(prevBlockingIncomingCall);
                                logger.logTrace("@_@ [" + manager.isNotificationPolicyAccessGranted() + "] settingsValue[" + txt + "]");
                                PreferenceViewUtils.setListIndex(blockingIncomingCallPref, findEntryIndex(blockingIncomingCallPref, String.valueOf(txt)));
                                blockingIncomingCallPref.setSummary(getBlockingCallSummary(String.valueOf(txt)));
                            }
                        }
                    } catch (Exception e) {
                        logger.logException(e);
                    } finally {
                        prevBlockingIncomingCall = -1;
                    }

                    StyledAlertBuilder builder = new StyledAlertBuilder(helper.getActivity());
                    builder.setMessageText(getString2(R.string.callwaiting_permission_deny));

                    builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.dismiss();
                        }
                    });
                    builder.show();

                } else {
                    // Notification Access が許可されているので即時反映させる
                    try {
                        if(null != mainController) {

                            int blockingIncomingCall = this.mainController.getBlockingIncomingCall();

                            if (null != blockingIncomingCallPref) {
                                String listValue = blockingIncomingCallPref.getValue();
                                String settingsValue = dbValueToSettingsValue(blockingIncomingCall);
                                logger.logTrace("@_@ listValue[" + listValue + "] prevBlockingIncomingCallInfo[" + settingsValue + "]");

                                // 表示中の値と異なる場合のみ更新
                                if (!listValue.equals(settingsValue)) {
                                    logger.logTrace("@_@ [" + manager.isNotificationPolicyAccessGranted() + "] settingsValue[" + settingsValue + "]");
                                    PreferenceViewUtils.setListIndex(blockingIncomingCallPref, findEntryIndex(blockingIncomingCallPref, String.valueOf(settingsValue)));
                                    blockingIncomingCallPref.setSummary(getBlockingCallSummary(String.valueOf(settingsValue)));

                                }
                            }
                        }
                    } catch (Exception e) {
                        logger.logException(e);
                    } finally {
                        prevBlockingIncomingCall = -1;
                    }
                }
            } catch (Exception e) {
                logger.logException(e);
            }
        }
        else if (5013 == requestCode && data != null) {

            Bundle extras = data.getExtras();
            // The picker returns the chosen label in EXTRA_SELECT_NAME. Only the label in the
            // stored JSON setting is replaced, so maxItems survives. If the stored string does not
            // parse, a fresh ValueSetting is used. If serialising gives nothing, the bare label is
            // stored. Any other result code changes nothing.
            if (resultCode == Activity.RESULT_OK && extras != null) {
                String fileName = extras.getString("EXTRA_SELECT_NAME");
                String toneName = GroupCallManager.getGroupCallNotificationTone(helper.getContext());
                logger.logInfo("fileName[" + fileName + "] toneName[" + toneName + "]");
                ValueSetting readGcnSound = StringHelper.changeJsonStrToClass(toneName, ValueSetting.class);
                ValueSetting valueRing;
                if (null != readGcnSound) {
                    valueRing = readGcnSound;
                    valueRing.label = fileName;
                } else {
                    valueRing = new ValueSetting();
                    valueRing.label = fileName;
                }
                String valueJson = StringHelper.changeClassToJsonStr(valueRing);

                if (StringHelper.isNotNullAndNone(valueJson)) {
                    toneName = valueJson;
                } else {
                    toneName = fileName;
                }

                MainController.setConfigItem(0, SettingKey._GroupCallRingTone.getCode(), String.valueOf(toneName));
                this.groupCallRingTonePref.setSummary(CallUiUtils.groupCallToneName(helper.getContext(), valueRing.label, 0));
            }
        }
        else if (3108 == requestCode) {

            logger.logTrace("mIsAddGeoHeaderFlag[" + addGeoHeaderFlag + "]");

            // After the app details screen, the background permission is checked again. The flow
            // either moves on to the GPS prompt or shows the explanation again.
            if (PermissionUtil.checkPermissionAccessBackgroundLocation(helper.getContext())) {

                showGpsEnableDialog();
            } else {
                showBackgroundLocationPermissionDialog();
            }

        } else if (3106 == requestCode) {

            logger.logTrace("mIsAddGeoHeaderFlag[" + addGeoHeaderFlag + "]");

            // Same retry loop for fine location after the app details screen.
            if (PermissionUtil.checkPermissionAccessFineLocation(helper.getContext())) {

                showGpsEnableDialog();
            } else {
                showLocationPermissionDialog3();
            }

        } else if (3107 == requestCode) {
            // Back from the location settings screen. showGpsEnableDialog checks again and shows
            // nothing once location is on.
            showGpsEnableDialog();
        }
        else if (4 == requestCode) {
            try {
                if(data != null) {
                    Context context = helper.getContext();
                    Uri uri = data.getData();
                    logger.logTrace("onActivityResult LOG_EXPORT_OPEN_DIRECTORY URI:" + uri.getPath());
                    // A second folder choice while an export is running is logged and dropped.
                    if(logExportThread == null) {
                        logExportThread = new LogExportThread(context, uri);
                        logExportThread.start();
                    } else {
                        logger.logError("onActivityResult LOG_EXPORT_OPEN_DIRECTORY LogExportThread is not null");
                    }

                } else {
                    logger.logTrace("onActivityResult LOG_EXPORT_OPEN_DIRECTORY URI:null");
                }
            } catch (Exception e) {
                logger.logErrorWithCause("onActivityResult LOG_EXPORT_OPEN_DIRECTORY error", e);
            }

        }
    }


    @Override
    public void onCreate(Bundle icicle) {

        logger.logTrace("onCreate() Start. [" + preferencesInflated + "]");

        // Tells onResume to inflate the preference XML.
        preferencesInflated = true;

        logger.logTrace("onCreate() End. [" + preferencesInflated + "]");
        // Must be assigned before onServiceConnected, which reads colors and the mask key array
        // through it.
        resources = helper.getContext().getResources();

        // リストのパディングを調整する
        ListView listView = (ListView) helper.getActivity().findViewById(android.R.id.list);
        if (listView != null) {

            int paddingStart = listView.getPaddingStart();
            int paddingEnd = listView.getPaddingEnd();
            int paddingTop = listView.getPaddingTop();
            int paddingBottom = listView.getPaddingBottom();

            boolean isRTL = false;
            if (resources.getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                isRTL = true;
            }

            // Only the leading edge takes the SETTINGS_PADDING integer resource: the end in
            // right-to-left layouts, the start otherwise. The other three edges keep the list's
            // values. Padding is applied only when that resource value is above zero.
            if (isRTL) {
                paddingEnd = resources.getInteger(R.integer.SETTINGS_PADDING);
            } else {
                paddingStart = resources.getInteger(R.integer.SETTINGS_PADDING);
            }

            if (!isRTL && paddingStart > 0 || isRTL && paddingEnd > 0) {
                listView.setPadding(paddingStart, paddingTop, paddingEnd, paddingBottom);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    @Override
    public void onCreateDialog(int code) {
        logger.logTrace("onError() [" + code + "]");
    }
    @Override
    public boolean onOptionsItemSelected(int i, MenuItem item) {
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        logger.logTrace("onRequestPermissionsResult() Start.");

        if (requestCode == videoPermissionRequestCode) {

            // いずれかのパーミッションが許可された場合の処理
            boolean isVideoPermissionOK = false;
            // Any single grant is enough to start the video test. An empty result array leaves the
            // flag false.
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_GRANTED) {
                    isVideoPermissionOK = true;
                }
            }
            if (isVideoPermissionOK) {

                try {
                    mainController.startVideoTest();

                } catch (Exception e) {
                    logger.logException(e);
                }
            } else {
                logger.logTrace(" isVideoPermissionOK is false...");
            }

        }else if (requestCode == 31053) {

            logger.logTrace("mIsAddGeoHeaderFlag[" + addGeoHeaderFlag + "]");

            // A cancelled request can deliver an empty array, which is treated as denied.
            if (grantResults.length == 0 || grantResults[0] == PackageManager.PERMISSION_DENIED) {

                showLocationPermissionDialog3();

            } else {

                showGpsEnableDialog();
            }

        } else if (requestCode == 31063) {

            logger.logTrace("mIsAddGeoHeaderFlag[" + addGeoHeaderFlag + "]");

            // A background denial goes straight to the app details screen under 3108 instead of
            // the explanation dialog. Its result then decides between the dialog and the GPS
            // prompt.
            if (grantResults.length == 0 || grantResults[0] == PackageManager.PERMISSION_DENIED) {

                Intent dialogIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", helper.getActivity().getPackageName(), null);
                dialogIntent.setData(uri);//アプリ詳細設定
                helper.getActivity().startActivityForResult(dialogIntent, 3108);

            } else {

                showGpsEnableDialog();
            }

        }
    }

    @Override
    public void onResume() {

        logger.logTrace("onResume() Start. [" + preferencesInflated + "]");
        // Inflates at most once per flag. The preference references are fetched again each time,
        // because onServiceDisconnected may have dropped the previous screen.
        if (preferencesInflated) {
            preferencesInflated = false;
            logger.logWarn("onResume() addPreferencesFromResource.");

            helper.addPreferencesFromResource(R.xml.settings_preference_screen);
            proximityTypePref = helper.findPreference(getString2(R.string.key_proximity_type));
            blockingIncomingCallPref = (ListPreference) helper.findPreference(getString2(R.string.key_blocking_incoming_call));
            securityLevelPref = helper.findPreference(getString2(R.string.key_security_level));
            groupCallRingTonePref = helper.findPreference(getString2(R.string.key_group_call_ring_tone));
            emergencyCallListPref = helper.findPreference(getString2(R.string.key_emergency_call_list));
            gcnTimePref = helper.findPreference(getString2(R.string.key_gcn_time));
        } else {
            logger.logWarn("onResume() Already addPreferencesFromResource.");
        }
        logger.logTrace("onResume() End. [" + preferencesInflated + "]");
    }

    @Override
    public void onServiceConnected(final IMainController controller) {

        logger.logTrace("onServiceConnected() Start.");
        // Must be set before clearAppDisplay and every wrapper below, because all of them go
        // through the field.
        mainController = controller;

        // Clears the app display first, before any preferences are read.
        clearAppDisplay();

        int videoPort = 0;
        int isWifiEnabled = 0;
        int isSpecial = 0;
        int isPushEnabled = 0;
        try {
            ReservationSettings delegate = mainController.getDelegate();
            // A missing delegate is retried once after 200 ms. If it is still missing, the
            // read-error dialog appears and setup stops, leaving every preference unfilled.
            if (null == delegate) {
                try {
                    Thread.sleep(200);
                    delegate = mainController.getDelegate();
                    if (null == delegate) {
                        logger.logError("onServiceConnected() Main Service is error.");
                        showReadErrorDialog();                // アプリの終了を促すダイアログ表示
                        return;
                    }
                } catch (Exception e) {
                    logger.logError("onServiceConnected() Main Service is error.");
                    showReadErrorDialog();                // アプリの終了を促すダイアログ表示
                    return;
                }
            }
            // The delegate flags steer the rest of setup. sip 1 enables the port, Wi-Fi, login and
            // anywhere groups. A non-zero video with a non-zero sip keeps the video port. push 0
            // removes the push, group call and security entries. reservation1 0 with sip 1 adds
            // the _R version suffix.
            videoPort = delegate.video;
            isWifiEnabled = delegate.sip;
            isSpecial = delegate.reservation1;
            isPushEnabled = delegate.push;

            isGT890 = ModelInfo.isGT890(null);
        } catch (Exception e) {
            logger.logException(e);
        }

        PreferenceGroup settingTop = (PreferenceScreen) helper.findPreference(getString2(R.string.key_setting_top));

        /**********************************************************/
        // 自動起動設定.
        /**********************************************************/
        boolean isEnabled = isAutoStartEnabled();
        Preference autoStartPref = helper.findPreference(getString2(R.string.key_autostart));
        if (autoStartPref != null) {
            autoStartPref.setOnPreferenceChangeListener(this);
            // The summary format takes the app name for two placeholders.
            autoStartPref.setSummary(String.format(getString2(R.string.autostart_summary), getString2(R.string.app_name), getString2(R.string.app_name)));
            PreferenceViewUtils.setPreferenceChecked(autoStartPref, isEnabled);

        }

        /**********************************************************/
        // ポート設定.
        /**********************************************************/
        logger.logTrace("findPreference(" + getString2(R.string.key_port_top) + ")");
        PreferenceScreen portCategory = (PreferenceScreen) helper.findPreference(getString2(R.string.key_port_top));

        ServicePorts portSetting = getPortSettingInfo();
        InputPortPreference sipPortPref = (InputPortPreference) helper.findPreference(getString2(R.string.key_sip_port));
        InputPortPreference audioPortPref = (InputPortPreference) helper.findPreference(getString2(R.string.key_audio_port));
        // Only sip 1 enables the port group and attaches listeners. Otherwise the group stays
        // disabled and the ranges are not shown.
        if (1 == isWifiEnabled) {
            portCategory.setEnabled(true);
            sipPortPref.setListener(this);
            if (null != portSetting && null != portSetting.primaryPort) {
                sipPortPref.setValues(portSetting.primaryPort.first, portSetting.primaryPort.second);
                setPortRangeSummary(sipPortPref, portSetting.primaryPort.first, portSetting.primaryPort.second);
            }

            InputRangeFilter audioInputFilter = new InputRangeFilter();
            // Caps typed audio ports at 65534. onValuesChanged separately enforces the 1024 floor
            // and the three-port span.
            audioInputFilter.setMaxValue(65534);
            audioPortPref.setFilters(new InputFilter[] { audioInputFilter });
            audioPortPref.setListener(this);
            if (null != portSetting && null != portSetting.secondaryPort) {
                audioPortPref.setValues(portSetting.secondaryPort.first, portSetting.secondaryPort.second);
                setPortRangeSummary(audioPortPref, portSetting.secondaryPort.first, portSetting.secondaryPort.second);
            }
        } else {
            portCategory.setEnabled(false);
        }

        /**********************************************************/
        // 音量あれこれ設定.
        /**********************************************************/
        ServiceSettings2 audioSetting = getAudioSettingInfo();
        // Stored audio fields map to entries by position, not by name. ringerMode is the audio
        // mode, ringerVolume the source, screenOn buffer optimization, ringerDelay mono low
        // latency, ringerRepeat stereo low latency, soundType the EHS type, and soundVolume the
        // hook option. onPreferenceChange writes back the same fields.
        Preference audioModePref = helper.findPreference(getString2(R.string.key_audio_mode));
        if (audioModePref != null) {
            audioModePref.setOnPreferenceChangeListener(this);
            if(null != audioSetting) {
                applyAudioMode(audioSetting.ringerMode);
            }
        }

        Preference audioSourcePref = helper.findPreference(getString2(R.string.key_audio_source));
        if (audioSourcePref != null) {
            audioSourcePref.setOnPreferenceChangeListener(this);
            if(null != audioSetting) {
                applyAudioSource(audioSetting.ringerVolume);
            }
        }

        // AudioTrackバッファ最適化
        Preference audioBufferOpPref = helper.findPreference(getString2(R.string.key_audio_audiotrack_buffer_optimization));
        if (audioBufferOpPref != null) {
            audioBufferOpPref.setOnPreferenceChangeListener(this);
            if(null != audioSetting) {
                PreferenceViewUtils.setPreferenceChecked(audioBufferOpPref, isEnabledValue(audioSetting.screenOn));
            }
        }

        // AudioTrack低レイテンシモード（モノラル）
        Preference audioLlModePref = helper.findPreference(getString2(R.string.key_audio_track_lowlatency_mode));
        if (audioLlModePref != null) {
            audioLlModePref.setOnPreferenceChangeListener(this);
            if(null != audioSetting) {
                PreferenceViewUtils.setPreferenceChecked(audioLlModePref, isEnabledValue(audioSetting.ringerDelay));
            }
        }

        // AudioTrack低レイテンシモード（ステレオ）
        Preference audioLlStModePref = helper.findPreference(getString2(R.string.key_audio_track_lowlatency_mode_stereo));
        if (audioLlStModePref != null) {
            audioLlStModePref.setOnPreferenceChangeListener(this);
            if(null != audioSetting) {
                PreferenceViewUtils.setPreferenceChecked(audioLlStModePref, isEnabledValue(audioSetting.ringerRepeat));
            }
        }

        // EHS.
        Preference ehsTypePref = helper.findPreference(getString2(R.string.key_audio_ehs_type));
        if (ehsTypePref != null) {
            ehsTypePref.setOnPreferenceChangeListener(this);
            if(null != audioSetting) {
                applyAudioEhsType(audioSetting.soundType);
            }
        }

        // ハンドセット使用.
        boolean isUseHook = false;
        if(null != audioSetting) {
            // Only soundVolume 1 checks the hook option. It stays unchecked when the audio
            // settings could not be read.
            isUseHook = (audioSetting.soundVolume == 1);
        }
        Preference useHookPref = helper.findPreference(getString2(R.string.key_audio_use_hook));
        if (useHookPref != null) {
            useHookPref.setOnPreferenceChangeListener(this);
            PreferenceViewUtils.setPreferenceChecked(useHookPref, isUseHook);
        }

        // One ConfigParams fetch feeds many entries below. retryCount, offset, pollSeconds,
        // timeoutSeconds, delaySeconds, enabledFlag, limit, skipCount, errorCode, mode and
        // flagEnabled are each written back one at a time by the matching change handler.
        ConfigParams powerSupplySetting = getPowerSupplyInfo();
        /*****/
        /*** PHS端末再接続設定　****/
        /******/
        Preference phsAutoBluetoothPref = helper.findPreference(getString2(R.string.key_phs_auto_bluetooth));
        phsAutoBluetoothPref.setOnPreferenceChangeListener(this);
        if (null != powerSupplySetting) {
            PreferenceViewUtils.setPreferenceChecked(phsAutoBluetoothPref, isEnabledValue(powerSupplySetting.retryCount));
        }

        /**********************************************************/
        // 接続ネットワーク設定(SIP)
        /**********************************************************/
        PreferenceCategory wifiCategory = (PreferenceCategory) helper.findPreference(getString2(R.string.key_wifi_top));
        PreferenceCategory loginCategory = (PreferenceCategory) helper.findPreference(getString2(R.string.key_login_top));
        PreferenceCategory anywhereCategory = (PreferenceCategory) helper.findPreference(getString2(R.string.key_anywhere_ext_top));

        // WiFiスタンバイモード（Android10以降非表示）
        Preference autoWifiPref = helper.findPreference(getString2(R.string.key_auto_wifi));

        // UDP キープアライブ
        InputPreference udpKeepAlivePref = (InputPreference) helper.findPreference(getString2(R.string.key_udp_keep_alive));

        // TLS キープアライブ
        InputPreference tlsKeepAlivePref = (InputPreference) helper.findPreference(getString2(R.string.key_tls_keep_alive));

        // 再ログイン設定.
        InputPreference reloginPref = (InputPreference) helper.findPreference(getString2(R.string.key_relogin_interval));

        // 再ログイン時に Wi-Fi再接続.
        Preference reloginWifiScanPref = helper.findPreference(getString2(R.string.key_relogin_wifi_scan));

        // Wi-Fi再接続
        InputPreference retryWifiIntervalPref = (InputPreference) helper.findPreference(getString2(R.string.key_retry_wifi_interval));

        // Wi-Fi再接続時にモバイルネットワーク無効化
        Preference retryWifiEnableNwPref = helper.findPreference(getString2(R.string.key_retry_wifi_enablenw));

        // 通話開始時にWi-Fi(ULIVE)を未接続どうする
        Preference ulivePref = helper.findPreference(getString2(R.string.key_ulive_call_wifi_off));

        // 近接センサー設定
        PreferenceCategory proximitySensorCategory = (PreferenceCategory) helper.findPreference(getString2(R.string.key_proximity_sensor_setting));

        Preference sensorPref = helper.findPreference(getString2(R.string.key_proximity_type));

        // 自動ログアウト検知時間
        TimeoutSettings timeOutSetting = getTimeoutSettingInfo();
        InputPreference logoutDetectPref = (InputPreference) helper.findPreference(getString2(R.string.key_logout_detect_timer));

        // Network entries get values and listeners only when sip is 1. The Wi-Fi, login and
        // anywhere groups are then enabled or disabled near the end of setup.
        if (1 == isWifiEnabled) {
            if(null != autoWifiPref) {
                autoWifiPref.setOnPreferenceChangeListener(this);
                if (null != powerSupplySetting) {
                    PreferenceViewUtils.setPreferenceChecked(autoWifiPref, isEnabledValue(powerSupplySetting.offset));
                }

                // Android10以降の場合はPreference非表示
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (null != wifiCategory) {
                        wifiCategory.removePreference(autoWifiPref);
                    }
                }
            }


            if(null != udpKeepAlivePref) {
                udpKeepAlivePref.setListener(this);

                // At most five characters, on the phone keypad, matching the digits-and-#*+
                // pattern. The 10 to 99999 range is checked later in setUdpKeepAlive.
                InputFilter[] inputUdpFilter = new InputFilter[]{
                        new InputFilter.LengthFilter(5)   // 最大5文字
                };
                udpKeepAlivePref.setFilters(inputUdpFilter);
                udpKeepAlivePref.setInputType(InputType.TYPE_CLASS_PHONE);
                udpKeepAlivePref.setFilterPattern("^[0-9 #*+]+$");
                if (null != powerSupplySetting) {
                    udpKeepAlivePref.setValue("" + powerSupplySetting.pollSeconds);
                    udpKeepAlivePref.setSummary("" + powerSupplySetting.pollSeconds);

                }
            }

            tlsKeepAlivePref.setListener(this);

            InputFilter[] inputTlsFilter = new InputFilter[]{
                    new InputFilter.LengthFilter(5)   // 最大5文字
            };
            tlsKeepAlivePref.setFilters(inputTlsFilter);
            tlsKeepAlivePref.setInputType(InputType.TYPE_CLASS_PHONE);
            tlsKeepAlivePref.setFilterPattern("^[0-9 #*+]+$");
            if (null != powerSupplySetting) {
                tlsKeepAlivePref.setValue("" + powerSupplySetting.timeoutSeconds);
                tlsKeepAlivePref.setSummary("" + powerSupplySetting.timeoutSeconds);

            }

            tlsKeepAlivePref.setTitle(R.string.tls_keep_alive);

            reloginPref.setListener(this);
            // Three characters at most. setReloginInterval enforces the 5 to 300 second range.
            reloginPref.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
            reloginPref.setInputType(InputType.TYPE_CLASS_PHONE);
            reloginPref.setFilterPattern("^[0-9 #*+]+$");
            if (null != powerSupplySetting) {
                reloginPref.setValue("" + powerSupplySetting.delaySeconds);
                reloginPref.setSummary("" + powerSupplySetting.delaySeconds);
            }

            // 再ログインFlag
            reloginWifiScanPref.setOnPreferenceChangeListener(this);
            if (null != powerSupplySetting) {
                PreferenceViewUtils.setPreferenceChecked(reloginWifiScanPref, isEnabledValue(powerSupplySetting.enabledFlag));
            }

            if(null != retryWifiIntervalPref) {
                retryWifiIntervalPref.setListener(this);
                retryWifiIntervalPref.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
                retryWifiIntervalPref.setInputType(InputType.TYPE_CLASS_PHONE);
                retryWifiIntervalPref.setFilterPattern("^[0-9 #*+]+$");
                if (null != powerSupplySetting) {
                    retryWifiIntervalPref.setValue("" + powerSupplySetting.limit);
                    retryWifiIntervalPref.setSummary("" + powerSupplySetting.limit);
                }

            }

            // Both retry entries get values and listeners and are then removed from the Wi-Fi
            // group. The interval entry is removed only when the enable-network entry exists.
            if(null != retryWifiEnableNwPref) {
                retryWifiEnableNwPref.setOnPreferenceChangeListener(this);
                if (null != powerSupplySetting) {
                    PreferenceViewUtils.setPreferenceChecked(retryWifiEnableNwPref, isEnabledValue(powerSupplySetting.skipCount));
                }

                // Wi-Fi再接続関連の項目は表示しない
                if (null != wifiCategory) {
                    wifiCategory.removePreference(retryWifiEnableNwPref);
                    if (null != retryWifiIntervalPref) {
                        wifiCategory.removePreference(retryWifiIntervalPref);
                    }
                }
            }

            // The ulive option is removed on GT890 and on Android 10 and later. It is wired with
            // its errorCode value only below Android 10.
            if (isGT890) {
                if (null != anywhereCategory && null != ulivePref) {
                    anywhereCategory.removePreference(ulivePref);
                }
            } else if (Build.VERSION_CODES.Q > Build.VERSION.SDK_INT) {
                ulivePref.setOnPreferenceChangeListener(this);
                if (null != powerSupplySetting) {
                    PreferenceViewUtils.setPreferenceChecked(ulivePref, isEnabledValue(powerSupplySetting.errorCode));
                }
            } else {
                // Android10以降は表示しない
                if (null != anywhereCategory && null != ulivePref) {
                    anywhereCategory.removePreference(ulivePref);
                }
            }

            logoutDetectPref.setListener(this);

            logoutDetectPref.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
            logoutDetectPref.setInputType(InputType.TYPE_CLASS_PHONE);
            logoutDetectPref.setFilterPattern("^[0-9 #*+]+$");
            if (null != timeOutSetting) {
                // Stored milliseconds are shown as whole seconds; for example 30000 shows 30.
                // setLogoutDetectTimer multiplies by 1000 again on save.
                logoutDetectPref.setValue("" + timeOutSetting.timeoutMs / 1000);
                logoutDetectPref.setSummary("" + timeOutSetting.timeoutMs / 1000);

            }

        }

        // This local shadows the field of the same name, which onResume cached. The GT890 removal
        // further down uses this local.
        ListPreference blockingIncomingCallPref = (ListPreference) helper.findPreference(getString2(R.string.key_blocking_incoming_call));
        // Defaults to 1 when the read fails, which dbValueToSettingsValue shows as list value 0.
        int blockingIncomingCall = 1;
        try {
            blockingIncomingCall = this.mainController.getBlockingIncomingCall();
        } catch (Exception e) {
            logger.logException(e);
        }
        if (null != blockingIncomingCallPref) {
            // Preference変更
            blockingIncomingCallPref.setOnPreferenceChangeListener(this);
            String str = dbValueToSettingsValue(blockingIncomingCall);

            PreferenceViewUtils.setListIndex(blockingIncomingCallPref, findEntryIndex(blockingIncomingCallPref, String.valueOf(str)));
            blockingIncomingCallPref.setSummary(getBlockingCallSummary(String.valueOf(str)));

            // Runs at every connect, so a stored 4 without policy access brings up the dialog
            // again.
            checkNotificationPermission3(blockingIncomingCall);

        }

        if(null != sensorPref) {
            // Preference変更
            sensorPref.setOnPreferenceChangeListener(this);
        }


        if (null != powerSupplySetting) {
            // A proximity type still pending is applied here after a reconnect.
            if (-1 != pendingProximityType) {
                logger.logTrace("updateProximityType [" + powerSupplySetting.mode + "] -> [" + this.pendingProximityType + "]");
                powerSupplySetting.mode = this.pendingProximityType;
                savePowerSupplyInfo(powerSupplySetting);
                updateProximityType2(pendingProximityType);
                pendingProximityType = -1;

            } else {
                logger.logTrace("updateProximityType() [" + powerSupplySetting.mode + "]");
                // With nothing pending, the stored mode is shown. A stored 0 without overlay
                // permission opens the overlay dialog here.
                updateProximityType2(powerSupplySetting.mode);
            }
        }


        /**********************************************************/
        // ログ設定.
        /**********************************************************/
        ConnectionSettings logSettings = getLogSettingInfo();

        // The log level entry must exist in the XML. Its listener is set even when the log
        // settings could not be read.
        Preference logLevelPref = helper.findPreference(getString2(R.string.key_log_level));
        logLevelPref.setOnPreferenceChangeListener(this);

        if (null != logSettings) {
            applyLogLevel(logSettings.level);
        }

        // ログファイルサイズ変更
        InputPreference zipSizePref = (InputPreference) helper.findPreference(getString2(R.string.key_log_zip_size));
        zipSizePref.setListener(this);
        zipSizePref.setInputType(InputType.TYPE_CLASS_PHONE);
        // The filter caps typed sizes at 100. The lower bound of 10 is enforced only in
        // setLogZipSize.
        InputRangeFilter rangeFilterZipSize = new InputRangeFilter();
        rangeFilterZipSize.setMaxValue(100);
        zipSizePref.setFilters(new InputFilter[]{rangeFilterZipSize});

        if (null != logSettings) {
            updateLogZipSizeSummary(logSettings.batchSize);
        }

        Preference logFileExportPref = helper.findPreference(getString2(R.string.key_log_file_export));
        if (logFileExportPref != null) {
            logFileExportPref.setOnPreferenceClickListener(this);
        }

        // Also runs from onTelephoneStateChanged after a login state change.
        updateProfileListSummary();

        Preference dialogActivationKey = helper.findPreference(getString2(R.string.menu_activationkey));
        dialogActivationKey.setOnPreferenceClickListener(this);

        Preference dialogEula = helper.findPreference(getString2(R.string.menu_eula));
        dialogEula.setOnPreferenceClickListener(this);

        Preference dialogPrivacyPolicy = helper.findPreference(getString2(R.string.menu_privacy_policy));
        dialogPrivacyPolicy.setOnPreferenceClickListener(this);

        Preference importHistoryMenu = helper.findPreference(getString2(R.string.key_import_history));
        importHistoryMenu.setOnPreferenceClickListener(this);

        // プロファイル設定へジャンプ
        Preference profilePref = helper.findPreference(getString2(R.string.key_profilelist));

        // The lock is stored as the log settings score. Only 1 checks the box, but any non-zero
        // score greys out the profile list. For example, score 2 leaves the box unchecked with the
        // list disabled.
        CheckBoxPreference lockSettingsEditPref = (CheckBoxPreference) helper.findPreference(getString2(R.string.key_lock_settings_edit));
        // 設定編集をロック
        if ( null != lockSettingsEditPref ) {
            lockSettingsEditPref.setOnPreferenceChangeListener(this);

            int score = 0;
            try {
                if(null != logSettings) {
                    score = logSettings.score;
                }
            } catch(Exception e) {
                logger.logException(e);
            }
            PreferenceViewUtils.setPreferenceChecked(lockSettingsEditPref, isEnabledValue(score));

            if(null != profilePref){
                if( 0 == score) {
                    // 有効
                    profilePref.setEnabled(true);
                } else {
                    // 無効(グレーアウト)
                    profilePref.setEnabled(false);
                }
            }
        }

        Preference ossPref = helper.findPreference(getString2(R.string.key_menu_oss));
        ossPref.setOnPreferenceClickListener(this);
        // Stays -1 when the policy cannot be read, and the unknown text is then shown. The value
        // is read through Settings.System using the Global key name.
        int off = -1;
        if (1 == isWifiEnabled) {
            try {
                off = Settings.System.getInt(helper.getContext().getContentResolver(), Settings.Global.WIFI_SLEEP_POLICY);
            } catch (Settings.SettingNotFoundException e) {
                logger.logException(e);
            }
            AboutPreference wifiSleepPref = (AboutPreference) helper.findPreference(getString2(R.string.key_wifi_sleep));
            // Tries the standard Wi-Fi settings action first. If that throws, it tries the
            // settings package's Wi-Fi activity by class name, and when ModelInfo.isLGE holds, one
            // more vendor component.
            wifiSleepPref.setListener(new AboutPreference.MaxClicksListener() {
                @Override
                public void onMaxClicks() {
                    try {
                        helper.startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS), 0);

                    } catch (Exception e) {

                        logger.logException(e);

                        Intent intent = new Intent("android.intent.action.MAIN");
                        intent.setClassName("com.android.settings", "com.android.settings.wifi.WifiSettings");

                        try {
                            helper.startActivityForResult(intent, 0);
                            startingActivity = true;

                        } catch (Exception ex) {

                            if (ModelInfo.isLGE()) {
                                try {
                                    logger.logTrace("Try LGE Activity...");
                                    intent.setClassName("com.lge.wifisettings", "com.lge.wifisettings.activity.WifiSettingsActivity");
                                    helper.startActivityForResult(intent, 0);
                                    startingActivity = true;
                                } catch (Exception ex2) {
                                    logger.logException(ex2);
                                }
                            } else {
                                logger.logException(ex);
                            }
                        }
                    }
                }
            });

            int color = resources.getColor(R.color.orca_text_color_gray);
            String summary;
            // The summary is "policy:text". Policy 2 keeps the gray color. 0, 1 and any other
            // value, including -1, use color value -65536.
            switch (off) {
                case 0:
                    summary = off + ":" + getString2(R.string.terminal_wifi_settings0);
                    color = -65536;
                    break;
                case 1:
                    summary = off + ":" + getString2(R.string.terminal_wifi_settings1);
                    color = -65536;
                    break;
                case 2:
                    summary = off + ":" + getString2(R.string.terminal_wifi_settings2);
                    break;
                default:
                    summary = off + ":" + getString2(R.string.terminal_wifi_settings_unknown);
                    color = -65536;
                    break;
            }
            wifiSleepPref.setSummary(summary);
            // The plain summary is read back and wrapped in a span, so the whole text takes the
            // chosen color.
            CharSequence old = wifiSleepPref.getSummary();
            SpannableString ss=new SpannableString(old.toString());
            ss.setSpan(new ForegroundColorSpan(color), 0, ss.length(), 0);
            wifiSleepPref.setSummary(ss);
        }

        logger.logTrace("checkDozeMode Doze Mode");


        AboutPreference dozeModePref = (AboutPreference) helper.findPreference(getString2(R.string.key_doze_mode));

        if (!isGT890) {

            // The tap opens the optimization list when the app is already exempt, otherwise the
            // per-package exemption request. startingActivity is set first because this launches
            // another activity.
            dozeModePref.setListener(new AboutPreference.MaxClicksListener() {
                @Override
                public void onMaxClicks() {

                    try {
                        logger.logTrace("checkDozeMode onCountClicked()");

                        String packageName = helper.getContext().getPackageName();
                        PowerManager pm = (PowerManager) helper.getContext().getSystemService(Context.POWER_SERVICE);
                        boolean isIgnoringBatteryOptimizations = pm.isIgnoringBatteryOptimizations(packageName);

                        Intent intent = new Intent();

                        logger.logTrace("checkDozeMode packageName[" + packageName + "]");
                        logger.logTrace("checkDozeMode isIgnoringBatteryOptimizations[" + isIgnoringBatteryOptimizations + "]");

                        if (isIgnoringBatteryOptimizations) {

                            intent.setAction(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);

                        } else {

                            intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                            intent.setData(Uri.parse("package:" + packageName));

                        }

                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_NO_HISTORY);

                        startingActivity = true;
                        helper.getContext().startActivity(intent);

                    } catch (Exception e) {
                        logger.logErrorWithCause("checkDozeMode error", e);
                    }
                }
            });

            String summary;
            int color = resources.getColor(R.color.orca_text_color_gray);
            String packageName = helper.getContext().getPackageName();
            PowerManager powerManager = (PowerManager) helper.getContext().getSystemService(Context.POWER_SERVICE);
            boolean isIgnoringBatteryOptimizations = powerManager.isIgnoringBatteryOptimizations(packageName);
            // The summary, color and widget layout reflect the exemption state at connect time.
            // They are refreshed only by the next connect.
            if (isIgnoringBatteryOptimizations) {
                logger.logTrace("### Settings ###: 電池の最適化OFF");
                summary = getString2(R.string.terminal_battery_optimization_off);
                color = resources.getColor(R.color.orca_text_color_gray);
                dozeModePref.setWidgetLayoutResource(R.layout.preference_battery_optimization_off);
            } else {
                logger.logTrace("### Settings ###: 電池の最適化ON");
                summary = getString2(R.string.terminal_battery_optimization_on);
                color = -65536;
                dozeModePref.setWidgetLayoutResource(R.layout.preference_battery_optimization_on);
            }
            dozeModePref.setSummary(summary);

            CharSequence old = dozeModePref.getSummary();
            SpannableString ss=new SpannableString(old.toString());
            ss.setSpan(new ForegroundColorSpan(color), 0, ss.length(), 0);
            dozeModePref.setSummary(ss);


        } else {

            // GT890 drops the battery optimization entry instead of wiring it.
            PreferenceGroup powerSupplyCategory = (PreferenceScreen) helper.findPreference(getString2(R.string.key_powersupply));
            if ((null != dozeModePref) && (null != powerSupplyCategory)) {
                powerSupplyCategory.removePreference(dozeModePref);
            }
        }

        // On GT890, the UDP keep-alive, the blocking option, the proximity section and auto start
        // are removed after they were already given values and listeners.
        if (isGT890) {

            // UDP キープアライブを削除
            if (null != anywhereCategory && null != udpKeepAlivePref) {
                anywhereCategory.removePreference(udpKeepAlivePref);
            }

            // 着信拒否設定を削除
            if (null != settingTop && null != blockingIncomingCallPref) {
                settingTop.removePreference(blockingIncomingCallPref);
            }
            // 近接センサー設定を表示しない
            PreferenceGroup powerSupplyCategory = (PreferenceScreen) helper.findPreference(getString2(R.string.key_powersupply));
            if (null != powerSupplyCategory && null != proximitySensorCategory) {
                powerSupplyCategory.removePreference(proximitySensorCategory);
            }

            // 自動起動設定を削除
            if (null != settingTop) {
                if (null != autoStartPref) {
                    settingTop.removePreference(autoStartPref);
                }
            }
        }

        /*******************/
        /**** 接続状態表示設定  */
        /*******************/
        Preference isDefaultConnectionStatePref = helper.findPreference(getString2(R.string.key_connection_state_setting_show_));
        isDefaultConnectionStatePref.setOnPreferenceChangeListener(this);
        // A null reply leaves the checkbox at its XML default.
        CallInfoState connectionSettings = getConnectionStateInfo();
        if(null != connectionSettings){
            PreferenceViewUtils.setPreferenceChecked(isDefaultConnectionStatePref, isEnabledValue(connectionSettings.enableCommunicationStateDisplay));
        }

        /**********************************************************/
        // おやすみモード設定
        /**********************************************************/
        Preference doNotDisturbPref = helper.findPreference(getString2(R.string.key_do_not_disturb));
        if ( null != doNotDisturbPref ) {
            doNotDisturbPref.setOnPreferenceChangeListener(this);

            int isDoNotDisturb = 0;
            try {
                // Defaults to 0 when the read fails, which leaves the box unchecked.
                isDoNotDisturb = this.mainController.getDoNotDisturb();
            } catch (Exception e) {
                logger.logException(e);
            }

            PreferenceViewUtils.setPreferenceChecked(doNotDisturbPref, isEnabledValue(isDoNotDisturb));
        }

        /**********************************************************/
        //おやすみ通知
        /**********************************************************/
        Preference doNotDisturbNotificationPref = helper.findPreference(getString2(R.string.key_do_not_disturb_notification));
        if ( null != doNotDisturbNotificationPref ) {
            doNotDisturbNotificationPref.setOnPreferenceChangeListener(this);
            int isDoNotDisturbNotification = 0;
            try {

                isDoNotDisturbNotification = this.mainController.getDoNotDisturbNotification();

            } catch (Exception e) {
                logger.logException(e);
            }

            PreferenceViewUtils.setPreferenceChecked(doNotDisturbNotificationPref, isEnabledValue(isDoNotDisturbNotification));
        }



        /**********************************************************/
        // 着信時TOヘッダチェック
        /**********************************************************/
        Preference toheaderPref = helper.findPreference(getString2(R.string.key_toheader_check));
        if ( null != toheaderPref ) {
            toheaderPref.setOnPreferenceChangeListener(this);
            int isToheaderCheck = 0;
            try {
                // The TO header check is stored as the backoff field of the login settings. A
                // failed read leaves it unchecked.
                isToheaderCheck = this.mainController.getLoginSettingInfo().backoff;
            } catch (Exception e) {
                logger.logException(e);
            }
            PreferenceViewUtils.setPreferenceChecked(toheaderPref, isEnabledValue(isToheaderCheck));
        }

        Preference groupCallRingTonePref = helper.findPreference(getString2(R.string.key_group_call_ring_tone));
        // Keeps the field pointing at the entry of the current screen. onActivityResult sets its
        // summary after a tone is picked.
        this.groupCallRingTonePref = groupCallRingTonePref;

        if (groupCallRingTonePref != null) {

            // クリック後処理
            groupCallRingTonePref.setOnPreferenceClickListener(this);

            try {
                // The stored tone may be JSON holding a label and maxItems, or a plain label. When
                // it parses, the label is used for display.
                String toneName = GroupCallManager.getGroupCallNotificationTone(helper.getContext());
                ValueSetting readGcnSound = StringHelper.changeJsonStrToClass(toneName, ValueSetting.class);
                if (null != readGcnSound) {
                    toneName = readGcnSound.label;
                }

                // 表示名を取得
                String displayName = CallUiUtils.groupCallToneName(helper.getContext(), toneName, 0);

                // トーン名表示
                if (StringHelper.isNotNullAndNone(displayName)) {
                    this.groupCallRingTonePref.setSummary(displayName);
                }
            } catch(Exception e){
                logger.logException(e);
            }
        }

        // グループコール着信時間
        if(null == gcnTimePref) {
            gcnTimePref = helper.findPreference(getString2(R.string.key_gcn_time));
        }

        if (null != gcnTimePref) {
            // maxItems defaults to 5 when the stored tone does not parse. It selects the matching
            // duration entry.
            int maxItems = 5;
            String toneName = GroupCallManager.getGroupCallNotificationTone(helper.getContext());
            ValueSetting readGcnSound = StringHelper.changeJsonStrToClass(toneName, ValueSetting.class);
            if (null != readGcnSound) {
                maxItems = readGcnSound.maxItems;
                toneName = readGcnSound.label;
            }

            gcnTimePref.setOnPreferenceChangeListener(this);
            PreferenceViewUtils.setListIndex(gcnTimePref, findEntryIndex(gcnTimePref, String.valueOf(maxItems)));

            // No tone is stored until the common settings are first saved.
            if (StringHelper.isNotNullAndNone(toneName) && !toneName.equals("GCNSound1") && !toneName.equals("GCNSound2")) {
                PreferenceViewUtils.setSummaryFromEntry(gcnTimePref, findEntryIndex(gcnTimePref, String.valueOf(maxItems)));
            } else{
                gcnTimePref.setSummary("");
             }
        }

        // 秘匿通話
        securityLevelPref = helper.findPreference(getString2(R.string.key_security_level));
        if (null != securityLevelPref) {
            // Preference変更
            securityLevelPref.setOnPreferenceChangeListener(this);

            try {

                // The security level comes from GroupCallManager rather than the controller, and
                // the change handler writes it with MainController.setConfigItem.
                int securityLevel = GroupCallManager.getSecurityLevel(helper.getContext());
                applySecurityLevel(securityLevel);

            } catch (Exception e) {
                logger.logException(e);
            }
        }

        Preference secureCallTop = helper.findPreference(getString2(R.string.key_group_call_setting_top));
        Preference securityCallTop = helper.findPreference(getString2(R.string.key_security_level_setting_top));

        // 緊急呼設定
        Preference usePhoneAppStatePref = helper.findPreference(getString2(R.string.key_emergency_setting_use_phone_app));
        if ( null != usePhoneAppStatePref ) {
            usePhoneAppStatePref.setOnPreferenceChangeListener(this);

            int usePhoneAppState = 0;
            try {

                // The emergency settings count drives both the checkbox (only 1 checks it) and the
                // list entry (any value above zero enables it).
                SlotArrays settings = mainController.getEmergencySettings();
                if (null != settings) {
                    usePhoneAppState = settings.count;
                }
            } catch (Exception e) {
                logger.logException(e);
            }
            PreferenceViewUtils.setPreferenceChecked(usePhoneAppStatePref, isEnabledValue(usePhoneAppState));

            if (null == emergencyCallListPref) {
                emergencyCallListPref = helper.findPreference(getString2(R.string.key_emergency_call_list));
            }
            if(null != emergencyCallListPref){
                if( 0 < usePhoneAppState ) {
                    // 有効
                    emergencyCallListPref.setEnabled(true);
                } else {
                    // 無効(グレーアウト)
                    emergencyCallListPref.setEnabled(false);
                }
            }

        }

        if (null == emergencyCallListPref) {
            emergencyCallListPref = helper.findPreference(getString2(R.string.key_emergency_call_list));
        }
        if(null != emergencyCallListPref) {
            emergencyCallListPref.setOnPreferenceClickListener(this);
        }

        // 位置情報を付与する
        Preference addGeoLocationHeaderPref = helper.findPreference(getString2(R.string.key_add_geo_location_header));
        if ( null != addGeoLocationHeaderPref) {
            addGeoLocationHeaderPref.setOnPreferenceChangeListener(this);

            int geoLocationState = 0;
            try {
                // Stored as an integer string. A failed read or parse leaves it unchecked.
                geoLocationState = Integer.valueOf(MainController.getSettingValue(
                        0,
                        SettingKey._AddGeolocationHeader.getCode()));
            } catch (Exception e) {
                logger.logException(e);
            }
            PreferenceViewUtils.setPreferenceChecked(addGeoLocationHeaderPref, isEnabledValue(geoLocationState));


        }

        // GT890の場合：緊急呼設定と位置情報付与の項目を削除する.
        Preference emergencyTop = helper.findPreference(getString2(R.string.key_emergency_call_top));
        if (isGT890) {
            if (null != settingTop) {
                if (emergencyTop !=  null) {
                    settingTop.removePreference(emergencyTop);
                }
                if (addGeoLocationHeaderPref !=  null) {
                    settingTop.removePreference(addGeoLocationHeaderPref);
                }
            }
        }

        // push電池消費設定（プッシュ電池消費設定）
        PreferenceCategory pushPowerSavingCategory = (PreferenceCategory) helper.findPreference(getString2(R.string.key_push_power_saving_setting));
        Preference pushPowerSavingModetPref = helper.findPreference(getString2(R.string.key_push_power_saving_mode));
        // Wired only when both the power supply settings and the entry exist.
        if ((null != powerSupplySetting)
                && (null != pushPowerSavingModetPref)) {
            pushPowerSavingModetPref.setOnPreferenceChangeListener(this);
            PreferenceViewUtils.setPreferenceChecked(pushPowerSavingModetPref, isEnabledValue(powerSupplySetting.flagEnabled));
        }

        if (isGT890) {

            // おやすみモード・おやすみ通知を削除する.
            if (null != settingTop) {
                if (null != doNotDisturbPref) {
                    settingTop.removePreference(doNotDisturbPref);
                }
                if (null != doNotDisturbNotificationPref) {
                    settingTop.removePreference(doNotDisturbNotificationPref);
                }
            }
        }

        // Push set to 0 or GT890 removes the push power saving category and both group call and
        // security screens.
        if (isGT890 || 0 == isPushEnabled) {

            // プッシュ電池消費 （電池消費設定の下部分） 項目を削除する.
            PreferenceScreen powerSupplyCategory = (PreferenceScreen) helper.findPreference(getString2(R.string.key_powersupply));
            if ((null != powerSupplyCategory) && (null != pushPowerSavingCategory)) {
                powerSupplyCategory.removePreference(pushPowerSavingCategory);
            }

            // グループコール設定を表示しない.
            if (null != secureCallTop) {
                settingTop.removePreference(secureCallTop);
            }

            // 秘匿通話設定　を表示しない.
            if (null != securityCallTop) {
                settingTop.removePreference(securityCallTop);
            }
        }

        /**********************************************************/
        // バージョン設定.
        /**********************************************************/
        AboutPreference about = (AboutPreference) helper.findPreference(getString2(R.string.key_about));
        about.setListener(new AboutPreference.MaxClicksListener() {
            @Override
            public void onMaxClicks() {

                Intent intent = new Intent(helper.getContext(), SystemInfoActivity.class);
                helper.startActivityForResult(intent, 0);
            }
        });
        String versionName = null;

        PackageManager pm = helper.getActivity().getPackageManager();
        try {

            PackageInfo packageInfo = pm.getPackageInfo(helper.getActivity().getPackageName(), PackageManager.GET_ACTIVITIES);

            // Builds the version summary from the package's versionName. An exception leaves the
            // summary null.
            versionName = helper.getActivity().getString(R.string.version, packageInfo.versionName);
            if (0 == isSpecial && 1 == isWifiEnabled) {
                versionName = versionName + "_R";
            }

        } catch (Exception e) {
            logger.logException(e);
        }
        about.setSummary(versionName);

        // Order matters. The mask keys set each entry from the editable map first, then the
        // do-not-disturb rule and the tone rule override their own entries.
        applyMaskKeysEnabled(controller);


        switchEditableConfig2(controller);

        switchEnableGcnSoundDuration2();



        // Enables or disables the three network groups as a whole, on top of what was set for the
        // individual entries inside them.
        if (1 == isWifiEnabled) {
            wifiCategory.setEnabled(true);
            loginCategory.setEnabled(true);
            anywhereCategory.setEnabled(true);
        } else {
            wifiCategory.setEnabled(false);
            loginCategory.setEnabled(false);
            anywhereCategory.setEnabled(false);
        }

        logger.logTrace("findPreference(videoport)");
        /**********************************************************/
        // 映像ポート設定
        /**********************************************************/
        InputPortPreference videoPortPref = (InputPortPreference) helper.findPreference(getString2(R.string.key_video_port));
        // The video port stays only when both video and sip are non-zero. It gets the same 65534
        // cap as audio. Otherwise it is removed from the port group.
        if ((0 != videoPort) && (0 != isWifiEnabled)) {
            InputRangeFilter rangeFilter = new InputRangeFilter();
            rangeFilter.setMaxValue(65534);
            videoPortPref.setFilters(new InputFilter[]{rangeFilter});
            videoPortPref.setListener(this);
            if (null != portSetting && null != portSetting.backupPort) {
                videoPortPref.setValues(portSetting.backupPort.first, portSetting.backupPort.second);
                setPortRangeSummary(videoPortPref, portSetting.backupPort.first, portSetting.backupPort.second);
            }
        } else {
            if (portCategory != null && videoPortPref != null) {
                logger.logTrace("removePreference(videoport[" + videoPortPref + "])");
                portCategory.removePreference(videoPortPref);
            }
        }

        // Registers the fragment-marking click handler on each nested screen.
        registerScreenClickListener(getString2(R.string.key_setting_top));
        registerScreenClickListener(getString2(R.string.key_audio_inport_icon));
        registerScreenClickListener(getString2(R.string.key_audio_acoustic));
        registerScreenClickListener(getString2(R.string.key_port_top));
        registerScreenClickListener(getString2(R.string.key_powersupply));
        registerScreenClickListener(getString2(R.string.key_maintenance_top));
        registerScreenClickListener(getString2(R.string.key_log_top));
        registerScreenClickListener(getString2(R.string.key_group_call_setting_top));
        registerScreenClickListener(getString2(R.string.key_security_level_setting_top));

        // Set after all preferences are filled in. onServiceDisconnected clears it.
        dirty = true;

        // Runs after the audio entries have been given values, so the removed ones are dropped
        // last.
        removeDisabledAudioPreferences();

        logger.logTrace("onServiceConnected() End.");
    }

    @Override
    public void onServiceDisconnected() {

        logger.logTrace("onServiceDisconnected() Start.");
        dirty = false;

        // A disconnect that did not come from launching another activity drops the screen and
        // flags onResume to inflate it again. The flag is reset either way, so it covers only one
        // disconnect.
        if (!startingActivity) {
            logger.logTrace("onServiceDisconnected() setPreferenceScreen(null).");
            helper.setPreferenceScreen(null);
            preferencesInflated = true;
        }
        startingActivity = false;
    }

    @Override
    public void onTelephoneStateChanged(TelephoneState state) {

        logger.logTrace("onTelStateChange Start. init["+ state.initializeState
                +"] login["+ MainControllerInfo.describeState(state.sipLoginState)
                +"] forceDeregistration[" + state.forceDeregistration
                +"] callState[" + CallStates.getStateName(state.callState)
                +"] error[" + state.errorCode
                +"] profile ID[" + state.profileId +"]" );

        // sipLoginState 2 triggers a profile summary refresh.
        switch (state.sipLoginState) {
            case 2:
                updateProfileListSummary();
                break;
        }
    }

    /**
     * Size report from the logger. The summary is rebuilt on the main thread from freshly read log
     * settings; for example limit 50 with "12" gives "50 MB (12 MB " plus the using text and ")".
     * When the settings read fails, nothing changes.
     */
    @Override
    public void notifyLogZipSize(String logZipSize) {

        try {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ConnectionSettings logSettings = getLogSettingInfo();
                            if (null == logZipSizePref) {
                                logZipSizePref = (InputPreference) helper.findPreference(getString2(R.string.key_log_zip_size));
                            }
                            if (null != logSettings) {
                                logZipSizePref.setValue(String.valueOf(logSettings.batchSize));
                                logZipSizePref.setSummary(String.valueOf(logSettings.batchSize) + " MB (" + logZipSize + " MB " + getString2(R.string.using)+ ")");
                            }
                        } catch (Exception e) {
                            logger.logException(e);
                        }
                    }
                });
        } catch (Exception e) {
            logger.logException(e);
        }
    }

    /**
     * Most branches follow one pattern: fetch the settings, change one field, save, then update
     * the view and return true. Many also set the relogin flag. A branch whose save fails falls
     * through to the final false, so the framework does not store the new value itself.
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object o) {

        final String key = preference.getKey();
        logger.logTrace("onPreferenceChange: " + key);

        if (getString2(R.string.key_autostart).equals(key)) {
            boolean isChecked = (Boolean) o;
            // The GUI copy of the auto start flag is written only after the service accepted the
            // change.
            if (setAutoStart(isChecked)) {
                GuiPreferenceHelper.setAutoStartEnabled(helper.getContext(), isChecked);
                PreferenceViewUtils.setPreferenceChecked(preference, isChecked);
                return true;
            }
        } else if (getString2(R.string.key_audio_mode).equals(key)) {
            // The list value is the stored mode itself: selecting "2" stores 2, and applyAudioMode
            // then selects index 1.
            int mode = Integer.parseInt((String) o);
            // These branches return false when the fetched settings are null after a failed
            // fetch.
            ServiceSettings2 settings = getAudioSettingInfo();
            if (null == settings) return false;
            settings.ringerMode = mode;

            if(saveAudioSettingInfo(settings)){
                GuiPreferenceHelper.setReLogin(helper.getContext(), true);

                applyAudioMode(mode);
                return true;
            }
        } else if (getString2(R.string.key_audio_source).equals(key)) {
            int source = Integer.parseInt((String) o);
            ServiceSettings2 settings = getAudioSettingInfo();
            if (null == settings) return false;
            settings.ringerVolume = source;

            if(saveAudioSettingInfo(settings)){
                GuiPreferenceHelper.setReLogin(helper.getContext(), true);

                applyAudioSource(source);
                return true;
            }
        } else if (getString2(R.string.key_audio_audiotrack_buffer_optimization).equals(key)) {
            boolean isChecked = (Boolean) o;
            ServiceSettings2 settings = getAudioSettingInfo();
            if (null == settings) return false;
            settings.screenOn = booleanToInt(isChecked);

            if(saveAudioSettingInfo(settings)){
                GuiPreferenceHelper.setReLogin(helper.getContext(), true);

                PreferenceViewUtils.setPreferenceChecked(preference, isChecked);
                return true;
            }
        } else if (getString2(R.string.key_audio_track_lowlatency_mode).equals(key)) {
            boolean isChecked = (Boolean) o;
            ServiceSettings2 settings = getAudioSettingInfo();
            if (null == settings) return false;
            settings.ringerDelay = booleanToInt(isChecked);

            if(saveAudioSettingInfo(settings)){
                GuiPreferenceHelper.setReLogin(helper.getContext(), true);

                PreferenceViewUtils.setPreferenceChecked(preference, isChecked);
                return true;
            }
        } else if (getString2(R.string.key_audio_track_lowlatency_mode_stereo).equals(key)) {
            boolean isChecked = (Boolean) o;
            ServiceSettings2 settings = getAudioSettingInfo();
            if (null == settings) return false;
            settings.ringerRepeat = booleanToInt(isChecked);

            if(saveAudioSettingInfo(settings)){
                GuiPreferenceHelper.setReLogin(helper.getContext(), true);

                PreferenceViewUtils.setPreferenceChecked(preference, isChecked);
                return true;
            }
        } else if (getString2(R.string.key_audio_ehs_type).equals(key)) {
            int ehsType = Integer.parseInt((String) o);
            ServiceSettings2 settings = getAudioSettingInfo();
            if (null == settings) return false;
            settings.soundType = ehsType;

            if(saveAudioSettingInfo(settings)){
                GuiPreferenceHelper.setReLogin(helper.getContext(), true);

                applyAudioEhsType(ehsType);
                return true;
            }
        } else if (getString2(R.string.key_audio_use_hook).equals(key)) {
            boolean isChecked = (Boolean) o;
            ServiceSettings2 settings = getAudioSettingInfo();
            if (null == settings) return false;
            if ( isChecked ) {
                settings.soundVolume = 1;
            } else {
                settings.soundVolume = 0;
            }

            if(saveAudioSettingInfo(settings)){
                GuiPreferenceHelper.setReLogin(helper.getContext(), true);

                PreferenceViewUtils.setPreferenceChecked(preference, isChecked);
                return true;
            }
        } else if (getString2(R.string.key_video_level).equals(key)) {
            int level = Integer.parseInt((String) o);
            if (setVideoLevel(level)) {
                GuiPreferenceHelper.setReLogin(helper.getContext(), true);

                applyVideoLevel(level);
                return true;
            }
        } else if (getString2(R.string.key_phs_auto_bluetooth).equals(key)) {

            boolean isChecked = (Boolean) o;
            ConfigParams powerSupplySetting = getPowerSupplyInfo();
            if (null == powerSupplySetting) return false;
            powerSupplySetting.retryCount = booleanToInt(isChecked);

            if (savePowerSupplyInfo(powerSupplySetting)) {
                PreferenceViewUtils.setPreferenceChecked(preference, isChecked);
                return true;
            }
        } else if (getString2(R.string.key_auto_wifi).equals(key)) {

            boolean isChecked = (Boolean) o;
            ConfigParams powerSupplySetting = getPowerSupplyInfo();
            if (null == powerSupplySetting) return false;
            powerSupplySetting.offset = booleanToInt(isChecked);

            if (savePowerSupplyInfo(powerSupplySetting)) {

                GuiPreferenceHelper.setReLogin(helper.getContext(), true);

                PreferenceViewUtils.setPreferenceChecked(preference, isChecked);
                return true;
            }
        } else if (getString2(R.string.key_proximity_type).equals(key)) {
            // The new type is saved first, then shown. Example: changing 5 to 0 without overlay
            // permission saves 0, stashes 5 and opens the overlay dialog. Cancel or a later denial
            // writes 5 back.
            int mode = Integer.parseInt((String) o);

            ConfigParams powerSupplySetting = getPowerSupplyInfo();
            if (null == powerSupplySetting) return false;
            powerSupplySetting.mode = mode;

            if (savePowerSupplyInfo(powerSupplySetting)) {

                GuiPreferenceHelper.setReLogin(helper.getContext(), true);

                updateProximityType2(mode);

                return true;
            }
        } else if (getString2(R.string.key_log_level).equals(key)) {
            int log_level = Integer.parseInt((String) o);
            // Any location dialogs for level 3 open inside setLogLevel, before the list is updated
            // here.
            if (setLogLevel(log_level)) {

                applyLogLevel(log_level);
                return true;
            }
        } else if (getString2(R.string.key_log_zip_size).equals(key)) {
            int log_zipSize = Integer.parseInt((String) o);
            if (setLogZipSize(log_zipSize)) {
                updateLogZipSizeSummary(log_zipSize);
                return true;
            }
        } else if (getString2(R.string.key_relogin_wifi_scan).equals(key)) {

            boolean isChecked = (Boolean) o;
            ConfigParams powerSupplySetting = getPowerSupplyInfo();
            if (null == powerSupplySetting) return false;
            powerSupplySetting.enabledFlag = booleanToInt(isChecked);

            if (savePowerSupplyInfo(powerSupplySetting)) {

                PreferenceViewUtils.setPreferenceChecked(preference, isChecked);
                return true;
            }
        } else if (getString2(R.string.key_retry_wifi_enablenw).equals(key)) {

            boolean isChecked = (Boolean) o;
            ConfigParams powerSupplySetting = getPowerSupplyInfo();
            if (null == powerSupplySetting) return false;
            powerSupplySetting.skipCount = booleanToInt(isChecked);

            if (savePowerSupplyInfo(powerSupplySetting)) {

                PreferenceViewUtils.setPreferenceChecked(preference, isChecked);
                return true;
            }
        } else if (getString2(R.string.key_ulive_call_wifi_off).equals(key)) {

            boolean isChecked = (Boolean) o;
            ConfigParams powerSupplySetting = getPowerSupplyInfo();
            if (null == powerSupplySetting) return false;
            powerSupplySetting.errorCode = booleanToInt(isChecked);

            if (savePowerSupplyInfo(powerSupplySetting)) {

                PreferenceViewUtils.setPreferenceChecked(preference, isChecked);
                return true;
            }
        } else if (getString2(R.string.key_blocking_incoming_call).equals(key)) {
            // The list value becomes a model-dependent code. For code 4 the current stored value
            // is kept first, so a refused policy access can restore it in onActivityResult.
            String blockingIncomingCallStr = (String) o;
            int blockingIncomingCallInt = settingsValueToDbValue(blockingIncomingCallStr);

            try {
                // Reset on every change, so a save from an earlier attempt is never restored by
                // mistake.
                this.prevBlockingIncomingCall = -1;
                if ( 4 == blockingIncomingCallInt ) {
                    // 現在の設定を保持しておく
                    this.prevBlockingIncomingCall = this.mainController.getBlockingIncomingCall();
                }

                if(this.mainController.setBlockingIncomingCall(blockingIncomingCallInt)) {

                    blockingIncomingCallPref = (ListPreference) preference;
                    PreferenceViewUtils.setListIndex(preference, findEntryIndex(preference, String.valueOf(blockingIncomingCallStr)));
                    preference.setSummary(getBlockingCallSummary(blockingIncomingCallStr));

                    // After a successful save to 4 without policy access, this opens the settings
                    // dialog whose result is handled under 5012.
                    checkNotificationPermission3(blockingIncomingCallInt);

                    return true;
                }
            } catch (Exception e) {
                logger.logException(e);
            }
        } else if (getString2(R.string.key_connection_state_setting_show_).equals(key)) {

            // 接続状態を表示するかどうかを保存
            boolean isChecked = (Boolean) o;
            // A null reply from getConnectionStateInfo reaches the final false without the
            // connection error dialog.
            CallInfoState connectionState = getConnectionStateInfo();
            if ( null != connectionState ) {
                connectionState.enableCommunicationStateDisplay = booleanToInt(isChecked);

                if(saveConnectionStateInfo(connectionState)) {
                    PreferenceViewUtils.setPreferenceChecked(preference, isChecked);
                    return true;
                }
            }
        } else if (getString2(R.string.key_do_not_disturb).equals(key)) {

            // おやすみモードを保存
            boolean isChecked = (Boolean) o;
            try {
                // After a successful save, the notification entry is enabled or disabled through
                // the editable map rule.
                if(this.mainController.setDoNotDisturb(booleanToInt(isChecked))) {
                    PreferenceViewUtils.setPreferenceChecked(preference, isChecked);
                    setDoNotDisturbNotificationEnabled(isChecked);

                    return true;
                }
            } catch (Exception e) {
                logger.logException(e);
            }
        } else if (getString2(R.string.key_do_not_disturb_notification).equals(key)) {

            // おやすみ通知を保存
            boolean isChecked = (Boolean) o;
            try {

                if(this.mainController.setDoNotDisturbNotification(booleanToInt(isChecked))) {
                    PreferenceViewUtils.setPreferenceChecked(preference, isChecked);
                    return true;
                }

            } catch (Exception e) {
                logger.logException(e);
            }
        } else if (getString2(R.string.key_toheader_check).equals(key)) {

            // 着信時TOヘッダチェックを保存
            boolean isChecked = (Boolean) o;
            try {

                // Read-modify-write of the login settings. Only backoff changes, and a successful
                // save also sets the relogin flag.
                TimeoutSettings timeoutSettings = this.mainController.getLoginSettingInfo();
                if (null != timeoutSettings) {
                    timeoutSettings.backoff = booleanToInt(isChecked);

                    if (this.mainController.setLoginSettings(timeoutSettings)) {
                        PreferenceViewUtils.setPreferenceChecked(preference, isChecked);

                        GuiPreferenceHelper.setReLogin(helper.getContext(), true);

                        return true;
                    }
                }
            } catch (Exception e) {
                logger.logException(e);
            }

        } else if (getString2(R.string.key_security_level).equals(key)) {

            // 秘匿レベル
            int securityLevel = Integer.parseInt((String) o);

            try {

                securityLevelPref = preference;
                // The return value of setConfigItem is ignored, so the level is shown as applied
                // either way.
                MainController.setConfigItem(0, SettingKey._SecurityLevel.getCode(), String.valueOf(securityLevel));
                applySecurityLevel(securityLevel);
                return true;
            } catch (Exception e) {
                logger.logException(e);
                return false;
            }
        } else if (getString2(R.string.key_emergency_setting_use_phone_app).equals(key)) {

            // 緊急呼で電話アプリを使用する
            boolean isChecked = (Boolean) o;
            try {

                // Only counts 1 and 0 are written. The emergency list entry is enabled in step
                // with the checkbox.
                SlotArrays settings = this.mainController.getEmergencySettings();
                if (null != settings) {
                    if(isChecked) {
                        settings.count = 1;
                    } else {
                        settings.count = 0;
                    }

                    if (this.mainController.setEmergencySettings(settings)) {
                        PreferenceViewUtils.setPreferenceChecked(preference, isChecked);

                        if(null != emergencyCallListPref) {
                            emergencyCallListPref.setEnabled(isChecked);
                        }

                        return true;
                    }
                }
            } catch (Exception e) {
                logger.logException(e);
            }

        } else if (getString2(R.string.key_add_geo_location_header).equals(key)) {

            boolean isChecked = (Boolean) o;
            try {
                // The header flag is stored as "1" or "0". Checking it also sets addGeoHeaderFlag
                // and starts the location flow with the geo wording.
                if (MainController.setConfigItem(0,
                        SettingKey._AddGeolocationHeader.getCode(),
                        (isChecked) ? "1" : "0")) {
                    PreferenceViewUtils.setPreferenceChecked(preference, isChecked);
                    if (isChecked) {
                        addGeoHeaderFlag = true;
                        if (!PermissionUtil.checkPermissionAccessFineLocation(helper.getContext())) {
                            showLocationPermissionDialog3();
                        } else {
                            showGpsEnableDialog();
                        }

                    }
                    return true;
                }
            } catch (Exception e) {
                logger.logException(e);
            }
        } else if (getString2(R.string.key_push_power_saving_mode).equals(key)) {

            boolean isChecked = (Boolean) o;
            ConfigParams powerSupplySetting = getPowerSupplyInfo();
            if (null == powerSupplySetting) return false;

            powerSupplySetting.flagEnabled = booleanToInt(isChecked);

            if (savePowerSupplyInfo(powerSupplySetting)) {
                PreferenceViewUtils.setPreferenceChecked(preference, isChecked);

                GuiPreferenceHelper.setReLogin(helper.getContext(), true);

                return true;
            }

        } else if (getString2(R.string.key_gcn_time).equals(key)) {

            // グループコール着信時間を保存
            int maxItems = Integer.parseInt((String) o);
            // Rewrites only maxItems in the stored tone JSON and keeps the label. Example:
            // choosing "10" with label MyTone stores that label with maxItems 10. When the stored
            // string does not parse, the raw string becomes the label.
            try {
                String toneName = GroupCallManager.getGroupCallNotificationTone(helper.getContext());
                ValueSetting groupCallTone = StringHelper.changeJsonStrToClass(toneName, ValueSetting.class);
                ValueSetting valueRing;
                if (null != groupCallTone) {
                    valueRing = groupCallTone;
                    valueRing.maxItems = maxItems;

                } else {
                    valueRing = new ValueSetting();
                    valueRing.label = toneName;
                    valueRing.maxItems = maxItems;
                }
                String valueJson = StringHelper.changeClassToJsonStr(valueRing);
                if (StringHelper.isNotNullAndNone(valueJson)) {
                    toneName = valueJson;
                }
                MainController.setConfigItem(0, SettingKey._GroupCallRingTone.getCode(), String.valueOf(toneName));
                PreferenceViewUtils.setListIndex(preference, findEntryIndex(preference, String.valueOf(maxItems)));
                PreferenceViewUtils.setSummaryFromEntry(preference, findEntryIndex(preference, String.valueOf(maxItems)));
                return true;
            } catch (Exception e) {
                logger.logException(e);
                return false;
            }
        }
        else if (getString2(R.string.key_lock_settings_edit).equals(key)) {
            // 設定編集のロック

            final boolean locked = (Boolean) o;
            // The lock takes effect only when the dialog's OK is pressed. This branch always
            // reaches the final false, and the checkbox changes inside the callback after a
            // successful save.
            final Preference profilePref = helper.findPreference(getString2(R.string.key_profilelist));

            StyledAlertBuilder builder = new StyledAlertBuilder(helper.getActivity());
            builder.setCancelable(false);
            if(locked){
                builder.setMessageText(getString2(R.string.settings_editing_locked));
            }else{
                builder.setMessageText(getString2(R.string.settings_editing_unlocked));
            }

            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    try {
                        // Fetched again inside the callback so that the score is written onto
                        // current settings, not onto a copy read before the dialog opened.
                        ConnectionSettings connectionSetting = mainController.getAdvancedSettings();
                        if (null != connectionSetting) {

                            // The lock is stored as the connection settings score, which
                            // onServiceConnected reads back.
                            connectionSetting.score = booleanToInt(locked);

                            boolean result = mainController.setAdvancedSettings(connectionSetting);
                            if (result) {

                                PreferenceViewUtils.setPreferenceChecked(preference, locked);

                                if(null != profilePref){
                                    if( !locked) {
                                        // 有効
                                        profilePref.setEnabled(true);
                                    } else {
                                        // 無効(グレーアウト)
                                        profilePref.setEnabled(false);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        logger.logException(e);
                    }
                    dialog.dismiss();
                }
            });
            builder.show();
        }

        // Reached by failed saves, by unknown keys and by the lock branch.
        return false;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        logger.logTrace("onPreferenceClick()");
        String key = preference.getKey();
        logger.logInfo("click " + key);
        if (helper.getString(R.string.key_profilelist).equals(key)) {
            Intent intent = new Intent(helper.getContext(), ProfileListActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            helper.getContext().startActivity(intent);
            return false;
        } else if (helper.getString(R.string.key_import_history).equals(key)) {
            Intent intent = new Intent(helper.getContext(), ImportHistoryActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            helper.getContext().startActivity(intent);
            return false;
        }
        else if (helper.getString(R.string.menu_activationkey).equals(key)) {

            logger.logTrace("onPreferenceClick key:[" + key + "] isPreferenceFlag:[" + this.isPreferenceDialogOpen + "]" );

            // The guard is set before the dialog is shown, and cleared by both the key listener
            // and the cancel listener.
            if (!this.isPreferenceDialogOpen) {

                ActivationKeyDialog dialog = new ActivationKeyDialog(this.helper, this.mainController);
                this.isPreferenceDialogOpen = true;
                dialog.setResultListener(new ActivationKeyDialog.OnActivationKeyListener() {

                    @Override
                    public void onKeyEntered(String key) {

                        logger.logTrace("OnUpdate isPreferenceFlag [" + isPreferenceDialogOpen + "]->[false]");
                        isPreferenceDialogOpen = false;
                        try {
                            // Null, empty or any length other than 16 characters brings up the
                            // retry message without calling the service.
                            if ((null == key) || key.isEmpty() || (16 != key.length())) {
                                StyledAlertBuilder builder = new StyledAlertBuilder(helper.getActivity());
                                builder.setTitleText(getString2(R.string.menu_activationkey));
                                builder.setMessageText(getString2(R.string.activation_retry_input_key));
                                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                builder.show();

                            } else {

                                // When isNamed accepts the key, the activity finishes with result
                                // code 1010.
                                boolean isNamed = mainController.isNamed(key);

                                if(isNamed){
                                    helper.getActivity().setResult(1010);
                                    // 本体の設定画面を閉じる
                                    helper.getActivity().finish();
                                }

                            }
                        } catch (Exception e) {
                            logger.logException(e);
                        }
                    }
                });
                dialog.setCancelListener(new ActivationKeyDialog.OnCancelClickListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        logger.logTrace("CancelClick isPreferenceFlag [" + isPreferenceDialogOpen + "]->[false]");
                        isPreferenceDialogOpen = false;
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {
                        }
                    }
                });

                dialog.createDialog().show();
                return false;
            }
        }
        else if (helper.getString(R.string.menu_eula).equals(key)) {

            logger.logTrace("onPreferenceClick key:[" + key + "] isPreferenceFlag:[" + this.isPreferenceDialogOpen + "]" );

            if (!this.isPreferenceDialogOpen) {

                // The accept listener clears the guard. No other listener here clears it.
                EulaDialog dialog = new EulaDialog(helper.getActivity());
                this.isPreferenceDialogOpen = true;
                // オプション「キャンセル」ボタン無効
                dialog.setAcceptanceRequired(false);
                dialog.setAcceptListener(new EulaDialog.OnOkClickListener() {

                    @Override
                    public void onAccept(DialogInterface dialog) {
                        logger.logTrace("OkClick isPreferenceFlag [" + isPreferenceDialogOpen + "]->[false]");
                        isPreferenceDialogOpen = false;
                    }
                });

                dialog.show();
            }
            return false;
        }
        else if (helper.getString(R.string.menu_privacy_policy).equals(key)) {

            logger.logTrace("onPreferenceClick key:[" + key + "] isPreferenceFlag:[" + this.isPreferenceDialogOpen + "]" );

            if (!this.isPreferenceDialogOpen) {

                PrivacyPolicyDialog dialog = new PrivacyPolicyDialog(helper.getActivity());
                this.isPreferenceDialogOpen = true;
                // オプション「キャンセル」ボタン無効
                dialog.setShowAgreeButton(false);
                dialog.setListener(new PrivacyPolicyDialog.OnOkClickListener() {

                    @Override
                    public void onPositive(DialogInterface dialog) {
                        logger.logTrace("OkClick isPreferenceFlag [" + isPreferenceDialogOpen + "]->[false]");
                        isPreferenceDialogOpen = false;
                    }
                });

                dialog.show();
            }
            return false;
        }
        else if (getString2(R.string.key_group_call_ring_tone).equals(key)) {
            // The picker opens with the label currently stored, read from the JSON form when
            // possible. Its result comes back under 5013.
            this.groupCallRingTonePref = preference;

            // 保存されたラベルに変更する
            String toneName01 = GroupCallManager.getGroupCallNotificationTone(helper.getContext());
            ValueSetting valueRing = StringHelper.changeJsonStrToClass(toneName01, ValueSetting.class);
            if (null != valueRing) {
                toneName01 = valueRing.label;
            }

            Intent intent = new Intent(helper.getContext(),ChoiceGroupCallToneActivity.class);
            intent.putExtra("EXTRA_SELECT_NAME", toneName01);
            helper.startActivityForResult(intent, 5013);

            startingActivity = true;

            return false;
        }
        else if (getString2(R.string.key_emergency_call_list).equals(key)) {
            Intent intent = new Intent(helper.getContext(), EmergencyCallSettingActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            helper.getContext().startActivity(intent);
            startingActivity = true;

            return false;
        } else if (getString2(R.string.key_log_file_export).equals(key)) {

            // A click during a running export is logged and ignored, matching the check in
            // onActivityResult.
            if(logExportThread == null) {
                openLogExportDirectory();
            } else {
                logger.logError("onPreferenceClick key:[" + key + "] LogExportThread is not null");
            }

            return false;
        }
        else if (helper.getString(R.string.key_menu_oss).equals(key)) {

            logger.logTrace("onPreferenceClick key:[" + key + "] isPreferenceFlag:[" + this.isPreferenceDialogOpen + "]" );

            if (!this.isPreferenceDialogOpen) {

                // Same guard pattern as the EULA and privacy policy dialogs, cleared only by the
                // positive listener.
                OssLicenseDialog dialog = new OssLicenseDialog(helper.getActivity());
                this.isPreferenceDialogOpen = true;
                // オプション「キャンセル」ボタン無効
                dialog.setShowAgreeButton(false);
                dialog.setListener(new OssLicenseDialog.OnOkClickListener() {

                    @Override
                    public void onPositive(DialogInterface dialog) {
                        logger.logTrace("OkClick isPreferenceFlag [" + isPreferenceDialogOpen + "]->[false]");
                        isPreferenceDialogOpen = false;
                    }
                });

                dialog.show();
            }
            return false;
        }
        return true;
    }
}
