package com.zenlabex.android.endd.univerge.st.st500;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.StringHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.push.GroupCallManager;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainController;
import com.zenlabex.android.endd.univerge.st.orca.service.main.MainController;
import com.zenlabex.android.endd.univerge.st.orca.service.main.RingtoneList;
import com.zenlabex.android.endd.univerge.st.orca.service.main.SettingKey;
import com.zenlabex.android.endd.univerge.st.orca.service.main.TelephoneState;
import com.zenlabex.android.endd.univerge.st.orca.service.main.ValueSetting;

import app.contact.CallUiUtils;
import app.entity.ChoiceItem;

import java.util.ArrayList;

/**
 * This activity handles selecting a group call ringtone.
 */
public class ChoiceGroupCallToneActivity extends BaseChoiceActivity {

    /**
     * Stays null if loading fails. The index in this array is the position in the choice list.
     */
    private RingtoneList[] ringtoneLists = null;

    /**
     * Returns null when the tone list cannot be read, after showing the connection error.
     */
    private RingtoneList[] loadRingtoneLists() {
        RingtoneList[] result = null;
        try {
            result = GroupCallManager.getGroupCallToneList(getApplicationContext());
        } catch (Exception ex) {
            reportServiceError();
        }
        return result;
    }

    /**
     * This helper revert the current selection for the ring tone selection.
     */
    private void resetSelection() {
        // Restores the selection through notifyAppDisplay with code 2 and no name.
        notifyAppDisplay(2, null);
    }

    // Implementations -- EventListeners

    /**
     * This callback set the current list selection.
     *
     * @param parent
     *            this parameter is unused.
     * @param view
     *            this parameter is unused.
     * @param position
     *            this refers the current selected position in the current
     *            listview.
     * @param id
     *            this parameter is unused.
     */
    @Override
    public void onChoiceItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions outside the loaded tone list are ignored.
        if (position >= 0 && position < ringtoneLists.length) {
            RingtoneList ringtone = ringtoneLists[position];
            // The tone's listSize value is used as its choice id.
            int ringtoneCode = ringtone.listSize;
            if (setSelection(ringtoneCode, ringtone.listName)) {
                handleItemClick(position, ringtoneCode);
            }
        }
    }

    // Common

    /**
     * This little message method notify this activity the controller is ready.
     *
     * @param controller
     *            the current controller.
     */
    @Override
    public void onControllerConnected(IMainController controller) {
        refreshRingtones();
    }

    /**
     * This little message method notify this activity the telephony did change.
     *
     * @param status
     *            the current telephone status.
     */
    @Override
    public void onTelephoneStateChanged(TelephoneState status) {
        // The selection is reverted only when initializeState is 2 and testRingtoneState is 0.
        if (status.initializeState == 2 && status.testRingtoneState == 0) {
            resetSelection();
        }
    }

    /**
     * Apply the ringtone to the preferences.
     *
     * @param ringtoneCode
     *            the index of the ringtone in the list.
     * @return {@literal true} if applied, {@literal false} otherwise.
     */
    @Override
    public boolean confirmItemSelection(int ringtoneCode, int type) {
        boolean response = false;
        try {
            // ringtoneCode is used as an index into ringtoneLists. An out-of-range code is caught
            // and shows the error.
            String ringtoneFileName = ringtoneLists[ringtoneCode].listName;
            response = mainController.startGroupCallToneTest(ringtoneFileName);
            ensureSuccess(response);
        } catch (Exception ex) {
            reportServiceError();
        }
        return response;
    }

    /**
     * Stop any ringtone playback.
     */
    @Override
    public void onSelectionCleared() {
        try {
            // Stopping is best effort, so failures are deliberately ignored.
            mainController.stopGroupCallToneTest();
        } catch (Exception ex) {
            // ignored
        }
    }

    /**
     * Reloads the group call ringtones and rebuilds the choice list.
     */
    public void refreshRingtones() {
        // Add ring tones
        ringtoneLists = loadRingtoneLists();
        // With no tones loaded, the choice list is left as it was.
        if (ringtoneLists != null && ringtoneLists.length > 0) {
            ArrayList<ChoiceItem> itemList = new ArrayList<ChoiceItem>();
            int settingKey = SettingKey._GroupCallRingTone.getCode();
            ValueSetting setting = StringHelper.changeJsonStrToClass(
                    MainController.getSettingJson(0, settingKey), ValueSetting.class);
            // Tone names are built with setting value 5 when no stored setting can be parsed.
            int nameSetting = setting != null ? setting.maxItems : 5;
            int selectedItem = 0;
            for (int i = 0; i < ringtoneLists.length; i++) {
                RingtoneList ringtoneList = ringtoneLists[i];
                if (ringtoneList != null) {
                    ChoiceItem ringtone = new ChoiceItem();
                    ringtone.setId(ringtoneList.listSize);
                    ringtone.setName(CallUiUtils.groupCallToneName(getApplicationContext(), ringtoneList.listName,
                            nameSetting));
                    itemList.add(ringtone);
                    // If several tones match the saved name, the last one wins. With no match, the
                    // first tone is selected.
                    if (selectName.equals(ringtoneList.listName)) {
                        selectedItem = i;
                    }
                }
            }

            // Select the saved ringtone, or the first one if none matches.
            RingtoneList ringtoneList = ringtoneLists[selectedItem];
            // The selection is set before the items so the list shows it checked.
            setSelection(ringtoneList.listSize, ringtoneList.listName);
            setupChoiceList(itemList, selectedItem);
        }
    }

    /**
     * Volume keys control the ring stream while this activity is shown.
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the volume keys adjust the ringer volume while tones are being previewed.
        int streamId = AudioManager.STREAM_RING;
        if (getVolumeControlStream() != streamId) {
            setVolumeControlStream(streamId);
        }
    }

    /**
     * This activity has been destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Restores default volume-key handling when the screen is destroyed.
        if (getVolumeControlStream() != AudioManager.USE_DEFAULT_STREAM_TYPE) {
            setVolumeControlStream(AudioManager.USE_DEFAULT_STREAM_TYPE);
        }
    }

    /**
     * This activity has been restarted with a new intent.
     *
     * @param newIntent
     *            the new intent.
     */
    @Override
    protected void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        setIntent(newIntent);
    }

    /**
     * The OK button was clicked.
     *
     * @param view
     *            the OK button.
     */
    @Override
    public void onOkClick(View view) {
        // Nothing is returned until a valid tone is selected. Playback is stopped before the
        // result is sent.
        if (selection.isSelected()) {
            onSelectionCleared();
            // Report to the caller
            Intent intent = new Intent();
            intent.putExtra("EXTRA_SELECT_ID", selection.index);
            intent.putExtra("EXTRA_SELECT_NAME", selection.name);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

}
