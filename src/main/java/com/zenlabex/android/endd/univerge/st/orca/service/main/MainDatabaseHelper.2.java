package com.zenlabex.android.endd.univerge.st.orca.service.main;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * Database helper.
 */
public class MainDatabaseHelper extends SQLiteOpenHelper {
    // opened database
    private SQLiteDatabase database;

    //iメルLogger
    iMeRuLogger logger = iMeRuLogger.getLogger("MainController");
    //date/time parse/format<br>
    //yyyy/MM/dd/HH/mm/ss
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy'/'MM'/'dd'/'HH'/'mm'/'ss''", MainControllerInfo.defaultLocale);

    /**
     * get history of multi send by id
     *
     * @param profileId
     * @param multiSendHistoryId
     * @return ImMultiSendHistory, or null if not found or on error
     */
    public synchronized ImMultiSendHistory getMultiSendHistory(int profileId, int multiSendHistoryId) {
        ImMultiSendHistory obj = null;
        try {
            database.beginTransaction();
            String[] selectionArgs = {Integer.toString(profileId),
                    Integer.toString(multiSendHistoryId)};
            Cursor cursorHistory = database
                    .rawQuery(
                            "SELECT multi_send_history_id, message, trigger_time"
                                    + " FROM im_multi_send_history"
                                    + " WHERE profile_id = ?"
                                    + " AND multi_send_history_id = ?"
                                    + " ORDER BY trigger_time desc;",
                            selectionArgs);
            // At most one row is read, because profile_id and multi_send_history_id together pick
            // the history. The ORDER BY only matters if duplicates exist.
            if (cursorHistory.moveToFirst()) {
                obj = new ImMultiSendHistory();
                obj.id = cursorHistory.getInt(0);
                obj.message = cursorHistory.getString(1);
                obj.triggerTime = dateFormat.parse(cursorHistory.getString(2));
                // query
                Cursor cursor = database.rawQuery("SELECT phone_number FROM im_multi_send_history_number"
                        + " WHERE profile_id = ?"
                        + " AND multi_send_history_id = ?;", selectionArgs);
                // If the history has no numbers, phoneNumbers is left as the object's default
                // rather than set to an empty array.
                if (cursor.moveToFirst()) {
                    int phoneNumberCount = cursor.getCount();
                    obj.phoneNumbers = new String[phoneNumberCount];
                    for (int i = 0; i < phoneNumberCount; i++) {
                        obj.phoneNumbers[i] = cursor.getString(0);
                        cursor.moveToNext();
                    }
                }
                cursor.close();
                cursorHistory.moveToNext();
            }
            cursorHistory.close();

            database.setTransactionSuccessful();
        } catch (SQLException | ParseException sqle) {
            // A parse failure in trigger_time is treated like a query error and gives null.
            logger.e("error [" + sqle.getMessage() + "]", sqle);
            obj = null;
        } finally {
            // endTransaction always runs. Without setTransactionSuccessful, as on a parse error,
            // the transaction is rolled back, which changes nothing for these reads.
            database.endTransaction();
        }
        return obj;
    }

    /**
     * @{inheritDoc}
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    /**
     * @{inheritDoc}
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * delete all favorite items of the profile
     *
     * @param profileId
     * @return 1 : success, -1: error
     */
    public synchronized int deleteFavoriteItemsByProfile(int profileId) {
        int ret = 1;
        try {
            String[] whereArg = {Integer.toString(profileId)};
            // A delete that matches no rows returns 0 and counts as success.
            long result = database.delete("favorite_item", "profile_id = ?", whereArg);
            if (result == -1) {
                logger.e("favorite_item delete error.");
                ret = -1;
            }
        } catch (Exception e) {
            logger.e("error [" + e.getMessage() + "]", e);
        }

        return ret;
    }

