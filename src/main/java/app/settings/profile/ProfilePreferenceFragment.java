/*
 * Builds a profile settings screen from an XML preference resource, then trims and locks it
 * according to what a connected controller reports. onCreate inflates the screen, pads the list on
 * the start side for the layout direction, and creates two sub-handlers. Those sub-handlers then
 * receive the forwarded activity-result, dialog, permission, telephone-state and connection
 * callbacks. On the first onServiceConnected after each connection, feature values are copied into
 * fields and four passes run in a fixed order: per-key enablement from the editable-item map,
 * enablement from launch, quality, shortcut and SIP settings, removal by feature values and model,
 * and finally removal of items the screen never shows. Later passes remove or re-enable items
 * touched by earlier ones, so reordering them changes the final screen.
 */
package app.settings.profile;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceGroup;
import android.preference.PreferenceScreen;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.zenlabex.android.endd.univerge.st.orca.service.common.ModelInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.GuiPreferenceHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.main.AppLaunchConfig;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainController;
import com.zenlabex.android.endd.univerge.st.orca.service.main.QualityInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.main.ServiceSettings2;
import com.zenlabex.android.endd.univerge.st.orca.service.main.ShortcutSettings;
import com.zenlabex.android.endd.univerge.st.orca.service.main.SipAccountInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.main.TelephoneState;
import com.zenlabex.android.endd.univerge.st.orca.service.main.TimeoutSettings;
import com.zenlabex.android.endd.univerge.st.st500.R;
import com.zenlabex.android.endd.univerge.st.st500.prefernce.InputPreference;
import com.zenlabex.android.endd.univerge.st.st500.prefernce.InputResolutionPreference;
import com.zenlabex.android.endd.univerge.st.st500.prefernce.PreferenceHandler;
import com.zenlabex.android.endd.univerge.st.st500.prefernce.ProfilePreferenceSystem;
import com.zenlabex.android.endd.univerge.st.st500.prefernce.ProfilePreferenceUserImpl;
import com.zenlabex.android.endd.univerge.st.st500.prefernce.VideoManualSettingSeekBarPreference;
import com.zenlabex.android.endd.univerge.st.st500.prefernce.VolumeControllSeekBarPreference;

import java.util.HashMap;

/**
 * The preference tree is reached only through the inherited helper. The inherited stateCode is
 * passed to both sub-handlers and to every controller query here that takes an argument.
 */
public class ProfilePreferenceFragment extends PreferenceHandler {

    /**
     * Sub-handler that receives each shared forwarded callback ahead of videoSettingsPrefs. For
     * permission results it gets only one of the two routed request codes. It stays null until
     * onCreate.
     */
    private ProfilePreferenceUserImpl callSettingsPrefs;
    /**
     * Second sub-handler. It is created in onCreate right after callSettingsPrefs and is called
     * after it in each shared callback.
     */
    private ProfilePreferenceSystem videoSettingsPrefs;
    /**
     * Constructed before onCreate, so logging works in every callback, including ones that arrive
     * before the screen is built.
     */
    private iMeRuLogger logger = iMeRuLogger.getLogger("iMeRuUI");
    /**
     * Set from the context in onCreate. maskProfilePreferences reads a string array through it, so
     * that pass needs onCreate to have run first.
     */
    private Resources resources = null;
    /**
     * The following fields are copied from the controller's feature settings in
     * onServiceConnected. They keep their defaults of false and 0 until that call succeeds, so
     * with the defaults every optional section is treated as disabled.
     */
    private boolean isGt890 = false;
    /**
     * True when the controller's adSettings is 1; otherwise it is taken from the stored GUI
     * preference. When it is false, applyActivationKeyMask removes the advanced settings screen.
     */
    private boolean advancedSettingMode = false;
    private int lineModeSetting = 0;
    private int multiLineSetting = 0;
    /**
     * Read only when imEnabledSetting is 1. A value of 0 then removes the IM ringtone, the IM
     * refusal screen and the two IM notification checkboxes.
     */
    private int ringtoneSetting = 0;
    /**
     * A value of 1 keeps the IM items (subject to ringtoneSetting) and lets the out-of-range, user
     * ID and password masks apply. Any other value removes the IM items and disables those three.
     */
    private int imEnabledSetting = 0;
    /**
     * A value of 0 removes the video user and video quality screens from the system group; any
     * other value keeps them.
     */
    private int videoCallSetting = 0;
    /**
     * A value of 0 removes the inuc system screen, the two inuc notification checkboxes and the
     * inuc IM ringtone.
     */
    private int notificationIpSetting = 0;
    /**
     * A value of 0, like an imEnabledSetting of 0, removes the credential user ID field from the
     * user settings screen.
     */
    private int userIdSetting = 0;
    /**
     * Together with sipanetSetting, this picks which entry arrays the server type list receives in
     * applyActivationKeyMask.
     */
    private int smpSetting = 0;
    private int sipanetSetting = 0;
    /**
     * A value of 0 removes the special settings screen from the system group.
     */
    private int specialSetting = 0;
    /**
     * A value of 0, or isGt890 being true, removes the push notification checkbox from the system
     * screen.
     */
    private int pushSetting = 0;
    /**
     * A value of 0, or isGt890 being true, removes the prioritize-mobile checkbox from the system
     * screen.
     */
    private int prioritizeMobileSetting = 0;
    /**
     * A value of 0 removes the hidden address book category from the address book screen.
     */
    private int addressBookSetting = 0;

    /**
     * The activity is handed to the base handler. The preference sub-handlers are not created here
     * but in onCreate, so any forwarded callback that arrives before onCreate would dereference
     * null.
     */
    public ProfilePreferenceFragment(PreferenceActivity act) {
        super(act);
    }

    /**
     * Every result goes to both sub-handlers whatever the request code, so each sub-handler also
     * sees codes it did not issue.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        callSettingsPrefs.onActivityResult(requestCode, resultCode, data);
        videoSettingsPrefs.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Must run before any forwarded callback. It inflates the tree that the sub-handlers and later
     * passes look up, and it creates both sub-handlers.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        logger.logTrace("onCreate() Start.");
        // The tree is inflated before the sub-handlers are built, so their onCreate runs against a
        // populated screen.
        helper.addPreferencesFromResource(R.xml.profile_preference_screen);

        // Cached in the field so the later passes can read string arrays and integers without
        // going back to the context.
        resources = helper.getContext().getResources();
        // The list may not be present in the activity's layout. When it is absent, the padding
        // step is skipped and only the sub-handlers are created.
        View listView = (ListView) helper.getActivity().findViewById(android.R.id.list);
        if (listView != null) {
            // All four current values are read so that the three sides not replaced below keep
            // their existing padding.
            int paddingLeft = listView.getPaddingStart();
            int paddingRight = listView.getPaddingEnd();
            int paddingTop = listView.getPaddingTop();
            int paddingButtom = listView.getPaddingBottom();
            int configLayout = resources.getConfiguration().getLayoutDirection();
            boolean isRTL = false;

            // Only one side is replaced with the SETTINGS_PADDING resource: the right side in RTL,
            // the left side otherwise. The direction comes from the resource configuration, not
            // from the view.
            if (configLayout == View.LAYOUT_DIRECTION_RTL) {
                isRTL = true;
                paddingRight = resources.getInteger(R.integer.SETTINGS_PADDING);
            }
            else {
                paddingLeft  = resources.getInteger(R.integer.SETTINGS_PADDING);
            }

            // Padding is applied only when the replaced value is positive, so a SETTINGS_PADDING
            // of 0 or less leaves the list as it is. Example: in LTR with SETTINGS_PADDING 16,
            // this calls setPadding(16, top, end, bottom).
            if((!isRTL && paddingLeft > 0) || (isRTL && paddingRight > 0)) {
                listView.setPadding(paddingLeft, paddingTop, paddingRight, paddingButtom);
            }
        }

        // Both sub-handlers share the helper and stateCode. This creation order matches the order
        // used in each later shared callback.
        callSettingsPrefs = new ProfilePreferenceUserImpl(helper,
                                                          stateCode);
        callSettingsPrefs.onCreate(savedInstanceState);

        videoSettingsPrefs = new ProfilePreferenceSystem(helper,
                                                         stateCode);
        videoSettingsPrefs.onCreate(savedInstanceState);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    /**
     * Each dialog ID goes to both sub-handlers in turn, with no filtering here.
     */
    @Override
    public void onCreateDialog(int id) {
        callSettingsPrefs.onCreateDialog(id);
        videoSettingsPrefs.onCreateDialog(id);
    }

