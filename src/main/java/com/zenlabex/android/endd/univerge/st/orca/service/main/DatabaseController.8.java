package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.UUID;

public class DatabaseController extends SQLiteOpenHelper {
    private static final String DB_NAME = "OrcaDB";
    private static final String DB_BACKUP_NAME = "OrcaDB_Backup";
    private static final String DB_OPEN_BACKUP_NAME = "OrcaDB_Open_Backup";
    private static final String TABLE_CALLHISTORY = "call_history";
    private static final String TABLE_CALLHISTORY_POSTFIX = "";
    private static final String TABLE_ADDITIONALSERVICE_HISTORY = "additionalservice_history";
    private static final String TABLE_IMHISTORY = "im_history";
    private static final String TABLE_DIAL_PLAN = "dial_plan";
    private static final String TABLE_DIAL_PLAN_RULE = "dial_plan_rule";

    private static final String COLUMN_PROFILE_ID = "profile_id";
    private static final String COLUMN_HISTORY_ID = "history_id";
    private static final String COLUMN_MODE = "mode";
    private static final String COLUMN_KIND = "call_kind";
    private static final String COLUMN_PHONENUMBER = "phone_number";
    private static final String COLUMN_NUMBER = "number";
    private static final String COLUMN_CALLER = "caller";
    private static final String COLUMN_IS_ANSWER = "is_answer";
    private static final String COLUMN_DROP_TYPE = "drop_type";
    private static final String COLUMN_STATUS_CODE = "status_code";
    private static final String COLUMN_TRIGGER_TIME = "trigger_time";
    private static final String COLUMN_CONNECT_TIME = "connect_time";
    private static final String COLUMN_TALK_TIME = "talk_time";
    private static final String COLUMN_DISPLAY_NAME = "display_name";
    private static final String COLUMN_X_RINGER_INFO = "x_ringer_info";
    private static final String COLUMN_SERVICE_NAME = "service_name";
    private static final String COLUMN_EXECUTE_TIME = "execute_time";
    private static final String COLUMN_RESULT = "result";
    private static final String COLUMN_PROTECT = "protect";
    private static final String COLUMN_PLAN_ID = "plan_id";
    private static final String COLUMN_PLAN_NAME = "plan_name";
    private static final String COLUMN_RULE_ID = "rule_id";
    private static final String COLUMN_RULE_NAME = "rule_name";
    private static final String COLUMN_PATTERN = "pattern";
    private static final String COLUMN_PREFIX_ADD = "prefix_add";
    private static final String COLUMN_PREFIX_DEL = "prefix_del";
    private static final String COLUMN_EDITABLE = "editable";
    private static final String COLUMN_ENABLE = "enable";
    private static final String COLUMN_KP_ID = "kp_id";

    static Context appContext;

    iMeRuLogger logger = iMeRuLogger.getLogger("MainController");
    private SQLiteDatabase database;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy'/'MM'/'dd'/'HH'/'mm'/'ss''", MainControllerInfo.locale);

    private int batchSize = 100;

