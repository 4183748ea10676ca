package app.history2;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainController;
import com.zenlabex.android.endd.univerge.st.orca.service.main.ImHistory;

import app.entity.ImHistoryEntry;

import java.util.ArrayList;

/**
 * Loads IM history for one partner number from the controller on a background thread, keeping the
 * fetched order.
 */
public class ImHistoryLoader extends AsyncTaskLoader<ArrayList<ImHistoryEntry>> {

	iMeRuLogger logger;

	private IMainController controller;
	
	private ArrayList<ImHistoryEntry> cachedResult;
	
	private String phoneNumber = null;

	public ImHistoryLoader(Context context, IMainController controller, String partnerNumber) {
		super(context);
		
		logger = iMeRuLogger.getLogger("iMeRuUI");
		
		this.controller = controller;
		// May be null. It is passed unchanged to getImHistories.
		this.phoneNumber = partnerNumber;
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
	public void deliverResult(ArrayList<ImHistoryEntry> result) {
		logger.logTrace("deliverResult() Start.");
		
		// A result that arrives after reset is cleared and is not cached or delivered.
		if (isReset() && result != null) {
			// An async query came in while the loader is reset.  We
			// don't need the result.
			onReleaseResources(result);
			return;
		}
		
		ArrayList<ImHistoryEntry> oldApps = cachedResult;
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
	public ArrayList<ImHistoryEntry> loadInBackground() {
		logger.logTrace("loadInBackground() Start.");
		
		ArrayList<ImHistoryEntry> recvHistories = new ArrayList<ImHistoryEntry>();
		
		ImHistory[] tmpHistories = null;
		try {
			int profileId = controller.getCurrentProfileId();
			// Any exception is logged, and the loader then returns an empty list, not null.
			tmpHistories = controller.getImHistories(profileId, phoneNumber);
		} catch (Exception e) {
			logger.logException(e);
		}
		
		// Each fetched history maps to exactly one entry, with no filtering or sorting.
		if (tmpHistories != null) {
			for (ImHistory entry : tmpHistories) {
					ImHistoryEntry histEntry = new ImHistoryEntry();
					histEntry.copyFrom(entry);
					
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
	public void onCanceled(ArrayList<ImHistoryEntry> result) {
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
	protected void onReleaseResources(ArrayList<ImHistoryEntry> result) {
		logger.logTrace("onReleaseResources() Start.");
		
		// The list is cleared in place, so every holder of this same reference sees it empty
		// afterward.
		result.clear();
    }
}
