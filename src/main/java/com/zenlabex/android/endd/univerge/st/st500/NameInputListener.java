/*
 * Receives the confirmed text of the rename dialog and stores it as the slot's name field (page
 * 2). When the controller accepts it, a list reload is posted to the main thread.
 */
package com.zenlabex.android.endd.univerge.st.st500;

import app.dialog.ServerNameDialog;

class NameInputListener implements ServerNameDialog.OnTextConfirmListener {
	final ItemChoiceListener choiceListener;

	NameInputListener(final ItemChoiceListener itemChoiceListener) {
		super();
		this.choiceListener = itemChoiceListener;
	}

	@Override
	public void onConfirm(final String inputText) {
		ServerAddressActivity activity = choiceListener.longClickListener.activity;
		activity.logger.logTrace("OK click inputText[" + inputText + "] position[" + choiceListener.position + "]");

		if (activity.setAddressField(choiceListener.position, 2, inputText)) {
			activity.uiHandler.post(new NameRefreshRunnable(this));
		}
	}
}
