/*
 * Keeps pending group call push notifications in a SharedPreferences file, each stored as the JSON
 * of a PushMessage under KEY_INDEX plus its ph_sid, with the order of those keys kept as a JSON
 * array under KEY_MAP. receivePushGroupCall is the entry point: an incoming push is added, or
 * replaces the entry with the same caller and plt_no or the same ph_sid, and gets a 60-second
 * alarm, while an end push removes its entry. When an alarm fires, onReceive removes the entry as
 * a timeout. A hold flag, mIsLocked, and per-entry __locked, __lockedEnd and __selected flags set
 * by lockGroupCall keep locked entries, so an end push or timeout only marks them "end", and
 * isAllEnd releases the hold once every entry has ended. The synchronized static methods and
 * onReceive share the class monitor, so the timer map and hold state are changed by one thread at
 * a time.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.common.push;

import com.google.gson.Gson;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.ApplicationHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.StringHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.main.MainController;
import com.zenlabex.android.endd.univerge.st.orca.service.main.NotificationsManager;
import com.zenlabex.android.endd.univerge.st.orca.service.main.OrcaTelState;
import com.zenlabex.android.endd.univerge.st.orca.service.main.RingtoneList;
import com.zenlabex.android.endd.univerge.st.orca.service.main.TelephoneState;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;

/**
 * <p><b>グループ通話AYT管理クラス</b></p>
 */
public class GroupCallManager extends BroadcastReceiver {

    /** @category 変数 */
    // ログ
    private static iMeRuLogger logger = iMeRuLogger.getLogger("PUSH");

    // セーブファイル
    private static final String PUSH_SAVE_XML = "push_group_call";
    // キー
    private static final String PUSH_SORT_MODE_KEY = "PUSH_SORT_MODE_KEY";
    // 着信通知音設定ファイル
    private static final String GROUP_CALL_TONE_XML = "group_call_tone";
    // 着信通知音キー
    private static final String GROUP_CALL_TONE_KEY = "GROUP_CALL_TONE_KEY";
    // セキュリティレベル設定ファイル
    private static final String SECURITY_LEVEL_XML = "security_level";
    // セキュリティレベルキー
    private static final String SECURITY_LEVEL_KEY = "SECURITY_LEVEL_KEY";
    // タイマー番号
    private static int REQUEST_CODE = 0;
    // タイマー管理マップ
    private static HashMap<String, Integer> groupCallTimerThreadMap = new HashMap<String, Integer>();
    /** グループ通話着信保留ロック */
    private static boolean mIsLocked = false;
    /**
     * Sort mode captured when a hold starts; the branch of lockGroupCall that locks a newly
     * selected, unlocked entry uses it instead of the current stored mode, so the end marker does
     * not move if the user changes the sort mode during the hold.
     */
    private static int mLockedSortMode = GroupCallManager.SORT_MODE_DOWN_NEW;

    /** @constant 定数 */
    // リングトーンのファイル名
    public static final String RING_TONE_NAME = "GCNSound";
    // プッシュグループコール
    public static final String KEY_INDEX = "PUSH_GROUP_CALL";
    // プッシュキーセーブ
    private static final String KEY_MAP = "KEY_MAP";
    /** 新着極端昇順 */
    public static final int SORT_MODE_UP_NEW = 0;
    /** 新着極端降順 */
    public static final int SORT_MODE_DOWN_NEW = 1;

