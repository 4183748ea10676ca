/*
 * Static helpers that turn call data into what contact and call-history screens show.
 * groupHistoryByNumber sorts CallHistory entries into lists inside a map the caller owns, and it
 * uses parseCallRingerId to decide whether an entry's label marks a ringer call that takes an
 * "NC"-prefixed key. The tone helpers convert between stored tone keys and localized titles.
 * dialPlanName swaps a stored plan name for its localized string only when the plan id agrees with
 * that name.
 */
package app.contact;

import android.content.Context;
import android.graphics.Color;
import android.os.Environment;

import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.StringHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.main.CallHistory;
import com.zenlabex.android.endd.univerge.st.st500.R;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressWarnings("SpellCheckingInspection")
public class CallUiUtils {
	private static iMeRuLogger logger = iMeRuLogger.getLogger("iMeRuUI");

	/**
	 * Built once, when the class loads, from the external storage root; for example, a root of
	 * /sdcard gives /sdcard/ST500.
	 */
	public static final String appStorageDir = Environment.getExternalStorageDirectory().getPath() + "/ST500";

	/**
	 * Black at alpha 0x80, which is 128 of 255, so about half opaque.
	 */
	public static final int shadeColor = Color.argb(0x80, 0, 0, 0);

	/** iMeRu Item Group(Shift Contact Name) Mapping */
	public static void groupHistoryByNumber(HashMap<String, ArrayList<CallHistory>> map, CallHistory history) {
		// Adds history to the list under its group key and creates the list on first use; the
		// caller's map is changed in place. A label that parseCallRingerId turns into any non-zero
		// number selects this branch, whose keys start with "NC". A ringer call and an ordinary
		// call from the same contact therefore land in different lists: label
		// "Nurse-Call-Ringer5", name "Ward A" and address "201" give the key "NCWard A201".
		if (parseCallRingerId(history.label)!=0) {
			if (StringHelper.isNotNullAndNone(history.contactName) && StringHelper.isNotNullAndNone(history.address)) {
				if (map.containsKey("NC"+history.contactName+history.address)) {
					map.get("NC"+history.contactName+history.address).add(history);
				} else {
					ArrayList<CallHistory> histories = new ArrayList<>();
					histories.add(history);
					map.put("NC"+history.contactName+history.address, histories);
				}
			} else if (!StringHelper.isNotNullAndNone(history.contactName) && StringHelper.isNotNullAndNone(history.address)) {
				if (map.containsKey("NC" + history.address)) {
					map.get("NC" + history.address).add(history);
				} else {
					ArrayList<CallHistory> histories = new ArrayList<>();
					histories.add(history);
					map.put("NC" + history.address, histories);
				}
			} else {
				// Reached when the address fails the helper check; the key uses contactName alone,
				// so name "Ward A" gives "NCWard A".
				if (map.containsKey("NC" + history.contactName)) {
					map.get("NC" + history.contactName).add(history);
				} else {
					ArrayList<CallHistory> histories = new ArrayList<>();
					histories.add(history);
					map.put("NC" + history.contactName, histories);
				}
			}
		} else if (StringHelper.isNotNullAndNone(history.contactName) ||
			history.address == null || !history.address.equals("Operator")) {
			// Non-ringer entries are grouped by contactName in every case but one. A null name is
			// a valid HashMap key and collects all such entries together. The one exception is no
			// usable name together with an address equal to "Operator", which falls to the else
			// branch.
			if (map.containsKey(history.contactName)) {
				map.get(history.contactName).add(history);
			} else {
				ArrayList<CallHistory> histories = new ArrayList<>();
				histories.add(history);
				map.put(history.contactName, histories);
			}
		} else {
			// Entries with no usable name and the address "Operator" all share the single key
			// "Operator".
			if (map.containsKey(history.address)) {
				map.get(history.address).add(history);
			} else {
				ArrayList<CallHistory> histories = new ArrayList<>();
				histories.add(history);
				map.put(history.address, histories);
			}
		}
	}

