/*
 * Stores the app's GUI settings and one-time flags behind static typed getters and setters. Most
 * values live in one private SharedPreferences file named after the application package. They are
 * reached through private getBoolean, getInt, getString and getLong and their matching setters,
 * which fall back to the caller's default on a null context or empty key and write synchronously
 * with commit. Two tab-reload flags share one int key as separate bits. EULA and OSS checks
 * compare an integer from a bundled asset with the last accepted version in preferences, while log
 * level and type are kept as decimal text in their own private internal files.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.common.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

/**
 * Every member is static, and every preference-backed accessor goes through the same
 * SharedPreferences file, so two keys with the same string would read and overwrite one entry.
 */
public class GuiPreferenceHelper {
    public static final String KEY_RE_LOGIN = "KEY_RE_LOGIN_";
    public static final String KEY_IN_FINISH = "KEY_IN_FINISH";
    public static final String KEY_IN_LOG_EXPORT = "KEY_IN_LOG_EXPORT";
    public static final boolean DEFVALUE_IN_FINISH = false;
    public static final boolean DEFVALUE_RE_LOGIN = false;
    /**
     * Log export reads as true until setLogExport stores false, unlike most flags here, which
     * default to false.
     */
    public static final boolean DEFVALUE_IN_LOG_EXPORT = true;
    /**
     * EULA display also defaults to true, so isShowEula returns true on a fresh install until
     * setShowEula commits a value.
     */
    public static final boolean DEFVALUE_SHOW_EULA = true;

    /**
     * Bit values packed into the single int stored under KEY_RELOAD_TAB: contact uses bit 0 and
     * call history uses bit 1, so the stored int stays within 0 to 3 when only the reload setters
     * write it.
     */
    private static final int VALUE_RELOAD_CONTACT_TAB = 0x1;
    private static final int VALUE_RELOAD_HISTORY_TAB = 0x2;

    public static final String KEY_MAIN_ACTIVITY_REFRESH = "KEY_MAIN_ACTIVITY_REFRESH";
    public static final boolean DEFVALUE_MAIN_ACTIVITY_REFRESH = false;
    public static final String KEY_MAIN_ACTIVITY_TAB_REFRESH = "KEY_MAIN_ACTIVITY_TAB_REFRESH";
    public static final String KEY_RELOAD_TAB = "KEY_RELOAD_TAB";
    /**
     * The reload methods pass a literal 0 as their default rather than this constant; the two
     * values are equal.
     */
    public static final int DEFVALUE_RELOAD_TAB = 0;

    public static final boolean DEFVALUE_MAIN_ACTIVITY_TAB_REFRESH = false;

    public static final String KEY_SHOW_EULA = "KEY_SHOW_EULA";

    /**
     * These name files in the app's private internal storage, opened with openFileInput and
     * openFileOutput, not SharedPreferences keys, so they are not cleared along with the
     * preferences file.
     */
    public static final String FILE_LOG_LEVEL = "log_level";
    public static final String FILE_LOG_TYPE = "log_type";
    /**
     * Fallbacks returned by getLogLevel and getLogType when the file is missing, empty or not a
     * decimal integer.
     */
    public static final int DEFVALUE_LOG_LEVEL = 1;
    public static final int DEFVALUE_LOG_TYPE = 0;

    public static final boolean DEFVALUE_UNLOCK_FOR_TRANSFER = false;
    public static final String KEY_UNLOCK_FOR_TRANSFER = "KEY_UNLOCK_FOR_TRANSFER";
    /**
     * Returns false when the flag was never stored or when context is null.
     */
    public static final boolean isUnlockForTransfer(final Context context) {
        return getBoolean(context, KEY_UNLOCK_FOR_TRANSFER, DEFVALUE_UNLOCK_FOR_TRANSFER);
    }
    /**
     * Like every preference setter here, returns the result of a synchronous commit, or false when
     * context is null.
     */
    public static final boolean setUnlockForTransfer(final Context context, final boolean unlockForTransfer) {
        return setBoolean(context, KEY_UNLOCK_FOR_TRANSFER, unlockForTransfer);
    }

    public static final String KEY_CLEAR_DIAL_NUMBAR = "KEY_CLEAR_DIAL_NUMBAR";
    public static final boolean DEFVALUE_CLEAR_DIAL_NUMBAR = false;
    public static final boolean isClearDialNumbar(final Context context) {
        return getBoolean(context, KEY_CLEAR_DIAL_NUMBAR, DEFVALUE_CLEAR_DIAL_NUMBAR);
    }
    public static final boolean setClearDialNumbar(final Context context, final boolean clearDialNumbar) {
        return setBoolean(context, KEY_CLEAR_DIAL_NUMBAR, clearDialNumbar);
    }

    public static final String KEY_PHS_TEST_MODE = "KEY_PHS_TEST_MODE";
    public static final boolean DEFVALUE_PHS_TEST_MODE = false;
    public static final boolean setPhsTestMode(final Context context, final boolean phsTestMode) {
        return setBoolean(context, KEY_PHS_TEST_MODE, phsTestMode);
    }

