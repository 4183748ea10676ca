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
		final boolean aCanNotCall = mStartWebViewTask.mStatesManager.mCallStateStore.isCallDisabled();
		final boolean aCanNotReload = mStartWebViewTask.mStatesManager.mCallStateStore.isReloadDisabled();
		if (aCanNotCall) {
			return;
		}
		if (aCanNotReload) {
			mStartWebViewTask.mStatesManager.refreshCallLayout(8);
			boolean isMainActForeground = false;
			if (mStartWebViewTask.mStatesManager.mainController != null) {
				isMainActForeground = mStartWebViewTask.mStatesManager.mainController.isMainActivityForeground();
			}
			if (isMainActForeground) {
				mStartWebViewTask.mStatesManager.openMainActivity();
			} else {
				mStartWebViewTask.mStatesManager.sendSwitchCommand(30004, mStartWebViewTask.mStatesManager.displayMode);
			}
		}
	}

	/* Class Properties */

	private final StartWebViewTask mStartWebViewTask;
}
