/*
 * Permission checks and related device-state queries. A static initializer chooses requestList,
 * the runtime permission set this app checks, by SDK level, and checkMinimalPermission and
 * checkPermissionAll both read it. Other methods test single grants (fine and background location,
 * contacts, camera) as well as overlay drawing, location provider state and battery-optimization
 * exemption. Some also read app settings through GuiPreferenceHelper or the MainController app
 * state.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.common.helper;

import static android.Manifest.permission.ACCESS_BACKGROUND_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.ANSWER_PHONE_CALLS;
import static android.Manifest.permission.BLUETOOTH_CONNECT;
import static android.Manifest.permission.CALL_PHONE;
import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.FOREGROUND_SERVICE;
import static android.Manifest.permission.POST_NOTIFICATIONS;
import static android.Manifest.permission.READ_CONTACTS;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.USE_SIP;
import static android.Manifest.permission.WRITE_CONTACTS;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.main.MainController;
import com.zenlabex.android.endd.univerge.st.orca.service.main.ReservationSettings;

import java.util.List;

public class PermissionUtil {
    public static final String WRITE_SETTINGS_PERMISSION = "android.permission.WRITE_SETTINGS";

    /**
     * Must match requestList2's length; checkPermission2 reads only index 0.
     */
    public static final int requestList2Size = 1;
    public static final String requestList2[] = {ACCESS_FINE_LOCATION};

    /**
     * Used only when SDK_INT is exactly 28 (P); it keeps WRITE_EXTERNAL_STORAGE and adds
     * FOREGROUND_SERVICE and ANSWER_PHONE_CALLS.
     */
    public static final String[] requestListForPie = {WRITE_EXTERNAL_STORAGE, READ_PHONE_STATE, CALL_PHONE, USE_SIP, READ_CONTACTS,
            WRITE_CONTACTS, RECORD_AUDIO,
            FOREGROUND_SERVICE,
            ANSWER_PHONE_CALLS};

    /**
     * Used on SDK 29 and 30; same as the P list but without WRITE_EXTERNAL_STORAGE.
     */
    public static final String[] requestListForQ = {READ_PHONE_STATE, CALL_PHONE, USE_SIP, READ_CONTACTS,
            WRITE_CONTACTS, RECORD_AUDIO,
            FOREGROUND_SERVICE,
            ANSWER_PHONE_CALLS};

    /**
     * Used on SDK 31 and 32; adds BLUETOOTH_CONNECT to the Q list.
     */
    public static final String[] requestListForS = {READ_PHONE_STATE, CALL_PHONE, USE_SIP, READ_CONTACTS,
            WRITE_CONTACTS, RECORD_AUDIO,
            FOREGROUND_SERVICE,
            ANSWER_PHONE_CALLS,
            BLUETOOTH_CONNECT};

    /**
     * Used on SDK 33 and above; adds POST_NOTIFICATIONS to the S list.
     */
    public static final String[] requestListForT = {READ_PHONE_STATE, CALL_PHONE, USE_SIP, READ_CONTACTS,
            WRITE_CONTACTS, RECORD_AUDIO,
            FOREGROUND_SERVICE,
            ANSWER_PHONE_CALLS,
            BLUETOOTH_CONNECT,
            POST_NOTIFICATIONS};

    /**
     * Default kept for SDK levels below 28, which match no branch in the static block; it lacks
     * FOREGROUND_SERVICE and ANSWER_PHONE_CALLS, and the block below may replace it.
     */
    public static String[] requestList = {WRITE_EXTERNAL_STORAGE, READ_PHONE_STATE, CALL_PHONE, USE_SIP, READ_CONTACTS,
            WRITE_CONTACTS, RECORD_AUDIO};
    /**
     * Must always equal requestList.length, because checkPermissionAll loops on this count; the
     * static block updates both together.
     */
    public static int requestListSize = requestList.length; // 権限数

    private static iMeRuLogger logger = iMeRuLogger.getLogger("iMeRuUI");
    static {
        // Order matters: P is tested by equality first, then thresholds from highest to lowest, so
        // each level takes the newest list it reaches. For example, SDK 30 fails the T and S tests
        // and takes requestListForQ, while SDK 27 matches nothing and keeps the default.
        if(Build.VERSION_CODES.P == Build.VERSION.SDK_INT)
        {
            requestList = requestListForPie;
            requestListSize = requestListForPie.length;
        }
        else if(Build.VERSION_CODES.TIRAMISU <= Build.VERSION.SDK_INT)
        {
            requestList = requestListForT;
            requestListSize = requestListForT.length;
        }
        else if(Build.VERSION_CODES.S <= Build.VERSION.SDK_INT) //SDK_INT: S=31,Q=29
        {
            requestList = requestListForS;
            requestListSize = requestListForS.length;
        }
        else if(Build.VERSION_CODES.Q <= Build.VERSION.SDK_INT) //SDK_INT: S=31,Q=29
        {
            requestList = requestListForQ;
            requestListSize = requestListForQ.length;
        }
    }

    /**
     * Request codes that come back with permission results; in this class only
     * PERMISSION_REQUEST_CODE_BACKGROUND_LOCATION is acted on, in
     * checkRequestLocationPermissionsResult.
     */
    public static final int PERMISSION_REQUEST_CODE_CONTACTS = 31043;
    public static final int PERMISSION_REQUEST_CODE_LOCATION = 31053;
    public static final int PERMISSION_REQUEST_CODE_BACKGROUND_LOCATION = 31063;
    public static final int PERMISSION_REQUEST_CODE_GPS = 31073;
    public static final String[] VIDEO_PERMISSION = {CAMERA};

    /**
     * If a GPS provider exists its enabled state decides; otherwise the network provider's state
     * is used, so a device without GPS still counts as enabled when network location is on.
     */
    public static boolean isGPSEnabled(Context context)
    {
        LocationManager locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
        if(isGPSProviderExist(context))
        {
            return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        }
        else
        {
            return locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        }
    }
    //-----------------------------------------------------
    private static boolean isGPSProviderExist(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        List<String> providerList = locationManager.getAllProviders();
        for (String provider : providerList) {
            if (LocationManager.GPS_PROVIDER.equalsIgnoreCase(provider)) {
                return true;
            }
        }
        return false;
    }

    public static boolean checkPermissionAccessFineLocation(Context context)
    {
        return context.checkSelfPermission(ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Probes overlay ability by adding a zero-size, untouchable, unfocusable
     * TYPE_APPLICATION_OVERLAY view and removing it at once; success returns true and any
     * exception returns false.
     */
    private static boolean canDrawOverlaysForOreo(Context context)
    {
        try{
            logger.t("canDrawOverlaysForOreo() Start.");
            WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if(mWindowManager==null)
            {
                return false;
            }
            View view = new View(context);
            LayoutParams params = new LayoutParams(0, 0, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, LayoutParams.FLAG_NOT_TOUCHABLE | LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSPARENT);
            view.setLayoutParams(params);
            mWindowManager.addView(view, params);
            mWindowManager.removeView(view);
            logger.t("canDrawOverlaysForOreo() End.");
            return true;
        }catch (Exception e){
            logger.t("canDrawOverlaysForOreo() End.");
            return false;
        }
    }

    public static boolean checkOverlayPermissionForMarshmallow(Context context)
    {
        // A true answer from Settings.canDrawOverlays is returned without probing; a false one is
        // rechecked by the add-view probe, whose result replaces it.
        boolean result = Settings.canDrawOverlays(context);
        logger.t("checkOverlayPermissionForMarshmallow() [" +result+"]");

        if(!result)
        {
            Boolean breturn = canDrawOverlaysForOreo(context);
            logger.t("checkOverlayPermissionForMarshmallow() -> canDrawOverlaysForOreo()... [" +breturn+"]");

            result = breturn;
        }
        return result;
    }


    /**
     * Asks for CAMERA with request code 2 only when it is not yet granted; the rationale flag is
     * logged but does not change the flow.
     */
    public static void requestSelfPermissionCamera(Activity activity, iMeRuLogger logger)
    {
        logger.t("requestSelfPermissionCamera() Start.");
        if(!checkPermissionCamera(activity))
        {
            boolean showFlag = activity.shouldShowRequestPermissionRationale(CAMERA);
            logger.e("requestSelfPermission CAMERA showFlag:" + showFlag);
            activity.requestPermissions(new String[]{CAMERA}, 2);
        }
    }

    /**
     * Unlike checkPermissionAll, this ignores denied READ_CONTACTS and WRITE_CONTACTS and returns
     * false at the first other denial. On SDK 33, for example, a denied POST_NOTIFICATIONS alone
     * gives false, while denied contacts alone give true.
     */
    public static boolean checkMinimalPermission(Context context) {
        for (String requestPermission : PermissionUtil.requestList) {
            int permissionResult = context.checkSelfPermission(requestPermission);
            if (PackageManager.PERMISSION_DENIED == permissionResult) {
                if (READ_CONTACTS.equals(requestPermission) || WRITE_CONTACTS.equals(requestPermission)) {
                    // 連絡先の権限は必須権限としない。
                } else {
                    return false;
                }
            }

        }
        return true;
    }

    public static boolean checkPermissionAccessBackgroundLocation(Context context)
    {
        return context.checkSelfPermission(ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * When the background-location request's first result is denied, opens this app's details
     * screen in system settings; other request codes, a null array and an empty array do nothing.
     */
    public static void checkRequestLocationPermissionsResult(Context context, int requestCode, int[] grantResults){
        if(requestCode == PERMISSION_REQUEST_CODE_BACKGROUND_LOCATION){
            if(grantResults != null && grantResults.length > 0 && PackageManager.PERMISSION_DENIED == grantResults[0]){
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                context.startActivity(intent);
            }
        }
    }

    /**
     * True only when both contact permissions are granted and the address-book setting is
     * USE_ST500 or USE_BOTH.
     */
    public static boolean checkPermissionContactAndUseAddressBook(Context context)
    {
        int use = GuiPreferenceHelper.getUseAddressBook(context);
        if(checkPermissionContact(context) && (GuiPreferenceHelper.USE_ST500 == use || GuiPreferenceHelper.USE_BOTH == use))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public static boolean checkPermissionContact(Context context)
    {
        return (context.checkSelfPermission(READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) &&
                (context.checkSelfPermission(WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED);
    }

    public static boolean checkPermissionCamera(Context context)
    {
        return context.checkSelfPermission(CAMERA) == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * Returns the result of checkOverlayPermissionForMarshmallow; any exception is logged and
     * treated as false.
     */
    public static boolean checkOverlaySettings(Context context) {
        try {
            logger.t("showOverlaySettings() Start.");
            if (checkOverlayPermissionForMarshmallow(context)) {
                logger.t("showOverlaySettings() End, Permission OK.");
                return true;
            }
        } catch (Exception e) {
            logger.e("showOverlaySettings error", e);
        }
        logger.t("showOverlaySettings End.");
        return false;
    }

    /**
     * Checks every entry instead of stopping at the first denial, so each denied permission is
     * logged; the location check afterwards only logs and does not affect the result.
     */
    public static boolean checkPermissionAll(Context context, iMeRuLogger logger) {
        boolean result = true;
        int permissionResult = PackageManager.PERMISSION_GRANTED;
        for (int i = 0; i < requestListSize; i++) {
            permissionResult = context.checkSelfPermission(requestList[i]);
            if (permissionResult == PackageManager.PERMISSION_DENIED) {
                logger.e("checkSelfPermission error. Permission=" + requestList[i]);
                result = false;
            }
        }

        checkPermission2(context, logger);

        return result;
    }

    /**
     * Logs a denied ACCESS_FINE_LOCATION at trace level and returns nothing, so callers get no
     * result to act on.
     */
    public static void checkPermission2(Context context, iMeRuLogger logger)
    {
        int permissionResult = PackageManager.PERMISSION_GRANTED;
        permissionResult = context.checkSelfPermission(requestList2[0]);
        if (permissionResult == PackageManager.PERMISSION_DENIED) {
            logger.t("checkSelfPermission error. Permission=" + requestList2[0]);
        }
    }

    /**
     * Below SDK 31 returns null without asking the package manager; otherwise returns the system's
     * label for the background location option as a String, or null when none is given.
     */
    public static String getBackgroundPermissionOptionLabel(Context context)
    {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.S)
        {
            return null;
        }
        CharSequence str = context.getPackageManager().getBackgroundPermissionOptionLabel();
        return str != null ? str.toString() : null;
    }

    /**
     * True when the system exempts this package from battery optimizations.
     */
    public static boolean isIgnoringBatteryOptimizations(Context context)
    {
        PowerManager powerManager= (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
    }

    /**
     * True only when the MainController app state exists and its video field is 1; a null state or
     * any exception gives false.
     */
    public static boolean isVideoActivationOK()
    {
        try
        {
            ReservationSettings appState = MainController.getAppState();
            if(appState != null && 1 == appState.video){
                return true;
            }
        }
        catch (Exception e)
        {
            logger.e(e);
        }
        return false;
    }

    /**
     * Video permission means the CAMERA grant alone, checked the same way as in
     * checkPermissionCamera.
     */
    public static boolean isVideoPermissionOK(Context context)
    {
        return PermissionUtil.checkPermissionCamera(context);
    }
}
