/*
 * Builds, posts and cancels the status-bar notifications of a call service: the ongoing main
 * call-state notification and its per-call sub notifications, plus missed call, voice mail, IM,
 * inuc chat, communication status, do-not-disturb and a static group-call push notification. An
 * instance posts nothing until initialize() moves it to RUNNING, creating the channels and putting
 * the service in the foreground; uninitialize2() cancels everything and returns it to
 * UNINITIALIZED. Content, delete and action intents of these notifications come back as broadcasts
 * to the nested NotificationIntentReceive, which dispatches on the intent type and reaches the
 * service through its static callController. Posted ids are kept in fields, maps keyed by number
 * or chat index, and "SUB:<id>" tags, so later cancels can find them.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import com.zenlabex.android.endd.univerge.st.st500.R;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.ContactsContract;
import android.service.notification.StatusBarNotification;
import android.view.View;

import androidx.core.app.NotificationCompat;
import androidx.core.app.RemoteInput;

import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.ApplicationHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.PermissionUtil;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.StringHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.common.push.GroupCallManager;
import com.zenlabex.android.endd.univerge.st.orca.service.common.push.PushMessage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NotificationsManager {

    /**
     * Handles the broadcasts that the notifications built below send when they are tapped,
     * dismissed or used through an action. Each broadcast PendingIntent carries a distinct MIME
     * type set with setType(), and onReceive() dispatches on that type alone. Every branch except
     * the direct reply and the push group call checks callController first and does nothing while
     * it is still null.
     */
    public static final class NotificationIntentReceive extends BroadcastReceiver {
        /**
         * Assigned to the main controller's statesManager by showImNotification(),
         * showInucImNotification(), showVmNotification() and buildNotificationMain(), each time
         * before the notification whose intents lead here is posted.
         */
        public static TelephoneCallController callController = null;
        /**
         * Target of the incoming-call screen that the drop branch opens for a refusal;
         * buildNotificationMain() overwrites this and incomingCallActivity with its own call
         * package and incoming-call class right before it attaches a reject action.
         */
        public static String appPackageName = "com.zenlabex.android.endd.univerge.st.st500";
        public static String incomingCallActivity = "com.zenlabex.android.endd.univerge.st.st500.IncomingCallActivity";

        iMeRuLogger logger = iMeRuLogger.getLogger("MainController");

        @Override
        public void onReceive(Context context, Intent intent) {
            // The outer catch logs any exception from a branch, so a failing step ends the
            // handling of that broadcast without reaching the steps after it.
            try {
                String type = intent.getType();
                logger.t("NotificationIntentReceive.onReceive() type[" + type + "]");
                // Delete intent of the voice mail notification: posts event 3102 to the
                // controller, then cancelVmNotification() clears the pending MWI flag and drops
                // the stored notification and intents, so the next showVmNotification() builds a
                // new one.
                if(TYPE_STR_MWI.equals(type)){
                    if(null != callController){
                        callController.postEvent3102();
                        callController.notificationsManager.cancelVmNotification();
                    }
                } else if(TYPE_STR_IM_RECV.equals(type)){
                    if(null != callController){
                        callController.sendSubscribe();
                        String chatIndex = intent.getStringExtra("NOTIFICATION_IM_NUMBER");
                        callController.notificationsManager.cancelImNotification(chatIndex);
                    }
                } else if(TYPE_STR_DROP.equals(type)){
                    if(null != callController) {
                        boolean is_refusal = intent.getBooleanExtra("NOTIFICATION_REFUSAL", false);
                        String callID = intent.getStringExtra("NOTIFICATION_CALL_ID");
                        if(is_refusal){
                            Intent intentView = new Intent();
                            intentView.setAction(Intent.ACTION_VIEW);
                            intentView.setClassName(appPackageName, incomingCallActivity);
                            intentView.putExtra("NOTIFICATION_REFUSAL", true);
                            intentView.putExtra("NOTIFICATION_CALL_ID", callID);
                            // A receiver's context is not an Activity, so starting an activity
                            // from it needs FLAG_ACTIVITY_NEW_TASK.
                            intentView.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intentView);
                        } else {
                            // The call id is already held in callID, so removing it from the
                            // received intent does not change what requestCallTransfer() gets.
                            intent.removeExtra("NOTIFICATION_CALL_ID");
                            callController.requestCallTransfer(callID);
                        }
                    }
                } else if(TYPE_STR_INUC_IM_RECV.equals(type)){
                    if(null != callController){
                        callController.postRetryScanTimeout();
                        String chatIndex = intent.getStringExtra("NOTIFICATION_CHAT_INDEX");
                        callController.notificationsManager.cancelInucNotification(chatIndex);
                    }
                } else if(TYPE_STR_INUC_IM_RECV_FOR_SERVICE.equals(type)){
                    if(null != callController){
                        String chatIndex = intent.getStringExtra("NOTIFICATION_CHAT_INDEX");
                        callController.postRetryScanTimeout();
                        // アドホックinUCの通知領域をクリアします。
                        if(callController.notificationsManager.hasUnknownInucNotification()){
                            callController.notificationsManager.cancelInucNotification("-1");
                        }
                        // 通話中/発信中でなければチャットモードを開く
                        if(callController.telephoneState.callState == 0 && !callController.callStateStore.hasActiveCall()){
                            callController.openInUcApi(chatIndex);
                        }
                        callController.notificationsManager.cancelInucNotification(chatIndex);
                    }
                } else if(TYPE_STR_DIRECT_IM.equals(type)){
                    try {
                        // getReplyText() returns null when there is no remote input. reply.toString() then
                        // throws and the catch below logs it, so nothing is sent.
                        CharSequence reply = getReplyText(intent);
                        String chatIndex = intent.getStringExtra("NOTIFICATION_IM_NUMBER");
                        String[] numbers = {chatIndex};
                        callController.postArrayMessage(numbers, reply.toString());
                        callController.notificationsManager.cancelImNotification(chatIndex);
                        callController.sendSubscribe();
                    }catch (Exception e){
                        logger.e(e);
                    }
                } else if(TYPE_STR_NOTIFI_MISS_CALL.equals(type)){
                    if (null != callController) {
                        callController.notificationsManager.cancelMissedCallNotification();
                    }
                } else if(TYPE_STR_FAIL_PUSH_TOKEN.equals(type)){
                    if (null != callController) {
                        callController.notificationsManager.cancelFailPushNotification();
                    }
                } else if(TYPE_STR_DO_NOT_DISTURB.equals(type)){
                    if (null != callController) {
                        callController.notificationsManager.cancelDoNotDisturbNotification();
                    }
                } else if(TYPE_STR_PUSH_GROUP_CALL.equals(type)){
                    GroupCallManager.stopTone();

                    TelephoneState teleState = MainController.getTelephoneState();
                    ArrayList<PushMessage> groupCallList
                            = GroupCallManager.getGroupCallList(context);

                    // The direct call path needs the service running, a telephone state and a
                    // sipLoginState of 2; anything else goes to the splash fallback.
                    if( ApplicationHelper.isServiceRunning(context)
                            && (null != teleState) && (2 == teleState.sipLoginState) ) {
                        // noCall turns false at the first tel state whose callState is 3, 7 or 6;
                        // a null array leaves it true.
                        boolean noCall = true;
                        OrcaTelState[] telStates = MainController.getTelStates();
                        if (null != telStates) {
                            for (OrcaTelState telstate : telStates) {
                                if ((3 == telstate.callState)
                                        ||(7 == telstate.callState)
                                        ||(6 == telstate.callState)){
                                    noCall = false;
                                    break;
                                }
                            }
                        }
                        // All must hold: exactly one queued push, its subtype is incoming, the
                        // security level is not 2, no tel state matched above, and its profileId
                        // string equals the current profile id. Example: two queued pushes, or one
                        // push for profile "2" while profile 1 is in use, fall through to the
                        // splash screen.
                        if (   (null != groupCallList)
                                && (1 == groupCallList.size())
                                && ("incoming".equals(
                                groupCallList.get(0).data.subtype))
                                && (2 != GroupCallManager.getSecurityLevel(context))
                                && noCall
                                && (groupCallList.get(0).profileId.equals(
                                String.valueOf(MainController.getUseProfileId())))) {

                            Intent iCall = new Intent();
                            // The later setClassName() call decides the component, so this intent
                            // starts the call activity; both class names come from the static
                            // fields that setActivitySetting() may replace.
                            iCall.setClassName(splashPackage, splashClass);
                            iCall.setAction(Intent.ACTION_VIEW);
                            iCall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            iCall.setClassName(callPackage, callClass);

                            iCall.putExtra("ACTION", 0);
                            // NUMBER packs the push fields into one string with fixed markers
                            // between them. Example: pkup_no "*8", plt_no "900", calr_no "201" and
                            // ph_sid "s1" give "*8900cid201PUSH_GROUP_CALLs1".
                            iCall.putExtra("NUMBER", (   groupCallList.get(0).data.pkup_no
                                    + groupCallList.get(0).data.plt_no
                                    + "cid"
                                    + groupCallList.get(0).data.calr_no
                                    + "PUSH_GROUP_CALL"
                                    + groupCallList.get(0).data.ph_sid));
                            iCall.putExtra("VIDEO_CALL", 0);
                            iCall.putExtra("DEVICE_SPEAKER", false);
                            String dspname = groupCallList.get(0).data.calr_nm;
                            iCall.putExtra("DISPLAY_NAME", dspname);

                            // The PendingIntent is sent at once instead of being attached to a
                            // notification; request code 0 with FLAG_UPDATE_CURRENT reuses an
                            // earlier PendingIntent for an equal intent and replaces its extras
                            // with these.
                            PendingIntent pitentIcCall = PendingIntent.getActivity(context, 0, iCall, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

                            pitentIcCall.send();
                            // Returning here skips the splash fallback below.
                            return;
                        }
                    }

                    // Fallback: the splash screen is told that a grp-call push is waiting.
                    Intent i = new Intent();
                    i.setClassName(splashPackage, splashClass);
                    i.setAction(Intent.ACTION_VIEW);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("PUSH_TYPE", "grp-call");
                    // PUSH_PROFILE_ID is added only while not logged in (no telephone state, or
                    // sipLoginState other than 2); walking backwards, the last incoming push
                    // supplies it. Integer.valueOf() parses the profileId string, so a non-numeric
                    // id throws and the outer catch logs it before any activity is started.
                    if (   (null != groupCallList)
                            && ((null == teleState) || (teleState.sipLoginState != 2))) {
                        ListIterator<PushMessage> it = groupCallList.listIterator(groupCallList.size());
                        while (it.hasPrevious()) {
                            PushMessage message = it.previous();
                            if ("incoming".equals(message.data.subtype)) {
                                i.putExtra("PUSH_PROFILE_ID", Integer.valueOf(message.profileId));
                                break;
                            }
                        }
                    }

                    PendingIntent pi = PendingIntent.getActivity(context, 0, i,
                                            PendingIntent.FLAG_IMMUTABLE
                                            |PendingIntent.FLAG_UPDATE_CURRENT);
                    pi.send();
                }
            } catch (Exception e) {
                logger.e(e);
            }
        }
    }

    // Notification.FLAG_NO_CLEAR
    private static final int FLAG_STR = 32;

    /**
     * One pilot group of the push notification: its name and the caller labels collected for it.
     * showPushNotification2() creates the entries in the same order as its groups list, so
     * groups.indexOf(name) gives the entry index.
     */
    static class GroupCallEntry {
        public String        groupName    = null;
        public ArrayList<String> lines        = new ArrayList<String>();

        GroupCallEntry(String name) {
            groupName = name;
        }
    }

    /**
     * Shows one group-call notification (id 3) that lists incoming pushes by pilot group. An empty
     * list, or a list with no incoming entries, cancels it through cancelPushNotification().
     */
    public static void showPushNotification2(Context context, ArrayList<PushMessage> messageList, boolean show) {
        iMeRuLogger logger = iMeRuLogger.getLogger("PUSH");
        try {
            // グループ通知が無い場合は終了する。
            if ((null == messageList) || (0 >= messageList.size())) {
                cancelPushNotification(context);
                return;
            }

            logger.t("showPushNotification() Start.");

            // NotificationManagerを取得する。
            NotificationManager notificationManager
                    = (NotificationManager) context.getSystemService(
                    Context.NOTIFICATION_SERVICE);

            // The content intent comes back to NotificationIntentReceive with type
            // TYPE_STR_PUSH_GROUP_CALL, which decides there between the call screen and the splash
            // screen; request code 3 is the same number as the notification id.
            Intent pushIntent = new Intent(context, NotificationIntentReceive.class);
            pushIntent.setType(TYPE_STR_PUSH_GROUP_CALL);
            pushIntent.putExtra("PUSH_TYPE", "grp-call");
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                                                3,
                                                pushIntent,
                                                PendingIntent.FLAG_IMMUTABLE
                                                |PendingIntent.FLAG_UPDATE_CURRENT);

            // NotificationBuilderを作成する。
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setContentIntent(pendingIntent);
            builder.setSmallIcon(AppStrings.pushGroupCallIcon);

            ArrayList<String> groups = new ArrayList<String>();
            // First pass, from the last message to the first: collects the distinct plt_nm of
            // incoming pushes, so groups are ordered by where each group last appears. Example:
            // incoming pushes for groups X, Y, X, oldest first, give groups [X, Y].
            ListIterator<PushMessage> it = messageList.listIterator(messageList.size());
            while (it.hasPrevious()) {
                PushMessage message = it.previous();
                if (! "incoming".equals(message.data.subtype)) {
                    continue;
                }

                if (groups.contains(message.data.plt_nm)) {
                    continue;
                }

                groups.add(message.data.plt_nm);
            }

            // Only non-incoming subtypes were queued, so nothing is listed and the notification is
            // removed instead.
            if (0 >= groups.size()) {
                logger.t("showPushNotification() End.");
                cancelPushNotification(context);
                return;
            }

            // secLevel decides what is shown: 0 adds a contact or caller name before the number, 2
            // hides callers and shows only a count per group, and any other value shows only the
            // numbers.
            int secLevel = GroupCallManager.getSecurityLevel(context);

            GroupCallEntry [] entries = new GroupCallEntry[groups.size()];
            for (int indexGroup = 0; indexGroup < groups.size(); indexGroup ++) {
                entries[indexGroup] = new GroupCallEntry(groups.get(indexGroup));
            }

            // Second pass, again from last to first, builds one label per incoming push and
            // appends it to its group's entry, so each group's lines run from its last push to its
            // first.
            it = messageList.listIterator(messageList.size());
            while (it.hasPrevious()) {
                PushMessage message = it.previous();
                if (! "incoming".equals(message.data.subtype)) {
                    continue;
                }

                String groupName  = message.data.plt_nm;
                String incomingNo = message.data.calr_no;

                // コンタクトライブラリから取得
                ContentResolver resolver = context.getContentResolver();
                // The contacts lookup runs for every incoming push, even when secLevel later
                // leaves the name unused.
                String incomingName = findContactName(resolver, incomingNo);

                // Label rules: anonymous and operator numbers show a fixed resource string.
                // Otherwise, at secLevel 0, a contact name, or failing that calr_nm, comes first
                // and the number follows in brackets; with no name, or at other levels, only the
                // number follows the bullet. Example: secLevel 0, contact "Desk A", number 201
                // gives "・Desk A [ 201 ]"; secLevel 1 gives "・201".
                String incomingLabel = "・";
                if (StringHelper.isGroupCallAnonymous(incomingNo)) {
                    incomingLabel =
                            "・" + context.getResources().getString(R.string.anonymous);
                } else if (StringHelper.isGroupCallOperator(incomingNo)) {
                    incomingLabel =
                            "・" + context.getResources().getString(R.string.operator);
                } else {
                    boolean nameBracket = false;
                    if (0 == secLevel) {
                        incomingLabel = "・";
                        if (StringHelper.isNotNullAndNone(incomingName)) {
                            incomingLabel = incomingLabel + incomingName;
                        } else if (StringHelper.isNotNullAndNone(message.data.calr_nm)) {
                            incomingLabel = incomingLabel + message.data.calr_nm;
                        }

                        // The label is the bullet alone (length 1) unless a name was appended, so
                        // a length above 1 means the number must go into brackets.
                        if (1 < incomingLabel.length()) {
                            incomingLabel = incomingLabel + " [ ";
                            nameBracket = true;
                        }
                    }

                    incomingLabel = incomingLabel + incomingNo;

                    if ((0 == secLevel) && nameBracket) {
                        incomingLabel = incomingLabel + " ]";
                    }
                }

                // Every incoming plt_nm was added to groups in the first pass, so indexOf() finds
                // the entry for this label.
                entries[groups.indexOf(groupName)].lines.add(incomingLabel);
            }

            // Text assembly: the first group's title becomes the ticker and content title, the
            // titles of the other groups go into the body text. Unless secLevel is 2, every
            // group's lines are added, the first group's included. Example at secLevel 0 with
            // groups X (lines a, b) and Y (line c): title "X", text "a\nb\nY\nc\n".
            StringBuilder tickerBuilder = new StringBuilder();
            for (int indexEntry = 0; indexEntry < groups.size(); indexEntry ++) {
                String title = "";
                if (StringHelper.isNotNullAndNone(
                        entries[indexEntry].groupName)) {
                    title = title + entries[indexEntry].groupName;
                } else {
                    // A group without a name is shown under the channelLabel resource string.
                    title = title + context.getResources().getString(
                            R.string.channelLabel);
                }

                String body = "";
                // At secLevel 2 the title carries the count of lines instead of the lines.
                // Example: group X with two calls gives "X: 2" followed by the numberOfCall string
                // and a newline.
                if (2 == secLevel) {
                    title = title + ": " + entries[indexEntry].lines.size()
                                + context.getResources().getString(
                                        R.string.numberOfCall) + "\n";
                } else {
                    Iterator iter = entries[indexEntry].lines.iterator();

                    while (iter.hasNext()) {
                        body = body + (String)iter.next() + "\n";
                    }
                }

                if (0 == indexEntry) {
                    builder.setTicker(title);
                    builder.setContentTitle(title);
                } else {
                    tickerBuilder.append(title);
                    if (2 != secLevel) {
                        tickerBuilder.append("\n");
                    }
                }

                if (2 != secLevel) {
                    tickerBuilder.append(body);
                }
            }
            String tickerText = tickerBuilder.toString();
            builder.setContentText(tickerText);
            builder.setWhen(System.currentTimeMillis());
            builder.setAutoCancel(false);
            // show picks the high-importance push channel and also starts the tone below;
            // otherwise the notification is refreshed on the main channel without the tone.
            if (show) {
                builder.setChannelId("push_orca_service_push");
            } else {
                builder.setChannelId(mainChannelId);
            }

            // 拡張通知用のBigTextStyleを作成する
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();

            // 拡張メッセージを登録
            bigTextStyle.bigText(tickerText);

            // NotificationBuilderに拡張用Styleを適用
            builder.setStyle(bigTextStyle);

            // A one-element pattern holds only the initial delay, so no vibration is played.
            builder.setVibrate(new long[] { 0 });

            if(show) {
                GroupCallManager.startTone(context);
            }
            // The wake lock turns the screen on; acquire(5000) releases it automatically after
            // five seconds.
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK
                    | PowerManager.ACQUIRE_CAUSES_WAKEUP, "ORCA:PUSH_GRP");
            wl.acquire(5000);

            Notification notification;
            notification = builder.build();
            // FLAG_NO_CLEAR is added after build(), so the notification is not removed by clearing
            // all notifications; with autoCancel off it stays until cancelPushNotification()
            // cancels id 3.
            notification.flags |= FLAG_STR;

            // 通知を作成する。
            notificationManager.notify(3, notification);

            logger.t("showPushNotification() End.");
        } catch (Exception e) {
            logger.e(e);
        }
    }

    /**
     * Static like showPushNotification2(), so the push code can remove the group-call notification
     * without an instance.
     */
    public static void cancelPushNotification(Context context) {
        iMeRuLogger logger = iMeRuLogger.getLogger("PUSH");
        try {
            logger.t("cancelPushNotification() Start.");

            // The tone is stopped before the notification manager is looked up, so it stops even
            // when no manager is available.
            GroupCallManager.stopTone();
            NotificationManager notificationManager
                    = (NotificationManager) context.getSystemService(
                            Context.NOTIFICATION_SERVICE);
            if (null != notificationManager) {
                notificationManager.cancel(3);
            }

            logger.t("cancelPushNotification() End.");
        } catch (Exception e) {
            logger.e(e);
        }
    }

    /** サブ（アプリ）通知識別子の接頭辞 */
    private static final String SUB_NOTIFICATION_HEAD = "SUB:";

    /**
     * Static, so readResource() on any instance replaces the prefix for all of them.
     */
    private static String sipPrefix = "SIP：";
    /**
     * Never assigned, so it stays false; it is passed wherever a call has no video or conference
     * flag of its own.
     */
    private static boolean videoDefault = false;

    /** メインコントローラー */
    private MainController mainController = null;
    /** アプリケーションコンテキスト */
    Context context = null;
    /** ロガー */
    iMeRuLogger logger = iMeRuLogger.getLogger("MainController");
    /**
     * Supplied by the constructor; every post and cancel of an instance goes through it.
     */
    private NotificationManager notificationManager = null;

    /** 連絡先検索の取得列 */
    private static final String[] contactColumns = new String[]{
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.Contacts.DISPLAY_NAME
    };

    /** コンストラクタ */
    public NotificationsManager(MainController mainController, Context context, NotificationManager notificationManager) {
        this.mainController = mainController;
        this.context = context;
        this.notificationManager = notificationManager;
        // A new manager posts nothing: the show methods return early until initialize() moves it
        // to RUNNING.
        this.managerState = NM_STATES_UNINITIALIZED;
        // Replaces the built-in default texts with the AppStrings values at once.
        readResource();
    }

    /** マネージャーステータス 初期状態 */
    private static final int NM_STATES_UNINITIALIZED = 0x00;
    /** マネージャーステータス 初期化中 */
    private static final int NM_STATES_INITIALIZING = 0x01;
    /** マネージャーステータス 待機状態 */
    private static final int NM_STATES_RUNNING = 0x02;
    /** マネージャーステータス 停止中 */
    private static final int NM_STATES_UNINITIALIZING = 0x03;

    /*** チャネルID：メイン通知 */
    public static String mainChannelId = "orca_service_main2";

    /**
     * Type strings like this one are set with setType() on broadcast intents; because the type is
     * part of intent equality, intents with different types never share a PendingIntent even when
     * their request codes are equal.
     */
    private final static String TYPE_STR_MWI = "com.zenlabex.android.endd.univerge.st.orca.service.main.COMMAND.NOTIFICATION_MWI";
    /*** チャネルID：ポップアップ */
    public static String popupChannelId = "orca_service_popup2";

    /**
     * Static activity targets, replaced by setActivitySetting(); the receiver's push branch reads
     * the splash and call targets too.
     */
    static String splashPackage = "com.zenlabex.android.endd.univerge.st.st500";
    static String splashClass = "com.zenlabex.android.endd.univerge.st.st500.SplashActivity";
    static String callPackage = "com.zenlabex.android.endd.univerge.st.st500";
    static String callClass = "com.zenlabex.android.endd.univerge.st.st500.CallActivity";

    /** メイン通知 */
    private Notification mainNotification = null;
    /** 不在着信通知 */
    private Notification missedCallNotification = null;
    /** VM通知 */
    private Notification vmNotification = null;
    /** IM受信通知 */
    private Notification imNotification = null;
    /** アドホックinUC通知 */
    private Notification inucNotification = null;
    private Notification spareNotification = null;
    /** 通信状態通知 */
    private Notification commStatusNotification = null;
    /** プッシュトークン失敗通知 */
    private Notification failPushNotification = null;
    private Notification doNotDisturbNotification = null; // 着信お断り通知用

    /*** 識別子 */
    private int mainNotificationId = 1;
    /*** 識別子 */
    private int missedCallId = 2;
    /*** 識別子 */
    private int imIdStart = 10000;
    /*** 識別子 */
    private int vmNotificationId = 5;
    /*** 識別子 */
    private int inucIdStart = 7000;
    /*** 識別子 */
    private int reservedId = 8;
    /*** 通信状態通知用 識別子 */
    private int commStatusNotificationId = 9;
    private int failPushId = 11; // プッシュトークン失敗通知用
    private int doNotDisturbId = 12; // 着信お断り用

    /*** サブ（アプリ）通知カウンタ */
    private int subNotificationCounter = 10;

    /**
     * Ids of the incoming and hold sub notifications, each kept as "SUB:<id>"; the cancel methods
     * get the id back by dropping the four-character prefix and parsing the rest.
     */
    private ArrayList<String> subNotificationTags = new ArrayList<String>();

    /*** インテント */
    PendingIntent mainIntent = null;
    /*** インテント */
    PendingIntent missedCallActivityIntent = null;
    /*** インテント */
    PendingIntent missedCallBroadcastIntent = null;
    /*** インテント */
    PendingIntent vmActivityIntent = null;
    /*** インテント */
    PendingIntent vmBroadcastIntent = null;
    /*** インテント */
    PendingIntent imActivityIntent = null;
    /*** インテント */
    PendingIntent imReceiveIntent = null;
    /**
     * Content and delete intents of the latest inuc notification; each call of
     * showInucImNotification() replaces both.
     */
    PendingIntent inucServiceReceiveIntent = null;
    PendingIntent inucReceiveIntent = null;
    /*** インテント */
    PendingIntent spareActivityIntent = null;
    /*** インテント */
    PendingIntent spareBroadcastIntent = null;

    PendingIntent commStatusIntent = null;
    PendingIntent failPushActivityIntent = null;
    PendingIntent failPushBroadcastIntent = null;
    PendingIntent dndActivityIntent = null; // 着信お断り通知押下時の処理インテント
    PendingIntent dndBroadcastIntent = null; // 着信お断り通知削除時の処理インテント

    /*** 着信画面クラス名 */
    String incomingCallClassName = "com.zenlabex.android.endd.univerge.st.st500.IncomingCallActivity";

    /*** パッケージ */
    String missedCallPackage = "com.zenlabex.android.endd.univerge.st.st500";
    /*** Activity */
    String missedCallClass = "com.zenlabex.android.endd.univerge.st.st500.SplashActivity";

    String vmPackage = "com.zenlabex.android.endd.univerge.st.st500";
    /*** Activity */
    String vmClass = "com.zenlabex.android.endd.univerge.st.st500.SplashActivity";

    String imPackage = "com.zenlabex.android.endd.univerge.st.st500";
    /*** Activity */
    String imClass = "com.zenlabex.android.endd.univerge.st.st500.SplashActivity";

    String spareInucPackage = "com.zenlabex.android.endd.univerge.st.st500";

    /*** Activity */
    String spareInucClass = "com.zenlabex.android.endd.univerge.st.st500.SplashActivity";

    String dndPackage = "com.zenlabex.android.endd.univerge.st.st500"; // 着信お断り通知押下時の起動Activity Package
    String dndClass = "com.zenlabex.android.endd.univerge.st.st500.SplashActivity"; // 着信お断り通知押下時の起動Activity Class

    /*** メイン通知アイコン未接続表示用 */
    public String systemDisconnectedText = "システム未接続";
    /*** メイン通知アイコン接続中表示用 */
    public String systemConnectingText = "システム接続中…";
    /*** メイン通知アイコン通話可能表示用 */
    public String callReadyText = "通話可能";
    /*** メイン通知アイコン終話表示用 */
    public String callEndedText = "終話";
    /*** メイン通知アイコン呼出中文字列 */
    public String outgoingCallText = "呼出中：[%s]";
    /*** メイン通知アイコン着信中 */
    public String incomingCallText = "着信中：[%s]";
    /*** メイン通知アイコン通話中 */
    public String talkingText = "通話中：[%s]";
    /*** メイン通知アイコン会議中 */
    public String conferenceText = "会議中：[%s:%s]";
    /*** メイン通知アイコン保留中文字列 */
    public String holdText = "保留中：[%s]";
    /*** メイン通知アイコン被保留中文字列 */
    public String heldText = "被保留中：[%s]";
    /*** メイン通知アイコン転送文字列 */
    public String transferText = "転送";
    /*** メイン通知アイコン転送中文字列 */
    public String transferringText = "転送中：[%s]";
    /*** メイン通知アイコン不在着信文字列 */
    public String unansweredText = "不在着信：[%s]";
    /*** メイン通知アイコン不在着信 */
    public String notAnsweringText = "不在着信";
    /*** 音声ポータルアイコンVR文字列 */
    public String vmPresentText = "VMあり";
    public String vmPresentAltText = "VMあり";
    /*** IM受信メッセージ */
    public String imReceivedText = "IM受信：[%s] %s";
    /** IM通知:IM受信メッセージ(Body無し) */
    public String imReceivedNoBodyText = "IM受信：[%s]";
    /** プッシュトークン失敗通知:状態通知メッセージ */
    public String pushInfoErrorText = "Push利用に必要な情報が取得できませんでした。";
    /** 着信拒否設定通知:状態通知メッセージ */
    public String refusedBySettingText  = "設定により着信を拒否しました";
    /** アプリ名 */
    public String appName = "ST500";
    /*** 状態通知メッセージ */
    public String systemDisconnectedAltText = "システム未接続";
    /*** 状態通知メッセージ */
    public String systemConnectingAltText = "システム接続中…";
    /*** 状態通知メッセージ */
    public String callReadyAltText = "通話可能";
    /*** 状態通知メッセージ */
    public String callEndedAltText = "終話";
    /*** 状態通知メッセージ */
    public String outgoingCallAltText = "呼出中：[%s]";
    /*** 状態通知メッセージ */
    public String incomingCallAltText = "着信中：[%s]";
    /*** 状態通知メッセージ */
    public String talkingAltText = "通話中：[%s]";
    /*** 状態通知メッセージ */
    public String conferenceAltText = "会議中：[%s:%s]";
    /*** 状態通知メッセージ */
    public String holdAltText = "保留中：[%s]";
    /*** 状態通知メッセージ */
    public String heldAltText = "被保留中：[%s]";
    /*** 状態通知メッセージ */
    public String transferAltText = "転送";
    /*** 状態通知メッセージ */
    public String transferringAltText = "転送中：[%s]";
    /*** 状態通知メッセージ */
    public String unansweredAltText = "不在着信：[%s]";
    /*** 状態通知メッセージ */
    public String notAnsweringAltText = "不在着信";
    /*** 状態通知メッセージ */
    public String vmAltText = "VMあり";
    /*** 状態通知メッセージ */
    public String vmAltLabel = "VMあり";
    /*** 状態通知メッセージ */
    public String imWithBodyAltText = "IM受信：[%s] %s";
    /*** 状態通知メッセージ */
    public String imAltText = "IM受信：[%s]";
    /*** 状態通知メッセージ */
    public String messageExistsText = "メッセージがあります。";
    /** プッシュトークン失敗通知:状態通知メッセージ */
    public String pushInfoErrorAltText = "Push利用に必要な情報が取得できませんでした。";
    /** 着信拒否設定通知:状態通知メッセージ */
    public String refusedBySettingAltText = "設定により着信を拒否しました";

    /** "非通知" */
    public String withheldText = "非通知";

    /*** リクエストコードカウンタ */
    public int requestCodeCounter = 1000;

    /** 返信アクション表示名 */
    public String replyActionTitle = "";
    /** 入力文字列 */
    public String replyInputLabel = "";

    /*** 切替状態フラグ */
    boolean switchInProgress = false;
    boolean spareFlag = false;
    /** 着信画面を起動中かのフラグ */
    boolean incomingActivityStarting = false;

    /** MWIの通知タイミングは不定のため、発信中などの場合は待ち行列とする(flag) */
    private boolean vmNotificationPending = false;

    /** IM受信通知用Map */
    public ConcurrentHashMap<String, Integer> imNotificationIds = new ConcurrentHashMap<String, Integer>();
    /** IM受信通知用 識別子 */
    public int nextImNotificationId = imIdStart;

    /** inUc通知用Map */
    public ConcurrentHashMap<String, Integer> inucNotificationIds = new ConcurrentHashMap<String, Integer>();

    /**
     * Next id for a chat index not seen before; it only grows, and ids freed by a cancel are not
     * reused. IM ids follow the same rule from 10000 through nextImNotificationId.
     */
    public int nextInucNotificationId = inucIdStart;

    /** RED CIRCLE */
    int[] redCircleCodes = new int[]{0x1F534};
    /**
     * new String(int[], ...) encodes each code point as UTF-16, giving a surrogate pair for these
     * code points above U+FFFF.
     */
    String redCircle = new String(redCircleCodes, 0, redCircleCodes.length);

    /** BLUE CIRCLE */
    int[] blueCircleCodes = new int[]{0x1F535};
    String blueCircle = new String(blueCircleCodes, 0, blueCircleCodes.length);

    /** LARGE ORANGE DIAMOND */
    int[] orangeCircleCodes = new int[]{0x1F536};
    String orangeCircle = new String(orangeCircleCodes, 0, orangeCircleCodes.length);

    String hollowCircle = "⭕";

    private final static String TYPE_STR_DROP = "com.zenlabex.android.endd.univerge.st.orca.service.main.COMMAND.NOTIFICATION_DROP";//種別文字列：切断
    private final static String TYPE_STR_IM_RECV = "com.zenlabex.android.endd.univerge.st.orca.service.main.COMMAND.NOTIFICATION_IM_RECV";//種別文字列：IM受信
    private final static String TYPE_STR_DIRECT_IM = "com.zenlabex.android.endd.univerge.st.orca.service.main.COMMAND.NOTIFICATION_IM_DIRECT";//種別文字列：IM返信
    private final static String TYPE_STR_NOTIFI_MISS_CALL = "com.zenlabex.android.endd.univerge.st.orca.service.main.COMMAND.NOTIFICATION_MISSED_CALL";//種別文字列 不在着信タップ
    private final static String TYPE_STR_FAIL_PUSH_TOKEN = "com.zenlabex.android.endd.univerge.st.orca.service.main.COMMAND.NOTIFICATION_FAIL_PUSH_TOKEN";//種別文字列 プッシュトークン失敗

    private static final String TYPE_STR_DO_NOT_DISTURB = "com.zenlabex.android.endd.univerge.st.orca.service.main.COMMAND.NOTIFICATION_DO_NOT_DISTURB"; // 着信お断り設定用

    /**
     * These three types have no trailing label: the first is the delete intent of an inuc
     * notification, the second its content intent, and the third the content intent of the push
     * group-call notification.
     */
    private static final String TYPE_STR_INUC_IM_RECV = "com.zenlabex.android.endd.univerge.st.orca.service.main.COMMAND.NOTIFICATION_INUC_IM_RECV";
    private static final String TYPE_STR_INUC_IM_RECV_FOR_SERVICE = "com.zenlabex.android.endd.univerge.st.orca.service.main.COMMAND.NOTIFICATION_INUC_IM_RECV_FOR_SERVICE";
    private static final String TYPE_STR_PUSH_GROUP_CALL = "com.zenlabex.android.endd.univerge.st.orca.service.main.COMMAND.NOTIFICATION_PUSH_GROUP_CALL";

    /*** 初期化状態 */
    private int managerState = NM_STATES_UNINITIALIZED;

    static {
        // From Android 10 (Q) on, the main and popup channels use their own ids; createChannels()
        // also gives the main channel DEFAULT instead of LOW importance there.
        if (Build.VERSION_CODES.Q <= Build.VERSION.SDK_INT) {
            mainChannelId = "orca_service_main_more_than_q";
            popupChannelId = "orca_service_popup_more_than_q";
        }
    }

    /**
     * 音声メール待ち状態設定 <br>
     * 音声ポータルからMWI通知があった場合に発呼中などで、通知できなかった場合に本メソッドを呼び出します。
     */
    public void markVmPending()
    {
        // flushVmNotification() acts on this flag and cancelVmNotification() clears it.
        vmNotificationPending = true;
    }

    /** 未知のinUc通知ID */
    private static final int INUC_UNKNOWN_CHATINDEX = -1;

    /**
     * True only when the login setting's period is 1; getDisplayName() then splits names on [NL].
     * Any exception while reading the setting is logged and gives false.
     */
    private boolean isSplitNameLines()
    {
        boolean flag = false;
        try
        {
            if (1 == mainController.profileManager.getLoginSettingInfo().period)
            {
                flag = true;
            }
        }
        catch (Exception exception)
        {
            logger.e(exception);
            return false;
        }
        return flag;
    }

    /**
     * Decides whether the reject action goes through the incoming-call screen (true) rather than a
     * direct transfer. Each failed check returns false: activation missing or its im 0, no call
     * state, a name or number equal to "anonymous" or "非通知" ignoring case, no server info, or a
     * server type outside the rule below. With no mainController none of the checks run and the
     * result is true.
     */
    private boolean isRefusalMessage(OrcaTelState orcaTelState)
    {
        logger.t("isRefusalMessage() Start");
        if(null != mainController){
            try{
                // アクティベートチェック
                ReservationSettings activation = mainController.profileManager.getActivationInfo();
                if (null == activation || 0 == activation.im) {
                    //アクティベート無効
                    logger.t("isRefusalMessage() End : ACTIVATION[" + (null == activation ? "null" : activation.im) + "]");
                    return false;
                }
                if (null == orcaTelState) {
                    logger.t("isRefusalMessage End : orcaTelState[null]");
                    return false;
                }
                // The name to test falls back from callerName to sipDisplayName to telNumber,
                // skipping null or empty values.
                String strName = orcaTelState.callerName;
                if ((null == strName) || (strName.isEmpty())) {
                    strName = orcaTelState.sipDisplayName;
                    if ((null == strName) || (strName.isEmpty())) {
                        strName = orcaTelState.telNumber;
                    }
                }
                String strNum = orcaTelState.telNumber;

                //非通知判定
                if("anonymous".equalsIgnoreCase(strName) || "非通知".equalsIgnoreCase(strName) || "anonymous".equalsIgnoreCase(strNum) || "非通知".equalsIgnoreCase(strNum)) {
                    logger.t("isRefusalMessage End : name[" + strName + "]");
                    return false;
                }

                //サービス情報取得
                int activeHsenId = mainController.profileManager.getUseProfileId();
                SipAccountInfo svinfo = mainController.profileManager.getSvInfo(activeHsenId);
                if (svinfo == null) {
                    logger.t("isRefusalMessage End : SvInfo[null]");
                    return false;
                }
                // serverType is the account's authType. Example results of the test below: type 2,
                // or type 1 with ipDtg 0, go on to true; type 1 with a non-zero ipDtg, or type 3,
                // return false.
                int serverType = svinfo.authType;
                // With serverType 1 an active telephone state means no refusal. Any serverType other
                // than 1 or 2 also means no refusal, so only type 2 and an inactive type 1 go on.
                if ((serverType == 1) ? (0 != mainController.statesManager.telephoneState.ipDtg) : (serverType != 2)) {
                    logger.t("isRefusalMessage End : SvInfo[" + svinfo.authType + "] ipdtg[" + mainController.statesManager.telephoneState.ipDtg + "]");
                    return false;
                }
            }catch (Exception e) {
                logger.e(e);
                return false;
            }
            logger.t("isRefusalMessage End : true");
        }
        return true;
    }

    /**
     * リソースから表示文字列を読み込む。
     */
    public void readResource()
    {
        // The AppStrings values are copied into these fields, so a later change to AppStrings
        // shows only after this method runs again.
        logger.t("readResource()");
        sipPrefix = AppStrings.sipLabel + "：";
        appName = AppStrings.appName;
        systemDisconnectedText = AppStrings.systemDisconnectedLabel;
        systemConnectingText = AppStrings.systemConnectingLabel;
        callReadyText = AppStrings.callReadyLabel;
        callEndedText = AppStrings.callEndedLabel;
        outgoingCallText = AppStrings.callingLabel;
        incomingCallText = AppStrings.incomingCallLabel;
        talkingText = AppStrings.talkingLabel;
        holdText = AppStrings.holdingLabel;
        heldText = AppStrings.heldLabel;
        transferText = AppStrings.transferLabel;
        transferringText = AppStrings.transferringLabel;
        unansweredText = AppStrings.missedCallFromLabel;
        notAnsweringText = AppStrings.missedCallLabel;
        vmPresentText = AppStrings.vmReceivedLabel;
        conferenceText = AppStrings.conferenceLabel;
        imReceivedText = AppStrings.imMessageLabel;
        imReceivedNoBodyText = AppStrings.imReceivedLabel;
        pushInfoErrorText = AppStrings.pushInfoErrorText;
        refusedBySettingText = AppStrings.rejectedBySettingText;
        systemDisconnectedAltText = AppStrings.systemDisconnectedText;
        systemConnectingAltText = AppStrings.systemConnectingText;
        callReadyAltText = AppStrings.callReadyText;
        callEndedAltText = AppStrings.callEndedText;
        outgoingCallAltText = AppStrings.callingText;
        incomingCallAltText = AppStrings.incomingCallText;
        talkingAltText = AppStrings.talkingText;
        holdAltText = AppStrings.holdingText;
        heldAltText = AppStrings.heldText;
        transferAltText = AppStrings.transferText;
        transferringAltText = AppStrings.transferringText;
        unansweredAltText = AppStrings.missedCallFromText;
        notAnsweringAltText = AppStrings.missedCallText;
        vmAltText = AppStrings.vmReceivedText;
        conferenceAltText = AppStrings.conferenceText;
        imWithBodyAltText = AppStrings.imMessageText;
        imAltText = AppStrings.imReceivedText;
        messageExistsText = AppStrings.messageWaitingText;
        pushInfoErrorAltText = AppStrings.pushInfoErrorNotice;
        refusedBySettingAltText = AppStrings.rejectedBySettingNotice;
        withheldText = AppStrings.anonymousLabel;
        replyActionTitle = AppStrings.replyActionTitle;
        replyInputLabel = AppStrings.replyInputLabel;
    }

    /**
     * 通知から起動する外部Activityを設定する
     */
    public synchronized int setActivitySetting(CallEvent3 arg_su_e)
    {
        // A null event changes nothing, and 1 is returned either way. The splash and call fields
        // are static, so the change reaches every instance and the receiver; the missed-call,
        // voice-mail and do-not-disturb targets follow the new splash target, while the IM target
        // keeps its own fields.
        if (arg_su_e != null) {
            splashPackage = arg_su_e.splashActivity.packageName;
            splashClass   = arg_su_e.splashActivity.className;
            callPackage   = arg_su_e.callActivity.packageName;
            callClass     = arg_su_e.callActivity.className;

            incomingCallClassName = arg_su_e.incomingCallActivity.className;

            missedCallPackage = splashPackage;
            missedCallClass   = splashClass;

            vmPackage = splashPackage;
            vmClass   = splashClass;

            dndPackage = splashPackage;
            dndClass = splashClass;
        }

        return 1;
    }

    /**
     * 通信状態通知を行う。
     *
     * @param arg_p_status
     * 通知フラグ パラメータ
     */
    public synchronized void showCommStatusNotification(IntFlagParcel arg_p_status)
    {

        // While the incoming-call display is up, the status notification is removed instead of
        // shown, and this check comes before the RUNNING check.
        if (this.mainController.isIncomingCallDisplay2()) {
            cancelCommStatusNotification(); // 着信ダイアログがある場合は消す
            return;
        }

        logger.t("showNotificationCommunicationStatus() Start.");

        String Message = "";

        if (NM_STATES_RUNNING != this.managerState) {
            // 初期化が終わってないときは処理しない。
            return;
        }

        Intent intent = new Intent();
        intent.setClassName(callPackage, callClass);
        commStatusIntent = PendingIntent.getActivity(context,
                this.commStatusNotificationId, intent,
                PendingIntent.FLAG_IMMUTABLE |PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setChannelId(popupChannelId);

        if (!arg_p_status.flag) { // フラグが落ちていた場合は無視。
            return;
        }

        ServiceSettings2 settings = this.mainController.profileManager.getSettingsSnapshot();

        // value3 picks the text: 0 no connection, 1 channel changed, 2 a quality report whose
        // value2 is judged below. Any other value still posts the notification, with an empty
        // message.
        if (0 ==  arg_p_status.value3){
            this.logger.t("showNotificationCommunicationStatus() Not con");
            Message = this.redCircle + " " + AppStrings.commStatusNoConnection;
        } else if (1 == arg_p_status.value3){
            this.logger.t("showNotificationCommunicationStatus() change");
            Message = this.blueCircle + " " + AppStrings.commStatusChannelChanged;
        } else if (2 == arg_p_status.value3){
            SpecialLogSettingInfo specialLogSettingInfo = this.mainController.getSpecialLogSettingInfo();
            if (null != specialLogSettingInfo
                    && specialLogSettingInfo.enabled) {
                this.logger.t("showNotificationCommunicationStatus() packet lost");
                Message = this.hollowCircle + " "+ String.format(AppStrings.commStatusPacketLoss, arg_p_status.value2);
            } else if (settings.toneDuration > arg_p_status.value2){
                this.logger.t("showNotificationCommunicationStatus() good");
                cancelCommStatusNotification(); // 通知領域から消す。
                return;
            } else {
                this.logger.t("showNotificationCommunicationStatus() unstable");
                Message = this.orangeCircle + " " + AppStrings.commStatusUnstable;
            }
        }

        builder.setContentIntent(commStatusIntent);
        // The ticker stays empty; only the title and the text carry the status.
        builder.setTicker(wrapRtl(""));
        builder.setSmallIcon(AppStrings.commStatusIcon);
        builder.setContentTitle(wrapRtl("ST500"));
        builder.setContentText(wrapRtl(Message));
        builder.setWhen(System.currentTimeMillis());
        builder.setAutoCancel(true);

        long cVibrate[] = { 0 };
        builder.setVibrate(cVibrate);
        // Each notification kind in this class has its own group key and marks itself as the
        // summary, so the kinds are grouped apart from one another.
        builder.setGroup("GROUP_KEY_COMMUNICATION_STATUS");
        builder.setGroupSummary(true);

        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(wrapRtl(Message));
        builder.setStyle(bigTextStyle);

        // The fixed id makes each new report replace the previous one instead of stacking.
        commStatusNotification = builder.build();
        notificationManager.notify(this.commStatusNotificationId, commStatusNotification);

    }

    /**
     * 着信お断り設定通知を行う。
     */
    public synchronized void showDoNotDisturbNotification(int notification_status,  int LED_color) {

        // LED_color 0 leaves the lights unset; any other value goes through toLedColor() and
        // blinks 500 ms on, 2000 ms off.
        int iconId = AppStrings.missedCallIcon;

        if (NM_STATES_RUNNING != this.managerState) {
            // 初期化が終わってないときは処理しない。
            return;
        }
        String title = this.refusedBySettingText;
        String appName = this.appName;
        String message = this.refusedBySettingAltText;

        // The first call creates the content intent (ACTION 2 to the do-not-disturb target) and
        // the delete broadcast; later calls reuse both and rebuild only the notification under the
        // same id, and cancelDoNotDisturbNotification() clears them together.
        if(null == this.doNotDisturbNotification){
            this.logger.t("DoNotDisturb notification create ["+title+"]["+appName+"]["+message+"]");

            Intent intent = new Intent();
            intent.setClassName(dndPackage, dndClass);
            intent.setAction(Intent.ACTION_VIEW);
            intent.putExtra("ACTION", 2);
            this.dndActivityIntent = PendingIntent.getActivity(context,
                    this.doNotDisturbId, intent,
                    PendingIntent.FLAG_IMMUTABLE |PendingIntent.FLAG_UPDATE_CURRENT);

            // 通知削除時にbroadcastが飛ぶ
            Intent broadcastIntent = new Intent(context, NotificationIntentReceive.class);
            broadcastIntent.setType(TYPE_STR_DO_NOT_DISTURB);
            this.dndBroadcastIntent = PendingIntent.getBroadcast(context,
                    this.doNotDisturbId, broadcastIntent,
                    PendingIntent.FLAG_IMMUTABLE |PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setChannelId(mainChannelId);
            builder.setContentIntent(this.dndActivityIntent);
            builder.setDeleteIntent(this.dndBroadcastIntent);

            builder.setTicker(wrapRtl(title));
            builder.setSmallIcon(iconId);
            builder.setContentTitle(wrapRtl(appName));
            builder.setContentText(wrapRtl(message));
            builder.setWhen(System.currentTimeMillis());
            builder.setAutoCancel(true);

            //LED点灯設定を行う。
            if(0 != LED_color) {
                builder.setLights(toLedColor(LED_color), 500, 2000);
            }

            long cVibrate[] = { 0 };
            builder.setVibrate(cVibrate);
            builder.setGroup("GROUP_KEY_DO_NOT_DISTURB");
            builder.setGroupSummary(true);

            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(wrapRtl(message));
            builder.setStyle(bigTextStyle);

            this.doNotDisturbNotification = builder.build();
            this.notificationManager.notify(this.doNotDisturbId, this.doNotDisturbNotification);
        } else {
            this.logger.t("DoNotDisturb notification update ["+title+"]["+appName+"]["+message+"]");
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setChannelId(mainChannelId);
            builder.setContentIntent(this.dndActivityIntent);
            builder.setDeleteIntent(this.dndBroadcastIntent);

            builder.setTicker(wrapRtl(title));
            builder.setSmallIcon(iconId);
            builder.setContentTitle(wrapRtl(appName));
            builder.setContentText(wrapRtl(message));
            builder.setWhen(System.currentTimeMillis());
            builder.setAutoCancel(true);

            //LED点灯設定を行う。
            if(0 != LED_color) {
                builder.setLights(toLedColor(LED_color), 500, 2000);
            }

            long cVibrate[] = { 0 };
            builder.setVibrate(cVibrate);
            builder.setGroup("GROUP_KEY_DO_NOT_DISTURB");
            builder.setGroupSummary(true);

            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(wrapRtl(message));
            builder.setStyle(bigTextStyle);

            this.doNotDisturbNotification = builder.build();
            this.notificationManager.notify(this.doNotDisturbId, this.doNotDisturbNotification);
        }
    }

    /**
     * IM受信を表す通知を行う。
     *
     * @param arg_storeData
     * 本文有無
     * @param number
     * 発信者番号
     * @param name
     * 発信者名
     * @param from
     * 本文
     */
    public synchronized void showImNotification(boolean arg_storeData, String number, String name, String from)
    {
        logger.t("showNotificationIm() Start. Number[" + number + "] Name[" + name + "]");
        if (NM_STATES_RUNNING != this.managerState)
        {
            return;
        }
        // The shown name falls back from name to number to withheldText, an empty string counting
        // as missing. Example: name "" and number "201" show "201"; name null and number "" show
        // withheldText.
        if ((name == null) || (name.length() <= 0))
        {
            name = null;
        }
        if (name == null)
        {
            if (number != null)
            {
                if (number.length() > 0)
                {
                    name = number;
                }
                else
                {
                    name = withheldText;
                }
            }
            else
            {
                name = withheldText;
            }
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

        String ticker = "";
        String title = "";
        String content = "";
        // arg_storeData true uses the templates with a body slot filled by from; otherwise only
        // the name is formatted.
        if(arg_storeData) {
            ticker = String.format(imReceivedText, name, from);
            title = this.appName;
            content = String.format(imWithBodyAltText, name, from);
        } else {
            ticker =  String.format(imReceivedNoBodyText, name);
            title = this.appName;
            content = String.format(imAltText, name);
        }

        this.logger.t("im notification create [" + ticker + "]" + "[" + title + "]" + "[" + content + "]");

        Intent imIntent = new Intent();
        imIntent.setClassName(imPackage, imClass);
        imIntent.setAction(Intent.ACTION_VIEW);
        imIntent.putExtra("NOTIFICATION_IM_NUMBER", number);
        imIntent.putExtra("ACTION", 1);
        // Each call takes three fresh request codes (content, delete, reply). Distinct codes keep
        // an earlier IM notification's PendingIntents from being replaced, since
        // FLAG_UPDATE_CURRENT overwrites the extras of an existing equal PendingIntent. Example:
        // counter 1000 gives 1000, 1001 and 1002 and leaves 1003.
        this.imActivityIntent = PendingIntent.getActivity(context,
                requestCodeCounter++, imIntent,
                PendingIntent.FLAG_IMMUTABLE |PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setChannelId(popupChannelId);

        // Set before posting, so the delete and reply broadcasts find a controller.
        NotificationIntentReceive.callController = this.mainController.statesManager;

        // 通知削除時にbroadcastが飛ぶ
        Intent broadcastIntent = new Intent(context, NotificationIntentReceive.class);
        broadcastIntent.setType(TYPE_STR_IM_RECV);
        broadcastIntent.putExtra("NOTIFICATION_IM_NUMBER", number);
        this.imReceiveIntent = PendingIntent.getBroadcast(context,
                requestCodeCounter++, broadcastIntent,
                PendingIntent.FLAG_IMMUTABLE |PendingIntent.FLAG_UPDATE_CURRENT);

        // 直接返信用のアクション
        Intent replyIntent = new Intent(context, NotificationIntentReceive.class);
        replyIntent.setType(TYPE_STR_DIRECT_IM);
        replyIntent.putExtra("NOTIFICATION_IM_NUMBER", number);

        PendingIntent replyPendingIntent;
        // From Android 12 (S) a PendingIntent must state its mutability; the reply one is mutable
        // so that the system can add the RemoteInput results that getReplyText() reads.
        if (Build.VERSION_CODES.S <= Build.VERSION.SDK_INT){
            replyPendingIntent = PendingIntent.getBroadcast(context,
                    requestCodeCounter++, replyIntent,
                    PendingIntent.FLAG_MUTABLE |PendingIntent.FLAG_UPDATE_CURRENT);
        }else{
            replyPendingIntent = PendingIntent.getBroadcast(context,
                    requestCodeCounter++, replyIntent,
                    PendingIntent.FLAG_IMMUTABLE |PendingIntent.FLAG_UPDATE_CURRENT);
        }

        // The RemoteInput key "DIRECT_REPLY_IM" must match the key that getReplyText() reads back.
        RemoteInput mRemoteInput = new RemoteInput.Builder("DIRECT_REPLY_IM").setLabel(replyInputLabel).build();
        NotificationCompat.Action action = new NotificationCompat.Action.Builder(android.R.drawable.ic_menu_send, replyActionTitle, replyPendingIntent).addRemoteInput(mRemoteInput).build();
        builder.addAction(action);

        builder.setContentIntent(this.imActivityIntent);
        builder.setDeleteIntent(this.imReceiveIntent); // ポップアップを閉じて無視した場合にBroadcastIntentを設定する。

        builder.setTicker(wrapRtl(ticker));
        builder.setSmallIcon(AppStrings.imIcon);
        builder.setContentTitle(wrapRtl(title));
        builder.setContentText(wrapRtl(content));
        builder.setWhen(System.currentTimeMillis());
        builder.setAutoCancel(true);

        // A one-element pattern holds only the initial delay, so no vibration is played.
        long cVibrate[] = { 0 };
        builder.setVibrate(cVibrate);
        builder.setGroup("GROUP_KEY_IM");
        builder.setGroupSummary(true);

        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(wrapRtl(content));
        builder.setStyle(bigTextStyle);

        this.imNotification = builder.build();
        // One notification id per number, starting at 10000 and reused for later messages from
        // that number. A null number posts under id -1, which is not tracked and so is not
        // cancelled by cancelAllImNotifications().
        int targetId = -1;
        if(null != number){
            if(imNotificationIds.containsKey(number)){
                targetId = imNotificationIds.get(number).intValue();
            } else {
                targetId = nextImNotificationId;
                nextImNotificationId++;
                imNotificationIds.put(number, targetId);
            }
        }
        this.notificationManager.notify(targetId, this.imNotification);

    }

    /**
     * Posts one notification per chat index: the content intent returns as
     * TYPE_STR_INUC_IM_RECV_FOR_SERVICE, which may open the chat, and the delete intent as
     * TYPE_STR_INUC_IM_RECV. Title and ticker are the name or withheldText.
     */
    public synchronized void showInucImNotification(boolean needNotifyMesssage, String name, String from, String chatIndex) {
        this.logger.t("showNotificationIm() Start. Name[" + name + "]");

        if (!(NM_STATES_RUNNING == this.managerState))
        {
            return;
        }
        if ((null == name) || (name.length() <= 0)) {
            name = null;
        }
        if (name == null) {
            name = this.withheldText;
        }

        // The body is shown only when needNotifyMesssage is true; otherwise the generic
        // messageExistsText stands in its place.
        String relayMessage = messageExistsText;
        if (needNotifyMesssage)
        {
            relayMessage = from;
        }
        this.logger.t("inuc im notification create [" + name + "][" + name + "][" + relayMessage + "]");

        NotificationIntentReceive.callController = this.mainController.statesManager;

        Intent broadcastIntent = new Intent(context, NotificationIntentReceive.class);
        broadcastIntent.setType(TYPE_STR_INUC_IM_RECV_FOR_SERVICE);
        broadcastIntent.putExtra("NOTIFICATION_CHAT_INDEX", chatIndex);

        // Two fresh request codes per call, one for the content and one for the delete intent, so
        // earlier chats keep their own chat index extras.
        this.inucServiceReceiveIntent = PendingIntent.getBroadcast(context,
                this.requestCodeCounter++, broadcastIntent,
                PendingIntent.FLAG_IMMUTABLE |PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

        builder.setChannelId(popupChannelId);

        // 通知削除時にbroadcastが飛ぶ
        Intent broadcastInuc = new Intent(context, NotificationIntentReceive.class);
        broadcastInuc.setType(TYPE_STR_INUC_IM_RECV);
        broadcastInuc.putExtra("NOTIFICATION_CHAT_INDEX", chatIndex);
        this.inucReceiveIntent = PendingIntent.getBroadcast(context,
                this.requestCodeCounter++, broadcastInuc,
                PendingIntent.FLAG_IMMUTABLE |PendingIntent.FLAG_UPDATE_CURRENT);


        builder.setContentIntent(this.inucServiceReceiveIntent);
        builder.setDeleteIntent(this.inucReceiveIntent); // ポップアップを閉じて無視した場合にBroadcastIntentを設定する。

        builder.setTicker(wrapRtl(name));
        builder.setSmallIcon(AppStrings.inucIcon);
        builder.setContentTitle(wrapRtl(name));
        builder.setContentText(wrapRtl(relayMessage));
        builder.setWhen(System.currentTimeMillis());
        builder.setAutoCancel(true);

        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(wrapRtl(relayMessage));
        builder.setStyle(bigTextStyle);

        long cVibrate[] = { 0 };
        builder.setVibrate(cVibrate);
        builder.setGroup("GROUP_KEY_INUC");
        builder.setGroupSummary(true);

        this.inucNotification = builder.build();

        // Ids are kept per chat index from 7000 on, and a repeat for the same chat replaces its
        // notification. chatIndex must not be null: ConcurrentHashMap rejects null keys, so
        // containsKey() throws NullPointerException. The unknown chat uses key "-1", the key
        // hasUnknownInucNotification() checks.
        int targetId;
        if(this.inucNotificationIds.containsKey(chatIndex)){
            targetId = this.inucNotificationIds.get(chatIndex).intValue();
        } else {
            targetId = this.nextInucNotificationId;
            this.nextInucNotificationId++;
            this.inucNotificationIds.put(chatIndex, targetId);
        }
        this.notificationManager.notify(targetId, this.inucNotification);
        NotificationIntentReceive.callController = this.mainController.statesManager;

    }

    /**
     * 呼状態を表す通知を行う。 <br>
     *
     * @param eventArg
     * 呼情報通知情報
     * @return 通知の識別ID
     */
    public synchronized int showMainNotification(CallEvent eventArg)
    {
        int notificationId = eventArg.notificationId;
        final int notificationType = eventArg.notificationType;
        final int loginState = eventArg.loginState;
        final int callConnType = eventArg.callConnType;
        final String   number  = eventArg.number;
        String  name = eventArg.name;
        final int    bright = eventArg.bright;
        final boolean visible = eventArg.visible;
        final String callID = eventArg.callID;
        final boolean isVideo = eventArg.isVideo;

        this.logger.t("showNotificationMain Start. Main notification update "
                + "notificationId[" + notificationId
                + "] callID[" + callID
                + "] number[" + number
                + "] name[" +name
                + "] Type[" +notificationType
                + "] State[" + loginState
                + "] callState[" + CallStates.getStateName(callConnType)
                + "] [" + eventArg.orcaTelState
                + "] isVideo[" + isVideo + "]");

        // -16777216 is 0xFF000000, Color.BLACK; buildNotificationMain() sets no light for black.
        int color = -16777216;

        // Intentを生成する。
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // mainIntent is chosen by callConnType: 0 and 7 open the splash screen, 3 the
        // incoming-call screen with the call id, anything else the call screen. 3 and 7 take a
        // fresh request code so each keeps its own PendingIntent; the others reuse
        // mainNotificationId and replace the earlier one.
        if(0 == callConnType)
        {
            /** アイドルの場合は、SplashActivityをインテントに設定する。 */
            intent.setClassName(splashPackage, splashClass);
            this.mainIntent = PendingIntent.getActivity(this.context, this.mainNotificationId, intent, PendingIntent.FLAG_IMMUTABLE |PendingIntent.FLAG_UPDATE_CURRENT);
        }
        else if (3 == callConnType)
        {
            /** 着信の場合は着信画面をインテントに設定する。 */
            intent.setClassName(callPackage, this.incomingCallClassName);
            this.logger.t("Set mCallIDSelectFromNotification[" + callID + "]");
            intent.putExtra("NOTIFICATION_SELECT_CALL_ID", callID);

            this.mainIntent = PendingIntent.getActivity(this.context, requestCodeCounter++, intent, PendingIntent.FLAG_IMMUTABLE |PendingIntent.FLAG_UPDATE_CURRENT);
        } else if(7 == callConnType) {
            intent.setClassName(splashPackage, splashClass);
            this.mainIntent = PendingIntent.getActivity(this.context, requestCodeCounter++, intent, PendingIntent.FLAG_IMMUTABLE |PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            /** その他の場合は、CallActivityをインテントに設定する。 */
            intent.setClassName(callPackage, callClass);
            this.mainIntent = PendingIntent.getActivity(this.context, this.mainNotificationId, intent, PendingIntent.FLAG_IMMUTABLE |PendingIntent.FLAG_UPDATE_CURRENT);
        }

        String displayName = this.getDisplayName(name, number);
        int iconId = 0;
        int retIdentifier = this.mainNotificationId;

        // Notificationを更新する。
        if (NM_STATES_RUNNING != this.managerState) {
            // When not running, the main id is returned without posting, although mainIntent was
            // already replaced above.
            return retIdentifier;
        }

        // Any login state other than 2 is handed to showLoginStatusNotification(). In that case callConnType is not used to
        // choose the text, but it is still used below to choose which id to post.
        if (2 != loginState) {
            showLoginStatusNotification(notificationType, loginState, bright, visible);
        } else {
            // Each case formats its texts with displayName and builds mainNotification; posting
            // happens after the switch, under an id that depends on callConnType.
            switch (callConnType)
            {
                case 0:
                {
                    String ticker = this.callReadyText;
                    String text = this.callReadyAltText;

                    // 通信エリア外であれば、SSIDのスキャンを要求する。
                    try {
                        // The telephone state read is wrapped, so any failure is ignored and the
                        // ready notification is still built.
                        TelephoneState teleState = null;
                        if (null != this.mainController) {
                            teleState = this.mainController.getTelephoneState2();
                        }
                        if(   (null != teleState)
                                && (2 != teleState.sipLoginState)){
                            intent.putExtra("WiFi_Scan", true);
                        }
                    } catch (Exception e){
                    }

                    iconId = AppStrings.callReadyIcon;

                    // A zero lamp state gives an LED interval of 0. buildNotificationMain() then skips setLights,
                    // because both times must be positive.
                    int ledInterval;
                    if (0 != bright)
                    {
                        color = toLedColor(bright);
                        ledInterval = 500;
                    }
                    else
                    {
                        ledInterval = 0;
                    }

                    this.mainNotification = this.buildNotification(callConnType,
                            true, ticker, iconId, this.appName, text, 0L, false, color, ledInterval,
                            ledInterval, callID, videoDefault);

                    this.logger.t("Main notification update [" + ticker + "]" + "[" + this.appName + "]" + "[" + text + "]" + "[" + bright + "]"
                            + "[" + visible + "]");

                    break;
                }

                case 1:
                case 2:
                {
                    // Cases 1 and 2 format outgoingCallText; like every case except 0 and 3, they
                    // pass black with zero LED times, so no light is set.
                    String ticker = String.format(this.outgoingCallText, new Object[]
                            {
                                    displayName
                            });
                    String text = String.format(this.outgoingCallAltText, new Object[]
                            {
                                    displayName
                            });

                    iconId = AppStrings.callIcon;

                    long when = System.currentTimeMillis();

                    this.mainNotification = this.buildNotification(callConnType, true, ticker, iconId, this.appName, text, when, false, -16777216, 0, 0, callID, videoDefault);

                    this.logger.t("Main notification update [" + ticker + "]" + "[" + this.appName + "]" + "[" + text + "]" + "[" + bright + "]"
                            + "[" + visible + "]");
                    break;
                }

                case 3:
                {
                    String ticker = String.format(this.incomingCallText, new Object[]
                            {
                                    displayName
                            });
                    String text = String.format(this.incomingCallAltText, new Object[]
                            {
                                    displayName
                            });
                    iconId = AppStrings.callIcon;

                    // The incoming light uses the event's lamp color when one is set; otherwise
                    // black, which leaves the light off despite the 500 ms times.
                    int incomingColor = (0 != bright) ? toLedColor(bright) : color;

                    // buildVideoNotification() adds the reject, answer and, for video calls,
                    // video-answer actions and picks the channel, as done in
                    // buildNotificationMain().
                    this.mainNotification = this.buildVideoNotification(callConnType, true, ticker, iconId, this.appName, text, System.currentTimeMillis(), false, incomingColor, 500, 500, callID, isVideo);

                    this.logger.t("Main notification update [" + ticker + "]" + "[" + this.appName + "]" + "[" + text + "]" + "[" + bright + "]"
                            + "[" + visible + "]");

                    this.mainNotification.flags |= FLAG_STR;

                    // Each incoming or hold event takes the next sub id and records it as
                    // "SUB:<id>" so that uninitialize2(), cancelAllSubStatusNotifications() and cancelSubStatusNotification2() can cancel it later. Example: with the
                    // counter at 10, this event gets id 10 and tag "SUB:10", and the counter
                    // becomes 11.
                    retIdentifier = this.subNotificationCounter ++;
                    this.logger.t("Main notification update <Incoming> [" + retIdentifier + "]");
                    this.subNotificationTags.add(SUB_NOTIFICATION_HEAD + retIdentifier);
                    break;
                }

                case 4:
                case 5:
                case 11:
                case 17:
                {
                    String ticker = String.format(this.talkingText, new Object[]
                            {
                                    displayName
                            });
                    String text = String.format(this.talkingAltText, new Object[]
                            {
                                    displayName
                            });

                    // When the event's tel state has callState 5, both texts switch to the
                    // conference templates, which show this party and the tel state's own display
                    // name.
                    OrcaTelState orcaTelState = eventArg.orcaTelState;
                    boolean isConference = false;
                    if( (null != orcaTelState) && (5 == orcaTelState.callState) ) {
                        isConference = true;
                    }

                    if (isConference) {
                        // Example with the default template: display names "201" and "Desk B" give
                        // "会議中：[201:Desk B]".
                        ticker = String.format(conferenceText, new Object[] {displayName, getDisplayName(orcaTelState)} );
                        text = String.format(conferenceAltText, new Object[] {displayName, getDisplayName(eventArg.orcaTelState)} );
                    }

                    this.mainNotification = this.buildNotification(callConnType, true, ticker, AppStrings.callIcon, this.appName, text, System.currentTimeMillis(), false, -16777216, 0, 0, callID, isConference);

                    this.logger.t("Main notification update [" + ticker + "]" + "[" + this.appName + "]" + "[" + text + "]" + "[" + bright + "]"
                            + "[" + visible + "]");
                    break;
                }

                case 6:
                case 7:
                case 8:
                {
                    String ticker = String.format(this.holdText, new Object[]
                            {
                                    displayName
                            });
                    String text = String.format(this.holdAltText, new Object[]
                            {
                                    displayName
                            });

                    // Hold states, like the incoming case, get FLAG_NO_CLEAR and a fresh sub id
                    // recorded as a "SUB:" tag.
                    iconId = AppStrings.holdIcon;

                    OrcaTelState orcaTelState = eventArg.orcaTelState;
                    boolean isConference = (null != orcaTelState) && (5 == orcaTelState.callState);

                    this.mainNotification = this.buildNotification(callConnType, true,
                            ticker, iconId, this.appName, text, System.currentTimeMillis(), false, -16777216, 0, 0, callID, isConference);

                    this.logger.t("Main notification update [" + ticker + "]" + "[" + this.appName + "]" + "[" + text + "]" + "[" + bright + "]"
                            + "[" + visible + "]");

                    this.mainNotification.flags |= FLAG_STR;

                    retIdentifier = this.subNotificationCounter ++;
                    this.logger.t("Main notification update <Hold> [" + retIdentifier + "]");
                    this.subNotificationTags.add(SUB_NOTIFICATION_HEAD + retIdentifier);

                    break;
                }

                case 9:
                {
                    String ticker = String.format(this.heldText, new Object[]
                            {
                                    displayName
                            });
                    String text = String.format(this.heldAltText, new Object[]
                            {
                                    displayName
                            });

                    this.mainNotification = this.buildNotification(callConnType, true, ticker, AppStrings.callIcon, this.appName, text, System.currentTimeMillis(), false, -16777216, 0, 0, callID, videoDefault);

                    this.logger.t("Main notification update [" + ticker + "]" + "[" + this.appName + "]" + "[" + text + "]" + "[" + bright + "]"
                            + "[" + visible + "]");
                    break;
                }

                case 12:
                case 13:
                {
                    String ticker = this.transferText;
                    String text = this.transferAltText;

                    this.mainNotification = this.buildNotification(callConnType, true, ticker, AppStrings.callIcon, this.appName, text, System.currentTimeMillis(), false, -16777216, 0, 0, callID, videoDefault);

                    this.logger.t("Main notification update [" + ticker + "]" + "[" + this.appName + "]" + "[" + text + "]" + "[" + bright + "]"
                            + "[" + visible + "]");
                    break;
                }

                case 14:
                case 15:
                case 16:
                {
                    String ticker = String.format(this.transferringText, new Object[]
                            {
                                    displayName
                            });
                    String text = String.format(this.transferringAltText, new Object[]
                            {
                                    displayName
                            });

                    this.mainNotification = this.buildNotification(callConnType, true, ticker, AppStrings.callIcon, this.appName, text, System.currentTimeMillis(), false, -16777216, 0, 0, callID, videoDefault);

                    this.logger.t("Main notification update [" + ticker + "]" + "[" + this.appName + "]" + "[" + text + "]" + "[" + bright + "]"
                            + "[" + visible + "]");
                    break;
                }

                case 18:
                {
                    // With the default callEndedText there is no placeholder, and String.format
                    // ignores the extra argument.
                    String ticker = String.format(this.callEndedText, new Object[]
                            {
                                    displayName
                            });
                    String text = String.format(this.callEndedAltText, new Object[]
                            {
                                    displayName
                            });

                    this.mainNotification = this.buildNotification(callConnType, true, ticker, AppStrings.callIcon, this.appName, text, System.currentTimeMillis(), false, -16777216, 0, 0, callID, videoDefault);

                    this.logger.t("Main notification update [" + ticker + "]" + "[" + this.appName + "]" + "[" + text + "]" + "[" + bright + "]"
                            + "[" + visible + "]");
                    break;
                }

                // Other callConnType values build nothing, so the posting below reuses whatever
                // mainNotification was last built.
                default:
                    break;
            }
        }

        // Id resolution: a new sub id wins; otherwise the event's notificationId is used unless it
        // is -1, which means the main id. Examples: incoming with the counter at 10 posts under
        // 10; talking (4) with notificationId -1 posts under 1; talking with notificationId 10
        // cancels sub 10 and updates id 1.
        int NfID = this.mainNotificationId;
        if(this.mainNotificationId != retIdentifier){
            notificationId = retIdentifier;
        }
        if (-1 != notificationId) {
            NfID = notificationId;
        }

        this.logger.t("Main notification update [" + NfID + "]");

        if ((0 == callConnType) && (this.mainNotificationId != NfID))
        {
            // Idle with a sub id only removes that sub notification and its tag; the main one is
            // not refreshed by this call. Example: callConnType 0 with notificationId 11 cancels
            // 11 and removes "SUB:11".
            this.logger.t("サブ呼をIDLEに(cancel)");

            this.notificationManager.cancel(NfID);
            this.subNotificationTags.remove(SUB_NOTIFICATION_HEAD + NfID);
        }
        else if (3 == callConnType)
        {
            this.logger.t("着信呼であれば、サブ呼として作成(notify)する");
            this.notificationManager.notify(NfID, this.mainNotification);
        }
        else if((7 != callConnType) && (6 != callConnType) && (8 != callConnType))
        {
            if (this.mainNotificationId != NfID) {
                this.logger.t("それ以外であれば、サブ呼を削除し、");
                this.notificationManager.cancel(NfID);
                this.subNotificationTags.remove(SUB_NOTIFICATION_HEAD + NfID);
            }
            this.logger.t("メイン状態を更新する");
            this.notificationManager.notify(this.mainNotificationId, this.mainNotification);
        }
        else
        {
            // Reached for 6, 7 and 8, the hold group of the switch: the notification is posted
            // under NfID, normally the sub id assigned above, and the main notification is left as
            // it was.
            this.logger.t("保留呼であれば、サブ呼として作成(notify)する");

            this.notificationManager.notify(NfID, this.mainNotification);
        }

        this.logger.t("showNotificationMain End. return notificationId[" + retIdentifier + "]");

        return retIdentifier;
    }

    /**
     * 着信通知を行う。
     */
    public void showIncomingCallNotification(int notificationId, String number, String name, int bright, boolean visible, String callID, int videoFlag, boolean blInComingFlg, int dspTime)
    {
        // Unlike showMainNotification(), this posts under the caller's id with no RUNNING check
        // and records no "SUB:" tag. blInComingFlg true keeps the main channel and skips the wake
        // lock; videoFlag 1 makes the video answer action possible when permission allows.
        String displayName = this.getDisplayName(name, number);
        String ticker = String.format(this.incomingCallText, new Object[]
                {
                        displayName
                });
        String text = String.format(this.incomingCallAltText, new Object[]
                {
                        displayName
                });
        int iconId = AppStrings.incomingCallIcon;
        int color;
        if (0 != bright)
        {
            color = toLedColor(bright);
        }
        else
        {
            color = -16777216;
        }

        boolean isVideo = false;
        if (1 == videoFlag) {
            isVideo = true;
        }

        // The flag is raised only for the buildVideoNotification() call, so that buildNotificationMain() picks the main channel and skips
        // the wake lock when the incoming screen is starting.
        this.incomingActivityStarting = blInComingFlg;

        this.mainNotification = this.buildVideoNotification(3, true, ticker, iconId, this.appName, text, System.currentTimeMillis(), false, color, 500, 500, callID, isVideo);

        this.incomingActivityStarting = false;

        // FLAG_NO_CLEAR is added after the build, so clearing all notifications leaves the
        // incoming call in place.
        this.mainNotification.flags |= FLAG_STR;

        this.notificationManager.notify(notificationId, this.mainNotification);
    }

    /**
     * Builds the login-state text into mainNotification and mainIntent; passing callState 0 to the
     * builder means no call actions are added and the main channel is used.
     */
    public synchronized void showLoginStatusNotification(final int notificationId, int loginState, final int lampState, boolean visible)
    {
        logger.t("showNotificationMainLoginStatus Start. Login[" + MainControllerInfo.describeState(loginState) + "]");

        Intent intent = new Intent();
        intent.setClassName(splashPackage, splashClass);
        intent.setAction(Intent.ACTION_VIEW);

        int iconId;
        String text;

        // Login states 1 and 4 show "connecting". States 0 and 3 show "disconnected". Any other
        // state leaves everything unchanged. Nothing is posted here: the caller showMainNotification() posts
        // mainNotification.
        switch (loginState)
        {
            case 1:
            case 4:
                text = this.systemConnectingText;
                String ticker = this.appName;
                String subtext = this.systemConnectingAltText;

                intent.putExtra("WiFi_Scan", true);
                this.mainIntent = PendingIntent.getActivity(this.context, this.mainNotificationId, intent, PendingIntent.FLAG_IMMUTABLE |PendingIntent.FLAG_UPDATE_CURRENT);

                iconId = AppStrings.connectingIcon;

                // A lampState of 0 keeps black, so no light is set even though 500 ms times are
                // passed.
                int color = -16777216;
                if (0 != lampState)
                {
                    color = toLedColor(lampState);
                }

                this.mainNotification = this.buildNotification(0, true, text, iconId, ticker, subtext, System.currentTimeMillis(), false, color, 500, 500, null, videoDefault);

                this.logger.t("Main notification update [" + text + "]" + "[" + ticker + "]" + "[" + subtext + "]" + "[" + lampState + "]"
                        + "[" + visible + "]");
                return;

            case 0:
            case 3:
                ticker = this.appName;

                intent.putExtra("WiFi_Scan", true);
                this.mainIntent = PendingIntent.getActivity(this.context, this.mainNotificationId, intent, PendingIntent.FLAG_IMMUTABLE |PendingIntent.FLAG_UPDATE_CURRENT);

                text = this.systemDisconnectedText;
                subtext = this.systemDisconnectedAltText;

                // State 3 shows the logout icon, state 0 the disconnected icon; the texts are the
                // same for both.
                if (3 == loginState)
                {
                    iconId = AppStrings.logoutIcon;
                }
                else
                {
                    iconId = AppStrings.disconnectedIcon;
                }

                color = -16777216;
                if (0 != lampState)
                {
                    // 点灯色の変換処理
                    color = toLedColor(lampState);
                }

                this.mainNotification = this.buildNotification(0, true, text, iconId, ticker, subtext, System.currentTimeMillis(), false, color, 500, 500, null, videoDefault);

                this.logger.t("Main notification update [" + text + "]" + "[" + ticker + "]" + "[" + subtext + "]" + "[" + lampState + "]"
                        + "[" + visible + "]");

                return;

            default:
                return;

        }
    }

    /**
     * 不在着信通知を行う。
     */
    public synchronized void showMissedCallNotification(String number, String name, int notification_status, int LED_color, int messageType)
    {
        // Number and name are saved before the RUNNING check, so updateMissedCall() can rebuild
        // the text later with the same caller.
        this.missedCallNumber = number;
        this.missedCallName = name;
        String displayName = this.getDisplayName(name, number);
        int iconId = AppStrings.missedCallIcon;

        if (NM_STATES_RUNNING != this.managerState) {
            return;
        }

        String ticker;
        String title;
        String content;
        // messageType 1 names the caller through the unanswered templates; any other value shows
        // the generic missed-call text as both ticker and content.
        if (1 == messageType) {
            ticker = String.format(this.unansweredText, displayName);
            title = this.appName;
            content = String.format(this.unansweredAltText, displayName);
        } else {
            ticker = this.notAnsweringText;
            title = this.appName;
            content = ticker;
        }

        // The first call creates both pending intents. Later calls reuse them and only rebuild the
        // text. cancelMissedCallNotification() clears them together.
        if(null == this.missedCallNotification){
            this.logger.t("MissedCall notification create ["+ticker+"]["+title+"]["+content+"]");

            Intent intent = new Intent();
            intent.setClassName(missedCallPackage, missedCallClass);
            intent.setAction(Intent.ACTION_VIEW);
            intent.putExtra("ACTION", 2);
            this.missedCallActivityIntent = PendingIntent.getActivity(context,
                    this.missedCallId, intent,
                    PendingIntent.FLAG_IMMUTABLE |PendingIntent.FLAG_UPDATE_CURRENT);

            // 通知削除時にbroadcastが飛ぶ
            Intent broadcastIntent = new Intent(context, NotificationIntentReceive.class);
            broadcastIntent.setType(TYPE_STR_NOTIFI_MISS_CALL);
            this.missedCallBroadcastIntent = PendingIntent.getBroadcast(context,
                    this.missedCallId, broadcastIntent,
                    PendingIntent.FLAG_IMMUTABLE |PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setChannelId(mainChannelId);
            builder.setContentIntent(this.missedCallActivityIntent);
            builder.setDeleteIntent(this.missedCallBroadcastIntent);

            builder.setTicker(wrapRtl(ticker));
            builder.setSmallIcon(iconId);
            builder.setContentTitle(wrapRtl(title));
            builder.setContentText(wrapRtl(content));
            builder.setWhen(System.currentTimeMillis());
            builder.setAutoCancel(true);

            //LED点灯設定を行う。
            if(0 != LED_color) {
                // The light blinks 500 ms on and 2000 ms off in the color toLedColor() maps from
                // LED_color.
                builder.setLights(toLedColor(LED_color), 500, 2000);
            }

            long cVibrate[] = { 0 };
            builder.setVibrate(cVibrate);
            builder.setGroup("GROUP_KEY_MISSED_CALL");
            builder.setGroupSummary(true);

            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(wrapRtl(content));
            builder.setStyle(bigTextStyle);

            this.missedCallNotification = builder.build();
            this.notificationManager.notify(this.missedCallId, this.missedCallNotification);
        } else {
            this.logger.t("MissedCall notification update ["+ticker+"]["+title+"]["+content+"]");
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setChannelId(mainChannelId);
            builder.setContentIntent(this.missedCallActivityIntent);
            builder.setDeleteIntent(this.missedCallBroadcastIntent);

            builder.setTicker(wrapRtl(ticker));
            builder.setSmallIcon(iconId);
            builder.setContentTitle(wrapRtl(title));
            builder.setContentText(wrapRtl(content));
            builder.setWhen(System.currentTimeMillis());
            builder.setAutoCancel(true);

            //LED点灯設定を行う。
            if(0 != LED_color) {
                builder.setLights(toLedColor(LED_color), 500, 2000);
            }

            long cVibrate[] = { 0 };
            builder.setVibrate(cVibrate);
            builder.setGroup("GROUP_KEY_MISSED_CALL");
            builder.setGroupSummary(true);

            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(wrapRtl(content));
            builder.setStyle(bigTextStyle);

            this.missedCallNotification = builder.build();
            this.notificationManager.notify(this.missedCallId, this.missedCallNotification);
        }
    }

    /** The caller of the last missed call notification. */
    private String missedCallNumber = null;
    private String missedCallName = null;

    /**
     * 不在着信通知の更新: while a call is connected, a missed call notification already shown is
     * updated in place; none is created.
     */
    public synchronized void updateMissedCall(int messageType, int LED_color)
    {
        if (null != this.missedCallNotification) {
            showMissedCallNotification(this.missedCallNumber, this.missedCallName, 0, LED_color, messageType);
        }
    }

    /**
     * 全通知の削除: missed call, voice mail, IM, In-UC, push token failure and do-not-disturb.
     */
    public synchronized void clearAll()
    {
        // The main and sub call notifications stay in place; uninitialize2() removes those as
        // well.
        cancelMissedCallNotification();
        cancelVmNotification();
        cancelAllImNotifications();
        cancelAllInucNotifications();
        cancelFailPushNotification();
        cancelDoNotDisturbNotification();
    }

    /**
     * ランプ消灯: the main notification is posted again without its light. The one shown under the
     * main id is taken: mainNotification is the last one built, which may be a sub (incoming or hold) one.
     */
    public synchronized void resetLamps()
    {
        Notification main = null;
        // getActiveNotifications() lists this app's posted notifications; only the one under the
        // main id is taken.
        for (StatusBarNotification shown : this.notificationManager.getActiveNotifications()) {
            if (this.mainNotificationId == shown.getId()) {
                main = shown.getNotification();
            }
        }
        if (NM_STATES_RUNNING != this.managerState || null == main) {
            return;
        }
        // Clearing FLAG_SHOW_LIGHTS and the three LED fields removes the light; posting the same
        // object again under the main id replaces the shown one.
        main.flags &= ~Notification.FLAG_SHOW_LIGHTS;
        main.ledARGB = 0;
        main.ledOnMS = 0;
        main.ledOffMS = 0;
        this.notificationManager.notify(this.mainNotificationId, main);
    }

    /**
     * URLをブラウザで開く。
     */
    public void openUrl(String url)
    {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // The context may not be an Activity, and starting an activity from such a context
            // needs FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.context.startActivity(intent);
        } catch (Exception e) {
            this.logger.e(e);
        }
    }

    /**
     * 音声ポータル通知を行う。 <br>
     */
    public synchronized void showVmNotification()
    {
        if (NM_STATES_RUNNING != this.managerState) {
            return;
        }

        try {
            TelephoneCallController controller = this.mainController.statesManager;
            // The call state is read only for the log line below; the decision itself comes from
            // callStateStore.isIdle().
            int registrateCount = controller.telephoneState.callState;
            // A VM notice is deferred while a call is not idle. flushVmNotification() later asks for MWI again. If
            // the check throws, the notice is shown anyway.
            if(!controller.callStateStore.isIdle()){
                this.logger.t("vm notification not create, because call status is not IDLE. [" + registrateCount + "]");
                this.vmNotificationPending = true;
                return;
            }
        }catch(Exception e){
            this.logger.e(e);
        }

        // Only the first notice creates a notification; while one is shown, further MWI events
        // only log.
        if (null == this.vmNotification)
        {   // 音声ポータルアイコン未表示時に表示開始する。

            String title = this.vmPresentText;
            String content = this.vmAltText;

            this.logger.t("vm notification create [" + title + "]" + "[" + this.appName + "]" + "[" + content + "]");

            Intent vmIntent = new Intent();
            vmIntent.setClassName(vmPackage, vmClass);
            vmIntent.setAction(Intent.ACTION_VIEW);
            // ACTION 4 tells the voice-mail target which view to open, the way 1 is used for IM
            // and 2 for missed calls.
            vmIntent.putExtra("ACTION", 4);
            this.vmActivityIntent = PendingIntent.getActivity(context,
                    this.vmNotificationId, vmIntent,
                    PendingIntent.FLAG_IMMUTABLE |PendingIntent.FLAG_UPDATE_CURRENT);

            // 通知削除時にbroadcastが飛ぶ
            Intent broadcastIntent = new Intent(context, NotificationIntentReceive.class);
            broadcastIntent.setType(TYPE_STR_MWI);
            this.vmBroadcastIntent = PendingIntent.getBroadcast(context,
                    this.vmNotificationId, broadcastIntent,
                    PendingIntent.FLAG_IMMUTABLE |PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

            builder.setChannelId(popupChannelId);
            builder.setContentIntent(this.vmActivityIntent);
            builder.setDeleteIntent(this.vmBroadcastIntent);

            builder.setTicker(wrapRtl(title));
            builder.setSmallIcon(AppStrings.vmIcon);
            builder.setContentTitle(wrapRtl(this.appName));
            builder.setContentText(wrapRtl(content));
            builder.setWhen(System.currentTimeMillis());
            builder.setAutoCancel(true);

            long cVibrate[] = { 0 };
            builder.setVibrate(cVibrate);
            builder.setGroup("GROUP_KEY_VM");
            builder.setGroupSummary(true);

            this.vmNotification = builder.build();

            this.notificationManager.notify(this.vmNotificationId, this.vmNotification);
        }
        else
        {
            this.logger.t("vm notification not update [" + this.vmPresentText + "]" + "[" + this.appName + "]" + "[" + this.vmAltText + "]");
        }

        // Set even when the notification already existed, so its delete broadcast finds a
        // controller.
        NotificationIntentReceive.callController = this.mainController.statesManager;
    }

    /**
     * 音声ポータル待ち状態の解除<br>
     * 待ち状態であればMWI通知を再要求し、待ち状態をリセットする。
     */
    public synchronized void flushVmNotification()
    {
        this.logger.t("vm notification create?");
        if(vmNotificationPending){
            this.logger.t("vm notification create.....");
            this.mainController.statesManager.sendFlagCommand(MainControllerInfo.FlagValues.initialValue);
        }
        // The flag is cleared whether or not anything was pending, so a second call in a row does
        // nothing.
        vmNotificationPending = false;
    }

    /**
     * フォアグランドのダミー通知を行う。 <br>
     */
    public void startForegroundDummy()
    {
        try
        {
            logger.t("startForegroundDummy()...");
            // Starts the service in the foreground with a blank notification under the main id;
            // the channels are created first because the notification names mainChannelId.
            // managerState is left unchanged, so the show methods still wait for initialize().
            createChannels();

            this.mainIntent = PendingIntent.getActivity(this.context, this.mainNotificationId, new Intent(), PendingIntent.FLAG_IMMUTABLE |PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

            builder.setChannelId(mainChannelId);

            builder.setContentIntent(this.mainIntent);
            builder.setSmallIcon(R.drawable.voice_portal_notification);
            builder.setContentTitle("");
            builder.setTicker("");
            builder.setContentText("");

            builder.setAutoCancel(false);

            this.mainNotification = buildImmediate(builder);

            // startForeground() with the main id ties the service's foreground state to this
            // notification.
            this.mainController.startForeground(this.mainNotificationId, this.mainNotification);
        }
        catch (Exception e)
        {
            this.logger.e(e);
        }
    }

    /**
     * フォアグランドの通知キャンセルを行う。 <br>
     */
    public void stopForegroundDummy()
    {
        try
        {
            logger.t("stopForegroundDummy()...");

            // The main id is cancelled and mainNotification dropped before the service leaves the
            // foreground state.
            this.notificationManager.cancel(this.mainNotificationId);
            this.mainNotification = null;

            this.mainController.stopForeground(true);
        }
        catch (Exception e)
        {
            this.logger.e(e);
        }
    }

    /**
     * 表示切替を行う。 <br>
     *
     * @return 1
     */
    public synchronized int switchNotification2()
    {
        logger.t("switchNotification() Start.");

        // switchInProgress makes initialize() choose the logout icon. initialize() clears the flag once the main
        // notification has been rebuilt.
        switchInProgress = true;

        // If the manager was not running, uninitialize2() returns 0 and initialize() still runs;
        // it succeeds only from UNINITIALIZED. The result is 1 in every case.
        uninitialize2();
        initialize();

        return 1;
    }

    /**
     * 終了処理 <br>
     *
     * @return 1：正常に終了 <br>
     * 0：初期化済みでない場合
     */
    public synchronized int uninitialize2()
    {
        logger.t("uninitialize() Start.");

        if (NM_STATES_RUNNING != this.managerState)
        {
            logger.i("Initialize states[" + this.managerState + "] fail");
            return 0;
        }

        // While UNINITIALIZING, the show methods return at their RUNNING check.
        this.managerState = NM_STATES_UNINITIALIZING;

        // The same six cancels as clearAll(); each one acts only on notifications this instance
        // has recorded.
        cancelMissedCallNotification();
        cancelVmNotification();
        cancelAllImNotifications();
        cancelAllInucNotifications();
        cancelFailPushNotification();
        cancelDoNotDisturbNotification();

        // Cancelling the main id is wrapped, so a failure does not stop the sub cancels that
        // follow.
        try
        {
            this.notificationManager.cancel(this.mainNotificationId);
            this.mainNotification = null;
        }
        catch (Exception e)
        {
        }

        // Each recorded sub id is cancelled; a tag that fails to parse is skipped.
        for(int i = 0; i < subNotificationTags.size(); i++){
            try {
                final String tagSub = subNotificationTags.get(i);
                String NfIdSub = tagSub.substring(SUB_NOTIFICATION_HEAD.length());
                this.logger.t("Main notification cancel [" + subNotificationTags.get(i) + "] (" + NfIdSub + ")");
                this.notificationManager.cancel(Integer.parseInt(NfIdSub));
            } catch (Exception exception) {
            }
        }

        this.logger.t("main notification cancel");
        // stopForeground(true) ends the foreground state and removes its notification; mainIntent
        // is dropped so initialize() creates a new one.
        this.mainController.stopForeground(true);
        this.mainIntent = null;

        // Returning to UNINITIALIZED is what lets initialize() run again, as switchNotification2() relies on.
        this.managerState = NM_STATES_UNINITIALIZED;

        return 1;
    }

    /**
     * 状態を表す通知を生成する
     *
     * @param callState
     * 呼状態
     * @param showTicker
     * ティッカー表示有無
     * @param ticker
     * ステータスバーに表示する文字列
     * @param iconId
     * 通知アイコン
     * @param title
     * 通知パネルタイトル
     * @param contentText
     * 通知パネル本文
     * @param when
     * 通知時刻
     * @param autoCancel
     * タップ時に自動で消去するか
     * @param color
     * 通知アイコン点灯色
     * @param ledOnTime
     * 点灯時間
     * @param ledOffTime
     * 消灯時間
     * @param callID
     * 呼ID
     * @return 生成した通知
     */
    public synchronized Notification buildNotification(int callState, boolean showTicker, String ticker, int iconId, String title, String contentText, long when,
                                       boolean autoCancel, int color, int ledOnTime, int ledOffTime, String callID, boolean isConference)
    {
        // Passes isCallVideo false, so the video answer action is never added through this entry
        // point.
        return buildNotificationMain(callState, showTicker, ticker, iconId, title, contentText, when,
                autoCancel, color, ledOnTime, ledOffTime, callID, isConference, false);
    }

    /**
     * Builds a notification on the current mainIntent with the given texts, time and light. Only
     * callState 3 gets more: a channel choice, an optional screen wake, and the reject, answer and
     * video-answer actions. The result goes through buildImmediate().
     */
    public synchronized Notification buildNotificationMain(int callState, boolean showTicker, String ticker, int iconId, String title, String contentText, long when,
                                       boolean autoCancel, int color, int ledOnTime, int ledOffTime, String callID, boolean isConference, boolean isCallVideo)
    {
        this.logger.t("buildNotificationMain Start. Main notification update "
                + "callID[" + callID
                + "] callState[" + callState
                + "] isVideo[" + isCallVideo + "]");

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

        builder.setContentIntent(this.mainIntent);

        if (showTicker)
        {
            builder.setTicker(wrapRtl(ticker));
        }
        builder.setSmallIcon(iconId);
        builder.setContentTitle(wrapRtl(title));
        builder.setContentText(wrapRtl(contentText));
        builder.setWhen(when);
        builder.setAutoCancel(autoCancel);

        long cVibrate[] = { 0 };
        builder.setVibrate(cVibrate);

        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(wrapRtl(contentText));
        builder.setStyle(bigTextStyle);

        if (33 <= Build.VERSION.SDK_INT) {
            builder.setOngoing(true);
        }

        // 発光色が黒以外であれば、LEDを点灯させる。
        if ((-16777216 != color)
                && (0 < ledOnTime)
                && (0 < ledOffTime))
        {
            // Lights are set only when the color is not black and both times are positive.
            // Example: red with 500/500 blinks; black, or a time of 0 as in case 0 with lamp state
            // 0, sets no lights.
            builder.setLights(color, ledOnTime, ledOffTime);
        }

        if(3 == callState) // 着信
        {
            // When the overlay view is visible, the profile's incomingActionInfo.optionA decides
            // instead: non-zero counts as the incoming display being shown, 0 as not shown,
            // whatever isIncomingCallDisplay2() returned.
            boolean isIncomingCallDisplay = this.mainController.isIncomingCallDisplay2();
            View overlayView = this.mainController.statesManager.overlayView2;
            if (null != overlayView && overlayView.getVisibility() == View.VISIBLE) {
                if (null != this.mainController.profileManager.currentProfile
                        && 0 != this.mainController.profileManager.currentProfile.incomingActionInfo.optionA) {
                    isIncomingCallDisplay = true;
                } else {
                    isIncomingCallDisplay = false;
                }
            }

            // With no incoming display and no incoming screen starting, the high-importance popup
            // channel is used and the screen is woken for 1000 ms; otherwise the main channel is
            // used and the screen is left alone.
            if (!isIncomingCallDisplay && !this.incomingActivityStarting) {
                builder.setChannelId(popupChannelId);
                // スクリーンオン
                try {
                    this.logger.t("buildNotificationMain() DIM_WAKE_LOCK");
                    PowerManager powerManager = (PowerManager)this.mainController.getApplicationContext().getSystemService(Context.POWER_SERVICE);

                    PowerManager.WakeLock wakeLock = powerManager.newWakeLock(
                            (PowerManager.SCREEN_DIM_WAKE_LOCK
                                    | PowerManager.ON_AFTER_RELEASE | PowerManager.ACQUIRE_CAUSES_WAKEUP),
                            "ORCA:com.zenlabex.android.endd.univerge.st.orca.service.main.notification.incoming");
                    wakeLock.acquire(1000);
                } catch (Exception e) {
                    this.logger.e(e);
                }
            } else {
                this.logger.t("isIncomingCallDisplay[" + isIncomingCallDisplay + "] mIsStartIncomingCallActivity[" + this.incomingActivityStarting + "]");
                builder.setChannelId(mainChannelId);
            }

            // The flag is reset here, so it affects one build only. showIncomingCallNotification() resets it again after
            // calling buildVideoNotification().
            this.incomingActivityStarting = false;

            // The action buttons are added only when the running package name equals this literal,
            // the same package the default activity targets name.
            if(this.mainController.getPackageName().equals("com.zenlabex.android.endd.univerge.st.st500"))
            {
                OrcaTelState state = this.mainController.statesManager.callStateStore.getCallSession(callID);

                /** ナースコールの場合は、切断は表示しない */
                String strNurse = null;
                if(null != state)
                {
                    strNurse = state.xRingerInfo;
                }

                // A ringer info starting with "Nurse-Call-Ringer" gets no reject action; the same
                // test marks the answer intent with IS_NURSE below.
                if( ((null == strNurse) || strNurse.isEmpty()) || !strNurse.startsWith("Nurse-Call-Ringer") ) {

                    // The receiver's static fields are set right before the drop intent is built,
                    // so its refusal branch opens this manager's incoming-call class.
                    NotificationIntentReceive.callController = this.mainController.statesManager;
                    NotificationIntentReceive.appPackageName = this.callPackage;
                    NotificationIntentReceive.incomingCallActivity = this.incomingCallClassName;

                    Intent dropIntent = new Intent(context, NotificationIntentReceive.class);
                    dropIntent.setType(TYPE_STR_DROP);
                    dropIntent.putExtra("NOTIFICATION_CALL_ID", callID);
                    if (isRefusalMessage(state)) { // 拒否表記判定
                        dropIntent.putExtra("NOTIFICATION_REFUSAL", true);
                    } else {
                        dropIntent.putExtra("NOTIFICATION_REFUSAL", false);
                    }
                    // Each action takes a fresh request code, so two incoming calls keep separate
                    // call ids in their intents.
                    PendingIntent tDropPendingIntent = PendingIntent.getBroadcast(context, this.requestCodeCounter++, dropIntent,
                            PendingIntent.FLAG_IMMUTABLE |PendingIntent.FLAG_UPDATE_CURRENT);
                    builder.addAction(AppStrings.dropActionIcon,
                            AppStrings.rejectLabel, tDropPendingIntent);
                }
                int registrateCount = this.mainController.statesManager.telephoneState.callState3G;
                // A callState3G of 5 hides both answer actions.
                if(5 != registrateCount){
                    Intent tIntentEx = new Intent();
                    tIntentEx.setAction(Intent.ACTION_VIEW);
                    tIntentEx.setClassName(callPackage, callClass);

                    tIntentEx.putExtra("NOTIFICATION_ANSWER", true);
                    tIntentEx.putExtra("NOTIFICATION_CALL_ID", callID);
                    if ((null != strNurse) && (! strNurse.isEmpty())
                            && strNurse.startsWith("Nurse-Call-Ringer"))
                    {
                        tIntentEx.putExtra("IS_NURSE", true);
                    }
                    PendingIntent tIncomingPendingIntentEx = PendingIntent.getActivity(context, this.requestCodeCounter++, tIntentEx,
                            PendingIntent.FLAG_IMMUTABLE |PendingIntent.FLAG_UPDATE_CURRENT);
                    builder.addAction(AppStrings.answerActionIcon,
                            AppStrings.answerLabel, tIncomingPendingIntentEx);
                }
                // The video answer action needs a video call, the video permission check to pass,
                // and the same callState3G rule as the answer action.
                if(isCallVideo
                        && PermissionUtil.isVideoPermissionOK(context)
                        && 5 != registrateCount) {
                    Intent tIntentEx = new Intent();
                    tIntentEx.setAction(Intent.ACTION_VIEW);
                    tIntentEx.setClassName(callPackage, callClass);

                    tIntentEx.putExtra("NOTIFICATION_VIDEO_ANSWER", true);
                    tIntentEx.putExtra("NOTIFICATION_CALL_ID", callID);

                    PendingIntent tIncomingPendingIntentEx = PendingIntent.getActivity(context, this.requestCodeCounter++, tIntentEx,
                            PendingIntent.FLAG_IMMUTABLE |PendingIntent.FLAG_UPDATE_CURRENT);
                    builder.addAction(AppStrings.videoAnswerActionIcon,
                            AppStrings.videoAnswerLabel, tIncomingPendingIntentEx);
                }
            }
        }
        else
        {
            builder.setChannelId(mainChannelId);
        }

        /** 生成した通知を返す。 */
        return buildImmediate(builder);
    }

    public synchronized Notification buildVideoNotification(int callState, boolean showTicker, String ticker, int iconId, String title, String contentText, long when,
                                       boolean autoCancel, int color, int ledOnTime, int ledOffTime, String callID, boolean isCallVideo)
    {
        // Passes videoDefault (false) as isConference and forwards isCallVideo, the other way
        // round from buildNotification().
        return buildNotificationMain(callState, showTicker, ticker, iconId, title, contentText, when,
                autoCancel, color, ledOnTime, ledOffTime, callID, videoDefault, isCallVideo);
    }

    /**
     * 通信状態通知の削除
     */
    public synchronized void cancelCommStatusNotification()
    {
        // Cancels the fixed id without checking whether a status notification is shown.
        this.notificationManager.cancel(this.commStatusNotificationId);
    }

    /**
     *  着信お断り設定 通知削除処理
     */
    public synchronized void cancelDoNotDisturbNotification()
    {
        // Acts only while a notification object is held; clearing both intents makes the next
        // showDoNotDisturbNotification() create new ones.
        if(null != this.doNotDisturbNotification){
            this.logger.t("DoNotDisturb notification cancel");
            this.notificationManager.cancel(this.doNotDisturbId);
            this.doNotDisturbNotification = null;
            this.dndActivityIntent = null;
            this.dndBroadcastIntent = null;
        }
    }

    public synchronized void cancelFailPushNotification()
    {
        this.logger.t("fail push token notification cancel?");
        // Acts only while a notification object is held; the id, notification and both intents are
        // dropped together.
        if (null != this.failPushNotification) {

            this.logger.t("fail push token notification cancel");

            // 識別子を削除する。
            this.notificationManager.cancel(this.failPushId);

            this.failPushNotification = null;
            this.failPushActivityIntent = null;
            this.failPushBroadcastIntent = null;
        }
    }

    /**
     * IM受信通知 全削除 <br>
     */
    public synchronized void cancelAllImNotifications()
    {
        // Every tracked id is cancelled, then the map is emptied; nextImNotificationId is not
        // reset, so later numbers get ids above the old ones.
        for(Map.Entry<String, Integer> entry : this.imNotificationIds.entrySet()) {
            this.logger.t("im notification cancel ["+entry.getKey()+"]");

            // 識別子を削除する。
            this.notificationManager.cancel(entry.getValue().intValue());
        }
        this.imNotificationIds.clear();
    }

    /**
     * The key is the sender number used by showImNotification(); a number with no entry does
     * nothing.
     */
    public synchronized void cancelImNotification(String chatIndex)
    {
        this.logger.t("im notification cancel ["+chatIndex+"]");
        if(this.imNotificationIds.containsKey(chatIndex)){
            int notifyID = this.imNotificationIds.get(chatIndex).intValue();
            this.notificationManager.cancel(notifyID);
            this.imNotificationIds.remove(chatIndex);
        }
    }
    public synchronized void cancelAllInucNotifications()
    {
        // Every chat index's id is cancelled, then the map is emptied; nextInucNotificationId
        // keeps counting.
        for(Map.Entry<String, Integer> entry : inucNotificationIds.entrySet()) {
            this.notificationManager.cancel(entry.getValue().intValue());
        }
        inucNotificationIds.clear();
    }

    public synchronized void cancelInucNotification(String chatIndex)
    {
        this.logger.t("im notification cancel ["+chatIndex+"]");
        if(this.inucNotificationIds.containsKey(chatIndex)){
            int notifyID = this.inucNotificationIds.get(chatIndex).intValue();
            this.notificationManager.cancel(notifyID);
            this.inucNotificationIds.remove(chatIndex);
        }
    }

    /**
     * 不在着信通知の削除
     */
    public synchronized void cancelMissedCallNotification()
    {
        // 不在着信通知が存在する場合は処理する。
        if (null != this.missedCallNotification)
        {
            this.logger.t("MissedCall notification cancel");

            // 識別子を削除する。
            this.notificationManager.cancel(this.missedCallId);

            // Dropping the notification and both intents makes the next missed call create new
            // ones; the saved caller number and name are kept.
            this.missedCallNotification = null;
            this.missedCallActivityIntent = null;
            this.missedCallBroadcastIntent = null;
        }
    }

    /**
     * VM通知の削除
     */
    public synchronized void cancelVmNotification()
    {
        this.logger.t("vm notification cancel?");

        // MWI通知待ち状態をリセット
        this.vmNotificationPending = false;

        // ボイスメール通知が存在する場合は処理する。
        if (null != this.vmNotification)
        {
            this.logger.t("vm notification cancel");

            // 識別子を削除する。
            this.notificationManager.cancel(this.vmNotificationId);

            this.vmNotification = null;
            this.vmActivityIntent = null;
            this.vmBroadcastIntent = null;
        }
    }

    /**
     * サブ（アプリ）通知のキャンセル <br>
     */
    public void cancelAllSubStatusNotifications()
    {
        // Cancels every recorded sub id, skipping tags that fail to parse, then empties the list;
        // the counter keeps its value, so new subs keep counting up until initialize() resets it
        // to 10.
        logger.t("cancelSubStatusNotification() Start.");
        // 識別子を削除する。※すべてのサブ通知
        for(int i = 0; i < this.subNotificationTags.size(); i++){
            try {
                final String tagSub = this.subNotificationTags.get(i);
                String NfIdSub = tagSub.substring(SUB_NOTIFICATION_HEAD.length());
                this.logger.t("Main notification cancel [" + this.subNotificationTags.get(i) + "] (" + NfIdSub + ")");
                this.notificationManager.cancel(Integer.parseInt(NfIdSub));
            } catch(Exception e) {
            }
        }
        try{
            this.subNotificationTags.clear();
        }catch(Exception e){
        }
    }

    /**
     * Cancels and forgets the first tag whose id equals notificationID, then stops; an id with no
     * tag does nothing. Example: tags "SUB:10" and "SUB:11" with id 11 cancel 11 and leave
     * "SUB:10".
     */
    public void cancelSubStatusNotification2(int notificationID)
    {
        logger.t("cancelSubStatusNotification("+notificationID+") Start.");
        // 指定された識別子のサブ通知を削除する。
        for(int i = 0; i < this.subNotificationTags.size(); i++){
            try {
                final String tagSub = this.subNotificationTags.get(i);
                String NfIdSub = tagSub.substring(SUB_NOTIFICATION_HEAD.length());
                final int targetId = Integer.parseInt(NfIdSub);
                if(notificationID == targetId){
                    this.logger.t("Main notification cancel [" + this.subNotificationTags.get(i) + "] (" + targetId + ")");
                    this.notificationManager.cancel(targetId);
                    this.subNotificationTags.remove(tagSub);
                    return;
                }
            } catch(Exception e) {
            }
        }
    }

    public synchronized boolean hasUnknownInucNotification()
    {
        // String.valueOf(-1) gives "-1", the same key the receiver passes to
        // cancelInucNotification().
        if(this.inucNotificationIds.containsKey(
                String.valueOf(INUC_UNKNOWN_CHATINDEX))){
            return true;
        }
        return false;
    }

    /**
     * LED色制御情報を作成する。
     *
     * @return LED制御情報オブジェクト
     */
    public IncomingLampList[] buildLampList()
    {
        /** 点灯色の数だけ、オブジェクトを生成する。 */
        IncomingLampList[] arrayLampList = new IncomingLampList[8];
        // Index i holds lampState i for 0 to 7, the values toLedColor() maps to colors; the names
        // come from AppStrings.
        arrayLampList[0] = new IncomingLampList();
        arrayLampList[0].lampState = 0x00;
        arrayLampList[0].lampName = AppStrings.noColorName;

        arrayLampList[1] = new IncomingLampList();
        arrayLampList[1].lampState = 0x01;
        arrayLampList[1].lampName = AppStrings.blueColorName;

        arrayLampList[2] = new IncomingLampList();
        arrayLampList[2].lampState = 0x02;
        arrayLampList[2].lampName = AppStrings.cyanColorName;

        arrayLampList[3] = new IncomingLampList();
        arrayLampList[3].lampState = 0x03;
        arrayLampList[3].lampName = AppStrings.limeColorName;

        arrayLampList[4] = new IncomingLampList();
        arrayLampList[4].lampState = 0x04;
        arrayLampList[4].lampName = AppStrings.yellowColorName;

        arrayLampList[5] = new IncomingLampList();
        arrayLampList[5].lampState = 0x05;
        arrayLampList[5].lampName = AppStrings.redColorName;

        arrayLampList[6] = new IncomingLampList();
        arrayLampList[6].lampState = 0x06;
        arrayLampList[6].lampName = AppStrings.magentaColorName;

        arrayLampList[7] = new IncomingLampList();
        arrayLampList[7].lampState = 0x07;
        arrayLampList[7].lampName = AppStrings.whiteColorName;

        /** 生成したオブジェクト配列を返す。 */
        return arrayLampList;
    }

    /**
     * ランプ状態をLED色に変換する。不明な値は青とする。
     */
    public int toLedColor(int lampState)
    {
        // Blue is the starting value, so case 1 and unknown values (which are also logged) both
        // give blue, and 0 gives black, which buildNotificationMain() treats as no light. Example:
        // 5 gives Color.RED; 9 logs an error and gives blue.
        int ledColor = Color.BLUE;
        switch(lampState)
        {
            case 0:
                ledColor = Color.BLACK;
                break;

            case 1:
                break;

            case 2:
                ledColor = Color.CYAN;
                break;

            case 3:
                ledColor = Color.GREEN;
                break;

            case 4:
                ledColor = Color.YELLOW;
                break;

            case 5:
                ledColor = Color.RED;
                break;

            case 6:
                ledColor = Color.MAGENTA;
                break;

            case 7:
                ledColor = Color.WHITE;
                break;

            default:
                this.logger.e("lamp id error [" + lampState + "]");
                break;

        }
        return ledColor;
    }

    /**
     * RTLレイアウトの場合は文字列を右から左への記号で囲む。
     */
    private String wrapRtl(String src)
    {
        // U+200F is the right-to-left mark; it is added on both sides only when the layout
        // direction is RTL.
        if(View.LAYOUT_DIRECTION_RTL == this.context.getResources().getConfiguration().getLayoutDirection())
        {
            return "\u200f" + src + "\u200f";
        }
        return src;
    }

    /**
     * IM返信の入力文字列を取得する
     *  @param arg_i インテント
     */
    private static CharSequence getReplyText(Intent arg_i)
    {
        // Returns null when the intent carries no RemoteInput results or the DIRECT_REPLY_IM key
        // is missing from them.
        Bundle remoteInput = RemoteInput.getResultsFromIntent(arg_i);
        if(null != remoteInput)
        {
            return remoteInput.getCharSequence("DIRECT_REPLY_IM");
        }else{
            return null;
        }
    }

    public static String findContactName(ContentResolver contentResolver, String number)
    {
        Cursor cursor = null;
        String result = null;
        try {
            // Asks the phone filter URI for the encoded number, sorted by number then name, and
            // keeps the first row whose number, reduced by stripToDialChars(), equals the given
            // number exactly. Any query error gives null, and the cursor is closed in every case.
            cursor = contentResolver.query(
                    Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_FILTER_URI, Uri.encode(number)),
                    contactColumns,
                    null,
                    null,
                    ContactsContract.CommonDataKinds.Phone.NUMBER + " ASC, " + ContactsContract.Contacts.DISPLAY_NAME + " ASC");
            if(null != cursor) {
                if (cursor.moveToFirst()) {
                    do {
                        int index = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                        String currNum = cursor.getString(index);
                        try {
                            // A failed strip keeps the raw stored number for the comparison.
                            currNum = DialableNumberUtils.stripToDialChars(currNum);
                        } catch (Exception e) {
                        }
                        if (number.equals(currNum)) {
                            index = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
                            result = cursor.getString(index);
                            break;
                        }
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception exception) {

        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * 呼の表示名を取得する
     *  @param arg_ob_state 呼状態
     *
     * @return 表示名
     */
    private String getDisplayName(OrcaTelState arg_ob_state)
    {
        // Uses callerName and telNumber only; sipDisplayName is not consulted here.
        return getDisplayName(arg_ob_state.callerName, arg_ob_state.telNumber);
    }

    private String getDisplayName(String name, String number)
    {
        final String SEPALATER = "\\[NL\\]";

        StringBuilder displayName = new StringBuilder();
        if(null != name)
        {
            if(0 < name.length())
            {
                if(false == isSplitNameLines()){
                    displayName.append(name);
                }else{
                    // "[NL]" markers become line breaks and at most three parts are kept. Example:
                    // "A[NL]B[NL]C[NL]D" gives "A\nB\nC". A name made only of markers splits into
                    // an empty array, leaving the builder empty.
                    String[] names = name.split(SEPALATER, 0);
                    // 最大3行まで
                    int divcnt = names.length;
                    if (divcnt > 3) {
                        divcnt = 3;
                    }
                    for (int i = 0; i < divcnt; ++i) {
                        if (0 < i) {
                            displayName.append("\n");
                        }
                        displayName.append(names[i]);
                    }
                }
            }
        }
        // An empty result falls back to the number, then to withheldText when the number is null
        // or empty.
        if(0 == displayName.length())
        {
            if(null != number)
            {
                if(0 < number.length())
                {
                    displayName.append(number);
                }
                else
                {
                    displayName.append(withheldText);
                }
            }
            else
            {
                displayName.append(withheldText);
            }
        }
        return displayName.toString();
    }

    /**
     * Brings the manager from UNINITIALIZED to RUNNING and puts up the foreground main
     * notification. It returns 0 without doing anything in any other state, so a second call
     * before uninitialize2() is refused.
     */
    public synchronized int initialize()
    {
        logger.t("initialize() Start.");

        if (NM_STATES_UNINITIALIZED != this.managerState)
        {
            logger.e( "Initialize states[" + this.managerState + "] error");
            return 0;
        }
        // INITIALIZING is held only for the rest of this synchronized method.
        this.managerState = NM_STATES_INITIALIZING;

        createChannels();

        /** Intentを生成する。 */
        Intent intent = new Intent();
        intent.setClassName(splashPackage, splashClass);
        intent.setAction(Intent.ACTION_VIEW);

        // SSIDの周囲スキャン要求を行うためにフラグを設定します。
        intent.putExtra("WiFi_Scan", true);

        this.mainIntent = PendingIntent.getActivity(this.context, this.mainNotificationId, intent, PendingIntent.FLAG_IMMUTABLE |PendingIntent.FLAG_UPDATE_CURRENT);

        logger.t("main notification create");

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setChannelId(mainChannelId);

        builder.setContentIntent(this.mainIntent);
        if (this.switchInProgress)
        {
            builder.setSmallIcon(AppStrings.logoutIcon);
        }
        else
        {
            builder.setSmallIcon(AppStrings.disconnectedIcon);
        }

        String conText = this.systemDisconnectedText;
        String subText = this.systemDisconnectedAltText;


        TelephoneState teleState = MainController.getTelephoneState();
        // The null test inside the parentheses can never be true once the outer test has passed.
        // The condition therefore reduces to: a state exists and the login state (sipLoginState) is not 0, and then
        // the "connecting" text is shown.
        if(   (null != teleState)
                &&	((null == teleState)
                || (teleState.sipLoginState != 0)))
        {
            conText = this.systemConnectingText;
            subText = this.systemConnectingAltText;
        }

        builder.setContentTitle(wrapRtl(this.appName));
        builder.setTicker(wrapRtl(conText));
        builder.setContentText(wrapRtl(subText));
        builder.setWhen(System.currentTimeMillis());
        builder.setAutoCancel(false);

        this.mainNotification = buildImmediate(builder);

        // startForeground() with the main id ties the service's foreground state to this
        // notification; the following notify() posts the same object again under that id.
        this.mainController.startForeground(this.mainNotificationId, this.mainNotification);
        this.notificationManager.notify(this.mainNotificationId, this.mainNotification);

        this.logger.t("Main notification update [" + conText + "]" + "[" + this.appName + "]" + "[" + subText + "]");

        // 状態を設定
        this.managerState = NM_STATES_RUNNING;

        this.switchInProgress = false;

        // サブNotification状態を初期化する。
        this.subNotificationCounter = 10;
        return 1;
    }

    /**
     * Builds the notification so that, from Android 12 (S) on, it is shown at once as a
     * foreground-service notification.
     */
    private Notification buildImmediate(NotificationCompat.Builder builder) {
        Notification notification = builder.build();
        if (Build.VERSION_CODES.S <= Build.VERSION.SDK_INT) {
            // The NotificationCompat result is turned back into a platform builder with
            // recoverBuilder() to set FOREGROUND_SERVICE_IMMEDIATE, then built again.
            notification = Notification.Builder.recoverBuilder(this.context, notification)
                    .setForegroundServiceBehavior(Notification.FOREGROUND_SERVICE_IMMEDIATE)
                    .build();
        }
        return notification;
    }

    /**
     * Rebuilds the notification channels. Every later setChannelId call depends on this having
     * run, so initialize() and startForegroundDummy() call it before they build a notification.
     */
    private void createChannels() {

        try {
            // Every channel whose id starts with "orca_" is deleted, which covers the current main
            // and popup ids and those of the other SDK branch; the push channel id starts with
            // "push_" and is kept. An error here is logged and creation still goes on.
            for ( NotificationChannel ch : notificationManager.getNotificationChannels() ) {
                if ( ch == null || ch.getId() == null ) continue;

                if ( ch.getId().startsWith("orca_") ) {
                    logger.t("[Notification] Delete ID[" + ch.getId() + "]");
                    notificationManager.deleteNotificationChannel(ch.getId());
                }
                else {
                    logger.t("[Notification] Not delete ID[" + ch.getId() + "]");
                }

            }

        }
        catch ( Exception e ) {
            logger.e("[Notification] ", e);
        }

        NotificationChannel mainChannel = null;
        // From Q on the main channel gets DEFAULT importance, below Q it gets LOW; the popup and
        // push channels are HIGH, and all three have vibration, badge and sound turned off.
        if ( Build.VERSION_CODES.Q <= Build.VERSION.SDK_INT ) {
            mainChannel
                    = new NotificationChannel(mainChannelId,
                    "orca_service_main_notifications",
                    NotificationManager.IMPORTANCE_DEFAULT);
        }
        else {
            mainChannel
                    = new NotificationChannel(mainChannelId,
                    "orca_service_main_notifications",
                    NotificationManager.IMPORTANCE_LOW);
        }
        mainChannel.enableVibration(false);
        mainChannel.setShowBadge(false);
        mainChannel.setSound(null, null);

        NotificationChannel popupChannel
                = new NotificationChannel(popupChannelId,
                "orca_service_popup_notifications",
                NotificationManager.IMPORTANCE_HIGH);
        popupChannel.enableVibration(false);
        popupChannel.setShowBadge(false);
        popupChannel.setSound(null, null);

        NotificationChannel pushChannel
                = new NotificationChannel("push_orca_service_push",
                "push_orca_service_push_notifications",
                NotificationManager.IMPORTANCE_HIGH);
        pushChannel.enableVibration(false);
        pushChannel.setShowBadge(false);
        pushChannel.setSound(null, null);

        // 通知チャネルの生成
        notificationManager.createNotificationChannel(mainChannel);
        notificationManager.createNotificationChannel(popupChannel);
        notificationManager.createNotificationChannel(pushChannel);

    }
}
