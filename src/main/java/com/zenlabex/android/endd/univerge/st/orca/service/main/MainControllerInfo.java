/*
 * Holds shared constants for the main service, such as the fixed US locale that ImMultiSendHistory
 * formats dates with, and turns numeric main states into readable labels.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import java.util.Locale;

/**
 * Declared final so it cannot be subclassed, and every member is static.
 */
public final class MainControllerInfo {

	/** ロケール情報 */
	public static final Locale defaultLocale = Locale.US;

	/**
	 * 定数定義用クラス
	 * 
	 * 
	 */
	public static class FlagValues {
		/** 初期値 */
		public static int initialValue = 1;
		/** カウンタ管理 */
		public static int counter = 0;
	}

	/**
	 * Main状態文字列取得
	 * @param state 現在ステート
	 * @return 文字列で示されたState
	 */
	public static String describeState(int state) {
		// Any value outside 0 to 6, negatives included, keeps this default. For example,
		// describeState(2) returns "LOGIN" and describeState(7) returns "Unknown State".
		String result = "Unknown State";

		switch (state) {
		case 0: // ＜=== 通常モード(ログアウト中)
			result = "LOGOUT";
			break;

		case 1: // ＜=== ログイン処理中
			result = "LOGIN_WAIT";
			break;

		case 2: // ＜=== ログイン中
			result = "LOGIN";
			break;

		case 3: // ＜=== ログアウト処理中(終了前)
			result = "LOGOUT_WAIT";
			break;

		case 4: // ＜=== 再ログイン待ち状態
			result = "RELOGIN_WAIT";
			break;

		case 5: // ＜=== ログインキャンセル中
			result = "LOGIN_CANCEL_WAIT";
			break;

		case 6: // ＜=== 再ログインキャンセル中
			result = "RELOGIN_CANCEL_WAIT";
			break;

		default:
			break;
		}

		return result;
	}

	/**
	 * 定数定義用クラス
	 * 
	 * 
	 */
	public static class SentinelValues {
		/** Sentinel値 */
		public static int UNSET = -1;
		/** 上限値 */
		public static int DEFAULT_LIMIT = 4;
	}
}