    public static final String KEY_OPEN_APP_ENABLED = "KEY_OPEN_APP_ENABLED";
    public static final boolean DEFVALUE_OPEN_APP_ENABLED = false;
    public static final String KEY_CAMERA_INFO = "KEY_CAMERA_INFO";
    public static final String DEFVALUE_CAMERA_INFO = "";
    /**
     * Returns the empty string when nothing has been stored or when context is null.
     */
    public static final String getCameraInfo(final Context context) {
        return getString(context, KEY_CAMERA_INFO, DEFVALUE_CAMERA_INFO);
    }
    public static final boolean setCameraInfo(final Context context, final String cameraInfo) {
        return setString(context, KEY_CAMERA_INFO, cameraInfo);
    }
    public static final String KEY_CAMERA2_INFO = "KEY_CAMERA2_INFO";
    public static final String DEFVALUE_CAMERA2_INFO = "";
    public static final String getCamera2Info(final Context context) {
        return getString(context, KEY_CAMERA2_INFO, DEFVALUE_CAMERA2_INFO);
    }
    public static final boolean setCamera2Info(final Context context, final String camera2Info) {
        return setString(context, KEY_CAMERA2_INFO, camera2Info);
    }

    public static final String KEY_IM_ENABLED = "KEY_IM_ENABLED";
    public static final boolean DEFVALUE_IM_ENABLED = false;
    public static final boolean isImEnabled(final Context context) {
        return getBoolean(context, KEY_IM_ENABLED, DEFVALUE_IM_ENABLED);
    }
    public static final boolean setImEnabled(final Context context, final boolean imEnabled) {
        return setBoolean(context, KEY_IM_ENABLED, imEnabled);
    }

    public static final boolean isInFinish(final Context context) {
        return getBoolean(context, KEY_IN_FINISH, DEFVALUE_IN_FINISH);
    }
    public static final boolean setInFinish(final Context context, final boolean inFinish) {
        return setBoolean(context, KEY_IN_FINISH, inFinish);
    }

    /**
     * Gets, if RE-Login is done or not.
     */
    public static final boolean isReLogin(final Context context) {
        // Reads the entry whose key is KEY_RE_LOGIN, trailing underscore included, and falls back
        // to false.
        return getBoolean(context, KEY_RE_LOGIN, DEFVALUE_RE_LOGIN);
    }
    public static final boolean setReLogin(final Context context, final boolean reLogin) {
        return setBoolean(context, KEY_RE_LOGIN, reLogin);
    }

    public static final boolean isLogExport(final Context context) {
        return getBoolean(context, KEY_IN_LOG_EXPORT, DEFVALUE_IN_LOG_EXPORT);
    }
    public static final boolean setLogExport(final Context context, final boolean logExport) {
        return setBoolean(context, KEY_IN_LOG_EXPORT, logExport);
    }

    public static final boolean DEFVALUE_DIALPAD_VISIBLE = false;
    public static final String KEY_DIALPAD_VISIBLE = "KEY_DIALPAD_VISIBLE";
    public static final boolean isDialPadVisible(final Context context) {
        return getBoolean(context, KEY_DIALPAD_VISIBLE, DEFVALUE_DIALPAD_VISIBLE);
    }
    public static final boolean setDialPadVisible(final Context context, final boolean dialPadVisible) {
        return setBoolean(context, KEY_DIALPAD_VISIBLE, dialPadVisible);
    }

    public static final String KEY_FORCE_STOP = "KEY_FORCE_STOP";
    public static final boolean DEFVALUE_FORCE_STOP = false;
    public static final boolean isForcedStop(final Context context) {
        return getBoolean(context, KEY_FORCE_STOP, DEFVALUE_FORCE_STOP);
    }
    public static final boolean setForcedStop(final Context context, final boolean forceStop) {
        return setBoolean(context, KEY_FORCE_STOP, forceStop);
    }

    public static final boolean DEFVALUE_ADVANCED_SETTING_MODE = false;
    public static final String KEY_ADVANCED_SETTING_MODE = "KEY_ADVANCED_SETTING_MODE";
    public static final boolean getAdvancedSettingMode(final Context context) {
        return getBoolean(context, KEY_ADVANCED_SETTING_MODE, DEFVALUE_ADVANCED_SETTING_MODE);
    }
    public static final boolean setAdvancedSettingMode(final Context context, final boolean value) {
        return setBoolean(context, KEY_ADVANCED_SETTING_MODE, value);
    }

    /**
     * Guards every typed accessor: a null or empty key makes the getters return their default and
     * the setters return false without touching storage.
     */
    private static final boolean checkKey(final String key) {
        return !TextUtils.isEmpty(key);
    }

