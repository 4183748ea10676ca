/*
 * Keeps display strings, drawable resource ids and the log directory in public static fields that
 * any code in the process can read and reassign. Every string field starts from a literal default,
 * and loadStrings(Context) overwrites nearly all of them from string resources. Code that runs
 * before that call sees the defaults, and code that runs after it sees the resource values.
 * initLogPath(Context) derives a directory from the app's files directory, stores it for
 * getLogPath and also copies it into LogUtil.WRITE_LOG_PATH. Until it succeeds, getLogPath falls
 * back to a fixed path; inflateLayout is a separate helper that inflates default_layout.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.zenlabex.android.endd.univerge.st.orca.service.common.log.LogUtil;

import java.io.File;

import com.zenlabex.android.endd.univerge.st.st500.R;

public class AppStrings {
	/**
	 * Literal default, seen by anything that reads this field before loadStrings runs; loadStrings
	 * replaces it with R.string.incoming3gWarning, as it does for each field down to
	 * holdReleaseRejected.
	 */
	public static String incoming3gWarning = "3G\u7740\u4fe1\u306b\u5fdc\u7b54\u3059\u308b\u3068\u3001ST500\u306b\u3088\u308b\u901a\u8a71\u304c\u5207\u65ad\u3055\u308c\u307e\u3059\u3002";
	public static String outgoing3gDisconnected = "3G\u767a\u4fe1\u3092\u884c\u3063\u305f\u305f\u3081\u3001ST500\u306b\u3088\u308b\u901a\u8a71\u304c\u5207\u65ad\u3055\u308c\u307e\u3057\u305f\u3002";
	public static String handsetRegisterSucceeded = "\u5b50\u6a5f\u767b\u9332\u306b\u6210\u529f\u3057\u307e\u3057\u305f\u3002";
	public static String handsetRegisterFailed = "\u5b50\u6a5f\u767b\u9332\u306b\u5931\u6557\u3057\u307e\u3057\u305f\u3002";
	public static String handsetRegisterModeStarted = "\u5b50\u6a5f\u767b\u9332\u30e2\u30fc\u30c9\u958b\u59cb\u3057\u307e\u3057\u305f";
	public static String handsetRegisterRunning = "\u5b50\u6a5f\u767b\u9332\u5b9f\u884c\u4e2d\u3067\u3059";
	public static String holdReleaseRejected = "\u4fdd\u7559\u89e3\u9664\u3067\u304d\u307e\u305b\u3093\u3067\u3057\u305f\\n\u30b7\u30b9\u30c6\u30e0\u306b\u4fdd\u7559\u89e3\u9664\u3092\u62d2\u5426\u3055\u308c\u307e\u3057\u305f";
	/**
	 * Declared here but reloaded at the end of loadStrings with the other optional fields declared
	 * further down, from R.string.optionalSubCaption; until then it stays empty like them.
	 */
	public static String optionalSubCaption = "";
	/**
	 * These five labels are reloaded after the status texts rather than with the fields declared
	 * around them. Order inside loadStrings matters only when a getString call fails midway,
	 * because the fields after the failing call keep their old values.
	 */
	public static String anonymousLabel = "\u975e\u901a\u77e5";
	public static String operatorLabel = "\u30aa\u30da\u30ec\u30fc\u30bf\u30fc";
	public static String holdRecallLabel = "\u4fdd\u7559\u30ea\u30b3\u30fc\u30eb";
	public static String countSuffix = "\u4ef6";
	public static String groupCallLabel = "\u4ee3\u8868\u96fb\u8a71\u7740\u4fe1";
	/**
	 * Reloaded near the start of loadStrings together with the warning and registration messages.
	 */
	public static String sipLabel = "SIP";
	
	public static String optionalCaption = "";
	public static String optionalHeader = "";
	public static String optionalTitle = "";
	public static String optionalMessage = "";
	public static String optionalFooter = "";

	/**
	 * systemOfflineLabel and systemDisconnectedLabel start from the same literal but load from
	 * separate resource ids, so after loadStrings they can differ.
	 */
	public static String systemOfflineLabel = "\u30b7\u30b9\u30c6\u30e0\u672a\u63a5\u7d9a";
	public static String systemDisconnectedLabel = "\u30b7\u30b9\u30c6\u30e0\u672a\u63a5\u7d9a";
	public static String phsDisconnectedLabel = "PHS\u672a\u63a5\u7d9a";
	public static String systemConnectingLabel = "\u30b7\u30b9\u30c6\u30e0\u63a5\u7d9a\u4e2d\u2026";
	public static String phsConnectingLabel = "PHS\u63a5\u7d9a\u4e2d\u2026";
	public static String callReadyLabel = "\u901a\u8a71\u53ef\u80fd";
	public static String callEndedLabel = "\u7d42\u8a71";
	/**
	 * The default holds one %s inside square brackets, e.g. String.format(callingLabel, "201")
	 * yields the fixed text followed by [201]. incomingCallLabel, talkingLabel, holdingLabel,
	 * heldLabel, transferringLabel, missedCallFromLabel and imReceivedLabel have the same
	 * one-argument shape.
	 */
	public static String callingLabel = "\u547c\u51fa\u4e2d\uff1a[%s]";
	public static String incomingCallLabel = "\u7740\u4fe1\u4e2d\uff1a[%s]";
	public static String talkingLabel = "\u901a\u8a71\u4e2d\uff1a[%s]";
	/**
	 * Two %s placeholders separated by a colon, so the arguments "201" and "202" fill the brackets
	 * as [201:202].
	 */
	public static String conferenceLabel = "\u4f1a\u8b70\u4e2d\uff1a[%s:%s]";
	public static String holdingLabel = "\u4fdd\u7559\u4e2d\uff1a[%s]";
	public static String heldLabel = "\u88ab\u4fdd\u7559\u4e2d\uff1a[%s]";
	public static String transferLabel = "\u8ee2\u9001";
	public static String transferringLabel = "\u8ee2\u9001\u4e2d\uff1a[%s]";
	public static String missedCallFromLabel = "\u4e0d\u5728\u7740\u4fe1\uff1a[%s]";
	public static String missedCallLabel = "\u4e0d\u5728\u7740\u4fe1";
	/**
	 * The first %s goes inside the brackets and the second after the following space, so "201" and
	 * "hello" give [201] hello after the fixed text.
	 */
	public static String imMessageLabel = "IM\u53d7\u4fe1\uff1a[%s] %s";
	public static String imReceivedLabel = "IM\u53d7\u4fe1\uff1a[%s]";
	public static String vmReceivedLabel = "VM\u53d7\u4fe1";
	/**
	 * Loaded from R.string.pushInfoError, the same resource as pushInfoErrorNotice; likewise
	 * rejectedBySettingText shares R.string.rejectedBySetting with rejectedBySettingNotice.
	 */
	public static String pushInfoErrorText = "Push\u5229\u7528\u306b\u5fc5\u8981\u306a\u60c5\u5831\u304c\u53d6\u5f97\u3067\u304d\u307e\u305b\u3093\u3067\u3057\u305f\u3002";
	public static String rejectedBySettingText = "\u8a2d\u5b9a\u306b\u3088\u308a\u7740\u4fe1\u3092\u62d2\u5426\u3057\u307e\u3057\u305f";
	/**
	 * Each Text field from here to vmReceivedText has a Label counterpart above with the same
	 * default literal. Each one loads from its own resource id, so the two sets can diverge after
	 * loadStrings.
	 */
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
	/**
	 * Has no Label counterpart and loads from R.string.messageWaitingText.
	 */
	public static String messageWaitingText = "\u30e1\u30c3\u30bb\u30fc\u30b8\u304c\u3042\u308a\u307e\u3059\u3002";
	public static String pushInfoErrorNotice = "Push\u5229\u7528\u306b\u5fc5\u8981\u306a\u60c5\u5831\u304c\u53d6\u5f97\u3067\u304d\u307e\u305b\u3093\u3067\u3057\u305f\u3002";
	public static String rejectedBySettingNotice = "\u8a2d\u5b9a\u306b\u3088\u308a\u7740\u4fe1\u3092\u62d2\u5426\u3057\u307e\u3057\u305f";
	
	/**
	 * English defaults; loadStrings replaces each one from the resource of the same name.
	 */
	public static String blueColorName = "Blue";
	public static String cyanColorName = "Cyan";
	public static String limeColorName = "Lime";
	public static String yellowColorName = "Yellow";
	public static String redColorName = "Red";
	public static String magentaColorName = "Magenta";
	public static String whiteColorName = "White";

	/**
	 * noColorName and noPatternName share a default literal but load from separate resource ids.
	 */
	public static String noColorName = "\u306a\u3057";
	/**
	 * The six pattern names are reloaded from the pattern1Name to pattern6Name resources in
	 * loadStrings.
	 */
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
	 * Reloaded from R.string.app_name rather than from a resource named after the field.
	 */
	public static String appName = "ST500";
	public static String replyActionTitle = "Reply";
	public static String replyInputLabel = "Message";
	/** Name of the one rule a new dial plan starts with. */
	public static String labelSettingA1 = "Profile";
	/**
	 * labelSettingB1 is reloaded from resources, but loadStrings never assigns labelSettingA1, so
	 * A1 keeps "Profile" unless another assignment is made.
	 */
	public static String labelSettingB1 = "Default rule";

	/** Call connection quality lines of the notification; commStatusPacketLoss takes the loss in %. */
	public static String commStatusNoConnection = "No network connection";
	public static String commStatusChannelChanged = "The network changed";
	/**
	 * "%d%%" takes an integer and prints a literal percent sign, e.g.
	 * String.format(commStatusPacketLoss, 12) gives "Packet loss 12%". After loadStrings the text
	 * comes from R.string.connection_state_packet_loss_percentage instead.
	 */
	public static String commStatusPacketLoss = "Packet loss %d%%";
	public static String commStatusUnstable = "Connection is unstable";

	/** Caller name (lower case) that stands for a caller without a name. */
	public static final String PLACEHOLDER_CALLER_NAME = "anonymous";

	/** Notification icons. */
	public static int callIcon = R.drawable.notify_call;
	/**
	 * The icon fields hold drawable ids from R and are set once at class initialization;
	 * loadStrings does not touch them.
	 */
	public static int callReadyIcon = R.drawable.notify_call_ready;
	public static int holdIcon = R.drawable.notify_hold;
	public static int incomingCallIcon = R.drawable.notify_incoming_call;
	public static int missedCallIcon = R.drawable.notify_missed_call;
	public static int connectingIcon = R.drawable.notify_connecting;
	public static int disconnectedIcon = R.drawable.notify_disconnected;
	public static int logoutIcon = R.drawable.notify_logout;
	public static int imIcon = R.drawable.notify_im;
	public static int inucIcon = R.drawable.notify_inuc;
	public static int vmIcon = R.drawable.notify_vm;
	public static int commStatusIcon = R.drawable.notify_comm_status;
	public static int pushGroupCallIcon = R.drawable.notify_push_group_call;
	public static int answerActionIcon = R.drawable.notify_answer_action;
	public static int videoAnswerActionIcon = R.drawable.notify_video_answer_action;
	public static int dropActionIcon = R.drawable.notify_drop_action;
	
	public static int extraIconFirst = R.drawable.extra_icon_first;
	public static int extraIconSecond = R.drawable.extra_icon_second;
	public static int extraIconThird = R.drawable.extra_icon_third;

	// Icon resource ids; the secondary table repeats the first six primary entries
	public static int primaryIconFirst = R.drawable.primary_icon_first;
	public static int primaryIconSecond = R.drawable.primary_icon_second;
	public static int primaryIconThird = R.drawable.primary_icon_third;
	public static int primaryIconFourth = R.drawable.primary_icon_fourth;
	public static int primaryIconFifth = R.drawable.primary_icon_fifth;
	public static int primaryIconSixth = R.drawable.primary_icon_sixth;
	public static int primaryIconSeventh = R.drawable.primary_icon_seventh;
	public static int primaryIconEighth = R.drawable.primary_icon_eighth;
	public static int primaryIconNinth = R.drawable.primary_icon_ninth;
	public static int primaryIconTenth = R.drawable.primary_icon_tenth;
	public static int primaryIconEleventh = R.drawable.primary_icon_eleventh;
	public static int secondaryIconFirst = R.drawable.primary_icon_first;
	public static int secondaryIconSecond = R.drawable.primary_icon_second;
	public static int secondaryIconThird = R.drawable.primary_icon_third;
	public static int secondaryIconFourth = R.drawable.primary_icon_fourth;
	public static int secondaryIconFifth = R.drawable.primary_icon_fifth;
	public static int secondaryIconSixth = R.drawable.primary_icon_sixth;
	/**
	 * From the seventh entry on, the secondary table uses its own drawables, and three of its
	 * entries reuse the id of the entry just above.
	 */
	public static int secondaryIconSeventh = R.drawable.secondary_icon_seventh;
	/**
	 * Copies the value secondaryIconSeventh holds at class initialization, so reassigning
	 * secondaryIconSeventh later leaves this field unchanged. It must stay declared below
	 * secondaryIconSeventh because static fields initialize in textual order.
	 */
	public static int secondaryIconEighth = secondaryIconSeventh;
	public static int secondaryIconNinth = R.drawable.secondary_icon_ninth;
	/**
	 * Follows the same copy-at-initialization rule as secondaryIconEighth, here from
	 * secondaryIconNinth.
	 */
	public static int secondaryIconTenth = secondaryIconNinth;
	public static int secondaryIconEleventh = R.drawable.secondary_icon_eleventh;
	/**
	 * Follows the same rule, copying from secondaryIconEleventh.
	 */
	public static int secondaryIconTwelfth = secondaryIconEleventh;
	/**
	 * The secondary table runs to fifteen entries against eleven primary ones, and its last three
	 * have drawables of their own.
	 */
	public static int secondaryIconThirteenth = R.drawable.secondary_icon_thirteenth;
	public static int secondaryIconFourteenth = R.drawable.secondary_icon_fourteenth;
	public static int secondaryIconFifteenth = R.drawable.secondary_icon_fifteenth;
	
	/**
	 * Fixed fallback that getLogPath returns while logPath is still null.
	 */
	private static String defaultLogPath = "/data/data/com.zenlabex.android.endd.univerge.st.st500";
	/**
	 * Stays null until initLogPath obtains a files directory; nothing else in this class assigns
	 * it.
	 */
	private static String logPath = null;


	/** Load the localized strings from the resources */
	public static void loadStrings(Context context)
	{
		// Context.getString throws Resources.NotFoundException for an unknown id, and nothing here
		// catches it. A failure therefore stops the method and leaves every later field at its
		// earlier value.
		incoming3gWarning = context.getString(R.string.incoming3gWarning);
		outgoing3gDisconnected = context.getString(R.string.outgoing3gDisconnected);
		handsetRegisterSucceeded = context.getString(R.string.handsetRegisterSucceeded);
		handsetRegisterFailed = context.getString(R.string.handsetRegisterFailed);
		handsetRegisterModeStarted = context.getString(R.string.handsetRegisterModeStarted);
		handsetRegisterRunning = context.getString(R.string.handsetRegisterRunning);
		holdReleaseRejected = context.getString(R.string.holdReleaseRejected);
		sipLabel = context.getString(R.string.sipLabel);

		systemOfflineLabel = context.getString(R.string.systemOfflineLabel);
		systemDisconnectedLabel = context.getString(R.string.systemDisconnectedLabel);
		phsDisconnectedLabel = context.getString(R.string.phsDisconnectedLabel);
		systemConnectingLabel = context.getString(R.string.systemConnectingLabel);
		phsConnectingLabel = context.getString(R.string.phsConnectingLabel);
		callReadyLabel = context.getString(R.string.callReadyLabel);
		callEndedLabel = context.getString(R.string.callEndedLabel);
		callingLabel = context.getString(R.string.callingLabel);
		incomingCallLabel = context.getString(R.string.incomingCallLabel);
		talkingLabel = context.getString(R.string.talkingLabel);
		conferenceLabel = context.getString(R.string.conferenceLabel);
		holdingLabel = context.getString(R.string.holdingLabel);
		heldLabel = context.getString(R.string.heldLabel);
		transferLabel = context.getString(R.string.transferLabel);
		transferringLabel = context.getString(R.string.transferringLabel);
		missedCallFromLabel = context.getString(R.string.missedCallFromLabel);
		missedCallLabel = context.getString(R.string.missedCallLabel);
		imMessageLabel = context.getString(R.string.imMessageLabel);
		imReceivedLabel = context.getString(R.string.imReceivedLabel);
		vmReceivedLabel = context.getString(R.string.vmReceivedLabel);

		// Resource ids do not always match the field names, e.g. pushInfoErrorText reads
		// R.string.pushInfoError.
		pushInfoErrorText = context.getString(R.string.pushInfoError);
		rejectedBySettingText = context.getString(R.string.rejectedBySetting);
		systemDisconnectedText = context.getString(R.string.systemDisconnectedText);
		phsDisconnectedText = context.getString(R.string.phsDisconnectedText);
		systemConnectingText = context.getString(R.string.systemConnectingText);
		phsConnectingText = context.getString(R.string.phsConnectingText);
		callReadyText = context.getString(R.string.callReadyText);
		callEndedText = context.getString(R.string.callEndedText);
		callingText = context.getString(R.string.callingText);
		incomingCallText = context.getString(R.string.incomingCallText);
		talkingText = context.getString(R.string.talkingText);
		conferenceText = context.getString(R.string.conferenceText);
		holdingText = context.getString(R.string.holdingText);
		heldText = context.getString(R.string.heldText);
		transferText = context.getString(R.string.transferText);
		transferringText = context.getString(R.string.transferringText);
		missedCallFromText = context.getString(R.string.missedCallFromText);
		missedCallText = context.getString(R.string.missedCallText);
		imMessageText = context.getString(R.string.imMessageText);
		imReceivedText = context.getString(R.string.imReceivedText);
		vmReceivedText = context.getString(R.string.vmReceivedText);
		messageWaitingText = context.getString(R.string.messageWaitingText);
		// Reuses the two ids already loaded into pushInfoErrorText and rejectedBySettingText, so
		// each Notice field equals its Text field after this method.
		pushInfoErrorNotice = context.getString(R.string.pushInfoError);
		rejectedBySettingNotice = context.getString(R.string.rejectedBySetting);

		anonymousLabel = context.getString(R.string.anonymousLabel);
		operatorLabel = context.getString(R.string.operatorLabel);
		holdRecallLabel = context.getString(R.string.holdRecallLabel);
		countSuffix = context.getString(R.string.countSuffix);
		groupCallLabel = context.getString(R.string.groupCallLabel);


		noColorName = context.getString(R.string.noColorName);
		
		blueColorName = context.getString(R.string.blueColorName);
		cyanColorName = context.getString(R.string.cyanColorName);
		limeColorName = context.getString(R.string.limeColorName);
		yellowColorName = context.getString(R.string.yellowColorName);
		redColorName = context.getString(R.string.redColorName);
		magentaColorName = context.getString(R.string.magentaColorName);
		whiteColorName = context.getString(R.string.whiteColorName);


		pattern1Name = context.getString(R.string.pattern1Name);
		pattern2Name = context.getString(R.string.pattern2Name);
		pattern3Name = context.getString(R.string.pattern3Name);
		pattern4Name = context.getString(R.string.pattern4Name);
		pattern5Name = context.getString(R.string.pattern5Name);
		pattern6Name = context.getString(R.string.pattern6Name);
		noPatternName = context.getString(R.string.noPatternName);
		profileLabel = context.getString(R.string.profileLabel);
		exceptionLabel = context.getString(R.string.exceptionLabel);
		answerLabel = context.getString(R.string.answerLabel);
		videoAnswerLabel = context.getString(R.string.videoAnswerLabel);
		rejectLabel = context.getString(R.string.rejectLabel);
		optionalCaption = context.getString(R.string.optionalCaption);
		optionalSubCaption = context.getString(R.string.optionalSubCaption);
		optionalHeader = context.getString(R.string.optionalHeader);
		optionalTitle = context.getString(R.string.optionalTitle);
		optionalMessage = context.getString(R.string.optionalMessage);
		optionalFooter = context.getString(R.string.optionalFooter);
		appName = context.getString(R.string.app_name);
		replyActionTitle = context.getString(R.string.replyActionTitle);
		replyInputLabel = context.getString(R.string.replyInputLabel);
		labelSettingB1 = context.getString(R.string.labelSettingB1);
		// The four connection-quality texts load from connection_state_* resources, whose names
		// differ from the fields they fill.
		commStatusNoConnection = context.getString(R.string.connection_state_network_not_connected);
		commStatusChannelChanged = context.getString(R.string.connection_state_network_changed);
		commStatusPacketLoss = context.getString(R.string.connection_state_packet_loss_percentage);
		commStatusUnstable = context.getString(R.string.connection_state_unstable);

	}

	/** Inflate the default view layout and return it */
	public static View inflateLayout(Context context) {
		// LayoutInflater.from takes the inflater from the given Context, so that context's theme
		// applies to the inflated views.
		LayoutInflater viewInflater = LayoutInflater.from(context);
		// With a null root the view is returned unattached, and the root element's layout_
		// attributes are not turned into LayoutParams. The caller has to add the returned view to
		// a parent itself.
		return viewInflater.inflate(R.layout.default_layout, null);
	}

	
	/** Derive the log path from the app's files directory (without "/files") */
	public static void initLogPath(Context context) {
		// Any exception while reading the directory is caught and dropped, so logPath keeps its
		// earlier value and getLogPath still returns it or defaultLogPath.
		try {
			File appFileDir = context.getFilesDir();
			// A null files directory skips the update, the same as an exception does.
			if (appFileDir != null) {
				String appFileDirectory = appFileDir.toString();
				if (appFileDirectory != null) {
					// replaceAll takes a regular expression and removes every "/files" match, so
					// "/data/data/pkg/files" becomes "/data/data/pkg".
					if (appFileDirectory.contains("/files")) {
						appFileDirectory = appFileDirectory.replaceAll("/files", "");
					}
					// A path without "/files" is stored unchanged.
					logPath = appFileDirectory;
					
					// Written in the same step as logPath so that LogUtil and getLogPath report
					// the same directory.
					LogUtil.WRITE_LOG_PATH = logPath;
				}
			}
		} catch (Exception e) {
		}
	}
	
	
	public static String getLogPath() {
		// Falls back to defaultLogPath until initLogPath has stored a value.
		if(logPath == null) {
			return defaultLogPath;
		}
		return logPath;
	}
}