    /**
     * <p><b>グループ通話着信追加。</b></p>
     * 
     * @param context コンテキスト。
     * @param request プッシュメッセージ。
     * @param message プッシュメッセージ内容。
     * @return 追加結果。
     */
    private static synchronized boolean addGroupCall(Context context, PushMessage request, String message) {
        // Returns true once the message is stored and its key is placed in KEY_MAP, and false on a
        // profile mismatch, a null element in the stored list or any exception; the caller starts
        // the alarm and shows the notification only on true.
        try {
            logger.logTrace("[PUSH] addGroupCall() Start.");
            TelephoneState state = MainController.getTelephoneState();
            if (ApplicationHelper.isServiceRunning(context) && state != null) {
                if (2 == state.sipLoginState) {
                    // While sipLoginState is 2, a push is accepted only when its profileId matches
                    // MainController.getUseProfileId(). A profileId that is not numeric throws,
                    // which is caught below, and the call returns false.
                    if (Integer.parseInt(request.profileId) != MainController.getUseProfileId()) {
                        logger.logError("[PUSH] addGroupCall() End. Profile ID not match.");
                        return false;
                    }
                }
            }
            // The storage key joins the prefix and ph_sid, for example ph_sid "123" gives
            // "PUSH_GROUP_CALL123", which is also the string written into KEY_MAP.
            SharedPreferences saveFile = context.getSharedPreferences(PUSH_SAVE_XML, Context.MODE_PRIVATE);
            String reqKey = KEY_INDEX + request.data.ph_sid;
            String reqKey2 = reqKey;
            int index = -1;
            boolean isLocked = false;
            boolean isLockedEnd = false;
            boolean isSelected = false;
            // getGroupCallList returns null when nothing is listed, which passes the null-element
            // check below; an element is null when a key in KEY_MAP has no stored JSON, and then
            // nothing is added.
            ArrayList<PushMessage> groupCallList = GroupCallManager.getGroupCallList(context);
            if(isNotNullGroupCallList(groupCallList) == false) return false;
            if (groupCallList != null && groupCallList.size() > 0) {
                for (int i = 0; i < groupCallList.size(); i++) {
                    // Same caller number and same plt_no count as a repeat of one call, except for
                    // anonymous or operator callers, which can only match on ph_sid in the next
                    // branch; only the first match in KEY_MAP order is replaced.
                    if (groupCallList.get(i).data.calr_no.equals(request.data.calr_no) && groupCallList.get(i).data.plt_no.equals(request.data.plt_no)
                            && !StringHelper.isGroupCallAnonymous(groupCallList.get(i).data.calr_no) && !StringHelper.isGroupCallOperator(groupCallList.get(i).data.calr_no)) {
                        logger.logWarn("[PUSH] addGroupCall() Overwrite because data has already been received. ph_sid[" + groupCallList.get(i).data.ph_sid + "] -> [" + request.data.ph_sid + "]");
                        // Lock marks are carried over only while the hold is active, so a replaced
                        // entry keeps the __lockedEnd and __selected it had at that position.
                        if (mIsLocked) {
                            isLocked = true;
                            isLockedEnd = groupCallList.get(i).data.__lockedEnd;
                            if (groupCallList.get(i).data.__selected) {
                                isSelected = true;
                            }
                        }
                        // 上書き（同じ位置に保存する）
                        index = i;
                        // mode true deletes even a locked entry outright, and skipList true leaves
                        // KEY_MAP untouched because slot i is overwritten further down; the old
                        // entry's alarm is cancelled before a new one is started by the caller.
                        delGroupCall(context, groupCallList.get(i).data.ph_sid, true, true);
                        stopGroupCallTimer(context, groupCallList.get(i).data.ph_sid);
                        break;

                    } else if (groupCallList.get(i).data.ph_sid.equals(request.data.ph_sid)) {
                        logger.logWarn("[PUSH] addGroupCall() Overwrite because data has already been received. Same ph_sid[" + groupCallList.get(i).data.ph_sid + "]");
                        if (mIsLocked) {
                            isLocked = true;
                            isLockedEnd = groupCallList.get(i).data.__lockedEnd;
                            if (groupCallList.get(i).data.__selected) {
                                isSelected = true;
                            }
                        }
                        // 上書き（同じ位置に保存する）
                        index = i;
                        delGroupCall(context, groupCallList.get(i).data.ph_sid, true, true);
                        stopGroupCallTimer(context, groupCallList.get(i).data.ph_sid);
                        break;
                    }
                }
            }
            
            // isLocked is set only when the hold is active, so the new message is parsed again
            // from its raw text and always marked __locked, keeping the replacement inside the
            // frozen list.
            if (isLocked) {
                Gson mapper = new Gson();
                PushMessage lockIntent = mapper.fromJson(message, PushMessage.class);
                lockIntent.data.__locked = true;
                if (isLockedEnd) {
                    lockIntent.data.__lockedEnd = true;
                }
                if (isSelected) {
                    lockIntent.data.__selected = true;
                }
                message = mapper.toJson(lockIntent);
            }

            // The entry JSON is committed before KEY_MAP; an exception between the two commits
            // returns false with the entry stored but not listed.
            saveFile.edit().putString(reqKey2, message).commit();
            String keyMap = saveFile.getString(KEY_MAP, null);
            JSONArray jsonArray;
            if(StringHelper.isNotNullAndNone(keyMap)) {
                jsonArray = new JSONArray(keyMap);
            } else {
                jsonArray = new JSONArray();
            }
            // JSONArray.put(index, value) replaces the element at that index, for example
            // ["PUSH_GROUP_CALLa","PUSH_GROUP_CALLb"] with a push c that matches b becomes
            // ["PUSH_GROUP_CALLa","PUSH_GROUP_CALLc"]; without a match the key is appended, so new
            // calls end up last.
            if (index >= 0) {
                jsonArray.put(index, reqKey2);
            } else {
                jsonArray.put(reqKey2);
            }
            saveFile.edit().putString(KEY_MAP, jsonArray.toString()).commit();
        } catch (Exception exception) {
            logger.logErrorWithCause("[PUSH]", exception);
            return false;
        }
        logger.logTrace("[PUSH] addGroupCall() End.");
        return true;
    }

    /**
     * <p><b>グループ通話着信削除。</b></p>
     * 
     * @param context コンテキスト。
     * @param id 削除キー。
     * @param skipList キーリスト更新スキップ。
     */
    public static synchronized void delGroupCall(Context context, String id, boolean mode, boolean skipList) {
        // mode false is a lock-aware removal in which a locked entry is only marked "end" and its
        // alarm stopped, while mode true deletes regardless; skipList true leaves KEY_MAP alone
        // and skips the isAllEnd check, so the caller must then fix KEY_MAP itself.
        try {
            if (!mode && isLocked(context, id)) {
                endGroupCall(context, id);
                stopGroupCallTimer(context, id);
                return;
            } else {
                SharedPreferences file = context.getSharedPreferences(PUSH_SAVE_XML, Context.MODE_PRIVATE);
                String removeKey = id;
                // Accepts either a bare ph_sid or a full key, since onReceive and delGroupCallAll
                // pass full keys from the intent type or KEY_MAP, while other callers pass ph_sid.
                if (!removeKey.startsWith(KEY_INDEX)) {
                    removeKey = KEY_INDEX + removeKey;
                }
                logger.logTrace("[PUSH] delGroupCall() Start. [" + removeKey + "]");
                file.edit().remove(removeKey).commit();
                if (!skipList) {
                    String keyMap = file.getString(KEY_MAP, null);
                    if (StringHelper.isNotNullAndNone(keyMap)) {
                        JSONArray jsonArray = new JSONArray(keyMap);
                        int i = 0;
                        // Only the first KEY_MAP element equal to the key is removed.
                        while (i < jsonArray.length()) {
                            if (removeKey.equals(jsonArray.getString(i))) {
                                jsonArray.remove(i);
                                break;
                            }
                            i++;
                        }
                        file.edit().putString(KEY_MAP, jsonArray.toString()).commit();
                    } else {
                        logger.logError("[PUSH] Error.");
                    }
                    // グループコール着信通知がすべて終了しているかチェックする
                    GroupCallManager.isAllEnd(context);

                }
            }
        } catch (Exception exception) {
            logger.logException(exception);
        }
        logger.logTrace("[PUSH] delGroupCall() End.");
    }

