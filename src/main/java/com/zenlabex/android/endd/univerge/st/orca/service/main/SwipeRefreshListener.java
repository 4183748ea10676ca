/*
 * Reacts to a pull-to-refresh by posting a SwipeRefreshDelayedRunnable to the main handler with a
 * 1000 ms delay, so the reload happens a second later and not inside the gesture callback.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * WebViewのHTML更新処理リスナー.<br>
 * <br>
 */
class SwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

	/**
	 * コンストラクタ.
	 * @param inStartWebViewTask StartWebViewTask
	 */
	SwipeRefreshListener(StartWebViewTask inStartWebViewTask) {
		mStartWebViewTask = inStartWebViewTask;
	}

	/**
	 * 更新リスナー.<br>
	 */
	@Override
	public void onRefresh() {
		mStartWebViewTask.statesManager.mainHandler.postDelayed(new SwipeRefreshDelayedRunnable(this), 1000);
	}

	/* Class Properties */

	final StartWebViewTask mStartWebViewTask;
}