    /**
     * get history data specified by Number
     *
     * @param profileId
     * @param phoneNumber
     * @return histories, or null if none or on error
     */
    public synchronized ImMultiSendHistory[] getMultiSendHistoriesByNumber(int profileId,
                                                                           String phoneNumber) {
        ImMultiSendHistory[] objs = null;
        try {
            String[] selectionArgs = {Integer.toString(profileId), phoneNumber};
            Cursor cursorHistoryId = database
                    .rawQuery("SELECT DISTINCT multi_send_history_id"

                            + " FROM im_multi_send_history_number"
                            + " WHERE profile_id = ?"
                            + " AND phone_number = ?;", selectionArgs);
            if (cursorHistoryId.moveToFirst()) {
                int count = cursorHistoryId.getCount();
                objs = new ImMultiSendHistory[count];
                for (int i = 0; i < count; i++) {
                    // The second argument is reused. It starts as the phone number for the id
                    // query and is then replaced by each history id, so the two queries below
                    // filter by id, not by number.
                    selectionArgs[1] = Integer.toString(cursorHistoryId.getInt(0));
                    Cursor cursorHistory = database
                            .rawQuery(
                                    "SELECT multi_send_history_id, message, trigger_time"
                                            + " FROM im_multi_send_history"
                                            + " WHERE profile_id = ?"
                                            + " AND multi_send_history_id = ?"
                                            + " ORDER BY trigger_time desc;",
                                    selectionArgs);
                    // If an id has no parent row in im_multi_send_history, its slot stays null
                    // inside a non-null array.
                    if (cursorHistory.moveToFirst()) {
                        objs[i] = new ImMultiSendHistory();
                        objs[i].id = cursorHistory.getInt(0);
                        objs[i].message = cursorHistory.getString(1);
                        objs[i].triggerTime = dateFormat.parse(cursorHistory.getString(2));
                        // query
                        Cursor cursor = database
                                .rawQuery("SELECT phone_number"
                                        + " FROM im_multi_send_history_number"
                                        + " WHERE profile_id = ?"
                                        + " AND multi_send_history_id = ?;", selectionArgs);
                        if (cursor.moveToFirst()) {
                            int phoneNumberCount = cursor.getCount();
                            objs[i].phoneNumbers = new String[phoneNumberCount];
                            for (int j = 0; j < phoneNumberCount; j++) {
                                objs[i].phoneNumbers[j] = cursor.getString(0);
                                cursor.moveToNext();
                            }
                        }
                        cursor.close();
                    }
                    cursorHistory.close();
                    cursorHistoryId.moveToNext();
                }
            }
            cursorHistoryId.close();
        } catch (SQLException | ParseException sqle) {
            logger.e("error [" + sqle.getMessage() + "]", sqle);
            objs = null;
        }
        return objs;
    }

    /**
     * get all import configure file histories.<br>
     * descending date order. if same date, descending id order.
     *
     * @return histories, or null if none or on error
     */
    public synchronized DatedEntry[] getImportFileHistories() {
        DatedEntry[] objs = null;
        try {
            Cursor cursorHistory = database
                    .rawQuery(
                            "SELECT history_id, path, date, terminal, type"
                                    + " FROM import_configure_file_history"
                                    + " ORDER BY date desc, history_id desc;",
                            null);
            // Rows come ordered by date and then history_id, both descending, so results with the
            // same date keep a fixed order.
            if (cursorHistory.moveToFirst()) {
                int count = cursorHistory.getCount();
                objs = new DatedEntry[count];
                for (int i = 0; i < count; i++) {
                    objs[i] = new DatedEntry();
                    objs[i].historyId = cursorHistory.getInt(0);
                    objs[i].path = cursorHistory.getString(1);
                    // Every date must match the yyyy/MM/dd/HH/mm/ss pattern. One row that does not
                    // makes the whole result null.
                    objs[i].date = dateFormat.parse(cursorHistory.getString(2));
                    objs[i].terminal = cursorHistory.getInt(3);
                    objs[i].type = cursorHistory.getInt(4);
                    cursorHistory.moveToNext();
                }
            }
            cursorHistory.close();
        } catch (SQLException | ParseException sqle) {
            logger.e("error [" + sqle.getMessage() + "]", sqle);
            objs = null;
        }
        return objs;
    }

    /**
     * delete specified favorite item
     *
     * @param profileRecord
     * @return 1 : success, -1: error
     */
    public synchronized int deleteFavoriteItem(ProfileRecord profileRecord) {
        int ret = 1;
        try {
            // All four key parts must match, so only one favorite of the given type for this
            // contact and number is removed.
            String[] whereArg = {Integer.toString(profileRecord.profileId), profileRecord.contactId,
                    profileRecord.phoneNumberId, Integer.toString(profileRecord.favoriteType)};
            long result = database
                    .delete("favorite_item",
                            "profile_id = ? AND contact_id = ? AND phone_number_id = ? AND favorite_type = ?",
                            whereArg);
            if (result == -1) {
                logger.e("favorite_item delete error.");
                ret = -1;
            }
        } catch (Exception e) {
            logger.e("error [" + e.getMessage() + "]", e);
        }

        return ret;
    }