    /**
     * <p><b>グループ通話着信全削除。</b></p>
     * 
     * @param context コンテキスト。
     */
    public static synchronized void delGroupCallAll(Context context) {
        try {
            logger.logTrace("[PUSH] delGroupCallAll() Start.");
            SharedPreferences file = context.getSharedPreferences(PUSH_SAVE_XML, Context.MODE_PRIVATE);
            String keyMap = file.getString(KEY_MAP, null);
            if (StringHelper.isNotNullAndNone(keyMap)) {
                JSONArray jsonArray = new JSONArray(keyMap);
                // The loop walks a local copy of KEY_MAP, so the nested delGroupCall calls
                // rewriting the stored array do not shorten it; mode true removes locked entries
                // too, and each deletion also runs the isAllEnd check.
                for (int i = 0; i < jsonArray.length(); i++) {
                    delGroupCall(context, jsonArray.getString(i), true, false);
                    stopGroupCallTimer(context, jsonArray.getString(i));
                }
                file.edit().remove(KEY_MAP);
            }
            // The notification is redrawn from whatever list remains after the deletions, passing
            // false as the other refresh paths here do.
            NotificationsManager.showPushNotification2(context, getGroupCallList(context), false);
        } catch (Exception exception) {
            logger.logException(exception);
        }
        logger.logTrace("[PUSH] delGroupCallAll() End.");
    }

    /**
     * <p><b>グループ通話着信終了。</b></p>
     * 
     * @param context コンテキスト。
     * @param id ph_sid。
     */
    private static synchronized void endGroupCall(Context context, String id) {
        // Keeps the entry in the file and in KEY_MAP but rewrites its subtype to "end", so it
        // stays visible while the hold lasts and is purged when the hold is released.
        try {
            logger.logTrace("[PUSH] endGroupCall() Start.");
            SharedPreferences file = context.getSharedPreferences(PUSH_SAVE_XML, Context.MODE_PRIVATE);
            String putKey = id;
            if (!putKey.startsWith(KEY_INDEX)) {
                putKey = KEY_INDEX + putKey;
            }
            String request = file.getString(putKey, null);
            // A missing entry returns early without the isAllEnd check.
            if (!StringHelper.isNotNullAndNone(request)) {
                logger.logError("[PUSH] endGroupCall() End.");
                return;
            } else {
                Gson mapper = new Gson();
                PushMessage intent = mapper.fromJson(request, PushMessage.class);
                intent.data.subtype = "end";
                String message = mapper.toJson(intent);
                file.edit().putString(putKey, message).commit();
                GroupCallManager.isAllEnd(context);
            }
        } catch (Exception exception) {
            logger.logException(exception);
        }
        logger.logTrace("[PUSH] endGroupCall() End.");
    }

    /**
     * <p><b>グループ通話着信取得。</b></p>
     * 
     * @param context コンテキスト。
     * @param id ph_sid。
     * @return グループ通話着信。
     */
    public static synchronized PushMessage getGroupCall(Context context, String id) {
        // Accepts a bare ph_sid or a full key and returns the parsed entry, or null when the key
        // has no stored JSON or parsing throws.
        try {
            logger.logTrace("[PUSH] getGroupCall() Start.");
            SharedPreferences file = context.getSharedPreferences(PUSH_SAVE_XML, Context.MODE_PRIVATE);
            String getKey = id;
            if (!getKey.startsWith(KEY_INDEX)) {
                getKey = KEY_INDEX + getKey;
            }
            String request = file.getString(getKey, null);
            if (!StringHelper.isNotNullAndNone(request)) {
                logger.logError("[PUSH] getGroupCall() End.");
                return null;
            } else {
                Gson mapper = new Gson();
                return mapper.fromJson(request, PushMessage.class);
            }
        } catch (Exception exception) {
            logger.logException(exception);
        }
        logger.logTrace("[PUSH] getGroupCall() End.");
        return null;
    }

    /**
     * <p><b>グループ通話着信リスト取得。</b></p>
     * 
     * @param context コンテキスト。
     * @return グループ通話着信リスト。
     */
    public static synchronized ArrayList<PushMessage> getGroupCallList(Context context) {
        // Builds the list in KEY_MAP order, so list index i matches KEY_MAP index i; it returns
        // null rather than an empty list when KEY_MAP is unset, and on any exception.
        try {
            logger.logTrace("[PUSH] getGroupCallList() Start.");
            Gson mapper = new Gson();
            ArrayList<PushMessage> groupCallList = new ArrayList<PushMessage>();
            SharedPreferences file = context.getSharedPreferences(PUSH_SAVE_XML, Context.MODE_PRIVATE);
            String keyMap = file.getString(KEY_MAP, null);
            if (StringHelper.isNotNullAndNone(keyMap)) {
                JSONArray jsonArray = new JSONArray(keyMap);
                for (int i = 0; i < jsonArray.length(); i++) {
                    // A key listed in KEY_MAP with no stored JSON yields a null element here,
                    // which callers detect with isNotNullGroupCallList before reading entries.
                    groupCallList.add(mapper.fromJson(file.getString(jsonArray.getString(i), null), PushMessage.class));
                }
                logger.logTrace("[PUSH] getGroupCallList() End. [" + groupCallList.size() + "]");
                return groupCallList;
            }
        } catch (Exception exception) {
            logger.logException(exception);
        }
        logger.logTrace("[PUSH] getGroupCallList() End.");
        return null;
    }

