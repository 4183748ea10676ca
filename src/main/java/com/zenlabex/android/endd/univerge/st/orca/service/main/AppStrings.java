package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.zenlabex.android.endd.univerge.st.orca.service.common.log.LogUtil;

import java.io.File;

import com.zenlabex.android.endd.univerge.st.orca.service.main.IconResourceIds;
import res.LayoutIds;
import com.zenlabex.android.endd.univerge.st.orca.service.main.StringResourceIds;

/**
 * Global mutable text and icon ids: the fields start with built-in defaults, and loadStrings
 * overwrites most of them with localized resources.
 */
public class AppStrings {
	/**
	 * These defaults stay in effect until loadStrings runs, and for good if it never does.
	 */
	public static String incoming3gWarning = "3G\u7740\u4fe1\u306b\u5fdc\u7b54\u3059\u308b\u3068\u3001ST500\u306b\u3088\u308b\u901a\u8a71\u304c\u5207\u65ad\u3055\u308c\u307e\u3059\u3002";
	public static String outgoing3gDisconnected = "3G\u767a\u4fe1\u3092\u884c\u3063\u305f\u305f\u3081\u3001ST500\u306b\u3088\u308b\u901a\u8a71\u304c\u5207\u65ad\u3055\u308c\u307e\u3057\u305f\u3002";
	public static String handsetRegisterSucceeded = "\u5b50\u6a5f\u767b\u9332\u306b\u6210\u529f\u3057\u307e\u3057\u305f\u3002";
	public static String handsetRegisterFailed = "\u5b50\u6a5f\u767b\u9332\u306b\u5931\u6557\u3057\u307e\u3057\u305f\u3002";
	public static String handsetRegisterModeStarted = "\u5b50\u6a5f\u767b\u9332\u30e2\u30fc\u30c9\u958b\u59cb\u3057\u307e\u3057\u305f";
	public static String handsetRegisterRunning = "\u5b50\u6a5f\u767b\u9332\u5b9f\u884c\u4e2d\u3067\u3059";
	public static String holdReleaseRejected = "\u4fdd\u7559\u89e3\u9664\u3067\u304d\u307e\u305b\u3093\u3067\u3057\u305f\\n\u30b7\u30b9\u30c6\u30e0\u306b\u4fdd\u7559\u89e3\u9664\u3092\u62d2\u5426\u3055\u308c\u307e\u3057\u305f";
	/**
	 * The optional fields start empty and are overwritten only from their resources in
	 * loadStrings.
	 */
	public static String optionalSubCaption = "";
	public static String anonymousLabel = "\u975e\u901a\u77e5";
	public static String operatorLabel = "\u30aa\u30da\u30ec\u30fc\u30bf\u30fc";
	public static String holdRecallLabel = "\u4fdd\u7559\u30ea\u30b3\u30fc\u30eb";
	public static String countSuffix = "\u4ef6";
	public static String groupCallLabel = "\u4ee3\u8868\u96fb\u8a71\u7740\u4fe1";
	public static String sipLabel = "SIP";
	
	public static String optionalCaption = "";
	public static String optionalHeader = "";
	public static String optionalTitle = "";
	public static String optionalMessage = "";
	public static String optionalFooter = "";

