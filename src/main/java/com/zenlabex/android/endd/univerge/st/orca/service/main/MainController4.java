package com.zenlabex.android.endd.univerge.st.orca.service.main;

import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;

/**
 * Process-wide singleton; init must run before any call that reaches the database controller or
 * the profile store.
 */
public class MainController4 {

	private DatabaseController	dbController	= null;
	private AppConfig profileStore = null;
	final iMeRuLogger logger = iMeRuLogger.getLogger("MainController");

	/** Get the current instance (singleton) */
	public static MainController4 getInstance() {
		// The holder class is loaded on first call, so the JVM creates the instance lazily and
		// thread-safely without locking.
		return SingletonHolder.instance;
	}

	/**
	 * Gets all the shortcut definitions for a profile.
	 * 
	 * @return	List of shortcut caches, or null if the database controller is not set
	 */
	public ProfileEntry[] getShortcuts(int profileId)
	{
		ProfileEntry[] entries = null;
		
		// Before init or after release the controller is null, so this returns null instead of
		// throwing.
		if (this.dbController != null) {
			entries = this.dbController.getShortcuts(profileId);
		}
		else {
			this.logger.e("DBControll is null error");
		}
		
		return entries;
	}

	/** Initialize this instance */
	public int init(DatabaseController db, AppConfig store)
	{
		// Both references are stored as given, with no null check; passing null leaves the guarded
		// methods returning their fallbacks.
		this.dbController = db;
		this.profileStore = store;
		// Always returns 1; callers cannot detect a failed init from this value.
		return 1;
	}
	
	/**
	 * Forwards the shortcut request to the database controller.
	 * 
	 * @param	shortcutId			Index value for the shortcut
	 * @return	the database controller's result, or false if it is not set
	 */
	public boolean deleteShortcut(int profileId, int shortcutId)
	{
		boolean result = false;
		
		// Returns false both when the controller is missing and when it reports false, so callers
		// cannot tell these apart.
		if (this.dbController != null) {
			result = this.dbController.deleteShortcut(profileId, shortcutId);
		}
		else {
			this.logger.e("DBControll is null error");
		}
		
		return result;
	}
	
	/** Clean up this instance */	
	public int release()
	{
		// Drops both references so later guarded calls log and return their fallbacks; always
		// returns 1.
		this.dbController = null;
		this.profileStore = null;

		return 1;
	}

	/** Persist a shortcut definition to the database */
	public boolean updateShortcut(int profileId, ProfileEntry entry, boolean activateOnSave)
	{
		// The profile store is not null-checked, so calling this before init or after release
		// throws NullPointerException.
		if (this.profileStore.findProfileIndex(profileId) < 0) {
			this.logger.e("profile is not found error");
			return false;
		}
		
		if (entry == null) {
			this.logger.e("ShortcutInfo is null error");
			return false;
		}

		// Accepts types 0 through 20 inclusive; for example, 20 passes and 21 or -1 is rejected.
		if (entry.type < 0 || 20 < entry.type) {
			this.logger.e("shortcutId error [" + entry.type + "]");			
			return false;
		}
		
		this.logger.i("profileId:" + profileId + "\tshortcutId:" + entry.type + "\tname:" + entry.name + "\taccessCode:" + entry.uri);
		
		// Reached only after every check above has passed, so nothing is saved for a rejected
		// entry.
		if (!this.dbController.saveShortcut(profileId, entry))
		{
			this.logger.e("OrcaDBUpdateShortcut error");
			return false;
		}

		return true;
	}
	
	private MainController4() {
		/* No Op */
	}
	
	private static class SingletonHolder {
		private static final MainController4 instance = new MainController4();
	}
}
