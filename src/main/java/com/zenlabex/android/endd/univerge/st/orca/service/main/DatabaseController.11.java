package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * This helper keeps one open database handle, and every public method is synchronized on the
 * instance, so the shared handle and the single SimpleDateFormat are used by one thread at a time.
 */
public class DatabaseController extends SQLiteOpenHelper {

    private SQLiteDatabase database;
    iMeRuLogger logger = iMeRuLogger.getLogger("MainController");
    /**
     * Timestamps are stored as text in this pattern, so connect_time and currentUtcTimestamp()
     * must use the same layout or the talk time parse in updateCallHistory fails with
     * ParseException.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy'/'MM'/'dd'/'HH'/'mm'/'ss''", MainControllerInfo.defaultLocale);

    /**
     * The values below are used until setLimits is called; counterY is the per-profile cap on
     * call_history rows.
     */
    private int counterX = 0;
    private int counterY = 0;
    private int maxHistoryCount = 500;
    private int batchSize = 100;
    private int maxAccessHistory = 10;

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
    public synchronized void setLimits(int limitX, int limitY, int historyCount, int bulk, int accessHistory){
        if (limitX<0) {
            counterX = 0;
        } else if (limitX>2000) {
            counterX = 2000;
        } else {
            counterX = limitX;
        }
        if (limitY<0) {
            counterY = 0;
        } else if (limitY>2000) {
            counterY = 2000;
        } else {
            counterY = limitY;
        }

        if (historyCount<100) {
            maxHistoryCount = 100;
        } else if (historyCount>5000) {
            maxHistoryCount = 5000;
        } else {
            maxHistoryCount = historyCount;
        }
        if (bulk<100) {
            batchSize = 100;
        } else if (bulk>1000) {
            batchSize = 1000;
        } else {
            batchSize = bulk;
        }

        if (accessHistory<0) {
            maxAccessHistory = 0;
        } else if (accessHistory>100) {
            maxAccessHistory = 100;
        } else {
            maxAccessHistory = accessHistory;
        }
    }

    /**
     * Updates one call record and then trims the profile's history to counterY rows, oldest first.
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
                    if(cursor.getCount() > counterY) {
                        //履歴件数の差分を算出
                        int diff = cursor.getCount() - counterY;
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

}