    /**
     * Each call asks the Context for the preferences file named after the application package, in
     * private mode. Every typed accessor comes through here, so all keys in this class share one
     * file.
     */
    private static SharedPreferences getSharedPreferences(final Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * Starts from the default and overwrites it only when context is non-null and the key is
     * non-empty. If the key holds a value of another type, SharedPreferences.getBoolean throws
     * ClassCastException, which is not caught here.
     */
    private static final boolean getBoolean(final Context context, final String key,
            final boolean defoltValue) {
        boolean result = defoltValue;
        if (null != context) {
            final SharedPreferences sharedPreferences = getSharedPreferences(context);
            if (null != sharedPreferences && checkKey(key)) {
                result = sharedPreferences.getBoolean(key, defoltValue);
            }
        }
        return result;
    }

    public static final String DEFVALUE_KEY_DIALPAD_DIAL = "";
    public static final String KEY_DIALPAD_DIAL = "KEY_DIALPAD_DIAL";
    public static final String getDialpadDial(final Context context) {
        return getString(context, KEY_DIALPAD_DIAL, DEFVALUE_KEY_DIALPAD_DIAL);
    }
    /**
     * Appends to the stored dial string rather than replacing it: with "12" stored, passing "3"
     * commits "123". When StringHelper.isNotNullAndNone rejects d, the stored string is reset to
     * the empty default instead, which is how a caller clears the number.
     */
    public static final boolean setDialpadDial(final Context context, final String d) {
        String dialNumber = GuiPreferenceHelper.DEFVALUE_KEY_DIALPAD_DIAL;
        if (StringHelper.isNotNullAndNone(d)) {
            dialNumber = getDialpadDial(context) + d;
        }
        return setString(context, KEY_DIALPAD_DIAL, dialNumber);
    }

    public static final String DEFVALUE_KEY_FIREVASE_TOKEN = "";
    public static final String KEY_FIREVASE_TOKEN = "KEY_FIREVASE_TOKEN";
    public static final String getFirebaseToken(final Context context) {
        return getString(context, KEY_FIREVASE_TOKEN, DEFVALUE_KEY_FIREVASE_TOKEN);
    }
    public static final boolean setFirebaseToken(final Context context, final String d) {
        return setString(context, KEY_FIREVASE_TOKEN, d);
    }

    public static final boolean isMainActivityTabRefresh(final Context context) {
        return getBoolean(context, KEY_MAIN_ACTIVITY_TAB_REFRESH,
                DEFVALUE_MAIN_ACTIVITY_TAB_REFRESH);
    }
    public static final boolean setMainActivityTabRefresh(final Context context,
            final boolean reloadTab) {
        return setBoolean(context, KEY_MAIN_ACTIVITY_TAB_REFRESH, reloadTab);
    }
    public static final boolean isMainActivityRefresh(final Context context) {
        return getBoolean(context, KEY_MAIN_ACTIVITY_REFRESH, DEFVALUE_MAIN_ACTIVITY_REFRESH);
    }
    public static final boolean setMainActivityRefresh(final Context context,
            final boolean activityRefresh) {
        return setBoolean(context, KEY_MAIN_ACTIVITY_REFRESH, activityRefresh);
    }

    /**
     * Calls edit() on a fresh preferences handle. commit writes to disk on the calling thread and
     * reports success, and that result becomes the method's return value.
     */
    private static final boolean setBoolean(final Context context, final String key,
            final boolean value) {
        boolean result = false;

        if (null != context) {
            final SharedPreferences.Editor editor = getSharedPreferences(context).edit();
            if (null != editor && checkKey(key)) {
                editor.putBoolean(key, value);
                result = editor.commit();
            }
        }
        return result;
    }

    /**
     * Same fallback rules as getBoolean, applied to a long entry.
     */
    private static final long getLong(final Context context, final String key,
            final long defaultValue) {
        long result = defaultValue;

        if (null != context) {
            final SharedPreferences sharedPreferences = getSharedPreferences(context);
            if (null != sharedPreferences && checkKey(key)) {
                result = sharedPreferences.getLong(key, defaultValue);
            }
        }
        return result;
    }

    /**
     * Same write path as setBoolean, storing a long.
     */
    private static final boolean setLong(final Context context, final String key, final long value) {
        boolean result = false;

        if (null != context) {
            final SharedPreferences.Editor editor = getSharedPreferences(context).edit();
            if (null != editor && checkKey(key)) {
                editor.putLong(key, value);
                result = editor.commit();
            }
        }
        return result;
    }

    /**
     * Same fallback rules as getBoolean, applied to an int entry. All int-valued settings in this
     * class, including the reload bits and EULA and OSS versions, are read here.
     */
    private static final int getInt(final Context context, final String key, final int defaultValue) {
        int result = defaultValue;

        if (null != context) {
            final SharedPreferences sharedPreferences = getSharedPreferences(context);
            if (null != sharedPreferences && checkKey(key)) {
                result = sharedPreferences.getInt(key, defaultValue);
            }
        }
        return result;
    }

    /**
     * Same write path as setBoolean, storing an int; commit's success flag is returned.
     */
    private static final boolean setInt(final Context context, final String key, final int value) {
        boolean result = false;

        if (null != context) {
            final SharedPreferences.Editor editor = getSharedPreferences(context).edit();
            if (null != editor && checkKey(key)) {
                editor.putInt(key, value);
                result = editor.commit();
            }
        }
        return result;
    }

    /**
     * Because putString with a null value removes the key, a null stored through setString reads
     * back as defaultValue, the same as a key that was never written.
     */
    private static final String getString(final Context context, final String key,
            final String defaultValue) {
        String result = defaultValue;

        if (null != context) {
            final SharedPreferences sharedPreferences = getSharedPreferences(context);
            if (null != sharedPreferences && checkKey(key)) {
                result = sharedPreferences.getString(key, defaultValue);
            }
        }
        return result;
    }

    /**
     * A null value removes the key, so setCurrentTabByTag(null) resets the tab tag and the next
     * getter call returns its null default.
     */
    private static final boolean setString(final Context context, final String key,
            final String value) {
        boolean result = false;

        if (null != context) {
            final SharedPreferences.Editor editor = getSharedPreferences(context).edit();
            if (null != editor && checkKey(key)) {
                editor.putString(key, value);
                result = editor.commit();
            }
        }
        return result;
    }

    public static final boolean DEFVALUE_AUTO_START = false;
    public static final String KEY_AUTO_START = "KEY_AUTO_START";
    public static final boolean isAutoStartEnabled(final Context context) {
        return getBoolean(context, KEY_AUTO_START, DEFVALUE_AUTO_START);
    }
    public static final boolean setAutoStartEnabled(final Context context, final boolean imEnabled) {
        return setBoolean(context, KEY_AUTO_START, imEnabled);
    }

    /**
     * A null default means getCurrentTabByTag returns null until a tag has been saved.
     */
    public static final String DEFVALUE_MAIN_ACTIVITY_CURRENT_TAB_BY_TAG = null;
    public static final String KEY_MAIN_ACTIVITY_CURRENT_TAB_BY_TAG = "KEY_MAIN_ACTIVITY_CURRENT_TAB_BY_TAG";
    public static final String getCurrentTabByTag(final Context context) {
        return getString(context, KEY_MAIN_ACTIVITY_CURRENT_TAB_BY_TAG,
                DEFVALUE_MAIN_ACTIVITY_CURRENT_TAB_BY_TAG);
    }
    public static final boolean setCurrentTabByTag(final Context context,
            final String currentTabByTag) {
        return setString(context, KEY_MAIN_ACTIVITY_CURRENT_TAB_BY_TAG, currentTabByTag);
    }

    public static final String KEY_NEED_PBX_REGISTER_ENDPOINT = "KEY_NEED_PBX_REGISTER_ENDPOINT";
    /**
     * Returns 0 when unset or when context is null; the stored int is passed through unchanged.
     */
    public static final int getKeyNeedPbxRegisterEndpoint(final Context context) {
        return getInt(context, KEY_NEED_PBX_REGISTER_ENDPOINT, 0);
    }
    public static final boolean setKeyNeedPbxRegisterEndpoint(final Context context, final int value) {
        return setInt(context, KEY_NEED_PBX_REGISTER_ENDPOINT, value);
    }

    /**
     * Returns 0 when no index has been stored.
     */
    public static final String KEY_REGISTERED_SERVER_INDEX = "KEY_REGISTERED_SERVER_INDEX";
    public static final int getKeyRegisteredServerIndex(final Context context) {
        return getInt(context, KEY_REGISTERED_SERVER_INDEX, 0);
    }
    public static final boolean setKeyRegisteredServerIndex(final Context context, final int value) {
        return setInt(context, KEY_REGISTERED_SERVER_INDEX, value);
    }

    /**
     * Reads the first line of the bundled asset eual_version.txt and parses it as a decimal int. A
     * missing asset, a null context or a non-numeric line throws inside the try and leaves the
     * result at 0, and an empty or absent first line also yields 0.
     */
    public static int getCurrentEulaVersion(Context context) {
        int result = 0;
        BufferedReader in = null;
        try {
            AssetManager assets = context.getResources().getAssets();
            if (assets != null) {
                InputStream ims = assets.open("eual_version.txt");
                in = new BufferedReader(new InputStreamReader(ims));
                String version = in.readLine();
                if (version != null && !version.isEmpty()) {
                    result = Integer.parseInt(version);
                }
            }
        } catch (Exception e) {
            // do nothing
        } finally {
            // Closing the BufferedReader also closes the asset stream beneath it. Failures while
            // closing are swallowed, so the parsed value is still returned.
            if (null != in) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
        }
        return result;
    }
    public static final int DEFVALUE_ACCEPTED_EULA_VERSION = 0;
    public static final String KEY_ACCEPTED_EULA_VERSION = "KEY_ACCEPTED_EULA_VERSION";
    /**
     * Defaults to 0, so before any acceptance is recorded, any positive asset version counts as
     * newer.
     */
    public static final int getAcceptedEulaVersion(Context context) {
        return getInt(context, KEY_ACCEPTED_EULA_VERSION, DEFVALUE_ACCEPTED_EULA_VERSION);
    }
    public static final boolean setAcceptedEulaVersion(Context context, int version) {
        return setInt(context, KEY_ACCEPTED_EULA_VERSION, version);
    }

    /**
     * Reports whether the bundled EULA is newer than the one last accepted. Example: the asset
     * says 3 and setAcceptedEulaVersion stored 2, so 2 < 3 gives true; after storing 3 it gives
     * false. With no readable asset the current version is 0, so the result is false for any
     * non-negative accepted version.
     */
    public static boolean isEulaUpdate(Context context) {
        boolean isOutOfDate = false;
        int currentEulaVersion = getCurrentEulaVersion(context);
        int acceptedEulaVersion = getAcceptedEulaVersion(context);
        if (acceptedEulaVersion < currentEulaVersion) {
            isOutOfDate = true;
        }
        return isOutOfDate;
    }

    /**
     * Same reading rules as getCurrentEulaVersion, applied to the asset oss_version.txt; any
     * failure or empty first line yields 0.
     */
    public static int getCurrentOssVersion(Context context) {
        int result = 0;
        BufferedReader in = null;
        try {
            AssetManager assets = context.getResources().getAssets();
            if (assets != null) {
                InputStream ims = assets.open("oss_version.txt");
                in = new BufferedReader(new InputStreamReader(ims));
                String version = in.readLine();
                if (version != null && !version.isEmpty()) {
                    result = Integer.parseInt(version);
                }
            }
        } catch (Exception e) {
            // do nothing
        } finally {
            // The reader is closed in finally whether parsing succeeded or not; close errors are
            // ignored.
            if (null != in) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
        }
        return result;
    }
    public static final int DEFVALUE_ACCEPTED_OSS_VERSION = 0;
    public static final String KEY_ACCEPTED_OSS_VERSION = "KEY_ACCEPTED_OSS_VERSION";
    public static final int getAcceptedOssVersion(Context context) {
        return getInt(context, KEY_ACCEPTED_OSS_VERSION, DEFVALUE_ACCEPTED_OSS_VERSION);
    }
    public static final boolean setAcceptedOssVersion(Context context, int version) {
        return setInt(context, KEY_ACCEPTED_OSS_VERSION, version);
    }

    /**
     * Same comparison as isEulaUpdate: true only when the stored accepted OSS version is strictly
     * below the bundled one, so equal or higher values give false.
     */
    public static boolean isOssUpdate(Context context) {
        boolean result = false;
        int currentOssVersion = getCurrentOssVersion(context);
        int acceptedOssVersion = getAcceptedOssVersion(context);
        if (acceptedOssVersion < currentOssVersion) {
            result = true;
        }
        return result;
    }

    /**
     * Masks bit 0 of the shared reload int. A stored 3 gives 3 & 1 = 1, which is true; a stored 2
     * gives 0, which is false.
     */
    public static final boolean isReloadContact(Context context) {
        int value = getInt(context, KEY_RELOAD_TAB, 0);
        return (value & VALUE_RELOAD_CONTACT_TAB) == VALUE_RELOAD_CONTACT_TAB;
    }
    /**
     * Changes only its own bit, by adding or subtracting 1, and writes only when that bit actually
     * flips. The guards keep the arithmetic correct: with 3 stored, clearing gives 2 and leaves
     * the call-history bit set; with 2 stored, setting gives 3. When the bit already matches,
     * nothing is written and true is returned.
     */
    public static final boolean setReloadContact(Context context, boolean reloadContact) {
        int value = getInt(context, KEY_RELOAD_TAB, 0);
        boolean result = false;

        // isReloadContact reads the preferences again, so the bit test and value come from
        // separate reads of the same key; a write to KEY_RELOAD_TAB between them would be
        // overwritten.
        if (isReloadContact(context) && !reloadContact) {
            value -= VALUE_RELOAD_CONTACT_TAB;
            result = setInt(context, KEY_RELOAD_TAB, value);

        } else if (!isReloadContact(context) && reloadContact) {
            value += VALUE_RELOAD_CONTACT_TAB;
            result = setInt(context, KEY_RELOAD_TAB, value);

        } else {
            result = true;
        }

        return result;
    }
    /**
     * Masks bit 1 of the shared reload int. A stored 2 or 3 gives true, and 0 or 1 gives false.
     */
    public static final boolean isReloadCallHistory(Context context) {
        int value = getInt(context, KEY_RELOAD_TAB, 0);
        return (value & VALUE_RELOAD_HISTORY_TAB) == VALUE_RELOAD_HISTORY_TAB;
    }
    /**
     * Mirrors setReloadContact for bit 1. With 3 stored, clearing gives 1 and the contact bit
     * survives; with 1 stored, setting gives 3. An unchanged bit writes nothing and returns true.
     */
    public static final boolean setReloadCallHistory(Context context, boolean reloadCallHistory) {
        int value = getInt(context, KEY_RELOAD_TAB, 0);
        boolean result = false;

        if (isReloadCallHistory(context) && !reloadCallHistory) {
            value -= VALUE_RELOAD_HISTORY_TAB;
            result = setInt(context, KEY_RELOAD_TAB, value);

        } else if (!isReloadCallHistory(context) && reloadCallHistory) {
            value += VALUE_RELOAD_HISTORY_TAB;
            result = setInt(context, KEY_RELOAD_TAB, value);

        } else {
            result = true;
        }

        return result;
    }

    /**
     * Refers to constants declared further down. This compiles because they are static final
     * fields with constant initializers used inside a method body.
     */
    public static final boolean isNotifyBLuetoothDeviceList(final Context context) {
        return getBoolean(context, KEY_NOTIFY_BLUETOOTH_DEVICE_LIST, DEFVALUE_NOTIFY_BLUETOOTH_DEVICE_LIST);
    }
    public static final boolean setNotifyBLuetoothDeviceList(final Context context, final boolean value) {
        return setBoolean(context, KEY_NOTIFY_BLUETOOTH_DEVICE_LIST, value);
    }

    public static final String KEY_NOTIFY_BLUETOOTH_DEVICE_LIST = "KEY_NOTIFY_BLUETOOTH_DEVICE_LIST";
    public static final boolean DEFVALUE_NOTIFY_BLUETOOTH_DEVICE_LIST = false;

    public static final String KEY_SV9500_NEW_SIP = "KEY_SV9500_NEW_SIP";
    public static final boolean DEFVALUE_SV9500_NEW_SIP = false;

    public static final String KEY_SERVER_PROFILE = "KEY_SERVER_PROFILE";
    public static final boolean DEFVALUE_SERVER_PROFILE = false;
    public static final String KEY_USE_ADDRESSBOOK = "KEY_USE_ADDRESSBOOK";
    public static final int DEFVALUE_USE_ADDRESSBOOK = 1;
    public static final String KEY_USE_CALLHISTORY = "KEY_USE_CALLHISTORY";
    public static final int DEFVALUE_USE_CALLHISTORY = 1;
    public static final String KEY_SERVER_ADDRESSBOOK = "KEY_SERVER_ADDRESSBOOK";
    /**
     * These null defaults make the server address book and call history getters return null until
     * a value is stored.
     */
    public static final String DEFVALUE_SERVER_ADDRESSBOOK = null;
    public static final String KEY_SERVER_ADDRESSBOOK_TRANSFER = "KEY_SERVER_ADDRESSBOOK_TRANSFER";
    public static final String DEFVALUE_SERVER_ADDRESSBOOK_TRANSFER = null;
    public static final String KEY_SERVER_CALLHISTORY = "KEY_SERVER_CALLHISTORY";
    public static final String DEFVALUE_SERVER_CALLHISTORY = null;
    public static final String KEY_SERVER_CALLHISTORY_TRANSFER = "KEY_SERVER_CALLHISTORY_TRANSFER";
    public static final String DEFVALUE_SERVER_CALLHISTORY_TRANSFER = null;
    public static final String KEY_PROFILE_ID = "KEY_PROFILE_ID";
    /**
     * getProfileID returns -1 when no profile ID has been saved or when context is null.
     */
    public static final int DEFVALUE_PROFILE_ID = -1;
    /**
     * Bit flags for the address book and call history use settings: USE_ST500 is 1, USE_SERVER is
     * 2, and USE_BOTH is their OR, 3. DEFVALUE_USE_ADDRESSBOOK and DEFVALUE_USE_CALLHISTORY both
     * equal 1, the same value as USE_ST500.
     */
    public static final int USE_NONE = 0;
    public static final int USE_ST500 = 1;
    public static final int USE_SERVER = 1 << 1;
    public static final int USE_BOTH = USE_ST500 | USE_SERVER;

    public static final String KEY_LOCATION_PERMISSION = "KEY_LOCATION_PERMISSION";
    public static final boolean DEFVALUE_LOCATION_PERMISSION = false;

    /**
     * Returns false until setLocationPermissionRequestDone stores true.
     */
    public static final boolean isLocationPermissionRequestDone(final Context context) {
        return getBoolean(context, KEY_LOCATION_PERMISSION,
                GuiPreferenceHelper.DEFVALUE_LOCATION_PERMISSION);
    }

    public static final boolean setLocationPermissionRequestDone(final Context context,
            final boolean flg) {
        return setBoolean(context, KEY_LOCATION_PERMISSION, flg);
    }

    public static final String KEY_BACKGROUND_LOCATION_PERMISSION = "KEY_BACKGROUND_LOCATION_PERMISSION";

    public static final boolean isBackgroundLocationPermissionRequestDone(final Context context) {
        // Uses a literal false default; this key has no DEFVALUE constant.
        return getBoolean(context, KEY_BACKGROUND_LOCATION_PERMISSION, false);
    }
    public static final boolean setBackgroundLocationPermissionRequestDone(final Context context,
            final boolean flg) {
        return setBoolean(context, KEY_BACKGROUND_LOCATION_PERMISSION, flg);
    }

    public static final String KEY_GPS_PERMISSION = "KEY_GPS_PERMISSION";

    public static final boolean isGPSPermissionRequestDone(final Context context) {
        // Same rules as the background flag: a literal false default, and false on a null context.
        return getBoolean(context, KEY_GPS_PERMISSION, false);
    }

    public static final boolean setGPSPermissionRequestDone(final Context context,
            final boolean overlayPermission) {
        return setBoolean(context, KEY_GPS_PERMISSION, overlayPermission);
    }

    public static final boolean isServerProfile(final Context context) {
        return getBoolean(context, KEY_SERVER_PROFILE, GuiPreferenceHelper.DEFVALUE_SERVER_PROFILE);
    }
    public static final boolean setServerProfile(final Context context, final boolean profile) {
        return setBoolean(context, KEY_SERVER_PROFILE, profile);
    }

    public static final boolean isSV9500NewSip(final Context context) {
        return getBoolean(context, KEY_SV9500_NEW_SIP, GuiPreferenceHelper.DEFVALUE_SV9500_NEW_SIP);
    }
    public static final boolean setSV9500NewSip(final Context context,
            final boolean isSV9500NewSip) {
        return setBoolean(context, KEY_SV9500_NEW_SIP, isSV9500NewSip);
    }

    /**
     * Returns the stored int unchanged. setUseAddressBook does not check it against the USE_*
     * flags, so any int can be stored and read back.
     */
    public static final int getUseAddressBook(final Context context) {
        return getInt(context, KEY_USE_ADDRESSBOOK, DEFVALUE_USE_ADDRESSBOOK);
    }
    public static final boolean setUseAddressBook(final Context context, final int useAddressbook) {
        return setInt(context, KEY_USE_ADDRESSBOOK, useAddressbook);
    }
    /**
     * Defaults to 1, like the address book setting, and is read and written the same way.
     */
    public static final int getUseCallHistory(final Context context) {
        return getInt(context, KEY_USE_CALLHISTORY, DEFVALUE_USE_CALLHISTORY);
    }
    public static final boolean setUseCallHistory(final Context context, final int useCallHistory) {
        return setInt(context, KEY_USE_CALLHISTORY, useCallHistory);
    }

    public static final String getServerAddressbook(final Context context) {
        return getString(context, KEY_SERVER_ADDRESSBOOK, DEFVALUE_SERVER_ADDRESSBOOK);
    }
    public static final boolean setServerAddressbook(final Context context,
            final String addressbook) {
        return setString(context, KEY_SERVER_ADDRESSBOOK, addressbook);
    }
    public static final String getServerAddressbookTransfer(final Context context) {
        return getString(context, KEY_SERVER_ADDRESSBOOK_TRANSFER,
                DEFVALUE_SERVER_ADDRESSBOOK_TRANSFER);
    }
    public static final boolean setServerAddressbookTransfer(final Context context,
            final String addressbookTransfer) {
        return setString(context, KEY_SERVER_ADDRESSBOOK_TRANSFER, addressbookTransfer);
    }
    public static final String getServerCallHistory(final Context context) {
        return getString(context, KEY_SERVER_CALLHISTORY, DEFVALUE_SERVER_CALLHISTORY);
    }
    public static final boolean setServerCallHistory(final Context context,
            final String callHistory) {
        return setString(context, KEY_SERVER_CALLHISTORY, callHistory);
    }
    public static final String getServerCallHistoryTransfer(final Context context) {
        return getString(context, KEY_SERVER_CALLHISTORY_TRANSFER,
                DEFVALUE_SERVER_CALLHISTORY_TRANSFER);
    }
    public static final boolean setServerCallHistoryTransfer(final Context context,
            final String callHistoryTransfer) {
        return setString(context, KEY_SERVER_CALLHISTORY_TRANSFER, callHistoryTransfer);
    }
    /**
     * Reads the int written by saveProfileID, which is the setter's name for this key.
     */
    public static final int getProfileID(final Context context) {
        return getInt(context, KEY_PROFILE_ID, DEFVALUE_PROFILE_ID);
    }

    public static final boolean saveProfileID(final Context context, final int profileID) {
        return setInt(context, KEY_PROFILE_ID, profileID);
    }

    /**
     * Reads the first line of the private file log_level and parses it. Because setLogLevel writes
     * the number without a line terminator, readLine returns the whole content. A missing file
     * throws FileNotFoundException, which is caught, so the default 1 is returned.
     */
    public static final int getLogLevel(final Context context) {
        int result = DEFVALUE_LOG_LEVEL;
        try {
            FileInputStream fis = context.openFileInput(FILE_LOG_LEVEL);
            BufferedReader br = new BufferedReader(new InputStreamReader(fis, "UTF-8"));
            String logLevel = br.readLine();
            if (logLevel != null && !logLevel.isEmpty()) {
                result = Integer.parseInt(logLevel);
            }
            br.close();
            fis.close();
        } catch (Exception e) {
            // do nothing
        }
        return result;

    }

    /**
     * openFileOutput in private mode truncates any existing file, so only the latest value is
     * kept, as decimal text such as "3". result is never changed from true, so this returns true
     * on every path.
     */
    public static final boolean setLogLevel(final Context context, final int value) {
        boolean result = true;
        try {
            FileOutputStream fos = context.openFileOutput(FILE_LOG_LEVEL, Context.MODE_PRIVATE);
            BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(fos, "UTF-8"));
            bw.write(String.valueOf(value));
            bw.close();
            fos.close();
        } catch (Exception e) {
            // do nothing
        }
        return result;
    }