    /**
     * delete history
     *
     * @param profileId
     * @param historyId
     * @return true : success, false: error
     */
    public synchronized boolean deleteImHistoryById(int profileId, int historyId) {
        boolean ret = true;
        try {
            String[] selectionArgs = {Integer.toString(profileId), Integer.toString(historyId)};
            // delete from DB
            int result = database.delete("im_history",
                    "profile_id = ? AND history_id = ? AND protect = 0", selectionArgs);
            // A missing or protected row is logged at info level and is not an error.
            if (result == 0) {
                logger.i("im_history delete\u3000by id\u3000is not found");
            } else if (result == -1) {
                logger.e("im_history delete\u3000by id error");
                ret = false;
            }
        } catch (SQLException sqle) {
            logger.e("error [" + sqle.getMessage() + "]", sqle);
            ret = false;
        }
        return ret;
    }

    /**
     * get all profile settings
     *
     * @return profiles, or null if none
     */
    public synchronized ProfileData[] getAllProfiles() {
        Cursor cursor;
        int c;
        int i = 0;
        int c2 = 0;
        int itemId = 0;
        String itemValue = "";
        ProfileData[] profRec = null;
        try {
            // query
            cursor = database.rawQuery("SELECT DISTINCT profile_id FROM profile_item"
                    + " ORDER BY profile_id asc;", null);
            if (cursor.moveToFirst()) {
                int prof_num = cursor.getCount();
                profRec = new ProfileData[prof_num];
                for (i = 0; i < prof_num; i++) {
                    c = cursor.getInt(0);
                    profRec[i] = new ProfileData();
                    // The profile_id value is stored in the version field.
                    profRec[i].version = c;
                    profRec[i].ringtones[0] = new RingtoneInfo();
                    profRec[i].ringtones[1] = new RingtoneInfo();
                    profRec[i].ringtones[2] = new RingtoneInfo();
                    profRec[i].ringtones[3] = new RingtoneInfo();
                    profRec[i].ringtones[4] = new RingtoneInfo();
                    profRec[i].ringtones[5] = new RingtoneInfo();
                    profRec[i].ringtones[6] = new RingtoneInfo();
                    // Every slot starts at -1, meaning not set; applySetting may overwrite slots,
                    // and the trim below keeps only the leading set entries. The payload defaults
                    // to 109 unless an item replaces it.
                    profRec[i].networkSettings.primaryCodes = new int[6];
                    profRec[i].networkSettings.primaryCodes[0] = -1;
                    profRec[i].networkSettings.primaryCodes[1] = -1;
                    profRec[i].networkSettings.primaryCodes[2] = -1;
                    profRec[i].networkSettings.primaryCodes[3] = -1;
                    profRec[i].networkSettings.primaryCodes[4] = -1;
                    profRec[i].networkSettings.primaryCodes[5] = -1;
                    profRec[i].networkSettings.primaryPayload = new int[1];
                    profRec[i].networkSettings.primaryPayload[0] = 109;
                    profRec[i].networkSettings.secondaryCodes = new int[6];
                    profRec[i].networkSettings.secondaryCodes[0] = -1;
                    profRec[i].networkSettings.secondaryCodes[1] = -1;
                    profRec[i].networkSettings.secondaryCodes[2] = -1;
                    profRec[i].networkSettings.secondaryCodes[3] = -1;
                    profRec[i].networkSettings.secondaryCodes[4] = -1;
                    profRec[i].networkSettings.secondaryCodes[5] = -1;
                    profRec[i].networkSettings.secondaryPayload = new int[1];
                    profRec[i].networkSettings.secondaryPayload[0] = 109;
                    // ** ランプ属性の初期値を設定 **
                    profRec[i].ledSettings.callActivityName = "com.zenlabex.android.endd.univerge.st.st500.CallActivity";
                    profRec[i].ledSettings.imActivityName = "com.zenlabex.android.endd.univerge.st.st500.ImDialogActivity";
                    // ** 登録キーの初期値を設定 **
                    profRec[i].speedDials[0] = new ListState();
                    profRec[i].speedDials[1] = new ListState();

                    // ** 登録連絡先の初期値を設定 **
                    profRec[i].contacts = new ScheduledEvent[8];
                    profRec[i].contacts[0] = new ScheduledEvent();
                    profRec[i].contacts[1] = new ScheduledEvent();
                    profRec[i].contacts[2] = new ScheduledEvent();
                    profRec[i].contacts[3] = new ScheduledEvent();
                    profRec[i].contacts[4] = new ScheduledEvent();
                    profRec[i].contacts[5] = new ScheduledEvent();
                    profRec[i].contacts[6] = new ScheduledEvent();
                    profRec[i].contacts[7] = new ScheduledEvent();
                    // ** ショートカットの初期値を設定 **
                    profRec[i].shortcuts = new ToneSetting[15];
                    profRec[i].shortcuts[0] = new ToneSetting();
                    profRec[i].shortcuts[1] = new ToneSetting();
                    profRec[i].shortcuts[2] = new ToneSetting();
                    profRec[i].shortcuts[3] = new ToneSetting();
                    profRec[i].shortcuts[4] = new ToneSetting();
                    profRec[i].shortcuts[5] = new ToneSetting();
                    profRec[i].shortcuts[6] = new ToneSetting();
                    profRec[i].shortcuts[7] = new ToneSetting();
                    profRec[i].shortcuts[8] = new ToneSetting();
                    profRec[i].shortcuts[9] = new ToneSetting();
                    profRec[i].shortcuts[10] = new ToneSetting();
                    profRec[i].shortcuts[11] = new ToneSetting();
                    profRec[i].shortcuts[12] = new ToneSetting();
                    profRec[i].shortcuts[13] = new ToneSetting();
                    profRec[i].shortcuts[14] = new ToneSetting();
                    String[] selectionArgs = {Integer.toString(c)};
                    Cursor cursor2 = database
                            .rawQuery(
                                    "SELECT item_id, value FROM profile_item WHERE profile_id = ? ORDER BY item_id asc;",
                                    selectionArgs);
                    // moveToFirst is not checked here; with zero rows getCount is 0 and the loop
                    // never reads the cursor.
                    cursor2.moveToFirst();
                    c2 = cursor2.getCount();
                    for (int j = 0; j < c2; j++) {
                        itemId = cursor2.getInt(0);
                        itemValue = cursor2.getString(1);
                        // Items are applied in ascending item_id order, so a later item can rely
                        // on an earlier one already being set.
                        applySetting(profRec[i], itemId, itemValue);
                        cursor2.moveToNext();
                    }
                    cursor2.close();
                    // Dial plans load after all profile items are applied and before the code
                    // arrays are trimmed.
                    loadDialPlans(profRec[i]);
                    // trim primaryCodes array to its set entries
                    int count = 0;
                    // Codes are taken up to the first -1 left by the defaults set above, so
                    // entries after a gap are dropped. Example: {8, 0, -1, 18, -1, -1} becomes {8,
                    // 0}.
                    for (count = 0; count < 6
                            && profRec[i].networkSettings.primaryCodes[count] != -1; count++)
                        ;
                    // With no code set the array becomes null, not empty, so callers must check
                    // for null.
                    if (count > 0) {
                        int[] arr1 = new int[count];
                        System.arraycopy(profRec[i].networkSettings.primaryCodes, 0, arr1, 0, count);
                        profRec[i].networkSettings.primaryCodes = arr1;
                    } else {
                        profRec[i].networkSettings.primaryCodes = null;
                    }

                    // trim secondaryCodes array to its set entries
                    for (count = 0; count < 6
                            && profRec[i].networkSettings.secondaryCodes[count] != -1; count++)
                        ;
                    if (count > 0) {
                        int[] arr1 = new int[count];
                        System
                                .arraycopy(profRec[i].networkSettings.secondaryCodes, 0, arr1, 0,
                                        count);
                        profRec[i].networkSettings.secondaryCodes = arr1;
                    } else {
                        profRec[i].networkSettings.secondaryCodes = null;
                    }
                    cursor.moveToNext();
                }
            } else {
                logger.i("no data");
            }
            cursor.close();
        } catch (SQLiteException sqle) {
            logger.e("error [" + i + "][" + c2 + "][" + itemId + "][" + itemValue + "]", sqle);
        }
        return profRec;

    }

