/*
 * Lets the user pick one entry from the main controller's incoming lamp list, previews it and
 * hands the choice back to the calling activity. When the controller connects, populateList
 * fetches the array into lampLists, turns each non-null entry into a ChoiceItem and preselects the
 * one whose lampName equals selectName. A click looks the entry up by position and, only when
 * setSelection returns true, passes position and lampState on to handleItemClick.
 * confirmItemSelection previews by lampState, and OK stops the preview and finishes with the
 * selection as result extras.
 */
package com.zenlabex.android.endd.univerge.st.st500;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import app.entity.ChoiceItem;

import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainController;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IncomingLampList;
import com.zenlabex.android.endd.univerge.st.orca.service.main.TelephoneState;

import java.util.ArrayList;

public class ChoiceLampActivity extends BaseChoiceActivity {

    /**
     * Holds the array from the last populateList call. It stays null until the controller has
     * connected and a fetch has succeeded, and click handling indexes it directly.
     */
    private IncomingLampList[] lampLists = null;

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the newest launch extras instead
        // of the first ones.
        setIntent(intent);
    }

    @Override
    public void onTelephoneStateChanged(final TelephoneState state) {
    }

    @Override
    public boolean confirmItemSelection(final int state, final int brightness) {
        boolean selected = false;
        try {
            // The preview result decides whether OK is enabled; if the controller throws,
            // reportServiceError runs and false is returned.
            selected = mainController.previewIncomingLamp(brightness);
            ensureSuccess(selected);
        } catch (final Exception e) {
            reportServiceError();
        }
        return selected;
    }

    @Override
    public void onSelectionCleared() {
        try {
            mainController.stopIncomingLampPreview();
        } catch (final Exception e) {
            // ignore
        }
    }

    @Override
    public void onChoiceItemClick(final AdapterView<?> parent, final View view,
            final int position, final long id) {
        if (0 <= position && position < lampLists.length) {
            IncomingLampList item = lampLists[position];
            // lampState serves as the selection value here, the same value populateList stores as
            // the ChoiceItem id.
            final int brightness = item.lampState;
            if (setSelection(brightness, item.lampName)) {
                handleItemClick(position, brightness);
            }
        }
    }

    /**
     * Returns null when the controller call throws, after reportServiceError has run; populateList
     * then builds no rows.
     */
    private IncomingLampList[] fetchLampList() {
        IncomingLampList[] result = null;
        try {
            result = mainController.getIncomingLampList();
        } catch (final Exception e) {
            reportServiceError();
        }
        return result;
    }

    public void populateList() {
        lampLists = fetchLampList();
        if (lampLists != null && lampLists.length > 0) {
            final ArrayList<ChoiceItem> items = new ArrayList<>();
            // Falls back to index 0 when no entry matches selectName; with duplicate names the
            // last match wins.
            int selected = 0;
            for (int i = 0; i < lampLists.length; i++) {
                IncomingLampList list = lampLists[i];
                if (list != null) {
                    ChoiceItem item = new ChoiceItem();
                    item.setId(list.lampState);
                    item.setName(list.lampName);
                    items.add(item);
                    String name = list.lampName;
                    if (selectName.equals(name)) {
                        selected = i;
                    }
                }
            }
            IncomingLampList item = lampLists[selected];
            setSelection(item.lampState, item.lampName);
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
            // Stops any running lamp preview before the screen closes; a failure there is
            // swallowed so the result is still returned.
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
