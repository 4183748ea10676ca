package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenlabex.android.endd.univerge.st.orca.service.common.ModelInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Keeps the per-profile IM history, shortcuts, multi-send history and import history tables. Every
 * public method is synchronized and runs its reads and writes in one transaction, so the id chosen
 * by a read is still free when the insert runs.
 */
public class DatabaseController extends SQLiteOpenHelper {

    private static final String TABLE_IM_HISTORY = "im_history";
    private static final String COLUMN_IM_HISTORY_ID = "history_id";
    private static final String COLUMN_IM_HISTORY_PROFILE_ID = "profile_id";
    private static final String COLUMN_IM_HISTORY_PHONE_NUMBER = "phone_number";
    private static final String COLUMN_IM_HISTORY_CALLER = "caller";
    private static final String COLUMN_IM_HISTORY_SEND_RESULT = "send_result";
    private static final String COLUMN_IM_HISTORY_TRIGGER_TIME = "trigger_time";
    private static final String COLUMN_IM_HISTORY_RECEIVE_CHECK = "receive_check";
    private static final String COLUMN_IM_HISTORY_MESSAGE = "message";
    private static final String COLUMN_IM_HISTORY_PROTECT = "protect";
    private static final String COLUMN_IM_HISTORY_SESSION_ID = "session_id";
    private static final String COLUMN_IM_HISTORY_MULTI_SEND_HISTORY_ID = "multi_send_history_id";

    private static final String TABLE_SHORTCUT = "shortcut";
    private static final String COLUMN_SHORTCUT_PROFILE_ID = "profile_id";
    private static final String COLUMN_SHORTCUT_ID = "shortcut_id";
    private static final String COLUMN_SHORTCUT_NAME = "name";
    private static final String COLUMN_SHORTCUT_ACCESS_CODE = "access_code";

    private static final String TABLE_IM_MULTI_SEND_HISTORY = "im_multi_send_history";
    static final String COLUMN_IM_MULTI_SEND_HISTORY_ID = "multi_send_history_id";
    static final String COLUMN_IM_MULTI_SEND_HISTORY_PROFILE_ID = "profile_id";
    static final String COLUMN_IM_MULTI_SEND_HISTORY_TRIGGER_TIME = "trigger_time";
    static final String COLUMN_IM_MULTI_SEND_HISTORY_MESSAGE = "message";

    private static final String TABLE_IMPORT_CONFIGURE_FILE_HISTORY = "import_configure_file_history";
    private static final String COLUMN_IMPORT_CONFIGURE_FILE_HISTORY_ID = "history_id";
    private static final String COLUMN_IMPORT_CONFIGURE_FILE_HISTORY_PATH = "path";
    private static final String COLUMN_IMPORT_CONFIGURE_FILE_HISTORY_DATE = "date";
    private static final String COLUMN_IMPORT_CONFIGURE_FILE_HISTORY_TERMINAL = "terminal";
    private static final String COLUMN_IMPORT_CONFIGURE_FILE_HISTORY_TYPE = "type";

    static final String TABLE_IM_MULTI_SEND_HISTORY_NUMBER = "im_multi_send_history_number";
    static final String COLUMN_IM_MULTI_SEND_HISTORY_NUMBER_PROFILE_ID = "profile_id";
    static final String COLUMN_IM_MULTI_SEND_HISTORY_NUMBER_ID = "multi_send_history_id";
    static final String COLUMN_IM_MULTI_SEND_HISTORY_NUMBER_PHONE_NUMBER = "phone_number";

    static Context appContext;
    iMeRuLogger logger = iMeRuLogger.getLogger("MainController");
    private SQLiteDatabase database;
    private boolean dbReady = true;
    /**
     * Both the stored trigger_time strings and the returned Date objects go through this one
     * pattern. Changing it alters the sort order of existing rows, because the text in
     * trigger_time is what ORDER BY compares.
     */
    private SimpleDateFormat dateFormat =
            new SimpleDateFormat("yyyy'/'MM'/'dd'/'HH'/'mm'/'ss''", MainControllerInfo.defaultLocale);
    /**
     * The IM history limit per profile counts unprotected rows only. Protected rows never count
     * toward it and are never trimmed.
     */
    private int maxHistoryCount = 500;
    /**
     * The multi-send history limit per profile counts every row, because that table has no protect
     * column.
     */
    private int maxAccessHistory = 10;