    /**
     * <p><b>着信通知音取得。</b></p>
     * 
     * @param context コンテキスト。
     * @return 着信通知音。
     */
    public static synchronized String getGroupCallNotificationTone(Context context) {
        // Reads the ringtone name from its own preferences file, separate from the entry store;
        // null when never set or on error.
        try {
            logger.logTrace("[PUSH] getGroupCallNotificationTone() Start.");
            SharedPreferences file = context.getSharedPreferences(GROUP_CALL_TONE_XML, Context.MODE_PRIVATE);
            return file.getString(GROUP_CALL_TONE_KEY, null);
        } catch (Exception exception) {
            logger.logException(exception);
        }
        logger.logTrace("[PUSH] getDateSpecification() End.");
        return null;
    }

    /**
     * <p><b>着信音リスト作成処理。</b></p>
     * 
     * @param context コンテキスト。
     * @return 着信音リスト。
     */
    public static synchronized RingtoneList[] getGroupCallToneList(Context context) {
        // Builds 13 entries: index 0 has listSize 0 and an empty name, and each later index i has
        // listSize i and the name RING_TONE_NAME plus i, for example i = 5 gives "GCNSound5".
        int toneListSize = 13;
        RingtoneList[] ringtoneList;
        try {
            ringtoneList = new RingtoneList[toneListSize];
        } catch (Exception e) {
            return null;
        }
        for (int i = 0; i < toneListSize; i++) {
            try {
                ringtoneList[i] = new RingtoneList();
                if (i == 0) {
                    ringtoneList[i].listSize = 0;
                    ringtoneList[i].listName = "";
                } else {
                    ringtoneList[i].listSize = i;
                    ringtoneList[i].listName = RING_TONE_NAME + i;
                }
            } catch (Exception e) {
                break;
            }
        }
        return ringtoneList;
    }

    /**
     * <p><b>ロック時のソートモードを取得。</b></p>
     * 
     * @return ソートモード。
     */
    public static synchronized int getLockedSortMode() {
        // Returns the value captured when the current or last hold started, or SORT_MODE_DOWN_NEW
        // if no hold has started yet.
        try {
            logger.logTrace("[PUSH] getLockedSortMode() Start.");
        } catch (Exception exception) {
            logger.logException(exception);
        }
        logger.logTrace("[PUSH] getLockedSortMode() End.");
        return mLockedSortMode;
    }

    /**
     * <p><b>リクエストコード取得。</b></p>
     * 
     * @return リクエストコード。
     */
    private static int getRequestCode() {
        // Returns the counter and then increments it, so the first calls return 0, 1, 2 in turn;
        // at Integer.MAX_VALUE the counter wraps to 0 and returns 0. Only startGroupCallTimer
        // calls it, under the class monitor, and each alarm gets its own code and so its own
        // PendingIntent.
        if (REQUEST_CODE < Integer.MAX_VALUE) {
            REQUEST_CODE += 1;
            return REQUEST_CODE - 1;
        } else {
            REQUEST_CODE = 0;
        }
        return REQUEST_CODE;
    }

    /**
     * <p><b>セキュリティレベル取得。</b></p>
     * 
     * @param context コンテキスト。
     * @return セキュリティレベル。
     */
    public static synchronized int getSecurityLevel(Context context) {
        // Returns the stored level, or 0 when it was never set or reading throws.
        try {
            logger.logTrace("[PUSH] getSecurityLevel() Start.");
            SharedPreferences file = context.getSharedPreferences(SECURITY_LEVEL_XML, Context.MODE_PRIVATE);
            return file.getInt(SECURITY_LEVEL_KEY, 0);
        } catch (Exception exception) {
            logger.logException(exception);
        }
        logger.logTrace("[PUSH] getSecurityLevel() End.");
        return 0;
    }

    /**
     * <p><b>ソートモード取得。</b></p>
     * 
     * @param context コンテキスト。
     * @return ソートモード。
     */
    public static synchronized int getSortMode(Context context) {
        // An unset mode reads as SORT_MODE_UP_NEW; SORT_MODE_DOWN_NEW is returned only when
        // reading throws.
        try {
            logger.logTrace("[PUSH] getSortMode() Start.");
            SharedPreferences file = context.getSharedPreferences(PUSH_SAVE_XML, Context.MODE_PRIVATE);
            return file.getInt(PUSH_SORT_MODE_KEY, SORT_MODE_UP_NEW);
        } catch (Exception exception) {
            logger.logException(exception);
        }
        logger.logTrace("[PUSH] getSortMode() End.");
        return SORT_MODE_DOWN_NEW;
    }

    /**
     * <p><b>全グループ通信が終了したか。</b></p>
     * 
     * @param context コンテキスト。
     * @return 全グループ通信が終了したか。
     */
    public static synchronized boolean isAllEnd(Context context) {
        // Returns false while any entry is not "end" or the list holds a null element; no stored
        // list counts as all ended, and on true the hold is released, which also purges the ended
        // entries.
        try {
            logger.logTrace("[PUSH] isAllEnd() Start.");
            ArrayList<PushMessage> gcnList = GroupCallManager.getGroupCallList(context);
            if (gcnList != null) {
                if(isNotNullGroupCallList(gcnList) == false) return false;
                for (PushMessage msg : gcnList) {
                    if (!"end".equals(msg.data.subtype)) {
                        logger.logTrace("[PUSH] isAllEnd() End.");
                        return false;
                    }
                }
            } 
            // While the lock is held, a call whose callState is 3, 6 or 7 keeps the lock in place
            // even when every push entry has ended.
            if (isLocked()) {
                OrcaTelState[] states = MainController.getTelStates();
                if (states != null) {
                    for (OrcaTelState state : states) {
                        if (state.callState == 3 || state.callState == 7 || state.callState == 6) {
                            return false;
                        }
                    }
                }
            }
            // Runs whenever every entry has ended, even if no hold is active; with locked false it
            // deletes every "end" entry, clears the flags and sets mIsLocked to false.
            GroupCallManager.lockGroupCall(context, null, false);
        } catch (Exception exception) {
            logger.logException(exception);
            return false;
        }
        logger.logTrace("[PUSH] isAllEnd() End.");
        return true;
    }
    
