/*
 * Builds a two-button prompt for background location whose text is picked by the two static flags,
 * log before ssid. The flag constructor sets them, onSaveInstanceState stores them, and
 * onCreateDialog takes them back after a restore before building the message around the label from
 * PermissionUtil. The positive button asks the system again or opens the app's details page. The
 * negative button stores the done preference. The host hears the outcome through the
 * ContactListCallback passed to setListener.
 */
package app.contacts.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.fragment.app.DialogFragment;

import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.GuiPreferenceHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.PermissionUtil;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.st500.R;

/**
 * Asks for background location (Android 12 and later) for the log and ssid features named by the
 * flags; offers the system prompt again or the app's settings page. Cancel records that it was asked.
 */
public class BackgroundLocationPermissionRequest extends DialogFragment implements HistoryDialogHost {
    private final iMeRuLogger logger = iMeRuLogger.getLogger("iMeRuUI");
    private ContactListCallback listener;
    /**
     * Static, so every instance shares the pair; the no-argument constructor, which the system
     * uses to recreate the fragment, leaves them as they were.
     */
    private static boolean logFlag;
    private static boolean ssidFlag;

    public BackgroundLocationPermissionRequest() {
    }

    public BackgroundLocationPermissionRequest(boolean log, boolean ssid) {
        logFlag = log;
        ssidFlag = ssid;
    }

    @Override
    public String getDialogTag() {
        return "BackgroundLocationPermissionRequest";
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
        // Saved in the order log, ssid; onCreateDialog reads index 0 and then index 1 in that same
        // order.
        outState.putBooleanArray("flags", new boolean[]{logFlag, ssidFlag});
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // After a process restore the static flags are lost; the saved ones are taken back.
        if (savedInstanceState != null && savedInstanceState.getBooleanArray("flags") != null) {
            boolean[] flags = savedInstanceState.getBooleanArray("flags");
            logFlag = flags[0];
            ssidFlag = flags[1];
        }
        final String label = PermissionUtil.getBackgroundPermissionOptionLabel(getContext());
        final String message;
        // Log takes priority when both are set, so the pair (true, true) gives the log text.
        if (logFlag) {
            // The label sits between the two phrases: first phrase, then label, then second
            // phrase.
            message = getString(R.string.self_permission_location_log_over_12_1stphrase) + label
                    + getString(R.string.self_permission_location_log_over_12_2ndphrase);
        } else if (ssidFlag) {
            message = getString(R.string.self_permission_location_ssid_over_12_1stphrase) + label
                    + getString(R.string.self_permission_location_ssid_over_12_2ndphrase);
        } else {
            logger.e("BackgroundLocationPermissionRequest.onCreateDialog() all flag false");
            return null;
        }

        final Dialog dialog = new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton(R.string.menu_settings,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // True when the user refused before but the system may still show
                                // its own prompt, so the request is made again; otherwise only the
                                // settings page can grant it.
                                if (getActivity().shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                                    // The result arrives in the activity's
                                    // onRequestPermissionsResult with this request code.
                                    getActivity().requestPermissions(new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION},
                                            31063);
                                } else {
                                    final Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    // A package URI built from the app's own package name opens
                                    // that app's details page.
                                    intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
                                    startActivity(intent);
                                }
                                // The dialog also closes after this click, so onDismiss then runs
                                // as well.
                                if (listener != null) {
                                    listener.onClosed();
                                }
                            }
                        })
                .setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Stored before the listener is told; the dialog then closes, so
                                // onDismiss follows onCancelled.
                                GuiPreferenceHelper.setBackgroundLocationPermissionRequestDone(getContext(), true);
                                if (listener != null) {
                                    listener.onCancelled();
                                }
                            }
                        }).create();
        return dialog;
    }
}
