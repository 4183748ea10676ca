package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.LogUtil;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import com.zenlabex.android.endd.univerge.st.orca.service.common.ModelInfo;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.TimeZone;
import com.zenlabex.android.endd.univerge.st.orca.service.common.push.GroupCallManager;
import java.util.UUID;
import java.io.OutputStream;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Date;
import java.util.Arrays;
import java.util.Collections;

public class DatabaseController extends SQLiteOpenHelper {

    private static final String DB_NAME = "OrcaDB";
    private static final int SCHEMA = 51;

    static final String TABLE_COMMON_ITEM = "common_item";

    static final String TABLE_PROFILE_ITEM = "profile_item";

    static final String TABLE_VERSION_INFO = "version_info";
    /**
	 * Connection used by saveSettings. It must already be open when a save starts, because
	 * saveSettings calls beginTransaction on it with no null check.
	 */
	private SQLiteDatabase database;
    /**
	 * Application context handed to GroupCallManager while common settings are saved. It is
	 * static, so every instance shares it, and it must be set before saveSettings runs with a
	 * non-null config.
	 */
	static Context appContext;
    /**
	 * This logger is created under the name "MainController", so trace lines from this class, such
	 * as the upgrade message, show up under that name.
	 */
	iMeRuLogger logger = iMeRuLogger.getLogger("MainController");

    private boolean dbReady = true;

    /**
	 * Timestamps are stored as text in this pattern, e.g. 2024/03/05/14/07/09, so string order
	 * matches time order and ORDER BY trigger_time sorts rows by time. The zone is set to UTC only
	 * in initDatabase, so parsing before that uses the default zone.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy'/'MM'/'dd'/'HH'/'mm'/'ss''",
			MainControllerInfo.defaultLocale);

    private int counterW = 0;
    /**
     * The values below are used until setLimits is called; callHistoryLimit is the per-profile cap on
     * call_history rows.
     */
    private int favoriteLimit = 0;
    private int callHistoryLimit = 0;
    /**
     * The IM history limit per profile counts unprotected rows only. Protected rows never count
     * toward it and are never trimmed.
     */
    private int imHistoryLimit = 500;
    private int imProtectLimit = 100;
    /**
     * The multi-send history limit per profile counts every row, because that table has no protect
     * column.
     */
    private int multiSendHistoryLimit = 10;
    public DatabaseController(Context context) {
        super(context, DB_NAME, null, SCHEMA);
        appContext = context;
    }

    public List<Map<String, Object>> commonItemRows = new ArrayList<>();
    public List<Map<String, Object>> historyCache = new ArrayList<>();
    public List<Map<String, Object>> favoriteItemRows = new ArrayList<>();


    /**
     * Sets item 401 to 1 only on the listed device models; version_info is moved to 7 on every
     * device.
     */
    private void upgradeTo7() {
        logger.t("db upgrade 6->7");
        String deviceStr = Build.MODEL;
        if (deviceStr.equals("rk3288") || deviceStr.equals("SH-03G") ||
                deviceStr.equals("SH-M02") || deviceStr.equals("SH-M04") ||
                deviceStr.equals("SH-M05") || deviceStr.equals("SH-04G") ||
                deviceStr.equals("SH-01H") || deviceStr.equals("SH-02H") ||
                deviceStr.equals("SH-04H") || deviceStr.equals("506SH")) {
            database.execSQL("UPDATE common_item SET value = 1 WHERE item_id = 401;");
        }
        database.execSQL("UPDATE version_info SET version = 7;");
    }

    private void putCommonIntItem(int itemId, int editable, int value) throws ServiceException {


        ContentValues values = new ContentValues();
        values.put("item_id", itemId);
        values.put("editable", editable);
        values.put("value", Integer.toString(value));
        long id = database.insert(TABLE_COMMON_ITEM, null, values);
        // insert returns -1 on failure instead of throwing, so the failure is turned into a
        // ServiceException here.
        if (id == -1) {
            logger.e("insert error [" + values.toString() + "][" + itemId + "][" + editable + "][" + value + "]");
            throw new ServiceException("insert error [" + values.toString() + "][" + itemId + "][" + editable + "][" + value + "]");
        }
    }

    /**
     * Only the SH-01H model gets item 401 set to 1 again; the version bump applies to all devices.
     */
    private void upgradeTo8() {
        logger.t("db upgrade 7->8");
        String deviceStr = Build.MODEL;
        if (deviceStr.equals("SH-01H")) {
            database.execSQL("UPDATE common_item SET value = 1 WHERE item_id = 401;");
        }
        database.execSQL("UPDATE version_info SET version = 8;");
    }

    private void putCommonFloatItem(int itemId, int editable, Float value) throws ServiceException {


        ContentValues values = new ContentValues();
        values.put("item_id", itemId);
        values.put("editable", editable);
        values.put("value", Float.toString(value));
        long id = database.insert(TABLE_COMMON_ITEM, null, values);
        if (id == -1) {
            logger.e("insert error [" + values.toString() + "][" + itemId + "][" + editable + "][" + value + "]");
            throw new ServiceException("insert error [" + values.toString() + "][" + itemId + "][" + editable + "][" + value + "]");
        }
    }

    private void upgradeTo9() {
        logger.t("db upgrade 8->9");
        insertItemMappings(558,
                new String[]{
                        "VideoSettingCameraApiVer"
                },
                new int[]{1},
                new int[]{0},
                new String[]{
                        "1"
                }
        );

        database.execSQL("UPDATE version_info SET version = 9;");
    }

    private void putCommonStringItem(int itemId, int editable, String value) throws ServiceException {

        ContentValues values = new ContentValues();
        values.put("item_id", itemId);
        values.put("editable", editable);
        // A null value is stored as an empty string rather than SQL NULL.
        if (null != value) {
            values.put("value", value);
        } else {
            values.put("value", "");
        }
        long id = database.insert(TABLE_COMMON_ITEM, null, values);
        if (id == -1) {
            logger.e("insert error [" + values.toString() + "][" + itemId + "][" + editable + "][" + value + "]");
            throw new ServiceException("insert error [" + values.toString() + "][" + itemId + "][" + editable + "][" + value + "]");
        }
    }

    private void upgradeTo10() {
        logger.t("db upgrade 9->10");
        database.execSQL("UPDATE common_item SET value = 2 WHERE item_id = 471;");
        database.execSQL("UPDATE version_info SET version = 10;");
    }

    private void putCommonBooleanItem(int itemId, int editable, boolean value) throws ServiceException {

        ContentValues values = new ContentValues();
        values.put("item_id", itemId);
        values.put("editable", editable);
        // Booleans are stored as the text "1" or "0".
        if (value) {
            values.put("value", "1");
        } else {
            values.put("value", "0");
        }
        long id = database.insert(TABLE_COMMON_ITEM, null, values);
        if (id == -1) {
            logger.e("insert error [" + values.toString() + "][" + itemId + "][" + editable + "][" + value + "]");
            throw new ServiceException("insert error [" + values.toString() + "][" + itemId + "][" + editable + "][" + value + "]");
        }
    }

    /**
     * Both backup tables are emptied before the copy, so running this twice leaves one snapshot
     * rather than duplicate rows.
     */
    private void backupItemTables() {
        database.execSQL("DELETE FROM common_item_backup;");
        database.execSQL("DELETE FROM profile_item_backup;");
        database.execSQL("INSERT INTO common_item_backup SELECT item_id, editable, value FROM common_item;");
        database.execSQL("INSERT INTO profile_item_backup SELECT item_id, profile_id, editable, value FROM profile_item;");
    }

    private void putCommonIntArrayItem(int itemId, int editable, int[] value) throws ServiceException {
        // The array is stored as a single joined string in the value column.
        String strValue = joinIntArray(value);

        ContentValues values = new ContentValues();
        values.put("item_id", itemId);
        values.put("editable", editable);
        values.put("value", strValue);
        long id = database.insert(TABLE_COMMON_ITEM, null, values);
        if (id == -1) {
            logger.e("insert error [" + values.toString() + "][" + itemId + "][" + editable + "][" + strValue + "]");
            throw new ServiceException("insert error [" + values.toString() + "][" + itemId + "][" + editable + "][" + strValue + "]");
        }
    }

    // Registers consecutive item ids in item_map and stores their default values,
    // in common_item for scope 1 or once per profile in profile_item otherwise.
    private void insertItemMappings(int start, String[] keys, int[] itemScopes, int[] editable, String[] defValue) {
        String key;
        int id = start;
        int scopeIndex = 0;
        for (String item : keys) {
            key = item;
            // keys, itemScopes, editable and defValue are indexed in step, so all four arrays must
            // have the same length or this throws ArrayIndexOutOfBoundsException.
            database.execSQL("INSERT INTO item_map values(?,?,?,?)", new Object[]{id, key, itemScopes[scopeIndex], editable[scopeIndex]});
            scopeIndex++;
            id++;
        }
        // The profile list comes from the rows that hold the profile name item, so a profile
        // without that row gets no default value for profile-scoped items.
        Cursor entries = database.rawQuery("SELECT profile_id, value FROM profile_item WHERE item_id = ? ORDER BY profile_id asc;", new String[]{Integer.toString(SettingKey._ProfileName.getCode())});
        scopeIndex = 0;
        for (String item : keys) {

            // Scope 1 stores one common row; any other scope stores one row per profile. With 3
            // profiles, start 560 and 14 keys of which 13 are profile-scoped, this writes 39
            // profile rows and 1 common row.
            if (itemScopes[scopeIndex] == 1) {
                database.execSQL("INSERT INTO common_item values(?,?,?)", new Object[]{start, editable[scopeIndex], defValue[scopeIndex]});
            } else {
                // With no profiles, profile-scoped items get an item_map entry but no value row.
                if (entries.moveToFirst()) {
                    for (int count = 0; count < entries.getCount(); count++) {
                        database.execSQL("INSERT INTO profile_item values(?,?,?,?)", new Object[]{start, entries.getInt(0), editable[scopeIndex], defValue[scopeIndex]});
                        entries.moveToNext();
                    }
                }
            }
            scopeIndex++;
            start++;
        }
        entries.close();
    }

    private void updateAppVersion(int appVerCode, String appVerName) {
        logger.t("db upgrade [" + appVerCode + "][" + appVerName + "]");
        database.execSQL("UPDATE app_version_info SET version_code = ?, version_name = ?;", new Object[]{appVerCode, appVerName});
    }

    private boolean migrate(int oldVersion, int newVersion, int appVerCode, String appVerName) {
        logger.t("db upgrade [" + oldVersion + "]->[" + newVersion + "]");
        boolean ret = false;
        try {
            if (!database.isOpen()) {
                openDatabase();
            }
            // Before the transactional upgrade, databases at schema 39 or older are copied aside
            // when any profile has item 448 set to something other than 3; a failed copy is only
            // logged and the upgrade still runs.
            if (oldVersion <= 39) {
                Cursor cursor = null;
                try {
                    cursor = database.rawQuery("SELECT value FROM profile_item WHERE item_id = 448 AND value != 3;", null);
                    if (cursor != null && cursor.moveToFirst()) {
                        if (backupForBr()) {
                            logger.t("db upgrade. backup success");
                        }
                    }
                } catch (Exception e) {
                    logger.e("db upgrade. backup error", e);
                } finally {
                    if (cursor != null) cursor.close();
                }
            }

            // All upgrade steps and the app version update share one transaction, so any exception
            // rolls the whole chain back and leaves the stored schema unchanged.
            database.beginTransaction();
            // Each step runs when oldVersion is at or below its threshold, so a database at
            // version 5 runs every step from upgradeDb5To6 onward in this order; a step placed out
            // of order would see tables in the wrong shape.
            if (oldVersion <= 1) upgradeDb1To2();
            if (oldVersion <= 2) upgradeDb2To3();
            if (oldVersion <= 3) upgradeDb3To4();
            if (oldVersion <= 4) upgradeDb4To5();
            if (oldVersion <= 5) upgradeDb5To6();
            if (oldVersion <= 6) upgradeTo7();
            if (oldVersion <= 7) upgradeTo8();
            if (oldVersion <= 8) upgradeTo9();
            if (oldVersion <= 9) upgradeTo10();
            if (oldVersion <= 10) upgradeTo11();
            if (oldVersion <= 11) upgradeTo12();
            if (oldVersion <= 12) upgradeTo13();
            if (oldVersion <= 13) upgradeTo14();
            if (oldVersion <= 14) upgradeTo15();
            if (oldVersion <= 15) upgradeDb15To17();
            // The threshold here is 17, not 16, so a database at 16 runs only upgradeTo17 and one
            // at 15 runs both upgradeTo16 and upgradeTo17.
            if (oldVersion <= 17) upgradeDb17To18();
            if (oldVersion <= 18) upgradeDb18To19();
            if (oldVersion <= 19) upgradeDb19To20();
            if (oldVersion <= 20) upgradeDb20To21();
            // Thresholds 22 and 43 have no step of their own; a database at 22 resumes at
            // upgradeTo24, and one at 43 resumes at upgradeDb44To45.
            if (oldVersion <= 21) upgradeTo22();
            if (oldVersion <= 23) upgradeTo24();
            if (oldVersion <= 24) upgradeTo25();
            if (oldVersion <= 25) upgradeTo26();
            if (oldVersion <= 26) upgradeTo27();
            if (oldVersion <= 27) upgradeTo28();
            if (oldVersion <= 28) upgradeFrom28To29();
            if (oldVersion <= 29) upgradeDb29To30();
            if (oldVersion <= 30) upgradeDb30To31();
            if (oldVersion <= 31) upgradeDb31To32();
            if (oldVersion <= 32) upgradeDb32To33();
            if (oldVersion <= 33) upgradeDb33To34();
            if (oldVersion <= 34) upgradeDb34To35();
            if (oldVersion <= 35) upgradeDb35To36();
            if (oldVersion <= 36) upgradeDb36To37();
            if (oldVersion <= 37) upgradeDb37To38();
            if (oldVersion <= 38) upgradeDb38To39();
            if (oldVersion <= 39) upgradeDb39To40();
            if (oldVersion <= 40) upgradeDb40To41();
            if (oldVersion <= 41) upgradeDb41To42();
            if (oldVersion <= 42) upgradeDb42To43();
            if (oldVersion <= 44) upgradeDb44To45();
            if (oldVersion <= 45) upgradeDb45To47();
            if (oldVersion <= 47) upgradeDb47To48();
            if (oldVersion <= 48) upgradeDb48To49();
            if (oldVersion <= 49) upgradeDb49To50();
            if (oldVersion <= 50) upgradeDb50To51();

            // The app version row is written inside the same transaction, so it only changes when
            // every schema step before it succeeded.
            updateAppVersion(appVerCode, appVerName);
            database.setTransactionSuccessful();
            ret = true;
        } catch (SQLException e) {
            logger.e("DB Upgrade error", e);
            ret = false;
        } catch (Exception e) {
            logger.e("Exception error", e);
            ret = false;
        } finally {
            // endTransaction runs on both paths; without setTransactionSuccessful it rolls back,
            // and a false return reports the failure.
            database.endTransaction();
        }
        return ret;
    }

    private void upgradeTo11() {
        logger.t("db upgrade 10->11");
        //DND
        insertItemMappings(559,
                new String[]{
                        "DoNotDisturbNotification"
                },
                new int[]{1},
                new int[]{1},
                new String[]{
                        "0"
                }
        );
        database.execSQL("UPDATE version_info SET version = 11;");
    }

    /**
     * Replaces the live database file with the copy stored in the files directory; the live file
     * and its journal are deleted before the copy, so a failed copy leaves no database file
     * behind.
     */
    private synchronized boolean backupDatabase2() {
        String bakDbPath = appContext.getFilesDir()
                + "/" + DB_NAME + "_Backup";
        deleteDatabaseFile(DB_NAME);
        deleteDatabaseFile(DB_NAME + "-journal");
        return copyDatabaseFile(bakDbPath, DB_NAME);
    }

    private void upgradeTo12() {
        logger.t("db upgrade 11->12");
        insertItemMappings(560,
                new String[]{
                        "VideoSkipLostFrame",
                        "UCUser01",
                        "UCPassword01",
                        "UCAddress01",
                        "UCPort01",

                        "RingtoneSoundUCIM",
                        "RingtoneUseSoundUCIM",
                        "RingtoneVibeUCIM",
                        "RingtoneVibeEffectUCIM",
                        "RingtoneRumblingTimeUCIM",
                        "RingtoneLampUCIM",

                        "NoticeUCIMRecv",
                        "NoticeUCIMRecvContext",

                        "SysAudioTrackLowLatencyMode"
                },
                new int[]{
                        2, 2, 2, 2, 2,
                        2, 2, 2, 2, 2, 2,
                        2, 2,
                        1
                },
                new int[]{
                        1, 1, 1, 1, 1,
                        1, 1, 1, 1, 1, 1,
                        1, 1,
                        1
                },
                new String[]{
                        "1",
                        "",
                        "",
                        "",
                        "0",

                        "",
                        "1",
                        "1",
                        "1",
                        "2",

                        "1",
                        "1",

                        "1",
                        "1"
                }
        );
        // The old dial_plan_rule rows are read into memory first, because the table is dropped and
        // recreated below with prefix split into prefix_add and prefix_del.
        Cursor discursor = database.rawQuery("SELECT profile_id, plan_id, rule_id, rule_name, editable, enable, type, pattern, prefix FROM dial_plan_rule;", null);
        int colLen = 0;
        final int DIALCOLLEN = 5;
        final int DATACOLLEN = 4;
        int[][] diarows = null;
        String[][] datarows = null;
        // When the table is empty, colLen stays 0 and the re-insert loop below does nothing, so
        // the null arrays are never touched.
        if (discursor.moveToFirst() && discursor.getCount() > 0) {
            colLen = discursor.getCount();
            diarows = new int[colLen][DIALCOLLEN];
            datarows = new String[colLen][DATACOLLEN];
            int rulType = 0;
            for (int count = 0; count < colLen; count++) {
                diarows[count][0] = discursor.getInt(0);
                diarows[count][1] = discursor.getInt(1);
                diarows[count][2] = discursor.getInt(2);
                datarows[count][0] = discursor.getString(3);
                diarows[count][3] = discursor.getInt(4);
                diarows[count][4] = discursor.getInt(5);
                rulType = discursor.getInt(6);
                datarows[count][1] = discursor.getString(7);
                // A rule of type 1 keeps its prefix as prefix_add; any other type keeps it as
                // prefix_del, and the unused column gets an empty string.
                if (rulType == 1) {
                    datarows[count][2] = discursor.getString(8);
                    datarows[count][3] = "";
                } else {
                    datarows[count][2] = "";
                    datarows[count][3] = discursor.getString(8);
                }
                discursor.moveToNext();
            }
        }
        discursor.close();

        database.execSQL("UPDATE profile_item SET value = '42800C' WHERE item_id = 479;");
        database.execSQL("UPDATE profile_item SET value = 1 WHERE item_id = 528;");
        database.execSQL("UPDATE profile_item SET value = 1 WHERE item_id = 529;");
        database.execSQL("UPDATE profile_item SET value = 1 WHERE item_id = 530;");

        // preset_dial_plan_rule is recreated empty; only dial_plan_rule gets the saved rows back.
        database.execSQL("DROP TABLE dial_plan_rule;");
        database.execSQL("DROP TABLE preset_dial_plan_rule;");
        database.execSQL("CREATE TABLE dial_plan_rule (profile_id NUMERIC, plan_id NUMERIC, rule_id NUMERIC, rule_name TEXT, editable NUMERIC, enable NUMERIC, pattern TEXT, prefix_add TEXT, prefix_del TEXT);");
        database.execSQL("CREATE TABLE preset_dial_plan_rule (profile_id NUMERIC, plan_id NUMERIC, rule_id NUMERIC, rule_name TEXT, editable NUMERIC, enable NUMERIC, pattern TEXT, prefix_add TEXT, prefix_del TEXT);");
        for (int count = 0; count < colLen; count++) {
            ContentValues values = new ContentValues();
            values.put("profile_id", diarows[count][0]);
            values.put("plan_id", diarows[count][1]);
            values.put("rule_id", diarows[count][2]);
            values.put("rule_name", datarows[count][0]);
            values.put("editable", diarows[count][3]);
            values.put("enable", diarows[count][4]);
            values.put("pattern", datarows[count][1]);
            values.put("prefix_add", datarows[count][2]);
            values.put("prefix_del", datarows[count][3]);
            long id = database.insert("dial_plan_rule", null, values);
            // A failed row insert is logged and skipped, so the upgrade goes on with that rule
            // lost.
            if (id == -1) {
                logger.e("insert dial_plan_rule error [" + values.toString() + "]");
            }
        }
        database.execSQL("UPDATE common_item SET value = 2 WHERE item_id = 471;");

        database.execSQL("UPDATE version_info SET version = 12;");
    }

    /**
     * Same restore as backupDatabase2 but taken from the open-time backup file; the live file and
     * journal are removed before copying.
     */
    private synchronized boolean backupOpenDatabase() {
        String bakDbPath = appContext.getFilesDir()
                + "/" + DB_NAME + "_Open_Backup";
        deleteDatabaseFile(DB_NAME);
        deleteDatabaseFile(DB_NAME + "-journal");
        return copyDatabaseFile(bakDbPath, DB_NAME);
    }

    private void upgradeTo13() {
        logger.t("db upgrade 12->13");
        database.execSQL("UPDATE common_item SET value = 340 WHERE item_id = 534;");
        database.execSQL("UPDATE version_info SET version = 13;");
    }

    /**
     * Checks that the database file exists and holds a version table.
     *
     * @param oldVersion
     * @return 0 when usable, 1 when the file is missing, 2 when it cannot be read
     */
    private int checkDatabaseVersion(int oldVersion) {
        // Starts at 2 (unreadable) and is lowered only when the file exists and its version table
        // has a row.
        int resVersion = 2;
        SQLiteDatabase checkDb = null;
        try {
            File dbFile = appContext.getFileStreamPath(DB_NAME);
            String filePath = dbFile.getAbsolutePath();
            if (dbFile.exists()) {
                // The file is opened read-only, so the check does not change the file it inspects.
                checkDb = SQLiteDatabase.openDatabase(filePath, null, SQLiteDatabase.OPEN_READONLY);
                if (checkDb != null) {
                    if (hasVersionTable(checkDb)) {
                        resVersion = 0;
                    } else {
                        logger.e("version info table is not found");
                    }
                } else {
                    logger.e("openDatabase error");
                }
            } else {
                logger.e("db file is not found error");
                resVersion = 1;
            }
        } catch (SQLiteException e) {
            logger.e("db file open error", e);
        } catch (Exception e) {
            logger.e("Exception error", e);
            // Exceptions other than SQLiteException give 1, the same as a missing file, while
            // SQLiteException keeps 2.
            resVersion = 1;
        }
        if (checkDb != null) checkDb.close();
        // An unreadable file is exported to the log path for inspection, except when oldVersion is
        // 1.
        if (resVersion == 2 && oldVersion != 1) {
            exportDatabase(LogUtil.WRITE_LOG_PATH, oldVersion);
        }
        return resVersion;
    }

    private void putProfileIntItem(int profileId, int itemId, int editable, int value) throws ServiceException {


        ContentValues values = new ContentValues();
        values.put("profile_id", profileId);
        values.put("item_id", itemId);
        values.put("editable", editable);
        values.put("value", Integer.toString(value));
        long id = database.insert(TABLE_PROFILE_ITEM, null, values);
        if (id == -1) {
            logger.e("insert error [" + values.toString() + "][" + profileId + "][" + itemId + "][" + editable + "][" + value + "]");
            throw new ServiceException("insert error [" + values.toString() + "][" + profileId + "][" + itemId + "][" + editable + "][" + value + "]");
        }
    }

    /**
     * Only the ZTE V0840 model gets item 401 set to 1; the version bump applies to all devices.
     */
    private void upgradeTo14() {
        logger.t("db upgrade 13->14");
        String deviceStr = Build.MODEL;
        if (deviceStr.equals("ZTE V0840")) {
            database.execSQL("UPDATE common_item SET value = 1 WHERE item_id = 401;");
        }
        database.execSQL("UPDATE version_info SET version = 14;");
    }

    /**
     * Check if there is a version table in device's DB
     */
    private boolean hasVersionTable(SQLiteDatabase checkDb) {
        boolean isFound = false;
        try {

            SQLiteDatabase db = checkDb;
            Cursor cursor = null;
            cursor = db.rawQuery("SELECT version, original_version FROM " + TABLE_VERSION_INFO + ";", null);
            if (null != cursor) {
                // A version table with no rows counts as missing; a query error is caught and also
                // gives false.
                isFound = cursor.moveToFirst();
                cursor.close();
            }

        } catch (SQLException e) {
            logger.e("SQLException error", e);
        } catch (Exception e) {
            logger.e("Exception error", e);
        }
        return isFound;
    }

    private void putProfileDoubleItem(int profileId, int itemId, int editable, Double value) throws ServiceException {

        ContentValues values = new ContentValues();
        values.put("profile_id", profileId);
        values.put("item_id", itemId);
        values.put("editable", editable);
        values.put("value", Double.toString(value));
        long id = database.insert(TABLE_PROFILE_ITEM, null, values);
        if (id == -1) {
            logger.e("insert error [" + values.toString() + "][" + profileId + "][" + itemId + "][" + editable + "][" + value + "]");
            throw new ServiceException("insert error [" + values.toString() + "][" + profileId + "][" + itemId + "][" + editable + "][" + value + "]");
        }
    }

    private void upgradeTo15() {
        logger.t("db upgrade 14->15");
        database.execSQL("UPDATE common_item SET value = 2 WHERE item_id = 471;");
        database.execSQL("UPDATE version_info SET version = 15;");
    }

	
	/** highest database version this code can handle */
	private final int CURRENT_APP_VERSION = 51;

	
	/** copyDatabaseFromAssets
	 *  Copies the bundled OrcaDB asset into the app's private files.
	 */
    private void copyDatabaseFromAssets() {
    	FileOutputStream output = null;
    	InputStream input = null;
        try {
			// Errors are only logged, not rethrown, so a failed copy can leave a partial or
			// missing OrcaDB; the caller's catch never sees them.
			input = appContext.getAssets().open("OrcaDB");
			output = appContext.openFileOutput("OrcaDB",
					Context.MODE_PRIVATE);
			byte[] buffer = new byte[1024];
			int size = 0;
			// read returns -1 at end of stream; a 0-byte read would also stop the loop.
			while ((size = input.read(buffer)) > 0) {
				output.write(buffer, 0, size);
			}
			output.flush();
		} catch (FileNotFoundException e) {
            logger.e("FileNotFoundException error", e);
		} catch (IOException e) {
            logger.e("IOException error", e);
		} catch (Exception e) {
            logger.e("Exception error", e);
        }
		finally {
			if (input != null) {
				try {
					input.close();
				} catch (Exception e) {
					logger.e("input close error", e);
				}
			}
			if (output != null) {
				try {
					output.close();
				} catch (Exception e) {
					logger.e("output close error", e);
				}
			}
		}
    }

    /** putProfileStringItem
     * @param profile
     * @param item
     * @param editable
     * @param value
     * @throws ServiceException
  	 */
    private void putProfileStringItem(int profile, int item, int editable, String value) throws ServiceException {

    	Integer.toString(item);
   	
		ContentValues values = new ContentValues();
		
		values.put("profile_id", profile);
		values.put("item_id", item);
		values.put("editable", editable);
		values.put("value", value);

		// SQLiteDatabase.insert returns -1 on failure; the insert is turned into a
		// ServiceException so the caller can abandon the whole change.
		if (database.insert("profile_item", null, values) == -1) {
			logger.e("insert error [" + values.toString() + "][" + profile + "][" + item + "][" + editable + "][" + value + "]");
			throw new ServiceException("insert error [" + values.toString() + "][" + profile + "][" + item + "][" + editable + "][" + value + "]");
		}
	}


	private void upgradeDb15To17() {
		logger.t("db upgrade 15->17");
		
		String[] name = {"DisplaySettingEnableCommunicationStateDisplay" , "SysAudioRtpPacketLossDetectionThreshold" , "PhsSettingIncomingCallKeepAliveInterval"};
		int[] editable = {1, 1, 1 };
		int[] handset = {1, 0, 0 };
		String[] defaultValue = {"1" , "5" , "1000"};
		// Adds three items starting at item id 574, in array order; the four arrays must have the
		// same length, matched by index.
		insertItemMappings(574,name,editable,handset,defaultValue);

		// Each upgrade step ends by writing its target version, so a later readDbVersion sees how
		// far migration got.
		database.execSQL("UPDATE version_info SET version = 17;");
	}

	/** copyDatabaseFile
	 *  Copies the file at srcPath into the app's private file destName.
	 *  @return true on success
	 */
	private synchronized boolean copyDatabaseFile(String srcPath, String destName) {
		boolean result = false;
		FileOutputStream output = null;
		FileInputStream input = null;
		try {
			input = new FileInputStream(srcPath);
			output = appContext.openFileOutput(destName, Context.MODE_PRIVATE);
			byte[] buffer = new byte[1024];
			int size = 0;
			while ((size = input.read(buffer)) > 0) {
				output.write(buffer, 0, size);
			}
			output.flush();
			// result becomes true only after every byte has been written and flushed; a close
			// failure afterwards is logged but does not change it.
			result = true;
		} catch (FileNotFoundException e) {
			logger.e("FileNotFoundException error [" + destName + "]", e);
		} catch (IOException e) {
			logger.e("IOException error [" + destName + "]", e);
		} catch (Exception e) {
			logger.e("Exception error [" + destName + "]", e);
		}
		finally {
			if (input != null) {
				try {
					input.close();
				} catch (Exception e) {
					logger.e("input close error", e);
				}
			}
			if (output != null) {
				try {
					output.close();
				} catch (Exception e) {
					logger.e("output close error", e);
				}
			}
		}
		return result;
	}

	/** putProfileBooleanItem
	 *  Inserts a profile item whose value is stored as "1" or "0".
	 */
	private void putProfileBooleanItem(int profile, int item, int editable, boolean value) throws ServiceException {

		Integer.toString(item);

		ContentValues values = new ContentValues();

		values.put("profile_id", profile);
		values.put("item_id", item);
		values.put("editable", editable);
		// The flag is stored as the text "1" or "0", the same form insertProfileItem takes as a
		// string.
		if (value) {
			values.put("value", "1");
		} else {
			values.put("value", "0");
		}

		if (database.insert("profile_item", null, values) == -1L) {
			logger.e("insert error [" + values.toString() + "][" + profile + "][" + item + "][" + editable + "][" + value + "]");
			throw new ServiceException("insert error [" + values.toString() + "][" + profile + "][" + item + "][" + editable + "][" + value + "]");
		}
	}

	private void upgradeDb17To18() {
		logger.t("db upgrade 17->18");

		database.execSQL("UPDATE common_item SET value = 2 WHERE item_id = 558;");
		database.execSQL("UPDATE profile_item SET value = 1 WHERE item_id = 518;");
        database.execSQL("UPDATE common_item SET value = 1 WHERE item_id = 343;");
		// Item 401 is changed only on these device models.
		if (Build.MODEL.equals("SH-M05") || Build.MODEL.equals("SH-M08"))
			database.execSQL("UPDATE common_item SET value = 1 WHERE item_id = 401;");
		database.execSQL("UPDATE version_info SET version = 18;");
	}

    /** prepareDatabase
     *  Opens the database, retrying and restoring backups on failure, then migrates it.
     * @throws MainControllerException
     */
    private int prepareDatabase() throws MainControllerException {

    	int return_code = 0;
    	
		int openResult;
        // Open
		openResult = checkDatabaseVersion(0);

		// Result 2 from checkDatabaseVersion means the open failed and triggers the next recovery
		// step; each retry waits 100 ms first. The steps are: retry twice with argument 1, restore
		// backup 2 and retry, restore the open-time backup and retry, then give up and return -1.
		if(openResult == 2) {
	        logger.e("open 1 error");
            try{
                Thread.sleep(100);
            } catch (InterruptedException e) {
                logger.e("sleep error");
            }
            openResult = checkDatabaseVersion(1);
	        if(openResult == 2) {
	            logger.e("open 2 error");
	            try{
	                Thread.sleep(100);
	            } catch (InterruptedException e) {
	                logger.e("sleep error");
	            }
	            openResult = checkDatabaseVersion(1);
	            if(openResult == 2) {
	                logger.e("open 3 error");
	                try{
	                    Thread.sleep(100);
	                } catch (InterruptedException e) {
	                    logger.e("sleep error");
	                }
	                if(!backupDatabase2()) {
		                logger.e("backup restore error");
	                } else {
	                	return_code = 1;
	                }
	                openResult = checkDatabaseVersion(2);
	                if(openResult == 2) {
	                    logger.e("open 4 error");
	                    try{
	                        Thread.sleep(100);
	                    } catch (InterruptedException e) {
	                        logger.e("sleep error");
	                    }
	                	if(!backupOpenDatabase()) {
	                        logger.e("backup open restore error");
	                	} else {
	                		return_code = 2;
	                	}
	        	        openResult = checkDatabaseVersion(3);
	        	        if(openResult == 2) {
	        	            logger.e("open 5 error");
	        	            return -1;
	        	        }	                	
	                }
	            }
	        }
        }
        
        // Any result other than 0, including one reached after a restore, replaces the private
        // database file with the copy bundled in the assets.
        if(openResult != 0) {
	        try {
	            copyDatabaseFromAssets();
	        } catch (Exception e) {
	            logger.e("copy error", e);
	            throw new Error("Error copying database");
	        }
        }

        openDatabase();

		// The backup is taken after the open and before migration, so it holds the pre-migration
		// state.
		backupOnOpen();

        int dbVersionInfo = readDbVersion();
        int appVersionInfo = readAppVersion();
		
        int packageVersionCode = 1;
        String packageVersionName = "";
        
		PackageManager packageService = appContext.getPackageManager();
		if(packageService != null) {
	        try {
				PackageInfo packageInfo = packageService.getPackageInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);
				packageVersionCode = packageInfo.versionCode;
				packageVersionName = packageInfo.versionName;
		        logger.t("package version info [" + packageVersionCode + "][" + packageVersionName + "]");
			} catch (Exception e) {
		        logger.e("getPackageInfo error", e);
			}
        } else {
            logger.e("getPackageManager error");
        }
		        
        // Migration runs only when the stored app version is below the installed package's
        // versionCode and the database is not newer than this code supports; if the package lookup
        // failed, versionCode stays 1, so migration is skipped unless appVersionInfo is below 1.
        if((appVersionInfo < packageVersionCode) && (dbVersionInfo <= CURRENT_APP_VERSION)) {
            if(!migrate(dbVersionInfo, CURRENT_APP_VERSION, packageVersionCode, packageVersionName)) {
                throw new Error("update error [" + dbVersionInfo + "][" + CURRENT_APP_VERSION + "][" + packageVersionCode + "][" + packageVersionName + "]");
            }
        }
        // These checks run after any migration, using the versions read before it; a database
        // newer than CURRENT_APP_VERSION, or an app version above the package's, is rejected
        // instead of being opened as is.
        if(dbVersionInfo > CURRENT_APP_VERSION) {
            throw new MainControllerException("version error [" + dbVersionInfo + "][" + CURRENT_APP_VERSION + "]");
        } else if(appVersionInfo > packageVersionCode) {
            throw new MainControllerException("versionCode error [" + appVersionInfo + "][" + packageVersionCode + "]");
        }

        migrateCallHistory();

        // Return codes: 3 when backup 2 was restored, 4 when the open-time backup was restored, 1
        // when the first open succeeded, 2 otherwise. A later restore overwrites return_code, so 4
        // wins over 3.
        if(return_code == 1) {
            return_code = 3;
        } else if(return_code == 2) {
            return_code = 4;
        } else {
			// The log path is set to the external storage path only when the existing database
			// opened cleanly, without a restore.
			if(openResult == 0) {
			    String filePath = Environment.getExternalStorageDirectory().getPath() + "/ST500/Logs";
			    saveCommonItem(SettingKey._LogFilePath.getCode(), filePath);
			    return_code = 1;
			} else {
			    return_code = 2;
			}
		}
        return return_code;
    }

	/** saveShortcuts
	 *  Replaces the shortcuts of a profile with the given list.
	 */
	private void saveShortcuts(int profile, ArrayList<ProfileEntry> shortcutList) throws ServiceException {
		if (shortcutList == null) {
			return;
		}
		// All existing shortcuts of the profile are removed before the new list is written, so the
		// list fully replaces them. A null list leaves them untouched, while an empty list clears
		// them.
		String sql = String.format("DELETE FROM shortcut WHERE profile_id = %s", new Object[]{Integer.toString(profile)});
		database.execSQL(sql);

		int index = 0;
		while (index < shortcutList.size()) {
			ProfileEntry shortcut = shortcutList.get(index);
			ContentValues values = new ContentValues();
			values.put("profile_id", profile);
			// index is incremented before it is stored, so shortcut_id runs from 1 to size in list
			// order; for example, a 3-item list gets ids 1, 2 and 3.
			index++;
			values.put("shortcut_id", index);
			values.put("name", shortcut.name);
			values.put("access_code", shortcut.uri);
			if (database.insert("shortcut", null, values) == -1L) {
				logger.e("insert error [" + values.toString() + "]");
				throw new ServiceException("insert error [" + values.toString() + "]");
			}
		}
	}

	private void upgradeDb18To19() {
		logger.t("db upgrade 18->19");
		
        database.execSQL("UPDATE common_item SET value = 0 WHERE item_id = 574;");
		database.execSQL("UPDATE version_info SET version = 19;");
	}

	/** deleteDatabaseFile
	 *  Deletes the named private file if it exists.
	 */
    private synchronized void deleteDatabaseFile(String name) {
        try {
            File fileStreamPath = appContext.getFileStreamPath(name);
            // A missing file is not an error; a failed delete is only logged.
            if(fileStreamPath.exists()) {
                if(!fileStreamPath.delete()) {
                    logger.e("db delete error [" + name + "]");
                }
            }
        } catch (Exception e) {
            logger.e("Exception error [" + name + "]", e);
        }
	}

	/** saveDialPlans
	 *  @param dialPlanList
	 *  @throws ServiceException
	 */
	private void saveDialPlans(ArrayList<DialPlan> dialPlanList) throws ServiceException {

		// Both preset tables are cleared in full, for every profile, before the list is written;
		// the presets are always stored under profile 0 and are not editable.
		database.execSQL("DELETE FROM preset_dial_plan");
		database.execSQL("DELETE FROM preset_dial_plan_rule");

		for (int index = 0; index < dialPlanList.size(); index++) {
			DialPlan dialPlan = dialPlanList.get(index);

			ContentValues values = new ContentValues();
			values.put("profile_id", 0);
			values.put("plan_id", dialPlan.planId);
			values.put("plan_name", dialPlan.planName);
			values.put("editable", 0);

			if (database.insert("preset_dial_plan", null, values) == -1L) {
				logger.e("insert error ["
						+ values.toString() + "]");
				throw new ServiceException("insert error ["
						+ values.toString() + "]");
			}

			// Each rule row repeats its plan's plan_id, which links it to the preset_dial_plan row
			// inserted just above.
			for (int i = 0; i < dialPlan.rules.size(); i++) {
				DialPlanRule dialPlanRule = dialPlan.rules.get(i);
				ContentValues values1 = new ContentValues();
				values1.put("profile_id", 0);
				values1.put("plan_id", dialPlan.planId);
				values1.put("rule_id", dialPlanRule.ruleId);
				values1.put("rule_name", dialPlanRule.ruleName);
				values1.put("editable", 0);
				values1.put("enable", dialPlanRule.enable);
				values1.put("pattern", dialPlanRule.pattern);
				values1.put("prefix_add", dialPlanRule.prefixAdd);
				values1.put("prefix_del", dialPlanRule.prefixDel);

				if (database.insert("preset_dial_plan_rule", null, values1) == -1L) {
					logger.e("insert error ["
							+ values1.toString() + "]");
					throw new ServiceException("insert error ["
							+ values1.toString() + "]");
				}
			}
		}
	}

	private void upgradeDb19To20() {
		logger.t("db upgrade 19->20");
		
		String[] name = {"SysSpeakerEarphone" , "SysMicEarphone" , "SysSpeakerUsb" , "SysMicUsb" , "SysSpeakerHdmi" , "SysMicHdmi" , "SysSpeakerEhs" , "SysMicEhs"
				, "ProfSpeakerEarphone" , "ProfMicEarphone" , "ProfSpeakerUsb" , "ProfMicUsb" , "ProfSpeakerHdmi" , "ProfMicHdmi" , "ProfSpeakerEhs" , "ProfMicEhs"};
		int[] editable = {1, 1, 1, 1, 1, 1, 1, 1
				, 2, 2, 2, 2, 2, 2, 2, 2};
		int[] handset = {0, 0, 0, 0, 0, 0, 0, 0
				, 1, 1, 1, 1, 1, 1, 1, 1};
		String[] defaultValue = {"0" , "-5" , "0" , "-5" , "0" , "-5" , "0" , "-5"
				, "0" , "0" , "0" , "0" , "0" , "0" , "0" , "0"};
		// Adds 16 items starting at item id 577: the first eight have editable 1 and handset 0,
		// the last eight editable 2 and handset 1.
		insertItemMappings(577,name,editable,handset,defaultValue);

		database.execSQL("UPDATE version_info SET version = 20;");
	}

	private void upgradeDb1To2() {
        logger.t("db upgrade 1->2");

		String[] name = {"SoftwareAecSettingType" , "SoftwareAecSettingUseFifo" , "SoftwareAecSettingUseNs" , "SoftwareAecSettingAggressiveness" , "SoftwareAecSettingTailLength" , "SoftwareAecSettingPlayLatency" , "SoftwareAecSettingDelayLogMetrics"};
		int[] editable = {1, 1, 1, 1, 1, 1, 1};
		int[] handset = {0, 0, 0, 0, 0, 0, 0};
		String[] defaultValue = {"0" , "0" , "0" , "2" , "128" , "160" , "0"};
		// Adds seven AEC items starting at item id 535; the arrays are matched by index.
		insertItemMappings(535,name,editable,handset,defaultValue);

        database.execSQL("UPDATE version_info SET version = 2;");
    }

    /**
     * Get CallForwardName
     * @param kind
     * @return CallForwardName
     */
    private String getCallForwardName(int kind) {
        // Unknown kinds are logged and yield an empty name rather than throwing.
        String callForwardName = "";

        switch (kind) {
            case 1:
                callForwardName = "CFAllSet";
                break;
            case 2:
                callForwardName = "CFAllReset";
                break;
            case 3:
                callForwardName = "CFNASetNumber";
                break;
            case 4:
                callForwardName = "CFNAReset";
                break;
            case 5:
                callForwardName = "CFBusySet";
                break;
            case 6:
                callForwardName = "CFBusyReset";
                break;
            case 7:
                callForwardName = "CFOutOfZoneSet";
                break;
            case 8:
                callForwardName = "CFOutOfZoneReset";
                break;
            default:
                logger.e("Not Supported kind");
                break;
        }

        return callForwardName;
    }

	private void upgradeDb20To21() {
		logger.t("db upgrade 20->21");

		// These profile items are changed only when ModelInfo identifies a GT890 device; item 401
		// is set only on the ITX-3370 model.
		if(ModelInfo.isGT890(null)) {
			database.execSQL("UPDATE profile_item SET value = '42801F' WHERE item_id = 479;");
			database.execSQL("UPDATE profile_item SET value = 3 WHERE item_id = 528;");
			database.execSQL("UPDATE profile_item SET value = 2 WHERE item_id = 529;");
			database.execSQL("UPDATE profile_item SET value = 1 WHERE item_id = 530;");
			database.execSQL("UPDATE profile_item SET value = 2 WHERE item_id = 58;");
		}
		if(Build.MODEL.equals("ITX-3370") )
			database.execSQL("UPDATE common_item SET value = 1 WHERE item_id = 401;");
		database.execSQL("UPDATE version_info SET version = 21;");
	}


    /**
     * 引数で指定された文字列を対応しているオーディオコーデックIDに変換する
     * @param srcValue コーデック番号の文字列
     * @return オーディオコーデックID(対応外の場合は-1)
     */
    private int toAudioCodecId(String srcValue) {
        int ret = -1;
        try {
            // A non-numeric or null input throws here; it is logged and the method returns -1.
            int codecInt = Integer.parseInt(srcValue);
            int u_comid = -1;

            // Each listed code maps to the same number, so the switch only acts as a whitelist.
            // Any other integer falls through and stays at -1.
            switch (codecInt) {
                case 0:  // PCMU
                    u_comid = 0;
                    break;
                case 8:  // PCMA
                    u_comid = 8;
                    break;
                case 9:  // G722
                    u_comid = 9;
                    break;
                case 18: // G729
                    u_comid = 18;
                    break;
                case 118:
                    u_comid = 118;
                    break;
                case 125:
                    u_comid = 125;
                    break;
            }
            ret = u_comid;
        }
        catch (Exception e) {
            logger.e("getAudioCodecId error. value:" + srcValue, e);
        }
        return ret;
    }

    /**
     * version 21 -> 22 アップグレード処理
     */
    private void upgradeTo22() {
        logger.t("db upgrade 21->22");

        //　EHSタイプ情報
        String[] itemNames = {"SysAudioEHSType"};
        int[] itemTypes = {1};
        int[] flags = {1};
        String[] values = {"0"};

        // テーブルにデータを挿入
        insertItemMappings(593, itemNames, itemTypes, flags, values);

        // マスターバージョン更新
        database.execSQL("UPDATE version_info SET version = 22;");
    }

    /**
     * 現在時刻をUTC指定で文字列で取得する.
     * フォーマットはyyyy/MM/dd/HH/mm/ss
     * @return 現在時刻(UTC)
     */
    private String currentUtcTimestamp() {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // The quoted slashes are literal, so a result looks like "2020/01/31/23/59/59". The
        // trailing '' adds a single apostrophe at the end of the string.
        DateFormat format = new SimpleDateFormat("yyyy'/'MM'/'dd'/'HH'/'mm'/'ss''", MainControllerInfo.defaultLocale);
        // The formatter's zone is set separately because a DateFormat uses the default zone
        // regardless of the Calendar it is given.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(calendar.getTime());
    }

    /**
     * version 22 -> 24 アップグレード処理
     */
    private void upgradeTo24() {
        logger.t("db upgrade 22->24");

        //　OpenGLES情報
        String[] itemNames = {"VideoSettingEncodeOpenGLES"};
        int[] itemTypes = {1};
        int[] flags = {0};
        String[] values = {"1"};

        // テーブルにデータを挿入
        insertItemMappings(594, itemNames, itemTypes, flags, values);

        // GT890の場合はプロファイル項目の値を更新する
        if(ModelInfo.isGT890(null)){
            database.execSQL("UPDATE profile_item SET value = '428016' WHERE item_id = 479;");

            database.execSQL("UPDATE profile_item SET value = 2 WHERE item_id = 528;");

            database.execSQL("UPDATE profile_item SET value = 2 WHERE item_id = 529;");

            database.execSQL("UPDATE profile_item SET value = 2 WHERE item_id = 530;");
        }

        // 特定機種の共通設定を更新する
        String model = android.os.Build.MODEL;
        // Build.MODEL is compared exactly, so a model string with different case or spacing does
        // not match.
        if(model.equals("ITX-3370")
                || model.equals("SH-M08")
                || model.equals("SH-M05") ){

            database.execSQL("UPDATE common_item SET value = 1 WHERE item_id = 401;");
        }

        // データ接続設定を更新する
        database.execSQL("UPDATE common_item SET value = 2 WHERE item_id = 471;");

        // マスターバージョン更新
        database.execSQL("UPDATE version_info SET version = 24;");
    }

    /**
     * カンマ区切り文字列(String)から整数配列(int[])を生成する
     * @param src カンマ区切り文字列 e.g. "0,1,2,3"
     * @return src変換後のint配列 e.g. {0,1,2,3}
     */
    static public int[] parseIntArray(String src) {
        // Both null and "" give null rather than an empty array.
        if (src == null || src.length() == 0) {
            return null;
        }
        int i = -1;
        int[] ret = null;
        try {
            // With split(","), trailing empty pieces are dropped, so "1,2," gives two elements. An
            // empty piece inside the string, as in "1,,2", leaves 0 in that slot.
            String[] array = src.split(",");
            i = array.length;
            if (i > 0) {
                ret = new int[i];
                for (i = 0; i < ret.length; i++) {
                    String val = array[i];
                    // A piece produced by split never contains a comma, so this replace has no
                    // effect.
                    val = val.replaceAll(",", "");
                    if (val.length() > 0) {
                        ret[i] = Integer.parseInt(val);
                    }
                }
            }
        }
        catch (Exception e) {
        }
        return ret;
    }

    /**
     * version 24 -> 25 アップグレード処理
     */
    private void upgradeTo25() {
        logger.t("db upgrade 24->25");

        //　Hookパケット使用情報
        String[] itemNames = {"SysAudioUseHook"};
        int[] itemTypes = {1};
        int[] flags = {1};
        String[] values = {"1"};

        // テーブルにデータを挿入
        insertItemMappings(595, itemNames, itemTypes, flags, values);

        // 特定機種の共通設定を更新する
        String model = android.os.Build.MODEL;
        if(model.equals("ITX-3370")
                || model.equals("SH-M05")){

            database.execSQL("UPDATE common_item SET value = 1 WHERE item_id = 401;");
        }

        // マスターバージョン更新
        database.execSQL("UPDATE version_info SET version = 25;");
    }

    /**
     * 整数配列をカンマ区切り文字列にする
     * @param src 整数配列 e.g. {0,1,2,3}
     * @return 配列を","区切りにした文字列 e.g. "0,1,2,3"
     */
    static public String joinIntArray(int[] src) {
        StringBuilder sb = new StringBuilder();
        // A null or empty array gives "". Example: {0,1,2} becomes "0,1,2".
        if (src != null && src.length > 0) {
            for(int i = 0; i < src.length; i++) {
                if (i == 0) {
                    sb = new StringBuilder(Integer.toString(src[i]));
                } else {
                    sb.append(",");
                    sb.append(Integer.toString(src[i]));
                }
            }
        }
        return sb.toString();
    }

    /**
     * 着信履歴切断理由更新処理
     */
    private void migrateCallHistory(){
        try {
            database.beginTransaction();
            String[] id = {Integer.toString(0)};
            Cursor c = database
                    .rawQuery(
                            "SELECT profile_id, history_id, is_answer FROM call_history WHERE drop_type = ?;", id);
            // Only the first row whose drop_type is 0 is rewritten; any further matching rows keep
            // drop_type 0 and are left for a later call.
            if (c.moveToFirst()) {

                // 取得
                int profileId = c.getInt(0);
                int historyId = c.getInt(1);
                int isAnswer = c.getInt(2);

                // is_answerが9の場合は0にする
                if (isAnswer == 9) {
                    isAnswer = 0;
                }

                int dropType = 32;
                long talkTime = 0;

                String[] id_array = new String[2];
                id_array[0] = Integer.toString(profileId);
                id_array[1] = Integer.toString(historyId);

                // データ登録し直す
                ContentValues value = new ContentValues();
                value.put("is_answer", isAnswer);
                value.put("drop_type", dropType);
                value.put("talk_time", talkTime);
                int ret = database
                        .update("call_history", value,
                                "profile_id = ? AND history_id = ?",
                                id_array);
                // error
                if (ret == -1) {
                    logger.e("update error [" + value.toString() + "]");
                }
            }
            // The cursor is closed before the transaction is marked successful. If anything above
            // throws, the catch only logs, and endTransaction in finally rolls back the update.
            c.close();
            database.setTransactionSuccessful();
        } catch (Exception e) {
            String logMsg = "error [" + e.getMessage() + "]";
            logger.e(logMsg, e);
        } finally {
            database.endTransaction();
        }
    }

    /**
     * version 25 -> 26 アップグレード処理
     */
    private void upgradeTo26() {
        logger.t("db upgrade 25->26");

        //　ローカルアドレス帳着信音機能
        String[] itemNames = {"UseLocalAddressbookRingtone"};
        int[] itemTypes = {2};
        int[] flags = {1};
        String[] values = {"0"};

        // テーブルにデータを挿入
        insertItemMappings(596, itemNames, itemTypes, flags, values);

        // GT890の場合はプロファイル項目の値を更新する
        if(ModelInfo.isGT890(null)){
            database.execSQL("UPDATE profile_item SET value = '42801f' WHERE item_id = 479;");

            database.execSQL("UPDATE profile_item SET value = 3 WHERE item_id = 528;");

            database.execSQL("UPDATE profile_item SET value = 2 WHERE item_id = 529;");

            database.execSQL("UPDATE profile_item SET value = 1 WHERE item_id = 530;");
        }

        // 特定機種の共通設定を更新する
        String model = android.os.Build.MODEL;
        if(model.equals("ITX-3370")
                ){
            database.execSQL("UPDATE common_item SET value = 1 WHERE item_id = 401;");
        }

        // マスターバージョン更新
        database.execSQL("UPDATE version_info SET version = 26;");
    }

    /**
     * version 26 -> 27 アップグレード処理
     */
    private void upgradeTo27() {
        logger.t("db upgrade 26->27");

        // typeが0の項目を2に変更
        database.execSQL("UPDATE item_map SET type = 2 WHERE type = 0;");

        // マスターバージョン更新
        database.execSQL("UPDATE version_info SET version = 27;");
    }

    /**
     * version 27 -> 28 アップグレード処理
     */
    private void upgradeTo28(){
        logger.t("db upgrade 27->28");

        // 特定機種の共通設定を更新する
        String model = android.os.Build.MODEL;
        if(model.equals("SH-M12")){

            database.execSQL("UPDATE common_item SET value = 1 WHERE item_id = 401;");
        }

        // データ接続設定を更新する
        database.execSQL("UPDATE common_item SET value = 2 WHERE item_id = 471;");

        // マスターバージョン更新
        database.execSQL("UPDATE version_info SET version = 28;");
    }

    /**
     * データベースファイルを開く.
     * @return 開いたデータベース(失敗時は既存の値)
     */
    private SQLiteDatabase openDatabase() {

        // A flag of 0 is OPEN_READWRITE without CREATE_IF_NECESSARY, so the open fails if the
        // OrcaDB file does not exist.
        int openFlag = 0;

        // データベースを開く
        File file = appContext.getFileStreamPath("OrcaDB");
        String databaseName = file.getAbsolutePath();

        try {
            // データベースファイルopen関数
            database = SQLiteDatabase.openDatabase(
                    databaseName, null, openFlag);
        }
        catch (SQLiteException e) {
            logger.e("db file open error", e);
        }
        catch (Exception e) {
            logger.e("Exception error", e);
        }

        // On failure the error is logged and the previous database field is returned, which may be
        // null.
        return database;

    }


	/**
	 * Copies one stored setting into the in-memory config: itemId picks the field, sValue is the
	 * text form of its value. An itemId that matches no branch is ignored and leaves configData3
	 * unchanged. Numeric branches throw NumberFormatException when sValue is empty or not a
	 * number, so a stored row whose text does not fit its field type stops this call at that
	 * branch. A null sValue also throws in every branch that parses.
	 */
	private void applySetting(ConfigData configData3, int itemId, String sValue) {
		if (itemId == SettingKey._ActivationKey.getCode()) {
			// String settings are stored as given, with no parsing. An empty string is kept as an
			// empty string.
			configData3.reservationSettings.activationKey = sValue;
		} else if (itemId == SettingKey._AutoStart.getCode()) {
			// Only the stored value "1" turns autoStart on. Any other integer, such as 0 or 2,
			// turns it off. Non-numeric text throws instead of counting as off.
			configData3.autoStart = (1 == Integer.parseInt(sValue)) ? true : false;
		} else if (itemId == SettingKey._SysSpeakerNormal.getCode()) {
			configData3.volumeSetting.value1 = Float.parseFloat(sValue);
		} else if (itemId == SettingKey._SysMicNormal.getCode()) {
			configData3.volumeSetting.value2 = Float.parseFloat(sValue);
		} else if (itemId == SettingKey._SysSpeakerHandsFree.getCode()) {
			configData3.volumeSetting.value3 = Float.parseFloat(sValue);
		} else if (itemId == SettingKey._SysMicHandsFree.getCode()) {
			configData3.volumeSetting.value4 = Float.parseFloat(sValue);
		} else if (itemId == SettingKey._SysSpeakerBluetooth.getCode()) {
			configData3.volumeSetting.value5 = Float.parseFloat(sValue);
		} else if (itemId == SettingKey._SysMicBluetooth.getCode()) {
			configData3.volumeSetting.value6 = Float.parseFloat(sValue);
		} else if (itemId == SettingKey._SysSpeakerEarphone.getCode()) {
			configData3.volumeSetting.value7 = Float.parseFloat(sValue);
		} else if (itemId == SettingKey._SysMicEarphone.getCode()) {
			configData3.volumeSetting.value8 = Float.parseFloat(sValue);
		} else if (itemId == SettingKey._SysSpeakerUsb.getCode()) {
			configData3.volumeSetting.value9 = Float.parseFloat(sValue);
		} else if (itemId == SettingKey._SysMicUsb.getCode()) {
			configData3.volumeSetting.value10 = Float.parseFloat(sValue);
		} else if (itemId == SettingKey._SysSpeakerHdmi.getCode()) {
			configData3.volumeSetting.value11 = Float.parseFloat(sValue);
		} else if (itemId == SettingKey._SysMicHdmi.getCode()) {
			configData3.volumeSetting.value12 = Float.parseFloat(sValue);
		} else if (itemId == SettingKey._SysSpeakerEhs.getCode()) {
			configData3.volumeSetting.value13 = Float.parseFloat(sValue);
		} else if (itemId == SettingKey._SysMicEhs.getCode()) {
			configData3.volumeSetting.value14 = Float.parseFloat(sValue);
		} else if (itemId == SettingKey._SysAudioMode.getCode()) {
			configData3.sysAudioMode = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._SysAudioSource.getCode()) {
			configData3.sysAudioSource = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._SysToneAudioStream.getCode()) {
			configData3.sysToneAudioStream = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._SysBluetooth.getCode()) {
			configData3.sysBluetooth = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._SysAudioTrackLowLatencyMode.getCode()) {
			configData3.sysAudioTrackLowLatencyMode = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._SysAudioTrackLowLatencyModeStereo.getCode()) {
			configData3.sysAudioTrackLowLatencyModeStereo = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._SysAudioTrackBufferOptimization.getCode()) {
			configData3.sysAudioTrackBufferOptimization = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._SysAudioTrackBufferSize.getCode()) {
			configData3.sysAudioTrackBufferSize = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._SysAudioTrackWatchInterval.getCode()) {
			configData3.sysAudioTrackWatchInterval = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._SysAudioEHSType.getCode()) {
			configData3.sysAudioEHSType = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._SysAudioUseHook.getCode()) {
			configData3.sysAudioUseHook = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._SysAudioRtpPacketLossDetectionThreshold.getCode()) {
			configData3.sysAudioRtpPacketLossDetectionThreshold = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._SysAudioThreadPriority.getCode()) {
			configData3.sysAudioThreadPriority = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._SysAudioSocketThreadPriority.getCode()) {
			configData3.sysAudioSocketThreadPriority = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._SysJitterBufferSizeMax.getCode()) {
			configData3.sysJitterBufferSizeMax = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._SysJitterBufferUpperLimit.getCode()) {
			configData3.sysJitterBufferUpperLimit = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._SysJitterBufferLowerLimit.getCode()) {
			configData3.sysJitterBufferLowerLimit = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._SysJitterBufferUpperSafe.getCode()) {
			configData3.sysJitterBufferUpperSafe = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._SysJitterBufferLowerSafe.getCode()) {
			configData3.sysJitterBufferLowerSafe = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._SysJitterBufferControllerType.getCode()) {
			configData3.sysJitterBufferControllerType = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._SysJitterBufferCopyGain.getCode()) {
			configData3.sysJitterBufferCopyGain = Float.parseFloat(sValue);
		} else if (itemId == SettingKey._SysSortBufferThreshold.getCode()) {
			configData3.sysSortBufferThreshold = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._SysComfortNoiseSize.getCode()) {
			configData3.sysComfortNoiseSize = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._SysComfortNoisePlayGain.getCode()) {
			configData3.sysComfortNoisePlayGain = Float.parseFloat(sValue);
		} else if (itemId == SettingKey._SysCopyLastDataSize.getCode()) {
			configData3.sysCopyLastDataSize = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._SysCopyLastDataPlayMax.getCode()) {
			configData3.sysCopyLastDataPlayMax = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._SysCopyLastDataPlayGain.getCode()) {
			configData3.sysCopyLastDataPlayGain = Float.parseFloat(sValue);
		} else if (itemId == SettingKey._SysRtpReceiveQueueSize.getCode()) {
			configData3.sysRtpReceiveQueueSize = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._SysAudioEndLPFType.getCode()) {
			configData3.sysAudioEndLPFType = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._SysAudioDecLPFType.getCode()) {
			configData3.sysAudioDecLPFType = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._SysAudioEndHPFType.getCode()) {
			configData3.sysAudioEndHPFType = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._SysAudioDecHPFType.getCode()) {
			configData3.sysAudioDecHPFType = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._SysAcousticEchoCanceler.getCode()) {
			configData3.sysAcousticEchoCanceler = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._SysNoiseSuppressor.getCode()) {
			configData3.sysNoiseSuppressor = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._SysAutomaticGainControl.getCode()) {
			configData3.sysAutomaticGainControl = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._SysAudioRescueProcessA.getCode()) {
			configData3.sysAudioRescueProcessA = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._SysAudioRescueProcessB.getCode()) {
			configData3.sysAudioRescueProcessB = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._SysAudioRescueProcessC.getCode()) {
			configData3.sysAudioRescueProcessC = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._SysAudioRescueProcessD.getCode()) {
			configData3.sysAudioRescueProcessD = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._SysAudioRescueProcessE.getCode()) {
			configData3.sysAudioRescueProcessE = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._SysAudioRescueProcessF.getCode()) {
			configData3.sysAudioRescueProcessF = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._SysAudioRescueProcessG.getCode()) {
			configData3.sysAudioRescueProcessG = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._SysAudioRescueProcessH.getCode()) {
			configData3.sysAudioRescueProcessH = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._SysAudioRescueProcessI.getCode()) {
			configData3.sysAudioRescueProcessI = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._SysAudioRescueProcessJ.getCode()) {
			configData3.sysAudioRescueProcessJ = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._SysDialTone.getCode()) {
			configData3.volumeSetting.value15 = Float.parseFloat(sValue);
		} else if (itemId == SettingKey._SysBusyTone.getCode()) {
			configData3.volumeSetting.value16 = Float.parseFloat(sValue);
		} else if (itemId == SettingKey._SysRingBackTone.getCode()) {
			configData3.volumeSetting.value17 = Float.parseFloat(sValue);
		} else if (itemId == SettingKey._SysCallWaitingTone.getCode()) {
			configData3.volumeSetting.value18 = Float.parseFloat(sValue);
		} else if (itemId == SettingKey._SysHoldTone.getCode()) {
			configData3.volumeSetting.value19 = Float.parseFloat(sValue);
		} else if (itemId == SettingKey._SysIncomingIdentificationTone.getCode()) {
			configData3.volumeSetting.value20 = Float.parseFloat(sValue);
		} else if (itemId == SettingKey._SysDialPushTone.getCode()) {
			configData3.volumeSetting.value21 = Float.parseFloat(sValue);
		} else if (itemId == SettingKey._SysDtmfTone.getCode()) {
			configData3.volumeSetting.value22 = Float.parseFloat(sValue);
		} else if (itemId == SettingKey._SysDialPushToneOfConnect.getCode()) {
			configData3.volumeSetting.value23 = Float.parseFloat(sValue);
		} else if (itemId == SettingKey._SysServiceSetTone.getCode()) {
			configData3.volumeSetting.value24 = Float.parseFloat(sValue);
		} else if (itemId == SettingKey._SysHoldConfirmTone.getCode()) {
			configData3.volumeSetting.value25 = Float.parseFloat(sValue);
		} else if (itemId == SettingKey._SysComfortNoise.getCode()) {
			configData3.volumeSetting.value26 = Float.parseFloat(sValue);
		} else if (itemId == SettingKey._SysSpeaker3GOffset.getCode()) {
			configData3.volumeSetting.value27 = Float.parseFloat(sValue);
		} else if (itemId == SettingKey._SysMic3GOffset.getCode()) {
			configData3.volumeSetting.value28 = Float.parseFloat(sValue);
		} else if (itemId == SettingKey._SysSpeakerPHSOffset.getCode()) {
			configData3.volumeSetting.value29 = Float.parseFloat(sValue);
		} else if (itemId == SettingKey._SysMicPHSOffset.getCode()) {
			configData3.volumeSetting.value30 = Float.parseFloat(sValue);
		} else if (itemId == SettingKey._SoftwareAecSettingType.getCode()) {
			configData3.softwareAecSetting.operationMode = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._SoftwareAecSettingUseFifo.getCode()) {
			configData3.softwareAecSetting.audioChannel = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._SoftwareAecSettingUseNs.getCode()) {
			configData3.softwareAecSetting.audioFormat = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._SoftwareAecSettingAggressiveness.getCode()) {
			configData3.softwareAecSetting.codecType = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._SoftwareAecSettingTailLength.getCode()) {
			configData3.softwareAecSetting.samplingRate = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._SoftwareAecSettingPlayLatency.getCode()) {
			configData3.softwareAecSetting.frameSize = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._SoftwareAecSettingDelayLogMetrics.getCode()) {
			configData3.softwareAecSetting.volumeLevel = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._SIPPortMin.getCode()) {
			// Each port range is filled from two separate items, one for min and one for max.
			// Nothing here checks that min is not greater than max, because each call sees only
			// one value.
			configData3.ports.primaryPort.first = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._SIPPortMax.getCode()) {
			configData3.ports.primaryPort.second = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._AudioPortMin.getCode()) {
			configData3.ports.secondaryPort.first = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._AudioPortMax.getCode()) {
			configData3.ports.secondaryPort.second = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._VideoPortMin.getCode()) {
			configData3.ports.backupPort.first = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._VideoPortMax.getCode()) {
			configData3.ports.backupPort.second = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._VideoQuality.getCode()) {
			configData3.videoQuality = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._VideoSettingRevarseAtTopAndBottomOfPreview.getCode()) {	// DBから読み込んだ設定値を保持
			configData3.videoSetting.mode = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._VideoSettingCameraApiVer.getCode()) {	// DBから読み込んだ設定値を保持
			configData3.videoSetting.level = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._VideoSettingEncodeOpenGLES.getCode()) {	// DBから読み込んだ設定値を保持
			configData3.videoSetting.count = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._PhsSettingDeviceName.getCode()) {
			configData3.phsSettingInfo.title = sValue;
		} else if (itemId == SettingKey._PhsSettingAutoReconnect.getCode()) {
			configData3.phsSettingInfo.mode = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._PhsSettingKeepAliveInterval.getCode()) {
			configData3.phsSettingInfo.delay = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._PhsSettingIncomingCallKeepAliveInterval.getCode()) {
			configData3.phsSettingInfo.interval = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._PhsSettingOs1NumberDisplayType.getCode()) {
			configData3.phsSettingInfo.flags = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._PhsSettingOs1ExtensionNumber.getCode()) {
			configData3.phsSettingInfo.user = sValue;
		} else if (itemId == SettingKey._PhsSettingOs2NumberDisplayType.getCode()) {
			configData3.phsSettingInfo.level = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._PhsSettingOs2ExtensionNumber.getCode()) {
			configData3.phsSettingInfo.url = sValue;
		} else if (itemId == SettingKey._PhsSettingOs3NumberDisplayType.getCode()) {
			configData3.phsSettingInfo.kind = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._PhsSettingOs3ExtensionNumber.getCode()) {
			configData3.phsSettingInfo.key = sValue;
		} else if (itemId == SettingKey._LogoutDetectTimer.getCode()) {
			configData3.loginSetting.timeoutMs = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._LoginSettingSV8100.getCode()) {
			configData3.loginSetting.retries = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._LoginSettingSV8500IM.getCode()) {
			configData3.loginSetting.interval = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._LoginSettingSV8300IM.getCode()) {
			configData3.loginSetting.limit = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._LoginSettingSV8100IM.getCode()) {
			configData3.loginSetting.offset = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._LoginSettingToHeaderCheck.getCode()) {
			configData3.loginSetting.backoff = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._LoginSettingDisplayNameEOLCheck.getCode()) {
			configData3.loginSetting.period = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._LoginSettingTagParamAlphanum.getCode()) {
			configData3.loginSetting.maxRetries = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._WaitMakeCallResponseTimer.getCode()) {
			configData3.waitMakeCallResponseTimer = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._WakelockWhenReceiving.getCode()) {
			configData3.wakelockWhenReceiving = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._SenserSettingFaceDownThresholdGravity.getCode()) {
			configData3.senserSettings.threshold = Float.parseFloat(sValue);
		} else if (itemId == SettingKey._SenserSettingFaceDownThresholdTime.getCode()) {
			configData3.senserSettings.durationMs = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._SenserSettingFaceDownThresholdCancelTime.getCode()) {
			configData3.senserSettings.intervalMs = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._SenserSettingFaceUpThresholdGravity.getCode()) {
			configData3.senserSettings.ratio = Float.parseFloat(sValue);
		} else if (itemId == SettingKey._SenserSettingFaceUpThresholdTime.getCode()) {
			configData3.senserSettings.timeoutMs = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._SenserSettingFaceUpThresholdCancelTime.getCode()) {
			configData3.senserSettings.delayMs = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._SenserSettingSwingThresholdAcceleration.getCode()) {
			configData3.senserSettings.factor = Float.parseFloat(sValue);
		} else if (itemId == SettingKey._PowerManageNetworkMaintenanceType.getCode()) {
			configData3.powerManage.timeoutDays = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._PowerManageProximityType.getCode()) {
			configData3.powerManage.mode = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._PowerManageRegisterTimerType.getCode()) {
			configData3.powerManage.revision = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._PowerManageAutoWiFiRestore.getCode()) {
			configData3.powerManage.offset = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._PowerManageAutoBluetoothRestore.getCode()) {
			configData3.powerManage.retryCount = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._PowerManageUDPKeepAliveInterval.getCode()) {
			configData3.powerManage.pollSeconds = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._PowerManageTLSKeepAliveInterval.getCode()) {
			configData3.powerManage.timeoutSeconds = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._PowerManageReloginInterval.getCode()) {
			configData3.powerManage.delaySeconds = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._PowerManageReloginWifiScan.getCode()) {
			configData3.powerManage.enabledFlag = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._PowerManageWifiScanActive.getCode()) {
			configData3.powerManage.pageMode = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._PowerManageRetryWifiInterval.getCode()) {
			configData3.powerManage.limit = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._PowerManageRetryWifiEnableNW.getCode()) {
			configData3.powerManage.skipCount = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._PowerManageULiveConnectAutoWiFiOff.getCode()) {
			configData3.powerManage.errorCode = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._PowerManagePushPowerSavingMode.getCode()) {
			configData3.powerManage.flagEnabled = Integer.parseInt(sValue);
		}else if (itemId == SettingKey._BlockingIncomingCall.getCode()) {
			configData3.blockingIncomingCall = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._CallKitSettingUseCallKit.getCode()) {
			configData3.callKitUseCallKit = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._CallKitSettingRecordCallHistoryOnPhoneApp.getCode()) {
			configData3.callKitRecordCallHistoryOnPhoneApp = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._DisplaySettingNotification.getCode()) {
			configData3.displaySettings.notification = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._DisplaySettingToastLevel.getCode()) {
			configData3.displaySettings.toastLevel = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._DisplaySettingEnableCommunicationStateDisplay.getCode()) {	// DBから読み込んだ設定値を保持
			configData3.displaySettings.enableCommunicationStateDisplay = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._LogLevel.getCode()) {
			configData3.logSetting.level = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._LogMode.getCode()) {
			configData3.logSetting.flags = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._LogFilePath.getCode()) {
			configData3.logSetting.label = sValue;
		} else if (itemId == SettingKey._LogSize.getCode()) {
			configData3.logSetting.timeoutMs = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._LogGeneration.getCode()) {
			configData3.logSetting.maxRetries = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._ZipSize.getCode()) {
			configData3.logSetting.batchSize = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._LogcatPass.getCode()) {
			configData3.logSetting.tag = sValue;
		} else if (itemId == SettingKey._LogType.getCode()) {
			configData3.logSetting.priority = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._ConfortNoiseLogcat.getCode()) {
			configData3.logSetting.offset = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._AudioTrackPositionLog.getCode()) {
			configData3.logSetting.limit = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._HandoverTone.getCode()) {
			configData3.logSetting.state = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._MainThreadPriority.getCode()) {
			configData3.logSetting.weight = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._SipThreadPriority.getCode()) {
			configData3.logSetting.ceiling = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._PhsThreadPriority.getCode()) {
			configData3.logSetting.multiplier = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._TouchPanelRescueProcessA.getCode()) {
			configData3.logSetting.sampleRate = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._MaxCallHistory.getCode()) {
			configData3.logSetting.windowSize = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._MaxFavorite.getCode()) {
			configData3.logSetting.intervalMs = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._MaxIMHistory.getCode()) {
			configData3.logSetting.pollSize = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._MaxIMProtectHistory.getCode()) {
			configData3.logSetting.queueDepth = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._MaxIMMultiSendHistory.getCode()) {
			configData3.logSetting.waitMs = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._LockEditSettings.getCode()) {
			configData3.logSetting.score = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._TerminalInfoTerminalId.getCode()) {
			configData3.terminalInfo.textValue1 = sValue;
		} else if (itemId == SettingKey._TerminalInfoModelNo.getCode()) {
			configData3.terminalInfo.textValue2 = sValue;
		} else if (itemId == SettingKey._TerminalInfoAndroidVersion.getCode()) {
			configData3.terminalInfo.textValue3 = sValue;
		} else if (itemId == SettingKey._TerminalInfoSecurityPatch.getCode()) {
			configData3.terminalInfo.textValue4 = sValue;
		} else if (itemId == SettingKey._TerminalInfoBildNo.getCode()) {
			configData3.terminalInfo.textValue5 = sValue;
		} else if (itemId == SettingKey._TerminalInfoImrReimportFlag.getCode()) {
			configData3.terminalInfo.intValue1 = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._TerminalInfoDialPlanReimportFlag.getCode()) {
			configData3.terminalInfo.intValue2 = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._ProvisioningInfoUseIEM4000.getCode()) {
			configData3.provisioningInfo.intValue = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._ProvisioningInfoIEM4000Address.getCode()) {
			configData3.provisioningInfo.textValue1 = sValue;
		} else if (itemId == SettingKey._ProvisioningInfoIEM4000LocationTag.getCode()) {
			configData3.provisioningInfo.textValue2 = sValue;
		} else if (itemId == SettingKey._ProvisioningInfoIEM4000ID.getCode()) {
			configData3.provisioningInfo.textValue3 = sValue;
		}else if (itemId == SettingKey._DoNotDisturb.getCode()) {
			configData3.doNotDisturb = Integer.parseInt(sValue);
		}else if (itemId == SettingKey._DoNotDisturbNotification.getCode()) {
			configData3.doNotDisturbNotification = Integer.parseInt(sValue);
		}else if (itemId == SettingKey._ProfilePrioritySettingPriorityList.getCode()) {
			// The priority list is stored as one text value and turned into an int array by
			// parseIntArray. Its handling of empty or malformed text decides whether this branch
			// throws.
			configData3.profilePrioritySetting.values = parseIntArray(sValue);
		} else if (itemId == SettingKey._GroupCallRingTone.getCode()) {
			configData3.groupCallRingTone = sValue;
			// This branch and the next two also push the value into GroupCallManager through the
			// static appContext, so appContext must be set before any of these items is applied.
			// Unlike the other branches, applying them has an effect outside configData3.
			GroupCallManager.setGroupCallNotificationTone(appContext, sValue);
		} else if (itemId == SettingKey._GroupCallSortMode.getCode()) {
			configData3.groupCallSortMode = Integer.parseInt(sValue);
			// The value is parsed twice, once for the config field and once for GroupCallManager.
			// A malformed value throws on the first parse, so neither side sees a partial update.
			GroupCallManager.setSortMode(appContext, Integer.parseInt(sValue));
		} else if (itemId == SettingKey._SecurityLevel.getCode()) {
			configData3.securityLevel = Integer.parseInt(sValue);
			// The same ordering holds here: configData3.securityLevel is written before
			// GroupCallManager.setSecurityLevel is called, so if that call throws, the config
			// field already holds the new value.
			GroupCallManager.setSecurityLevel(appContext, Integer.parseInt(sValue));
		} else if (itemId == SettingKey._EmergencySettingUsePhoneApp.getCode()) {
			configData3.emergencySetting.count = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._EmergencySettingNumber01.getCode()) {
			// Emergency numbers use fixed slots: item Number01 maps to index 0 and Number08 to
			// index 7. The numbers and numberEnables arrays must hold at least eight entries, or
			// these branches throw ArrayIndexOutOfBoundsException.
			configData3.emergencySetting.names[0] = sValue;
		} else if (itemId == SettingKey._EmergencySettingNumberEnable01.getCode()) {
			// Each enable flag shares its slot index with the number of the same suffix. For
			// example, NumberEnable03 and Number03 both use index 2.
			configData3.emergencySetting.values[0] = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._EmergencySettingNumber02.getCode()) {
			configData3.emergencySetting.names[1] = sValue;
		} else if (itemId == SettingKey._EmergencySettingNumberEnable02.getCode()) {
			configData3.emergencySetting.values[1] = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._EmergencySettingNumber03.getCode()) {
			configData3.emergencySetting.names[2] = sValue;
		} else if (itemId == SettingKey._EmergencySettingNumberEnable03.getCode()) {
			configData3.emergencySetting.values[2] = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._EmergencySettingNumber04.getCode()) {
			configData3.emergencySetting.names[3] = sValue;
		} else if (itemId == SettingKey._EmergencySettingNumberEnable04.getCode()) {
			configData3.emergencySetting.values[3] = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._EmergencySettingNumber05.getCode()) {
			configData3.emergencySetting.names[4] = sValue;
		} else if (itemId == SettingKey._EmergencySettingNumberEnable05.getCode()) {
			configData3.emergencySetting.values[4] = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._EmergencySettingNumber06.getCode()) {
			configData3.emergencySetting.names[5] = sValue;
		} else if (itemId == SettingKey._EmergencySettingNumberEnable06.getCode()) {
			configData3.emergencySetting.values[5] = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._EmergencySettingNumber07.getCode()) {
			configData3.emergencySetting.names[6] = sValue;
		} else if (itemId == SettingKey._EmergencySettingNumberEnable07.getCode()) {
			configData3.emergencySetting.values[6] = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._EmergencySettingNumber08.getCode()) {
			configData3.emergencySetting.names[7] = sValue;
		} else if (itemId == SettingKey._EmergencySettingNumberEnable08.getCode()) {
			configData3.emergencySetting.values[7] = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._AddGeolocationHeader.getCode()) {	// DBから読み込んだ設定値を保持
			configData3.addGeolocationHeader = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._AllowUserContactRewrite.getCode()) {
			configData3.contactSetting.value = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._DirectShortcutCall.getCode()) {
			configData3.directShortcutCall = Integer.parseInt(sValue);
		} else if (itemId == SettingKey._TerminalInport.getCode()) {	// DBから読み込んだ設定値を保持
			configData3.terminalInport = Integer.parseInt(sValue);
		}else if(itemId == SettingKey._UseProfile.getCode()) {
			configData3.useProfile = Integer.parseInt(sValue);
		}

	}

	/**
	 * Moves the settings schema from version 28 to 29. It adds five new items, sets a
	 * model-specific value, and then stamps the version. The version number is written last, so a
	 * failure in an earlier step leaves the stored version at 28.
	 */
	private void upgradeFrom28To29() {
		logger.logTrace("db upgrade 28->29");
		// Default values for the new items, taken in the same order as the names passed below.
		// Here SysAudioRescueProcessJ gets "0", GroupCallRingTone gets "", GroupCallSortMode gets
		// "1", SecurityLevel gets "0" and SysAudioTrackLowLatencyModeStereo gets "0".
		String[] itemValues = new String[] {
			"0",
			"",
			"1",
			"0",
			"0"
		};
		// The new items are registered starting at 597. The names, the two int arrays and
		// itemValues are parallel arrays, so all four must have the same length and order. Adding
		// or reordering an entry in one without the others pairs a name with the wrong value.
		insertItemMappings(
			597,
			new String[] {
				"SysAudioRescueProcessJ",
				"GroupCallRingTone",
				"GroupCallSortMode",
				"SecurityLevel",
				"SysAudioTrackLowLatencyModeStereo"
			},
			new int[] {
				1,
				1,
				1,
				1,
				1
			},
			new int[] {
				0,
				1,
				1,
				1,
				1
			},
			itemValues
		);

		// model-specific value for item 401
		String model = Build.MODEL;
		// Build.MODEL is compared by exact, case-sensitive match, so only these four model strings
		// get the override. On all other devices item 401 keeps its current value.
		if ((model.equals("SH-03G")) || (model.equals("SH-01H")) || (model.equals("SH-M12")) || (model.equals("ITX-3370"))) {
			// This updates the existing common_item row for item 401. It does not insert one, so
			// it has no effect if that row is absent.
			database.execSQL("UPDATE common_item SET value = " + "1" + " WHERE item_id = " + 401 + ";");
		}

		// The version is set only after all the item changes above have run, so it always marks a
		// completed set of 29 changes. The UPDATE has no WHERE clause, so every row in
		// version_info is set to 29.
		database.execSQL("UPDATE version_info SET version = " + 29 + ";");
	}

	
	/**
	 * Each upgrade step adds its item mappings, applies its value tweaks and then writes its own
	 * target version last. If a step fails partway, readDbVersion still reports the old version.
	 */
	private void upgradeDb29To30() {
		
		logger.logTrace("db upgrade 29->30");
		
		// The first id of each step continues right after the previous step's range, so ids never
		// collide. Example: the 29->30 step uses 602-604 and 30->31 starts at 605.
		int tmpItemIdStart = 602;
		
		// The name, type, editable and value arrays are parallel. Entry i of each describes item
		// tmpItemIdStart + i, so all four must stay the same length and order.
		String[] itemNameList = {
			"PowerManagePushPowerSavingMode",
			"ReceiveAutoRelogin01",
			"SystemLoginTimeoutTimer01"
		};
		int[] typeList = {
			1,
			2,
			2
		};
		int[] editableList = {
			1,
			1,
			1
		};
		String[] valueList = {
			"1",
			"0",
			"3"
		};
		insertItemMappings(tmpItemIdStart, itemNameList, typeList, editableList, valueList);
		
		database.execSQL("UPDATE common_item SET value = 0 WHERE item_id = 379;");
		
		database.execSQL("UPDATE version_info SET version = 30;");
	}
	private void upgradeDb2To3() {
		
		logger.logTrace("db upgrade 2->3");
		
		// Device-specific default applied only on this model. The same item 401 override repeats
		// in later steps for other models.
		if (Build.MODEL.equals("SH-M05")) {
			database.execSQL("UPDATE common_item SET value = 1 WHERE item_id = 401;");
		}
		// Only rows still at 0 are changed, so a value the user already set is kept.
		database.execSQL("UPDATE profile_item SET value = 5060 WHERE item_id = 71 AND value = 0;");
		database.execSQL("UPDATE version_info SET version = 3;");
	}
	private void upgradeDb30To31() {
		
		logger.logTrace("db upgrade 30->31");
		
		int tmpItemIdStart = 605;
		
		String[] itemNameList = {
			"UseRtcp01"
		};
		int[] typeList = {
			2
		};
		int[] editableList = {
			1
		};
		String[] valueList = {
			"1"
		};
		insertItemMappings(tmpItemIdStart, itemNameList, typeList, editableList, valueList);
		
		database.execSQL("UPDATE version_info SET version = 31;");
	}
	private void upgradeDb31To32() {
		
		logger.logTrace("db upgrade 31->32");
		
		int tmpItemIdStart = 606;
		
		String[] itemNameList = {
			"SipLibrarySettingStreamKeepAlive",
			"WiFiReconnectTimer01",
			"AllowUserContactRewrite"
		};
		int[] typeList = {
			2,
			2,
			1
		};
		int[] editableList = {
			1,
			1,
			1
		};
		String[] valueList = {
			"0",
			"9",
			"0"
		};
		insertItemMappings(tmpItemIdStart, itemNameList, typeList, editableList, valueList);
		
		database.execSQL("UPDATE common_item SET value = 2 WHERE item_id = 471;");
		
		database.execSQL("UPDATE version_info SET version = 32;");
	}
	private void upgradeDb32To33() {
		
		logger.logTrace("db upgrade 32->33");
		
		database.execSQL("UPDATE common_item SET value = 2 WHERE item_id = 471;");
		
		// Runs between the item update and the version bump, so a failure here leaves the version
		// at 32.
		sortDialPlanRules();
		
		database.execSQL("UPDATE version_info SET version = 33;");
	}
	private void upgradeDb33To34() {
		
		logger.logTrace("db upgrade 33->34");
		if (Build.MODEL.equals("SH-M15")) {
			database.execSQL("UPDATE common_item SET value = 1 WHERE item_id = 401;");
		}
		database.execSQL("UPDATE version_info SET version = 34;");
	}
	private void upgradeDb34To35() {
		
		logger.logTrace("db upgrade 34->35");
		
		// Items 609-626 are two global flags followed by eight pairs of number and enable flag.
		// Only the first number is prefilled and enabled.
		int tmpItemIdStart = 609;
		
		String[] itemNameList = {
			
			"AddGeolocationHeader",
			"EmergencySettingUsePhoneApp",
			
			"EmergencySettingNumber01",
			"EmergencySettingNumberEnable01",
			
			"EmergencySettingNumber02",
			"EmergencySettingNumberEnable02",
			
			"EmergencySettingNumber03",
			"EmergencySettingNumberEnable03",
			
			"EmergencySettingNumber04",
			"EmergencySettingNumberEnable04",
			
			"EmergencySettingNumber05",
			"EmergencySettingNumberEnable05",
			
			"EmergencySettingNumber06",
			"EmergencySettingNumberEnable06",
			
			"EmergencySettingNumber07",
			"EmergencySettingNumberEnable07",
			
			"EmergencySettingNumber08",
			"EmergencySettingNumberEnable08"
		};
		int[] typeList = {
			1,
			1,
			
			1,
			1,
			
			1,
			1,
			
			1,
			1,
			
			1,
			1,
			
			1,
			1,
			
			1,
			1,
			
			1,
			1,
			
			1,
			1
		};
		int[] editableList = {
			1,
			1,
			
			1,
			1,
			
			1,
			1,
			
			1,
			1,
			
			1,
			1,
			
			1,
			1,
			
			1,
			1,
			
			1,
			1,
			
			1,
			1
		};
		String[] valueList = {
			"0",
			"0",
			
			"911",
			"1",
			
			"",
			"0",
			
			"",
			"0",
			
			"",
			"0",
			
			"",
			"0",
			
			"",
			"0",
			
			"",
			"0",
			
			"",
			"0"
		};
		
		insertItemMappings(tmpItemIdStart, itemNameList, typeList, editableList, valueList);
		
		database.execSQL("UPDATE version_info SET version = 35;");
	}
	private void upgradeDb35To36() {
		
		logger.logTrace("db upgrade 35->36");
		
		int tmpItemIdStart = 627;
		String[] itemNameList = {
			"SVName01",
			"SVName02",
			"SVName03",
			"SVName04",
			"SVName05",
			"SVName06",
			"SVName07",
			"SVName08"
		};
		int[] typeList = {
			2,
			2,
			2,
			2,
			2,
			2,
			2,
			2
		};
		int[] editableList = {
			1,
			1,
			1,
			1,
			1,
			1,
			1,
			1
		};
		String[] valueList = {
			"",
			"",
			"",
			"",
			"",
			"",
			"",
			""
		};
		
		insertItemMappings(tmpItemIdStart, itemNameList, typeList, editableList, valueList);
		database.execSQL("UPDATE version_info SET version = 36;");
	}
	private void upgradeDb36To37() {
		
		logger.logTrace("db upgrade 36->37");
		
		int tmpItemIdStart = 635;
		String[] itemNameList = {
			"DirectShortcutCall",
			"PrioritizeMobile01",
			"SipLibrarySettingUseNat64",
			"SipLibrarySettingStunIPv6",
			"SipLibrarySettingStunAddress"
		};
		int[] typeList = {
			1,
			2,
			2,
			2,
			2
		};
		int[] editableList = {
			1,
			1,
			1,
			1,
			1
		};
		String[] valueList = {
			"0",
			"0",
			"0",
			"0",
			""
		};
		insertItemMappings(tmpItemIdStart, itemNameList, typeList, editableList, valueList);
		database.execSQL("UPDATE version_info SET version = 37;");
	}
	private void upgradeDb37To38() {
		
		logger.logTrace("db upgrade 37->38");
		
		int tmpItemIdStart = 640;
		String[] itemNameList = {
			"HCLiteSettingDefaultURL",
			"HCLiteSettingEnableWebStorage"
		};
		int[] typeList = {
			2,
			2
		};
		int[] editableList = {
			1,
			1
		};
		String[] valueList = {
			"",
			"0"
		};
		insertItemMappings(tmpItemIdStart, itemNameList, typeList, editableList, valueList);
		database.execSQL("UPDATE version_info SET version = 38;");
	}
	private void upgradeDb38To39() {
		
		logger.logTrace("db upgrade 38->39");
		String buildModel = Build.MODEL;
		if (buildModel.equals("SH-M15")) {
			database.execSQL("UPDATE common_item SET value = 1 WHERE item_id = 401;");
		} else if (buildModel.equals("BZ02")) {
			database.execSQL("UPDATE common_item SET value = 1 WHERE item_id = 401;");
		}
		database.execSQL("UPDATE version_info SET version = 39;");
	}
	private void upgradeDb39To40() {
		
		logger.logTrace("db upgrade 39->40");
		
		int tmpItemIdStart = 642;
		String[] itemNameList = {
			"SipLibrarySettingUseHandover"
		};
		int[] typeList = {
			2
		};
		int[] editableList = {
			1
		};
		String[] valueList = {
			"0"
		};
		insertItemMappings(tmpItemIdStart, itemNameList, typeList, editableList, valueList);
		
		database.execSQL("UPDATE profile_item SET value = 3 WHERE item_id = 448;");
		database.execSQL("UPDATE version_info SET version = 40;");
	}
	private void upgradeDb3To4() {
		
		logger.logTrace("db upgrade 3->4");
		
		int tmpItemIdStart = 542;
		
		String[] itemNameList = {
			"CallKitSettingRecordCallHistoryOnPhoneApp",
			"SipLibrarySettingAllowContactRewrite",
			"SipLibrarySettingContactRewriteMethod",
			"SipLibrarySettingContactUseSrcPort",
			"SipLibrarySettingAllowViaRewrite",
			"SipLibrarySettingAllowSdpNatRewrite",
			"DoNotDisturb",
			"ProfilePrioritySettingPriorityList",
			"PBXSSID01",
			"PBXAddress03",
			"PBXAddress04",
			"PBXAddress05",
			"PBXAddress06",
			"PBXAddress07",
			"PBXAddress08"
		};
		
		int[] typeList = {
			1,
			2,
			2,
			2,
			2,
			2,
			1,
			1,
			2,
			2,
			2,
			2,
			2,
			2,
			2,
		};
		
		int[] editableList = {
			1,
			1,
			1,
			1,
			1,
			1,
			1,
			1,
			1,
			1,
			1,
			1,
			1,
			1,
			1,
		};
		
		// comma-separated list of all existing profile ids
		String rayoutriatoListString = "";
		// Builds the initial priority list from every profile id already present, comma-separated
		// in ascending order, for example "1,2,5". With no profiles the list stays empty.
		Cursor cursor = database.rawQuery("SELECT DISTINCT profile_id FROM profile_item ORDER BY profile_id asc;", null);
		if (!cursor.moveToFirst()) {
			logger.logInfo("no data");
		} else {
			int count = cursor.getCount();
			for (int i = 0; i < count; i++) {
				int profileId = cursor.getInt(0);
				if (i == 0) {
					rayoutriatoListString = new StringBuilder().append(profileId).toString();
				} else {
					rayoutriatoListString += ",";
					rayoutriatoListString += new StringBuilder().append(profileId).toString();
				}
				cursor.moveToNext();
			}
		}
		cursor.close();
		
		String[] valueList = {
			"1",
			"0",
			"2",
			"1",
			"0",
			"1",
			"0",
			rayoutriatoListString,
			"",
			"",
			"",
			"",
			"",
			"",
			""
		};
		
		// Item ids run from 542 in list order. The value for ProfilePrioritySettingPriorityList
		// must sit at the same index as its name.
		insertItemMappings(tmpItemIdStart, itemNameList, typeList, editableList, valueList);
		database.execSQL("UPDATE profile_item SET editable = 1 WHERE item_id = 77;");
		database.execSQL("UPDATE item_map SET editable = 1 WHERE _id = 77;");
		database.execSQL("UPDATE profile_item SET value = 1 WHERE item_id = 66;");
		
		database.execSQL("UPDATE common_item SET value = 1 WHERE item_id = 522;");
		
		database.execSQL("UPDATE version_info SET version = 4;");
	}
	private void upgradeDb40To41() {
		
		logger.logTrace("db upgrade 40->41");
		
		int tmpItemIdStart = 643;
		String[] itemNameList = {
			"LogMode"
		};
		int[] typeList = {
			1
		};
		int[] editableList = {
			1
		};
		String[] valueList = {
			"0"
		};
		insertItemMappings(tmpItemIdStart, itemNameList, typeList, editableList, valueList);
		database.execSQL("UPDATE version_info SET version = 41;");
	}
	private void upgradeDb41To42() {
		
		logger.logTrace("db upgrade 41->42");
		
		int tmpItemIdStart = 644;
		String[] itemNameList = {
			"LockEditSettings"
		};
		int[] typeList = {
			1
		};
		int[] editableList = {
			1
		};
		String[] valueList = {
			"0"
		};
		insertItemMappings(tmpItemIdStart, itemNameList, typeList, editableList, valueList);
		database.execSQL("UPDATE common_item SET editable = 1 WHERE item_id = 342;");
		
		String model = Build.MODEL;
		if (model.equals("SH-M20")) {
			database.execSQL("UPDATE common_item SET value = 1 WHERE item_id = 401;");
		}
		database.execSQL("UPDATE version_info SET version = 42;");
	}
	
	/**
	 * Rebuilds configData.dialPlans from the preset tables on every call. Each plan gets its rules
	 * ordered by rule_id. Plan enabled and offsets start at 0. An SQLException logs and leaves the
	 * list partly filled.
	 */
	private synchronized void loadDialPlans(ConfigData configData) {
		try {
			configData.dialPlans.clear();
			Cursor plansCursor = database.rawQuery("SELECT plan_id, plan_name FROM preset_dial_plan ORDER BY plan_id asc;", null);
			if (plansCursor.moveToFirst()) {
				int plansCount = plansCursor.getCount();
				for (int idxPlan = 0; idxPlan < plansCount; idxPlan++) {
					DialPlan dialPlan = new DialPlan();
					dialPlan.planId = plansCursor.getInt(0);
					dialPlan.planName = plansCursor.getString(1);
					dialPlan.type = 0;
					dialPlan.editable = 0;
					
					String[] planParameter = {
							Integer.toString(dialPlan.planId)
					};
					// Bound per plan through a parameter, so every plan runs its own rule query.
					Cursor rulesCursor = database.rawQuery("SELECT rule_id, rule_name, enable, pattern, prefix_add, prefix_del FROM preset_dial_plan_rule WHERE plan_id = ? ORDER BY rule_id asc;", planParameter);
					if (rulesCursor.moveToFirst()) {
						int rulesCount = rulesCursor.getCount();
						for (int idxRule = 0; idxRule < rulesCount; idxRule++) {
							DialPlanRule dialPlanRule = new DialPlanRule();
							dialPlanRule.planId = dialPlan.planId;
							dialPlanRule.ruleId = rulesCursor.getInt(0);
							dialPlanRule.ruleName = rulesCursor.getString(1);
							dialPlanRule.editable = 0;
							dialPlanRule.enable = rulesCursor.getInt(2);
							dialPlanRule.pattern = rulesCursor.getString(3);
							dialPlanRule.prefixAdd = rulesCursor.getString(4);
							dialPlanRule.prefixDel = rulesCursor.getString(5);
							
							dialPlan.rules.add(dialPlanRule);
							rulesCursor.moveToNext();
						}
					}
					rulesCursor.close();
					
					configData.dialPlans.add(dialPlan);
					plansCursor.moveToNext();
				}
			}
			plansCursor.close();
		} catch (SQLException exception) {
			logger.logErrorWithCause("error [" + exception.getMessage() + "]", exception);
		}
	}
	private void upgradeDb42To43() {
		
		logger.logTrace("db upgrade 42->43");
		
    	// These two tables are only created here. Later steps call backupItemTables, which relies
    	// on them existing.
    	database.execSQL("CREATE TABLE common_item_backup (item_id NUMERIC, editable NUMERIC, value TEXT);");
    	database.execSQL("CREATE TABLE profile_item_backup (item_id NUMERIC, profile_id NUMERIC, editable NUMERIC, value TEXT);");
    	
		int tmpItemIdStart = 645;
		String[] itemNameList = {
			"AllowNurseCallHistoryDial"
		};
		int[] typeList = {
			2
		};
		int[] editableList = {
			1
		};
		String[] valueList = {
			"1"
		};
		insertItemMappings(tmpItemIdStart, itemNameList, typeList, editableList, valueList);
    	database.execSQL("UPDATE version_info SET version = 43;");
	}
	private void upgradeDb44To45() {
		
		logger.logTrace("db upgrade 44->45");
		
		backupItemTables();
		
		int tmpItemIdStart = 646;
		String[] itemNameList = {
			"TerminalInfoSecurityPatch"
		};
		int[] typeList = {
			1
		};
		int[] editableList = {
			0
		};
		String[] valueList = {
			""
		};
		insertItemMappings(tmpItemIdStart, itemNameList, typeList, editableList, valueList);
		String securityPatch = Build.VERSION.SECURITY_PATCH;
		// Passed as a bind argument, so the platform's patch string is stored as given.
		database.execSQL("UPDATE common_item SET value = ? WHERE item_id = 646;", new Object[]{securityPatch});
		
		String model = Build.MODEL;
		
		if (model.equals("SH-M20")) {
			if (Build.VERSION.SDK_INT >= 31) {
				// Requires a result of 1 from compareDates against the cut-off date, and SDK 31 or
				// later, before the override applies.
				if (AppConfig.compareDates(securityPatch, "2022-07-01") == 1) {
					database.execSQL("UPDATE common_item SET value = 1 WHERE item_id = 401;");
				}
			}
		}
		if (model.equals("TC52X")) {
			database.execSQL("UPDATE common_item SET value = 1 WHERE item_id = 401;");
		}
		
		database.execSQL("UPDATE common_item SET value = 2 WHERE item_id = 471;");
		
		database.execSQL("UPDATE version_info SET version = 45;");
	}
	/**
	 * Moves straight from 45 to 47, and repeats the 44->45 model overrides so devices are covered
	 * on this path too.
	 */
	private void upgradeDb45To47() {
		logger.logTrace("db upgrade 45->47");
		backupItemTables();
		String model = Build.MODEL;
		if (model.equals("SH-M20")) {
			if (Build.VERSION.SDK_INT >= 31) {
				if (AppConfig.compareDates(Build.VERSION.SECURITY_PATCH, "2022-07-01") == 1) {
					database.execSQL("UPDATE common_item SET value = 1 WHERE item_id = 401;");
				}
			}
		}
		if (model.equals("TC52X")) {
			database.execSQL("UPDATE common_item SET value = 1 WHERE item_id = 401;");
		}
		if (model.equals("BZ03")) {
			database.execSQL("UPDATE common_item SET value = 1 WHERE item_id = 401;");
		}
		if (model.equals("A101FC")) {
			if (Build.VERSION.SDK_INT >= 31) {
				if (AppConfig.compareDates(Build.VERSION.SECURITY_PATCH, "2022-02-01") == 1) {
					database.execSQL("UPDATE common_item SET value = 1 WHERE item_id = 401;");
				}
			}
		}
		database.execSQL("UPDATE common_item SET value = 2 WHERE item_id = 471;");
		database.execSQL("UPDATE version_info SET version = 47;");
	}
	private void upgradeDb47To48() {
		logger.logTrace("db upgrade 47->48");
		backupItemTables();
		String model = Build.MODEL;
		if (model.equals("F-51B")) {
			database.execSQL("UPDATE common_item SET value = 1 WHERE item_id = 401;");
		} else if (model.equals("FCG01")) {
			database.execSQL("UPDATE common_item SET value = 1 WHERE item_id = 401;");
		}
		database.execSQL("UPDATE version_info SET version = 48;");
	}
	private void upgradeDb48To49() {
		
		logger.logTrace("db upgrade 48->49");
		
		backupItemTables();
		
		int tmpItemIdStart = 647;
		
		String[] itemNameList = {
			"HiddenLabelString01",
			"HiddenLabelStringEnable01",
			
			"HiddenLabelString02",
			"HiddenLabelStringEnable02",
			
			"HiddenLabelString03",
			"HiddenLabelStringEnable03",
			
			"HiddenLabelString04",
			"HiddenLabelStringEnable04",
			
			"HiddenLabelString05",
			"HiddenLabelStringEnable05",
			
			"HiddenLabelString06",
			"HiddenLabelStringEnable06",
			
			"HiddenLabelString07",
			"HiddenLabelStringEnable07",
			
			"HiddenLabelString08",
			"HiddenLabelStringEnable08"
		};
		int[] typeList = {
			2,
			2,
			
			2,
			2,
			
			2,
			2,
			
			2,
			2,
			
			2,
			2,
			
			2,
			2,
			
			2,
			2,
			
			2,
			2
		};
		int[] editableList = {
			1,
			1,
			
			1,
			1,
			
			1,
			1,
			
			1,
			1,
			
			1,
			1,
			
			1,
			1,
			
			1,
			1,
			
			1,
			1
		};
		String[] valueList = {
			"#",
			"1",
			
			"",
			"1",
			
			"",
			"1",
			
			"",
			"1",
			
			"",
			"1",
			
			"",
			"1",
			
			"",
			"1",
			
			"",
			"1"
		};
		
		insertItemMappings(tmpItemIdStart, itemNameList, typeList, editableList, valueList);
		
		if (Build.MODEL.equals("XQ-BQ42")) {
			database.execSQL("UPDATE common_item SET value = 1 WHERE item_id = 401;");
		}
		
		database.execSQL("UPDATE version_info SET version = 49;");
	}
	/**
	 * Falls back to 1 when the query fails or the table has no row. A caller would treat that as
	 * the oldest schema.
	 */
	private int readDbVersion() {
		int version = 1;
		try {
			Cursor cursor = database.rawQuery("SELECT version, original_version FROM version_info;", null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					version = cursor.getInt(0);
					int originalVersion = cursor.getInt(1);
					logger.logTrace("DB version info [" + version + "][" + originalVersion + "]");
				} else {
					logger.logError("version info table is not found");
				}
				cursor.close();
			}
		} catch(SQLException exception) {
			logger.logErrorWithCause("error [" + exception.getMessage() + "]", exception);
		}
		return version;
	}
	private void upgradeDb49To50() {
		logger.logTrace("db upgrade 49->50");
		backupItemTables();
		
		database.execSQL("UPDATE version_info SET version = 50;");
	}
	/**
	 * Same fallback to 1 when the app version row is missing or unreadable. Unlike readDbVersion,
	 * this does not check for a null cursor.
	 */
	private int readAppVersion()
	{
		int version = 1;
		try {
			Cursor cursor = database.rawQuery("SELECT version_code, version_name FROM app_version_info;", null);
			if (cursor.moveToFirst()) {
				version = cursor.getInt(0);
				String version_name = cursor.getString(1);
				logger.logTrace("DB app version info [" + version + "][" + version_name + "]");
			} else {
				logger.logError("version info table is not found");
			}
			cursor.close();
			
		} catch(SQLException exception) {
			logger.logErrorWithCause("error [" + exception.getMessage() + "]", exception);
		}
		return version;
	}
	private void upgradeDb4To5() {
		
		logger.logTrace("db upgrade 4->5");
		
		int tmpItemIdStart = 557;
		
		String[] itemNameList = {
			"UsePush01"
		};
		int[] typeList = {
			2
		};
		int[] editableList = {
			1
		};
		String[] valueList = {
			"0"
		};
		insertItemMappings(tmpItemIdStart, itemNameList, typeList, editableList, valueList);
		database.execSQL("UPDATE version_info SET version = 5;");
	}
	private void upgradeDb50To51() {
		logger.logTrace("db upgrade 50->51");
		backupItemTables();
		database.execSQL("UPDATE common_item SET value = 10 WHERE item_id = 575;");
		database.execSQL("UPDATE version_info SET version = 51;");
	}
	private void upgradeDb5To6() {
		
		logger.logTrace("db upgrade 5->6");
		String buildModel = Build.MODEL;
		if (buildModel.equals("SH-M05")) {
			database.execSQL("UPDATE common_item SET value = 1 WHERE item_id = 401;");
		} else if (buildModel.equals("rk3288")) {
			database.execSQL("UPDATE common_item SET value = 1 WHERE item_id = 401;");
		}
		database.execSQL("UPDATE version_info SET version = 6;");
	}
	/**
	 * Adds one call history row for the profile and returns its id and time, or null if the insert
	 * or any query failed. synchronized together with the transaction keeps concurrent callers
	 * from picking the same id.
	 */
	public synchronized CallHistoryEntry insertCallHistory(int profile_id, int mode, int call_kind, String phoneNumber, int caller, String user_name, String ringer_info) {
		CallHistoryEntry callHistoryEntry = new CallHistoryEntry();
		
		String triggerTime = currentUtcTimestamp();
		String kpId = UUID.randomUUID().toString();
		try {
			database.beginTransaction();
			
			// Starts at 1, so a profile with no history rows gets history id 1.
			int historyId = 1;
			
			// start after the most recent history id of this profile
			String[] callHisListParameter = {
					Integer.toString(profile_id)
				};
			// The newest row by trigger_time, with history_id breaking ties, gives the previous
			// id. The next id is taken from the newest entry, not the largest, so ids stay in call
			// order after a wrap-around.
			Cursor historyCursor = database.rawQuery("SELECT history_id FROM call_history WHERE profile_id = ? ORDER BY trigger_time desc, history_id desc;", callHisListParameter);
			if (historyCursor.moveToFirst()) {
				int previousHistoryId = historyCursor.getInt(0);
				// Guards the increment against int overflow. At Integer.MAX_VALUE the id stays at
				// 1 and the gap search below picks the slot.
				if (previousHistoryId < Integer.MAX_VALUE) {
					historyId = previousHistoryId + 1;
				}
			}
			historyCursor.close();
			
			// skip ids that are already taken
			String[] idParameter = {
					Integer.toString(profile_id),
					Integer.toString(historyId)
			};
			// Lists ids from the candidate upward in ascending order, so the first break in the
			// run marks the first free id at or above the candidate.
			Cursor searchRangeCursor = database.rawQuery("SELECT DISTINCT history_id FROM call_history WHERE profile_id = ? AND history_id >= ? ORDER BY history_id asc;", idParameter);
			boolean isMoved = searchRangeCursor.moveToFirst();
			if (isMoved) {
				int count = searchRangeCursor.getCount();
				int idx = 0;
				for (idx = 0; idx < count; idx++) {
					int _historyId = searchRangeCursor.getInt(0);
					// A break means this id is free. Stopping at Integer.MAX_VALUE keeps historyId
					// + idx from overflowing. Example: candidate 7 with rows 7, 8, 10 stops at idx
					// 2, giving id 9.
					if ((historyId + idx != _historyId) || (historyId + idx == Integer.MAX_VALUE)) {
						break;
					}
					searchRangeCursor.moveToNext();
				}
				// If every listed id was consecutive, idx equals count and the id lands just past
				// the run. Example: rows 7, 8, 9 give 10.
				historyId = historyId + idx;
			}
			searchRangeCursor.close();
			
			// id range exhausted: wrap around and take the first free id from 1
			if (isMoved && (historyId == Integer.MAX_VALUE)) {
				idParameter[1] = Integer.toString(1);
				int firstFreeId = 1;
				searchRangeCursor = database.rawQuery("SELECT DISTINCT history_id FROM call_history WHERE profile_id = ? AND history_id >= ? ORDER BY history_id asc;", idParameter);
				if (searchRangeCursor.moveToFirst()) {
					int count = searchRangeCursor.getCount();
					int idx = 0;
					for (idx = 0; idx < count; idx++) {
						int _historyId = searchRangeCursor.getInt(0);
						// Ids from 1 should match idx + 1. The first mismatch is a hole. Example:
						// rows 1, 2, 4 give first free id 3.
						if (((idx + 1) != _historyId)) {
							break;
						}
						searchRangeCursor.moveToNext();
					}
					// With no hole found, this is one past the last consecutive id.
					firstFreeId = idx + 1;
				}
				searchRangeCursor.close();
				historyId = firstFreeId;
			}
			
			ContentValues insertHistoryValues = new ContentValues();
			insertHistoryValues.put("history_id", historyId);
			insertHistoryValues.put("profile_id", profile_id);
			insertHistoryValues.put("mode", mode);
			insertHistoryValues.put("call_kind", call_kind);
			insertHistoryValues.put("phone_number", phoneNumber);
			insertHistoryValues.put("caller", caller);
			insertHistoryValues.put("is_answer", 9);
			insertHistoryValues.put("drop_type", 0);
			insertHistoryValues.put("status_code", 0);
			insertHistoryValues.put("trigger_time", triggerTime);
			insertHistoryValues.put("display_name", user_name);
			insertHistoryValues.put("x_ringer_info", ringer_info);
			insertHistoryValues.put("kp_id", kpId);
			
			callHistoryEntry.historyId = historyId;
			// The stored text and the returned Date come from the same triggerTime string, so both
			// hold the same second. A parse failure lands in the catch and returns null.
			callHistoryEntry.triggerTime = dateFormat.parse(triggerTime);
			
			long rowId = database.insert("call_history", null, insertHistoryValues);
			// insert returns -1 on failure rather than throwing, so this is the only signal. The
			// caller then gets null, but the transaction is still marked successful.
			if (rowId == -1) {
				logger.logError("insert error [" + insertHistoryValues.toString() + "]");
				callHistoryEntry = null;
			}
			
			database.setTransactionSuccessful();
		} catch (Exception exception) {
			logger.logErrorWithCause("error [" + exception.getMessage() + "]", exception);
			callHistoryEntry = null;
		} finally {
			// Always ends the transaction. On the exception path setTransactionSuccessful was
			// never reached, so the work is rolled back.
			database.endTransaction();
		}
		return callHistoryEntry;
	}



    /**
     * Upserts a common_item value. A new row is marked editable = 1. An existing row keeps its
     * stored editable flag. Exceptions are not caught: they propagate, and endTransaction rolls
     * the work back because setTransactionSuccessful was never reached.
     */
    public synchronized boolean saveCommonItem(int itemId, String saveItem) {
        boolean commit = false;
        ContentValues contentValues;
        Cursor theCursor;

        try {
            database.beginTransaction();

            String query = "SELECT item_id, editable, value FROM common_item WHERE item_id = ?;";
            theCursor = database.rawQuery(query, new String[]{Integer.toString(itemId)});
            if (!theCursor.moveToFirst()) {
                contentValues = new ContentValues();
                contentValues.put("item_id", itemId);
                contentValues.put("editable", 1);
                contentValues.put("value", saveItem);
                if (database.insert("common_item", null, contentValues) == -1) {
                    logger.e("insert error [" + contentValues.toString() + "]");
                    commit = false;
                } else {
                    commit = true;
                }
            } else {
                contentValues = new ContentValues();
                contentValues.put("item_id", itemId);
                contentValues.put("editable", theCursor.getInt(1));
                contentValues.put("value", saveItem);
                if (database.update("common_item", contentValues, "item_id = ?", new String[]{Integer.toString(itemId)}) == -1) {
                    logger.e("update error [" + contentValues.toString() + "]");
                    commit = false;
                } else {
                    commit = true;
                }
            }
            theCursor.close();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return commit;
    }

    /**
     * Like saveCommonItem, but saveEditable is applied only when the row already exists. A newly
     * inserted row always gets editable = 1.
     */
    public synchronized boolean saveCommonItemEditable(int itemId, String saveItem, int saveEditable) {
        boolean commit = false;
        ContentValues contentValues;
        Cursor theCursor;

        try {
            database.beginTransaction();

            String query = "SELECT item_id, editable, value FROM common_item WHERE item_id = ?;";
            theCursor = database.rawQuery(query, new String[]{Integer.toString(itemId)});
            if (!theCursor.moveToFirst()) {
                contentValues = new ContentValues();
                contentValues.put("item_id", itemId);
                contentValues.put("editable", 1);
                contentValues.put("value", saveItem);
                if (database.insert("common_item", null, contentValues) == -1) {
                    logger.e("insert error [" + contentValues.toString() + "]");
                    commit = false;
                } else {
                    commit = true;
                }
            } else {
                contentValues = new ContentValues();
                contentValues.put("item_id", itemId);
                contentValues.put("editable", saveEditable);
                contentValues.put("value", saveItem);
                if (database.update("common_item", contentValues, "item_id = ?", new String[]{Integer.toString(itemId)}) == -1) {
                    logger.e("update error [" + contentValues.toString() + "]");
                    commit = false;
                } else {
                    commit = true;
                }
            }
            theCursor.close();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return commit;
    }

    /**
     * Inserts or updates a dial plan by profile and plan id. Its rules are written only when the
     * plan is new. Updating an existing plan leaves its dial_plan_rule rows untouched. Insert and
     * update errors are only logged, so the method still returns true.
     */
    public synchronized boolean saveDialPlan(int profileId, DialPlan saveDialPlan) {
        ContentValues contentValues;
        Cursor theCursor;
        boolean exist;

        try {
            database.beginTransaction();

            String query = "SELECT plan_id, plan_name, editable FROM dial_plan WHERE profile_id = ? AND plan_id = ?;";
            theCursor = database.rawQuery(query, new String[]{Integer.toString(profileId), Integer.toString(saveDialPlan.planId)});
            if (theCursor.moveToFirst()) {
                exist = true;
            } else {
                exist = false;
            }
            theCursor.close();

            if (exist) {
                contentValues = new ContentValues();
                contentValues.put("profile_id", profileId);
                contentValues.put("plan_id", saveDialPlan.planId);
                contentValues.put("plan_name", saveDialPlan.planName);
                contentValues.put("editable", saveDialPlan.editable);
                if (database.update("dial_plan", contentValues, "profile_id = ? AND plan_id = ?", new String[]{Integer.toString(profileId), Integer.toString(saveDialPlan.planId)}) == -1) {
                    logger.e("update error [" + contentValues.toString() + "]");
                }
            } else {
                contentValues = new ContentValues();
                contentValues.put("profile_id", profileId);
                contentValues.put("plan_id", saveDialPlan.planId);
                contentValues.put("plan_name", saveDialPlan.planName);
                contentValues.put("editable", saveDialPlan.editable);
                if (database.insert("dial_plan", null, contentValues) == -1) {
                    logger.e("insert error [" + contentValues.toString() + "]");
                }

                for (int i = 0; i < saveDialPlan.rules.size(); i++) {
                    DialPlanRule tempRule = saveDialPlan.rules.get(i);
                    contentValues = new ContentValues();

                    contentValues.put("profile_id", profileId);
                    contentValues.put("plan_id", saveDialPlan.planId);
                    contentValues.put("rule_id", tempRule.ruleId);
                    contentValues.put("rule_name", tempRule.ruleName);
                    contentValues.put("editable", tempRule.editable);
                    contentValues.put("enable", tempRule.enable);
                    contentValues.put("pattern", tempRule.pattern);
                    contentValues.put("prefix_add", tempRule.prefixAdd);
                    contentValues.put("prefix_del", tempRule.prefixDel);

                    if (database.insert("dial_plan_rule", null, contentValues) == -1) {
                        logger.e("insert error [" + contentValues.toString() + "]");
                    }
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            logger.e("error [" + e.getMessage() + "]", e);
            return false;
        } finally {
            database.endTransaction();
        }
        return true;
    }

    /**
     * Upserts one rule keyed by profile, plan and rule id. Insert and update errors are only
     * logged, and false is returned only when an exception is thrown.
     */
    public synchronized boolean saveDialPlanRule(int profileId, DialPlanRule saveDialPlanRule) {
        ContentValues contentValues;
        Cursor theCursor;
        boolean exist;

        try {
            database.beginTransaction();

            String query = "SELECT plan_id, rule_id FROM dial_plan_rule WHERE profile_id = ? AND plan_id = ? AND rule_id = ?;";
            theCursor = database.rawQuery(query, new String[]{Integer.toString(profileId), Integer.toString(saveDialPlanRule.planId), Integer.toString(saveDialPlanRule.ruleId)});
            if (theCursor.moveToFirst()) {
                exist = true;
            } else {
                exist = false;
            }
            theCursor.close();

            if (exist) {
                contentValues = new ContentValues();
                contentValues.put("profile_id", profileId);
                contentValues.put("plan_id", saveDialPlanRule.planId);
                contentValues.put("rule_id", saveDialPlanRule.ruleId);
                contentValues.put("rule_name", saveDialPlanRule.ruleName);
                contentValues.put("editable", saveDialPlanRule.editable);
                contentValues.put("enable", saveDialPlanRule.enable);
                contentValues.put("pattern", saveDialPlanRule.pattern);
                contentValues.put("prefix_add", saveDialPlanRule.prefixAdd);
                contentValues.put("prefix_del", saveDialPlanRule.prefixDel);

                if (database.update("dial_plan_rule", contentValues, "profile_id = ? AND plan_id = ? AND rule_id = ?", new String[]{Integer.toString(profileId), Integer.toString(saveDialPlanRule.planId), Integer.toString(saveDialPlanRule.ruleId)}) == -1) {
                    logger.e("update error [" + contentValues.toString() + "]");
                }
            } else {
                contentValues = new ContentValues();
                contentValues.put("profile_id", profileId);
                contentValues.put("plan_id", saveDialPlanRule.planId);
                contentValues.put("rule_id", saveDialPlanRule.ruleId);
                contentValues.put("rule_name", saveDialPlanRule.ruleName);
                contentValues.put("editable", saveDialPlanRule.editable);
                contentValues.put("enable", saveDialPlanRule.enable);
                contentValues.put("pattern", saveDialPlanRule.pattern);
                contentValues.put("prefix_add", saveDialPlanRule.prefixAdd);
                contentValues.put("prefix_del", saveDialPlanRule.prefixDel);
                if (database.insert("dial_plan_rule", null, contentValues) == -1) {
                    logger.e("insert error [" + contentValues.toString() + "]");
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            logger.e("error [" + e.getMessage() + "]", e);
            return false;
        } finally {
            database.endTransaction();
        }
        return true;
    }

    /**
     * Deletes all rules of the plan and reinserts the given ones. rule_id is renumbered 1..n in
     * array order, and each rule's own ruleId is ignored. An empty array leaves the plan with no
     * rules. Everything happens in one transaction, so a thrown exception rolls back the delete
     * too.
     */
    public synchronized boolean replaceDialPlanRules(int profileId, int planId, DialPlanRule[] replacePlanRules) {
        ContentValues contentValues;

        try {
            database.beginTransaction();

            if (database.delete("dial_plan_rule", "profile_id = ? AND plan_id = ?", new String[]{Integer.toString(profileId), Integer.toString(planId)}) == -1) {
                logger.e("delete dial_plan_rule error");
            }
            int nextRuleId = 1;
            for (DialPlanRule rule : replacePlanRules) {
                contentValues = new ContentValues();
                contentValues.put("profile_id", profileId);
                contentValues.put("plan_id", planId);
                contentValues.put("rule_id", nextRuleId);
                contentValues.put("rule_name", rule.ruleName);
                contentValues.put("editable", rule.editable);
                contentValues.put("enable", rule.enable);
                contentValues.put("pattern", rule.pattern);
                contentValues.put("prefix_add", rule.prefixAdd);
                contentValues.put("prefix_del", rule.prefixDel);
                if (database.insert("dial_plan_rule", null, contentValues) == -1) {
                    logger.e("insert error [" + contentValues.toString() + "]");
                }
                nextRuleId++;
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            logger.e("error [" + e.getMessage() + "]", e);
            return false;
        } finally {
            database.endTransaction();
        }
        return true;
    }


    /**
     * Sets display_index on each matching favorite row. The WHERE clause uses each record's own
     * profileId, not the profileId parameter. The method returns 1 on every path, including when
     * an exception is caught.
     */
    public synchronized int updateFavoriteDisplayIndexes(int profileId, ProfileRecord[] records
    )

    {
        int result = 1;
        try {
            database.beginTransaction();

            for (ProfileRecord record : records
            ) {
                ContentValues cv = new ContentValues();
                cv.put("display_index", record.mode);
                String[] params = new String[]{Integer.toString(record.accountId),
                        record.name, record.path, Integer.toString(record.status)
                };


                if (database.update("favorite_item", cv, "profile_id = ? AND contact_id = ? AND phone_number_id = ? AND favorite_type = ?",
                        params) == -1) {
                    logger.e("update error [" + cv.toString() + "]");
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            logger.e("error [" + e.getMessage() + "]", e);
        } finally {
            database.endTransaction();
        }
        return result;
    }

    /**
     * Appends an export history row under a new history_id and returns true only if the insert
     * succeeded. An SQLException is logged and yields false. Any other exception propagates after
     * endTransaction rolls the work back.
     */
    public synchronized boolean insertExportHistory(String exportFilePath, int profileId) {
        int historyId;
        Cursor theCursor;
        boolean commit = false;

        String nowDateText = currentUtcTimestamp();

        try {
            database.beginTransaction();

            // The first candidate id is one above the id of the newest row (by date, then id). It
            // falls back to 1 when the table is empty or the newest id is already
            // Integer.MAX_VALUE.
            String query = "SELECT history_id FROM export_profile_history ORDER BY date desc, history_id desc;";
            theCursor = database.rawQuery(query, null);
            if (!theCursor.moveToFirst() || theCursor.getInt(0) >= Integer.MAX_VALUE) {
                historyId = 1;
            } else {
                historyId = theCursor.getInt(0) + 1;
            }
            theCursor.close();
            // Skip ids that are already taken from the candidate onwards
            theCursor = database.rawQuery("SELECT DISTINCT history_id FROM export_profile_history WHERE history_id >= ? ORDER BY history_id asc;",
                    new String[]{Integer.toString(historyId)});
            // Walks the taken ids upward from the candidate until it finds the first gap. For
            // example, with candidate 6 and existing ids 6, 7, 9, the ids 6 and 7 match and 8
            // differs from 9, so historyId becomes 6 + 2 = 8.
            boolean failSearch = false;
            boolean hasRows = theCursor.moveToFirst();
            if (hasRows) {
                for (int i = 0; i < theCursor.getCount(); i++) {
                    if (historyId + i == theCursor.getInt(0) && historyId + i != Integer.MAX_VALUE) {
                        theCursor.moveToNext();
                    } else {
                        historyId += i;
                        failSearch = false;
                        break;
                    }
                    failSearch = true;
                }
                // Every fetched id was contiguous, so the free id is just past the run. For
                // example, candidate 6 with ids 6, 7, 8 gives 6 + 3 = 9.
                if (failSearch) historyId = historyId + theCursor.getCount();
            }
            theCursor.close();
            // Ran up to the maximum id: look for the lowest free id starting at 1
            if (hasRows && historyId == Integer.MAX_VALUE) {
                theCursor = database.rawQuery("SELECT DISTINCT history_id FROM export_profile_history WHERE history_id >= ? ORDER BY history_id asc;",
                        new String[]{Integer.toString(1)});
                // Counts up from 1 this time. For example, ids 1, 2, 4 give 0 + 2 + 1 = 3, and ids
                // 1, 2, 3 with no gap give 0 + 3 + 1 = 4.
                historyId = 0;
                if (theCursor.moveToFirst()) {
                    for (int i = 0; i < theCursor.getCount(); i++) {
                        if (historyId + i + 1 == theCursor.getInt(0)) {
                            theCursor.moveToNext();
                        } else {
                            historyId += (i + 1);
                            failSearch = false;
                            break;
                        }
                        failSearch = true;
                    }
                    if (failSearch) historyId = historyId + theCursor.getCount() + 1;
                }
                else
                    historyId =1;
                theCursor.close();
            }

            ContentValues contentValues = new ContentValues();
            contentValues.put("history_id", historyId);
            contentValues.put("profile_id", profileId);
            contentValues.put("path", exportFilePath);
            contentValues.put("date", nowDateText);

            if (database.insert("export_profile_history", null, contentValues) == -1) {
                logger.e("insert error [" + contentValues.toString() + "]");
                commit = false;
            } else {
                commit = true;
            }
            database.setTransactionSuccessful();
        } catch (SQLException e) {
            logger.e("error [" + e.getMessage() + "]", e);
        } finally {
            database.endTransaction();
        }
        return commit;
    }


    /**
     * Upserts one profile_item row. A new row gets editable = 1, and an existing row keeps its
     * editable value (column 2 of the select).
     */
    public synchronized boolean saveProfileItem(int profileId, int itemId, String saveItem) {
        ContentValues contentValues;
        Cursor theCursor;
        boolean commit;

        try {
            database.beginTransaction();

            String query = "SELECT profile_id, item_id, editable, value FROM profile_item WHERE profile_id = ? and item_id = ?;";
            theCursor = database.rawQuery(query, new String[]{Integer.toString(profileId), Integer.toString(itemId)});
            if (!theCursor.moveToFirst()) {
                contentValues = new ContentValues();
                contentValues.put("profile_id", profileId);
                contentValues.put("item_id", itemId);
                contentValues.put("editable", 1);
                contentValues.put("value", saveItem);
                if (database.insert("profile_item", null, contentValues) == -1) {
                    logger.e("insert error [" + contentValues.toString() + "]");
                    commit = false;
                } else {
                    commit = true;
                }
            } else {
                contentValues = new ContentValues();
                contentValues.put("profile_id", profileId);
                contentValues.put("item_id", itemId);
                contentValues.put("editable", theCursor.getInt(2));
                contentValues.put("value", saveItem);
                if (database.update("profile_item", contentValues, "profile_id = ? and item_id = ?", new String[]{Integer.toString(profileId), Integer.toString(itemId)}) == -1) {
                    logger.e("update error [" + contentValues.toString() + "]");
                    commit = false;
                } else {
                    commit = true;
                }
            }
            theCursor.close();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return commit;
    }

    /**
     * Returns -1 when the profile already holds favoriteLimit or more favorites. Returns -2 when the
     * same contact, phone number and type is already present. Returns 1 after an insert attempt,
     * and also returns 1 when an exception is caught.
     */
    public synchronized int addFavoriteItem(ProfileRecord addItem) {
        int result = -2;
        Cursor theCursor;
        int cntRecords = 0;


        try {
            database.beginTransaction();
            String query = "SELECT count(profile_id) FROM favorite_item WHERE profile_id = ?;";
            theCursor = database.rawQuery(query, new String[]{Integer.toString(addItem.accountId)});

            if (theCursor.moveToFirst()) {
                cntRecords = theCursor.getInt(0);
            }
            theCursor.close();
            if (favoriteLimit <= cntRecords) {
                result = -1;
            } else {
                query = "SELECT count(profile_id) FROM favorite_item WHERE profile_id = ? AND contact_id = ? AND phone_number_id = ? AND favorite_type = ?;";
                theCursor = database.rawQuery(query, new String[]{Integer.toString(addItem.accountId),

                        addItem.name, addItem.path, Integer.toString(addItem.status)});

                if (theCursor.moveToFirst()) {
                    cntRecords = theCursor.getInt(0);
                }
                theCursor.close();

                if (1 <= cntRecords) {
                    result = -2;
                } else {
                    // The new item is placed after the current highest display_index. With no
                    // rows, MAX yields NULL, which the cursor reads as 0, so the first favorite
                    // gets index 1.
                    query = "SELECT MAX(display_index) FROM favorite_item WHERE profile_id = ?;";
                    theCursor = database.rawQuery(query, new String[]{Integer.toString(addItem.accountId)});
                    int max = 0;
                    if (theCursor.moveToFirst()) {
                        max = theCursor.getInt(0);
                    }
                    theCursor.close();

                    ContentValues contentValues = new ContentValues();
                    contentValues.put("profile_id", addItem.accountId);
                    contentValues.put("group_id", addItem.port);
                    contentValues.put("display_index", max + 1);
                    contentValues.put("contact_id", addItem.name);
                    contentValues.put("phone_number_id", addItem.path);
                    contentValues.put("favorite_type", addItem.status);

                    if (database.insert("favorite_item", null, contentValues) == -1) {
                        logger.e("insert error [" + contentValues.toString() + "]");
                    }
                    result = 1;
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            logger.e("error [" + e.getMessage() + "]", e);
            result = 1;
        } finally {
            database.endTransaction();
        }
        return result;
    }

    /**
     * All three arrays must be non-null, non-empty and of equal length, where index i of each
     * array describes one row. Otherwise the method returns false without opening a transaction.
     */
    public synchronized boolean updateProfileItems(int[] saveProfileIds, int[] saveItemIds, String[] saveItems) {
        logger.t("OrcaDBUpdateProfileItems() Start.");

        ContentValues contentValues;
        Cursor theCursor;
        boolean result = false;

        if (null == saveProfileIds || 0 >= saveProfileIds.length
                || null == saveItemIds || 0 >= saveItemIds.length
                || null == saveItems || 0 >= saveItems.length
                || saveProfileIds.length != saveItemIds.length || saveItemIds.length != saveItems.length
                || saveItems.length != saveProfileIds.length) {
            logger.e("OrcaDBUpdateProfileItems() End.");
            return false;
        }

        try {
            database.beginTransaction();
            for (int i = 0; i < saveProfileIds.length; i++) {
                String query = "SELECT profile_id, item_id, editable, value FROM profile_item WHERE profile_id = ? and item_id = ?;";
                theCursor = database.rawQuery(query, new String[]{Integer.toString(saveProfileIds[i]), Integer.toString(saveItemIds[i])});
                if (!theCursor.moveToFirst()) {
                    contentValues = new ContentValues();
                    contentValues.put("profile_id", saveProfileIds[i]);
                    contentValues.put("item_id", saveItemIds[i]);
                    contentValues.put("editable", 1);
                    contentValues.put("value", saveItems[i]);
                    if (database.insert("profile_item", null, contentValues) == -1) {
                        logger.e("insert error [" + contentValues.toString() + "]");
                        result = false;
                    } else {
                        result = true;
                    }
                } else {
                    contentValues = new ContentValues();
                    contentValues.put("profile_id", saveProfileIds[i]);
                    contentValues.put("item_id", saveItemIds[i]);
                    contentValues.put("editable", theCursor.getInt(2));
                    contentValues.put("value", saveItems[i]);
                    if (database.update("profile_item", contentValues, "profile_id = ? and item_id = ?", new String[]{Integer.toString(saveProfileIds[i]), Integer.toString(saveItemIds[i])}) == -1) {
                        logger.e("update error [" + contentValues.toString() + "]");
                        result = false;
                    } else {
                        result = true;
                    }
                }
                theCursor.close();
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        logger.t("OrcaDBUpdateProfileItems() End.");

        // This reflects only the last row's insert or update, not earlier ones.
        return result;
    }

    /**
     * The old backup is removed first, and then the current OrcaDB file under the files directory
     * is copied under the backup name. The return value is the result of the copy.
     */
    public synchronized boolean backupDatabase() {
        String strCurrentDbPath = appContext.getFilesDir() + "/OrcaDB";
        String strBackupFileName = "OrcaDB_Backup";

        deleteDatabaseFile(strBackupFileName);

        return copyDatabaseFile(strCurrentDbPath, strBackupFileName);
    }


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

            result.id = postHistoryId;

            result.number = phoneNumber;
            result.name = message;
            result.kind = caller;
            // Parsing the string that is about to be stored keeps the returned time identical to
            // the stored time, truncated to whole seconds.
            result.time = dateFormat.parse(dateString);
            result.direction = sendResult;
            result.status = protect;
            result.flags = receiveCheck;

            values = new ContentValues();
            values.put(COLUMN_IM_HISTORY_ID, result.id);
            values.put(COLUMN_IM_HISTORY_PROFILE_ID, profileId);
            values.put(COLUMN_IM_HISTORY_PHONE_NUMBER, result.number);
            values.put(COLUMN_IM_HISTORY_CALLER, result.kind);
            values.put(COLUMN_IM_HISTORY_SEND_RESULT, result.direction);
            values.put(COLUMN_IM_HISTORY_TRIGGER_TIME, dateString);
            // Uses the parameter rather than result, which matters once result has been set to
            // null above.
            values.put(COLUMN_IM_HISTORY_RECEIVE_CHECK, receiveCheck);
            values.put(COLUMN_IM_HISTORY_MESSAGE, result.name);
            values.put(COLUMN_IM_HISTORY_PROTECT, result.status);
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
                if (rows > imHistoryLimit) {
                    // The ids are collected first and the cursor is closed before any delete runs,
                    // so the result set is not changed while it is being read.
                    deleteWhereValuesArray = new ArrayList<String[]>();
                    rows -= imHistoryLimit;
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
                    new String[]{Integer.toString(profileId), Integer.toString(shortcut.type)});
            isExist = cursor.moveToFirst();
            cursor.close();

            // An existing row keeps its id and only its name and access code are replaced.
            if (isExist) {
                values = new ContentValues();
                values.put(COLUMN_SHORTCUT_PROFILE_ID, profileId);
                values.put(COLUMN_SHORTCUT_ID, shortcut.type);
                values.put(COLUMN_SHORTCUT_NAME, shortcut.name);
                values.put(COLUMN_SHORTCUT_ACCESS_CODE, shortcut.uri);
                if (database.update(TABLE_SHORTCUT, values, COLUMN_SHORTCUT_PROFILE_ID + " = ? AND " + COLUMN_SHORTCUT_ID + " = ?",
                        new String[]{Integer.toString(profileId), Integer.toString(shortcut.type)}) == -1) {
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
                    values.put(COLUMN_SHORTCUT_ACCESS_CODE, shortcut.uri);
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
            result.sequence = multiSendHistoryId;
            result.timestamp = dateFormat.parse(dateString);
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
                if (rows > multiSendHistoryLimit) {
                    deleteWhereValuesArray = new ArrayList<String[]>();
                    rows -= multiSendHistoryLimit;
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
            result.triggerTime = dateFormat.parse(triggerTime);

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
        String serviceName = getCallForwardName(serviceKind);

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
            updateServiceName = getCallForwardName(updateServiceKind);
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
                // Protection is capped at imProtectLimit entries per profile, which is 100. A profile
                // with 100 protected entries cannot protect another one until one is cleared.
                if (protectCount >= imProtectLimit) {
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


	/**
	 * Records a sent IM for a profile and returns the stored row, or null if any step failed. If a
	 * row with the same historyId already exists (the same message received more than once), it is
	 * replaced and its protect flag carried over. All steps run in one transaction, so a failure
	 * rolls back the delete, the insert and the trimming together.
	 */
	public synchronized ImHistory insertImHistory(int profileId,
			String phoneNumber, String message, String sessionID, int historyId,
			int sendResult) {
		ImHistory sendMessage = new ImHistory();
		int oldProtect = 0;
		int maxHistoryId = 0;
		int deleteHistoryCount = 0;
		String triggerTime = this.currentUtcTimestamp();
		try {
			database.beginTransaction();
			// 置換すべきIMの履歴があるかcheck(多重受信時)
			String checkQuery = "SELECT history_id, protect FROM im_history WHERE profile_id = ? AND history_id = ?;";
			String[] checkValues = new String[2];
			checkValues[0] = Integer.toString(profileId);
			checkValues[1] = Integer.toString(historyId);
			Cursor checkCorsor = database.rawQuery(checkQuery, checkValues);
			/* Retrieves rows of data */
			if (checkCorsor.moveToFirst()) {
				// 既に対象の履歴が存在
				oldProtect = checkCorsor.getInt(1);
				checkCorsor.close();
				// The old row is deleted first; its protect value was read above, before the
				// cursor was closed, so the new row keeps that protection.
				int ret = database.delete("im_history",
						"profile_id = ? AND history_id = ?", checkValues);
				if (ret == 0) {
					logger.i("im_history delete\u3000by id\u3000is not found error");
				} else if (ret == -1) {
					logger.e("im_history delete\u3000by id error");
				}
			} else {
				checkCorsor.close();
			}

			// 最新のhistory_idをSELECT
			checkQuery = "SELECT history_id FROM im_history WHERE profile_id = ? ORDER BY trigger_time desc, history_id desc;";
			checkCorsor = database.rawQuery(checkQuery,
					new String[] { Integer.toString(profileId) });
			if (checkCorsor.moveToFirst()) {
				maxHistoryId = checkCorsor.getInt(0);
				// Wraps at the int limit: MAX_VALUE becomes 0 and then 1 after the increment, so
				// the id never overflows to a negative value.
				if (maxHistoryId == Integer.MAX_VALUE) {
					/* リミットを超えたら1に循環させる */
					maxHistoryId = 0;
				}
				maxHistoryId++;// 新しい履歴
			} else {
				// First message for this profile starts at id 1.
				maxHistoryId = 1;
			}
			checkCorsor.close();

			sendMessage.id = maxHistoryId;
			sendMessage.number = phoneNumber;
			sendMessage.name = message;
			sendMessage.kind = 1;// 送信
			// Parsed from the same string that is stored, so the returned object and the database
			// row hold the same time.
			sendMessage.time = dateFormat.parse(triggerTime);
			sendMessage.direction = sendResult;
			sendMessage.status = oldProtect;
			sendMessage.flags = 1;

			// 履歴に登録
			ContentValues values = new ContentValues();
			values.put("history_id", sendMessage.id);
			values.put("profile_id", profileId);
			values.put("phone_number", sendMessage.number);
			values.put("caller", sendMessage.kind);
			values.put("send_result", sendMessage.direction);
			values.put("trigger_time", triggerTime);
			values.put("receive_check", sendMessage.flags);
			values.put("message", sendMessage.name);
			values.put("protect", sendMessage.status);
			values.put("session_id", sessionID);
			values.put("multi_send_history_id", 0);

			long insertId = database.insert("im_history", null, values);

			// A failed insert nulls the result but does not stop the transaction; the trimming
			// below still runs and is committed.
			if (insertId == -1) {
				logger.e("insert error [" + values.toString() + "]");
				sendMessage = null;
			}

			// 保護されていない履歴が最大件数を超えた場合、超えた分を最も古いデータから削除する
			/* 最大件数の検出 */
			int deleteCount = 0;
			ArrayList<String[]> deleteAry = null;
			// Oldest first, with history_id as tie-breaker, so the first rows read are the ones to
			// drop. Example: 503 unprotected rows with a limit of 500 means the 3 oldest are
			// removed.
			checkQuery = "SELECT history_id FROM im_history WHERE profile_id = ? AND protect = 0 ORDER BY trigger_time asc, history_id asc;";
			checkCorsor = database.rawQuery(checkQuery,
					new String[] { Integer.toString(profileId) });
			if (checkCorsor.moveToFirst()) {
				/* 最大件数を超えている場合を判別 */
				deleteCount = checkCorsor.getCount();
				if (deleteCount > imHistoryLimit) {
					/* 最大件数を超えた分のデータを削除する */
					deleteCount -= imHistoryLimit;
					// Keys are collected first and deleted after the cursor is closed, so no rows
					// are deleted while the query that lists them is still being read.
					deleteAry = new ArrayList<String[]>();
					for (int loopCount = 0; loopCount < deleteCount; loopCount++) {
						String[] deleteProfileId = { Integer.toString(profileId),
								Integer.toString(checkCorsor.getInt(0)) };
						deleteAry.add(deleteProfileId);
						checkCorsor.moveToNext();
					}

				}
			}
			checkCorsor.close();

			/* 削除 */
			if (deleteAry != null) {
				deleteHistoryCount = deleteAry.size();
				logger.t("IMHistory max over delete ["
						+ deleteHistoryCount + "]");
				for (int count = 0; count < deleteHistoryCount; count++) {
					database.delete("im_history",
									"profile_id = ? AND history_id = ?",
									deleteAry.get(count));
				}
				deleteAry.clear();
			}

			database.setTransactionSuccessful();
		} catch (SQLException e) {
			logger.e("error [" + e.getMessage() + "]", e);
			sendMessage = null;
		} catch (Exception e) {
			logger.e("error", e);
			sendMessage = null;
		} finally {
			database.endTransaction();
		}
		return sendMessage;
	}

	/**
	 * Copies a new send result onto the IM row that matches the session id and returns that row
	 * with the new result. If no row matches, this returns null and nothing is committed. A parse
	 * or SQL error returns null, or the row built before the failure, without committing.
	 */
	public synchronized ImHistory updateImHistorySendResult(int profileId,
			String sessionID, int sendResult) {
		ImHistory sendMessage = null;
		try {
			database.beginTransaction();

			// 送信結果を反映する
			String checkQuery = "SELECT history_id, phone_number, caller, send_result, trigger_time, message, protect, receive_check FROM im_history WHERE profile_id = ? AND session_id = ?;";
			String[] checkValues = new String[2];
			checkValues[0] = Integer.toString(profileId);
			checkValues[1] = sessionID;
			Cursor checkCorsor = database.rawQuery(checkQuery, checkValues);
			if (checkCorsor.moveToFirst()) {
				sendMessage = new ImHistory();
				sendMessage.id = checkCorsor.getInt(0);
				sendMessage.number = checkCorsor.getString(1);
				sendMessage.name = checkCorsor.getString(5);

				sendMessage.kind = checkCorsor.getInt(2);
				sendMessage.time = dateFormat.parse(checkCorsor.getString(4));
				sendMessage.direction = checkCorsor.getInt(3);
				sendMessage.status = checkCorsor.getInt(6);
				sendMessage.flags = checkCorsor.getInt(7);
				checkCorsor.close();

				// 送信結果を更新
				ContentValues values = new ContentValues();
				values.put("send_result", sendResult);
				sendMessage.direction = sendResult;

				// Every row with this profile and session id is updated, but only the first one is
				// returned.
				long insertId = database.update("im_history", values,
						"profile_id = ? AND session_id = ?", checkValues);

				if (insertId == -1) {
					logger.e("update error [" + values.toString() + "]");
				}
			} else {
				checkCorsor.close();
				throw new ServiceException("select error");
			}
			database.setTransactionSuccessful();
		} catch (SQLException | ParseException e) {
			logger.e("error [" + e.getMessage() + "]", e);
		} catch (ServiceException e) {
			logger.e("error [" + e.getMessage() + "]");
			sendMessage = null;
		} finally {
			database.endTransaction();
		}
		return sendMessage;
	}

	/**
	 * Returns the lowest profile id from 1 to 20 that has no profile_item rows. It returns 21 when
	 * all 20 are taken and 0 on a database error, so callers must check the range.
	 */
	public synchronized int findFreeProfileId() {
		int profileId = 1;
		String countQuery =
				"SELECT item_id, value FROM profile_item WHERE profile_id = ? ORDER BY item_id;";
		Cursor idCorsor;
		try {
			do {
				idCorsor = database.rawQuery(countQuery,
						new String[] { Integer.toString(profileId) });
				boolean recordFlg = idCorsor.moveToFirst();
				idCorsor.close();
				if (recordFlg) {
					profileId++;
				} else {
					break;
				}
			} while (profileId <= 20);
		} catch (SQLiteException e) {
			logger.e("error [" + e.getMessage() + "]", e);
			profileId = 0;
		}
		return profileId;
	}

	/**
	 * Opens or creates the database and maps the result to a status code. 1 means ready, and the
	 * negative constants stand for downgrade failure, restore from backup, restore on open, and
	 * open error. Errors are caught as well as exceptions so a failure during creation returns -1
	 * instead of ending the service.
	 */
	public synchronized int initDatabase() {
		int dbOpenResult = 0;
		try {
			// DB生成、バージョン処理、READY設定
			dbOpenResult = prepareDatabase();

		} catch (MainControllerException e) {
			logger.e("Downgrade error [" + e.getMessage() + "]");
			// Downgrade error
			return -2147483390;

		} catch (Error e) {
			logger.e("createDefaultDataBase error [" + e.getMessage() + "]");
			return -1;

		} catch (Exception e) {
			logger.e("createDefaultDataBase Exception error", e);
			return -1;
		}
		if (dbOpenResult == 3) {
			logger.t("backup restore");
			return -2147483388;

		} else if (dbOpenResult == 4) {
			logger.e("backup open restore");
			return -2147483386;

		} else if (dbOpenResult == -1) {
			logger.e("open error");
			return -2147483389;

		}
		// 取得した日付は、UTCとして扱う
		dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		return 1;
	}

	/***
	 * 追加サービス結果取得.
	 * 
	 * @param profileId
	 *            プロファイルID
	 * @param serviceCode
	 *            サービスコード
	 * @return 追加サービス結果情報
	 */
	public synchronized EventRecord getAdditionalServiceHistory(int profileId,
			int serviceCode) {
		EventRecord eventInfo = null;
		String serviceName = "";
		serviceName = getCallForwardName(serviceCode);
		if (serviceName.length() > 0) {
			try {
				String whereClause = "profile_id = ? AND service_name = ?;";
				String[] selectArgs = new String[2];
				selectArgs[0] = Integer.toString(profileId);
				selectArgs[1] = serviceName;

				/* 履歴取得 */
				eventInfo = null;
				Cursor listCorsor = database.rawQuery(
						"SELECT service_name, execute_time, result, number "
								+ "FROM additionalservice_history WHERE "
								+ whereClause, selectArgs);

				/* Retrieves rows of data */
				if (listCorsor.moveToFirst()) {
					eventInfo = new EventRecord();
					eventInfo.title = listCorsor.getString(0);
					eventInfo.timestamp = dateFormat.parse(listCorsor
							.getString(1));
					eventInfo.level = listCorsor.getInt(2);
					eventInfo.message = listCorsor.getString(3);
				}
				listCorsor.close();
			} catch (SQLException | ParseException ex) {
				logger.e("error [" + ex.getMessage() + "]", ex);
				eventInfo = null;
			}
		}
		return eventInfo;
	}

	/***
	 * 音声着信履歴取得.
	 * 
	 * @param profileId
	 *            プロファイルID
	 * @return 音声着信履歴情報配列 取得されるレコードが0件(0件が正常値)の場合は、nullが返却されます。
	 */
	public synchronized CallHistory[] getCallHistories(int profileId) {
		CallHistory[] calls = null;
		try {
			/* 履歴取得 */
			String getCountQuery = "SELECT "
					+ "history_id, "
					+ "call_kind, x_ringer_info, phone_number, caller, is_answer, "
					+ "drop_type, status_code, trigger_time, connect_time, talk_time, "
					+ "display_name, kp_id, mode "
					+ "FROM call_history WHERE profile_id = ? AND drop_type != ? "
					+ "ORDER BY trigger_time desc, history_id desc;";

			String[] profileValue = { Integer.toString(profileId),
					Integer.toString(0) };

			Cursor historyCorsor = database.rawQuery(getCountQuery,
					profileValue);
			// get call histories

			/* Retrieves rows of data */
			if (historyCorsor.moveToFirst()) {

				int count = historyCorsor.getCount();
				calls = new CallHistory[count];
				for (int historyCount = 0; historyCount < count; historyCount++) {
					calls[historyCount] = new CallHistory();
					/* 各項目を取得 */
					calls[historyCount].type = historyCorsor.getInt(0);
					calls[historyCount].sequence = historyCorsor.getInt(1);
					calls[historyCount].label = historyCorsor.getString(2);
					calls[historyCount].contactName = historyCorsor.getString(3);
					calls[historyCount].direction = historyCorsor.getInt(4);
					calls[historyCount].reason = historyCorsor.getInt(5);
					calls[historyCount].cause = historyCorsor.getInt(6);
					calls[historyCount].status = historyCorsor.getInt(7);
					calls[historyCount].startTime = dateFormat.parse(historyCorsor
							.getString(8));
					/* DB(UTC)からの取得時なのでNullチェック可 */
					if ((null != historyCorsor.getString(9)) &&
							(0 < historyCorsor.getString(9).length())) {
						calls[historyCount].endTime = dateFormat
								.parse(historyCorsor.getString(9));
					}
					calls[historyCount].durationMs = historyCorsor.getLong(10);
					calls[historyCount].address = historyCorsor.getString(11);
					calls[historyCount].result = 0;
					calls[historyCount].number = historyCorsor.getString(12);
					calls[historyCount].version = historyCorsor.getInt(13);
					historyCorsor.moveToNext();
				}
			}
			historyCorsor.close();
		} catch (SQLException | ParseException ex) {
			logger.e("error [" + ex.getMessage() + "]", ex);
			calls = null;
		}
		return calls;
	}

	/***
	 * 音声着信履歴取得.
	 * 
	 * @param profileId
	 *            プロファイルID
	 * @param callerNumber
	 *            相手方番号
	 * @return 音声着信履歴情報配列 取得されるレコードが0件(0件が正常値)の場合は、nullが返却されます。
	 */
	public synchronized CallHistory[] getCallHistoriesByNumber(int profileId, String callerNumber) {
		CallHistory[] calls = null;
		try {
			/* 履歴取得 */
			String getCountQuery = "SELECT "
					+ "history_id, "
					+ "call_kind, x_ringer_info, phone_number, caller, is_answer, "
					+ "drop_type, status_code, trigger_time, connect_time, talk_time, "
					+ "display_name, kp_id, mode "
					+ "FROM call_history WHERE profile_id = ? AND phone_number = ? AND drop_type != ? "
					+ "ORDER BY trigger_time desc, history_id desc;";

			String[] profileValue = { Integer.toString(profileId), callerNumber,
					Integer.toString(0) };

			Cursor historyCorsor = database.rawQuery(getCountQuery,
					profileValue);
			// get call histories

			/* Retrieves rows of data */
			if (historyCorsor.moveToFirst()) {

				int count = historyCorsor.getCount();
				calls = new CallHistory[count];
				for (int historyCount = 0; historyCount < count; historyCount++) {
					calls[historyCount] = new CallHistory();
					/* 各項目を取得 */
					calls[historyCount].type = historyCorsor.getInt(0);
					calls[historyCount].sequence = historyCorsor.getInt(1);
					calls[historyCount].label = historyCorsor.getString(2);
					calls[historyCount].contactName = historyCorsor.getString(3);
					calls[historyCount].direction = historyCorsor.getInt(4);
					calls[historyCount].reason = historyCorsor.getInt(5);
					calls[historyCount].cause = historyCorsor.getInt(6);
					calls[historyCount].status = historyCorsor.getInt(7);
					calls[historyCount].startTime = dateFormat.parse(historyCorsor
							.getString(8));
					/* DB(UTC)からの取得時なのでNullチェック可 */
					if ((null != historyCorsor.getString(9)) &&
							(0 < historyCorsor.getString(9).length())) {
						calls[historyCount].endTime = dateFormat
								.parse(historyCorsor.getString(9));
					}
					calls[historyCount].durationMs = historyCorsor.getLong(10);
					calls[historyCount].address = historyCorsor.getString(11);
					calls[historyCount].result = 0;

					calls[historyCount].number = historyCorsor.getString(12);

					calls[historyCount].version = historyCorsor.getInt(13);
					historyCorsor.moveToNext();
				}
			}
			historyCorsor.close();
		} catch (SQLException | ParseException ex) {
			logger.e("error [" + ex.getMessage() + "]", ex);
			calls = null;
		}
		return calls;
	}

	/**
	 * deleteType 1 removes every IM row of the profile, protected ones included; any other value
	 * removes only the unprotected rows. Returns false only on a database error, so deleting zero
	 * rows still counts as success.
	 */
	public synchronized boolean deleteImHistory(int profileId, int deleteType) {
		try {
			int ret = 0;
			String[] values = new String[1];
			values[0] = Integer.toString(profileId);
			// 1: 保護された履歴も含めて全件削除
			if (deleteType == 1) {
				ret = database.delete("im_history", "profile_id = ?", values);
			} else {
				ret = database.delete("im_history",
						"profile_id = ? AND protect = 0", values);
			}
			if (ret == -1) {
				logger.e("im_history all_delete error");
				return false;
			}
		} catch (SQLException e) {
			logger.e("error [" + e.getMessage() + "]", e);
			return false;
		}
		return true;
	}

	/**
	 * Most recent call with caller = 1 and drop_type not 0, or null.
	 */
	public synchronized CallHistory getLatestCallHistory(int profileId) {
		CallHistory resultCallHist = null;
		try {
			String[] selectArgs = new String[2];
			selectArgs[0] = Integer.toString(profileId);
			selectArgs[1] = Integer.toString(0);
			/* 最新の履歴を1件取得 */
			String query = "SELECT history_id, call_kind, x_ringer_info, phone_number, caller, "
					+ "is_answer, drop_type, status_code, trigger_time, connect_time, talk_time, "
					+ "display_name, kp_id, mode "
					+ "FROM call_history WHERE profile_id = ? AND caller = 1 AND drop_type != ? "
					+ "ORDER BY trigger_time desc, history_id desc LIMIT 1;";
			Cursor historyCorsor = database.rawQuery(query, selectArgs);
			if (historyCorsor.moveToFirst()) {
				resultCallHist = new CallHistory();
				/* 各項目を取得 */
				resultCallHist.type = historyCorsor.getInt(0);
				resultCallHist.sequence = historyCorsor.getInt(1);
				resultCallHist.label = historyCorsor.getString(2);
				resultCallHist.contactName = historyCorsor.getString(3);
				resultCallHist.direction = historyCorsor.getInt(4);
				resultCallHist.reason = historyCorsor.getInt(5);
				resultCallHist.cause = historyCorsor.getInt(6);
				resultCallHist.status = historyCorsor.getInt(7);
				resultCallHist.startTime = dateFormat.parse(historyCorsor
						.getString(8));
				/* DB(UTC)からの取得時なのでNullチェック可 */
				if ((null != historyCorsor.getString(9)) &&
						(0 < historyCorsor.getString(9).length())) {
					resultCallHist.endTime = dateFormat.parse(historyCorsor
							.getString(9));
				}
				resultCallHist.durationMs = historyCorsor.getLong(10);
				resultCallHist.address = historyCorsor.getString(11);
				resultCallHist.result = 0;
				resultCallHist.number = historyCorsor.getString(12);

				resultCallHist.version = historyCorsor.getInt(13);
			}
			historyCorsor.close();
		} catch (SQLException | ParseException ex) {
			logger.e("error [" + ex.getMessage() + "]", ex);
			resultCallHist = null;
		}
		return resultCallHist;

	}

	/**
	 * Databaseを閉じて、保持しているキャッシュをクリアする.
	 */
	public synchronized boolean closeAndClearCaches() {
		close();
		commonItemRows.clear();
		historyCache.clear();
		favoriteItemRows.clear();
		return true;
	}

	/**
	 * Databaseを閉じます.
	 */
	@Override
	public synchronized void close() {
		try {
			// The field is set to null after closing, so calling close twice is harmless. Any
			// other method used after that will fail on a null database.
			if (database != null) {
				if (database.isOpen()) {
					database.close();
				}
				database = null;
			}
		} catch (Exception e) {
			logger.e("Exception error", e);
		}
		super.close();
	}

	/**
	 * Deletes the bulk-send headers and their recipient numbers in one transaction. Both tables
	 * are cleared for the profile, or neither is.
	 */
	public synchronized boolean deleteMultiSendHistory(int profileId) {
		try {
			database.beginTransaction();

			// 一括送信の履歴と送信先番号を消す
			String[] selectArgs = new String[1];
			selectArgs[0] = Integer.toString(profileId);

			int ret = database.delete("im_multi_send_history", "profile_id = ?", selectArgs);
			if (ret == -1) {
				throw new ServiceException("im_multi_send_history delete\u3000by id error");
			}
			ret = database.delete("im_multi_send_history_number", "profile_id = ?", selectArgs);
			if (ret == -1) {
				throw new ServiceException("im_multi_send_history_number delete\u3000by id error");
			}

			database.setTransactionSuccessful();
		} catch (SQLException e) {
			logger.e("error [" + e.getMessage() + "]", e);
			return false;
		} catch (ServiceException e) {

			logger.e("error [" + e.getMessage() + "]");
			return false;
		} finally {
			database.endTransaction();
		}
		return true;
	}

	/**
	 * 指定のプロファイルのim_historyを新しい順に取得する.
	 * 
	 * @param profileId プロファイルID
	 * @return im_historyのレコードの配列 (0件の場合はnull)
	 */
	public synchronized ImHistory[] getImHistories(int profileId) {
		ImHistory[] ims = null;
		try {
			String getCountQuery = "SELECT "
					+ "history_id, phone_number, caller, send_result, "
					+ "trigger_time, message, protect, receive_check "
					+ "FROM im_history WHERE profile_id = ? "
					+ "ORDER BY trigger_time desc, history_id desc;";

			String[] profileValue = new String[1];
			profileValue[0] = Integer.toString(profileId);
			Cursor historyCorsor = database.rawQuery(getCountQuery,
					profileValue);

			// get Im histories
			/* Retrieves rows of data */
			if (historyCorsor.moveToFirst()) {
				int count = historyCorsor.getCount();
				ims = new ImHistory[count];
				for (int historyCount = 0; historyCount < count; historyCount++) {
					ims[historyCount] = new ImHistory();
					ims[historyCount].id = historyCorsor.getInt(0);
					ims[historyCount].number = historyCorsor.getString(1);
					ims[historyCount].kind = historyCorsor.getInt(2);
					ims[historyCount].direction = historyCorsor.getInt(3);
					ims[historyCount].time = dateFormat.parse(historyCorsor
							.getString(4));
					ims[historyCount].name = historyCorsor.getString(5);
					ims[historyCount].status = historyCorsor.getInt(6);
					ims[historyCount].flags = historyCorsor.getInt(7);

					historyCorsor.moveToNext();
				}
			}
			historyCorsor.close();
		} catch (SQLException | ParseException e) {
			logger.e("error [" + e.getMessage() + "]", e);
			ims = null;
		}
		return ims;
	}

	/**
	 * Marks a call as answered the first time it is reported. Later reports keep the original
	 * connect_time and return true without writing. A non-empty number replaces display_name.
	 * Returns false if the row does not exist.
	 */
	public synchronized boolean setCallConnected(int profileId, int historyId, String number) {
		String strDateTime = currentUtcTimestamp();
		boolean connected = false;
		try {
			database.beginTransaction();
			String[] values = new String[2];
			values[0] = Integer.toString(profileId);
			values[1] = Integer.toString(historyId);
			String checkQuery = "SELECT trigger_time, connect_time FROM call_history WHERE profile_id = ? AND history_id = ?;";
			Cursor checkCorsor = database.rawQuery(checkQuery, values);
			if (checkCorsor.moveToFirst()) {
				String sessionStartTime = checkCorsor.getString(1);
				logger.t("callSessionStartTime["
						+ sessionStartTime + "]");
				if ((sessionStartTime == null)
						|| (sessionStartTime.isEmpty())) {
					checkCorsor.close();
					ContentValues contentValues = new ContentValues();
					contentValues.put("connect_time", strDateTime);
					contentValues.put("is_answer", 1); // 応答あり

					if ((number != null) && (number.length() > 0)) {
						contentValues.put("display_name", number);
					}
					long update = database.update("call_history",
							contentValues,
							"profile_id = ? AND history_id = ?", values);
					if (update == -1) {
						logger.e("update error ["
								+ contentValues.toString() + "]");
					} else {
						connected = true;
					}
				} else {
					logger.t("Already connect update callSessionStartTime");
					checkCorsor.close();
					// Ending early skips setTransactionSuccessful, but nothing was written, so the
					// rollback in finally loses nothing.
					return true;
				}
			} else {
				checkCorsor.close();
				throw new ServiceException("select error");
			}

			database.setTransactionSuccessful();
		} catch (SQLException e) {
			logger.e("error [" + e.getMessage() + "]", e);
			return false;
		} catch (ServiceException e) {
			logger.e("error [" + e.getMessage() + "]");
			return false;
		} catch (Exception e) {
			logger.e("error [" + e.getMessage() + "]", e);
			return false;
		} finally {
			database.endTransaction();
		}
		return connected;
	}


	public synchronized ImMultiSendHistory[] loadMultiSendHistories(int profileNo) {
		try {
			String[] whereArgs = {Integer.toString(profileNo)};
			// Newest first, with the id breaking ties between equal times.
			Cursor cursor = database.rawQuery("SELECT multi_send_history_id, message, trigger_time FROM im_multi_send_history WHERE profile_id = ? ORDER BY trigger_time desc, multi_send_history_id desc;", whereArgs);
			ImMultiSendHistory[] dataList = null;
			// With no rows, or on any error, null is returned instead of an empty array.
			if (cursor.moveToFirst()) {
				String[] whereArgs2 = new String[2];
				int totalCount = cursor.getCount();
				dataList = new ImMultiSendHistory[totalCount];
				for (int i = 0; i < totalCount; i++) {
					dataList[i] = new ImMultiSendHistory();
					dataList[i].count = cursor.getInt(0);
					dataList[i].body = cursor.getString(1);
					dataList[i].sentDate = dateFormat.parse(cursor.getString(2));
					whereArgs2[0] = Integer.toString(profileNo);
					whereArgs2[1] = Integer.toString(dataList[i].count);
					// Recipient numbers are loaded per history row. addresses stays null when a
					// history has no numbers.
					Cursor cursor2 = database.rawQuery("SELECT phone_number FROM im_multi_send_history_number WHERE profile_id = ? AND multi_send_history_id = ? ORDER BY multi_send_history_id asc;", whereArgs2);
					if (cursor2.moveToFirst()) {
						int totalCount2 = cursor2.getCount();
						dataList[i].addresses = new String[totalCount2];
						for (int j = 0; j < totalCount2; j++) {
							dataList[i].addresses[j] = cursor2.getString(0);
							cursor2.moveToNext();
						}
					}
					cursor2.close();
					cursor.moveToNext();
				}
			}
			cursor.close();
			return dataList;
		} catch (SQLException e) {
			logger.e("error [" + e.getMessage() + "]", e);
			return null;
		} catch (ParseException e) {
			logger.e("error [" + e.getMessage() + "]", e);
			return null;
		}
	}

	public synchronized HashMap<String, Integer> loadItemEditableMap(int profileNo, int targetArea) {
		HashMap<String, Integer> itemEditableMap = new HashMap<String, Integer>();
		
		try {
			// targetArea 1 reads only common items, 2 reads only profile items, and any other
			// value reads both, with profile entries overwriting common ones that share an element
			// name.
			if (targetArea != 2) {
				// Both queries are ordered by id so the loop can walk them together as a merge: an
				// item_map row takes the common_item override when the ids match and otherwise
				// keeps its own default editable value.
				Cursor cursorItemMap = database.rawQuery("SELECT _id, element, editable FROM item_map WHERE type = 1 ORDER BY _id;", null);
				cursorItemMap.moveToFirst();
				Cursor cursorCommonItem = database.rawQuery("SELECT item_id, editable FROM common_item ORDER BY item_id;", null);
				boolean hasCommonItemRecord = cursorCommonItem.moveToFirst();
				
				int totalCount = cursorItemMap.getCount();
				for (int i = 0; i < totalCount; i++) {
					// Only a match advances cursorCommonItem, so a common_item id with no item_map
					// row stops all later overrides from matching. For example, item_map ids 1,2,3
					// with common_item ids 2,3 give the default for 1 and overrides for 2 and 3.
					if (hasCommonItemRecord && (cursorItemMap.getInt(0) == cursorCommonItem.getInt(0))) {
						itemEditableMap.put(cursorItemMap.getString(1), cursorCommonItem.getInt(1));
						cursorItemMap.moveToNext();
						hasCommonItemRecord = cursorCommonItem.moveToNext();
					} else {
						itemEditableMap.put(cursorItemMap.getString(1), cursorItemMap.getInt(2));
						cursorItemMap.moveToNext();
					}
				}
				
				cursorItemMap.close();
				cursorCommonItem.close();
			}
			
			if (targetArea != 1) {
				// This is the same merge as above, run over type 2 items against this profile's
				// profile_item rows.
				Cursor cursorItemMap = database.rawQuery("SELECT _id, element, editable FROM item_map WHERE type = 2 ORDER BY _id;", null);
				cursorItemMap.moveToFirst();
				String[] whereArgs = {Integer.toString(profileNo)};
				Cursor cursorProfileItem = database.rawQuery("SELECT item_id, editable FROM profile_item WHERE profile_id = ? ORDER BY item_id;", whereArgs);
				boolean hasProfileItemRecord = cursorProfileItem.moveToFirst();

				int totalCount = cursorItemMap.getCount();
				for (int i = 0; i < totalCount; i++) {
					if (hasProfileItemRecord && (cursorItemMap.getInt(0) == cursorProfileItem.getInt(0))) {
						itemEditableMap.put(cursorItemMap.getString(1), cursorProfileItem.getInt(1));
						cursorItemMap.moveToNext();
						hasProfileItemRecord = cursorProfileItem.moveToNext();
					} else {
						itemEditableMap.put(cursorItemMap.getString(1), cursorItemMap.getInt(2));
						cursorItemMap.moveToNext();
					}
					}
				
				cursorItemMap.close();
				cursorProfileItem.close();
			}
			
		} catch (SQLiteException e) {
			logger.e("error [" + e.getMessage() + "]", e);
			// On a database error the caller gets null, not a partial map.
			itemEditableMap.clear();
			itemEditableMap = null;
		}
		
		return itemEditableMap;
	}
	
	public synchronized ConfigData loadConfig() {
		// Port defaults come first, then any stored common_item values override them, and
		// completeConfig runs last even if the query failed.
		ConfigData config = new ConfigData();
		config.ports.primaryPort = new IntPair();
		config.ports.primaryPort.first = 5060;
		config.ports.primaryPort.second = 5070;

		config.ports.secondaryPort = new IntPair();
		config.ports.secondaryPort.first = 60000;
		config.ports.secondaryPort.second = 60008;
		
		config.ports.backupPort = new IntPair();
		config.ports.backupPort.first = 60010;
		config.ports.backupPort.second = 60018;

		try{
			Cursor cursor = database.rawQuery("SELECT item_id, value FROM common_item ORDER BY item_id;", null);
			// An empty table leaves every default in place.
			if (!cursor.moveToFirst()) {
				logger.i("no data");
			} else {
				int totalCount = cursor.getCount();
				for (int i = 0; i < totalCount; i++) {
					applySetting(config, cursor.getInt(0), cursor.getString(1));
					cursor.moveToNext();
				}
			}
			cursor.close();
		} catch(SQLiteException e){
			logger.e("error [" + e.getMessage() + "]", e);
		}
		
		loadDialPlans(config);
		return config;
	}

	/**
	 * Returns an empty string when the item is missing or the query fails. This method is not
	 * synchronized, unlike the others.
	 */
	public String getCommonItemValue(int itemID) {
		String lookedUpValue = "";

		try {
			Cursor cursor = database.rawQuery("SELECT item_id, value FROM common_item WHERE item_id = " + itemID, null);
			if (!cursor.moveToFirst()) {
				logger.e("no data");
			} else {
				lookedUpValue = cursor.getString(1);
			}
			cursor.close();
		} catch(SQLiteException e){
			logger.e("error [" + e.getMessage() + "]", e);
		}

		return lookedUpValue;
	}

	public synchronized boolean deleteCallHistory(int profileNo, int historyID) {
		try {
			// historyID 0 deletes every call history row of the profile. Any other value deletes
			// only that one row.
			if (historyID == 0) {
				String[] whereArgs = {Integer.toString(profileNo)};
				// delete returns the number of rows removed, so a successful delete of zero rows
				// still returns true.
				if (database.delete("call_history", "profile_id = ?", whereArgs) == -1) {
					logger.e("call_history all_delete error");
					return false;
				}
			} else {
				String[] whereArgs = {Integer.toString(profileNo), Integer.toString(historyID)};
				if (database.delete("call_history", "profile_id = ? AND history_id = ?", whereArgs) == -1) {
					logger.e("call_history delete\u3000by id error");
					return false;
				}
			}
			return true;
		} catch (SQLException e) {
			logger.e("error [" + e.getMessage() + "]", e);
			return false;
		} catch (Exception e) {
			logger.e("error", e);
			return false;
		}
	}

	public synchronized boolean deleteCallHistoryByNumber(int profileNo, String number, int searchOption) {
		try {
			String[] whereArgs;
			String whereStr;
			
			// Option 1 matches caller 2 with is_answer 1, option 2 matches caller 1, and option 3
			// matches caller 2 with is_answer 0. Any other value deletes every row for the number.
			switch (searchOption) {
			case 1:
				whereArgs = new String[4];
				whereArgs[0] = Integer.toString(profileNo);
				whereArgs[1] = number;
				whereArgs[2] = Integer.toString(2);
				whereArgs[3] = Integer.toString(1);
				whereStr = "profile_id = ? AND phone_number = ? AND caller = ? AND is_answer = ?";
				break;
			case 2:
				whereArgs = new String[3];
				whereArgs[0] = Integer.toString(profileNo);
				whereArgs[1] = number;
				whereArgs[2] = Integer.toString(1);
				whereStr = "profile_id = ? AND phone_number = ? AND caller = ?";
				break;
			case 3:
				whereArgs = new String[4];
				whereArgs[0] = Integer.toString(profileNo);
				whereArgs[1] = number;
				whereArgs[2] = Integer.toString(2);
				whereArgs[3] = Integer.toString(0);
				whereStr = "profile_id = ? AND phone_number = ? AND caller = ? AND is_answer = ?";
				break;
			default:
				whereArgs = new String[2];
				whereArgs[0] = Integer.toString(profileNo);
				whereArgs[1] = number;
				whereStr = "profile_id = ? AND phone_number = ?";
				break;
			}
			
			if (database.delete("call_history", whereStr, whereArgs) == -1) {
				logger.e("call_history delete\u3000by number error");
				return false;
			}
			return true;
		} catch (SQLException e) {
			logger.e("error [" + e.getMessage() + "]", e);
			return false;
		} catch (Exception e) {
			logger.e("error", e);
			return false;
		}
	}
	
	public synchronized void loadDialPlans(ProfileData profile) {
		try{
			// The list is cleared first, so it ends up empty when there are no plans or a query
			// fails partway.
			profile.dialPlans.clear();
			// profile.profileId is the value matched against profile_id here.
			String[] whereArgs = {Integer.toString(profile.profileId)};
			Cursor cursor = database.rawQuery("SELECT plan_id, plan_name, editable FROM dial_plan WHERE profile_id = ? ORDER BY plan_id asc;", whereArgs);
			if (!cursor.moveToFirst()) {
				cursor.close();
				return;
			}
			
			for (int i = 0; i < cursor.getCount(); i++) {
				DialPlan dataPlan = new DialPlan();
				dataPlan.planId = cursor.getInt(0);
				dataPlan.planName = cursor.getString(1);
				dataPlan.editable = cursor.getInt(2);
				// Every plan loaded here gets type 1.
				dataPlan.type = 1;

				String[] whereArgs2 = {Integer.toString(profile.profileId), Integer.toString(dataPlan.planId)};
				Cursor cursor2 = database.rawQuery("SELECT rule_id, rule_name, editable, enable, pattern, prefix_add, prefix_del FROM dial_plan_rule WHERE profile_id = ? AND plan_id = ? ORDER BY rule_id asc;", whereArgs2);
				if (cursor2.moveToFirst()) {
					for (int j = 0; j < cursor2.getCount(); j++) {
						DialPlanRule dataRule = new DialPlanRule();
						dataRule.planId = dataPlan.planId;
						dataRule.ruleId = cursor2.getInt(0);
						dataRule.ruleName = cursor2.getString(1);
						dataRule.editable = cursor2.getInt(2);
						dataRule.enable = cursor2.getInt(3);
						dataRule.pattern = cursor2.getString(4);
						dataRule.prefixAdd = cursor2.getString(5);
						dataRule.prefixDel = cursor2.getString(6);
						dataPlan.rules.add(dataRule);
						cursor2.moveToNext();
					}
				}
				cursor2.close();

				profile.dialPlans.add(dataPlan);
				cursor.moveToNext();
			}
			cursor.close();
		} catch(SQLException e){
			logger.e("error [" + e.getMessage() + "]", e);
		}
	}

	public synchronized boolean loadDialPlanRules(int profileId, DialPlan plan) {
		boolean success = true;
		// Rules are cleared before the query, so a failure returns false with an empty list.
		plan.rules.clear();
		try {
			String[] whereArgs = {Integer.toString(profileId), Integer.toString(plan.planId)};
			Cursor cursor = database.rawQuery("SELECT rule_id, rule_name, editable, enable, pattern, prefix_add, prefix_del FROM dial_plan_rule WHERE profile_id = ? AND plan_id = ? ORDER BY rule_id asc;", whereArgs);
			if (cursor.moveToFirst()) {
				for (int i = 0; i < cursor.getCount(); i++) {
					DialPlanRule dataRule = new DialPlanRule();
					dataRule.planId = plan.planId;
					dataRule.ruleId = cursor.getInt(0);
					dataRule.ruleName = cursor.getString(1);
					dataRule.editable = cursor.getInt(2);
					dataRule.enable = cursor.getInt(3);
					dataRule.pattern = cursor.getString(4);
					dataRule.prefixAdd = cursor.getString(5);
					dataRule.prefixDel = cursor.getString(6);
					plan.rules.add(dataRule);
					cursor.moveToNext();
				}
			}
			cursor.close();
		} catch (Exception e) {
			logger.e("error [" + e.getMessage() + "]", e);
			success = false;
		}

		return success;
	}
	
	/**
	 * The columns map to CountedEvent fields as history_id to startHour, profile_id to endHour and
	 * path to label. Returns null when there are no rows or on error.
	 */
	public synchronized CountedEvent[] loadExportHistories() {
		try {
			Cursor cursor = database.rawQuery("SELECT history_id, profile_id, path, date FROM export_profile_history ORDER BY date desc, history_id desc;", null);
			CountedEvent[] foundHistories = null;
			
			if (cursor.moveToFirst()) {
				int totalCount = cursor.getCount();
				foundHistories = new CountedEvent[totalCount];

				for (int i = 0; i < totalCount; i++) {
					foundHistories[i] = new CountedEvent();
					foundHistories[i].startHour = cursor.getInt(0);
					foundHistories[i].endHour = cursor.getInt(1);
					foundHistories[i].label = cursor.getString(2);
					foundHistories[i].date = dateFormat.parse(cursor.getString(3));
					cursor.moveToNext();
				}
			}
			cursor.close();
			return foundHistories;
		} catch (SQLException e) {
			logger.e("error [" + e.getMessage() + "]", e);
			return null;
		} catch (ParseException e) {
			logger.e("error [" + e.getMessage() + "]", e);
			return null;
		}
	}
	
	public synchronized boolean deleteDialPlan(int profileId, int planId) {
		boolean success = true;
		try {
			// Rules are deleted before their plan inside one transaction. A failed delete is only
			// logged and the transaction is still marked successful.
			database.beginTransaction();
			String[] whereArgs = {Integer.toString(profileId), Integer.toString(planId)};
			if (database.delete("dial_plan_rule", "profile_id = ? AND plan_id = ?", whereArgs) == -1) {
				logger.e("delete dial_plan_rule error");
			}
			if (database.delete("dial_plan", "profile_id = ? AND plan_id = ?", whereArgs) == -1) {
				logger.e("delete dial_plan error");
			}
			database.setTransactionSuccessful();
		} catch (Exception e) {
			logger.e("error [" + e.getMessage() + "]", e);
			success = false;
		} finally {
			database.endTransaction();
		}

		return success;
	}

	/**
	 * Returns null when the profile has no favorites. On an error it also returns null, since the
	 * array is assigned only after the query succeeds.
	 */
	public synchronized ProfileRecord[] loadFavoriteItems(int profileNo) {
		ProfileRecord[] items = null;
		try {
			String[] whereArgs = {Integer.toString(profileNo)};
			Cursor cursor = database.rawQuery("SELECT group_id, display_index, contact_id, phone_number_id, favorite_type FROM favorite_item WHERE profile_id = ? ORDER BY display_index;", whereArgs);
			if (!cursor.moveToFirst()) {
				cursor.close();
				return null;
			}
			int totalCount = cursor.getCount();
			items = new ProfileRecord[totalCount];
			for (int i = 0; i < totalCount; i++) {
				items[i] = new ProfileRecord();
				// The columns map by position as group_id to port, display_index to mode,
				// contact_id to name, phone_number_id to path and favorite_type to status.
				items[i].port = cursor.getInt(0);
				items[i].mode = cursor.getInt(1);
				items[i].name = cursor.getString(2);
				items[i].path = cursor.getString(3);
				items[i].status = cursor.getInt(4);
				cursor.moveToNext();
			}
			cursor.close();
		} catch (Exception e) {
			logger.e("error [" + e.getMessage() + "]", e);
		}
		return items;
	}

	public synchronized ProfileRecord[] loadFavoriteItemsByContact(int profileNo, long contactID) {
		ProfileRecord[] items = null;
		try {
			String[] whereArgs = {Integer.toString(profileNo), Long.toString(contactID)};
			// contact_id is not selected here, so name stays unset and the other columns shift one
			// position down compared with loadFavoriteItems.
			Cursor cursor = database.rawQuery("SELECT group_id, display_index, phone_number_id, favorite_type FROM favorite_item WHERE profile_id = ? AND contact_id = ? ORDER BY display_index;", whereArgs);
			if (!cursor.moveToFirst()) {
				cursor.close();
				return null;
			}
			int totalCount = cursor.getCount();
			items = new ProfileRecord[totalCount];
			for (int i = 0; i < totalCount; i++) {
				items[i] = new ProfileRecord();
				items[i].port = cursor.getInt(0);
				items[i].mode = cursor.getInt(1);
				items[i].path = cursor.getString(2);
				items[i].status = cursor.getInt(3);
				cursor.moveToNext();
			}
			cursor.close();
		} catch (Exception e) {
			logger.e("error [" + e.getMessage() + "]", e);
		}
		return items;
	}
	
	public synchronized boolean deleteDialPlanRule(int profileId, int planId, int ruleId) {
		boolean success = true;
		try {
			database.beginTransaction();

			ContentValues contentValues;
			String[] whereArgs = {Integer.toString(profileId), Integer.toString(planId), Integer.toString(ruleId)};
			// Deleting a rule_id that does not exist still renumbers the remaining rules.
			if (database.delete("dial_plan_rule", "profile_id = ? AND plan_id = ? AND rule_id = ?", whereArgs) == -1) {
				logger.e("delete dial_plan_rule error");
			}
			
			// Renumber the remaining rules from 1
			String[] whereArgs2 = {Integer.toString(profileId), Integer.toString(planId)};
			Cursor cursor = database.rawQuery("SELECT rule_id, rule_name, editable, enable, pattern, prefix_add, prefix_del FROM dial_plan_rule WHERE profile_id = ? AND plan_id = ? ORDER BY rule_id asc;", whereArgs2);
			if (cursor.moveToFirst()) {
				if (database.delete("dial_plan_rule", "profile_id = ? AND plan_id = ?", whereArgs2) == -1) {
					logger.e("delete dial_plan_rule error");
				}
				// i counts cursor rows and index is the new rule_id, starting at 1.
				for (int i = 0, index = 1; i < cursor.getCount(); i++, index++) {
					contentValues = new ContentValues();
					contentValues.put("profile_id", profileId);
					contentValues.put("plan_id", planId);
					contentValues.put("rule_id", index);
					contentValues.put("rule_name", cursor.getString(1));
					contentValues.put("editable", cursor.getInt(2));
					contentValues.put("enable", cursor.getInt(3));
					contentValues.put("pattern", cursor.getString(4));
					contentValues.put("prefix_add", cursor.getString(5));
					contentValues.put("prefix_del", cursor.getString(6));
					if (database.insert("dial_plan_rule", null, contentValues) == -1) {
						logger.e("insert error [" + contentValues.toString() + "]");
					}
					cursor.moveToNext();
				}
			}
			cursor.close();
			database.setTransactionSuccessful();
		} catch (Exception e) {
			logger.e("error [" + e.getMessage() + "]", e);
			success = false;
		} finally {
			database.endTransaction();
		}

		return success;
	}
	
	public synchronized ImHistory loadImHistory(int profileNo, int historyID) {
		ImHistory history = null;
		try {
			// The transaction wraps the read and the mark-as-read update so both commit together.
			database.beginTransaction();
			
			String[] whereArgs = {Integer.toString(profileNo), Integer.toString(historyID)};
			Cursor cursor = database.rawQuery("SELECT history_id, phone_number, caller, send_result, trigger_time, message, protect, receive_check FROM im_history WHERE profile_id = ? AND history_id = ? ORDER BY trigger_time desc;", whereArgs);
			if (cursor.moveToFirst()) {
				history = new ImHistory();
				history.id = cursor.getInt(0);
				history.number = cursor.getString(1);
				history.kind = cursor.getInt(2);
				history.direction = cursor.getInt(3);
				history.time = dateFormat.parse(cursor.getString(4));
				history.name = cursor.getString(5);
				history.status = cursor.getInt(6);
				history.flags = cursor.getInt(7);
				cursor.moveToNext();
			}
			cursor.close();
			// Mark an unread message as read
			if (history != null && (history.flags == 0)) {
				String settingStr = String.format("UPDATE im_history SET receive_check = 1 WHERE profile_id = %s AND history_id = %s", Integer.toString(profileNo), Integer.toString(historyID));
				database.execSQL(settingStr);
			}
			database.setTransactionSuccessful();
		} catch (SQLException e) {
			logger.e("error [" + e.getMessage() + "]", e);
			return null;
		} catch (ParseException e) {
			logger.e("error [" + e.getMessage() + "]", e);
			return null;
		} finally {
			database.endTransaction();
		}

		return history;
	}
	
	public synchronized ImHistory[] loadImHistoriesByNumber(int profileNo, String tgtNumber) {
		ImHistory[] snapshots = null;
		try {
			// The transaction wraps the read and the bulk mark-as-read update so both commit
			// together.
			database.beginTransaction();
			
			String[] whereArgs = {Integer.toString(profileNo), tgtNumber};
			Cursor cursor = database.rawQuery("SELECT history_id, phone_number, caller, send_result, trigger_time, message, protect, receive_check FROM im_history WHERE profile_id = ? AND phone_number = ? ORDER BY trigger_time desc, history_id desc;", whereArgs);
			if (cursor.moveToFirst()) {
				int totalCount = cursor.getCount();
				snapshots = new ImHistory[totalCount];
				
				for (int i = 0; i < totalCount; i++) {
					snapshots[i] = new ImHistory();
					snapshots[i].id = cursor.getInt(0);
					snapshots[i].number = cursor.getString(1);
					snapshots[i].kind = cursor.getInt(2);
					snapshots[i].direction = cursor.getInt(3);
					snapshots[i].time = dateFormat.parse(cursor.getString(4));
					snapshots[i].name = cursor.getString(5);
					snapshots[i].status = cursor.getInt(6);
					snapshots[i].flags = cursor.getInt(7);
					cursor.moveToNext();
				}
			}
			cursor.close();
			// The update runs only when rows were found, and it touches only unread rows for this
			// number.
			if (snapshots != null) {
				database.execSQL("UPDATE im_history SET receive_check = 1 WHERE profile_id = ? AND phone_number = ? AND receive_check = 0", new Object[]{Integer.toString(profileNo), tgtNumber});
			}
			database.setTransactionSuccessful();
		} catch (SQLException e) {
			logger.e("error [" + e.getMessage() + "]", e);
			return null;
		} catch (ParseException e) {
			logger.e("error [" + e.getMessage() + "]", e);
			return null;
		} finally {
			database.endTransaction();
		}

		return snapshots;
	}


    /**
     * Removes every row tied to the profile from all per-profile tables in one transaction. If any
     * statement throws, none of the deletes are kept and false is returned.
     */
    public synchronized boolean deleteProfile(int profileId) {
        boolean returnStatus = false;

        try{
            database.beginTransaction();

            // The id is an int formatted to decimal, so only digits and a minus sign can reach the
            // SQL text.
            String deleteProfileItem = String.format("DELETE FROM profile_item WHERE profile_id = %s", Integer.toString(profileId));
            database.execSQL(deleteProfileItem);

            String deleteProfileItemBackup = String.format("DELETE FROM profile_item_backup WHERE profile_id = %s", Integer.toString(profileId));
            database.execSQL(deleteProfileItemBackup);

            String deleteCallHistory = String.format("DELETE FROM call_history WHERE profile_id = %s", Integer.toString(profileId));
            database.execSQL(deleteCallHistory);

            String deleteImHistory = String.format("DELETE FROM im_history WHERE profile_id = %s", Integer.toString(profileId));
            database.execSQL(deleteImHistory);

            String deleteImMultiSendHistory = String.format("DELETE FROM im_multi_send_history WHERE profile_id = %s", Integer.toString(profileId));
            database.execSQL(deleteImMultiSendHistory);

            String deleteImMultiSendHistoryNumber = String.format("DELETE FROM im_multi_send_history_number WHERE profile_id = %s", Integer.toString(profileId));
            database.execSQL(deleteImMultiSendHistoryNumber);

            String deleteAdditionalServiceHistory = String.format("DELETE FROM additionalservice_history WHERE profile_id = %s", Integer.toString(profileId));
            database.execSQL(deleteAdditionalServiceHistory);

            String deleteShortcut = String.format("DELETE FROM shortcut WHERE profile_id = %s", Integer.toString(profileId));
            database.execSQL(deleteShortcut);

            String deleteDialPlanRule = String.format("DELETE FROM dial_plan_rule WHERE profile_id = %s", Integer.toString(profileId));
            database.execSQL(deleteDialPlanRule);

            String deleteDialPlan = String.format("DELETE FROM dial_plan WHERE profile_id = %s", Integer.toString(profileId));
            database.execSQL(deleteDialPlan);

            String deleteFavoriteItem = String.format("DELETE FROM favorite_item WHERE profile_id = %s", Integer.toString(profileId));
            database.execSQL(deleteFavoriteItem);

            database.setTransactionSuccessful();
            returnStatus = true;

        } catch(SQLException e){
            logger.e("delete error [" + e.getMessage() + "]", e);

        } finally{
            database.endTransaction();
        }

        return returnStatus;
    }

    /**
     * After the delete, the profile's remaining shortcuts are renumbered 1..n in their previous
     * order. For example, ids 1, 3 and 4 become 1, 2 and 3.
     */
    public synchronized boolean deleteShortcut(int profileId, int shortcutId) {
        boolean returnStatus = false;

        try{
            database.beginTransaction();

            Cursor cursor = null;
            String sqlCmd = "";
            String []sqlKey = null;

            //指定のショートカットを削除
            sqlKey = new String[]{Integer.toString(profileId), Integer.toString(shortcutId)};
            sqlCmd = "profile_id = ? AND shortcut_id = ?";
            if(database.delete("shortcut", sqlCmd, sqlKey) == -1){
                logger.e("delete shortcut error");
            }

            //削除後の整列
            int orderNo = 0;
            sqlKey = new String[]{Integer.toString(profileId)};
            sqlCmd = "SELECT shortcut_id, name, access_code FROM shortcut WHERE profile_id = ? ORDER BY shortcut_id asc;";
            cursor = database.rawQuery(sqlCmd, sqlKey);
            // The rows were read into the cursor before the delete below. They are then written
            // back with new ids, so name and access_code come from the cursor, not the table.
            if(cursor.moveToFirst()){
                //レコードごと削除し、新規にレコードを挿入しなおす
                sqlCmd = "profile_id = ?";
                if(database.delete("shortcut", sqlCmd, sqlKey) == -1){
                    logger.e("delete shortcut error");
                }
                orderNo = 1;
                for(int i=0; i<cursor.getCount(); i++){
                    ContentValues values = new ContentValues();
                    values.put("profile_id", profileId);
                    values.put("shortcut_id", orderNo);
                    values.put("name", cursor.getString(1));
                    values.put("access_code", cursor.getString(2));

                    if(database.insert("shortcut", null, values) == -1){
                        logger.e("insert error [" + values.toString() + "]");
                    }
                    orderNo++;
                    cursor.moveToNext();
                }
            }
            // When no shortcuts remain, nothing is reinserted and the call still returns true.
            cursor.close();

            database.setTransactionSuccessful();
            returnStatus = true;

        } catch (Exception e) {
            logger.e("error [" + e.getMessage() + "]", e);

        } finally{
            database.endTransaction();
        }

        return returnStatus;
    }

    /**
     * Each value is clamped, not rejected. For example, setLimits(-5, 3000, 50, 200, 150) stores
     * 0, 2000, 100, 200 and 100.
     */
    public synchronized void setLimits(int maxFavorite, int maxCallHistory, int maxImHistory, int maxImProtectHistory, int maxImMultiSendHistory){
        if (maxFavorite<0) {
            favoriteLimit = 0;
        } else if (maxFavorite>2000) {
            favoriteLimit = 2000;
        } else {
            favoriteLimit = maxFavorite;
        }
        if (maxCallHistory<0) {
            callHistoryLimit = 0;
        } else if (maxCallHistory>2000) {
            callHistoryLimit = 2000;
        } else {
            callHistoryLimit = maxCallHistory;
        }

        if (maxImHistory<100) {
            imHistoryLimit = 100;
        } else if (maxImHistory>5000) {
            imHistoryLimit = 5000;
        } else {
            imHistoryLimit = maxImHistory;
        }
        if (maxImProtectHistory<100) {
            imProtectLimit = 100;
        } else if (maxImProtectHistory>1000) {
            imProtectLimit = 1000;
        } else {
            imProtectLimit = maxImProtectHistory;
        }

        if (maxImMultiSendHistory<0) {
            multiSendHistoryLimit = 0;
        } else if (maxImMultiSendHistory>100) {
            multiSendHistoryLimit = 100;
        } else {
            multiSendHistoryLimit = maxImMultiSendHistory;
        }
    }

    /**
     * Updates one call record and then trims the profile's history to callHistoryLimit rows, oldest first.
     * A missing record rolls back the transaction, and the backup still runs afterwards.
     */
    public synchronized boolean updateCallHistory(int profileId, int historyId, int isAnswer, int dropType, int statusCode){
        String now = currentUtcTimestamp();
        boolean returnStatus = false;

        try{
            database.beginTransaction();

            Cursor cursor = null;
            String sqlCmd = "";
            String []sqlKey = null;

            //発信情報を更新
            long talkTime = 0;
            boolean beInsertedConnectTimeIsCurrentTime = false;
            {
                sqlKey = new String[]{Integer.toString(profileId), Integer.toString(historyId)};
                sqlCmd = "SELECT connect_time FROM call_history WHERE profile_id = ? AND history_id = ?;";
                cursor = database.rawQuery(sqlCmd, sqlKey);
                if(cursor.moveToFirst()){
                    // Talk time is only computed for answered calls that already have a connect
                    // time. Otherwise it is stored as 0, and an answered call with no connect time
                    // gets the current time as its connect_time.
                    if(isAnswer == 1){
                        String connectTime = cursor.getString(0);
                        if(connectTime == null || connectTime.length() <= 0){
                            beInsertedConnectTimeIsCurrentTime = true;
                        }else{
                            Date d1 = dateFormat.parse(connectTime);
                            Date d2 = dateFormat.parse(now);
                            long d1_millSec = d1.getTime();
                            long d2_millSec = d2.getTime();
                            // Whole seconds, truncated. A connect at 10:00:00 with now at
                            // 10:02:05.9 gives 125.
                            talkTime = (d2_millSec - d1_millSec)/1000;
                        }
                    }
                }else{
                    cursor.close();
                    // Throwing here skips setTransactionSuccessful, so nothing from this call is
                    // kept and false is returned.
                    throw new ServiceException("select error");
                }
                cursor.close();

                ContentValues values = new ContentValues();
                values.put("is_answer", isAnswer);
                values.put("drop_type", dropType);
                values.put("status_code", statusCode);
                values.put("talk_time", talkTime);
                if(beInsertedConnectTimeIsCurrentTime){
                    values.put("connect_time", now);
                }

                if(database.update("call_history", values, "profile_id = ? AND history_id = ?", sqlKey) == -1){
                    logger.e("update error [" + values.toString() + "]");
                    returnStatus = false;
                } else {
                    returnStatus = true;
                }
            }

            //登録数をチェックして超えていたら削除
            ArrayList<String[]> arrayList = null;
            {
                sqlKey = new String[]{Integer.toString(profileId)};
                // The oldest rows come first, ordered by trigger_time and then by history_id for
                // equal times, so the first diff rows are the ones removed.
                sqlCmd = "SELECT history_id FROM call_history WHERE profile_id = ? ORDER BY trigger_time asc, history_id asc;";
                cursor = database.rawQuery(sqlCmd, sqlKey);
                if(cursor.moveToFirst()){
                    if(cursor.getCount() > callHistoryLimit) {
                        //履歴件数の差分を算出
                        int diff = cursor.getCount() - callHistoryLimit;
                        //履歴削除対象のアイテムを保存
                        arrayList = new ArrayList<>();
                        for (int i = 0; i < diff; i++) {
                            sqlKey = new String[]{Integer.toString(profileId), Integer.toString(cursor.getInt(0))};
                            arrayList.add(sqlKey);
                            cursor.moveToNext();
                        }
                    }
                }
                cursor.close();

                //履歴の登録数が超えていた場合
                if(arrayList != null){
                    //古い順に履歴を削除する
                    logger.t("CallHistory max over delete [" + arrayList.size() + "]");
                    for(int i=0; i<arrayList.size(); i++){
                        sqlKey = arrayList.get(i);
                        sqlCmd = "profile_id = ? AND history_id = ?";
                        database.delete("call_history", sqlCmd, sqlKey);
                    }
                    arrayList.clear();
                }
            }

            database.setTransactionSuccessful();

        } catch (SQLException e) {
            logger.e("error [" + e.getMessage() + "]", e);

        } catch (ParseException e) {
            logger.e("error [" + e.getMessage() + "]", e);

        } catch (ServiceException e) {
            logger.e("error [" + e.getMessage() + "]");

        } catch (Exception e) {
            logger.e("error [" + e.getMessage() + "]", e);

        } finally{
            database.endTransaction();
        }
        // This runs whether the transaction was kept or rolled back.
        backupDatabase();

        return returnStatus;
    }

    /**
     * Renumbers rule_id within each (profile_id, plan_id) group to 1..n, keeping ascending order.
     * For example, ids 2, 5 and 9 become 1, 2 and 3. No transaction is used, so rows updated
     * before an exception stay changed.
     */
    public synchronized boolean sortDialPlanRules() {
        boolean returnStatus = false;

        try{
            //ダイアルプランを取得
            String sqlCmd = "";
            String []sqlKey = new String[3];
            {
                sqlCmd = "SELECT profile_id, plan_id, rule_id, rule_name FROM dial_plan_rule"
                        + " ORDER BY profile_id, plan_id, rule_id asc;";
                Cursor cursor = database.rawQuery(sqlCmd, null);
                int prevProfileId = 0;
                int prevPlanId = 0;
                int count = 0;
                if(cursor.moveToFirst()){
                    int updateRuleId = 0;
                    for(int i=0; i<cursor.getCount(); i++){
                        int profileId = cursor.getInt(0);
                        int planId = cursor.getInt(1);
                        int ruleId = cursor.getInt(2);
                        // Rows arrive sorted by profile and plan, so a change in either value
                        // starts a new group at 1.
                        if((prevProfileId == profileId) && (prevPlanId == planId)) {
                            count ++;
                            updateRuleId = count;
                        } else {
                            count = 1;
                            updateRuleId = count;
                        }

                        if(ruleId != updateRuleId){
                            logger.t("OrcaDBSortDialPlanRuleList update profileId:" + profileId + " planId:" + planId
                                    + " ruleId:" + ruleId + "->" + updateRuleId
                                    + " ruleName:" + cursor.getString(3));
                        }

                        ContentValues values = new ContentValues();
                        values.put("rule_id", updateRuleId);
                        sqlKey[0] = Integer.toString(profileId);
                        sqlKey[1] = Integer.toString(planId);
                        // Each row is matched by its old rule_id. Because the rows are processed
                        // in ascending order and the new id is never larger than the old one, the
                        // target ids are already vacated by earlier rows of the same group.
                        sqlKey[2] = Integer.toString(ruleId);
                        sqlCmd = "profile_id = ? AND plan_id = ? AND rule_id = ?";
                        if(database.update("dial_plan_rule", values, sqlCmd, sqlKey) == -1){
                            logger.e("update error [" + values.toString() + "]");
                        }
                        prevProfileId = profileId;
                        prevPlanId = planId;
                        cursor.moveToNext();
                    }
                }
                cursor.close();
            }

            returnStatus = true;

        } catch (Exception e) {
            logger.e("error [" + e.getMessage() + "]", e);
        }

        return returnStatus;
    }


    // Stores one setting value, selected by its key code, into the profile data.
    private void applySetting(ProfileData profileData, int key, String value) {
        // Every Integer.parseInt branch throws NumberFormatException for null, an empty string,
        // surrounding spaces, or a number outside int range. Because of this, one bad value stops
        // the method partway and leaves earlier fields already written.
        if (key == SettingKey._RingtoneSoundExt.getCode()) {
            // Each ringtone slot gets a fixed id equal to its index plus one: ext 1, trunk 2,
            // ex-line 3, anonymous 4, IM 5, VM 6, UCIM 7. The id is set only when the sound key
            // arrives, so a slot whose sound key never appears keeps whatever id it had before.
            profileData.ringtones[0].ringtoneId = 1;
            profileData.ringtones[0].ringtoneTitle = value;

        } else if (key == SettingKey._RingtoneUseSoundExt.getCode()) {
            // Each ringtone slot from 0 to 6 is dereferenced directly, so the ringtones array must
            // already hold non-null entries through index 6.
            profileData.ringtones[0].ringtoneType = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneVibeExt.getCode()) {
            profileData.ringtones[0].vibrate = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneVibeEffectExt.getCode()) {
            profileData.ringtones[0].ringDuration = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneRumblingTimeExt.getCode()) {
            profileData.ringtones[0].volume = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneLampExt.getCode()) {
            profileData.ringtones[0].ringLoop = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneSoundTrunk.getCode()) {
            profileData.ringtones[1].ringtoneId = 2;
            profileData.ringtones[1].ringtoneTitle = value;

        } else if (key == SettingKey._RingtoneUseSoundTrunk.getCode()) {
            profileData.ringtones[1].ringtoneType = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneVibeTrunk.getCode()) {
            profileData.ringtones[1].vibrate = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneVibeEffectTrunk.getCode()) {
            profileData.ringtones[1].ringDuration = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneRumblingTimeTrunk.getCode()) {
            profileData.ringtones[1].volume = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneLampTrunk.getCode()) {
            profileData.ringtones[1].ringLoop = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneSoundExLine.getCode()) {
            profileData.ringtones[2].ringtoneId = 3;
            profileData.ringtones[2].ringtoneTitle = value;

        } else if (key == SettingKey._RingtoneUseSoundExLine.getCode()) {
            profileData.ringtones[2].ringtoneType = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneVibeExLine.getCode()) {
            profileData.ringtones[2].vibrate = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneVibeEffectExLine.getCode()) {
            profileData.ringtones[2].ringDuration = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneRumblingTimeExLine.getCode()) {
            profileData.ringtones[2].volume = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneLampExLine.getCode()) {
            profileData.ringtones[2].ringLoop = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneSoundAnonymous.getCode()) {
            profileData.ringtones[3].ringtoneId = 4;
            profileData.ringtones[3].ringtoneTitle = value;

        } else if (key == SettingKey._RingtoneUseSoundAnonymous.getCode()) {
            profileData.ringtones[3].ringtoneType = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneVibeAnonymous.getCode()) {
            profileData.ringtones[3].vibrate = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneVibeEffectAnonymous.getCode()) {
            profileData.ringtones[3].ringDuration = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneRumblingTimeAnonymous.getCode()) {
            profileData.ringtones[3].volume = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneLampAnonymous.getCode()) {
            profileData.ringtones[3].ringLoop = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneSoundIM.getCode()) {
            profileData.ringtones[4].ringtoneId = 5;
            profileData.ringtones[4].ringtoneTitle = value;

        } else if (key == SettingKey._RingtoneUseSoundIM.getCode()) {
            profileData.ringtones[4].ringtoneType = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneVibeIM.getCode()) {
            profileData.ringtones[4].vibrate = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneVibeEffectIM.getCode()) {
            profileData.ringtones[4].ringDuration = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneRumblingTimeIM.getCode()) {
            profileData.ringtones[4].volume = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneLampIM.getCode()) {
            profileData.ringtones[4].ringLoop = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneSoundVM.getCode()) {
            profileData.ringtones[5].ringtoneId = 6;
            profileData.ringtones[5].ringtoneTitle = value;

        } else if (key == SettingKey._RingtoneUseSoundVM.getCode()) {
            profileData.ringtones[5].ringtoneType = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneVibeVM.getCode()) {
            profileData.ringtones[5].vibrate = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneVibeEffectVM.getCode()) {
            profileData.ringtones[5].ringDuration = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneRumblingTimeVM.getCode()) {
            profileData.ringtones[5].volume = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneLampVM.getCode()) {
            profileData.ringtones[5].ringLoop = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneSoundUCIM.getCode()) {
            profileData.ringtones[6].ringtoneId = 7;
            profileData.ringtones[6].ringtoneTitle = value;

        } else if (key == SettingKey._RingtoneUseSoundUCIM.getCode()) {
            profileData.ringtones[6].ringtoneType = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneVibeUCIM.getCode()) {
            profileData.ringtones[6].vibrate = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneVibeEffectUCIM.getCode()) {
            profileData.ringtones[6].ringDuration = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneRumblingTimeUCIM.getCode()) {
            profileData.ringtones[6].volume = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneLampUCIM.getCode()) {
            profileData.ringtones[6].ringLoop = Integer.parseInt(value);

        } else if (key == SettingKey._UseOtherPhoneApp.getCode()) {
            // Only the exact integer 1 gives true. Any other integer, such as 0, 2 or -1, gives
            // false, and non-numeric text throws.
            profileData.useOtherPhoneApp = Integer.parseInt(value) == 1;

        } else if (key == SettingKey._ActivationKey_ST450.getCode()) {
            profileData.ringtoneName = value;

        } else if (key == SettingKey._QuickSilent.getCode()) {
            profileData.quickSilent = Integer.parseInt(value);

        } else if (key == SettingKey._PuttingFlatly.getCode()) {
            profileData.puttingFlatly = Integer.parseInt(value);

        } else if (key == SettingKey._UseDefaultSoundDevice.getCode()) {
            // The nested setting objects, such as deviceInfo, volumeInfo, incomingActionInfo and the
            // others, are written without null checks. They must already exist before this method
            // is called.
            profileData.deviceInfo.deviceId = Integer.parseInt(value);

        } else if (key == SettingKey._UseDefaultVideoDevice.getCode()) {
            profileData.deviceInfo.deviceType = Integer.parseInt(value);

        } else if (key == SettingKey._TouchSoundEffect.getCode()) {
            // Only the integer 1 gives true; any other integer gives false.
            profileData.touchSoundEffect = Integer.parseInt(value) == 1;

        } else if (key == SettingKey._HoldSound.getCode()) {
            profileData.holdSound = value;

        } else if (key == SettingKey._HoldConfirmSound.getCode()) {
            profileData.holdConfirmSound = value;

        } else if (key == SettingKey._ProfSpeakerNormal.getCode()) {
            profileData.volumeInfo.speakerNormal = Integer.parseInt(value);

        } else if (key == SettingKey._ProfMicNormal.getCode()) {
            profileData.volumeInfo.micNormal = Integer.parseInt(value);

        } else if (key == SettingKey._ProfSpeakerHandsFree.getCode()) {
            profileData.volumeInfo.speakerHandsFree = Integer.parseInt(value);

        } else if (key == SettingKey._ProfMicHandsFree.getCode()) {
            profileData.volumeInfo.micHandsFree = Integer.parseInt(value);

        } else if (key == SettingKey._ProfSpeakerBluetooth.getCode()) {
            profileData.volumeInfo.speakerBluetooth = Integer.parseInt(value);

        } else if (key == SettingKey._ProfMicBluetooth.getCode()) {
            profileData.volumeInfo.micBluetooth = Integer.parseInt(value);

        } else if (key == SettingKey._ProfSpeakerEarphone.getCode()) {
            profileData.volumeInfo.speakerEarphone = Integer.parseInt(value);

        } else if (key == SettingKey._ProfMicEarphone.getCode()) {
            profileData.volumeInfo.micEarphone = Integer.parseInt(value);

        } else if (key == SettingKey._ProfSpeakerUsb.getCode()) {
            profileData.volumeInfo.speakerUsb = Integer.parseInt(value);

        } else if (key == SettingKey._ProfMicUsb.getCode()) {
            profileData.volumeInfo.micUsb = Integer.parseInt(value);

        } else if (key == SettingKey._ProfSpeakerHdmi.getCode()) {
            profileData.volumeInfo.speakerHdmi = Integer.parseInt(value);

        } else if (key == SettingKey._ProfMicHdmi.getCode()) {
            profileData.volumeInfo.micHdmi = Integer.parseInt(value);

        } else if (key == SettingKey._ProfSpeakerEhs.getCode()) {
            profileData.volumeInfo.speakerEhs = Integer.parseInt(value);

        } else if (key == SettingKey._ProfMicEhs.getCode()) {
            profileData.volumeInfo.micEhs = Integer.parseInt(value);

        } else if (key == SettingKey._NoticeIncomingCall.getCode()) {
            profileData.incomingActionInfo.optionA = Integer.parseInt(value);

        } else if (key == SettingKey._NoticeBackGround.getCode()) {
            profileData.incomingActionInfo.optionB = Integer.parseInt(value);

        } else if (key == SettingKey._NoticeAbsenceCall.getCode()) {
            profileData.incomingActionInfo.optionC = Integer.parseInt(value);

        } else if (key == SettingKey._NoticeAbsenceCallLamp.getCode()) {
            profileData.incomingActionInfo.optionD = Integer.parseInt(value);

        } else if (key == SettingKey._NoticeIMRecv.getCode()) {
            profileData.incomingActionInfo.optionE = Integer.parseInt(value);

        } else if (key == SettingKey._NoticeIMRecvContext.getCode()) {
            profileData.incomingActionInfo.optionF = Integer.parseInt(value);

        } else if (key == SettingKey._NoticeIMBackGround.getCode()) {
            profileData.incomingActionInfo.optionG = Integer.parseInt(value);

        } else if (key == SettingKey._NoticeVM.getCode()) {
            profileData.incomingActionInfo.optionH = Integer.parseInt(value);

        } else if (key == SettingKey._NoticeVMBackGround.getCode()) {
            profileData.incomingActionInfo.optionI = Integer.parseInt(value);

        } else if (key == SettingKey._NoticeUCIMRecv.getCode()) {
            profileData.incomingActionInfo.optionJ = Integer.parseInt(value);

        } else if (key == SettingKey._NoticeUCIMRecvContext.getCode()) {
            profileData.incomingActionInfo.optionK = Integer.parseInt(value);

        } else if (key == SettingKey._NotificationOutOfRange.getCode()) {
            profileData.incomingActionInfo.limitA = Integer.parseInt(value);

        } else if (key == SettingKey._NotificationOutOfRangeThreshold.getCode()) {
            profileData.incomingActionInfo.limitB = Integer.parseInt(value);

        } else if (key == SettingKey._NotificationPhsConnection.getCode()) {
            profileData.incomingActionInfo.optionL = Integer.parseInt(value);

        } else if (key == SettingKey._UseLocalAddressbook.getCode()) {
            profileData.addressbookInfo.version = Integer.parseInt(value);

        } else if (key == SettingKey._UseServerAddressbook.getCode()) {
            profileData.addressbookInfo.type = Integer.parseInt(value);

        } else if (key == SettingKey._KP_addressbook.getCode()) {
            profileData.addressbookInfo.host = value;

        } else if (key == SettingKey._KP_addressbook_transfer.getCode()) {
            profileData.addressbookInfo.userId = value;

        } else if (key == SettingKey._KP_addressbook_org.getCode()) {
            profileData.addressbookInfo.token = value;

        } else if (key == SettingKey._KP_addressbook_transfer_org.getCode()) {
            profileData.addressbookInfo.url = value;

        } else if (key == SettingKey._UseLocalAddressbookRingtone.getCode()) {
            profileData.addressbookInfo.port = Integer.parseInt(value);

        } else if (key == SettingKey._CallHistoryDisplayMode.getCode()) {
            profileData.callHistoryDisplayInfo.mode = Integer.parseInt(value);

        } else if (key == SettingKey._UseLocalCallhistory.getCode()) {
            profileData.callHistoryDisplayInfo.level = Integer.parseInt(value);

        } else if (key == SettingKey._AllowNurseCallHistoryDial.getCode()) {
            profileData.callHistoryDisplayInfo.repeat = Integer.parseInt(value);

        } else if (key == SettingKey._UseServerCallhistory.getCode()) {
            profileData.callHistoryDisplayInfo.type = Integer.parseInt(value);

        } else if (key == SettingKey._KP_callhistory.getCode()) {
            profileData.callHistoryDisplayInfo.title = value;

        } else if (key == SettingKey._KP_callhistory_transfer.getCode()) {
            profileData.callHistoryDisplayInfo.uri = value;

        } else if (key == SettingKey._KP_callhistory_org.getCode()) {
            profileData.callHistoryDisplayInfo.extra = value;

        } else if (key == SettingKey._VideoCallSettingStart.getCode()) {
            profileData.videoCallSettings.mode = Integer.parseInt(value);
        } else if (key == SettingKey._VideoCallSettingSend.getCode()) {
            profileData.videoCallSettings.level = Integer.parseInt(value);
        } else if (key == SettingKey._VideoCallSettingPreview.getCode()) {
            profileData.videoCallSettings.count = Integer.parseInt(value);
        } else if (key == SettingKey._VideoCallSettingZoom.getCode()) {
            profileData.videoCallSettings.step = Integer.parseInt(value);
        } else if (key == SettingKey._VideoCallSettingPortrait.getCode()) {
            profileData.videoCallSettings.offset = Integer.parseInt(value);
        } else if (key == SettingKey._VideoCallSettingAudioDeviceWhenStopping.getCode()) {
            profileData.videoCallSettings.repeat = Integer.parseInt(value);
        } else if (key == SettingKey._VideoCallSettingPictureWhenStopping.getCode()) {
            profileData.videoCallSettings.scale = Integer.parseInt(value);

        } else if (key == SettingKey._SilentSoundSettingUseSilentSound.getCode()) {
            profileData.useSilentSound = Integer.parseInt(value);
        } else if (key == SettingKey._SilentSoundSettingSoundInterval.getCode()) {
            profileData.silentSoundInterval = Integer.parseInt(value);

        } else if (key == SettingKey._RefusalReasonIMType.getCode()) {
            profileData.refusalIMInfo.type = Integer.parseInt(value);

        } else if (key == SettingKey._RefusalReasonIMMessage1.getCode()) {
            profileData.refusalIMInfo.message1 = value;

        } else if (key == SettingKey._RefusalReasonIMMessage2.getCode()) {
            profileData.refusalIMInfo.message2 = value;

        } else if (key == SettingKey._RefusalReasonIMMessage3.getCode()) {
            profileData.refusalIMInfo.message3 = value;

        } else if (key == SettingKey._ProfileName.getCode()) {
            profileData.profileName = value;

        } else if (key == SettingKey._UseTransceiverMode.getCode()) {
            // Only the integer 1 gives true; any other integer gives false.
            profileData.useTransceiverMode = Integer.parseInt(value) == 1;

        } else if (key == SettingKey._KP_profileId.getCode()) {
            profileData.kpProfileId = value;

        } else if (key == SettingKey._KP_otherCustomField.getCode()) {
            profileData.kpOtherCustomField = value;

        } else if (key == SettingKey._UserID.getCode()) {
            // String settings are stored exactly as given, with no trimming or null check. A null
            // value is stored as null.
            profileData.userInfo.userId = value;

        } else if (key == SettingKey._UserPassword.getCode()) {
            profileData.userInfo.password = value;

        } else if (key == SettingKey._CredentialUserID.getCode()) {
            profileData.userInfo.credentialUserId = value;

        } else if (key == SettingKey._MACAddress.getCode()) {
            profileData.userInfo.macAddress = value;

        } else if (key == SettingKey._CustomUserAgent.getCode()) {
            profileData.userInfo.customUserAgent = value;

        } else if (key == SettingKey._AutoLogin.getCode()) {
            profileData.userInfo.autoLogin = Integer.parseInt(value);

        } else if (key == SettingKey._UsePhoneMode.getCode()) {
            profileData.userInfo.usePhoneMode = Integer.parseInt(value);

        } else if (key == SettingKey._SVName01.getCode()) {
            profileData.sipAccount.serverName = value;

        } else if (key == SettingKey._PBXType01.getCode()) {
            profileData.sipAccount.authType = Integer.parseInt(value);

        } else if (key == SettingKey._UseNetwork01.getCode()) {
            profileData.sipAccount.useNetwork = Integer.parseInt(value);

        } else if (key == SettingKey._PrioritizeMobile01.getCode()) {
            profileData.sipAccount.useProxy = Integer.parseInt(value);

        } else if (key == SettingKey._AddressFamily01.getCode()) {
            profileData.sipAccount.useTls = Integer.parseInt(value);

        } else if (key == SettingKey._UseVpn01.getCode()) {
            profileData.sipAccount.useSrtp = Integer.parseInt(value);

        } else if (key == SettingKey._Domain01.getCode()) {
            profileData.sipAccount.proxyUser = value;

        } else if (key == SettingKey._PBXAddress01.getCode()) {
            profileData.sipAccount.pbxAddress = value;

        } else if (key == SettingKey._PBXSSID01.getCode()) {
            profileData.sipAccount.ssid = value;

        } else if (key == SettingKey._PBXPort01.getCode()) {
            profileData.sipAccount.port = Integer.parseInt(value);

        } else if (key == SettingKey._RegistrarServer01.getCode()) {
            profileData.sipAccount.registrarServer = value;

        } else if (key == SettingKey._ProtocolType01.getCode()) {
            profileData.sipAccount.protocolType = Integer.parseInt(value);

        } else if (key == SettingKey._UseSrtp01.getCode()) {
            profileData.sipAccount.useDtmf = Integer.parseInt(value);

        } else if (key == SettingKey._UseRtcp01.getCode()) {
            profileData.sipAccount.useRtcp = Integer.parseInt(value);

        } else if (key == SettingKey._RegisterInterval01.getCode()) {
            profileData.sipAccount.registerExpires = Integer.parseInt(value);

        } else if (key == SettingKey._IncomingTimeoutTimer01.getCode()) {
            profileData.sipAccount.keepAliveInterval = Integer.parseInt(value);

        } else if (key == SettingKey._UseInfoOfDTMF01.getCode()) {
            profileData.sipAccount.useInfoOfDtmf = Integer.parseInt(value);

        } else if (key == SettingKey._ToneLocale01.getCode()) {
            profileData.sipAccount.countryCode = value;

        } else if (key == SettingKey._UseVideo01.getCode()) {
            profileData.sipAccount.useVideo = Integer.parseInt(value);

        } else if (key == SettingKey._UseIncomingEarlyMedia01.getCode()) {
            profileData.sipAccount.useIncomingEarlyMedia = Integer.parseInt(value);

        } else if (key == SettingKey._UseReconnectAutoVideoAnswer01.getCode()) {
            profileData.sipAccount.autoAnswer = Integer.parseInt(value);

        } else if (key == SettingKey._UsePush01.getCode()) {
            // Only the integer 1 gives true; any other integer gives false.
            profileData.sipAccount.usePushNotification = Integer.parseInt(value) == 1;

        } else if (key == SettingKey._ReceiveAutoRelogin01.getCode()) {
            profileData.sipAccount.videoCodec = Integer.parseInt(value);

        } else if (key == SettingKey._SystemLoginTimeoutTimer01.getCode()) {
            profileData.sipAccount.videoFps = Integer.parseInt(value);

        } else if (key == SettingKey._WiFiReconnectTimer01.getCode()) {
            profileData.sipAccount.videoBitrate = Integer.parseInt(value);

        } else if (key == SettingKey._UCUser01.getCode()) {
            profileData.sipAccount.ucUser = value;

        } else if (key == SettingKey._UCPassword01.getCode()) {
            profileData.sipAccount.ucPassword = value;

        } else if (key == SettingKey._UCAddress01.getCode()) {
            profileData.sipAccount.ucAddress = value;

        } else if (key == SettingKey._UCPort01.getCode()) {
            profileData.sipAccount.ucPort = Integer.parseInt(value);

        } else if (key == SettingKey._SVName02.getCode()) {
            profileData.sipAccount.secondaryServerName = value;

        } else if (key == SettingKey._PBXType02.getCode()) {
            profileData.sipAccount.sessionTimer = Integer.parseInt(value);

        } else if (key == SettingKey._UseNetwork02.getCode()) {
            profileData.sipAccount.retryCount = Integer.parseInt(value);

        } else if (key == SettingKey._AddressFamily02.getCode()) {
            profileData.sipAccount.retryDelay = Integer.parseInt(value);

        } else if (key == SettingKey._UseVpn02.getCode()) {
            profileData.sipAccount.dtmfMode = Integer.parseInt(value);

        } else if (key == SettingKey._Domain02.getCode()) {
            profileData.sipAccount.backupUser = value;

        } else if (key == SettingKey._PBXAddress02.getCode()) {
            profileData.sipAccount.secondaryPbxAddress = value;

        } else if (key == SettingKey._PBXPort02.getCode()) {
            profileData.sipAccount.backupPort = Integer.parseInt(value);

        } else if (key == SettingKey._RegistrarServer02.getCode()) {
            profileData.sipAccount.backupHost = value;

        } else if (key == SettingKey._ProtocolType02.getCode()) {
            profileData.sipAccount.jitterBuffer = Integer.parseInt(value);

        } else if (key == SettingKey._UseSrtp02.getCode()) {
            profileData.sipAccount.echoCancel = Integer.parseInt(value);

        } else if (key == SettingKey._RegisterInterval02.getCode()) {
            profileData.sipAccount.sessionExpires = Integer.parseInt(value);

        } else if (key == SettingKey._IncomingTimeoutTimer02.getCode()) {
            profileData.sipAccount.qosMode = Integer.parseInt(value);

        } else if (key == SettingKey._UseInfoOfDTMF02.getCode()) {
            profileData.sipAccount.qosDscp = Integer.parseInt(value);

        } else if (key == SettingKey._ToneLocale02.getCode()) {
            profileData.sipAccount.regionCode = value;

        } else if (key == SettingKey._UseVideo02.getCode()) {
            profileData.sipAccount.audioCodecPriority = Integer.parseInt(value);

        } else if (key == SettingKey._UseIncomingEarlyMedia02.getCode()) {
            profileData.sipAccount.rtpPortMin = Integer.parseInt(value);

        } else if (key == SettingKey._UseReconnectAutoVideoAnswer02.getCode()) {
            profileData.sipAccount.rtpPortMax = Integer.parseInt(value);

        } else if (key == SettingKey._SVName03.getCode()) {
            profileData.sipAccount.displayName = value;

        } else if (key == SettingKey._PBXAddress03.getCode()) {
            profileData.sipAccount.userAgent = value;

        } else if (key == SettingKey._SVName04.getCode()) {
            profileData.sipAccount.outboundProxy = value;

        } else if (key == SettingKey._PBXAddress04.getCode()) {
            profileData.sipAccount.certificatePath = value;

        } else if (key == SettingKey._SVName05.getCode()) {
            profileData.sipAccount.privateKeyPath = value;

        } else if (key == SettingKey._PBXAddress05.getCode()) {
            profileData.sipAccount.caPath = value;

        } else if (key == SettingKey._SVName06.getCode()) {
            profileData.sipAccount.domain = value;

        } else if (key == SettingKey._PBXAddress06.getCode()) {
            profileData.sipAccount.instanceId = value;

        } else if (key == SettingKey._SVName07.getCode()) {
            profileData.sipAccount.contactParams = value;

        } else if (key == SettingKey._PBXAddress07.getCode()) {
            profileData.sipAccount.pushToken = value;

        } else if (key == SettingKey._SVName08.getCode()) {
            profileData.sipAccount.accountTag = value;

        } else if (key == SettingKey._PBXAddress08.getCode()) {
            profileData.sipAccount.note = value;

        } else if (key == SettingKey._WiFi1stAudioCodec.getCode()) {
            // toAudioCodecId converts the text for each of the six priority positions 0 to 5. The
            // wifiAudioCodecs array must already hold at least six entries, or a later position
            // throws ArrayIndexOutOfBoundsException.
            profileData.qualityInfo.intArray1[0] = toAudioCodecId(value);

        } else if (key == SettingKey._WiFi2ndAudioCodec.getCode()) {
            profileData.qualityInfo.intArray1[1] = toAudioCodecId(value);

        } else if (key == SettingKey._WiFi3rdAudioCodec.getCode()) {
            profileData.qualityInfo.intArray1[2] = toAudioCodecId(value);

        } else if (key == SettingKey._WiFi4thAudioCodec.getCode()) {
            profileData.qualityInfo.intArray1[3] = toAudioCodecId(value);

        } else if (key == SettingKey._WiFi5thAudioCodec.getCode()) {
            profileData.qualityInfo.intArray1[4] = toAudioCodecId(value);

        } else if (key == SettingKey._WiFi6thAudioCodec.getCode()) {
            profileData.qualityInfo.intArray1[5] = toAudioCodecId(value);

        } else if (key == SettingKey._WiFi1stVideoCodec.getCode()) {
            // Only 109 and 98 are kept. Any other number is stored as -1. Integer.parseInt is
            // called again in the next test, but both calls give the same result. A value that is
            // not a decimal integer throws NumberFormatException before anything is stored.
            if (Integer.parseInt(value) == 109) {
                profileData.qualityInfo.intArray2[0] = 109;
            } else if (Integer.parseInt(value) == 98) {
                profileData.qualityInfo.intArray2[0] = 98;
            } else {
                profileData.qualityInfo.intArray2[0] = -1;
            }

        } else if (key == SettingKey._WiFi2ndVideoCodec.getCode()) {
            // ignored

        } else if (key == SettingKey._3G1stAudioCodec.getCode()) {
            // The six 3G audio positions are 0 to 5, and threeGAudioCodecs must already hold at
            // least six entries.
            profileData.qualityInfo.intArray3[0] = toAudioCodecId(value);

        } else if (key == SettingKey._3G2ndAudioCodec.getCode()) {
            profileData.qualityInfo.intArray3[1] = toAudioCodecId(value);

        } else if (key == SettingKey._3G3rdAudioCodec.getCode()) {
            profileData.qualityInfo.intArray3[2] = toAudioCodecId(value);

        } else if (key == SettingKey._3G4thAudioCodec.getCode()) {
            profileData.qualityInfo.intArray3[3] = toAudioCodecId(value);

        } else if (key == SettingKey._3G5thAudioCodec.getCode()) {
            profileData.qualityInfo.intArray3[4] = toAudioCodecId(value);

        } else if (key == SettingKey._3G6thAudioCodec.getCode()) {
            profileData.qualityInfo.intArray3[5] = toAudioCodecId(value);

        } else if (key == SettingKey._3G1stVideoCodec.getCode()) {
            // Same rule as the Wi-Fi first video codec: 109 and 98 are kept and any other number
            // becomes -1. A non-numeric value throws before the slot is written.
            if (Integer.parseInt(value) == 109) {
                profileData.qualityInfo.intArray4[0] = 109;
            } else if (Integer.parseInt(value) == 98) {
                profileData.qualityInfo.intArray4[0] = 98;
            } else {
                profileData.qualityInfo.intArray4[0] = -1;
            }

        } else if (key == SettingKey._3G2ndVideoCodec.getCode()) {
            // ignored

        } else if (key == SettingKey._VideoH264ProfileLevelId.getCode()) {
            profileData.qualityInfo.profileLevel = value;

        } else if (key == SettingKey._VideoEncodeSettingResolution.getCode()) {
			// The video encode values from here down are plain decimal integers. Any whitespace,
			// including the tabs in the surrounding text, does not matter, but the value itself
			// must not contain spaces.
			profileData.qualityInfo.frameMode = Integer.parseInt(value);

		} else if (key == SettingKey._VideoEncodeSettingFramerate.getCode()) {
			profileData.qualityInfo.sliceCount = Integer.parseInt(value);

		} else if (key == SettingKey._VideoEncodeSettingBitrate.getCode()) {
			profileData.qualityInfo.refFrames = Integer.parseInt(value);

		} else if (key == SettingKey._VideoEncodeManualSettingUseManual.getCode()) {
			profileData.qualityInfo.startOffset = Integer.parseInt(value);

		} else if (key == SettingKey._VideoEncodeManualSettingWidth.getCode()) {
			profileData.qualityInfo.width = Integer.parseInt(value);

		} else if (key == SettingKey._VideoEncodeManualSettingHeight.getCode()) {
			profileData.qualityInfo.height = Integer.parseInt(value);

		} else if (key == SettingKey._VideoEncodeManualSettingFPS.getCode()) {
			profileData.qualityInfo.fps = Integer.parseInt(value);

		} else if (key == SettingKey._VideoEncodeManualSettingBitrate.getCode()) {
			profileData.qualityInfo.bitrateKbps = Integer.parseInt(value);

		} else if (key == SettingKey._VideoEncodeManualSettingIFrameInterval.getCode()) {
			profileData.qualityInfo.keyInterval = Integer.parseInt(value);

		} else if (key == SettingKey._VideoEncodeManualSettingIFrameIntervalNumber.getCode()) {
			profileData.qualityInfo.gopSize = Integer.parseInt(value);

		} else if (key == SettingKey._VideoEncodeManualSettingCameraWidth.getCode()) {
			profileData.qualityInfo.flagA = Integer.parseInt(value);

		} else if (key == SettingKey._VideoEncodeManualSettingCameraHeight.getCode()) {
			profileData.qualityInfo.flagB = Integer.parseInt(value);

		} else if (key == SettingKey._VideoEncodeManualSettingAspectRatioWidth.getCode()) {
			profileData.qualityInfo.flagC = Integer.parseInt(value);

		} else if (key == SettingKey._VideoEncodeManualSettingAspectRatioHeight.getCode()) {
			profileData.qualityInfo.flagD = Integer.parseInt(value);

		} else if (key == SettingKey._VideoPictureFastUpdateInterval.getCode()) {
			profileData.qualityInfo.delay = Integer.parseInt(value);

		} else if (key == SettingKey._VideoSkipLostFrame.getCode()) {
			profileData.qualityInfo.enabled = Integer.parseInt(value);

		} else if (key == SettingKey._WiFiJitterAlpha.getCode()) {
			// Double.parseDouble trims surrounding whitespace and accepts forms such as "0.5",
			// "5e-1" and "NaN". A null value throws NullPointerException rather than
			// NumberFormatException.
			profileData.qualityInfo.ratioA = Double.parseDouble(value);

		} else if (key == SettingKey._WiFiJitterBeta.getCode()) {
			profileData.qualityInfo.ratioB = Double.parseDouble(value);

		} else if (key == SettingKey._WiFiJitterGamma.getCode()) {
			profileData.qualityInfo.ratioC = Double.parseDouble(value);

		} else if (key == SettingKey._WiFiToSSIP.getCode()) {
			// Integer.decode is used here instead of parseInt, so a "0x", "0X" or "#" prefix is
			// read as hex and a leading "0" as octal. For example, "0x2E" and "46" both store 46,
			// but "010" stores 8, not 10.
			profileData.qualityInfo.audioBitrateA = Integer.decode(value);

		} else if (key == SettingKey._WiFiToSAudio.getCode()) {
			profileData.qualityInfo.audioBitrateB = Integer.decode(value);

		} else if (key == SettingKey._WiFiToSVideo.getCode()) {
			profileData.qualityInfo.audioBitrateC = Integer.decode(value);

		} else if (key == SettingKey._3GJitterAlpha.getCode()) {
			// Same parsing rule as the Wi-Fi jitter values, so surrounding whitespace and exponent
			// forms are accepted.
			profileData.qualityInfo.ratioD = Double.parseDouble(value);

		} else if (key == SettingKey._3GJitterBeta.getCode()) {
			profileData.qualityInfo.ratioE = Double.parseDouble(value);

		} else if (key == SettingKey._3GJitterGamma.getCode()) {
			profileData.qualityInfo.ratioF = Double.parseDouble(value);

		} else if (key == SettingKey._3GToSSIP.getCode()) {
			// Same decode rule as the Wi-Fi ToS values: a "0x" prefix means hex and a leading zero
			// means octal.
			profileData.qualityInfo.audioBitrateD = Integer.decode(value);

		} else if (key == SettingKey._3GToSAudio.getCode()) {
			profileData.qualityInfo.audioBitrateE = Integer.decode(value);

		} else if (key == SettingKey._3GToSVideo.getCode()) {
			profileData.qualityInfo.audioBitrateF = Integer.decode(value);

        } else if (key == SettingKey._DialPrefixTarget.getCode()) {
            // A new list replaces the previous targets, so each call overwrites the earlier value
            // rather than adding to it. The value is split on single spaces. For example, "0 9"
            // gives ["0", "9"], "0  9" gives ["0", "", "9"] with an empty entry, trailing spaces
            // are dropped, and "" gives one empty string. A null value throws NullPointerException
            // after the old list has already been replaced by an empty one.
            profileData.dialPrefixSetting.includedNumbers = new ArrayList<>();
            String[] targets = value.split(" ");
            profileData.dialPrefixSetting.includedNumbers.addAll(Arrays.asList(targets));

        } else if (key == SettingKey._DialPrefixAddNumber.getCode()) {
            profileData.dialPrefixSetting.label = value;

        } else if (key == SettingKey._DialPrefixException.getCode()) {
            // Same replace-then-split rule as the dial prefix targets. Consecutive spaces produce
            // empty entries, and an empty value gives a list holding one empty string.
            profileData.dialPrefixSetting.excludedNumbers = new ArrayList<>();
            String[] exceptions = value.split(" ");
            profileData.dialPrefixSetting.excludedNumbers.addAll(Arrays.asList(exceptions));

        } else if (key == SettingKey._IncomingTrunkPrefixTarget.getCode()) {
            // incomingJudgeInfos[0] holds the trunk prefix lists and incomingJudgeInfos[1] the ex-line prefix
            // lists. Each key replaces its list with a fresh one split on single spaces, with the
            // same empty-entry behaviour as the dial prefix lists.
            profileData.incomingJudgeInfos[0].names = new ArrayList<>();
            String[] targets = value.split(" ");
            Collections.addAll(profileData.incomingJudgeInfos[0].names, targets);

        } else if (key == SettingKey._IncomingTrunkPrefixException.getCode()) {
            profileData.incomingJudgeInfos[0].tags = new ArrayList<>();
            String[] exceptions = value.split(" ");
            Collections.addAll(profileData.incomingJudgeInfos[0].tags, exceptions);

        } else if (key == SettingKey._IncomingExLinePrefixTarget.getCode()) {
            profileData.incomingJudgeInfos[1].names = new ArrayList<>();
            String[] targets = value.split(" ");
            Collections.addAll(profileData.incomingJudgeInfos[1].names, targets);

        } else if (key == SettingKey._IncomingExLinePrefixException.getCode()) {
            profileData.incomingJudgeInfos[1].tags = new ArrayList<>();
            String[] exceptions = value.split(" ");
            Collections.addAll(profileData.incomingJudgeInfos[1].tags, exceptions);

        } else if (key == SettingKey._UseDialPlanId.getCode()) {
            profileData.useDialPlanId = Integer.parseInt(value);

        } else if (key == SettingKey._UseDialPlanType.getCode()) {
            profileData.useDialPlanType = Integer.parseInt(value);

        } else if (key == SettingKey._CFAllSetNumber.getCode()) {
            // CF keys fill additionalServiceInfos[0] to additionalServiceInfos[7] in the order all set, all reset, NA set, NA
            // reset, busy set, busy reset, out-of-zone set, out-of-zone reset. All eight elements
            // must already exist.
            profileData.additionalServiceInfos[0].title = value;

        } else if (key == SettingKey._CFAllSetAdditionalNumber.getCode()) {
            profileData.additionalServiceInfos[0].id = Integer.parseInt(value);

        } else if (key == SettingKey._CFAllResetNumber.getCode()) {
            profileData.additionalServiceInfos[1].title = value;

        } else if (key == SettingKey._CFAllResetAdditionalNumber.getCode()) {
            profileData.additionalServiceInfos[1].id = Integer.parseInt(value);

        } else if (key == SettingKey._CFNASetNumber.getCode()) {
            profileData.additionalServiceInfos[2].title = value;

        } else if (key == SettingKey._CFNASetAdditionalNumber.getCode()) {
            profileData.additionalServiceInfos[2].id = Integer.parseInt(value);

        } else if (key == SettingKey._CFNAResetNumber.getCode()) {
            profileData.additionalServiceInfos[3].title = value;

        } else if (key == SettingKey._CFNAResetAdditionalNumber.getCode()) {
            profileData.additionalServiceInfos[3].id = Integer.parseInt(value);

        } else if (key == SettingKey._CFBusySetNumber.getCode()) {
            profileData.additionalServiceInfos[4].title = value;

        } else if (key == SettingKey._CFBusySetAdditionalNumber.getCode()) {
            profileData.additionalServiceInfos[4].id = Integer.parseInt(value);

        } else if (key == SettingKey._CFBusyResetNumber.getCode()) {
            profileData.additionalServiceInfos[5].title = value;

        } else if (key == SettingKey._CFBusyResetAdditionalNumber.getCode()) {
            profileData.additionalServiceInfos[5].id = Integer.parseInt(value);

        } else if (key == SettingKey._CFOutOfZoneSetNumber.getCode()) {
            profileData.additionalServiceInfos[6].title = value;

        } else if (key == SettingKey._CFOutOfZoneSetAdditionalNumber.getCode()) {
            profileData.additionalServiceInfos[6].id = Integer.parseInt(value);

        } else if (key == SettingKey._CFOutOfZoneResetNumber.getCode()) {
            profileData.additionalServiceInfos[7].title = value;

        } else if (key == SettingKey._CFOutOfZoneResetAdditionalNumber.getCode()) {
            profileData.additionalServiceInfos[7].id = Integer.parseInt(value);

        } else if (key == SettingKey._CallPickupAccessCode.getCode()) {
            profileData.callPickupAccessCode = value;

        } else if (key == SettingKey._VoiceMailAccessCode.getCode()) {
            profileData.voiceMailAccessCode = value;

        } else if (key == SettingKey._PhsRingerTransformExLine.getCode()) {
            profileData.phsRingerTransformInfo.fromValue = Integer.parseInt(value);

        } else if (key == SettingKey._PhsRingerTransformTrunk.getCode()) {
            profileData.phsRingerTransformInfo.toValue = Integer.parseInt(value);

        } else if (key == SettingKey._PhsRingerTransformExtention.getCode()) {
            profileData.phsRingerTransformInfo.mode = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneSoundNurse01.getCode()) {
            // Nurse settings 01 to 15 map to specialIncomingCallInfos[0] to specialIncomingCallInfos[14]. The array must already
            // contain non-null elements up to index 14, or the matching key throws.
            profileData.specialIncomingCallInfos[0].name = value;

        } else if (key == SettingKey._RingtoneVibeNurse01.getCode()) {
            profileData.specialIncomingCallInfos[0].enabled = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneVibeEffectNurse01.getCode()) {
            profileData.specialIncomingCallInfos[0].gain = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneRumblingTimeNurse01.getCode()) {
            // ignored

        } else if (key == SettingKey._RingtoneLampNurse01.getCode()) {
            profileData.specialIncomingCallInfos[0].volume = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneIconNurse01.getCode()) {
            profileData.specialIncomingCallInfos[0].mode = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneMessageNurse01.getCode()) {
            profileData.specialIncomingCallInfos[0].extra = value;

        } else if (key == SettingKey._RingtoneFlashNurse01.getCode()) {
            profileData.specialIncomingCallInfos[0].priority = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneMenuNurse01.getCode()) {
            profileData.specialIncomingCallInfos[0].flagA = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneDialpadNurse01.getCode()) {
            profileData.specialIncomingCallInfos[0].flagB = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneChangeDeviceNurse01.getCode()) {
            profileData.specialIncomingCallInfos[0].flagC = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneMicMuteNurse01.getCode()) {
            profileData.specialIncomingCallInfos[0].flagD = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneSoundNurse02.getCode()) {
            profileData.specialIncomingCallInfos[1].name = value;

        } else if (key == SettingKey._RingtoneVibeNurse02.getCode()) {
            profileData.specialIncomingCallInfos[1].enabled = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneVibeEffectNurse02.getCode()) {
            profileData.specialIncomingCallInfos[1].gain = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneRumblingTimeNurse02.getCode()) {
            // ignored

        } else if (key == SettingKey._RingtoneLampNurse02.getCode()) {
            profileData.specialIncomingCallInfos[1].volume = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneIconNurse02.getCode()) {
            profileData.specialIncomingCallInfos[1].mode = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneMessageNurse02.getCode()) {
            profileData.specialIncomingCallInfos[1].extra = value;

        } else if (key == SettingKey._RingtoneFlashNurse02.getCode()) {
            profileData.specialIncomingCallInfos[1].priority = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneMenuNurse02.getCode()) {
            profileData.specialIncomingCallInfos[1].flagA = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneDialpadNurse02.getCode()) {
            profileData.specialIncomingCallInfos[1].flagB = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneChangeDeviceNurse02.getCode()) {
            profileData.specialIncomingCallInfos[1].flagC = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneMicMuteNurse02.getCode()) {
            profileData.specialIncomingCallInfos[1].flagD = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneSoundNurse03.getCode()) {
            profileData.specialIncomingCallInfos[2].name = value;

        } else if (key == SettingKey._RingtoneVibeNurse03.getCode()) {
            profileData.specialIncomingCallInfos[2].enabled = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneVibeEffectNurse03.getCode()) {
            profileData.specialIncomingCallInfos[2].gain = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneRumblingTimeNurse03.getCode()) {
            // ignored

        } else if (key == SettingKey._RingtoneLampNurse03.getCode()) {
            profileData.specialIncomingCallInfos[2].volume = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneIconNurse03.getCode()) {
            profileData.specialIncomingCallInfos[2].mode = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneMessageNurse03.getCode()) {
            profileData.specialIncomingCallInfos[2].extra = value;

        } else if (key == SettingKey._RingtoneFlashNurse03.getCode()) {
            profileData.specialIncomingCallInfos[2].priority = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneMenuNurse03.getCode()) {
            profileData.specialIncomingCallInfos[2].flagA = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneDialpadNurse03.getCode()) {
            profileData.specialIncomingCallInfos[2].flagB = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneChangeDeviceNurse03.getCode()) {
            profileData.specialIncomingCallInfos[2].flagC = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneMicMuteNurse03.getCode()) {
            profileData.specialIncomingCallInfos[2].flagD = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneSoundNurse04.getCode()) {
            profileData.specialIncomingCallInfos[3].name = value;

        } else if (key == SettingKey._RingtoneVibeNurse04.getCode()) {
            profileData.specialIncomingCallInfos[3].enabled = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneVibeEffectNurse04.getCode()) {
            profileData.specialIncomingCallInfos[3].gain = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneRumblingTimeNurse04.getCode()) {
            // ignored

        } else if (key == SettingKey._RingtoneLampNurse04.getCode()) {
            profileData.specialIncomingCallInfos[3].volume = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneIconNurse04.getCode()) {
            profileData.specialIncomingCallInfos[3].mode = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneMessageNurse04.getCode()) {
            profileData.specialIncomingCallInfos[3].extra = value;

        } else if (key == SettingKey._RingtoneFlashNurse04.getCode()) {
            profileData.specialIncomingCallInfos[3].priority = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneMenuNurse04.getCode()) {
            profileData.specialIncomingCallInfos[3].flagA = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneDialpadNurse04.getCode()) {
            profileData.specialIncomingCallInfos[3].flagB = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneChangeDeviceNurse04.getCode()) {
            profileData.specialIncomingCallInfos[3].flagC = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneMicMuteNurse04.getCode()) {
            profileData.specialIncomingCallInfos[3].flagD = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneSoundNurse05.getCode()) {
            profileData.specialIncomingCallInfos[4].name = value;

        } else if (key == SettingKey._RingtoneVibeNurse05.getCode()) {
            profileData.specialIncomingCallInfos[4].enabled = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneVibeEffectNurse05.getCode()) {
            profileData.specialIncomingCallInfos[4].gain = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneRumblingTimeNurse05.getCode()) {
            // ignored

        } else if (key == SettingKey._RingtoneLampNurse05.getCode()) {
            profileData.specialIncomingCallInfos[4].volume = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneIconNurse05.getCode()) {
            profileData.specialIncomingCallInfos[4].mode = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneMessageNurse05.getCode()) {
            profileData.specialIncomingCallInfos[4].extra = value;

        } else if (key == SettingKey._RingtoneFlashNurse05.getCode()) {
            profileData.specialIncomingCallInfos[4].priority = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneMenuNurse05.getCode()) {
            profileData.specialIncomingCallInfos[4].flagA = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneDialpadNurse05.getCode()) {
            profileData.specialIncomingCallInfos[4].flagB = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneChangeDeviceNurse05.getCode()) {
            profileData.specialIncomingCallInfos[4].flagC = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneMicMuteNurse05.getCode()) {
            profileData.specialIncomingCallInfos[4].flagD = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneSoundNurse06.getCode()) {
            profileData.specialIncomingCallInfos[5].name = value;

        } else if (key == SettingKey._RingtoneVibeNurse06.getCode()) {
            profileData.specialIncomingCallInfos[5].enabled = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneVibeEffectNurse06.getCode()) {
            profileData.specialIncomingCallInfos[5].gain = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneRumblingTimeNurse06.getCode()) {
            // ignored

        } else if (key == SettingKey._RingtoneLampNurse06.getCode()) {
            profileData.specialIncomingCallInfos[5].volume = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneIconNurse06.getCode()) {
            profileData.specialIncomingCallInfos[5].mode = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneMessageNurse06.getCode()) {
            profileData.specialIncomingCallInfos[5].extra = value;

        } else if (key == SettingKey._RingtoneFlashNurse06.getCode()) {
            profileData.specialIncomingCallInfos[5].priority = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneMenuNurse06.getCode()) {
            profileData.specialIncomingCallInfos[5].flagA = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneDialpadNurse06.getCode()) {
            profileData.specialIncomingCallInfos[5].flagB = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneChangeDeviceNurse06.getCode()) {
            profileData.specialIncomingCallInfos[5].flagC = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneMicMuteNurse06.getCode()) {
            profileData.specialIncomingCallInfos[5].flagD = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneSoundNurse07.getCode()) {
            profileData.specialIncomingCallInfos[6].name = value;

        } else if (key == SettingKey._RingtoneVibeNurse07.getCode()) {
            profileData.specialIncomingCallInfos[6].enabled = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneVibeEffectNurse07.getCode()) {
            profileData.specialIncomingCallInfos[6].gain = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneRumblingTimeNurse07.getCode()) {
            // ignored

        } else if (key == SettingKey._RingtoneLampNurse07.getCode()) {
            profileData.specialIncomingCallInfos[6].volume = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneIconNurse07.getCode()) {
            profileData.specialIncomingCallInfos[6].mode = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneMessageNurse07.getCode()) {
            profileData.specialIncomingCallInfos[6].extra = value;

        } else if (key == SettingKey._RingtoneFlashNurse07.getCode()) {
            profileData.specialIncomingCallInfos[6].priority = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneMenuNurse07.getCode()) {
            profileData.specialIncomingCallInfos[6].flagA = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneDialpadNurse07.getCode()) {
            profileData.specialIncomingCallInfos[6].flagB = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneChangeDeviceNurse07.getCode()) {
            profileData.specialIncomingCallInfos[6].flagC = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneMicMuteNurse07.getCode()) {
            profileData.specialIncomingCallInfos[6].flagD = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneSoundNurse08.getCode()) {
            profileData.specialIncomingCallInfos[7].name = value;

        } else if (key == SettingKey._RingtoneVibeNurse08.getCode()) {
            profileData.specialIncomingCallInfos[7].enabled = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneVibeEffectNurse08.getCode()) {
            profileData.specialIncomingCallInfos[7].gain = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneRumblingTimeNurse08.getCode()) {
            // ignored

        } else if (key == SettingKey._RingtoneLampNurse08.getCode()) {
            profileData.specialIncomingCallInfos[7].volume = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneIconNurse08.getCode()) {
            profileData.specialIncomingCallInfos[7].mode = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneMessageNurse08.getCode()) {
            profileData.specialIncomingCallInfos[7].extra = value;

        } else if (key == SettingKey._RingtoneFlashNurse08.getCode()) {
            profileData.specialIncomingCallInfos[7].priority = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneMenuNurse08.getCode()) {
            profileData.specialIncomingCallInfos[7].flagA = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneDialpadNurse08.getCode()) {
            profileData.specialIncomingCallInfos[7].flagB = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneChangeDeviceNurse08.getCode()) {
            profileData.specialIncomingCallInfos[7].flagC = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneMicMuteNurse08.getCode()) {
            profileData.specialIncomingCallInfos[7].flagD = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneSoundNurse09.getCode()) {
            profileData.specialIncomingCallInfos[8].name = value;

        } else if (key == SettingKey._RingtoneVibeNurse09.getCode()) {
            profileData.specialIncomingCallInfos[8].enabled = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneVibeEffectNurse09.getCode()) {
            profileData.specialIncomingCallInfos[8].gain = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneRumblingTimeNurse09.getCode()) {
            // ignored

        } else if (key == SettingKey._RingtoneLampNurse09.getCode()) {
            profileData.specialIncomingCallInfos[8].volume = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneIconNurse09.getCode()) {
            profileData.specialIncomingCallInfos[8].mode = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneMessageNurse09.getCode()) {
            profileData.specialIncomingCallInfos[8].extra = value;

        } else if (key == SettingKey._RingtoneFlashNurse09.getCode()) {
            profileData.specialIncomingCallInfos[8].priority = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneMenuNurse09.getCode()) {
            profileData.specialIncomingCallInfos[8].flagA = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneDialpadNurse09.getCode()) {
            profileData.specialIncomingCallInfos[8].flagB = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneChangeDeviceNurse09.getCode()) {
            profileData.specialIncomingCallInfos[8].flagC = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneMicMuteNurse09.getCode()) {
            profileData.specialIncomingCallInfos[8].flagD = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneSoundNurse10.getCode()) {
            profileData.specialIncomingCallInfos[9].name = value;

        } else if (key == SettingKey._RingtoneVibeNurse10.getCode()) {
            profileData.specialIncomingCallInfos[9].enabled = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneVibeEffectNurse10.getCode()) {
            profileData.specialIncomingCallInfos[9].gain = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneRumblingTimeNurse10.getCode()) {
            // ignored

        } else if (key == SettingKey._RingtoneLampNurse10.getCode()) {
            profileData.specialIncomingCallInfos[9].volume = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneIconNurse10.getCode()) {
            profileData.specialIncomingCallInfos[9].mode = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneMessageNurse10.getCode()) {
            profileData.specialIncomingCallInfos[9].extra = value;

        } else if (key == SettingKey._RingtoneFlashNurse10.getCode()) {
            profileData.specialIncomingCallInfos[9].priority = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneMenuNurse10.getCode()) {
            profileData.specialIncomingCallInfos[9].flagA = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneDialpadNurse10.getCode()) {
            profileData.specialIncomingCallInfos[9].flagB = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneChangeDeviceNurse10.getCode()) {
            profileData.specialIncomingCallInfos[9].flagC = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneMicMuteNurse10.getCode()) {
            profileData.specialIncomingCallInfos[9].flagD = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneSoundNurse11.getCode()) {
            profileData.specialIncomingCallInfos[10].name = value;

        } else if (key == SettingKey._RingtoneVibeNurse11.getCode()) {
            profileData.specialIncomingCallInfos[10].enabled = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneVibeEffectNurse11.getCode()) {
            profileData.specialIncomingCallInfos[10].gain = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneRumblingTimeNurse11.getCode()) {
            // ignored

        } else if (key == SettingKey._RingtoneLampNurse11.getCode()) {
            profileData.specialIncomingCallInfos[10].volume = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneIconNurse11.getCode()) {
            profileData.specialIncomingCallInfos[10].mode = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneMessageNurse11.getCode()) {
            profileData.specialIncomingCallInfos[10].extra = value;

        } else if (key == SettingKey._RingtoneFlashNurse11.getCode()) {
            profileData.specialIncomingCallInfos[10].priority = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneMenuNurse11.getCode()) {
            profileData.specialIncomingCallInfos[10].flagA = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneDialpadNurse11.getCode()) {
            profileData.specialIncomingCallInfos[10].flagB = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneChangeDeviceNurse11.getCode()) {
            profileData.specialIncomingCallInfos[10].flagC = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneMicMuteNurse11.getCode()) {
            profileData.specialIncomingCallInfos[10].flagD = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneSoundNurse12.getCode()) {
            profileData.specialIncomingCallInfos[11].name = value;

        } else if (key == SettingKey._RingtoneVibeNurse12.getCode()) {
            profileData.specialIncomingCallInfos[11].enabled = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneVibeEffectNurse12.getCode()) {
            profileData.specialIncomingCallInfos[11].gain = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneRumblingTimeNurse12.getCode()) {
            // ignored

        } else if (key == SettingKey._RingtoneLampNurse12.getCode()) {
            profileData.specialIncomingCallInfos[11].volume = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneIconNurse12.getCode()) {
            profileData.specialIncomingCallInfos[11].mode = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneMessageNurse12.getCode()) {
            profileData.specialIncomingCallInfos[11].extra = value;

        } else if (key == SettingKey._RingtoneFlashNurse12.getCode()) {
            profileData.specialIncomingCallInfos[11].priority = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneMenuNurse12.getCode()) {
            profileData.specialIncomingCallInfos[11].flagA = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneDialpadNurse12.getCode()) {
            profileData.specialIncomingCallInfos[11].flagB = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneChangeDeviceNurse12.getCode()) {
            profileData.specialIncomingCallInfos[11].flagC = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneMicMuteNurse12.getCode()) {
            profileData.specialIncomingCallInfos[11].flagD = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneSoundNurse13.getCode()) {
            profileData.specialIncomingCallInfos[12].name = value;

        } else if (key == SettingKey._RingtoneVibeNurse13.getCode()) {
            profileData.specialIncomingCallInfos[12].enabled = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneVibeEffectNurse13.getCode()) {
            profileData.specialIncomingCallInfos[12].gain = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneRumblingTimeNurse13.getCode()) {
            // ignored

        } else if (key == SettingKey._RingtoneLampNurse13.getCode()) {
            profileData.specialIncomingCallInfos[12].volume = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneIconNurse13.getCode()) {
            profileData.specialIncomingCallInfos[12].mode = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneMessageNurse13.getCode()) {
            profileData.specialIncomingCallInfos[12].extra = value;

        } else if (key == SettingKey._RingtoneFlashNurse13.getCode()) {
            profileData.specialIncomingCallInfos[12].priority = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneMenuNurse13.getCode()) {
            profileData.specialIncomingCallInfos[12].flagA = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneDialpadNurse13.getCode()) {
            profileData.specialIncomingCallInfos[12].flagB = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneChangeDeviceNurse13.getCode()) {
            profileData.specialIncomingCallInfos[12].flagC = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneMicMuteNurse13.getCode()) {
            profileData.specialIncomingCallInfos[12].flagD = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneSoundNurse14.getCode()) {
            profileData.specialIncomingCallInfos[13].name = value;

        } else if (key == SettingKey._RingtoneVibeNurse14.getCode()) {
            profileData.specialIncomingCallInfos[13].enabled = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneVibeEffectNurse14.getCode()) {
            profileData.specialIncomingCallInfos[13].gain = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneRumblingTimeNurse14.getCode()) {
            // ignored

        } else if (key == SettingKey._RingtoneLampNurse14.getCode()) {
            profileData.specialIncomingCallInfos[13].volume = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneIconNurse14.getCode()) {
            profileData.specialIncomingCallInfos[13].mode = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneMessageNurse14.getCode()) {
            profileData.specialIncomingCallInfos[13].extra = value;

        } else if (key == SettingKey._RingtoneFlashNurse14.getCode()) {
            profileData.specialIncomingCallInfos[13].priority = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneMenuNurse14.getCode()) {
            profileData.specialIncomingCallInfos[13].flagA = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneDialpadNurse14.getCode()) {
            profileData.specialIncomingCallInfos[13].flagB = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneChangeDeviceNurse14.getCode()) {
            profileData.specialIncomingCallInfos[13].flagC = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneMicMuteNurse14.getCode()) {
            profileData.specialIncomingCallInfos[13].flagD = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneSoundNurse15.getCode()) {
            profileData.specialIncomingCallInfos[14].name = value;

        } else if (key == SettingKey._RingtoneVibeNurse15.getCode()) {
            profileData.specialIncomingCallInfos[14].enabled = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneVibeEffectNurse15.getCode()) {
            profileData.specialIncomingCallInfos[14].gain = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneRumblingTimeNurse15.getCode()) {
            // ignored

        } else if (key == SettingKey._RingtoneLampNurse15.getCode()) {
            profileData.specialIncomingCallInfos[14].volume = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneIconNurse15.getCode()) {
            profileData.specialIncomingCallInfos[14].mode = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneMessageNurse15.getCode()) {
            profileData.specialIncomingCallInfos[14].extra = value;

        } else if (key == SettingKey._RingtoneFlashNurse15.getCode()) {
            profileData.specialIncomingCallInfos[14].priority = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneMenuNurse15.getCode()) {
            profileData.specialIncomingCallInfos[14].flagA = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneDialpadNurse15.getCode()) {
            profileData.specialIncomingCallInfos[14].flagB = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneChangeDeviceNurse15.getCode()) {
            profileData.specialIncomingCallInfos[14].flagC = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneMicMuteNurse15.getCode()) {
            profileData.specialIncomingCallInfos[14].flagD = Integer.parseInt(value);

        } else if (key == SettingKey._HCLiteSettingDefaultURL.getCode()) {
            profileData.hcLiteSettingInfo.textValue = value;

        } else if (key == SettingKey._HCLiteSettingEnableWebStorage.getCode()) {
            profileData.hcLiteSettingInfo.intValue = Integer.parseInt(value);

        } else if (key == SettingKey._SipLibrarySettingAllowContactRewrite.getCode()) {
            profileData.sipLibrarySettingInfo.shortcutId = Integer.parseInt(value);

        } else if (key == SettingKey._SipLibrarySettingContactRewriteMethod.getCode()) {
            profileData.sipLibrarySettingInfo.shortcutName = Integer.parseInt(value);

        } else if (key == SettingKey._SipLibrarySettingContactUseSrcPort.getCode()) {
            profileData.sipLibrarySettingInfo.accessCode = Integer.parseInt(value);

        } else if (key == SettingKey._SipLibrarySettingAllowViaRewrite.getCode()) {
            profileData.sipLibrarySettingInfo.type = Integer.parseInt(value);

        } else if (key == SettingKey._SipLibrarySettingAllowSdpNatRewrite.getCode()) {
            profileData.sipLibrarySettingInfo.priority = Integer.parseInt(value);

        } else if (key == SettingKey._SipLibrarySettingStreamKeepAlive.getCode()) {
            profileData.sipLibrarySettingInfo.primaryFlags = Integer.parseInt(value);

        } else if (key == SettingKey._SipLibrarySettingUseNat64.getCode()) {
            profileData.sipLibrarySettingInfo.secondaryFlags = Integer.parseInt(value);

        } else if (key == SettingKey._SipLibrarySettingStunIPv6.getCode()) {
            profileData.sipLibrarySettingInfo.tertiaryFlags = Integer.parseInt(value);

        } else if (key == SettingKey._SipLibrarySettingStunAddress.getCode()) {
            profileData.sipLibrarySettingInfo.extraText = value;

        } else if (key == SettingKey._SipLibrarySettingUseHandover.getCode()) {
            profileData.sipLibrarySettingInfo.extraValue = Integer.parseInt(value);

        } else if (key == SettingKey._HiddenLabelString01.getCode()) {
            // The hidden label keys 01 to 08 use indexes 0 to 7 in both labelStrings and
            // labelEnables, so both arrays need at least eight entries.
            profileData.hiddenLabelSettingInfo.textArray[0] = value;

        } else if (key == SettingKey._HiddenLabelStringEnable01.getCode()) {
            profileData.hiddenLabelSettingInfo.intArray1[0] = Integer.parseInt(value);

        } else if (key == SettingKey._HiddenLabelString02.getCode()) {
            profileData.hiddenLabelSettingInfo.textArray[1] = value;

        } else if (key == SettingKey._HiddenLabelStringEnable02.getCode()) {
            profileData.hiddenLabelSettingInfo.intArray1[1] = Integer.parseInt(value);

        } else if (key == SettingKey._HiddenLabelString03.getCode()) {
            profileData.hiddenLabelSettingInfo.textArray[2] = value;

        } else if (key == SettingKey._HiddenLabelStringEnable03.getCode()) {
            profileData.hiddenLabelSettingInfo.intArray1[2] = Integer.parseInt(value);

        } else if (key == SettingKey._HiddenLabelString04.getCode()) {
            profileData.hiddenLabelSettingInfo.textArray[3] = value;

        } else if (key == SettingKey._HiddenLabelStringEnable04.getCode()) {
            profileData.hiddenLabelSettingInfo.intArray1[3] = Integer.parseInt(value);

        } else if (key == SettingKey._HiddenLabelString05.getCode()) {
            profileData.hiddenLabelSettingInfo.textArray[4] = value;

        } else if (key == SettingKey._HiddenLabelStringEnable05.getCode()) {
            profileData.hiddenLabelSettingInfo.intArray1[4] = Integer.parseInt(value);

        } else if (key == SettingKey._HiddenLabelString06.getCode()) {
            profileData.hiddenLabelSettingInfo.textArray[5] = value;

        } else if (key == SettingKey._HiddenLabelStringEnable06.getCode()) {
            profileData.hiddenLabelSettingInfo.intArray1[5] = Integer.parseInt(value);

        } else if (key == SettingKey._HiddenLabelString07.getCode()) {
            profileData.hiddenLabelSettingInfo.textArray[6] = value;

        } else if (key == SettingKey._HiddenLabelStringEnable07.getCode()) {
            profileData.hiddenLabelSettingInfo.intArray1[6] = Integer.parseInt(value);

        } else if (key == SettingKey._HiddenLabelString08.getCode()) {
            profileData.hiddenLabelSettingInfo.textArray[7] = value;

        } else if (key == SettingKey._HiddenLabelStringEnable08.getCode()) {
            profileData.hiddenLabelSettingInfo.intArray1[7] = Integer.parseInt(value);
        }

    }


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
                obj.count = cursorHistory.getInt(0);
                obj.body = cursorHistory.getString(1);
                obj.sentDate = dateFormat.parse(cursorHistory.getString(2));
                // query
                Cursor cursor = database.rawQuery("SELECT phone_number FROM im_multi_send_history_number"
                        + " WHERE profile_id = ?"
                        + " AND multi_send_history_id = ?;", selectionArgs);
                // If the history has no numbers, phoneNumbers is left as the object's default
                // rather than set to an empty array.
                if (cursor.moveToFirst()) {
                    int phoneNumberCount = cursor.getCount();
                    obj.addresses = new String[phoneNumberCount];
                    for (int i = 0; i < phoneNumberCount; i++) {
                        obj.addresses[i] = cursor.getString(0);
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
                        objs[i].count = cursorHistory.getInt(0);
                        objs[i].body = cursorHistory.getString(1);
                        objs[i].sentDate = dateFormat.parse(cursorHistory.getString(2));
                        // query
                        Cursor cursor = database
                                .rawQuery("SELECT phone_number"
                                        + " FROM im_multi_send_history_number"
                                        + " WHERE profile_id = ?"
                                        + " AND multi_send_history_id = ?;", selectionArgs);
                        if (cursor.moveToFirst()) {
                            int phoneNumberCount = cursor.getCount();
                            objs[i].addresses = new String[phoneNumberCount];
                            for (int j = 0; j < phoneNumberCount; j++) {
                                objs[i].addresses[j] = cursor.getString(0);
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
                    objs[i].code = cursorHistory.getInt(0);
                    objs[i].name = cursorHistory.getString(1);
                    // Every date must match the yyyy/MM/dd/HH/mm/ss pattern. One row that does not
                    // makes the whole result null.
                    objs[i].date = dateFormat.parse(cursorHistory.getString(2));
                    objs[i].kind = cursorHistory.getInt(3);
                    objs[i].status = cursorHistory.getInt(4);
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
            String[] whereArg = {Integer.toString(profileRecord.accountId), profileRecord.name,
                    profileRecord.path, Integer.toString(profileRecord.status)};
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
                    // The profile_id value is stored in the profileId field.
                    profRec[i].profileId = c;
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
                    profRec[i].qualityInfo.intArray1 = new int[6];
                    profRec[i].qualityInfo.intArray1[0] = -1;
                    profRec[i].qualityInfo.intArray1[1] = -1;
                    profRec[i].qualityInfo.intArray1[2] = -1;
                    profRec[i].qualityInfo.intArray1[3] = -1;
                    profRec[i].qualityInfo.intArray1[4] = -1;
                    profRec[i].qualityInfo.intArray1[5] = -1;
                    profRec[i].qualityInfo.intArray2 = new int[1];
                    profRec[i].qualityInfo.intArray2[0] = 109;
                    profRec[i].qualityInfo.intArray3 = new int[6];
                    profRec[i].qualityInfo.intArray3[0] = -1;
                    profRec[i].qualityInfo.intArray3[1] = -1;
                    profRec[i].qualityInfo.intArray3[2] = -1;
                    profRec[i].qualityInfo.intArray3[3] = -1;
                    profRec[i].qualityInfo.intArray3[4] = -1;
                    profRec[i].qualityInfo.intArray3[5] = -1;
                    profRec[i].qualityInfo.intArray4 = new int[1];
                    profRec[i].qualityInfo.intArray4[0] = 109;
                    // ** ランプ属性の初期値を設定 **
                    profRec[i].incomingActionInfo.callActivityName = "com.zenlabex.android.endd.univerge.st.st500.CallActivity";
                    profRec[i].incomingActionInfo.imActivityName = "com.zenlabex.android.endd.univerge.st.st500.ImDialogActivity";
                    // ** 登録キーの初期値を設定 **
                    profRec[i].incomingJudgeInfos[0] = new ListState();
                    profRec[i].incomingJudgeInfos[1] = new ListState();

                    // ** 登録連絡先の初期値を設定 **
                    profRec[i].additionalServiceInfos = new ScheduledEvent[8];
                    profRec[i].additionalServiceInfos[0] = new ScheduledEvent();
                    profRec[i].additionalServiceInfos[1] = new ScheduledEvent();
                    profRec[i].additionalServiceInfos[2] = new ScheduledEvent();
                    profRec[i].additionalServiceInfos[3] = new ScheduledEvent();
                    profRec[i].additionalServiceInfos[4] = new ScheduledEvent();
                    profRec[i].additionalServiceInfos[5] = new ScheduledEvent();
                    profRec[i].additionalServiceInfos[6] = new ScheduledEvent();
                    profRec[i].additionalServiceInfos[7] = new ScheduledEvent();
                    // ** ショートカットの初期値を設定 **
                    profRec[i].specialIncomingCallInfos = new ToneSetting[15];
                    profRec[i].specialIncomingCallInfos[0] = new ToneSetting();
                    profRec[i].specialIncomingCallInfos[1] = new ToneSetting();
                    profRec[i].specialIncomingCallInfos[2] = new ToneSetting();
                    profRec[i].specialIncomingCallInfos[3] = new ToneSetting();
                    profRec[i].specialIncomingCallInfos[4] = new ToneSetting();
                    profRec[i].specialIncomingCallInfos[5] = new ToneSetting();
                    profRec[i].specialIncomingCallInfos[6] = new ToneSetting();
                    profRec[i].specialIncomingCallInfos[7] = new ToneSetting();
                    profRec[i].specialIncomingCallInfos[8] = new ToneSetting();
                    profRec[i].specialIncomingCallInfos[9] = new ToneSetting();
                    profRec[i].specialIncomingCallInfos[10] = new ToneSetting();
                    profRec[i].specialIncomingCallInfos[11] = new ToneSetting();
                    profRec[i].specialIncomingCallInfos[12] = new ToneSetting();
                    profRec[i].specialIncomingCallInfos[13] = new ToneSetting();
                    profRec[i].specialIncomingCallInfos[14] = new ToneSetting();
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
                            && profRec[i].qualityInfo.intArray1[count] != -1; count++)
                        ;
                    // With no code set the array becomes null, not empty, so callers must check
                    // for null.
                    if (count > 0) {
                        int[] arr1 = new int[count];
                        System.arraycopy(profRec[i].qualityInfo.intArray1, 0, arr1, 0, count);
                        profRec[i].qualityInfo.intArray1 = arr1;
                    } else {
                        profRec[i].qualityInfo.intArray1 = null;
                    }

                    // trim secondaryCodes array to its set entries
                    for (count = 0; count < 6
                            && profRec[i].qualityInfo.intArray3[count] != -1; count++)
                        ;
                    if (count > 0) {
                        int[] arr1 = new int[count];
                        System
                                .arraycopy(profRec[i].qualityInfo.intArray3, 0, arr1, 0,
                                        count);
                        profRec[i].qualityInfo.intArray3 = arr1;
                    } else {
                        profRec[i].qualityInfo.intArray3 = null;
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
                    scuts[i].type = cursor.getInt(0);
                    scuts[i].name = cursor.getString(1);
                    scuts[i].uri = cursor.getString(2);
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
                            summaries[idx].count = recordId;
                            summaries[idx].contact = number;
                            summaries[idx].kind = caller;
                            summaries[idx].missedCount = sendResult;
                            summaries[idx].lastTime = triggerTime;
                            summaries[idx].lastMessage = content;
                            summaries[idx].incomingCount = protect;
                            summaries[idx].outgoingCount = receiveCheck;
                            summaries[idx].receivedCount = 0;
                            summaries[idx].sentCount = 0;
                            summaries[idx].pendingCount = 0;
                            summaries[idx].failedCount = 0;
                            summaries[idx].unreadCount = 0;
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
                            summaries[numberIndex].pendingCount++;
                        }
                        //未送信件数(0は未送信を表す(0以外は送信成功))
                        if (sendResult == 0) {
                            summaries[numberIndex].failedCount++;
                        }
                        //未確認受信件数
                        if (receiveCheck == 0) {
                            summaries[numberIndex].unreadCount++;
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


	/**
	 * Replaces the common settings and the settings of the given profiles
	 * in one transaction.
	 *
	 * @param config
	 *            common settings, or null to leave them unchanged
	 * @param profiles
	 *            profiles to store
	 * @return true if the transaction was committed
	 */
	public synchronized boolean saveSettings(final ConfigData config,
			final ArrayList<ProfileData> profiles) {

		// Everything up to setTransactionSuccessful runs inside one transaction. A caught
		// exception returns false, and the finally block then ends the transaction without the
		// success mark, so every delete and insert made so far is rolled back. Other unchecked
		// exceptions, such as an array index out of range or a null profile list, also roll back,
		// but they propagate to the caller instead of returning false.
		try {
			// Nothing is visible to other readers until endTransaction commits. The common_item
			// and profile_item deletes that follow are therefore never seen half done.
			database.beginTransaction();

			// One variable is reused for every item. Each put call reads both its code and its
			// valueTypes or itemEditableMap entry from the key assigned just before it, so an assignment
			// and its put must stay together as a pair.
			SettingKey key;

			// A null config leaves common_item and the common dial plans untouched, and skips the
			// GroupCallManager updates. Only the profile list is then saved.
			if (null != config) {
				// Clears all common rows before they are rewritten. Any common key that is not
				// written again below is lost after commit, so a new common setting must also get
				// a put call in this block.
				database.execSQL("DELETE FROM common_item");

				// Each value type is looked up by the key's toString, and the stored row uses
				// getCode. A key missing from valueTypes passes null as the type.
				key = SettingKey._ActivationKey;
				putCommonStringItem(key.getCode(), config.valueTypes.get(key.toString()), config.reservationSettings.activationKey);
				key = SettingKey._AutoStart;
				putCommonBooleanItem(key.getCode(), config.valueTypes.get(key.toString()), config.autoStart);
				key = SettingKey._SysSpeakerNormal;
				putCommonFloatItem(key.getCode(), config.valueTypes.get(key.toString()), config.volumeSetting.value1);
				key = SettingKey._SysMicNormal;
				putCommonFloatItem(key.getCode(), config.valueTypes.get(key.toString()), config.volumeSetting.value2);
				key = SettingKey._SysSpeakerHandsFree;
				putCommonFloatItem(key.getCode(), config.valueTypes.get(key.toString()), config.volumeSetting.value3);
				key = SettingKey._SysMicHandsFree;
				putCommonFloatItem(key.getCode(), config.valueTypes.get(key.toString()), config.volumeSetting.value4);
				key = SettingKey._SysSpeakerBluetooth;
				putCommonFloatItem(key.getCode(), config.valueTypes.get(key.toString()), config.volumeSetting.value5);
				key = SettingKey._SysMicBluetooth;
				putCommonFloatItem(key.getCode(), config.valueTypes.get(key.toString()), config.volumeSetting.value6);
				key = SettingKey._SysSpeakerEarphone;
				putCommonFloatItem(key.getCode(), config.valueTypes.get(key.toString()), config.volumeSetting.value7);
				key = SettingKey._SysMicEarphone;
				putCommonFloatItem(key.getCode(), config.valueTypes.get(key.toString()), config.volumeSetting.value8);
				key = SettingKey._SysSpeakerUsb;
				putCommonFloatItem(key.getCode(), config.valueTypes.get(key.toString()), config.volumeSetting.value9);
				key = SettingKey._SysMicUsb;
				putCommonFloatItem(key.getCode(), config.valueTypes.get(key.toString()), config.volumeSetting.value10);
				key = SettingKey._SysSpeakerHdmi;
				putCommonFloatItem(key.getCode(), config.valueTypes.get(key.toString()), config.volumeSetting.value11);
				key = SettingKey._SysMicHdmi;
				putCommonFloatItem(key.getCode(), config.valueTypes.get(key.toString()), config.volumeSetting.value12);
				key = SettingKey._SysSpeakerEhs;
				putCommonFloatItem(key.getCode(), config.valueTypes.get(key.toString()), config.volumeSetting.value13);
				key = SettingKey._SysMicEhs;
				putCommonFloatItem(key.getCode(), config.valueTypes.get(key.toString()), config.volumeSetting.value14);
				key = SettingKey._SysAudioMode;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.sysAudioMode);
				key = SettingKey._SysAudioSource;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.sysAudioSource);
				key = SettingKey._SysToneAudioStream;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.sysToneAudioStream);
				key = SettingKey._SysBluetooth;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.sysBluetooth);
				key = SettingKey._SysAudioTrackLowLatencyMode;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.sysAudioTrackLowLatencyMode);
				key = SettingKey._SysAudioTrackLowLatencyModeStereo;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.sysAudioTrackLowLatencyModeStereo);
				key = SettingKey._SysAudioTrackBufferOptimization;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.sysAudioTrackBufferOptimization);
				key = SettingKey._SysAudioTrackBufferSize;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.sysAudioTrackBufferSize);
				key = SettingKey._SysAudioTrackWatchInterval;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.sysAudioTrackWatchInterval);
				key = SettingKey._SysAudioEHSType;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.sysAudioEHSType);
				key = SettingKey._SysAudioUseHook;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.sysAudioUseHook);
				key = SettingKey._SysAudioRtpPacketLossDetectionThreshold;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.sysAudioRtpPacketLossDetectionThreshold);
				key = SettingKey._SysAudioThreadPriority;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.sysAudioThreadPriority);
				key = SettingKey._SysAudioSocketThreadPriority;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.sysAudioSocketThreadPriority);
				key = SettingKey._SysJitterBufferSizeMax;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.sysJitterBufferSizeMax);
				key = SettingKey._SysJitterBufferUpperLimit;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.sysJitterBufferUpperLimit);
				key = SettingKey._SysJitterBufferLowerLimit;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.sysJitterBufferLowerLimit);
				key = SettingKey._SysJitterBufferUpperSafe;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.sysJitterBufferUpperSafe);
				key = SettingKey._SysJitterBufferLowerSafe;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.sysJitterBufferLowerSafe);
				key = SettingKey._SysJitterBufferControllerType;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.sysJitterBufferControllerType);
				key = SettingKey._SysJitterBufferCopyGain;
				putCommonFloatItem(key.getCode(), config.valueTypes.get(key.toString()), config.sysJitterBufferCopyGain);
				key = SettingKey._SysSortBufferThreshold;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.sysSortBufferThreshold);
				key = SettingKey._SysComfortNoiseSize;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.sysComfortNoiseSize);
				key = SettingKey._SysComfortNoisePlayGain;
				putCommonFloatItem(key.getCode(), config.valueTypes.get(key.toString()), config.sysComfortNoisePlayGain);
				key = SettingKey._SysCopyLastDataSize;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.sysCopyLastDataSize);
				key = SettingKey._SysCopyLastDataPlayMax;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.sysCopyLastDataPlayMax);
				key = SettingKey._SysCopyLastDataPlayGain;
				putCommonFloatItem(key.getCode(), config.valueTypes.get(key.toString()), config.sysCopyLastDataPlayGain);
				key = SettingKey._SysRtpReceiveQueueSize;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.sysRtpReceiveQueueSize);
				key = SettingKey._SysAudioEndLPFType;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.sysAudioEndLPFType);
				key = SettingKey._SysAudioDecLPFType;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.sysAudioDecLPFType);
				key = SettingKey._SysAudioEndHPFType;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.sysAudioEndHPFType);
				key = SettingKey._SysAudioDecHPFType;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.sysAudioDecHPFType);
				key = SettingKey._SysAcousticEchoCanceler;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.sysAcousticEchoCanceler);
				key = SettingKey._SysNoiseSuppressor;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.sysNoiseSuppressor);
				key = SettingKey._SysAutomaticGainControl;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.sysAutomaticGainControl);
				key = SettingKey._SysAudioRescueProcessA;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.sysAudioRescueProcessA);
				key = SettingKey._SysAudioRescueProcessB;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.sysAudioRescueProcessB);
				key = SettingKey._SysAudioRescueProcessC;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.sysAudioRescueProcessC);
				key = SettingKey._SysAudioRescueProcessD;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.sysAudioRescueProcessD);
				key = SettingKey._SysAudioRescueProcessE;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.sysAudioRescueProcessE);
				key = SettingKey._SysAudioRescueProcessF;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.sysAudioRescueProcessF);
				key = SettingKey._SysAudioRescueProcessG;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.sysAudioRescueProcessG);
				key = SettingKey._SysAudioRescueProcessH;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.sysAudioRescueProcessH);
				key = SettingKey._SysAudioRescueProcessI;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.sysAudioRescueProcessI);
				key = SettingKey._SysAudioRescueProcessJ;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.sysAudioRescueProcessJ);
				key = SettingKey._SysDialTone;
				putCommonFloatItem(key.getCode(), config.valueTypes.get(key.toString()), config.volumeSetting.value15);
				key = SettingKey._SysBusyTone;
				putCommonFloatItem(key.getCode(), config.valueTypes.get(key.toString()), config.volumeSetting.value16);
				key = SettingKey._SysRingBackTone;
				putCommonFloatItem(key.getCode(), config.valueTypes.get(key.toString()), config.volumeSetting.value17);
				key = SettingKey._SysCallWaitingTone;
				putCommonFloatItem(key.getCode(), config.valueTypes.get(key.toString()), config.volumeSetting.value18);
				key = SettingKey._SysHoldTone;
				putCommonFloatItem(key.getCode(), config.valueTypes.get(key.toString()), config.volumeSetting.value19);
				key = SettingKey._SysIncomingIdentificationTone;
				putCommonFloatItem(key.getCode(), config.valueTypes.get(key.toString()), config.volumeSetting.value20);
				key = SettingKey._SysDialPushTone;
				putCommonFloatItem(key.getCode(), config.valueTypes.get(key.toString()), config.volumeSetting.value21);
				key = SettingKey._SysDtmfTone;
				putCommonFloatItem(key.getCode(), config.valueTypes.get(key.toString()), config.volumeSetting.value22);
				key = SettingKey._SysDialPushToneOfConnect;
				putCommonFloatItem(key.getCode(), config.valueTypes.get(key.toString()), config.volumeSetting.value23);
				key = SettingKey._SysServiceSetTone;
				putCommonFloatItem(key.getCode(), config.valueTypes.get(key.toString()), config.volumeSetting.value24);
				key = SettingKey._SysHoldConfirmTone;
				putCommonFloatItem(key.getCode(), config.valueTypes.get(key.toString()), config.volumeSetting.value25);
				key = SettingKey._SysComfortNoise;
				putCommonFloatItem(key.getCode(), config.valueTypes.get(key.toString()), config.volumeSetting.value26);
				key = SettingKey._SysSpeaker3GOffset;
				putCommonFloatItem(key.getCode(), config.valueTypes.get(key.toString()), config.volumeSetting.value27);
				key = SettingKey._SysMic3GOffset;
				putCommonFloatItem(key.getCode(), config.valueTypes.get(key.toString()), config.volumeSetting.value28);
				key = SettingKey._SysSpeakerPHSOffset;
				putCommonFloatItem(key.getCode(), config.valueTypes.get(key.toString()), config.volumeSetting.value29);
				key = SettingKey._SysMicPHSOffset;
				putCommonFloatItem(key.getCode(), config.valueTypes.get(key.toString()), config.volumeSetting.value30);
				key = SettingKey._SoftwareAecSettingType;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.softwareAecSetting.operationMode);
				key = SettingKey._SoftwareAecSettingUseFifo;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.softwareAecSetting.audioChannel);
				key = SettingKey._SoftwareAecSettingUseNs;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.softwareAecSetting.audioFormat);
				key = SettingKey._SoftwareAecSettingAggressiveness;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.softwareAecSetting.codecType);
				key = SettingKey._SoftwareAecSettingTailLength;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.softwareAecSetting.samplingRate);
				key = SettingKey._SoftwareAecSettingPlayLatency;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.softwareAecSetting.frameSize);
				key = SettingKey._SoftwareAecSettingDelayLogMetrics;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.softwareAecSetting.volumeLevel);
				key = SettingKey._SIPPortMin;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.ports.primaryPort.first);
				key = SettingKey._SIPPortMax;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.ports.primaryPort.second);
				key = SettingKey._AudioPortMin;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.ports.secondaryPort.first);
				key = SettingKey._AudioPortMax;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.ports.secondaryPort.second);
				key = SettingKey._VideoPortMin;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.ports.backupPort.first);
				key = SettingKey._VideoPortMax;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.ports.backupPort.second);
				key = SettingKey._VideoQuality;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.videoQuality);
				key = SettingKey._VideoSettingRevarseAtTopAndBottomOfPreview;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.videoSetting.mode);
				key = SettingKey._VideoSettingCameraApiVer;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.videoSetting.level);
				key = SettingKey._VideoSettingEncodeOpenGLES;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.videoSetting.count);
				key = SettingKey._PhsSettingDeviceName;
				putCommonStringItem(key.getCode(), config.valueTypes.get(key.toString()), config.phsSettingInfo.title);
				key = SettingKey._PhsSettingAutoReconnect;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.phsSettingInfo.mode);
				key = SettingKey._PhsSettingKeepAliveInterval;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.phsSettingInfo.delay);
				key = SettingKey._PhsSettingIncomingCallKeepAliveInterval;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.phsSettingInfo.interval);
				key = SettingKey._PhsSettingOs1NumberDisplayType;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.phsSettingInfo.flags);
				key = SettingKey._PhsSettingOs1ExtensionNumber;
				putCommonStringItem(key.getCode(), config.valueTypes.get(key.toString()), config.phsSettingInfo.user);
				key = SettingKey._PhsSettingOs2NumberDisplayType;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.phsSettingInfo.level);
				key = SettingKey._PhsSettingOs2ExtensionNumber;
				putCommonStringItem(key.getCode(), config.valueTypes.get(key.toString()), config.phsSettingInfo.url);
				key = SettingKey._PhsSettingOs3NumberDisplayType;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.phsSettingInfo.kind);
				key = SettingKey._PhsSettingOs3ExtensionNumber;
				putCommonStringItem(key.getCode(), config.valueTypes.get(key.toString()), config.phsSettingInfo.key);
				key = SettingKey._LogoutDetectTimer;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.loginSetting.timeoutMs);
				key = SettingKey._LoginSettingSV8100;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.loginSetting.retries);
				key = SettingKey._LoginSettingSV8500IM;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.loginSetting.interval);
				key = SettingKey._LoginSettingSV8300IM;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.loginSetting.limit);
				key = SettingKey._LoginSettingSV8100IM;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.loginSetting.offset);
				key = SettingKey._LoginSettingToHeaderCheck;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.loginSetting.backoff);
				key = SettingKey._LoginSettingDisplayNameEOLCheck;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.loginSetting.period);
				key = SettingKey._LoginSettingTagParamAlphanum;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.loginSetting.maxRetries);
				key = SettingKey._WaitMakeCallResponseTimer;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.waitMakeCallResponseTimer);
				key = SettingKey._WakelockWhenReceiving;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.wakelockWhenReceiving);
				key = SettingKey._SenserSettingFaceDownThresholdGravity;
				putCommonFloatItem(key.getCode(), config.valueTypes.get(key.toString()), config.senserSettings.threshold);
				key = SettingKey._SenserSettingFaceDownThresholdTime;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.senserSettings.durationMs);
				key = SettingKey._SenserSettingFaceDownThresholdCancelTime;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.senserSettings.intervalMs);
				key = SettingKey._SenserSettingFaceUpThresholdGravity;
				putCommonFloatItem(key.getCode(), config.valueTypes.get(key.toString()), config.senserSettings.ratio);
				key = SettingKey._SenserSettingFaceUpThresholdTime;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.senserSettings.timeoutMs);
				key = SettingKey._SenserSettingFaceUpThresholdCancelTime;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.senserSettings.delayMs);
				key = SettingKey._SenserSettingSwingThresholdAcceleration;
				putCommonFloatItem(key.getCode(), config.valueTypes.get(key.toString()), config.senserSettings.factor);
				key = SettingKey._PowerManageNetworkMaintenanceType;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.powerManage.timeoutDays);
				key = SettingKey._PowerManageProximityType;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.powerManage.mode);
				key = SettingKey._PowerManageRegisterTimerType;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.powerManage.revision);
				key = SettingKey._PowerManageAutoWiFiRestore;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.powerManage.offset);
				key = SettingKey._PowerManageAutoBluetoothRestore;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.powerManage.retryCount);
				key = SettingKey._PowerManageUDPKeepAliveInterval;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.powerManage.pollSeconds);
				key = SettingKey._PowerManageTLSKeepAliveInterval;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.powerManage.timeoutSeconds);
				key = SettingKey._PowerManageReloginInterval;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.powerManage.delaySeconds);
				key = SettingKey._PowerManageReloginWifiScan;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.powerManage.enabledFlag);
				key = SettingKey._PowerManageWifiScanActive;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.powerManage.pageMode);
				key = SettingKey._PowerManageRetryWifiInterval;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.powerManage.limit);
				key = SettingKey._PowerManageRetryWifiEnableNW;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.powerManage.skipCount);
				key = SettingKey._PowerManageULiveConnectAutoWiFiOff;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.powerManage.errorCode);
				key = SettingKey._PowerManagePushPowerSavingMode;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.powerManage.flagEnabled);
				key = SettingKey._CallKitSettingUseCallKit;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.callKitUseCallKit);
				key = SettingKey._CallKitSettingRecordCallHistoryOnPhoneApp;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.callKitRecordCallHistoryOnPhoneApp);
				key = SettingKey._BlockingIncomingCall;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.blockingIncomingCall);
				key = SettingKey._DisplaySettingNotification;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.displaySettings.notification);
				key = SettingKey._DisplaySettingToastLevel;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.displaySettings.toastLevel);
				key = SettingKey._DisplaySettingEnableCommunicationStateDisplay;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.displaySettings.enableCommunicationStateDisplay);
				// Common dial plans are written between the display and log items. They share this
				// transaction, so a failure in saveDialPlans rolls back the common_item delete as
				// well.
				saveDialPlans(config.dialPlans);
				key = SettingKey._LogLevel;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.logSetting.level);
				key = SettingKey._LogMode;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.logSetting.flags);
				key = SettingKey._LogFilePath;
				putCommonStringItem(key.getCode(), config.valueTypes.get(key.toString()), config.logSetting.label);
				key = SettingKey._LogSize;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.logSetting.timeoutMs);
				key = SettingKey._LogGeneration;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.logSetting.maxRetries);
				key = SettingKey._ZipSize;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.logSetting.batchSize);
				key = SettingKey._LogcatPass;
				putCommonStringItem(key.getCode(), config.valueTypes.get(key.toString()), config.logSetting.tag);
				key = SettingKey._LogType;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.logSetting.priority);
				key = SettingKey._ConfortNoiseLogcat;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.logSetting.offset);
				key = SettingKey._AudioTrackPositionLog;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.logSetting.limit);
				key = SettingKey._HandoverTone;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.logSetting.state);
				key = SettingKey._MainThreadPriority;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.logSetting.weight);
				key = SettingKey._SipThreadPriority;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.logSetting.ceiling);
				key = SettingKey._PhsThreadPriority;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.logSetting.multiplier);
				key = SettingKey._TouchPanelRescueProcessA;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.logSetting.sampleRate);
				key = SettingKey._MaxCallHistory;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.logSetting.windowSize);
				key = SettingKey._MaxFavorite;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.logSetting.intervalMs);
				key = SettingKey._MaxIMHistory;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.logSetting.pollSize);
				key = SettingKey._MaxIMProtectHistory;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.logSetting.queueDepth);
				key = SettingKey._MaxIMMultiSendHistory;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.logSetting.waitMs);
				key = SettingKey._LockEditSettings;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.logSetting.score);
				key = SettingKey._TerminalInfoTerminalId;
				putCommonStringItem(key.getCode(), config.valueTypes.get(key.toString()), config.terminalInfo.textValue1);
				key = SettingKey._TerminalInfoModelNo;
				putCommonStringItem(key.getCode(), config.valueTypes.get(key.toString()), config.terminalInfo.textValue2);
				key = SettingKey._TerminalInfoAndroidVersion;
				putCommonStringItem(key.getCode(), config.valueTypes.get(key.toString()), config.terminalInfo.textValue3);
				key = SettingKey._TerminalInfoSecurityPatch;
				putCommonStringItem(key.getCode(), config.valueTypes.get(key.toString()), config.terminalInfo.textValue4);
				key = SettingKey._TerminalInfoBildNo;
				putCommonStringItem(key.getCode(), config.valueTypes.get(key.toString()), config.terminalInfo.textValue5);
				key = SettingKey._TerminalInfoImrReimportFlag;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.terminalInfo.intValue1);
				key = SettingKey._TerminalInfoDialPlanReimportFlag;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.terminalInfo.intValue2);
				key = SettingKey._ProvisioningInfoUseIEM4000;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.provisioningInfo.intValue);
				key = SettingKey._ProvisioningInfoIEM4000Address;
				putCommonStringItem(key.getCode(), config.valueTypes.get(key.toString()), config.provisioningInfo.textValue1);
				key = SettingKey._ProvisioningInfoIEM4000LocationTag;
				putCommonStringItem(key.getCode(), config.valueTypes.get(key.toString()), config.provisioningInfo.textValue2);
				key = SettingKey._ProvisioningInfoIEM4000ID;
				putCommonStringItem(key.getCode(), config.valueTypes.get(key.toString()), config.provisioningInfo.textValue3);
				key = SettingKey._DoNotDisturb;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.doNotDisturb);
				key = SettingKey._DoNotDisturbNotification;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.doNotDisturbNotification);
				key = SettingKey._ProfilePrioritySettingPriorityList;
				// The priority list is the only array valued common item and goes through its own
				// int array writer.
				putCommonIntArrayItem(key.getCode(), config.valueTypes.get(key.toString()), config.profilePrioritySetting.values);
				key = SettingKey._GroupCallRingTone;
				putCommonStringItem(key.getCode(), config.valueTypes.get(key.toString()), config.groupCallRingTone);
				// The tone is passed to GroupCallManager as soon as it is written. This call sits
				// outside the database, so its effect is not undone if the transaction later rolls
				// back.
				GroupCallManager.setGroupCallNotificationTone(appContext, config.groupCallRingTone);
				key = SettingKey._GroupCallSortMode;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.groupCallSortMode);
				// The sort mode is handed over the same way. Its effect also remains if the
				// transaction rolls back.
				GroupCallManager.setSortMode(appContext, config.groupCallSortMode);
				key = SettingKey._SecurityLevel;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.securityLevel);
				// The security level is handed over the same way. Its effect also remains if the
				// transaction rolls back.
				GroupCallManager.setSecurityLevel(appContext, config.securityLevel);
				key = SettingKey._EmergencySettingUsePhoneApp;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.emergencySetting.count);
				key = SettingKey._EmergencySettingNumber01;
				// Slots 0 to 7 are indexed directly. A numbers array shorter than 8 throws an
				// exception that is not caught here, so the whole save rolls back.
				putCommonStringItem(key.getCode(), config.valueTypes.get(key.toString()), config.emergencySetting.names[0]);
				key = SettingKey._EmergencySettingNumber02;
				putCommonStringItem(key.getCode(), config.valueTypes.get(key.toString()), config.emergencySetting.names[1]);
				key = SettingKey._EmergencySettingNumber03;
				putCommonStringItem(key.getCode(), config.valueTypes.get(key.toString()), config.emergencySetting.names[2]);
				key = SettingKey._EmergencySettingNumber04;
				putCommonStringItem(key.getCode(), config.valueTypes.get(key.toString()), config.emergencySetting.names[3]);
				key = SettingKey._EmergencySettingNumber05;
				putCommonStringItem(key.getCode(), config.valueTypes.get(key.toString()), config.emergencySetting.names[4]);
				key = SettingKey._EmergencySettingNumber06;
				putCommonStringItem(key.getCode(), config.valueTypes.get(key.toString()), config.emergencySetting.names[5]);
				key = SettingKey._EmergencySettingNumber07;
				putCommonStringItem(key.getCode(), config.valueTypes.get(key.toString()), config.emergencySetting.names[6]);
				key = SettingKey._EmergencySettingNumber08;
				putCommonStringItem(key.getCode(), config.valueTypes.get(key.toString()), config.emergencySetting.names[7]);
				key = SettingKey._EmergencySettingNumberEnable01;
				// numberEnabled needs at least 8 entries, for the same reason.
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.emergencySetting.values[0]);
				key = SettingKey._EmergencySettingNumberEnable02;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.emergencySetting.values[1]);
				key = SettingKey._EmergencySettingNumberEnable03;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.emergencySetting.values[2]);
				key = SettingKey._EmergencySettingNumberEnable04;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.emergencySetting.values[3]);
				key = SettingKey._EmergencySettingNumberEnable05;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.emergencySetting.values[4]);
				key = SettingKey._EmergencySettingNumberEnable06;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.emergencySetting.values[5]);
				key = SettingKey._EmergencySettingNumberEnable07;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.emergencySetting.values[6]);
				key = SettingKey._EmergencySettingNumberEnable08;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.emergencySetting.values[7]);
				key = SettingKey._AddGeolocationHeader;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.addGeolocationHeader);
				key = SettingKey._AllowUserContactRewrite;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.contactSetting.value);
				key = SettingKey._DirectShortcutCall;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.directShortcutCall);
				key = SettingKey._TerminalInport;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.terminalInport);
				key = SettingKey._UseProfile;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.useProfile);
			}

			// A null list throws an exception before any profile is handled. An empty list saves
			// only the common settings. Profiles are written in list order, and a list holding the
			// same profileId twice ends with the values of the later entry.
			for (int i = 0; i < profiles.size(); i++) {
				ProfileData data = profiles.get(i);

				// The profile version serves as profile_id in every table this loop touches.
				String sql = String.format(
						"DELETE FROM profile_item WHERE profile_id = %s",
						Integer.toString(data.profileId));
				// Clears this profile's rows before they are rewritten. Rows of profiles not in
				// the list are kept.
				database.execSQL(sql);

				key = SettingKey._RingtoneSoundExt;
				// Ringtone slots 0 to 6 are indexed directly, so the ringtones array needs at
				// least 7 entries.
				putProfileStringItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.ringtones[0].ringtoneTitle);
				key = SettingKey._RingtoneUseSoundExt;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.ringtones[0].ringtoneType);
				key = SettingKey._RingtoneVibeExt;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.ringtones[0].vibrate);
				key = SettingKey._RingtoneVibeEffectExt;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.ringtones[0].ringDuration);
				key = SettingKey._RingtoneRumblingTimeExt;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.ringtones[0].volume);
				key = SettingKey._RingtoneLampExt;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.ringtones[0].ringLoop);
				key = SettingKey._RingtoneSoundTrunk;
				putProfileStringItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.ringtones[1].ringtoneTitle);
				key = SettingKey._RingtoneUseSoundTrunk;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.ringtones[1].ringtoneType);
				key = SettingKey._RingtoneVibeTrunk;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.ringtones[1].vibrate);
				key = SettingKey._RingtoneVibeEffectTrunk;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.ringtones[1].ringDuration);
				key = SettingKey._RingtoneRumblingTimeTrunk;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.ringtones[1].volume);
				key = SettingKey._RingtoneLampTrunk;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.ringtones[1].ringLoop);
				key = SettingKey._RingtoneSoundExLine;
				putProfileStringItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.ringtones[2].ringtoneTitle);
				key = SettingKey._RingtoneUseSoundExLine;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.ringtones[2].ringtoneType);
				key = SettingKey._RingtoneVibeExLine;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.ringtones[2].vibrate);
				key = SettingKey._RingtoneVibeEffectExLine;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.ringtones[2].ringDuration);
				key = SettingKey._RingtoneRumblingTimeExLine;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.ringtones[2].volume);
				key = SettingKey._RingtoneLampExLine;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.ringtones[2].ringLoop);
				key = SettingKey._RingtoneSoundAnonymous;
				putProfileStringItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.ringtones[3].ringtoneTitle);
				key = SettingKey._RingtoneUseSoundAnonymous;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.ringtones[3].ringtoneType);
				key = SettingKey._RingtoneVibeAnonymous;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.ringtones[3].vibrate);
				key = SettingKey._RingtoneVibeEffectAnonymous;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.ringtones[3].ringDuration);
				key = SettingKey._RingtoneRumblingTimeAnonymous;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.ringtones[3].volume);
				key = SettingKey._RingtoneLampAnonymous;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.ringtones[3].ringLoop);
				key = SettingKey._RingtoneSoundIM;
				putProfileStringItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.ringtones[4].ringtoneTitle);
				key = SettingKey._RingtoneUseSoundIM;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.ringtones[4].ringtoneType);
				key = SettingKey._RingtoneVibeIM;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.ringtones[4].vibrate);
				key = SettingKey._RingtoneVibeEffectIM;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.ringtones[4].ringDuration);
				key = SettingKey._RingtoneRumblingTimeIM;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.ringtones[4].volume);
				key = SettingKey._RingtoneLampIM;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.ringtones[4].ringLoop);
				key = SettingKey._RingtoneSoundVM;
				putProfileStringItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.ringtones[5].ringtoneTitle);
				key = SettingKey._RingtoneUseSoundVM;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.ringtones[5].ringtoneType);
				key = SettingKey._RingtoneVibeVM;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.ringtones[5].vibrate);
				key = SettingKey._RingtoneVibeEffectVM;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.ringtones[5].ringDuration);
				key = SettingKey._RingtoneRumblingTimeVM;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.ringtones[5].volume);
				key = SettingKey._RingtoneLampVM;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.ringtones[5].ringLoop);
				key = SettingKey._RingtoneSoundUCIM;
				putProfileStringItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.ringtones[6].ringtoneTitle);
				key = SettingKey._RingtoneUseSoundUCIM;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.ringtones[6].ringtoneType);
				key = SettingKey._RingtoneVibeUCIM;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.ringtones[6].vibrate);
				key = SettingKey._RingtoneVibeEffectUCIM;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.ringtones[6].ringDuration);
				key = SettingKey._RingtoneRumblingTimeUCIM;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.ringtones[6].volume);
				key = SettingKey._RingtoneLampUCIM;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.ringtones[6].ringLoop);
				key = SettingKey._UseOtherPhoneApp;
				putProfileBooleanItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.useOtherPhoneApp);
				key = SettingKey._ActivationKey_ST450;
				putProfileStringItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.ringtoneName);
				key = SettingKey._QuickSilent;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.quickSilent);
				key = SettingKey._PuttingFlatly;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.puttingFlatly);
				key = SettingKey._UseDefaultSoundDevice;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.deviceInfo.deviceId);
				key = SettingKey._UseDefaultVideoDevice;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.deviceInfo.deviceType);
				key = SettingKey._TouchSoundEffect;
				putProfileBooleanItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.touchSoundEffect);
				key = SettingKey._HoldSound;
				putProfileStringItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.holdSound);
				key = SettingKey._HoldConfirmSound;
				putProfileStringItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.holdConfirmSound);
				key = SettingKey._ProfSpeakerNormal;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.volumeInfo.speakerNormal);
				key = SettingKey._ProfMicNormal;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.volumeInfo.micNormal);
				key = SettingKey._ProfSpeakerHandsFree;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.volumeInfo.speakerHandsFree);
				key = SettingKey._ProfMicHandsFree;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.volumeInfo.micHandsFree);
				key = SettingKey._ProfSpeakerBluetooth;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.volumeInfo.speakerBluetooth);
				key = SettingKey._ProfMicBluetooth;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.volumeInfo.micBluetooth);
				key = SettingKey._ProfSpeakerEarphone;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.volumeInfo.speakerEarphone);
				key = SettingKey._ProfMicEarphone;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.volumeInfo.micEarphone);
				key = SettingKey._ProfSpeakerUsb;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.volumeInfo.speakerUsb);
				key = SettingKey._ProfMicUsb;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.volumeInfo.micUsb);
				key = SettingKey._ProfSpeakerHdmi;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.volumeInfo.speakerHdmi);
				key = SettingKey._ProfMicHdmi;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.volumeInfo.micHdmi);
				key = SettingKey._ProfSpeakerEhs;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.volumeInfo.speakerEhs);
				key = SettingKey._ProfMicEhs;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.volumeInfo.micEhs);
				key = SettingKey._NoticeIncomingCall;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.incomingActionInfo.optionA);
				key = SettingKey._NoticeBackGround;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.incomingActionInfo.optionB);
				key = SettingKey._NoticeAbsenceCall;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.incomingActionInfo.optionC);
				key = SettingKey._NoticeAbsenceCallLamp;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.incomingActionInfo.optionD);
				key = SettingKey._NoticeIMRecv;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.incomingActionInfo.optionE);
				key = SettingKey._NoticeIMRecvContext;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.incomingActionInfo.optionF);
				key = SettingKey._NoticeIMBackGround;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.incomingActionInfo.optionG);
				key = SettingKey._NoticeVM;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.incomingActionInfo.optionH);
				key = SettingKey._NoticeVMBackGround;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.incomingActionInfo.optionI);
				key = SettingKey._NoticeUCIMRecv;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.incomingActionInfo.optionJ);
				key = SettingKey._NoticeUCIMRecvContext;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.incomingActionInfo.optionK);
				key = SettingKey._NotificationOutOfRange;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.incomingActionInfo.limitA);
				key = SettingKey._NotificationOutOfRangeThreshold;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.incomingActionInfo.limitB);
				key = SettingKey._NotificationPhsConnection;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.incomingActionInfo.optionL);
				key = SettingKey._UseLocalAddressbook;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.addressbookInfo.version);
				key = SettingKey._UseServerAddressbook;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.addressbookInfo.type);
				key = SettingKey._KP_addressbook;
				putProfileStringItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.addressbookInfo.host);
				key = SettingKey._KP_addressbook_transfer;
				putProfileStringItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.addressbookInfo.userId);
				key = SettingKey._KP_addressbook_org;
				putProfileStringItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.addressbookInfo.token);
				key = SettingKey._KP_addressbook_transfer_org;
				putProfileStringItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.addressbookInfo.url);
				key = SettingKey._UseLocalAddressbookRingtone;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.addressbookInfo.port);
				key = SettingKey._CallHistoryDisplayMode;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.callHistoryDisplayInfo.mode);
				key = SettingKey._UseLocalCallhistory;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.callHistoryDisplayInfo.level);
				key = SettingKey._AllowNurseCallHistoryDial;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.callHistoryDisplayInfo.repeat);
				key = SettingKey._UseServerCallhistory;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.callHistoryDisplayInfo.type);
				key = SettingKey._KP_callhistory;
				putProfileStringItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.callHistoryDisplayInfo.title);
				key = SettingKey._KP_callhistory_transfer;
				putProfileStringItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.callHistoryDisplayInfo.uri);
				key = SettingKey._KP_callhistory_org;
				putProfileStringItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.callHistoryDisplayInfo.extra);
				key = SettingKey._VideoCallSettingStart;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.videoCallSettings.mode);
				key = SettingKey._VideoCallSettingSend;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.videoCallSettings.level);
				key = SettingKey._VideoCallSettingPreview;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.videoCallSettings.count);
				key = SettingKey._VideoCallSettingZoom;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.videoCallSettings.step);
				key = SettingKey._VideoCallSettingPortrait;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.videoCallSettings.offset);
				key = SettingKey._VideoCallSettingAudioDeviceWhenStopping;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.videoCallSettings.repeat);
				key = SettingKey._VideoCallSettingPictureWhenStopping;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.videoCallSettings.scale);
				key = SettingKey._SilentSoundSettingUseSilentSound;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.useSilentSound);
				key = SettingKey._SilentSoundSettingSoundInterval;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.silentSoundInterval);
				key = SettingKey._RefusalReasonIMType;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.refusalIMInfo.type);
				key = SettingKey._RefusalReasonIMMessage1;
				putProfileStringItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.refusalIMInfo.message1);
				key = SettingKey._RefusalReasonIMMessage2;
				putProfileStringItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.refusalIMInfo.message2);
				key = SettingKey._RefusalReasonIMMessage3;
				putProfileStringItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.refusalIMInfo.message3);
				key = SettingKey._ProfileName;
				putProfileStringItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.profileName);
				key = SettingKey._UseTransceiverMode;
				putProfileBooleanItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.useTransceiverMode);
				key = SettingKey._KP_profileId;
				putProfileStringItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.kpProfileId);
				key = SettingKey._KP_otherCustomField;
				putProfileStringItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.kpOtherCustomField);
				key = SettingKey._UserID;
				putProfileStringItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.userInfo.userId);
				key = SettingKey._UserPassword;
				putProfileStringItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.userInfo.password);
				key = SettingKey._CredentialUserID;
				putProfileStringItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.userInfo.credentialUserId);
				key = SettingKey._MACAddress;
				putProfileStringItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.userInfo.macAddress);
				key = SettingKey._CustomUserAgent;
				putProfileStringItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.userInfo.customUserAgent);
				key = SettingKey._AutoLogin;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.userInfo.autoLogin);
				key = SettingKey._UsePhoneMode;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.userInfo.usePhoneMode);
				key = SettingKey._SVName01;
				putProfileStringItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.sipAccount.serverName);
				key = SettingKey._PBXType01;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.sipAccount.authType);
				key = SettingKey._UseNetwork01;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.sipAccount.useNetwork);
				key = SettingKey._PrioritizeMobile01;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.sipAccount.useProxy);
				key = SettingKey._AddressFamily01;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.sipAccount.useTls);
				key = SettingKey._UseVpn01;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.sipAccount.useSrtp);
				key = SettingKey._Domain01;
				putProfileStringItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.sipAccount.proxyUser);
				key = SettingKey._PBXAddress01;
				putProfileStringItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.sipAccount.pbxAddress);
				key = SettingKey._PBXSSID01;
				putProfileStringItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.sipAccount.ssid);
				key = SettingKey._PBXPort01;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.sipAccount.port);
				key = SettingKey._RegistrarServer01;
				putProfileStringItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.sipAccount.registrarServer);
				key = SettingKey._ProtocolType01;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.sipAccount.protocolType);
				key = SettingKey._UseSrtp01;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.sipAccount.useDtmf);
				key = SettingKey._UseRtcp01;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.sipAccount.useRtcp);
				key = SettingKey._RegisterInterval01;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.sipAccount.registerExpires);
				key = SettingKey._IncomingTimeoutTimer01;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.sipAccount.keepAliveInterval);
				key = SettingKey._UseInfoOfDTMF01;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.sipAccount.useInfoOfDtmf);
				key = SettingKey._ToneLocale01;
				putProfileStringItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.sipAccount.countryCode);
				key = SettingKey._UseVideo01;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.sipAccount.useVideo);
				key = SettingKey._UseIncomingEarlyMedia01;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.sipAccount.useIncomingEarlyMedia);
				key = SettingKey._UseReconnectAutoVideoAnswer01;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.sipAccount.autoAnswer);
				key = SettingKey._UsePush01;
				// The boolean is stored as 1 or 0 through the int writer.
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.sipAccount.usePushNotification ? 1 : 0);
				key = SettingKey._ReceiveAutoRelogin01;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.sipAccount.videoCodec);
				key = SettingKey._SystemLoginTimeoutTimer01;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.sipAccount.videoFps);
				key = SettingKey._WiFiReconnectTimer01;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.sipAccount.videoBitrate);
				key = SettingKey._UCUser01;
				putProfileStringItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.sipAccount.ucUser);
				key = SettingKey._UCPassword01;
				putProfileStringItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.sipAccount.ucPassword);
				key = SettingKey._UCAddress01;
				putProfileStringItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.sipAccount.ucAddress);
				key = SettingKey._UCPort01;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.sipAccount.ucPort);
				key = SettingKey._SVName02;
				putProfileStringItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.sipAccount.secondaryServerName);
				key = SettingKey._PBXType02;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.sipAccount.sessionTimer);
				key = SettingKey._UseNetwork02;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.sipAccount.retryCount);
				key = SettingKey._AddressFamily02;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.sipAccount.retryDelay);
				key = SettingKey._UseVpn02;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.sipAccount.dtmfMode);
				key = SettingKey._Domain02;
				putProfileStringItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.sipAccount.backupUser);
				key = SettingKey._PBXAddress02;
				putProfileStringItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.sipAccount.secondaryPbxAddress);
				key = SettingKey._PBXPort02;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.sipAccount.backupPort);
				key = SettingKey._RegistrarServer02;
				putProfileStringItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.sipAccount.backupHost);
				key = SettingKey._ProtocolType02;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.sipAccount.jitterBuffer);
				key = SettingKey._UseSrtp02;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.sipAccount.echoCancel);
				key = SettingKey._RegisterInterval02;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.sipAccount.sessionExpires);
				key = SettingKey._IncomingTimeoutTimer02;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.sipAccount.qosMode);
				key = SettingKey._UseInfoOfDTMF02;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.sipAccount.qosDscp);
				key = SettingKey._ToneLocale02;
				putProfileStringItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.sipAccount.regionCode);
				key = SettingKey._UseVideo02;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.sipAccount.audioCodecPriority);
				key = SettingKey._UseIncomingEarlyMedia02;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.sipAccount.rtpPortMin);
				key = SettingKey._UseReconnectAutoVideoAnswer02;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.sipAccount.rtpPortMax);
				key = SettingKey._SVName03;
				putProfileStringItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.sipAccount.displayName);
				key = SettingKey._PBXAddress03;
				putProfileStringItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.sipAccount.userAgent);
				key = SettingKey._SVName04;
				putProfileStringItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.sipAccount.outboundProxy);
				key = SettingKey._PBXAddress04;
				putProfileStringItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.sipAccount.certificatePath);
				key = SettingKey._SVName05;
				putProfileStringItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.sipAccount.privateKeyPath);
				key = SettingKey._PBXAddress05;
				putProfileStringItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.sipAccount.caPath);
				key = SettingKey._SVName06;
				putProfileStringItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.sipAccount.domain);
				key = SettingKey._PBXAddress06;
				putProfileStringItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.sipAccount.instanceId);
				key = SettingKey._SVName07;
				putProfileStringItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.sipAccount.contactParams);
				key = SettingKey._PBXAddress07;
				putProfileStringItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.sipAccount.pushToken);
				key = SettingKey._SVName08;
				putProfileStringItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.sipAccount.accountTag);
				key = SettingKey._PBXAddress08;
				putProfileStringItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.sipAccount.note);

				// Missing codec slots are stored as -1.
				if (null != data.qualityInfo.intArray1) {
					key = SettingKey._WiFi1stAudioCodec;
					if (data.qualityInfo.intArray1.length > 0) {
						putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.qualityInfo.intArray1[0]);
					} else {
						putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), -1);
					}
					key = SettingKey._WiFi2ndAudioCodec;
					if (data.qualityInfo.intArray1.length > 1) {
						putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.qualityInfo.intArray1[1]);
					} else {
						putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), -1);
					}
					key = SettingKey._WiFi3rdAudioCodec;
					if (data.qualityInfo.intArray1.length > 2) {
						putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.qualityInfo.intArray1[2]);
					} else {
						putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), -1);
					}
					key = SettingKey._WiFi4thAudioCodec;
					if (data.qualityInfo.intArray1.length > 3) {
						putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.qualityInfo.intArray1[3]);
					} else {
						putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), -1);
					}
					key = SettingKey._WiFi5thAudioCodec;
					if (data.qualityInfo.intArray1.length > 4) {
						putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.qualityInfo.intArray1[4]);
					} else {
						putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), -1);
					}
					key = SettingKey._WiFi6thAudioCodec;
					if (data.qualityInfo.intArray1.length > 5) {
						putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.qualityInfo.intArray1[5]);
					} else {
						putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), -1);
					}
				}
				// Only the first video codec is stored. A null or empty array leaves that row
				// absent rather than writing -1.
				if (null != data.qualityInfo.intArray2 && data.qualityInfo.intArray2.length > 0) {
					key = SettingKey._WiFi1stVideoCodec;
					putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.qualityInfo.intArray2[0]);
				}
				// Mobile codecs follow the same rules as the Wi-Fi codecs: a null array writes
				// nothing, and any missing slot is stored as -1.
				if (null != data.qualityInfo.intArray3) {
					key = SettingKey._3G1stAudioCodec;
					if (data.qualityInfo.intArray3.length > 0) {
						putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.qualityInfo.intArray3[0]);
					} else {
						putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), -1);
					}
					key = SettingKey._3G2ndAudioCodec;
					if (data.qualityInfo.intArray3.length > 1) {
						putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.qualityInfo.intArray3[1]);
					} else {
						putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), -1);
					}
					key = SettingKey._3G3rdAudioCodec;
					if (data.qualityInfo.intArray3.length > 2) {
						putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.qualityInfo.intArray3[2]);
					} else {
						putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), -1);
					}
					key = SettingKey._3G4thAudioCodec;
					if (data.qualityInfo.intArray3.length > 3) {
						putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.qualityInfo.intArray3[3]);
					} else {
						putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), -1);
					}
					key = SettingKey._3G5thAudioCodec;
					if (data.qualityInfo.intArray3.length > 4) {
						putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.qualityInfo.intArray3[4]);
					} else {
						putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), -1);
					}
					key = SettingKey._3G6thAudioCodec;
					if (data.qualityInfo.intArray3.length > 5) {
						putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.qualityInfo.intArray3[5]);
					} else {
						putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), -1);
					}
				}
				// Only the first mobile video codec is stored. A null or empty array writes no
				// row.
				if (null != data.qualityInfo.intArray4 && data.qualityInfo.intArray4.length > 0) {
					key = SettingKey._3G1stVideoCodec;
					putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.qualityInfo.intArray4[0]);
				}

				key = SettingKey._VideoH264ProfileLevelId;
				putProfileStringItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.qualityInfo.profileLevel);
				key = SettingKey._VideoEncodeSettingResolution;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.qualityInfo.frameMode);
				key = SettingKey._VideoEncodeSettingFramerate;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.qualityInfo.sliceCount);
				key = SettingKey._VideoEncodeSettingBitrate;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.qualityInfo.refFrames);
				key = SettingKey._VideoEncodeManualSettingUseManual;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.qualityInfo.startOffset);
				key = SettingKey._VideoEncodeManualSettingWidth;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.qualityInfo.width);
				key = SettingKey._VideoEncodeManualSettingHeight;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.qualityInfo.height);
				key = SettingKey._VideoEncodeManualSettingFPS;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.qualityInfo.fps);
				key = SettingKey._VideoEncodeManualSettingBitrate;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.qualityInfo.bitrateKbps);
				key = SettingKey._VideoEncodeManualSettingIFrameInterval;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.qualityInfo.keyInterval);
				key = SettingKey._VideoEncodeManualSettingIFrameIntervalNumber;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.qualityInfo.gopSize);
				key = SettingKey._VideoEncodeManualSettingCameraWidth;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.qualityInfo.flagA);
				key = SettingKey._VideoEncodeManualSettingCameraHeight;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.qualityInfo.flagB);
				key = SettingKey._VideoEncodeManualSettingAspectRatioWidth;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.qualityInfo.flagC);
				key = SettingKey._VideoEncodeManualSettingAspectRatioHeight;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.qualityInfo.flagD);
				key = SettingKey._VideoPictureFastUpdateInterval;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.qualityInfo.delay);
				key = SettingKey._VideoSkipLostFrame;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.qualityInfo.enabled);
				key = SettingKey._WiFiJitterAlpha;
				putProfileDoubleItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.qualityInfo.ratioA);
				key = SettingKey._WiFiJitterBeta;
				putProfileDoubleItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.qualityInfo.ratioB);
				key = SettingKey._WiFiJitterGamma;
				putProfileDoubleItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.qualityInfo.ratioC);
				key = SettingKey._WiFiToSSIP;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.qualityInfo.audioBitrateA);
				key = SettingKey._WiFiToSAudio;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.qualityInfo.audioBitrateB);
				key = SettingKey._WiFiToSVideo;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.qualityInfo.audioBitrateC);
				key = SettingKey._3GJitterAlpha;
				putProfileDoubleItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.qualityInfo.ratioD);
				key = SettingKey._3GJitterBeta;
				putProfileDoubleItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.qualityInfo.ratioE);
				key = SettingKey._3GJitterGamma;
				putProfileDoubleItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.qualityInfo.ratioF);
				key = SettingKey._3GToSSIP;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.qualityInfo.audioBitrateD);
				key = SettingKey._3GToSAudio;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.qualityInfo.audioBitrateE);
				key = SettingKey._3GToSVideo;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.qualityInfo.audioBitrateF);

				// Prefix lists are stored space separated, with spaces removed from each entry.
				StringBuilder sb = new StringBuilder();
				// A null or empty list stores an empty string. Spaces inside an entry are removed
				// before joining, so for example ["0 3", "06"] becomes "03 06". This keeps the
				// single space as an unambiguous separator.
				if (null != data.dialPrefixSetting.includedNumbers) {
					for (int a = 0; a < data.dialPrefixSetting.includedNumbers.size(); a++) {
						if (a == 0) {
							sb.append(data.dialPrefixSetting.includedNumbers.get(a).replaceAll(" ", ""));
						} else {
							sb.append(" ").append(
									data.dialPrefixSetting.includedNumbers.get(a).replaceAll(" ", ""));
						}
					}
				}
				key = SettingKey._DialPrefixTarget;
				putProfileStringItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), sb.toString());
				key = SettingKey._DialPrefixAddNumber;
				putProfileStringItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.dialPrefixSetting.label);

				// Exceptions are joined by the same rule as the targets.
				StringBuilder sb2 = new StringBuilder();
				if (null != data.dialPrefixSetting.excludedNumbers) {
					for (int a = 0; a < data.dialPrefixSetting.excludedNumbers.size(); a++) {
						if (a == 0) {
							sb2.append(data.dialPrefixSetting.excludedNumbers.get(a).replaceAll(" ", ""));
						} else {
							sb2.append(" ").append(
									data.dialPrefixSetting.excludedNumbers.get(a).replaceAll(" ", ""));
						}
					}
				}
				key = SettingKey._DialPrefixException;
				putProfileStringItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), sb2.toString());

				// incomingPrefixes index 0 feeds the trunk keys and index 1 feeds the external
				// line keys. The array needs at least 2 entries.
				StringBuilder sb3 = new StringBuilder();
				if (null != data.incomingJudgeInfos[0].names) {
					for (int a = 0; a < data.incomingJudgeInfos[0].names.size(); a++) {
						if (a == 0) {
							sb3.append(data.incomingJudgeInfos[0].names.get(a).replaceAll(" ", ""));
						} else {
							sb3.append(" ").append(
									data.incomingJudgeInfos[0].names.get(a).replaceAll(" ", ""));
						}
					}
				}
				key = SettingKey._IncomingTrunkPrefixTarget;
				putProfileStringItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), sb3.toString());

				StringBuilder sb4 = new StringBuilder();
				if (null != data.incomingJudgeInfos[0].tags) {
					for (int a = 0; a < data.incomingJudgeInfos[0].tags.size(); a++) {
						if (a == 0) {
							sb4.append(data.incomingJudgeInfos[0].tags.get(a).replaceAll(" ", ""));
						} else {
							sb4.append(" ").append(
									data.incomingJudgeInfos[0].tags.get(a).replaceAll(" ", ""));
						}
					}
				}
				key = SettingKey._IncomingTrunkPrefixException;
				putProfileStringItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), sb4.toString());

				StringBuilder sb5 = new StringBuilder();
				if (null != data.incomingJudgeInfos[1].names) {
					for (int a = 0; a < data.incomingJudgeInfos[1].names.size(); a++) {
						if (a == 0) {
							sb5.append(data.incomingJudgeInfos[1].names.get(a).replaceAll(" ", ""));
						} else {
							sb5.append(" ").append(
									data.incomingJudgeInfos[1].names.get(a).replaceAll(" ", ""));
						}
					}
				}
				key = SettingKey._IncomingExLinePrefixTarget;
				putProfileStringItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), sb5.toString());

				StringBuilder sb6 = new StringBuilder();
				if (null != data.incomingJudgeInfos[1].tags) {
					for (int a = 0; a < data.incomingJudgeInfos[1].tags.size(); a++) {
						if (a == 0) {
							sb6.append(data.incomingJudgeInfos[1].tags.get(a).replaceAll(" ", ""));
						} else {
							sb6.append(" ").append(
									data.incomingJudgeInfos[1].tags.get(a).replaceAll(" ", ""));
						}
					}
				}
				key = SettingKey._IncomingExLinePrefixException;
				putProfileStringItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), sb6.toString());

				key = SettingKey._UseDialPlanId;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.useDialPlanId);
				key = SettingKey._UseDialPlanType;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.useDialPlanType);
				// Dial plans of this profile are written after the dial plan id and type, and
				// inside the same transaction.
				replaceDialPlans(data.profileId, data.dialPlans);

				key = SettingKey._CFAllSetNumber;
				// callForwardings is read at indexes 0 to 7 in set and reset pairs, so it needs at
				// least 8 entries.
				putProfileStringItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.additionalServiceInfos[0].title);
				key = SettingKey._CFAllSetAdditionalNumber;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.additionalServiceInfos[0].id);
				key = SettingKey._CFAllResetNumber;
				putProfileStringItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.additionalServiceInfos[1].title);
				key = SettingKey._CFAllResetAdditionalNumber;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.additionalServiceInfos[1].id);
				key = SettingKey._CFNASetNumber;
				putProfileStringItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.additionalServiceInfos[2].title);
				key = SettingKey._CFNASetAdditionalNumber;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.additionalServiceInfos[2].id);
				key = SettingKey._CFNAResetNumber;
				putProfileStringItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.additionalServiceInfos[3].title);
				key = SettingKey._CFNAResetAdditionalNumber;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.additionalServiceInfos[3].id);
				key = SettingKey._CFBusySetNumber;
				putProfileStringItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.additionalServiceInfos[4].title);
				key = SettingKey._CFBusySetAdditionalNumber;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.additionalServiceInfos[4].id);
				key = SettingKey._CFBusyResetNumber;
				putProfileStringItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.additionalServiceInfos[5].title);
				key = SettingKey._CFBusyResetAdditionalNumber;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.additionalServiceInfos[5].id);
				key = SettingKey._CFOutOfZoneSetNumber;
				putProfileStringItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.additionalServiceInfos[6].title);
				key = SettingKey._CFOutOfZoneSetAdditionalNumber;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.additionalServiceInfos[6].id);
				key = SettingKey._CFOutOfZoneResetNumber;
				putProfileStringItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.additionalServiceInfos[7].title);
				key = SettingKey._CFOutOfZoneResetAdditionalNumber;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.additionalServiceInfos[7].id);

				key = SettingKey._CallPickupAccessCode;
				putProfileStringItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.callPickupAccessCode);
				key = SettingKey._VoiceMailAccessCode;
				putProfileStringItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.voiceMailAccessCode);

				// Profile entries are replaced within the transaction. A failure there returns
				// false or propagates, and in either case the rows already written for this
				// profile are rolled back.
				saveShortcuts(data.profileId, data.shortcuts);
				key = SettingKey._PhsRingerTransformExLine;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.phsRingerTransformInfo.fromValue);
				key = SettingKey._PhsRingerTransformTrunk;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.phsRingerTransformInfo.toValue);
				key = SettingKey._PhsRingerTransformExtention;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.phsRingerTransformInfo.mode);

				key = SettingKey._RingtoneSoundNurse01;
				// nurseRingtones is read at indexes 0 to 14, one for each Nurse01 to Nurse15 key,
				// so it needs at least 15 entries.
				putProfileStringItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[0].name);
				key = SettingKey._RingtoneVibeNurse01;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[0].enabled);
				key = SettingKey._RingtoneVibeEffectNurse01;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[0].gain);
				key = SettingKey._RingtoneLampNurse01;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[0].volume);
				key = SettingKey._RingtoneIconNurse01;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[0].mode);
				key = SettingKey._RingtoneMessageNurse01;
				putProfileStringItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[0].extra);
				key = SettingKey._RingtoneFlashNurse01;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[0].priority);
				key = SettingKey._RingtoneMenuNurse01;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[0].flagA);
				key = SettingKey._RingtoneDialpadNurse01;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[0].flagB);
				key = SettingKey._RingtoneChangeDeviceNurse01;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[0].flagC);
				key = SettingKey._RingtoneMicMuteNurse01;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[0].flagD);
				key = SettingKey._RingtoneSoundNurse02;
				putProfileStringItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[1].name);
				key = SettingKey._RingtoneVibeNurse02;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[1].enabled);
				key = SettingKey._RingtoneVibeEffectNurse02;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[1].gain);
				key = SettingKey._RingtoneLampNurse02;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[1].volume);
				key = SettingKey._RingtoneIconNurse02;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[1].mode);
				key = SettingKey._RingtoneMessageNurse02;
				putProfileStringItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[1].extra);
				key = SettingKey._RingtoneFlashNurse02;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[1].priority);
				key = SettingKey._RingtoneMenuNurse02;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[1].flagA);
				key = SettingKey._RingtoneDialpadNurse02;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[1].flagB);
				key = SettingKey._RingtoneChangeDeviceNurse02;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[1].flagC);
				key = SettingKey._RingtoneMicMuteNurse02;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[1].flagD);
				key = SettingKey._RingtoneSoundNurse03;
				putProfileStringItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[2].name);
				key = SettingKey._RingtoneVibeNurse03;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[2].enabled);
				key = SettingKey._RingtoneVibeEffectNurse03;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[2].gain);
				key = SettingKey._RingtoneLampNurse03;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[2].volume);
				key = SettingKey._RingtoneIconNurse03;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[2].mode);
				key = SettingKey._RingtoneMessageNurse03;
				putProfileStringItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[2].extra);
				key = SettingKey._RingtoneFlashNurse03;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[2].priority);
				key = SettingKey._RingtoneMenuNurse03;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[2].flagA);
				key = SettingKey._RingtoneDialpadNurse03;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[2].flagB);
				key = SettingKey._RingtoneChangeDeviceNurse03;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[2].flagC);
				key = SettingKey._RingtoneMicMuteNurse03;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[2].flagD);
				key = SettingKey._RingtoneSoundNurse04;
				putProfileStringItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[3].name);
				key = SettingKey._RingtoneVibeNurse04;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[3].enabled);
				key = SettingKey._RingtoneVibeEffectNurse04;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[3].gain);
				key = SettingKey._RingtoneLampNurse04;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[3].volume);
				key = SettingKey._RingtoneIconNurse04;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[3].mode);
				key = SettingKey._RingtoneMessageNurse04;
				putProfileStringItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[3].extra);
				key = SettingKey._RingtoneFlashNurse04;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[3].priority);
				key = SettingKey._RingtoneMenuNurse04;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[3].flagA);
				key = SettingKey._RingtoneDialpadNurse04;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[3].flagB);
				key = SettingKey._RingtoneChangeDeviceNurse04;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[3].flagC);
				key = SettingKey._RingtoneMicMuteNurse04;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[3].flagD);
				key = SettingKey._RingtoneSoundNurse05;
				putProfileStringItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[4].name);
				key = SettingKey._RingtoneVibeNurse05;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[4].enabled);
				key = SettingKey._RingtoneVibeEffectNurse05;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[4].gain);
				key = SettingKey._RingtoneLampNurse05;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[4].volume);
				key = SettingKey._RingtoneIconNurse05;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[4].mode);
				key = SettingKey._RingtoneMessageNurse05;
				putProfileStringItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[4].extra);
				key = SettingKey._RingtoneFlashNurse05;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[4].priority);
				key = SettingKey._RingtoneMenuNurse05;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[4].flagA);
				key = SettingKey._RingtoneDialpadNurse05;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[4].flagB);
				key = SettingKey._RingtoneChangeDeviceNurse05;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[4].flagC);
				key = SettingKey._RingtoneMicMuteNurse05;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[4].flagD);
				key = SettingKey._RingtoneSoundNurse06;
				putProfileStringItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[5].name);
				key = SettingKey._RingtoneVibeNurse06;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[5].enabled);
				key = SettingKey._RingtoneVibeEffectNurse06;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[5].gain);
				key = SettingKey._RingtoneLampNurse06;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[5].volume);
				key = SettingKey._RingtoneIconNurse06;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[5].mode);
				key = SettingKey._RingtoneMessageNurse06;
				putProfileStringItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[5].extra);
				key = SettingKey._RingtoneFlashNurse06;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[5].priority);
				key = SettingKey._RingtoneMenuNurse06;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[5].flagA);
				key = SettingKey._RingtoneDialpadNurse06;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[5].flagB);
				key = SettingKey._RingtoneChangeDeviceNurse06;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[5].flagC);
				key = SettingKey._RingtoneMicMuteNurse06;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[5].flagD);
				key = SettingKey._RingtoneSoundNurse07;
				putProfileStringItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[6].name);
				key = SettingKey._RingtoneVibeNurse07;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[6].enabled);
				key = SettingKey._RingtoneVibeEffectNurse07;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[6].gain);
				key = SettingKey._RingtoneLampNurse07;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[6].volume);
				key = SettingKey._RingtoneIconNurse07;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[6].mode);
				key = SettingKey._RingtoneMessageNurse07;
				putProfileStringItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[6].extra);
				key = SettingKey._RingtoneFlashNurse07;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[6].priority);
				key = SettingKey._RingtoneMenuNurse07;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[6].flagA);
				key = SettingKey._RingtoneDialpadNurse07;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[6].flagB);
				key = SettingKey._RingtoneChangeDeviceNurse07;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[6].flagC);
				key = SettingKey._RingtoneMicMuteNurse07;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[6].flagD);
				key = SettingKey._RingtoneSoundNurse08;
				putProfileStringItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[7].name);
				key = SettingKey._RingtoneVibeNurse08;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[7].enabled);
				key = SettingKey._RingtoneVibeEffectNurse08;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[7].gain);
				key = SettingKey._RingtoneLampNurse08;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[7].volume);
				key = SettingKey._RingtoneIconNurse08;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[7].mode);
				key = SettingKey._RingtoneMessageNurse08;
				putProfileStringItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[7].extra);
				key = SettingKey._RingtoneFlashNurse08;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[7].priority);
				key = SettingKey._RingtoneMenuNurse08;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[7].flagA);
				key = SettingKey._RingtoneDialpadNurse08;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[7].flagB);
				key = SettingKey._RingtoneChangeDeviceNurse08;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[7].flagC);
				key = SettingKey._RingtoneMicMuteNurse08;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[7].flagD);
				key = SettingKey._RingtoneSoundNurse09;
				putProfileStringItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[8].name);
				key = SettingKey._RingtoneVibeNurse09;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[8].enabled);
				key = SettingKey._RingtoneVibeEffectNurse09;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[8].gain);
				key = SettingKey._RingtoneLampNurse09;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[8].volume);
				key = SettingKey._RingtoneIconNurse09;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[8].mode);
				key = SettingKey._RingtoneMessageNurse09;
				putProfileStringItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[8].extra);
				key = SettingKey._RingtoneFlashNurse09;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[8].priority);
				key = SettingKey._RingtoneMenuNurse09;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[8].flagA);
				key = SettingKey._RingtoneDialpadNurse09;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[8].flagB);
				key = SettingKey._RingtoneChangeDeviceNurse09;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[8].flagC);
				key = SettingKey._RingtoneMicMuteNurse09;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[8].flagD);
				key = SettingKey._RingtoneSoundNurse10;
				putProfileStringItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[9].name);
				key = SettingKey._RingtoneVibeNurse10;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[9].enabled);
				key = SettingKey._RingtoneVibeEffectNurse10;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[9].gain);
				key = SettingKey._RingtoneLampNurse10;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[9].volume);
				key = SettingKey._RingtoneIconNurse10;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[9].mode);
				key = SettingKey._RingtoneMessageNurse10;
				putProfileStringItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[9].extra);
				key = SettingKey._RingtoneFlashNurse10;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[9].priority);
				key = SettingKey._RingtoneMenuNurse10;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[9].flagA);
				key = SettingKey._RingtoneDialpadNurse10;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[9].flagB);
				key = SettingKey._RingtoneChangeDeviceNurse10;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[9].flagC);
				key = SettingKey._RingtoneMicMuteNurse10;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[9].flagD);
				key = SettingKey._RingtoneSoundNurse11;
				putProfileStringItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[10].name);
				key = SettingKey._RingtoneVibeNurse11;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[10].enabled);
				key = SettingKey._RingtoneVibeEffectNurse11;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[10].gain);
				key = SettingKey._RingtoneLampNurse11;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[10].volume);
				key = SettingKey._RingtoneIconNurse11;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[10].mode);
				key = SettingKey._RingtoneMessageNurse11;
				putProfileStringItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[10].extra);
				key = SettingKey._RingtoneFlashNurse11;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[10].priority);
				key = SettingKey._RingtoneMenuNurse11;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[10].flagA);
				key = SettingKey._RingtoneDialpadNurse11;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[10].flagB);
				key = SettingKey._RingtoneChangeDeviceNurse11;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[10].flagC);
				key = SettingKey._RingtoneMicMuteNurse11;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[10].flagD);
				key = SettingKey._RingtoneSoundNurse12;
				putProfileStringItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[11].name);
				key = SettingKey._RingtoneVibeNurse12;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[11].enabled);
				key = SettingKey._RingtoneVibeEffectNurse12;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[11].gain);
				key = SettingKey._RingtoneLampNurse12;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[11].volume);
				key = SettingKey._RingtoneIconNurse12;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[11].mode);
				key = SettingKey._RingtoneMessageNurse12;
				putProfileStringItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[11].extra);
				key = SettingKey._RingtoneFlashNurse12;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[11].priority);
				key = SettingKey._RingtoneMenuNurse12;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[11].flagA);
				key = SettingKey._RingtoneDialpadNurse12;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[11].flagB);
				key = SettingKey._RingtoneChangeDeviceNurse12;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[11].flagC);
				key = SettingKey._RingtoneMicMuteNurse12;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[11].flagD);
				key = SettingKey._RingtoneSoundNurse13;
				putProfileStringItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[12].name);
				key = SettingKey._RingtoneVibeNurse13;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[12].enabled);
				key = SettingKey._RingtoneVibeEffectNurse13;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[12].gain);
				key = SettingKey._RingtoneLampNurse13;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[12].volume);
				key = SettingKey._RingtoneIconNurse13;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[12].mode);
				key = SettingKey._RingtoneMessageNurse13;
				putProfileStringItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[12].extra);
				key = SettingKey._RingtoneFlashNurse13;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[12].priority);
				key = SettingKey._RingtoneMenuNurse13;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[12].flagA);
				key = SettingKey._RingtoneDialpadNurse13;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[12].flagB);
				key = SettingKey._RingtoneChangeDeviceNurse13;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[12].flagC);
				key = SettingKey._RingtoneMicMuteNurse13;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[12].flagD);
				key = SettingKey._RingtoneSoundNurse14;
				putProfileStringItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[13].name);
				key = SettingKey._RingtoneVibeNurse14;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[13].enabled);
				key = SettingKey._RingtoneVibeEffectNurse14;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[13].gain);
				key = SettingKey._RingtoneLampNurse14;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[13].volume);
				key = SettingKey._RingtoneIconNurse14;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[13].mode);
				key = SettingKey._RingtoneMessageNurse14;
				putProfileStringItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[13].extra);
				key = SettingKey._RingtoneFlashNurse14;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[13].priority);
				key = SettingKey._RingtoneMenuNurse14;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[13].flagA);
				key = SettingKey._RingtoneDialpadNurse14;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[13].flagB);
				key = SettingKey._RingtoneChangeDeviceNurse14;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[13].flagC);
				key = SettingKey._RingtoneMicMuteNurse14;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[13].flagD);
				key = SettingKey._RingtoneSoundNurse15;
				putProfileStringItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[14].name);
				key = SettingKey._RingtoneVibeNurse15;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[14].enabled);
				key = SettingKey._RingtoneVibeEffectNurse15;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[14].gain);
				key = SettingKey._RingtoneLampNurse15;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[14].volume);
				key = SettingKey._RingtoneIconNurse15;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[14].mode);
				key = SettingKey._RingtoneMessageNurse15;
				putProfileStringItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[14].extra);
				key = SettingKey._RingtoneFlashNurse15;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[14].priority);
				key = SettingKey._RingtoneMenuNurse15;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[14].flagA);
				key = SettingKey._RingtoneDialpadNurse15;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[14].flagB);
				key = SettingKey._RingtoneChangeDeviceNurse15;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[14].flagC);
				key = SettingKey._RingtoneMicMuteNurse15;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.specialIncomingCallInfos[14].flagD);

				key = SettingKey._HCLiteSettingDefaultURL;
				putProfileStringItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.hcLiteSettingInfo.textValue);
				key = SettingKey._HCLiteSettingEnableWebStorage;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.hcLiteSettingInfo.intValue);
				key = SettingKey._SipLibrarySettingAllowContactRewrite;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.sipLibrarySettingInfo.shortcutId);
				key = SettingKey._SipLibrarySettingContactRewriteMethod;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.sipLibrarySettingInfo.shortcutName);
				key = SettingKey._SipLibrarySettingContactUseSrcPort;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.sipLibrarySettingInfo.accessCode);
				key = SettingKey._SipLibrarySettingAllowViaRewrite;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.sipLibrarySettingInfo.type);
				key = SettingKey._SipLibrarySettingAllowSdpNatRewrite;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.sipLibrarySettingInfo.priority);
				key = SettingKey._SipLibrarySettingStreamKeepAlive;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.sipLibrarySettingInfo.primaryFlags);
				key = SettingKey._SipLibrarySettingUseNat64;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.sipLibrarySettingInfo.secondaryFlags);
				key = SettingKey._SipLibrarySettingStunIPv6;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.sipLibrarySettingInfo.tertiaryFlags);
				key = SettingKey._SipLibrarySettingStunAddress;
				putProfileStringItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.sipLibrarySettingInfo.extraText);
				key = SettingKey._SipLibrarySettingUseHandover;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.sipLibrarySettingInfo.extraValue);

				key = SettingKey._HiddenLabelString01;
				// hiddenLabels strings and enabled flags are read at indexes 0 to 7, so both
				// arrays need at least 8 entries.
				putProfileStringItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.hiddenLabelSettingInfo.textArray[0]);
				key = SettingKey._HiddenLabelString02;
				putProfileStringItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.hiddenLabelSettingInfo.textArray[1]);
				key = SettingKey._HiddenLabelString03;
				putProfileStringItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.hiddenLabelSettingInfo.textArray[2]);
				key = SettingKey._HiddenLabelString04;
				putProfileStringItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.hiddenLabelSettingInfo.textArray[3]);
				key = SettingKey._HiddenLabelString05;
				putProfileStringItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.hiddenLabelSettingInfo.textArray[4]);
				key = SettingKey._HiddenLabelString06;
				putProfileStringItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.hiddenLabelSettingInfo.textArray[5]);
				key = SettingKey._HiddenLabelString07;
				putProfileStringItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.hiddenLabelSettingInfo.textArray[6]);
				key = SettingKey._HiddenLabelString08;
				putProfileStringItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.hiddenLabelSettingInfo.textArray[7]);
				key = SettingKey._HiddenLabelStringEnable01;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.hiddenLabelSettingInfo.intArray1[0]);
				key = SettingKey._HiddenLabelStringEnable02;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.hiddenLabelSettingInfo.intArray1[1]);
				key = SettingKey._HiddenLabelStringEnable03;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.hiddenLabelSettingInfo.intArray1[2]);
				key = SettingKey._HiddenLabelStringEnable04;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.hiddenLabelSettingInfo.intArray1[3]);
				key = SettingKey._HiddenLabelStringEnable05;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.hiddenLabelSettingInfo.intArray1[4]);
				key = SettingKey._HiddenLabelStringEnable06;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.hiddenLabelSettingInfo.intArray1[5]);
				key = SettingKey._HiddenLabelStringEnable07;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.hiddenLabelSettingInfo.intArray1[6]);
				key = SettingKey._HiddenLabelStringEnable08;
				putProfileIntItem(data.profileId, key.getCode(), data.itemEditableMap.get(key.toString()), data.hiddenLabelSettingInfo.intArray1[7]);

				// Checks whether this profile already has any group row. Groups are not deleted by
				// this method, so existing group names survive a save.
				String correXPath = "SELECT group_id FROM group_name WHERE profile_id = ?;";
				String[] argValues = { Integer.toString(data.profileId) };

				Cursor cursor = database.rawQuery(correXPath, argValues);

				// Only the presence of a row matters. The cursor is closed at once because no
				// values are read from it.
				boolean next = cursor.moveToFirst();

				cursor.close();

				// Create the default groups when the profile has none yet.
				if (!next) {
					String groupSql = String
							.format(
									"INSERT INTO group_name VALUES(%s,1,'Group1')",
									Integer.toString(data.profileId));
					database.execSQL(groupSql);

					String groupSql2 = String
							.format(
									"INSERT INTO group_name VALUES(%s,2,'Group2')",
									Integer.toString(data.profileId));
					database.execSQL(groupSql2);
					String groupSql3 = String
							.format(
									"INSERT INTO group_name VALUES(%s,3,'Group3')",
									Integer.toString(data.profileId));
					database.execSQL(groupSql3);
				}
			}

			// Marks the transaction for commit. It is reached only when every step above
			// succeeded.
			database.setTransactionSuccessful();

		} catch (SQLException | IllegalStateException e) {
			// The stack trace is logged for SQL and state errors, and the method reports failure
			// after the rollback.
			logger.e("error [" + e.getMessage() + "]", e);
			return false;
		} catch (ServiceException e) {
			// ServiceException is logged with its message only. It also reports failure after the
			// rollback.
			logger.e("error [" + e.getMessage() + "]");
			return false;
		} finally {
			// Always ends the transaction: it commits if setTransactionSuccessful ran and rolls
			// back otherwise, even when an uncaught exception is leaving the method.
			database.endTransaction();
		}

		// Reached only when no caught exception occurred, which means the commit was requested.
		return true;
	}
}
