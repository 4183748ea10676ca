/*
 * Receives key and scroll events from the OrcaWebView. Back always refreshes the call layout with
 * 8, while Home does so only when the screen is interactive. Scroll reports enable or disable
 * pull-to-refresh, but only while no refresh or page load is in progress.
 */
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
		mStartWebViewTask.statesManager.logger.t("onBackKeyDown");
		mStartWebViewTask.statesManager.refreshCallLayout(8);
	}

	/**
	 * Homeキー通知.<br>
	 * Listener->サービス(通話中以外) Swipeレイアウト通知<br>
	 */
	@Override
	public void onHomeKeyDown() {
		mStartWebViewTask.statesManager.logger.t("onHomeKeyDown");
		// Requires mainController to be set, since its application context supplies the
		// PowerManager.
		PowerManager aServiceName = (PowerManager)mStartWebViewTask.statesManager.mainController.getApplicationContext().getSystemService(Context.POWER_SERVICE);
		// isInteractive is false while the screen is off, so a Home press reported then leaves the
		// layout alone.
		boolean aIsScreenOn = aServiceName.isInteractive();
		mStartWebViewTask.statesManager.logger.t("onHomeKeyDown isScreenOn["+aIsScreenOn+"]");
		if(aIsScreenOn) {
			mStartWebViewTask.statesManager.refreshCallLayout(8);
		}
	}

	/**
	 * スクロール位置に応じてSwipe更新の有効/無効を切り替える.<br>
	 */
	@Override
	public void onScrollSwipeEnable(boolean inEnable) {
		// Skipped while refreshing or while overlayShown3 marks a load, so the layout is not
		// toggled mid-load. setEnabled is called only when the state actually changes.
		if (!mStartWebViewTask.statesManager.refreshLayout.isRefreshing() && !mStartWebViewTask.statesManager.overlayShown3) {
			if (mStartWebViewTask.statesManager.refreshLayout.isEnabled() && !inEnable) {
				mStartWebViewTask.statesManager.refreshLayout.setEnabled(false);
			} else if (!mStartWebViewTask.statesManager.refreshLayout.isEnabled() && inEnable) {
				mStartWebViewTask.statesManager.refreshLayout.setEnabled(true);
			}
		}
	}

	/* Class Properties */

	final StartWebViewTask mStartWebViewTask;
}
