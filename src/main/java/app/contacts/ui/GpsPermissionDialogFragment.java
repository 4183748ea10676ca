/*
 * Asks the user to turn on the device's location service, with a message chosen from three static
 * flags, and offers a button to the location settings or cancel. The flags survive re-creation
 * through the instance state bundle and are read back in onCreateDialog before the message is
 * chosen. The settings button opens the system location settings and calls the listener's
 * onClosed. Cancel records in preferences that the request was done and calls onCancelled. Each
 * dismissal also calls onClosed.
 */
package app.contacts.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import androidx.fragment.app.DialogFragment;

import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.GuiPreferenceHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.st500.R;

/**
 * 権限をユーザに許可して貰うためのダイアログ
 */
public class GpsPermissionDialogFragment extends DialogFragment implements HistoryDialogHost {
    private final iMeRuLogger logger = iMeRuLogger.getLogger("iMeRuUI");
    /**
     * Set through setListener; the buttons and onDismiss check it for null before calling it.
     */
    private ContactListCallback listener;
    /**
     * These are static and shared by all instances, so the most recent argument constructor call
     * decides the message of any instance shown after it.
     */
    private static boolean logFlag;
    private static boolean ssidFlag;
    private static boolean geoFlag;

    /**
     * Used by the framework on re-creation; it keeps the current static flags.
     */
    public GpsPermissionDialogFragment() {
    }

    public GpsPermissionDialogFragment(boolean log, boolean ssid, boolean geo){
        logFlag = log;
        ssidFlag = ssid;
        geoFlag = geo;
    };

    @Override
    public String getDialogTag() {
        return "GpsPermissionDialogFragment";
    }

    @Override
    public void setListener(ContactListCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on every dismissal, including back press and outside touch. A fragment restored
        // by the system has no listener.
        if (listener != null) {
            listener.onClosed();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved in the order log, ssid, geo, which are the indexes onCreateDialog reads.
        outState.putBooleanArray("flags", new boolean[]{logFlag, ssidFlag, geoFlag});
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // After a process restore the static flags are lost; the saved ones are taken back.
        if (savedInstanceState != null && savedInstanceState.getBooleanArray("flags") != null) {
            boolean[] flags = savedInstanceState.getBooleanArray("flags");
            logFlag = flags[0];
            ssidFlag = flags[1];
            geoFlag = flags[2];
        }
        final String message;
        // Unlike the fine location dialog, the choice here does not depend on the Android version.
        // Each of the seven combinations with a true flag has its own text; for example, log=true,
        // ssid=false, geo=true gives the log-and-geo message. All false logs an error and returns
        // null.
        if (logFlag) {
            if (ssidFlag) {
                if (geoFlag) {
                    message = getString(R.string.setting_request_message_log_and_ssid_and_geo);
                } else {
                    message = getString(R.string.setting_request_message_log_and_ssid);
                }
            } else {
                if (geoFlag){
                    message = getString(R.string.setting_request_message_log_and_geo);
                } else {
                    message = getString(R.string.setting_request_message_log);
                }
            }
        } else {
            if (ssidFlag) {
                if (geoFlag) {
                    message = getString(R.string.setting_request_message_ssid_and_geo);
                } else {
                    message = getString(R.string.setting_request_message_ssid);
                }
            } else {
                if (geoFlag) {
                    message = getString(R.string.setting_request_message_geo);
                } else {
                    logger.e("GpsPermissionDialogFragment.onCreateDialog() all flag false");
                    return null;
                }
            }
        }

        final Dialog dialog = new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton(R.string.menu_settings,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Starts the system location settings screen; nothing here checks
                                // whether the user then turns location on.
                                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                                // onDismiss calls this again after the dialog closes.
                                if (listener != null) {
                                    listener.onClosed();
                                }
                            }
                        })
                .setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Marks the GPS request as done in preferences before the listener
                                // hears of the cancel; onDismiss then follows with onClosed.
                                GuiPreferenceHelper.setGPSPermissionRequestDone(getContext(),true);
                                if (listener != null) {
                                    listener.onCancelled();
                                }
                            }
                        }).create();
        return dialog;
    }
}
