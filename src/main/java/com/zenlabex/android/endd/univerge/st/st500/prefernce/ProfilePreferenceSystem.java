/*
 * Backs the settings screen of one profile. Once onServiceConnected supplies the IMainController,
 * it reads the profile's user, server account, quality, dial plan, prefix, call forward and
 * per-position ringtone records, then binds each preference's value, summary, input filters and
 * listener. Edits come back through onValueChanged, onPreferenceChange, onSelectionConfirmed,
 * onSeekComplete and onResolutionChanged, which route by preference key to set and commit helpers.
 * Most of those helpers read the current record, change one field and write it back, and a false
 * result rejects the edit. Results from other activities and from the location and GPS prompts
 * return through onActivityResult and onRequestPermissionsResult by request code. onCreate must
 * run before icon summaries are built and onServiceConnected before any edit; the plan arrays and
 * preferenceFlag are shared between the plan list, its callbacks and the click handler.
 */
package com.zenlabex.android.endd.univerge.st.st500.prefernce;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.BaseAdapter;

import com.zenlabex.android.endd.univerge.st.orca.service.common.ModelInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.GuiPreferenceHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.PermissionUtil;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.StringHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainController;
import com.zenlabex.android.endd.univerge.st.orca.service.main.MainControllerInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.main.TelephoneState;
import com.zenlabex.android.endd.univerge.st.orca.service.main.UserInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.main.ToneSetting;
import com.zenlabex.android.endd.univerge.st.orca.service.main.DialPlan;
import com.zenlabex.android.endd.univerge.st.orca.service.main.CallSettings;
import com.zenlabex.android.endd.univerge.st.orca.service.main.StatusInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.main.SipAccountInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.main.QualityInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.main.RepeatConfig;
import com.zenlabex.android.endd.univerge.st.orca.service.main.ListState;
import com.zenlabex.android.endd.univerge.st.orca.service.main.ShortcutSettings;
import com.zenlabex.android.endd.univerge.st.orca.service.main.ScheduledEvent;
import com.zenlabex.android.endd.univerge.st.st500.ChoiceLampActivity;
import com.zenlabex.android.endd.univerge.st.st500.ChoiceRingtoneActivity;
import com.zenlabex.android.endd.univerge.st.st500.ChoiceToneLocaleActivity;
import com.zenlabex.android.endd.univerge.st.st500.ChoiceVibrationActivity;
import com.zenlabex.android.endd.univerge.st.st500.EditPlanActivity;
import com.zenlabex.android.endd.univerge.st.st500.R;
import com.zenlabex.android.endd.univerge.st.st500.ServerAddressActivity;

import app.contact.CallUiUtils;
import app.contact.PreferenceViewUtils;
import app.dialog.StyledAlertBuilder;
import app.settings.profile.InputRangeFilter;
import app.settings.profile.PreferenceHost;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * One instance registers itself as the listener on every preference it binds, so all edit, click,
 * codec order, seek and resolution callbacks for the profile screen arrive here and are told apart
 * only by preference key.
 */