    /**
     * Nothing is refreshed on resume. The screen changes only through onServiceConnected and the
     * forwarded callbacks.
     */
    @Override
    public void onResume() {

    }

    /**
     * Menu selections are never forwarded to the sub-handlers.
     */
    @Override
    public boolean onOptionsItemSelected(int id, MenuItem item) {
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        logger.logTrace("onRequestPermissionsResult() Start.");
        // Each of the two request codes is routed to exactly one sub-handler. Any other code is
        // only traced on entry and then dropped.
        if(31043 == requestCode) {
            callSettingsPrefs.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        else if(31053 == requestCode) {
            logger.logTrace("onRequestPermissionsResult requestCode[" + requestCode + "]");
            videoSettingsPrefs.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Applies all controller-driven visibility and enablement in one pass. The dirty flag makes
     * this run only once per connection; onServiceDisconnected clears it, so the next connection
     * reapplies everything.
     */
    @Override
    public void onServiceConnected(IMainController ctrl) {
        // dirty is inherited. It is cleared by onServiceDisconnected and set at the end of this
        // method once all passes are done.
        logger.logTrace("onServiceConnected() Start. [" + ctrl + "] isInitialized[" + dirty
                + "]");
        // A null controller skips everything, including setting dirty, so a later call with a real
        // controller still runs every pass.
        if (!dirty && ctrl != null) {
            try {
                //回線モード, マルチライン, ボイス電話
                ringtoneSetting = ctrl.getFeatureSettings().sip;
                lineModeSetting = ctrl.getFeatureSettings().phs;
                multiLineSetting = ctrl.getFeatureSettings().dect;
                videoCallSetting = ctrl.getFeatureSettings().video;
                imEnabledSetting = ctrl.getFeatureSettings().im;
                notificationIpSetting = ctrl.getFeatureSettings().inUc;

                userIdSetting = ctrl.getFeatureSettings().aspireUa;
                smpSetting = ctrl.getFeatureSettings().threeC;
                sipanetSetting = ctrl.getFeatureSettings().sipAtNet;
                specialSetting = ctrl.getFeatureSettings().nc;
                pushSetting = ctrl.getFeatureSettings().push;

                prioritizeMobileSetting = ctrl.getFeatureSettings().sxgp;
                addressBookSetting = ctrl.getFeatureSettings().reservation4;

                // The model check is called with null. Its result decides which of two exclusive
                // sets of lamp, vibration and volume items survives in applyActivationKeyMask.
                isGt890 = ModelInfo.isGT890(null);
                logger.logTrace("mIsGT890[" + isGt890 + "]");

                //詳細表示設定
                if (1 == ctrl.getFeatureSettings().adSettings) {
                    //  強制FF
                    advancedSettingMode = true;

                } else {
                    // Any adSettings value other than 1 defers to the stored GUI setting, so the
                    // advanced screen can still be shown when the controller does not force it.
                    advancedSettingMode = GuiPreferenceHelper
                        .getAdvancedSettingMode(helper.getContext());
                }

            } catch (Exception e) {
                // The exception is only logged. Control falls through to the passes below, which
                // then use whatever field values were set.
                logger.logException(e);
            }

            // 設定画面の各項目を更新する
            callSettingsPrefs.onServiceConnected(ctrl);
            // The sub-handlers are notified before this class's passes, so the passes have the
            // last word on any item both of them touch.
            videoSettingsPrefs.onServiceConnected(ctrl);

            // Each of the first three passes catches its own exceptions, so a failure inside one
            // does not stop the next from running.
            this.maskProfilePreferences(ctrl);

            this.applyEditableConfig(ctrl);

            //アクティベーションキーによるマスク処理
            this.applyActivationKeyMask(ctrl);

            // disablePreferences catches nothing. An exception from it leaves this method before
            // dirty is set, so the next call repeats every pass.
            this.disablePreferences();

            // Set only after all passes. With dirty true, repeated calls on the same connection do
            // nothing but log.
            dirty = true;
        }
        logger.logTrace("onServiceConnected() End.");
    }

    /**
     * Clearing dirty forces a full re-prune on the next onServiceConnected. Removals already made
     * to the preference tree are not restored.
     */
    @Override
    public void onServiceDisconnected() {
        logger.logTrace("onServiceDisconnected()");
        dirty = false;
    }

    @Override
    public void onTelephoneStateChanged(TelephoneState state) {
        // State changes go only to the sub-handlers; this class does not re-run its passes in
        // response.
        callSettingsPrefs.onTelephoneStateChanged(state);
        videoSettingsPrefs.onTelephoneStateChanged(state);
    }

    /**
     * 設定画面
     */
    private void maskProfilePreferences(IMainController ctrl) {

        try {
            // The editable map is cast to HashMap. A different Map type, or a null map, throws;
            // the exception is logged as fatal and any preference not yet reached keeps its state.
            logger.logTrace("mask() Start.");

            // マスク対象項目一覧取得
            HashMap<String, Integer> maskMap =
                (HashMap<String, Integer>) ctrl.getItemEditableMap(stateCode);
            // Only keys listed in the mask_keys_profiles array are examined. Map entries under
            // other keys are ignored by this pass.
            String[] maskArray = resources
                .getStringArray(R.array.mask_keys_profiles);
            for (String key : maskArray) {
                // A key absent from the map, or present in the map but not found in the tree,
                // leaves that preference untouched.
                if (null != maskMap.get(key)) {
                    Preference pref = helper.findPreference(key);
                    if (pref != null) {
                        int maskValue = maskMap.get(key);
                        // Only a value of exactly 1 enables the preference; 0, 2 or any other
                        // value disables it. Example: a map entry of 1 enables, an entry of 0
                        // disables.
                        if (1 == maskValue) {
                            // マスク対象の場合、選択可
                            pref.setEnabled(true);
                        } else {
                            // マスク対象外の場合、選択不可
                            pref.setEnabled(false);
                        }
                    }
                }
            }

        } catch (Exception e) {
            logger.logErrorWithCause("Fatal error.", e);
        }
    }

    /**
     * Removes and enables items based on the feature fields, the isGt890 flag and the editable
     * map. It runs after applyEditableConfig, so its removals and list-entry changes win over that
     * pass.
     */
    private void applyActivationKeyMask(IMainController ctrl) {
        logger
            .logTrace("profilePrefMaskForActivationKey() Start.");
        try {

            // activation_keyマスク一覧取得
            HashMap<String, Integer> activationMaskMap = (HashMap<String, Integer>) ctrl
                .getItemEditableMap(stateCode);
            // These four mask values are unboxed immediately. If any of the keys is missing from
            // the map, the NullPointerException is caught below and nothing in this method is
            // changed.
            int missedCallLedValue = (Integer) activationMaskMap
                .get(getString2(R.string.key_notification_missedcall_led));
            int outofrange = (Integer) activationMaskMap
                .get(getString2(R.string.key_notification_outofrange));

            int userid = (Integer) activationMaskMap
                .get(getString2(R.string.key_user_id));
            int password = (Integer) activationMaskMap
                .get(getString2(R.string.key_user_password));

            // Each lookup is cast to the type shown, and some are cast narrower than their
            // variable. A preference of another type under a key throws ClassCastException, which
            // also ends the method before any change.
            CheckBoxPreference missedCallCbp =
                (CheckBoxPreference) helper
                    .findPreference(getString2(R.string.key_notification_missedcall));

            Preference missedCallLedCbp =
                (CheckBoxPreference) helper
                    .findPreference(getString2(R.string.key_notification_missedcall_led));

            Preference outOfRezangeCbp =
                (CheckBoxPreference) helper
                    .findPreference(getString2(R.string.key_notification_outofrange));

            PreferenceScreen preUserSetting =
                (PreferenceScreen) helper.findPreference(getString2(R.string.key_user_settings_top));

            InputPreference useridMask =
                (InputPreference) helper.findPreference(getString2(R.string.key_user_id));
            InputPreference passwordMask =
                (InputPreference) helper.findPreference(getString2(R.string.key_user_password));

            PreferenceScreen preSystem =
                (PreferenceScreen) helper.findPreference(getString2(R.string.key_system_top));
            PreferenceScreen preInucSystem =
                (PreferenceScreen) helper.findPreference(getString2(R.string.key_inuc_settings_top));
            InputPreference multiLineUserId =
                (InputPreference) helper.findPreference(getString2(R.string.key_credential_user_id));
            ListPreference useNetwork =
                (ListPreference) helper.findPreference(getString2(R.string.key_use_network_1));
            CheckBoxPreference noUsePush =
                (CheckBoxPreference) helper.findPreference(getString2(R.string.key_use_push_notification));
            CheckBoxPreference usePrior =
                (CheckBoxPreference) helper.findPreference(getString2(R.string.key_is_prioritize_mobile_networks));

            PreferenceScreen preQualityCodec = (PreferenceScreen) helper.findPreference(getString2(R.string.key_quality_codec_top));
            PreferenceCategory wifiCodec =
                (PreferenceCategory) helper.findPreference(getString2(R.string.key_quality_codec_priority_wifi));
            Preference phoneCodec =
                (PreferenceCategory) helper.findPreference(getString2(R.string.key_quality_codec_priority_3g));

            //settings_notification
            CheckBoxPreference notificationImcall =
                (CheckBoxPreference) helper.findPreference(getString2(R.string.key_notification_imcall));
            CheckBoxPreference notificationShowMessage =
                (CheckBoxPreference) helper.findPreference(getString2(R.string.key_notification_showmessage));

            CheckBoxPreference notificationImcallInuc =
                (CheckBoxPreference) helper.findPreference(getString2(R.string.key_notification_inuc_imcall));
            CheckBoxPreference notificationShowMessageInuc =
                (CheckBoxPreference) helper.findPreference(getString2(R.string.key_notification_inuc_showmessage));

            PreferenceScreen imReject =
                (PreferenceScreen) helper.findPreference(getString2(R.string.key_refusal_im_top));

            PreferenceGroup settingsNotification =
                (PreferenceScreen) helper.findPreference(getString2(R.string.key_setting_notification));

            PreferenceGroup settingsSystem =
                (PreferenceScreen) helper.findPreference(getString2(R.string.key_setting_system));

            //video settings
            //user
            PreferenceGroup videoUserSetting = (PreferenceScreen) helper.findPreference(getString2(R.string.key_video_user_settings_top));
            PreferenceScreen videoQualitySetting = (PreferenceScreen) helper.findPreference(getString2(R.string.key_video_quality_settings_top));
            ListPreference useDevice = (ListPreference) helper.findPreference(getString2(R.string.key_use_device_video));
            CheckBoxPreference pictureWhenStopping = (CheckBoxPreference) helper.findPreference(getString2(R.string.key_video_call_setting_picture_when_stopping));

            //Ringtone
            PreferenceGroup ringtoneTop = (PreferenceScreen) helper.findPreference(getString2(R.string.key_ringtone));
            PreferenceGroup ringIm = (PreferenceScreen) helper.findPreference(getString2(R.string.key_ringtone_im));
            PreferenceGroup ringImInuc = (PreferenceScreen) helper.findPreference(getString2(R.string.key_ringtone_inuc_im));
            PreferenceGroup ringtoneExtension = (PreferenceScreen) helper.findPreference(getString2(R.string.key_ringtone_extension));
            PreferenceGroup ringtoneOutside = (PreferenceScreen) helper.findPreference(getString2(R.string.key_ringtone_outside));
            PreferenceGroup ringtoneDedicated = (PreferenceScreen) helper.findPreference(getString2(R.string.key_ringtone_dedicated));
            PreferenceGroup ringtoneUnnotifying = (PreferenceScreen) helper.findPreference(getString2(R.string.key_ringtone_unnotifying));
            PreferenceGroup ringtoneVm = (PreferenceScreen) helper.findPreference(getString2(R.string.key_ringtone_vm));
            //viberation
            Preference viberationExtension = helper.findPreference(getString2(R.string.key_extension_viberation));
            CheckBoxPreference enableViberationExtension = (CheckBoxPreference) helper.findPreference(getString2(R.string.key_extension_enable_viberation));
            Preference viberationOutside = helper.findPreference(getString2(R.string.key_outsideline_viberation));
            CheckBoxPreference enableViberationOutside = (CheckBoxPreference) helper.findPreference(getString2(R.string.key_outsideline_enable_viberation));
            Preference viberationDedicated = helper.findPreference(getString2(R.string.key_leasedline_viberation));
            CheckBoxPreference enableViberationDedicated = (CheckBoxPreference) helper.findPreference(getString2(R.string.key_leasedline_enable_viberation));
            Preference viberationUnnotifying = helper.findPreference(getString2(R.string.key_anonymouse_viberation));
            CheckBoxPreference enableViberationUnnotifying = (CheckBoxPreference) helper.findPreference(getString2(R.string.key_anonymouse_enable_viberation));
            Preference viberationVm = helper.findPreference(getString2(R.string.key_vm_viberation));
            CheckBoxPreference enableViberationVm = (CheckBoxPreference) helper.findPreference(getString2(R.string.key_vm_enable_viberation));
            Preference viberationIm = helper.findPreference(getString2(R.string.key_im_viberation));
            CheckBoxPreference enableViberationIm = (CheckBoxPreference) helper.findPreference(getString2(R.string.key_im_enable_viberation));
            Preference viberationInucIm = helper.findPreference(getString2(R.string.key_inuc_im_viberation));
            CheckBoxPreference enableViberationInucIm = (CheckBoxPreference) helper.findPreference(getString2(R.string.key_inuc_im_enable_viberation));
            //LED
            Preference lampExtension = helper.findPreference(getString2(R.string.key_extension_lamp));
            Preference lampOutside = helper.findPreference(getString2(R.string.key_outsideline_lamp));
            Preference lampDedicated = helper.findPreference(getString2(R.string.key_leasedline_lamp));
            Preference lampUnnotifying = helper.findPreference(getString2(R.string.key_anonymouse_lamp));
            Preference lampVm = helper.findPreference(getString2(R.string.key_vm_lamp));
            Preference lampIm = helper.findPreference(getString2(R.string.key_im_lamp));
            Preference lampInucIm = helper.findPreference(getString2(R.string.key_inuc_im_lamp));

            //LED_890
            CheckBoxPreference lampExtensionType2 = (CheckBoxPreference)helper.findPreference(getString2(R.string.key_extension_lamp_gt890));
            CheckBoxPreference lampOutsideType2 = (CheckBoxPreference)helper.findPreference(getString2(R.string.key_outsideline_lamp_gt890));
            CheckBoxPreference lampDedicatedType2 = (CheckBoxPreference)helper.findPreference(getString2(R.string.key_leasedline_lamp_gt890));
            CheckBoxPreference lampUnnotifyingType2 = (CheckBoxPreference)helper.findPreference(getString2(R.string.key_anonymouse_lamp_gt890));
            CheckBoxPreference lampVmType2 = (CheckBoxPreference)helper.findPreference(getString2(R.string.key_vm_lamp_gt890));
            CheckBoxPreference lampImType2 = (CheckBoxPreference)helper.findPreference(getString2(R.string.key_im_lamp_gt890));
            CheckBoxPreference lampInucImType2 = (CheckBoxPreference)helper.findPreference(getString2(R.string.key_inuc_im_lamp_gt890));

            //special
            PreferenceScreen special = (PreferenceScreen) helper.findPreference(getString2(R.string.key_setting_special));

            //Volume
            PreferenceGroup volumeTop = (PreferenceScreen) helper.findPreference(getString2(R.string.key_volume_top));

            VolumeControllSeekBarPreference volumeEarphone =
                (VolumeControllSeekBarPreference) helper.findPreference(getString2(R.string.key_volume_earphone));
            VolumeControllSeekBarPreference volumeHdmi =
                (VolumeControllSeekBarPreference) helper.findPreference(getString2(R.string.key_volume_hdmi));
            VolumeControllSeekBarPreference volumeUsb =
                (VolumeControllSeekBarPreference) helper.findPreference(getString2(R.string.key_volume_usb));
            VolumeControllSeekBarPreference volumeEhs =
                    (VolumeControllSeekBarPreference) helper.findPreference(getString2(R.string.key_volume_ehs));

            //Dir
            PreferenceGroup dirtop = (PreferenceScreen) helper.findPreference(getString2(R.string.key_address_book_settings_top));
            PreferenceCategory dirSettings =
                    (PreferenceCategory) helper.findPreference(getString2(R.string.key_hide_address_book_settings));

            // With video calls at 0, both video screens are removed from the system group; other
            // values leave them in place.
            if (videoCallSetting == 0) {
                if (null != settingsSystem) {
                    if (null != videoUserSetting) {
                            settingsSystem.removePreference(videoUserSetting);
                    }

                    if (null != videoQualitySetting) {
                        settingsSystem.removePreference(videoQualitySetting);
                    }
                }
            }

            // IM items stay only when imEnabledSetting is 1 and ringtoneSetting is non-zero.
            // Examples: 1 and 0 removes them here, 1 and 1 keeps them, and 0 with any ringtone
            // value removes them in the else branch.
            if (1 == imEnabledSetting ) {
                if(ringtoneSetting == 0){
                    if(ringtoneTop != null && ringIm != null) {
                        ringtoneTop.removePreference(ringIm);
                    }

                    if(settingsSystem != null && imReject != null) {
                        settingsSystem.removePreference(imReject);
                    }

                    if(settingsNotification != null) {
                        if(notificationImcall != null) {
                            settingsNotification.removePreference(notificationImcall);
                        }

                        if(notificationShowMessage != null) {
                            settingsNotification.removePreference(notificationShowMessage);
                        }
                    }
                }

                // Enabled only for a mask value of 1. disablePreferences later removes this
                // checkbox from the notification group when both are found.
                if (null != outOfRezangeCbp) {
                    if (1 == outofrange) {
                        outOfRezangeCbp.setEnabled(true);
                    } else {
                        outOfRezangeCbp.setEnabled(false);
                    }
                }

                // useridMask and passwordMask are dereferenced without a null check. If either key
                // is absent from the tree, the exception ends the method and every step below is
                // skipped.
                if (1 == userid) {
                    useridMask.setEnabled(true);
                } else {
                    useridMask.setEnabled(false);
                }

                if (1 == password) {
                    passwordMask.setEnabled(true);
                } else {
                    passwordMask.setEnabled(false);
                }
            } else {
                // Without IM, the three masked items are disabled whatever their mask values are,
                // and the IM items are removed whatever ringtoneSetting is.
                if (null != outOfRezangeCbp) {
                    outOfRezangeCbp.setEnabled(false);
                }

                useridMask.setEnabled(false);
                passwordMask.setEnabled(false);

                if(ringtoneTop != null && ringIm != null) {
                    ringtoneTop.removePreference(ringIm);
                }

                if(settingsSystem != null && imReject != null) {
                    settingsSystem.removePreference(imReject);
                }

                if(settingsNotification != null) {
                    if(notificationImcall != null) {
                        settingsNotification.removePreference(notificationImcall);
                    }

                    if(notificationShowMessage != null) {
                        settingsNotification.removePreference(notificationShowMessage);
                    }
                }
            }

            // The inuc IM ringtone removal sits inside the notification-group check, so it is
            // skipped when that group is absent even if the ringtone screens exist.
            if(notificationIpSetting == 0){
                if(preSystem != null && preInucSystem != null) {
                    preSystem.removePreference(preInucSystem);
                }

                if(settingsNotification != null) {
                    if(notificationImcallInuc != null) {
                        settingsNotification.removePreference(notificationImcallInuc);
                    }

                    if(notificationShowMessageInuc != null) {
                        settingsNotification.removePreference(notificationShowMessageInuc);
                    }

                    if(ringtoneTop != null && ringImInuc != null) {
                        ringtoneTop.removePreference(ringImInuc);
                    }
                }
            }
             
            // The credential user ID field stays only when both userIdSetting and imEnabledSetting
            // are non-zero.
            if (userIdSetting == 0 || imEnabledSetting == 0) {
                if (null != preUserSetting) {
                    if (null != multiLineUserId) {
                        preUserSetting.removePreference(multiLineUserId);
                    }
                }
            }
            // Each combination of these two features picks its own entry arrays: both at 0, only
            // smp at 0, or only sipanet at 0. Both non-zero leaves the list unchanged. These
            // arrays replace the no_81 arrays that applyEditableConfig may have set earlier.
            if (smpSetting == 0 && sipanetSetting == 0) {
                ListPreference list_1 =
                    (ListPreference) helper.findPreference(getString2(R.string.key_sv_type_1));
                if (list_1 != null) {
                    // Entries and values are set together in every branch, so labels and stored
                    // values always come from matching array resources.
                    list_1.setEntries(R.array.sv_types_no_smp_and_sipanet);
                    list_1.setEntryValues(R.array.sv_typevalues_no_smp_and_sipanet);
                }
            } else if (smpSetting == 0) {
                ListPreference list_1 =
                    (ListPreference) helper.findPreference(getString2(R.string.key_sv_type_1));
                if (list_1 != null) {
                    list_1.setEntries(R.array.sv_types_no_smp);
                    list_1.setEntryValues(R.array.sv_typevalues_no_smp);
                }
            } else if (sipanetSetting == 0) {
                ListPreference list_1 =
                    (ListPreference) helper.findPreference(getString2(R.string.key_sv_type_1));
                if (list_1 != null) {
                    list_1.setEntries(R.array.sv_types_no_sipanet);
                    list_1.setEntryValues(R.array.sv_typevalues_no_sipanet);
                }
            }

            if (specialSetting == 0) {
                if (null != settingsSystem) {
                    if (null != special) {
                        settingsSystem.removePreference(special);
                    }
                }
            }

            // All three conditions are in one test, so a missing screen or category simply skips
            // the removal.
            if (addressBookSetting == 0 && dirtop != null && dirSettings != null){
                dirtop.removePreference(dirSettings);
            }

            // When true, the network choice, the Wi-Fi codec category, the vibration and standard
            // lamp items and two video options are removed. Otherwise the volume sliders and the
            // lamp checkboxes with gt890 keys are removed. Each model therefore keeps exactly one
            // lamp variant where the items exist.
            if (true == isGt890) {
                if (null != preSystem) {
                    if( null != useNetwork) {
                        preSystem.removePreference(useNetwork);
                    }
                }

                if(preQualityCodec != null) {
                    if(wifiCodec != null) {
                        preQualityCodec.removePreference(wifiCodec);
                    }
                }

                // After the Wi-Fi category is removed, the category under
                // key_quality_codec_priority_3g is retitled as the single codec priority section.
                if(phoneCodec != null){
                    phoneCodec.setTitle(R.string.quality_codec_priority);
                }

                // LED初期化
                // RINGTONE
                if(ringtoneTop != null) {
                    //FG
                    if(ringtoneExtension != null && viberationExtension != null
                            && enableViberationExtension != null && lampExtension != null) {
                        // Each ringtone screen is pruned all or nothing. Its vibration,
                        // enable-vibration and lamp items are removed only when the screen and all
                        // three items are found, so one missing item leaves the whole trio in
                        // place.
                        ringtoneExtension.removePreference(viberationExtension);
                        ringtoneExtension.removePreference(enableViberationExtension);
                        ringtoneExtension.removePreference(lampExtension);
                    }

                    //PG
                    if(ringtoneOutside != null && viberationOutside != null
                            && enableViberationOutside != null && lampOutside != null) {
                        ringtoneOutside.removePreference(viberationOutside);
                        ringtoneOutside.removePreference(enableViberationOutside);
                        ringtoneOutside.removePreference(lampOutside);
                    }

                    //DL
                    if(ringtoneDedicated != null && viberationDedicated != null
                            && enableViberationDedicated != null && lampDedicated != null) {
                        ringtoneDedicated.removePreference(viberationDedicated);
                        ringtoneDedicated.removePreference(enableViberationDedicated);
                        ringtoneDedicated.removePreference(lampDedicated);
                    }

                    //Not
                    if(ringtoneUnnotifying != null && viberationUnnotifying != null
                            && enableViberationUnnotifying != null && lampUnnotifying != null) {
                        ringtoneUnnotifying.removePreference(viberationUnnotifying);
                        ringtoneUnnotifying.removePreference(enableViberationUnnotifying);
                        ringtoneUnnotifying.removePreference(lampUnnotifying);
                    }

                    //VM
                    if(ringtoneVm != null && viberationVm != null
                            && enableViberationVm != null && lampVm != null) {
                        ringtoneVm.removePreference(viberationVm);
                        ringtoneVm.removePreference(enableViberationVm);
                        ringtoneVm.removePreference(lampVm);
                    }


                    //IM
                    if(ringIm != null && viberationIm != null
                            && enableViberationIm != null && lampIm != null) {
                        // ringIm may already have been detached from ringtoneTop earlier in this
                        // method. It was looked up before that, so its children are still removed
                        // from the detached screen.
                        ringIm.removePreference(viberationIm);
                        ringIm.removePreference(enableViberationIm);
                        ringIm.removePreference(lampIm);
                    }

                    //IM_Multi
                    if(ringImInuc != null && viberationInucIm != null
                            && enableViberationInucIm != null && lampInucIm != null) {
                        ringImInuc.removePreference(viberationInucIm);
                        ringImInuc.removePreference(enableViberationInucIm);
                        ringImInuc.removePreference(lampInucIm);
                    }
                }

                // The device choice and picture-when-stopping options are removed together or not
                // at all.
                if (null != videoUserSetting && null != useDevice && null != pictureWhenStopping) {
                    videoUserSetting.removePreference(useDevice);
                    videoUserSetting.removePreference(pictureWhenStopping);
                }
            }
            else {
                // volume remove
                if(null != volumeTop) {
                    // On other models, each of the four output-specific volume sliders is removed
                    // independently; only a missing slider is skipped.
                    if(null != volumeEarphone) {
                        volumeTop.removePreference(volumeEarphone);
                    }

                    if(null != volumeHdmi) {
                        volumeTop.removePreference(volumeHdmi);
                    }

                    if(null != volumeUsb) {
                        volumeTop.removePreference(volumeUsb);
                    }

                    if(null != volumeEhs) {
                        volumeTop.removePreference(volumeEhs);
                    }
                }


                //LED Type2初期化
                // RINGTONE
                if(ringtoneTop != null) {
                    //FG Type2
                    if(ringtoneExtension != null && lampExtensionType2 != null) {
                        // Only the gt890-key lamp checkbox is removed from each ringtone screen,
                        // leaving the standard vibration and lamp items. Each removal is
                        // independent of the others.
                        ringtoneExtension.removePreference(lampExtensionType2);
                    }

                    //PG Type2
                    if(ringtoneOutside != null && lampOutsideType2 != null) {
                        ringtoneOutside.removePreference(lampOutsideType2);
                    }

                    //DL Type2
                    if(ringtoneDedicated != null && lampDedicatedType2 != null) {
                        ringtoneDedicated.removePreference(lampDedicatedType2);
                    }

                    //Not Type2
                    if(ringtoneUnnotifying != null && lampUnnotifyingType2 != null) {
                        ringtoneUnnotifying.removePreference(lampUnnotifyingType2);
                    }

                    //VM Type2
                    if(ringtoneVm != null && lampVmType2 != null) {
                        ringtoneVm.removePreference(lampVmType2);
                    }


                    //IM Type2
                    if(ringIm != null && lampImType2 != null) {
                        ringIm.removePreference(lampImType2);
                    }

                    //IM_Multi Type2
                    if(ringImInuc != null && lampInucImType2 != null) {
                        ringImInuc.removePreference(lampInucImType2);
                    }
                }
            }


            // When advanced mode is off, the advanced settings screen is removed from the user
            // settings screen. When it is on, the screen is left.
            if (!advancedSettingMode) {
                PreferenceScreen prefAdvancedSetting =
                    (PreferenceScreen) helper.findPreference(getString2(R.string.key_advanced_settings));

                if (null != preUserSetting) {
                    if (null != prefAdvancedSetting)
                        preUserSetting.removePreference(prefAdvancedSetting);
                }
            }

            // isGt890 alone is enough to remove the push checkbox; otherwise a pushSetting of 0
            // removes it. Example: isGt890 false with pushSetting 1 keeps it.
            if ((isGt890 || pushSetting == 0) && null != preSystem && null != noUsePush) {
                preSystem.removePreference(noUsePush);
            }

            // Same rule for the prioritize-mobile checkbox. This removal makes the enablement set
            // in applyEditableConfig irrelevant.
            if ((isGt890 || prioritizeMobileSetting == 0) && null != preSystem && null != usePrior) {
                preSystem.removePreference(usePrior);
            }

            // The LED option follows the missed-call checkbox. Unchecked disables it whatever the
            // mask says; checked enables it only for a mask of 1. Example: checked with a mask of
            // 0 leaves it disabled.
            if (false == missedCallCbp.isChecked()) {
                missedCallLedCbp.setEnabled(false);
            }
            else {
                if (1 == missedCallLedValue) {
                    missedCallLedCbp.setEnabled(true);
                }
                else {
                    missedCallLedCbp.setEnabled(false);
                }
            }
        } catch (Exception e) {
            logger.logErrorWithCause("Fatal error.", e);
        }
    }

    /**
     * Sets enablement from the launch config, service, timeout, quality, shortcut and SIP settings
     * together with the editable map. It runs before applyActivationKeyMask, which may later
     * remove items or re-list entries set here.
     */
    private void applyEditableConfig(IMainController ctrl) {
        logger.logTrace("switchEditableConfig() Start.");
        try {
            AppLaunchConfig setting = ctrl.getAppLaunchConfig(stateCode);

            // Missing keys are handled two ways below. isEnabledFlag treats a missing key as
            // enabled, while the direct (Integer) unboxing further down throws on a missing key.
            HashMap<String, Integer> activationMaskMap = (HashMap<String, Integer>) ctrl
                .getItemEditableMap(stateCode);

            Preference backgroundPref = helper
                .findPreference(getString2(R.string.key_notification_background));

            // Background notification is enabled only when a launch config exists, its optionA is
            // 1 and the mask is not 0. A null launch config disables it.
            if (setting != null && setting.optionA == 1
                && isEnabledFlag(activationMaskMap.get(getString2(R.string.key_notification_background)))) {
                    backgroundPref.setEnabled(true);
            } else {
                backgroundPref.setEnabled(false);
            }

            // The variable is reused for two more checkboxes under the same rule: optionE for
            // message display and optionH for its inuc counterpart. Both lookups are null-checked.
            backgroundPref = helper
                .findPreference(getString2(R.string.key_notification_showmessage));

            if (backgroundPref != null) {
                if(null !=  setting &&
                   1 == setting.optionE &&
                   isEnabledFlag(activationMaskMap.get(getString2(R.string.key_notification_showmessage)))) {
                    backgroundPref.setEnabled(true);
                } else {
                    backgroundPref.setEnabled(false);
                }
            }

            backgroundPref = helper
                .findPreference(getString2(R.string.key_notification_inuc_showmessage));

            if (backgroundPref != null) {
                if(null !=  setting &&
                   1 == setting.optionH &&
                   isEnabledFlag(activationMaskMap.get(getString2(R.string.key_notification_inuc_showmessage)))) {
                    backgroundPref.setEnabled(true);
                } else {
                    backgroundPref.setEnabled(false);
                }
            }

            ServiceSettings2 settings2 = ctrl.getServiceSettings2();
            if (settings2 != null) {
                // A vibrateMode of 0 swaps the voice device list to the no-Bluetooth arrays.
                // disablePreferences later removes this list when it is found under the user
                // settings screen.
                if (settings2.vibrateMode == 0) {
                    ListPreference lstPref = (ListPreference) helper.findPreference(getString2(R.string.key_use_device_voice));
                    lstPref.setEntries(R.array.voice_use_devices_no_bluetooth);
                    lstPref.setEntryValues(R.array.voice_use_devices_values_no_bluetooth);
                }
            }

            TimeoutSettings time = ctrl.getTimeoutSettings();
            if (time != null) {
                // A retries value of 0 narrows the server type list to the no_81 arrays.
                // applyActivationKeyMask replaces these when smpSetting or sipanetSetting is 0.
                if (time.retries == 0) {
                    ListPreference list_1 = (ListPreference) helper.findPreference(getString2(R.string.key_sv_type_1));
                    list_1.setEntries(R.array.sv_types_no_81);
                    list_1.setEntryValues(R.array.sv_typevalues_no_81);
                }
            }

            // All fifteen mask values are unboxed up front, even when isGt890 is false. Any
            // missing key throws here, so the video, lamp, shortcut and SIP steps are all skipped.
            int encodeWidth = (Integer) activationMaskMap
                .get(getString2(R.string.key_video_encode_manual_setting_width));
            int encodeHeight = (Integer) activationMaskMap
                .get(getString2(R.string.key_video_encode_manual_setting_height));
            int encodeFrameRate = (Integer) activationMaskMap
                .get(getString2(R.string.key_video_encode_manual_setting_fps));
            int encodeBitRate = (Integer) activationMaskMap
                .get(getString2(R.string.key_video_encode_manual_setting_bitrate));
            int encodeIFrame = (Integer) activationMaskMap
                .get(getString2(R.string.key_video_encode_manual_setting_i_frame));

            int encodeWidthAuto = (Integer) activationMaskMap
                .get(getString2(R.string.key_video_encode_setting_resolution));
            int encodeFrameRateAuto = (Integer) activationMaskMap
                .get(getString2(R.string.key_video_encode_setting_framerate));
            int encodeBitRateAuto = (Integer) activationMaskMap
                .get(getString2(R.string.key_video_encode_setting_bitrate));

            int extensionRingtone = (Integer) activationMaskMap
                    .get(getString2(R.string.key_extension_ringtone));
            int outsideRingtone = (Integer) activationMaskMap
                    .get(getString2(R.string.key_outsideline_ringtone));
            int dedicatedRingtone = (Integer) activationMaskMap
                    .get(getString2(R.string.key_leasedline_ringtone));
            int unnotifyingRingtone = (Integer) activationMaskMap
                    .get(getString2(R.string.key_anonymouse_ringtone));
            int vmRingtone = (Integer) activationMaskMap
                    .get(getString2(R.string.key_vm_ringtone));
            int imRingtone = (Integer) activationMaskMap
                    .get(getString2(R.string.key_im_ringtone));
            int imInucRingtone = (Integer) activationMaskMap
                    .get(getString2(R.string.key_inuc_im_ringtone));

            // startOffset chooses between the manual and automatic encoding controls. A null
            // QualityInfo throws before any of those controls is set.
            QualityInfo info = ctrl.getQualityInfo(stateCode);
            InputResolutionPreference widthResolution = (InputResolutionPreference)helper
                .findPreference(getString2(R.string.key_video_encode_manual_setting_resolution));
            InputPreference framerateResolution = (InputPreference)helper
                .findPreference(getString2(R.string.key_video_encode_manual_setting_fps));
            InputPreference bitrateResolution = (InputPreference)helper
                .findPreference(getString2(R.string.key_video_encode_manual_setting_bitrate));
            InputPreference iFrameResolution = (InputPreference)helper
                .findPreference(getString2(R.string.key_video_encode_manual_setting_i_frame));

            // With startOffset 1, the manual inputs follow their masks and the automatic sliders
            // are disabled; any other value does the reverse, so the two sets are never enabled
            // together. The resolution input needs both width and height masks at 1; for example,
            // width 1 and height 0 leaves it disabled.
            if (1 == info.startOffset) {
                widthResolution
                    .setEnabled((1 == encodeWidth && 1 == encodeHeight));
                framerateResolution.setEnabled((1 == encodeFrameRate));
                bitrateResolution.setEnabled((1 == encodeBitRate));
                iFrameResolution.setEnabled((1 == encodeIFrame));
            }
            else {
                widthResolution.setEnabled(false);
                framerateResolution.setEnabled(false);
                bitrateResolution.setEnabled(false);
                iFrameResolution.setEnabled(false);
            }

            VideoManualSettingSeekBarPreference widthAutoResolution =
                (VideoManualSettingSeekBarPreference)helper
                    .findPreference(getString2(R.string.key_video_encode_setting_resolution));
            VideoManualSettingSeekBarPreference framerateAutoResolution =
                (VideoManualSettingSeekBarPreference)helper
                .findPreference(getString2(R.string.key_video_encode_setting_framerate));
            VideoManualSettingSeekBarPreference bitrateAutoResolution =
                    (VideoManualSettingSeekBarPreference)helper
                            .findPreference(getString2(R.string.key_video_encode_setting_bitrate));

            if (1 == info.startOffset) {
                widthAutoResolution.setEnabled(false);
                framerateAutoResolution.setEnabled(false);
                bitrateAutoResolution.setEnabled(false);
            }
            else {
                widthAutoResolution.setEnabled((1 == encodeWidthAuto ));
                framerateAutoResolution.setEnabled((1 == encodeFrameRateAuto ));
                bitrateAutoResolution.setEnabled((1 == encodeBitRateAuto ));
            }

            // Each gt890-key lamp checkbox is enabled only when the matching ringtone mask is 1.
            // On other models, applyActivationKeyMask later removes these checkboxes, so they are
            // not touched here.
            if (true == isGt890) {
                CheckBoxPreference extLampPref
                        = (CheckBoxPreference) helper.findPreference(getString2(R.string.key_extension_lamp_gt890));
                CheckBoxPreference pgLampPref
                        = (CheckBoxPreference) helper.findPreference(getString2(R.string.key_outsideline_lamp_gt890));
                CheckBoxPreference dlLampPref
                        = (CheckBoxPreference) helper.findPreference(getString2(R.string.key_leasedline_lamp_gt890));
                CheckBoxPreference noLampPref
                        = (CheckBoxPreference) helper.findPreference(getString2(R.string.key_anonymouse_lamp_gt890));
                CheckBoxPreference vmLampPref
                        = (CheckBoxPreference) helper.findPreference(getString2(R.string.key_vm_lamp_gt890));
                CheckBoxPreference imLampPref
                        = (CheckBoxPreference) helper.findPreference(getString2(R.string.key_im_lamp_gt890));
                CheckBoxPreference imInucLampPref
                        = (CheckBoxPreference) helper.findPreference(getString2(R.string.key_inuc_im_lamp_gt890));

                if (null != extLampPref) {
                    extLampPref.setEnabled((1 == extensionRingtone));
                }

                if (null != pgLampPref) {
                    pgLampPref.setEnabled((1 == outsideRingtone));
                }

                if (null != dlLampPref) {
                    dlLampPref.setEnabled((1 == dedicatedRingtone));
                }

                if (null != noLampPref) {
                    noLampPref.setEnabled((1 == unnotifyingRingtone));
                }

                if (null != vmLampPref) {
                    vmLampPref.setEnabled((1 == vmRingtone));
                }

                if (null != imLampPref) {
                    imLampPref.setEnabled((1 == imRingtone));
                }

                if (null != imInucLampPref) {
                    imInucLampPref.setEnabled((1 == imInucRingtone));
                }
            }

            //リダイレクション
            ShortcutSettings shortcutSettings = ctrl.getShortcutSettings(stateCode);
            // A shortcutId of 0 disables the contact rewrite method. A missing shortcut config
            // leaves the method as it is and also skips the SIP step below.
            if(null != shortcutSettings) {
                if(0 == shortcutSettings.shortcutId) {
                    Preference redirectSetting = helper.findPreference(getString2(R.string.key_contact_rewrite_method));
                    if(null != redirectSetting) {
                        redirectSetting.setEnabled(false);
                    }
                }
            }

            //SIPアカウント
            SipAccountInfo sipSettings = ctrl.getSipAccountInfo(stateCode);
            if (null != sipSettings && null != shortcutSettings) {
                Preference allowRewrite
                    = (CheckBoxPreference) helper.findPreference(getString2(R.string.key_allow_contact_rewrite));
                Preference redirectSetting
                    = (ListPreference) helper.findPreference(getString2(R.string.key_contact_rewrite_method));
                Preference useSrcPort
                    = (CheckBoxPreference) helper.findPreference(getString2(R.string.key_contact_use_src_port));
                Preference allowViaRewrite
                    = (CheckBoxPreference) helper.findPreference(getString2(R.string.key_allow_via_rewrite));
                Preference allowSdpNatRewrite
                    = (CheckBoxPreference) helper.findPreference(getString2(R.string.key_allow_sdp_nat_rewrite));
                Preference useSeamlessHandover
                    = (CheckBoxPreference) helper.findPreference(getString2(R.string.key_use_seamless_handover));

                // authType 4 disables all six rewrite and handover items, but touches the rewrite
                // method only when shortcutId is above 0; at 0 it was already disabled above.
                // Otherwise a positive extraValue disables just the two contact rewrite items. If
                // neither condition holds, nothing changes here.
                if (4 == sipSettings.authType) {
                    if (null != allowRewrite)       allowRewrite.setEnabled(false);
                    if (null != redirectSetting)    if(0 < shortcutSettings.shortcutId) redirectSetting.setEnabled(false);
                    if (null != useSrcPort)         useSrcPort.setEnabled(false);
                    if (null != allowViaRewrite)    allowViaRewrite.setEnabled(false);
                    if (null != allowSdpNatRewrite) allowSdpNatRewrite.setEnabled(false);
                    if (null != useSeamlessHandover) useSeamlessHandover.setEnabled(false);
                } else if (0 < shortcutSettings.extraValue) {
                    if (null != allowRewrite)       allowRewrite.setEnabled(false);
                    if (null != redirectSetting)    redirectSetting.setEnabled(false);
                }
            }

            // This checkbox may still be removed afterwards by applyActivationKeyMask, when
            // isGt890 is true or prioritizeMobileSetting is 0.
            Preference usePrior = (CheckBoxPreference)helper.findPreference(getString2(R.string.key_is_prioritize_mobile_networks));
            if (null != usePrior && null != sipSettings) {
                // Prioritize-mobile is enabled only when useNetwork matches the 3G-only value
                // and its mask is exactly 1. Any other useNetwork disables it. A missing mask key
                // throws during unboxing.
                if (getString2(R.string.system_use_network_3g_only_value)
                    .equals(String.valueOf(sipSettings.useNetwork))) {
                    boolean isMask = (1 == activationMaskMap
                        .get(getString2(R.string.key_is_prioritize_mobile_networks))) ? true : false;
                    usePrior.setEnabled(isMask);
                } else {
                    usePrior.setEnabled(false);
                }
            }

        } catch (Exception e) {
            logger.logErrorWithCause("Fatal error.", e);
        }
    }

    /**
     * A missing value or any non-zero value counts as enabled.
     */
    private boolean isEnabledFlag(Integer value) {
        // Examples: null gives true, 0 gives false, and 1 or 2 gives true.
        if(null != value && 0 == value.intValue()) {
            return false;
        } else {
            return true;
        }
    }
    
    /**
     * Unconditionally removes items that this screen never shows, whatever the feature flags are.
     * It runs last in onServiceConnected, so it overrides any enablement made earlier. Every
     * lookup is null-checked, so it is safe to call again on a tree that has already been pruned.
     */
    public void disablePreferences()
    {
        // No exception is caught here. A failing cast or lookup propagates to onServiceConnected,
        // which then leaves dirty false.
        logger.logTrace("st500DisablePreference()");
        
        String prefKey;
        
        // Each group is looked up once and cast to PreferenceScreen. Keyed items are removed only
        // from that group, so an item found elsewhere in the tree but not a child of it stays
        // where it is.
        PreferenceGroup prefCat = (PreferenceScreen) helper.findPreference(getString2(R.string.key_user_settings_top));
        if (null != prefCat) {
            // The voice device list that applyEditableConfig may have re-listed is among these
            // keys, so that change is not shown once the list is removed here.
            String[] prefKeys  = {
                 getString2(R.string.key_enable_dialcall_action)
                ,getString2(R.string.key_use_device_voice)
                ,getString2(R.string.key_quick_silent)
                ,getString2(R.string.key_putting_flatly)
            };

            for (int i = 0; i < prefKeys.length; i++) {
                prefKey = prefKeys[i];

                // Keys not found in the tree are skipped without logging, so a repeated run makes
                // no further changes.
                Preference pref = helper.findPreference(prefKey);
                if (pref != null) {
                    prefCat.removePreference(pref);
                }
            }
        }

        prefCat = (PreferenceScreen) helper.findPreference(getString2(R.string.key_setting_notification));
        if (null != prefCat)
        {
            // Removes the out-of-range checkbox whose enabled state applyActivationKeyMask set
            // earlier. The trace logs record whether the group or the item was missing.
            prefKey    = getString2(R.string.key_notification_outofrange);
            Preference    outofrange = helper.findPreference(prefKey);
            
            if (null != outofrange){
                logger.logTrace("removePreference");
    	    	prefCat.removePreference(outofrange);
            } else {
                logger.logTrace("not removePreference [" + prefKey + "]");
            }
        } else {
            logger.logTrace("not removePreference...");
        }

        prefCat = (PreferenceScreen) helper.findPreference(getString2(R.string.key_setting_system));
        if (null != prefCat) {
            // The key_mac_address and key_custom_user_agent items and the fifteen nurse ringtone
            // keys are removed when they sit directly under the system group. Nurse ringtones
            // nested in the show-call screens are handled by the paired loop below.
            String[] prefKeys = {
                 getString2(R.string.key_mac_address)
                ,getString2(R.string.key_custom_user_agent)
                ,getString2(R.string.key_ringtone_main_nurse_1)
                ,getString2(R.string.key_ringtone_main_nurse_2)
                ,getString2(R.string.key_ringtone_main_nurse_3)
                ,getString2(R.string.key_ringtone_main_nurse_4)
                ,getString2(R.string.key_ringtone_main_nurse_5)
                ,getString2(R.string.key_ringtone_main_nurse_6)
                ,getString2(R.string.key_ringtone_main_nurse_7)
                ,getString2(R.string.key_ringtone_main_nurse_8)
                ,getString2(R.string.key_ringtone_main_nurse_9)
                ,getString2(R.string.key_ringtone_main_nurse_10)
                ,getString2(R.string.key_ringtone_main_nurse_11)
                ,getString2(R.string.key_ringtone_main_nurse_12)
                ,getString2(R.string.key_ringtone_main_nurse_13)
                ,getString2(R.string.key_ringtone_main_nurse_14)
                ,getString2(R.string.key_ringtone_main_nurse_15)
            };

            for (int i = 0; i < prefKeys.length; i++) {
                prefKey = prefKeys[i];

                Preference pref = helper.findPreference(prefKey);
                if (pref != null) {
                    prefCat.removePreference(pref);
                }
            }

        }

        // Index i of this array pairs with index i of specialRingtoneKeys. Both hold fifteen keys,
        // and the loop is bounded only by this array, so the two must stay the same length.
        String[] specialShowCallPrefKeys = {
            getString2(R.string.key_special_show_call_activity_1)
		   ,getString2(R.string.key_special_show_call_activity_2)
		   ,getString2(R.string.key_special_show_call_activity_3)
		   ,getString2(R.string.key_special_show_call_activity_4)
		   ,getString2(R.string.key_special_show_call_activity_5)
		   ,getString2(R.string.key_special_show_call_activity_6)
		   ,getString2(R.string.key_special_show_call_activity_7)
		   ,getString2(R.string.key_special_show_call_activity_8)
		   ,getString2(R.string.key_special_show_call_activity_9)
		   ,getString2(R.string.key_special_show_call_activity_10)
		   ,getString2(R.string.key_special_show_call_activity_11)
		   ,getString2(R.string.key_special_show_call_activity_12)
		   ,getString2(R.string.key_special_show_call_activity_13)
		   ,getString2(R.string.key_special_show_call_activity_14)
		   ,getString2(R.string.key_special_show_call_activity_15)
        };

        String[] specialRingtoneKeys = {
             getString2(R.string.key_ringtone_main_nurse_1)
            ,getString2(R.string.key_ringtone_main_nurse_2)
            ,getString2(R.string.key_ringtone_main_nurse_3)
            ,getString2(R.string.key_ringtone_main_nurse_4)
            ,getString2(R.string.key_ringtone_main_nurse_5)
            ,getString2(R.string.key_ringtone_main_nurse_6)
            ,getString2(R.string.key_ringtone_main_nurse_7)
            ,getString2(R.string.key_ringtone_main_nurse_8)
            ,getString2(R.string.key_ringtone_main_nurse_9)
            ,getString2(R.string.key_ringtone_main_nurse_10)
            ,getString2(R.string.key_ringtone_main_nurse_11)
            ,getString2(R.string.key_ringtone_main_nurse_12)
            ,getString2(R.string.key_ringtone_main_nurse_13)
            ,getString2(R.string.key_ringtone_main_nurse_14)
            ,getString2(R.string.key_ringtone_main_nurse_15)
        };
        
        // Example: i = 0 removes key_ringtone_main_nurse_1 from the
        // key_special_show_call_activity_1 screen. A pair is skipped when either lookup finds
        // nothing.
        for (int i = 0; i < specialShowCallPrefKeys.length; i++) {

            prefCat = (PreferenceScreen)helper.findPreference(specialShowCallPrefKeys[i]);
            // The ringtone is cast to CheckBoxPreference, so a different type under one of these
            // keys throws out of the method.
            CheckBoxPreference    prf = (CheckBoxPreference)helper.findPreference(specialRingtoneKeys[i]);
            if (null != prefCat && null != prf) {
                prefCat.removePreference(prf);
            }
        }

        prefCat     = (PreferenceScreen) helper.findPreference(getString2(R.string.key_video_user_settings_top));
        // The video call start item is removed from the video user settings screen only when both
        // lookups succeed. If that screen was not found, the item stays.
        Preference pref    = helper.findPreference(getString2(R.string.key_video_call_setting_start));

        if (null != prefCat && null != pref)
        {
            prefCat.removePreference(pref);
        }

        // The prefCat variable is reused with a PreferenceCategory cast. The video codec items are
        // removed from the Wi-Fi and then the 3G codec category, each only when both its lookups
        // succeed.
        prefCat = (PreferenceCategory) helper.findPreference(getString2(R.string.key_quality_codec_priority_wifi));
        pref    = helper.findPreference(getString2(R.string.key_wifi_video_codec));
        if (null != prefCat && null != pref) {
            prefCat.removePreference(pref);
        }
        
        prefCat    = (PreferenceCategory) helper.findPreference(getString2(R.string.key_quality_codec_priority_3g));
        pref    = helper.findPreference(getString2(R.string.key_3g_video_codec));
        if (null != prefCat && null != pref) {
            prefCat.removePreference(pref);
        }

    }
}
