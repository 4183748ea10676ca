/*
 * Click handler that acts only when the user is logged in and overlayShown3 is set. It refreshes
 * the call layout with 8, then either brings the main activity forward or sends switch command
 * 30004 with the current display mode.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.view.View;

/**
 * WebViewの条件付き再接続リスナー.<br>
 * <br>
 */
class ConditionalRetryClickListener implements View.OnClickListener {

	/**
	 * コンストラクタ.
	 * @param inStartWebViewTask StartWebViewTask
	 */
	ConditionalRetryClickListener(StartWebViewTask inStartWebViewTask) {
		mStartWebViewTask = inStartWebViewTask;
	}

	/**
	 * 発呼要求可能=>再接要求.<br>
	 */
	@Override
	public void onClick(View v) {
		final boolean aCanNotCall = !mStartWebViewTask.statesManager.isLoggedIn();
		final boolean aCanNotReload = mStartWebViewTask.statesManager.overlayShown3;
		if (aCanNotCall) {
			return;
		}
		if (aCanNotReload) {
			mStartWebViewTask.statesManager.refreshCallLayout(8);
			boolean isMainActForeground = false;
			// A null mainController counts as not foreground, so the 30004 command path is taken.
			if (mStartWebViewTask.statesManager.mainController != null) {
				isMainActForeground = mStartWebViewTask.statesManager.isTopMainActivity();
			}
			if (isMainActForeground) {
				mStartWebViewTask.statesManager.openMainActivity();
			} else {
				mStartWebViewTask.statesManager.sendSwitchCommand(30004, mStartWebViewTask.statesManager.displayMode);
			}
		}
	}

	/* Class Properties */

	private final StartWebViewTask mStartWebViewTask;
}
