/*
 * Lets the user pick a ringtone from the main controller's list, previews the picked entry and
 * returns the choice to the caller. While the screen exists, the volume keys are bound to the ring
 * stream. After the controller connects, populateList stores the fetched array in ringtoneLists,
 * shows one row per non-null entry with a display label and preselects the entry whose raw
 * listName equals selectName. A click passes listSize to setSelection and handleItemClick.
 * confirmItemSelection previews by the listName found at its first argument, and OK stops the
 * preview before finishing with the selection as extras.
 */
package com.zenlabex.android.endd.univerge.st.st500;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import app.contact.CallUiUtils;
import app.entity.ChoiceItem;

import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainController;
import com.zenlabex.android.endd.univerge.st.orca.service.main.RingtoneList;
import com.zenlabex.android.endd.univerge.st.orca.service.main.TelephoneState;

import java.util.ArrayList;

public class ChoiceRingtoneActivity extends BaseChoiceActivity {

    /**
     * Null until populateList has run after the controller connects; both click handling and
     * confirmItemSelection index into it, so they rely on populateList having filled it.
     */
    private RingtoneList[] ringtoneLists = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Points the hardware volume keys at the ring stream for as long as this activity exists,
        // so the user adjusts the ring level while choosing.
        if (getVolumeControlStream() != AudioManager.STREAM_RING) {
            setVolumeControlStream(AudioManager.STREAM_RING);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the volume keys to the default stream choice once the activity is being
        // destroyed.
        if (getVolumeControlStream() != AudioManager.USE_DEFAULT_STREAM_TYPE) {
            setVolumeControlStream(AudioManager.USE_DEFAULT_STREAM_TYPE);
        }
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent returning the latest launch intent rather than the one that first
        // created the activity.
        setIntent(intent);
    }

    @Override
    public void onTelephoneStateChanged(final TelephoneState state) {
        int initializeState = state.initializeState;
        int testRingtoneState = state.testRingtoneState;
        // Only the pairing of initializeState 2 with testRingtoneState 0 ends the preview; every other state
        // leaves it playing.
        if (initializeState == 2) {
            if (testRingtoneState == 0) {
                stopPreview();
            }
        }
    }

    /**
     * Goes through notifyAppDisplay with code 2 and no payload instead of the controller's
     * stopRingtonePreview, which onSelectionCleared uses.
     */
    private void stopPreview() {
        notifyAppDisplay(2, null);
    }

    @Override
    public boolean confirmItemSelection(final int state, final int size) {
        boolean selected = false;
        try {
            // state is treated as an index into ringtoneLists, not as the list size; an index that
            // is out of range or points at a null entry ends up in the catch and calls reportServiceError.
            final String name = ringtoneLists[state].listName;
            selected = mainController.previewRingtone(name);
            ensureSuccess(selected);
        } catch (final Exception e) {
            reportServiceError();
        }
        return selected;
    }

    @Override
    public void onSelectionCleared() {
        try {
            mainController.stopRingtonePreview();
        } catch (final Exception e) {
            // ignore
        }
    }

    private RingtoneList[] fetchRingtoneList() {
        RingtoneList[] result = null;
        try {
            result = mainController.getRingtoneList();
        } catch (final Exception e) {
            reportServiceError();
        }
        return result;
    }

    @Override
    public void onChoiceItemClick(final AdapterView<?> parent, final View view,
            final int position, final long id) {
        if (0 <= position && position < ringtoneLists.length) {
            RingtoneList item = ringtoneLists[position];
            // The row's listSize, not its position, becomes the selection value and the ChoiceItem
            // id.
            final int size = item.listSize;
            if (setSelection(size, item.listName)) {
                handleItemClick(position, size);
            }
        }
    }

    public void populateList() {
        // A controller failure leaves ringtoneLists null, so no rows are built.
        ringtoneLists = fetchRingtoneList();
        if (ringtoneLists != null && ringtoneLists.length > 0) {
            final ArrayList<ChoiceItem> items = new ArrayList<>();
            // Index 0 is used when nothing matches selectName; when names repeat, the last match
            // is kept.
            int selected = 0;

            for (int i = 0; i < ringtoneLists.length; i++) {
                final RingtoneList list = ringtoneLists[i];
                if (list != null) {
                    final ChoiceItem item = new ChoiceItem();
                    item.setId(list.listSize);
                    // Only the shown label goes through ringtoneOrDefault; matching against
                    // selectName still uses the raw listName.
                    final String label = CallUiUtils.ringtoneOrDefault(
                            getApplicationContext(), list.listName);
                    item.setName(label);
                    items.add(item);
                    final String name = list.listName;
                    if (selectName.equals(name)) {
                        selected = i;
                    }
                }
            }
            RingtoneList item = ringtoneLists[selected];
            setSelection(item.listSize, item.listName);
            setupChoiceList(items, selected);
        }
    }

    @Override
    public void onControllerConnected(IMainController mainController) {
        populateList();
    }

    @Override
    public void onOkClick(View view) {
        if (selection.isSelected()) {
            // Stops the ringtone preview before the result is returned so it does not keep playing
            // after finish.
            onSelectionCleared();
            Intent data = new Intent();
            data.putExtra("EXTRA_SELECT_ID", selection.index);
            data.putExtra("EXTRA_SELECT_NAME", selection.name);
            data.putExtra("EXTRA_KIND_TYPE", kindType);
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
