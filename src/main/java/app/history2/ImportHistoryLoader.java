package app.history2;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainController;
import com.zenlabex.android.endd.univerge.st.orca.service.main.DatedEntry;
import com.zenlabex.android.endd.univerge.st.st500.R;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Turns controller import records into maps with "date" and "path" keys, one map per record in
 * fetched order.
 */
public class ImportHistoryLoader extends AsyncTaskLoader<ArrayList<HashMap<String, String>>> {

	private IMainController controller;
	
	private ArrayList<HashMap<String, String>> cachedResult;
	
	private DateFormat dateFormat;
	
	public ImportHistoryLoader(Context context, IMainController controller) {
		super(context);
		
		this.controller = controller;	
		// The date-time format uses the default locale at construction time, so a later locale
		// change is not reflected.
		dateFormat = DateFormat.getDateTimeInstance();
	}
	
	private DatedEntry[] fetchImportRecords() {
		// A null controller or any exception yields null, which produces an empty result.
		if (null != controller) {
			try {
				return controller.getImportRecords();
			} catch (Exception e) {
				// do nothing
			}
		}
		
		return null;
	}
	
	@Override
	protected void onReset() {
		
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
	public void deliverResult(ArrayList<HashMap<String, String>> result) {
		
		if (isReset() && result != null) {
			// An async query came in while the loader is reset.  We
			// don't need the result.
			onReleaseResources(result);
			return;
		}
		
		ArrayList<HashMap<String, String>> oldApps = cachedResult;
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
	public ArrayList<HashMap<String, String>> loadInBackground() {
		
		ArrayList<HashMap<String, String>> recvHistories = new ArrayList<HashMap<String, String>>();
		
		DatedEntry[] tmpHistories = fetchImportRecords();
		
		if (tmpHistories != null && tmpHistories.length > 0 ) {
			for (DatedEntry entry : tmpHistories) {
				HashMap<String, String> histEntry = new HashMap<String, String>();

				String content;

				// Kind 1 records always start with the device-info line. The status then picks the
				// second line, and unknown statuses fall back to the record name.
				if (entry.kind == 1) {

					if (entry.status == 1) {
						content = getContext().getString(R.string.import_update_device_info) + "\n" + getContext().getString(R.string.import_history_type_terminal_recognition);
					} else if (entry.status == 2) {
						// The app-upgrade string must take the record name as its format argument.
						content = getContext().getString(R.string.import_update_device_info) + "\n" +  String.format(getContext().getString(R.string.import_history_type_app_upgrade), entry.name);
					} else if (entry.status == 3) {
		                content = getContext().getString(R.string.import_update_device_info) + "\n" + getContext().getString(R.string.import_history_type_os_upgrade);
					} else {
						content = getContext().getString(R.string.import_update_device_info) + "\n" + entry.name;
					}
					
				} else {
					content = entry.name;
					// For other kinds the content is the raw name, except status 6, which wraps
					// the name in the dial-plan upgrade string.
					if (entry.status == 6) {
						content = String.format(getContext().getString(R.string.import_history_type_dial_plan_app_upgrade), entry.name);
					}
				}

				// entry.date is passed to DateFormat.format, so it must be a value that format
				// accepts.
				histEntry.put("date", dateFormat.format(entry.date));
				histEntry.put("path", content);
				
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
		
		// Attempt to cancel the current load task if possible.
        cancelLoad();
	}

    /**
     * Handles a request to cancel a load.
     */
	@Override
	public void onCanceled(ArrayList<HashMap<String, String>> result) {
		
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
	protected void onReleaseResources(ArrayList<HashMap<String, String>> result) {
		
		// The list is cleared in place, so every holder of this same reference sees it empty
		// afterward.
		result.clear();
    }
}