	/**
	 * Maps the localized default-ringtone title back to an empty string, so the stored value for
	 * the default is "". Null, empty and any other key pass through unchanged; ringtoneOrDefault
	 * does the reverse mapping.
	 */
	public static String stripDefaultRingtone(Context context, String key) {
		return (key != null && key.length() != 0 && context.getString(R.string.default_ringtone).equals(key)) ? "" : key;
	}
	public static String ringtoneOrDefault(Context context, String key) {
		// Turns null or empty into the localized default title for display; any other key is
		// returned as it is, including one already equal to that title.
		String defaultTitle = context.getString(R.string.default_ringtone);

		return ((key == null) || (key.length() == 0)) ? defaultTitle : key;
	}

	/**
	 * Resolves a group-call notification key to its localized name. Keys GCNSound1 to GCNSound12
	 * must match exactly, any other non-empty key yields "", and a key the helper rejects yields
	 * the default sound name.
	 */
	public static String groupCallToneName(Context context, String key, int duration) {
		String name;
		// only tones 3 to 12 get the suffix
		boolean isNumber = false;

		if (StringHelper.isNotNullAndNone(key)) {
			if      ("GCNSound1" .equals(key)) { name = context.getString(R.string.group_call_notification_tone_1); }
			else if ("GCNSound2" .equals(key)) { name = context.getString(R.string.group_call_notification_tone_2); }
			else if ("GCNSound3" .equals(key)) { isNumber = true; name = context.getString(R.string.group_call_notification_tone_3); }
			else if ("GCNSound4" .equals(key)) { isNumber = true; name = context.getString(R.string.group_call_notification_tone_4); }
			else if ("GCNSound5" .equals(key)) { isNumber = true; name = context.getString(R.string.group_call_notification_tone_5); }
			else if ("GCNSound6" .equals(key)) { isNumber = true; name = context.getString(R.string.group_call_notification_tone_6); }
			else if ("GCNSound7" .equals(key)) { isNumber = true; name = context.getString(R.string.group_call_notification_tone_7); }
			else if ("GCNSound8" .equals(key)) { isNumber = true; name = context.getString(R.string.group_call_notification_tone_8); }
			else if ("GCNSound9" .equals(key)) { isNumber = true; name = context.getString(R.string.group_call_notification_tone_9); }
			else if ("GCNSound10".equals(key)) { isNumber = true; name = context.getString(R.string.group_call_notification_tone_10); }
			else if ("GCNSound11".equals(key)) { isNumber = true; name = context.getString(R.string.group_call_notification_tone_11); }
			else if ("GCNSound12".equals(key)) { isNumber = true; name = context.getString(R.string.group_call_notification_tone_12); }
			else name = "";
		} else {
			name = context.getString(R.string.default_sound);
		}
		// With key "GCNSound4" and duration 3, the result is the tone-4 string followed by " (3",
		// the unit string and ")". A duration of 0 or less, tones 1 and 2, and unknown keys get no
		// suffix.
		if (duration > 0 && isNumber) name = name + " (" + duration + context.getString(R.string.video_framerate_unit) + ")";

		return name;
	}

	/** Nursecall Ringer ID parse method */
	public static int parseCallRingerId(String id) {
		// 0 stands for "no ringer id" on null, empty or unparsable input, and groupHistoryByNumber
		// relies on that.
		int ringerId = 0;

		if (id != null && id.length() > 0) {
			// Removes every occurrence of the prefix, then parses what is left.
			// "Nurse-Call-Ringer12" gives 12, a bare "7" gives 7, and "Nurse-Call-RingerA" throws
			// and leaves 0. "Nurse-Call-Ringer0" also gives 0, the same as no id.
			id = id.replace("Nurse-Call-Ringer", "");

			try {
				ringerId = Integer.parseInt(id);
			} catch (Exception ignored) {
			}
		}

		return ringerId;
	}

