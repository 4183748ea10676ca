package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import com.zenlabex.android.endd.univerge.st.orca.service.common.ModelInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * データベースに対するCRUD
 */
public class DatabaseController extends SQLiteOpenHelper{

    /** アプリ用のContext */
    static Context appContext;

    /** データベース */
    private SQLiteDatabase database;

    /**
     * Logger
     */
    iMeRuLogger logger = iMeRuLogger.getLogger("MainController");

    /**
     * 引数で指定された文字列を対応しているオーディオコーデックIDに変換する
     * @param srcValue コーデック番号の文字列
     * @return オーディオコーデックID(対応外の場合は-1)
     */
    private int getAudioCodecId(String srcValue) {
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
    private String getCurrentUTCString() {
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
    static public String stringIntArray(int[] src) {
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
}