    /** 
     * <p><b>グループ通話着信保留状態か。</b></p>
     * 
     * @return グループ通話着信保留状態か。
     */    
    public static synchronized boolean isLocked() {
        // Only the process-wide flag, not any entry's __locked mark, which isLocked(Context,
        // String) reads from storage.
        return mIsLocked;
    }

    /**
     * <p><b>グループコール通知 NULL存在チェック。</b></p>
     * 
     * @param groupCallList グループコール通知配列。
     * @return グループコール通知 NULL存在チェック。
     */
    private static boolean isNotNullGroupCallList(ArrayList<PushMessage> groupCallList) {
        
        // A null list counts as valid; false is returned only when an element is null.
        if (groupCallList != null) {
            for (PushMessage push : groupCallList) {
                if(push == null) {
                    // グループコール通知にnullがあった場合は処理を抜ける
                    return false;
                }
            }
        }
        
        return true;
    }
    

    /**
     * <p><b>マルチプッシュ送信時刻有効判断。</b></p>
     * 
     * @param message プッシュメッセージ。
     * @return 有効性。
     */
    public static boolean isValidServerRequestTime(PushMessage message) {
        // svr_pb_tm is read as epoch milliseconds and the push is valid while that time plus 60
        // seconds is still after now, for example sent at 1,000,000 ms and checked at 1,050,000 ms
        // gives 1,060,000 > 1,050,000, valid, but at 1,070,000 ms it is stale. An empty value is
        // accepted and a non-numeric one returns false.
        boolean isValid = false;
        try {
            if (!StringHelper.isNotNullAndNone(message.data.svr_pb_tm)) {
                logger.logWarn("[PUSH] svr-pb-tm is empty.");
                return true;
            } else {
                Calendar svrReqCalender = Calendar.getInstance();
                svrReqCalender.setTimeInMillis(Long.parseLong(message.data.svr_pb_tm));
                svrReqCalender.add(Calendar.SECOND, 60);

                Calendar curCalender = Calendar.getInstance();
                curCalender.setTimeInMillis(System.currentTimeMillis());
                logger.logTrace("[PUSH] isValidServerRequestTime() srvRqTm[" + svrReqCalender.getTimeInMillis() + "] currentTm[" + curCalender.getTimeInMillis() + "]");
                isValid = svrReqCalender.compareTo(curCalender) > 0;
            }
        } catch (Exception exception) {
            logger.logException(exception);
            return false;
        }
        logger.logTrace("[PUSH] isValidServerRequestTime() return [" + isValid + "]");
        return isValid;
    }

