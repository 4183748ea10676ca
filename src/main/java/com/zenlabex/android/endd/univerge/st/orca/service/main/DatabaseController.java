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

public class DatabaseController extends SQLiteOpenHelper {
    private static final String DB_NAME = "OrcaDB";
    private static final int SCHEMA = 51;

    static final String TABLE_COMMON_ITEM = "common_item";

    static final String TABLE_PROFILE_ITEM = "profile_item";

    static final String TABLE_VERSION_INFO = "version_info";
    private SQLiteDatabase database;
    static Context appContext;
    iMeRuLogger logger = iMeRuLogger.getLogger("MainController");

    private boolean dbReady = true;

    /**
     * The quoted slashes in the pattern are literal, giving values like 2024/05/01/13/45/30.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy'/'MM'/'dd'/'HH'/'mm'/'ss''", MainControllerInfo.defaultLocale);

    private int counterW = 0;
    private int counterX = 0;
    private int counterY = 0;
    private int maxHistoryCount = 500;
    private int batchSize = 100;
    private int maxAccessHistory = 10;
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

    private void insertCommonIntItem(int itemId, int editable, int value) throws ServiceException {
        String strItemId = Integer.toString(itemId);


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

    private void insertCommonFloatItem(int itemId, int editable, Float value) throws ServiceException {
        String strItemId = Integer.toString(itemId);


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

    private void insertCommonStringItem(int itemId, int editable, String value) throws ServiceException {
        String strItemId = Integer.toString(itemId);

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

    private void insertCommonBoolItem(int itemId, int editable, boolean value) throws ServiceException {
        String strItemId = Integer.toString(itemId);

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

    private void insertCommonIntArrayItem(int itemId, int editable, int[] value) throws ServiceException {
        String strItemId = Integer.toString(itemId);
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
            if (oldVersion <= 1) upgradeTo2();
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
            if (oldVersion <= 15) upgradeTo16();
            // The threshold here is 17, not 16, so a database at 16 runs only upgradeTo17 and one
            // at 15 runs both upgradeTo16 and upgradeTo17.
            if (oldVersion <= 17) upgradeTo17();
            if (oldVersion <= 18) upgradeTo18();
            if (oldVersion <= 19) upgradeTo19();
            if (oldVersion <= 20) upgradeTo20();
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

    private void insertProfileIntItem(int profileId, int itemId, int editable, int value) throws ServiceException {
        String strItemId = Integer.toString(itemId);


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

    private void insertProfileDoubleItem(int profileId, int itemId, int editable, Double value) throws ServiceException {
        String strItemId = Integer.toString(itemId);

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
}