    public synchronized CallHistoryEntry insertCallHistory(int profileId, int mode, int callKind, String phoneNumber, int caller,
                                                           String displayName, String xRingerInfo, int isAnswer, int dropType, int statusCode, String triggerTime) {
        CallHistoryEntry result = new CallHistoryEntry();

        // Each inserted row gets a fresh random kp_id, separate from the per-profile history_id.
        String kpId = UUID.randomUUID().toString();

        // A missing trigger time defaults to now. Any value given must match the layout of
        // dateFormat, because it is parsed below.
        if (triggerTime == null) {
            triggerTime = currentUtcTimestamp();
        }

        try {
            database.beginTransaction();

            String sql = "SELECT " +
                    COLUMN_HISTORY_ID + ", " +
                    COLUMN_KIND + ", " +
                    COLUMN_X_RINGER_INFO + ", " +
                    COLUMN_PHONENUMBER + ", " +
                    COLUMN_CALLER + ", " +
                    COLUMN_IS_ANSWER + ", " +
                    COLUMN_DROP_TYPE + ", " +
                    COLUMN_STATUS_CODE + ", " +
                    COLUMN_TRIGGER_TIME + ", " +
                    COLUMN_CONNECT_TIME + ", " +
                    COLUMN_TALK_TIME + ", " +
                    COLUMN_DISPLAY_NAME + ", " +
                    COLUMN_KP_ID +
                    " FROM " + TABLE_CALLHISTORY +
                    " WHERE " +
                    COLUMN_PROFILE_ID + " = ? AND " +
                    COLUMN_PHONENUMBER + " = ? AND " +
                    COLUMN_TRIGGER_TIME + " = ? " +
                    "ORDER BY " + COLUMN_TRIGGER_TIME + " desc, " + COLUMN_HISTORY_ID + " desc;";
            String[] selectionArgs = { Integer.toString(profileId), phoneNumber, triggerTime };
            Cursor cursor = database.rawQuery(sql,
                    selectionArgs);
            // A row with the same profile, number and trigger time counts as a duplicate.
            // Returning here skips setTransactionSuccessful, so the finally block ends the
            // transaction without committing.
            boolean overlap = cursor.moveToFirst();
            cursor.close();
            if (overlap == true) {
                logger.e("overlap error");
                return null;
            }

            // Rows are ordered by trigger time first, so the id read below belongs to the most
            // recent entry, which is not always the highest id. Numbering resumes after the latest
            // entry.
            sql = "SELECT " +
                    COLUMN_HISTORY_ID +
                    " FROM " + TABLE_CALLHISTORY +
                    " WHERE " +
                    COLUMN_PROFILE_ID + " = ? " +
                    "ORDER BY " + COLUMN_TRIGGER_TIME + " desc, " + COLUMN_HISTORY_ID + " desc;";
            selectionArgs = new String[]{ Integer.toString(profileId) };
            cursor = database.rawQuery(sql,
                    selectionArgs);
            int nextHistoryId = 1;
            if (cursor.moveToFirst() == true) {
                int maxHistoryId = cursor.getInt(0);

                // If the latest id is already Integer.MAX_VALUE, the search starts again from 1 so
                // that adding one cannot overflow.
                if (maxHistoryId < Integer.MAX_VALUE) {
                    nextHistoryId = maxHistoryId + 1;
                }
            }
            cursor.close();

            // search history_id
            int resultCountForReuse = 0;
            selectionArgs = new String[]{ Integer.toString(profileId), Integer.toString(nextHistoryId) };
            sql = "SELECT DISTINCT " +
                    COLUMN_HISTORY_ID +
                    " FROM " + TABLE_CALLHISTORY +
                    " WHERE " +
                    COLUMN_PROFILE_ID + " = ? AND " +
                    COLUMN_HISTORY_ID + " >= ? " +
                    "ORDER BY " + COLUMN_HISTORY_ID + " asc;";
            cursor = database.rawQuery(sql,
                    selectionArgs);
            if (cursor.moveToFirst() == true) {
                resultCountForReuse = cursor.getCount();
                for (int index = 0; index < resultCountForReuse; index++) {
                    int historyId = cursor.getInt(0);

                    // The walk stops at Integer.MAX_VALUE so that nextHistoryId++ can never
                    // overflow. The block below then treats reaching that value as exhaustion.
                    if ((nextHistoryId == historyId) &&
                            (nextHistoryId != Integer.MAX_VALUE)) {
                        nextHistoryId++;
                    } else {
                        break;
                    }
                    cursor.moveToNext();
                }
            }
            cursor.close();

            // history_id is overflowed
            if ((resultCountForReuse != 0) &&
                    (nextHistoryId == Integer.MAX_VALUE)) {
                nextHistoryId = 1;

                selectionArgs = new String[]{ Integer.toString(profileId), Integer.toString(nextHistoryId) };
                sql = "SELECT DISTINCT " +
                        COLUMN_HISTORY_ID +
                        " FROM " + TABLE_CALLHISTORY +
                        " WHERE " +
                        COLUMN_PROFILE_ID + " = ? AND " +
                        COLUMN_HISTORY_ID + " >= ? " +
                        "ORDER BY " + COLUMN_HISTORY_ID + " asc;";
                cursor = database.rawQuery(sql,
                        selectionArgs);
                if (cursor.moveToFirst() == true) {
                    int resultCount = cursor.getCount();
                    for (int index = 0; index < resultCount; index++) {
                        int historyId = cursor.getInt(0);

                        if (nextHistoryId == historyId) {
                            nextHistoryId++;
                        } else {
                            break;
                        }
                        cursor.moveToNext();
                    }
                }
                cursor.close();

            }

            ContentValues contentValues = new ContentValues();

            contentValues.put(COLUMN_HISTORY_ID, nextHistoryId);
            contentValues.put(COLUMN_PROFILE_ID, profileId);
            contentValues.put(COLUMN_MODE, mode);
            contentValues.put(COLUMN_KIND, callKind);
            contentValues.put(COLUMN_PHONENUMBER, phoneNumber);
            contentValues.put(COLUMN_CALLER, caller);
            contentValues.put(COLUMN_IS_ANSWER, isAnswer);
            contentValues.put(COLUMN_DROP_TYPE, dropType);
            contentValues.put(COLUMN_STATUS_CODE, statusCode);
            contentValues.put(COLUMN_TRIGGER_TIME, triggerTime);
            contentValues.put(COLUMN_DISPLAY_NAME, displayName);
            contentValues.put(COLUMN_X_RINGER_INFO, xRingerInfo);
            contentValues.put(COLUMN_KP_ID, kpId);

            result.historyId = nextHistoryId;
            // Parsing comes before the insert. A trigger time that does not match dateFormat
            // throws here, so the method returns null and the transaction is ended without a
            // commit.
            result.triggerDate = dateFormat.parse(triggerTime);

            long insertRow = database.insert(TABLE_CALLHISTORY + TABLE_CALLHISTORY_POSTFIX, null, contentValues);
            // A failed insert makes the method return null, but the transaction is still marked
            // successful below.
            if (insertRow == -1) {
                logger.e("insert error [" + contentValues.toString() + "]");
                result = null;
            }

            // Only reached when no exception was thrown. Every exception ends in the finally block
            // without a commit, so that path writes nothing.
            database.setTransactionSuccessful();
        } catch (Exception exception) {
            logger.e("error [" + exception.getMessage() + "]", exception);
            result = null;
        } finally {
            database.endTransaction();
        }
        return result;
    }