    /**
     * <p><b>グループ通話着信保留状態をセット。</b></p>
     * 
     * @param context コンテキスト。
     * @param selected 選択されたph_sid。
     * @param locked グループ通話着信保留状態か。
     */ 
    public static synchronized void lockGroupCall(Context context, String selected, boolean locked) {
        // Three paths: locked false releases the hold, locked true with no active hold or a null
        // selection starts a hold over every entry, and locked true with a selection during an
        // active hold acts on the selected entry's current flags. Every changed entry is written
        // back under its own key, and KEY_MAP changes only through the delGroupCall calls.
        try {
            logger.logTrace("[PUSH] lockGroupCall() Start. isLocked[" + locked + "] mIsLocked[" + mIsLocked + "]");
            SharedPreferences file = null;
            Gson mapper = null;
            ArrayList<PushMessage> groupCallList = null;
            file = context.getSharedPreferences(GroupCallManager.PUSH_SAVE_XML, Context.MODE_PRIVATE);
            mapper = new Gson();
            groupCallList = GroupCallManager.getGroupCallList(context);
            if (groupCallList != null) {
                if(isNotNullGroupCallList(groupCallList) == false) return;
                // The size and list are read once at the start, so deletions made inside the loops
                // do not change which entries are visited.
                int gcnSize = groupCallList.size();
                PushMessage groupCall = null;
                String reqKey = null;

                if(!locked) {
                    // ロック解除の場合
                    for (int i = 0; i < gcnSize; i++) {
                        groupCall = groupCallList.get(i);
                        reqKey = KEY_INDEX + groupCall.data.ph_sid;
                        if("end".equals(groupCall.data.subtype)) {
                            // 終了通知になっているものは削除する
                            delGroupCall(context, groupCall.data.ph_sid, true, false);
                            stopGroupCallTimer(context, groupCall.data.ph_sid);
                            continue;
                        }
                        groupCall.data.__locked = false;
                        groupCall.data.__lockedEnd = false;
                        groupCall.data.__selected = false;
                        String message = mapper.toJson(groupCall);
                        file.edit().putString(reqKey, message).commit();
                    }
                } else if (!mIsLocked || selected == null) {
                    // ロック設定の場合
                    mLockedSortMode = getSortMode(context);
        
                    for (int i = 0; i < gcnSize; i++) {
                        groupCall = groupCallList.get(i);
                        reqKey = KEY_INDEX + groupCall.data.ph_sid;
        
                        groupCall.data.__locked = true;

                        // With 3 entries, SORT_MODE_DOWN_NEW marks index 2, the last in KEY_MAP
                        // order, as __lockedEnd, and any other mode marks index 0.
                        if (SORT_MODE_DOWN_NEW == getSortMode(context)) {
                            groupCall.data.__lockedEnd = (i+1) == gcnSize;
                        } else {
                            groupCall.data.__lockedEnd = (i == 0);
                        }
        
                        // A given selection marks only the entry with that ph_sid; without one, as
                        // when isAllEnd or a caller passes null, the last entry in KEY_MAP order
                        // is selected.
                        if (StringHelper.isNotNullAndNone(selected)) {
                            groupCall.data.__selected = groupCall.data.ph_sid.equals(selected);
                        } else {
                            groupCall.data.__selected = (i+1) == gcnSize;
                        }
        
                        String message = mapper.toJson(groupCall);
                        file.edit().putString(reqKey, message).commit();
                    }
                } else {
                    // Reached only when a hold is active and a selection was given; an unknown
                    // ph_sid returns early and leaves mIsLocked unchanged.
                    PushMessage current = getGroupCall(context, selected);
                    if(current == null) return;
                    // Choosing the entry that is already selected clears every entry's flags and
                    // deletes the ended ones, as a release does, yet mIsLocked still becomes true
                    // at the end of the method.
                    if (current.data.__selected) {
                        // 選択が変更されず、同じ呼び返しが選択された場合。
                        for (int i = 0; i < gcnSize; i++) {
                            groupCall = groupCallList.get(i);
                            reqKey = KEY_INDEX + groupCall.data.ph_sid;
                            if("end".equals(groupCall.data.subtype)) {
                                // 終了通知になっているものは削除する
                                delGroupCall(context, groupCall.data.ph_sid, true, false);
                                stopGroupCallTimer(context, groupCall.data.ph_sid);
                                continue;
                            }
                            groupCall.data.__locked = false;
                            groupCall.data.__lockedEnd = false;
                            groupCall.data.__selected = false;
                            String message = mapper.toJson(groupCall);
                            file.edit().putString(reqKey, message).commit();
                        }
                    } else if (current.data.__locked) {
                        // 選択が変更された場合
                        for (int i = 0; i < gcnSize; i++) {
                            groupCall = groupCallList.get(i);
                            reqKey = KEY_INDEX + groupCall.data.ph_sid;
                            // 既にロックされている状態から、新たな呼び返し処理が選択された場合。
                            groupCall.data.__selected = groupCall.data.ph_sid.equals(selected);
                            String message = mapper.toJson(groupCall);
                            file.edit().putString(reqKey, message).commit();
                        }
                    } else {
                        // 未ロックの着信が選択された場合。
                        for (int i = 0; i < gcnSize; i++) {
                            groupCall = groupCallList.get(i);
                            reqKey = KEY_INDEX + groupCall.data.ph_sid;
                            if("end".equals(groupCall.data.subtype)) {
                                // 終了通知になっているものは削除する
                                delGroupCall(context, groupCall.data.ph_sid, true, false);
                                stopGroupCallTimer(context, groupCall.data.ph_sid);
                                continue;
                            }
                            groupCall.data.__locked = true;
                            if (SORT_MODE_DOWN_NEW == mLockedSortMode) {
                                groupCall.data.__lockedEnd = (i+1) == gcnSize;
                            } else {
                                groupCall.data.__lockedEnd = (i == 0);
                            }

                            groupCall.data.__selected = groupCall.data.ph_sid.equals(selected);
                            String message = mapper.toJson(groupCall);
                            file.edit().putString(reqKey, message).commit();
                        }
                    }

                }
                // After a release the notification is redrawn only when the reloaded list is
                // non-null and smaller than the one read at the start, meaning ended entries were
                // deleted.
                if(!locked) {
                    // ロック解除の場合
                    ArrayList<PushMessage> takeGroupCallList = GroupCallManager.getGroupCallList(context);
                    // ファイルから取得した配列と呼び出し側の配列のサイズが異なる場合に通知を更新する
                    if (takeGroupCallList != null && groupCallList.size() != takeGroupCallList.size()) {
                        NotificationsManager.showPushNotification2(context, takeGroupCallList, false);
                    }
                }
            }
            // Set last, so an early return on a null element or an unknown selection, or an
            // exception, leaves the previous hold state in place; with no stored list the flag is
            // still updated.
            mIsLocked = locked;
        } catch (Exception exception) {
            logger.logException(exception);
        }
        logger.logTrace("[PUSH] lockGroupCall() End.");
    }
    
    /**
     * <p><b>プッシュグループコール受信処理。</b></p>
     * 
     * @param context コンテキスト。
     * @param request プッシュメッセージ。
     * @param message プッシュメッセージ内容。
     */
    public static synchronized void receivePushGroupCall(Context context, PushMessage request, String message) {
        // An incoming push that fails the time check is not "end" either, so it falls to the
        // unknown-message branch and returns without a registration refresh.
        try {
            logger.logTrace("[PUSH] receivePushGroupCall() Start.");
            logger.logTrace("[PUSH] type[" + request.type + "]");
            logger.logTrace("[PUSH] subtype[" + request.data.subtype + "]");
            if ("incoming".equals(request.data.subtype) && isValidServerRequestTime(request)) {
                // 着信
                if (GroupCallManager.addGroupCall(context, request, message)) {
                    GroupCallManager.startGroupCallTimer(context, request);
                    NotificationsManager.showPushNotification2(context, getGroupCallList(context), true);
                }

            } else if ("end".equals(request.data.subtype)) {
                // 終了
                GroupCallManager.delGroupCall(context, request.data.ph_sid, false, false);
                GroupCallManager.stopGroupCallTimer(context, request.data.ph_sid);
                NotificationsManager.showPushNotification2(context, getGroupCallList(context), false);

            } else {
                // どれでもない場合エラー !
                logger.logError("[PUSH] Unknown messages.");
                return;
            }
            // Reached after either handled type, and only when the service is running.
            if (ApplicationHelper.isServiceRunning(context)) {
                MainController.requestRegistrationRefresh();
            }
        } catch (Exception exception) {
            logger.logException(exception);
        }
        logger.logTrace("[PUSH] receivePushGroupCall() End.");
    }


