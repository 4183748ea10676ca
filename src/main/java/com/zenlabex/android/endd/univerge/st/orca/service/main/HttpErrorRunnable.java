/*
 * Runs on the main handler after InUcWebViewClient.reportErrorCode posts it, and maps an error
 * code to what the shared WebView shows: a bundled error page, the home URL, or nothing.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

/**
 * InUcWebViewClient内のError表示処理.<br>
 * <br>
 */
class HttpErrorRunnable implements Runnable {

	/**
	 * コンストラクタ.
	 * @param inWebViewClient InUcWebViewClient
	 * @param inErrorCode int エラーコード
	 */
	HttpErrorRunnable(InUcWebViewClient inWebViewClient, int inErrorCode) {
		mWebViewClient = inWebViewClient;
		mErrorCode = inErrorCode;
	}

	/* Class Methods */

	/**
	 * エラーコードに応じてエラー表示.<br>
	 * エラーコード
	 * -10  ホームURLを再表示
	 * 204  NO_CONTENT
	 * 404  NOT_FOUND
	 * 3104 処理なし
	 */
	@Override
	public void run() {
		// Any exception while switching pages is swallowed, so a failure leaves the current page
		// as it is.
		try {
			switch (mErrorCode) {
				case 404:   //NOT_FOUND
					mWebViewClient.mStartWebViewTask.statesManager.webView.stopLoading();
					mWebViewClient.mStartWebViewTask.statesManager.webView.loadErrorUrl("file:///android_asset/inuc_certificationerr.html");
					break;
				case 204:   //NO_CONTENT
					mWebViewClient.mStartWebViewTask.statesManager.webView.stopLoading();
					// Clears the client's no-content flag so a later onPageFinished does not load
					// the unsupported page a second time.
					mWebViewClient.mIsPageNoContent = false;
					mWebViewClient.mStartWebViewTask.statesManager.webView.loadErrorUrl("file:///android_asset/inuc_unsupport.html");
					break;
				case 3104:
					//Nothing here.
					break;
				case -10:
					mWebViewClient.mStartWebViewTask.statesManager.webView.stopLoading();
					mWebViewClient.mStartWebViewTask.statesManager.webView.loadHomeUrl();
					break;
				// Any other code, such as 500, falls through to the generic error page.
				default:
					mWebViewClient.mStartWebViewTask.statesManager.webView.stopLoading();
					mWebViewClient.mStartWebViewTask.statesManager.webView.loadErrorUrl("file:///android_asset/inuc_error.html");
					break;
			}
		} catch (Exception e) {
			//Nothing here.
		}
	}

	/* Class Properties */

	private final InUcWebViewClient mWebViewClient;
	private final int mErrorCode;
}
