package app.history2;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

import app.contact.CallUiUtils;
import app.entity.CallLogEntry;

import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.StringHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.main.CallHistory;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainController;
import com.zenlabex.android.endd.univerge.st.orca.service.main.ToneSetting;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Loads call history from the controller on a background thread. It yields either one entry per
 * history or one entry per number group, filtered by filterMode and sorted newest first.
 */
public class CallHistoryLoader extends AsyncTaskLoader<ArrayList<CallLogEntry>> {
	
	private int filterMode = 0;
	
	iMeRuLogger logger;
	
	private IMainController controller;
	
	private ArrayList<CallLogEntry> cachedResult;
	
	/**
	 * Sorts by date in descending order, so the newest entry comes first. Equal dates return 0, so
	 * Collections.sort, which is stable, keeps their fetched order.
	 */
	class ReverseOrderComparator implements Comparator<CallLogEntry> {

		@Override
		public int compare(CallLogEntry lhs, CallLogEntry rhs) {
			int result = lhs.getDate().compareTo(rhs.getDate());
			if (result < 0) {
				return 1;
			} else if (result > 0) {
				return -1;
			} else {
				return 0;
			}
		}
		
	}
	
	public CallHistoryLoader(Context context, IMainController controller, int filterMode) {
		super(context);
		
		logger = iMeRuLogger.getLogger("iMeRuUI");
		logger.logTrace("HistoryListLoader() Start.");
		
		this.controller = controller;	
		this.filterMode = filterMode;
	}
	