    /**
     * get specific item in specific profile
     *
     * @return item value, or empty string if not found
     */
    public String getProfileItemValue(int profileId, int itemId) {
        Cursor cursor;
        String itemValue = "";
        try {
            // query
            cursor = database.rawQuery(
                    "SELECT profile_id, item_id, value FROM profile_item WHERE profile_id = "
                            + profileId + " and item_id = " + itemId, null);
            // A missing item is logged and gives "", so an empty stored value looks the same as a
            // missing one.
            if (!cursor.moveToFirst()) {
                logger.e("no data");
            } else {
                itemValue = cursor.getString(2);
            }
            cursor.close();
        } catch (SQLiteException sqle) {
            logger.e("error [" + sqle.getMessage() + "]", sqle);
        }
        return itemValue;

    }

    /**
     * delete history
     *
     * @param profileId
     * @param phoneNumber
     * @param delProtect 1 : also delete protected records
     * @return true : success, false: error
     */
    public synchronized boolean deleteImHistoryByNumber(int profileId, String phoneNumber, int delProtect) {
        boolean ret = true;
        try {
            String[] selectionArgs = {Integer.toString(profileId), phoneNumber};
            int result = -1;
            // Only a value of 1 also removes protected rows; any other value keeps them.
            if (delProtect == 1) {
                result = database.delete("im_history",
                        "profile_id = ? AND phone_number = ?", selectionArgs);
            } else {
                result = database.delete("im_history",
                        "profile_id = ? AND phone_number = ? AND protect = 0", selectionArgs);
            }
            if (result == -1) {
                logger.e("im_history delete\u3000by number error");
                ret = false;
            }
        } catch (SQLException sqle) {
            logger.e("error [" + sqle.getMessage() + "]", sqle);
            ret = false;
        }
        return ret;
    }