	public static String systemOfflineLabel = "\u30b7\u30b9\u30c6\u30e0\u672a\u63a5\u7d9a";
	public static String systemDisconnectedLabel = "\u30b7\u30b9\u30c6\u30e0\u672a\u63a5\u7d9a";
	public static String phsDisconnectedLabel = "PHS\u672a\u63a5\u7d9a";
	public static String systemConnectingLabel = "\u30b7\u30b9\u30c6\u30e0\u63a5\u7d9a\u4e2d\u2026";
	public static String phsConnectingLabel = "PHS\u63a5\u7d9a\u4e2d\u2026";
	public static String callReadyLabel = "\u901a\u8a71\u53ef\u80fd";
	public static String callEndedLabel = "\u7d42\u8a71";
	public static String callingLabel = "\u547c\u51fa\u4e2d\uff1a[%s]";
	public static String incomingCallLabel = "\u7740\u4fe1\u4e2d\uff1a[%s]";
	public static String talkingLabel = "\u901a\u8a71\u4e2d\uff1a[%s]";
	public static String conferenceLabel = "\u4f1a\u8b70\u4e2d\uff1a[%s:%s]";
	public static String holdingLabel = "\u4fdd\u7559\u4e2d\uff1a[%s]";
	public static String heldLabel = "\u88ab\u4fdd\u7559\u4e2d\uff1a[%s]";
	public static String transferLabel = "\u8ee2\u9001";
	public static String transferringLabel = "\u8ee2\u9001\u4e2d\uff1a[%s]";
	public static String missedCallFromLabel = "\u4e0d\u5728\u7740\u4fe1\uff1a[%s]";
	public static String missedCallLabel = "\u4e0d\u5728\u7740\u4fe1";
	public static String imMessageLabel = "IM\u53d7\u4fe1\uff1a[%s] %s";
	public static String imReceivedLabel = "IM\u53d7\u4fe1\uff1a[%s]";
	public static String vmReceivedLabel = "VM\u53d7\u4fe1";
	public static String pushInfoErrorText = "Push\u5229\u7528\u306b\u5fc5\u8981\u306a\u60c5\u5831\u304c\u53d6\u5f97\u3067\u304d\u307e\u305b\u3093\u3067\u3057\u305f\u3002";
	public static String rejectedBySettingText = "\u8a2d\u5b9a\u306b\u3088\u308a\u7740\u4fe1\u3092\u62d2\u5426\u3057\u307e\u3057\u305f";
	public static String systemDisconnectedText = "\u30b7\u30b9\u30c6\u30e0\u672a\u63a5\u7d9a";
	public static String phsDisconnectedText = "PHS\u672a\u63a5\u7d9a";
	public static String systemConnectingText = "\u30b7\u30b9\u30c6\u30e0\u63a5\u7d9a\u4e2d\u2026";
	public static String phsConnectingText = "PHS\u63a5\u7d9a\u4e2d\u2026";
	public static String callReadyText = "\u901a\u8a71\u53ef\u80fd";
	public static String callEndedText = "\u7d42\u8a71";
	public static String callingText = "\u547c\u51fa\u4e2d\uff1a[%s]";
	public static String incomingCallText = "\u7740\u4fe1\u4e2d\uff1a[%s]";
	public static String talkingText = "\u901a\u8a71\u4e2d\uff1a[%s]";
	public static String conferenceText = "\u4f1a\u8b70\u4e2d\uff1a[%s:%s]";
	public static String holdingText = "\u4fdd\u7559\u4e2d\uff1a[%s]";
	public static String heldText = "\u88ab\u4fdd\u7559\u4e2d\uff1a[%s]";
	public static String transferText = "\u8ee2\u9001";
	public static String transferringText = "\u8ee2\u9001\u4e2d\uff1a[%s]";
	public static String missedCallFromText = "\u4e0d\u5728\u7740\u4fe1\uff1a[%s]";
	public static String missedCallText = "\u4e0d\u5728\u7740\u4fe1";
	public static String imMessageText = "IM\u53d7\u4fe1\uff1a[%s] %s";
	public static String imReceivedText = "IM\u53d7\u4fe1\uff1a[%s]";
	public static String vmReceivedText = "VM\u53d7\u4fe1";
	public static String messageWaitingText = "\u30e1\u30c3\u30bb\u30fc\u30b8\u304c\u3042\u308a\u307e\u3059\u3002";
	public static String pushInfoErrorNotice = "Push\u5229\u7528\u306b\u5fc5\u8981\u306a\u60c5\u5831\u304c\u53d6\u5f97\u3067\u304d\u307e\u305b\u3093\u3067\u3057\u305f\u3002";
	public static String rejectedBySettingNotice = "\u8a2d\u5b9a\u306b\u3088\u308a\u7740\u4fe1\u3092\u62d2\u5426\u3057\u307e\u3057\u305f";
	