    /**
     * Returns the stored entry with its new historyId, or null if the insert or any query throws.
     * A row is still written when result is null after a failed insert, because the trimming below
     * runs and the transaction is still marked successful.
     */
    public synchronized ImHistory addImHistory(int profileId,
                                               String phoneNumber, int caller, int receiveCheck, String message, int protect,
                                               String sessionId, int multiSendId, int sendResult) {
        ImHistory result = new ImHistory();
        String dateString = currentUtcTimestamp();
        try {
            ContentValues values;
            Cursor cursor;

            boolean isAddComplete = false;
            database.beginTransaction();

            // Next id follows the newest entry; then skip past ids already taken.
            cursor = database.rawQuery(
                    "SELECT history_id FROM im_history " +
                            "WHERE profile_id = ? ORDER BY trigger_time desc, history_id desc;",
                    new String[]{Integer.toString(profileId)});

            // The start point is the id of the newest row by trigger_time, not the largest id.
            // After a wrap this can be a small id. If the newest id is already Integer.MAX_VALUE,
            // the start stays at 1 and the gap scan below begins there.
            int postHistoryId = 1;
            if (cursor.moveToFirst()) {
                int maxHistoryId = cursor.getInt(0);
                if (maxHistoryId < Integer.MAX_VALUE) {
                    postHistoryId = maxHistoryId + 1;
                }
            }

            cursor.close();

            // Walks upward past ids that are already taken. For example, if the newest id is 7 and
            // ids 8, 9 and 11 exist, the walk stops at 10. The walk also stops at
            // Integer.MAX_VALUE so that postHistoryId + i cannot overflow.
            cursor = database.rawQuery(
                    "SELECT DISTINCT history_id FROM im_history " +
                            "WHERE profile_id = ? AND history_id >= ? ORDER BY history_id asc;",
                    new String[]{Integer.toString(profileId), Integer.toString(postHistoryId)});
            if (cursor.moveToFirst()) {
                int checkDatabaseHistoryId;
                int i = 0;
                for (int rows = cursor.getCount(); i < rows; i++) {
                    checkDatabaseHistoryId = cursor.getInt(0);
                    if (postHistoryId + i != checkDatabaseHistoryId || postHistoryId + i == Integer.MAX_VALUE) {
                        break;
                    }
                    cursor.moveToNext();
                }
                postHistoryId += i;
                // Only set when taken ids were found at or above the start. With no collision the
                // wrap check is skipped, even if the start happens to equal Integer.MAX_VALUE.
                isAddComplete = true;
            }

            cursor.close();

            // Ids ran up to Integer.MAX_VALUE: look for the first free id from 1.
            if (isAddComplete &&
                    postHistoryId == Integer.MAX_VALUE) {
                isAddComplete = false;

                // Finds the first gap counting from 1. For example, with ids 1, 2 and 4 taken, i
                // stops at 2 and the new id is 3. If every id from 1 up to the row count is taken,
                // the new id is the row count plus 1.
                cursor = database.rawQuery(
                        "SELECT DISTINCT history_id FROM im_history " +
                                "WHERE profile_id = ? AND history_id >= ? ORDER BY history_id asc;",
                        new String[]{Integer.toString(profileId), Integer.toString(1)});
                if (cursor.moveToFirst()) {
                    int checkDatabaseHistoryId;
                    int i = 0;
                    for (int rows = cursor.getCount(); i < rows; i++) {
                        checkDatabaseHistoryId = cursor.getInt(0);
                        if (1 + i != checkDatabaseHistoryId) {
                            break;
                        }
                        cursor.moveToNext();
                    }
                    postHistoryId = i + 1;
                    isAddComplete = true;
                }

                cursor.close();

                if (!isAddComplete) {
                    postHistoryId = 1;
                }
            }

            result.historyId = postHistoryId;

            result.phoneNumber = phoneNumber;
            result.message = message;
            result.caller = caller;
            // Parsing the string that is about to be stored keeps the returned time identical to
            // the stored time, truncated to whole seconds.
            result.triggerTime = dateFormat.parse(dateString);
            result.sendResult = sendResult;
            result.protect = protect;
            result.receiveCheck = receiveCheck;

            values = new ContentValues();
            values.put(COLUMN_IM_HISTORY_ID, result.historyId);
            values.put(COLUMN_IM_HISTORY_PROFILE_ID, profileId);
            values.put(COLUMN_IM_HISTORY_PHONE_NUMBER, result.phoneNumber);
            values.put(COLUMN_IM_HISTORY_CALLER, result.caller);
            values.put(COLUMN_IM_HISTORY_SEND_RESULT, result.sendResult);
            values.put(COLUMN_IM_HISTORY_TRIGGER_TIME, dateString);
            // Uses the parameter rather than result, which matters once result has been set to
            // null above.
            values.put(COLUMN_IM_HISTORY_RECEIVE_CHECK, receiveCheck);
            values.put(COLUMN_IM_HISTORY_MESSAGE, result.message);
            values.put(COLUMN_IM_HISTORY_PROTECT, result.protect);
            values.put(COLUMN_IM_HISTORY_SESSION_ID, sessionId);
            values.put(COLUMN_IM_HISTORY_MULTI_SEND_HISTORY_ID, multiSendId);
            if (database.insert(TABLE_IM_HISTORY, null, values) == -1) {
                logger.e("insert error [" + values.toString() + "]");
                result = null;
            }

            ArrayList<String[]> deleteWhereValuesArray = null;

            // Oldest unprotected entries beyond the limit are deleted.
            cursor = database.rawQuery(
                    "SELECT history_id FROM im_history " +
                            "WHERE profile_id = ? AND protect = 0 " +
                            "ORDER BY trigger_time asc, history_id asc;",
                    new String[]{Integer.toString(profileId)});
            if (cursor.moveToFirst()) {
                int rows = cursor.getCount();
                if (rows > maxHistoryCount) {
                    // The ids are collected first and the cursor is closed before any delete runs,
                    // so the result set is not changed while it is being read.
                    deleteWhereValuesArray = new ArrayList<String[]>();
                    rows -= maxHistoryCount;
                    for (int i = 0; i < rows; i++) {
                        deleteWhereValuesArray.add(
                                new String[]{Integer.toString(profileId),
                                        Integer.toString(cursor.getInt(0))});
                        cursor.moveToNext();
                    }
                }
            }
            cursor.close();

            if (deleteWhereValuesArray != null) {
                logger.t("IMHistory max over delete [" + deleteWhereValuesArray.size() + "]");
                for (int i = 0; i < deleteWhereValuesArray.size(); i++) {
                    database.delete(TABLE_IM_HISTORY,
                            COLUMN_IM_HISTORY_PROFILE_ID + " = ? AND " +
                                    COLUMN_IM_HISTORY_ID + " = ?",
                            deleteWhereValuesArray.get(i));
                }
                deleteWhereValuesArray.clear();
            }

            database.setTransactionSuccessful();
        } catch (SQLException ex) {
            result = null;
            logger.e("error [" + ex.getMessage() + "]", ex);
        } catch (Exception ex) {
            result = null;
            logger.e("error", ex);
        } finally {
            // Without setTransactionSuccessful this rolls back everything, including the insert
            // and the trimming.
            database.endTransaction();
        }
        return result;
    }

