/*
 * Click handler that, once the button layout exists, either runs the state manager's transition
 * runnable at once or shows the animated status, depending on whether busy2 is set and SIP is
 * registered.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.view.View;

/**
 * WebView通知クリックリスナー.<br>
 * <br>
 */
class ActionClickListener implements View.OnClickListener {

	/**
	 * コンストラクタ.
	 * @param inStartWebViewTask StartWebViewTask
	 */
	ActionClickListener(StartWebViewTask inStartWebViewTask) {
		mStartWebViewTask = inStartWebViewTask;
	}

	/**
	 * WebViewの読み込みが未完了の場合は、進行中を表示.<br>
	 */
	@Override
	public void onClick(View v) {
		if (mStartWebViewTask.statesManager.buttonLayout != null) {
			if (mStartWebViewTask.statesManager.busy2 && mStartWebViewTask.statesManager.isSipRegistered()) {
				// The runnable is run directly on the click thread, not posted.
				mStartWebViewTask.statesManager.createTransitionRunnable()
						.run();
			} else {
				mStartWebViewTask.statesManager.showStatusAnimated();
			}
		}
	}

	/* Class Properties */

	private final StartWebViewTask mStartWebViewTask;
}
