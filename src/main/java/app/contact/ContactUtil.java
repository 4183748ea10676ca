/*
 * Static helpers that read the device's contacts provider through ContentResolver queries, and
 * that test in-memory contact entries against a search filter. The three matches methods take a
 * ContactItem or FavoriteViewItem plus a filter string and never touch the provider. The other
 * methods query the Contacts, Data and Phone tables. Single-contact getters build a ContactItem
 * field by field, the map builders return SparseArrays keyed by contact id, and the phone lookups
 * run the provider's filter URI and then compare each stored number, stripped with
 * DialableNumberUtils, against the caller's number. Most Context-taking readers return null when
 * PermissionUtil.checkPermissionContact fails, and each cursor they open is closed in a finally
 * block or by try-with-resources.
 */
package app.contact;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.MediaStore;
import android.util.SparseArray;

import com.zenlabex.android.endd.univerge.st.orca.service.common.contact.ContactItem;
import com.zenlabex.android.endd.univerge.st.orca.service.common.contact.ContactItem.ContactData;
import com.zenlabex.android.endd.univerge.st.orca.service.common.contact.FavoriteViewItem;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.PermissionUtil;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.StringHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.main.CallHistoryEntry;
import com.zenlabex.android.endd.univerge.st.orca.service.main.ArrayParcel;
import com.zenlabex.android.endd.univerge.st.orca.service.main.DialableNumberUtils;

import java.util.ArrayList;

public final class ContactUtil {
	
	/**
	 * Shared by every method, but only getContactItem2, getContactItemWithSettings and
	 * findContactByDialNumber write to it.
	 */
	static iMeRuLogger LOGGER = iMeRuLogger.getLogger("iMeRuUI");
	
    /**
     * Read only by findContactIdByName. Phone._ID names the same "_id" column that the Contacts
     * filter URI returns, so the value is read back through Contacts._ID.
     */
    private static final String[] ID_PROJECTION = {ContactsContract.CommonDataKinds.Phone._ID};
    /**
     * Read by findDisplayNameByPhone, which compares NUMBER against the caller's number and
     * returns DISPLAY_NAME.
     */
    private static final String[] NAME_PROJECTION = {ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME};
    /**
     * Read by findPhotoUriByPhone, which compares NUMBER and returns PHOTO_URI from the matching
     * row.
     */
    private static final String[] NAME_PHOTO_PROJECTION = {ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.Contacts.PHOTO_URI};
    /**
     * Holds a single column, which is why getContactPhoto reads the blob at column index 0.
     */
    private static final String[] PHOTO_BLOB_PROJECTION = {ContactsContract.CommonDataKinds.Photo.PHOTO};
    /**
     * Shared by hasContact, getDisplayName and getPhotoPath. hasContact only checks that a row
     * exists, so the column choice matters only to the other two.
     */
    private static final String[] CONTACT_PROJECTION = {ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.PHONETIC_NAME, ContactsContract.Contacts.PHOTO_URI, ContactsContract.Contacts.PHOTO_ID};
    /**
     * Organization.DATA names the DATA1 column, so getCompanyName2 reads the value back as
     * Data.DATA1.
     */
    private static final String[] COMPANY_PROJECTION = {ContactsContract.CommonDataKinds.Organization.DATA};
    /**
     * Organization.TITLE is stored in DATA4, so getJobName reads the value back as Data.DATA4.
     */
    private static final String[] JOB_PROJECTION = {ContactsContract.CommonDataKinds.Organization.TITLE};
    /**
     * Read by findContactByDialNumber. CONTACT_ID feeds the follow-up company lookup, and
     * CUSTOM_RINGTONE fills the ringtone field of the result.
     */
    private static final String[] FULL_PROJECTION = {ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.Contacts.PHOTO_URI, ContactsContract.Data.CONTACT_ID, ContactsContract.Contacts.CUSTOM_RINGTONE};

    /**
     * Only ContactItem and FavoriteViewItem are recognised. Any other object, or a null or empty
     * company name, yields false. The filter is used exactly as given and contains is
     * case-sensitive, so the caller must pass it in the form that should match.
     */
    public static boolean matchesCompany(Object item, String filter) {
        String companyName = null;
        if (item instanceof ContactItem) {
            companyName = ((ContactItem) item).getCompanyName();
        } else if (item instanceof FavoriteViewItem) {
            companyName = ((FavoriteViewItem) item).getCompanyName();
        }
        if (companyName != null && companyName.length() > 0) {
            // Checks the raw company name first and then its StringHelper.normalizeString form, so
            // the filter can match either one.
            return companyName.contains(filter) || StringHelper.normalizeString(companyName).contains(filter);
        }
        return false;
    }

