/*
 * Handles the menu choice made for one server address slot: item 0 opens the rename dialog and
 * item 1 asks the main controller to switch profiles. Each choice is first checked against the
 * activity's dialog type for the slot, and a refused choice shows an error dialog instead.
 */
package com.zenlabex.android.endd.univerge.st.st500;

import android.content.DialogInterface;

import app.dialog.ItemChoiceDialog;
import app.dialog.ServerNameDialog;
import app.entity.ConnectionState;

class ItemChoiceListener implements ItemChoiceDialog.OnItemChoiceListener {
	final ServerAddressLongClickListener longClickListener;

	final ConnectionState connectionState;
	/**
	 * Slot index in the address list, not the menu index passed to onItemSelected.
	 */
	final int position;

	ItemChoiceListener(final ServerAddressLongClickListener itemLongClickListener, final ConnectionState connectionState, final int position) {
		super();
		this.longClickListener = itemLongClickListener;
		this.connectionState = connectionState;
		this.position = position;
	}

	@Override
	public void onItemSelected(final DialogInterface dialog, final int position2) {
		ServerAddressActivity activity = longClickListener.activity;
		activity.logger.logTrace("onItemSelect which[" + position2 + "]");
		int dialogType = activity.getServerEditDialogType(connectionState);

		switch (position2) {
			case 0: {
				// name
				if (dialogType < 0 || dialogType == 2) {
					// Type -1 allows nothing, and type 2 allows only switching.
					activity.showErrorDialog(activity.getString(R.string.server_address_error_message));
					return;
				}

				final ServerNameDialog dialog2 = new ServerNameDialog();

				if (activity.canShowDialog(dialog2)) {
					dialog2.setInitialText(activity.getServerAddressName(position));
					dialog2.setConfirmListener(new NameInputListener(this));
					dialog2.show(activity.getSupportFragmentManager(), "serverNameEdit");
				}

				break;
			}

			case 1: {
				// switch to this server
				if (dialogType < 0 || dialogType == 1) {
					// Type 1 allows only renaming.
					activity.showErrorDialog(activity.getString(R.string.server_address_change_error_message));
					return;
				}

				try {
					// Slot n maps to profile EXTERNAL_PROFILE_ID + n, so slot 3 requests profile
					// 103; a failure is only logged.
					activity.mainController.requestChangeProfile(ServerAddressActivity.EXTERNAL_PROFILE_ID + position);
				} catch (Exception e) {
					activity.logger.logException(e);
				}
				break;
			}
		}
	}
}
