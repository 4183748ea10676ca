/*
 * Declares the table layout and provider address used by ProfileStore and HistoryStore. One table
 * holds both profile and history rows, told apart by the kind column, and each row has a user id,
 * XML data and a flag bit set. isProviderInstalled gates the stores' provider calls by checking
 * that an installed package exports this authority. The overrides here answer with 0, null or
 * false; the stores use only the static members and reach rows through the content resolver.
 */
package profilesync;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;

public class SharedDbProvider extends ContentProvider {

	public static final Uri CONTENT_URI = Uri.parse("content://com.zenlabex.ktp.android.view.SharedDbProvider/device_info");

	private static final UriMatcher URI_MATCHER;
	static {
		URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
		// Maps the device_info path under the authority to match code 1.
		URI_MATCHER.addURI("com.zenlabex.ktp.android.view.SharedDbProvider", "device_info", 1);
	}

	public enum Column {
		USERID("user_id"),
		KIND("kind"),
		DATA("data"),
		FLAG("flag");

		private final String name;

		private Column(String name) {
			this.name = name;
		}

		public String getColumnName() {
			return name;
		}
	}

	public enum RecordKind {
		PROFILE("extension.profile"),
		HISTORY("extension.history");

		private final String name;

		private RecordKind(String name) {
			this.name = name;
		}

		public String getKindName() {
			return name;
		}
	}

	public enum UserFlag {
		USER_CURRENT;

		public long getBit() {
			// Each flag's bit is one shifted left by its ordinal, so USER_CURRENT is 1.
			return 1L << ordinal();
		}
	}

	// Checks whether the package exporting the shared provider is installed.
	public static boolean isProviderInstalled(Context context) {
		String pkgName = "com.zenlabex.ktp.android.view";

		PackageInfo packageInfo = null;
		try {
			// GET_PROVIDERS fills packageInfo.providers; a package that is not installed gives
			// false.
			packageInfo = context.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_PROVIDERS);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}

		ProviderInfo[] pri = packageInfo.providers;
		if (pri == null) return false;
		for (ProviderInfo p : pri) {
			// The authority must equal the one in CONTENT_URI.
			if (p.authority.equals("com.zenlabex.ktp.android.view.SharedDbProvider")) return true;
		}

		return false;
	}

	@Override
	public int delete(Uri uri, String where, String[] whereArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public boolean onCreate() {
		return false;
	}

	@Override
	public Cursor query(Uri uri, String[] columns, String where, String[] whereArgs,
			String sort) {
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues cv, String where, String[] whereArgs) {
		return 0;
	}
}