    /**
     * Same reading rules as getLogLevel, applied to the file log_type; a missing, empty or
     * non-numeric file gives the default 0.
     */
    public static final int getLogType(final Context context) {
        int result = DEFVALUE_LOG_TYPE;
        try {
            FileInputStream fis = context.openFileInput(FILE_LOG_TYPE);
            BufferedReader br = new BufferedReader(new InputStreamReader(fis, "UTF-8"));
            String logType = br.readLine();
            if (logType != null && !logType.isEmpty()) {
                result = Integer.parseInt(logType);
            }
            br.close();
            fis.close();
        } catch (Exception e) {
            // do nothing
        }
        return result;

    }

    /**
     * Overwrites log_type with the decimal text of value. Like setLogLevel, it returns true on
     * every path.
     */
    public static final boolean setLogType(final Context context, final int value) {
        boolean result = true;
        try {
            FileOutputStream fos = context.openFileOutput(FILE_LOG_TYPE, Context.MODE_PRIVATE);
            BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(fos, "UTF-8"));
            bw.write(String.valueOf(value));
            bw.close();
            fos.close();
        } catch (Exception e) {
            // do nothing
        }
        return result;
    }

    /**
     * Should We show EULA to user.
     */
    public static final boolean isShowEula(final Context context) {
        return getBoolean(context, KEY_SHOW_EULA, DEFVALUE_SHOW_EULA);
    }

    /**
     * EULA Agreement
     */
    public static final boolean setShowEula(final Context context, final boolean eula) {
        return setBoolean(context, KEY_SHOW_EULA, eula);
    }

    public static final boolean DEFVALUE_VIDEO_PERMISSION = false;
    public static final String KEY_VIDEO_PERMISSION = "KEY_VIDEO_PERMISSION";
    /**
     * Returns false until setVideoPermissionRequeustDone stores true, or when context is null.
     */
    public static final boolean isVideoPermissionRequeustDone(final Context context) {
        return getBoolean(context, KEY_VIDEO_PERMISSION,
                GuiPreferenceHelper.DEFVALUE_VIDEO_PERMISSION);
    }
    public static final boolean setVideoPermissionRequeustDone(final Context context,
            final boolean overlayPermission) {
        return setBoolean(context, KEY_VIDEO_PERMISSION, overlayPermission);
    }

    public static final boolean DEFVALUE_VIDEO_PERMISSION_QR = false;
    public static final String KEY_VIDEO_PERMISSION_QR = "KEY_VIDEO_PERMISSION_QR";
    /**
     * Kept under its own key, separate from KEY_VIDEO_PERMISSION, so the two flags are set and
     * read independently.
     */
    public static final boolean isVideoPermissionRequeustDoneForQR(final Context context) {
        return getBoolean(context, KEY_VIDEO_PERMISSION_QR,
                GuiPreferenceHelper.DEFVALUE_VIDEO_PERMISSION_QR);
    }
    public static final boolean setVideoPermissionRequeustDoneForQR(final Context context,
            final boolean overlayPermission) {
        return setBoolean(context, KEY_VIDEO_PERMISSION_QR, overlayPermission);
    }

 public static final boolean DEFVALUE_OVERLAY_PERMISSION = false;
    public static final String KEY_OVERLAY_PERMISSION = "KEY_OVERLAY_PERMISSION";
    /**
     * Same pattern as the video flags: defaults to false and is stored under its own key.
     */
    public static final boolean isOverlayPermissionRequeustDone(final Context context) {
        return getBoolean(context, KEY_OVERLAY_PERMISSION,
                GuiPreferenceHelper.DEFVALUE_OVERLAY_PERMISSION);
    }
    public static final boolean setOverlayPermissionRequeustDone(final Context context,
            final boolean overlayPermission) {
        return setBoolean(context, KEY_OVERLAY_PERMISSION, overlayPermission);
    }

    /**
     * The private constructor prevents instantiation; all access is through the static methods.
     */
    private GuiPreferenceHelper() {
    }

}
