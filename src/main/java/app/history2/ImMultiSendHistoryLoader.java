package app.history2;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

import app.contact.ContactUtil;
import app.entity.MultiSendEntry;

import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainController;
import com.zenlabex.android.endd.univerge.st.orca.service.main.ImMultiSendHistory;

import java.util.ArrayList;

/**
 * Loads multi-send IM history and resolves a display name for each recipient address from the
 * contacts provider.
 */
public class ImMultiSendHistoryLoader extends AsyncTaskLoader<ArrayList<MultiSendEntry>> {

	iMeRuLogger logger;
	
	private IMainController controller;
	
	private ArrayList<MultiSendEntry> cachedResult;
	
	public ImMultiSendHistoryLoader(Context context, IMainController controller) {
		super(context);
		
		logger = iMeRuLogger.getLogger("iMeRuUI");
		
		this.controller = controller;	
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
	public void deliverResult(ArrayList<MultiSendEntry> result) {
		logger.logTrace("deliverResult() Start.");
		
		// A result that arrives after reset is cleared and is not cached or delivered.
		if (isReset() && result != null) {
			// An async query came in while the loader is reset.  We
			// don't need the result.
			onReleaseResources(result);
			return;
		}
		
		ArrayList<MultiSendEntry> oldApps = cachedResult;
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
	public ArrayList<MultiSendEntry> loadInBackground() {
		ArrayList<MultiSendEntry> recvHistories = new ArrayList<MultiSendEntry>();
		ImMultiSendHistory[] tmpHistories = null;
		try {
			int profileId = controller.getCurrentProfileId();
			// Any exception is logged, and the loader then returns an empty list, not null.
			tmpHistories = controller.getImMultiSendHistories(profileId);
		} catch (Exception e) {
			logger.logException(e);
		}
		
		if (tmpHistories != null) {
			for (ImMultiSendHistory entry : tmpHistories) {
					MultiSendEntry histEntry = new MultiSendEntry();
					String[] addrsList = entry.addresses;
					// displaysList runs parallel to addresses. Index i holds the name for
					// addresses[i], or null when no non-empty name is found.
					String[] displaysList = new String[addrsList.length];
					int idx = 0;
					for (String tmpAddr : addrsList) {
						// This is one contacts query per address, run on the loader's background
						// thread. A history with 5 recipients makes 5 queries.
						String tmpName = ContactUtil.findDisplayNameByPhone(getContext().getContentResolver(), tmpAddr);
						if (tmpName != null && !tmpName.isEmpty()) {
							displaysList[idx] = tmpName;
							idx++;
						} else {
							String displays = null;
							displaysList[idx] = displays;
							idx++;
						}
					}
					
					// copyFrom receives the names together with the raw history, so both arrays
					// must keep the same length and order.
					histEntry.copyFrom(entry, displaysList);
					recvHistories.add(histEntry);
			}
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
	public void onCanceled(ArrayList<MultiSendEntry> result) {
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
	protected void onReleaseResources(ArrayList<MultiSendEntry> result) {
		logger.logTrace("onReleaseResources() Start.");
		
		// The list is cleared in place, so every holder of this same reference sees it empty
		// afterward.
		result.clear();
    }

}
