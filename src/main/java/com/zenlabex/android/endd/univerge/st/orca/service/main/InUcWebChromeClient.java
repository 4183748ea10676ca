/*
 * Chrome client that confirms page-unload prompts without showing them and watches load progress.
 * While progress comes in, it either logs it or, if overlay permission is missing, stops the load
 * through the state manager. At 100% it always ends the pull-to-refresh spinner.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * WebViewダイアログクライアント.<br>
 * <br>
 * WebViewダイアログリスナー<br>
 */
class InUcWebChromeClient extends WebChromeClient {

	/**
	 * コンストラクタ.
	 * @param inStartWebViewTask StartWebViewTask
	 */
	InUcWebChromeClient(StartWebViewTask inStartWebViewTask) {
		mStartWebViewTask = inStartWebViewTask;
	}

	/**
	 * onJsBeforeUnload() override.<br>
	 * HTMLの遷移処理の前にダイアログ抑制.
	 */
	@Override
	public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
		mStartWebViewTask.statesManager.logger.t("onJsBeforeUnload() [" + message + "] [" + url + "]");
		// Confirming lets navigation go on with no leave-page dialog.
		result.confirm();//処理を継続
		return true;//WebViewのcallbackの処理を行わない
	}

	/**
	 * onProgressChanged() override.<br>
	 */
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		int aNewProgress = newProgress;
		try {
			super.onProgressChanged(view, aNewProgress);

			if (!mStartWebViewTask.statesManager.hasOverlayPermission()) {
				mStartWebViewTask.statesManager.logger.t("[In-UC] onProgressChanged() Stop loading.");
				// Stops this view's load, then also calls stopWebView2 on the state manager.
				view.stopLoading();
				mStartWebViewTask.statesManager.stopWebView2();
			} else {
				mStartWebViewTask.statesManager.logger.t("[In-UC] onProgressChanged() " + aNewProgress+ "% (" + view.getUrl() + ")");
			}
		} catch (Exception e) {
			mStartWebViewTask.statesManager.logger.e(e);
		} finally {
			// Checked in finally so the spinner is cleared at 100% even if the permission check or
			// logging threw.
			if (100 == aNewProgress) {
				if (mStartWebViewTask.statesManager.refreshLayout != null) {
					if (mStartWebViewTask.statesManager.refreshLayout.isRefreshing()) {
						mStartWebViewTask.statesManager.logger.t("[In-UC] onProgressChanged() setRefreshing false.");
						mStartWebViewTask.statesManager.refreshLayout.setRefreshing(false);
					}
				}
			}
		}
	}

	/* Class Properties */

	final StartWebViewTask mStartWebViewTask;
}
