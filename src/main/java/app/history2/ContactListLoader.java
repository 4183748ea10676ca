/*
 * Loads the device's contacts on a background thread and fills each contact with its cached data
 * rows, company and job name. When the filter flag is on, rows whose label matches a hidden-label
 * prefix are dropped. Contacts are then put into buckets by the character type of the first letter
 * of their phonetic or display name, and the buckets are joined in an order that depends on the
 * locale. deliverResult copies the result into MainController.contactItems, which onStartLoading
 * redelivers and FavoriteListLoader reads. Both MainController.favoriteFlag and a change of
 * profile id clear that shared cache, so the next start forces a fresh query.
 */
package app.history2;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.util.SparseArray;

import androidx.loader.content.AsyncTaskLoader;
import app.contact.ContactUtil;
import app.contact.Transliterator;
import com.zenlabex.android.endd.univerge.st.orca.service.common.contact.ContactItem;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.StringHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.main.ArrayParcel;
import com.zenlabex.android.endd.univerge.st.orca.service.main.MainController;
import com.zenlabex.android.endd.univerge.st.orca.service.main.ReservationSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

public class ContactListLoader extends AsyncTaskLoader<ArrayList<ContactItem>> {

	static iMeRuLogger log = iMeRuLogger.getLogger("iMeRuUI");

	/**
	 * Columns read for each contact. The sort clause in the query refers to phonetic_name and
	 * display_name by column name rather than through this array.
	 */
	private static final String[] projection = new String[] {
		ContactsContract.Contacts._ID,
		ContactsContract.Contacts.DISPLAY_NAME,
		ContactsContract.Contacts.PHONETIC_NAME,
		ContactsContract.Contacts.PHOTO_ID,
		ContactsContract.Contacts.PHOTO_URI
	};

	/**
	 * Profile id of the last background load that ran while the filter flag was on, or -1 before
	 * any such load. onStartLoading compares it with the current profile id, so a first start with
	 * the filter on and a current id other than -1 clears the shared caches.
	 */
	private int profileId;

	public ContactListLoader(Context context) {
		super(context);
		profileId = -1;
		log.logTrace("ContactListLoader() Start.");
	}

