/*
 * Binds one profile's call and notification settings screen to a remote main controller. When the
 * service connects, onServiceConnected reads the ringtone, vibration, lamp, notification, address
 * book, call history, volume, video and refusal message records for profileId. It shows them in
 * preferences and registers this object as their listener. Later changes come back through
 * onPreferenceChange, onValueChanged or onVolumeChanged; most setters read the current record,
 * change one field and save the whole record, and the boolean result decides whether the screen
 * keeps the change. Ringtone, vibration and lamp rows open chooser activities from
 * onPreferenceClick, and onActivityResult saves each answer according to its request code.
 * mainController and flagMap are both filled by onServiceConnected, which must run before any
 * handler does useful work.
 */
package com.zenlabex.android.endd.univerge.st.st500.prefernce;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.preference.TwoStatePreference;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.InputType;

import com.zenlabex.android.endd.univerge.st.orca.service.common.ModelInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.DialogHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.GuiPreferenceHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.PermissionUtil;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.StringHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.main.AppLaunchConfig;
import com.zenlabex.android.endd.univerge.st.orca.service.main.CallSettings2;
import com.zenlabex.android.endd.univerge.st.orca.service.main.DefaultDeviceInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainController;
import com.zenlabex.android.endd.univerge.st.orca.service.main.NotificationSettings;
import com.zenlabex.android.endd.univerge.st.orca.service.main.RingtoneInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.main.ServerInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.main.SipAccountInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.main.TelephoneState;
import com.zenlabex.android.endd.univerge.st.orca.service.main.TimeoutSettings;
import com.zenlabex.android.endd.univerge.st.orca.service.main.UserInfo2;
import com.zenlabex.android.endd.univerge.st.orca.service.main.VolumeInfo;
import com.zenlabex.android.endd.univerge.st.st500.ChoiceLampActivity;
import com.zenlabex.android.endd.univerge.st.st500.ChoiceRingtoneActivity;
import com.zenlabex.android.endd.univerge.st.st500.ChoiceVibrationActivity;
import com.zenlabex.android.endd.univerge.st.st500.HiddenLabelOfContactsActivity;
import com.zenlabex.android.endd.univerge.st.st500.R;

import java.util.HashMap;

import app.dialog.StyledAlertBuilder;

import app.contact.CallUiUtils;
import app.contact.PreferenceViewUtils;

import app.settings.profile.PreferenceHost;

/**
 * Acts as four listeners at once: onPreferenceChange for checkboxes and lists, onPreferenceClick
 * for rows that open chooser activities, onValueChanged for the three refusal message inputs, and
 * onVolumeChanged for the speaker and mic seek bar pairs. Each handler finds the field it owns by
 * comparing the preference key with resolved key strings one after another, so a key that matches
 * no branch falls through to that handler's final return.
 */
