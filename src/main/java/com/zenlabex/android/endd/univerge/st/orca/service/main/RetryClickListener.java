/*
 * Click handler that acts only when the user is not logged in. It refreshes the call layout with
 * 8, then brings the main activity forward if it is on top, or otherwise sends switch command
 * 30004 with the display mode.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.view.View;

/**
 * WebViewの再接続リスナー.<br>
 * <br>
 */
class RetryClickListener implements View.OnClickListener {

	/**
	 * コンストラクタ.
	 * @param inTask StartWebViewTask
	 */
	RetryClickListener(StartWebViewTask inTask) {
		mTask = inTask;
	}

	/**
	 * 再接続リスナー.<br>
	 */
	@Override
	public void onClick(View v) {
		if (mTask.statesManager.isLoggedIn()) {
			return;
		}
		mTask.statesManager.refreshCallLayout(8);
		boolean aIsMainActForeground = false;
		if (mTask.statesManager.mainController != null) {
			aIsMainActForeground = mTask.statesManager.isTopMainActivity();
		}
		if (aIsMainActForeground) {
			mTask.statesManager.openMainActivity();
		} else {
			mTask.statesManager.sendSwitchCommand(30004, mTask.statesManager.displayMode);
		}
	}

	/* Class Properties */

	private final StartWebViewTask mTask;
}
