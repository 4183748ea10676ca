package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import java.text.SimpleDateFormat;
import java.util.UUID;

public class DatabaseController extends SQLiteOpenHelper {

	iMeRuLogger logger = iMeRuLogger.getLogger("MainController");
	
	/**
	 * Quoted slashes give text such as 2024/01/31/12/00/00. insertCallHistory formats and parses
	 * timestamps with this same pattern, so both must agree.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy'/'MM'/'dd'/'HH'/'mm'/'ss''", MainControllerInfo.defaultLocale);
	
	private SQLiteDatabase database;
	
	private int counterW = 0;
	private int counterX = 0;
	
	/**
	 * Keeps at most this many history entries.
	 */
	private int maxHistoryCount = 500;
	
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
					dialPlan.enabled = 0;
					dialPlan.offset = 0;
					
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
							dialPlanRule.offset = 0;
							dialPlanRule.enabled = rulesCursor.getInt(2);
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
}
