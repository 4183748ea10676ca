/*
 * Thin static wrappers that build a fresh ProfileStore or HistoryStore from the context on every
 * call and return that store's result unchanged. They load the allocated profile XML, register a
 * profile, and save call history for a server.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.common;

import android.content.Context;

import profilesync.HistoryStore;
import profilesync.ProfileStore;

public class KPUtil {

	/**
	 * KPプロファイル処理
	 */
    public static String getProfile( Context context ) {
		String profile;
		ProfileStore store = new ProfileStore( context );
		profile = store.loadAllocatedXml();
		return profile;
	}

	/**
	 * KPプロファイル処理
	 */
    public static boolean setProfile(Context context, String profile) {
		boolean ret;
		ProfileStore store = new ProfileStore( context );
		ret = store.registerProfile(profile);
		return ret;
	}

	/**
	 * KP発着信履歴処理
	 */
    public static boolean setCallHistory( Context context, String server, String[] history ) {
		boolean ret;
		HistoryStore store = new HistoryStore( context );
		ret = store.saveProfile( server, history );
		return ret;
	}

}