    /**
     * Replaces all dial plans and rules of a profile: the old rows are deleted first, then each
     * plan is inserted followed by its rules. This method opens no transaction of its own. If an
     * insert fails and the exception is thrown, the deletes and earlier inserts have already been
     * issued.
     */
    public void replaceDialPlans(int profileId, ArrayList<DialPlan> plans) throws ServiceException {
        // execute delete Table
        String sql = String.format("DELETE FROM " + TABLE_DIAL_PLAN + " WHERE " + COLUMN_PROFILE_ID + " = %s", Integer.toString(profileId));
        database.execSQL(sql);

        sql = String.format("DELETE FROM " + TABLE_DIAL_PLAN_RULE + " WHERE " + COLUMN_PROFILE_ID + " = %s", Integer.toString(profileId));
        database.execSQL(sql);

        for (int index = 0; index < plans.size(); index++) {
            DialPlan plan = plans.get(index);

            // for plan
            ContentValues contentValues = new ContentValues();
            contentValues.put(COLUMN_PROFILE_ID, profileId);
            contentValues.put(COLUMN_PLAN_ID, plan.planId);
            contentValues.put(COLUMN_PLAN_NAME, plan.planName);
            contentValues.put(COLUMN_EDITABLE, plan.editable);

            long insertRow = database.insert(TABLE_DIAL_PLAN, null, contentValues);
            if (insertRow == -1) {
                logger.e("insert error [" + contentValues.toString() + "]");
                ServiceException wrapException = new ServiceException("insert error [" + contentValues.toString() + "]");
                throw wrapException;
            }

            // for rules
            for (int pindex = 0; pindex < plan.rules.size(); pindex++) {
                DialPlanRule rule = plan.rules.get(pindex);
                contentValues = new ContentValues();
                contentValues.put(COLUMN_PROFILE_ID, profileId);
                // The rule row takes its plan id from the rule itself, not from the enclosing
                // plan.
                contentValues.put(COLUMN_PLAN_ID, rule.planId);
                contentValues.put(COLUMN_RULE_ID, rule.ruleId);
                contentValues.put(COLUMN_RULE_NAME, rule.ruleName);
                contentValues.put(COLUMN_EDITABLE, rule.editable);
                contentValues.put(COLUMN_ENABLE, rule.enable);
                contentValues.put(COLUMN_PATTERN, rule.pattern);
                contentValues.put(COLUMN_PREFIX_ADD, rule.prefixAdd);
                contentValues.put(COLUMN_PREFIX_DEL, rule.prefixDel);
                insertRow = database.insert(TABLE_DIAL_PLAN_RULE, null, contentValues);
                if (insertRow == -1) {
                    logger.e("insert error [" + contentValues.toString() + "]");
                    ServiceException wrapException = new ServiceException("insert error [" + contentValues.toString() + "]");
                    throw wrapException;
                }
            }
        }
    }

