/*
 * Builds the grouped profile list. loadInBackground fetches the profiles into profileInfos, and
 * buildItemList lays out a header item, the prioritized profiles in priority order, a manual item
 * and the remaining profiles. Each profile gets a network label and a push flag from its account
 * info. The last delivered list is kept in profileItems and redelivered on start, and any list
 * that is replaced, cancelled or reset is emptied with clear().
 */
package app.history2;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;
import app.entity.ContactGroup;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.main.SipAccountInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainController;
import com.zenlabex.android.endd.univerge.st.orca.service.main.ProfileListInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.main.ReservationSettings;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IntArrayParcel;
import com.zenlabex.android.endd.univerge.st.st500.R;

import java.util.ArrayList;

public class ProfileListLoader extends AsyncTaskLoader<ArrayList<ContactGroup>> {

	static iMeRuLogger log = iMeRuLogger.getLogger("iMeRuUI");

	/**
	 * The same group objects are reused in every built list. onStartLoading sets their profileId
	 * to -2, -3 and -4 on each start.
	 */
	ContactGroup headerItem = new ContactGroup();
	ContactGroup manualItem = new ContactGroup();
	ContactGroup otherItem = new ContactGroup();
	/**
	 * Filled by loadInBackground; it keeps its last value when getProfiles throws.
	 */
	ProfileListInfo[] profileInfos = null;

	private ArrayList<ContactGroup> profileItems;

	private IMainController mainController = null;

	public ProfileListLoader(Context context, IMainController mainController) {
		super(context);
		this.mainController = mainController;
	}

	/**
	 * The network reflects the device useNetwork, with the ssid appended for useNetwork 1. usePush
	 * is left unset when no device status or settings are returned, and forced off when push is 0.
	 */
	private ContactGroup createProfileItem(ProfileListInfo info, String ssid) {
		// getSvInfo is called here and again in getProfileName, so each profile costs two lookups.
		// An exception leaves the id and name set and the remaining fields as they were when it
		// was thrown.
		log.logTrace("setConvertToAutoChangeItem() Start");
		ContactGroup item = new ContactGroup();
		item.profileId = info.profileId;
		item.profileName = info.profileName;
		try {
			SipAccountInfo stat = mainController.getSvInfo(item.profileId);
			if (stat != null) {
				if (stat.useNetwork == 1) {
					String stringWifi = getContext().getString(R.string.system_use_network_wifi);
					if (ssid != null) {
						stringWifi = stringWifi + "(" + ssid + ")";
					}
					item.setNetwork(stringWifi);
				} else if (stat.useNetwork == 3) {
					item.setNetwork(getContext().getString(R.string.system_use_network_3g_only));
				} else {
					item.setNetwork(getContext().getString(R.string.system_use_network_any));
				}
				ReservationSettings settings = mainController.getDelegate();
				if (settings != null) {
					if (settings.push == 0) {
						item.setUsePush(false);
					} else {
						item.setUsePush(stat.usePushNotification);
					}
				}
			}
		} catch (Exception e) {
			log.logException(e);
		}
		return item;
	}

	private ArrayList<Integer> loadPriorityIds() {
		// Returns an empty list, never null, when there is no controller, no settings, no values,
		// or an exception. buildItemList treats an empty list as having no priority order.
		ArrayList<Integer> ids = new ArrayList<Integer>();
		try {
			if (mainController != null) {
				IntArrayParcel set = mainController.getProfilePrioritySettings();
				if (set != null) {
					if (set.values != null && set.values.length > 0) {
						for (int id : set.values) {
							log.logTrace("[RE_LOGIN] Priority ID[" + id + "]");
							ids.add(id);
						}
					}
				}
			}
		} catch (Exception e) {
			log.logException(e);
		}
		return ids;
	}