	/**
	 * The color names start as English literals and are replaced by resource text in loadStrings.
	 */
	public static String blueColorName = "Blue";
	public static String cyanColorName = "Cyan";
	public static String limeColorName = "Lime";
	public static String yellowColorName = "Yellow";
	public static String redColorName = "Red";
	public static String magentaColorName = "Magenta";
	public static String whiteColorName = "White";

	public static String noColorName = "\u306a\u3057";
	public static String pattern1Name = "\u30d1\u30bf\u30fc\u30f3\uff11";
	public static String pattern2Name = "\u30d1\u30bf\u30fc\u30f3\uff12";
	public static String pattern3Name = "\u30d1\u30bf\u30fc\u30f3\uff13";
	public static String pattern4Name = "\u30d1\u30bf\u30fc\u30f3\uff14";
	public static String pattern5Name = "\u30d1\u30bf\u30fc\u30f3\uff15";
	public static String pattern6Name = "\u30d1\u30bf\u30fc\u30f3\uff16";
	public static String noPatternName = "\u306a\u3057";
	public static String profileLabel = "\u30d7\u30ed\u30d5\u30a1\u30a4\u30eb";
	public static String exceptionLabel = "\u4f8b\u5916";
	public static String answerLabel = "\u5fdc\u7b54";
	public static String videoAnswerLabel = "Video\u5fdc\u7b54";
	public static String rejectLabel = "\u62d2\u5426";
	
	/**
	 * Copied once, when this class is initialized; they are not re-read if the source ids change
	 * later.
	 */
	public static int extraIconFirst = IconResourceIds.extraIconFirst;
	public static int extraIconSecond = IconResourceIds.extraIconSecond;
	public static int extraIconThird = IconResourceIds.extraIconThird;

	// Icon resource ids; the secondary table repeats the first six primary entries
	public static int primaryIconFirst = IconResourceIds.primaryIconFirst;
	public static int primaryIconSecond = IconResourceIds.primaryIconSecond;
	public static int primaryIconThird = IconResourceIds.primaryIconThird;
	public static int primaryIconFourth = IconResourceIds.primaryIconFourth;
	public static int primaryIconFifth = IconResourceIds.primaryIconFifth;
	public static int primaryIconSixth = IconResourceIds.primaryIconSixth;
	public static int primaryIconSeventh = IconResourceIds.primaryIconSeventh;
	public static int primaryIconEighth = IconResourceIds.primaryIconEighth;
	public static int primaryIconNinth = IconResourceIds.primaryIconNinth;
	public static int primaryIconTenth = IconResourceIds.primaryIconTenth;
	public static int primaryIconEleventh = IconResourceIds.primaryIconEleventh;
	public static int secondaryIconFirst = IconResourceIds.primaryIconFirst;
	public static int secondaryIconSecond = IconResourceIds.primaryIconSecond;
	public static int secondaryIconThird = IconResourceIds.primaryIconThird;
	public static int secondaryIconFourth = IconResourceIds.primaryIconFourth;
	public static int secondaryIconFifth = IconResourceIds.primaryIconFifth;
	public static int secondaryIconSixth = IconResourceIds.primaryIconSixth;
	/**
	 * The seventh through twelfth entries come in pairs that share one id: eighth copies seventh,
	 * tenth copies ninth, twelfth copies eleventh.
	 */
	public static int secondaryIconSeventh = IconResourceIds.secondaryIconSeventh;
	/**
	 * This relies on textual order: static initializers run top to bottom, so secondaryIconSeventh
	 * is already set here.
	 */
	public static int secondaryIconEighth = secondaryIconSeventh;
	public static int secondaryIconNinth = IconResourceIds.secondaryIconNinth;
	public static int secondaryIconTenth = secondaryIconNinth;
	public static int secondaryIconEleventh = IconResourceIds.secondaryIconEleventh;
	public static int secondaryIconTwelfth = secondaryIconEleventh;
	public static int secondaryIconThirteenth = IconResourceIds.secondaryIconThirteenth;
	public static int secondaryIconFourteenth = IconResourceIds.secondaryIconFourteenth;
	public static int secondaryIconFifteenth = IconResourceIds.secondaryIconFifteenth;
	