    /**
     * Copies one database file from the app files directory into outputPath under the same name.
     * Returns true only when the whole copy finished and was flushed.
     */
    public synchronized boolean exportDatabase(String outputPath, int dbType) {
        boolean result = false;
        FileInputStream input = null;
        OutputStream output = null;
        try {
            // 2: backup database, 3: open backup database, anything else: main database
            String dbName = DB_NAME;
            // Unlisted dbType values, including 0 and 1, fall through to the main database.
            switch (dbType) {
                case 2: {
                    dbName = DB_BACKUP_NAME;
                    break;
                }
                case 3: {
                    dbName = DB_OPEN_BACKUP_NAME;
                    break;
                }
            }
            String inFileName = appContext.getFilesDir() + "/" + dbName;
            String outFileName = outputPath + "/" + dbName;

            logger.e("Export DB:" + dbName);

            input = new FileInputStream(inFileName);
            output = new FileOutputStream(outFileName);

            byte[] buffer = new byte[1024];
            int length;
            // Copies 1024 bytes at a time until read returns -1 at end of file.
            while ((length = input.read(buffer)) > 0) {
                output.write(buffer, 0, length);
            }
            output.flush();
            result = true;
        } catch (FileNotFoundException fileException) {
            logger.e("FileNotFoundException error", fileException);
        } catch (IOException ioException) {
            logger.e("IOException error", ioException);
        } catch (Exception exception) {
            logger.e("Exception error", exception);
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (Exception exception) {
                    logger.e("input close error", exception);
                }
            }
            if (output != null) {
                try {
                    output.close();
                } catch (Exception exception) {
                    logger.e("output close error", exception);
                }
            }
        }
        return result;
    }

    /**
     * Records the latest execution of an additional service for a profile, keeping one row per
     * profile and service name. Returns false without touching the database when serviceKind has
     * no name.
     */
    public synchronized boolean updateAdditionalService(int profileId, int serviceKind, String number, int result) {
        String updateServiceName = "";
        String serviceName = serviceNameFor(serviceKind);

        if (serviceName.length() <= 0) {
            return false;
        }
        // A result of 1 means the opposite service record for the same profile is deleted further
        // down. Kinds outside 1 to 8 leave updateServiceKind at 0.
        if (result == 1) {
            // set and cancel kinds come in pairs (1/2, 3/4, 5/6, 7/8); take the opposite one
            int updateServiceKind = 0;
            switch (serviceKind) {
                case 1: {
                    updateServiceKind = 2;
                    break;
                }
                case 2: {
                    updateServiceKind = 1;
                    break;
                }
                case 3: {
                    updateServiceKind = 4;
                    break;
                }
                case 4: {
                    updateServiceKind = 3;
                    break;
                }
                case 5: {
                    updateServiceKind = 6;
                    break;
                }
                case 6: {
                    updateServiceKind = 5;
                    break;
                }
                case 7: {
                    updateServiceKind = 8;
                    break;
                }
                case 8: {
                    updateServiceKind = 7;
                    break;
                }
            }
            updateServiceName = serviceNameFor(updateServiceKind);
        }

        boolean returnValue = false;
        try {
            database.beginTransaction();
            ContentValues contentValues = new ContentValues();

            String sql = "SELECT " +
                    COLUMN_SERVICE_NAME +
                    " FROM " + TABLE_ADDITIONALSERVICE_HISTORY +
                    " WHERE " +
                    COLUMN_PROFILE_ID + " = ? AND " +
                    COLUMN_SERVICE_NAME + " = ?;";
            String[] selectionArgs = { Integer.toString(profileId), serviceName };
            Cursor cursor = database.rawQuery(sql,
                    selectionArgs);
            boolean exists = cursor.moveToFirst();
            cursor.close();

            String nowDate = currentUtcTimestamp();
            // An existing row is updated in place, keeping its profile and service name. Otherwise
            // a new row is inserted.
            if (exists == true) {
                if (exists == true) {
                    selectionArgs = new String[] { Integer.toString(profileId), serviceName };

                    contentValues.put(COLUMN_NUMBER, number);
                    contentValues.put(COLUMN_EXECUTE_TIME, nowDate);
                    contentValues.put(COLUMN_RESULT, result);

                    int updateRow = database.update(TABLE_ADDITIONALSERVICE_HISTORY, contentValues, COLUMN_PROFILE_ID + " = ? AND " + COLUMN_SERVICE_NAME + " = ?", selectionArgs);
                    if (updateRow != -1) {
                        returnValue = true;
                    } else {
                        logger.e("update error [" + contentValues.toString() + "]");
                    }
                }
            } else {
                contentValues.put(COLUMN_PROFILE_ID, profileId);
                contentValues.put(COLUMN_NUMBER, number);
                contentValues.put(COLUMN_SERVICE_NAME, serviceName);
                contentValues.put(COLUMN_EXECUTE_TIME, nowDate);
                contentValues.put(COLUMN_RESULT, result);

                long insertRow = database.insert(TABLE_ADDITIONALSERVICE_HISTORY, null, contentValues);
                if (insertRow != -1) {
                    returnValue = true;
                } else {
                    logger.e("insert error [" + contentValues.toString() + "]");
                }
            }

            // After a result of 1, the row for the paired kind is removed, so a set and its cancel
            // are not both kept for one profile.
            if (result == 1) {
                sql = "SELECT " +
                        COLUMN_SERVICE_NAME +
                        " FROM " + TABLE_ADDITIONALSERVICE_HISTORY +
                        " WHERE " +
                        COLUMN_PROFILE_ID + " = ? AND " +
                        COLUMN_SERVICE_NAME + " = ?;";
                selectionArgs = new String[] { Integer.toString(profileId), updateServiceName };
                cursor = database.rawQuery(sql,
                        selectionArgs);
                exists = cursor.moveToFirst();
                cursor.close();

                if (exists) {
                    int deleteRow = database.delete(TABLE_ADDITIONALSERVICE_HISTORY, COLUMN_PROFILE_ID + " = ? AND " + COLUMN_SERVICE_NAME + " = ?", selectionArgs);
                    if (deleteRow == -1) {
                        logger.e("additionalservice_history delete error");
                    }
                }
            }
            // Only SQLException is caught here. Other runtime exceptions still pass through
            // finally, which ends the transaction without a commit, and are then thrown to the
            // caller.
            database.setTransactionSuccessful();
        } catch (SQLException sqlException) {
            logger.e("error [" + sqlException.getMessage() + "]", sqlException);
        } finally {
            database.endTransaction();
        }
        return returnValue;
    }

    /**
     * Sets or clears the protect flag on one IM history entry. Returns false when the entry is
     * missing, when the limit is reached, or when a SQL error occurs.
     */
    public synchronized boolean updateProtect(int profileId, int historyId, int protect) {
        boolean result = false;
        try {
            database.beginTransaction();
            ContentValues contentValues = new ContentValues();

            // Only setting protection is limited. Clearing it with any other value skips the
            // count.
            if (protect == 1) {
                String[] selectionArgs = { Integer.toString(profileId) };
                String sql = "SELECT count(" + COLUMN_PROFILE_ID + ")" +
                        " FROM " + TABLE_IMHISTORY +
                        " WHERE " +
                        COLUMN_PROFILE_ID + " = ? AND " +
                        COLUMN_PROTECT + " = 1;";
                Cursor cursor = database.rawQuery(sql,
                        selectionArgs);
                int protectCount = 0;
                if (cursor.moveToFirst() == true) {
                    protectCount = cursor.getInt(0);
                }
                cursor.close();
                // Protection is capped at batchSize entries per profile, which is 100. A profile
                // with 100 protected entries cannot protect another one until one is cleared.
                if (protectCount >= batchSize) {
                    throw new ServiceException("protect count error");
                }
            }

            String[] selectionArgs = { Integer.toString(profileId), Integer.toString(historyId) };
                String sql = "SELECT " +
                    COLUMN_TRIGGER_TIME +
                    " FROM " + TABLE_IMHISTORY +
                    " WHERE " +
                    COLUMN_PROFILE_ID + " = ? AND " +
                    COLUMN_HISTORY_ID + " = ?;";
            Cursor cursor = database.rawQuery(sql,
                    selectionArgs);
            boolean exists = cursor.moveToFirst();
            cursor.close();

            // A missing entry throws ServiceException. It is caught below, the method returns
            // false, and the transaction ends without a commit.
            if (exists == false) {
                throw new ServiceException("select error");
            } else {
                contentValues.put(COLUMN_PROTECT, protect);

                // The same profile and history id arguments from the lookup select the row to
                // update.
                int updateRow = database.update(TABLE_IMHISTORY, contentValues, COLUMN_PROFILE_ID + " = ? AND " + COLUMN_HISTORY_ID + " = ?", selectionArgs);
                if (updateRow != -1) {
                    result = true;
                } else {
                    logger.e("update error [" + contentValues.toString() + "]");
                }
            }
            database.setTransactionSuccessful();
        } catch (SQLException sqlException) {
            logger.e("error [" + sqlException.getMessage() + "]", sqlException);
        } catch (ServiceException serviceException) {
            logger.e("error [" + serviceException.getMessage() + "]");
        } finally {
            database.endTransaction();
        }
        return result;
    }
}