	private synchronized ArrayList<ContactGroup> buildItemList() {
		// Without priority ids the order is header, manual, then every profile in returned order.
		// Otherwise it is header, the prioritized profiles in id order, manual, then the rest. For
		// example, ids [5, 2] with profiles [2, 3, 5] give header, 5, 2, manual, 3. An id with no
		// matching profile is skipped, and a repeated id adds its profile twice. With priority ids
		// but no profiles, only the header is returned.
		log.logTrace("getProfileItemList() mProdileListInfo.length[" + ((profileInfos != null) ? profileInfos.length : null) + "]");
		ArrayList<ContactGroup> items = new ArrayList<ContactGroup>();
		items.add(headerItem);
		ArrayList<Integer> ids = loadPriorityIds();
		if (ids.size() == 0) {
			items.add(manualItem);
			if (profileInfos != null && profileInfos.length > 0) {
				for (ProfileListInfo info : profileInfos) {
					// The second argument is the account ssid returned by getProfileName, used
					// only for the Wi-Fi label.
					ContactGroup item = createProfileItem(info, getProfileName(info.profileId));
					items.add(item);
				}
			}
			return items;
		}
		if (profileInfos != null && profileInfos.length > 0) {
			for (int id : ids) {
				for (ProfileListInfo info : profileInfos) {
					if (id == info.profileId) {
						ContactGroup item = createProfileItem(info, getProfileName(info.profileId));
						items.add(item);
						break;
					}
				}
			}
			items.add(manualItem);
			for (ProfileListInfo info : profileInfos) {
				boolean used = false;
				for (int id : ids) {
					if (id == info.profileId) {
						used = true;
						break;
					}
				}
				if (used == false) {
					ContactGroup item = createProfileItem(info, getProfileName(info.profileId));
					items.add(item);
				}
			}
		}
		return items;
	}

	/**
	 * Returns null for a missing or empty ssid, or when the lookup throws, so no "(ssid)" suffix
	 * is added.
	 */
	private String getProfileName(int profileId) {
		try {
			SipAccountInfo status = mainController.getSvInfo(profileId);
			if (status != null && status.ssid != null && !status.ssid.isEmpty()) {
				return status.ssid;
			}
		} catch (Exception e) {
		}
		return null;
	}

	// 外部からのrequest loadに応答
	@Override
	public void deliverResult(ArrayList<ContactGroup> items) {
		log.logTrace("deliverResult()");

		// The previous list is cleared after the new one is stored and handed on. Holders of that
		// previous list instance will see it emptied.
		if (isReset() && items != null) {
			// A result that arrives after reset is emptied but is still stored in profileItems
			// below.
			releaseResources(items);
		}

		// 生成したデータを保持
		ArrayList<ContactGroup> oldItems = this.profileItems;
		this.profileItems = items;

		if (isStarted()) {
			super.deliverResult(items);
		}
		// The old list is cleared only after the new one is delivered, and never when the same
		// list is redelivered from onStartLoading.
		if (oldItems != null && oldItems != items) {
			releaseResources(oldItems);
		}
	}

	@Override
	public synchronized ArrayList<ContactGroup> loadInBackground() {
		log.logTrace("loadInBackground()");
		if (mainController != null) {
			try {
				// An exception is swallowed and profileInfos keeps its last value, so the list is
				// rebuilt from the previous profiles.
				profileInfos = mainController.getProfiles();
			} catch (Exception e) {
			}
		}
		log.logTrace("loadInBackground() getFavoriteItemList...");
		ArrayList<ContactGroup> groups = buildItemList();
		log.logTrace("loadInBackground() getFavoriteItemList!!!");
		log.logTrace("loadInBackground() End.");
		return groups;
	}

	@Override
	public void onCanceled(ArrayList<ContactGroup> groups) {
		log.logTrace("onCanceled()");
		super.onCanceled(groups);

		// Loaderで保持しなくなったので破棄
		if (groups != null) {
			releaseResources(groups);
		}
	}

	// 渡されたリストを空にする
	protected void releaseResources(ArrayList<ContactGroup> groups) {
		log.logTrace("onReleaseResources()");
		groups.clear();
	}

	// リセット時処理
	@Override
	protected void onReset() {
		log.logTrace("onReset()");
		super.onReset();
		onStopLoading();
		// Loaderで保持しなくなったので破棄
		if (profileItems != null) {
			// The list is emptied but the reference is kept. A later start therefore redelivers an
			// empty list and forces a load only on a content change.
			releaseResources(profileItems);
		}
	}

	// 取得リクエストをLoaderから受け、処理
	@Override
	protected synchronized void onStartLoading() {
		log.logTrace("onStartLoading()");
		// Reassigned on every start, before the cached list is redelivered.
		headerItem.profileId = -2;
		manualItem.profileId = -3;
		otherItem.profileId = -4;

		// 前回の検索結果があるなら移動
		ArrayList<ContactGroup> groups = profileItems;
		if (groups != null) {
			deliverResult(groups);
		}
		if (takeContentChanged() || profileItems == null) {
			forceLoad();
		}
	}

	// Loader経由でのLoadの停止通知
	@Override
	protected void onStopLoading() {
		log.logTrace("onStopLoading()");
		cancelLoad();
	}
}
