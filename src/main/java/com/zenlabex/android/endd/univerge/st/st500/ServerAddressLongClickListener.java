/*
 * Handles a long press on a row of the server address list in ServerAddressActivity. It reads the
 * activity's switch flag, address items and slot names through the activity field. For a present
 * entry it opens an ItemChoiceDialog whose choices go to an ItemChoiceListener holding this
 * listener, the entry and its position.
 */
package com.zenlabex.android.endd.univerge.st.st500;

import android.view.View;
import android.widget.AdapterView;

import app.dialog.ItemChoiceDialog;
import app.entity.ConnectionState;

/**
 * Opens the per-slot menu only when switching is allowed. It always returns true so the long press
 * never also counts as a tap.
 */
class ServerAddressLongClickListener implements AdapterView.OnItemLongClickListener {
	final ServerAddressActivity activity;

	ServerAddressLongClickListener(final ServerAddressActivity serverAddressActivity) {
		super();
		this.activity = serverAddressActivity;
	}

	@Override
	public boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		activity.logger.logInfo("onLongClick position " + position);

		if (!activity.getServerSwitchable2()) {
			return true;
		}

		// get throws once position is out of range, so the position >= 0 check below comes too
		// late to protect it.
		final ConnectionState connectionState = activity.addressItems.get(position);

		if (connectionState != null) {
			final ItemChoiceDialog dialog = new ItemChoiceDialog();

			if (activity.canShowDialog(dialog) && position >= 0) {
				// Rows are numbered from one in the title, so position 0 reads as "1. " followed
				// by that slot's name.
				dialog.setTitle(Integer.toString(position + 1, 10) + ". " + activity.getServerAddressName(position));
				dialog.setItemListener(new ItemChoiceListener(this, connectionState, position));
				dialog.show(activity.getSupportFragmentManager(), "serverEditItem");
			}
		}
		return true;
	}
}