    /**
     * Updates the shortcut whose id equals shortcut.id, or appends a new one. Returns false only
     * when an exception is thrown. A rejected insert or an id over the limit is only logged, and
     * the method still returns true.
     */
    public synchronized boolean saveShortcut(int profileId, ProfileEntry shortcut) {
        boolean result = true;

        try {
            ContentValues values;
            Cursor cursor;
            boolean isExist = false;

            database.beginTransaction();

            cursor = database.rawQuery(
                    "SELECT shortcut_id, name, access_code " +
                            "FROM shortcut " +
                            "WHERE profile_id = ? AND shortcut_id = ?;",
                    new String[]{Integer.toString(profileId), Integer.toString(shortcut.id)});
            isExist = cursor.moveToFirst();
            cursor.close();

            // An existing row keeps its id and only its name and access code are replaced.
            if (isExist) {
                values = new ContentValues();
                values.put(COLUMN_SHORTCUT_PROFILE_ID, profileId);
                values.put(COLUMN_SHORTCUT_ID, shortcut.id);
                values.put(COLUMN_SHORTCUT_NAME, shortcut.name);
                values.put(COLUMN_SHORTCUT_ACCESS_CODE, shortcut.accessCode);
                if (database.update(TABLE_SHORTCUT, values, COLUMN_SHORTCUT_PROFILE_ID + " = ? AND " + COLUMN_SHORTCUT_ID + " = ?",
                        new String[]{Integer.toString(profileId), Integer.toString(shortcut.id)}) == -1) {
                    logger.e("update error [" + values.toString() + "]");
                }
            } else {
                // A new shortcut always takes the next id after the current highest one and
                // ignores shortcut.id, so gaps left by removed shortcuts are never reused.
                int position = 1;

                cursor = database.rawQuery(
                        "SELECT shortcut_id FROM shortcut " +
                                "WHERE profile_id = ? ORDER BY shortcut_id desc;",
                        new String[]{Integer.toString(profileId)});
                if (cursor.moveToFirst()) {
                    position = cursor.getInt(0) + 1;
                }
                cursor.close();

                // The cap is 10 shortcuts when ModelInfo.isGT890 holds and 20 otherwise. Once the
                // highest id reaches the cap, no further shortcut can be added for that profile,
                // even if lower ids are free.
                if (position <= (ModelInfo.isGT890(null) ? 10 : 20)) {
                    values = new ContentValues();
                    values.put(COLUMN_SHORTCUT_PROFILE_ID, profileId);
                    values.put(COLUMN_SHORTCUT_ID, position);
                    values.put(COLUMN_SHORTCUT_NAME, shortcut.name);
                    values.put(COLUMN_SHORTCUT_ACCESS_CODE, shortcut.accessCode);
                    if (database.insert(TABLE_SHORTCUT, null, values) == -1) {
                        logger.e("insert error [" + values.toString() + "]");
                    }
                } else {
                    logger.e("insert shortcut_id max error [" + position + "]");
                }
            }

            database.setTransactionSuccessful();
        } catch (Exception ex) {
            result = false;
            logger.e("error [" + ex.getMessage() + "]", ex);
        } finally {
            database.endTransaction();
        }

        return result;
    }