    /**
     * Returns true if the filter occurs in the display name, in the phonetic name, or in the
     * transliterated display name. Objects of other types have no names and therefore match
     * nothing.
     */
    public static boolean matchesName(Object item, String filter) {
        String displayName = null;
        String phoneticName = null;
        if (item instanceof ContactItem) {
            displayName = ((ContactItem) item).getDisplayNameForSearch();
            phoneticName = ((ContactItem) item).getPhoneticNameForSearch();
        } else if (item instanceof FavoriteViewItem) {
            displayName = ((FavoriteViewItem) item).getDisplayNameForSearch();
            phoneticName = ((FavoriteViewItem) item).getPhoneticNameForSearch();
        }

        String keywordCompare = "";
        // keywordCompare is filled only when StringHelper.isChina() holds and the display name is
        // not empty. It then holds the transliterated, lower-cased and normalized display name,
        // which gives the filter a third form to match.
        if (StringHelper.isChina() && StringHelper.isNotNullAndNone(displayName)) {
            keywordCompare = StringHelper.normalizeString(Transliterator.transliterate(displayName).toLowerCase());
        }

        // Checks run in order, and the first hit returns true without evaluating the later forms.
        if (displayName != null && displayName.contains(filter)) {
            return true;
        }
        if (phoneticName != null && phoneticName.contains(filter)) {
            return true;
        }
        return keywordCompare != null && keywordCompare.contains(filter);
    }

    /**
     * Matches the filter against phone numbers, both as stored and with separators removed.
     * Objects of other types never match.
     */
    public static boolean matchesPhone(Object item, String filter) {
        if (item instanceof ContactItem) {
            for (ContactItem.ContactData data : ((ContactItem) item).getContactDataList()) {
                // replaceAll takes a regex, hence the escaped parentheses. Stored contents "(03)
                // 1234-5678" become "0312345678", so the filter "31234" matches the stripped form
                // but not the raw one.
                String contentNoSpace = data.getContents()
                        .replaceAll("-", "")
                        .replaceAll("\\(", "")
                        .replaceAll("\\)", "")
                        .replaceAll(" ", "");
                String contentNormal = data.getContents();
                // Only entries of class Phone count. Entries of other classes are skipped even
                // when their contents contain the filter.
                if (data.getClasses() == ContactItem.ContactData.ContactClasses.Phone
                        && (contentNoSpace.contains(filter) || contentNormal.contains(filter))) {
                    return true;
                }
            }
            return false;
        } else if (item instanceof FavoriteViewItem) {
            FavoriteViewItem favorite = (FavoriteViewItem) item;
            // A favourite carries a single number, which goes through the same separator stripping
            // as contact entries.
            String numberNoSpace = favorite.getNumber()
                    .replaceAll("-", "")
                    .replaceAll("\\(", "")
                    .replaceAll("\\)", "")
                    .replaceAll(" ", "");
            String numberNormal = favorite.getNumber();
            return numberNoSpace.contains(filter) || numberNormal.contains(filter);
        }
        return false;
    }