	/**
	 * Fetches the data-row, company and job maps up front, keyed by contact _ID, and then makes
	 * one pass over a Contacts cursor sorted by phonetic name, falling back to display name. A
	 * contact is emitted only if its _ID has an entry in the data map. With the filter on, a
	 * contact whose rows were all hidden is also dropped.
	 */
	private ArrayList<ContactItem> loadContacts() {
        Locale loc = Locale.getDefault();
        log.logTrace("getContactItemList() Start. 言語[" + loc + "]");
        // ① 連絡先情報のアドレス等のData情報をcontact_idを個件毎に読み込みキャッシュしておく
        SparseArray<ArrayList<ContactItem.ContactData>> listContactDataMap = ContactUtil.getContactDataMap(getContext());

        // ② 連絡先情報の勤務先、肩書きをキャッシュしておく
        SparseArray<String> companyNameMap = ContactUtil.getCompanyNameMap(getContext());
        SparseArray<String> jobNameMap = ContactUtil.getJobNameMap(getContext());

        // Stays empty, not null, when the cursor is null or has no rows. onStartLoading treats an
        // empty cache like a missing one and forces another load.
        ArrayList<ContactItem> mContactItems = new ArrayList<ContactItem>();

        // One bucket per first-character class. Each bucket keeps cursor order, so within a bucket
        // contacts stay in the localized order of the query unless the bucket is sorted again
        // below.
        ArrayList<ContactItem> alphabetItems = new ArrayList<ContactItem>();
        ArrayList<ContactItem> hiraganaItems = new ArrayList<ContactItem>();
        ArrayList<ContactItem> katakanaItems = new ArrayList<ContactItem>();
        ArrayList<ContactItem> kanjiItems = new ArrayList<ContactItem>();
        ArrayList<ContactItem> kanjiItems420Japanese = new ArrayList<ContactItem>();
        ArrayList<ContactItem> numberItems = new ArrayList<ContactItem>();
        ArrayList<ContactItem> otherItems = new ArrayList<ContactItem>();

        // ③ 連絡先情報の基本部を読み込む
        try (Cursor cur = getContext().getContentResolver()
                .query(ContactsContract.Contacts.CONTENT_URI,
                    projection, null, null,
                    " CASE WHEN phonetic_name IS NULL THEN display_name ELSE phonetic_name END COLLATE LOCALIZED ASC");) {
            // A null cursor or zero rows skips the loop, and the concatenation below still runs on
            // the empty buckets.
            if (cur != null && cur.moveToFirst()) {
                // アドレス別非表示の設定を取得
                ArrayParcel hiddenLabelSettings = null;
                // Hidden-label settings are read once per load for the current profile. With a
                // profile id of 0 or below they stay null, and no row is hidden even though the
                // filter flag is on.
                if (isProfileFilterEnabled()) {
                    int curProfileId = MainController.getUseProfileId();
                    if (curProfileId > 0) {
                        hiddenLabelSettings = MainController.getHiddenLabelSettingInfo(curProfileId);
                    }
                }
                int _id = 0;
                ContactItem item;
                do {
                    item = new ContactItem();
                    _id = cur.getInt(cur.getColumnIndex(ContactsContract.Contacts._ID));
                    ArrayList<ContactItem.ContactData> contactList = new ArrayList<ContactItem.ContactData>();
                    // Contacts without an entry in the data map go straight to moveToNext and
                    // never reach any bucket.
                    if (listContactDataMap != null && listContactDataMap.indexOfKey(_id) >= 0) {
                        ArrayList<String> contentList = new ArrayList<String>();
                        ArrayList<ContactItem.ContactData> contactData = listContactDataMap.get(_id);
                        for (ContactItem.ContactData data : contactData) {
                            // Rows are de-duplicated by contents within one contact, and the first
                            // row with a given contents string wins. For example, two rows holding
                            // the same number keep only the first one's label. A row hidden by the
                            // filter does not record its contents, so a later duplicate with a
                            // visible label is still kept.
                            if (!contentList.contains(data.getContents())) {
                                if (isProfileFilterEnabled()) {
                                    // アドレス別非表示の対応
                                    boolean ignored = false;
                                    if (hiddenLabelSettings != null) {
                                        // Checks eight label slots, so intArray1 and textArray
                                        // must hold at least eight entries. A row is hidden when a
                                        // slot has intArray1 equal to 1, a non-empty text, and the
                                        // row's label starts with that text. For example, the text
                                        // "Work" hides "Work" and "Work 2" but not "Home".
                                        for (int idx = 0; idx < 8; ++idx) {
                                            if (hiddenLabelSettings.intArray1[idx] == 1
                                                    && StringHelper.isNotNullAndNone(hiddenLabelSettings.textArray[idx])
                                                    && data.getLabel().startsWith(hiddenLabelSettings.textArray[idx])) {
                                                ignored = true;
                                                break;
                                            }
                                        }
                                    }
                                    if (ignored == false) {
                                        contactList.add(data);
                                        contentList.add(data.getContents());
                                    }
                                } else {
                                    contactList.add(data);
                                    contentList.add(data.getContents());
                                }
                            }
                        }
                        contentList.clear();
                        // アドレス別「すべて非表示」の対応
                        if (isProfileFilterEnabled() && contactList.size() == 0) {
                            // Inside a do-while, continue jumps to the moveToNext condition, so
                            // the cursor still advances and this contact is left out of every
                            // bucket.
                            continue;       // アドレス一覧が０件＝「すべて非表示」のデータは除外する
                        }
                        item.setContactDataList(contactList);
                        item.setId(_id);
                        item.setDisplayName(cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)));
                        item.setDisplayNameForSearch(StringHelper.normalizeString(item.getDisplayName()));
                        item.setPhoneticName(cur.getString(cur.getColumnIndex(ContactsContract.Contacts.PHONETIC_NAME)));
                        item.setPhoneticNameForSearch(StringHelper.normalizeString(item.getPhoneticName()));
                        item.setPhotoPath(cur.getString(cur.getColumnIndex(ContactsContract.Contacts.PHOTO_URI)));
                        item.setPhotoId(cur.getInt(cur.getColumnIndex(ContactsContract.Contacts.PHOTO_ID)));

                        // SparseArray.get returns null for a missing key, so a contact without a
                        // job or company entry gets null here.
                        if (jobNameMap != null) {
                            item.setJobName(jobNameMap.get(_id));
                        }
                        if (companyNameMap != null) {
                            item.setCompanyName(companyNameMap.get(_id));
                        }

                        // 先頭文字の種別ごとに振り分ける
                        if (StringHelper.isNotNullAndNone(item.getPhoneticName())) {
                            String initialChar = item.getPhoneticName().substring(0, 1);

                            if (1 == StringHelper
                                    .getCharacterType(initialChar.charAt(0))) {
                                hiraganaItems.add(item);
                            } else if (2 == StringHelper
                                    .getCharacterType(initialChar.charAt(0))) {
                                alphabetItems.add(item);
                            } else if (3 == StringHelper
                                    .getCharacterType(initialChar.charAt(0))) {
                                numberItems.add(item);
                            } else if (4 == StringHelper
                                    .getCharacterType(initialChar.charAt(0))) {
                                katakanaItems.add(item);
                            } else if (0 == StringHelper
                                    .getCharacterType(initialChar.charAt(0))) {
                                otherItems.add(item);
                            } else {
                                kanjiItems.add(item);
                            }
                        } else {
                            String displayName = item.getDisplayName();
                            // A contact with neither a phonetic nor a display name goes into no
                            // bucket and is therefore missing from the result.
                            if (StringHelper.isNotNullAndNone(displayName)) {
                                String initialChar = displayName.substring(0, 1);

                                // For display names, a kanji first character is tested before the
                                // type codes. Such a contact goes to kanjiItems420Japanese, except
                                // under isChina(), where it joins alphabetItems so the comparator
                                // can order it by transliteration.
                                if (StringHelper.isKanji(initialChar.charAt(0))) {
                                    if (!StringHelper.isChina()) {
                                        kanjiItems420Japanese.add(item);
                                    } else {
                                        alphabetItems.add(item);
                                    }
                                } else if (3 == StringHelper
                                        .getCharacterType(initialChar.charAt(0))) {
                                    numberItems.add(item);
                                } else if (2 == StringHelper
                                        .getCharacterType(initialChar.charAt(0))) {
                                    alphabetItems.add(item);
                                } else if (1 == StringHelper
                                        .getCharacterType(initialChar.charAt(0))) {
                                    hiraganaItems.add(item);
                                } else if (4 == StringHelper
                                        .getCharacterType(initialChar.charAt(0))) {
                                    katakanaItems.add(item);
                                } else if (0 == StringHelper
                                        .getCharacterType(initialChar.charAt(0))) {
                                    otherItems.add(item);
                                } else {
                                    kanjiItems.add(item);
                                }
                            }
                        }
                    }
                } while (cur.moveToNext());
            }