    /**
     * <p><b>着信音セット。</b></p>
     * 
     * @param context コンテキスト。
     * @param ringTone 着信音。
     */
    public static synchronized void setGroupCallNotificationTone(Context context, String ringTone) {
        try {
            logger.logTrace("[PUSH] setGroupCallNotificationTone() Start.");
            SharedPreferences file = context.getSharedPreferences(GROUP_CALL_TONE_XML, Context.MODE_PRIVATE);
            // Only stored; nothing here plays or refreshes the tone.
            file.edit().putString(GROUP_CALL_TONE_KEY, ringTone).commit();
        } catch (Exception exception) {
            logger.logException(exception);
        }
    }

    /**
     * <p><b>セキュリティレベルセット。</b></p>
     * 
     * @param context コンテキスト。
     * @param level セキュリティレベル。
     */
    public static synchronized void setSecurityLevel(Context context, int level) {
        try {
            logger.logTrace("[PUSH] setSecurityLevel() Start.");
            SharedPreferences file = context.getSharedPreferences(SECURITY_LEVEL_XML, Context.MODE_PRIVATE);
            // The notification is redrawn right after the write so the new level applies to the
            // calls already shown.
            file.edit().putInt(SECURITY_LEVEL_KEY, level).commit();
            NotificationsManager.showPushNotification2(context, getGroupCallList(context), false);
        } catch (Exception exception) {
            logger.logException(exception);
        }
        logger.logTrace("[PUSH] setSecurityLevel() End.");
    }

    /**
     * <p><b>ソートモードセット。</b></p>
     * 
     * @param context コンテキスト。
     * @param sortMode ソートモード。
     */
    public static synchronized void setSortMode(Context context, int sortMode) {
        try {
            logger.logTrace("[PUSH] setSortMode() Start.");
            SharedPreferences file = context.getSharedPreferences(PUSH_SAVE_XML, Context.MODE_PRIVATE);
            // Only stored; an active hold keeps using mLockedSortMode for newly locked entries
            // until the next hold starts.
            file.edit().putInt(PUSH_SORT_MODE_KEY, sortMode).commit();
        } catch (Exception exception) {
            logger.logException(exception);
        }
        logger.logTrace("[PUSH] setSortMode() End.");
    }

    /**
     * <p><b>グループ通話着信AYT受信タイマースタート。</b></p>
     * 
     * @param context コンテキスト。
     * @param request グループ通話着信。
     */
    private static synchronized void startGroupCallTimer(Context context, PushMessage request) {
        logger.logTrace("[PUSH] startGroupCallTimer()");
        // The intent targets this receiver and carries the storage key as its MIME type, which is
        // how onReceive learns which entry timed out; the request code is kept in the map under
        // that key so stopGroupCallTimer can rebuild a matching PendingIntent.
        try {
            // アプリケーションコンテキスト
            Context aContext = context.getApplicationContext();
            AlarmManager am = (AlarmManager)aContext.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(context, GroupCallManager.class);
            String key = request.data.ph_sid;
            if (!key.startsWith(GroupCallManager.KEY_INDEX)) {
                key = GroupCallManager.KEY_INDEX + request.data.ph_sid;
            }
            int requestCode = getRequestCode();
            intent.setType(key);
            PendingIntent operation = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            Calendar current = Calendar.getInstance();
            current.setTimeInMillis(System.currentTimeMillis());
            // The alarm fires 60 seconds after now, for example a call stored at T ms times out at
            // T + 60,000 ms unless an end push or replacement cancels it first.
            current.add(Calendar.SECOND, 60);
            am.setAlarmClock(new AlarmManager.AlarmClockInfo(current.getTimeInMillis(), operation), operation);
            // A later timer for the same key overwrites the stored code, so only the newest alarm
            // can be cancelled through the map.
            groupCallTimerThreadMap.put(key, requestCode);
        } catch (Exception exception) {
            logger.logException(exception);
        }
    }

    /**
     * <p><b>トーン再生。</b></p>
     * <p>再生ロック。</p>
     * 
     * @param context コンテキスト。
     */
    public static synchronized void startTone(Context context) {
        final iMeRuLogger logger = iMeRuLogger.getLogger("PUSH");
        // Plays only when no call is listed by MainController.getTelStates() and
        // MainController.isAppBackground2() reports background; the local logger uses the same tag
        // as the field.
        try {
            OrcaTelState[] states = MainController.getTelStates();
            if (states != null && states.length > 0) {
                logger.logTrace("[PUSH] play Not start. Call count(" + states.length+")");
                return;
            }
            if (!MainController.isAppBackground2()) {
                logger.logTrace("[PUSH] play Not start. App is Foreground.");
                return;
            }
            logger.logTrace("[PUSH] play Start.");
            MainController.startGroupCallRingtone();

        } catch (Exception exception) {
            logger.logErrorWithCause("[PUSH]", exception);
        }
    }