	/**
	 * Returned by getLogPath until initLogPath has stored a value.
	 */
	private static String defaultLogPath = "/data/data/com.zenlabex.android.endd.univerge.st.st500";
	private static String logPath = null;


	/** Load the localized strings from the resources */
	public static void loadStrings(Context context)
	{
		incoming3gWarning = context.getString(StringResourceIds.incoming3gWarning);
		outgoing3gDisconnected = context.getString(StringResourceIds.outgoing3gDisconnected);
		handsetRegisterSucceeded = context.getString(StringResourceIds.handsetRegisterSucceeded);
		handsetRegisterFailed = context.getString(StringResourceIds.handsetRegisterFailed);
		handsetRegisterModeStarted = context.getString(StringResourceIds.handsetRegisterModeStarted);
		handsetRegisterRunning = context.getString(StringResourceIds.handsetRegisterRunning);
		holdReleaseRejected = context.getString(StringResourceIds.holdReleaseRejected);
		sipLabel = context.getString(StringResourceIds.sipLabel);

		systemOfflineLabel = context.getString(StringResourceIds.systemOfflineLabel);
		systemDisconnectedLabel = context.getString(StringResourceIds.systemDisconnectedLabel);
		phsDisconnectedLabel = context.getString(StringResourceIds.phsDisconnectedLabel);
		systemConnectingLabel = context.getString(StringResourceIds.systemConnectingLabel);
		phsConnectingLabel = context.getString(StringResourceIds.phsConnectingLabel);
		callReadyLabel = context.getString(StringResourceIds.callReadyLabel);
		callEndedLabel = context.getString(StringResourceIds.callEndedLabel);
		callingLabel = context.getString(StringResourceIds.callingLabel);
		incomingCallLabel = context.getString(StringResourceIds.incomingCallLabel);
		talkingLabel = context.getString(StringResourceIds.talkingLabel);
		conferenceLabel = context.getString(StringResourceIds.conferenceLabel);
		holdingLabel = context.getString(StringResourceIds.holdingLabel);
		heldLabel = context.getString(StringResourceIds.heldLabel);
		transferLabel = context.getString(StringResourceIds.transferLabel);
		transferringLabel = context.getString(StringResourceIds.transferringLabel);
		missedCallFromLabel = context.getString(StringResourceIds.missedCallFromLabel);
		missedCallLabel = context.getString(StringResourceIds.missedCallLabel);
		imMessageLabel = context.getString(StringResourceIds.imMessageLabel);
		imReceivedLabel = context.getString(StringResourceIds.imReceivedLabel);
		vmReceivedLabel = context.getString(StringResourceIds.vmReceivedLabel);

		// The Text and Notice variants below are loaded from the same two resources, so each pair
		// always ends up equal.
		pushInfoErrorText = context.getString(StringResourceIds.pushInfoError);
		rejectedBySettingText = context.getString(StringResourceIds.rejectedBySetting);
		systemDisconnectedText = context.getString(StringResourceIds.systemDisconnectedText);
		phsDisconnectedText = context.getString(StringResourceIds.phsDisconnectedText);
		systemConnectingText = context.getString(StringResourceIds.systemConnectingText);
		phsConnectingText = context.getString(StringResourceIds.phsConnectingText);
		callReadyText = context.getString(StringResourceIds.callReadyText);
		callEndedText = context.getString(StringResourceIds.callEndedText);
		callingText = context.getString(StringResourceIds.callingText);
		incomingCallText = context.getString(StringResourceIds.incomingCallText);
		talkingText = context.getString(StringResourceIds.talkingText);
		conferenceText = context.getString(StringResourceIds.conferenceText);
		holdingText = context.getString(StringResourceIds.holdingText);
		heldText = context.getString(StringResourceIds.heldText);
		transferText = context.getString(StringResourceIds.transferText);
		transferringText = context.getString(StringResourceIds.transferringText);
		missedCallFromText = context.getString(StringResourceIds.missedCallFromText);
		missedCallText = context.getString(StringResourceIds.missedCallText);
		imMessageText = context.getString(StringResourceIds.imMessageText);
		imReceivedText = context.getString(StringResourceIds.imReceivedText);
		vmReceivedText = context.getString(StringResourceIds.vmReceivedText);
		messageWaitingText = context.getString(StringResourceIds.messageWaitingText);
		pushInfoErrorNotice = context.getString(StringResourceIds.pushInfoError);
		rejectedBySettingNotice = context.getString(StringResourceIds.rejectedBySetting);

		anonymousLabel = context.getString(StringResourceIds.anonymousLabel);
		operatorLabel = context.getString(StringResourceIds.operatorLabel);
		holdRecallLabel = context.getString(StringResourceIds.holdRecallLabel);
		countSuffix = context.getString(StringResourceIds.countSuffix);
		groupCallLabel = context.getString(StringResourceIds.groupCallLabel);


		noColorName = context.getString(StringResourceIds.noColorName);
		
		blueColorName = context.getString(StringResourceIds.blueColorName);
		cyanColorName = context.getString(StringResourceIds.cyanColorName);
		limeColorName = context.getString(StringResourceIds.limeColorName);
		yellowColorName = context.getString(StringResourceIds.yellowColorName);
		redColorName = context.getString(StringResourceIds.redColorName);
		magentaColorName = context.getString(StringResourceIds.magentaColorName);
		whiteColorName = context.getString(StringResourceIds.whiteColorName);


		pattern1Name = context.getString(StringResourceIds.pattern1Name);
		pattern2Name = context.getString(StringResourceIds.pattern2Name);
		pattern3Name = context.getString(StringResourceIds.pattern3Name);
		pattern4Name = context.getString(StringResourceIds.pattern4Name);
		pattern5Name = context.getString(StringResourceIds.pattern5Name);
		pattern6Name = context.getString(StringResourceIds.pattern6Name);
		noPatternName = context.getString(StringResourceIds.noPatternName);
		profileLabel = context.getString(StringResourceIds.profileLabel);
		exceptionLabel = context.getString(StringResourceIds.exceptionLabel);
		answerLabel = context.getString(StringResourceIds.answerLabel);
		videoAnswerLabel = context.getString(StringResourceIds.videoAnswerLabel);
		rejectLabel = context.getString(StringResourceIds.rejectLabel);
		optionalCaption = context.getString(StringResourceIds.optionalCaption);
		optionalSubCaption = context.getString(StringResourceIds.optionalSubCaption);
		optionalHeader = context.getString(StringResourceIds.optionalHeader);
		optionalTitle = context.getString(StringResourceIds.optionalTitle);
		optionalMessage = context.getString(StringResourceIds.optionalMessage);
		optionalFooter = context.getString(StringResourceIds.optionalFooter);

	}