            // 地域ごとの順序でグループを連結する
            if (StringHelper.isJapan()) {
                mContactItems.addAll(hiraganaItems);
                mContactItems.addAll(kanjiItems420Japanese);
                mContactItems.addAll(alphabetItems);
                mContactItems.addAll(numberItems);
                mContactItems.addAll(kanjiItems);
                mContactItems.addAll(otherItems);
                mContactItems.addAll(katakanaItems);
            } else {
                if (StringHelper.isChina()) {
                    // Only this bucket is sorted again. Collections.sort is stable, so names that
                    // compare equal keep their query order.
                    Collections.sort(alphabetItems, new ContactNameComparator());
                    mContactItems.addAll(alphabetItems);
                    mContactItems.addAll(hiraganaItems);
                    mContactItems.addAll(numberItems);
                    mContactItems.addAll(kanjiItems);
                    mContactItems.addAll(otherItems);
                    mContactItems.addAll(katakanaItems);
                } else if (StringHelper.isArabic()) {
                    mContactItems.addAll(katakanaItems);
                    mContactItems.addAll(alphabetItems);
                    mContactItems.addAll(hiraganaItems);
                    mContactItems.addAll(numberItems);
                    mContactItems.addAll(kanjiItems);
                    mContactItems.addAll(otherItems);
                    mContactItems.addAll(kanjiItems420Japanese);
                } else {
                    mContactItems.addAll(alphabetItems);
                    mContactItems.addAll(hiraganaItems);
                    mContactItems.addAll(numberItems);
                    mContactItems.addAll(kanjiItems);
                    mContactItems.addAll(otherItems);
                    mContactItems.addAll(kanjiItems420Japanese);
                    mContactItems.addAll(katakanaItems);
                }
            }
            log.logTrace("getContactItemList() End. ["
                    + mContactItems.size() + "]");
        }
        return mContactItems;
    }

    // アドレス別非表示フラグのチェック　有効ならtrue
    private boolean isProfileFilterEnabled() {
        // Read fresh on every call, so the flag can differ between loadInBackground, the per-row
        // checks and deliverResult. A null app state counts as disabled.
        ReservationSettings settings = MainController.getAppState();
        return (settings != null && 1 == settings.reservation4);
    }

	// 外部からのrequest loadに応答
	@Override
	public void deliverResult(ArrayList<ContactItem> items) {
		// Called with either a fresh result or, from onStartLoading, the cached list itself. In
		// the second case the cache is replaced by a copy of its own contents.
		log.logTrace("deliverResult() Start.");

		// Results for a reset loader are thrown away from the shared cache. Otherwise a copy is
		// cached so that onStartLoading() can deliver it again.
		if (isReset()) {
			// 必要なくなったので破棄
			MainController.clearContacts();
			// On reset, hidden-label settings are cleared only while the filter flag is on;
			// otherwise they are left as they were.
			if ( isProfileFilterEnabled() ) {
				MainController.hiddenLabelSettings = null;
			}
		} else {
			MainController.contactItems = new ArrayList<ContactItem>(items);
			if ( isProfileFilterEnabled() ) {
				// Refreshes the cached label settings for the current profile together with the
				// new contact list.
				MainController.hiddenLabelSettings = MainController.getHiddenLabelSettingInfo(MainController.getUseProfileId());
			}
		}

		// A stopped loader still updates the cache but does not hand the list on. The next
		// onStartLoading delivers it from the cache.
		if (isStarted()) {
			super.deliverResult(items);
		}
		log.logTrace("deliverResult() End.");
	}

	@Override
	public ArrayList<ContactItem> loadInBackground() {
		log.logTrace("loadInBackground() Start.");
		// 現在のプロフィールIDを保存しておく
		if ( isProfileFilterEnabled() ) {
			int curProfileId = MainController.getUseProfileId();
			// An id of 0 or below is still stored in profileId, but no label settings are fetched
			// for it.
			if ( curProfileId <= 0 ) {
				log.logTrace("loadInBackground() useProfileId <= 0 !!!!");
			} else {
				log.logTrace("loadInBackground() useProfileId = " + curProfileId + " !");
				MainController.hiddenLabelSettings = MainController.getHiddenLabelSettingInfo(curProfileId);
			}
			profileId = curProfileId;
			log.logTrace("loadInBackground() mProfileId = " + profileId + " !");
		}
		log.logTrace("loadInBackground() getContactItemList...");

		ArrayList<ContactItem> items = loadContacts();
		log.logTrace("loadInBackground() getContactItemList done!");

		log.logTrace("loadInBackground() End.");
		return items;
	}

	/**
	 * Orders the China alphabet bucket. Each side uses its phonetic name only when that name
	 * starts with type code 2 or a kanji, and otherwise uses its display name, which must be
	 * non-empty because charAt(0) is read. Keys are compared after toUpperCase, so "bob" and
	 * "Alice" compare as "BOB" and "ALICE", putting Alice first.
	 */
	class ContactNameComparator implements Comparator<ContactItem> {
		@Override
		public int compare(ContactItem o1, ContactItem o2) {
			String name1 = o1.getPhoneticName();
			if (StringHelper.isNotNullAndNone(name1)) {
				if (2 != StringHelper
						.getCharacterType(name1.charAt(0))
						&& !StringHelper.isKanji(name1.charAt(0))) {

					name1 = o1.getDisplayName();
				}
			} else {
				name1 = o1.getDisplayName();
			}

			String name2 = o2.getPhoneticName();

			if (StringHelper.isNotNullAndNone(name2)) {
				if (2 != StringHelper
						.getCharacterType(name2.charAt(0))
						&& !StringHelper.isKanji(name2.charAt(0))) {

					name2 = o2.getDisplayName();
				}
			} else {
				name2 = o2.getDisplayName();
			}

			// A name starting with a kanji is replaced by the first character of its
			// transliteration, when one exists, so it sorts by that single character. Other names
			// are compared whole.
			if (StringHelper.isKanji(name1.charAt(0))) {
				String tmp = Transliterator.transliterateChar(name1
						.charAt(0));
				if (tmp != null) {
					name1 = tmp.substring(0, 1);
				}
			}
			if (StringHelper.isKanji(name2.charAt(0))) {
				String tmp = Transliterator.transliterateChar(name2
						.charAt(0));
				if (tmp != null) {
					name2 = tmp.substring(0, 1);
				}
			}
			return name1.toUpperCase().compareTo(name2.toUpperCase());
		}
	}

	// リセット時処理
	@Override
	protected void onReset() {
		super.onReset();
		log.logTrace("onReset() Start.");
		// Cancels any running load after the base reset has marked the loader reset.
		onStopLoading();
		log.logTrace("onReset() End.");
	}

	// 取得リクエストをLoaderから受け、処理
	@Override
	protected void onStartLoading() {
		log.logTrace("onStartLoading() Start");
		// favoriteFlag forces a full rebuild. Both caches are dropped and the flag is consumed, so
		// the cache check below finds nothing and forceLoad runs.
		if (MainController.favoriteFlag) {
			log.logTrace("onStartLoading() -> clearContactList() / clearFavoriteList()");
			MainController.favoriteFlag = false;
			MainController.clearContacts();
			MainController.clearFavoriteList();
			if ( isProfileFilterEnabled() ) {
				MainController.hiddenLabelSettings = null;
			}
		}
		if ( isProfileFilterEnabled() ) {
			int curProfileId = MainController.getUseProfileId();
			// A mismatch with the profile of the last load drops the contacts, favorites and label
			// settings, which also makes the check below force a load.
			if ( profileId != curProfileId ) {
				log.logTrace("onStartLoading() -> clearContactList() / clearFavoriteList() / clearHiddenLabelOfConactSettingInfo");
				MainController.favoriteFlag = false;
				MainController.clearContacts();
				MainController.clearFavoriteList();
				MainController.hiddenLabelSettings = null;
			}
		}
		// 前回の検索結果があるなら移動
		if (MainController.contactItems != null && MainController.contactItems.size() > 0) {
			log.logTrace("onStartLoading() -> deliverResult()");
			// The cached list is delivered at once, so old data is shown while any reload runs.
			deliverResult(MainController.contactItems);
		}
		// takeContentChanged also clears the pending content-changed flag. A non-empty cache with
		// no pending change is reused without a new query.
		if (takeContentChanged() || MainController.contactItems == null || MainController.contactItems.size() == 0 ) {
			log.logTrace("onStartLoading() -> forceLoad()");
			forceLoad();
		}
		log.logTrace("onStartLoading() End");
	}

	// Loader経由でのLoadの停止通知
	@Override
	protected void onStopLoading() {
		log.logTrace("onStopLoading() Start.");
		cancelLoad();
		log.logTrace("onStopLoading() End.");
	}
}
