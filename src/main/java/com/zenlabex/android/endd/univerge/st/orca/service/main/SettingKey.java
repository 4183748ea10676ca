package com.zenlabex.android.endd.univerge.st.orca.service.main;

/**
 * 設定キーリスト クラス
 */
public enum SettingKey {
	/**
	 * Every constant name starts with '_' because some keys begin with a digit (for example
	 * _3G1stAudioCodec), and a Java identifier cannot start with a digit. toString() below depends
	 * on this prefix, so any new constant must also start with '_'. The number in brackets is the
	 * key's code, and codes run from 1 upward in declaration order without gaps. New keys should
	 * be appended after the last constant with the next free code, which is 663 after
	 * _HiddenLabelStringEnable08. The compiler does not check that codes are unique, so a copied
	 * line with an unchanged number gives two keys the same code without any error. Constants
	 * ending in 01 and 02 (or 01 to 08) are per-account or per-slot copies of one setting and
	 * share the same trailing comment. Their code, not the comment, tells them apart.
	 */
	_ActivationKey(1)							// 有効化鍵
	,_AutoStart(2)								// 端末起動時自動起動
	,_SysSpeakerNormal(3)						// 通話音量_通常時(スピーカ):
	,_SysMicNormal(4)							// 通話音量_通常時(マイク):
	,_SysSpeakerHandsFree(5)					// 通話音量_ハンドフリー時(スピーカ):
	,_SysMicHandsFree(6)						// 通話音量_ハンドフリー時(マイク):
	,_SysSpeakerBluetooth(7)					// 通話音量_BT時(スピーカ):/
	,_SysMicBluetooth(8)						// 通話音量_BT時(マイク):/
	,_SIPPortMin(9)								// レンジ(UDP)
	,_SIPPortMax(10)							// 〜
	,_AudioPortMin(11)							// 音声送信ポート(UDP)(Audio)：
	,_AudioPortMax(12)							// 〜
	,_VideoPortMin(13)							// ビデオ送信ポート(UDP)(Video)：
	,_VideoPortMax(14)							// 〜
	,_VideoQuality(15)							// カメラ画質
	,_LogLevel(16)								// ログ出力設定
	,_LogFilePath(17)							// ログファイル保存先
	,_MaxCallHistory(18)						// 発着信履歴最大保存件数
	,_MaxIMHistory(19)							// IM履歴最大保存件数
	,_UseProfile(20)							// プロファイル利用
	,_RingtoneSoundExt(21)						// 着信時サウンド（内線）
	,_RingtoneVibeExt(22)						// バイブレーション（内線）
	,_RingtoneVibeEffectExt(23)					// バイブエフェクト（内線）
	,_RingtoneRumblingTimeExt(24)				// バイブ鳴動時間（内線）
	,_RingtoneLampExt(25)						// ランプ点灯（内線）
	,_RingtoneSoundTrunk(26)					// 着信時サウンド（外線）
	,_RingtoneVibeTrunk(27)						// バイブレーション（外線）
	,_RingtoneVibeEffectTrunk(28)				// バイブエフェクト（外線）
	,_RingtoneRumblingTimeTrunk(29)				// バイブ鳴動時間（外線）
	,_RingtoneLampTrunk(30)						// ランプ点灯（外線）
	,_RingtoneSoundExLine(31)					// 着信時サウンド（業務回線）
	,_RingtoneVibeExLine(32)					// バイブレーション（業務回線）
	,_RingtoneVibeEffectExLine(33)				// バイブエフェクト（業務回線）
	,_RingtoneRumblingTimeExLine(34)			// バイブ鳴動時間（業務回線）
	,_RingtoneLampExLine(35)					// ランプ点灯（業務回線）
	,_RingtoneSoundAnonymous(36)				// 着信時サウンド（公開）
	,_RingtoneVibeAnonymous(37)					// バイブレーション（公開）
	,_RingtoneVibeEffectAnonymous(38)			// バイブエフェクト（公開）
	,_RingtoneRumblingTimeAnonymous(39)			// バイブ鳴動時間（公開）
	,_RingtoneLampAnonymous(40)					// ランプ点灯（公開）
	,_RingtoneSoundIM(41)						// 着信時サウンド（IM）
	,_RingtoneVibeIM(42)						// バイブレーション（IM）
	,_RingtoneVibeEffectIM(43)					// バイブエフェクト（IM）
	,_RingtoneRumblingTimeIM(44)				// バイブ鳴動時間（IM）
	,_RingtoneLampIM(45)						// ランプ点灯（IM）
	,_UseOtherPhoneApp(46)						// 着信時標準発着信アプリの着信画面を利用する
	,_UseDefaultSoundDevice(47)					// 前回利用したサウンドデバイスを利用する
	,_UseDefaultVideoDevice(48)					// 前回利用したビデオデバイスを利用する（常にフロントカメラを利用する）
	,_TouchSoundEffect(49)						// タッチ検出音
	,_HoldSound(50)								// 保留音（ループ音声）
	,_ProfSpeakerNormal(51)						// 通話音量_通常時(スピーカ1):/
	,_ProfMicNormal(52)							// 通話音量_通常時(マイク1):/
	,_ProfSpeakerHandsFree(53)					// 通話音量_ハンドフリー時(スピーカ2):/
	,_ProfMicHandsFree(54)						// 通話音量_ハンドフリー時(マイク2):/
	,_ProfSpeakerBluetooth(55)					// 通話音量_BT時(スピーカ3):/
	,_ProfMicBluetooth(56)						// 通話音量_BT時(マイク3):/
	,_NoticeIncomingCall(57)					// 着信通知
	,_NoticeBackGround(58)						// バックグラウンド時の着信通知
	,_NoticeAbsenceCall(59)						// 不在着信通知
	,_NoticeIMRecv(60)							// IM受信通知
	,_NoticeIMRecvContext(61)					// IM受信通知内容表示
	,_ProfileName(62)							// プロファイル名称
	,_UseTransceiverMode(63)					// イヤフォンからの着信切替
	,_UserID(64)								// ユーザーID/内線番号
	,_UserPassword(65)							// パスワード
	,_AutoLogin(66)								// 自動ログイン
	,_PBXType01(67)								// PBX種類01
	,_UseNetwork01(68)							// 利用ネットワーク01
	,_Domain01(69)								// Domain01
	,_PBXAddress01(70)							// PBXアドレス01
	,_PBXPort01(71)								// PBXポート01
	,_RegisterInterval01(72)					// 登録間隔01
	,_UseInfoOfDTMF01(73)						// INFOメソッドを利用するDTMF01
	,_PBXType02(74)								// PBX種類02
	,_UseNetwork02(75)							// 利用ネットワーク02
	,_Domain02(76)								// Domain02
	,_PBXAddress02(77)							// PBXアドレス02
	,_PBXPort02(78)								// PBXポート02
	,_RegisterInterval02(79)					// 登録間隔02
	,_UseInfoOfDTMF02(80)						// INFOメソッドを利用するDTMF02
	,_WiFi1stAudioCodec(81)						// WiFi 1st audio codec
	,_WiFi2ndAudioCodec(82)						// WiFi 2nd audio codec
	,_WiFi3rdAudioCodec(83)						// WiFi 3rd audio codec
	,_WiFi4thAudioCodec(84)						// WiFi 4th audio codec
	,_WiFi1stVideoCodec(85)						// WiFi 1st video codec
	,_WiFi2ndVideoCodec(86)						// WiFi 2nd video codec
	,_3G1stAudioCodec(87)						// 3G 1st audio codec
	,_3G2ndAudioCodec(88)						// 3G 2nd audio codec
	,_3G3rdAudioCodec(89)						// 3G 3rd audio codec
	,_3G4thAudioCodec(90)						// 3G 4th audio codec
	,_3G1stVideoCodec(91)						// 3G 1st video codec
	,_3G2ndVideoCodec(92)						// 3G 2nd video codec
	,_WiFiJitterAlpha(93)						// WiFi_Jitter緩衝パラメータ(Alpha)
	,_WiFiJitterBeta(94)						// WiFi_Jitter緩衝パラメータ(Beta)
	,_WiFiJitterGamma(95)						// WiFi_Jitter緩衝パラメータ(Gamma)
	,_WiFiToSSIP(96)							// WiFi_ToS_SIPパケット
	,_WiFiToSAudio(97)							// WiFi_ToS_Audioパケット
	,_WiFiToSVideo(98)							// WiFi_ToS_Videoパケット
	,_3GJitterAlpha(99)							// 3G_Jitter緩衝パラメータ(Alpha)
	,_3GJitterBeta(100)							// 3G_Jitter緩衝パラメータ(Beta)
	,_3GJitterGamma(101)						// 3G_Jitter緩衝パラメータ(Gamma)
	,_3GToSSIP(102)								// 3G_ToS_SIPパケット
	,_3GToSAudio(103)							// 3G_ToS_Audioパケット
	,_3GToSVideo(104)							// 3G_ToS_Videoパケット
	,_DialPrefixTarget(105)						// ダイヤルプレフィックス対象番号
	,_DialPrefixAddNumber(106)					// ダイヤルプレフィックス追加番号
	,_DialPrefixException(107)					// ダイヤルプレフィックス対象外番号
	,_IncomingTrunkPrefixTarget(108)			// 着信時の外線番号プレフィックス対象番号
	,_IncomingTrunkPrefixException(109)			// 着信時の外線番号プレフィックス対外外番号
	,_IncomingExLinePrefixTarget(110)			// 着信時の業務回線プレフィックス対象番号
	,_IncomingExLinePrefixException(111)		// 着信時の業務回線プレフィックス対象外番号
	,_CFAllSetNumber(112)						// 全転送_設定種別番号
	,_CFAllSetAdditionalNumber(113)				// 全転送_設定種別追加番号
	,_CFAllResetNumber(114)						// 全転送_設定解除種別番号
	,_CFAllResetAdditionalNumber(115)			// 全転送_設定解除種別追加番号
	,_CFNASetNumber(116)						// 無応答転送_設定種別番号
	,_CFNASetAdditionalNumber(117)				// 無応答転送_設定種別追加番号
	,_CFNAResetNumber(118)						// 無応答転送_設定解除種別番号
	,_CFNAResetAdditionalNumber(119)			// 無応答転送_設定解除種別追加番号
	,_CFBusySetNumber(120)						// 話中転送_設定種別番号
	,_CFBusySetAdditionalNumber(121)			// 話中転送_設定種別追加番号
	,_CFBusyResetNumber(122)					// 話中転送_設定解除種別番号
	,_CFBusyResetAdditionalNumber(123)			// 話中転送_設定解除種別追加番号
	,_CFOutOfZoneSetNumber(124)					// 圏外転送_設定種別番号
	,_CFOutOfZoneSetAdditionalNumber(125)		// 圏外転送_設定種別追加番号
	,_CFOutOfZoneResetNumber(126)				// 圏外転送_設定解除種別番号
	,_CFOutOfZoneResetAdditionalNumber(127)		// 圏外転送_設定解除種別追加番号
	,_RingtoneSoundNurse01(128)					// 着信時サウンド（ナースコール01）
	,_RingtoneVibeNurse01(129)					// バイブレーション（ナースコール 01）
	,_RingtoneVibeEffectNurse01(130)			// バイブエフェクト（ナースコール 01）
	,_RingtoneRumblingTimeNurse01(131)			// バイブ鳴動時間（ナースコール 01）
	,_RingtoneLampNurse01(132)					// ランプ点灯（ナースコール 01）
	,_RingtoneIconNurse01(133)					// アイコン表示（ナースコール 01）
	,_RingtoneMessageNurse01(134)				// メッセージ表示（ナースコール 01）
	,_RingtoneFlashNurse01(135)					// フラッシュ表示（ナースコール 01）
	,_RingtoneSoundNurse02(136)					// 着信時サウンド（ナースコール 02）
	,_RingtoneVibeNurse02(137)					// バイブレーション（ナースコール 02）
	,_RingtoneVibeEffectNurse02(138)			// バイブエフェクト（ナースコール 02）
	,_RingtoneRumblingTimeNurse02(139)			// バイブ鳴動時間（ナースコール 02）
	,_RingtoneLampNurse02(140)					// ランプ点灯（ナースコール 02）
	,_RingtoneIconNurse02(141)					// アイコン表示（ナースコール 02）
	,_RingtoneMessageNurse02(142)				// メッセージ表示（ナースコール 02）
	,_RingtoneFlashNurse02(143)					// フラッシュ表示（ナースコール 02）
	,_RingtoneSoundNurse03(144)					// 着信時サウンド（ナースコール 03）
	,_RingtoneVibeNurse03(145)					// バイブレーション（ナースコール 03）
	,_RingtoneVibeEffectNurse03(146)			// バイブエフェクト（ナースコール 03）
	,_RingtoneRumblingTimeNurse03(147)			// バイブ鳴動時間（ナースコール 03）
	,_RingtoneLampNurse03(148)					// ランプ点灯（ナースコール 03）
	,_RingtoneIconNurse03(149)					// アイコン表示（ナースコール 03）
	,_RingtoneMessageNurse03(150)				// メッセージ表示（ナースコール 03）
	,_RingtoneFlashNurse03(151)					// フラッシュ表示（ナースコール 03）
	,_RingtoneSoundNurse04(152)					// 着信時サウンド（ナースコール 04）
	,_RingtoneVibeNurse04(153)					// バイブレーション（ナースコール 04）
	,_RingtoneVibeEffectNurse04(154)			// バイブエフェクト（ナースコール 04）
	,_RingtoneRumblingTimeNurse04(155)			// バイブ鳴動時間（ナースコール 04）
	,_RingtoneLampNurse04(156)					// ランプ点灯（ナースコール 04）
	,_RingtoneIconNurse04(157)					// アイコン表示（ナースコール 04）
	,_RingtoneMessageNurse04(158)				// メッセージ表示（ナースコール 04）
	,_RingtoneFlashNurse04(159)					// フラッシュ表示（ナースコール 04）
	,_RingtoneSoundNurse05(160)					// 着信時サウンド（ナースコール 05）
	,_RingtoneVibeNurse05(161)					// バイブレーション（ナースコール 05）
	,_RingtoneVibeEffectNurse05(162)			// バイブエフェクト（ナースコール 05）
	,_RingtoneRumblingTimeNurse05(163)			// バイブ鳴動時間（ナースコール 05）
	,_RingtoneLampNurse05(164)					// ランプ点灯（ナースコール 05）
	,_RingtoneIconNurse05(165)					// アイコン表示（ナースコール 05）
	,_RingtoneMessageNurse05(166)				// メッセージ表示（ナースコール 05）
	,_RingtoneFlashNurse05(167)					// フラッシュ表示（ナースコール 05）
	,_RingtoneSoundNurse06(168)					// 着信時サウンド（ナースコール 06）
	,_RingtoneVibeNurse06(169)					// バイブレーション（ナースコール 06）
	,_RingtoneVibeEffectNurse06(170)			// バイブエフェクト（ナースコール 06）
	,_RingtoneRumblingTimeNurse06(171)			// バイブ鳴動時間（ナースコール 06）
	,_RingtoneLampNurse06(172)					// ランプ点灯（ナースコール 06）
	,_RingtoneIconNurse06(173)					// アイコン表示（ナースコール 06）
	,_RingtoneMessageNurse06(174)				// メッセージ表示（ナースコール 06）
	,_RingtoneFlashNurse06(175)					// フラッシュ表示（ナースコール 06）
	,_RingtoneSoundNurse07(176)					// 着信時サウンド（ナースコール 07）
	,_RingtoneVibeNurse07(177)					// バイブレーション（ナースコール 07）
	,_RingtoneVibeEffectNurse07(178)			// バイブエフェクト（ナースコール 07）
	,_RingtoneRumblingTimeNurse07(179)			// バイブ鳴動時間（ナースコール 07）
	,_RingtoneLampNurse07(180)					// ランプ点灯（ナースコール 07）
	,_RingtoneIconNurse07(181)					// アイコン表示（ナースコール 07）
	,_RingtoneMessageNurse07(182)				// メッセージ表示（ナースコール 07）
	,_RingtoneFlashNurse07(183)					// フラッシュ表示（ナースコール 07）
	,_RingtoneSoundNurse08(184)					// 着信時サウンド（ナースコール 08）
	,_RingtoneVibeNurse08(185)					// バイブレーション（ナースコール 08）
	,_RingtoneVibeEffectNurse08(186)			// バイブエフェクト（ナースコール 08）
	,_RingtoneRumblingTimeNurse08(187)			// バイブ鳴動時間（ナースコール 08）
	,_RingtoneLampNurse08(188)					// ランプ点灯（ナースコール 08）
	,_RingtoneIconNurse08(189)					// アイコン表示（ナースコール 08）
	,_RingtoneMessageNurse08(190)				// メッセージ表示（ナースコール 08）
	,_RingtoneFlashNurse08(191)					// フラッシュ表示（ナースコール 08）
	,_RingtoneSoundNurse09(192)					// 着信時サウンド（ナースコール 09）
	,_RingtoneVibeNurse09(193)					// バイブレーション（ナースコール 09）
	,_RingtoneVibeEffectNurse09(194)			// バイブエフェクト（ナースコール 09）
	,_RingtoneRumblingTimeNurse09(195)			// バイブ鳴動時間（ナースコール 09）
	,_RingtoneLampNurse09(196)					// ランプ点灯（ナースコール 09）
	,_RingtoneIconNurse09(197)					// アイコン表示（ナースコール 09）
	,_RingtoneMessageNurse09(198)				// メッセージ表示（ナースコール 09）
	,_RingtoneFlashNurse09(199)					// フラッシュ表示（ナースコール 09）
	,_RingtoneSoundNurse10(200)					// 着信時サウンド（ナースコール 10）
	,_RingtoneVibeNurse10(201)					// バイブレーション（ナースコール 10）
	,_RingtoneVibeEffectNurse10(202)			// バイブエフェクト（ナースコール 10）
	,_RingtoneRumblingTimeNurse10(203)			// バイブ鳴動時間（ナースコール 10）
	,_RingtoneLampNurse10(204)					// ランプ点灯（ナースコール 10）
	,_RingtoneIconNurse10(205)					// アイコン表示（ナースコール 10）
	,_RingtoneMessageNurse10(206)				// メッセージ表示（ナースコール 10）
	,_RingtoneFlashNurse10(207)					// フラッシュ表示（ナースコール 10）
	,_RingtoneSoundNurse11(208)					// 着信時サウンド（ナースコール 11）
	,_RingtoneVibeNurse11(209)					// バイブレーション（ナースコール 11）
	,_RingtoneVibeEffectNurse11(210)			// バイブエフェクト（ナースコール 11）
	,_RingtoneRumblingTimeNurse11(211)			// バイブ鳴動時間（ナースコール 11）
	,_RingtoneLampNurse11(212)					// ランプ点灯（ナースコール 11）
	,_RingtoneIconNurse11(213)					// アイコン表示（ナースコール 11）
	,_RingtoneMessageNurse11(214)				// メッセージ表示（ナースコール 11）
	,_RingtoneFlashNurse11(215)					// フラッシュ表示（ナースコール 11）
	,_RingtoneSoundNurse12(216)					// 着信時サウンド（ナースコール 12）
	,_RingtoneVibeNurse12(217)					// バイブレーション（ナースコール 12）
	,_RingtoneVibeEffectNurse12(218)			// バイブエフェクト（ナースコール 12）
	,_RingtoneRumblingTimeNurse12(219)			// バイブ鳴動時間（ナースコール 12）
	,_RingtoneLampNurse12(220)					// ランプ点灯（ナースコール 12）
	,_RingtoneIconNurse12(221)					// アイコン表示（ナースコール 12）
	,_RingtoneMessageNurse12(222)				// メッセージ表示（ナースコール 12）
	,_RingtoneFlashNurse12(223)					// フラッシュ表示（ナースコール 12）
	,_RingtoneSoundNurse13(224)					// 着信時サウンド（ナースコール 13）
	,_RingtoneVibeNurse13(225)					// バイブレーション（ナースコール 13）
	,_RingtoneVibeEffectNurse13(226)			// バイブエフェクト（ナースコール 13）
	,_RingtoneRumblingTimeNurse13(227)			// バイブ鳴動時間（ナースコール 13）
	,_RingtoneLampNurse13(228)					// ランプ点灯（ナースコール 13）
	,_RingtoneIconNurse13(229)					// アイコン表示（ナースコール 13）
	,_RingtoneMessageNurse13(230)				// メッセージ表示（ナースコール 13）
	,_RingtoneFlashNurse13(231)					// フラッシュ表示（ナースコール 13）
	,_RingtoneSoundNurse14(232)					// 着信時サウンド（ナースコール 14）
	,_RingtoneVibeNurse14(233)					// バイブレーション（ナースコール 14）
	,_RingtoneVibeEffectNurse14(234)			// バイブエフェクト（ナースコール 14）
	,_RingtoneRumblingTimeNurse14(235)			// バイブ鳴動時間（ナースコール 14）
	,_RingtoneLampNurse14(236)					// ランプ点灯（ナースコール 14）
	,_RingtoneIconNurse14(237)					// アイコン表示（ナースコール 14）
	,_RingtoneMessageNurse14(238)				// メッセージ表示（ナースコール 14）
	,_RingtoneFlashNurse14(239)					// フラッシュ表示（ナースコール 14）
	,_RingtoneSoundNurse15(240)					// 着信時サウンド（ナースコール 15）
	,_RingtoneVibeNurse15(241)					// バイブレーション（ナースコール 15）
	,_RingtoneVibeEffectNurse15(242)			// バイブエフェクト（ナースコール 15）
	,_RingtoneRumblingTimeNurse15(243)			// バイブ鳴動時間（ナースコール 15）
	,_RingtoneLampNurse15(244)					// ランプ点灯（ナースコール 15）
	,_RingtoneIconNurse15(245)					// アイコン表示（ナースコール 15）
	,_RingtoneMessageNurse15(246)				// メッセージ表示（ナースコール 15）
	,_RingtoneFlashNurse15(247)					// フラッシュ表示（ナースコール 15）
	,_SysAudioMode(248)							// サウンドモード
	,_SysAudioSource(249)						// オーディオ入力元設定
	,_SysToneAudioStream(250)					// トーンオーディオ利用ストリーム種別
	,_SysDialTone(251)							// 発信音（ダイヤルトーン）
	,_SysBusyTone(252)							// 話中音へ
	,_SysRingBackTone(253)						// 呼出音
	,_SysHoldTone(254)							// 保留音
	,_SysIncomingIdentificationTone(255)		// 着信音
	,_SysDialPushTone(256)						// ボタン押下時音
	,_SysDtmfTone(257)							// DTMF送出音
	,_SysDialPushToneOfConnect(258)				// ボタン押下時の音
	,_SysServiceSetTone(259)					// 特番入力時音'/
	,_SysHoldConfirmTone(260)					// 保留確認音
	,_HoldConfirmSound(261)						// 保留確認通知
	,_LogoutDetectTimer(262)					// 強制ログアウト検出タイマ
	,_MaxIMProtectHistory(263)					// IM保護履歴最大保存件数
	,_CallHistoryDisplayMode(264)				// 発着信履歴表示モード
	,_WaitMakeCallResponseTimer(265)			// 発信手順待ちタイマ
	,_RingtoneMenuNurse01(266)					// メニューOn 操作中（ナースコール01）
	,_RingtoneDialpadNurse01(267)				// ダイヤルパッドをタッチ中（ナースコール01）
	,_RingtoneChangeDeviceNurse01(268)			// スピーカー切換え操作中（ナースコール01）
	,_RingtoneMicMuteNurse01(269)				// ミュート操作中（ナースコール01）
	,_RingtoneMenuNurse02(270)					// メニューOn 操作中（ナースコール02）
	,_RingtoneDialpadNurse02(271)				// ダイヤルパッドをタッチ中（ナースコール02）
	,_RingtoneChangeDeviceNurse02(272)			// スピーカー切換え操作中（ナースコール02）
	,_RingtoneMicMuteNurse02(273)				// ミュート操作中（ナースコール02）
	,_RingtoneMenuNurse03(274)					// メニューOn 操作中（ナースコール03）
	,_RingtoneDialpadNurse03(275)				// ダイヤルパッドをタッチ中（ナースコール03）
	,_RingtoneChangeDeviceNurse03(276)			// スピーカー切換え操作中（ナースコール03）
	,_RingtoneMicMuteNurse03(277)				// ミュート操作中（ナースコール03）
	,_RingtoneMenuNurse04(278)					// メニューOn 操作中（ナースコール04）
	,_RingtoneDialpadNurse04(279)				// ダイヤルパッドをタッチ中（ナースコール04）
	,_RingtoneChangeDeviceNurse04(280)			// スピーカー切換え操作中（ナースコール04）
	,_RingtoneMicMuteNurse04(281)				// ミュート操作中（ナースコール04）
	,_RingtoneMenuNurse05(282)					// メニューOn 操作中（ナースコール05）
	,_RingtoneDialpadNurse05(283)				// ダイヤルパッドをタッチ中（ナースコール05）
	,_RingtoneChangeDeviceNurse05(284)			// スピーカー切換え操作中（ナースコール05）
	,_RingtoneMicMuteNurse05(285)				// ミュート操作中（ナースコール05）
	,_RingtoneMenuNurse06(286)					// メニューOn 操作中（ナースコール06）
	,_RingtoneDialpadNurse06(287)				// ダイヤルパッドをタッチ中（ナースコール06）
	,_RingtoneChangeDeviceNurse06(288)			// スピーカー切換え操作中（ナースコール06）
	,_RingtoneMicMuteNurse06(289)				// ミュート操作中（ナースコール06）
	,_RingtoneMenuNurse07(290)					// メニューOn 操作中（ナースコール07）
	,_RingtoneDialpadNurse07(291)				// ダイヤルパッドをタッチ中（ナースコール07）
	,_RingtoneChangeDeviceNurse07(292)			// スピーカー切換え操作中（ナースコール07）
	,_RingtoneMicMuteNurse07(293)				// ミュート操作中（ナースコール07）
	,_RingtoneMenuNurse08(294)					// メニューOn 操作中（ナースコール08）
	,_RingtoneDialpadNurse08(295)				// ダイヤルパッドをタッチ中（ナースコール08）
	,_RingtoneChangeDeviceNurse08(296)			// スピーカー切換え操作中（ナースコール08）
	,_RingtoneMicMuteNurse08(297)				// ミュート操作中（ナースコール08）
	,_RingtoneMenuNurse09(298)					// メニューOn 操作中（ナースコール09）
	,_RingtoneDialpadNurse09(299)				// ダイヤルパッドをタッチ中（ナースコール09）
	,_RingtoneChangeDeviceNurse09(300)			// スピーカー切換え操作中（ナースコール09）
	,_RingtoneMicMuteNurse09(301)				// ミュート操作中（ナースコール09）
	,_RingtoneMenuNurse10(302)					// メニューOn 操作中（ナースコール10）
	,_RingtoneDialpadNurse10(303)				// ダイヤルパッドをタッチ中（ナースコール10）
	,_RingtoneChangeDeviceNurse10(304)			// スピーカー切換え操作中（ナースコール10）
	,_RingtoneMicMuteNurse10(305)				// ミュート操作中（ナースコール10）
	,_RingtoneMenuNurse11(306)					// メニューOn 操作中（ナースコール11）
	,_RingtoneDialpadNurse11(307)				// ダイヤルパッドをタッチ中（ナースコール11）
	,_RingtoneChangeDeviceNurse11(308)			// スピーカー切換え操作中（ナースコール11）
	,_RingtoneMicMuteNurse11(309)				// ミュート操作中（ナースコール11）
	,_RingtoneMenuNurse12(310)					// メニューOn 操作中（ナースコール12）
	,_RingtoneDialpadNurse12(311)				// ダイヤルパッドをタッチ中（ナースコール12）
	,_RingtoneChangeDeviceNurse12(312)			// スピーカー切換え操作中（ナースコール12）
	,_RingtoneMicMuteNurse12(313)				// ミュート操作中（ナースコール12）
	,_RingtoneMenuNurse13(314)					// メニューOn 操作中（ナースコール13）
	,_RingtoneDialpadNurse13(315)				// ダイヤルパッドをタッチ中（ナースコール13）
	,_RingtoneChangeDeviceNurse13(316)			// スピーカー切換え操作中（ナースコール13）
	,_RingtoneMicMuteNurse13(317)				// ミュート操作中（ナースコール13）
	,_RingtoneMenuNurse14(318)					// メニューOn 操作中（ナースコール14）
	,_RingtoneDialpadNurse14(319)				// ダイヤルパッドをタッチ中（ナースコール14）
	,_RingtoneChangeDeviceNurse14(320)			// スピーカー切換え操作中（ナースコール14）
	,_RingtoneMicMuteNurse14(321)				// ミュート操作中（ナースコール14）
	,_RingtoneMenuNurse15(322)					// メニューOn 操作中（ナースコール15）
	,_RingtoneDialpadNurse15(323)				// ダイヤルパッドをタッチ中（ナースコール15）
	,_RingtoneChangeDeviceNurse15(324)			// スピーカー切換え操作中（ナースコール15）
	,_RingtoneMicMuteNurse15(325)				// ミュート操作中（ナースコール15）
	,_CallPickupAccessCode(326)					// 個別コールピックアップ発信番号
	,_TerminalInport(327)						// ナースコール種別外線利用設定
	,_BlockingIncomingCall(328)					// 事前登録非通知着信拒否
	,_MaxIMMultiSendHistory(329)				// 一斉送信履歴最大保存件数
	,_NoticeIMBackGround(330)					// IM着信時音
	,_PowerManageNetworkMaintenanceType(331)	// バックグラウンド時ネットワーク維持方法
	,_PowerManageProximityType(332)				// 近接センサ利用時の画面契状態
	,_SysBluetooth(333)							// Bluetoothイヤフォンを利用する
	,_PowerManageRegisterTimerType(334)			// 定期再登録を行うタイミング
	,_DisplaySettingNotification(335)			// 通話中の通知を赤帯表示する
	,_DisplaySettingToastLevel(336)				// 通話中の聞異動情報をトースト表示する
	,_PowerManageAutoWiFiRestore(337)			// 通話終了後にWiFiを自動復帰する
	,_SysAudioTrackBufferSize(338)				// AUDIOTRACKバッファサイズ（ms）
	,_SysJitterBufferSizeMax(339)				// Jitter Buffer サイズ
	,_HandoverTone(340)							// ハンドオーバー動作時に音を鳴らす
	,_LoginSettingSV8100(341)					// SV8100ログイン設定
	,_LoginSettingToHeaderCheck(342)			// To ヘッダーチェック利用設定
	,_LoginSettingDisplayNameEOLCheck(343)		// DisplayName EOLチェック利用設定
	,_SysComfortNoise(344)						// Comfort noise利用
	,_SysComfortNoiseSize(345)					// Comfort noise の bufferサイズ
	,_SysAudioRescueProcessA(346)				// 音声等のビジー時の処理優先度Aを利用する
	,_ProtocolType01(347)						// プロトコル種別01
	,_ProtocolType02(348)						// プロトコル種別02
	,_PowerManageUDPKeepAliveInterval(349)		// SIP UDPキープアライブ実行間隔(秒)
	,_PowerManageTLSKeepAliveInterval(350)		// SIP TLSキープアライブ実行間隔(秒)
	,_LoginSettingSV8500IM(351)					// SV8500用IM相互接続設定
	,_NoticeAbsenceCallLamp(352)				// 不在着信通知（LED点灯）
	,_LoginSettingSV8300IM(353)					// SV8300用IM相互接続設定
	,_LoginSettingSV8100IM(354)					// SV8100用IM相互接続設定
	,_SysJitterBufferUpperLimit(355)			// AdaptiveJitterControllerのバッファ上限
	,_SysJitterBufferLowerLimit(356)			// AdaptiveJitterControllerのバッファ下限
	,_SysJitterBufferUpperSafe(357)				// AdaptiveJitterControllerのバッファ上限セーフティ
	,_SysJitterBufferLowerSafe(358)				// AdaptiveJitterControllerのバッファ下限セーフティ
	,_SysJitterBufferControllerType(359)		// JitterBufferコンポーネントの利用種別
	,_LoginSettingTagParamAlphanum(360)			// TAGパラメータ英数字制限
	,_SysCopyLastDataSize(361)					// 最終データ読み出しデータサイズ
	,_SysCopyLastDataPlayMax(362)				// 最終データ読み出しデータ連続利用回数
	,_SysCopyLastDataPlayGain(363)				// 最終データ読み出しデータ連続利用時のゲインステップ
	,_SysComfortNoisePlayGain(364)				// Comfort noise 利用時のゲイン
	,_SysJitterBufferCopyGain(365)				// Jitter Buffer 利用時のゲイン(間引き連続再生時ライン)
	,_SysAudioEndLPFType(366)					// Audio Encode LPF種別
	,_SysAudioDecLPFType(367)					// Audio Decode LPF種別
	,_SysSortBufferThreshold(368)				// 5605用 RTPデータソート・バッファ間隔
	,_PowerManageReloginInterval(369)			// 再ログイン試行間隔(秒)
	,_PowerManageReloginWifiScan(370)			// WiFi再接続のために定期的にスキャンを実行する
	,_PowerManageWifiScanActive(371)			// 通常のWiFiスキャンを利用する
	,_SysAudioTrackWatchInterval(372)			// AudioTrack バッファーサイズ監視インターバル(ms)
	,_SysAudioThreadPriority(373)				// Audio 送受信スレッド優先度
	,_SysAudioSocketThreadPriority(374)			// Audio Socket送受信スレッド優先度
	,_MainThreadPriority(375)					// Main スレッド優先度
	,_SipThreadPriority(376)					// SIP スレッド優先度
	,_TouchPanelRescueProcessA(377)				// タッチパネルなどのビジー処理優先度Aを利用する
	,_PowerManageRetryWifiInterval(378)			// WiFi再接続試行間隔(秒)
	,_PowerManageRetryWifiEnableNW(379)			// WiFi再接続試行のための有効ネットワーク
	,_WakelockWhenReceiving(380)				// 着信中はCPU動作維持
	,_LogType(381)								// ログ出力先種別
	,_SysAcousticEchoCanceler(382)				// AndroidのAEC（エコーキャンセラ）を利用する
	,_SysRtpReceiveQueueSize(383)				// AudioTrackにデータを渡すための比較一時保存キューサイズ
	,_PowerManageULiveConnectAutoWiFiOff(384)	// uLive中のWiFiのON/OFF動作を有効にする
	,_LogSize(385)								// 出力ログファイルサイズ
	,_LogGeneration(386)						// 出力ログファイル世代数
	,_ZipSize(387)								// 出力ログZIPファイルサイズ
	,_LogcatPass(388)							// Lotcatのフィルタパス
	,_RefusalReasonIMType(389)					// IMで送信する不在理由のタイプ選択
	,_RefusalReasonIMMessage1(390)				// IMで送信する不在理由定型文メッセージ１
	,_RefusalReasonIMMessage2(391)				// IMで送信する不在理由定型文メッセージ２
	,_RefusalReasonIMMessage3(392)				// IMで送信する不在理由定型文メッセージ３
	,_SysAudioEndHPFType(393)					// Audio Encode HPF種別
	,_SysAudioDecHPFType(394)					// Audio Decode HPF種別
	,_SysNoiseSuppressor(395)					// AndroidのNoiseSuppressorを利用する
	,_SysAutomaticGainControl(396)				// AndroidのAutomaticGainControlを利用する
	,_TerminalInfoTerminalId(397)				// 端末初回起動時に自動生成されるID
	,_TerminalInfoModelNo(398)					// 端末モデル情報
	,_TerminalInfoAndroidVersion(399)			// 端末OSバージョン情報
	,_TerminalInfoBildNo(400)					// 端末ビルドNo情報
	,_TerminalInfoImrReimportFlag(401)			// IMRの再取り込み有無
	,_SysAudioRescueProcessB(402)				// 音声等のビジー時の処理優先度Bを利用する
	,_SysAudioRescueProcessC(403)				// 音声等のビジー時の処理優先度Cを利用する
	,_SysAudioRescueProcessD(404)				// 音声等のビジー時の処理優先度Dを利用する
	,_QuickSilent(405)							// クイックサイレントを利用する
	,_PuttingFlatly(406)						// 平置き時に音を鳴らす
	,_SenserSettingFaceDownThresholdGravity(407)// 平置きの直角判定値
	,_SenserSettingFaceDownThresholdTime(408)	// 平置きと判定する連続角度条件(ミリ秒)
	,_SenserSettingFaceDownThresholdCancelTime(409)// 平置きのサイレント解除条件(ミリ秒)
	,_SenserSettingFaceUpThresholdGravity(410)	// 平置きの直角判定値
	,_SenserSettingFaceUpThresholdTime(411)		// 平置きと判定する連続角度条件(ミリ秒)
	,_SenserSettingFaceUpThresholdCancelTime(412)// 平置きのサイレント解除条件(ミリ秒)
	,_SenserSettingSwingThresholdAcceleration(413)// 振り判定の合成加速度
	,_SysAudioRescueProcessE(414)				// 音声等のビジー時の処理優先度Eを利用する
	,_SysAudioRescueProcessF(415)				// 音声等のビジー時の処理優先度Fを利用する
	,_SysAudioRescueProcessG(416)				// 音声等のビジー時の処理優先度Gを利用する
	,_ConfortNoiseLogcat(417)					// Comfort noise のログ
	,_AudioTrackPositionLog(418)				// AudioTrack のバッファーのポジションをログに出力する
	,_KP_profileId(419)							// [kernel.profile]id
	,_ActivationKey_ST450(420)					// 有効化鍵(ST450)
	,_UseLocalAddressbook(421)					// [UI.history]アドレス帳を利用する
	,_UseServerAddressbook(422)					// [UI.history]サーバ管理アドレス帳を利用する
	,_KP_addressbook(423)						// [kernel.profile]addressbook.url
	,_KP_addressbook_transfer(424)				// [kernel.profile]addressbook.transfer.url
	,_UseLocalCallhistory(425)					// [UI.history]通話履歴を利用する
	,_UseServerCallhistory(426)					// [UI.history]サーバ管理通話履歴を利用する
	,_KP_callhistory(427)						// [kernel.profile]callhistory.url
	,_KP_callhistory_transfer(428)				// [kernel.profile]callhistory.transfer.url
	,_NotificationOutOfRange(429)				// 圏外時の表示アラートを行う
	,_NotificationOutOfRangeThreshold(430)	// 圏外時アラートの表示になるリトライ回数
	,_KP_addressbook_org(431)					// [kernel.profile]addressbook.url.org
	,_KP_addressbook_transfer_org(432)			// [kernel.profile]addressbook.transfer.url.org
	,_KP_callhistory_org(433)					// [kernel.profile]addressbook.callhistory.org
	,_SysAudioTrackBufferOptimization(434)		// AUDIOTRACKバッファ最適化
	,_KP_otherCustomField(435)					// [kernel.profile]otherCustomField
	,_IncomingTimeoutTimer01(436)				// 着呼中のタイムアウト時間・1
	,_IncomingTimeoutTimer02(437)				// 着呼中のタイムアウト時間・2
	,_PhsSettingDeviceName(438)					// デバイス名
	,_PhsSettingAutoReconnect(439)				// PHS 自動で接続
	,_PhsSettingOs1NumberDisplayType(440)		// 1片OS　内線番号種別
	,_PhsSettingOs1ExtensionNumber(441)			// 1片OS　内線番号
	,_PhsSettingOs2NumberDisplayType(442)		// 2片OS　内線番号種別
	,_PhsSettingOs2ExtensionNumber(443)			// 2片OS　内線番号
	,_PhsSettingOs3NumberDisplayType(444)		// 3片OS　内線番号種別
	,_PhsSettingOs3ExtensionNumber(445)			// 3片OS　内線番号
	,_PowerManageAutoBluetoothRestore(446)		// 通話終了後にBluetoothを自動復帰する
	,_NotificationPhsConnection(447)			// PHS接続失敗時の表示アラートを行う
	,_UsePhoneMode(448)							// 通信モード　Phs/3G/Wifi
	,_ToneLocale01(449)							// 外線DADキー設定1
	,_ToneLocale02(450)							// 外線DADキー設定2
	,_PhsRingerTransformExLine(451)				// PHS 呼出種別 業務回線
	,_PhsRingerTransformTrunk(452)				// PHS 呼出種別 外線
	,_PhsRingerTransformExtention(453)			// PHS 呼出種別 内線
	,_SysSpeaker3GOffset(454)					// 通話音量 3G時(スピーカー) Offset
	,_SysMic3GOffset(455)						// 通話音量 3G時(マイク) Offset
	,_SysSpeakerPHSOffset(456)					// 通話音量 PHS時(スピーカー) Offset
	,_SysMicPHSOffset(457)						// 通話音量 PHS時(マイク) Offset
	,_PhsThreadPriority(458)					// PHS 通信スレッド優先度
	,_SysCallWaitingTone(459)					// 通話中呼出音
	,_SysAudioRescueProcessH(460)				// 音声等のビジー時の処理優先度Hを利用する
	,_VoiceMailAccessCode(461)					// Voice mailアクセス番号
	,_UseDialPlanId(462)						// ダイヤプランIDを利用する
	,_UseDialPlanType(463)						// [kernel.profile]dialplan.types
	,_RingtoneSoundVM(464)						// Voice mail音声通知
	,_RingtoneVibeVM(465)						// バイブパターン(VM)
	,_RingtoneVibeEffectVM(466)					// バイブエフェクト(VM)
	,_RingtoneRumblingTimeVM(467)				// ブザー時間(VM)
	,_RingtoneLampVM(468)						// ランプパターン(VM)
	,_NoticeVM(469)								// Voice mail着信時音
	,_NoticeVMBackGround(470)					// バックグラウンド時のVoice mail着信通知
	,_TerminalInfoDialPlanReimportFlag(471)		// ダイヤルプランの再取り込み有無
	,_SysAudioRescueProcessI(472)				// 音声等のビジー時の処理優先度Iを利用する
	,_CredentialUserID(473)						// [kernel.profile.account]credentialID
	,_MACAddress(474)							// MACアドレス
	,_UseIncomingEarlyMedia01(475)				// [kernel.profile.account]early_media
	,_UseIncomingEarlyMedia02(476)				// [kernel.profile.account]early_media
	,_UseReconnectAutoVideoAnswer01(477)		// [kernel.profile.account]reconnectAutomatcVideoAnswer
	,_UseReconnectAutoVideoAnswer02(478)		// [kernel.profile.account]reconnectAutomatcVideoAnswer
	,_VideoH264ProfileLevelId(479)				// H264Profile
	,_VideoEncodeLevel(480)						// VideoEncodeレベル
	,_ProvisioningInfoUseIEM4000(481)			// IEM4000 use flag
	,_ProvisioningInfoIEM4000Address(482)		// IEM4000 address
	,_ProvisioningInfoIEM4000LocationTag(483)	// IEM4000 location tag
	,_ProvisioningInfoIEM4000ID(484)			// IEM4000 ID
	,_CustomUserAgent(485)						// User-Agent文字列のCUSTOM部
	,_VideoEncodeManualSettingUseManual(486)	// VideoEncode手動設定をつかう
	,_VideoEncodeManualSettingWidth(487)		// VideoEncode幅
	,_VideoEncodeManualSettingHeight(488)		// VideoEncode高さ
	,_VideoEncodeManualSettingFPS(489)			// VideoEncode FPS
	,_VideoEncodeManualSettingBitrate(490)		// VideoEncode Bitrate
	,_VideoEncodeManualSettingCameraWidth(491)	// VideoEncode Camera幅
	,_VideoEncodeManualSettingCameraHeight(492)	// VideoEncode Camera高さ
	,_VideoEncodeManualSettingAspectRatioWidth(493)// Video Aspectratio 幅
	,_VideoEncodeManualSettingAspectRatioHeight(494)// Video Aspectratio 高さ
	,_UseVideo01(495)							// [kernel.profile.account]useVideo
	,_UseVideo02(496)							// [kernel.profile.account]useVideo
	,_VideoCallSettingSend(497)					// 画像送信
	,_VideoCallSettingPreview(498)				// 通話表示のプレビューを利用する
	,_VideoCallSettingZoom(499)					// インカメラ利用時のズーム利用
	,_VideoCallSettingAudioDeviceWhenStopping(500)// 画像を止めるとAudio Deviceを本体スピーカに切り替える
	,_VideoCallSettingPictureWhenStopping(501)	// 画像を止めると停止画像を相手から表示する
	,_VideoSettingRevarseAtTopAndBottomOfPreview(502)// プレビュー上下反転
	,_RegistrarServer01(503)					// [kernel.registrar]server
	,_RegistrarServer02(504)					// [kernel.registrar]server
	,_VideoCallSettingStart(505)				// 画像開始
	,_RingtoneUseSoundExt(506)					// 有効/無効設定-内線Ringtone
	,_RingtoneUseSoundTrunk(507)				// 有効/無効設定-外線Ringtone
	,_RingtoneUseSoundExLine(508)				// 有効/無効設定-業務回線Ringtone
	,_RingtoneUseSoundAnonymous(509)			// 有効/無効設定-公開Ringtone
	,_RingtoneUseSoundIM(510)					// 有効/無効設定-IMRingtone
	,_RingtoneUseSoundVM(511)					// 有効/無効設定-VMRingtone
	,_WiFi5thAudioCodec(512)					// WiFi 5th audio codec
	,_WiFi6thAudioCodec(513)					// WiFi 6th audio codec
	,_3G5thAudioCodec(514)						// 3G 5th audio codec
	,_3G6thAudioCodec(515)						// 3G 6th audio codec
	,_UseVpn01(516)								// [UI.account]VPNを利用する
	,_UseVpn02(517)								// [UI.account]VPNを利用する
	,_VideoCallSettingPortrait(518)				// カメラ開始時の画面向き設定
	,_VideoPictureFastUpdateInterval(519)		// VideoPictureFastUpdate周期(ms)
	,_VideoEncodeManualSettingIFrameInterval(520)	// IFrameInterval(精度.5sec,-1なら利用しない)
	,_MaxFavorite(521)							// お気に入り最大登録件数
	,_CallKitSettingUseCallKit(522)				// [CallKit]Callkitを利用する
	,_PushNotificationSettingUsePush(523)		// [Push]Push通知を利用する(起動中も含む)
	,_SilentSoundSettingUseSilentSound(524)		// [SilentSound]Silentsoundを完全に利用しない（VolumeControllerも含む）
	,_SilentSoundSettingSoundInterval(525)		// [SilentSound]無音の周期
	,_AddressFamily01(526)						// [kernel.core.transport]addressFamily(0=IPv4, 1=IPv6, 2=None)
	,_AddressFamily02(527)						// [kernel.core.transport]addressFamily(0=IPv4, 1=IPv6, 2=None)
	,_VideoEncodeSettingResolution(528)			// Resolution(0:undef, 1:QCIF, 2:CIF, 3:4CIF, 4:WQCIF, 5:WCIF, 6:W4CIF, 7:QVGA, 8:VGA, 9:4VGA, 10:WQVGA, 11:WVGA, 12:W4VGA, 13:720P, 14:WHVGA)
	,_VideoEncodeSettingFramerate(529)			// VideoEncode Framerate(0:undef, 1:5, 2:10, 3:15, 4:20, 5:25, 6:30, 7:60)
	,_VideoEncodeSettingBitrate(530)			// VideoEncode Bitrate(0:undef, 1:128, 2:192, 3:256, 4:384, 5:512, 6:1024, 7:1536, 8:2048, 9:3072)
	,_VideoEncodeManualSettingIFrameIntervalNumber(531)	// IFrameInterval(5秒の何分の1乗何秒か、0なら利用しない)
	,_UseSrtp01(532)							// Accountまでの径路を暗号化する
	,_UseSrtp02(533)							// Accountまでの径路を暗号化する
	,_PhsSettingKeepAliveInterval(534)			// PHS 状態確認間隔
	,_SoftwareAecSettingType(535)				// [SW-AEC]AEC利用タイプ(0:利用しない, 1:Hardware, 2:Software, 3:交互)
	,_SoftwareAecSettingUseFifo(536)			// [SW-AEC]FIFOバッファを利用する
	,_SoftwareAecSettingUseNs(537)				// [SW-AEC]NSを利用する
	,_SoftwareAecSettingAggressiveness(538)		// [SW-AEC]AEC特性(数値下)
	,_SoftwareAecSettingTailLength(539)		// [SW-AEC]AEC遅延(16Bits(16000Hz), 8Bits(8000Hz)単位)
	,_SoftwareAecSettingPlayLatency(540)		// [SW-AEC]AEC再生遅延(ミリ秒)
	,_SoftwareAecSettingDelayLogMetrics(541)	// [SW-AEC]AEC遅延ログを出力する(8Bits(8000Hz)単位)
	,_CallKitSettingRecordCallHistoryOnPhoneApp(542)// [CallKit]内蔵アプリに報告する
	,_SipLibrarySettingAllowContactRewrite(543)	// [kernel.core.alg.siplibrary]allowContactRewrite(0=しない, 1=常にする, 2=SVの場合は置き換える)
	,_SipLibrarySettingContactRewriteMethod(544)// [kernel.core.alg.siplibrary]contactRewriteMethod(0=user=ascii, 1=user=hex:medianum)
	,_SipLibrarySettingContactUseSrcPort(545)	// [kernel.core.alg.siplibrary]contactUseSrcPort(0=利用しない, 1=利用する, 2=SVの場合は置き換える)
	,_SipLibrarySettingAllowViaRewrite(546)		// [kernel.core.alg.siplibrary]allowViaRewrite(0=しない, 1=常にする, 2=SVの場合は置き換える)
	,_SipLibrarySettingAllowSdpNatRewrite(547)	// [kernel.core.alg.siplibrary]allowSdpNatRewrite(0=しない, 1=常にする, 2=SVの場合は置き換える)
	,_DoNotDisturb(548)							// 着信時サウンド（DoNotDisturb）
	,_ProfilePrioritySettingPriorityList(549)	// 各プロファイル有効時の内線立上順序のカンマ区切りリスト
	,_PBXSSID01(550)							// WiFi SSID01
	,_PBXAddress03(551)							// PBXアドレス03
	,_PBXAddress04(552)							// PBXアドレス04
	,_PBXAddress05(553)							// PBXアドレス05
	,_PBXAddress06(554)							// PBXアドレス06
	,_PBXAddress07(555)							// PBXアドレス07
	,_PBXAddress08(556)							// PBXアドレス08
	,_UsePush01(557)							// [kernel.profile.account]push
	,_VideoSettingCameraApiVer(558)				// カメラエンジン(0:SoftwarePreview(API Old), 1:SoftwarePreview(API1), 2:HardwarePreview(API2), 3:メイン：API2, サブ：API1)
	,_DoNotDisturbNotification(559)				// 着信時サウンド（DoNotDisturb）通知のみ
	,_VideoSkipLostFrame(560)					// フレームの飛び込し数(0だと飛ばさない)
	,_UCUser01(561)								// ユーザーID/内線番号
	,_UCPassword01(562)							// パスワード
	,_UCAddress01(563)							// サーバIPアドレス
	,_UCPort01(564)								// サービスポート
	,_RingtoneSoundUCIM(565)					// 着信時サウンド（UC_IM）
	,_RingtoneUseSoundUCIM(566)					// 有効/無効設定-UC_IMRingtone
	,_RingtoneVibeUCIM(567)						// バイブレーション（UC_IM）
	,_RingtoneVibeEffectUCIM(568)				// バイブエフェクト（UC_IM）
	,_RingtoneRumblingTimeUCIM(569)				// バイブ鳴動時間（UC_IM）
	,_RingtoneLampUCIM(570)						// ランプ点灯（UC_IM）
	,_NoticeUCIMRecv(571)						// UC_IM受信通知
	,_NoticeUCIMRecvContext(572)				// UC_IM受信通知内容表示
	,_SysAudioTrackLowLatencyMode(573)			// LowLatencyMode
	,_DisplaySettingEnableCommunicationStateDisplay(574)// 通信回線状態表示を利用する
	,_SysAudioRtpPacketLossDetectionThreshold(575)// Rtpパケット損失検出切り替えを行う閾値
	,_PhsSettingIncomingCallKeepAliveInterval(576)// 着呼用接続確認間隔
	,_SysSpeakerEarphone(577)					// 通話音量 イヤホン使用時（スピーカー）
	,_SysMicEarphone(578)						// 通話音量 イヤホン使用時（マイク）
	,_SysSpeakerUsb(579)						// 通話音量 USB使用時（スピーカー）
	,_SysMicUsb(580)							// 通話音量 USB使用時（マイク）
	,_SysSpeakerHdmi(581)						// 通話音量 HDMI使用時（スピーカー）
	,_SysMicHdmi(582)							// 通話音量 HDMI使用時（マイク）
	,_SysSpeakerEhs(583)						// 通話音量 EHS使用時（スピーカー）
	,_SysMicEhs(584)							// 通話音量 EHS使用時（マイク）
	,_ProfSpeakerEarphone(585)					// 通話音量 イヤホン使用時（スピーカー）
	,_ProfMicEarphone(586)						// 通話音量 イヤホン使用時（マイク）
	,_ProfSpeakerUsb(587)						// 通話音量 USB使用時（スピーカー）
	,_ProfMicUsb(588)							// 通話音量 USB使用時（マイク）
	,_ProfSpeakerHdmi(589)						// 通話音量 HDMI使用時（スピーカー）
	,_ProfMicHdmi(590)							// 通話音量 HDMI使用時（マイク）
	,_ProfSpeakerEhs(591)						// 通話音量 EHS使用時（スピーカー）
	,_ProfMicEhs(592)							// 通話音量 EHS使用時（マイク）
	,_SysAudioEHSType(593)						// 外部ヘッドセット種別
	,_VideoSettingEncodeOpenGLES(594)			// OpenGLを使ったエンコード
	,_SysAudioUseHook(595)						// 受話をHooks経由で行う
	,_UseLocalAddressbookRingtone(596)			// サーバーアドレス帳を利用し、アドレス帳情報をもとに着信音を設定する
	,_SysAudioRescueProcessJ(597)				// 音声等のビジー時の処理優先度Jを利用する
	,_GroupCallRingTone(598)					// 集団コール着信通知
	,_GroupCallSortMode(599)					// 集団コール表示順
	,_SecurityLevel(600)						// セキュリティ(暗号化)設定レベル
	,_SysAudioTrackLowLatencyModeStereo(601)	// [DEBUG]StreamとセットするステレオAudioTrack
	,_PowerManagePushPowerSavingMode(602)		// [Push]バックグラウンド時の省エネモード（Deep SleepModeを利用）
	,_ReceiveAutoRelogin01(603)					// 強制ログアウト検出時自動でログインを行う
	,_SystemLoginTimeoutTimer01(604)			// システムログインタイムアウトタイマ
	,_UseRtcp01(605)							// [kernel.profile.account]useRtcp
	,_SipLibrarySettingStreamKeepAlive(606)		// [kernel.core.alg.siplibrary]streamKeepAlive(0=無し, 1=平文, 2=Ex構文)
	,_WiFiReconnectTimer01(607)					// WiFi再接続条件判断閾値
	,_AllowUserContactRewrite(608)				// [UI.account]allowUserContactRewrite(0~3)
	,_AddGeolocationHeader(609)					// [kernel.core.alg.siplibrary]addGeolocationHeader(0~2)
	,_EmergencySettingUsePhoneApp(610)			// [Emergency]内蔵アプリを利用する
	,_EmergencySettingNumber01(611)				// [Emergency]緊急通知番号
	,_EmergencySettingNumberEnable01(612)		// [Emergency]緊急通知番号有効設定
	,_EmergencySettingNumber02(613)				// [Emergency]緊急通知番号
	,_EmergencySettingNumberEnable02(614)		// [Emergency]緊急通知番号有効設定
	,_EmergencySettingNumber03(615)				// [Emergency]緊急通知番号
	,_EmergencySettingNumberEnable03(616)		// [Emergency]緊急通知番号有効設定
	,_EmergencySettingNumber04(617)				// [Emergency]緊急通知番号
	,_EmergencySettingNumberEnable04(618)		// [Emergency]緊急通知番号有効設定
	,_EmergencySettingNumber05(619)				// [Emergency]緊急通知番号
	,_EmergencySettingNumberEnable05(620)		// [Emergency]緊急通知番号有効設定
	,_EmergencySettingNumber06(621)				// [Emergency]緊急通知番号
	,_EmergencySettingNumberEnable06(622)		// [Emergency]緊急通知番号有効設定
	,_EmergencySettingNumber07(623)				// [Emergency]緊急通知番号
	,_EmergencySettingNumberEnable07(624)		// [Emergency]緊急通知番号有効設定
	,_EmergencySettingNumber08(625)				// [Emergency]緊急通知番号
	,_EmergencySettingNumberEnable08(626)		// [Emergency]緊急通知番号有効設定
	,_SVName01(627)								// [kernel.profile.account]svName
	,_SVName02(628)								// [kernel.profile.account]svName
	,_SVName03(629)								// [kernel.profile.account]svName
	,_SVName04(630)								// [kernel.profile.account]svName
	,_SVName05(631)								// [kernel.profile.account]svName
	,_SVName06(632)								// [kernel.profile.account]svName
	,_SVName07(633)								// [kernel.profile.account]svName
	,_SVName08(634)								// [kernel.profile.account]svName
	,_DirectShortcutCall(635)					// ショートカット実行時、直接発信する
	,_PrioritizeMobile01(636)					// [UI.account]優先回線を設定する
	,_SipLibrarySettingUseNat64(637)			// [kernel.core.alg.siplibrary]useNat64(true, false)
	,_SipLibrarySettingStunIPv6(638)			// [kernel.core.alg.siplibrary]stunIPv6(Stunアドレス)
	,_SipLibrarySettingStunAddress(639)			// [kernel.core.alg.siplibrary]stunAddress(Stunアドレス)
	,_HCLiteSettingDefaultURL(640)				// [HCLite]hcLiteDefaultUrl(HC-Lite起動時にアクセスするURL)
	,_HCLiteSettingEnableWebStorage(641)		// [HCLite]hcLiteEnableWebStorage(trueならHC-Liteに利用させる)
	,_SipLibrarySettingUseHandover(642)			// [kernel.core.alg.siplibrary]useHandover(true, false)
	,_LogMode(643)								// ログ種別切替
	,_LockEditSettings(644)						// [UI.history]編集機能のロック(しない, ゲスト利用時, 常に)
	,_AllowNurseCallHistoryDial(645)			// [UI.history]ナースコール履歴からダイヤルを可能とするかを設定する
	,_TerminalInfoSecurityPatch(646)			// 端末セキュリティーパッチバージョン情報
	,_HiddenLabelString01(647)					// ラベル固定文字列
	,_HiddenLabelStringEnable01(648)			// ラベル固定文字列
	,_HiddenLabelString02(649)					// ラベル固定文字列
	,_HiddenLabelStringEnable02(650)			// ラベル固定文字列
	,_HiddenLabelString03(651)					// ラベル固定文字列
	,_HiddenLabelStringEnable03(652)			// ラベル固定文字列
	,_HiddenLabelString04(653)					// ラベル固定文字列
	,_HiddenLabelStringEnable04(654)			// ラベル固定文字列
	,_HiddenLabelString05(655)					// ラベル固定文字列
	,_HiddenLabelStringEnable05(656)			// ラベル固定文字列
	,_HiddenLabelString06(657)					// ラベル固定文字列
	,_HiddenLabelStringEnable06(658)			// ラベル固定文字列
	,_HiddenLabelString07(659)					// ラベル固定文字列
	,_HiddenLabelStringEnable07(660)			// ラベル固定文字列
	,_HiddenLabelString08(661)					// ラベル固定文字列
	,_HiddenLabelStringEnable08(662)			// ラベル固定文字列
	;
	/**
	 * The code is kept as a separate field instead of being taken from ordinal(). Reordering or
	 * inserting constants therefore changes ordinal() but not getCode(). At present code always
	 * equals ordinal() + 1: _ActivationKey has ordinal 0 and code 1, and
	 * _HiddenLabelStringEnable08 has ordinal 661 and code 662. Code should not depend on this
	 * relationship, because it breaks as soon as a key is inserted anywhere other than the end.
	 */
	private final int code;						// 番号

	/**
	 * コンストラクタ
	 * @param code 番号
	 */
	private SettingKey(int code){
		// Only the enum's own constant list can call this constructor, so each code is fixed when
		// the class is loaded and never changes afterwards.
		this.code = code;
	}

	/**
	 * 番号取得
	 * @return 番号
	 */
	public int getCode(){
		// This returns the number given in the constant's declaration, not its position in
		// values(). Anything that keeps or passes these numbers depends on each constant keeping
		// the code it was declared with.
		return this.code;
	}

	/**
	 * 文字列表現 取得（先頭の'_'を除いた名前）
	 */
	@Override
	public String toString() {
		// This drops the leading '_' from name(). For example, _3G1stAudioCodec becomes
		// "3G1stAudioCodec" and _ActivationKey_ST450 becomes "ActivationKey_ST450". Only the first
		// character is removed, so a constant declared without the '_' prefix would lose the first
		// letter of its real name. name() is final and still returns the form with '_'.
		// SettingKey.valueOf(key.toString()) therefore throws IllegalArgumentException, and a
		// lookup from this string needs '_' added in front.
		return super.name().substring(1);
	}
}
