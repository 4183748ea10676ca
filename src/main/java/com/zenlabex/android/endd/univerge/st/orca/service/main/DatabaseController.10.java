package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;

// Reads configuration, dial plans, favorites and history rows from the database,
// and saves or deletes them.
public class DatabaseController extends SQLiteOpenHelper {
	private SQLiteDatabase database;
	iMeRuLogger logger = iMeRuLogger.getLogger("MainController");

	/**
	 * Stored times are text in year/month/day/hour/minute/second order separated by slashes. A row
	 * that does not parse makes the whole load return null. This formatter is shared and used only
	 * inside synchronized methods.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy'/'MM'/'dd'/'HH'/'mm'/'ss''", MainControllerInfo.defaultLocale);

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
						cursorCommonItem.moveToNext();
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
						cursorProfileItem.moveToNext();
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
		
		completeConfig(config);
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
			profile.alarms.clear();
			// profile.version is the value matched against profile_id here.
			String[] whereArgs = {Integer.toString(profile.version)};
			Cursor cursor = database.rawQuery("SELECT plan_id, plan_name, editable FROM dial_plan WHERE profile_id = ? ORDER BY plan_id asc;", whereArgs);
			if (!cursor.moveToFirst()) {
				cursor.close();
				return;
			}
			
			for (int i = 0; i < cursor.getCount(); i++) {
				DialPlan dataPlan = new DialPlan();
				dataPlan.id = cursor.getInt(0);
				dataPlan.name = cursor.getString(1);
				dataPlan.editable = cursor.getInt(2);
				// Every plan loaded here gets type 1.
				dataPlan.type = 1;

				String[] whereArgs2 = {Integer.toString(profile.version), Integer.toString(dataPlan.id)};
				Cursor cursor2 = database.rawQuery("SELECT rule_id, rule_name, editable, enable, pattern, prefix_add, prefix_del FROM dial_plan_rule WHERE profile_id = ? AND plan_id = ? ORDER BY rule_id asc;", whereArgs2);
				if (cursor2.moveToFirst()) {
					for (int j = 0; j < cursor2.getCount(); j++) {
						DialPlanRule dataRule = new DialPlanRule();
						dataRule.planId = dataPlan.id;
						dataRule.id = cursor2.getInt(0);
						dataRule.name = cursor2.getString(1);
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

				profile.alarms.add(dataPlan);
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
			String[] whereArgs = {Integer.toString(profileId), Integer.toString(plan.id)};
			Cursor cursor = database.rawQuery("SELECT rule_id, rule_name, editable, enable, pattern, prefix_add, prefix_del FROM dial_plan_rule WHERE profile_id = ? AND plan_id = ? ORDER BY rule_id asc;", whereArgs);
			if (cursor.moveToFirst()) {
				for (int i = 0; i < cursor.getCount(); i++) {
					DialPlanRule dataRule = new DialPlanRule();
					dataRule.planId = plan.id;
					dataRule.id = cursor.getInt(0);
					dataRule.name = cursor.getString(1);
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
	
	public synchronized boolean saveDialPlanRule(int profileId, int planId, int deletedIndex) {
		boolean success = true;
		try {
			database.beginTransaction();

			ContentValues contentValues;
			String[] whereArgs = {Integer.toString(profileId), Integer.toString(planId), Integer.toString(deletedIndex)};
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
	
}
