/*
 * Asks the user to grant fine location access, with the message text chosen from three static
 * flags set by the argument constructor, and offers a settings button or cancel. The flags are
 * saved in the instance state bundle and read back in onCreateDialog, so a re-created fragment
 * shows the same text. The settings button either asks for ACCESS_FINE_LOCATION again or opens
 * this app's details page in system settings. Cancel records in preferences that the request was
 * done. The listener from setListener hears of both outcomes, and every dismissal also calls its
 * onClosed.
 */
package app.contacts.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.fragment.app.DialogFragment;

import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.GuiPreferenceHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.st500.R;

/**
 * 権限をユーザに許可して貰うためのダイアログ
 */
public class FineLocationPermissionDialogFragment extends DialogFragment implements HistoryDialogHost {
    private final iMeRuLogger logger = iMeRuLogger.getLogger("iMeRuUI");
    /**
     * Receives onCancelled from the cancel button, and onClosed from the settings button and from
     * each dismissal.
     */
    private ContactListCallback listener;
    /**
     * These three are static, so every instance shares one set and each argument constructor call
     * overwrites the flags of any other instance.
     */
    private static boolean logFlag;
    private static boolean ssidFlag;
    private static boolean geoFlag;

    /**
     * Used when the framework re-creates the fragment; it leaves the static flags as they are.
     */
    public FineLocationPermissionDialogFragment() {
    }

    /**
     * With all three false, onCreateDialog logs an error and returns null instead of a dialog.
     */
    public FineLocationPermissionDialogFragment(boolean log, boolean ssid, boolean geo){
        logFlag = log;
        ssidFlag = ssid;
        geoFlag = geo;
    };

    @Override
    public String getDialogTag() {
        return "FineLocationPermissionDialogFragment";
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
        // The order log, ssid, geo must match the indexes read back in onCreateDialog.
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
        // From Android 12 (S) only geoFlag counts and logFlag and ssidFlag are ignored. For
        // example, log=true, ssid=true, geo=false gives no dialog there, but gives the
        // log-and-SSID message below S.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (geoFlag) {
                message = getString(R.string.self_permission_location_geo_over_12);
            } else {
                logger.e("FineLocationPermissionDialogFragment.onCreateDialog() all flag false");
                return null;
            }
        } else {
            // Below S, each of the seven combinations with at least one true flag has its own
            // message. For example, log=false, ssid=true, geo=true gives the SSID-and-geo text.
            if (logFlag) {
                if (ssidFlag) {
                    if (geoFlag) {
                        message = getString(R.string.self_permission_request_message_location);
                    } else {
                        message = getString(R.string.self_permission_location_log_and_ssid);
                    }
                } else {
                    if (geoFlag) {
                        message = getString(R.string.self_permission_location_log_and_geo);
                    } else {
                        message = getString(R.string.self_permission_location_log);
                    }
                }
            } else {
                if (ssidFlag) {
                    if (geoFlag) {
                        message = getString(R.string.self_permission_location_ssid_and_geo);
                    } else {
                        message = getString(R.string.self_permission_location_ssid);
                    }
                } else {
                    if (geoFlag) {
                        message = getString(R.string.self_permission_location_geo);
                    } else {
                        logger.e("FineLocationPermissionDialogFragment.onCreateDialog() all flag false");
                        return null;
                    }
                }
            }
        }

        final Dialog dialog = new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton(R.string.menu_settings,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // This is true when the user denied the permission before without
                                // blocking further prompts, so the system prompt can be shown
                                // again. Otherwise (never asked, or blocked) the app's details
                                // page in settings is opened instead.
                                if (getActivity().shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                                    // The result goes to the activity's onRequestPermissionsResult
                                    // with this request code, not to this fragment.
                                    getActivity().requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                            31053);
                                } else {
                                    final Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
                                    startActivity(intent);
                                }
                                // Called after both branches; onDismiss also calls it, so the
                                // callback can run twice for one tap.
                                if (listener != null) {
                                    listener.onClosed();
                                }
                            }
                        })
                .setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Stores that the request was handled. Because onDismiss still
                                // runs afterwards, the listener gets onCancelled and then
                                // onClosed.
                                GuiPreferenceHelper.setLocationPermissionRequestDone(getContext(),true);
                                if (listener != null) {
                                    listener.onCancelled();
                                }
                            }
                        }).create();
        return dialog;
    }
}
