/*
 * Wraps DatabaseController with argument checks for reading, adding, deleting and updating
 * per-profile message histories and multi-send histories. The read, delete and protect methods
 * first reject bad input: a profileId of 0 or below, a history id of 0 or below, a null or empty
 * number, or a protect value other than 0 or 1. They then reject a null databaseController. On any
 * failure they log the reason and return null, false or 0 instead of throwing. The add, insert and
 * send-result methods skip the argument checks and test only for a null controller before
 * delegating.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.content.Context;

import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;

public class AudioSettings {
	private MainController mainController = null;
	Context context = null;
	DatabaseController databaseController = null;
	/**
	 * Tagged "MainController", so every error from this class is logged under that tag rather than
	 * under this class's own name.
	 */
	iMeRuLogger logger = iMeRuLogger.getLogger("MainController");

	/**
	 * Stores the three references as given; databaseController may be null, in which case each
	 * method later logs an error and returns its failure value instead of throwing.
	 */
	public AudioSettings(MainController mainController, Context context, DatabaseController databaseController) {
		super();
		this.mainController = mainController;
		this.context = context;
		this.databaseController = databaseController;
	}

	public ImHistory[] getImHistories(int profileId)
	{
		ImHistory[] imHistories = null;
		// The id checks run before the controller check, so getImHistories(0) logs only "profileId
		// error" even when databaseController is also null.
		if(profileId <= 0)
		{
			logger.e("profileId error");
			return null;
		}
		if(databaseController == null)
		{
			logger.e("DBControll is null error");
			return null;
		}
		// The controller's result is returned unchanged, so a null here can come either from a
		// failed check above or from the controller itself.
		imHistories = databaseController.getImHistories(profileId);
		return imHistories;
	}

	public ImHistory getImHistory(int profileId, int imHistoryId)
	{
		ImHistory imHistory = null;
		if(profileId <= 0)
		{
			logger.e("profileId error");
			return null;
		}
		if(imHistoryId <= 0)
		{
			logger.e("imHistoryId error");
			return null;
		}
		if(databaseController == null)
		{
			logger.e("DBControll is null error");
			return null;
		}
		imHistory = databaseController.loadImHistory(profileId, imHistoryId);
		return imHistory;
	}

	public ImHistorySummary[] getImHistorySummaries(int profileId)
	{
		ImHistorySummary[] imHistorySummary = null;
		if(profileId <= 0)
		{
			logger.e("profileId error");
			return null;
		}
		if(databaseController == null)
		{
			logger.e("DBControll is null error");
			return null;
		}
		imHistorySummary = databaseController.getImHistorySummaries(profileId);
		return imHistorySummary;
	}

	public ImHistory[] getImHistoriesByNumber(int profileId, String number)
	{
		ImHistory[] imHistories = null;
		if(profileId <= 0)
		{
			logger.e("profileId error");
			return null;
		}
		// null is tested before length() so a missing number is rejected without a
		// NullPointerException; getImHistoriesByNumber(3, "") passes this test, stops at the next
		// one and returns null.
		if(number == null)
		{
			logger.e("number is null error");
			return null;
		}
		if(number.length() <= 0)
		{
			logger.e("number is zero error");
			return null;
		}
		if(databaseController == null)
		{
			logger.e("DBControll is null error");
			return null;
		}
		imHistories = databaseController.loadImHistoriesByNumber(profileId, number);
		return imHistories;

	}

	public ImMultiSendHistory[] getMultiSendHistories(int profileId)
	{
		ImMultiSendHistory[] imMultiSendHistory = null;
		if(profileId <= 0)
		{
			logger.e("profileId error");
			return null;
		}
		if(databaseController == null)
		{
			logger.e("DBControll is null error");
			return null;
		}
		imMultiSendHistory = databaseController.loadMultiSendHistories(profileId);
		return imMultiSendHistory;
	}

	public ImMultiSendHistory getMultiSendHistory(int profileId, int imHistoryId)
	{
		ImMultiSendHistory imMultiSendHistory = null;
		if(profileId <= 0)
		{
			logger.e("profileId error");
			return null;
		}
		if(imHistoryId <= 0)
		{
			logger.e("imHistoryId error");
			return null;
		}
		if(databaseController == null)
		{
			logger.e("DBControll is null error");
			return null;
		}
		imMultiSendHistory = databaseController.getMultiSendHistory(profileId, imHistoryId);
		return imMultiSendHistory;
	}

	public ImMultiSendHistory[] getMultiSendHistoriesByNumber(int profileId, String number)
	{
		ImMultiSendHistory[] imMultiSendHistory = null;
		if(profileId <= 0)
		{
			logger.e("profileId error");
			return null;
		}
		if(number == null)
		{
			logger.e("number is null error");
			return null;
		}
		if(number.length() <= 0)
		{
			logger.e("number is zero error");
			return null;
		}
		if(databaseController == null)
		{
			logger.e("DBControll is null error");
			return null;
		}
		imMultiSendHistory = databaseController.getMultiSendHistoriesByNumber(profileId, number);
		return imMultiSendHistory;
	}

	/**
	 * Always returns the constant 1; no state is consulted.
	 */
	public int getVersion(){
		return 1;
	}

	public ImHistory addImHistory(int profileId, String phoneNumbers, String imString)
	{
		ImHistory imHistory = null;
		if(databaseController == null)
		{
			logger.e("DBControll is null error");
			return null;
		}
		// No profileId or text checks here, so any values reach the controller; the other add and
		// insert methods call the same controller methods with different fixed arguments.
		imHistory = databaseController.addImHistory(profileId, phoneNumbers, 2, 0, imString, 0, "",0,1);
		return imHistory;
	}

	public ImHistory insertImHistory(int profileId, String address, String subject, String body, int status)
	{
		ImHistory imHistory = null;
		if(databaseController == null)
		{
			logger.e("DBControll is null error");
			return null;
		}
		// insertImHistory and insertImHistoryAlt make the same controller call and differ only in
		// the last argument, 2 here and 0 in the Alt version.
		imHistory = databaseController.insertImHistory(profileId, address, subject, body, status, 2);
		return imHistory;
	}

	public ImHistory insertImHistoryAlt(int profileId, String address, String subject, String body, int status)
	{
		ImHistory imHistory = null;
		if(databaseController == null)
		{
			logger.e("DBControll is null error");
			return null;
		}
		imHistory = databaseController.insertImHistory(profileId, address, subject, body, status, 0);
		return imHistory;
	}

	public ImHistory addImHistoryFlagged(int profileId, String phoneNumbers, String subject, String imString, int status)
	{
		ImHistory imHistory = null;
		if(databaseController == null)
		{
			logger.e("DBControll is null error");
			return null;
		}
		// addImHistoryFlagged and addImHistoryUnflagged differ only in the last argument, 2 here
		// and 0 in the Unflagged version. Compared with addImHistory, subject takes the place of
		// imString, and imString takes the place of the empty string.
		imHistory = databaseController.addImHistory(profileId, phoneNumbers, 1, 1, subject, 0, imString, status, 2);
		return imHistory;
	}

	public ImHistory addImHistoryUnflagged(int profileId, String phoneNumbers, String subject, String imString, int status)
	{
		ImHistory imHistory = null;
		if(databaseController == null)
		{
			logger.e("DBControll is null error");
			return null;
		}
		imHistory = databaseController.addImHistory(profileId, phoneNumbers, 1, 1, subject, 0, imString,status,0);
		return imHistory;
	}

	public int addMultiSendHistory(int profileId, String[] address, String body)
	{
		TimedValue timedValue = null;
		if(databaseController == null)
		{
			logger.e("DBControll is null error");
			return 0;
		}
		// Returns the sequence of the TimedValue the controller gives back. 0 is returned both for
		// a null controller and for a null TimedValue, so callers cannot tell those two cases
		// apart from the result.
		timedValue = databaseController.addMultiSendHistory(profileId, address, body);
		if(timedValue != null)
			return timedValue.sequence;
		return 0;
	}

	/**
	 * This calls deleteImHistory with the protect value. protect must be exactly
	 * 0 or 1.
	 */
	public boolean deleteImHistory(int profileId, int protect)
	{
		boolean ret = false;
		if(profileId <= 0)
		{
			logger.e("profileId error");
			return false;
		}
		if(protect != 1 && protect !=0)
		{
			logger.e("protect error");
			return false;
		}
		if(databaseController == null)
		{
			logger.e("DBControll is null error");
			return false;
		}
		ret = databaseController.deleteImHistory(profileId, protect);
		return ret;
	}

	public boolean deleteImHistoryById(int profileId, int imHistoryId)
	{
		boolean ret = false;
		if(profileId <= 0)
		{
			logger.e("profileId error");
			return false;
		}
		if(imHistoryId <= 0)
		{
			logger.e("imHistoryId error");
			return false;
		}
		if(databaseController == null)
		{
			logger.e("DBControll is null error");
			return false;
		}
		ret = databaseController.deleteImHistoryById(profileId, imHistoryId);
		return ret;
	}

	public boolean deleteImHistoryByNumber(int profileId, String number, int protect)
	{
		boolean ret = false;
		if(profileId <= 0)
		{
			logger.e("profileId error");
			return false;
		}
		if(number == null)
		{
			logger.e("number is null error");
			return false;
		}
		if(number.length() <= 0)
		{
			logger.e("number is zero error");
			return false;
		}
		// Checks run in order: profile id, null number, empty number, protect, controller. The
		// first failure decides which message is logged before false is returned.
		if(protect != 1 && protect !=0)
		{
			logger.e("protect error");
			return false;
		}
		if(databaseController == null)
		{
			logger.e("DBControll is null error");
			return false;
		}
		ret = databaseController.deleteImHistoryByNumber(profileId, number, protect);
		return ret;
	}

	public boolean clearMultiSendHistory(int profileId)
	{
		boolean ret = false;
		if(profileId <= 0)
		{
			logger.e("profileId error");
			return false;
		}
		if(databaseController == null)
		{
			logger.e("DBControll is null error");
			return false;
		}
		// Calls the one-argument deleteMultiSendHistory overload with only the profile id, whereas
		// deleteMultiSendHistoryById uses the two-argument overload that also takes the entry id.
		ret = databaseController.deleteMultiSendHistory(profileId);
		return ret;
	}

	public boolean deleteMultiSendHistoryById(int profileId, int imHistoryId)
	{
		boolean ret = false;
		if(profileId <= 0)
		{
			logger.e("profileId error");
			return false;
		}
		if(imHistoryId <= 0)
		{
			logger.e("imHistoryId error");
			return false;
		}
		if(databaseController == null)
		{
			logger.e("DBControll is null error");
			return false;
		}
		ret = databaseController.deleteMultiSendHistory(profileId, imHistoryId);
		return ret;
	}

	public boolean updateProtect(int profileId, int imHistoryId, int protect)
	{
		boolean ret = false;
		if(profileId <= 0)
		{
			logger.e("profileId error");
			return false;
		}
		if(imHistoryId <= 0)
		{
			logger.e("imHistoryId error");
			return false;
		}
		// The id checks come first, so updateProtect(1, 0, 5) reports the imHistoryId error rather
		// than the protect error.
		if(protect != 1 && protect !=0)
		{
			logger.e("protect error");
			return false;
		}
		if(databaseController == null)
		{
			logger.e("DBControll is null error");
			return false;
		}
		ret = databaseController.updateProtect(profileId, imHistoryId, protect);
		return ret;
	}

	public ImHistory updateImHistorySendResult(int profileId, String address, int result)
	{
		ImHistory imHistory = null;
		if(databaseController == null)
		{
			logger.e("DBControll is null error");
			return null;
		}
		// No checks on profileId, address or result; only a null controller stops the call.
		imHistory = databaseController.updateImHistorySendResult(profileId, address, result);
		return imHistory;
	}

}