public class ProfilePreferenceSystem extends PreferenceController implements
        Preference.OnPreferenceChangeListener,
        Preference.OnPreferenceClickListener, InputPreference.ValueListener,
        OrderPreference.CodecSelectionListener,
        VideoManualSettingSeekBarPreference.OnSeekCompleteListener,
        InputResolutionPreference.ResolutionChangeListener {

    /**
     * Accepts one or more characters from the printable ASCII range. The letter and digit ranges
     * plus the four punctuation ranges together cover every code from space through tilde. Used as
     * the pattern for ids, passwords, addresses, the user agent and the STUN address.
     */
    private static final String FILTER_SCRIPT_B = "^[a-zA-Z0-9 -/:-@\\[-\\`\\{-\\~]+$";
    /**
     * Digits, space and the signs # * + and comma. The space is what lets the prefix target and
     * exception inputs hold several numbers separated by spaces, which are later split into lists.
     */
    private static final String FILTER_SCRIPT_BC_SIGN = "^[0-9 #*+,]+$";
    /**
     * Same character set as FILTER_SCRIPT_BC_SIGN without the space, for inputs that hold one
     * value: the add-number prefix, pickup and voice mail codes, and the call forward numbers.
     */
    private static final String FILTER_SCRIPT_C = "^[0-9#*+,]+$";
    /**
     * Marks an argument of commitManualVideoSettings as not given; a field passed as NO_INPUT is
     * left unchanged in the stored quality record. Callers also leave it in place when text fails
     * to parse.
     */
    private static final int NO_INPUT = -1;

    private final iMeRuLogger logger = iMeRuLogger.getLogger("iMeRuUI");
    /**
     * Null until onServiceConnected runs. Every read and write helper goes through it, so an edit
     * arriving earlier throws a NullPointerException inside the helper's try and ends in its catch
     * block.
     */
    private IMainController mainController;

    /**
     * Fixed at construction. Every controller call passes it, so this instance only ever reads and
     * writes one profile, and markReloginRequired compares it with the profile in use.
     */
    private int profileId;
    /**
     * Set in onCreate and used by getIconSummary to look up strings by resource name; it stays
     * null before onCreate.
     */
    private Resources resources = null;
    /**
     * Index into the plan arrays of the plan the profile uses now. 0 is the 'none' entry; it is
     * recomputed each time the plan list is built.
     */
    private int usePlanNo = 0;
    /**
     * planName, planId and planType are parallel arrays rebuilt with the plan list. Index 0 is
     * 'none' with id and type '0'; index i holds the label, id and type of the plan at i-1 from
     * getDialPlans, all as strings. commitDialPlan and getUsePlanSummary index them with the list
     * value the user picks.
     */
    private String[] planName = null;
    private String[] planId = null;
    private String[] planType = null;
    /**
     * Read from the delegate in onServiceConnected, where only a mask of it is logged.
     */
    String activationKey = null;
    /**
     * The delegate's opus value. It is handed to both audio codec OrderPreferences, and when it is
     * 0 getCodecListSummary leaves codec id 125 out of summaries. It stays 1 when the delegate
     * read fails.
     */
    int codecLimit = 1;
    /**
     * Replaced in onServiceConnected with the phs or dect string resource depending on the
     * delegate's phs value; the initial text only remains when that read fails.
     */
    public String phoneType = "DECT";
    /**
     * Set from ModelInfo.isGT890 in onServiceConnected; when true, showGpsEnableDialog never shows
     * its prompt.
     */
    boolean isGT890 = false;

    /**
     * Encodes a checkbox state as the 1 or 0 integers the stored records use for flags.
     */
    private static int toInt(boolean isOn) {
        return isOn ? 1 : 0;
    }

    /**
     * Loads the profile's user record, changes exactly one field and writes it back. Only the
     * first non-null string argument is applied, in parameter order; when all five strings are
     * null, useCanvas sets usePhoneMode to 1 or 0. Example: (null, 'pw', null, null, null, false)
     * only replaces the password. Returns the result of setUser, and false when the record is
     * missing or any call throws.
     */
    private boolean setUserInfo(String userId, String password, String credentialUserId,
            String macAddress, String customUserAgent, boolean useCanvas) {
        boolean bResult = false;
        try {
            UserInfo ui;
            ui = mainController.getUser(profileId);
            // With no user record nothing is written and false is returned, so onValueChanged
            // rejects the edit.
            if (ui != null) {
                if (userId != null) {
                    ui.userId = userId;
                } else if (password != null) {
                    ui.password = password;
                } else if (credentialUserId != null) {
                    ui.credentialUserId = credentialUserId;
                } else if(macAddress != null){
                    ui.macAddress = macAddress;
                } else if(customUserAgent != null){
                    ui.customUserAgent = customUserAgent;
                } else if (useCanvas) {
                    ui.usePhoneMode = 1;
                } else {
                    ui.usePhoneMode = 0;
                }
                bResult = mainController.setUser(profileId, ui);
            }

        } catch (Exception e) {
            // refreshScreen is inherited; each write helper in this class calls it when the
            // controller throws, and the method then returns false.
            refreshScreen();
        }
        return bResult;
    }

    // type selects the server setting; kind 1 is the primary account, any other the secondary one
    private boolean setServerSetting(int kind, int type, String data) {
        // Each numbered case writes one field of the server record. Numeric cases parse data with
        // Integer.valueOf, so non-numeric text throws NumberFormatException and nothing is saved.
        // Example: type 5, kind 1, data '5060' sets port to 5060 and then setSipAccountInfo saves
        // the whole record.
        boolean bResult = false;
        try {
            SipAccountInfo sai;
            sai = mainController.getSvInfo(profileId);
            // Cases 18 to 25 ignore kind. A type without a case falls to default and still writes
            // the unchanged record back, returning the controller's result.
            switch (type) {
                case 1: {
                    int serverType = Integer.valueOf(data);
                    if (1 == kind) {
                        sai.authType = serverType;
                    } else {
                        sai.sessionTimer = serverType;
                    }
                    break;
                }
                case 2: {
                    int useNetwork = Integer.valueOf(data);
                    if (1 == kind) {
                        sai.useNetwork = useNetwork;
                    } else {
                        sai.retryCount = useNetwork;
                    }
                    break;
                }
                case 3:
                    if (1 == kind) {
                        sai.proxyUser = data;
                    } else {
                        sai.backupUser = data;
                    }
                    break;
                // Accepts 1 to 65535, so 0 is rejected here as well, in line with the minimum of 1
                // set on the port input filter. The error dialog needs the activity from helper.
                case 5: {
                    int port = Integer.valueOf(data);
                    if (port <= 0 || port > 65535) {
                        StyledAlertBuilder dlg = new StyledAlertBuilder(helper.getActivity());
                        dlg.setTitle(R.string.input_error);
                        dlg.setMessage(R.string.input_server_port_min);
                        dlg.setPositiveButton(R.string.ok, null);
                        dlg.show();
                        // Returns before setSipAccountInfo, so an out-of-range port is never stored.
                        return false;
                    }
                    if (1 == kind) {
                        sai.port = port;
                    } else {
                        sai.backupPort = port;
                    }
                    break;
                }
                case 6: {
                    int protocol = Integer.valueOf(data);
                    if (1 == kind) {
                        sai.protocolType = protocol;
                    } else {
                        sai.jitterBuffer = protocol;
                    }
                    break;
                }
                case 7:
                    if (1 == kind) {
                        sai.countryCode = data;
                    } else {
                        sai.regionCode = data;
                    }
                    break;
                case 8:
                    if (1 == kind) {
                        sai.registrarServer = data;
                    } else {
                        sai.backupHost = data;
                    }
                    break;
                case 9:
                    if (1 == kind) {
                        sai.registerExpires = Integer.parseInt(data);
                    } else {
                        sai.sessionExpires = Integer.parseInt(data);
                    }
                    break;
                case 16: {
                    int addressFamily = Integer.valueOf(data);
                    if (1 == kind) {
                        sai.useTls = addressFamily;
                    } else {
                        sai.retryDelay = addressFamily;
                    }
                    break;
                }
                case 17: {
                    int srtp = Integer.valueOf(data);
                    if (1 == kind) {
                        sai.useDtmf = srtp;
                    } else {
                        sai.echoCancel = srtp;
                    }
                    break;
                }
                // Saved from the SSID input; after a successful save onValueChanged goes on to the
                // location permission and GPS prompts when the text is not empty.
                case 18:
                    sai.ssid = data;
                    break;
                case 19:
                    sai.ucUser = data;
                    break;
                case 20:
                    sai.ucPassword = data;
                    break;
                case 21:
                    sai.ucAddress = data;
                    break;
                // This port check accepts 0 to 65535, matching the minimum of 0 set on the unit
                // port input. On rejection it shows the error title with only an OK button and
                // saves nothing.
                case 22: {
                    int inucPort = Integer.valueOf(data);
                    if (inucPort < 0 || inucPort > 65535) {
                        StyledAlertBuilder dlg = new StyledAlertBuilder(helper.getActivity());
                        dlg.setTitle(R.string.input_error);
                        dlg.setPositiveButton(R.string.ok, null);
                        dlg.show();
                        return false;
                    }
                    sai.ucPort = inucPort;
                    break;
                }
                // Cases 23 to 25 receive String.valueOf of a checkbox Boolean, so only the exact
                // text 'true' turns a setting on. Case 23 stores a boolean, cases 24 and 25 store
                // 1 or 0.
                case 23:
                    if (data.equals("true")) {
                        sai.usePushNotification = true;
                    } else {
                        sai.usePushNotification = false;
                    }
                    break;
                case 24:
                    if (data.equals("true")) {
                        sai.useRtcp = 1;
                    } else {
                        sai.useRtcp = 0;
                    }
                    break;
                case 25:
                    if (data.equals("true")) {
                        sai.useProxy = 1;
                    } else {
                        sai.useProxy = 0;
                    }
                    break;
                default:
                    break;
            }
            // Reached by every case that did not return early; the controller's answer becomes the
            // method's result.
            bResult = mainController.setSipAccountInfo(profileId, sai);
        } catch (NumberFormatException e) {
            // A number that fails to parse is only logged: the screen is not refreshed, and false
            // tells the caller to reject the edit.
            logger.e(e);
        } catch (Exception e) {
            logger.e(e);
            refreshScreen();
        }
        return bResult;
    }

    /**
     * Updates one call forward entry, where kind is the entry number 1 to 8 used when the screen
     * is filled. A non-null title replaces the number; a null title instead stores reset as 1 or 0
     * in the id field.
     */
    private boolean setCallForwardNumber(int kind, String title, boolean reset) {
        boolean bResult = false;
        try {
            ScheduledEvent ss;
            ss = mainController.getAdditionalServiceInfo(profileId, kind);
            if (ss != null) {
                if (title != null) {
                    ss.title = title;
                } else {
                    ss.id = toInt(reset);
                }
            }
            // Runs even when the read returned null, passing null on to setAdditionalServiceInfo.
            bResult = mainController.setAdditionalServiceInfo(profileId, kind, ss);
        } catch (Exception e) {
            refreshScreen();
        }
        return bResult;
    }

    /**
     * Writes the code directly with no read first, since the pickup code is a single value rather
     * than a field of a record.
     */
    private boolean setCallPickupCode(String data) {
        boolean bResult = false;
        try {
            bResult = mainController.setCallPickupAccessCode(profileId, data);
        } catch (Exception e) {
            refreshScreen();
        }
        return bResult;
    }

    /**
     * Same single-value write as setCallPickupCode; the value is written to the trace log before
     * saving.
     */
    private boolean setVoiceMailAccessCode(String data) {
        logger.t("commitVoiceMail() Start. [" + data + "]");
        boolean bResult = false;
        try {
            bResult = mainController.setVoiceMailAccessCode(profileId, data);
        } catch (Exception e) {
            refreshScreen();
        }
        return bResult;
    }

    /**
     * Stores the chosen ringtone name for one numbered position, 1 to 15 on this screen. The name
     * passes through CallUiUtils.stripDefaultRingtone before storing, while summaries show the
     * stored name through ringtoneOrDefault. selectId is not stored by this method.
     */
    private boolean setRingtoneSound(int kind, int selectId, String selectName) {
        boolean bResult = false;
        try {
            ToneSetting ts = mainController.getSpecialIncomingCallInfo(profileId, kind);
            if (ts != null) {
                ts.name = CallUiUtils.stripDefaultRingtone(helper.getContext(), selectName);
            }
            bResult = mainController.saveSpecialCallInfo(profileId, kind, ts);
        } catch (Exception e) {
            refreshScreen();
        }
        return bResult;
    }

    /**
     * Stores the vibration choice: selectId in enabled and the display name in label, which is the
     * text the vibe preference summary shows for the position.
     */
    private boolean setRingtoneVibe(int kind, int selectId, String selectName) {
        boolean bResult = false;
        try {
            ToneSetting ts = mainController.getSpecialIncomingCallInfo(profileId, kind);
            if (ts != null) {
                ts.enabled = selectId;
                ts.label = selectName;
            }
            bResult = mainController.saveSpecialCallInfo(profileId, kind, ts);
        } catch (Exception e) {
            refreshScreen();
        }
        return bResult;
    }

    /**
     * Read only. Returns null when the record is missing or the call fails, the latter after
     * refreshing the screen; onPreferenceClick uses it to preload the current choice into a
     * chooser.
     */
    private ToneSetting getRingtoneSetting(int kind) {
        ToneSetting troneSetting = null;
        try {
            troneSetting = mainController.getSpecialIncomingCallInfo(profileId, kind);
        } catch (Exception e) {
            refreshScreen();
        }
        return troneSetting;
    }

    /**
     * Stores the lamp choice: selectId in volume and the display name in tag, which becomes the
     * lamp preference summary for the position.
     */
    private boolean setRingtoneLamp(int kind, int selectId, String selectName) {
        boolean bResult = false;
        try {
            ToneSetting ts = mainController.getSpecialIncomingCallInfo(profileId, kind);
            if (ts != null) {
                ts.volume = selectId;
                ts.tag = selectName;
            }
            bResult = mainController.saveSpecialCallInfo(profileId, kind, ts);
        } catch (Exception e) {
            refreshScreen();
        }
        return bResult;
    }

    /**
     * Formats the position with two digits, e.g. "01".
     */
    @SuppressLint("DefaultLocale")
    private String formatTwoDigits(int position) {
        // Keys built with this are parsed back by removing the key prefix and reading the rest
        // with Integer.valueOf, so position 5 is written as '05' and read back as 5. The fixed
        // locale keeps the digits the same whatever the device locale is.
        return String.format(MainControllerInfo.defaultLocale, "%1$02d", Integer.valueOf(position));
    }

    /**
     * flagKind 0 to 3 picks flagA to flagD; the screen binds flagB, flagC and flagD to the
     * dialpad, change-device and mic-mute checkboxes through flagKind 1 to 3. Any other flagKind
     * changes nothing and saves the record unchanged.
     */
    private boolean setRingtoneFlag(int kind, int flagKind, boolean flag) {
        boolean bResult = false;
        try {
            ToneSetting ts = mainController.getSpecialIncomingCallInfo(profileId, kind);
            if (ts != null) {
                int iflag = toInt(flag);
                switch (flagKind) {
                    case 0:
                        ts.flagA = iflag;
                        break;
                    case 1:
                        ts.flagB = iflag;
                        break;
                    case 2:
                        ts.flagC = iflag;
                        break;
                    case 3:
                        ts.flagD = iflag;
                        break;
                }
            }
            bResult = mainController.saveSpecialCallInfo(profileId, kind, ts);
        } catch (Exception e) {
            refreshScreen();
        }
        return bResult;
    }

    /**
     * Stores the message text for a position in extra; the message input that calls this limits
     * the text to 9 characters.
     */
    private boolean setRingtoneMessage(int kind, String message) {
        boolean bResult = false;
        try {
            ToneSetting ts = mainController.getSpecialIncomingCallInfo(profileId, kind);
            if (ts != null) {
                ts.extra = message;
            }
            bResult = mainController.saveSpecialCallInfo(profileId, kind, ts);
        } catch (Exception e) {
            refreshScreen();
        }
        return bResult;
    }

    /**
     * The icon list value is parsed into mode. Non-numeric text throws, is caught, refreshes the
     * screen and returns false, so the list keeps its old choice.
     */
    private boolean setRingtoneIcon(int kind, String iconSetting) {
        boolean bResult = false;
        try {
            ToneSetting ts = mainController.getSpecialIncomingCallInfo(profileId, kind);
            if (ts != null) {
                ts.mode = Integer.valueOf(iconSetting);
            }
            bResult = mainController.saveSpecialCallInfo(profileId, kind, ts);
        } catch (Exception e) {
            refreshScreen();
        }
        return bResult;
    }

    /**
     * Same pattern as setRingtoneIcon, with the flash pattern list value parsed into priority.
     */
    private boolean setRingtoneFlashPattern(int kind, String flashPatternD) {
        boolean bResult = false;
        try {
            ToneSetting ts = mainController.getSpecialIncomingCallInfo(profileId, kind);
            if (ts != null) {
                ts.priority = Integer.valueOf(flashPatternD);
            }
            bResult = mainController.saveSpecialCallInfo(profileId, kind, ts);
        } catch (Exception e) {
            refreshScreen();
        }
        return bResult;
    }

    /**
     * Stores the vibe effect checkbox as gain 1 or 0; onServiceConnected checks the box only when
     * gain is exactly 1.
     */
    private boolean setRingtoneVibeEffect(int kind, boolean isChecked) {
        boolean bResult = false;
        try {
            ToneSetting ts = mainController.getSpecialIncomingCallInfo(profileId, kind);
            if (ts != null) {
                if (isChecked) {
                    ts.gain = 1;
                } else {
                    ts.gain = 0;
                }
            }
            bResult = mainController.saveSpecialCallInfo(profileId, kind, ts);
        } catch (Exception e) {
            refreshScreen();
        }
        return bResult;
    }

    /**
     * kind 0 and 2 replace the included and excluded number lists with the space-split text, kind
     * 1 replaces the single label text. Nothing is saved when the read gives null. Example: kind 0
     * with '12 34' stores the list [12, 34], and null text stores a null list.
     */
    private boolean setDialPrefix(int kind, String tmp) {
        boolean result = false;
        try {
            CallSettings sds = mainController.getDialPrefixSetting(profileId);
            if (sds != null) {
                switch (kind) {
                    case 0:
                        sds.includedNumbers = splitToList(tmp);
                        break;
                    case 1:
                        sds.label = tmp;
                        break;
                    case 2:
                        sds.excludedNumbers = splitToList(tmp);
                        break;
                }
                result = mainController.setDialPrefixSetting(profileId, sds);
            }

        } catch (Exception e) {
            refreshScreen();
        }
        return result;
    }

    /**
     * trunkKind picks which incoming list record to edit; the screen uses 2 and 3. kind 0 replaces
     * names and kind 2 replaces tags; any other kind saves the record unchanged.
     */
    private boolean setTrunkPrefix(int trunkKind, int kind, String tmp) {
        boolean result = false;
        try {
            ListState hcs = mainController.getIncomingJudgeInfo(profileId, trunkKind);
            if (hcs != null) {
                switch (kind) {
                    case 0:
                        hcs.names = splitToList(tmp);
                        break;
                    case 2:
                        hcs.tags = splitToList(tmp);
                        break;
                }
                result = mainController.setJudgeInfo(profileId, trunkKind, hcs);
            }

        } catch (Exception e) {
            refreshScreen();
        }
        return result;
    }

    /**
     * Flags a re-login and a main-tab refresh only when this profile is the one reported by
     * getProfileInUse. Edits to other profiles set nothing.
     */
    private void markReloginRequired(){
        try {
            int profileInUse = mainController.getProfileInUse();
            if(profileId == profileInUse){
                GuiPreferenceHelper.setReLogin(helper.getContext(), true);
                GuiPreferenceHelper.setMainActivityTabRefresh(helper.getContext(), true);
            }

        } catch (Exception e) {
            refreshScreen();
        }
    }

    /**
     * kind 0 to 7 and 9 pick one integer field of the library settings record. Checkbox callers
     * pass 1 or 0, and the rewrite method list passes its parsed value. kind 8 is the text field
     * written by setStunAddress, and a kind without a case saves the record unchanged.
     */
    private boolean setContactRewriteFlag(int kind, int flag) {
        boolean result = false;
        try {
            ShortcutSettings csi;
            csi = mainController.getSipLibrarySettingInfo(profileId);
            if (csi != null) {
                switch (kind) {
                    case 0:
                        csi.shortcutId = flag;
                        break;
                    case 1:
                        csi.shortcutName = flag;
                        break;
                    case 2:
                        csi.accessCode = flag;
                        break;
                    case 3:
                        csi.type = flag;
                        break;
                    case 4:
                        csi.priority = flag;
                        break;
                    case 5:
                        csi.primaryFlags = flag;
                        break;
                    case 6:
                        csi.secondaryFlags = flag;
                        break;
                    case 7:
                        csi.tertiaryFlags = flag;
                        break;
                    case 9:
                        csi.extraValue = flag;
                        break;
                    default:
                        break;
                    }
            }
            result = mainController.setSipLibrarySettingInfo(profileId, csi);
        } catch (Exception e) {
            refreshScreen();
        }
        return result;
    }

    /**
     * groupType 1 to 4 are the Wi-Fi audio, Wi-Fi video, 3G audio and 3G video codec orders, as
     * routed in onSelectionConfirmed. The array is stored as given, keeping the order the user
     * chose.
     */
    private boolean setCodecList(int groupType, int[] codecIDs) {
        boolean result = false;
        try {
            QualityInfo td = mainController.getQuality(profileId);
            if (td != null) {
                switch (groupType) {
                    case 1:
                        td.intArray1 = codecIDs;
                        break;
                    case 2:
                        td.intArray2 = codecIDs;
                        break;
                    case 3:
                        td.intArray3 = codecIDs;
                        break;
                    case 4:
                        td.intArray4 = codecIDs;
                        break;
                }
                result = mainController.setQuality(profileId, td);
            }

        } catch (Exception e) {
            refreshScreen();
        }
        return result;
    }

    /**
     * groupType 0 to 5 follow the six ToS lists in the order they are bound: SIP, audio and video
     * on Wi-Fi, then the same three on mobile. A null record throws inside the try, refreshes the
     * screen and returns false.
     */
    private boolean setQualityTos(int groupType, int data) {
        boolean result = false;
        try {
            QualityInfo td = mainController.getQuality(profileId);
            switch (groupType) {
                case 0:
                    td.audioBitrateA = data;
                    break;
                case 1:
                    td.audioBitrateB = data;
                    break;
                case 2:
                    td.audioBitrateC = data;
                    break;
                case 3:
                    td.audioBitrateD = data;
                    break;
                case 4:
                    td.audioBitrateE = data;
                    break;
                case 5:
                    td.audioBitrateF = data;
                    break;
            }
            result = mainController.setQuality(profileId, td);
        } catch (Exception e) {
            logger.e("commitQualityToS()", e);
            refreshScreen();
        }
        return result;
    }

    /**
     * Only kind 8 changes anything: it writes the STUN address text into extraText. The record is
     * written back even when no case matched.
     */
    private boolean setStunAddress(int kind, String tmp) {
        boolean result = false;
        try {
            ShortcutSettings csi;
            csi = mainController.getSipLibrarySettingInfo(profileId);
            if (csi != null) {
                switch (kind) {
                    case 8:
                        csi.extraText = tmp;
                        break;
                    }
            }
            result = mainController.setSipLibrarySettingInfo(profileId, csi);
        } catch (Exception e) {
            refreshScreen();
        }
        return result;
    }

    /**
     * sourceUsePlanNo is the list value, an index into planId and planType filled when the list
     * was last built. The plan's id goes into mode and its type into count. The parsing and array
     * lookups run before the try, so a bad value throws to the caller. Example: value '2' with
     * planId[2] '1' and planType[2] '1' stores mode 1 and count 1.
     */
    private boolean commitDialPlan(String sourceUsePlanNo) {
        logger.t("commitDialPlanInfo() [" + sourceUsePlanNo + "]");
        boolean result = false;
        int usePlanNoTmp = Integer.parseInt(sourceUsePlanNo);
        int usePlanIdTmp = Integer.parseInt(planId[usePlanNoTmp]);
        int usePlanTypeTmp = Integer.parseInt(planType[usePlanNoTmp]);
        logger.t("commitDialPlanInfo() ProfileID[" + profileId + "] ID[" + usePlanIdTmp
                + "] Name[" + planName[usePlanNoTmp] + "] " + "Type[" + usePlanTypeTmp + "]");
        try {
            RepeatConfig cmi = mainController.getProfilePlanInfo(profileId);

            cmi.mode = usePlanIdTmp;
            cmi.count = usePlanTypeTmp;
            mainController.setDialPlanReference(profileId, cmi);
            result = true;
        } catch (Exception e) {
            logger.e("commitDialPlanInfo()", e);
        }
        return result;
    }

    /**
     * Called after the server type list changes, with the new list value. Type 4 unchecks and
     * disables all six rewrite controls and forces the method list to value '6'. Any other type
     * restores the checks from the stored record and only ever enables a control whose
     * editable-map entry is non-zero; it never disables one, so a control left disabled stays
     * disabled when its entry is 0.
     */
    private void updateContactRewriteState(String useSipServer) {
        try {
            int serviceProviderType = Integer.valueOf(useSipServer);
            ShortcutSettings csi;
            csi = mainController.getSipLibrarySettingInfo(profileId);

            if (csi != null) {
                // The editable map is keyed by preference key strings; a key with no entry counts
                // as editable through isNonZero.
                HashMap<String, Integer> hashmap = (HashMap<String, Integer>)mainController.getItemEditableMap(profileId);
                if(hashmap != null){
                    CheckBoxPreference allowContactRewrite = (CheckBoxPreference)findPreference(R.string.key_allow_contact_rewrite);
                    ListPreference contactRewriteMethod = (ListPreference)findPreference(R.string.key_contact_rewrite_method);
                    CheckBoxPreference contactUseSrcPort = (CheckBoxPreference)findPreference(R.string.key_contact_use_src_port);
                    CheckBoxPreference allowViaRewrite = (CheckBoxPreference)findPreference(R.string.key_allow_via_rewrite);
                    CheckBoxPreference allowSdpNatRewrite = (CheckBoxPreference)findPreference(R.string.key_allow_sdp_nat_rewrite);
                    CheckBoxPreference useSeamlessHandover = (CheckBoxPreference)findPreference(R.string.key_use_seamless_handover);
                    if(allowContactRewrite != null && contactRewriteMethod != null && contactUseSrcPort != null
                            && allowViaRewrite != null && allowSdpNatRewrite != null && useSeamlessHandover != null){
                        if (serviceProviderType == 4) {
                            allowContactRewrite.setEnabled(false);
                            allowContactRewrite.setChecked(false);
                            contactRewriteMethod.setEnabled(false);
                            PreferenceViewUtils.setListIndex(contactRewriteMethod,
                                    findEntryIndex(contactRewriteMethod, "6"));
                            contactRewriteMethod.setSummary(getRewriteMethodSummary("6"));
                            contactUseSrcPort.setEnabled(false);
                            contactUseSrcPort.setChecked(false);
                            allowViaRewrite.setEnabled(false);
                            allowViaRewrite.setChecked(false);
                            allowSdpNatRewrite.setEnabled(false);
                            allowSdpNatRewrite.setChecked(false);
                            useSeamlessHandover.setEnabled(false);
                            useSeamlessHandover.setChecked(false);
                        } else {
                            // Contact rewrite is checked from shortcutId, and the method list is
                            // enabled only while that is on; the list is positioned from
                            // shortcutName either way.
                            if(csi.shortcutId > 0){
                                allowContactRewrite.setChecked(true);
                            }else{
                                allowContactRewrite.setChecked(false);
                            }
                            if(isNonZero(hashmap.get(getPreferenceKey(R.string.key_allow_contact_rewrite)))){
                                allowContactRewrite.setEnabled(true);
                            }
                            PreferenceViewUtils.setListIndex(contactRewriteMethod,
                                    findEntryIndex(contactRewriteMethod, String.valueOf(csi.shortcutName)));
                            contactRewriteMethod.setSummary(getRewriteMethodSummary(String.valueOf(csi.shortcutName)));
                            if(csi.shortcutId > 0){
                                if(isNonZero(hashmap.get(getPreferenceKey(R.string.key_contact_rewrite_method)))){
                                    contactRewriteMethod.setEnabled(true);
                                }
                            }
                            // Seamless handover on, through extraValue above 0, overrides the
                            // contact rewrite choices made just above: rewrite checked and
                            // disabled, method forced to '6' and disabled.
                            if (csi.extraValue > 0) {
                                allowContactRewrite.setChecked(true);
                                allowContactRewrite.setEnabled(false);
                                PreferenceViewUtils.setListIndex(contactRewriteMethod,
                                        findEntryIndex(contactRewriteMethod, "6"));
                                contactRewriteMethod.setSummary(getRewriteMethodSummary("6"));
                                contactRewriteMethod.setEnabled(false);
                            }
                            if(csi.accessCode > 0){
                                contactUseSrcPort.setChecked(true);
                            }else{
                                contactUseSrcPort.setChecked(false);
                            }
                            if(isNonZero(hashmap.get(getPreferenceKey(R.string.key_contact_use_src_port)))){
                                contactUseSrcPort.setEnabled(true);
                            }
                            if(csi.type > 0){
                                allowViaRewrite.setChecked(true);
                            }else{
                                allowViaRewrite.setChecked(false);
                            }
                            if(isNonZero(hashmap.get(getPreferenceKey(R.string.key_allow_via_rewrite)))){
                                allowViaRewrite.setEnabled(true);
                            }
                            if(csi.priority > 0){
                                allowSdpNatRewrite.setChecked(true);
                            }else{
                                allowSdpNatRewrite.setChecked(false);
                            }
                            if(isNonZero(hashmap.get(getPreferenceKey(R.string.key_allow_sdp_nat_rewrite)))){
                                allowSdpNatRewrite.setEnabled(true);
                            }
                            if(csi.extraValue > 0){
                                useSeamlessHandover.setChecked(true);
                            }else{
                                useSeamlessHandover.setChecked(false);
                            }
                            if(isNonZero(hashmap.get(getPreferenceKey(R.string.key_use_seamless_handover)))){
                                useSeamlessHandover.setEnabled(true);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * A missing entry counts as editable; only an explicit 0 returns false. Example: null gives
     * true, 0 gives false, 2 gives true.
     */
    private boolean isNonZero(Integer i){
        if(i == null){
            return true;
        } else if (i == 0){
            return false;
        } else{
            return true;
        }
    }

    /**
     * Unchecking always disables the method list. Checking enables it only when the editable map
     * holds an entry equal to exactly 1, which is stricter than isNonZero: an entry of 2 or a
     * missing entry leaves the list as it was.
     */
    private void setRewriteMethodEnabled(boolean isChecked){
        Preference reWriteMethod = findPreference(R.string.key_contact_rewrite_method);
        if(reWriteMethod != null) {
            if (isChecked) {
                try{
                    HashMap<String, Integer> hashmap = (HashMap<String, Integer>)mainController.getItemEditableMap(profileId);
                    if(hashmap != null){
                        if (hashmap.containsKey(getPreferenceKey(R.string.key_contact_rewrite_method))) {
                            if (hashmap.get(getPreferenceKey(R.string.key_contact_rewrite_method)) == 1) {
                                reWriteMethod.setEnabled(isChecked);
                            }
                        }
                    }
                } catch (Exception e){
                    logger.e(e);
                }
            } else {
                reWriteMethod.setEnabled(isChecked);
            }
        }
    }

    /**
     * Applied when the seamless handover checkbox changes. On: contact rewrite is checked and
     * disabled and the method is forced to '6' and disabled, as in updateContactRewriteState. Off:
     * both controls are restored from the stored record and re-enabled only where the editable map
     * allows; keys absent from the map are left untouched.
     */
    private void setCodecRewriteEnabled(boolean isChecked){
        logger.t("switchEnabledCodecReWrite(" + isChecked + ") start");
        try {
            ShortcutSettings csi = mainController.getSipLibrarySettingInfo(profileId);
            HashMap<String, Integer> hashmap = (HashMap<String, Integer>)mainController.getItemEditableMap(profileId);
            if (csi != null && hashmap != null) {
                CheckBoxPreference allowContactRewrite = (CheckBoxPreference) findPreference(R.string.key_allow_contact_rewrite);
                ListPreference contactRewriteMethod = (ListPreference) findPreference(R.string.key_contact_rewrite_method);
                if(allowContactRewrite != null && contactRewriteMethod != null){
                    if (isChecked) {
                        allowContactRewrite.setChecked(true);
                        allowContactRewrite.setEnabled(false);
                        PreferenceViewUtils.setListIndex(contactRewriteMethod,
                                findEntryIndex(contactRewriteMethod, "6"));
                        contactRewriteMethod.setSummary(getRewriteMethodSummary("6"));
                        contactRewriteMethod.setEnabled(false);
                    } else {
                        if (hashmap.containsKey(getPreferenceKey(R.string.key_allow_contact_rewrite))) {
                            if (csi.shortcutId > 0) {
                                allowContactRewrite.setChecked(true);
                            } else {
                                allowContactRewrite.setChecked(false);
                            }
                            // The unboxing here relies on the entry that containsKey just
                            // confirmed; enabling needs the entry to be exactly 1.
                            if (hashmap.get(getPreferenceKey(R.string.key_allow_contact_rewrite)) == 1) {
                                allowContactRewrite.setEnabled(true);
                            }
                        }
                        if (hashmap.containsKey(getPreferenceKey(R.string.key_contact_rewrite_method))) {
                            PreferenceViewUtils.setListIndex(contactRewriteMethod,
                                    findEntryIndex(contactRewriteMethod, String.valueOf(csi.shortcutName)));
                            contactRewriteMethod.setSummary(getRewriteMethodSummary(String.valueOf(csi.shortcutName)));
                            if (csi.shortcutId > 0){
                                if(isNonZero(hashmap.get(getPreferenceKey(R.string.key_contact_rewrite_method)))){
                                    contactRewriteMethod.setEnabled(true);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            logger.e(e);
        }
    }

    /**
     * Binds nothing yet: onCreate must run to load resources, and onServiceConnected to get the
     * controller, before any preference is filled or any edit can be saved.
     */
    public ProfilePreferenceSystem(PreferenceHost helper, int profileId) {
        super(helper);
        this.profileId = profileId;
    }

    /**
     * Request codes for activities started through helper; onActivityResult dispatches on them.
     * The three choosers return the chosen item's position, id and name as extras.
     */
    private final static int REQUEST_CODE_CHOICE_RING_TONE = 6;
    private final static int REQUEST_CODE_CHOICE_VIBE = 7;
    private final static int REQUEST_CODE_CHOICE_LAMP = 8;
    private final static int REQUEST_CODE_CHOICE_TONE_LOCALE_1 = 9;
    private final static int REQUEST_CODE_CHOICE_PLAN = 17;

    /**
     * Codes for the system settings screens opened from the location and GPS prompts. When those
     * screens return, onActivityResult checks the state again and shows the next prompt if it is
     * still needed.
     */
    private static final int REQUEST_CODE_MOVE_APPLICATION_DETAILS_SETTINGS = 3106;
    private static final int REQUEST_CODE_MOVE_IS_GPS_ENABLE = 3107;
    private static final int REQUEST_CODE_MOVE_APPLICATION_DETAILS_BACKGROUND_SETTINGS = 3108;
    /**
     * Codes passed to requestPermissions; onRequestPermissionsResult matches on them to decide the
     * next prompt.
     */
    private static final int RQ_REQUEST_LOCATION_PERMISSION = 31053;
    private static final int RQ_REQUEST_BACKGROUND_LOCATION_PERMISSION = 31063;


    /**
     * Stored flags count as on only when exactly 1; any other value, 2 included, reads as off.
     */
    private static boolean isOn(int statusCode) {
        return statusCode == 1;
    }

    // Returns the entry count when no entry value matches
    private int findEntryIndex(Preference preference, String entryValue) {
        // Returns 0 for a null or non-list preference. Example: entry values ['0', '1', '2']
        // searched for '1' give 1.
        int index = 0;
        if ((preference != null) && (preference instanceof ListPreference)) {
            int i = 0;
            CharSequence[] entryValues = ((ListPreference) preference).getEntryValues();
            for (CharSequence entry : entryValues) {
                if (entry.equals(entryValue)) {
                    break;
                } else {
                    i++;
                }
            }
            index = i;
        }

        return index;
    }

    /**
     * Turns a stored list back into text for display: each item is prefixed with a space and the
     * first space is dropped. Example: [12, 34] becomes '12 34'; an empty list becomes an empty
     * string; null gives null.
     */
    private String joinWithSpaces(List<String> items) {
        if (items == null) {
            return null;
        }

        StringBuilder joined = new StringBuilder();
        for (String item : items) {
            joined.append(" ");
            joined.append(item);
        }

        // Deleting the leading space is harmless on an empty builder, since StringBuilder.delete
        // clamps the end to the length.
        joined.delete(0, 1);

        return joined.toString();
    }

    /**
     * Splits on runs of whitespace. Example: '12  34' gives [12, 34]. The ArrayList copy makes the
     * result resizable, unlike the fixed-size view from Arrays.asList.
     */
    private List<String> splitToList(String input) {
        if (input == null) {
            return null;
        }

        String[] split = input.split("[\\s]+");
        List<String> items = new ArrayList<String>(Arrays.asList(split));

        // Only all-whitespace input reaches size 0: '   ' splits to no elements and returns null,
        // while '' splits to one empty string and is returned as a one-item list.
        if (items.size() == 0) {
            return null;
        }

        return items;
    }

    /**
     * Handles results of every activity this class starts, including system settings screens.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        logger.t("onActivityResult [" + requestCode + "]");
        // Clearing preferenceFlag first lets the tone locale chooser and plan editor open again,
        // whatever the result was.
        preferenceFlag = false;
        Bundle extras = null;
        if (data != null) {
            extras = data.getExtras();
            // The three choosers return the position in EXTRA_KIND_TYPE; it picks which numbered
            // preference gets the new summary, and the summary changes only after the save
            // succeeds.
            if (requestCode == REQUEST_CODE_CHOICE_RING_TONE) {
                if (resultCode == Activity.RESULT_OK) {
                    if (extras != null) {
                        int kind = extras.getInt("EXTRA_KIND_TYPE");
                        int selectId = extras.getInt("EXTRA_SELECT_ID");
                        String selectName = extras.getString("EXTRA_SELECT_NAME");
                        if (setRingtoneSound(kind, selectId, selectName)) {
                            Preference pref = helper.findPreference(getPreferenceKey(R.string.key_ringtone_sound_nurse) + formatTwoDigits(kind));
                            pref.setSummary(CallUiUtils.ringtoneOrDefault(helper.getContext(), selectName));
                        }
                    }
                }
            } else if (requestCode == REQUEST_CODE_CHOICE_VIBE) {
                if (resultCode == Activity.RESULT_OK) {
                    if (extras != null) {
                        int kind = extras.getInt("EXTRA_KIND_TYPE");
                        int selectId = extras.getInt("EXTRA_SELECT_ID");
                        String selectName = extras.getString("EXTRA_SELECT_NAME");
                        if (setRingtoneVibe(kind, selectId, selectName)) {
                            Preference pref = helper.findPreference(getPreferenceKey(R.string.key_ringtone_vibe_nurse) + formatTwoDigits(kind));
                            pref.setSummary(selectName);
                        }
                    }
                }
            } else if (requestCode == REQUEST_CODE_CHOICE_LAMP) {
                if (resultCode == Activity.RESULT_OK) {
                    if (extras != null) {
                        int kind = extras.getInt("EXTRA_KIND_TYPE");
                        int selectId = extras.getInt("EXTRA_SELECT_ID");
                        String selectName = extras.getString("EXTRA_SELECT_NAME");
                        if (setRingtoneLamp(kind, selectId, selectName)) {
                            Preference pref = helper.findPreference(getPreferenceKey(R.string.key_ringtone_lamp_nurse) + formatTwoDigits(kind));
                            pref.setSummary(selectName);
                        }
                    }
                }
            } else if (REQUEST_CODE_CHOICE_TONE_LOCALE_1 == requestCode) {
                // Unlike the three branches above, this one does not check resultCode; any result
                // that carries extras is applied.
                if (extras != null) {
                    String selectedName = extras.getString("EXTRA_SELECT_NAME");
                    // the locale id is the first word of the selected name
                    if (setServerSetting(1, 7, selectedName.split(" ")[0])) {
                        Preference pref = helper.findPreference(getPreferenceKey(R.string.key_tone_locale_1));
                        pref.setSummary(selectedName);
                        markReloginRequired();
                    }
                }
            }
        }
        // Checked outside the data test, so it runs even when the plan editor returns no intent.
        // The list is rebuilt from getDialPlans so it shows whatever the editor stored.
        if(REQUEST_CODE_CHOICE_PLAN == requestCode) {
            logger.t("onActivityResult() REQUEST_CODE_CHOICE_PLAN");
            try {
                ListPreference usePlan = (ListPreference) findPreference(R.string.key_using_plan);
                usePlan.setOnPreferenceChangeListener(this);
                RepeatConfig cmi = mainController.getProfilePlanInfo(profileId);
                logger.t("Use ID[" + cmi.mode + "] Type[" + cmi.count + "]");
                DialPlan[] ems = mainController.getDialPlans(profileId);
                // The store gives null while no dial plan exists: the list then holds only "none".
                if (ems == null) {
                    ems = new DialPlan[0];
                }
                // The list has one more entry than there are plans, and value i shows planName[i].
                // The current plan is the one whose id and type match the stored mode and count;
                // with no match usePlanNo stays 0, the 'none' entry. Example: plans (id 3, type 0)
                // and (id 1, type 1) with stored mode 1 and count 1 give 'none', 'P3: ...', 'C1:
                // ...' and usePlanNo 2.
                String[] valueArray = new String[ems.length + 1];
                planName = new String[ems.length + 1];
                planId = new String[ems.length + 1];
                planType = new String[ems.length + 1];
                usePlanNo = 0;
                for (int i = 0; i < ems.length + 1; i++) {
                    valueArray[i] = String.valueOf(i);
                    if (i == 0) {
                        planName[i] = helper.getString(R.string.plan_list_none);
                        planId[i] = "0";
                        planType[i] = "0";
                    } else {
                        planId[i] = String.valueOf(ems[i-1].planId);
                        // Type 0 plans get a 'P' label whose name passes through
                        // CallUiUtils.dialPlanName; other types get 'C' and the stored name
                        // unchanged. getUsePlanSummary and getUsePlanSummaryDb build the same
                        // labels.
                        if(ems[i-1].type == 0) {
                            planName[i] = "P" + planId[i] + ": "
                                    + CallUiUtils.dialPlanName(ems[i - 1].planId, helper.getContext(), ems[i - 1].planName);
                        } else {
                            planName[i] = "C" + planId[i] + ": "
                                    + ems[i-1].planName;
                        }
                        planType[i] = String.valueOf(ems[i-1].type);
                        if (cmi.mode == ems[i-1].planId
                                && cmi.count == ems[i-1].type ) {
                            usePlanNo = i;
                        }
                    }
                    logger.t("[" + i + "] ID[" + planId[i] + "] Name[" + planName[i]
                            + "] Type[" + planType[i] + "] usePlanNo[" + usePlanNo + "]");
                }
                usePlan.setEntries(planName);
                usePlan.setEntryValues(valueArray);
                PreferenceViewUtils.setListIndex(usePlan,
                        findEntryIndex(usePlan, String.valueOf(usePlanNo)));
                usePlan.setSummary(getUsePlanSummaryDb(cmi.mode, cmi.count));
                // The plan list sits in a nested screen; notifying its root adapter makes the new
                // entries and summary redraw there.
                PreferenceScreen prs = (PreferenceScreen) helper.findPreference(getPreferenceKey(R.string.key_dialplan_top));
                if(prs != null){
                    BaseAdapter adapter = (BaseAdapter) prs.getRootAdapter();
                    adapter.notifyDataSetChanged();
                }
            } catch (Exception e) {}
        } else if (REQUEST_CODE_MOVE_APPLICATION_DETAILS_SETTINGS == requestCode) {
            // After returning from app settings the fine location check repeats: still missing
            // shows the explanation dialog again, granted moves on to the GPS prompt.
            if (!PermissionUtil.checkPermissionAccessFineLocation(helper.getActivity())) {
                showLocationPermissionDialog();
            } else {
                showGpsEnableDialog();
            }
        } else if (REQUEST_CODE_MOVE_APPLICATION_DETAILS_BACKGROUND_SETTINGS == requestCode) {
            // Same loop for background location: still missing shows the background dialog again,
            // granted moves on to the GPS prompt.
            if (!PermissionUtil.checkPermissionAccessBackgroundLocation(helper.getActivity())) {
                showBackgroundLocationPermissionDialog();
            } else {
                showGpsEnableDialog();
            }
        } else if (REQUEST_CODE_MOVE_IS_GPS_ENABLE == requestCode) {
            // Shows the GPS prompt again, which it only does if location is still off after the
            // settings screen.
            showGpsEnableDialog();
        }
    }

    /**
     * Only caches resources for getIconSummary; preferences are filled later in
     * onServiceConnected.
     */
    public void onCreate(Bundle savedInstanceState) {

        resources = helper.getContext().getResources();
    }

    /**
     * Fills the whole screen once the controller is available. Everything runs in one try, so the
     * first missing required preference or null record throws, is logged, and leaves every later
     * preference without values or listeners.
     */
    public void onServiceConnected(IMainController service) {
        logger.t("ProfilePreferenceSystemImpl::onServiceConnected() Start.");
        mainController = service;
        try {
            // Only whether the key is present is logged; the value itself is replaced by a mask.
            activationKey = service.getDelegate().activationKey;
            logger.t("ProfilePreferenceSystemImpl: onServiceConnected activationKey16["
                    + (activationKey == null ? null : "****") + "]");
            UserInfo ui = mainController.getUser(profileId);
            // Read once here; showGpsEnableDialog consults it before prompting.
            isGT890 = ModelInfo.isGT890(null);
            int phoneprimary = 0;
            // The delegate values sit in their own try, so a failure keeps the defaults:
            // codecLimit 1, phoneType 'DECT' and phoneprimary 0, which disables the server, codec
            // and call forward screens below.
            try {
                codecLimit = mainController.getDelegate().opus;
                int phoneTypeCode = mainController.getDelegate().phs;
                int modeflg = mainController.getDelegate().dect;
                phoneprimary = mainController.getDelegate().sip;

                // A phs value of 1 selects the phs string resource; any other value, 0 included,
                // selects the dect one.
                if (1 == phoneTypeCode) {
                    phoneType = getPreferenceKey(R.string.phs);
                } else {
                    phoneType = getPreferenceKey(R.string.dect);
                }

            } catch (Exception e) {
                logger.e(e);
            }
            PreferenceScreen systemPpf = (PreferenceScreen) helper
                    .findPreference(getPreferenceKey(R.string.key_setting_system));

            // User id, password and credential id are required preferences: they are cast and used
            // without a null check. Each gets a 32 character limit, the printable ASCII pattern,
            // and the stored value both as dialog value and as summary.
            InputPreference ppf = (InputPreference) findPreference(R.string.key_user_id);
            ppf.setListener(this);
            ppf.setFilters(new InputFilter[] {
                    new InputFilter.LengthFilter(32)
            });
            ppf.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
            ppf.setFilterPattern(FILTER_SCRIPT_B);
            ppf.setValue(ui.userId);
            ppf.setSummary(ui.userId);

            ppf = (InputPreference) findPreference(R.string.key_user_password);
            ppf.setListener(this);
            ppf.setFilters(new InputFilter[] {
                    new InputFilter.LengthFilter(32)
            });
            // Unlike the ids, the password uses the password input variation, and its summary
            // shows one mask character per character instead of the text.
            ppf.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            ppf.setFilterPattern(FILTER_SCRIPT_B);
            ppf.setValue(ui.password);
            ppf.setSummary(getMaskedPassword(ui.password));

            ppf = (InputPreference) findPreference(R.string.key_credential_user_id);
            ppf.setListener(this);
            ppf.setFilters(new InputFilter[] {
                    new InputFilter.LengthFilter(32)
            });
            ppf.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
            ppf.setFilterPattern(FILTER_SCRIPT_B);
            ppf.setValue(ui.credentialUserId);
            ppf.setSummary(ui.credentialUserId);

            // MAC address and user agent are optional in the layout: each is bound only when
            // present, with a 128 character limit.
            ppf = (InputPreference) findPreference(R.string.key_mac_address);
            if(ppf != null){
                ppf.setListener(this);
                ppf.setFilters(new InputFilter[] { new InputFilter.LengthFilter(128)});
                ppf.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                ppf.setFilterPattern(FILTER_SCRIPT_B);
                ppf.setValue(ui.macAddress);
                ppf.setSummary(ui.macAddress);
            }

            ppf = (InputPreference) findPreference(R.string.key_custom_user_agent);
            if (ppf != null) {
                ppf.setListener(this);
                ppf.setFilters(new InputFilter[] { new InputFilter.LengthFilter(128)});
                ppf.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                ppf.setFilterPattern(FILTER_SCRIPT_B);
                ppf.setValue(ui.customUserAgent);
                ppf.setSummary(ui.customUserAgent);
            }

            // These two screens are used in both branches below without a null check, so every
            // layout must contain them.
            Preference systemPrimary = (PreferenceScreen) helper
                    .findPreference(getPreferenceKey(R.string.key_system_top));
            Preference qualityCodecTop = (PreferenceScreen) helper
                    .findPreference(getPreferenceKey(R.string.key_quality_codec_top));
            // The server and codec screens are filled and enabled only when the sip licence flag is 1.
            // Otherwise they are disabled and left unfilled.
            if (1 == phoneprimary) {
                // primary
                PreferenceCategory primaryPpc = (PreferenceCategory) helper
                        .findPreference(getPreferenceKey(R.string.key_system_primary));
                PreferenceCategory secondaryPpc = (PreferenceCategory) helper
                        .findPreference(getPreferenceKey(R.string.key_system_secondly));

                systemPrimary.setEnabled(true);
                qualityCodecTop.setEnabled(true);

                // The server record is read once and used for the whole server section, including
                // the authType checks in the rewrite section further down; a null record throws
                // here.
                SipAccountInfo cai = mainController.getSvInfo(profileId);

                // Each list is positioned by matching the stored number, as text, against its
                // entry values, and its summary comes from the matching summary helper. A stored
                // value absent from the list gives a null summary.
                ListPreference lp = (ListPreference) findPreference(R.string.key_sv_type_1);
                lp.setOnPreferenceChangeListener(this);
                PreferenceViewUtils.setListIndex(lp,
                        findEntryIndex(lp, String.valueOf(cai.authType)));
                lp.setSummary(getSvTypeSummary(String.valueOf(cai.authType)));

                lp = (ListPreference) findPreference(R.string.key_use_network_1);
                lp.setOnPreferenceChangeListener(this);
                PreferenceViewUtils.setListIndex(lp,
                        findEntryIndex(lp, String.valueOf(cai.useNetwork)));
                lp.setSummary(getUseNetworkSummary(String.valueOf(cai.useNetwork)));

                ppf = (InputPreference) findPreference(R.string.key_domain_1);
                ppf.setListener(this);
                ppf.setFilters(new InputFilter[] {
                        new InputFilter.LengthFilter(256)
                });
                ppf.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                ppf.setFilterPattern(FILTER_SCRIPT_B);
                ppf.setValue(cai.proxyUser);
                ppf.setSummary(cai.proxyUser);

                 ListPreference addressFamilyP = (ListPreference) findPreference(R.string.key_system_address_family_1);
                 addressFamilyP.setOnPreferenceChangeListener(this);

                // A failure while positioning this list is swallowed so the rest of the screen
                // still fills.
                try {
                    PreferenceViewUtils.setListIndex(addressFamilyP,
                            findEntryIndex(addressFamilyP, String.valueOf(cai.useTls)));
                    addressFamilyP.setSummary(getAddressFamilySummary(String.valueOf(cai.useTls)));
                } catch (Exception e) {
                }

                // The server address opens its own activity on click. Its title switches to the
                // redundant wording when isServerAddressRedundant finds a secondary address field
                // set.
                Preference addressPreference = findPreference(R.string.key_sip_server_address);
                if (addressPreference != null) {
                    addressPreference.setOnPreferenceClickListener(this);
                    addressPreference.setSummary(cai.pbxAddress);
                    if (isServerAddressRedundant(cai)) {
                        addressPreference.setTitle(R.string.system_sip_address_redundant);
                    } else {
                        addressPreference.setTitle(R.string.system_sip_address);
                    }
                }

                // The range filter only sets a minimum of 1 here; setServerSetting rejects
                // anything above 65535 when saving.
                InputRangeFilter filter = new InputRangeFilter();
                filter.setMin(1);
                InputFilter[] filters = new InputFilter[] {
                        filter
                };
                ppf = (InputPreference) findPreference(R.string.key_pbx_sip_port_1);
                ppf.setListener(this);
                ppf.setFilters(filters);
                ppf.setInputType(InputType.TYPE_CLASS_NUMBER);
                String port = String.valueOf(cai.port);
                ppf.setValue(port);
                ppf.setSummary(port);

                // The SSID summary always starts with the note text and adds the SSID on a new
                // line only when one is stored.
                ppf = (InputPreference) findPreference(R.string.key_setting_ssid);
                ppf.setListener(this);
                ppf.setFilters(new InputFilter[] {
                        new InputFilter.LengthFilter(32)
                });
                ppf.setInputType(InputType.TYPE_CLASS_TEXT);
                ppf.setValue(cai.ssid);
                if (cai.ssid != null && !cai.ssid.isEmpty()) {
                    ppf.setSummary(getPreferenceKey(R.string.setting_ssid_note) + "\n" + cai.ssid);
                } else {
                    ppf.setSummary(getPreferenceKey(R.string.setting_ssid_note));
                }

                CheckBoxPreference checkBoxPreference = null;
                checkBoxPreference = (CheckBoxPreference) findPreference(R.string.key_is_prioritize_mobile_networks);
                if (checkBoxPreference != null) {
                    // Prioritize-mobile is checked only when useProxy is exactly 1 and push from
                    // usePushNotification; they save through setServerSetting types 25 and 23.
                    if (1 == cai.useProxy) {
                        checkBoxPreference.setChecked(true);
                    } else {
                        checkBoxPreference.setChecked(false);
                    }
                    checkBoxPreference.setOnPreferenceChangeListener(this);
                }

                checkBoxPreference = (CheckBoxPreference) findPreference(R.string.key_use_push_notification);
                if (checkBoxPreference != null) {
                    if (cai.usePushNotification) {
                        checkBoxPreference.setChecked(true);
                    } else {
                        checkBoxPreference.setChecked(false);
                    }
                    checkBoxPreference.setOnPreferenceChangeListener(this);
                }

                ppf = (InputPreference) findPreference(R.string.key_registrar_server1);
                ppf.setListener(this);
                ppf.setFilters(new InputFilter[] {
                        new InputFilter.LengthFilter(256)
                });
                ppf.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                ppf.setFilterPattern(FILTER_SCRIPT_B);
                ppf.setValue(cai.registrarServer);
                ppf.setSummary(cai.registrarServer);

                // The protocol list's entries are set from arrays here, before positioning, so
                // findEntryIndex searches those values.
                lp = (ListPreference) findPreference(R.string.key_pbx_use_protocol_1);
                lp.setOnPreferenceChangeListener(this);
                lp.setEntries(R.array.use_protocols);
                lp.setEntryValues(R.array.use_protocols_val);
                try {
                    PreferenceViewUtils.setListIndex(lp,
                            findEntryIndex(lp, String.valueOf(cai.protocolType)));
                    lp.setSummary(getProtocolSummary(String.valueOf(cai.protocolType)));
                } catch (Exception e) {
                }

                // The SRTP list is positioned from useDtmf, the field setServerSetting type 17
                // writes for kind 1.
                lp = (ListPreference) findPreference(R.string.key_pbx_use_srtp_1);
                lp.setOnPreferenceChangeListener(this);

                try {
                    PreferenceViewUtils.setListIndex(lp,
                            findEntryIndex(lp, String.valueOf(cai.useDtmf)));
                    lp.setSummary(getSrtpSummary(String.valueOf(cai.useDtmf)));
                } catch (Exception e) {
                }

                // RTCP is checked only when useRtcp is exactly 1; it saves through type 24.
                checkBoxPreference = (CheckBoxPreference) findPreference(R.string.key_use_rtcp);
                if (checkBoxPreference != null) {
                    if (cai.useRtcp == 1) {
                        checkBoxPreference.setChecked(true);
                    } else {
                        checkBoxPreference.setChecked(false);
                    }
                    checkBoxPreference.setOnPreferenceChangeListener(this);
                }

                // The tone locale is shown through ChoiceToneLocaleActivity.formatLocaleLabel. The
                // chooser returns a label whose first word onActivityResult saves back as
                // countryCode.
                String toneLocaleId = getToneLocaleName(1);
                Preference tonePref = findPreference(R.string.key_tone_locale_1);
                tonePref.setOnPreferenceClickListener(this);
                tonePref.setSummary(ChoiceToneLocaleActivity.formatLocaleLabel(helper.getContext(), toneLocaleId));

                // The unit account inputs are bound only when their screen exists. User id and
                // password are limited to 16 characters, the address to 256, and the port filter
                // has a minimum of 0.
                PreferenceScreen inucSettingsTopPpf = (PreferenceScreen) findPreference(R.string.key_inuc_settings_top);
                if (inucSettingsTopPpf != null) {
                    ppf = (InputPreference) findPreference(R.string.key_inuc_user_id);
                    ppf.setListener(this);
                    ppf
                            .setFilters(new InputFilter[] {
                                new InputFilter.LengthFilter(16)
                            });
                    ppf.setInputType(InputType.TYPE_CLASS_TEXT);
                    ppf.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    ppf.setFilterPattern(FILTER_SCRIPT_B);
                    ppf.setValue(cai.ucUser);
                    ppf.setSummary(cai.ucUser);

                    ppf = (InputPreference) findPreference(R.string.key_inuc_password);
                    ppf.setListener(this);
                    ppf
                            .setFilters(new InputFilter[] {
                                new InputFilter.LengthFilter(16)
                            });
                    ppf.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    ppf.setFilterPattern(FILTER_SCRIPT_B);
                    ppf.setValue(cai.ucPassword);
                    ppf.setSummary(getMaskedPassword(cai.ucPassword));

                    ppf = (InputPreference) findPreference(R.string.key_inuc_server_address);
                    ppf.setListener(this);
                    ppf.setFilters(new InputFilter[] {
                            new InputFilter.LengthFilter(256)
                    });
                    ppf.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    ppf.setFilterPattern(FILTER_SCRIPT_B);
                    ppf.setValue(cai.ucAddress);
                    ppf.setSummary(cai.ucAddress);

                    // Port range checks on save happen in setServerSetting type 22, which accepts
                    // 0 to 65535.
                    InputRangeFilter inucSipPortfilter = new InputRangeFilter();
                    inucSipPortfilter.setMin(0);
                    InputFilter[] inucportFilters = new InputFilter[] {
                            inucSipPortfilter
                    };
                    ppf = (InputPreference) findPreference(R.string.key_inuc_server_port);
                    ppf.setListener(this);
                    ppf.setFilters(inucportFilters);
                    ppf.setInputType(InputType.TYPE_CLASS_NUMBER);
                    port = String.valueOf(cai.ucPort);
                    ppf.setValue(port);
                    ppf.setSummary(port);
                }

                // The quality record feeds the codec, ToS and video sections; a null record throws
                // here and stops the rest of the screen.
                QualityInfo qs = mainController.getQuality(profileId);

                // Audio orders use codec list kind 1 and video orders kind 2. The two audio orders
                // are required and the two video orders optional. Each shows the stored ids as its
                // summary and starts the order dialog from them.
                OrderPreference ops = (OrderPreference) findPreference(R.string.key_wifi_audio_codec);
                ops.setUseOpus(codecLimit);
                ops.setSummary(getCodecListSummary(qs.intArray1, 1));
                ops.setCodecs(mainController.getCodecList(1));
                ops.applyCodecIds(qs.intArray1);
                ops.setListener(this);

                ops = (OrderPreference) findPreference(R.string.key_wifi_video_codec);
                if (ops != null) {
                    ops.setSummary(getCodecListSummary(qs.intArray2, 2));
                    ops.setCodecs(mainController.getCodecList(2));
                    ops.applyCodecIds(qs.intArray2);
                    ops.setListener(this);
                }

                ops = (OrderPreference) findPreference(R.string.key_3g_audio_codec);
                ops.setUseOpus(codecLimit);
                ops.setSummary(getCodecListSummary(qs.intArray3, 1));
                ops.setCodecs(mainController.getCodecList(1));
                ops.applyCodecIds(qs.intArray3);
                ops.setListener(this);

                ops = (OrderPreference) findPreference(R.string.key_3g_video_codec);
                if (ops != null) {
                    ops.setSummary(getCodecListSummary(qs.intArray4, 2));
                    ops.setCodecs(mainController.getCodecList(2));
                    ops.applyCodecIds(qs.intArray4);
                    ops.setListener(this);
                }

                // The six ToS lists are optional; each is positioned and summarised from one of
                // audioBitrateA to audioBitrateF, which are groups 0 to 5 in setQualityTos.
                ListPreference qualityPref = null;

                qualityPref = (ListPreference) findPreference(R.string.key_quality_tos_sip_wifi);
                if (qualityPref != null) {
                    qualityPref.setOnPreferenceChangeListener(this);
                    PreferenceViewUtils.setListIndex(qualityPref,
                            findEntryIndex(qualityPref, String.valueOf(qs.audioBitrateA)));
                    PreferenceViewUtils.setSummaryFromEntry(qualityPref,
                            findEntryIndex(qualityPref, String.valueOf(qs.audioBitrateA)));
                }
                qualityPref = (ListPreference) findPreference(R.string.key_quality_tos_audio_wifi);
                if (qualityPref != null) {
                    qualityPref.setOnPreferenceChangeListener(this);
                    PreferenceViewUtils.setListIndex(qualityPref,
                            findEntryIndex(qualityPref, String.valueOf(qs.audioBitrateB)));
                    PreferenceViewUtils.setSummaryFromEntry(qualityPref,
                            findEntryIndex(qualityPref, String.valueOf(qs.audioBitrateB)));
                }
                qualityPref = (ListPreference) findPreference(R.string.key_quality_tos_video_wifi);
                if (qualityPref != null) {
                    qualityPref.setOnPreferenceChangeListener(this);
                    PreferenceViewUtils.setListIndex(qualityPref,
                            findEntryIndex(qualityPref, String.valueOf(qs.audioBitrateC)));
                    PreferenceViewUtils.setSummaryFromEntry(qualityPref,
                            findEntryIndex(qualityPref, String.valueOf(qs.audioBitrateC)));
                }
                qualityPref = (ListPreference) findPreference(R.string.key_quality_tos_sip_mobile);
                if (qualityPref != null) {
                    qualityPref.setOnPreferenceChangeListener(this);
                    PreferenceViewUtils.setListIndex(qualityPref,
                            findEntryIndex(qualityPref, String.valueOf(qs.audioBitrateD)));
                    PreferenceViewUtils.setSummaryFromEntry(qualityPref,
                            findEntryIndex(qualityPref, String.valueOf(qs.audioBitrateD)));
                }
                qualityPref = (ListPreference) findPreference(R.string.key_quality_tos_audio_mobile);
                if (qualityPref != null) {
                    qualityPref.setOnPreferenceChangeListener(this);
                    PreferenceViewUtils.setListIndex(qualityPref,
                            findEntryIndex(qualityPref, String.valueOf(qs.audioBitrateE)));
                    PreferenceViewUtils.setSummaryFromEntry(qualityPref,
                            findEntryIndex(qualityPref, String.valueOf(qs.audioBitrateE)));
                }
                qualityPref = (ListPreference) findPreference(R.string.key_quality_tos_video_mobile);
                if (qualityPref != null) {
                    qualityPref.setOnPreferenceChangeListener(this);
                    PreferenceViewUtils.setListIndex(qualityPref,
                            findEntryIndex(qualityPref, String.valueOf(qs.audioBitrateF)));
                    PreferenceViewUtils.setSummaryFromEntry(qualityPref,
                            findEntryIndex(qualityPref, String.valueOf(qs.audioBitrateF)));
                }

                // Skip lost frame is checked only when enabled is exactly 1; it saves through
                // commitSkipLostFrame.
                CheckBoxPreference cbp = (CheckBoxPreference) findPreference(R.string.key_video_skip_lost_frame);
                if (1 == qs.enabled) {
                    cbp.setChecked(true);
                } else {
                    cbp.setChecked(false);
                }
                cbp.setOnPreferenceChangeListener(this);

                // The H.264 list index and summary both come from the stored hex string
                // profileLevel; getProfileLevelIdListIndex and updateProfileLevelSummary read the
                // same two hex characters.
                qualityPref = (ListPreference) findPreference(R.string.key_video_h264_profile_level_id);
                qualityPref.setOnPreferenceChangeListener(this);
                PreferenceViewUtils.setListIndex(qualityPref,
                        getProfileLevelIdListIndex(qs.profileLevel));
                updateProfileLevelSummary(qs.profileLevel);

                // The three seek bars hold the simple quality levels frameMode, sliceCount and
                // refFrames. Their value texts are computed together by updateSeekSummaries,
                // without redrawing at this point.
                VideoManualSettingSeekBarPreference videoPref = (VideoManualSettingSeekBarPreference)
                        findPreference(R.string.key_video_encode_setting_resolution);
                videoPref.setQualityTitle(getPreferenceKey(R.string.video_simple_settings_quality));
                videoPref.setSeekListener(this);
                videoPref.setSeekValue(qs.frameMode);

                videoPref = (VideoManualSettingSeekBarPreference)
                        findPreference(R.string.key_video_encode_setting_framerate);
                videoPref.setQualityTitle(getPreferenceKey(R.string.video_simple_settings_smooth));
                videoPref.setSeekListener(this);
                videoPref.setSeekValue(qs.sliceCount);

                videoPref = (VideoManualSettingSeekBarPreference)
                        findPreference(R.string.key_video_encode_setting_bitrate);
                videoPref.setQualityTitle(getPreferenceKey(R.string.video_simple_settings_data_size));
                videoPref.setSeekListener(this);
                videoPref.setSeekValue(qs.refFrames);
                updateSeekSummaries(qs, false);

                // startOffset 1 means manual video settings are on. Toggling saves it through
                // commitManualVideoSettings and then swaps which inputs are enabled.
                CheckBoxPreference useManual = (CheckBoxPreference)
                        findPreference(R.string.key_video_encode_manual_setting_use_manual);
                logger.t("Get use manual settings [" + qs.startOffset + "]");
                if (1 == qs.startOffset) {
                    useManual.setChecked(true);
                } else {
                    useManual.setChecked(false);
                }
                useManual.setOnPreferenceChangeListener(this);

                Preference testPref =  helper.findPreference(getPreferenceKey(R.string.menu_video_test));
                testPref.setOnPreferenceClickListener(this);

                TelephoneState telephoneState = service.getTelephoneState();

                // The video test is enabled only when sipLoginState is 2 and this is the
                // profile in use.
                if (telephoneState != null
                        && 2 == telephoneState.sipLoginState) {

                    int profileInUse = mainController.getProfileInUse();

                    if(profileId == profileInUse){
                        testPref.setEnabled(true);
                    } else {
                        testPref.setEnabled(false);
                    }
                } else {
                    testPref.setEnabled(false);
                }
                // The range filters only cap width at 2048 and height at 1080;
                // commitManualVideoSettings checks the minimums of 176 and 144 and rejects the
                // save below them.
                InputResolutionPreference resolutionPref = (InputResolutionPreference) findPreference(
                        R.string.key_video_encode_manual_setting_resolution);
                resolutionPref.setListener(this);
                InputRangeFilter widthfilter = new InputRangeFilter();
                widthfilter.setMax(2048);
                InputRangeFilter heightfilter = new InputRangeFilter();
                heightfilter.setMax(1080);
                resolutionPref.setFilters(new InputFilter[] {
                        widthfilter
                }, new InputFilter[] {
                        heightfilter
                });
                String width = String.valueOf(qs.width);
                String height = String.valueOf(qs.height);
                resolutionPref.setValues(width, height);
                resolutionPref.setSummary(width + " * " + height);

                // fps and I-frame interval are capped at 30 and bitrate at 20000 while typing;
                // commitManualVideoSettings also enforces the lower bounds 1, 1 and 64.
                ppf = (InputPreference) findPreference(R.string.key_video_encode_manual_setting_fps);
                ppf.setListener(this);
                InputRangeFilter fpsfilter = new InputRangeFilter();
                fpsfilter.setMax(30);
                ppf.setFilters(new InputFilter[] {
                        fpsfilter
                });
                ppf.setInputType(InputType.TYPE_CLASS_NUMBER);
                ppf.setValue(String.valueOf(qs.fps));
                ppf.setSummary(String.valueOf(qs.fps)
                        + getPreferenceKey(R.string.video_resolution_unit));

                ppf = (InputPreference) findPreference(R.string.key_video_encode_manual_setting_bitrate);
                ppf.setListener(this);
                InputRangeFilter bitfilter = new InputRangeFilter();
                bitfilter.setMax(20000);
                ppf.setFilters(new InputFilter[] {
                        bitfilter
                });
                ppf.setInputType(InputType.TYPE_CLASS_NUMBER);
                ppf.setValue(String.valueOf(qs.bitrateKbps));
                ppf.setSummary(String.valueOf(qs.bitrateKbps)
                        + getPreferenceKey(R.string.video_bitrate_unit));

                ppf = (InputPreference) findPreference(R.string.key_video_encode_manual_setting_i_frame);
                ppf.setListener(this);
                InputRangeFilter iFramefilter = new InputRangeFilter();
                iFramefilter.setMax(30);
                ppf.setFilters(new InputFilter[] {
                        iFramefilter
                });
                ppf.setInputType(InputType.TYPE_CLASS_NUMBER);
                ppf.setValue(String.valueOf(qs.keyInterval));
                ppf.setSummary(String.valueOf(qs.keyInterval)
                        + getPreferenceKey(R.string.video_framerate_unit));

                // Rewrite Settings
                ShortcutSettings csi = mainController.getSipLibrarySettingInfo(profileId);

                // Each rewrite checkbox is checked from its stored field and then forced off when
                // authType is 4, the same server type that updateContactRewriteState locks out.
                // Contact rewrite is also forced on by seamless handover unless authType is 4.
                // Only checked states are set here; enabled states are not touched.
                if (csi != null) {
                    CheckBoxPreference allowContactRewrite = (CheckBoxPreference) findPreference(R.string.key_allow_contact_rewrite);
                    if (allowContactRewrite != null) {
                        if (csi.shortcutId > 0) {
                            allowContactRewrite.setChecked(true);
                        } else {
                            allowContactRewrite.setChecked(false);
                        }
                        if (cai.authType == 4) {
                            allowContactRewrite.setChecked(false);
                        } else {
                            if (csi.extraValue > 0) {
                                allowContactRewrite.setChecked(true);
                            }
                        }
                        allowContactRewrite.setOnPreferenceChangeListener(this);
                    }
                    ListPreference contactRewriteMethod = (ListPreference) findPreference(R.string.key_contact_rewrite_method);
                    if (contactRewriteMethod != null) {
                        contactRewriteMethod.setOnPreferenceChangeListener(this);
                        PreferenceViewUtils.setListIndex(contactRewriteMethod,
                                findEntryIndex(contactRewriteMethod, String.valueOf(csi.shortcutName)));
                        contactRewriteMethod.setSummary(getRewriteMethodSummary(String.valueOf(csi.shortcutName)));
                        // Type 4 or seamless handover forces the method list to value '6',
                        // replacing the stored method for display.
                        if (cai.authType == 4 || csi.extraValue > 0) {
                            PreferenceViewUtils.setListIndex(contactRewriteMethod,
                                    findEntryIndex(contactRewriteMethod, "6"));
                            contactRewriteMethod.setSummary(getRewriteMethodSummary("6"));
                        }
                    }
                    CheckBoxPreference contactUseSrcPort = (CheckBoxPreference) findPreference(R.string.key_contact_use_src_port);
                    if (contactUseSrcPort != null) {
                        if (csi.accessCode > 0) {
                            contactUseSrcPort.setChecked(true);
                        } else {
                            contactUseSrcPort.setChecked(false);
                        }
                        if (cai.authType == 4) {
                            contactUseSrcPort.setChecked(false);
                        }
                        contactUseSrcPort.setOnPreferenceChangeListener(this);
                    }
                    CheckBoxPreference allowViaRewrite = (CheckBoxPreference) findPreference(R.string.key_allow_via_rewrite);
                    if (allowViaRewrite != null) {
                        if (csi.type > 0) {
                            allowViaRewrite.setChecked(true);
                        } else {
                            allowViaRewrite.setChecked(false);
                        }
                        if (cai.authType == 4) {
                            allowViaRewrite.setChecked(false);
                        }
                        allowViaRewrite.setOnPreferenceChangeListener(this);
                    }
                    CheckBoxPreference allowSdpNatRewrite = (CheckBoxPreference) findPreference(R.string.key_allow_sdp_nat_rewrite);
                    if (allowSdpNatRewrite != null) {
                        if (csi.priority > 0) {
                            allowSdpNatRewrite.setChecked(true);
                        } else {
                            allowSdpNatRewrite.setChecked(false);
                        }
                        if (cai.authType == 4) {
                            allowSdpNatRewrite.setChecked(false);
                        }
                        allowSdpNatRewrite.setOnPreferenceChangeListener(this);
                    }
                    // Keep-alive, NAT64 and STUN IPv6 read primaryFlags, secondaryFlags and
                    // tertiaryFlags, which setContactRewriteFlag writes as kinds 5 to 7.
                    CheckBoxPreference streamKeepAlive = (CheckBoxPreference) findPreference(R.string.key_stream_keep_alive);
                    if (streamKeepAlive != null) {
                        if (csi.primaryFlags > 0) {
                            streamKeepAlive.setChecked(true);
                        } else {
                            streamKeepAlive.setChecked(false);
                        }
                        streamKeepAlive.setOnPreferenceChangeListener(this);
                    }
                    CheckBoxPreference natToV6 = (CheckBoxPreference) findPreference(R.string.key_use_nat_64);
                    if (natToV6 != null) {
                        if (csi.secondaryFlags > 0) {
                            natToV6.setChecked(true);
                        } else {
                            natToV6.setChecked(false);
                        }
                        natToV6.setOnPreferenceChangeListener(this);
                    }
                    CheckBoxPreference stunCompress = (CheckBoxPreference) findPreference(R.string.key_stun_ipv6);
                    if (stunCompress != null) {
                        if (csi.tertiaryFlags > 0) {
                            stunCompress.setChecked(true);
                        } else {
                            stunCompress.setChecked(false);
                        }
                        stunCompress.setOnPreferenceChangeListener(this);
                    }
                    ppf = (InputPreference) findPreference(R.string.key_stun_address);
                    if (ppf != null) {
                        ppf.setListener(this);
                        ppf.setFilters(new InputFilter[] {
                                new InputFilter.LengthFilter(256)
                        });
                        ppf.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                        ppf.setFilterPattern(FILTER_SCRIPT_B);
                        ppf.setValue(csi.extraText);
                        ppf.setSummary(csi.extraText);
                    }
                    // NAT64, STUN IPv6 and the STUN address are bound above and then removed from
                    // the advanced screen when it exists. ppf here still holds the STUN address
                    // preference assigned just above, or null when it is absent.
                    PreferenceScreen prs_AdvancedSetting = (PreferenceScreen) findPreference(R.string.key_advanced_settings);
                    if (prs_AdvancedSetting != null) {
                        if (natToV6 != null) {
                            prs_AdvancedSetting.removePreference(natToV6);
                        }
                        if (stunCompress != null) {
                            prs_AdvancedSetting.removePreference(stunCompress);
                        }
                        if (ppf != null) {
                            prs_AdvancedSetting.removePreference(ppf);
                        }
                    }
                    CheckBoxPreference useSeamlessHandover = (CheckBoxPreference) findPreference(R.string.key_use_seamless_handover);
                    if (useSeamlessHandover != null) {
                        if (csi.extraValue > 0) {
                            useSeamlessHandover.setChecked(true);
                        } else {
                            useSeamlessHandover.setChecked(false);
                        }
                        if (cai.authType == 4) {
                            useSeamlessHandover.setChecked(false);
                        }
                        useSeamlessHandover.setOnPreferenceChangeListener(this);
                    }
                }
            } else {
                // Without the flag both screens are disabled, and none of their preferences get
                // values or listeners.
                systemPrimary.setEnabled(false);
                qualityCodecTop.setEnabled(false);
            }

            // The plan list is built the same way as after the plan editor returns in
            // onActivityResult; both builds fill the shared arrays that later list values index.
            ListPreference usePlan = (ListPreference)findPreference(R.string.key_using_plan);
            usePlan.setOnPreferenceChangeListener(this);
            RepeatConfig cmi = mainController.getProfilePlanInfo(profileId);
            logger.t("Use ID[" + cmi.mode + "] Type[" + cmi.count + "]");
            DialPlan[] ems = mainController.getDialPlans(profileId);
            // The store gives null while no dial plan exists: the list then holds only "none".
            if (ems == null) {
                ems = new DialPlan[0];
            }

            // Entries here holds the list values '0' up to the plan count, not display names;
            // planName supplies the names.
            String[] Entries = new String[ems.length + 1];
            planName = new String[ems.length + 1];
            planId = new String[ems.length + 1];
            planType = new String[ems.length + 1];
            usePlanNo = 0;
            for (int i = 0; i < ems.length + 1; i++) {
                Entries[i] = String.valueOf(i);
                if(i == 0){
                    planName[i] = helper.getString(R.string.plan_list_none);
                    planId[i] = "0";
                    planType[i] = "0";
                } else {
                    planId[i] = String.valueOf(ems[i-1].planId);
                    if(ems[i-1].type == 0){
                        planName[i] = "P" + planId[i] + ": "
                                + CallUiUtils.dialPlanName(ems[i - 1].planId, helper.getContext(), ems[i - 1].planName);
                    } else {
                        planName[i] = "C" + planId[i] + ": "
                                + ems[i-1].planName;
                    }
                    planType[i] = String.valueOf(ems[i-1].type);
                    if (cmi.mode == ems[i-1].planId
                            && cmi.count == ems[i-1].type ) {
                        usePlanNo = i;
                    }
                }
                logger.t("[" + i + "] ID[" + planId[i] + "] Name[" + planName[i]
                        + "] Type[" + planType[i] + "] usePlanNo[" + usePlanNo + "]");
            }

            usePlan.setEntries(planName);
            usePlan.setEntryValues(Entries);
            // Positioning failures are ignored so the rest of the screen still fills.
            try{
                PreferenceViewUtils.setListIndex(usePlan,
                        findEntryIndex(usePlan, String.valueOf(usePlanNo)));
                usePlan.setSummary(getUsePlanSummaryDb(cmi.mode, cmi.count));
            } catch (Exception e) {};

            // The edit plan entry opens EditPlanActivity; onActivityResult rebuilds the plan list
            // when it returns.
            Preference editPreference = helper.findPreference(getPreferenceKey(R.string.key_edit_plan));
            editPreference.setOnPreferenceClickListener(this);

            // The prefix record may be null; then the three prefix inputs get filters and
            // listeners but no values.
            CallSettings sds = mainController.getDialPrefixSetting(profileId);

            // The target and exception inputs show the stored lists joined by spaces and accept
            // spaces; the add-number input holds one value and its pattern has no space.
            ppf = (InputPreference) findPreference(R.string.key_dial_prefix_target);
            ppf.setListener(this);
            ppf.setFilters(new InputFilter[] {
                    new InputFilter.LengthFilter(256)
            });
            ppf.setFilterPattern(FILTER_SCRIPT_BC_SIGN);
            ppf.setInputType(InputType.TYPE_CLASS_PHONE);
            if (sds != null) {
                String prefixes = joinWithSpaces(sds.includedNumbers);
                ppf.setValue(prefixes);
                ppf.setSummary(prefixes);
            }

            ppf = (InputPreference) findPreference(R.string.key_dial_prefix_add_number);
            ppf.setListener(this);
            ppf.setFilters(new InputFilter[] {
                    new InputFilter.LengthFilter(256)
            });
            ppf.setFilterPattern(FILTER_SCRIPT_C);
            ppf.setInputType(InputType.TYPE_CLASS_PHONE);
            if (sds != null) {
                ppf.setValue(sds.label);
                ppf.setSummary(sds.label);
            }

            ppf = (InputPreference) findPreference(R.string.key_dial_prefix_exception);
            ppf.setListener(this);
            ppf.setFilters(new InputFilter[] {
                    new InputFilter.LengthFilter(256)
            });
            ppf.setFilterPattern(FILTER_SCRIPT_BC_SIGN);
            ppf.setInputType(InputType.TYPE_CLASS_PHONE);
            if (sds != null) {
                String exceptions = joinWithSpaces(sds.excludedNumbers);
                ppf.setValue(exceptions);
                ppf.setSummary(exceptions);
            }


            // Incoming records 2 and 3 each hold a names list and a tags list, edited through
            // setTrunkPrefix kinds 0 and 2; a null record leaves its inputs without values.
            ListState hcs = mainController.getIncomingJudgeInfo(profileId, 2);
            ppf = (InputPreference) findPreference(R.string.key_incoming_trunk_prefix_target);
            ppf.setListener(this);
            ppf.setFilters(new InputFilter[] {
                    new InputFilter.LengthFilter(256)
            });
            ppf.setFilterPattern(FILTER_SCRIPT_BC_SIGN);
            ppf.setInputType(InputType.TYPE_CLASS_PHONE);
            if (hcs != null) {
                String names = joinWithSpaces(hcs.names);
                ppf.setValue(names);
                ppf.setSummary(names);
            }
            ppf = (InputPreference) findPreference(R.string.key_incoming_trunk_prefix_exception);
            ppf.setListener(this);
            ppf.setFilters(new InputFilter[] {
                    new InputFilter.LengthFilter(256)
            });
            ppf.setFilterPattern(FILTER_SCRIPT_BC_SIGN);
            ppf.setInputType(InputType.TYPE_CLASS_PHONE);
            if (hcs != null) {
                String tags = joinWithSpaces(hcs.tags);
                ppf.setValue(tags);
                ppf.setSummary(tags);
            }

            ListState exs = mainController.getIncomingJudgeInfo(profileId, 3);
            ppf = (InputPreference) findPreference(R.string.key_incoming_exline_prefix_target);
            ppf.setListener(this);
            ppf.setFilters(new InputFilter[] {
                    new InputFilter.LengthFilter(256)
            });
            ppf.setFilterPattern(FILTER_SCRIPT_BC_SIGN);
            ppf.setInputType(InputType.TYPE_CLASS_PHONE);
            if (exs != null) {
                String names = joinWithSpaces(exs.names);
                ppf.setValue(names);
                ppf.setSummary(names);
            }
            ppf = (InputPreference) findPreference(R.string.key_incoming_exline_prefix_exception);
            ppf.setListener(this);
            ppf.setFilters(new InputFilter[] {
                    new InputFilter.LengthFilter(256)
            });
            ppf.setFilterPattern(FILTER_SCRIPT_BC_SIGN);
            ppf.setInputType(InputType.TYPE_CLASS_PHONE);
            if (exs != null) {
                String tags = joinWithSpaces(exs.tags);
                ppf.setValue(tags);
                ppf.setSummary(tags);
            }

            // Pickup and voice mail codes are single values limited to 16 characters of digits and
            // the signs # * + and comma.
            String callPickup = mainController.getCallPickupAccessCode(profileId);
            ppf = (InputPreference) findPreference(R.string.key_call_pickup_access_code);
            ppf.setListener(this);
            ppf.setFilters(new InputFilter[] {
                    new InputFilter.LengthFilter(16)
            });
            ppf.setFilterPattern(FILTER_SCRIPT_C);
            ppf.setInputType(InputType.TYPE_CLASS_PHONE);
            ppf.setValue(callPickup);
            ppf.setSummary(callPickup);

            String voiceMail = mainController.getVoiceMailAccessCode(profileId);
            ppf = (InputPreference) findPreference(R.string.key_voice_mail_access_code);
            ppf.setListener(this);
            ppf.setFilters(new InputFilter[] {
                    new InputFilter.LengthFilter(16)
            });
            ppf.setFilterPattern(FILTER_SCRIPT_C);
            ppf.setInputType(InputType.TYPE_CLASS_PHONE);
            ppf.setValue(voiceMail);
            ppf.setSummary(voiceMail);

            // Call forward entries 1 to 8 are read in set and reset pairs. Each record is used
            // without a null check, so a null read throws and leaves the ringtone section unbound
            // as well.
            Preference cfTop = (PreferenceScreen) findPreference(R.string.key_cf_top);
            if (1 == phoneprimary) {
                cfTop.setEnabled(true);

                // CF All Set
                ScheduledEvent ss = mainController.getAdditionalServiceInfo(profileId, 1);

                ppf = (InputPreference) findPreference(R.string.key_cf_all_set_number);
                ppf.setListener(this);
                ppf.setFilters(new InputFilter[] {
                        new InputFilter.LengthFilter(16)
                });
                ppf.setFilterPattern(FILTER_SCRIPT_C);
                ppf.setInputType(InputType.TYPE_CLASS_PHONE);
                ppf.setValue(ss.title);
                ppf.setSummary(ss.title);

                // CF All Reset
                ss = mainController.getAdditionalServiceInfo(profileId, 2);

                ppf = (InputPreference) findPreference(R.string.key_cf_all_reset_number);
                ppf.setListener(this);
                ppf.setFilters(new InputFilter[] {
                        new InputFilter.LengthFilter(16)
                });
                ppf.setFilterPattern(FILTER_SCRIPT_C);
                ppf.setInputType(InputType.TYPE_CLASS_PHONE);
                ppf.setValue(ss.title);
                ppf.setSummary(ss.title);

                // CF No-Answer Set
                ss = mainController.getAdditionalServiceInfo(profileId, 3);

                ppf = (InputPreference) findPreference(R.string.key_cf_na_set_number);
                ppf.setListener(this);
                ppf.setFilters(new InputFilter[] {
                        new InputFilter.LengthFilter(16)
                });
                ppf.setFilterPattern(FILTER_SCRIPT_C);
                ppf.setInputType(InputType.TYPE_CLASS_PHONE);
                ppf.setValue(ss.title);
                ppf.setSummary(ss.title);

                // CF No-Answer Reset
                ss = mainController.getAdditionalServiceInfo(profileId, 4);

                ppf = (InputPreference) findPreference(R.string.key_cf_na_reset_number);
                ppf.setListener(this);
                ppf.setFilters(new InputFilter[] {
                        new InputFilter.LengthFilter(16)
                });
                ppf.setFilterPattern(FILTER_SCRIPT_C);
                ppf.setInputType(InputType.TYPE_CLASS_PHONE);
                ppf.setValue(ss.title);
                ppf.setSummary(ss.title);

                // CF Busy Set
                ss = mainController.getAdditionalServiceInfo(profileId, 5);

                ppf = (InputPreference) findPreference(R.string.key_cf_busy_set_number);
                ppf.setListener(this);
                ppf.setFilters(new InputFilter[] {
                        new InputFilter.LengthFilter(16)
                });
                ppf.setFilterPattern(FILTER_SCRIPT_C);
                ppf.setInputType(InputType.TYPE_CLASS_PHONE);
                ppf.setValue(ss.title);
                ppf.setSummary(ss.title);

                // CF Busy Reset
                ss = mainController.getAdditionalServiceInfo(profileId, 6);

                ppf = (InputPreference) findPreference(R.string.key_cf_busy_reset_number);
                ppf.setListener(this);
                ppf.setFilters(new InputFilter[] {
                        new InputFilter.LengthFilter(16)
                });
                ppf.setFilterPattern(FILTER_SCRIPT_C);
                ppf.setInputType(InputType.TYPE_CLASS_PHONE);
                ppf.setValue(ss.title);
                ppf.setSummary(ss.title);

                // CF Out Of Zone Set
                ss = mainController.getAdditionalServiceInfo(profileId, 7);

                ppf = (InputPreference) findPreference(R.string.key_cf_out_of_zone_set_number);
                ppf.setListener(this);
                ppf.setFilters(new InputFilter[] {
                        new InputFilter.LengthFilter(16)
                });
                ppf.setFilterPattern(FILTER_SCRIPT_C);
                ppf.setInputType(InputType.TYPE_CLASS_PHONE);
                ppf.setValue(ss.title);
                ppf.setSummary(ss.title);

                // CF Out Of Zone Reset
                ss = mainController.getAdditionalServiceInfo(profileId, 8);

                ppf = (InputPreference) findPreference(R.string.key_cf_out_of_zone_reset_number);
                ppf.setListener(this);
                ppf.setFilters(new InputFilter[] {
                        new InputFilter.LengthFilter(16)
                });
                ppf.setFilterPattern(FILTER_SCRIPT_C);
                ppf.setInputType(InputType.TYPE_CLASS_PHONE);
                ppf.setValue(ss.title);
                ppf.setSummary(ss.title);
            } else {
                cfTop.setEnabled(false);
            }

            // Positions 1 to 15 each have nine numbered preferences, keyed by a prefix plus
            // formatTwoDigits(i). The per-position try ends the loop at the first failure, so a
            // missing preference at position n leaves n and later positions unbound or partly
            // bound. A null ToneSetting still gets listeners but no values.
            for (int i = 1; i < 16; i++) {
                try {

                    ToneSetting ts = mainController.getSpecialIncomingCallInfo(profileId, i);

                    editPreference = helper.findPreference(getPreferenceKey(R.string.key_ringtone_sound_nurse)
                            + formatTwoDigits(i));
                    editPreference.setOnPreferenceClickListener(this);
                    if (ts != null) {
                        editPreference.setSummary(CallUiUtils.ringtoneOrDefault(helper.getContext(), ts.name));
                    }

                    editPreference = helper.findPreference(getPreferenceKey(R.string.key_ringtone_vibe_nurse)
                            + formatTwoDigits(i));
                    editPreference.setOnPreferenceClickListener(this);
                    if (ts != null) {
                        editPreference.setSummary(ts.label);
                    }

                    editPreference = helper.findPreference(getPreferenceKey(R.string.key_ringtone_vibe_effect_nurse)
                            + formatTwoDigits(i));
                    ((CheckBoxPreference) editPreference).setOnPreferenceChangeListener(this);
                    if (ts != null) {
                        if (ts.gain == 1) {
                            ((CheckBoxPreference) editPreference).setChecked(true);
                        } else {
                            ((CheckBoxPreference) editPreference).setChecked(false);
                        }
                    }
                    // The vibe effect checkbox is enabled for every position that gets this far.
                    editPreference.setEnabled(true);

                    editPreference = helper.findPreference(getPreferenceKey(R.string.key_ringtone_lamp_nurse)
                            + formatTwoDigits(i));
                    editPreference.setOnPreferenceClickListener(this);
                    if (ts != null) {
                        editPreference.setSummary(ts.tag);
                    }

                    editPreference = helper.findPreference(getPreferenceKey(R.string.key_ringtone_icon_nurse)
                            + formatTwoDigits(i));
                    ((ListPreference) editPreference).setOnPreferenceChangeListener(this);
                    if (ts != null) {
                        PreferenceViewUtils.setListIndex((ListPreference) editPreference,
                                findEntryIndex(editPreference, String.valueOf(ts.mode)));
                        editPreference.setSummary(getIconSummary(String.valueOf(ts.mode)));
                    }

                    ppf = (InputPreference) helper.findPreference(getPreferenceKey(R.string.key_ringtone_message_nurse)
                            + formatTwoDigits(i));
                    // TYPE_NULL with a 9 character limit; the value saves into extra through
                    // setRingtoneMessage.
                    ppf.setInputType(InputType.TYPE_NULL);
                    // Set input length 9
                    ppf.setFilters(new InputFilter[] {
                            new InputFilter.LengthFilter(9)
                    });
                    ppf.setListener(this);
                    if (ts != null) {
                        ppf.setValue(ts.extra);
                        ppf.setSummary(ts.extra);
                    }

                    editPreference = helper.findPreference(getPreferenceKey(R.string.key_ringtone_flash_nurse)
                            + formatTwoDigits(i));
                    ((ListPreference) editPreference).setOnPreferenceChangeListener(this);
                    if (ts != null) {
                        PreferenceViewUtils.setListIndex((ListPreference) editPreference,
                                findEntryIndex(editPreference, String.valueOf(ts.priority)));
                        editPreference.setSummary(getFlashPatternSummary(String.valueOf(ts.priority)));
                    }

                    // The three checkboxes show flagB, flagC and flagD through isOn, so only a
                    // stored 1 checks them.
                    editPreference = helper.findPreference(getPreferenceKey(R.string.key_ringtone_dialpad_nurse)
                            + formatTwoDigits(i));
                    ((CheckBoxPreference) editPreference).setOnPreferenceChangeListener(this);
                    if (ts != null) {
                        ((CheckBoxPreference) editPreference).setChecked(isOn(ts.flagB));
                    }

                    editPreference = helper.findPreference(getPreferenceKey(R.string.key_ringtone_change_device_nurse)
                            + formatTwoDigits(i));
                    ((CheckBoxPreference) editPreference).setOnPreferenceChangeListener(this);
                    if (ts != null) {
                        ((CheckBoxPreference) editPreference).setChecked(isOn(ts.flagC));
                    }

                    editPreference = helper.findPreference(getPreferenceKey(R.string.key_ringtone_mic_mute_nurse)
                            + formatTwoDigits(i));
                    ((CheckBoxPreference) editPreference).setOnPreferenceChangeListener(this);
                    if (ts != null) {
                        ((CheckBoxPreference) editPreference).setChecked(isOn(ts.flagD));
                    }
                } catch (Exception e) {
                    logger.e(e);
                    break;
                }
            }
        } catch (Exception e) {
            logger.e(e);
        }
        logger.t("ProfilePreferenceSystemImpl::onServiceConnected() End.");
    }

    /**
     * Maps a stored server type, as text, to its label by comparing it with the value strings in
     * resources; an unmatched value or null gives a null summary. The network, protocol, SRTP,
     * flash pattern and address family helpers follow the same pattern.
     */
    private String getSvTypeSummary(String useList) {
        String resultSummary = null;
        if (useList == null) {
            return resultSummary;
        } else if (useList.equals(getPreferenceKey(R.string.system_sv_type_85_value))) {
            resultSummary = getPreferenceKey(R.string.system_sv_type_85);
        } else if (useList.equals(getPreferenceKey(R.string.system_sv_type_83_value))) {
            resultSummary = getPreferenceKey(R.string.system_sv_type_83);
        } else if (useList.equals(getPreferenceKey(R.string.system_sv_type_81_value))) {
            resultSummary = getPreferenceKey(R.string.system_sv_type_81);
        } else if (useList.equals(getPreferenceKey(R.string.system_sv_type_smp_value))) {
            resultSummary = getPreferenceKey(R.string.system_sv_type_smp);
        } else if (useList.equals(getPreferenceKey(R.string.system_sv_type_sipanet_value))) {
            resultSummary = getPreferenceKey(R.string.system_sv_type_sipanet);
        }
        return resultSummary;
    }

    /**
     * Three network choices have labels; the 3G-only value also decides whether the
     * prioritize-mobile checkbox can be enabled in onPreferenceChange.
     */
    private String getUseNetworkSummary(String useList) {
        String resultSummary = null;
        if (useList == null) {
            return resultSummary;
        } else if (useList.equals(getPreferenceKey(R.string.system_use_network_wifi_value))) {
            resultSummary = getPreferenceKey(R.string.system_use_network_wifi);
        } else if (useList.equals(getPreferenceKey(R.string.system_use_network_any_value))) {
            resultSummary = getPreferenceKey(R.string.system_use_network_any);
        } else if (useList.equals(getPreferenceKey(R.string.system_use_network_3g_only_value))) {
            resultSummary = getPreferenceKey(R.string.system_use_network_3g_only);
        }
        return resultSummary;
    }

    private String getProtocolSummary(String useList) {
        String resultSummary = null;
        if (useList == null) {
            return resultSummary;
        } else if (useList.equals(getPreferenceKey(R.string.system_use_protocol_tls_val))) {
            resultSummary = getPreferenceKey(R.string.system_use_protocol_tls);
        } else if (useList.equals(getPreferenceKey(R.string.system_use_protocol_udp_val))) {
            resultSummary = getPreferenceKey(R.string.system_use_protocol_udp);
        } else if (useList.equals(getPreferenceKey(R.string.system_use_protocol_tcp_val))) {
            resultSummary = getPreferenceKey(R.string.system_use_protocol_tcp);
        }
        return resultSummary;
    }

    private String getSrtpSummary(String useList) {
        String resultSummary = null;
        if (useList == null) {
            return resultSummary;
        } else if (useList.equals(getPreferenceKey(R.string.system_use_srtp_disabled_val))) {
            resultSummary = getPreferenceKey(R.string.system_use_srtp_disabled);
        } else if (useList.equals(getPreferenceKey(R.string.system_use_srtp_optional_val))) {
            resultSummary = getPreferenceKey(R.string.system_use_srtp_optional);
        } else if (useList.equals(getPreferenceKey(R.string.system_use_srtp_mandatory_val))) {
            resultSummary = getPreferenceKey(R.string.system_use_srtp_mandatory);
        }
        return resultSummary;
    }

    /**
     * Takes a list value, not a plan id: '0' gives 'none', any other value indexes planId and
     * planType and fetches that plan. Returns an empty string when the plan is missing or the
     * fetch fails. Non-numeric text or an index past the arrays throws to the caller.
     */
    private String getUsePlanSummary(String useList) {
        logger.t("getUsePlanSummary() [" + useList + "]");
        if ("0".equals(useList)) {
            return helper.getString(R.string.plan_list_none);
        }
        int selectedIndex = Integer.parseInt(useList);
        int selectedId = Integer.parseInt(planId[selectedIndex]);
        int selectedType = Integer.parseInt(planType[selectedIndex]);
        logger.t("getUsePlanSummary() ID[" + selectedId + "] Type[" + selectedType + "]");
        try{
            DialPlan em = mainController.getDialPlan(profileId,
                    selectedId, selectedType);
            if (em != null) {
                logger.t("getUsePlanSummary() ID[" + selectedId + "] "
                        + "Type[" + selectedType + "] Name[" + em.planName + "]");
                if (em.type == 0) {
                    return "P" + em.planId + ": " + CallUiUtils.dialPlanName(em.planId, helper.getContext(), em.planName);
                }
                return "C" + em.planId + ": " + em.planName;
            }
        } catch (Exception e){
            logger.e("getUsePlanSummary()", e);
        }
        return "";
    }

    /**
     * Takes the stored plan id and type directly, so it works before the arrays are filled. Id 0
     * means 'none', a missing plan gives an empty string, and labels use the same P and C scheme
     * as the list entries.
     */
    private String getUsePlanSummaryDb(int planDBId, int planType) {
        logger.t("getUsePlanSummaryDB() [" + planDBId + "]");
        String resultSummary = "";
        if (planDBId == 0) {
            return helper.getString(R.string.plan_list_none);
        } else {
            try{
                DialPlan em = mainController.getDialPlan(profileId,
                        planDBId, planType);
                if (em != null) {
                    logger.t("getUsePlanSummary() ID[" + planDBId + "] "
                            + "Type[" + planType + "] Name[" + em.planName + "]");
                    if(em.type == 0) {
                        resultSummary =
                                "P" + em.planId + ": " + CallUiUtils.dialPlanName(em.planId, helper.getContext(), em.planName);
                    } else {
                        resultSummary = "C" + em.planId + ": " + em.planName;
                    }
                } else {
                    resultSummary = "";
                }
            } catch (Exception e){
                logger.e("getUsePlanSummaryDB()", e);
            }

        }
        return resultSummary;
    }

    /**
     * Reads the level from the two hex characters at positions 4 and 5 of the stored string.
     * Example: '42801f' gives 0x1f, which is 31, and the '3.1' label. A null, short or non-hex
     * string falls back to level 22, the '2.2' label, as does any level without a case.
     */
    private void updateProfileLevelSummary(String val) {
        ListPreference listP = (ListPreference) findPreference(R.string.key_video_h264_profile_level_id);
        int levelId;
        try {
            levelId = Integer.parseInt(val.substring(4, 6), 16);
        } catch (Exception e) {
            logger.e(e);
            levelId = 22;
        }
        logger.t("updateSummaryProfileLevelIdFromDB [" + val + "] -> [" + levelId +"]");

        String summary;
        switch (levelId) {
            case 12:
                summary = "1.2 (320*240, 20fps, 384Kbps)";
                break;
            case 13:
                summary = "1.3 (320*240, 36fps, 768Kbps)";
                break;
            case 20:
                summary = "2 (320*240, 36fps, 2Mbps)";
                break;
            case 21:
                summary = "2.1 (352*480, 30fps, 4Mbps)";
                break;
            case 30:
                summary = "3 (720*480, 30fps, 10Mbps)";
                break;
            case 31:
                summary = "3.1 (1280*720, 30fps, 14Mbps)";
                break;
            case 32:
                summary = "3.2 (1280*720, 60fps, 20Mbps)";
                break;
            case 40:
                summary = "4 (1920*1080, 30fps, 20Mbps)";
                break;
            case 22:
            default:
                summary = "2.2 (720*480, 15fps, 4Mbps)";
                break;
        }
        listP.setSummary(summary + getPreferenceKey(R.string.video_h264_profile_level_summary));
    }

    /**
     * Works from the list index instead of the stored string. Index 4 and any unlisted index keep
     * the '2.2' default, in step with getProfileLevelIdHexString, whose default '16' parses back
     * to 22.
     */
    private void updateProfileLevelSummaryFromIndex(int value) {
        logger.t("updateSummaryProfileLevelIdFromListIndex [" + value + "]");
        ListPreference listP = (ListPreference) findPreference(R.string.key_video_h264_profile_level_id);
        String summary = "2.2 (720*480, 15fps, 4Mbps)";
        switch (value) {
            case 0:
                summary = "1.2 (320*240, 20fps, 384Kbps)";
                break;
            case 1:
                summary = "1.3 (320*240, 36fps, 768Kbps)";
                break;
            case 2:
                summary = "2 (320*240, 36fps, 2Mbps)";
                break;
            case 3:
                summary = "2.1 (352*480, 30fps, 4Mbps)";
                break;
            case 5:
                summary = "3 (720*480, 30fps, 10Mbps)";
                break;
            case 6:
                summary = "3.1 (1280*720, 30fps, 14Mbps)";
                break;
            case 7:
                summary = "3.2 (1280*720, 60fps, 20Mbps)";
                break;
            case 8:
                summary = "4 (1920*1080, 30fps, 20Mbps)";
                break;
            default:
                break;
        }
        listP.setSummary(summary + getPreferenceKey(R.string.video_h264_profile_level_summary));
    }

    /**
     * Converts the stored hex string to a list index through the same level parse as
     * updateProfileLevelSummary, then reads the index from a resource string, which must hold an
     * integer or parseInt throws.
     */
    private int getProfileLevelIdListIndex(String val) {
        int levelId;
        try {
            levelId = Integer.parseInt(val.substring(4, 6), 16);
        } catch (Exception e) {
            logger.e(e);
            levelId = 22;
        }
        logger.t("getProfileLevelIdListIndex [" + val + "] -> [" + levelId +"]");

        switch (levelId) {
            case 12:
                return Integer.parseInt(getPreferenceKey(R.string.profile_level_id_1_2_val));
            case 13:
                return Integer.parseInt(getPreferenceKey(R.string.profile_level_id_1_3_val));
            case 20:
                return Integer.parseInt(getPreferenceKey(R.string.profile_level_id_2_0_val));
            case 21:
                return Integer.parseInt(getPreferenceKey(R.string.profile_level_id_2_1_val));
            case 22:
                return Integer.parseInt(getPreferenceKey(R.string.profile_level_id_2_2_val));
            case 30:
                return Integer.parseInt(getPreferenceKey(R.string.profile_level_id_3_0_val));
            case 31:
                return Integer.parseInt(getPreferenceKey(R.string.profile_level_id_3_1_val));
            case 32:
                return Integer.parseInt(getPreferenceKey(R.string.profile_level_id_3_2_val));
            case 40:
                return Integer.parseInt(getPreferenceKey(R.string.profile_level_id_4_0_val));
            default:
                return Integer.parseInt(getPreferenceKey(R.string.profile_level_id_2_2_val));
        }
    }

    /**
     * Inverse of the level parse, from list index to the two hex digits of the level. Example:
     * index 5 gives '1e', which updateProfileLevelSummary reads back as 30. Index 4 and indexes
     * outside 0 to 8 give '16', level 22.
     */
    private String getProfileLevelIdHexString(int index) {
        logger.t("getListNumberToProfileLevelIdHexString [" + index +"]");
        switch (index) {
            case 0:
                return "0c";
            case 1:
                return "0d";
            case 2:
                return "14";
            case 3:
                return "15";
            case 5:
                return "1e";
            case 6:
                return "1f";
            case 7:
                return "20";
            case 8:
                return "28";
            default:
                return "16";
        }
    }

    /**
     * Method values '1', '2', '5' and '6' have labels; '6' is the value forced by server type 4
     * and by seamless handover. Any other value gives null.
     */
    private String getRewriteMethodSummary(String useList) {
        String resultSummary = null;
        if (useList == null) {
            return resultSummary;
        } else if (useList.equals("2")) {
            resultSummary = getPreferenceKey(R.string.rewrite_without_unregistration);
        } else if (useList.equals("6")) {
            resultSummary = getPreferenceKey(R.string.rewrite_without_unregistration_option);
        } else if (useList.equals("1")) {
            resultSummary = getPreferenceKey(R.string.rewrite_with_unregistration);
        } else if (useList.equals("5")) {
            resultSummary = getPreferenceKey(R.string.rewrite_with_unregistration_option);
        }
        return resultSummary;
    }

    /**
     * Receives text committed in an InputPreference dialog. Each branch saves through a helper and
     * updates the summary only on success; returning false rejects the edit. Keys with no branch
     * fall through to true without saving anything.
     */
    @Override
    public boolean onValueChanged(InputPreference preference, String value) {
        String key = preference.getKey();
        // Account and server fields flag a re-login for the profile in use after saving; prefix,
        // call forward and pickup edits do not.
        if (getPreferenceKey(R.string.key_user_id).equals(key)) {
            if (setUserInfo(value, null, null, null, null, false)) {
                markReloginRequired();
                preference.setSummary(value);
            } else {
                return false;
            }
        } else if (getPreferenceKey(R.string.key_user_password).equals(key)) {
            if (setUserInfo(null, value, null, null, null, false)) {
                markReloginRequired();
                preference.setSummary(getMaskedPassword(value));
            } else {
                return false;
            }
        } else if (getPreferenceKey(R.string.key_credential_user_id).equals(key)) {
            if (setUserInfo(null, null, value, null, null, false)) {
                markReloginRequired();
                preference.setSummary(value);
            } else {
                return false;
            }
        } else if (getPreferenceKey(R.string.key_mac_address).equals(key)) {
            if (setUserInfo(null, null, null, value, null, false)) {
                markReloginRequired();
                preference.setSummary(value);
            } else {
                return false;
            }
        } else if (getPreferenceKey(R.string.key_custom_user_agent).equals(key)) {
            if (setUserInfo(null, null, null, null, value, false)) {
                markReloginRequired();
                preference.setSummary(value);
            } else {
                return false;
            }
        } else if (getPreferenceKey(R.string.key_domain_1).equals(key)) {
            if (setServerSetting(1, 3, value)) {
                markReloginRequired();
                preference.setSummary(value);
            } else {
                return false;
            }
        } else if (getPreferenceKey(R.string.key_pbx_sip_port_1).equals(key)) {
            if (setServerSetting(1, 5, value)) {
                markReloginRequired();
                preference.setSummary(value);
            } else {
                return false;
            }
        } else if (getPreferenceKey(R.string.key_registrar_server1).equals(key)) {
            if (setServerSetting(1, 8, value)) {
                markReloginRequired();
                preference.setSummary(value);
            } else {
                return false;
            }
        } else if (getPreferenceKey(R.string.key_setting_ssid).equals(key)) {
            if (setServerSetting(1, 18, value)) {
                markReloginRequired();
                // A non-empty SSID leads into the location prompts: Android 12 and later check
                // background location, older versions fine location, and when the permission is
                // already held the GPS prompt follows.
                if (value != null && !value.isEmpty()) {
                    preference.setSummary(getPreferenceKey(R.string.setting_ssid_note) + "\n" + value );
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        if (!PermissionUtil.checkPermissionAccessBackgroundLocation(helper.getContext())) {
                            showBackgroundLocationPermissionDialog();
                        } else {
                            showGpsEnableDialog();
                        }
                    } else {
                        if (!PermissionUtil.checkPermissionAccessFineLocation(helper.getContext())) {
                            showLocationPermissionDialog();
                        } else {
                            showGpsEnableDialog();
                        }
                    }
                } else {
                    preference.setSummary(getPreferenceKey(R.string.setting_ssid_note));
                }
            } else {
                return false;
            }
        } else if (getPreferenceKey(R.string.key_inuc_user_id).equals(key)) {
            if (setServerSetting(1, 19, value)) {
                markReloginRequired();
                preference.setSummary(value);
            } else {
                return false;
            }
        } else if (getPreferenceKey(R.string.key_inuc_password).equals(key)) {
            if (setServerSetting(1, 20, value)) {
                markReloginRequired();
                preference.setSummary(getMaskedPassword(value));
            } else {
                return false;
            }
        } else if (getPreferenceKey(R.string.key_inuc_server_address).equals(key)) {
            if (setServerSetting(1, 21, value)) {
                markReloginRequired();
                preference.setSummary(value);
            } else {
                return false;
            }
        } else if (getPreferenceKey(R.string.key_inuc_server_port).equals(key)) {
            if (setServerSetting(1, 22, value)) {
                markReloginRequired();
                preference.setSummary(value);
            } else {
                return false;
            }
        } else if (getPreferenceKey(R.string.key_dial_prefix_target).equals(key)) {
            // Whitespace runs collapse to single spaces before saving, and setValue writes the
            // normalized text back so the dialog shows what was stored. Example: '12' then a tab
            // and a space then '34' becomes '12 34'; all-whitespace text becomes null and stores a
            // null list.
            value = normalizeSpaces(value);
            if (setDialPrefix(0, value)) {
                preference.setValue(value);
                preference.setSummary(value);
            } else {
                return false;
            }
        } else if (getPreferenceKey(R.string.key_dial_prefix_add_number).equals(key)) {
            // The add-number value is saved as typed, without normalizing.
            if (setDialPrefix(1, value)) {
                preference.setSummary(value);
            } else {
                return false;
            }
        } else if (getPreferenceKey(R.string.key_dial_prefix_exception).equals(key)) {
            value = normalizeSpaces(value);
            if (setDialPrefix(2, value)) {
                preference.setValue(value);
                preference.setSummary(value);
            } else {
                return false;
            }
        } else if (getPreferenceKey(R.string.key_incoming_trunk_prefix_target).equals(key)) {
            value = normalizeSpaces(value);
            // Record 2 backs the trunk prefix inputs and record 3 the exline inputs; kind 0 writes
            // names and kind 2 writes tags.
            if (setTrunkPrefix(2, 0, value)) {
                preference.setValue(value);
                preference.setSummary(value);
            } else {
                return false;
            }
        } else if (getPreferenceKey(R.string.key_incoming_trunk_prefix_exception).equals(key)) {
            value = normalizeSpaces(value);
            if (setTrunkPrefix(2, 2, value)) {
                preference.setValue(value);
                preference.setSummary(value);
            } else {
                return false;
            }
        } else if (getPreferenceKey(R.string.key_incoming_exline_prefix_target).equals(key)) {
            value = normalizeSpaces(value);
            if (setTrunkPrefix(3, 0, value)) {
                preference.setValue(value);
                preference.setSummary(normalizeSpaces(value));
            } else {
                return false;
            }
        } else if (getPreferenceKey(R.string.key_incoming_exline_prefix_exception).equals(key)) {
            value = normalizeSpaces(value);
            if (setTrunkPrefix(3, 2, value)) {
                preference.setValue(value);
                preference.setSummary(value);
            } else {
                return false;
            }
        } else if (getPreferenceKey(R.string.key_cf_all_set_number).equals(key)) {

            // Each call forward key maps to its entry number 1 to 8. A non-null value always takes
            // the title path of setCallForwardNumber, so the number is stored and the id field is
            // left as it was.
            if (setCallForwardNumber(1, value, false)) {
                preference.setSummary(value);
            } else {
                return false;
            }
        } else if (getPreferenceKey(R.string.key_cf_all_reset_number).equals(key)) {

            if (setCallForwardNumber(2, value, false)) {
                preference.setSummary(value);
            } else {
                return false;
            }
        } else if (getPreferenceKey(R.string.key_cf_na_set_number).equals(key)) {

            if (setCallForwardNumber(3, value, false)) {
                preference.setSummary(value);
            } else {
                return false;
            }
        } else if (getPreferenceKey(R.string.key_cf_na_reset_number).equals(key)) {

            if (setCallForwardNumber(4, value, false)) {
                preference.setSummary(value);
            } else {
                return false;
            }
        } else if (getPreferenceKey(R.string.key_cf_busy_set_number).equals(key)) {

            if (setCallForwardNumber(5, value, false)) {
                preference.setSummary(value);
            } else {
                return false;
            }
        } else if (getPreferenceKey(R.string.key_cf_busy_reset_number).equals(key)) {

            if (setCallForwardNumber(6, value, false)) {
                preference.setSummary(value);
            } else {
                return false;
            }
        } else if (getPreferenceKey(R.string.key_cf_out_of_zone_set_number).equals(key)) {

            if (setCallForwardNumber(7, value, false)) {
                preference.setSummary(value);
            } else {
                return false;
            }
        } else if (getPreferenceKey(R.string.key_cf_out_of_zone_reset_number).equals(key)) {

            if (setCallForwardNumber(8, value, false)) {
                preference.setSummary(value);
            } else {
                return false;
            }
        } else if (getPreferenceKey(R.string.key_call_pickup_access_code).equals(key)) {
            if (setCallPickupCode(value)) {
                preference.setSummary(value);
            } else {
                return false;
            }
        } else if (getPreferenceKey(R.string.key_voice_mail_access_code).equals(key)) {
            if (setVoiceMailAccessCode(value)) {
                markReloginRequired();
                preference.setSummary(value);
            } else {
                return false;
            }
        } else if (key.contains(getPreferenceKey(R.string.key_ringtone_message_nurse))) {
            // Numbered keys are matched with contains, and the position is the key with its prefix
            // removed. These checks come after all exact key matches, so an exact key is handled
            // before it could reach them.
            int position = Integer.valueOf(key.replaceAll(
                    getPreferenceKey(R.string.key_ringtone_message_nurse), ""));
            if (setRingtoneMessage(position, value)) {
                preference.setSummary(value);
            } else {
                return false;
            }
        } else if (key.contains(getPreferenceKey(R.string.key_video_encode_manual_setting_width))) {
            // Text that fails to parse keeps NO_INPUT; with every argument NO_INPUT,
            // commitManualVideoSettings returns false and the edit is rejected. Example: 'abc'
            // leaves width at -1 and the edit fails.
            int width = NO_INPUT;
            try {
                width = Integer.valueOf(value);
            } catch (Exception e) {
            }
            if (commitManualVideoSettings(NO_INPUT, width, NO_INPUT,
                    NO_INPUT, NO_INPUT, NO_INPUT)) {
                markReloginRequired();
                preference.setSummary(value);
            } else {
                return false;
            }
        } else if (key.contains(getPreferenceKey(R.string.key_video_encode_manual_setting_height))) {
            int height = NO_INPUT;
            try {
                height = Integer.valueOf(value);
            } catch (Exception e) {
            }
            if (commitManualVideoSettings(NO_INPUT, NO_INPUT, height,
                    NO_INPUT, NO_INPUT, NO_INPUT)) {
                markReloginRequired();
                preference.setSummary(value);
            } else {
                return false;
            }
        } else if (key.contains(getPreferenceKey(R.string.key_video_encode_manual_setting_fps))) {
            // The fps, bitrate and I-frame summaries append their unit strings and, unlike width
            // and height, do not flag a re-login.
            int fps = NO_INPUT;
            try {
                fps = Integer.valueOf(value);
            } catch (Exception e) {
            }
            if (commitManualVideoSettings(NO_INPUT, NO_INPUT,
                    NO_INPUT, fps, NO_INPUT, NO_INPUT)) {
                preference.setSummary(value + getPreferenceKey(R.string.video_resolution_unit));
            } else {
                return false;
            }
        } else if (key.contains(getPreferenceKey(R.string.key_video_encode_manual_setting_bitrate))) {
            int bitrate = NO_INPUT;
            try {
                bitrate = Integer.valueOf(value);
            } catch (Exception e) {
            }
            if (commitManualVideoSettings(NO_INPUT, NO_INPUT,
                    NO_INPUT, NO_INPUT, bitrate, NO_INPUT)) {
                preference.setSummary(value + getPreferenceKey(R.string.video_bitrate_unit));
            } else {
                return false;
            }
        } else if (key.contains(getPreferenceKey(R.string.key_video_encode_manual_setting_i_frame))) {
            int If = NO_INPUT;
            try {
                If = Integer.valueOf(value);
            } catch (Exception e) {
            }
            if (commitManualVideoSettings(NO_INPUT, NO_INPUT,
                    NO_INPUT, NO_INPUT, NO_INPUT, If)) {
                preference.setSummary(value + getPreferenceKey(R.string.video_framerate_unit));
            } else {
                return false;
            }
        } else if (getPreferenceKey(R.string.key_stun_address).equals(key)) {
            if (setStunAddress(8, value)) {
                markReloginRequired();
                preference.setSummary(value);
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Receives the codec order confirmed in an OrderPreference. Audio keys build their summary
     * from codec list kind 1 and video keys from kind 2; a failed save returns false.
     */
    @Override
    public boolean onSelectionConfirmed(OrderPreference preference, int[] codecIDs) {
        String key = preference.getKey();
        if (getPreferenceKey(R.string.key_wifi_audio_codec).equals(key)) {
            if (setCodecList(1, codecIDs)) {
                markReloginRequired();
                preference.setSummary(getCodecListSummary(codecIDs, 1));
            } else {
                return false;
            }
        } else if (getPreferenceKey(R.string.key_wifi_video_codec).equals(key)) {
            if (setCodecList(2, codecIDs)) {
                markReloginRequired();
                preference.setSummary(getCodecListSummary(codecIDs, 2));
            } else {
                return false;
            }
        } else if (getPreferenceKey(R.string.key_3g_audio_codec).equals(key)) {
            if (setCodecList(3, codecIDs)) {
                markReloginRequired();
                preference.setSummary(getCodecListSummary(codecIDs, 1));
            } else {
                return false;
            }
        } else if (getPreferenceKey(R.string.key_3g_video_codec).equals(key)) {
            if (setCodecList(4, codecIDs)) {
                markReloginRequired();
                preference.setSummary(getCodecListSummary(codecIDs, 2));
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Index 1 reads countryCode, the field setServerSetting type 7 writes for kind 1; any other
     * index reads regionCode. Returns null on a missing record or failure.
     */
    private String getToneLocaleName(int index) {
        String setString = null;
        try {
            SipAccountInfo cai = mainController.getSvInfo(profileId);
            if (cai != null) {
                if (1 == index) {
                    setString = cai.countryCode;
                } else {
                    setString = cai.regionCode;
                }
            }

        } catch (Exception e) {
            refreshScreen();
        }
        return setString;
    }

    /**
     * An empty primary address means not redundant. Otherwise the first non-empty field among the
     * seven others returns true; example: pbxAddress set and only note set returns true at index
     * 7. With all seven empty the result is false.
     */
    private boolean isServerAddressRedundant(SipAccountInfo cai) {
        logger.t("isServerAddressRedundant() Start.");
        if (cai == null) {
            logger.t("isServerAddressRedundant() End.");
            return false;
        }
        boolean isRedundant = false;
        String[] checkAddresses = new String[] {
                cai.pbxAddress,
                cai.secondaryPbxAddress,
                cai.userAgent,
                cai.certificatePath,
                cai.caPath,
                cai.instanceId,
                cai.pushToken,
                cai.note,
        };
        try {
            for (int i = 0; i < checkAddresses.length; i++) {
                if (i == 0) {
                    if (checkAddresses[i] == null || checkAddresses[i].isEmpty()) {
                        logger.t("isServerAddressRedundant() End. [Primary is Empty]");
                        return false;
                    }
                } else {
                    if (checkAddresses[i] != null && !checkAddresses[i].isEmpty()) {
                        logger.t("isServerAddressRedundant() End. [" + i + "]");
                        return true;
                    }
                }
            }
        } catch (Exception e) {
        }
        logger.t("isServerAddressRedundant() End.");
        return isRedundant;
    }

    /**
     * Writes the skip-lost-frame checkbox as enabled 1 or 0; a null record throws, refreshes the
     * screen and returns false.
     */
    private boolean commitSkipLostFrame(int value) {
        boolean bResult = false;
        try {
            QualityInfo qs = mainController.getQuality(profileId);
            qs.enabled = value;

            bResult = mainController.setQuality(profileId, qs);
        } catch (Exception e) {
            logger.e("commitVideoSkipLostFrame()", e);
            refreshScreen();
        }
        return bResult;
    }

    /**
     * Receives checkbox changes as Boolean and list changes as String; the cast in each branch
     * depends on the preference type behind its key. Returning false keeps the old value shown.
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String key = preference.getKey();
        if (getPreferenceKey(R.string.key_sv_type_1).equals(key)) {
            String useType = (String) newValue;
            // A server type change also re-evaluates the rewrite controls with the new type,
            // before the re-login flag and summary are set.
            if (setServerSetting(1, 1, useType)) {
                updateContactRewriteState(useType);
                markReloginRequired();
                preference.setSummary(getSvTypeSummary(useType));
            } else {
                return false;
            }
        } else if (getPreferenceKey(R.string.key_use_network_1).equals(key)) {
            String useNetwork = (String) newValue;
            if (setServerSetting(1, 2, useNetwork)) {
                markReloginRequired();
                preference.setSummary(getUseNetworkSummary(useNetwork));
                CheckBoxPreference isPrioritizeMobileNetworks = null;
                isPrioritizeMobileNetworks = (CheckBoxPreference) findPreference(R.string.key_is_prioritize_mobile_networks);
                if (isPrioritizeMobileNetworks != null) {
                    // The prioritize-mobile checkbox is enabled only for the 3G-only network and
                    // only when its editable-map entry is 1. A missing entry throws on unboxing
                    // and is swallowed, leaving the checkbox as it was. Any other network disables
                    // it.
                    if (newValue.equals(getPreferenceKey(R.string.system_use_network_3g_only_value))) {
                        try {
                            HashMap<String, Integer> hashMap = (HashMap<String, Integer>) mainController
                                    .getItemEditableMap(profileId);
                            isPrioritizeMobileNetworks.setEnabled(1 == hashMap
                                    .get(getPreferenceKey(R.string.key_is_prioritize_mobile_networks)));
                        } catch (Exception e) {

                        }
                    } else {
                        isPrioritizeMobileNetworks.setEnabled(false);
                    }
                }
            } else {
                return false;
            }
        } else if (getPreferenceKey(R.string.key_pbx_use_protocol_1).equals(key)) {
            String useProtocol = (String) newValue;
            if (setServerSetting(1, 6, useProtocol)) {
                markReloginRequired();
                preference.setSummary(getProtocolSummary(useProtocol));
            } else {
                return false;
            }
        } else if (getPreferenceKey(R.string.key_pbx_use_srtp_1).equals(key)) {
            String useSrtp = (String) newValue;
            if (setServerSetting(1, 17, useSrtp)) {
                markReloginRequired();
                preference.setSummary(getSrtpSummary(useSrtp));
            } else {
                return false;
            }
        } else if (getPreferenceKey(R.string.key_use_rtcp).equals(key)) {
            // Booleans travel as the text 'true' or 'false', the form setServerSetting types 23 to
            // 25 compare against.
            String tmpUseRtcpState = String.valueOf((Boolean) newValue);
            if (setServerSetting(1, 24, tmpUseRtcpState)) {
                markReloginRequired();
            } else {
                return false;
            }

        } else if (key.contains(getPreferenceKey(R.string.key_ringtone_vibe_effect_nurse))) {
            // The position comes from the key with its prefix removed, as in onValueChanged.
            // Checkbox branches have no summary to update, so only a failed save changes the
            // outcome.
            int position = Integer.valueOf(key.replaceAll(
                    getPreferenceKey(R.string.key_ringtone_vibe_effect_nurse), ""));
            if (setRingtoneVibeEffect(position, (Boolean) newValue)) {
            } else {
                return false;
            }
        } else if (key.contains(getPreferenceKey(R.string.key_ringtone_icon_nurse))) {
            int position = Integer.valueOf(key.replaceAll(
                    getPreferenceKey(R.string.key_ringtone_icon_nurse), ""));
            String iconSetting = (String) newValue;
            if (setRingtoneIcon(position, iconSetting)) {
                preference.setSummary(getIconSummary(iconSetting));
            } else {
                return false;
            }
        } else if (key.contains(getPreferenceKey(R.string.key_ringtone_flash_nurse))) {
            int position = Integer.valueOf(key.replaceAll(
                    getPreferenceKey(R.string.key_ringtone_flash_nurse), ""));
            String flashPatternD = (String) newValue;
            if (setRingtoneFlashPattern(position, flashPatternD)) {
                preference.setSummary(getFlashPatternSummary(flashPatternD));
            } else {
                return false;
            }
        } else if (key.contains(getPreferenceKey(R.string.key_ringtone_dialpad_nurse))) {
            int position = Integer.valueOf(key
                    .replaceAll(getPreferenceKey(R.string.key_ringtone_dialpad_nurse), ""));
            if (setRingtoneFlag(position, 1, (Boolean) newValue)) {
            } else {
                return false;
            }
        } else if (key.contains(getPreferenceKey(R.string.key_ringtone_change_device_nurse))) {
            int position = Integer.valueOf(key.replaceAll(
                    getPreferenceKey(R.string.key_ringtone_change_device_nurse), ""));
            if (setRingtoneFlag(position, 2, (Boolean) newValue)) {
            } else {
                return false;
            }
        } else if (key.contains(getPreferenceKey(R.string.key_ringtone_mic_mute_nurse))) {
            int position = Integer.valueOf(key.replaceAll(
                    getPreferenceKey(R.string.key_ringtone_mic_mute_nurse), ""));
            if (setRingtoneFlag(position, 3, (Boolean) newValue)) {
            } else {
                return false;
            }
        } else if (getPreferenceKey(R.string.key_using_plan).equals(key)) {
            logger.t("onPreferenceChange() key_using_plan");
            // The new value is a list index; commitDialPlan maps it to the plan's id and type, and
            // the summary is built from the same arrays.
            String sourceUsePlanNo = (String)newValue;
            if(commitDialPlan(sourceUsePlanNo)){
                logger.t("onPreferenceChange() key_using_plan commit success");
                preference.setSummary(getUsePlanSummary(sourceUsePlanNo));
            } else {
                logger.t("onPreferenceChange() key_using_plan commit failure");
                return false;
            }
        } else if (getPreferenceKey(R.string.key_video_encode_manual_setting_use_manual).equals(key)) {
            // startOffset is saved first and enabled states change only after a successful save.
            // Manual on: each manual input follows its editable-map entry being 1, resolution
            // needs both width and height, and the seek bars are disabled. Manual off: the manual
            // inputs are disabled and each seek bar follows its own entry. Every entry is unboxed,
            // so a missing one throws and skips the rest, while the change is still accepted.
            boolean use = (Boolean) newValue;
            int tmpUse = 0;
            if (use) {
                tmpUse = 1;
            }
            logger.t("Use manual video settings [" + use + "]");
            if(commitManualVideoSettings(tmpUse, NO_INPUT, NO_INPUT,
                    NO_INPUT, NO_INPUT, NO_INPUT)) {
                try {
                    HashMap<String, Integer> hashMap = (HashMap<String, Integer>) mainController
                            .getItemEditableMap(profileId);
                    InputResolutionPreference resolutionPref = (InputResolutionPreference) findPreference(
                            R.string.key_video_encode_manual_setting_resolution);
                    InputPreference fpsPref = (InputPreference) findPreference(
                            R.string.key_video_encode_manual_setting_fps);
                    InputPreference bitratePref = (InputPreference) findPreference(
                            R.string.key_video_encode_manual_setting_bitrate);
                    InputPreference iFramePref = (InputPreference) findPreference(
                            R.string.key_video_encode_manual_setting_i_frame);
                    int width = hashMap.get(getPreferenceKey(R.string.key_video_encode_manual_setting_width));
                    int height = hashMap.get(getPreferenceKey(R.string.key_video_encode_manual_setting_height));
                    int fps = hashMap.get(getPreferenceKey(R.string.key_video_encode_manual_setting_fps));
                    int bitrate = hashMap.get(getPreferenceKey(R.string.key_video_encode_manual_setting_bitrate));
                    int iFrame = hashMap.get(getPreferenceKey(R.string.key_video_encode_manual_setting_i_frame));
                    if (use) {
                        resolutionPref.setEnabled((1 == width
                                && 1 == height));
                        fpsPref.setEnabled((1 == fps));
                        bitratePref.setEnabled((1 == bitrate));
                        iFramePref.setEnabled((1 == iFrame));
                    } else {
                        resolutionPref.setEnabled(false);
                        fpsPref.setEnabled(false);
                        bitratePref.setEnabled(false);
                        iFramePref.setEnabled(false);
                    }
                    VideoManualSettingSeekBarPreference resolutionSeekPref = (VideoManualSettingSeekBarPreference)
                            findPreference(R.string.key_video_encode_setting_resolution);
                    VideoManualSettingSeekBarPreference framerateSeekPref = (VideoManualSettingSeekBarPreference)
                            findPreference(R.string.key_video_encode_setting_framerate);
                    VideoManualSettingSeekBarPreference bitrateSeekPref = (VideoManualSettingSeekBarPreference)
                            findPreference(R.string.key_video_encode_setting_bitrate);
                    if (use) {
                        resolutionSeekPref.setEnabled(false);
                        framerateSeekPref.setEnabled(false);
                        bitrateSeekPref.setEnabled(false);
                    } else {
                        int resolution = hashMap.get(getPreferenceKey(R.string.key_video_encode_setting_resolution));
                        int framerate = hashMap.get(getPreferenceKey(R.string.key_video_encode_setting_framerate));
                        int bitrate2 = hashMap.get(getPreferenceKey(R.string.key_video_encode_setting_bitrate));
                        resolutionSeekPref.setEnabled((1 == resolution));
                        framerateSeekPref.setEnabled((1 == framerate));
                        bitrateSeekPref.setEnabled((1 == bitrate2));
                    }
                } catch (Exception e) {
                    logger.e(e);
                }
            } else {
                return false;
            }
        } else if (getPreferenceKey(R.string.key_video_h264_profile_level_id).equals(key)) {
            // The list value is an index; it is saved as a hex level through
            // commitVideoProfileLevel, and the summary comes from the index.
            int listIndexVal = StringHelper.stringToInt((String)newValue);
            if (commitVideoProfileLevel(listIndexVal)) {
                markReloginRequired();
                updateProfileLevelSummaryFromIndex(listIndexVal);
            } else {
                return false;
            }
        } else if (getPreferenceKey(R.string.key_system_address_family_1).equals(key)) {
            String useAddress = (String) newValue;
            if (setServerSetting(1, 16, useAddress)) {
                markReloginRequired();
                preference.setSummary(getAddressFamilySummary(useAddress));
            } else {
                return false;
            }
        } else if (getPreferenceKey(R.string.key_video_skip_lost_frame).equals(key)) {
            // Returns the save result directly; this setting does not flag a re-login.
            return commitSkipLostFrame(((boolean) (Boolean) newValue ? 1 : 0));
        } else if (getPreferenceKey(R.string.key_use_push_notification).equals(key)) {
            if (setServerSetting(1, 23, String.valueOf((Boolean) newValue))) {
                markReloginRequired();
            } else {
                return false;
            }
        } else if (getPreferenceKey(R.string.key_allow_contact_rewrite).equals(key)) {
            // Contact rewrite saves as shortcutId, kind 0. Checking it may enable the method list,
            // unchecking always disables it, through setRewriteMethodEnabled.
            int tmpValue = 0;
            if ((Boolean) newValue) {
                tmpValue = 1;
            }
            if (setContactRewriteFlag(0, tmpValue)) {
                if (tmpValue > 0) {
                    setRewriteMethodEnabled(true);
                } else {
                    setRewriteMethodEnabled(false);
                }
                markReloginRequired();
            } else {
                return false;
            }
        } else if (getPreferenceKey(R.string.key_contact_rewrite_method).equals(key)) {
            String useVal = (String) newValue;
            // StringHelper.stringToInt turns the method value into the shortcutName integer; the
            // summary is built from the original text.
            if (setContactRewriteFlag(1, StringHelper.stringToInt(useVal))) {
                preference.setSummary(getRewriteMethodSummary(useVal));
                markReloginRequired();
            } else {
                return false;
            }
        } else if (getPreferenceKey(R.string.key_contact_use_src_port).equals(key)) {
            if (setContactRewriteFlag(2, ((boolean) (Boolean) newValue ? 1 : 0))) {
                markReloginRequired();
            } else {
                return false;
            }
        } else if (getPreferenceKey(R.string.key_allow_via_rewrite).equals(key)) {
            if (setContactRewriteFlag(3, ((boolean) (Boolean) newValue ? 1 : 0))) {
                markReloginRequired();
            } else {
                return false;
            }
        } else if (getPreferenceKey(R.string.key_allow_sdp_nat_rewrite).equals(key)) {
            if (setContactRewriteFlag(4, ((boolean) (Boolean) newValue ? 1 : 0))) {
                markReloginRequired();
            } else {
                return false;
            }
        } else if (getPreferenceKey(R.string.key_stream_keep_alive).equals(key)) {
            if (setContactRewriteFlag(5, ((boolean) (Boolean) newValue ? 1 : 0))) {
                markReloginRequired();
            } else {
                return false;
            }
        } else if (getPreferenceKey(R.string.key_use_nat_64).equals(key)) {
            if (setContactRewriteFlag(6, ((boolean) (Boolean) newValue ? 1 : 0))) {
                markReloginRequired();
            } else {
                return false;
            }
        } else if (getPreferenceKey(R.string.key_stun_ipv6).equals(key)) {
            if (setContactRewriteFlag(7, ((boolean) (Boolean)newValue ? 1 : 0))) {
                markReloginRequired();
            } else {
                return false;
            }
        } else if (getPreferenceKey(R.string.key_quality_tos_sip_wifi).equals(key)) {
            // Each ToS list saves the parsed value to its group and rebuilds the summary from the
            // entry whose value matches.
            int tosVal = StringHelper.stringToInt((String) newValue);
            if (setQualityTos(0, tosVal)) {
                PreferenceViewUtils.setSummaryFromEntry((ListPreference) preference,
                        findEntryIndex(preference, String.valueOf(tosVal)));
                markReloginRequired();
            } else {
                return false;
            }
        } else if (getPreferenceKey(R.string.key_quality_tos_audio_wifi).equals(key)) {
            int tosVal = StringHelper.stringToInt((String) newValue);
            if (setQualityTos(1, tosVal)) {
                PreferenceViewUtils.setSummaryFromEntry((ListPreference) preference,
                        findEntryIndex(preference, String.valueOf(tosVal)));
                markReloginRequired();
            } else {
                return false;
            }
        } else if (getPreferenceKey(R.string.key_quality_tos_video_wifi).equals(key)) {
            int tosVal = StringHelper.stringToInt((String) newValue);
            if (setQualityTos(2, tosVal)) {
                PreferenceViewUtils.setSummaryFromEntry((ListPreference) preference,
                        findEntryIndex(preference, String.valueOf(tosVal)));
                markReloginRequired();
            } else {
                return false;
            }
        } else if (getPreferenceKey(R.string.key_quality_tos_sip_mobile).equals(key)) {
            int tosVal = StringHelper.stringToInt((String) newValue);
            if (setQualityTos(3, tosVal)) {
                PreferenceViewUtils.setSummaryFromEntry((ListPreference) preference,
                        findEntryIndex(preference, String.valueOf(tosVal)));
                markReloginRequired();
            } else {
                return false;
            }
        } else if (getPreferenceKey(R.string.key_quality_tos_audio_mobile).equals(key)) {
            int tosVal = StringHelper.stringToInt((String) newValue);
            if (setQualityTos(4, tosVal)) {
                PreferenceViewUtils.setSummaryFromEntry((ListPreference) preference,
                        findEntryIndex(preference, String.valueOf(tosVal)));
                markReloginRequired();
            } else {
                return false;
            }
        } else if (getPreferenceKey(R.string.key_quality_tos_video_mobile).equals(key)) {
            int tosVal = StringHelper.stringToInt((String) newValue);
            if (setQualityTos(5, tosVal)) {
                PreferenceViewUtils.setSummaryFromEntry((ListPreference) preference,
                        findEntryIndex(preference, String.valueOf(tosVal)));
                markReloginRequired();
            } else {
                return false;
            }
        } else if (getPreferenceKey(R.string.key_is_prioritize_mobile_networks).equals(key)) {
            if (setServerSetting(1, 25, String.valueOf((Boolean)newValue))) {
                markReloginRequired();
            } else {
                return false;
            }
        } else if (getPreferenceKey(R.string.key_use_seamless_handover).equals(key)) {
            // Seamless handover saves as extraValue, kind 9, and then locks or restores the
            // contact rewrite controls through setCodecRewriteEnabled.
            int tmpValue = 0;
            if ((Boolean)newValue) {
                tmpValue = 1;
            }
            if (setContactRewriteFlag(9, tmpValue)) {
                if (tmpValue > 0) {
                    setCodecRewriteEnabled(true);
                } else {
                    setCodecRewriteEnabled(false);
                }

                markReloginRequired();
            } else {
                return false;
            }
        }

        return true;
    }

    /**
     * Builds a resource name from 'special_icon_' and the icon value and looks it up by name;
     * example: value '3' looks up the string special_icon_3. A name with no resource gives id 0
     * and a null summary. Needs resources from onCreate.
     */
    private String getIconSummary(String index) {
        String resultSummary = null;
        if (index == null) {
            return resultSummary;
        } else {
            Context activity = helper.getContext();
            String key = "special_icon_" + index;
            int id = resources.getIdentifier(key, "string",
                    activity.getPackageName());
            if (id != 0) {
                resultSummary = getPreferenceKey(id);
            }
        }
        return resultSummary;
    }

    /**
     * Three flash pattern values have labels; anything else gives null.
     */
    private String getFlashPatternSummary(String index) {
        String resultSummary = null;
        if (index == null) {
            return resultSummary;
        } else if (index.equals(getPreferenceKey(R.string.special_flash_pattern_1_value))) {
            resultSummary = getPreferenceKey(R.string.special_flash_pattern_1);
        } else if (index.equals(getPreferenceKey(R.string.special_flash_pattern_2_value))) {
            resultSummary = getPreferenceKey(R.string.special_flash_pattern_2);
        } else if (index.equals(getPreferenceKey(R.string.special_flash_pattern_3_value))) {
            resultSummary = getPreferenceKey(R.string.special_flash_pattern_3);
        }
        return resultSummary;
    }

    /**
     * One mask character per character, so only the length shows; null gives an empty summary.
     */
    private String getMaskedPassword(String password){
        StringBuilder maskedPassword = new StringBuilder();
        if (password != null) {
            for (int i = 0; i < password.length(); i++) {
                maskedPassword.append("\u30fb");
            }
        }
        return maskedPassword.toString();
    }

    /**
     * Stores the fixed prefix '4280' followed by the level's two hex digits. Example: index 6
     * gives '42801f'. Returns false after a refresh on failure.
     */
    private boolean commitVideoProfileLevel(int listVal) {
        boolean bResult = false;
        try {
            QualityInfo qs = mainController.getQuality(profileId);
            String hexString = "4280" + getProfileLevelIdHexString(listVal);
            logger.t("commitVideoH264ProfileLvIDSettings [" + listVal + "] -> [" + hexString + "]");
            qs.profileLevel = hexString;

            bResult = mainController.setQuality(profileId, qs);
        } catch (Exception e) {
            logger.e("commitManualVideoSettings()", e);
            refreshScreen();
        }
        return bResult;
    }

    /**
     * Keeps the order of ids and looks each up in the codec list of the given kind; ids not in
     * that list are skipped. Each name is preceded by a two-character separator and the first
     * separator is removed, so ids for X then Y give X, separator, Y. Null ids give null; on
     * failure the screen refreshes and the text built so far is returned.
     */
    private String getCodecListSummary(int[] ids, int kind) {
        if (ids == null) {
            logger.t("getCodecListSummary() return null");
            return null;
        }

        StringBuilder summary = new StringBuilder();
        try {
            StatusInfo[] codecs = mainController.getCodecList(kind);
            for (int id : ids) {
                // codec 125 is hidden when the codec limit is 0
                if((codecLimit == 0) && (125 == id)) {
                    continue;
                }

                for (StatusInfo codec : codecs) {
                    if (id == codec.code) {
                        summary.append(",\u3000");
                        summary.append(codec.text);
                        break;
                    }
                }
            }
            // Removing the first separator on an empty builder does nothing, so ids that match no
            // codec give an empty summary.
            summary.delete(0, 2);
        } catch (Exception e) {
            refreshScreen();
        }

        return summary.toString();
    }

    /**
     * Computes the three seek bar texts from the quality levels. refresh true also redraws them at
     * once, as after a seek; false only stores them, for the first binding.
     */
    public void updateSeekSummaries(QualityInfo qs, boolean refresh) {

        VideoManualSettingSeekBarPreference resolutionPref = (VideoManualSettingSeekBarPreference)
                findPreference(R.string.key_video_encode_setting_resolution);
        VideoManualSettingSeekBarPreference framerateSeekPref = (VideoManualSettingSeekBarPreference)
                findPreference(R.string.key_video_encode_setting_framerate);
        VideoManualSettingSeekBarPreference bitrateSeekPref = (VideoManualSettingSeekBarPreference)
                findPreference(R.string.key_video_encode_setting_bitrate);

        int mbsFps;
        int mcBitratePh;
        // resolution, framerate and bitrate levels as the hundreds, tens and units digit
        int caseVal = qs.frameMode * 100 + qs.sliceCount * 10
                + qs.refFrames;

        // Each combination picks a frame rate number for the framerate text and a bitrate number
        // for the bitrate text. Example: frameMode 2, sliceCount 3, refFrames 1 gives 231, so 5
        // and 2000.
        switch (caseVal) {
            case 111:
                mbsFps = 5;
                mcBitratePh = 128;
                break;
            case 112:
                mbsFps = 3;
                mcBitratePh = 192;
                break;
            case 113:
                mbsFps = 1;
                mcBitratePh = 384;
                break;
            case 121:
                mbsFps = 5;
                mcBitratePh = 192;
                break;
            case 122:
                mbsFps = 3;
                mcBitratePh = 384;
                break;
            case 123:
                mbsFps = 1;
                mcBitratePh = 768;
                break;
            case 131:
                mbsFps = 5;
                mcBitratePh = 384;
                break;
            case 132:
                mbsFps = 3;
                mcBitratePh = 768;
                break;
            case 133:
                mbsFps = 1;
                mcBitratePh = 2000;
                break;
            case 211:
                mbsFps = 5;
                mcBitratePh = 500;
                break;
            case 212:
                mbsFps = 3;
                mcBitratePh = 1000;
                break;
            case 213:
                mbsFps = 1;
                mcBitratePh = 2000;
                break;
            case 221:
                mbsFps = 5;
                mcBitratePh = 1000;
                break;
            case 222:
                mbsFps = 3;
                mcBitratePh = 2000;
                break;
            case 223:
                mbsFps = 1;
                mcBitratePh = 4000;
                break;
            case 231:
                mbsFps = 5;
                mcBitratePh = 2000;
                break;
            case 232:
                mbsFps = 3;
                mcBitratePh = 4000;
                break;
            case 233:
                mbsFps = 1;
                mcBitratePh = 8000;
                break;
            case 311:
                mbsFps = 5;
                mcBitratePh = 1500;
                break;
            case 312:
                mbsFps = 3;
                mcBitratePh = 3000;
                break;
            case 313:
                mbsFps = 1;
                mcBitratePh = 4000;
                break;
            case 321:
                mbsFps = 5;
                mcBitratePh = 3000;
                break;
            case 322:
                mbsFps = 3;
                mcBitratePh = 5000;
                break;
            case 323:
                mbsFps = 1;
                mcBitratePh = 7000;
                break;
            case 331:
                mbsFps = 5;
                mcBitratePh = 7000;
                break;
            case 332:
                mbsFps = 3;
                mcBitratePh = 10000;
                break;
            case 333:
                mbsFps = 1;
                mcBitratePh = 14000;
                break;
            default:
                mbsFps = 0;
                mcBitratePh = 0;
                break;
        }

        // Values outside 111 to 333, for instance when a level is 0, log an error and leave all
        // three texts as they were.
        if (caseVal < 111 || caseVal > 333) {
            logger.e("setVideoQualitySeekSummary Error. tempCaseVal[" + caseVal + "]");
            return;
        }

        String resultSummaryResolution;
        // Levels 1 and 2 pick their own resolution text; any other level uses the third one.
        if (1 == qs.frameMode) {
            resultSummaryResolution = getPreferenceKey(R.string.
                    video_simple_resolution_settings_value_0);
        } else if (2 == qs.frameMode) {
            resultSummaryResolution = getPreferenceKey(R.string.
                    video_simple_resolution_settings_value_1);
        } else {
            resultSummaryResolution = getPreferenceKey(R.string.
                    video_simple_resolution_settings_value_2);
        }

        String resultSummaryFramerate;
        if (1 == qs.sliceCount) {
            // The framerate and bitrate texts are format strings filled with the numbers chosen by
            // the switch.
            resultSummaryFramerate = String.format(getPreferenceKey(R.string.
                    video_simple_framerate_settings_value_0), Integer.valueOf(mbsFps));
        } else if (2 == qs.sliceCount) {
            resultSummaryFramerate = String.format(getPreferenceKey(R.string.
                    video_simple_framerate_settings_value_1), Integer.valueOf(mbsFps));
        } else {
            resultSummaryFramerate = String.format(getPreferenceKey(R.string.
                    video_simple_framerate_settings_value_2), Integer.valueOf(mbsFps));
        }

        String resultSummaryBitrate;
        if (1 == qs.refFrames) {
            resultSummaryBitrate = String.format(getPreferenceKey(R.string.
                    video_simple_bitrate_settings_value_0), Integer.valueOf(mcBitratePh));
        } else if (2 == qs.refFrames) {
            resultSummaryBitrate = String.format(getPreferenceKey(R.string.
                    video_simple_bitrate_settings_value_1), Integer.valueOf(mcBitratePh));
        } else {
            resultSummaryBitrate = String.format(getPreferenceKey(R.string.
                    video_simple_bitrate_settings_value_2), Integer.valueOf(mcBitratePh));
        }

        resolutionPref.setValueSummary(resultSummaryResolution);
        if (refresh) {
            resolutionPref.updateValueText();
        }
        framerateSeekPref.setValueSummary(resultSummaryFramerate);
        if (refresh) {
            framerateSeekPref.updateValueText();
        }
        bitrateSeekPref.setValueSummary(resultSummaryBitrate);
        if (refresh) {
            bitrateSeekPref.updateValueText();
        }
    }

    /**
     * Called when a seek bar is released: the bar's key picks which level takes the new value,
     * then the record is saved and the texts are recomputed. Returns true whether or not saving
     * succeeded.
     */
    @Override
    public boolean onSeekComplete(Preference preference, int value) {
        logger.t("onVideoManualSettingSeekComplete() Start. [" + value + "]");

        String key = preference.getKey();
        try {
            QualityInfo qs = mainController.getQuality(profileId);
            if (getPreferenceKey(R.string.key_video_encode_setting_resolution).equals(key)) {
                qs.frameMode = value;
            } else if (getPreferenceKey(R.string.key_video_encode_setting_framerate).equals(key)) {
                qs.sliceCount = value;
            } else if (getPreferenceKey(R.string.key_video_encode_setting_bitrate).equals(key)) {
                qs.refFrames = value;
            }
            // Saving happens when the user lets go of a seek bar. A failed save shows the
            // connection error and leaves the summaries as they were.
            checkResult(mainController.setQuality(profileId, qs));

            updateSeekSummaries(qs, true);

        } catch (Exception e) {
            logger.e(e);
            refreshScreen();
        }
        return true;
    }

    /**
     * IPv4 and IPv6 values have labels; anything else gives null.
     */
    private String getAddressFamilySummary(String useList) {
        if (useList == null) {
            return null;
        }
        if (useList.equals(getPreferenceKey(R.string.system_address_family_ipv4_val))) {
            return getPreferenceKey(R.string.system_address_family_ipv4);
        }
        if (useList.equals(getPreferenceKey(R.string.system_address_family_ipv6_val))) {
            return getPreferenceKey(R.string.system_address_family_ipv6);
        }
        return null;
    }

    /**
     * Applies only the arguments that are not NO_INPUT. Range checks run first and any failure
     * returns false before saving: width 176 to 2048, height 144 to 1080, fps 1 to 30, bitrate 64
     * to 20000, I-frame 1 to 30; use has no range check. Example: width 1280 with all else
     * NO_INPUT saves only the width; width 100 saves nothing.
     */
    private boolean commitManualVideoSettings(int use, int width, int height, int fps, int bitrate,
            int iFrame) {
        logger.t("commitManualVideoSettings() [" + use + "] [" + width + "] [" + height
                + "] [" + fps + "] [" + bitrate + "] [" + iFrame + "]");
        boolean bResult = false;
        try {
            QualityInfo qs = mainController.getQuality(profileId);
            if (NO_INPUT != width) {
                logger.t("commitManualVideoSettings() width");
                if (176 > width || width > 2048) {
                    return false;
                }
                qs.width = width;
            }
            if (NO_INPUT != height) {
                logger.t("commitManualVideoSettings() height");
                if (144 > height || height > 1080) {
                    return false;
                }
                qs.height = height;
            }
            if (NO_INPUT != fps) {
                logger.t("commitManualVideoSettings() fps");
                if (1 > fps || fps > 30) {
                    return false;
                }
                qs.fps = fps;
            }
            if (NO_INPUT != bitrate) {
                logger.t("commitManualVideoSettings() bitrate");
                if (64 > bitrate || bitrate > 20000) {
                    return false;
                }
                qs.bitrateKbps = bitrate;
            }
            if (NO_INPUT != iFrame) {
                logger.t("commitManualVideoSettings() I Frame");
                if (1 > iFrame || iFrame > 30) {
                    return false;
                }
                qs.keyInterval = iFrame;
            }
            if (NO_INPUT != use) {
                logger.t("commitManualVideoSettings() Use manual settings");
                qs.startOffset = use;
            }
            // A call with every argument NO_INPUT saves nothing and returns false, which is how
            // parse failures in the callers become rejected edits.
            if (NO_INPUT == width && NO_INPUT == height && NO_INPUT == fps
                    && NO_INPUT == bitrate && NO_INPUT == iFrame && NO_INPUT == use) {
                logger.t("commitManualVideoSettings() Other settings??");
                return false;
            }

            bResult = mainController.setQuality(profileId, qs);
        } catch (Exception e) {
            logger.e("commitManualVideoSettings()", e);
            refreshScreen();
        }
        return bResult;
    }

    /**
     * Explains why location is needed for the SSID setting. The settings button requests the
     * permission directly when a rationale should be shown, and otherwise opens the app's details
     * screen, whose return onActivityResult handles. Cancelling either way records that the
     * request was done.
     */
    private void showLocationPermissionDialog() {
        try {
            logger.t("showLocationPermissionDialog() Start.");
            StyledAlertBuilder alertBuilder = new StyledAlertBuilder(helper.getActivity());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                alertBuilder.setMessageText(getPreferenceKey(R.string.self_permission_location_ssid_over_12));
            } else {
                alertBuilder.setMessageText(getPreferenceKey(R.string.self_permission_location_ssid));
            }
            alertBuilder.setPositiveButton(R.string.menu_settings, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    logger.t("onClick[setting]");
                    // shouldShowRequestPermissionRationale is true after an earlier denial that
                    // was not permanent; before the first request and after a permanent refusal it
                    // is false, and the user is sent to app settings instead.
                    if (helper.getActivity().shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                        helper.getActivity()
                                .requestPermissions(new String[] { Manifest.permission.ACCESS_FINE_LOCATION },
                                        RQ_REQUEST_LOCATION_PERMISSION);
                    } else {
                        Intent intent = new Intent(Settings.
                                ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package",
                                helper.getActivity().getPackageName(), null));
                        helper.getActivity().startActivityForResult(intent,
                                REQUEST_CODE_MOVE_APPLICATION_DETAILS_SETTINGS);
                        dialog.dismiss();
                    }
                }
            });
            alertBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    logger.t("onClick[cancel]");
                    GuiPreferenceHelper.setLocationPermissionRequestDone(helper.getContext(), true);
                    dialog.dismiss();
                }
            });
            alertBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    logger.t("onCancel");
                    GuiPreferenceHelper.setLocationPermissionRequestDone(helper.getContext(), true);
                    dialog.dismiss();
                }
            });
            alertBuilder.show();
        } catch (Exception e) {
            logger.e(e);
        }
        logger.t("showLocationPermissionDialog() End.");
    }

    /**
     * Background location variant. On Android 12 and later the message includes the system's label
     * for the background option. Both branches of the settings button open the app's details
     * screen with the background request code.
     */
    private void showBackgroundLocationPermissionDialog() {
        try {
            logger.t("showLocationPermissionDialog2() Start.");
            StyledAlertBuilder alertBuilder = new StyledAlertBuilder(helper.getActivity());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                alertBuilder.setMessageText(
                        getPreferenceKey(R.string.self_permission_location_ssid_over_12_1stphrase)
                        + PermissionUtil.getBackgroundPermissionOptionLabel(helper.getContext())
                        + getPreferenceKey(R.string.self_permission_location_ssid_over_12_2ndphrase));
            } else {
                alertBuilder.setMessageText(getPreferenceKey(R.string.self_permission_location_ssid));
            }
            alertBuilder.setPositiveButton(R.string.menu_settings, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    logger.t("onClick[setting]");
                    if (helper.getActivity().shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                        Intent intent = new Intent(Settings.
                                ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package",
                                helper.getActivity().getPackageName(), null));
                        helper.getActivity().startActivityForResult(intent,
                                REQUEST_CODE_MOVE_APPLICATION_DETAILS_BACKGROUND_SETTINGS);
                        dialog.dismiss();
                    } else {
                        Intent intent = new Intent(Settings.
                                ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package",
                                helper.getActivity().getPackageName(), null));
                        helper.getActivity().startActivityForResult(intent,
                                REQUEST_CODE_MOVE_APPLICATION_DETAILS_BACKGROUND_SETTINGS);
                        dialog.dismiss();
                    }
                }
            });
            alertBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    logger.t("onClick[cancel]");
                    GuiPreferenceHelper.setBackgroundLocationPermissionRequestDone(helper.getContext(), true);
                    dialog.dismiss();
                }
            });
            alertBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    logger.t("onCancel");
                    GuiPreferenceHelper.setBackgroundLocationPermissionRequestDone(helper.getContext(), true);
                    dialog.dismiss();
                }
            });
            alertBuilder.show();
        } catch (Exception e) {
            logger.e(e);
        }
        logger.t("showLocationPermissionDialog2() End.");
    }

    /**
     * Shown only when location is off and isGT890 is false. Its settings button opens location
     * settings, and onActivityResult calls this again on return, so the prompt repeats while
     * location stays off until the user cancels.
     */
    private void showGpsEnableDialog() {
        logger.t("showIsGPSEnableDialog() Start. mIsGT890[" + isGT890 + "]");
        if ((!PermissionUtil.isGPSEnabled(helper.getActivity())) && !isGT890) {
            StyledAlertBuilder alertBuilder = new StyledAlertBuilder(helper.getActivity());
            alertBuilder.setMessageText(
                    getPreferenceKey(R.string.setting_request_message_ssid));
            alertBuilder.setPositiveButton(R.string.menu_settings,
                    new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    helper.startActivityForResult(intent, REQUEST_CODE_MOVE_IS_GPS_ENABLE);
                    dialog.dismiss();
                }
            });
            alertBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alertBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    dialog.dismiss();
                }
            });
            alertBuilder.show();
        }
    }

    /**
     * Collapses every run of whitespace to one space; text that is only whitespace becomes null.
     * Example: ' 12' then two tabs then '34 ' becomes ' 12 34 '.
     */
    private String normalizeSpaces(String x) {
        if (x == null) {
            return null;
        }

        String normalized = x.replaceAll("[\\s]+", " ");

        if (" ".equals(normalized)) {
            return null;
        }

        return normalized;
    }

    /**
     * Opens the app's details screen without waiting for a result; the camera explanation dialog
     * calls it.
     */
    private void openAppDetailsSettings() {
        logger.t("open ApplicationDetailsSettings");
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", helper.getActivity().getPackageName(), null));
        helper.getActivity().startActivity(intent);
    }

    /**
     * Set when the tone locale chooser or plan editor is launched and cleared at the top of
     * onActivityResult, so repeated clicks while one is open launch nothing.
     */
    private boolean preferenceFlag = false;
    /**
     * Request code for the camera permission request made from the video test.
     */
    private int cameraRequestCode = 11;


    /**
     * Clicks on numbered ringtone entries open a chooser for that position, preloaded with the
     * current choice; the result returns in onActivityResult. Every path returns false.
     */
    @Override
    public boolean onPreferenceClick(Preference preference) {
        String key = preference.getKey();

        if (key.contains(getPreferenceKey(R.string.key_ringtone_sound_nurse))) {
            int position = Integer.valueOf(key.replaceAll(
                    getPreferenceKey(R.string.key_ringtone_sound_nurse), ""));
            Intent intent = new Intent(helper.getContext(), ChoiceRingtoneActivity.class);
            ToneSetting ts = getRingtoneSetting(position);
            if (ts != null) {
                intent.putExtra("EXTRA_SELECT_NAME", ts.name);
            }
            intent.putExtra("EXTRA_KIND_TYPE", position);
            helper.startActivityForResult(intent, REQUEST_CODE_CHOICE_RING_TONE);
        } else if (key.contains(getPreferenceKey(R.string.key_ringtone_vibe_nurse))) {
            int position = Integer.valueOf(key.replaceAll(
                    getPreferenceKey(R.string.key_ringtone_vibe_nurse), ""));
            Intent intent = new Intent(helper.getContext(), ChoiceVibrationActivity.class);
            ToneSetting ts = getRingtoneSetting(position);
            if (ts != null) {
                intent.putExtra("EXTRA_SELECT_NAME", ts.label);
            }
            intent.putExtra("EXTRA_KIND_TYPE", position);
            helper.startActivityForResult(intent, REQUEST_CODE_CHOICE_VIBE);
        } else if (key.contains(getPreferenceKey(R.string.key_ringtone_lamp_nurse))) {
            int position = Integer.valueOf(key.replaceAll(
                    getPreferenceKey(R.string.key_ringtone_lamp_nurse), ""));
            Intent intent = new Intent(helper.getContext(), ChoiceLampActivity.class);
            ToneSetting ts = getRingtoneSetting(position);
            if (ts != null) {
                intent.putExtra("EXTRA_SELECT_NAME", ts.tag);
            }
            intent.putExtra("EXTRA_KIND_TYPE", position);
            helper.startActivityForResult(intent, REQUEST_CODE_CHOICE_LAMP);
        } else if (key.contains(getPreferenceKey(R.string.key_tone_locale_1))) {
            // Guarded by preferenceFlag, so only one chooser opens until a result arrives.
            String toneLocaleId = getToneLocaleName(1);
            logger.t("onPreferenceClick isPreferenceFlag:[" + preferenceFlag + "]");
            if (!preferenceFlag) {
                preferenceFlag = true;
                Intent intent = new Intent(helper.getContext(), ChoiceToneLocaleActivity.class);
                intent.putExtra("EXTRA_SELECT_NAME", ChoiceToneLocaleActivity.formatLocaleLabel(helper.getContext(), toneLocaleId));
                helper.startActivityForResult(intent, REQUEST_CODE_CHOICE_TONE_LOCALE_1);
            }
        } else if (helper.getString(R.string.key_edit_plan).equals(key)) {
            logger.t("Click Edit Plan.");
            logger.t("onPreferenceClick isPreferenceFlag:[" + preferenceFlag + "]");
            if (!preferenceFlag) {
                preferenceFlag = true;
                Intent intent = new Intent(helper.getContext(), EditPlanActivity.class);
                intent.putExtra("EXTRA_PROFILE_ID", profileId);
                helper.startActivityForResult(intent,REQUEST_CODE_CHOICE_PLAN);
                return false;
            }
        } else if (helper.getString(R.string.menu_video_test).equals(key)) {
            // With camera permission the controller runs the test directly. Without it, a message
            // dialog either opens app settings, when no rationale is due, or requests the
            // permission with cameraRequestCode.
            try {
                if (PermissionUtil.checkPermissionCamera(helper.getContext())) {
                    mainController.startVideoTest();
                }
                else {
                    // No rationale is due both before the first request and after a permanent
                    // refusal; this branch sends the user to app settings.
                    if (!helper.getActivity()
                            .shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                        StyledAlertBuilder alertBuilder = new StyledAlertBuilder(helper.getActivity());
                        alertBuilder.setMessageText(
                                getPreferenceKey(R.string.self_permission_request_message_video));
                        alertBuilder.setPositiveButton(R.string.ok,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        openAppDetailsSettings();
                                        dialog.dismiss();
                                    }
                                });
                        alertBuilder.show();
                        return false;
                    }
                    StyledAlertBuilder alertBuilder = new StyledAlertBuilder(helper.getActivity());
                    alertBuilder.setMessageText(
                            getPreferenceKey(R.string.self_permission_request_message_video));
                    alertBuilder.setPositiveButton(R.string.ok,
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    helper.getActivity()
                                            .requestPermissions(
                                                    new String[] {
                                                        Manifest.permission.CAMERA
                                                    }, cameraRequestCode);
                                    dialog.dismiss();
                                }
                            });
                    alertBuilder.show();
                }
            } catch (Exception e) {
                refreshScreen();
            }
        } else if (key.contains(getPreferenceKey(R.string.key_sip_server_address))) {
            // Reads the record again so the title flag matches the current address fields; the
            // activity is started without a result.
            try {
                SipAccountInfo cai;
                cai = mainController.getSvInfo(profileId);
                if (cai != null) {
                    Intent intent = new Intent(helper.getContext(), ServerAddressActivity.class);
                    intent.putExtra("ADDRESS_PROFILE_ID", profileId);
                    if (isServerAddressRedundant(cai)) {
                        intent.putExtra("ADDRESS_TITLE", true);
                    } else {
                        intent.putExtra("ADDRESS_TITLE", false);
                    }
                    helper.getActivity().startActivity(intent);
                }
            } catch (Exception e) {
                logger.e(e);
            }
        }
        return false;
    }

    public void onCreateDialog(int id) {
    }

    public void onTelephoneStateChanged(TelephoneState callState) {
    }

    /**
     * Only the two location codes are handled, and only the first grant result is read. A denied
     * fine location shows the explanation again, a denied background location opens app settings,
     * and a grant goes on to the GPS prompt.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        logger.t("onRequestPermissionsResult");
        if (requestCode == RQ_REQUEST_LOCATION_PERMISSION) {
            logger.t("onRequestPermissionsResult requestCode[" + requestCode + "]");
            if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                showLocationPermissionDialog();
            } else {
                showGpsEnableDialog();
            }
        } else if (requestCode == RQ_REQUEST_BACKGROUND_LOCATION_PERMISSION) {
            logger.t("onRequestPermissionsResult requestCode[" + requestCode + "]");
            if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                Intent intent = new Intent(Settings.
                        ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package",
                        helper.getActivity().getPackageName(), null));
                helper.getActivity().startActivityForResult(intent,
                        REQUEST_CODE_MOVE_APPLICATION_DETAILS_BACKGROUND_SETTINGS);
            } else {
                showGpsEnableDialog();
            }
        }
    }

    /**
     * Receives width and height together from the resolution input. Both are parsed in one try,
     * and a value that fails stays -1, which commitManualVideoSettings treats as not given. The
     * summary shows width and height joined by ' * ' only after a successful save.
     */
    @Override
    public boolean onResolutionChanged(Preference preference, String width, String height) {
        logger.t("onInputResolutionComplete width[" + width + "] height[" + height + "]");
        String key = preference.getKey();
        if (key.contains(getPreferenceKey(R.string.key_video_encode_manual_setting_resolution))) {
            int widthVal = -1;
            int heightVal = -1;
            try {
                widthVal = Integer.valueOf(width);
                heightVal = Integer.valueOf(height);
            } catch (Exception e) {
            }
            if(commitManualVideoSettings(NO_INPUT, widthVal, heightVal,
                    NO_INPUT, NO_INPUT, NO_INPUT)) {
                preference.setSummary(width + " * " + height);
                return true;
            } else {
                return false;
            }
        }
        // Other keys are accepted without saving.
        return true;
    }
}
