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
		if (!mTask.mStatesManager.mCallStateStore.isCallDisabled()) {
			return;
		}
		mTask.mStatesManager.refreshCallLayout(8);
		boolean aIsMainActForeground = false;
		if (mTask.mStatesManager.mainController != null) {
			aIsMainActForeground = mTask.mStatesManager.mainController.isMainActivityForeground();
		}
		if (aIsMainActForeground) {
			mTask.mStatesManager.openMainActivity();
		} else {
			mTask.mStatesManager.sendSwitchCommand(30004, mTask.mStatesManager.displayMode);
		}
	}

	/* Class Properties */

	private final StartWebViewTask mTask;
}
