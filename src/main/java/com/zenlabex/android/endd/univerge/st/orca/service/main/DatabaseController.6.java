package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DatabaseController extends SQLiteOpenHelper {
    static Context context;
    iMeRuLogger logger = iMeRuLogger.getLogger("MainController");
    private int counterX = 0;
    private int batchSize = 100;
    private int maxAccessHistory = 10;
    private SQLiteDatabase database;
    public List<Map<String, Object>> commonItemRows = new ArrayList<>();
    public List<Map<String, Object>> historyCache = new ArrayList<>();
    public List<Map<String, Object>> favoriteItemRows = new ArrayList<>();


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
                cv.put("display_index", record.displayIndex);
                String[] params = new String[]{Integer.toString(record.profileId),
                        record.contactId, record.phoneNumberId, Integer.toString(record.favoriteType)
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
     * Returns -1 when the profile already holds counterX or more favorites. Returns -2 when the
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
            theCursor = database.rawQuery(query, new String[]{Integer.toString(addItem.profileId)});

            if (theCursor.moveToFirst()) {
                cntRecords = theCursor.getInt(0);
            }
            theCursor.close();
            if (counterX <= cntRecords) {
                result = -1;
            } else {
                query = "SELECT count(profile_id) FROM favorite_item WHERE profile_id = ? AND contact_id = ? AND phone_number_id = ? AND favorite_type = ?;";
                theCursor = database.rawQuery(query, new String[]{Integer.toString(addItem.profileId),

                        addItem.contactId, addItem.phoneNumberId, Integer.toString(addItem.favoriteType)});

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
                    theCursor = database.rawQuery(query, new String[]{Integer.toString(addItem.profileId)});
                    int max = 0;
                    if (theCursor.moveToFirst()) {
                        max = theCursor.getInt(0);
                    }
                    theCursor.close();

                    ContentValues contentValues = new ContentValues();
                    contentValues.put("profile_id", addItem.profileId);
                    contentValues.put("group_id", addItem.groupId);
                    contentValues.put("display_index", max + 1);
                    contentValues.put("contact_id", addItem.contactId);
                    contentValues.put("phone_number_id", addItem.phoneNumberId);
                    contentValues.put("favorite_type", addItem.favoriteType);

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
        String strCurrentDbPath = context.getFilesDir() + "/OrcaDB";
        String strBackupFileName = "OrcaDB_Backup";

        removeDatabaseFile(strBackupFileName);

        return copyDatabaseFile(strCurrentDbPath, strBackupFileName);
    }
}