    /**
     * <p><b>グループ通話着信AYT受信タイマーストップ。</b></p>
     * 
     * @param context コンテキスト。
     * @param id ph_sid。
     */
    public static synchronized void stopGroupCallTimer(Context context, String id) {
        // Returns at once when no code is recorded for the key, for example after the alarm has
        // already fired, since onReceive removes the mapping first.
        try {
            String key = id;
            if (!key.startsWith(KEY_INDEX)) {
                key = KEY_INDEX + key;
            }
            if (!groupCallTimerThreadMap.containsKey(key)) {
                return;
            }
            logger.logTrace("[PUSH] stopGroupCallTimer() [" + key + "]");
            int requestCode = groupCallTimerThreadMap.get(key);
            // アプリケーションコンテキスト
            Context aContext = context.getApplicationContext();
            AlarmManager am = (AlarmManager)aContext.getSystemService(Context.ALARM_SERVICE);
            // The same component, type and request code as in startGroupCallTimer make this
            // PendingIntent match the scheduled one, which is what AlarmManager.cancel needs to
            // find it.
            Intent intent = new Intent(context, GroupCallManager.class);
            intent.setType(key);
            PendingIntent operation = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            am.cancel(operation);
            groupCallTimerThreadMap.remove(key);
        } catch (Exception exception) {
            logger.logException(exception);
        }
    }

    /**
     * <p><b>トーン再生停止。</b></p>
     * <p>再生ロック解除。</p>
     */
    public static synchronized void stopTone() {
        // Stops playback whether or not startTone actually started it.
        final iMeRuLogger logger = iMeRuLogger.getLogger("PUSH");
        try {
            logger.logTrace("[PUSH] media stop");
            MainController.stopGroupCallRingtone();
        } catch (Exception exception) {
            logger.logException(exception);
        }
    }

    /**
     * <p><b>グループコール タイムアウト処理。</b></p>
     * 
     * @param context コンテキスト。
     * @param intent タイムアウト用パラメータ。
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Takes the same monitor the synchronized static methods use, so a timeout cannot
        // interleave with a push being stored or a hold changing.
        synchronized (GroupCallManager.class) {
            String key = intent.getType();
            if (key.startsWith(KEY_INDEX)) {
                try {
                    logger.logTrace("[PUSH] onReceive alarm. [" + key + "]");
                    // Removing the mapping first turns the stopGroupCallTimer call inside a
                    // lock-aware delete into a no-op, since this alarm has already fired.
                    groupCallTimerThreadMap.remove(key);
                    // mode false means a timed-out locked entry is only marked "end" and kept
                    // until the hold is released, while an unlocked one is deleted and dropped
                    // from KEY_MAP.
                    delGroupCall(context, key, false, false);
                    NotificationsManager.showPushNotification2(context, getGroupCallList(context), false);
                    if (ApplicationHelper.isServiceRunning(context)) {
                        MainController.requestRegistrationRefresh();
                    }
                } catch (Exception ee) {
                    logger.logException(ee);
                }
            }
        }
    }

    /** 
     * <p><b>グループ通話着信がロック状態か。</b></p>
     * 
     * @param context コンテキスト。
     * @param ph_sid PH_SID。
     * @return グループ通話着信がロック状態か。
     */    
    public static synchronized boolean isLocked(Context context, String ph_sid) {
        // True only when the stored entry parses and has __locked set; a missing entry or an
        // exception gives false.
        try {
            logger.logTrace("[PUSH] isLocked() Start.");
            Gson stdMapper = new Gson();
            SharedPreferences file = context.getSharedPreferences(PUSH_SAVE_XML, Context.MODE_PRIVATE);

            String key = ph_sid;
            if (!key.startsWith(KEY_INDEX)) {
                key = KEY_INDEX + key;
            }
            String gcnJson = file.getString(key, null);
            if (!StringHelper.isNotNullAndNone(gcnJson)) {
                logger.logWarn("[PUSH] isLocked() End. Not found.");
                return false;
            }
            PushMessage request = stdMapper.fromJson(gcnJson, PushMessage.class);
            if(null != request && request.data.__locked) {
                logger.logTrace("[PUSH] isLocked() End.");
                return true;
            } 
        } catch (Exception exception) {
            logger.logErrorWithCause("[PUSH] isLocked()", exception);
        }
        logger.logTrace("[PUSH] isLocked() End.");
        return false;
    }
    

    /**
     * <p><b>グループ通話着信削除。</b></p>
     * 
     * @param context コンテキスト。
     * @param profileId プロファイルID。
     */
    public static synchronized void delGroupCall(Context context, int profileId) {
        // Removes every entry whose profileId string differs from the given number, for example
        // profileId 2 removes entries with "1" and also "02", since the comparison is on strings;
        // mode true deletes locked entries as well, and each deletion also runs the isAllEnd
        // check.
        try {
            String profileIdString = String.valueOf(profileId);
            
            logger.logTrace("[PUSH] delGroupCall() Start. Profile ID[" + profileIdString + "]");
            
            ArrayList<PushMessage> pushMessageList = GroupCallManager.getGroupCallList(context);
            
            if (pushMessageList != null) {
                if(isNotNullGroupCallList(pushMessageList) == false) return;
                for (PushMessage pushMessage : pushMessageList) {
                    if (!pushMessage.profileId.equals(profileIdString)) {
                        // プロファイルIDが現在と異なる場合はプッシュグループ受信情報を削除します。
                        GroupCallManager.delGroupCall(context, pushMessage.data.ph_sid, true, false);
                        GroupCallManager.stopGroupCallTimer(context, pushMessage.data.ph_sid);
                    }
                }
            }
        } catch (Exception exception) {
            logger.logException(exception);
        }
        logger.logTrace("[PUSH] delGroupCall() End.");
    }
    
}