    /**
     * The old copy is deleted before copying, so each backup replaces the previous one instead of
     * adding to it.
     */
    public synchronized boolean backupForBr() {
        String backupForBrPath = appContext.getFilesDir() + "/OrcaDB";
        String backupForBrName = "OrcaDB_Backup_for_BR";

        deleteDatabaseFile(backupForBrName);
        return copyDatabaseFile(backupForBrPath, backupForBrName);
    }

    /**
     * Returns the new multi-send id and its timestamp, or null when any insert or query fails. The
     * id is chosen with the same newest-then-gap walk as addImHistory.
     */
    public synchronized TimedValue addMultiSendHistory(int profileId, String[] phoneNumbers, String message) {
        TimedValue result = new TimedValue();
        String dateString = currentUtcTimestamp();
        try {
            ContentValues values;
            Cursor cursor;
            int multiSendHistoryId;
            boolean isAddComplete = false;
            database.beginTransaction();

            // Next id follows the newest entry; then skip past ids already taken.
            cursor = database.rawQuery(
                    "SELECT multi_send_history_id FROM im_multi_send_history " +
                            "WHERE profile_id = ? ORDER BY trigger_time desc, multi_send_history_id desc;",
                    new String[]{Integer.toString(profileId)});
            multiSendHistoryId = 1;
            if (cursor.moveToFirst()) {
                int maxHistoryId = cursor.getInt(0);
                if (maxHistoryId < Integer.MAX_VALUE) {
                    multiSendHistoryId = maxHistoryId + 1;
                }
            }
            cursor.close();

            cursor = database.rawQuery(
                    "SELECT DISTINCT multi_send_history_id FROM im_multi_send_history " +
                            "WHERE profile_id = ? AND multi_send_history_id >= ? ORDER BY multi_send_history_id asc;",
                    new String[]{Integer.toString(profileId), Integer.toString(multiSendHistoryId)});
            if (cursor.moveToFirst()) {
                int checkDatabaseHistoryId = 0;
                // Unlike addImHistory, this flag is set before the walk. The outcome is the same,
                // because it still depends only on moveToFirst succeeding.
                isAddComplete = true;
                int i = 0;
                for (int rows = cursor.getCount(); i < rows; i++) {
                    checkDatabaseHistoryId = cursor.getInt(0);
                    if (multiSendHistoryId + i != checkDatabaseHistoryId || multiSendHistoryId + i == Integer.MAX_VALUE) {
                        break;
                    }
                    cursor.moveToNext();
                }
                multiSendHistoryId += i;
            }
            cursor.close();

            // Ids ran up to Integer.MAX_VALUE: look for the first free id from 1.
            if (isAddComplete && multiSendHistoryId == Integer.MAX_VALUE) {
                isAddComplete = false;
                cursor = database.rawQuery(
                        "SELECT DISTINCT multi_send_history_id FROM im_multi_send_history " +
                                "WHERE profile_id = ? AND multi_send_history_id >= ? ORDER BY multi_send_history_id asc;",
                        new String[]{Integer.toString(profileId), Integer.toString(1)});
                if (cursor.moveToFirst()) {
                    int i = 0;
                    for (int rows = cursor.getCount(); i < rows; i++) {
                        int checkDatabaseHistoryId = cursor.getInt(0);
                        if (1 + i != checkDatabaseHistoryId) {
                            break;
                        }
                        cursor.moveToNext();
                    }
                    multiSendHistoryId = i + 1;
                    isAddComplete = true;
                }
                cursor.close();

                if (!isAddComplete) {
                    multiSendHistoryId = 1;
                }
            }

            values = new ContentValues();
            values.put(COLUMN_IM_MULTI_SEND_HISTORY_ID, multiSendHistoryId);
            values.put(COLUMN_IM_MULTI_SEND_HISTORY_PROFILE_ID, profileId);
            values.put(COLUMN_IM_MULTI_SEND_HISTORY_TRIGGER_TIME, dateString);
            values.put(COLUMN_IM_MULTI_SEND_HISTORY_MESSAGE, message);
            // Filled in before the insert, so a caller that gets a non-null result can rely on
            // both fields being set.
            result.value = multiSendHistoryId;
            result.time = dateFormat.parse(dateString);
            if (database.insert(TABLE_IM_MULTI_SEND_HISTORY, null, values) == -1) {
                logger.e("insert error [" + values.toString() + "]");
                result = null;
            }
            // One ContentValues object is reused for every number. Only phone_number is
            // overwritten on each pass, while the id and profile stay the same. An empty
            // phoneNumbers array writes a header row with no numbers.
            values = new ContentValues();
            values.put(COLUMN_IM_MULTI_SEND_HISTORY_NUMBER_ID, multiSendHistoryId);
            values.put(COLUMN_IM_MULTI_SEND_HISTORY_NUMBER_PROFILE_ID, profileId);
            for (int i = 0; i < phoneNumbers.length; ++i) {
                values.put(COLUMN_IM_MULTI_SEND_HISTORY_NUMBER_PHONE_NUMBER, phoneNumbers[i]);
                // A failure on one number nulls the result but does not stop the loop or the
                // transaction, so the other numbers are still stored.
                if (database.insert(TABLE_IM_MULTI_SEND_HISTORY_NUMBER, null, values) == -1) {
                    logger.e("insert error [" + values.toString() + "]");
                    result = null;
                }
            }

            ArrayList<String[]> deleteWhereValuesArray = null;

            // Oldest entries beyond the limit are deleted together with their numbers.
            cursor = database.rawQuery(
                    "SELECT multi_send_history_id FROM im_multi_send_history " +
                            "WHERE profile_id = ? " +
                            "ORDER BY trigger_time asc, multi_send_history_id asc;",
                    new String[]{Integer.toString(profileId)});
            if (cursor.moveToFirst()) {
                int rows = cursor.getCount();
                if (rows > maxAccessHistory) {
                    deleteWhereValuesArray = new ArrayList<String[]>();
                    rows -= maxAccessHistory;
                    for (int i = 0; i < rows; i++) {
                        deleteWhereValuesArray.add(
                                new String[]{
                                        Integer.toString(profileId),
                                        Integer.toString(cursor.getInt(0))});
                        cursor.moveToNext();
                    }
                }
            }
            cursor.close();

            if (deleteWhereValuesArray != null) {
                logger.t("IMMultiSendHistory max over delete [" + deleteWhereValuesArray.size() + "]");
                logger.t("IMMultiSendHistoryNumber delete with multi_send_history_id. ");
                for (int i = 0; i < deleteWhereValuesArray.size(); i++) {
                    database.delete(TABLE_IM_MULTI_SEND_HISTORY,
                            COLUMN_IM_MULTI_SEND_HISTORY_PROFILE_ID +
                                    " = ? AND " + COLUMN_IM_MULTI_SEND_HISTORY_ID + " = ?",
                            deleteWhereValuesArray.get(i));

                    // Number rows share the header's profile_id and multi_send_history_id, so
                    // removing them by that pair keeps the number table from holding rows whose
                    // header is gone.
                    database.delete(TABLE_IM_MULTI_SEND_HISTORY_NUMBER,
                            COLUMN_IM_MULTI_SEND_HISTORY_NUMBER_PROFILE_ID
                                    + " = ? AND "
                                    + COLUMN_IM_MULTI_SEND_HISTORY_NUMBER_ID + " = ?",
                            deleteWhereValuesArray.get(i));
                }
                deleteWhereValuesArray.clear();
            }

            database.setTransactionSuccessful();
        } catch (SQLException ex) {
            result = null;
            logger.e("error [" + ex.getMessage() + "]", ex);
        } catch (Exception ex) {
            result = null;
            logger.e("error", ex);
        } finally {
            database.endTransaction();
        }
        return result;
    }

