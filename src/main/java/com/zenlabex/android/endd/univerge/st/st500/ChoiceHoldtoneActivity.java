/*
 * Shows the hold tones from the main controller as a choice list, plays a test of a tone when an
 * entry is confirmed, and returns the chosen name and id on OK. When the controller connects,
 * refreshList loads the tones into holdToneLists, builds ChoiceItems and marks the entry whose
 * name equals selectName. Item clicks look up their index in that same holdToneLists array. The
 * running test is stopped through onSelectionCleared before the result is returned. A telephone
 * state of initialized with no hold tone test cancels the choice.
 */
package com.zenlabex.android.endd.univerge.st.st500;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenlabex.android.endd.univerge.st.orca.service.main.HoldToneList;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainController;
import com.zenlabex.android.endd.univerge.st.orca.service.main.TelephoneState;

import java.util.ArrayList;

import app.entity.ChoiceItem;

/**
 * Lists the hold tones from the main controller, marks the one matching selectName and returns
 * the chosen name and id to the caller on OK.
 */
public class ChoiceHoldtoneActivity extends BaseChoiceActivity {

	private HoldToneList[] holdToneLists = null;

	/**
	 * Returns null when the controller call throws, after reporting the service error, and
	 * refreshList then leaves the list as it was.
	 */
	private HoldToneList[] loadHoldToneLists() {
		HoldToneList[] holdToneLists = null;
		try {
			holdToneLists = mainController.getAllHoldTones();
		} catch (Exception e) {
			reportServiceError();
		}
		return holdToneLists;
	}

	private void cancelSelection() {
		notifyAppDisplay(3, null);
	}

	@Override
	public void onSelectionCleared() {
		// Any failure to stop the test is ignored, so clearing the selection never throws.
		try {
			mainController.stopHoldToneTest();
		} catch (Exception e) {
		}
	}

	public void refreshList() {
		holdToneLists = loadHoldToneLists();
		// Nothing is shown when the controller returns null or an empty array.
		if (holdToneLists != null && holdToneLists.length > 0) {
			ArrayList<ChoiceItem> holdToneItems = new ArrayList<ChoiceItem>();
			// Stays 0 when no entry matches selectName, so the first entry is marked by default.
			int selected = 0;
			for (int i = 0; i < holdToneLists.length; i++) {
				HoldToneList holdToneItem = holdToneLists[i];
				// Null entries get no ChoiceItem, but selected still records the array index, not
				// a position in holdToneItems.
				if (holdToneItem != null) {
					ChoiceItem item = new ChoiceItem();
					item.setId(holdToneItem.toneId);
					item.setName(holdToneItem.toneName);
					holdToneItems.add(item);
					// A later match overrides an earlier one: with names a, b, a and selectName a,
					// selected ends at 2.
					if (selectName.equals(holdToneItem.toneName)) {
						selected = i;
					}
				}
			}
			setSelection(holdToneLists[selected].toneId, holdToneLists[selected].toneName);
			setupChoiceList(holdToneItems, selected);
		}
	}

	@Override
	public void onControllerConnected(IMainController server) {
		refreshList();
	}

	@Override
	public boolean confirmItemSelection(int index, int id) {
		boolean result = false;
		try {
			String holdName = holdToneLists[index].toneName;
			// The tone is tested by name, not by id, and the controller's result is passed to
			// ensureSuccess. Any exception, including an index outside the array, is reported and
			// leaves the result false.
			result = mainController.startHoldToneTest(holdName);
			ensureSuccess(result);
		} catch (Exception e) {
			reportServiceError();
		}
		return result;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls see the newest intent rather than
		// the one that started the activity.
		setIntent(intent);
	}

	@Override
	public void onOkClick(View view) {
		// OK does nothing until a selection exists. selection.index is returned under
		// EXTRA_SELECT_ID.
		if (selection.isSelected()) {
			onSelectionCleared();
			Intent data = new Intent();
			data.putExtra("EXTRA_SELECT_NAME", selection.name);
			data.putExtra("EXTRA_SELECT_ID", selection.index);
			setResult(RESULT_OK, data);
			finish();
		}
	}

	@Override
	public void onTelephoneStateChanged(TelephoneState telephoneState) {
		// A state change with initializeState 2 (initialized) and testHoldToneState 0 (no hold tone test) cancels
		// the choice through notifyAppDisplay(3, null).
		if (telephoneState.initializeState == 2
				&& telephoneState.testHoldToneState == 0) {
			cancelSelection();
		}
	}

	@Override
	public void onChoiceItemClick(AdapterView<?> adaptervew, View listView, int index,
			long longId) {
		// Indexes outside the array are ignored.
		if ((index >= 0) && (index < holdToneLists.length)) {
			HoldToneList list = holdToneLists[index];
			int id = list.toneId;
			// Confirms only when setSelection reports success.
			if (setSelection(id, list.toneName)) {
				handleItemClick(index, id);
			}
		}
	}

}