public class ProfilePreferenceUserImpl extends PreferenceController implements
        Preference.OnPreferenceChangeListener,
        Preference.OnPreferenceClickListener,
        InputPreference.ValueListener,
        VolumeControllSeekBarPreference.OnVolumeChangedListener {
    /**
     * Set by onServiceConnected and used by every getter and setter below. Until then most
     * controller calls sit inside try blocks that absorb the NullPointerException. Getters then
     * return their fallback (null, 0, true or a freshly built object), and most setters return
     * false.
     */
    private IMainController mainController;

    /**
     * Editability flags from getItemEditableMap, keyed by preference key string. Only isFlagSet
     * reads it, and a key counts as set only when its value is 1. It stays null until loadFlagMap
     * succeeds, and until then every isFlagSet call answers false.
     */
    HashMap<String, Integer> flagMap = null;

    private final iMeRuLogger logger = iMeRuLogger.getLogger("iMeRuUI");

    CheckBoxPreference ringtoneCheckPreference = null;

    /**
     * Filled once per connection from ModelInfo.isGT890(null). It only chooses between the plain
     * and the _gt890 summary strings of the local address book box, its ringtone option and the
     * local call history box.
     */
    boolean isGt890 = false;

    /**
     * Holds the resolved text of R.string.phs when the delegate reports phs == 1, otherwise
     * R.string.dect.
     */
    public String systemName = "DECT";

    /**
     * Profile whose records every controller call reads and writes; fixed by the constructor.
     * setReLogin compares it with the profile in use, and the hidden label activity receives it as
     * PROFILE_ID.
     */
    private int profileId = 0;
    /**
     * Blocks a second chooser activity while one is open. Clicks on the ringtone, vibration and
     * lamp rows of kinds 1 to 4 and 6 set it before launching, and onActivityResult clears it on
     * any result, a cancel included. The kind 5 and kind 7 rows launch without checking or setting
     * it.
     */
    private boolean isPreferenceOpen = false;

    // Activity起動時のリクエストコード
    // オーバーラップしないようにすること
    private static final int ACTION_REQUEST_CODE = 1;
    /**
     * onActivityResult routes results by these codes: 1 goes to setRingtoneSelection, 2 to
     * setVibrationSelection and 3 to setLampSelection. The contact permission path uses 31043 for
     * both the app settings screen and the permission request, so none of these codes may take
     * that value either.
     */
    private static final int ACTION_REQUEST_CODE2 = 2;
    private static final int ACTION_REQUEST_CODE3 = 3;

    /**
     * Only stores the host and the profile. No controller call happens here, so onServiceConnected
     * has to run before the screen's listeners can read or save anything.
     */
    public ProfilePreferenceUserImpl(PreferenceHost helper,
            int profileId) {
        super(helper);

        this.profileId = profileId;
    }

    /**
     * Loads every setting of this profile from the controller into the screen and registers this
     * object on each bound preference. All steps run inside one outer try. An exception anywhere
     * stops the remaining steps and is only logged, so preferences handled before that point keep
     * their values and listeners, while later ones keep whatever the layout gave them. The IM,
     * INUC_IM and device voice sections have their own try blocks, so a failure there skips only
     * that section.
     */
    public void onServiceConnected(IMainController mainController) {
        this.mainController = mainController;

        logger.logTrace("ProfilePreferenceUserImpl::onServiceConnected() Start.");

        this.isGt890 = ModelInfo.isGT890(null);

        try {
            // held takes the delegate's phs value and picks systemName. muted and speakerOn both
            // take im: muted gates the refusal IM screen and speakerOn gates the IM notification
            // boxes. bluetoothOn takes inUc and gates the INUC notification boxes. Each of these
            // is compared only with 1.
            int held = mainController.getDelegate().phs;
            int selectedIndex = mainController.getDelegate().dect;
            int muted = mainController.getDelegate().im;
            int speakerOn = mainController.getDelegate().im;
            int bluetoothOn = mainController.getDelegate().inUc;
            // Only 1 selects the phs label; 0 or any other value selects the dect label.
            if (1 == held) {
                this.systemName = getPreferenceKey(R.string.phs);
            } else {
                this.systemName = getPreferenceKey(R.string.dect);
            }

            PreferenceScreen settingSystem = (PreferenceScreen) helper
                    .findPreference(getPreferenceKey(R.string.key_setting_system));

            // (i)Ringtone1
            RingtoneInfo ringtoneInfo = getRingtoneInfo(1);
            // Kind 1 sets the pattern that the later kinds repeat with their own keys.
            // ringtoneTitle feeds the ringtone summary, ringtoneType the use-ringtone box and
            // ringtoneUri the vibration summary. ringDuration feeds the enable-vibration box,
            // ringtonePath the lamp summary and ringLoop the _gt890 lamp box. Kinds 1 to 4 do not
            // null-check ringtoneInfo, so a null from getRingtoneInfo throws at the first field
            // read and the outer catch ends setup there.
            Preference ringtonePref = findPreference(R.string.key_extension_ringtone);
            ringtonePref.setOnPreferenceClickListener(this);
            // ringtoneOrDefault builds the summary from the stored title. setRingtoneSelection
            // uses the same call after a new choice, so load and save show the title the same way.
            ringtonePref.setSummary(CallUiUtils
                    .ringtoneOrDefault(helper.getContext(), ringtoneInfo.ringtoneTitle));

            CheckBoxPreference checkBoxPreference = (CheckBoxPreference) findPreference(R.string.key_extension_use_ringtone);
            checkBoxPreference.setOnPreferenceChangeListener(this);
            // Checked and enabled both follow one flag. ringtoneType 1 gives a checked, enabled
            // box; any other value gives an unchecked box that the user cannot tick here. Every
            // use-ringtone and enable-vibration box below uses the same coupling.
            boolean flag = isFlagOn(ringtoneInfo.ringtoneType);
            checkBoxPreference.setChecked(flag);
            checkBoxPreference.setEnabled(flag);

            ringtonePref = findPreference(R.string.key_extension_viberation);
            ringtonePref.setOnPreferenceClickListener(this);
            ringtonePref.setSummary(ringtoneInfo.ringtoneUri);

            checkBoxPreference = (CheckBoxPreference) findPreference(R.string.key_extension_enable_viberation);
            checkBoxPreference.setOnPreferenceChangeListener(this);
            flag = isFlagOn(ringtoneInfo.ringDuration);
            checkBoxPreference.setChecked(flag);
            checkBoxPreference.setEnabled(flag);

            ringtonePref = findPreference(R.string.key_extension_lamp);
            // Lamp rows and the _gt890 lamp boxes are null-checked because the layout may omit
            // them. The ringtone and vibration rows above are not checked, so their keys must
            // exist.
            if (ringtonePref != null) {
                ringtonePref.setOnPreferenceClickListener(this);
                ringtonePref.setSummary(ringtoneInfo.ringtonePath);
            }

            //ランプ設定 GT890 専用項目
            checkBoxPreference = (CheckBoxPreference) findPreference(R.string.key_extension_lamp_gt890);
            if (checkBoxPreference != null) {
                checkBoxPreference.setOnPreferenceChangeListener(this);
                // Any positive ringLoop checks the box, so a stored 2 also shows as checked.
                // onPreferenceChange writes back only 0 or 1 through saveLampSelection.
                if (ringtoneInfo.ringLoop > 0) {
                    checkBoxPreference.setChecked(true);
                } else {
                    checkBoxPreference.setChecked(false);
                }
            }

            // (ii)Ringtone2
            ringtoneInfo = getRingtoneInfo(2);
            // Kind 2 repeats the kind 1 mapping on the outsideline keys.
            ringtonePref = findPreference(R.string.key_outsideline_ringtone);
            ringtonePref.setOnPreferenceClickListener(this);
            ringtonePref.setSummary(CallUiUtils.ringtoneOrDefault(helper.getContext(),
                    ringtoneInfo.ringtoneTitle));

            checkBoxPreference = (CheckBoxPreference) findPreference(R.string.key_outsideline_use_ringtone);
            checkBoxPreference.setOnPreferenceChangeListener(this);
            flag = isFlagOn(ringtoneInfo.ringtoneType);
            checkBoxPreference.setChecked(flag);
            checkBoxPreference.setEnabled(flag);

            ringtonePref = findPreference(R.string.key_outsideline_viberation);
            ringtonePref.setOnPreferenceClickListener(this);
            ringtonePref.setSummary(ringtoneInfo.ringtoneUri);

            checkBoxPreference = (CheckBoxPreference) findPreference(R.string.key_outsideline_enable_viberation);
            checkBoxPreference.setOnPreferenceChangeListener(this);
            flag = isFlagOn(ringtoneInfo.ringDuration);
            checkBoxPreference.setChecked(flag);
            checkBoxPreference.setEnabled(flag);

            ringtonePref = findPreference(R.string.key_outsideline_lamp);
            if (ringtonePref != null) {
                ringtonePref.setOnPreferenceClickListener(this);
                ringtonePref.setSummary(ringtoneInfo.ringtonePath);
            }

            //ランプ設定 GT890 専用項目
            checkBoxPreference = (CheckBoxPreference) findPreference(R.string.key_outsideline_lamp_gt890);
            if (checkBoxPreference != null) {
                checkBoxPreference.setOnPreferenceChangeListener(this);
                if (ringtoneInfo.ringLoop > 0) {
                    checkBoxPreference.setChecked(true);
                } else {
                    checkBoxPreference.setChecked(false);
                }
            }

            // (iii)Ringtone3
            ringtoneInfo = getRingtoneInfo(3);
            // Kind 3 repeats the same mapping on the leasedline keys.
            ringtonePref = findPreference(R.string.key_leasedline_ringtone);
            ringtonePref.setOnPreferenceClickListener(this);
            ringtonePref.setSummary(CallUiUtils.ringtoneOrDefault(helper.getContext(),
                    ringtoneInfo.ringtoneTitle));

            checkBoxPreference = (CheckBoxPreference) findPreference(R.string.key_leasedline_use_ringtone);
            checkBoxPreference.setOnPreferenceChangeListener(this);
            flag = isFlagOn(ringtoneInfo.ringtoneType);
            checkBoxPreference.setChecked(flag);
            checkBoxPreference.setEnabled(flag);

            ringtonePref = findPreference(R.string.key_leasedline_viberation);
            ringtonePref.setOnPreferenceClickListener(this);
            ringtonePref.setSummary(ringtoneInfo.ringtoneUri);

            checkBoxPreference = (CheckBoxPreference) findPreference(R.string.key_leasedline_enable_viberation);
            checkBoxPreference.setOnPreferenceChangeListener(this);
            flag = isFlagOn(ringtoneInfo.ringDuration);
            checkBoxPreference.setChecked(flag);
            checkBoxPreference.setEnabled(flag);

            ringtonePref = findPreference(R.string.key_leasedline_lamp);
            if (ringtonePref != null) {
                ringtonePref.setOnPreferenceClickListener(this);
                ringtonePref.setSummary(ringtoneInfo.ringtonePath);
            }

            //ランプ設定 GT890 専用項目
            checkBoxPreference = (CheckBoxPreference) findPreference(R.string.key_leasedline_lamp_gt890);
            if (checkBoxPreference != null) {
                checkBoxPreference.setOnPreferenceChangeListener(this);
                if (ringtoneInfo.ringLoop > 0) {
                    checkBoxPreference.setChecked(true);
                } else {
                    checkBoxPreference.setChecked(false);
                }
            }

            // (iv)Ringtone4
            ringtoneInfo = getRingtoneInfo(4);
            // Kind 4 repeats the same mapping on the anonymouse keys.
            ringtonePref = findPreference(R.string.key_anonymouse_ringtone);
            ringtonePref.setOnPreferenceClickListener(this);
            ringtonePref.setSummary(CallUiUtils.ringtoneOrDefault(helper.getContext(),
                    ringtoneInfo.ringtoneTitle));

            checkBoxPreference = (CheckBoxPreference) findPreference(R.string.key_anonymouse_use_ringtone);
            checkBoxPreference.setOnPreferenceChangeListener(this);
            flag = isFlagOn(ringtoneInfo.ringtoneType);
            checkBoxPreference.setChecked(flag);
            checkBoxPreference.setEnabled(flag);

            ringtonePref = findPreference(R.string.key_anonymouse_viberation);
            ringtonePref.setOnPreferenceClickListener(this);
            ringtonePref.setSummary(ringtoneInfo.ringtoneUri);

            checkBoxPreference = (CheckBoxPreference) findPreference(R.string.key_anonymouse_enable_viberation);
            checkBoxPreference.setOnPreferenceChangeListener(this);
            flag = isFlagOn(ringtoneInfo.ringDuration);
            checkBoxPreference.setChecked(flag);
            checkBoxPreference.setEnabled(flag);

            ringtonePref = findPreference(R.string.key_anonymouse_lamp);
            if (ringtonePref != null) {
                ringtonePref.setOnPreferenceClickListener(this);
                ringtonePref.setSummary(ringtoneInfo.ringtonePath);
            }

            //ランプ設定 GT890 専用項目
            checkBoxPreference = (CheckBoxPreference) findPreference(R.string.key_anonymouse_lamp_gt890);
            if (checkBoxPreference != null) {
                checkBoxPreference.setOnPreferenceChangeListener(this);
                if (ringtoneInfo.ringLoop > 0) {
                    checkBoxPreference.setChecked(true);
                } else {
                    checkBoxPreference.setChecked(false);
                }
            }

            // (IM)IMRingtone
            try {
                // Kind 5 adds a time list to the pattern. The whole block sits in its own try with
                // an empty catch. A null ringtoneInfo or a missing key skips the rest of this
                // block without logging, and setup goes on with kind 6.
                ringtoneInfo = getRingtoneInfo(5);
                ringtonePref = findPreference(R.string.key_im_ringtone);
                ringtonePref.setOnPreferenceClickListener(this);
                ringtonePref.setSummary(CallUiUtils.ringtoneOrDefault(helper.getContext(),
                        ringtoneInfo.ringtoneTitle));

                checkBoxPreference = (CheckBoxPreference) findPreference(R.string.key_im_use_ringtone);
                checkBoxPreference.setOnPreferenceChangeListener(this);
                flag = isFlagOn(ringtoneInfo.ringtoneType);
                checkBoxPreference.setChecked(flag);
                checkBoxPreference.setEnabled(flag);

                ringtonePref = findPreference(R.string.key_im_viberation);
                ringtonePref.setOnPreferenceClickListener(this);
                ringtonePref.setSummary(ringtoneInfo.ringtoneUri);

                checkBoxPreference = (CheckBoxPreference) findPreference(R.string.key_im_enable_viberation);
                checkBoxPreference.setOnPreferenceChangeListener(this);
                flag = isFlagOn(ringtoneInfo.ringDuration);
                checkBoxPreference.setChecked(flag);
                checkBoxPreference.setEnabled(flag);

                ListPreference lp = (ListPreference) findPreference(R.string.key_im_time);
                lp.setOnPreferenceChangeListener(this);
                // The time list takes its position from the volume field, not from a separate time
                // field, and setImRingtoneTime writes the choice back into volume. For example,
                // volume 4 selects entry 4 and shows the time_7 summary.
                PreferenceViewUtils.setListIndex(lp, ringtoneInfo.volume);
                updateImTimeSummary(ringtoneInfo.volume);

                ringtonePref = findPreference(R.string.key_im_lamp);
                if (ringtonePref != null) {
                    ringtonePref.setOnPreferenceClickListener(this);
                    ringtonePref.setSummary(ringtoneInfo.ringtonePath);
                }

                //ランプ設定 GT890 専用項目
                checkBoxPreference = (CheckBoxPreference) findPreference(R.string.key_im_lamp_gt890);
                if (checkBoxPreference != null) {
                    checkBoxPreference.setOnPreferenceChangeListener(this);
                    if (ringtoneInfo.ringLoop > 0) {
                        checkBoxPreference.setChecked(true);
                    } else {
                        checkBoxPreference.setChecked(false);
                    }
                }
            } catch (Exception e) {
            }

            // (VM)VmRingtone
            ringtoneInfo = getRingtoneInfo(6);
            // Kind 6 is null-checked rather than wrapped in a try. A null ringtoneInfo skips the
            // block quietly, but a missing key still throws to the outer catch and ends setup.
            if (ringtoneInfo != null) {
                ringtonePref = findPreference(R.string.key_vm_ringtone);
                ringtonePref.setOnPreferenceClickListener(this);
                ringtonePref.setSummary(CallUiUtils.ringtoneOrDefault(helper.getContext(),
                        ringtoneInfo.ringtoneTitle));

                checkBoxPreference = (CheckBoxPreference) findPreference(R.string.key_vm_use_ringtone);
                checkBoxPreference.setOnPreferenceChangeListener(this);
                flag = isFlagOn(ringtoneInfo.ringtoneType);
                checkBoxPreference.setChecked(flag);
                checkBoxPreference.setEnabled(flag);

                ringtonePref = findPreference(R.string.key_vm_viberation);
                ringtonePref.setOnPreferenceClickListener(this);
                ringtonePref.setSummary(ringtoneInfo.ringtoneUri);

                checkBoxPreference = (CheckBoxPreference) findPreference(R.string.key_vm_enable_viberation);
                checkBoxPreference.setOnPreferenceChangeListener(this);
                flag = isFlagOn(ringtoneInfo.ringDuration);
                checkBoxPreference.setChecked(flag);
                checkBoxPreference.setEnabled(flag);

                ListPreference lp = (ListPreference) findPreference(R.string.key_vm_time);
                lp.setOnPreferenceChangeListener(this);
                // As with kind 5, the volume field drives the VM time list; setVmVolume writes the
                // chosen index back into it.
                PreferenceViewUtils.setListIndex(lp, ringtoneInfo.volume);
                updateVmTimeSummary(ringtoneInfo.volume);

                ringtonePref = findPreference(R.string.key_vm_lamp);
                if (ringtonePref != null) {
                    ringtonePref.setOnPreferenceClickListener(this);
                    ringtonePref.setSummary(ringtoneInfo.ringtonePath);
                }

                //ランプ設定 GT890 専用項目
                checkBoxPreference = (CheckBoxPreference) findPreference(R.string.key_vm_lamp_gt890);
                if (checkBoxPreference != null) {
                    checkBoxPreference.setOnPreferenceChangeListener(this);
                    if (ringtoneInfo.ringLoop > 0) {
                        checkBoxPreference.setChecked(true);
                    } else {
                        checkBoxPreference.setChecked(false);
                    }
                }
            }

            // (INUC_IM)INUC_IMRingtone
            try {
                // Kind 7 mirrors kind 5 on the INUC_IM keys, again inside its own silent try.
                ringtoneInfo = getRingtoneInfo(7);
                ringtonePref = findPreference(R.string.key_inuc_im_ringtone);
                ringtonePref.setOnPreferenceClickListener(this);
                ringtonePref.setSummary(CallUiUtils.ringtoneOrDefault(helper.getContext(),
                        ringtoneInfo.ringtoneTitle));

                checkBoxPreference = (CheckBoxPreference) findPreference(R.string.key_inuc_im_use_ringtone);
                checkBoxPreference.setOnPreferenceChangeListener(this);
                flag = isFlagOn(ringtoneInfo.ringtoneType);
                checkBoxPreference.setChecked(flag);
                checkBoxPreference.setEnabled(flag);

                ringtonePref = findPreference(R.string.key_inuc_im_viberation);
                ringtonePref.setOnPreferenceClickListener(this);
                ringtonePref.setSummary(ringtoneInfo.ringtoneUri);

                checkBoxPreference = (CheckBoxPreference) findPreference(R.string.key_inuc_im_enable_viberation);
                checkBoxPreference.setOnPreferenceChangeListener(this);
                flag = isFlagOn(ringtoneInfo.ringDuration);
                checkBoxPreference.setChecked(flag);
                checkBoxPreference.setEnabled(flag);

                ListPreference lp = (ListPreference) findPreference(R.string.key_inuc_im_time);
                lp.setOnPreferenceChangeListener(this);
                PreferenceViewUtils.setListIndex(lp, ringtoneInfo.volume);
                updateInucImTimeSummary(ringtoneInfo.volume);

                ringtonePref = findPreference(R.string.key_inuc_im_lamp);
                if (ringtonePref != null) {
                    ringtonePref.setOnPreferenceClickListener(this);
                    ringtonePref.setSummary(ringtoneInfo.ringtonePath);
                }

                //ランプ設定 GT890 専用項目
                checkBoxPreference = (CheckBoxPreference) findPreference(R.string.key_inuc_im_lamp_gt890);
                if (checkBoxPreference != null) {
                    checkBoxPreference.setOnPreferenceChangeListener(this);
                    if (ringtoneInfo.ringLoop > 0) {
                        checkBoxPreference.setChecked(true);
                    } else {
                        checkBoxPreference.setChecked(false);
                    }
                }
            } catch (Exception e) {
            }

            // getDefaultDeviceInfo falls back to a freshly built DefaultDeviceInfo when the
            // controller call throws, so info is null only when the controller itself returns
            // null. The same info is used again for the video device list near the end of setup.
            DefaultDeviceInfo info = getDefaultDeviceInfo();

            try {
                // The device voice list gets its listener even when info is null; only its summary
                // and selected entry wait for a record. Any exception here is swallowed, so setup
                // continues.
                ListPreference listPreference = (ListPreference) findPreference(R.string.key_use_device_voice);
                listPreference.setOnPreferenceChangeListener(this);
                if (info != null) {
                    updateDeviceVoiceSummary(info.deviceId);
                }
            } catch (Exception exception) {

            }

            // (x) Push Tone (PUSHTONE)
            checkBoxPreference = (CheckBoxPreference) findPreference(R.string.key_pushtone);
            checkBoxPreference.setOnPreferenceChangeListener(this);
            // isPushToneOn answers true when the controller call fails, so a failed read shows
            // push tone as on.
            checkBoxPreference.setChecked(isPushToneOn());

            // serverInfo may be null; the permission block below then treats both address book
            // options as off.
            ServerInfo serverInfo = getServerInfo();

            CheckBoxPreference checkBoxPreference2 = (CheckBoxPreference) findPreference(R.string.key_use_local_addressbook);
            checkBoxPreference2.setOnPreferenceChangeListener(this);
            // isGt890 picks the summary only. The checked state is set after the contact
            // permission check below.
            if (this.isGt890) {
                checkBoxPreference2.setSummary(R.string.use_local_addressbook_gt890_summary);
            } else {
                checkBoxPreference2.setSummary(R.string.use_local_addressbook_summary);
            }

            // The ringtone option must be a CustomCheckBoxPreference in the layout. Any other type
            // makes this cast throw, and the outer catch then ends setup.
            CustomCheckBoxPreference checkBoxPreference3 = (CustomCheckBoxPreference) findPreference(R.string.key_use_local_addressbook_ringtone);
            checkBoxPreference3.setOnPreferenceChangeListener(this);
            if (this.isGt890) {
                checkBoxPreference3.setSummary(R.string.use_local_addressbook_ringtone_gt890_summary);
            } else {
                checkBoxPreference3.setSummary(R.string.use_local_addressbook_ringtone_summary);
            }

            // The hidden label row holds no stored value; a click only opens
            // HiddenLabelOfContactsActivity for this profile.
            Preference hiddenLabelOfContactsPref = findPreference(R.string.key_hidden_label_of_contacts);
            hiddenLabelOfContactsPref.setOnPreferenceClickListener(this);

            boolean ok = false;
            boolean restrict = false;
            if (serverInfo != null) {
                // version 1 means the local address book is in use, and port 1 means its ringtone
                // option is on. setUseLocalAddressbook and setUseLocalAddressbookRingtone write
                // these same two fields.
                ok = 1 == serverInfo.version;
                restrict = 1 == serverInfo.port;
            }

            // Stored values show only with contact permission. With permission, version 1 and port
            // 0 give the address book box checked and the ringtone box enabled but unchecked.
            // Version 0 gives the ringtone box unchecked and disabled, whatever port holds.
            // Without permission both boxes are unchecked and the ringtone box is disabled.
            if (PermissionUtil.checkPermissionContact(this.helper.getContext())) {
                checkBoxPreference2.setChecked(ok);
                if (ok) {
                    checkBoxPreference3.setEnabled(true);
                    checkBoxPreference3.setChecked(restrict);
                } else {
                    checkBoxPreference3.setChecked(false);
                    checkBoxPreference3.setEnabled(false);
                }
            } else {
                checkBoxPreference2.setChecked(false);
                checkBoxPreference3.setChecked(false);
                checkBoxPreference3.setEnabled(false);
            }

            // 通話履歴の表示モード対応
            int index = getHistoryDisplayMode();
            ListPreference countMode = (ListPreference) findPreference(R.string.key_history_display_mode);
            countMode.setOnPreferenceChangeListener(this);
            updateHistoryDisplayModeSummary(index);

            // One NotificationSettings record feeds two separate boxes here: level drives local
            // call history and repeat drives nurse call history dialing.
            NotificationSettings ns = getNotificationSettings();

            CheckBoxPreference checkBoxPreference_LocalCallHistory = (CheckBoxPreference) findPreference(R.string.key_use_local_callhistory);
            checkBoxPreference_LocalCallHistory.setOnPreferenceChangeListener(this);
            if (this.isGt890) {
                checkBoxPreference_LocalCallHistory.setSummary(R.string.use_local_callhistory_gt890_summary);
            } else {
                checkBoxPreference_LocalCallHistory.setSummary(R.string.use_local_callhistory_summary);
            }
            // Only level 1 checks the box; a null record or any other level leaves it unchecked.
            if ((null != ns) && (1 == ns.level)) {
                checkBoxPreference_LocalCallHistory.setChecked(true);
            } else {
                checkBoxPreference_LocalCallHistory.setChecked(false);
            }

            CustomCheckBoxPreference checkBoxPreference_AllowNurseCallHistoryDial = (CustomCheckBoxPreference) findPreference(R.string.key_allow_nursecall_history_dial);
            checkBoxPreference_AllowNurseCallHistoryDial.setOnPreferenceChangeListener(this);
            // repeat 1 checks the box. A null record checks it too, so the box shows as on when
            // the read fails; setNurseCallHistoryDial returns false if its own reread also fails.
            if (null != ns) {
                boolean isDial = ns.repeat == 1;
                checkBoxPreference_AllowNurseCallHistoryDial.setChecked(isDial);
            } else {
                checkBoxPreference_AllowNurseCallHistoryDial.setChecked(true);
            }

            VolumeInfo volumeInfo = getVolumeInfo();

            // A null VolumeInfo leaves every volume slider unbound. The default, speakerphone and
            // bluetooth sliders must exist. The earphone, HDMI, USB and EHS sliders are
            // null-checked and may be absent from the layout.
            if (volumeInfo != null) {
                VolumeControllSeekBarPreference controllSeekBarPreference = (VolumeControllSeekBarPreference) findPreference(R.string.key_volume_default);
                controllSeekBarPreference.setVolumeTitle(getPreferenceKey(R.string.volume_default));
                controllSeekBarPreference.setVolumeListener(this);
                // setVolumes takes the speaker level first and the mic level second.
                // onVolumeChanged maps each slider back to the same pair through
                // setProfileVolumeInfo2.
                controllSeekBarPreference.setVolumes(volumeInfo.speakerNormal, volumeInfo.micNormal);

                controllSeekBarPreference = (VolumeControllSeekBarPreference) findPreference(R.string.key_volume_speakerphone);
                controllSeekBarPreference.setVolumeTitle(getPreferenceKey(R.string.volume_speakerphone));
                controllSeekBarPreference.setVolumeListener(this);
                controllSeekBarPreference.setVolumes(volumeInfo.speakerHandsFree, volumeInfo.micHandsFree);

                controllSeekBarPreference = (VolumeControllSeekBarPreference) findPreference(R.string.key_volume_bluetooth);
                controllSeekBarPreference.setVolumeTitle(getPreferenceKey(R.string.volume_bluetooth));
                controllSeekBarPreference.setVolumeListener(this);
                controllSeekBarPreference.setVolumes(volumeInfo.speakerBluetooth, volumeInfo.micBluetooth);

                controllSeekBarPreference = (VolumeControllSeekBarPreference) findPreference(R.string.key_volume_earphone);
                if (null != controllSeekBarPreference) {
                    controllSeekBarPreference.setVolumeTitle(getPreferenceKey(R.string.volume_earphone));
                    controllSeekBarPreference.setVolumeListener(this);
                    controllSeekBarPreference.setVolumes(volumeInfo.speakerEarphone, volumeInfo.micEarphone);
                }

                controllSeekBarPreference = (VolumeControllSeekBarPreference) findPreference(R.string.key_volume_hdmi);
                if (null != controllSeekBarPreference) {
                    controllSeekBarPreference.setVolumeTitle(getPreferenceKey(R.string.volume_hdmi));
                    controllSeekBarPreference.setVolumeListener(this);
                    controllSeekBarPreference.setVolumes(volumeInfo.speakerHdmi, volumeInfo.micHdmi);
                }

                controllSeekBarPreference = (VolumeControllSeekBarPreference) findPreference(R.string.key_volume_usb);
                if (null != controllSeekBarPreference) {
                    controllSeekBarPreference.setVolumeTitle(getPreferenceKey(R.string.volume_usb));
                    controllSeekBarPreference.setVolumeListener(this);
                    controllSeekBarPreference.setVolumes(volumeInfo.speakerUsb, volumeInfo.micUsb);
                }

                controllSeekBarPreference = (VolumeControllSeekBarPreference) findPreference(R.string.key_volume_ehs);
                if (null != controllSeekBarPreference) {
                    controllSeekBarPreference.setVolumeTitle(getPreferenceKey(R.string.volume_ehs));
                    controllSeekBarPreference.setVolumeListener(this);
                    controllSeekBarPreference.setVolumes(volumeInfo.speakerEhs, volumeInfo.micEhs);
                }
            }

            // AppLaunchConfig feeds the notification boxes by option letter: A incoming call, B
            // background list, C missed call, D missed call LED, E IM call, F voice mail, G show
            // message, H INUC IM call, I INUC show message, K out of range. A null config leaves
            // all of them unbound.
            AppLaunchConfig config = getLaunchConfig();

            if (config != null) {
                CheckBoxPreference checkBoxPreference5 = (CheckBoxPreference) findPreference(R.string.key_notification_incomingcall);
                checkBoxPreference5.setOnPreferenceChangeListener(this);
                // optionA 1 turns incoming call notification on. Any other value leaves the box
                // off and the background list disabled.
                boolean flag2 = isFlagOn(config.optionA);
                checkBoxPreference5.setChecked(flag2);
                // At load the background list is enabled exactly when incoming call notification
                // is on. Later changes repeat this only when isFlagSet allows it for the
                // background key.
                setBackgroundEnabled(flag2);

                ListPreference listPreference2 = (ListPreference) findPreference(R.string.key_notification_background);
                listPreference2.setOnPreferenceChangeListener(this);
                // optionB serves as the list index: 1 shows show_foreground, 2 shows
                // always_show_foreground, and anything else shows show_notice.
                updateBackgroundSummary(config.optionB);

                checkBoxPreference5 = (CheckBoxPreference) findPreference(R.string.key_notification_missedcall);
                checkBoxPreference5.setOnPreferenceChangeListener(this);
                checkBoxPreference5.setChecked(isFlagOn(config.optionC));

                checkBoxPreference5 = (CheckBoxPreference) findPreference(R.string.key_notification_missedcall_led);
                checkBoxPreference5.setOnPreferenceChangeListener(this);
                // The LED box's enabled state is not tied to the missed call box here. Only a
                // later missed call change, gated by isFlagSet, sets it.
                checkBoxPreference5.setChecked(isFlagOn(config.optionD));
            }

            // These lookups call helper.findPreference directly and may return null; the gated
            // blocks below skip a box that is missing.
            CheckBoxPreference checkBoxPreference5 = (CheckBoxPreference) this.helper
                    .findPreference(getPreferenceKey(R.string.key_notification_imcall));
            CheckBoxPreference checkBoxPreference6 = (CheckBoxPreference) this.helper
                    .findPreference(getPreferenceKey(R.string.key_notification_showmessage));
            CheckBoxPreference checkBoxPreference7 = (CheckBoxPreference) this.helper
                    .findPreference(getPreferenceKey(R.string.key_notification_outofrange));

            CheckBoxPreference checkBoxPreference8 = (CheckBoxPreference) this.helper
                    .findPreference(getPreferenceKey(R.string.key_notification_inuc_imcall));
            CheckBoxPreference checkBoxPreference9 = (CheckBoxPreference) this.helper
                    .findPreference(getPreferenceKey(R.string.key_notification_inuc_showmessage));


            // The IM notification boxes get listeners only when the delegate reports im ==
            // 1. The INUC boxes get them only when inUc == 1. Otherwise they stay unbound
            // and their stored state is not loaded.
            if (config != null) {
                if (1 == speakerOn) {
                    if (checkBoxPreference5 != null) {
                        checkBoxPreference5.setOnPreferenceChangeListener(this);
                        // The IM call box reads optionE, and its change handler writes the same
                        // field through setMissedCallNotify.
                        boolean flag3 = isFlagOn(config.optionE);
                        checkBoxPreference5.setChecked(flag3);
                        // The show-message box is enabled only while IM call notification is on.
                        setShowMessageEnabled(flag3);
                    }

                    if (checkBoxPreference6 != null) {
                        checkBoxPreference6.setOnPreferenceChangeListener(this);
                        checkBoxPreference6.setChecked(isFlagOn(config.optionG));
                    }

                    if (checkBoxPreference7 != null) {
                        checkBoxPreference7.setOnPreferenceChangeListener(this);
                        checkBoxPreference7.setChecked(isFlagOn(config.optionK));
                    }
                }

                // The INUC boxes mirror the IM pair on optionH and optionI. The INUC show-message
                // box is enabled only while INUC IM call notification is on.
                if (1 == bluetoothOn) {
                    if (checkBoxPreference8 != null) {
                        checkBoxPreference8.setOnPreferenceChangeListener(this);
                        boolean flag3 = isFlagOn(config.optionH);
                        checkBoxPreference8.setChecked(flag3);
                        setInucShowMessageEnabled(flag3);
                    }

                    if (checkBoxPreference9 != null) {
                        checkBoxPreference9.setOnPreferenceChangeListener(this);
                        checkBoxPreference9.setChecked(isFlagOn(config.optionI));
                    }
                }

                CheckBoxPreference checkBoxPreference10 = (CheckBoxPreference) this.helper
                        .findPreference(getPreferenceKey(R.string.key_voice_mail_notify));
                // The voice mail box is bound whenever config is present, regardless of the im and
                // inUc gates.
                checkBoxPreference10.setOnPreferenceChangeListener(this);
                checkBoxPreference10.setChecked(isFlagOn(config.optionF));
            }

            // (xiii)QuickSilent
            int statusCode = getQuickSilentLevel();
            ListPreference listPreference3;

            listPreference3 = (ListPreference) findPreference(R.string.key_quick_silent);
            if (listPreference3 != null) {
                listPreference3.setOnPreferenceChangeListener(this);
                updateQuickSilentSummary(statusCode);
            }

            // (xiv)Folding
            int kind = getPuttingFlatly();

            ListPreference listPreference4 = (ListPreference) findPreference(R.string.key_putting_flatly);
            if (listPreference4 != null) {
                listPreference4.setOnPreferenceChangeListener(this);
                updatePuttingFlatlySummary(kind);
            }

            // Refusal IM Top
            PreferenceScreen defaultScreen = (PreferenceScreen) helper.findPreference(getPreferenceKey(R.string.key_refusal_im_top));

            // The refusal IM screen is enabled only when the delegate reports im == 1.
            if (1 == muted) {
                // The screen is enabled before the refusal record is read, so it stays enabled
                // even when that read fails.
                defaultScreen.setEnabled(true);

                UserInfo2 uinfo = null;
                try {
                    // A RemoteException leaves uinfo null. Then none of the refusal rows gets a
                    // listener or a value.
                    uinfo = mainController.getRefusalIMInfo(profileId);
                } catch (RemoteException e) {
                    // 無視
                }
                if (null != uinfo) {
                    CheckBoxPreference checkBoxPreferenceRefusalImType = (CheckBoxPreference) findPreference(R.string.key_refusal_im_type);
                    checkBoxPreferenceRefusalImType.setOnPreferenceChangeListener(this);
                    // type 0 shows the type box checked. setRefusalImType writes 0 for checked
                    // and 1 for unchecked.
                    checkBoxPreferenceRefusalImType.setChecked(0 == uinfo.type);

                    String key = getPreferenceKey(R.string.key_refusal_im_1);
                    InputPreference inputPreference = (InputPreference) helper.findPreference(key);
                    // Each of the three messages gets input type TYPE_NULL and its own one-element
                    // filter array holding a 64-character LengthFilter, so longer input is cut at
                    // 64 characters.
                    inputPreference.setInputType(InputType.TYPE_NULL);      // 応答メッセージ1
                    InputFilter[] filters = new InputFilter[1];
                    filters[0] = new InputFilter.LengthFilter(64);
                    inputPreference.setFilters(filters);

                    key = getPreferenceKey(R.string.key_refusal_im_2);
                    InputPreference inputPreference2 = (InputPreference) helper.findPreference(key);
                    inputPreference2.setInputType(InputType.TYPE_NULL);      // 応答メッセージ2
                    filters = new InputFilter[1];
                    filters[0] = new InputFilter.LengthFilter(64);
                    inputPreference2.setFilters(filters);

                    key = getPreferenceKey(R.string.key_refusal_im_3);
                    InputPreference inputPreference3 = (InputPreference) helper.findPreference(key);
                    inputPreference3.setInputType(InputType.TYPE_NULL);      // 応答メッセージ3
                    filters = new InputFilter[1];
                    filters[0] = new InputFilter.LengthFilter(64);
                    inputPreference3.setFilters(filters);

                    // All three inputs send edits to onValueChanged, which tells them apart by
                    // key.
                    inputPreference.setListener(this);
                    inputPreference2.setListener(this);
                    inputPreference3.setListener(this);

                    // UserInfo2.message1, message2 and message3 hold refusal messages 1, 2 and 3. An empty
                    // or null message shows the default text and a summary of the form
                    // "(<refusal_im_def>) <default message>". onValueChanged builds the same
                    // summary.
                    if (null != uinfo.message1 && !uinfo.message1.isEmpty()) {
                        inputPreference.setValue(uinfo.message1);
                        inputPreference.setSummary(uinfo.message1);
                    } else {
                        // For an empty message the input's value itself becomes the default text
                        // rather than an empty string, so the input starts from that text.
                        inputPreference.setValue(getPreferenceKey(R.string.refusal_im_message_1_def));
                        String summary = "(" + getPreferenceKey(R.string.refusal_im_def) + ") "
                                + getPreferenceKey(R.string.refusal_im_message_1_def);
                        inputPreference.setSummary(summary);

                    }
                    if (null != uinfo.message2 && !uinfo.message2.isEmpty()) {
                        inputPreference2.setValue(uinfo.message2);
                        inputPreference2.setSummary(uinfo.message2);
                    } else {
                        inputPreference2.setValue(getPreferenceKey(R.string.refusal_im_message_2_def));
                        String summary = "(" + getPreferenceKey(R.string.refusal_im_def) + ") "
                                + getPreferenceKey(R.string.refusal_im_message_2_def);
                        inputPreference2.setSummary(summary);
                    }
                    if (null != uinfo.message3 && !uinfo.message3.isEmpty()) {
                        inputPreference3.setValue(uinfo.message3);
                        inputPreference3.setSummary(uinfo.message3);
                    } else {
                        inputPreference3.setValue(getPreferenceKey(R.string.refusal_im_message_3_def));
                        String summary = "(" + getPreferenceKey(R.string.refusal_im_def) + ") "
                                + getPreferenceKey(R.string.refusal_im_message_3_def);
                        inputPreference3.setSummary(summary);
                    }

                    // When editing is not allowed, the type box and all three inputs are disabled
                    // but still show the values loaded above.
                    if (!canEditRefusalMessages()) {
                        checkBoxPreferenceRefusalImType.setEnabled(false);
                        inputPreference.setEnabled(false);
                        inputPreference2.setEnabled(false);
                        inputPreference3.setEnabled(false);
                    }
                }

            } else {
                // When im is not 1, the refusal screen is disabled and none of its rows is read or
                // bound.
                defaultScreen.setEnabled(false);
            }

            // The quick silent and putting flatly lists were bound and given summaries above. Here
            // they are taken off the user settings screen whenever both that screen and the list
            // are found.
            PreferenceScreen defaultScreen2 = (PreferenceScreen) helper.findPreference(getPreferenceKey(R.string.key_user_settings_top));

            if (null != defaultScreen2) {
                if (listPreference3 != null) {
                    defaultScreen2.removePreference(listPreference3);
                }
                if (listPreference4 != null) {
                    defaultScreen2.removePreference(listPreference4);
                }
            }

            // Set register on the user preference setting
            CallSettings2 ci = getVideoSettings();
            if (null != ci) {
                CheckBoxPreference checkBoxPreference_VideoCallSettingStart = (CheckBoxPreference) findPreference(R.string.key_video_call_setting_start);
                if (null != checkBoxPreference_VideoCallSettingStart) {
                    checkBoxPreference_VideoCallSettingStart.setOnPreferenceChangeListener(this);
                    boolean flag2 = isFlagOn(ci.mode);
                    checkBoxPreference_VideoCallSettingStart.setChecked(flag2);
                    checkBoxPreference_VideoCallSettingStart.setEnabled(flag2);
                }
                CheckBoxPreference checkBoxPreference_VideoCallSettingSend = (CheckBoxPreference) findPreference(R.string.key_video_call_setting_send);
                if (null != checkBoxPreference_VideoCallSettingSend) {
                    checkBoxPreference_VideoCallSettingSend.setOnPreferenceChangeListener(this);
                    boolean flag2 = isFlagOn(ci.level);
                    checkBoxPreference_VideoCallSettingSend.setChecked(flag2);
                    checkBoxPreference_VideoCallSettingSend.setEnabled(flag2);
                }
                CheckBoxPreference checkBoxPreference_VideoCallSettingPreview = (CheckBoxPreference) findPreference(R.string.key_video_call_setting_preview);
                if (null != checkBoxPreference_VideoCallSettingPreview) {
                    checkBoxPreference_VideoCallSettingPreview.setOnPreferenceChangeListener(this);
                    boolean flag2 = isFlagOn(ci.count);
                    checkBoxPreference_VideoCallSettingPreview.setChecked(flag2);
                    checkBoxPreference_VideoCallSettingPreview.setEnabled(flag2);
                }
                CheckBoxPreference checkBoxPreference_VideoCallSettingAudioDeviceWhenStopping = (CheckBoxPreference) findPreference(R.string.key_video_call_setting_audio_device_when_stopping);
                if (null != checkBoxPreference_VideoCallSettingAudioDeviceWhenStopping) {
                    checkBoxPreference_VideoCallSettingAudioDeviceWhenStopping.setOnPreferenceChangeListener(this);
                    boolean flag2 = isFlagOn(ci.repeat);
                    checkBoxPreference_VideoCallSettingAudioDeviceWhenStopping.setChecked(flag2);
                    checkBoxPreference_VideoCallSettingAudioDeviceWhenStopping.setEnabled(flag2);
                }
                CheckBoxPreference checkBoxPreference_VideoCallSettingPictureWhenStopping = (CheckBoxPreference) findPreference(R.string.key_video_call_setting_picture_when_stopping);
                if (null != checkBoxPreference_VideoCallSettingPictureWhenStopping) {
                    checkBoxPreference_VideoCallSettingPictureWhenStopping.setOnPreferenceChangeListener(this);
                    boolean flag2 = isFlagOn(ci.scale);
                    checkBoxPreference_VideoCallSettingPictureWhenStopping.setChecked(flag2);
                    checkBoxPreference_VideoCallSettingPictureWhenStopping.setEnabled(flag2);
                }
            }
            // Set register on the use device video preference setting
            ListPreference preference_use_device_video = (ListPreference) findPreference(R.string.key_use_device_video);
            if (null != preference_use_device_video) {
                preference_use_device_video.setOnPreferenceChangeListener(this);
                updateDeviceVideoSummary(info.deviceType);
            }
            // Each of these 22 sub-screens gets the fragment click hook. A key that resolves to no
            // PreferenceScreen is skipped inside bindFragmentOnClick.
            bindFragmentOnClick(getPreferenceKey(R.string.key_system_top));
            bindFragmentOnClick(getPreferenceKey(R.string.key_setting_system));
            bindFragmentOnClick(getPreferenceKey(R.string.key_address_book_settings_top));
            bindFragmentOnClick(getPreferenceKey(R.string.key_history_settings_top));
            bindFragmentOnClick(getPreferenceKey(R.string.key_dial_settings_top));
            bindFragmentOnClick(getPreferenceKey(R.string.key_dialplan_top));
            bindFragmentOnClick(getPreferenceKey(R.string.key_cf_top));
            bindFragmentOnClick(getPreferenceKey(R.string.key_quality_codec_top));
            bindFragmentOnClick(getPreferenceKey(R.string.key_volume_top));
            bindFragmentOnClick(getPreferenceKey(R.string.key_setting_notification));
            bindFragmentOnClick(getPreferenceKey(R.string.key_ringtone));
            bindFragmentOnClick(getPreferenceKey(R.string.key_ringtone_extension));
            bindFragmentOnClick(getPreferenceKey(R.string.key_ringtone_outside));
            bindFragmentOnClick(getPreferenceKey(R.string.key_ringtone_dedicated));
            bindFragmentOnClick(getPreferenceKey(R.string.key_ringtone_unnotifying));
            bindFragmentOnClick(getPreferenceKey(R.string.key_ringtone_vm));
            bindFragmentOnClick(getPreferenceKey(R.string.key_ringtone_im));
            bindFragmentOnClick(getPreferenceKey(R.string.key_refusal_im_top));
            bindFragmentOnClick(getPreferenceKey(R.string.key_video_user_settings_top));
            bindFragmentOnClick(getPreferenceKey(R.string.key_inuc_settings_top));
            bindFragmentOnClick(getPreferenceKey(R.string.key_ringtone_inuc_im));
            bindFragmentOnClick(getPreferenceKey(R.string.key_advanced_settings));

        } catch (Exception e) {
            // The exception is only logged. Nothing already bound is undone, and loadFlagMap still
            // runs after this.
            logger.logException(e);
        }

        // Runs even when setup above threw, so isFlagSet has a map whenever getItemEditableMap
        // succeeds.
        loadFlagMap();

        logger.logTrace("ProfilePreferenceUserImpl::onServiceConnected() End.");
    }

    /**
     * Selects the list entry, then maps the level to its summary: 1 gives quick_silent_1 and 2
     * gives quick_silent_2, while 0, 3, negatives and anything else give quick_silent_0. A missing
     * list is ignored.
     */
    private void updateQuickSilentSummary(int index) {
        ListPreference quickSilentPref = (ListPreference) findPreference(R.string.key_quick_silent);
        if (quickSilentPref != null) {
            PreferenceViewUtils.setListIndex(quickSilentPref, index);
            if (index == 1) {
                quickSilentPref.setSummary(R.string.quick_silent_1);
            } else if (index == 2) {
                quickSilentPref.setSummary(R.string.quick_silent_2);
            } else {
                quickSilentPref.setSummary(R.string.quick_silent_0);
            }
        }
    }

    // IMが無効なら編集不可。接続できない場合や認証種別が1～3以外なら編集可とする
    private boolean canEditRefusalMessages() {
        // ok starts true and only a completed check overwrites it. An exception from getSvInfo or
        // getLoginSettingInfo, including one caused by a null record, therefore keeps editing
        // allowed. Each of authType 1, 2 and 3 looks at a different TimeoutSettings field, which
        // must be exactly 1.
        boolean ok = true;
        if (null != mainController) {
            try {
                boolean editable = false;
                if(GuiPreferenceHelper.isImEnabled(helper.getContext()) == true ) {
                    SipAccountInfo info = mainController.getSvInfo(profileId);
                    TimeoutSettings timeoutSettings = mainController.getLoginSettingInfo();

                    // authType 1 checks interval, 2 checks limit and 3 checks retries. For
                    // example, authType 2 with limit 0 gives false, and authType 3 with retries 1
                    // gives true.
                    switch (info.authType) {
                        case 1:
                            if(timeoutSettings.interval != 1) {
                                editable = false;
                            } else {
                                editable = true;
                            }
                            break;
                        case 2:
                            if (timeoutSettings.limit != 1) {
                                editable = false;
                            } else {
                                editable = true;
                            }
                            break;
                        case 3:
                            if (timeoutSettings.retries != 1) {
                                editable = false;
                            } else {
                                editable = true;
                            }
                            break;
                        default:
                            editable = true;
                            break;
                    }
                }
                ok = editable;
            } catch (Exception e) {
                // 無視
            }
        }
        return ok;
    }

    /**
     * Maps the stored index to a summary. Indexes 1 to 9 give time_1, time_3, time_5, time_7,
     * time_10, time_15, time_20, time_25 and time_30 in that order, and 0, 10 or any other value
     * gives time_all. This method does not select the list entry; at load setListIndex does that,
     * and after a change the accepted value does.
     */
    private void updateImTimeSummary(int index) {
        ListPreference timePref = (ListPreference) findPreference(R.string.key_im_time);
        if (timePref != null) {
            if (index == 1) {
                timePref.setSummary(R.string.time_1);
            } else if (index == 2) {
                timePref.setSummary(R.string.time_3);
            } else if (index == 3) {
                timePref.setSummary(R.string.time_5);
            } else if (index == 4) {
                timePref.setSummary(R.string.time_7);
            } else if (index == 5) {
                timePref.setSummary(R.string.time_10);
            } else if (index == 6) {
                timePref.setSummary(R.string.time_15);
            } else if (index == 7) {
                timePref.setSummary(R.string.time_20);
            } else if (index == 8) {
                timePref.setSummary(R.string.time_25);
            } else if (index == 9) {
                timePref.setSummary(R.string.time_30);
            } else {
                timePref.setSummary(R.string.time_all);
            }
        }
    }

    /**
     * True only when flagMap is loaded, holds the key and maps it to 1. onPreferenceChange uses it
     * to decide whether a parent box may enable or disable its dependent preference.
     */
    private boolean isFlagSet(String key) {

        if (flagMap != null && flagMap.containsKey(key)) {
            return flagMap.get(key) == 1;
        }
        return false;
    }

    /**
     * Uses the same index-to-summary table as updateImTimeSummary, applied to the INUC_IM time
     * list.
     */
    private void updateInucImTimeSummary(int index) {
        ListPreference timePref = (ListPreference) findPreference(R.string.key_inuc_im_time);
        if (timePref != null) {
            if (index == 1) {
                timePref.setSummary(R.string.time_1);
            } else if (index == 2) {
                timePref.setSummary(R.string.time_3);
            } else if (index == 3) {
                timePref.setSummary(R.string.time_5);
            } else if (index == 4) {
                timePref.setSummary(R.string.time_7);
            } else if (index == 5) {
                timePref.setSummary(R.string.time_10);
            } else if (index == 6) {
                timePref.setSummary(R.string.time_15);
            } else if (index == 7) {
                timePref.setSummary(R.string.time_20);
            } else if (index == 8) {
                timePref.setSummary(R.string.time_25);
            } else if (index == 9) {
                timePref.setSummary(R.string.time_30);
            } else {
                timePref.setSummary(R.string.time_all);
            }
        }
    }

    /**
     * Uses the same table again for the VM time list, whose index comes from kind 6's volume
     * field.
     */
    private void updateVmTimeSummary(int index) {
        ListPreference timePref = (ListPreference) findPreference(R.string.key_vm_time);
        if (timePref != null) {
            if (index == 1) {
                timePref.setSummary(R.string.time_1);
            } else if (index == 2) {
                timePref.setSummary(R.string.time_3);
            } else if (index == 3) {
                timePref.setSummary(R.string.time_5);
            } else if (index == 4) {
                timePref.setSummary(R.string.time_7);
            } else if (index == 5) {
                timePref.setSummary(R.string.time_10);
            } else if (index == 6) {
                timePref.setSummary(R.string.time_15);
            } else if (index == 7) {
                timePref.setSummary(R.string.time_20);
            } else if (index == 8) {
                timePref.setSummary(R.string.time_25);
            } else if (index == 9) {
                timePref.setSummary(R.string.time_30);
            } else {
                timePref.setSummary(R.string.time_all);
            }
        }
    }

    /**
     * Selects the entry, then shows device_camera_out for 1 and device_camera_in for every other
     * value, 0 included.
     */
    private void updateDeviceVideoSummary(int index) {
        ListPreference timePref = (ListPreference) findPreference(R.string.key_use_device_video);
        if (timePref != null) {
            PreferenceViewUtils.setListIndex(timePref, index);
            if (index == 1) {
                timePref.setSummary(R.string.device_camera_out);
            } else {
                timePref.setSummary(R.string.device_camera_in);
            }
        }
    }

    /**
     * Selects the entry, then shows device_speaker for 1, device_bluetooth for 2 and device_mic
     * for anything else.
     */
    private void updateDeviceVoiceSummary(int index) {
        ListPreference timePref = (ListPreference) findPreference(R.string.key_use_device_voice);
        if (timePref != null) {
            PreferenceViewUtils.setListIndex(timePref, index);
            if (index == 1) {
                timePref.setSummary(R.string.device_speaker);
            } else if (index == 2) {
                timePref.setSummary(R.string.device_bluetooth);
            } else {
                timePref.setSummary(R.string.device_mic);
            }
        }
    }

    /**
     * Opens the platform's application details screen for this package. The result comes back with
     * request code 31043, and the onActivityResult branch for that code checks the contact
     * permission again. If the permission is now granted, that branch turns the local address book
     * on.
     */
    private void openAppDetailsSettings() {
        logger.logTrace("open ApplicationDetailsSettings");
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", this.helper.getActivity().getPackageName(), null);
        intent.setData(uri);
        this.helper.getActivity().startActivityForResult(intent, 31043);
    }

    /**
     * Reads the kind's RingtoneInfo, sets ringDuration to 1 for checked or 0 for unchecked, and
     * writes the whole record back. onPreferenceChange returns this result, so a null record or a
     * failed save keeps the box unchanged. An exception also triggers refreshScreen.
     */
    private boolean setRingtoneVibrationEnabled(int ringtoneKind, boolean flag) {
        int hight = flag == true ? 1 : 0;
        boolean ok = false;
        try {
            RingtoneInfo info = mainController.getRingtone(profileId, ringtoneKind);
            if (null != info) {
                info.ringDuration = hight;
                ok = mainController.setRingtoneFor(profileId, ringtoneKind, info);
                // checkResult receives the save outcome before it is returned; the ringtone and
                // notification setters follow every save the same way.
                checkResult(ok);
            }
        } catch (Exception e) {
            refreshScreen();
        }
        return ok;

    }

    /**
     * Stores the background list's index in optionB. The record is reread first, so the other
     * options keep their current stored values.
     */
    private boolean setBackgroundNotifyType(int type) {
        boolean ok = false;
        try {
            AppLaunchConfig launchConfig = mainController.getIncomingActionInfo(profileId);
            if (null != launchConfig) {
                launchConfig.optionB = type;
                ok = mainController.setIncomingActionInfo(profileId, launchConfig);
                checkResult(ok);
            }
        } catch (Exception e) {
            refreshScreen();
        }
        return ok;
    }

    /**
     * Writes optionE, the field the IM call notification box was loaded from; checked becomes 1
     * and unchecked 0. A null record returns false without calling checkResult.
     */
    private boolean setMissedCallNotify(boolean flag) {
        int status = 1;
        if (flag == false) {
            status = 0;
        }
        boolean ok = false;
        try {
            AppLaunchConfig launchConfig = mainController.getIncomingActionInfo(profileId);
            if (launchConfig != null) {
                launchConfig.optionE = status;
                ok = mainController.setIncomingActionInfo(profileId, launchConfig);
                checkResult(ok);
            }
        } catch (Exception e) {
            refreshScreen();
        }
        return ok;
    }

    /**
     * Runs the same read-modify-write on optionG for the IM show-message box.
     */
    private boolean setShowMessageNotify(boolean flag) {
        int status = 1;
        if (flag == false) {
            status = 0;
        }
        boolean ok = false;
        try {
            AppLaunchConfig launchConfig = mainController.getIncomingActionInfo(profileId);
            if (launchConfig == null) {
                return ok;
            }
            launchConfig.optionG = status;
            ok = mainController.setIncomingActionInfo(profileId, launchConfig);
            checkResult(ok);
        } catch (Exception e) {
            refreshScreen();
        }
        return ok;
    }

    // 成否にかかわらず常にtrueを返す
    private boolean setOutOfRangeNotify(boolean isChecked) {
        try {
            AppLaunchConfig launchConfig = mainController.getIncomingActionInfo(profileId);
            boolean ok = false;
            if (launchConfig != null) {
                int status = 1;
                if (isChecked == false) {
                    status = 0;
                }
                launchConfig.optionK = status;
                ok = mainController.setIncomingActionInfo(profileId, launchConfig);
            }
            // Because the method returns true in every case, onPreferenceChange accepts the
            // out-of-range change even when this save reports failure.
            checkResult(ok);
        } catch (Exception e) {
        }
        return true;
    }

    /**
     * Writes optionH for the INUC IM call box; a null record returns false before checkResult.
     */
    private boolean setInucImCallNotify(boolean isChecked) {
        int status = 1;
        if (isChecked == false) {
            status = 0;
        }
        boolean ok = false;
        try {
            AppLaunchConfig launchConfig = mainController.getIncomingActionInfo(profileId);
            if (launchConfig == null) {
                return ok;
            }
            launchConfig.optionH = status;
            ok = mainController.setIncomingActionInfo(profileId, launchConfig);
            checkResult(ok);

        } catch (Exception e) {
            refreshScreen();
        }
        return ok;

    }

    /**
     * Writes optionI for the INUC show-message box, in the same way.
     */
    private boolean setInucShowMessageNotify(boolean isChecked) {
        int status = 1;
        if (isChecked == false) {
            status = 0;
        }

        boolean ok = false;
        try {
            AppLaunchConfig launchConfig = mainController.getIncomingActionInfo(profileId);
            if (launchConfig == null) {
                return ok;
            }
            launchConfig.optionI = status;
            ok = mainController.setIncomingActionInfo(profileId, launchConfig);
            checkResult(ok);

        } catch (Exception e) {
            refreshScreen();

        }
        return ok;
    }

    /**
     * Writes optionA for the incoming call box. onPreferenceChange toggles the background list
     * only after this returns true.
     */
    private boolean setIncomingCallNotify(boolean isChecked) {
        int status = 1;
        if (isChecked == false) {
            status = 0;
        }

        boolean ok = false;
        try {
            AppLaunchConfig launchConfig = mainController.getIncomingActionInfo(profileId);
            if (launchConfig == null) {
                return ok;
            }

            launchConfig.optionA = status;
            ok = mainController.setIncomingActionInfo(profileId, launchConfig);
            checkResult(ok);

        } catch (Exception e) {
            refreshScreen();

        }
        return ok;
    }

    /**
     * Writes optionC for the missed call box. On success the LED box may be enabled or disabled to
     * match.
     */
    private boolean setMissedCallAlert(boolean isChecked) {
        int status = 1;
        if (isChecked == false) {
            status = 0;
        }

        boolean ok = false;
        try {
            AppLaunchConfig launchConfig = mainController.getIncomingActionInfo(profileId);
            if (launchConfig == null) {
                return ok;
            }

            launchConfig.optionC = status;
            ok = mainController.setIncomingActionInfo(profileId, launchConfig);
            checkResult(ok);

        } catch (Exception e) {
            refreshScreen();

        }
        return ok;
    }

    /**
     * Writes optionF for the voice mail box.
     */
    private boolean setVoiceMailNotify(boolean isChecked) {
        int status = 1;
        if (isChecked == false) {
            status = 0;
        }

        boolean ok = false;
        try {
            AppLaunchConfig launchConfig = mainController.getIncomingActionInfo(profileId);
            if (launchConfig == null) {
                return ok;
            }

            launchConfig.optionF = status;
            ok = mainController.setIncomingActionInfo(profileId, launchConfig);
            checkResult(ok);

        } catch (Exception e) {
            refreshScreen();
        }
        return ok;
    }

    /**
     * Writes optionD for the missed call LED box.
     */
    private boolean setMissedCallLedNotify(boolean isChecked) {
        int status = 1;
        if (isChecked == false) {
            status = 0;
        }

        boolean ok = false;
        try {
            AppLaunchConfig launchConfig = mainController.getIncomingActionInfo(profileId);
            if (launchConfig == null) {
                return ok;
            }

            launchConfig.optionD = status;
            ok = mainController.setIncomingActionInfo(profileId, launchConfig);
            checkResult(ok);

        } catch (Exception e) {
            refreshScreen();

        }
        return ok;
    }

    /**
     * Saves the IM time list choice into kind 5's volume field, the same field onServiceConnected
     * reads to select the list entry.
     */
    private boolean setImRingtoneTime(int select) {
        boolean ok = false;
        try {
            RingtoneInfo info = mainController.getRingtone(profileId, 5);
            if (info != null) {

                info.volume = select;
                ok = mainController.setRingtoneFor(profileId, 5, info);
                checkResult(ok);
            }
        } catch (Exception e) {
            refreshScreen();
        }
        return ok;
    }

    /**
     * Does the same as setImRingtoneTime, for kind 7.
     */
    private boolean setInucImRingtoneTime(int select) {
        boolean ok = false;
        try {
            RingtoneInfo info = mainController.getRingtone(profileId, 7);
            if (info != null) {
                info.volume = select;
                ok = mainController.setRingtoneFor(profileId, 7, info);
                checkResult(ok);
            }
        } catch (Exception e) {
            refreshScreen();
        }
        return ok;
    }

    /**
     * Saves a lamp choice from ChoiceLampActivity: ringLoop takes flag, which onActivityResult
     * fills from the chooser's selected id, and ringtonePath takes the chosen name. Nothing is
     * returned, so the caller cannot tell whether the save worked.
     */
    private void setLampSelection(int kind, int flag, String lampName) {
        boolean ok = false;
        try {
            RingtoneInfo info = mainController.getRingtone(profileId, kind);
            if (info != null) {
                info.ringLoop = flag;
                info.ringtonePath = lampName;
                ok = mainController.setRingtoneFor(profileId, kind, info);
                // The summary changes only after a successful save. The kind picks one of seven
                // lamp rows, and a kind outside 1 to 7 leaves key at 0, so no summary changes.
                if (ok) {
                    int key = 0;
                    switch (kind) {
                        case 1:
                            key = R.string.key_extension_lamp;
                            break;

                        case 2:
                            key = R.string.key_outsideline_lamp;
                            break;

                        case 3:
                            key = R.string.key_leasedline_lamp;
                            break;

                        case 4:
                            key = R.string.key_anonymouse_lamp;
                            break;

                        case 5:
                            key = R.string.key_im_lamp;
                            break;

                        case 6:
                            key = R.string.key_vm_lamp;
                            break;

                        case 7:
                            key = R.string.key_inuc_im_lamp;
                            break;
                    }
                    if (key != 0) {
                        // If the layout lacks the row for this kind, this line throws, and the
                        // catch below calls refreshScreen.
                        findPreference(key).setSummary(lampName);
                    }
                }
            }
        } catch (Exception e) {
            refreshScreen();
        }
    }

    /**
     * Writes the same fields as setLampSelection without touching any summary; the _gt890 lamp
     * boxes use it. Its result goes back through onPreferenceChange, so a failed save keeps the
     * box as it was.
     */
    private boolean saveLampSelection(int kind, int flag, String lampName) {
        boolean ok = false;
        try {
            RingtoneInfo info = mainController.getRingtone(profileId, kind);
            if (info != null) {
                info.ringLoop = flag;
                info.ringtonePath = lampName;
                ok = mainController.setRingtoneFor(profileId, kind, info);
            }
        } catch (Exception e) {
            refreshScreen();
        }
        return (ok);
    }

    /**
     * Rereads the call history record, sets repeat to 0 or 1 and saves it with setCallHistoryInfo.
     * A null record returns false. Unlike the notification setters, this one does not call
     * checkResult.
     */
    private boolean setNurseCallHistoryDial(boolean isChecked) {
        boolean ok = false;
        NotificationSettings ns = getNotificationSettings();
        if (null != ns) {
            try {
                ns.repeat = isChecked == false ? 0 : 1;
                ok = mainController.setCallHistoryInfo(profileId, ns);

            } catch (Exception e) {
                refreshScreen();
            }
        }
        return ok;
    }


    /**
     * Uses the same record as setNurseCallHistoryDial but writes the level field, which drives the
     * local call history box.
     */
    private boolean setUseLocalCallHistory(boolean isChecked) {

        boolean ok = false;
        NotificationSettings ns = getNotificationSettings();
        if (null != ns) {
            try {
                ns.level = isChecked == false ? 0 : 1;
                ok = mainController.setCallHistoryInfo(profileId, ns);

            } catch (Exception e) {
                refreshScreen();
            }
        }
        return ok;
    }


    /**
     * Sets port on the address book record. A null record throws inside the try, so the result is
     * false after refreshScreen.
     */
    private boolean setUseLocalAddressbookRingtone(boolean isChecked) {
        ServerInfo serverInfo = getServerInfo();
        boolean ok = false;
        try {
            serverInfo.port = isChecked == false ? 0 : 1;
            ok = mainController.setAddressbookInfo(profileId, serverInfo);
        } catch (Exception e) {
            refreshScreen();
        }
        return ok;
    }

    /**
     * Sets version on the address book record; callers run setReLogin first. A null record gives
     * false in the same way.
     */
    private boolean setUseLocalAddressbook(boolean isChecked) {
        ServerInfo serverInfo = getServerInfo();
        boolean ok = false;
        try {
            serverInfo.version = isChecked == false ? 0 : 1;
            ok = mainController.setAddressbookInfo(profileId, serverInfo);
        } catch (Exception e) {
            refreshScreen();
        }
        return ok;
    }

    /**
     * Saves the call history display mode through setCallHistoryDisplayMode. Its boolean result decides whether
     * the list change is kept.
     */
    private boolean setHistoryDisplayMode(int mode) {
        boolean ok = false;
        try {
            ok = mainController.setCallHistoryDisplayMode(profileId, mode);
        } catch (Exception e) {
            refreshScreen();
        }
        return ok;
    }

    /**
     * Sets deviceId on a freshly read default device record. If that read throws,
     * getDefaultDeviceInfo hands back a newly built DefaultDeviceInfo, so the save then sends that
     * new object with only deviceId changed. Exceptions from the save are swallowed without
     * refreshScreen.
     */
    private boolean setDefaultDeviceId(int type) {
        boolean ok = false;
        try {
            DefaultDeviceInfo info = getDefaultDeviceInfo();
            if (info != null) {
                info.deviceId = type;
                ok = mainController.setDefaultDevice(profileId, info);
            }
        } catch (Exception e) {

        }
        return ok;
    }

    /**
     * Does the same as setDefaultDeviceId for deviceType, which backs the video device list.
     */
    private boolean setDefaultDeviceType(int type) {
        boolean ok = false;
        try {
            DefaultDeviceInfo info = getDefaultDeviceInfo();
            if (info != null) {
                info.deviceType = type;
                ok = mainController.setDefaultDevice(profileId, info);
            }
        } catch (Exception e) {

        }
        return ok;
    }

    /**
     * Saves the putting flatly selection through setPuttingFlatly.
     */
    private boolean setPuttingFlatly(int code) {
        boolean ok = false;
        try {
            ok = mainController.setPuttingFlatly(profileId, code);
        } catch (Exception e) {
            refreshScreen();
        }
        return ok;
    }

    /**
     * Saves the quick silent level directly without reading a record. The caller updates the
     * summary only after this returns true.
     */
    private boolean setQuickSilentLevel(int level) {
        boolean ok = false;
        try {
            ok = mainController.setQuickSilent(profileId, level);
        } catch (Exception e) {
            refreshScreen();
        }
        return ok;
    }

    /**
     * Sends the boolean straight to setTouchSoundEffect without reading a record first.
     */
    private boolean setPushToneEnabled(boolean isChecked) {
        boolean ok = false;
        try {
            ok = mainController.setTouchSoundEffect(profileId, isChecked);
            checkResult(ok);
        } catch (Exception e) {
            refreshScreen();
        }
        return ok;
    }

    /**
     * Reads the video call record and sets one field chosen by key: 0 mode, 1 level, 2 count, 3
     * step, 4 repeat, 5 scale. A key outside 0 to 5 saves the record unchanged. Exceptions leave
     * the result false without refreshScreen.
     */
    private boolean setVideoCallSetting(int key, boolean isChecked) {
        boolean ok = false;
        logger.logTrace("setProfileVideoCallSettingInfo() Start. type["+key+"] param["+isChecked+"]");
        try {
            CallSettings2 info = mainController.getVideoCallSettings(profileId);
            if (info != null) {
                switch (key) {
                    case 0:     // key_video_call_setting_start
                        info.mode = !isChecked ? 0 : 1;
                        break;
                    case 1:     // key_video_call_setting_send
                        info.level = !isChecked ? 0 : 1;
                        break;
                    case 2:     // key_video_call_setting_preview
                        info.count = !isChecked ? 0 : 1;
                        break;
                    case 3:
                        info.step = !isChecked ? 0 : 1;
                        break;
                    case 4:     // key_video_call_setting_audio_device_when_stopping
                        info.repeat = !isChecked ? 0 : 1;
                        break;
                    case 5:     // key_video_call_setting_picture_when_stopping
                        info.scale = !isChecked ? 0 : 1;
                        break;
                }

                ok = mainController.setVideoCallSettings(profileId, info);
            }
        } catch (Exception e) {
        }
        return ok;
    }


    /**
     * type picks the device pair: 1 default, 2 speakerphone, 3 bluetooth, 4 earphone, 5 HDMI, 6
     * USB and 7 EHS. For example, type 3 with key R.id.preference_volume_speaker and param 5 sets
     * speakerBluetooth to 5. A type of 0, which comes from an unknown preference, logs and still
     * saves the record unchanged.
     */
    private boolean setProfileVolumeInfo2(int type, int key, int param) {
        logger.logTrace("setProfileVolumeInfo() Start.");
        boolean ok = false;
        try {
            VolumeInfo info = mainController.getVolumeInfo(profileId);
            if (info == null) {
                return ok;
            }
            switch (type) {
                case 1:
                    // key is compared with the speaker view id rather than with 0 or 1, so every
                    // other value selects the mic field.
                    if (R.id.preference_volume_speaker == key) {
                        logger.logTrace("setProfileVolumeInfo() Default Speaker");
                        info.speakerNormal = param;
                    } else {
                        logger.logTrace("setProfileVolumeInfo() Default Mic");
                        info.micNormal = param;
                    }
                    break;

                case 2:
                    if (R.id.preference_volume_speaker == key) {
                        info.speakerHandsFree = param;
                    } else {
                        info.micHandsFree = param;
                    }
                    break;

                case 3:
                    if (R.id.preference_volume_speaker == key) {
                        info.speakerBluetooth = param;
                    } else {
                        info.micBluetooth = param;
                    }
                    break;

                case 4:
                    if (R.id.preference_volume_speaker == key) {
                        info.speakerEarphone = param;
                    } else {
                        info.micEarphone = param;
                    }
                    break;

                case 5:
                    if (R.id.preference_volume_speaker == key) {
                        info.speakerHdmi = param;
                    } else {
                        info.micHdmi = param;
                    }
                    break;

                case 6:
                    if (R.id.preference_volume_speaker == key) {
                        info.speakerUsb = param;
                    } else {
                        info.micUsb = param;
                    }
                    break;

                case 7:
                    if (R.id.preference_volume_speaker == key) {
                        info.speakerEhs = param;
                    } else {
                        info.micEhs = param;
                    }
                    break;

                default:
                    logger.logTrace("setProfileVolumeInfo() ???????");
                    break;
            }
            // The save runs after the default branch as well. Only a null record, which returns
            // earlier, skips the save.
            ok = mainController.setVolumeInfo(profileId, info);
            checkResult(ok);
        } catch (Exception e) {
            refreshScreen();
        }
        return ok;
    }

    /**
     * Sets the re-login flag only when this profile is the profile in use. Settings
     * that change call history or the address book call this first.
     */
    private void setReLogin() {
        try {
            // A failed read calls refreshScreen and leaves the re-login flag as it was.
            int profileInUse = mainController.getProfileInUse();
            if (profileId == profileInUse) {
                GuiPreferenceHelper.setReLogin(helper.getContext(), true);
            }
        } catch (Exception e) {
            refreshScreen();
        }
    }

    /**
     * Only exactly 1 counts as on; 0, 2 and -1 are all off.
     */
    private static boolean isFlagOn(int value) {
        return value == 1;
    }

    /**
     * Replaces flagMap with the controller's current map. On failure it logs, calls refreshScreen
     * and keeps the previous map, which is null on the first call.
     */
    private void loadFlagMap() {
        try {
            // The unchecked cast assumes getItemEditableMap returns a HashMap. Any other type throws
            // here and flagMap stays as it was.
            flagMap = (HashMap<String, Integer>) mainController.getItemEditableMap(profileId);
        } catch (Exception e) {
            logger.logErrorWithCause("Fatal error.", e);
            refreshScreen();
        }
    }

    private boolean setRefusalImType(boolean checked) {
        boolean ok = false;
        try {
            // getUserInfo returns a newly built UserInfo2 when its read throws, so the save then
            // carries that new object's messages. Exceptions from the save are swallowed.
            UserInfo2 info = getUserInfo();

            if (info != null) {
                if (checked) {
                    info.type = 0;
                } else {
                    info.type = 1;
                }
                ok = mainController.setRefusalReason(profileId, info);
            }
        } catch (Exception e) {

        }

        return ok;
    }

    /**
     * Returns null after a failed read, with refreshScreen already called. onServiceConnected then
     * leaves all notification boxes unbound.
     */
    private AppLaunchConfig getLaunchConfig() {
        AppLaunchConfig launchConfig = null;
        try {
            launchConfig = mainController.getIncomingActionInfo(profileId);
        } catch (Exception e) {
            refreshScreen();
        }
        return launchConfig;
    }

    /**
     * Saves the chooser's title after stripDefaultRingtone, while the summary is built from the
     * unstripped title with ringtoneOrDefault, as at load. The kind picks one of seven ringtone
     * rows; an unknown kind still saves but changes no summary.
     */
    private void setRingtoneSelection(int kind, int select, String title) {
        boolean ok = false;
        try {
            RingtoneInfo info = mainController.getRingtone(profileId, kind);
            if (info != null) {
                info.ringtoneTitle = CallUiUtils.stripDefaultRingtone(helper.getContext(), title);
                ok = mainController.setRingtoneFor(profileId, kind, info);
                if (ok) {
                    int key = 0;
                    switch (kind) {
                        case 1:
                            key = R.string.key_extension_ringtone;
                            break;
                        case 2:
                            key = R.string.key_outsideline_ringtone;
                            break;
                        case 3:
                            key = R.string.key_leasedline_ringtone;
                            break;
                        case 4:
                            key = R.string.key_anonymouse_ringtone;
                            break;
                        case 5:
                            key = R.string.key_im_ringtone;
                            break;
                        case 6:
                            key = R.string.key_vm_ringtone;
                            break;
                        case 7:
                            key = R.string.key_inuc_im_ringtone;
                            break;
                    }
                    if (key != 0) {
                        findPreference(key).setSummary(
                                CallUiUtils.ringtoneOrDefault(helper
                                        .getContext(), title));
                    }
                }
            }
        } catch (Exception e) {
            refreshScreen();
        }
    }

    /**
     * Returns null after a failed read. Callers that dereference the result directly end up in
     * their own catch.
     */
    private ServerInfo getServerInfo() {
        ServerInfo serverInfo = null;
        try {
            serverInfo = mainController.getAddressbookInfo(profileId);
        } catch (Exception e) {
            refreshScreen();
        }
        return serverInfo;
    }

    /**
     * Sets ringtoneType to 1 or 0; that field drives both checked and enabled at load.
     */
    private boolean setRingtoneUseEnabled(int ringtoneKind, boolean isChecked) {
        boolean ok = false;
        try {
            RingtoneInfo info = mainController.getRingtone(profileId, ringtoneKind);
            if (info != null) {
                info.ringtoneType = isChecked == true ? 1 : 0;
                ok = mainController.setRingtoneFor(profileId, ringtoneKind, info);
                checkResult(ok);
            }
        } catch (Exception e) {
            refreshScreen();
        }
        return ok;
    }

    /**
     * Defaults to 0 when the read throws.
     */
    private int getHistoryDisplayMode() {
        int mode = 0;
        try {
            mode = mainController.getCallHistoryDisplayModeFor(profileId);
        } catch (Exception e) {
            refreshScreen();
        }
        return mode;
    }

    /**
     * Saves a ChoiceVibrationActivity result: the id goes to vibrate and the name to ringtoneUri,
     * which is also the vibration row's summary. Kinds 1 to 7 select the row; any other kind saves
     * without a summary change.
     */
    private void setVibrationSelection(int kindType, int index, String vibraEude) {
        boolean ok = false;
        try {
            RingtoneInfo info = mainController.getRingtone(profileId, kindType);
            if (info != null) {
                info.vibrate = index;
                info.ringtoneUri = vibraEude;

                ok = mainController.setRingtoneFor(profileId, kindType, info);
                if (ok) {
                    int key = 0;
                    switch (kindType) {
                        case 1:
                            key = R.string.key_extension_viberation;
                            break;
                        case 2:
                            key = R.string.key_outsideline_viberation;
                            break;
                        case 3:
                            key = R.string.key_leasedline_viberation;
                            break;
                        case 4:
                            key = R.string.key_anonymouse_viberation;
                            break;
                        case 5:
                            key = R.string.key_im_viberation;
                            break;
                        case 6:
                            key = R.string.key_vm_viberation;
                            break;
                        case 7:
                            key = R.string.key_inuc_im_viberation;
                            break;
                    }
                    if (key != 0) {
                        findPreference(key).setSummary(vibraEude);
                    }
                }
            }
        } catch (Exception e) {
            refreshScreen();
        }
    }

    /**
     * Reads the call history record through getCallHistoryDisplayInfo and returns null after a
     * failed read.
     */
    private NotificationSettings getNotificationSettings() {
        NotificationSettings settings = null;
        try {
            settings = mainController.getCallHistoryDisplayInfo(profileId);
        } catch (Exception e) {
            refreshScreen();
        }
        return settings;
    }

    /**
     * Writes kind 6's volume field, which the VM time list uses as its index.
     */
    private boolean setVmVolume(int volume) {
        boolean ok = false;
        try {
            RingtoneInfo info = mainController.getRingtone(profileId, 6);
            if (info != null) {
                info.volume = volume;
                ok = mainController.setRingtoneFor(profileId, 6, info);
                checkResult(ok);
            }
        } catch (Exception e) {
            refreshScreen();
        }
        return ok;
    }

    /**
     * Unlike most getters here, a failed read gives a newly built DefaultDeviceInfo rather than
     * null.
     */
    private DefaultDeviceInfo getDefaultDeviceInfo() {
        DefaultDeviceInfo info = null;
        try {
            info = mainController.getDefaultDevice(profileId);
        } catch (Exception exception) {
            refreshScreen();
            // The new object lets setup read deviceId and deviceType and lets both device setters
            // attempt a save, instead of working with null.
            info = new DefaultDeviceInfo();
        }
        return info;
    }

    /**
     * Shows one of two dialogs and always returns false, so the address book box keeps its old
     * state until onActivityResult or onRequestPermissionsResult checks it. When the platform
     * reports that no rationale should be shown for WRITE_CONTACTS, OK opens the app details
     * screen. Otherwise OK requests WRITE_CONTACTS and READ_CONTACTS. Both paths use request code
     * 31043.
     */
    private boolean requestContactPermission() {
        if (!this.helper.getActivity().shouldShowRequestPermissionRationale("android.permission.WRITE_CONTACTS")) {
            final StyledAlertBuilder alertBuilder = new StyledAlertBuilder(helper.getActivity());
            alertBuilder.setMessageText(String.format(getPreferenceKey(R.string.self_permission_request_message_contacts), getPreferenceKey(R.string.app_name)));
            alertBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    openAppDetailsSettings();

                    dialog.dismiss();
                }
            });
            DialogHelper.setDialogButtonTextSize(alertBuilder.show());
        } else {
            final StyledAlertBuilder alertBuilder = new StyledAlertBuilder(helper.getActivity());
            alertBuilder.setMessageText(String.format(getPreferenceKey(R.string.self_permission_request_message_contacts), getPreferenceKey(R.string.app_name)));
            alertBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // WRITE_CONTACTS comes first in this array, and that is the entry
                    // onRequestPermissionsResult checks.
                    helper.getActivity().requestPermissions(new String[]{"android.permission.WRITE_CONTACTS",
                            "android.permission.READ_CONTACTS"}, 31043);

                    dialog.dismiss();
                }
            });
            DialogHelper.setDialogButtonTextSize(alertBuilder.show());
        }
        return false;
    }

    /**
     * Returns 0 when the read fails.
     */
    private int getPuttingFlatly() {
        int puttingFlatly = 0;
        try {
            puttingFlatly = mainController.getPuttingFlatly(profileId);
        } catch (Exception exception) {
            refreshScreen();
        }
        return puttingFlatly;
    }

    /**
     * Enables the IM show-message box to match the IM call state. It runs at load and, when
     * isFlagSet allows, after an IM call change.
     */
    private void setShowMessageEnabled(boolean flag) {
        CheckBoxPreference showMessagePref = (CheckBoxPreference) findPreference(R.string.key_notification_showmessage);
        showMessagePref.setEnabled(flag);
    }

    /**
     * Returns 0 when the read fails.
     */
    private int getQuickSilentLevel() {
        int level = 0;
        try {
            level = mainController.getQuickSilent(profileId);
        } catch (Exception exception) {
            refreshScreen();
        }
        return level;
    }

    /**
     * Does the same as setShowMessageEnabled for the INUC show-message box.
     */
    private void setInucShowMessageEnabled(boolean isChecked) {
        CheckBoxPreference preference = (CheckBoxPreference) findPreference(R.string.key_notification_inuc_showmessage);

        preference.setEnabled(isChecked);
    }

    /**
     * isOn starts true, so a failed read reports push tone as on.
     */
    private boolean isPushToneOn() {
        boolean isOn = true;
        try {
            isOn = mainController.isTouchSoundEffect(profileId);
        } catch (Exception exception) {
            refreshScreen();
        }
        return isOn;
    }

    /**
     * Enables or disables the background list; it follows the incoming call box.
     */
    private void setBackgroundEnabled(boolean flag) {
        findPreference(R.string.key_notification_background).setEnabled(flag);
    }

    /**
     * A failed read gives a newly built CallSettings2 rather than null.
     */
    private CallSettings2 getVideoSettings() {
        CallSettings2 info = null;
        try {
            info = mainController.getVideoCallSettings(profileId);
        } catch (Exception exception) {
            refreshScreen();
            info = new CallSettings2();
        }
        return info;
    }

    /**
     * The LED box follows the missed call box, and only when isFlagSet allows it for the LED key.
     */
    private void setMissedCallLedEnabled(boolean flag) {
        CheckBoxPreference preference = (CheckBoxPreference) findPreference(R.string.key_notification_missedcall_led);
        preference.setEnabled(flag);
    }

    /**
     * Returns null after a failed read, which leaves every volume slider unbound at load.
     */
    private VolumeInfo getVolumeInfo() {
        VolumeInfo info = null;
        try {
            info = mainController.getVolumeInfo(profileId);
        } catch (Exception exception) {
            refreshScreen();
        }

        return info;
    }

    /**
     * Selects the entry, then shows display_mode_not_bundle for 1 and display_mode_bundle_number
     * for 0 and any other value.
     */
    private void updateHistoryDisplayModeSummary(int index) {

        ListPreference countMode = (ListPreference) findPreference(R.string.key_history_display_mode);

        if (null != countMode) {
            PreferenceViewUtils.setListIndex(countMode, index);
            if (index == 1) {
                countMode.setSummary(R.string.display_mode_not_bundle);
            } else {
                countMode.setSummary(R.string.display_mode_bundle_number);
            }
        }
    }

    /**
     * A failed read gives a newly built UserInfo2 rather than null, and setRefusalImType then
     * saves that object.
     */
    private UserInfo2 getUserInfo() {
        UserInfo2 info = null;
        try {
            info = mainController.getRefusalIMInfo(profileId);
        } catch (Exception exception) {
            refreshScreen();

            info = new UserInfo2();
        }
        return info;
    }

    /**
     * Selects the entry, then shows show_foreground for 1, always_show_foreground for 2 and
     * show_notice for any other value.
     */
    private void updateBackgroundSummary(int index) {
        ListPreference listPreference = (ListPreference) this.findPreference(R.string.key_notification_background);
        if (listPreference != null) {
            PreferenceViewUtils.setListIndex(listPreference, index);
            if (index == 1) {
                listPreference.setSummary(R.string.show_foreground);
            } else if (index == 2) {
                listPreference.setSummary(R.string.always_show_foreground);
            } else {
                listPreference.setSummary(R.string.show_notice);
            }
        }
    }

    /**
     * Returns null after a failed read, with refreshScreen already called.
     */
    private RingtoneInfo getRingtoneInfo(int ringtoneKind) {
        RingtoneInfo ringtoneInfo = null;
        try {
            ringtoneInfo = mainController.getRingtone(profileId, ringtoneKind);
        } catch (Exception e) {
            refreshScreen();

        }
        return ringtoneInfo;
    }

    /**
     * Selects the entry, then shows putting_flatly_1 to putting_flatly_3 for 1 to 3 and
     * putting_flatly_0 for anything else.
     */
    private void updatePuttingFlatlySummary(int index) {
        ListPreference puttingPref = (ListPreference) findPreference(R.string.key_putting_flatly);
        if (puttingPref != null) {
            PreferenceViewUtils.setListIndex(puttingPref, index);
            if (index == 1) {
                puttingPref.setSummary(R.string.putting_flatly_1);
            } else if (index == 2) {
                puttingPref.setSummary(R.string.putting_flatly_2);
            } else if (index == 3) {
                puttingPref.setSummary(R.string.putting_flatly_3);
            } else {
                puttingPref.setSummary(R.string.putting_flatly_0);
            }
        }
    }

    public void onTelephoneStateChanged(TelephoneState state) {
        // 未対応
    }

    public void onCreate(Bundle savedInstanceState) {
        // 未対応
    }

    /**
     * Clears isPreferenceOpen first for any result, a cancelled chooser included, so the rows can
     * open again. The body runs only when data is present or the code is 31043, which may arrive
     * with no data from the settings screen. Chooser results need RESULT_OK and extras.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        logger.logTrace("onActivityResult() Start.");
        isPreferenceOpen = false;

        if (data != null || 31043 == requestCode) {
            Bundle bundle = data != null ? data.getExtras() : null;

            // The three chooser codes share one set of extras: EXTRA_KIND_TYPE, EXTRA_SELECT_ID
            // and EXTRA_SELECT_NAME. A missing int extra reads as 0, and kind 0 saves to kind 0
            // with no summary change.
            if (requestCode == ACTION_REQUEST_CODE) {
                if (resultCode == Activity.RESULT_OK) {
                    if (bundle != null) {

                        setRingtoneSelection(bundle.getInt("EXTRA_KIND_TYPE"),
                                bundle.getInt("EXTRA_SELECT_ID"),
                                bundle.getString("EXTRA_SELECT_NAME"));

                    }
                }
            } else if (requestCode == ACTION_REQUEST_CODE2) {
                if (resultCode == Activity.RESULT_OK) {
                    if (bundle != null) {

                        setVibrationSelection(bundle.getInt("EXTRA_KIND_TYPE"),
                                bundle.getInt("EXTRA_SELECT_ID"),
                                bundle.getString("EXTRA_SELECT_NAME"));

                    }
                }
            } else if (requestCode == ACTION_REQUEST_CODE3) {
                if (resultCode == Activity.RESULT_OK) {
                    if (bundle != null) {
                        setLampSelection(bundle.getInt("EXTRA_KIND_TYPE"),
                                bundle.getInt("EXTRA_SELECT_ID"),
                                bundle.getString("EXTRA_SELECT_NAME"));
                    }
                }
            } else if (31043 == requestCode) {
                // The result code is ignored; only the permission state counts. If contact
                // permission is now granted, the re-login flag is set and the local address book
                // is switched on and shown checked. The ringtone box is then enabled with its
                // stored port value, and a failure in that last step is only logged.
                logger.logTrace("onActivityResult() PERMISSION_REQUEST_CODE_CONTACTS");
                if (PermissionUtil.checkPermissionContact(this.helper.getContext())) {
                    setReLogin();
                    setUseLocalAddressbook(true);
                    TwoStatePreference checkBoxPreference = (CheckBoxPreference) this.helper.findPreference(getPreferenceKey(R.string.key_use_local_addressbook));
                    if (checkBoxPreference != null) {
                        checkBoxPreference.setChecked(true);
                    }
                    try {
                        CheckBoxPreference checkBoxPreference2 = (CheckBoxPreference) findPreference(R.string.key_use_local_addressbook_ringtone);
                        checkBoxPreference2.setChecked(1 == getServerInfo().port);
                        checkBoxPreference2.setEnabled(true);
                    } catch (Exception e) {
                        logger.logException(e);
                    }
                }
            }
        }

    }

    /**
     * Only the first grant result is checked, which matches WRITE_CONTACTS. A grant has the same
     * effect as the 31043 branch of onActivityResult; a denial changes nothing.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (31043 == requestCode) {
            logger.logTrace("onRequestPermissionsResult() PERMISSION_REQUEST_CODE_CONTACTS");
            if (grantResults != null && grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setReLogin();
                setUseLocalAddressbook(true);
                TwoStatePreference checkBoxPreference = (CheckBoxPreference) this.helper.findPreference(getPreferenceKey(R.string.key_use_local_addressbook));
                if (checkBoxPreference != null) {
                    checkBoxPreference.setChecked(true);
                }
                try {
                    CustomCheckBoxPreference checkBoxPreference2 = (CustomCheckBoxPreference) findPreference(R.string.key_use_local_addressbook_ringtone);
                    checkBoxPreference2.setChecked(1 == getServerInfo().port);
                    checkBoxPreference2.setEnabled(true);
                } catch (Exception e) {
                    logger.logException(e);
                }
            }
        }
    }

    public void onCreateDialog(int id) {
        // 未対応
    }

    /**
     * Reads the current refusal record, replaces only the message whose key matches and saves the
     * whole record. The value is saved as given, so an empty entry stays empty; only the summary
     * falls back to the default text, and only after a successful save. Any other key returns
     * false, as do a null record and a failed save.
     */
    @Override
    public boolean onValueChanged(InputPreference preference, String value) {
        String key = preference.getKey();
        boolean ok = false;
        try {
            UserInfo2 info = mainController.getRefusalIMInfo(profileId);
            if (info != null) {
                // The key is compared with each of the three resolved refusal keys in order, so
                // only one branch runs.
                if (getPreferenceKey(R.string.key_refusal_im_1).equals(key)) {
                    info.message1 = value;
                    ok = mainController.setRefusalReason(profileId, info);
                    if (ok) {
                        if (null != value && !value.isEmpty()) {
                            preference.setSummary(value);
                        } else {
                            String dummy = "(" + getPreferenceKey(R.string.refusal_im_def) + ") " + getPreferenceKey(R.string.refusal_im_message_1_def);
                            preference.setSummary(dummy);
                        }
                    }
                } else if (getPreferenceKey(R.string.key_refusal_im_2).equals(key)) {
                    info.message2 = value;
                    ok = mainController.setRefusalReason(profileId, info);
                    if (ok) {
                        if (null != value && !value.isEmpty()) {
                            preference.setSummary(value);
                        } else {
                            String dummy = "(" + getPreferenceKey(R.string.refusal_im_def) + ") " + getPreferenceKey(R.string.refusal_im_message_2_def);
                            preference.setSummary(dummy);
                        }
                    }
                } else if (getPreferenceKey(R.string.key_refusal_im_3).equals(key)) {
                    info.message3 = value;
                    ok = mainController.setRefusalReason(profileId, info);
                    if (ok) {
                        if (null != value && !value.isEmpty()) {
                            preference.setSummary(value);
                        } else {
                            String dummy = "(" + getPreferenceKey(R.string.refusal_im_def) + ") " + getPreferenceKey(R.string.refusal_im_message_3_def);
                            preference.setSummary(dummy);
                        }
                    }
                }
            }
        } catch (Exception e) {
            refreshScreen();
        }
        return ok;
    }

    /**
     * Always returns false. Ringtone, vibration and lamp rows open ChoiceRingtoneActivity,
     * ChoiceVibrationActivity or ChoiceLampActivity. They pass the current ringtoneTitle,
     * ringtoneUri or ringtonePath as EXTRA_SELECT_NAME and the kind as EXTRA_KIND_TYPE. The
     * request code 1, 2 or 3 tells onActivityResult which save to run.
     */
    @Override
    public boolean onPreferenceClick(Preference preference) {
        String key = preference.getKey();
        if (getPreferenceKey(R.string.key_extension_ringtone).equals(key)) {
            logger.logTrace("onPreferenceClick key:[" + key + "] isPreferenceFlag:["+isPreferenceOpen+"]");
            // While a chooser is open, a second tap is only logged.
            if( isPreferenceOpen == false ) {
                isPreferenceOpen = true;
                RingtoneInfo ringtoneInfo = getRingtoneInfo(1);
                Intent intent = new Intent(helper.getContext(), ChoiceRingtoneActivity.class);
                intent.putExtra("EXTRA_SELECT_NAME", ringtoneInfo.ringtoneTitle);
                intent.putExtra("EXTRA_KIND_TYPE", 1);
                helper.startActivityForResult(intent, ACTION_REQUEST_CODE);
            }
            return false;
        }
        // 通知着信音バイブ
        else if (getPreferenceKey(R.string.key_extension_viberation).equals(key)) {
            logger.logTrace("onPreferenceClick key:[" + key + "] isPreferenceFlag:["+isPreferenceOpen+"]");
            if( isPreferenceOpen == false ) {
                isPreferenceOpen = true;
                RingtoneInfo ringtoneInfo = getRingtoneInfo(1);
                Intent intent = new Intent(helper.getContext(), ChoiceVibrationActivity.class);
                intent.putExtra("EXTRA_SELECT_NAME", ringtoneInfo.ringtoneUri);
                intent.putExtra("EXTRA_KIND_TYPE", 1);
                helper.startActivityForResult(intent, ACTION_REQUEST_CODE2);
            }
            return false;
        }
        // 通知着信音ランプ
        else if (getPreferenceKey(R.string.key_extension_lamp).equals(key)) {
            logger.logTrace("onPreferenceClick key:[" + key + "] isPreferenceFlag:["+isPreferenceOpen+"]");
            if( isPreferenceOpen == false ) {
                isPreferenceOpen = true;
                RingtoneInfo ringtoneInfo = getRingtoneInfo(1);
                Intent intent = new Intent(helper.getContext(), ChoiceLampActivity.class);
                intent.putExtra("EXTRA_SELECT_NAME", ringtoneInfo.ringtonePath);
                intent.putExtra("EXTRA_KIND_TYPE", 1);
                helper.startActivityForResult(intent, ACTION_REQUEST_CODE3);
            }
            return false;
        }
        else if (getPreferenceKey(R.string.key_outsideline_ringtone).equals(key)) {
            logger.logTrace("onPreferenceClick key:[" + key + "] isPreferenceFlag:["+isPreferenceOpen+"]");
            if( isPreferenceOpen == false ) {
                isPreferenceOpen = true;
                RingtoneInfo ringtoneInfo = getRingtoneInfo(2);
                Intent intent = new Intent(helper.getContext(), ChoiceRingtoneActivity.class);
                intent.putExtra("EXTRA_SELECT_NAME", ringtoneInfo.ringtoneTitle);
                intent.putExtra("EXTRA_KIND_TYPE", 2);
                helper.startActivityForResult(intent, ACTION_REQUEST_CODE);
            }
            return false;
        }
        // 通知着信音バイブ
        else if (getPreferenceKey(R.string.key_outsideline_viberation).equals(key)) {
            logger.logTrace("onPreferenceClick key:[" + key + "] isPreferenceFlag:["+isPreferenceOpen+"]");
            if( isPreferenceOpen == false ) {
                isPreferenceOpen = true;
                RingtoneInfo ringtoneInfo = getRingtoneInfo(2);
                Intent intent = new Intent(helper.getContext(), ChoiceVibrationActivity.class);
                intent.putExtra("EXTRA_SELECT_NAME", ringtoneInfo.ringtoneUri);
                intent.putExtra("EXTRA_KIND_TYPE", 2);
                helper.startActivityForResult(intent, ACTION_REQUEST_CODE2);
            }
            return false;
        }
        // 通知着信音ランプ
        else if (getPreferenceKey(R.string.key_outsideline_lamp).equals(key)) {
            logger.logTrace("onPreferenceClick key:[" + key + "] isPreferenceFlag:["+isPreferenceOpen+"]");
            if( isPreferenceOpen == false ) {
                isPreferenceOpen = true;
                RingtoneInfo ringtoneInfo = getRingtoneInfo(2);
                Intent intent = new Intent(helper.getContext(), ChoiceLampActivity.class);
                intent.putExtra("EXTRA_SELECT_NAME", ringtoneInfo.ringtonePath);
                intent.putExtra("EXTRA_KIND_TYPE", 2);
                helper.startActivityForResult(intent, ACTION_REQUEST_CODE3);
            }
            return false;
        }
        else if (getPreferenceKey(R.string.key_leasedline_ringtone).equals(key)) {
            logger.logTrace("onPreferenceClick key:[" + key + "] isPreferenceFlag:["+isPreferenceOpen+"]");
            if( isPreferenceOpen == false ) {
                isPreferenceOpen = true;
                RingtoneInfo ringtoneInfo = getRingtoneInfo(3);
                Intent intent = new Intent(helper.getContext(), ChoiceRingtoneActivity.class);
                intent.putExtra("EXTRA_SELECT_NAME", ringtoneInfo.ringtoneTitle);
                intent.putExtra("EXTRA_KIND_TYPE", 3);
                helper.startActivityForResult(intent, ACTION_REQUEST_CODE);
            }
            return false;
        }
        // 通知着信音バイブ
        else if (getPreferenceKey(R.string.key_leasedline_viberation).equals(key)) {
            logger.logTrace("onPreferenceClick key:[" + key + "] isPreferenceFlag:["+isPreferenceOpen+"]");
            if( isPreferenceOpen == false ) {
                isPreferenceOpen = true;
                RingtoneInfo ringtoneInfo = getRingtoneInfo(3);
                Intent intent = new Intent(helper.getContext(), ChoiceVibrationActivity.class);
                intent.putExtra("EXTRA_SELECT_NAME", ringtoneInfo.ringtoneUri);
                intent.putExtra("EXTRA_KIND_TYPE", 3);
                helper.startActivityForResult(intent, ACTION_REQUEST_CODE2);
            }
            return false;
        }
        // 通知着信音ランプ
        else if (getPreferenceKey(R.string.key_leasedline_lamp).equals(key)) {
            logger.logTrace("onPreferenceClick key:[" + key + "] isPreferenceFlag:["+isPreferenceOpen+"]");
            if( isPreferenceOpen == false ) {
                isPreferenceOpen = true;
                RingtoneInfo ringtoneInfo = getRingtoneInfo(3);
                Intent intent = new Intent(helper.getContext(), ChoiceLampActivity.class);
                intent.putExtra("EXTRA_SELECT_NAME", ringtoneInfo.ringtonePath);
                intent.putExtra("EXTRA_KIND_TYPE", 3);
                helper.startActivityForResult(intent, ACTION_REQUEST_CODE3);
            }
            return false;
        }
        else if (getPreferenceKey(R.string.key_anonymouse_ringtone).equals(key)) {
            logger.logTrace("onPreferenceClick key:[" + key + "] isPreferenceFlag:["+isPreferenceOpen+"]");
            if( isPreferenceOpen == false ) {
                isPreferenceOpen = true;
                RingtoneInfo ringtoneInfo = getRingtoneInfo(4);
                Intent intent = new Intent(helper.getContext(), ChoiceRingtoneActivity.class);
                intent.putExtra("EXTRA_SELECT_NAME", ringtoneInfo.ringtoneTitle);
                intent.putExtra("EXTRA_KIND_TYPE", 4);
                helper.startActivityForResult(intent, ACTION_REQUEST_CODE);
            }
            return false;
        }
        // 通知着信音バイブ
        else if (getPreferenceKey(R.string.key_anonymouse_viberation).equals(key)) {
            logger.logTrace("onPreferenceClick key:[" + key + "] isPreferenceFlag:["+isPreferenceOpen+"]");
            if( isPreferenceOpen == false ) {
                isPreferenceOpen = true;
                RingtoneInfo ringtoneInfo = getRingtoneInfo(4);
                Intent intent = new Intent(helper.getContext(), ChoiceVibrationActivity.class);
                intent.putExtra("EXTRA_SELECT_NAME", ringtoneInfo.ringtoneUri);
                intent.putExtra("EXTRA_KIND_TYPE", 4);
                helper.startActivityForResult(intent, ACTION_REQUEST_CODE2);
            }
            return false;
        }
        // 通知着信音ランプ
        else if (getPreferenceKey(R.string.key_anonymouse_lamp).equals(key)) {
            logger.logTrace("onPreferenceClick key:[" + key + "] isPreferenceFlag:["+isPreferenceOpen+"]");
            if( isPreferenceOpen == false ) {
                isPreferenceOpen = true;
                RingtoneInfo ringtoneInfo = getRingtoneInfo(4);
                Intent intent = new Intent(helper.getContext(), ChoiceLampActivity.class);
                intent.putExtra("EXTRA_SELECT_NAME", ringtoneInfo.ringtonePath);
                intent.putExtra("EXTRA_KIND_TYPE", 4);
                helper.startActivityForResult(intent, ACTION_REQUEST_CODE3);
            }
            return false;
        }
        // 通知着信音IM
        else if (getPreferenceKey(R.string.key_im_ringtone).equals(key)) {
            RingtoneInfo ringtoneInfo = getRingtoneInfo(5);
            Intent intent = new Intent(helper.getContext(), ChoiceRingtoneActivity.class);
            intent.putExtra("EXTRA_SELECT_NAME", ringtoneInfo.ringtoneTitle);
            intent.putExtra("EXTRA_KIND_TYPE", 5);
            helper.startActivityForResult(intent, ACTION_REQUEST_CODE);
            return false;
        }
        // 通知着信音バイブ
        else if (getPreferenceKey(R.string.key_im_viberation).equals(key)) {
            RingtoneInfo ringtoneInfo = getRingtoneInfo(5);
            Intent intent = new Intent(helper.getContext(), ChoiceVibrationActivity.class);
            intent.putExtra("EXTRA_SELECT_NAME", ringtoneInfo.ringtoneUri);
            intent.putExtra("EXTRA_KIND_TYPE", 5);
            helper.startActivityForResult(intent, ACTION_REQUEST_CODE2);
            return false;
        }
        // 通知着信音ランプ
        else if (getPreferenceKey(R.string.key_im_lamp).equals(key)) {
            RingtoneInfo ringtoneInfo = getRingtoneInfo(5);
            Intent intent = new Intent(helper.getContext(), ChoiceLampActivity.class);
            intent.putExtra("EXTRA_SELECT_NAME", ringtoneInfo.ringtonePath);
            intent.putExtra("EXTRA_KIND_TYPE", 5);
            helper.startActivityForResult(intent, ACTION_REQUEST_CODE3);
            return false;
        }
        // 通知着信音INUC_IM
        else if (getPreferenceKey(R.string.key_inuc_im_ringtone).equals(key)) {
            RingtoneInfo ringtoneInfo = getRingtoneInfo(7);
            Intent intent = new Intent(helper.getContext(), ChoiceRingtoneActivity.class);
            intent.putExtra("EXTRA_SELECT_NAME", ringtoneInfo.ringtoneTitle);
            intent.putExtra("EXTRA_KIND_TYPE", 7);
            helper.startActivityForResult(intent, ACTION_REQUEST_CODE);
            return false;
        }
        // 通知着信音バイブ
        else if (getPreferenceKey(R.string.key_inuc_im_viberation).equals(key)) {
            RingtoneInfo ringtoneInfo = getRingtoneInfo(7);
            Intent intent = new Intent(helper.getContext(), ChoiceVibrationActivity.class);
            intent.putExtra("EXTRA_SELECT_NAME", ringtoneInfo.ringtoneUri);
            intent.putExtra("EXTRA_KIND_TYPE", 7);
            helper.startActivityForResult(intent, ACTION_REQUEST_CODE2);
            return false;
        }
        // 通知着信音ランプ
        else if (getPreferenceKey(R.string.key_inuc_im_lamp).equals(key)) {
            RingtoneInfo ringtoneInfo = getRingtoneInfo(7);
            Intent intent = new Intent(helper.getContext(), ChoiceLampActivity.class);
            intent.putExtra("EXTRA_SELECT_NAME", ringtoneInfo.ringtonePath);
            intent.putExtra("EXTRA_KIND_TYPE", 7);
            helper.startActivityForResult(intent, ACTION_REQUEST_CODE3);
            return false;
        }
        // 通知音VM
        else if (getPreferenceKey(R.string.key_vm_ringtone).equals(key)) {
            logger.logTrace("onPreferenceClick key:[" + key + "] isPreferenceFlag:["+isPreferenceOpen+"]");
            if( isPreferenceOpen == false ) {
                isPreferenceOpen = true;
                RingtoneInfo ringtoneInfo = getRingtoneInfo(6);
                Intent intent = new Intent(helper.getContext(), ChoiceRingtoneActivity.class);
                intent.putExtra("EXTRA_SELECT_NAME", ringtoneInfo.ringtoneTitle);
                intent.putExtra("EXTRA_KIND_TYPE", 6);
                helper.startActivityForResult(intent, ACTION_REQUEST_CODE);
            }
            return false;
        }
        // 通知音バイブVM
        else if (getPreferenceKey(R.string.key_vm_viberation).equals(key)) {
            logger.logTrace("onPreferenceClick key:[" + key + "] isPreferenceFlag:["+isPreferenceOpen+"]");
            if( isPreferenceOpen == false ) {
                isPreferenceOpen = true;
                RingtoneInfo ringtoneInfo = getRingtoneInfo(6);
                Intent intent = new Intent(helper.getContext(), ChoiceVibrationActivity.class);
                intent.putExtra("EXTRA_SELECT_NAME", ringtoneInfo.ringtoneUri);
                intent.putExtra("EXTRA_KIND_TYPE", 6);
                helper.startActivityForResult(intent, ACTION_REQUEST_CODE2);
            }
            return false;
        }
        // 通知音ランプVM
        else if (getPreferenceKey(R.string.key_vm_lamp).equals(key)) {
            logger.logTrace("onPreferenceClick key:[" + key + "] isPreferenceFlag:["+isPreferenceOpen+"]");
            if( isPreferenceOpen == false ) {
                isPreferenceOpen = true;
                RingtoneInfo ringtoneInfo = getRingtoneInfo(6);
                Intent intent = new Intent(helper.getContext(), ChoiceLampActivity.class);
                intent.putExtra("EXTRA_SELECT_NAME", ringtoneInfo.ringtonePath);
                intent.putExtra("EXTRA_KIND_TYPE", 6);
                helper.startActivityForResult(intent, ACTION_REQUEST_CODE3);
            }
            return false;
        }else if (getPreferenceKey(R.string.key_hidden_label_of_contacts).equals(key)) {
            logger.logTrace("onPreferenceClick key:[" + key + "] isPreferenceFlag:["+isPreferenceOpen+"]");
            Intent intent = new Intent(helper.getContext(), HiddenLabelOfContactsActivity.class);
            intent.putExtra("PROFILE_ID", profileId);
            helper.startActivity(intent);
            return false;
        } else {
            return false;
        }
    }

    /**
     * Maps the preference key to device type 1 to 7, in the same order the sliders were bound. It
     * then saves through setProfileVolumeInfo2, passing isMic as that method's key argument. It
     * returns true whatever the save returns, and an unknown key gives type 0.
     */
    @Override
    public boolean onVolumeChanged(Preference preference, int isMic, int volume) {
        logger.logTrace("onVolumeControllSeekComplete() Start.");
        String preferenceKey = preference.getKey();
        int key = 0;
        if (getPreferenceKey(R.string.key_volume_default).equals(preferenceKey)) {
            logger.logTrace("onVolumeControllSeekComplete() Default");
            key = 1;
        } else if (getPreferenceKey(R.string.key_volume_speakerphone).equals(preferenceKey)) {
            logger.logTrace("onVolumeControllSeekComplete() SpeakerPhone");
            key = 2;
        } else if (getPreferenceKey(R.string.key_volume_bluetooth).equals(preferenceKey)) {
            logger.logTrace("onVolumeControllSeekComplete() Bluetooth");
            key = 3;
        } else if (getPreferenceKey(R.string.key_volume_earphone).equals(preferenceKey)) {
            logger.logTrace("onVolumeControllSeekComplete() Earphone");
            key = 4;
        } else if (getPreferenceKey(R.string.key_volume_hdmi).equals(preferenceKey)) {
            logger.logTrace("onVolumeControllSeekComplete() HDMI");
            key = 5;
        } else if (getPreferenceKey(R.string.key_volume_usb).equals(preferenceKey)) {
            logger.logTrace("onVolumeControllSeekComplete() USB");
            key = 6;
        } else if (getPreferenceKey(R.string.key_volume_ehs).equals(preferenceKey)) {
            logger.logTrace("onVolumeControllSeekComplete() EHS");
            key = 7;
        } else {
            logger.logTrace("onVolumeControllSeekComplete() ???????");
        }
        setProfileVolumeInfo2(key, isMic, volume);
        return true;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // The return value follows the preference contract: true keeps the new value and false
        // keeps the old one. Checkbox branches cast newValue to Boolean. List branches parse the
        // String value with StringHelper.stringToInt and update the summary only after a
        // successful save.
        String str = preference.getKey();

        if (getPreferenceKey(R.string.key_extension_use_ringtone).equals(str)) {
            return setRingtoneUseEnabled(1, (Boolean) newValue);
        } else if (getPreferenceKey(R.string.key_outsideline_use_ringtone).equals(str)) {
            return setRingtoneUseEnabled(2, (Boolean) newValue);
        } else if (getPreferenceKey(R.string.key_leasedline_use_ringtone).equals(str)) {
            return setRingtoneUseEnabled(3, (Boolean) newValue);
        } else if (getPreferenceKey(R.string.key_anonymouse_use_ringtone).equals(str)) {
            return setRingtoneUseEnabled(4, (Boolean) newValue);
        } else if (getPreferenceKey(R.string.key_im_use_ringtone).equals(str)) {
            return setRingtoneUseEnabled(5, (Boolean) newValue);
        } else if (getPreferenceKey(R.string.key_vm_use_ringtone).equals(str)) {
            return setRingtoneUseEnabled(6, (Boolean) newValue);
        } else if (getPreferenceKey(R.string.key_inuc_im_use_ringtone).equals(str)) {
            return setRingtoneUseEnabled(7, (Boolean) newValue);
        } else if (getPreferenceKey(R.string.key_extension_enable_viberation).equals(str)) {
            return setRingtoneVibrationEnabled(1, (Boolean) newValue);
        } else if (getPreferenceKey(R.string.key_outsideline_enable_viberation).equals(str)) {
            return setRingtoneVibrationEnabled(2, (Boolean) newValue);
        } else if (getPreferenceKey(R.string.key_leasedline_enable_viberation).equals(str)) {
            return setRingtoneVibrationEnabled(3, (Boolean) newValue);
        } else if (getPreferenceKey(R.string.key_anonymouse_enable_viberation).equals(str)) {
            return setRingtoneVibrationEnabled(4, (Boolean) newValue);
        } else if (getPreferenceKey(R.string.key_im_enable_viberation).equals(str)) {
            return setRingtoneVibrationEnabled(5, (Boolean) newValue);
        } else if (getPreferenceKey(R.string.key_vm_enable_viberation).equals(str)) {
            return setRingtoneVibrationEnabled(6, (Boolean) newValue);
        } else if (getPreferenceKey(R.string.key_inuc_im_enable_viberation).equals(str)) {
            return setRingtoneVibrationEnabled(7, (Boolean) newValue);
        } else if (getPreferenceKey(R.string.key_im_time).equals(str)) {
            // For example, the value "4" becomes 4, and after a successful save the summary shows
            // time_7.
            int time = StringHelper.stringToInt((String) newValue);
            if (setImRingtoneTime(time)) {
                updateImTimeSummary(time);
                return true;
            }
        } else if (getPreferenceKey(R.string.key_vm_time).equals(str)) {
            int volume = StringHelper.stringToInt((String) newValue);
            if (setVmVolume(volume)) {
                updateVmTimeSummary(volume);
                return true;
            }
        } else if (getPreferenceKey(R.string.key_inuc_im_time).equals(str)) {
            int time = StringHelper.stringToInt((String) newValue);
            if (setInucImRingtoneTime(time)) {
                updateInucImTimeSummary(time);
                return true;
            }

            //ランプ設定 GT890 専用項目
        } else if (getPreferenceKey(R.string.key_extension_lamp_gt890).equals(str)){
            // A _gt890 lamp box saves loop 1 with the blue colour name when checked, and loop 0
            // with the none colour name when cleared. The name goes into ringtonePath, the same
            // field the lamp row summary shows.
            int lampLoop = 0;
            String lampKind = this.getPreferenceKey(R.string.main_incoming_lamp_color_none);
            if ((boolean)newValue == true) {
                lampLoop = 1;
                lampKind = this.getPreferenceKey(R.string.main_incoming_lamp_color_blue);
            }
            return saveLampSelection( 1, lampLoop, lampKind);
        } else if (getPreferenceKey(R.string.key_outsideline_lamp_gt890).equals(str)){
            int lampLoop = 0;
            String lampKind = this.getPreferenceKey(R.string.main_incoming_lamp_color_none);
            if ((boolean)newValue == true) {
                lampLoop = 1;
                lampKind = this.getPreferenceKey(R.string.main_incoming_lamp_color_blue);
            }
            return saveLampSelection(2, lampLoop, lampKind);
        } else if (getPreferenceKey(R.string.key_leasedline_lamp_gt890).equals(str)){
            int lampLoop = 0;
            String lampKind = this.getPreferenceKey(R.string.main_incoming_lamp_color_none);
            if ((boolean)newValue == true) {
                lampLoop = 1;
                lampKind = this.getPreferenceKey(R.string.main_incoming_lamp_color_blue);
            }
            return saveLampSelection(3, lampLoop, lampKind);
        } else if (getPreferenceKey(R.string.key_anonymouse_lamp_gt890).equals(str)){
            int lampLoop = 0;
            String lampKind = this.getPreferenceKey(R.string.main_incoming_lamp_color_none);
            if ((boolean)newValue == true) {
                lampLoop = 1;
                lampKind = this.getPreferenceKey(R.string.main_incoming_lamp_color_blue);
            }
            return saveLampSelection(4, lampLoop, lampKind);
        } else if (getPreferenceKey(R.string.key_vm_lamp_gt890).equals(str)){
            int lampLoop = 0;
            String lampKind = this.getPreferenceKey(R.string.main_incoming_lamp_color_none);
            if ((boolean)newValue == true) {
                lampLoop = 1;
                lampKind = this.getPreferenceKey(R.string.main_incoming_lamp_color_blue);
            }
            // Kind 6 is the VM box here, and kind 5 is the IM box that follows.
            return saveLampSelection(6, lampLoop, lampKind);
        } else if (getPreferenceKey(R.string.key_im_lamp_gt890).equals(str)) {
            int lampLoop = 0;
            String lampKind = this.getPreferenceKey(R.string.main_incoming_lamp_color_none);
            if ((boolean)newValue == true) {
                lampLoop = 1;
                lampKind = this.getPreferenceKey(R.string.main_incoming_lamp_color_blue);
            }
            return saveLampSelection(5, lampLoop, lampKind);
        } else if (getPreferenceKey(R.string.key_inuc_im_lamp_gt890).equals(str)) {
            int lampLoop = 0;
            String lampKind = this.getPreferenceKey(R.string.main_incoming_lamp_color_none);
            if ((boolean)newValue == true) {
                lampLoop = 1;
                lampKind = this.getPreferenceKey(R.string.main_incoming_lamp_color_blue);
            }
            return saveLampSelection(7, lampLoop, lampKind);
        } else if (this.getPreferenceKey(R.string.key_quick_silent).equals(str)) {
            int level = StringHelper.stringToInt((String) newValue);
            if (setQuickSilentLevel(level)) {
                updateQuickSilentSummary(level);
                return true;
            }
        } else if (getPreferenceKey(R.string.key_putting_flatly).equals(str)) {
            int code = StringHelper.stringToInt((String) newValue);
            if (setPuttingFlatly(code)) {
                updatePuttingFlatlySummary(code);
                return true;
            }
        } else if (getPreferenceKey(R.string.key_use_device_voice).equals(str)) {
            int type = StringHelper.stringToInt((String) newValue);
            if (setDefaultDeviceId(type)) {
                updateDeviceVoiceSummary(type);
                return true;
            }
        } else if (getPreferenceKey(R.string.key_use_device_video).equals(str)) {
            int type = StringHelper.stringToInt((String) newValue);
            if (setDefaultDeviceType(type)) {
                updateDeviceVideoSummary(type);
                return true;
            }
        } else if (getPreferenceKey(R.string.key_pushtone).equals(str)) {
            return setPushToneEnabled(
                    (Boolean) newValue);
        } else if (getPreferenceKey(R.string.key_use_local_addressbook).equals(str)) {
            // With contact permission, setReLogin runs before the save, whether or not the save
            // succeeds. A successful save enables the ringtone box with its stored port value when
            // checked, or clears and disables it when unchecked. Without permission the request
            // dialog is shown and the change is refused.
            if (PermissionUtil.checkPermissionContact(helper.getContext())) {
                boolean checked = (Boolean) newValue;
                setReLogin();
                // ok is both the return value and the gate for updating the ringtone box, so a
                // failed save leaves both boxes as they were.
                boolean ok = setUseLocalAddressbook(checked);
                if (ok) {
                    CustomCheckBoxPreference checkBoxPreference = (CustomCheckBoxPreference) findPreference(R.string.key_use_local_addressbook_ringtone);
                    if (checked) {
                        checkBoxPreference.setChecked(1 == getServerInfo().port);
                        checkBoxPreference.setEnabled(true);
                    } else {
                        checkBoxPreference.setChecked(false);
                        checkBoxPreference.setEnabled(false);
                    }
                }
                return ok;
            } else
                return requestContactPermission();
        } else if (getPreferenceKey(R.string.key_use_local_addressbook_ringtone).equals(str)) {
            // Without permission the ringtone box change is refused, and no dialog is shown.
            if (PermissionUtil.checkPermissionContact(helper.getContext())) {
                boolean checked = (Boolean) newValue;
                return setUseLocalAddressbookRingtone(checked);
            } else {
                return false;
            }

        } else if (getPreferenceKey(R.string.key_use_local_callhistory).equals(str)) {
            // Turning local call history on saves at once, after setReLogin. Turning it off
            // returns true straight away, so the box shows unchecked, and the dialog then decides:
            // yes saves off after setReLogin, and no checks the box again.
            boolean isChecked = (Boolean) newValue;
            if( isChecked == true ) {
                setReLogin();
                return setUseLocalCallHistory(isChecked);
            }else{
                StyledAlertBuilder alertBuilder = new StyledAlertBuilder(helper.getActivity());
                alertBuilder.setTitle(R.string.use_local_callhistory);
                alertBuilder.setMessage(R.string.use_local_callhistory_delete);

                alertBuilder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // setChecked called from code does not invoke this listener, so the dialog
                        // buttons set the box without re-entering this branch.
                        CheckBoxPreference preference = (CheckBoxPreference) findPreference(R.string.key_use_local_callhistory);
                        preference.setChecked(false);
                        setReLogin();
                        setUseLocalCallHistory(false);
                    }
                });
                alertBuilder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CheckBoxPreference preference = (CheckBoxPreference) findPreference(R.string.key_use_local_callhistory);
                        preference.setChecked(true);
                    }
                });
                alertBuilder.show();
            }
            return true;

        } else if (getPreferenceKey(R.string.key_allow_nursecall_history_dial).equals(str)) {
            boolean isChecked = (Boolean) newValue;
            return setNurseCallHistoryDial(isChecked);

        } else if (getPreferenceKey(R.string.key_history_display_mode).equals(str)) {
            int code = StringHelper.stringToInt((String) newValue);
            // A saved display mode also sets the reload-call-history flag; this branch requests no
            // re-login.
            if (setHistoryDisplayMode(code)) {
                updateHistoryDisplayModeSummary(code);
                GuiPreferenceHelper.setReloadCallHistory(helper.getContext(), true);
                return true;
            }
        } else if (getPreferenceKey(R.string.key_notification_incomingcall).equals(str)) {
            boolean isChecked = (Boolean) newValue;
            if (setIncomingCallNotify(isChecked)) {
                // The background list is toggled only when flagMap marks its key with 1; otherwise
                // only the stored option changes.
                if (isFlagSet(getPreferenceKey(R.string.key_notification_background))) {
                    setBackgroundEnabled(isChecked);
                }
                return true;
            }
        } else if (getPreferenceKey(R.string.key_notification_background).equals(str)) {
            int code = StringHelper.stringToInt((String) newValue);
            if (setBackgroundNotifyType(code)) {
                updateBackgroundSummary(code);
                return true;
            }
        } else if (getPreferenceKey(R.string.key_notification_missedcall).equals(str)) {
            boolean isChecked = (Boolean) newValue;
            if (setMissedCallAlert(isChecked)) {
                // The LED box follows missed call only when isFlagSet marks the LED key with 1.
                if (isFlagSet(getPreferenceKey(R.string.key_notification_missedcall_led))) {
                    setMissedCallLedEnabled(isChecked);
                }
                return true;
            }
        } else if (getPreferenceKey(R.string.key_notification_missedcall_led).equals(str)) {
            return setMissedCallLedNotify((Boolean) newValue);
        } else if (getPreferenceKey(R.string.key_notification_imcall).equals(str)) {
            boolean isChecked = (Boolean) newValue;
            // The IM call box saves through setMissedCallNotify, which writes optionE.
            if (setMissedCallNotify(isChecked)) {
                if (isFlagSet(getPreferenceKey(R.string.key_notification_showmessage))) {
                    setShowMessageEnabled(isChecked);
                }
                return true;
            }
        } else if (getPreferenceKey(R.string.key_notification_showmessage).equals(str)) {
            return setShowMessageNotify((Boolean) newValue);
        } else if (getPreferenceKey(R.string.key_voice_mail_notify).equals(str)) {
            return setVoiceMailNotify((Boolean) newValue);
        } else if (getPreferenceKey(R.string.key_refusal_im_type).equals(str)) {
            return setRefusalImType((Boolean) newValue);
        } else if (getPreferenceKey(R.string.key_notification_inuc_imcall).equals(str)) {
            boolean isChecked = (Boolean) newValue;
            if (setInucImCallNotify(isChecked)) {
                // The INUC show-message box follows the INUC IM call box under the same isFlagSet
                // rule.
                if (isFlagSet(getPreferenceKey(R.string.key_notification_inuc_showmessage))) {
                    setInucShowMessageEnabled(isChecked);
                }
                return true;
            }
        } else if (getPreferenceKey(R.string.key_notification_inuc_showmessage).equals(str)) {
            return setInucShowMessageNotify((Boolean) newValue);
        } else if (getPreferenceKey(R.string.key_notification_outofrange).equals(str)) {
            return setOutOfRangeNotify((Boolean) newValue);
        } else if (getPreferenceKey(R.string.key_video_call_setting_start).equals(str)) {
            return setVideoCallSetting(0, (Boolean) newValue);
        } else if (getPreferenceKey(R.string.key_video_call_setting_send).equals(str)) {
            return setVideoCallSetting(1, (Boolean) newValue);
        } else if (getPreferenceKey(R.string.key_video_call_setting_preview).equals(str)) {
            return setVideoCallSetting(2, (Boolean) newValue);
        } else if (getPreferenceKey(R.string.key_video_call_setting_audio_device_when_stopping).equals(str)) {
            // No box here maps to key 3 of setVideoCallSetting, so that case is never reached from
            // this handler.
            return setVideoCallSetting(4, (Boolean) newValue);
        } else if (getPreferenceKey(R.string.key_video_call_setting_picture_when_stopping).equals(str)) {
            return setVideoCallSetting(5, (Boolean) newValue);
        }

        // Unknown keys and list branches whose save failed both end here, and the change is
        // refused.
        return false;
    }

    // 画面を開いている間だけFragmentを設定し、閉じたら解除する
    private void bindFragmentOnClick(String key) {
        // A null or empty key, or one that finds no PreferenceScreen, returns without hooking
        // anything.
        if (key == null || key.length() == 0) {
            return;
        }
        final PreferenceScreen screen = (PreferenceScreen) helper
                .findPreference(key);
        if (screen == null) {
            return;
        }
        screen.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                final PreferenceScreen preferenceScreen = (PreferenceScreen) preference;
                if (preferenceScreen == null) {
                    return false;
                }
                logger.logTrace("onPreferenceClick Fragment:[" + preferenceScreen.getFragment() + "]");
                // The fragment name is set to the preference's own key.
                preferenceScreen.setFragment(preference.getKey());
                // getDialog() is used at once, so this relies on the screen's dialog existing when
                // the click listener runs. Each click installs a new dismiss listener, which
                // replaces the one set before.
                preferenceScreen.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        logger.logTrace("onDismiss Fragment:[" + preferenceScreen.getFragment() + "]");
                        preferenceScreen.setFragment(null);
                    }
                });

                // Returning false lets the platform's normal click handling for the screen
                // continue.
                return false;
            }
        });
    }
}