    /**
     * get all shourcut settings
     *
     * @param profileId
     * @return shortcuts, or null if none
     */
    public synchronized ProfileEntry[] getShortcuts(int profileId) {
        ProfileEntry[] scuts = null;
        try {
            String[] selectionArgs = {Integer.toString(profileId)};
            Cursor cursor = database.rawQuery("SELECT shortcut_id, name, access_code"
                    + " FROM shortcut WHERE profile_id = ?" + " ORDER BY shortcut_id;",
                    selectionArgs);
            // An empty shortcut table gives null, not an empty array. Any exception also gives
            // null, or a partly filled array if it comes mid-loop.
            if (cursor.moveToFirst()) {
                int num = cursor.getCount();
                scuts = new ProfileEntry[num];
                for (int i = 0; i < num; i++) {
                    scuts[i] = new ProfileEntry();
                    scuts[i].shortcutId = cursor.getInt(0);
                    scuts[i].name = cursor.getString(1);
                    scuts[i].accessCode = cursor.getString(2);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        } catch (Exception e) {
            logger.e("error [" + e.getMessage() + "]", e);
        }
        return scuts;
    }

    /**
     * delete multi send history data specified by id
     *
     * @param profileId
     * @param multiSendHistoryId
     * @return true : success, false: error
     */
    public synchronized boolean deleteMultiSendHistory(int profileId, int multiSendHistoryId) {
        boolean ret = false;
        try {
            // Both deletes run in one transaction, so the header and its numbers are removed
            // together or, on error, neither is.
            database.beginTransaction();
            String[] selectionArgs = {Integer.toString(profileId), Integer.toString(multiSendHistoryId)};
            // delete from DB im_multi_send_history
            long result = database.delete("im_multi_send_history",
                    "profile_id = ? AND multi_send_history_id = ?", selectionArgs);
            // The -1 checks raise ServiceException so that setTransactionSuccessful is skipped and
            // endTransaction rolls back the first delete.
            if (result == -1) {
                throw new ServiceException("im_multi_send_history delete\u3000by id error");
            }
            result = database.delete("im_multi_send_history_number",
                    "profile_id = ? AND multi_send_history_id = ?", selectionArgs);
            if (result == -1) {
                throw new ServiceException("im_multi_send_history_number delete\u3000by id error");
            }
            database.setTransactionSuccessful();
            // Deleting zero rows still counts as success.
            ret = true;
        } catch (SQLException sqle) {
            logger.e("error [" + sqle.getMessage() + "]", sqle);
        } catch (ServiceException se) {
            logger.e("error [" + se.getMessage() + "]");
        } finally {
            database.endTransaction();
        }

        return ret;
    }

    /**
     * get all history summaries by number
     *
     * @param profileId
     * @return summaries, or null if none or on error
     */
    public synchronized ImHistorySummary[] getImHistorySummaries(int profileId) {
        ImHistorySummary[] summaries = null;
        HashMap<String, Integer> numberIndexs = new HashMap<String, Integer>();
        try {
            String[] selectionArgs = {Integer.toString(profileId)};
            Cursor cursorTel = database.rawQuery("SELECT DISTINCT phone_number FROM im_history"
                    + " WHERE profile_id = ?;", selectionArgs);
            Cursor cursorImHistory = database
                    .rawQuery(
                            "SELECT history_id, phone_number, caller, send_result, trigger_time, message, protect, receive_check"
                                    + " FROM im_history" + " WHERE profile_id = ?"
                                    + " ORDER BY trigger_time desc, history_id desc;",
                            selectionArgs);
            // Summaries exist only when the profile has at least one im_history row; with none,
            // the method returns null rather than an empty array. Array length is the number of
            // distinct phone numbers, so each number gets exactly one slot.
            if (cursorTel.moveToFirst() && cursorImHistory.moveToFirst()) {
                int telCount = cursorTel.getCount();
                int recordCount = cursorImHistory.getCount();
                // clear index key map
                numberIndexs.clear();
                summaries = new ImHistorySummary[telCount];
                int idx = 0;
                int recordId = 0;
                String number = null;
                int caller = 0;
                int sendResult = 0;
                Date triggerTime = null;
                String content = null;
                int protect = 0;
                int receiveCheck = 0;
                // Rows arrive newest first (trigger_time desc, then history_id desc), so the first
                // row seen for a number becomes that number's summary and later rows only add to
                // its counters. Example: rows for A at 10:05, B at 10:03, A at 10:01 give
                // summaries[0] for A with two rows counted and summaries[1] for B with one.
                for (int i = 0; i < recordCount; i++) {
                    recordId = cursorImHistory.getInt(0);
                    number = cursorImHistory.getString(1);
                    caller = cursorImHistory.getInt(2);
                    sendResult = cursorImHistory.getInt(3);
                    triggerTime = dateFormat.parse(cursorImHistory.getString(4));
                    content = cursorImHistory.getString(5);
                    protect = cursorImHistory.getInt(6);
                    receiveCheck = cursorImHistory.getInt(7);
                    Integer numberIndex = numberIndexs.get(number);
                    if (numberIndex == null) {
                        // idx can only reach telCount if the row query returns more distinct
                        // numbers than the DISTINCT query counted; such rows are logged and
                        // skipped instead of overflowing the array.
                        if (idx < telCount) {
                            // select latest record
                            summaries[idx] = new ImHistorySummary();
                            summaries[idx].historyId = recordId;
                            summaries[idx].phoneNumber = number;
                            summaries[idx].caller = caller;
                            summaries[idx].sendResult = sendResult;
                            summaries[idx].triggerTime = triggerTime;
                            summaries[idx].message = content;
                            summaries[idx].protect = protect;
                            summaries[idx].receiveCheck = receiveCheck;
                            summaries[idx].receivedCount = 0;
                            summaries[idx].sentCount = 0;
                            summaries[idx].protectedCount = 0;
                            summaries[idx].unsentCount = 0;
                            summaries[idx].uncheckedCount = 0;
                            numberIndexs.put(number, idx);
                            numberIndex = idx;
                            idx++;
                        } else {
                            logger.e("count error");
                            numberIndex = -1;
                        }
                    }
                    // -1 marks a number that got no slot, so its rows are left out of every
                    // counter.
                    if (numberIndex >= 0) {
                        // set start
                        //受信メッセージ件数
                        if (caller == 2) {
                            summaries[numberIndex].receivedCount++;
                        } else {
                            summaries[numberIndex].sentCount++;
                        }
                        //保護中件数
                        if (protect == 1) {
                            summaries[numberIndex].protectedCount++;
                        }
                        //未送信件数(0は未送信を表す(0以外は送信成功))
                        if (sendResult == 0) {
                            summaries[numberIndex].unsentCount++;
                        }
                        //未確認受信件数
                        if (receiveCheck == 0) {
                            summaries[numberIndex].uncheckedCount++;
                        }
                        //set end
                    }
                    cursorImHistory.moveToNext();
                }
            }
            cursorTel.close();
            cursorImHistory.close();
        } catch (SQLException | NullPointerException | ParseException sqle) {
            logger.e("error [" + sqle.getMessage() + "]", sqle);
            summaries = null;
        }
        return summaries;
    }

}