	/**
	 * Any controller exception becomes null, and loadInBackground then returns an empty list.
	 */
	private CallHistory[] fetchHistories() {
		try {
			int profileId = controller.getCurrentProfileId();
			return controller.getCallHistories(profileId);
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * Returns 0 on failure. Any value other than 1 selects the grouped-by-number branch.
	 */
	private int fetchHistoryCount() {
		try {
			int profileId = controller.getCurrentProfileId();
			return controller.getCallHistoryDisplayMode(profileId);
		} catch (Exception e) {
			return 0;
		}
	}
	
	/**
	 * On failure this returns null.
	 */
	private ToneSetting[] fetchSlotInfos() {
		try {
			int profileId = controller.getCurrentProfileId();
			return controller.getToneSettings(profileId);
		} catch (Exception e) {
			return null;
		}
	}
	
	@Override
	protected void onReset() {
		logger.logTrace("onReset() Start.");
		
		super.onReset();
		
		// Ensure the loader is stopped
		onStopLoading();
		
        // Release the resources associated with the cached result.
        if (cachedResult != null) {
        	onReleaseResources(cachedResult);
        }
	}

	/**
     * Called when there is new data to deliver to the client.  The
     * super class will take care of delivering it; the implementation
     * here just adds a little more logic.
     */
	@Override
	public void deliverResult(ArrayList<CallLogEntry> result) {
		logger.logTrace("deliverResult() Start.");

		if (isReset() && result != null) {
			// An async query came in while the loader is reset.  We
			// don't need the result.
			onReleaseResources(result);
			return;
		}
		
		ArrayList<CallLogEntry> oldApps = cachedResult;
		cachedResult = result;
		
		if (isStarted()) {
			// If the Loader is currently started, we can immediately
			// deliver its results.
			super.deliverResult(result);
		}
		
		if (oldApps != null && oldApps != result) {
			onReleaseResources(oldApps);
		}
	}
	
	@Override
	public ArrayList<CallLogEntry> loadInBackground() {
		logger.logTrace("loadInBackground() Start.");
		
		ArrayList<CallLogEntry> recvHistories = new ArrayList<CallLogEntry>();
		
		CallHistory[] tmpHistories = fetchHistories();
		
		ToneSetting[] lastRingerSlots = fetchSlotInfos();
		
		// A null or empty fetch skips both the grouping and the sort, and the result is an empty
		// list.
		if (tmpHistories != null && tmpHistories.length > 0 ) {
			int displayMode = fetchHistoryCount();
			// 1: one entry per history, otherwise histories are grouped by number
			if (1 == displayMode) {
				int historySize = tmpHistories.length;
				for (int i = 0; i < historySize; ++i) {
					CallHistory entry = tmpHistories[i];
					CallLogEntry histEntry = new CallLogEntry();
					histEntry.copyFrom(entry);

					// A nonzero ringer id is 1-based. For example, id 3 reads lastRingerSlots[2].
					int ringNum = CallUiUtils.parseCallRingerId(histEntry.xRingerInfo);
					if (ringNum != 0) {
						if (lastRingerSlots != null) {
							ToneSetting st = lastRingerSlots[ringNum - 1];
							histEntry.nurseCallMessage = st.extra;
							histEntry.nurseCallColor = st.mode;
						}
						// Ringer-labelled entries take their name from the raw address.
						histEntry.name = entry.address;
					} else if (StringHelper.isNotNullAndNone(entry.address)) {
						logger.logTrace("電話番号でまとめない場合のDisplay-Name... [" + histEntry.name + "] <= [" + entry.address + "]");
						histEntry.displayName = entry.address;
					}

					// count holds how many histories this entry stands for. It is always 1 in
					// the ungrouped branch.
					histEntry.count = 1;
					// filterMode 0 keeps every entry, 1 to 3 keep subsets by caller, isAnswer and cause
					if (this.filterMode == 0) {
						recvHistories.add(histEntry);
					} else {
						if (1 == this.filterMode) {
							if (2 == histEntry.caller) {
								if (1 == histEntry.isAnswer
										|| 7 == entry.cause
										|| 11 == entry.cause) {
									recvHistories.add(histEntry);
								}
							}
						} else if (2 == this.filterMode) {
							if (2 != histEntry.caller) {
								recvHistories.add(histEntry);
							}
						} else if (3 == this.filterMode) {
							if (2 == histEntry.caller) {
								if (1 != histEntry.isAnswer
										&& 7 != entry.cause
										&& 11 != entry.cause) {
									recvHistories.add(histEntry);
								}
							}
						}
					}
				}										
			} else {
				// The grouped branch applies the same four filters, but reads direction and reason
				// from the raw CallHistory instead of caller and isAnswer.
				HashMap<String, ArrayList<CallHistory>> numMap = new HashMap<String, ArrayList<CallHistory>>();
				for (CallHistory entry : tmpHistories) {
					
					if (this.filterMode == 0) {
						CallUiUtils.groupHistoryByNumber(numMap, entry);
					} else {
						if (1 == this.filterMode) {
							if (2 == entry.direction) {
								if (1 == entry.reason
										|| 7 == entry.cause
										|| 11 == entry.cause) {
									CallUiUtils.groupHistoryByNumber(numMap, entry);
								}
							}
						} else if (2 == this.filterMode) {
							if (2 != entry.direction) {
								CallUiUtils.groupHistoryByNumber(numMap, entry);
							}
						} else if (3 == this.filterMode) {
							if (2 == entry.direction) {
								if (1 != entry.reason
										&& 7 != entry.cause
										&&  11 != entry.cause) {
									CallUiUtils.groupHistoryByNumber(numMap, entry);
								}
							}
						}
					}
				}
				// HashMap iteration order is arbitrary. The sort at the end restores date order.
				Iterator<Map.Entry<String,ArrayList<CallHistory>>> entries = numMap.entrySet().iterator();
				while (entries.hasNext()) {
				    Map.Entry<String,ArrayList<CallHistory>> entry = entries.next();
				    ArrayList<CallHistory> lst = entry.getValue();
				    
				    // The first history in each group supplies the fields of the single grouped
				    // entry.
				    CallHistory callHistory = lst.get(0);
				    
				    // A group collapses into one entry only when it has a contact name, or a
				    // ringer label plus an address. Otherwise it goes to the branch below.
				    if (StringHelper.isNotNullAndNone(callHistory.contactName) || (CallUiUtils.parseCallRingerId(callHistory.label) != 0 && StringHelper.isNotNullAndNone(callHistory.address))) {
					    CallLogEntry histEntry = new CallLogEntry();
						histEntry.copyFrom(callHistory);
						
						int ringNum = CallUiUtils.parseCallRingerId(histEntry.xRingerInfo);
						if (ringNum != 0) {
							if (lastRingerSlots != null) {
								ToneSetting st = lastRingerSlots[ringNum - 1];
								histEntry.nurseCallMessage = st.extra;
								histEntry.nurseCallColor = st.mode;
							}
							histEntry.name = callHistory.address;
						} else if (StringHelper.isNotNullAndNone(callHistory.address)) {
							logger.logTrace("電話番号でまとめる場合のDisplay-Name... [" + histEntry.name + "] <= [" + callHistory.address + "]");
							histEntry.displayName = callHistory.address;
						}
						
						histEntry.count = lst.size();
						recvHistories.add(histEntry);
				    } else {
				    	// 電話番号でまとめたときに名前がNULLの着信履歴の場合
						boolean sendGrouped = false;
						String address = callHistory.address;
						// An "Operator" address still collapses into one grouped entry and keeps
						// the address as displayName.
						if (address != null && address.equals("Operator")) {
						    CallLogEntry histEntry = new CallLogEntry();
							histEntry.copyFrom(callHistory);
							histEntry.displayName = callHistory.address;		
							histEntry.count = lst.size();
							recvHistories.add(histEntry);
						    sendGrouped = true;			    						    	
						}

						if (!sendGrouped) {
							// Unnamed groups are expanded back into one entry per history, each
							// with count 1.
							for (CallHistory tmpHistory : lst) {
							    CallLogEntry histEntry = new CallLogEntry();
								histEntry.copyFrom(tmpHistory);

								histEntry.count = 1;
								recvHistories.add(histEntry);
							}
						}
				    }
				}			
			}
			
			// ソート
			Collections.sort(recvHistories, new ReverseOrderComparator());
		}
		
		return recvHistories;
	}

    /**
     * Handles a request to stop the Loader.
     */
	@Override
	protected void onStopLoading() {
		logger.logTrace("onStopLoading() Start.");
		
		// Attempt to cancel the current load task if possible.
        cancelLoad();
	}

    /**
     * Handles a request to cancel a load.
     */
	@Override
	public void onCanceled(ArrayList<CallLogEntry> result) {
		logger.logTrace("onCanceled() Start.");
		
		super.onCanceled(result);
		
        // Release the resources associated with the canceled result.
        if (result != null) {
        	onReleaseResources(result);
        }
	}
	
	/**
     * Handles a request to start the Loader.
     */
	@Override
	protected void onStartLoading() {
		logger.logTrace("onStartLoading() Start.");
		
		// A cached result is delivered at once. A reload follows only if the content changed or
		// nothing is cached yet.
		if (cachedResult != null) {
			// If we currently have a result available, deliver it
            // immediately.
			deliverResult(cachedResult);
		}
		
		if (takeContentChanged() || cachedResult == null) {
			// If the data has changed since the last time it was loaded
            // or is not currently available, start a load.
			forceLoad();
        }
	}
	
	/**
     * Helper function to take care of releasing resources associated
     * with an actively loaded data set.
     */
	protected void onReleaseResources(ArrayList<CallLogEntry> result) {
		logger.logTrace("onReleaseResources() Start.");
		
		// The list is cleared in place, so every holder of this same reference sees it empty
		// afterward.
		result.clear();
    }
}