    /**
     * Same replace-then-copy order as backupForBr, written to its own file name, so the two
     * backups never overwrite each other.
     */
    public synchronized boolean backupOnOpen() {
        String backupPath = appContext.getFilesDir() + "/OrcaDB";
        String backupName = "OrcaDB_Open_Backup";

        deleteDatabaseFile(backupName);
        return copyDatabaseFile(backupPath, backupName);
    }

    /**
     * Adds one import record with the next free id. This table has no profile column, so ids are
     * unique across the whole table. When dbReady is false nothing is written and true is
     * returned.
     */
    public synchronized boolean addImportHistory(String path, int terminal, int type) {
        String dateString = currentUtcTimestamp();
        boolean isSuccess = true;

        // dbReady starts out true. Nothing in this class ever sets it to false.
        if (!dbReady) {
            logger.t("ImportConfigureFileHistory is disabled");
        } else {
            // A failure after the insert keeps the insert's result.
            boolean isInsertDone = false;
            try {
                Cursor cursor;
                database.beginTransaction();

                // This table is ordered by its date column rather than trigger_time. Apart from
                // that, the id walk matches the other two tables.
                cursor = database.rawQuery(
                        "SELECT history_id FROM import_configure_file_history "
                                + "ORDER BY date desc, history_id desc;", null);

                int postHistoryId = 1;
                if (cursor.moveToFirst()) {
                    int maxHistoryId = cursor.getInt(0);
                    if (maxHistoryId < Integer.MAX_VALUE) {
                        postHistoryId = maxHistoryId + 1;
                    }
                }
                cursor.close();

                boolean isAddComplete = false;
                cursor = database.rawQuery("SELECT DISTINCT history_id "
                                + "FROM import_configure_file_history "
                                + "WHERE history_id >= ? ORDER BY history_id asc;",
                        new String[]{Integer.toString(postHistoryId)});
                if (cursor.moveToFirst()) {
                    int i = 0;
                    for (int rows = cursor.getCount(); i < rows; i++) {
                        int checkDatabaseHistoryId = cursor.getInt(0);
                        // The loop continues only while the id is taken and below
                        // Integer.MAX_VALUE. This is the same stop rule as the break-based loops
                        // above, written the other way round.
                        if (postHistoryId + i == checkDatabaseHistoryId
                                && postHistoryId + i != Integer.MAX_VALUE) {
                            cursor.moveToNext();
                            continue;
                        }
                        break;
                    }
                    postHistoryId += i;
                    isAddComplete = true;
                }
                cursor.close();

                // Ids ran up to Integer.MAX_VALUE: look for the first free id from 1.
                if (isAddComplete && postHistoryId == Integer.MAX_VALUE) {
                    isAddComplete = false;
                    cursor = database.rawQuery("SELECT DISTINCT history_id "
                                    + "FROM import_configure_file_history "
                                    + "WHERE history_id >= ? ORDER BY history_id asc;",
                            new String[]{Integer.toString(1)});
                    if (cursor.moveToFirst()) {
                        int i = 0;
                        for (int rows = cursor.getCount(); i < rows; i++) {
                            int checkDatabaseHistoryId = cursor.getInt(0);
                            if (1 + i == checkDatabaseHistoryId) {
                                cursor.moveToNext();
                                continue;
                            }
                            break;
                        }
                        postHistoryId = i + 1;
                        isAddComplete = true;
                    }
                    cursor.close();

                    if (isAddComplete == false) {
                        postHistoryId = 1;
                    }
                }

                ContentValues values = new ContentValues();
                values.put(COLUMN_IMPORT_CONFIGURE_FILE_HISTORY_ID, postHistoryId);
                values.put(COLUMN_IMPORT_CONFIGURE_FILE_HISTORY_PATH, path);
                values.put(COLUMN_IMPORT_CONFIGURE_FILE_HISTORY_DATE, dateString);
                values.put(COLUMN_IMPORT_CONFIGURE_FILE_HISTORY_TERMINAL, terminal);
                values.put(COLUMN_IMPORT_CONFIGURE_FILE_HISTORY_TYPE, type);

                if (database.insert(TABLE_IMPORT_CONFIGURE_FILE_HISTORY, null, values) == -1) {
                    isSuccess = false;
                    logger.e("insert error [" + values.toString() + "]");
                }
                // Set after the insert attempt whether or not the insert succeeded, so a later
                // exception cannot turn an already reported result into false.
                isInsertDone = true;
                database.setTransactionSuccessful();
            } catch (SQLException ex) {
                if (!isInsertDone) {
                    isSuccess = false;
                }
                logger.e("error [" + ex.getMessage() + "]", ex);
            } finally {
                database.endTransaction();
            }

        }

        // The insert's own outcome, or false if an SQLException occurred before the insert
        // finished.
        return isSuccess;

    }

}
