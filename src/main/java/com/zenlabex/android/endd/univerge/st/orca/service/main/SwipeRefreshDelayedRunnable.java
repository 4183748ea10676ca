/*
 * Posted by SwipeRefreshListener one second after a pull-to-refresh; when run, it only asks the
 * state manager to reload the page.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

/**
 * swipeRefreshListener内のHandler.postDelayed内で実行する処理.<br>
 * <br>
 */
class SwipeRefreshDelayedRunnable implements Runnable {

	/**
	 * コンストラクタ.
	 * @param inSwipeRefreshListener SwipeRefreshListener
	 */
	SwipeRefreshDelayedRunnable(SwipeRefreshListener inSwipeRefreshListener) {
		mSwipeRefreshListener = inSwipeRefreshListener;
	}

	/* Class Methods */

	/**
	 * 処理実行.<br>
	 */
	@Override
	public void run() {
		mSwipeRefreshListener.mStartWebViewTask.statesManager.reloadPage();
	}

	/* Class Properties */

	private final SwipeRefreshListener mSwipeRefreshListener;
}
