/*
 * Lets the user pick a vibration pattern from the main controller's list, previews it and returns
 * the choice to the caller. After the controller connects, populateList stores the fetched array
 * in vibrationLists, adds one row per non-null entry and preselects the entry whose vibrationName
 * equals selectName. A click resolves the entry by position and, when setSelection returns true,
 * hands position and vibrationId to handleItemClick. confirmItemSelection previews by its second
 * argument, and OK stops the vibration before finishing with the selection as extras.
 */
package com.zenlabex.android.endd.univerge.st.st500;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import app.entity.ChoiceItem;

import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainController;
import com.zenlabex.android.endd.univerge.st.orca.service.main.TelephoneState;
import com.zenlabex.android.endd.univerge.st.orca.service.main.VibrationList;

import java.util.ArrayList;

public class ChoiceVibrationActivity extends BaseChoiceActivity {

    /**
     * Null until a successful fetch in populateList; the click handler indexes it directly, so it
     * relies on the array being filled.
     */
    private VibrationList[] vibrationLists = null;

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // Makes later getIntent calls return this newer intent.
        setIntent(intent);
    }

    @Override
    public void onTelephoneStateChanged(final TelephoneState state) {
    }

    @Override
    public boolean confirmItemSelection(final int index, final int patternId) {
        boolean selected = false;
        try {
            selected = mainController.previewVibration(patternId);
            ensureSuccess(selected);
        } catch (final Exception e) {
            reportServiceError();
        }
        return selected;
    }

    @Override
    public void onSelectionCleared() {
        try {
            mainController.stopVibrationPreview();
        } catch (final Exception e) {
            // ignore
        }
    }

    @Override
    public void onChoiceItemClick(final AdapterView<?> parent, final View view,
            final int postion, final long id) {
        if (0 <= postion && postion < vibrationLists.length) {
            final VibrationList item = vibrationLists[postion];
            // vibrationId becomes both the selection value and the second argument to
            // handleItemClick, matching the id given to each ChoiceItem.
            final int patternId = item.vibrationId;
            if (setSelection(patternId, item.vibrationName)) {
                handleItemClick(postion, patternId);
            }
        }
    }

    /**
     * Returns null after reportServiceError when the controller call throws, which makes
     * populateList build no rows.
     */
    private VibrationList[] fetchVibrationList() {
        VibrationList[] result = null;
        try {
            result = mainController.getVibrationList();
        } catch (final Exception e) {
            reportServiceError();
        }
        return result;
    }

    public void populateList() {
        vibrationLists = fetchVibrationList();
        if (vibrationLists != null && vibrationLists.length > 0) {
            final ArrayList<ChoiceItem> items = new ArrayList<>();
            // Falls back to index 0 if no pattern equals selectName. When patterns repeat, the
            // last match wins.
            int selected = 0;
            for (int i = 0; i < vibrationLists.length; i++) {
                VibrationList list = vibrationLists[i];
                if (list != null) {
                    final ChoiceItem item = new ChoiceItem();
                    item.setId(list.vibrationId);
                    item.setName(list.vibrationName);
                    items.add(item);
                    String pattern = list.vibrationName;
                    if (selectName.equals(pattern)) {
                        selected = i;
                    }
                }
            }
            VibrationList item = vibrationLists[selected];
            setSelection(item.vibrationId, item.vibrationName);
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
            // Stops the vibration preview first so the device does not keep vibrating after the
            // screen finishes.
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