	/** Inflate the default view layout and return it */
	public static View inflateLayout(Context context) {
		LayoutInflater viewInflater = LayoutInflater.from(context);
		// A null parent means the root's layout parameters from the XML are not applied.
		return viewInflater.inflate(LayoutIds.defaultLayout, null);
	}

	
	/** Derive the log path from the app's files directory (without "/files") */
	public static void initLogPath(Context context) {
		// Any exception leaves logPath and LogUtil.WRITE_LOG_PATH unchanged, so getLogPath keeps
		// returning the default.
		try {
			File appFileDir = context.getFilesDir();
			if (appFileDir != null) {
				String appFileDirectory = appFileDir.toString();
				if (appFileDirectory != null) {
					if (appFileDirectory.contains("/files")) {
						// replaceAll removes every occurrence, not only the trailing one; for
						// example, "/data/x/files" becomes "/data/x".
						appFileDirectory = appFileDirectory.replaceAll("/files", "");
					}
					logPath = appFileDirectory;
					
					// The same path is pushed to LogUtil so the logger writes to the directory
					// getLogPath reports.
					LogUtil.WRITE_LOG_PATH = logPath;
				}
			}
		} catch (Exception e) {
		}
	}
	
	
	public static String getLogPath() {
		// Falls back to the fixed default until initLogPath has succeeded.
		if(logPath == null) {
			return defaultLogPath;
		}
		return logPath;
	}
}
