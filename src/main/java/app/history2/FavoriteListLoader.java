/*
 * Builds the favorites list for the profile in use. loadInBackground first fetches the stored
 * favorites into MainController.favoriteItems under favoriteLock, then matches each one by unique
 * id against the contact rows cached in MainController.contactItems. Matched favorites take the
 * contact's number, names, photo and company, and a changed contact id is rewritten through
 * mainController by a delete followed by an add. Favorites that pass the filters but match no row
 * are deleted. Outside imOnly mode, a non-empty result is cached in favoriteItems2 for
 * onStartLoading to redeliver.
 */
package app.history2;

import android.content.Context;
import android.provider.ContactsContract;

import androidx.loader.content.AsyncTaskLoader;
import com.zenlabex.android.endd.univerge.st.orca.service.common.contact.ContactItem;
import com.zenlabex.android.endd.univerge.st.orca.service.common.contact.FavoriteViewItem;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.PermissionUtil;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.StringHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainController;
import com.zenlabex.android.endd.univerge.st.orca.service.main.MainController;
import com.zenlabex.android.endd.univerge.st.orca.service.main.ProfileRecord;
import com.zenlabex.android.endd.univerge.st.orca.service.main.ReservationSettings;

import java.util.ArrayList;

public class FavoriteListLoader extends AsyncTaskLoader<ArrayList<FavoriteViewItem>> {

	static iMeRuLogger log = iMeRuLogger.getLogger("iMeRuUI");

	private static final String[] projection = new String[] {
		ContactsContract.Contacts._ID,
		ContactsContract.Contacts.DISPLAY_NAME,
		ContactsContract.Contacts.PHONETIC_NAME,
		ContactsContract.Contacts.PHOTO_ID,
		ContactsContract.Contacts.PHOTO_URI
	};

	/**
	 * Profile id read by the last loadInBackground and stamped on every built item. If
	 * getProfileInUse throws, it keeps its previous value.
	 */
	private int profileId;

	private IMainController mainController = null;
	// trueならIM(種別2)のお気に入りのみを対象にする
	private boolean imOnly;

	public FavoriteListLoader(Context context, IMainController mainController) {
		super(context);
		this.mainController = mainController;
		this.profileId = -1;
		this.imOnly = false;
	}

	public FavoriteListLoader(Context context, IMainController mainController, boolean imOnly) {
		super(context);
		this.mainController = mainController;
		this.profileId = -1;
		this.imOnly = imOnly;
	}

	/**
	 * Converts back to the stored record form. The id becomes a decimal string in name, the
	 * reverse of the Integer.parseInt in loadFavorites.
	 */
	private ProfileRecord toFavoriteItem(FavoriteViewItem in) {
		ProfileRecord out = new ProfileRecord();
		out.name = String.valueOf(in.id);
		out.status = in.favorite_type;
		out.path = in.unique_id;
		out.accountId = in.profile_id;
		return out;
	}

