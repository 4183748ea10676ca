/*
 * Records calls into a per-profile history through DatabaseController and adds display details
 * (name, photo, company, ringtone) taken from the device contacts to the entries it returns.
 * addCallHistory and addIncomingCallHistory insert a row first and then fill these details on the
 * returned object; they are not passed to the insert. Two flags set by setCallHistoryEnabled are
 * shared by every method. callHistoryEnabled makes addCallHistory and endCallHistory clear the
 * profile's history again right after writing, and contactLookupEnabled switches contact lookups
 * off. getCallRingerType and getNumberType turn a ringer name or a number-prefix rule into a small
 * ring-type code that is stored with each outgoing row.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;

import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.PermissionUtil;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.StringHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;

import java.util.List;

public class CallHistoryManager {

	/**
	 * Supplies the ContentResolver for every contacts query and the current profile's incoming
	 * rules used by getCallRingerType.
	 */
	private MainController mainController = null;
	Context context = null;
	DatabaseController dbController = null;
	iMeRuLogger logger = iMeRuLogger.getLogger("MainController");

	/**
	 * Both flags are tested against 0 only: 0 means off, and any other value means on. They are
	 * held once per manager, not per profile.
	 */
	private int callHistoryEnabled = 1;
	private int contactLookupEnabled = 1;

	public CallHistoryManager(MainController mainController, Context context, DatabaseController dbController) {

		this.mainController = mainController;
		this.context = context;
		this.dbController = dbController;

	}

	/**
	 * Called after each write in addCallHistory and endCallHistory, so while history is off the
	 * row just written is removed along with the rest of the profile's history.
	 */
	private void removeCallHistoryIfDisabled(int profile) {
	
		if (this.callHistoryEnabled == 0) {

			logger.t("local call history off. remove call history all");
			removeCallHistory(profile);
		
		}
		
	}
	
	/**
	 * Returns the first contact whose stored number, after stripping, equals number exactly, with
	 * its name, photo, company and custom ringtone. Returns null when there is no such contact.
	 */
	private CallHistoryEntry findContactByNumber(String number) {
		
		// The filter URI lets the contacts provider match loosely, so each returned row is checked
		// again below by exact string equality.
		Uri srch_uri = Uri.withAppendedPath(Phone.CONTENT_FILTER_URI, Uri.encode(number));
		String[] srch_projection = { 
				Phone.NUMBER,
				Contacts.DISPLAY_NAME,
				Contacts.PHOTO_URI,
				Contacts.Photo.CONTACT_ID,
				Contacts.CUSTOM_RINGTONE
		};
		String srch_where = null;
		// With rows sorted by number and then by name, the first exact match in this order is the
		// one returned when several contacts share a number.
		String srch_sort = Phone.NUMBER + " ASC, " + Contacts.DISPLAY_NAME + " ASC";
		try (Cursor srchCursor = mainController.getContentResolver().query(srch_uri, srch_projection, srch_where, null, srch_sort)) {
		
			CallHistoryEntry callRecord = null;
			int srch_name_index = 0;
			int srch_uri_index = 0;
			String findName = null;
			String findPhoto = null;
			String findOrganization = null;
			String findRingtone = null;
			
			if (srchCursor != null) {
				if (srchCursor.moveToFirst()) {
					srch_name_index = srchCursor.getColumnIndex(Contacts.DISPLAY_NAME);
					srch_uri_index = srchCursor.getColumnIndex(Contacts.PHOTO_URI);
					int srch_contactid_index = srchCursor.getColumnIndex(Contacts.Photo.CONTACT_ID);
					int srch_ringtone_index = srchCursor.getColumnIndex(Contacts.CUSTOM_RINGTONE);

					do {
						String aNumberStr = srchCursor.getString(srchCursor.getColumnIndex(Phone.NUMBER));
						String bNumberStr = aNumberStr;
						
						try {
							
							// If stripping throws, the raw stored number is compared instead.
							bNumberStr = DialableNumberUtils.stripToDialChars(aNumberStr);
							
						} catch (Exception e) {
							
							logger.e("getDialNumber error [" + e.getMessage() + "]");
							
						}
		
						// number itself is not stripped here, so it only matches when the caller
						// passes it in the same stripped form.
						if (number.equals(bNumberStr)) {
							findName = srchCursor.getString(srch_name_index);
							findPhoto = srchCursor.getString(srch_uri_index);
							int contact_id = srchCursor.getInt(srch_contactid_index);
							findOrganization = getOrganization(contact_id);
							findRingtone = srchCursor.getString(srch_ringtone_index);

							callRecord = new CallHistoryEntry();
							callRecord.name = findName;
							callRecord.photoUri = findPhoto;
							callRecord.companyName = findOrganization;
							callRecord.ringtoneUri = findRingtone;
			
							return callRecord;
	
						}
		
					} while(srchCursor.moveToNext());
		
				}
		
			} else {
				
				logger.e("cursor is null");
				
			}
	
			// Reached when the cursor is null, is empty, or has no row that matches exactly.
			return null;
		}

	}

    /**
     * Maps "Nurse-Call-Ringer1" through "Nurse-Call-Ringer15" to 1..15 and anything else to 0. For
     * example, "Nurse-Call-Ringer7" gives 7 and "Nurse-Call-Ringer16" gives 0.
     * addIncomingCallHistory uses a nonzero result to skip the contact lookup.
     */
    public static int getRingerIndex(String ringerName) {
    	
    	if (ringerName == null) {
    		
    		return 0;
    		
    	}
    	
    	if (ringerName.length() <= 0) {
    		
    		return 0;
    		
    	}
    	
    	int index = 0;
    	
    	switch (ringerName) {
    	
    		case "Nurse-Call-Ringer1":
    			index = 1;
    			break;
    			
    		case "Nurse-Call-Ringer2":
    			index = 2;
    			break;
    			
    		case "Nurse-Call-Ringer3":
    			index = 3;
    			break;
    			
    		case "Nurse-Call-Ringer4":
    			index = 4;
    			break;
    			
    		case "Nurse-Call-Ringer5":
    			index = 5;
    			break;
    			
    		case "Nurse-Call-Ringer6":
    			index = 6;
    			break;
    			
    		case "Nurse-Call-Ringer7":
    			index = 7;
    			break;
    			
    		case "Nurse-Call-Ringer8":
    			index = 8;
    			break;
    			
    		case "Nurse-Call-Ringer9":
    			index = 9;
    			break;
    			
    		case "Nurse-Call-Ringer10":
    			index = 10;
    			break;
    			
    		case "Nurse-Call-Ringer11":
    			index = 11;
    			break;
    			
    		case "Nurse-Call-Ringer12":
    			index = 12;
    			break;
    			
    		case "Nurse-Call-Ringer13":
    			index = 13;
    			break;
    			
    		case "Nurse-Call-Ringer14":
    			index = 14;
    			break;
    			
    		case "Nurse-Call-Ringer15":
    			index = 15;
    			break;
    			
    		default:
    			index = 0;
    			break;
    	
    	}
    	
    	return index;
    	
    }

	/**
	 * Returns exactly what DatabaseController gives for the profile, including null. It also
	 * returns null when no controller is set.
	 */
	public CallHistory[] getCallHistories(int profile) {

		CallHistory[] rec = null;

		if (dbController == null) {

			logger.e("DBControll is null error");
			return null;

		}
		rec = dbController.getCallHistories(profile);

		if (rec == null) {

			return rec;
		}

		return rec;

	}

	public CallHistory getCallHistory(int profile) {

		CallHistory rec = null;

		if (dbController == null) {

			logger.e("DBControll is null error");
			return null;

		}

		rec = dbController.getLatestCallHistory(profile);

		return rec;

	}

	/**
	 * A null number is rejected before the database is touched.
	 */
	public CallHistory[] getCallHistoriesByNumber(int profile, String number) {

		if (number == null) {

			logger.e("number is null error");

			return null;

		}

		CallHistory[] rec = null;

		if (dbController != null) {

			rec = dbController.getCallHistoriesByNumber(profile, number);

		} else {

			logger.e("DBControll is null error");
			return null;

		}

		return rec;

	}

	// strings: [0] contact name, [1] photo URI, [2] organization
	public void fillContactInfo(String number, String[] strings) {
		
		
		// With lookup off, a non-empty number gets an empty name and an empty or null number gets
		// the anonymous label. strings[2] is left unchanged.
		if (this.contactLookupEnabled == 0) {
			
			if (number != null && number.length() > 0) {
			
				strings[0] = "";
				
			} else {
				
				strings[0] = AppStrings.anonymousLabel;
				
			}
			
			strings[1] = "";
			return;
		
		}
		
		if (number == null || number.length() <= 0) {
			
			strings[0] = AppStrings.anonymousLabel;
			strings[1] = "";
			
			return;
		}
		
		// Both slots are cleared before the permission check, so a denied permission or a missed
		// match leaves empty strings rather than stale values.
		strings[0] = "";
		strings[1] = "";
		
		if (!PermissionUtil.checkPermissionContact(context)) {
			
			return;
			
		}
		
		// Same loose provider match as in findContactByNumber, narrowed below by exact comparison
		// of the stripped number.
		Uri srch_uri = Uri.withAppendedPath(Phone.CONTENT_FILTER_URI, Uri.encode(number));
		String[] srch_projection = { 
				Phone.NUMBER,
				Contacts.DISPLAY_NAME,
				Contacts.PHOTO_URI,
				Contacts.Photo.CONTACT_ID,
				Contacts.CUSTOM_RINGTONE
		};
		String srch_where = null;
		String srch_sort = Phone.NUMBER + " ASC, " + Contacts.DISPLAY_NAME + " ASC";
		try (Cursor srchCursor = mainController.getContentResolver().query(srch_uri, srch_projection, srch_where, null, srch_sort)) {
			
			if (srchCursor != null) {
				if (srchCursor.moveToFirst()) {
					int srch_name_index = srchCursor.getColumnIndex(Contacts.DISPLAY_NAME);
					int srch_uri_index = srchCursor.getColumnIndex(Contacts.PHOTO_URI);
					int srch_contactid_index = srchCursor.getColumnIndex(Contacts.Photo.CONTACT_ID);
		
					do {
						String aNumberStr = srchCursor.getString(srchCursor.getColumnIndex(Phone.NUMBER));
						String bNumberStr = aNumberStr;
						
						try {
							
							bNumberStr = DialableNumberUtils.stripToDialChars(aNumberStr);
							
						} catch (Exception e) {
							
							logger.e("getDialNumber error [" + e.getMessage() + "]");
							
						}
			
						if (number.equals(bNumberStr)) {
						
							String photo = srchCursor.getString(srch_uri_index);
							
							strings[0] = srchCursor.getString(srch_name_index);
							strings[1] = photo;
							
							int contact_id = srchCursor.getInt(srch_contactid_index);
							
							// strings[2] is written only on a match, so the array needs three
							// slots whenever a contact can be found.
							strings[2] = getOrganization(contact_id);
							
							return;
		
						}
		
					} while(srchCursor.moveToNext());
		
				}
		
			} else {
				
				logger.e("cursor is null");
				
			}
			
			return;
		}

	}
	
	/**
	 * For an organization data row, DATA1 holds the company name.
	 */
	private static final String[] phoneProjection = { 
			Data.DATA1
	};	
	/**
	 * Reads the first organization row of the given contact. Returns null when the cursor is null
	 * or the contact has no organization row.
	 */
	public final String getOrganization(int contactId) {
		String where = Data.CONTACT_ID + " = ? AND " + Data.MIMETYPE + " = ?";
		String[] whereParameters = new String[] {String.valueOf(contactId), Organization.CONTENT_ITEM_TYPE};
		
		try (Cursor phoneCursor = mainController.getContentResolver().query(Data.CONTENT_URI, phoneProjection, where, whereParameters, null)) {
			// Phone.DATA names the same DATA1 column that the projection requests.
			return phoneCursor != null && phoneCursor.moveToFirst() ? phoneCursor.getString(phoneCursor.getColumnIndex(Phone.DATA)) : null;
		}
	}

	public int getCallRingerType(String remoteNumber, String ringerName) {

		// Three named ringers map straight to a type. For example, "External-Public-Call-Ringer"
		// gives 2, and any other name falls through to the number rules.
		if (ringerName != null && ringerName.length() > 0) {

			switch (ringerName) {
	
				case "Internal-Call-Ringer":
					return 1;
					
				case "External-Public-Call-Ringer":
					return 2;
					
				case "External-Private-Call-Ringer":
					return 3;
	
			}
			
		}

		// A non-empty number is classified by the current profile's incoming prefix rules. An
		// empty number always gives 4.
		if (remoteNumber.length() > 0) {
			
			return getNumberType(remoteNumber, mainController.profileManager.currentProfile.incomingJudgeInfos);
			
		} else {

			return 4;
			
		}

	}

	/**
	 * Checks ringerItems[0] and then ringerItems[1]. A list matches when number starts with one of
	 * its names and with none of its tags. The first list that matches decides the result: list 0
	 * gives 2, list 1 gives 3, and no match gives 1. For example, with names ["0"] and tags ["00"]
	 * in list 0, "0123" gives 2; "0012" is vetoed by "00", and if list 1 also misses, the result
	 * is 1.
	 */
	public int getNumberType(String number, ListState[] ringerItems) {

		int i = 0;
		int j = 0;
		int k = 0;
		boolean findit = false;
		int entryNum = 0;
		int excludeNum = 0;
		
		// Only the first two entries are read, so ringerItems must hold at least two.
		for (i = 0; i < 2; i++) {

			findit = false;
			List<String> numberItems = ringerItems[i].names;
			List<String> excludeItems = ringerItems[i].tags;

			if (numberItems != null) {

				entryNum = numberItems.size();

			} else {

				entryNum = 0;

			}

			if (excludeItems != null) {

				excludeNum = excludeItems.size();

			} else {

				excludeNum = 0;

			}

			if (entryNum != 0) {

				for (j = 0; j < entryNum; j++) {

					// Empty prefixes are skipped because indexOf("") is 0 and would match every
					// number.
					if (numberItems.get(j).length() <= 0) {

						continue;

					}

					if (number.indexOf(numberItems.get(j)) == 0) {

						if (excludeNum != 0) {

							for (k = 0; k < excludeNum; k++) {

								if (excludeItems.get(k).length() <= 0) {

									continue;

								}

								if (number.indexOf(excludeItems.get(k)) == 0) {

									break;

								}

							}

							// k reaches excludeNum only when no tag prefix matched, so this name
							// counts as a hit.
							if (k >= excludeNum) {

								findit = true;
								break;

							}

							// This name was vetoed by a tag, so the next name in the same list is
							// tried.
							continue;

						}

						findit = true;
						break;

					}

				}

				if (findit == true) {

					break;

				}

			}

		}
		
		// the index of the first matching ringer item decides the ringer type
		if (i == 0) {
			
			return 2;
			
		} else if (i == 1) {
			
			return 3;
			
		} else {
			
			// i ends at 2 when neither list matched.
			return 1;
			
		}

	}

	public int getDefaultMode() {

		return 1;

	}
	
	/**
	 * Builds the stored number from the stripped number plus "*" and the stripped postDial digits,
	 * then inserts an outgoing row with a ring type derived from that number. It then fills the
	 * name, photo and company from contacts when lookup is on and permission is granted. For
	 * example, if stripping leaves "123" and "45", the stored number is "123*45".
	 */
	public CallHistoryEntry addCallHistory(int profile, int direction, String number, String postDial, String contact, String ringer, int historyId) {
		
		String fullNumber = "";
		
		try {
			
			fullNumber = "";
			
			if (number != null) {
				
				fullNumber = DialableNumberUtils.stripToDialChars(number);
				
			}
			
			if (postDial != null) {
			
				String postDialPart = DialableNumberUtils.stripToDialChars(postDial);
				
				if (postDialPart.length() > 0) {
					
					fullNumber += "*" + postDialPart;
					
				}
				
			}
			
		} catch (Exception e) {
			
			// On failure, fullNumber keeps whatever was built before the exception: empty if
			// number failed, or the stripped number without the postDial part if postDial failed.
			logger.e("getDialNumber error [" + e.getMessage() + "]");
			
		}
		number = fullNumber;
		
		CallHistoryEntry rec = null;

		// The ring type is computed from the merged number, so postDial digits take part in the
		// prefix rules.
		int ringerType = getCallRingerType(number, ringer);

		if (dbController == null) {

			logger.e("DBControll is null error");
			return null;

		}

		rec = dbController.insertCallHistory(profile, direction, ringerType, number, 2, contact, ringer, 0, historyId, 0, null);
		
		if (rec == null) {

			return rec;
			
		}
		
		// The returned entry carries the merged number, whatever the database put there.
		rec.number = number;
		
		// With lookup off, only an empty number gets a name (the anonymous label), and the
		// history-off cleanup is not run on this path.
		if (this.contactLookupEnabled == 0) {
			
			if (number == null || number.length() == 0) {
				
				rec.name = AppStrings.anonymousLabel;
			
			}
			
			return rec;
			
		} else if (number != null && number.length() > 0) {
	
			// Without contacts permission the lookup is skipped, but the history-off cleanup still
			// runs.
			if (!PermissionUtil.checkPermissionContact(context)) {
				
				removeCallHistoryIfDisabled(profile);
				return rec;
				
			}
			
			Uri srch_uri = Uri.withAppendedPath(Phone.CONTENT_FILTER_URI, Uri.encode(number));
			String[] srch_projection = { 
					Phone.NUMBER,
					Contacts.DISPLAY_NAME,
					Contacts.PHOTO_URI,
					Contacts.Photo.CONTACT_ID,
					Contacts.CUSTOM_RINGTONE
			};
			String srch_where = null;
			String srch_sort = Phone.NUMBER + " ASC, " + Contacts.DISPLAY_NAME + " ASC";
			try (Cursor srchCursor = mainController.getContentResolver().query(srch_uri, srch_projection, srch_where, null, srch_sort)) {
						
				if (srchCursor != null) {
					if (srchCursor.moveToFirst()) {
						int srch_name_index = srchCursor.getColumnIndex(Contacts.DISPLAY_NAME);
						int srch_uri_index = srchCursor.getColumnIndex(Contacts.PHOTO_URI);
						int srch_contactid_index = srchCursor.getColumnIndex(Contacts.Photo.CONTACT_ID);
			
						do {
							String aNumberStr = srchCursor.getString(srchCursor.getColumnIndex(Phone.NUMBER));
							String bNumberStr = aNumberStr;
							
							try {
								
								bNumberStr = DialableNumberUtils.stripToDialChars(aNumberStr);
								
							} catch (Exception e) {
								
								logger.e("getDialNumber error [" + e.getMessage() + "]");
								
							}
				
							// The merged number includes any "*" postDial part, so a contact
							// matches only if its stripped number equals the whole string.
							if (number.equals(bNumberStr)) {
							
								String photo = srchCursor.getString(srch_uri_index);
								
								rec.name = srchCursor.getString(srch_name_index);
								rec.photoUri = photo;
								
								int contact_id = srchCursor.getInt(srch_contactid_index);
								rec.companyName = getOrganization(contact_id);
								
								// The first exact match in sort order wins.
								break;
			
							}
			
						} while(srchCursor.moveToNext());
			
					}
			
				} else {
					
					logger.e("cursor is null");
					
				}
		
			}
		
		} else {
		
			// No number, so the caller is shown as anonymous with no photo.
			rec.name = AppStrings.anonymousLabel;
			rec.photoUri = "";
			
		}

		removeCallHistoryIfDisabled(profile);
		
		return rec;

	}

	/**
	 * Inserts an incoming row and then names the caller. A contact lookup is used only when lookup
	 * is on, permission is granted and the ringer is not a Nurse-Call ringer; otherwise the name
	 * is set from contact only for an empty number. When connectCondition is 4, the name is always
	 * replaced by the hold-recall label. This method does not run the history-off cleanup.
	 */
	public CallHistoryEntry addIncomingCallHistory(int profile, int historyId, int direction, String number, int connectCondition, String contact, String ringer) {

		CallHistoryEntry rec = null;

		if (dbController == null) {

			logger.e("DBControll is null error");
			return null;

		}
			
		rec = dbController.insertCallHistory(profile, historyId, direction, number, connectCondition, contact, ringer);
		
		if (rec == null) {

			return rec;
			
		}
		
		if (this.contactLookupEnabled != 0 && PermissionUtil.checkPermissionContact(context) && getRingerIndex(ringer) == 0) {
			
			if (StringHelper.isNotNullAndNone(number)) {

				// The number is passed unstripped, so it must already be in stripped form to match
				// a contact.
				CallHistoryEntry findRec = findContactByNumber(number);
				if (findRec != null) {
					
					rec.name = findRec.name;
					rec.photoUri = findRec.photoUri;
					rec.companyName = findRec.companyName;					
					rec.ringtoneUri = findRec.ringtoneUri;					
					
				}
				
			} else if (StringHelper.isNotNullAndNone(contact)) {
				
				// "Operator" and "Anonymous" map to fixed labels; any other contact string is
				// shown as it is.
				if (contact.equals("Operator")) {
				
					rec.name = AppStrings.operatorLabel;
					rec.photoUri = "";
					
				} else if (contact.equals("Anonymous")) {

					rec.name = AppStrings.anonymousLabel;
					rec.photoUri = "";

					
				} else {
					
					rec.name = contact;
					rec.photoUri = "";
					
				}

			} else {
				
				rec.name = AppStrings.anonymousLabel;
				rec.photoUri = "";

			}
			
			// The hold-recall label overrides any name found above.
			if (connectCondition == 4) {
				
				rec.name = AppStrings.holdRecallLabel;
				
			}
			
			return rec;
		
		}

		// Fallback path: with a non-empty number, the name stays as the database returned it.
		if (!StringHelper.isNotNullAndNone(number)) {

			if (StringHelper.isNotNullAndNone(contact)) {
				
				if (contact.equals("Operator")) {
				
					rec.name = AppStrings.operatorLabel;
					rec.photoUri = "";
					
				} else if (contact.equals("Anonymous")) {

					rec.name = AppStrings.anonymousLabel;
					rec.photoUri = "";

					
				} else {
					
					rec.name = contact;
					rec.photoUri = "";
					
				}

			} else {
				
				rec.name = AppStrings.anonymousLabel;
				rec.photoUri = "";

			}

		}
		
		if (connectCondition == 4) {
			
			rec.name = AppStrings.holdRecallLabel;
			
		}

		return rec;

	}

	/**
	 * Clears the profile's history by calling deleteCallHistory with history id 0. It returns
	 * false when no controller is set.
	 */
	public boolean removeCallHistory(int profile) {

		boolean rec = false;

		if (dbController != null) {

			rec = dbController.deleteCallHistory(profile, 0);

		} else {

			logger.e("DBControll is null error");
			return false;

		}

		return rec;

	}

	public boolean deleteCallHistory(int profile, int historyId) {

		boolean rec = false;

		if (dbController != null) {

			rec = dbController.deleteCallHistory(profile, historyId);

		} else {

			logger.e("DBControll is null error");
			return false;

		}

		return rec;

	}
	
	/**
	 * Returns false when no controller is set; unlike the sibling methods, it gets there without
	 * an early return.
	 */
	public boolean deleteCallHistoryByNumber(int profile, String number, int latest) {
		
		boolean rec = false;
		
		if (dbController != null) {
			
			rec = dbController.deleteCallHistoryByNumber(profile, number, latest);
			
		} else {
			
			logger.e("DBControll is null error");
			
		}
		
		return rec;
		
	}
	
	/**
	 * Stores both flags for all later calls and always returns 1. Setting historyEnabled to 0
	 * clears the given profile's history at once, and later calls to addCallHistory and
	 * endCallHistory clear it again after each write.
	 */
	public int setCallHistoryEnabled(int profile, int historyEnabled, int contactLookupEnabled) {

		int rec = 1;

		this.callHistoryEnabled = historyEnabled;
		this.contactLookupEnabled = contactLookupEnabled;

		if (historyEnabled == 0) {

			logger.t("remove call history");
			removeCallHistory(profile);
			return rec;
			
		}

		return rec;

	}

	public boolean setCallConnected(int profile, int historyId, String sessionId) {

		boolean rec = false;

		if (dbController != null) {

			rec = dbController.setCallConnected(profile, historyId, sessionId);

		} else {

			logger.e("DBControll is null error");
			return false;

		}

		return rec;

	}

	/**
	 * Writes the end reason and the start and end times for one history row. The history-off
	 * cleanup runs afterwards even when the update fails or no controller is set.
	 */
	public boolean endCallHistory(int profile, int historyId, int reason, int stime, int etime) {

		boolean rec = false;
		
		logger.t("updateCallHistoryEnd() Start. History ID[" + historyId + "]");
		
		if (dbController != null) {

			rec = dbController.updateCallHistory(profile, historyId, reason, stime, etime);

		} else {

			logger.e("DBControll is null error");

		}

		removeCallHistoryIfDisabled(profile);
		
		return rec;

	}

}