    /**
     * Returns true only when a Contacts row with _ID equal to id exists. It returns false when the
     * permission check fails or the query yields a null or empty cursor. getContactItem2 and
     * getContactItemWithSettings call it as a guard before building an item.
     */
    public static boolean hasContact(Context context, long id) {
    	// 権限を持っていなかったら終了
    	if (!PermissionUtil.checkPermissionContact(context)) {
    		return false;
    	}
    	
    	boolean hasContact = false;
    	//指定された端末依存の連絡先IDのものが存在するかチェッく
    	Cursor cursor = context.getContentResolver().query(Contacts.CONTENT_URI, CONTACT_PROJECTION, Contacts._ID + " = ?", new String[] { String.valueOf(id) }, null);
        try {
	        if (cursor != null
	        	&& cursor.moveToFirst()) {
	        	hasContact = true;
	        }
        } finally {
        	if (cursor != null) {
        		cursor.close();
        	}
        }
        
        return hasContact;
    }
    
    
    /**
     * 会社名マップを取得
     * @param context
     * @return 会社名マップ<contact_id,会社名>
     */
    public static SparseArray<String> getCompanyNameMap (Context context) {
    	// 権限を持っていなかったら終了
    	if (!PermissionUtil.checkPermissionContact(context)) {
    		return null;
    	}
    	
    	SparseArray<String> companyNames = new SparseArray<>();

    	// Reads the Organization rows of all contacts in one unsorted query, so a caller can fill
    	// many items without one query per contact.
    	Cursor cursor =
                context.getContentResolver().query(
                        ContactsContract.Data.CONTENT_URI,
                        new String[] { ContactsContract.Data.CONTACT_ID, ContactsContract.CommonDataKinds.Organization.COMPANY },
                        ContactsContract.Data.MIMETYPE + " = ?",
                        new String[] { ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE },
                        null);
        try {
            if (cursor != null
                	&& cursor.moveToFirst()) {
            	do {
	        		// 会社名
	            	final int contactId = cursor.getInt(cursor.getColumnIndex(ContactsContract.Data.CONTACT_ID));
	            	// Only the first row the provider returns for a contact is kept: a contact
	            	// with rows "A" then "B" maps to "A". A null company is still stored as a key,
	            	// so that contact's later rows are skipped as well. Ids are read with getInt,
	            	// so the keys are ints.
	            	if (companyNames.indexOfKey(contactId) < 0) {
	            		final String companyName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Organization.COMPANY));
	            		companyNames.put(contactId, companyName);
	            	}
            	} while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
            	cursor.close();
            }
        }
        return companyNames;   	
    }
    
    /**
     * Single-contact counterpart of getCompanyNameMap. It returns the company of the first
     * Organization row for contactId, or null when there is no such row, the cursor is null, or
     * the permission check fails.
     */
    public static String getCompanyName2 (Context context, final long contactId) {
    	// 権限を持っていなかったら終了
    	if (!PermissionUtil.checkPermissionContact(context)) {
    		return null;
    	}
    	
    	String companyName = null;

    	Cursor cursor =
                context.getContentResolver().query(
                        ContactsContract.Data.CONTENT_URI,
                        COMPANY_PROJECTION,
                        ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?",
                        new String[] { String.valueOf(contactId), ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE },
                        null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
            	companyName = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.DATA1));
            }
        } finally {
            if (cursor != null) {
            	cursor.close();
            }
        }
        return companyName;   	
    }
    
   
    /**
     * 登録リストを名前で検索して、ContactIDを取得する
     * @param resolver
     * @param name 名前
     * @return ContactID、登録リストにない場合は-1が返る。
     */
    public static int findContactIdByName(ContentResolver resolver, String name) {
    	// -1 stays the result when no row matches or when any exception is thrown, because the
    	// catch below swallows everything.
    	int contactId = -1;
    	try {
        	// CONTENT_FILTER_URI makes the provider do its own name matching on the encoded name.
        	// Rows are sorted by display name, so the id of the alphabetically first match is
        	// returned. A null cursor makes moveToFirst throw inside the outer try, so the result
        	// then stays -1.
        	Cursor cursor = resolver.query(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_FILTER_URI, Uri.encode(name)), ID_PROJECTION, null, null, Contacts.DISPLAY_NAME + " ASC");
            try {
                if (cursor.moveToFirst()) {
                	contactId = cursor.getInt(cursor.getColumnIndex(Contacts._ID));
                }
            } finally {
            	if (cursor != null) {
            		cursor.close();
            	}
            }
    	} catch (Exception e) {
    		//possible exception on searching. ignored
    	}
    	    	
    	return contactId;
    }

    /**
     * 登録リストを電話番号で検索して、ContactIDを取得する。
     * 番号は一致するが、名前は一致しないで、この名前の登録リストにある場合は、登録リストを名前で検索して、ContactIDを取得する
     * @param resolver
     * @param name 名前
     * @param num 電話番号
     * @return ContactID、登録リストにない場合は-1が返る。
     */
    public static int findContactIdByPhone(ContentResolver resolver, String name, String num) {
    	// Looks up rows whose NUMBER equals num exactly and keeps the id of a contact whose
    	// display name is also exactly name. If nothing is found, the provider's name filter is
    	// searched instead. Any exception during the phone search is swallowed, which leaves -1
    	// for the fallback.
    	int contactId = -1;
        Cursor cursor = null;
        try {
        	// This is plain equality on the stored NUMBER text, so the same number stored with
        	// other formatting is not found by this query.
        	cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[] {ContactsContract.Data.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.NUMBER}, ContactsContract.CommonDataKinds.Phone.NUMBER + " = ?", new String[] {num}, null);
        	if (cursor != null) {
                int contactIdTmp;
                // Every matching row is visited and contactId is overwritten on each hit, so when
                // several contacts qualify, the last row the provider returns wins.
                while (cursor.moveToNext()) {
                	if (StringHelper.isNotNullAndNone(num)) {
                    	// Querying the contact's own URI with a DISPLAY_NAME selection returns a
                    	// row only if that contact's name equals name, so rows with a different
                    	// name leave contactId unchanged.
                    	contactIdTmp = cursor.getInt(cursor.getColumnIndex(ContactsContract.Data.CONTACT_ID));
                    	Cursor idCursor = null;
                    	try {
	                		idCursor = resolver.query(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactIdTmp), new String[]{ContactsContract.Contacts._ID}, ContactsContract.Contacts.DISPLAY_NAME + " = ?", new String[]{name}, null);
	                		if (idCursor != null) {
	                			if (idCursor.moveToFirst()) {
	                				contactId = idCursor.getInt(idCursor.getColumnIndex(Contacts._ID));
		                		}
	 	                    }
                    	} finally {
                			if (idCursor != null) {
                				idCursor.close();
                			}
                    	}
                    	
                	} else {
                    	// When num fails StringHelper.isNotNullAndNone, each row's contact id is
                    	// taken without any name check.
                    	contactId = cursor.getInt(cursor.getColumnIndex(ContactsContract.Data.CONTACT_ID));
                	}
                    
                }
        	}
        } catch (Exception e) {
        } finally {
        	if (cursor != null) {
        		cursor.close();
        	}
        }

        //ContactIdが見つけられなかった場合番号で名前を検索する。
        if (contactId == -1) {
        	// The fallback passes num, not name, to findContactIdByName, so the provider's name
        	// filter is searched with the number string.
        	contactId = findContactIdByName(resolver, num);
        }
        
        return contactId;
    } 

    /**
     * 端末内ContactIDをキーとした連絡先情報を取得する
     * @param context
     * @param id 端末内連絡先ID
     * @return 連絡先
     */
    public static ContactItem getContactItem2(Context context, final int id){
    	// 権限を持っていなかったら終了
    	if (!PermissionUtil.checkPermissionContact(context)) {
    		return null;
    	}
    	
    	// Each getter used below repeats the permission check and issues its own query. Building
    	// one item therefore costs six queries, counting hasContact.
    	LOGGER.t("getContactItem() Start.");

    	// 端末に存在しない連絡先だったら終了
    	if (!ContactUtil.hasContact(context,id)) {
    		return null;
    	}
    	
    	// 連絡先オブジェクトの作成
    	ContactItem contactItem = new ContactItem();
    	
    	// Any getter that finds nothing leaves its field null. The contact data list holds every
    	// number of the contact that passes the format check in getContactDataList2.
    	contactItem.setId(id);
    	contactItem.setDisplayName(ContactUtil.getDisplayName(context,id));
        contactItem.setJobName(ContactUtil.getJobName(context,id));
        contactItem.setCompanyName(ContactUtil.getCompanyName2(context,id));
    	contactItem.setPhotoPath(ContactUtil.getPhotoPath(context,id));
    	contactItem.setContactDataList(ContactUtil.getContactDataList2(context,id));
    	
    	LOGGER.t("getContactItem() End.");
    	
    	return contactItem;
    }

    /**
     * 端末内ContactIDをキーとした連絡先情報を取得する
     * @param context
     * @param id 端末内連絡先ID
     * @return 連絡先
     */
    public static ContactItem getContactItemWithSettings(Context context, final int id, final ArrayParcel setting){
    	// 権限を持っていなかったら終了
    	if (!PermissionUtil.checkPermissionContact(context)) {
    		return null;
    	}
    	
    	// Identical to getContactItem2 except that the number list is filtered by setting.
    	LOGGER.t("getContactItem(HiddenLabelOfContactsSettingInfo) Start.");
    	
    	// 端末に存在しない連絡先だったら終了
    	if (!ContactUtil.hasContact(context, id)) {
    		return null;
    	}
    	
    	// 連絡先オブジェクトの作成
    	ContactItem contactItem = new ContactItem();
    	
    	contactItem.setId(id);
    	contactItem.setDisplayName(ContactUtil.getDisplayName(context, id));
        contactItem.setJobName(ContactUtil.getJobName(context, id));
        contactItem.setCompanyName(ContactUtil.getCompanyName2(context, id));
    	contactItem.setPhotoPath(ContactUtil.getPhotoPath(context, id));
    	// setting must be non-null, and intArray1 and textArray must each have at least eight
    	// entries whenever the contact has a number that passes the format check. See
    	// getFilteredContactDataList.
    	contactItem.setContactDataList(ContactUtil.getFilteredContactDataList(context, id, setting));
    	
    	LOGGER.t("getContactItem(HiddenLabelOfContactsSettingInfo) End.");
    	
    	return contactItem;
    }

    /**
     * 端末内ContactIDをキーとした連絡先の表示名を取得する
     * @param context
     * @param id 端末内連絡先ID
     * @return 連絡先の表示名
     */
    public static String getDisplayName( Context context, final long id) {
    	// 権限を持っていなかったら終了
    	if (!PermissionUtil.checkPermissionContact(context)) {
    		return null;
    	}
    	
    	// Returns DISPLAY_NAME of the Contacts row whose _ID equals id, or null when there is no
    	// row, a null cursor, or a failed permission check.
    	String displayName = null;
    	
    	Cursor cursor =
                context.getContentResolver().query(
                        ContactsContract.Contacts.CONTENT_URI,
                        CONTACT_PROJECTION,
                        ContactsContract.Contacts._ID +" = ?",
                        new String[] { String.valueOf(id) },
                        null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
            	displayName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            }
        } finally {
            if (cursor != null) {
            	cursor.close();
            }
        }
        
        return displayName;    
    }

    /**
     * 端末内ContactIDをキーとした連絡先の写真のURIを取得する
     * @param context
     * @param id 端末内連絡先ID
     * @return 連絡先の写真のURI
     */
    public static String getPhotoPath (Context context, final int id) {
    	// 権限を持っていなかったら終了
    	if (!PermissionUtil.checkPermissionContact(context)) {
    		return null;
    	}
    	
    	// Uses the same query as getDisplayName but reads PHOTO_URI, which the provider leaves
    	// null for a contact without a photo.
    	String photoPath = null;
    	
    	Cursor cursor =
                context.getContentResolver().query(
                        ContactsContract.Contacts.CONTENT_URI,
                        CONTACT_PROJECTION,
                        ContactsContract.Contacts._ID +" = ?",
                        new String[] { String.valueOf(id) },
                        null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
            	photoPath = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.PHOTO_URI));
            }
        } finally {
            if (cursor != null) {
            	cursor.close();
            }
        }
        
        return photoPath;
    }
    
    /**
     * 職加名マップを取得
     * @param context
     * @return　職加名マップ<contact_id,職加名>
     */
    public static SparseArray<String> getJobNameMap (Context context) {
    	// 権限を持っていなかったら終了
    	if (!PermissionUtil.checkPermissionContact(context)) {
    		return null;
    	}
    	
    	SparseArray<String> jobNames = new SparseArray<>();

    	// Same single-query, first-row-wins scheme as getCompanyNameMap, but it collects
    	// Organization.TITLE instead of the company.
    	Cursor cursor =
                context.getContentResolver().query(
                        ContactsContract.Data.CONTENT_URI,
                        new String[] { ContactsContract.Data.CONTACT_ID, ContactsContract.CommonDataKinds.Organization.TITLE },
                        ContactsContract.Data.MIMETYPE + " = ?",
                        new String[] { ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE },
                        null);
        try {
            if (cursor != null
                	&& cursor.moveToFirst()) {
            	do {
	        		// 職加名
	            	final int contactId = cursor.getInt(cursor.getColumnIndex(ContactsContract.Data.CONTACT_ID));
	            	// A contact's first title row wins, and a stored null still blocks that
	            	// contact's later rows.
	            	if (jobNames.indexOfKey(contactId) < 0) {
	            		final String jobName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Organization.TITLE));
	            		jobNames.put(contactId, jobName);
	            	}
            	} while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
            	cursor.close();
            }
        }
        return jobNames;
    }
    /**
     * Single-contact counterpart of getJobNameMap. It returns the title of the first Organization
     * row for contactId, or null.
     */
    public static String getJobName (Context context, final long contactId) {
    	// 権限を持っていなかったら終了
    	if (!PermissionUtil.checkPermissionContact(context)) {
    		return null;
    	}
    	
    	String jobName = null;

    	Cursor cursor =
                context.getContentResolver().query(
                        ContactsContract.Data.CONTENT_URI,
                        JOB_PROJECTION,
                        ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?",
                        new String[] { String.valueOf(contactId), ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE },
                        null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
            	jobName = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.DATA4));
            }
        } finally {
            if (cursor != null) {
            	cursor.close();
            }
        }
        return jobName;  	
    }
    
    /**
     * 連絡先URIをキーとした連絡先の表示名を取得する
     * @param resolver 
     * @param contactUri 
     * @return ContactName
     */
    public static String getDisplayNameByUri(ContentResolver resolver, Uri contactUri) {
    	
    	// A null contactUri or a null resolver returns null without querying.
    	if(contactUri == null) {
    		return null;
    	}
    	if (contactUri != null && resolver != null) {
    		
    		// A null projection asks for all columns, but only DISPLAY_NAME is read, so contactUri
    		// must point at a table that has that column.
    		Cursor cursor = resolver.query(contactUri, null, null, null, null);
    		try {
    			if (cursor != null && cursor.moveToFirst()) {
    				String name = cursor.getString(cursor.getColumnIndex(Contacts.DISPLAY_NAME));
    				return name;
    			}
    		} finally {
    			if (cursor != null) {
    				cursor.close();
    			}
    		}
    	}
    	
    	return null;
    }
    
    
    /**
     * 登録リストを電話番号で検索して、名前を取得する
     * @param resolver 
     * @param num 電話番号 
     * @return ContactName
     */
    public static String findDisplayNameByPhone(ContentResolver resolver, String num) {
    	// Returns the display name of the first candidate whose stripped stored number equals num,
    	// or null when nothing matches or anything throws.
    	try {
            Cursor phoneCursor = null;
            try {
            	// The phone filter URI returns the provider's candidates for the number. Sorting
            	// by number and then by name decides which candidate wins when several qualify.
            	phoneCursor = resolver.query(Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_FILTER_URI, Uri.encode(num)), NAME_PROJECTION, null, null, ContactsContract.CommonDataKinds.Phone.NUMBER + " ASC, " + Contacts.DISPLAY_NAME + " ASC");
                if (phoneCursor == null
                		|| !phoneCursor.moveToFirst()) {
                        return null;
                }

                do {
                	String phonenum = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                	try {
                		// If stripping throws, the stored number is compared as it came from the
                		// provider.
                		phonenum = DialableNumberUtils.stripToDialChars( phonenum );
                	} catch (Exception e) {
                		//ignored
                	}
                	
                	// num itself is not stripped here, so a match needs num already in the form
                	// stripToDialChars produces. findContactByDialNumber strips its argument first
                	// for the same reason.
                	if (num.equals(phonenum)) {
                		return phoneCursor.getString(phoneCursor.getColumnIndex(Contacts.DISPLAY_NAME));
                	}
                } while (phoneCursor.moveToNext());
                
            } finally {
            	if (phoneCursor != null) {
                	phoneCursor.close();
                }
            }
    	} catch (Exception e) {
    		//possible exception on searching. ignored
    	}

    	return null;
    }
    
    /**
     * 選択された番号に一致する連絡先情報を検索する
     *
     * @param context
     * @param num 番号
     * @return 連絡先（存在しない場合は、nullを返す）
     */
    public static CallHistoryEntry findContactByDialNumber(Context context, String num){
    	
    	// The caller's number is stripped the same way as each stored number, so both sides are
    	// compared in one form. This call sits outside any try, so an exception from it reaches
    	// the caller.
    	String numericDialableKey = DialableNumberUtils.stripToDialChars( num );
    	
        // try-with-resources closes the cursor on every return path. A null cursor is allowed by
        // try-with-resources and is handled by the check just below.
        try (Cursor phoneCursor = context.getContentResolver().query(Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_FILTER_URI, Uri.encode(numericDialableKey)), FULL_PROJECTION, null, null, ContactsContract.CommonDataKinds.Phone.NUMBER + " ASC, " + Contacts.DISPLAY_NAME + " ASC")) {
        	if (phoneCursor == null) {
    			LOGGER.e("cursor is null");
            	return null;
        	}
        	
            if (!phoneCursor.moveToFirst()) {
                return null;
            }

            String phonenum;
            do {
            	phonenum = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            	
            	try {
            		phonenum = DialableNumberUtils.stripToDialChars( phonenum );
            	} catch (Exception e) {
            		LOGGER.e("getDialNumber error [" + e.getMessage() + "]");
           		}
            	
            	// The first candidate, in number-then-name order, whose stripped number equals the
            	// key becomes the result. Its company name needs a second query through
            	// getCompanyName2 and is null if that method's permission check fails.
            	if (numericDialableKey.equals(phonenum)) {
                    CallHistoryEntry callHistory = new CallHistoryEntry();
                    callHistory.displayName = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    callHistory.photoUri = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.Contacts.PHOTO_URI));
                    callHistory.companyName = getCompanyName2(context,phoneCursor.getInt(phoneCursor.getColumnIndex(ContactsContract.Data.CONTACT_ID))); 
                    callHistory.ringtoneUri = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.Contacts.CUSTOM_RINGTONE));

                    return callHistory;
            	}

            } while (phoneCursor.moveToNext());
        }
        
        // Reached when no candidate's stripped number equals the key.
        return null;
    }
    
    /**
     * 端末内ContactIDをキーとした連絡先のContactDataリストを取得する
     *
     * @param 端末内連絡先ID
     * @return 連絡先のデータリスト
     */
    public static ArrayList<ContactItem.ContactData> getContactDataList2 (Context context, final long id) {
    	// 権限を持っていなかったら終了
    	if (!PermissionUtil.checkPermissionContact(context)) {
    		return null;
    	}
    	
    	// The whole Phone table is read without a selection and ordered by _ID. Rows of other
    	// contacts are skipped in the loop, so the cost grows with all phone rows on the device,
    	// not just this contact's.
    	ArrayList<ContactItem.ContactData> contactDatas = new ArrayList<>();

    	Resources resources = context.getResources();
    	
	    // 電話番号情報
    	Cursor phoneCursor =
                context.getContentResolver().query(
                        Phone.CONTENT_URI,
                        new String[]{
                                Phone.CONTACT_ID,
                                Phone.NUMBER,
                                Phone.TYPE,
                                Phone.LABEL,
                                Phone._ID},
                        null,
                        null,
                        Phone._ID + " ASC");
        try {
            if (phoneCursor != null && phoneCursor.moveToFirst()) {
            	do {
	        		// The contact id is read as an int and compared with the long id.
	        		if (phoneCursor.getInt(phoneCursor.getColumnIndex(Phone.CONTACT_ID)) != id) {
	        			continue;
	        		}
	        		
            		// getTypeLabel turns TYPE into a label taken from resources, and uses the
            		// row's LABEL text for a custom type.
            		String phoneLabe = Phone.getTypeLabel(resources, phoneCursor.getInt(phoneCursor.getColumnIndex(Phone.TYPE)), phoneCursor.getString(phoneCursor.getColumnIndex(Phone.LABEL))).toString();
            		String idstring = phoneCursor.getString(phoneCursor.getColumnIndex(Phone._ID)) ;
                	ContactData temp = new ContactData(
                			id,
                			ContactData.ContactClasses.Phone,
                			phoneCursor.getString(phoneCursor.getColumnIndex(Phone.NUMBER)),
                			phoneLabe,
                			idstring);
                	
                	// Numbers that fail StringHelper.isTelephoneNumberFormat are dropped silently.
                	// A contact with none left gets an empty list, not null.
                	if (StringHelper.isTelephoneNumberFormat(temp.getContents())) {
                		contactDatas.add(temp);
                	}
            	} while (phoneCursor.moveToNext());
            }
        } finally {
            if (phoneCursor != null) {
            	phoneCursor.close();
            }
        }
        
        return contactDatas;
    }

    /**
     * Works like getContactDataList2 but also drops numbers whose label starts with a label the
     * setting marks as hidden.
     */
    public static ArrayList<ContactItem.ContactData> getFilteredContactDataList(Context context, final long id, final ArrayParcel setting) {
        // 権限を持っていなかったら終了
        if (!PermissionUtil.checkPermissionContact(context)) {
            return null;
        }

        ArrayList<ContactItem.ContactData> contactDatas = new ArrayList<>();
        Resources resources = context.getResources();

        // 電話番号情報
        Cursor phoneCursor =
                context.getContentResolver().query(
                        Phone.CONTENT_URI,
                        new String[]{
                                Phone.CONTACT_ID,
                                Phone.NUMBER,
                                Phone.TYPE,
                                Phone.LABEL,
                                Phone._ID},
                        null,
                        null,
                        Phone._ID + " ASC");
        try {
            if (phoneCursor != null && phoneCursor.moveToFirst()) {
                do {
                    if (phoneCursor.getInt(phoneCursor.getColumnIndex(Phone.CONTACT_ID)) != id) {
                        continue;
                    }

                    String phoneLabel = Phone.getTypeLabel(resources, phoneCursor.getInt(phoneCursor.getColumnIndex(Phone.TYPE)), phoneCursor.getString(phoneCursor.getColumnIndex(Phone.LABEL))).toString();
                    String idstring = phoneCursor.getString(phoneCursor.getColumnIndex(Phone._ID)) ;
                    ContactData temp = new ContactData(
                            id,
                            ContactData.ContactClasses.Phone,
                            phoneCursor.getString(phoneCursor.getColumnIndex(Phone.NUMBER)),
                            phoneLabel,
                            idstring
                    );

                    if (StringHelper.isTelephoneNumberFormat(temp.getContents())) {
                        // 非表示設定されたラベルで始まる番号は除外する
                        boolean hidden = false;
                        // Exactly eight slots are checked. Slot i hides a number when intArray1[i]
                        // is 1, textArray[i] is not empty, and the label begins with textArray[i].
                        // With intArray1[2] = 1 and textArray[2] = "Work", the label "Work Fax" is
                        // hidden and "Mobile" is kept. startsWith is case-sensitive.
                        for (int i = 0; i < 8; i++) {
                            if (setting.intArray1[i] == 1 &&
                                    StringHelper.isNotNullAndNone(setting.textArray[i]) &&
                                    temp.getLabel().startsWith(setting.textArray[i])) {
                                hidden = true;
                                break;
                            }
                        }

                        if (!hidden) {
                            contactDatas.add(temp);
                        }
                    }
                } while (phoneCursor.moveToNext());
            }
        } finally {
            if (phoneCursor != null) {
                phoneCursor.close();
            }
        }

        return contactDatas;
    }

    /**
     * 端末内ContactIDをキーとした連絡先のContactDataリストのマップを取得する
     * @param context
     * @return 連絡先のデータリストのマップ<contact_id,データリスト>
     */
    public static SparseArray<ArrayList<ContactItem.ContactData>> getContactDataMap (Context context) {
    	// 権限を持っていなかったら終了
    	if (!PermissionUtil.checkPermissionContact(context)) {
    		return null;
    	}
    	
    	// Groups every phone row in one pass under its contact id, applying the same format check
    	// as getContactDataList2.
    	SparseArray<ArrayList<ContactItem.ContactData>> contactDatas = new SparseArray<>();

    	Resources resources = context.getResources();
    	
	    // 電話番号情報	
    	Cursor phoneCursor =
                context.getContentResolver().query(
                        Phone.CONTENT_URI,
                        new String[]{
                                Phone.CONTACT_ID,
                                Phone.NUMBER,
                                Phone.TYPE,
                                Phone.LABEL,
                                Phone._ID},
                        null,
                        null,
                        Phone._ID + " ASC");
        try {
            if (phoneCursor != null && phoneCursor.moveToFirst()) {
            	do {
	        		int contactId = phoneCursor.getInt(phoneCursor.getColumnIndex(Phone.CONTACT_ID));
	        		String phoneLabele = Phone.getTypeLabel(resources, phoneCursor.getInt(phoneCursor.getColumnIndex(Phone.TYPE)), phoneCursor.getString(phoneCursor.getColumnIndex(Phone.LABEL))).toString();
	        		String idstring = phoneCursor.getString(phoneCursor.getColumnIndex(Phone._ID)) ;
	        		ContactData temp = new ContactData(
	        				contactId,
	        				ContactData.ContactClasses.Phone,
	        				phoneCursor.getString(phoneCursor.getColumnIndex(Phone.NUMBER)),
	        				phoneLabele,
	        				idstring);

	        		ArrayList<ContactData> datalist;
	        		// An existing list is reused. A new list is put into the map only after a
	        		// number passes the format check, so a contact without valid numbers gets no
	        		// key at all.
	        		if (contactDatas.indexOfKey( contactId ) >= 0) {
	        			datalist = contactDatas.get(contactId);
	        		} else {
	        			datalist = new ArrayList<>();
	        		}
	
	        		if (StringHelper.isTelephoneNumberFormat(temp.getContents())) {
	        			datalist.add( temp );
	        			// For an existing list this put stores the same list again. Rows arrive
	        			// ordered by _ID, so each list keeps that order.
	        			contactDatas.put(contactId, datalist);
	        		}
            	} while (phoneCursor.moveToNext());
            }
        } finally {
            if (phoneCursor != null) {
            	phoneCursor.close();
            }
        }
    	
    	return contactDatas;
    }
    
    
    /**
     * Get Photo of Contact 
     * Can only get type of Bitmap
     * @param resolver
     * @param photoId
     * @return Photo of Contact, or null if there is none
     */
    public static Bitmap getContactPhoto(ContentResolver resolver, int photoId) {
        Bitmap photo = null;
		try {
			// The photo id is appended to the Data URI, so this reads the single data row whose
			// _ID equals photoId and takes its PHOTO column. It does not look up the contact's
			// photo row. Any failure, including a null cursor, leaves the result null.
			Cursor cursorPhoto = resolver.query(ContentUris.withAppendedId(Data.CONTENT_URI, photoId),
					PHOTO_BLOB_PROJECTION, null, null, null);
			
			try {
				if (cursorPhoto.moveToFirst()) {
					
					// Index 0 is the PHOTO column, the only one in PHOTO_BLOB_PROJECTION.
					byte[] photoBytes = cursorPhoto.getBlob(0);
					if (photoBytes != null) {
						
						// decodeByteArray returns null for bytes it cannot decode, and the result
						// is then null as well.
						photo = BitmapFactory.decodeByteArray(photoBytes, 0,
								photoBytes.length);
					}
				}
				
			} finally {
				if (cursorPhoto != null) {
					cursorPhoto.close();
				}
			}

		} catch (Exception ignored) {
		}

        return photo;
    }
    
    public static Bitmap getPhotoByPhone(final ContentResolver resolver, final String num) {
    	// When no stored number matches, photoUri is null and loadBitmapFromUri returns null.
    	String photoUri = findPhotoUriByPhone(resolver, num);
    	return loadBitmapFromUri(resolver, photoUri);
    }

   	public static Bitmap loadBitmapFromUri(final ContentResolver resolver, final String photo_uri) {
   		// A null or empty URI returns null without any I/O. Any exception from opening or decoding
   		// the image is swallowed and also gives null.
   		if (StringHelper.isNotNullAndNone(photo_uri)) {
   			try {
   				// Opens the URI through the resolver and decodes it into a full-size Bitmap.
   				return MediaStore.Images.Media.getBitmap(resolver, Uri.parse(photo_uri));
   			} catch (Exception e) {
   				//ignored
   			}
   		}
		return null;
   	}
    
    private static String findPhotoUriByPhone(final ContentResolver resolver, final String num) {
        try {
        	// Uses the same candidate query and stripped-number comparison as
        	// findDisplayNameByPhone but returns PHOTO_URI, which is null for a matched contact
        	// without a photo. num must already be in stripped form for a match, and any exception
        	// gives null.
        	Cursor phoneCursor = resolver.query(Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_FILTER_URI, Uri.encode(num)), NAME_PHOTO_PROJECTION, null, null, ContactsContract.CommonDataKinds.Phone.NUMBER + " ASC, " + Contacts.DISPLAY_NAME + " ASC");
            try {
	            if (phoneCursor == null
	            	|| !phoneCursor.moveToFirst()) {
	                    return null;
	            }
	            
	            do {
	            	String phonenum = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
	            	try {
	            		phonenum = DialableNumberUtils.stripToDialChars( phonenum );
	            	} catch (Exception e) {
	            		//ignored
	            	}
	            	
	            	if (num.equals(phonenum)) {
	            		// Returning from inside the try still runs the finally, so the cursor is
	            		// closed before the URI reaches the caller.
	            		return phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.Contacts.PHOTO_URI));
	            	}
	            } while (phoneCursor.moveToNext());
	        } finally {
	            if (phoneCursor != null) {
	            	phoneCursor.close();
	            }
	        }
            
        } catch (Exception e) {
        	//possible exception on searching. ignored
        }
        
        return null;
    }
}
