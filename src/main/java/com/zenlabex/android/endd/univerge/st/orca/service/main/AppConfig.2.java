package com.zenlabex.android.endd.univerge.st.orca.service.main;

import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;

/**
 * Holds the login profile list, the current profile and backup settings, together with the
 * database controller used to persist profile items. Saving special incoming call settings updates
 * the database first and the in-memory profile lists second.
 */
public class AppConfig {
	DatabaseController dbController = null;
	iMeRuLogger logger = iMeRuLogger.getLogger("MainController");
    
	/**
	 * The index returned by findProfileIndex points into this array. The save code writes to
	 * profiles[index] without a bounds or null check of its own.
	 */
	public LoginProfileData[] profiles = null;								// ログインプロファイルリスト
	/**
	 * When its version equals the one being saved, this profile gets its own updated copy of the
	 * shortcut entry.
	 */
	public LoginProfileData    currentProfile = null;						// カレントプロファイル
	public ConfigData3         backupSettings = null;
	
	/**
	 * 特殊着信に設定情報の修正を行う
	 * 
	 * @param  profileVersion プロファイルバージョン
	 * @param  type 特殊着信種別
	 * @param  conf 設定情報
	 * @param  isDefaultProfile デフォルトプロファイルかどうか
	 * @return 種別が範囲外、またはプロファイルが見つからない場合は0、それ以外は1を返す
	 */
	public synchronized int saveSpecialCallInfo(int profileVersion, int type, ToneSetting conf, boolean isDefaultProfile) {
		// Only types 1 to 15 are accepted. Each type has its own set of eleven database keys in
		// the branches below, and type-1 is used later as the index into the shortcuts array. So
		// type 1 maps to shortcuts[0] and type 15 maps to shortcuts[14]. Adding a type means
		// widening this check, adding a branch and making sure the shortcuts array is long enough.
		if(type < 1 || type > 15) {
			logger.e("unknown type error");
			return 0;
		}
		
		// This stays -1 for the default profile. That is harmless only because the profile list
		// update further down is skipped whenever isDefaultProfile is true, so the -1 is never
		// used as an index.
		int profileIndex = -1;
		if(isDefaultProfile == false) {
			// The lookup is done only for a non-default profile, and it runs before anything is
			// written. An unknown version therefore returns 0 with the database untouched. A
			// default profile is never looked up in the list, and its version is passed straight
			// to the database.
			profileIndex = this.findProfileIndex(profileVersion);
			if(0 > profileIndex) {
				logger.e("profile is not found error");
				return 0;
			}
		}
		
		// A null conf is checked only after the type and profile checks, and it returns 1, not 0.
		// Nothing is written, the profile list is not changed and applyProfiles is not called.
		// Callers cannot tell this case apart from a save that went through.
		if(conf == null) {
			logger.e("conf is null error");
			return 1;
		}
		
		// --------------------------------------------------------------
		// 種別毎の保存処理を開始
		// --------------------------------------------------------------
		if(type == 1) {
        	// 音
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneSoundNurse01.getCode(), conf.name);
        	// 振動
        	String strEnable = Integer.toString(conf.enabled);
        	// Every int field is stored as its decimal text, for example enabled 1 becomes "1" and
        	// gain 25 becomes "25". Anything reading these keys back has to parse them as base-10
        	// integers.
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneVibeNurse01.getCode(), strEnable);
        	// 振動効果
        	String strVibeEffect = Integer.toString(conf.gain);
        	// The ToneSetting field names do not match the keys they are saved under. gain goes to
        	// VibeEffect, volume to Lamp, mode to Icon, extra to Message, priority to Flash, and
        	// flagA to flagD go to Menu, Dialpad, ChangeDevice and MicMute. Keep this pairing
        	// identical in all fifteen branches.
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneVibeEffectNurse01.getCode(), strVibeEffect);
        	// ランプ
        	String strLamp = Integer.toString(conf.volume);
        	// volume is stored under the Lamp key, not under a volume key. The same pairing is
        	// repeated for every type.
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneLampNurse01.getCode(), strLamp);
        	// アイコン
        	String strIcon = Integer.toString(conf.mode);
        	// mode is stored under the Icon key in every branch.
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneIconNurse01.getCode(), strIcon);
        	// メッセージ
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneMessageNurse01.getCode(), conf.extra);
        	// フラッシュ
        	String strFlash = Integer.toString(conf.priority);
        	// priority is stored under the Flash key in every branch.
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneFlashNurse01.getCode(), strFlash);
        	// メニュー
        	String strFlagA = Integer.toString(conf.flagA);
        	// flagA to flagD are saved in the order Menu, Dialpad, ChangeDevice, MicMute. The same
        	// order is used for every type.
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneMenuNurse01.getCode(), strFlagA);
        	// ダイヤルパッド
        	String strFlagB = Integer.toString(conf.flagB);
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneDialpadNurse01.getCode(), strFlagB);
        	// デバイス切替
        	String strFlagC = Integer.toString(conf.flagC);
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneChangeDeviceNurse01.getCode(), strFlagC);
        	// マイクミュート
        	String strFlagD = Integer.toString(conf.flagD);
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneMicMuteNurse01.getCode(), strFlagD);
		}
		else if(type == 2) {
        	// 音
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneSoundNurse02.getCode(), conf.name);
        	// 振動
        	String strEnable = Integer.toString(conf.enabled);
        	// This branch matches type 1 field for field, and only the key suffix changes to 02. A
        	// field added to one branch has to be added to all fifteen, or that type will silently
        	// not persist it.
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneVibeNurse02.getCode(), strEnable);
        	// 振動効果
        	String strVibeEffect = Integer.toString(conf.gain);
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneVibeEffectNurse02.getCode(), strVibeEffect);
        	// ランプ
        	String strLamp = Integer.toString(conf.volume);
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneLampNurse02.getCode(), strLamp);
        	// アイコン
        	String strIcon = Integer.toString(conf.mode);
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneIconNurse02.getCode(), strIcon);
        	// メッセージ
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneMessageNurse02.getCode(), conf.extra);
        	// フラッシュ
        	String strFlash = Integer.toString(conf.priority);
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneFlashNurse02.getCode(), strFlash);
        	// メニュー
        	String strFlagA = Integer.toString(conf.flagA);
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneMenuNurse02.getCode(), strFlagA);
        	// ダイヤルパッド
        	String strFlagB = Integer.toString(conf.flagB);
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneDialpadNurse02.getCode(), strFlagB);
        	// デバイス切替
        	String strFlagC = Integer.toString(conf.flagC);
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneChangeDeviceNurse02.getCode(), strFlagC);
        	// マイクミュート
        	String strFlagD = Integer.toString(conf.flagD);
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneMicMuteNurse02.getCode(), strFlagD);
		}
		else if(type == 3) {
			// 音
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneSoundNurse03.getCode(), conf.name);
        	// 振動
        	String strEnable = Integer.toString(conf.enabled);
        	// The same eleven keys are written as for type 1, using the 03 suffix.
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneVibeNurse03.getCode(), strEnable);
        	// 振動効果
        	String strVibeEffect = Integer.toString(conf.gain);
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneVibeEffectNurse03.getCode(), strVibeEffect);
        	// ランプ
        	String strLamp = Integer.toString(conf.volume);
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneLampNurse03.getCode(), strLamp);
        	// アイコン
        	String strIcon = Integer.toString(conf.mode);
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneIconNurse03.getCode(), strIcon);
        	// メッセージ
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneMessageNurse03.getCode(), conf.extra);
        	// フラッシュ
        	String strFlash = Integer.toString(conf.priority);
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneFlashNurse03.getCode(), strFlash);
        	// メニュー
        	String strFlagA = Integer.toString(conf.flagA);
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneMenuNurse03.getCode(), strFlagA);
        	// ダイヤルパッド
        	String strFlagB = Integer.toString(conf.flagB);
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneDialpadNurse03.getCode(), strFlagB);
        	// デバイス切替
        	String strFlagC = Integer.toString(conf.flagC);
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneChangeDeviceNurse03.getCode(), strFlagC);
        	// マイクミュート
        	String strFlagD = Integer.toString(conf.flagD);
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneMicMuteNurse03.getCode(), strFlagD);
		}
		else if(type == 4) {
			// 音
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneSoundNurse04.getCode(), conf.name);
        	// 振動
        	String strEnable = Integer.toString(conf.enabled);
        	// The same eleven keys are written as for type 1, using the 04 suffix.
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneVibeNurse04.getCode(), strEnable);
        	// 振動効果
        	String strVibeEffect = Integer.toString(conf.gain);
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneVibeEffectNurse04.getCode(), strVibeEffect);
        	// ランプ
        	String strLamp = Integer.toString(conf.volume);
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneLampNurse04.getCode(), strLamp);
        	// アイコン
        	String strIcon = Integer.toString(conf.mode);
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneIconNurse04.getCode(), strIcon);
        	// メッセージ
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneMessageNurse04.getCode(), conf.extra);
        	// フラッシュ
        	String strFlash = Integer.toString(conf.priority);
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneFlashNurse04.getCode(), strFlash);
        	// メニュー
        	String strFlagA = Integer.toString(conf.flagA);
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneMenuNurse04.getCode(), strFlagA);
        	// ダイヤルパッド
        	String strFlagB = Integer.toString(conf.flagB);
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneDialpadNurse04.getCode(), strFlagB);
        	// デバイス切替
        	String strFlagC = Integer.toString(conf.flagC);
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneChangeDeviceNurse04.getCode(), strFlagC);
        	// マイクミュート
        	String strFlagD = Integer.toString(conf.flagD);
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneMicMuteNurse04.getCode(), strFlagD);
		}
		else if(type == 5) {
			// 音
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneSoundNurse05.getCode(), conf.name);
        	// 振動
        	String strEnable = Integer.toString(conf.enabled);
        	// The same eleven keys are written as for type 1, using the 05 suffix.
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneVibeNurse05.getCode(), strEnable);
        	// 振動効果
        	String strVibeEffect = Integer.toString(conf.gain);
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneVibeEffectNurse05.getCode(), strVibeEffect);
        	// ランプ
        	String strLamp = Integer.toString(conf.volume);
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneLampNurse05.getCode(), strLamp);
        	// アイコン
        	String strIcon = Integer.toString(conf.mode);
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneIconNurse05.getCode(), strIcon);
        	// メッセージ
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneMessageNurse05.getCode(), conf.extra);
        	// フラッシュ
        	String strFlash = Integer.toString(conf.priority);
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneFlashNurse05.getCode(), strFlash);
        	// メニュー
        	String strFlagA = Integer.toString(conf.flagA);
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneMenuNurse05.getCode(), strFlagA);
        	// ダイヤルパッド
        	String strFlagB = Integer.toString(conf.flagB);
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneDialpadNurse05.getCode(), strFlagB);
        	// デバイス切替
        	String strFlagC = Integer.toString(conf.flagC);
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneChangeDeviceNurse05.getCode(), strFlagC);
        	// マイクミュート
        	String strFlagD = Integer.toString(conf.flagD);
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneMicMuteNurse05.getCode(), strFlagD);
		}
		else if(type == 6) {
			// 音
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneSoundNurse06.getCode(), conf.name);
        	// 振動
        	String strEnable = Integer.toString(conf.enabled);
        	// The same eleven keys are written as for type 1, using the 06 suffix.
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneVibeNurse06.getCode(), strEnable);
        	// 振動効果
        	String strVibeEffect = Integer.toString(conf.gain);
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneVibeEffectNurse06.getCode(), strVibeEffect);
        	// ランプ
        	String strLamp = Integer.toString(conf.volume);
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneLampNurse06.getCode(), strLamp);
        	// アイコン
        	String strIcon = Integer.toString(conf.mode);
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneIconNurse06.getCode(), strIcon);
        	// メッセージ
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneMessageNurse06.getCode(), conf.extra);
        	// フラッシュ
        	String strFlash = Integer.toString(conf.priority);
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneFlashNurse06.getCode(), strFlash);
        	// メニュー
        	String strFlagA = Integer.toString(conf.flagA);
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneMenuNurse06.getCode(), strFlagA);
        	// ダイヤルパッド
        	String strFlagB = Integer.toString(conf.flagB);
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneDialpadNurse06.getCode(), strFlagB);
        	// デバイス切替
        	String strFlagC = Integer.toString(conf.flagC);
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneChangeDeviceNurse06.getCode(), strFlagC);
        	// マイクミュート
        	String strFlagD = Integer.toString(conf.flagD);
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneMicMuteNurse06.getCode(), strFlagD);
		}
		else if(type == 7) {
			// 音
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneSoundNurse07.getCode(), conf.name);
        	// 振動
        	String strEnable = Integer.toString(conf.enabled);
        	// The same eleven keys are written as for type 1, using the 07 suffix.
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneVibeNurse07.getCode(), strEnable);
        	// 振動効果
        	String strVibeEffect = Integer.toString(conf.gain);
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneVibeEffectNurse07.getCode(), strVibeEffect);
        	// ランプ
        	String strLamp = Integer.toString(conf.volume);
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneLampNurse07.getCode(), strLamp);
        	// アイコン
        	String strIcon = Integer.toString(conf.mode);
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneIconNurse07.getCode(), strIcon);
        	// メッセージ
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneMessageNurse07.getCode(), conf.extra);
        	// フラッシュ
        	String strFlash = Integer.toString(conf.priority);
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneFlashNurse07.getCode(), strFlash);
        	// メニュー
        	String strFlagA = Integer.toString(conf.flagA);
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneMenuNurse07.getCode(), strFlagA);
        	// ダイヤルパッド
        	String strFlagB = Integer.toString(conf.flagB);
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneDialpadNurse07.getCode(), strFlagB);
        	// デバイス切替
        	String strFlagC = Integer.toString(conf.flagC);
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneChangeDeviceNurse07.getCode(), strFlagC);
        	// マイクミュート
        	String strFlagD = Integer.toString(conf.flagD);
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneMicMuteNurse07.getCode(), strFlagD);
		}
		else if(type == 8) {
			// 音
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneSoundNurse08.getCode(), conf.name);
        	// 振動
        	String strEnable = Integer.toString(conf.enabled);
        	// The same eleven keys are written as for type 1, using the 08 suffix.
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneVibeNurse08.getCode(), strEnable);
        	// 振動効果
        	String strVibeEffect = Integer.toString(conf.gain);
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneVibeEffectNurse08.getCode(), strVibeEffect);
        	// ランプ
        	String strLamp = Integer.toString(conf.volume);
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneLampNurse08.getCode(), strLamp);
        	// アイコン
        	String strIcon = Integer.toString(conf.mode);
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneIconNurse08.getCode(), strIcon);
        	// メッセージ
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneMessageNurse08.getCode(), conf.extra);
        	// フラッシュ
        	String strFlash = Integer.toString(conf.priority);
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneFlashNurse08.getCode(), strFlash);
        	// メニュー
        	String strFlagA = Integer.toString(conf.flagA);
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneMenuNurse08.getCode(), strFlagA);
        	// ダイヤルパッド
        	String strFlagB = Integer.toString(conf.flagB);
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneDialpadNurse08.getCode(), strFlagB);
        	// デバイス切替
        	String strFlagC = Integer.toString(conf.flagC);
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneChangeDeviceNurse08.getCode(), strFlagC);
        	// マイクミュート
        	String strFlagD = Integer.toString(conf.flagD);
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneMicMuteNurse08.getCode(), strFlagD);
		}
		else if(type == 9) {
			// 音
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneSoundNurse09.getCode(), conf.name);
        	// 振動
        	String strEnable = Integer.toString(conf.enabled);
        	// The same eleven keys are written as for type 1, using the 09 suffix.
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneVibeNurse09.getCode(), strEnable);
        	// 振動効果
        	String strVibeEffect = Integer.toString(conf.gain);
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneVibeEffectNurse09.getCode(), strVibeEffect);
        	// ランプ
        	String strLamp = Integer.toString(conf.volume);
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneLampNurse09.getCode(), strLamp);
        	// アイコン
        	String strIcon = Integer.toString(conf.mode);
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneIconNurse09.getCode(), strIcon);
        	// メッセージ
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneMessageNurse09.getCode(), conf.extra);
        	// フラッシュ
        	String strFlash = Integer.toString(conf.priority);
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneFlashNurse09.getCode(), strFlash);
        	// メニュー
        	String strFlagA = Integer.toString(conf.flagA);
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneMenuNurse09.getCode(), strFlagA);
        	// ダイヤルパッド
        	String strFlagB = Integer.toString(conf.flagB);
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneDialpadNurse09.getCode(), strFlagB);
        	// デバイス切替
        	String strFlagC = Integer.toString(conf.flagC);
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneChangeDeviceNurse09.getCode(), strFlagC);
        	// マイクミュート
        	String strFlagD = Integer.toString(conf.flagD);
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneMicMuteNurse09.getCode(), strFlagD);
		}
		else if(type == 10) {
			// 音
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneSoundNurse10.getCode(), conf.name);
        	// 振動
        	String strEnable = Integer.toString(conf.enabled);
        	// The same eleven keys are written as for type 1, using the 10 suffix.
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneVibeNurse10.getCode(), strEnable);
        	// 振動効果
        	String strVibeEffect = Integer.toString(conf.gain);
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneVibeEffectNurse10.getCode(), strVibeEffect);
        	// ランプ
        	String strLamp = Integer.toString(conf.volume);
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneLampNurse10.getCode(), strLamp);
        	// アイコン
        	String strIcon = Integer.toString(conf.mode);
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneIconNurse10.getCode(), strIcon);
        	// メッセージ
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneMessageNurse10.getCode(), conf.extra);
        	// フラッシュ
        	String strFlash = Integer.toString(conf.priority);
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneFlashNurse10.getCode(), strFlash);
        	// メニュー
        	String strFlagA = Integer.toString(conf.flagA);
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneMenuNurse10.getCode(), strFlagA);
        	// ダイヤルパッド
        	String strFlagB = Integer.toString(conf.flagB);
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneDialpadNurse10.getCode(), strFlagB);
        	// デバイス切替
        	String strFlagC = Integer.toString(conf.flagC);
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneChangeDeviceNurse10.getCode(), strFlagC);
        	// マイクミュート
        	String strFlagD = Integer.toString(conf.flagD);
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneMicMuteNurse10.getCode(), strFlagD);
		}
		else if(type == 11) {
			// 音
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneSoundNurse11.getCode(), conf.name);
        	// 振動
        	String strEnable = Integer.toString(conf.enabled);
        	// The same eleven keys are written as for type 1, using the 11 suffix.
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneVibeNurse11.getCode(), strEnable);
        	// 振動効果
        	String strVibeEffect = Integer.toString(conf.gain);
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneVibeEffectNurse11.getCode(), strVibeEffect);
        	// ランプ
        	String strLamp = Integer.toString(conf.volume);
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneLampNurse11.getCode(), strLamp);
        	// アイコン
        	String strIcon = Integer.toString(conf.mode);
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneIconNurse11.getCode(), strIcon);
        	// メッセージ
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneMessageNurse11.getCode(), conf.extra);
        	// フラッシュ
        	String strFlash = Integer.toString(conf.priority);
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneFlashNurse11.getCode(), strFlash);
        	// メニュー
        	String strFlagA = Integer.toString(conf.flagA);
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneMenuNurse11.getCode(), strFlagA);
        	// ダイヤルパッド
        	String strFlagB = Integer.toString(conf.flagB);
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneDialpadNurse11.getCode(), strFlagB);
        	// デバイス切替
        	String strFlagC = Integer.toString(conf.flagC);
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneChangeDeviceNurse11.getCode(), strFlagC);
        	// マイクミュート
        	String strFlagD = Integer.toString(conf.flagD);
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneMicMuteNurse11.getCode(), strFlagD);
		}
		else if(type == 12) {
			// 音
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneSoundNurse12.getCode(), conf.name);
        	// 振動
        	String strEnable = Integer.toString(conf.enabled);
        	// The same eleven keys are written as for type 1, using the 12 suffix.
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneVibeNurse12.getCode(), strEnable);
        	// 振動効果
        	String strVibeEffect = Integer.toString(conf.gain);
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneVibeEffectNurse12.getCode(), strVibeEffect);
        	// ランプ
        	String strLamp = Integer.toString(conf.volume);
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneLampNurse12.getCode(), strLamp);
        	// アイコン
        	String strIcon = Integer.toString(conf.mode);
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneIconNurse12.getCode(), strIcon);
        	// メッセージ
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneMessageNurse12.getCode(), conf.extra);
        	// フラッシュ
        	String strFlash = Integer.toString(conf.priority);
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneFlashNurse12.getCode(), strFlash);
        	// メニュー
        	String strFlagA = Integer.toString(conf.flagA);
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneMenuNurse12.getCode(), strFlagA);
        	// ダイヤルパッド
        	String strFlagB = Integer.toString(conf.flagB);
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneDialpadNurse12.getCode(), strFlagB);
        	// デバイス切替
        	String strFlagC = Integer.toString(conf.flagC);
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneChangeDeviceNurse12.getCode(), strFlagC);
        	// マイクミュート
        	String strFlagD = Integer.toString(conf.flagD);
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneMicMuteNurse12.getCode(), strFlagD);
		}
		else if(type == 13) {
			// 音
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneSoundNurse13.getCode(), conf.name);
        	// 振動
        	String strEnable = Integer.toString(conf.enabled);
        	// The same eleven keys are written as for type 1, using the 13 suffix.
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneVibeNurse13.getCode(), strEnable);
        	// 振動効果
        	String strVibeEffect = Integer.toString(conf.gain);
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneVibeEffectNurse13.getCode(), strVibeEffect);
        	// ランプ
        	String strLamp = Integer.toString(conf.volume);
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneLampNurse13.getCode(), strLamp);
        	// アイコン
        	String strIcon = Integer.toString(conf.mode);
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneIconNurse13.getCode(), strIcon);
        	// メッセージ
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneMessageNurse13.getCode(), conf.extra);
        	// フラッシュ
        	String strFlash = Integer.toString(conf.priority);
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneFlashNurse13.getCode(), strFlash);
        	// メニュー
        	String strFlagA = Integer.toString(conf.flagA);
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneMenuNurse13.getCode(), strFlagA);
        	// ダイヤルパッド
        	String strFlagB = Integer.toString(conf.flagB);
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneDialpadNurse13.getCode(), strFlagB);
        	// デバイス切替
        	String strFlagC = Integer.toString(conf.flagC);
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneChangeDeviceNurse13.getCode(), strFlagC);
        	// マイクミュート
        	String strFlagD = Integer.toString(conf.flagD);
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneMicMuteNurse13.getCode(), strFlagD);
		}
		else if(type == 14) {
			// 音
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneSoundNurse14.getCode(), conf.name);
        	// 振動
        	String strEnable = Integer.toString(conf.enabled);
        	// The same eleven keys are written as for type 1, using the 14 suffix.
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneVibeNurse14.getCode(), strEnable);
        	// 振動効果
        	String strVibeEffect = Integer.toString(conf.gain);
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneVibeEffectNurse14.getCode(), strVibeEffect);
        	// ランプ
        	String strLamp = Integer.toString(conf.volume);
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneLampNurse14.getCode(), strLamp);
        	// アイコン
        	String strIcon = Integer.toString(conf.mode);
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneIconNurse14.getCode(), strIcon);
        	// メッセージ
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneMessageNurse14.getCode(), conf.extra);
        	// フラッシュ
        	String strFlash = Integer.toString(conf.priority);
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneFlashNurse14.getCode(), strFlash);
        	// メニュー
        	String strFlagA = Integer.toString(conf.flagA);
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneMenuNurse14.getCode(), strFlagA);
        	// ダイヤルパッド
        	String strFlagB = Integer.toString(conf.flagB);
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneDialpadNurse14.getCode(), strFlagB);
        	// デバイス切替
        	String strFlagC = Integer.toString(conf.flagC);
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneChangeDeviceNurse14.getCode(), strFlagC);
        	// マイクミュート
        	String strFlagD = Integer.toString(conf.flagD);
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneMicMuteNurse14.getCode(), strFlagD);
		}
		else if(type == 15) {
			// 音
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneSoundNurse15.getCode(), conf.name);
        	// 振動
        	String strEnable = Integer.toString(conf.enabled);
        	// The same eleven keys are written as for type 1, using the 15 suffix and the last
        	// accepted type.
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneVibeNurse15.getCode(), strEnable);
        	// 振動効果
        	String strVibeEffect = Integer.toString(conf.gain);
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneVibeEffectNurse15.getCode(), strVibeEffect);
        	// ランプ
        	String strLamp = Integer.toString(conf.volume);
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneLampNurse15.getCode(), strLamp);
        	// アイコン
        	String strIcon = Integer.toString(conf.mode);
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneIconNurse15.getCode(), strIcon);
        	// メッセージ
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneMessageNurse15.getCode(), conf.extra);
        	// フラッシュ
        	String strFlash = Integer.toString(conf.priority);
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneFlashNurse15.getCode(), strFlash);
        	// メニュー
        	String strFlagA = Integer.toString(conf.flagA);
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneMenuNurse15.getCode(), strFlagA);
        	// ダイヤルパッド
        	String strFlagB = Integer.toString(conf.flagB);
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneDialpadNurse15.getCode(), strFlagB);
        	// デバイス切替
        	String strFlagC = Integer.toString(conf.flagC);
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneChangeDeviceNurse15.getCode(), strFlagC);
        	// マイクミュート
        	String strFlagD = Integer.toString(conf.flagD);
        	dbController.saveProfileItem(profileVersion, LogPaths._RingtoneMicMuteNurse15.getCode(), strFlagD);
		}
		// 種別毎の保存処理を終了
		
		// プロファイルリストに反映
		if(isDefaultProfile == false) {
			// The database writes above have already happened by this point. Anything that goes
			// wrong in this block leaves the stored items and the in-memory lists out of step.
			try {
				// The in-memory list is updated only after every key for this type has been
				// written. Example: type 3 replaces shortcuts[2] of the profile found at
				// profileIndex. A clone is stored here, not conf itself, so the caller's object is
				// not placed in the list.
				profiles[profileIndex].shortcuts[type-1] = conf.clone();
				
				// カレントプロファイルに反映
				if((currentProfile != null) && (currentProfile.version == profileVersion)) {
					// The current profile gets its own separate clone. That way it does not share
					// one object with the entry in profiles. It is updated only when its version
					// equals profileVersion, and a null current profile is skipped.
					currentProfile.shortcuts[type-1] = conf.clone();
				}
			}
			catch(CloneNotSupportedException cnse) {
				// A clone failure is only logged. The database has already been written,
				// applyProfiles still runs and the method still returns 1. If the first clone
				// fails, the current profile is not updated either.
				logger.e("SpecialIncomingCallInfo clone error");
			}
		}
		
		// This runs for both default and non-default profiles, and only after all database writes
		// for the type are done. It is not reached when the type is out of range, when the profile
		// is not found, or when conf is null.
		applyProfiles(profileVersion, true);
		
		// 1 is returned once the type and profile checks have passed, including when the clone
		// step failed.
		return 1;
	}
    
}
