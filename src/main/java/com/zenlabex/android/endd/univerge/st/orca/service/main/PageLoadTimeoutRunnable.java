/*
 * Fires five minutes after onPageStarted unless onPageFinished cancelled it. If a load is still
 * flagged, it clears animating and the no-content flag, stops the load and shows the generic error
 * page.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

/**
 * InUcWebViewClient内のHandler.postDelayed内で実行する処理.<br>
 * <br>
 */
class PageLoadTimeoutRunnable implements Runnable {

	/**
	 * コンストラクタ.
	 * @param inInUcWebViewClient InUcWebViewClient
	 */
	PageLoadTimeoutRunnable(InUcWebViewClient inInUcWebViewClient) {
		mInUcWebViewClient = inInUcWebViewClient;
	}

	/* Class Methods */

	/**
	 * 処理実行.<br>
	 */
	@Override
	public void run() {
		// If overlayShown3 is already false, the load has ended and nothing is done.
		if (mInUcWebViewClient.mStartWebViewTask.statesManager.overlayShown3) {
			mInUcWebViewClient.mStartWebViewTask.statesManager.logger.t("[In-UC] pageLoad is timeouted. ");
			mInUcWebViewClient.mStartWebViewTask.statesManager.animating = false;
			mInUcWebViewClient.mIsPageNoContent = false;
			mInUcWebViewClient.mStartWebViewTask.statesManager.webView.stopLoading();
			mInUcWebViewClient.mStartWebViewTask.statesManager.webView.loadErrorUrl("file:///android_asset/inuc_error.html");
		}
	}

	/* Class Properties */

	private final InUcWebViewClient mInUcWebViewClient;
}