	/**
	 * Depends on the contact cache built by ContactListLoader. Without it, an empty list is
	 * returned before any favorite is read, so nothing is deleted in that case.
	 */
	private synchronized ArrayList<FavoriteViewItem> loadFavorites() {
		FavoriteViewItem favorite;

		// initialize favorite list
		if (MainController.contactItems == null)
		{
			return new ArrayList<FavoriteViewItem>();
		}
		ArrayList<FavoriteViewItem> items = new ArrayList<FavoriteViewItem>();
		synchronized (MainController.favoriteLock) {
			if (MainController.favoriteItems == null) {
				return items;
			}

			boolean isSecurityUpdated = PermissionUtil.isVideoActivationOK();
			/*
			 * build list
			 */
			boolean hit;
			for (ProfileRecord in : MainController.favoriteItems) {
				// skipping Video call entries while video activation is not OK
				if (1 == in.status && isSecurityUpdated == false) {
					continue;
				}

				if (imOnly) {
					// ChatのみのONLYモード＝TELは除外
					if (in.status != 2) {
						continue;
					}
				}
				// IMのエントリはIM連携が有効な場合のみ追加する
				if (in.status == 2 && isImUsed() == false) {
					continue;
				}

				favorite = new FavoriteViewItem();
				favorite.profile_id = profileId;
				favorite.id = Integer.parseInt(in.name);
				favorite.unique_id = in.path;
				favorite.favorite_type = in.status;

				hit = false;
				// Linear search over every data row of every contact, where the first row with an
				// equal unique id wins. For example, a favorite stored with id 12 whose row now
				// belongs to contact 15 is deleted as 12 and added again as 15.
				for (ContactItem contactItem : MainController.contactItems) {
					for (ContactItem.ContactData data : contactItem.getContactDataList()) {
						if (data.getUnique_id().equals(favorite.unique_id)) {
							hit = true;

							// update favorite
							favorite.number = data.getContents();
							favorite.displayName = contactItem.getDisplayName();
							favorite.displayNameForSearch = StringHelper
									.normalizeString(favorite.displayName);
							favorite.phoneticName = contactItem
									.getPhoneticName();
							favorite.phoneticNameForSearch = StringHelper
									.normalizeString(favorite.phoneticName);
							favorite.photoPath = contactItem.getPhotoPath();
							favorite.photoId = contactItem.getPhotoId();
							favorite.companyName = contactItem.getCompanyName();

							if (favorite.id != contactItem.getId()) {
								try {
									mainController
											.deleteFavoriteItem(toFavoriteItem(favorite));
									log.logTrace("Update ID["
											+ favorite.id
											+ "] -> ["
											+ contactItem.getId()
											+ "] Unique["
											+ favorite.unique_id
											+ "] Number["
											+ favorite.number
											+ "]");

									favorite.id = contactItem.getId();
									mainController
											.addFavoriteItem(toFavoriteItem(favorite));
								} catch (Exception e) {
									log.logException(e);
								}
							}
							break;
						}
					}
					if (hit) {
						items.add(favorite);
						break;
					}
				}
				// A favorite with no matching row is removed from storage. If the delete fails,
				// the error is logged and the item is still left out of the result.
				if (hit == false) {
					// delete
					try {
						log.logTrace("Delete ID[" + favorite.id + "] Unique["
								+ favorite.unique_id + "] Number["
								+ favorite.number + "]");
						mainController.deleteFavoriteItem(toFavoriteItem(favorite));
					} catch (Exception e) {
						log.logError("Delete ID[" + favorite.id + "] Unique["
								+ favorite.unique_id + "] Number["
								+ favorite.number + "]");
					}
				}
			}
		}
		return items;
	}

	// IM連携が有効ならtrue
	private boolean isImUsed() {
		log.logTrace("isUsedIm Start.");
		boolean isUsed = false;
		ReservationSettings settings = null;
		// A null delegate makes settings.im throw inside the try; the exception is logged and the
		// result is false, the same as with a null mainController.
		if( mainController!=null ) {
			try {
				settings = mainController.getDelegate();
				if ( 1==settings.im ) isUsed = true;
			} catch (Exception e) {
				log.logException(e);
			}
		}
		log.logTrace("isUsedIm result["+isUsed+"] End.");
		return isUsed;
	}

	@Override
	public void deliverResult(ArrayList<FavoriteViewItem> items) {

		if (isReset()) {
			// 必要なくなったので破棄
			MainController.clearFavorite();
		} else {
			// An empty result is never cached, so onStartLoading() keeps forcing a reload while there are no
			// favorites.
			if (items != null && !imOnly) {
				if (items.size() > 0) {
					synchronized (MainController.favoriteLock) {
						MainController.favoriteItems2 = 
								new ArrayList<FavoriteViewItem>(items);
					}
				} else {
					synchronized (MainController.favoriteLock) {
						MainController.favoriteItems2 = null;
					}
				}
			}
		}

		if (isStarted()) {
			super.deliverResult(items);
		}
	}

	@Override
	public synchronized ArrayList<FavoriteViewItem> loadInBackground() {
		log.logTrace("loadInBackground() Start.");
		try {
			// A failure while reading the profile or favorites is swallowed, and loadFavorites
			// then runs on whatever favoriteItems already held.
			profileId = mainController.getProfileInUse();
			synchronized (MainController.favoriteLock) {
				MainController.favoriteItems = mainController.loadFavoriteItems(profileId);
			}
		} catch (Exception e) {
		}
		log.logTrace("loadInBackground() getFavoriteItemList...");

		ArrayList<FavoriteViewItem> items = loadFavorites();

		log.logTrace("loadInBackground() getFavoriteItemList!!!");
		log.logTrace("loadInBackground() End.");
		return items;

	}

	@Override
	protected void onReset() {
		super.onReset();

		onStopLoading();
	}

	@Override
	protected void onStartLoading() {
		synchronized (MainController.favoriteLock) {
			// 前回の検索結果があるなら移動
			if (!imOnly && MainController.favoriteItems2 != null && MainController.favoriteItems != null) {
				log.logInfo("onStartLoading() -> deliverResult()");
				deliverResult(MainController.favoriteItems2);
			}

			if (takeContentChanged() || imOnly || MainController.favoriteItems2 == null || MainController.favoriteItems == null) {
				log.logInfo("onStartLoading() -> forceLoad()");
				forceLoad();
			}
		}
	}

	@Override
	protected void onStopLoading() {
		cancelLoad();
	}
}
