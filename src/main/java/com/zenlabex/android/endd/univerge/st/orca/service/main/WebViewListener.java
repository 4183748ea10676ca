package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.content.Context;
import android.os.PowerManager;

import com.zenlabex.android.endd.univerge.st.orca.service.common.customview.OrcaWebView;

/**
 * WebViewキー操作通知リスナー.<br>
 * <br>
 * WebViewキー通知リスナー<br>
 */
class WebViewListener implements OrcaWebView.OrcaWebViewListener {

	/**
	 * コンストラクタ.
	 * @param inStartWebViewTask StartWebViewTask
	 */
	WebViewListener(StartWebViewTask inStartWebViewTask) {
		mStartWebViewTask = inStartWebViewTask;
	}

	/**
	 * Backキー通知.<br>
	 * Listener->サービス(通話中以外) Swipeレイアウト通知<br>
	 */
	@Override
	public void onBackKeyDown() {
		mStartWebViewTask.mStatesManager.logger.t("onBackKeyDown");
		mStartWebViewTask.mStatesManager.refreshCallLayout(8);
	}

	/**
	 * Homeキー通知.<br>
	 * Listener->サービス(通話中以外) Swipeレイアウト通知<br>
	 */
	@Override
	public void onHomeKeyDown() {
		mStartWebViewTask.mStatesManager.logger.t("onHomeKeyDown");
		PowerManager aServiceName = (PowerManager)mStartWebViewTask.mStatesManager.mainController.getApplicationContext().getSystemService(Context.POWER_SERVICE);
		boolean aIsScreenOn = aServiceName.isInteractive();
		mStartWebViewTask.mStatesManager.logger.t("onHomeKeyDown isScreenOn["+aIsScreenOn+"]");
		if(aIsScreenOn) {
			mStartWebViewTask.mStatesManager.refreshCallLayout(8);
		}
	}

	/**
	 * スクロール位置に応じてSwipe更新の有効/無効を切り替える.<br>
	 */
	@Override
	public void onScrollSwipeEnable(boolean inEnable) {
		if (!mStartWebViewTask.mStatesManager.refreshLayout.isRefreshing() && !mStartWebViewTask.mStatesManager.overlayShown3) {
			if (mStartWebViewTask.mStatesManager.refreshLayout.isEnabled() && !inEnable) {
				mStartWebViewTask.mStatesManager.refreshLayout.setEnabled(false);
			} else if (!mStartWebViewTask.mStatesManager.refreshLayout.isEnabled() && inEnable) {
				mStartWebViewTask.mStatesManager.refreshLayout.setEnabled(true);
			}
		}
	}

	/* Class Properties */

	final StartWebViewTask mStartWebViewTask;
}
