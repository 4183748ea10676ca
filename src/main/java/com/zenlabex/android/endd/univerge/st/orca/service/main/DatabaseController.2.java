package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.os.Environment;

import com.zenlabex.android.endd.univerge.st.orca.service.common.ModelInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class DatabaseController extends SQLiteOpenHelper {
	
	static Context appContext;

	/** log*/
	iMeRuLogger logger = iMeRuLogger.getLogger("MainController");

	/** db */
	private SQLiteDatabase database;
	
	private int batchSize = 100;
	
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

    /** insertProfileItem
     * @param profile
     * @param item
     * @param editable
     * @param value
     * @throws ServiceException
  	 */
    private void insertProfileItem(int profile, int item, int editable, String value) throws ServiceException {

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

	/** copyFileToPrivate
	 *  Copies the file at srcPath into the app's private file destName.
	 *  @return true on success
	 */
	private synchronized boolean copyFileToPrivate(String srcPath, String destName) {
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

	/** insertProfileItemFlag
	 *  Inserts a profile item whose value is stored as "1" or "0".
	 */
	private void insertProfileItemFlag(int profile, int item, int editable, boolean value) throws ServiceException {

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
			    setLogPath(LogPaths._LogFilePath.getId(), filePath);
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
	private void saveShortcuts(int profile, ArrayList<ShortcutItem> shortcutList) throws ServiceException {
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
			ShortcutItem shortcut = shortcutList.get(index);
			ContentValues values = new ContentValues();
			values.put("profile_id", profile);
			// index is incremented before it is stored, so shortcut_id runs from 1 to size in list
			// order; for example, a 3-item list gets ids 1, 2 and 3.
			index++;
			values.put("shortcut_id", index);
			values.put("name", shortcut.name);
			values.put("access_code", shortcut.accessCode);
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

	/** deleteDbFile
	 *  Deletes the named private file if it exists.
	 */
    private synchronized void deleteDbFile(String name) {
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
}
