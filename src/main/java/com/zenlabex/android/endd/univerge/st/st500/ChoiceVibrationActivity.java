package com.zenlabex.android.endd.univerge.st.st500;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import app.entity.ChoiceItem;

import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainController;
import com.zenlabex.android.endd.univerge.st.orca.service.main.TelephoneState;
import com.zenlabex.android.endd.univerge.st.orca.service.main.VibrationList;

import java.util.ArrayList;

/**
 * Choice screen for the vibration pattern. Each entry's durationMs serves as the item id and is
 * also passed as the pattern id to preview.
 */
public class ChoiceVibrationActivity extends BaseChoiceActivity {

    private VibrationList[] vibrationLists = null;

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    public void onTelephoneStateChanged(final TelephoneState state) {
    }

    @Override
    public boolean selectItem(final int index, final int patternId) {
        boolean selected = false;
        try {
            // The second argument is the id taken from durationMs at the call sites below, not an
            // index.
            selected = mainController.previewVibration(patternId);
            updateOkState(selected);
        } catch (final Exception e) {
            showError();
        }
        return selected;
    }

    @Override
    public void releaseSelection() {
        try {
            mainController.stopVibrationPreview();
        } catch (final Exception e) {
            // ignore
        }
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view,
            final int postion, final long id) {
        // vibrationLists is null until populateList has run, so a click before then throws.
        if (0 <= postion && postion < vibrationLists.length) {
            final VibrationList item = vibrationLists[postion];
            final int patternId = item.durationMs;
            if (trySelect(patternId, item.pattern)) {
                notifySelected(postion, patternId);
            }
        }
    }

    private VibrationList[] fetchVibrationList() {
        VibrationList[] result = null;
        try {
            result = mainController.getVibrationList();
        } catch (final Exception e) {
            showError();
        }
        return result;
    }

    public void populateList() {
        vibrationLists = fetchVibrationList();
        if (vibrationLists != null && vibrationLists.length > 0) {
            final ArrayList<ChoiceItem> items = new ArrayList<>();
            // Falls back to index 0 if no pattern equals selectedName. When patterns repeat, the
            // last match wins.
            int selected = 0;
            for (int i = 0; i < vibrationLists.length; i++) {
                VibrationList list = vibrationLists[i];
                if (list != null) {
                    final ChoiceItem item = new ChoiceItem();
                    item.setId(list.durationMs);
                    item.setName(list.pattern);
                    items.add(item);
                    String pattern = list.pattern;
                    if (selectedName.equals(pattern)) {
                        selected = i;
                    }
                }
            }
            // A null entry at the chosen index throws here, and skipping nulls in the loop shifts
            // the shown positions against the array.
            VibrationList item = vibrationLists[selected];
            trySelect(item.durationMs, item.pattern);
            showItems(items, selected);
        }
    }

    @Override
    public void onControllerReady(IMainController mainController) {
        populateList();
    }

    @Override
    public void onOkClick(View view) {
        if (selection.isValid()) {
            // Stop the vibration preview before finishing so the device is not left vibrating.
            releaseSelection();
            Intent data = new Intent();
            data.putExtra("EXTRA_SELECT_ID", selection.selectedId);
            data.putExtra("EXTRA_SELECT_NAME", selection.selectedName);
            data.putExtra("EXTRA_KIND_TYPE", kindType);
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