	/**
	 * Returns a localized plan name only when planId and defaultName match one of the pairings
	 * below. Otherwise the given name is logged at trace level and returned unchanged.
	 */
	public static String dialPlanName(int planId, Context context, String defaultName) {
		switch (planId) {
			case 1 : if ("Japan".equals(defaultName))            return context.getString(R.string.plan_list_japan); break;
			case 2 : if ("France".equals(defaultName))           return context.getString(R.string.plan_list_france); break;
			case 3 : if ("North America".equals(defaultName))    return context.getString(R.string.plan_list_north_america); break;
			case 4 : if ("Australia".equals(defaultName))        return context.getString(R.string.plan_list_australia); break;
			case 5 : if ("New Zealand".equals(defaultName))      return context.getString(R.string.plan_list_new_zealand); break;
			case 6 : if ("Fiji (Telecom Fiji)".equals(defaultName)) return context.getString(R.string.plan_list_fiji_telecom); break;
			case 7 : if ("Fiji (Fintel)".equals(defaultName))    return context.getString(R.string.plan_list_fiji_fintel); break;

			case 8 : if ("Papua New Guinea".equals(defaultName)) return context.getString(R.string.plan_list_papa_new_guinea); break;
			case 9 : if ("Singapore".equals(defaultName))        return context.getString(R.string.plan_list_singapore); break;
			case 10: if ("Thailand".equals(defaultName))         return context.getString(R.string.plan_list_thailand); break;
			case 11: if ("Malaysia".equals(defaultName))         return context.getString(R.string.plan_list_malaysia); break;
			case 12: if ("Indonesia".equals(defaultName))        return context.getString(R.string.plan_list_indonesia); break;
			case 13: if ("Vietnam".equals(defaultName))          return context.getString(R.string.plan_list_vietnam); break;
			case 14: if ("India".equals(defaultName))            return context.getString(R.string.plan_list_india); break;
			case 15: if ("Philippines".equals(defaultName))      return context.getString(R.string.plan_list_philippines); break;

			case 16: if ("China".equals(defaultName))            return context.getString(R.string.plan_list_china); break;
			case 17: if ("Taiwan".equals(defaultName))           return context.getString(R.string.plan_list_taiwan); break;
			case 18: if ("Hong Kong".equals(defaultName))        return context.getString(R.string.plan_list_hong_kong); break;
			case 19: if ("Macau".equals(defaultName))            return context.getString(R.string.plan_list_macau); break;
			case 20: if ("Korea".equals(defaultName))            return context.getString(R.string.plan_list_korea); break;

			case 21: if ("Italy".equals(defaultName))            return context.getString(R.string.plan_list_italy); break;
			case 22: if ("Netherlands".equals(defaultName))      return context.getString(R.string.plan_list_netherlands); break;
			case 23: if ("Belgium".equals(defaultName))          return context.getString(R.string.plan_list_belgium); break;
			case 24: if ("United Kingdom".equals(defaultName))   return context.getString(R.string.plan_list_gb); break;
			case 25: if ("Europe (TAC 0)".equals(defaultName))   return context.getString(R.string.plan_list_europe_tac_0); break;
			case 26: if ("Europe (TAC 9)".equals(defaultName))   return context.getString(R.string.plan_list_europe_tac_9); break;
			case 27: if ("Poland (TAC 0)".equals(defaultName))   return context.getString(R.string.plan_list_poland_tac_0); break;

			case 28: if ("UAE".equals(defaultName))              return context.getString(R.string.plan_list_uae); break;
			case 29: if ("Germany".equals(defaultName))          return context.getString(R.string.plan_list_germany); break;

			case 30: if ("Bangladesh".equals(defaultName))       return context.getString(R.string.plan_list_bangladesh); break;

			// An id outside 1 to 30 returns defaultName at once, so the "Unmatch" trace below
			// covers only known ids whose name differs.
			default:  iMeRuLogger.getLogger("iMeRuUI").logTrace("Unknown dial plan ID["+planId+"] Name["+defaultName+"]"); return defaultName;
		}

		// Reached through a break: planId 3 with "Japan" logs and returns "Japan" rather than the
		// North America string.
		iMeRuLogger.getLogger("iMeRuUI").logTrace("Unmatch dial plan ID["+planId+"] Name["+defaultName+"]");
		return defaultName;
	}
}
