/*
 * Null-tolerant helpers for preference screens and activity views. Each setter returns without
 * effect when its preference or activity is null, and the list helpers also return when the
 * preference is not a ListPreference. View lookups by id skip views that are missing.
 */
package app.contact;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.SwitchPreference;
import android.preference.TwoStatePreference;
import android.view.View;
import android.widget.Toast;

import com.zenlabex.android.endd.univerge.st.st500.R;

/**
 * null セーフな PreferenceUtils
 */
@SuppressWarnings("deprecation")
public final class PreferenceViewUtils {
	/**
	 * レイアウトがRTL(right to left)か否かを判定する.
	 * @param context Context
	 * @return 判定
	 */
	public static boolean isLayoutRtl(Context context) {
		return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
	}

	public static boolean isViewShown(Activity activity, int id) {
		// False both when no view has this id and when isShown reports the view, or an ancestor of
		// it, as not visible.
		View view = activity.findViewById(id);
		return view != null && view.isShown();
	}

	public static void setSummaryFromEntry(Preference preference, int defaultIndex) {
		// Shows the entry label at defaultIndex as the summary; an index below 0 or past the last
		// entry leaves the summary untouched.
		if ((preference == null) || !(preference instanceof ListPreference)) return;

		CharSequence[] prefEntries = ((ListPreference)preference).getEntries();

		if ((defaultIndex >= 0) && (defaultIndex < prefEntries.length)) {
			preference.setSummary(prefEntries[defaultIndex]);
		}
	}

	public static void setSummaryText(Preference preference, String defaultText, String previewPrefix, String additionalText) {
		// The summary is the prefix plus the text, with additionalText on a second line when it is
		// not empty, for example "Tone: Bell\nLoud". Non-list preferences are skipped even though
		// the text does not come from the list.
		if ((preference == null) || !(preference instanceof ListPreference)) return;

		if ((additionalText != null) && (additionalText.length() > 0)) {
			preference.setSummary(previewPrefix + defaultText + "\n" + additionalText);
		} else {
			preference.setSummary(previewPrefix + defaultText);
		}
	}

	public static void setListIndex(Preference preference, int index) {
		// Unlike setSummaryFromEntry, this does not range-check the index, so callers must pass a
		// valid entry index.
		if ((preference == null) || !(preference instanceof ListPreference)) return;

		((ListPreference)preference).setValueIndex(index);
	}

	@SuppressLint("NewApi")
	public static void setPreferenceChecked(Preference preference, boolean flag) {
		if (preference == null) return;

		// Only checkbox and switch preferences are updated, and any other type is ignored. The
		// switch case goes through TwoStatePreference, the parent class that holds the checked
		// state.
		if (preference instanceof CheckBoxPreference) {
			((CheckBoxPreference)preference).setChecked(flag);
		} else if (preference instanceof SwitchPreference) {
			((TwoStatePreference)preference).setChecked(flag);
		}
	}

	public static void setViewVisibility(Activity activity, int id, int visibility) {
		if (activity == null) return;
		
		View view = activity.findViewById(id);
		if (view != null) {
			view.setVisibility(visibility);
		}
	}
	
	public static void showConnectError(Context context) {
		// Shows the service-connection error string as a short toast in the context the caller
		// passes.
		Toast.makeText(context, R.string.service_connect_error, Toast.LENGTH_SHORT).show();
	}
}
