/*
 * Keeps the common settings (settings) and every profile's data (profiles) in memory after loading
 * them from DatabaseController through reloadSettings or one of the import methods, and one of
 * those must run before the many methods that read settings or profiles. Setters check their input
 * and write each value as a string item to the database, either as a common item or under a
 * profile id. They then copy it into the cached ProfileData and, when that profile is selected,
 * into currentProfile, a separate clone made by selectProfile. Most per-profile setters end with
 * applyProfiles, which builds one configuration string with ProfileConfigBuilder and hands it to
 * KPUtil.setProfile, while a flag named dbOnly, all, skip, direct, setInit, backup,
 * isDefaultProfile or showProgress skips the profile lookup and the cache update. Most getters
 * return clones or field copies, and the terminal methods match the device against the
 * TerminalList.xml asset and import the configuration file listed for it.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import com.gs.nvram.NvramManager;
import com.zenlabex.android.endd.univerge.st.orca.service.main.gs.GsNvramItemMap;
import android.content.Context;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import android.net.Uri;
import android.os.Build;
import android.util.Xml;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.StringReader;
import org.xmlpull.v1.XmlPullParser;
import audio.VideoController2;
import com.zenlabex.android.endd.univerge.st.orca.openapi.STService;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.GuiPreferenceHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.push.GroupCallManager;
import java.io.InputStream;
import com.zenlabex.android.endd.univerge.st.orca.service.common.KPUtil;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.LogUtil;

// Holds the loaded settings and profiles; the setters write values to the database and,
// unless only the database is to be updated, to the in-memory profiles as well.
public class AppConfig
{

	/**
	 * Supplies videoController, which is reinitialized after imports and video setting changes,
	 * and statesManager, which setAdvancedSettings notifies when the log level changes.
	 */
	private MainController controller = null;
	/**
	 * Used to open the TerminalList.xml asset, to pass to the importers and exporters, and for the
	 * KPUtil.setProfile, GuiPreferenceHelper and GroupCallManager calls.
	 */
	Context context = null;
	/**
	 * Every setter writes through this controller first; the caches in this class are refreshed
	 * from it by reloadSettings, addProfile, deleteProfile and the import methods.
	 */
	DatabaseController dbController = null;
	iMeRuLogger logger = iMeRuLogger.getLogger("MainController");

    /**
     * Cached per-profile data in the order the database returns it; null until reloadSettings or
     * an import fills it. Methods locate entries with findProfileIndex, and addProfile,
     * deleteProfile, reloadSettings and the imports replace the whole array with a fresh
     * getAllProfiles result, so references into an older array no longer match what is cached.
     */
    public ProfileData[] profiles = null;

	/**
	 * Common settings shared by all profiles. It stays null after construction, and most getters
	 * and setters dereference it without a check, so reloadSettings or an import must run before
	 * them.
	 */
	ConfigData settings = null;

	/**
     * Holds the profileId of the selected profile, not its position in profiles. 0 means no profile
     * is selected.
     */
    public int selectedProfileId = 0;
	/**
	 * Separate object from the matching entry in profiles. Setters find it by comparing its
	 * profileId with the profile ID and update it as well, so both stay in step.
	 */
	public ProfileData currentProfile = null;

	public ExtraInfo[] entries = null;

	/**
	 * Clone of settings made by backupConfig and dropped by clearConfigBackup. While it is
	 * non-null, setEmergencySettings, setBlockingIncomingCall, setVideoSettings, setActivationKey
	 * and two cases of setConfigItem mirror their changes into it, and applyCurrentProfile exports
	 * it together with currentProfile.
	 */
	public ConfigData backupSettings = null;

	/**
	 * Only stores the three collaborators; no data is loaded here, so profiles, settings and
	 * currentProfile remain null until reloadSettings or an import runs.
	 */
	public AppConfig(
		MainController controller,
		Context context,
		DatabaseController dbController)
	{
		this.controller = controller;
		this.context = context;
		this.dbController = dbController;
	}

	/**
	 * Parses both strings as yyyy-MM-dd in the US locale and returns 1 when first is on or after
	 * second, otherwise 0. For example 2021-03-05 against 2021-03-01 gives 1, equal dates also
	 * give 1, and 2021-02-28 against 2021-03-01 gives 0. A parse failure, including a null
	 * argument, is swallowed and yields 0, the same result as an earlier date.
	 */
	public static int compareDates(
		String first,
		String second)
	{
		// Being local, the formatter is never shared between callers of this static method;
		// SimpleDateFormat keeps mutable parse state.
		DateFormat format = new SimpleDateFormat(
			"yyyy-MM-dd",
			Locale.US);

		int result = 0;
		try
		{
			Date firstDate = format.parse(first);
			Date secondDate = format.parse(second);

			// Both dates are midnight of their day in the default time zone, so comparing epoch
			// milliseconds compares calendar days only.
			if(firstDate.getTime() >= secondDate.getTime())
				result = 1;
		}
		catch(Exception ex)
		{
		}

		return result;
	}

	/**
	 * Looks up key and returns its int value, or 1 when the key is absent or the map is null:
	 * map.get returns null, unboxing it throws NullPointerException, and the catch logs the key
	 * and falls back to 1. Both getEmergencySettingInfo and getHiddenLabelSettingInfo fill their
	 * flag arrays through this, so a missing entry always reads as 1 there.
	 */
	public int getIntFromMap(
		HashMap< String, Integer > map,
		String key)
	{
		int value = 1;

		try
		{
			value = (map.get(key)).intValue();
		}
		catch(Exception ex)
		{
			logger.e("getEditable get error. key:" + key, ex);
			value = 1;
		}

		return value;
	}

	/**
	 * Reads settings.available directly, so settings must already be loaded.
	 */
	public synchronized boolean isAvailable()
	{
		return settings.available;
	}

	/**
	 * Stores one incoming-judge list for a profile: names go to the PrefixTarget key and tags to
	 * the PrefixException key, each as one space-separated string. Type 2 uses the IncomingTrunk
	 * keys and slot 0, type 3 the IncomingExLine keys and slot 1; any other type returns 0 before
	 * any write. With dbOnly the profile is not looked up and only the database is written, but
	 * applyProfiles still runs. A null judge is logged and 1 is returned.
	 */
	public synchronized int setJudgeInfo(
		int profileId,
		int type,
		ListState judge,
		boolean dbOnly)
	{
		int judgeIndex;
		if(type == 2)
		{
			judgeIndex = 0;
		}
		else if(type == 3)
		{
			judgeIndex = 1;
		}
		else
		{
			logger.e("unknown type error");
			return 0;
		}

		// Stays -1 when dbOnly is set, and it is only used as an array index on the paths guarded
		// by !dbOnly.
		int profileIndex = -1;

		// Looked up before any write, so an unknown profile returns 0 with the database untouched.
		if(!dbOnly)
		{
			profileIndex = findProfileIndex(profileId);

			if(profileIndex < 0)
			{
				logger.e("profile is not found error");
				return 0;
			}
		}

		if(judge != null)
		{
			int count;
			int position;

			if(type == 2)
			{
				// Each name has its internal spaces removed and the names are joined with one
				// space, so the stored string can be split on spaces again. For example ["03 1",
				// "45"] becomes "031 45"; a null list leaves the builder empty and an empty string
				// is stored.
				StringBuilder builder = new StringBuilder();

				if(judge.names != null)
				{
					count = judge.names.size();

					for(position = 0; position < count; ++position)
					{
						if(position == 0)
							builder.append(judge.names.get(position).replaceAll(" ", ""));
						else
							builder.append(" ").append(judge.names.get(position).replaceAll(
								" ",
								""));
					}
				}

				// Written even when judge.names was null, which replaces the stored target list
				// with an empty string.
				dbController.saveProfileItem(
					profileId,
					SettingKey._IncomingTrunkPrefixTarget.getCode(),
					builder.toString());

				// A new builder, so the tags string does not carry over the names written above.
				builder = new StringBuilder();
				if(judge.tags != null)
				{
					count = judge.tags.size();

					for(position = 0; position < count; ++position)
					{
						if(position == 0)
							builder.append(judge.tags.get(position).replaceAll(" ", ""));
						else
							builder.append(" ").append(judge.tags.get(position).replaceAll(
								" ",
								""));
					}
				}

				dbController.saveProfileItem(
					profileId,
					SettingKey._IncomingTrunkPrefixException.getCode(),
					builder.toString());
			}
			else if(type == 3)
			{
				// Same joining as the type 2 branch, but the two strings go to the ExLine keys.
				StringBuilder builder = new StringBuilder();

				if(judge.names != null)
				{
					count = judge.names.size();

					for(position = 0; position < count; ++position)
					{
						if(position == 0)
							builder.append(judge.names.get(position).replaceAll(" ", ""));
						else
							builder.append(" ").append(judge.names.get(position).replaceAll(
								" ",
								""));
					}
				}

				dbController.saveProfileItem(
					profileId,
					SettingKey._IncomingExLinePrefixTarget.getCode(),
					builder.toString());

				builder = new StringBuilder();
				if(judge.tags != null)
				{
					count = judge.tags.size();

					for(position = 0; position < count; ++position)
					{
						if(position == 0)
							builder.append(judge.tags.get(position).replaceAll(" ", ""));
						else
							builder.append(" ").append(judge.tags.get(position).replaceAll(
								" ",
								""));
					}
				}

				dbController.saveProfileItem(
					profileId,
					SettingKey._IncomingExLinePrefixException.getCode(),
					builder.toString());
			}

			// The cached profile and, if it is the same profile, currentProfile each get their own
			// clone, so later changes to the caller's judge object reach neither cache.
			if(!dbOnly)
			{
				try
				{
					profiles[profileIndex].incomingJudgeInfos[judgeIndex] = judge.clone();

					if(currentProfile != null)
					{
						if(currentProfile.profileId == profileId)
							currentProfile.incomingJudgeInfos[judgeIndex] = judge.clone();
					}
				}
				catch(CloneNotSupportedException ex)
				{
					// A failed clone leaves the caches unchanged while the database already holds
					// the new strings; 1 is still returned.
					logger.e("IncomingJudgeInfo clone error");
				}
			}

			// Pushes the rebuilt configuration; this runs in dbOnly mode too.
			applyProfiles(
				profileId,
				true);
		}
		else
		{
			logger.e("judge is null error");
		}

		// 1 also covers the null-judge case, in which nothing was written.
		return 1;
	}

	/**
	 * Returns a clone of the common emergency setting whose flags array is refreshed from the
	 * editable map. Each of the eight flags is overwritten from the map entry named after the
	 * matching _EmergencySettingNumberNN key, defaulting to 1 when missing. Any exception is
	 * logged and whatever info holds at that point is returned, which is null if the clone itself
	 * failed.
	 */
	public synchronized SlotArrays getEmergencySettingInfo()
	{
		SlotArrays info = null;
		try
		{
			info = settings.emergencySetting.clone();

			// The arguments (0, 1) are passed as given; 0 is the id getSettingValue also uses for
			// common items.
			HashMap< String, Integer > editableMap = dbController.loadItemEditableMap(
				0,
				1);
			// Without a map the flags keep the values copied from settings.emergencySetting.
			if(editableMap != null)
			{
				info.flags[0] = getIntFromMap(
					editableMap,
					SettingKey._EmergencySettingNumber01.toString());
				info.flags[1] = getIntFromMap(
					editableMap,
					SettingKey._EmergencySettingNumber02.toString());
				info.flags[2] = getIntFromMap(
					editableMap,
					SettingKey._EmergencySettingNumber03.toString());
				info.flags[3] = getIntFromMap(
					editableMap,
					SettingKey._EmergencySettingNumber04.toString());
				info.flags[4] = getIntFromMap(
					editableMap,
					SettingKey._EmergencySettingNumber05.toString());
				info.flags[5] = getIntFromMap(
					editableMap,
					SettingKey._EmergencySettingNumber06.toString());
				info.flags[6] = getIntFromMap(
					editableMap,
					SettingKey._EmergencySettingNumber07.toString());
				info.flags[7] = getIntFromMap(
					editableMap,
					SettingKey._EmergencySettingNumber08.toString());
			}
		}
		catch(Exception ex)
		{
			logger.e("getEmergencySettingInfo error", ex);
		}

		return info;
	}

	/**
	 * Clone of the common port ranges that setPorts writes, or null if the clone fails.
	 */
	public synchronized ServicePorts getServicePorts()
	{
		ServicePorts ports;
		try
		{
			ports = settings.ports.clone();
		}
		catch(CloneNotSupportedException ex)
		{
			logger.e("ServicePorts clone error");
			ports = null;
		}

		return ports;
	}

	/**
	 * Saves the profile priority order as one common item. Every id in priority.values must name a
	 * loaded profile, otherwise 0 is returned before the database is touched. The ids are joined
	 * by DatabaseController.joinIntArray, and settings.profilePrioritySetting is replaced only
	 * after the save succeeds; a failed save returns 0 and leaves it as it was.
	 */
	public synchronized int setProfilePriority(IntArrayParcel priority)
	{
		if(priority == null)
		{
			logger.e("param is null error");
			return 0;
		}

		// A null or empty values array skips the existence check and goes straight to the save.
		if(priority.values != null && priority.values.length > 0)
		{
			for(int index = 0; index < priority.values.length; ++index)
			{
				if(findProfileIndex(priority.values[index]) < 0)
				{
					logger.e("profile is not found error");
					return 0;
				}

				int limit = settings.profileLimit;
			}
		}

		String priorityList = DatabaseController.joinIntArray(priority.values);

		if(dbController.saveCommonItem(
			SettingKey._ProfilePrioritySettingPriorityList.getCode(),
			priorityList))
		{
			logger.i("priorityList:" + priorityList);
			try
			{
				// A clone failure is logged but the method still returns 1, because the database
				// already holds the list.
				settings.profilePrioritySetting = priority.clone();
			}
			catch(Exception ex)
			{
				logger.e(
					"ProfilePrioritySettingInfo clone error",
					ex);
			}

			return 1;
		}
		else
			return 0;
	}

	/**
	 * Reads the export history from the database on each call, not from a cache; null when there
	 * is no database controller.
	 */
	public synchronized CountedEvent[] getExportHistories()
	{
		CountedEvent[] histories;
		if(dbController != null)
			histories = dbController.loadExportHistories();
		else
		{
			logger.e("DBControll is null error");
			histories = null;
		}

		return histories;
	}

	/**
	 * Clone of settings.phsSettingInfo, the object setPhsSettingInfo replaces; null when the clone
	 * fails.
	 */
	public synchronized ConfigData2 getPhsSettingInfo()
	{
		ConfigData2 info;
		try
		{
			info = settings.phsSettingInfo.clone();
		}
		catch(CloneNotSupportedException ex)
		{
			logger.e("PhsSettingInfo clone error");
			info = null;
		}

		return info;
	}

	/**
	 * The value is stored under the PuttingFlatly key but kept in memory as puttingFlatly.
	 */
	public synchronized int setPuttingFlatly(
		int profileId,
		int value,
		boolean dbOnly)
	{
		// Stays -1 when dbOnly is set; the cache writes below are guarded by the same flag, so it
		// is never used as an index then.
		int profileIndex = -1;
		if(!dbOnly)
		{
			profileIndex = findProfileIndex(profileId);
			if(profileIndex < 0)
			{
				logger.e("profile is not found error");
				return 0;
			}
		}

		// Stored as the decimal string of value, e.g. 3 becomes "3".
		String text = Integer.toString(value);

		// The database write happens in both modes, and 1 is returned whatever the save reports.
		dbController.saveProfileItem(
			profileId,
			SettingKey._PuttingFlatly.getCode(),
			text);

		// currentProfile is a separate clone, so it is updated by hand when it holds the same
		// profile.
		if(!dbOnly)
		{
			profiles[profileIndex].puttingFlatly = value;

			if(currentProfile != null)
			{
				if(currentProfile.profileId == profileId)
					currentProfile.puttingFlatly = value;
			}
		}

		applyProfiles(profileId, true);

		return 1;
	}

	/**
	 * Clone of the profile's hcLiteSettingInfo; null for an unknown profile or a failed clone.
	 */
	public synchronized StringIntParcel getHcLiteSettingInfo(int profileId)
	{
		int profileIndex = findProfileIndex(profileId);
		if(profileIndex < 0)
		{
			logger.e("profile is not found error");
			return null;
		}

		StringIntParcel info = null;
		try
		{
			info = profiles[profileIndex].hcLiteSettingInfo.clone();
		}
		catch(CloneNotSupportedException ex)
		{
			logger.e("getHCLiteSettingInfo clone error");
		}

		return info;
	}

	/**
	 * Copies the common sys* values into a new ServiceSettings2 under differently named fields;
	 * for example snapshot.ringerMode carries settings.sysAudioMode and snapshot.flagC carries
	 * settings.sysAcousticEchoCanceler. setSysAudioSettings writes twelve of these fields back
	 * using the same pairing, so the ServiceSettings2 fields must be read through this mapping.
	 * The values are copied at call time and later changes to settings do not reach the snapshot.
	 */
	public synchronized ServiceSettings2 getSettingsSnapshot()
	{
		ServiceSettings2 snapshot = new ServiceSettings2();
		snapshot.ringerMode = settings.sysAudioMode;
		snapshot.ringerVolume = settings.sysAudioSource;
		snapshot.vibrateMode = settings.sysToneAudioStream;
		snapshot.ringerDelay = settings.sysAudioTrackLowLatencyMode;
		snapshot.ringerRepeat = settings.sysAudioTrackLowLatencyModeStereo;
		snapshot.screenOn = settings.sysAudioTrackBufferOptimization;
		snapshot.displayTimeout = settings.sysAudioTrackBufferSize;
		snapshot.soundEnabled = settings.sysAudioTrackWatchInterval;
		snapshot.soundType = settings.sysAudioEHSType;
		snapshot.soundVolume = settings.sysAudioUseHook;
		snapshot.toneDuration = settings.sysAudioRtpPacketLossDetectionThreshold;
		snapshot.offsetX = settings.sysAudioThreadPriority;
		snapshot.offsetY = settings.sysAudioSocketThreadPriority;
		snapshot.popupWidth = settings.sysJitterBufferSizeMax;
		snapshot.popupHeight = settings.sysJitterBufferUpperLimit;
		snapshot.popupMarginX = settings.sysJitterBufferLowerLimit;
		snapshot.popupMarginY = settings.sysJitterBufferUpperSafe;
		snapshot.popupPadding = settings.sysJitterBufferLowerSafe;
		snapshot.popupAlpha = settings.sysJitterBufferControllerType;
		snapshot.popupScale = settings.sysJitterBufferCopyGain;
		snapshot.fontSize = settings.sysSortBufferThreshold;
		snapshot.fontStyle = settings.sysComfortNoiseSize;
		snapshot.fadeRate = settings.sysComfortNoisePlayGain;
		snapshot.fadeSteps = settings.sysCopyLastDataSize;
		snapshot.fadeDelay = settings.sysCopyLastDataPlayMax;
		snapshot.fadeFactor = settings.sysCopyLastDataPlayGain;
		snapshot.animationDuration = settings.sysRtpReceiveQueueSize;
		snapshot.animationRepeat = settings.sysAudioEndLPFType;
		snapshot.animationType = settings.sysAudioDecLPFType;
		snapshot.flagA = settings.sysAudioEndHPFType;
		snapshot.flagB = settings.sysAudioDecHPFType;
		snapshot.flagC = settings.sysAcousticEchoCanceler;
		snapshot.flagD = settings.sysNoiseSuppressor;
		snapshot.flagE = settings.sysAutomaticGainControl;
		snapshot.flagF = settings.sysAudioRescueProcessA;
		snapshot.flagG = settings.sysAudioRescueProcessB;
		snapshot.flagH = settings.sysAudioRescueProcessC;
		snapshot.flagI = settings.sysAudioRescueProcessD;
		snapshot.flagJ = settings.sysAudioRescueProcessE;
		snapshot.flagK = settings.sysAudioRescueProcessF;
		snapshot.flagL = settings.sysAudioRescueProcessG;
		snapshot.flagM = settings.sysAudioRescueProcessH;
		snapshot.flagN = settings.sysAudioRescueProcessI;
		snapshot.flagO = settings.sysAudioRescueProcessJ;
		return snapshot;
	}

	/**
	 * Writes the 43 codec, video-encoding, jitter and ToS items of one profile in a single
	 * updateProfileItems call, then mirrors the values into the cached qualityInfo and, for the
	 * selected profile, a fresh clone of it. values is built in exactly the order of keys: six
	 * entries from intArray1, one from intArray2, six from intArray3, one from intArray4, then the
	 * 29 scalar fields. With dbOnly no cache is touched, but applyProfiles still runs; a null
	 * quality is logged and 1 is returned.
	 */
	public synchronized int setQualityInfo(
		int profileId,
		QualityInfo quality,
		boolean dbOnly)
	{
		int profileIndex = -1;
		if(!dbOnly)
		{
			profileIndex = findProfileIndex(profileId);
			if(profileIndex < 0)
			{
				logger.e("profile is not found error");
				return 0;
			}
		}

		if(quality != null)
		{
			ArrayList< String > values = new ArrayList<>();

			// Position i of keys is paired with position i of values, so an entry added here needs
			// a matching values.add at the same position, and the 43 in profileIds has to follow
			// the new count. For example values[14], quality.profileLevel, lands on
			// _VideoH264ProfileLevelId.
			int[] keys = new int[]{
				SettingKey._WiFi1stAudioCodec.getCode(),
				SettingKey._WiFi2ndAudioCodec.getCode(),
				SettingKey._WiFi3rdAudioCodec.getCode(),
				SettingKey._WiFi4thAudioCodec.getCode(),
				SettingKey._WiFi5thAudioCodec.getCode(),
				SettingKey._WiFi6thAudioCodec.getCode(),
				SettingKey._WiFi1stVideoCodec.getCode(),
				SettingKey._3G1stAudioCodec.getCode(),
				SettingKey._3G2ndAudioCodec.getCode(),
				SettingKey._3G3rdAudioCodec.getCode(),
				SettingKey._3G4thAudioCodec.getCode(),
				SettingKey._3G5thAudioCodec.getCode(),
				SettingKey._3G6thAudioCodec.getCode(),
				SettingKey._3G1stVideoCodec.getCode(),
				SettingKey._VideoH264ProfileLevelId.getCode(),
				SettingKey._VideoEncodeSettingResolution.getCode(),
				SettingKey._VideoEncodeSettingFramerate.getCode(),
				SettingKey._VideoEncodeSettingBitrate.getCode(),
				SettingKey._VideoEncodeManualSettingUseManual.getCode(),
				SettingKey._VideoEncodeManualSettingWidth.getCode(),
				SettingKey._VideoEncodeManualSettingHeight.getCode(),
				SettingKey._VideoEncodeManualSettingFPS.getCode(),
				SettingKey._VideoEncodeManualSettingBitrate.getCode(),
				SettingKey._VideoEncodeManualSettingIFrameInterval.getCode(),
				SettingKey._VideoEncodeManualSettingIFrameIntervalNumber.getCode(),
				SettingKey._VideoEncodeManualSettingCameraWidth.getCode(),
				SettingKey._VideoEncodeManualSettingCameraHeight.getCode(),
				SettingKey._VideoEncodeManualSettingAspectRatioWidth.getCode(),
				SettingKey._VideoEncodeManualSettingAspectRatioHeight.getCode(),
				SettingKey._VideoPictureFastUpdateInterval.getCode(),
				SettingKey._VideoSkipLostFrame.getCode(),
				SettingKey._WiFiJitterAlpha.getCode(),
				SettingKey._WiFiJitterBeta.getCode(),
				SettingKey._WiFiJitterGamma.getCode(),
				SettingKey._WiFiToSSIP.getCode(),
				SettingKey._WiFiToSAudio.getCode(),
				SettingKey._WiFiToSVideo.getCode(),
				SettingKey._3GJitterAlpha.getCode(),
				SettingKey._3GJitterBeta.getCode(),
				SettingKey._3GJitterGamma.getCode(),
				SettingKey._3GToSSIP.getCode(),
				SettingKey._3GToSAudio.getCode(),
				SettingKey._3GToSVideo.getCode()
			};

			// Missing entries are padded with -1 so the Wi-Fi audio block always fills six
			// positions; intArray1 of {8, 0} stores "8", "0", "-1", "-1", "-1", "-1".
			if(quality.intArray1 != null)
			{
				int length = quality.intArray1.length;
				values.add(
					length >= 1 ?
						Integer.toString(quality.intArray1[0]) :
						Integer.toString(-1));
				values.add(
					length >= 2 ?
						Integer.toString(quality.intArray1[1]) :
						Integer.toString(-1));
				values.add(
					length >= 3 ?
						Integer.toString(quality.intArray1[2]) :
						Integer.toString(-1));
				values.add(
					length >= 4 ?
						Integer.toString(quality.intArray1[3]) :
						Integer.toString(-1));
				values.add(
					length >= 5 ?
						Integer.toString(quality.intArray1[4]) :
						Integer.toString(-1));
				values.add(
					length >= 6 ?
						Integer.toString(quality.intArray1[5]) :
						Integer.toString(-1));
			}
			else
			{
				// A null array stores -1 in all six audio positions.
				String missing = Integer.toString(-1);
				for(int n = 0; n < 6; ++n)
					values.add(missing);
			}

			// The cached profile takes the caller's array object itself here, not a copy.
			if(!dbOnly)
				profiles[profileIndex].qualityInfo.intArray1 = quality.intArray1;

			// Wi-Fi video codec: only the first element is written; a null or empty array stores
			// -1.
			if(quality.intArray2 != null)
			{
				int length = quality.intArray2.length;
				values.add(
					length >= 1 ?
						Integer.toString(quality.intArray2[0]) :
						Integer.toString(-1));
			}
			else
				values.add(Integer.toString(-1));

			if(!dbOnly)
				profiles[profileIndex].qualityInfo.intArray2 = quality.intArray2;

			// Same six-position padding for the 3G audio block.
			if(quality.intArray3 != null)
			{
				int length = quality.intArray3.length;
				values.add(
					length >= 1 ?
						Integer.toString(quality.intArray3[0]) :
						Integer.toString(-1));
				values.add(
					length >= 2 ?
						Integer.toString(quality.intArray3[1]) :
						Integer.toString(-1));
				values.add(
					length >= 3 ?
						Integer.toString(quality.intArray3[2]) :
						Integer.toString(-1));
				values.add(
					length >= 4 ?
						Integer.toString(quality.intArray3[3]) :
						Integer.toString(-1));
				values.add(
					length >= 5 ?
						Integer.toString(quality.intArray3[4]) :
						Integer.toString(-1));
				values.add(
					length >= 6 ?
						Integer.toString(quality.intArray3[5]) :
						Integer.toString(-1));
			}
			else
			{
				String missing = Integer.toString(-1);
				for(int n = 0; n < 6; ++n)
					values.add(missing);
			}

			if(!dbOnly)
				profiles[profileIndex].qualityInfo.intArray3 = quality.intArray3;

			// Same single-position rule for the 3G video codec.
			if(quality.intArray4 != null)
			{
				int length = quality.intArray4.length;
				values.add(
					length >= 1 ?
						Integer.toString(quality.intArray4[0]) :
						Integer.toString(-1));
			}
			else
				values.add(Integer.toString(-1));

			if(!dbOnly)
				profiles[profileIndex].qualityInfo.intArray4 = quality.intArray4;

			// The scalar fields follow the keys from _VideoH264ProfileLevelId to _3GToSVideo;
			// ratioA to ratioC fall on the Wi-Fi jitter keys and audioBitrateA to audioBitrateC on
			// the Wi-Fi ToS keys. profileLevel is already a String, and the ratios are written
			// with Double.toString, e.g. 0.5 as "0.5".
			values.addAll(Arrays.asList(
				quality.profileLevel,
				Integer.toString(quality.frameMode),
				Integer.toString(quality.sliceCount),
				Integer.toString(quality.refFrames),
				Integer.toString(quality.startOffset),
				Integer.toString(quality.width),
				Integer.toString(quality.height),
				Integer.toString(quality.fps),
				Integer.toString(quality.bitrateKbps),
				Integer.toString(quality.keyInterval),
				Integer.toString(quality.gopSize),
				Integer.toString(quality.flagA),
				Integer.toString(quality.flagB),
				Integer.toString(quality.flagC),
				Integer.toString(quality.flagD),
				Integer.toString(quality.delay),
				Integer.toString(quality.enabled),
				Double.toString(quality.ratioA),
				Double.toString(quality.ratioB),
				Double.toString(quality.ratioC),
				Integer.toString(quality.audioBitrateA),
				Integer.toString(quality.audioBitrateB),
				Integer.toString(quality.audioBitrateC),
				Double.toString(quality.ratioD),
				Double.toString(quality.ratioE),
				Double.toString(quality.ratioF),
				Integer.toString(quality.audioBitrateD),
				Integer.toString(quality.audioBitrateE),
				Integer.toString(quality.audioBitrateF)));

			// One profile id per key, since updateProfileItems takes parallel arrays of ids, keys
			// and values.
			int[] profileIds = new int[43];

			Arrays.fill(profileIds, profileId);

			// values.toArray(new String[1]) returns a new array of the list's size, 43, because
			// the array passed in is too small to hold them.
			dbController.updateProfileItems(
				profileIds,
				keys,
				values.toArray(new String[1]));

			// Scalar fields are copied one by one into the existing cached qualityInfo object, so
			// other holders of that object see the change.
			if(!dbOnly)
			{// Copy the values onto the stored profile
				profiles[profileIndex].qualityInfo.profileLevel = quality.profileLevel;
				profiles[profileIndex].qualityInfo.frameMode = quality.frameMode;
				profiles[profileIndex].qualityInfo.sliceCount = quality.sliceCount;
				profiles[profileIndex].qualityInfo.refFrames = quality.refFrames;
				profiles[profileIndex].qualityInfo.startOffset = quality.startOffset;
				profiles[profileIndex].qualityInfo.width = quality.width;
				profiles[profileIndex].qualityInfo.height = quality.height;
				profiles[profileIndex].qualityInfo.fps = quality.fps;
				profiles[profileIndex].qualityInfo.bitrateKbps = quality.bitrateKbps;
				profiles[profileIndex].qualityInfo.keyInterval = quality.keyInterval;
				profiles[profileIndex].qualityInfo.gopSize = quality.gopSize;
				profiles[profileIndex].qualityInfo.flagA = quality.flagA;
				profiles[profileIndex].qualityInfo.flagB = quality.flagB;
				profiles[profileIndex].qualityInfo.flagC = quality.flagC;
				profiles[profileIndex].qualityInfo.flagD = quality.flagD;
				profiles[profileIndex].qualityInfo.delay = quality.delay;
				profiles[profileIndex].qualityInfo.enabled = quality.enabled;

				profiles[profileIndex].qualityInfo.ratioA = quality.ratioA;
				profiles[profileIndex].qualityInfo.ratioB = quality.ratioB;
				profiles[profileIndex].qualityInfo.ratioC = quality.ratioC;

				profiles[profileIndex].qualityInfo.audioBitrateA = quality.audioBitrateA;
				profiles[profileIndex].qualityInfo.audioBitrateB = quality.audioBitrateB;
				profiles[profileIndex].qualityInfo.audioBitrateC = quality.audioBitrateC;
				profiles[profileIndex].qualityInfo.ratioD = quality.ratioD;
				profiles[profileIndex].qualityInfo.ratioE = quality.ratioE;
				profiles[profileIndex].qualityInfo.ratioF = quality.ratioF;
				profiles[profileIndex].qualityInfo.audioBitrateD = quality.audioBitrateD;
				profiles[profileIndex].qualityInfo.audioBitrateE = quality.audioBitrateE;
				profiles[profileIndex].qualityInfo.audioBitrateF = quality.audioBitrateF;

				if(currentProfile != null)
				{
					// currentProfile gets a clone of the now complete cached qualityInfo,
					// replacing its own object rather than copying fields.
					if(currentProfile.profileId == profileId)
					{
						try
						{
							currentProfile.qualityInfo = profiles[profileIndex].qualityInfo.clone();
						}
						catch(Exception ex)
						{
							logger.e("qualityInfo clone error", ex);
						}
					}
				}

				// Only logged on the cached path; the labels name the database keys the fields
				// were written to, not the field names.
				logger.i(
					"videoH264ProfileLevelId:"
						+ quality.profileLevel
						+ "\tvideoEncodeSettingResolution:"
						+ quality.frameMode
						+ "\tvideoEncodeSettingFramerate:"
						+ quality.sliceCount
						+ "\tvideoEncodeSettingBitrate:"
						+ quality.refFrames
						+ "\tVideoEncodeManualSettingUseManual:"
						+ quality.startOffset
						+ "\tVideoEncodeManualSettingWidth:"
						+ quality.width
						+ "\tVideoEncodeManualSettingHeight:"
						+ quality.height
						+ "\tVideoEncodeManualSettingFps:"
						+ quality.fps
						+ "\tVideoEncodeManualSettingBitrate:"
						+ quality.bitrateKbps
						+ "\tvideoEncodeManualSettingIFrameInterval:"
						+ quality.keyInterval
						+ "\tVideoEncodeManualSettingCameraWidth:"
						+ quality.flagA
						+ "\tVideoEncodeManualSettingCameraHeight:"
						+ quality.flagB
						+ "\tVideoEncodeManualSettingAspectRatioWidth:"
						+ quality.flagC
						+ "\tVideoEncodeManualSettingAspectRatioHeight:"
						+ quality.flagD
						+ "\tvideoPictureFastUpdateInterval:"
						+ quality.delay
						+ "\tvideoSkipLostFrame:"
						+ quality.enabled
						+ "\tsipTos:"
						+ quality.audioBitrateA
						+ "\taudioTos:"
						+ quality.audioBitrateB
						+ "\tvideoTos:"
						+ quality.audioBitrateC
						+ "\tsipTos_3G:"
						+ quality.audioBitrateD
						+ "\taudioTos_3G:"
						+ quality.audioBitrateE
						+ "\tvideoTos_3G:"
						+ quality.audioBitrateF);
			}

			// Runs whether or not dbOnly was set.
			applyProfiles(profileId, true);
		}
		else
		{
			logger.e("quality is null error");
		}

		return 1;
	}

	/**
	 * Clone of the profile's hiddenLabelSettingInfo whose intArray2 is refreshed from the editable
	 * map loaded with (profileId, 2), one entry per _HiddenLabelStringNN key, defaulting to 1 when
	 * absent. setHiddenLabelSettings does not write intArray2, so those eight flags come from this
	 * map or from the cached object. Errors are logged and the partly filled info, or null after a
	 * failed clone, is returned.
	 */
	public synchronized ArrayParcel getHiddenLabelSettingInfo(int profileId)
	{
		int profileIndex = findProfileIndex(profileId);
		if(profileIndex < 0)
		{
			logger.e("profile is not found error");
			return null;
		}

		ArrayParcel info = null;

		try
		{
			info = profiles[profileIndex].hiddenLabelSettingInfo.clone();
			HashMap< String, Integer > editableMap = dbController.loadItemEditableMap(
				profileId,
				2);
			if(editableMap != null)
			{
				info.intArray2[0] = getIntFromMap(
					editableMap,
					SettingKey._HiddenLabelString01.toString());
				info.intArray2[1] = getIntFromMap(
					editableMap,
					SettingKey._HiddenLabelString02.toString());
				info.intArray2[2] = getIntFromMap(
					editableMap,
					SettingKey._HiddenLabelString03.toString());
				info.intArray2[3] = getIntFromMap(
					editableMap,
					SettingKey._HiddenLabelString04.toString());
				info.intArray2[4] = getIntFromMap(
					editableMap,
					SettingKey._HiddenLabelString05.toString());
				info.intArray2[5] = getIntFromMap(
					editableMap,
					SettingKey._HiddenLabelString06.toString());
				info.intArray2[6] = getIntFromMap(
					editableMap,
					SettingKey._HiddenLabelString07.toString());
				info.intArray2[7] = getIntFromMap(
					editableMap,
					SettingKey._HiddenLabelString08.toString());
			}
		}
		catch(Exception ex)
		{
			logger.e("getHiddenLabelOfContactsSettingInfo error", ex);
		}

		return info;
	}

	/**
	 * Clone of settings.volumeSetting, or null when the clone fails.
	 */
	public synchronized FloatParcel getSystemVolumeCollection()
	{
		FloatParcel volumes = null;
		try
		{
			volumes = settings.volumeSetting.clone();
		}
		catch(CloneNotSupportedException ex)
		{
			logger.e("SystemVolumeCollection clone error");
			volumes = null;
		}
		return volumes;
	}

	/**
	 * The value is stored under the QuickSilent key but kept in memory as quickSilent.
	 */
	public synchronized int setQuickSilent(
		int profileId,
		int value,
		boolean dbOnly)
	{
		// Same flow as setPuttingFlatly: a lookup unless dbOnly, one database write, the cache and
		// currentProfile updates, then applyProfiles.
		int profileIndex = -1;
		if(!dbOnly)
		{
			profileIndex = findProfileIndex(profileId);
			if(profileIndex < 0)
			{
				logger.e("profile is not found error");
				return 0;
			}
		}

		String text = Integer.toString(value);

		dbController.saveProfileItem(
			profileId,
			SettingKey._QuickSilent.getCode(),
			text);
		if(!dbOnly)
		{
			profiles[profileIndex].quickSilent = value;

			if(currentProfile != null)
			{
				if(currentProfile.profileId == profileId)
					currentProfile.quickSilent = value;
			}
		}

		applyProfiles(profileId, true);

		return 1;
	}

	/**
	 * Read from the database on each call; null when there is no database controller.
	 */
	public synchronized DatedEntry[] getImportFileHistories()
	{
		DatedEntry[] histories;
		if(dbController != null)
			histories = dbController.getImportFileHistories();
		else
		{
			logger.e("DBControll is null error");
			histories = null;
		}

		return histories;
	}


	/**
	 * @brief Power supply management information is acquired.
	 * 
	 * @return A copy of the power supply management information. If an error occurs,
	 *         null is returned.
	 */
	public synchronized ConfigParams GetPowerSupplyManagementInfo() {
		// Returns a copy, so callers cannot change settings.powerManage;
		// setPowerSupplyManagementInfo is the method that replaces it.
		ConfigParams result = null;
		try {
			result = settings.powerManage.clone();
		} catch (CloneNotSupportedException e) {
			logger.logError("PowerSupplyManagementInfo clone error");
		}
		return result;
	}

	/**
	 * @brief The limit value of the settings is acquired.
	 * 
	 * @return limit value
	 */
	public synchronized int GetLimit() {
		return settings.limit;
	}

	/**
	 * @brief SIP account information is set. The communication server information
	 *        configured by the SipAccountInfo structure is stored for the
	 *        specified profile.
	 * 
	 * @param uid Specification of the profile ID
	 * @param sv communication server information. If null, only an error is logged.
	 * @param all true: the profile is not looked up and the cached profile is not updated
	 * @return Return values (type: int) Success: OK (1) Failure: NG (0)
	 */
	public synchronized int SetSipAccountInfo(int uid, SipAccountInfo sv, boolean all) {
		// Stays -1 when all is true; the cache path below is guarded by the same flag.
		int owner = -1;
		if(all == false){
			owner = findProfileIndex(uid);
			if (owner < 0) {
				logger.logError("profile is not found error");
				return 0;
			}
		}

		if (sv != null) {
			// 56 keys: a full block for server 01, a shorter block for server 02, then name and
			// address pairs for servers 03 to 08. Each key is paired with the entry at the same
			// position in param, so both arrays must keep the same length and order.
			int key[] = {
				SettingKey._SVName01.getCode(),					//0
				SettingKey._PBXType01.getCode(),
				SettingKey._UseNetwork01.getCode(),
				SettingKey._PrioritizeMobile01.getCode(),
				SettingKey._AddressFamily01.getCode(),
				SettingKey._UseVpn01.getCode(),
				SettingKey._Domain01.getCode(),
				SettingKey._PBXAddress01.getCode(),
				SettingKey._PBXSSID01.getCode(),
				SettingKey._PBXPort01.getCode(),				//9
				SettingKey._RegistrarServer01.getCode(),
				SettingKey._ProtocolType01.getCode(),
				SettingKey._UseSrtp01.getCode(),
				SettingKey._UseRtcp01.getCode(),
				SettingKey._RegisterInterval01.getCode(),
				SettingKey._IncomingTimeoutTimer01.getCode(),
				SettingKey._UseInfoOfDTMF01.getCode(),
				SettingKey._ToneLocale01.getCode(),
				SettingKey._UseVideo01.getCode(),
				SettingKey._UseIncomingEarlyMedia01.getCode(),	//19
				SettingKey._UseReconnectAutoVideoAnswer01.getCode(),
				SettingKey._UsePush01.getCode(),
				SettingKey._UCUser01.getCode(),
				SettingKey._UCPassword01.getCode(),
				SettingKey._UCAddress01.getCode(),
				SettingKey._UCPort01.getCode(),
				SettingKey._SVName02.getCode(),
				SettingKey._PBXType02.getCode(),
				SettingKey._UseNetwork02.getCode(),
				SettingKey._AddressFamily02.getCode(),			//29
				SettingKey._UseVpn02.getCode(),
				SettingKey._Domain02.getCode(),
				SettingKey._PBXAddress02.getCode(),
				SettingKey._PBXPort02.getCode(),
				SettingKey._RegistrarServer02.getCode(),
				SettingKey._ProtocolType02.getCode(),
				SettingKey._UseSrtp02.getCode(),
				SettingKey._RegisterInterval02.getCode(),
				SettingKey._IncomingTimeoutTimer02.getCode(),
				SettingKey._UseInfoOfDTMF02.getCode(),			//39
				SettingKey._ToneLocale02.getCode(),
				SettingKey._UseVideo02.getCode(),
				SettingKey._UseIncomingEarlyMedia02.getCode(),
				SettingKey._UseReconnectAutoVideoAnswer02.getCode(),
				SettingKey._SVName03.getCode(),
				SettingKey._PBXAddress03.getCode(),
				SettingKey._SVName04.getCode(),
				SettingKey._PBXAddress04.getCode(),
				SettingKey._SVName05.getCode(),
				SettingKey._PBXAddress05.getCode(),				//49
				SettingKey._SVName06.getCode(),
				SettingKey._PBXAddress06.getCode(),
				SettingKey._SVName07.getCode(),
				SettingKey._PBXAddress07.getCode(),
				SettingKey._SVName08.getCode(),
				SettingKey._PBXAddress08.getCode(),				//55
			};
			// Positional values for key; for example param[9] is Integer.toString(sv.port) for
			// _PBXPort01, and param[21] turns the boolean usePushNotification into "1" or "0".
			// String fields are passed as they are.
			String param[] = {
				sv.serverName, Integer.toString(sv.authType), Integer.toString(sv.useNetwork), Integer.toString(sv.useProxy),
				Integer.toString(sv.useTls), Integer.toString(sv.useSrtp), sv.proxyUser, sv.pbxAddress,
				sv.ssid, Integer.toString(sv.port), sv.registrarServer, Integer.toString(sv.protocolType),
				Integer.toString(sv.useDtmf), Integer.toString(sv.useRtcp), Integer.toString(sv.registerExpires), Integer.toString(sv.keepAliveInterval),
				Integer.toString(sv.useInfoOfDtmf), sv.countryCode, Integer.toString(sv.useVideo), Integer.toString(sv.useIncomingEarlyMedia),
				Integer.toString(sv.autoAnswer), sv.usePushNotification?"1":"0", sv.ucUser, sv.ucPassword, sv.ucAddress,
				Integer.toString(sv.ucPort), sv.secondaryServerName, Integer.toString(sv.sessionTimer), Integer.toString(sv.retryCount),
				Integer.toString(sv.retryDelay), Integer.toString(sv.dtmfMode), sv.backupUser, sv.secondaryPbxAddress,
				Integer.toString(sv.backupPort), sv.backupHost, Integer.toString(sv.jitterBuffer), Integer.toString(sv.echoCancel),
				Integer.toString(sv.sessionExpires), Integer.toString(sv.qosMode), Integer.toString(sv.qosDscp), sv.regionCode,
				Integer.toString(sv.audioCodecPriority), Integer.toString(sv.rtpPortMin), Integer.toString(sv.rtpPortMax), sv.displayName,
				sv.userAgent, sv.outboundProxy, sv.certificatePath, sv.privateKeyPath,
				sv.caPath, sv.domain, sv.instanceId, sv.contactParams,
				sv.pushToken, sv.accountTag, sv.note,
			};
			// id repeats uid once per key, as updateProfileItems takes parallel arrays.
			int id[] = new int[key.length];
			Arrays.fill(id, uid);

			// The whole account is written in one batch call, and 1 is returned whatever it
			// reports.
			dbController.updateProfileItems(id, key, param);

			if(all == false){
				try {
					// Only the cached profile gets the clone; currentProfile is not changed here,
					// so it shows the new account only after selectProfile clones the cached
					// profile again.
					this.profiles[owner].sipAccount = sv.clone();
				} catch (CloneNotSupportedException e) {
					logger.logError("SvInfo clone error");
				}
				// The UC password is masked with asterisks in the log; the labels name the keys
				// each field was stored under.
				logger.logInfo("name:"+sv.serverName
						+"\tid:"+sv.authType
						+"\tnetwork:"+sv.useNetwork
						+"\tprioritizeMobile:"+sv.useProxy
						+"\taddressFamily:"+sv.useTls
						+"\tuseVpn:"+sv.useSrtp
						+"\tdomain:"+sv.proxyUser
						+"\taddress:"+sv.pbxAddress
						+"\tssid:"+sv.ssid
						+"\tport:"+sv.port
						+"\tregistrarServer:"+sv.registrarServer
						+"\tprotocol:"+sv.protocolType
						+"\tuseSrtp:"+sv.useDtmf
						+"\tuseRtcp:"+sv.useRtcp
						+"\tregister:"+sv.registerExpires
						+"\tincomingTimeoutTimer:"+sv.keepAliveInterval
						+"\tdtmf_info:"+sv.useInfoOfDtmf
						+"\ttoneLocale:"+sv.countryCode
						+"\tuseVideo:"+sv.useVideo
						+"\tuseIncomingEarlyMedia:"+sv.useIncomingEarlyMedia
						+"\tuseReconnectAutoVideoAnswer:"+sv.autoAnswer
						+"\tusePushNotification:"+sv.usePushNotification
						+"\tUCUser:"+sv.ucUser
						+"\tUCPasswd:****"
						+"\tUCAddress:"+sv.ucAddress
						+"\tUCPort:"+sv.ucPort
						+"\tname_secondary:"+sv.secondaryServerName
						+"\taddress_secondary:"+sv.secondaryPbxAddress);
			}
			// applyProfiles runs for both values of all; only a null sv skips it.
			applyProfiles(uid, true);
		} else {
			logger.logError("sv is null error");
		}
		return 1;
	}

	/**
	 * @brief Ring tone name is acquired.
	 * 
	 * @param profile specification of profile ID
	 * @return Return value (type: String)Ring tone name, "" if the profile is not found
	 */
	public synchronized String getRingtoneName(int profile) {
		// Returns the cached string itself; the empty string for an unknown profile cannot be told
		// apart from a stored empty name.
		int owner = findProfileIndex(profile);
		if (owner < 0) {
			logger.logError("profile is not found error");
			return "";
		}
		return profiles[owner].ringtoneName;
	}

	/**
	 * @brief The configuration file (path or URI) is imported, then the profiles
	 *        and settings are reloaded from the DB.
	 *
	 * @param filename path of the configuration file
	 * @param uri      URI of the configuration file
	 * @param mode     import mode (0 or 1, other values are treated as 0)
	 * @param limited  passed to the importer
	 * @return import result
	 */
	public synchronized ImportResult Import(String filename, Uri uri, int mode, int limited) {
		// result is filled in by the builder and returned as it is; this method does not inspect
		// it.
		ImportResult result = new ImportResult();

		// unsupported modes fall back to 0
		if(mode != 0 && mode != 1){
			mode = 0;
		}
		// The builder receives this object plus the current profiles and settings, and writes the
		// imported items to the database.
		ProfileConfigBuilder builder = new ProfileConfigBuilder();
		builder.setDatabaseController(dbController);
		builder.setProfileManager(this);
		builder.load(filename, uri, null, context, profiles, settings, mode, result, limited);
		// Both caches are replaced with fresh objects from the database; currentProfile is left as
		// it was and still holds the clone taken before the import.
		profiles = dbController.getAllProfiles();
		settings = dbController.loadConfig();
		// Re-parses the stored activation key into the new settings.reservationSettings, and into
		// backupSettings when one exists.
		setActivationKey(settings.reservationSettings.activationKey);
		// The log level and the camera API level follow the newly loaded settings.
		iMeRuLogger.setLevel(settings.logSetting.level);
		if(controller.videoController != null){
			controller.videoController.reinitializeCamera(settings.videoSetting.level);
		}
		// 0 selects the first profile that has a kpProfileId, so the configuration is pushed
		// whenever any such profile exists.
		applyProfiles(0, true);

		return result;
	}

	/**
	 * @brief Transceiver mode is set.
	 * 
	 * @param profile specification of profile ID
	 * @param val transceiver mode flag
	 * @param all true: the profile is not looked up and the cached profile is not updated
	 * @return Return values (type: int)Success: OK (1) Failure: NG (0)
	 */
	public synchronized int setTransceiverMode(int profile, boolean val, boolean all) {
		// Unlike most setters here, neither currentProfile nor applyProfiles is touched; only the
		// database and the cached profile change.
		int owner = -1;
		if(all == false){
			owner = findProfileIndex(profile);
			if (owner < 0) {
				logger.logError("profile is not found error");
				return 0;
			}
		}

		// true is stored as "1", false as "0".
		String setting = val ? "1" : "0";
		dbController.saveProfileItem(profile, SettingKey._UseTransceiverMode.getCode(), setting);

		if(all == false){
			profiles[owner].useTransceiverMode = val;
		}

		return 1;
	}

	/**
	 * @brief Additional service information is acquired.
	 * 
	 * @param profile specification of profile ID
	 * @param num service type (1 to 8)
	 * @return Return value (type: ScheduledEvent)Additional service information
	 *         If an error occurs, null is returned.
	 */
	public synchronized ScheduledEvent getAdditionalServiceInfo(int profile, int num) {
		ScheduledEvent result = null;

		// Service types run from 1 to 8 and map to array slots 0 to 7. For example, num 8 reads
		// additionalServiceInfos[7].
		if(num < 1 || num > 8){
			logger.logError("unknown type error");
			return result;
		}
		int owner = findProfileIndex(profile);
		if (owner < 0) {
			logger.logError("profile is not found error");
			return null;
		}

		// The stored object itself, not a clone: the note, date and priority set below are written
		// into the cached profile's slot as well as into the returned value.
		result = profiles[owner].additionalServiceInfos[num-1];

		// The history entry for this profile and service type supplies the note, timestamp and
		// level; without one the fields fall back to an empty note, a null date and priority 2.
		EventRecord recode = dbController.getAdditionalServiceHistory(profile, num);
		if(recode != null){
			result.note = recode.message;
			result.date = recode.timestamp;
			result.priority = recode.level;
		}
		else{
			result.note = "";
			result.date = null;
			result.priority = 2;
		}

		return result;
	}

	/**
	 * @brief The xml configuration is imported, then the profiles and settings
	 *        are reloaded from the DB.
	 *
	 * @param xml     The xml config data passed.
	 * @param mode    import mode (0 or 1, other values are treated as 0)
	 * @param limited passed to the importer
	 * @return import result
	 */
	public synchronized ImportResult ImportXml(String xml, int mode, int limited) {
		// Same sequence as Import, with the XML text passed in place of a path or URI.
		ImportResult result = new ImportResult();

		// unsupported modes fall back to 0
		if(mode != 0 && mode != 1){
			mode = 0;
		}
		ProfileConfigBuilder builder = new ProfileConfigBuilder();
		builder.setDatabaseController(dbController);
		builder.setProfileManager(this);
		builder.load(null, null, xml, context, profiles, settings, mode, result, limited);
		profiles = dbController.getAllProfiles();
		settings = dbController.loadConfig();
		setActivationKey(settings.reservationSettings.activationKey);
		iMeRuLogger.setLevel(settings.logSetting.level);
		if(controller.videoController != null){
			controller.videoController.reinitializeCamera(settings.videoSetting.level);
		}
		applyProfiles(0, true);

		return result;
	}

	/**
	 * @brief The dial plan used by the profile is set.
	 * 
	 * @param profile      profile ID
	 * @param repeatConfig dial plan ID and type
	 * @param all          true: the profile is not looked up and the cached profile is not updated
	 * @return Return values (type: int)Success: OK (1) Failure: NG (0)
	 */
	public synchronized int SetDialPlanReference(int profile, RepeatConfig repeatConfig, boolean all) {
		// Stays -1 when all is true; the plan check below then looks the profile up itself when it
		// needs the profile's list.
		int owner = -1;
		if(all == false){
			owner = findProfileIndex(profile);
			if (owner < 0) {
				logger.logError("profile is not found error");
				return 0;
			}
		}

		//check
		if(repeatConfig.mode != 0){
			// A mode of 0 skips the existence check, so 0 can always be stored; any other mode
			// must name an existing plan.
			boolean notFound = false;

			// When count is 1, the ID is looked up in the profile's own dialPlans list. Any other
			// count is looked up in the global dialPlans list.
			if(repeatConfig.count == 1){
				notFound = true;
				// Even when all is true the profile must exist for a count of 1: a missing profile
				// leaves the loop unrun, notFound stays true and 0 is returned.
				int planOwner = (owner >= 0) ? owner : findProfileIndex(profile);
				for(int i=0;planOwner >= 0 && i<profiles[planOwner].dialPlans.size();++i){
					if(profiles[planOwner].dialPlans.get(i).planId == repeatConfig.mode){
						notFound = false;
						break;
					}
				}
			}
			else{
				notFound = true;
				for(int i=0;i<settings.dialPlans.size();++i){
					if(settings.dialPlans.get(i).planId == repeatConfig.mode){
						notFound = false;
						break;
					}
				}
			}

			if(notFound){
				logger.logError("DialPlan is not found error. id:"+repeatConfig.mode+" type:"+repeatConfig.count);
				return 0;
			}
		}

		// Both values are saved before the cache changes: mode under _UseDialPlanId and count
		// under _UseDialPlanType, the fields getProfilePlanInfo reads back.
		String setting1 = Integer.toString(repeatConfig.mode);
		dbController.saveProfileItem(profile, SettingKey._UseDialPlanId.getCode(), setting1);
		String setting2 = Integer.toString(repeatConfig.count);
		dbController.saveProfileItem(profile, SettingKey._UseDialPlanType.getCode(), setting2);

		if(all == false){
			// profileInfo is the cached entry itself, so these assignments change profiles
			// directly.
			ProfileData profileInfo = profiles[owner];
			// brightness holds the dial plan ID and useDialPlanType holds the dial plan type.
			profileInfo.useDialPlanId = repeatConfig.mode;
			profileInfo.useDialPlanType = repeatConfig.count;
			if(currentProfile != null && currentProfile.profileId == profile){
				currentProfile.useDialPlanId = repeatConfig.mode;
				currentProfile.useDialPlanType = repeatConfig.count;
			}
		}

		logger.logInfo("profileId:"+profile+"\tplanId:"+repeatConfig.mode+"\ttype:"+repeatConfig.count);
		applyProfiles(profile, true);
		return 1;
	}

	/**
	 * @brief Address book information is acquired.
	 * 
	 * @param profile specification of profile ID
	 * @return Return value (type: ServerInfo)A copy of the address book information
	 *         If an error occurs, null is returned.
	 */
	public synchronized ServerInfo getAddressbookInfo(int profile) {
		ServerInfo result = null;

		int owner = findProfileIndex(profile);
		if (owner < 0) {
			logger.logError("profile is not found error");
			return null;
		}

		try {
			result = profiles[owner].addressbookInfo.clone();
		} catch (CloneNotSupportedException e) {
			logger.logError("AddressbookSettingInfo clone error");
		}

		return result;
	}

	/**
	 * @brief The configuration file at the path is imported, then the profiles
	 *        and settings are reloaded from the DB.
	 * 
	 * @param path Path to the configuration file
	 * @return import result
	 */

	public synchronized ImportResult importFromFilePath(String path) {
		// A null or empty path is only logged; the importer still runs with it, and the caches are
		// still reloaded.
		ImportResult result = new ImportResult();

		if(path == null){
			logger.logError("importKpConfigureFile path is null");
		}
		else if(path.length() == 0){
			logger.logError("importKpConfigureFile path error");
		}

		ProfileConfigBuilder builder = new ProfileConfigBuilder();
		builder.setDatabaseController(dbController);
		builder.setProfileManager(this);
		// importConfig gets the path and no text; ImportText passes the reverse.
		builder.importConfig(path, null, context, profiles, settings, result);
		// Unlike Import, no applyProfiles follows the reload here.
		profiles = dbController.getAllProfiles();
		settings = dbController.loadConfig();
		setActivationKey(settings.reservationSettings.activationKey);
		iMeRuLogger.setLevel(settings.logSetting.level);
		if(controller.videoController != null){
			controller.videoController.reinitializeCamera(settings.videoSetting.level);
		}

		return result;
	}

	/**
	 * @brief Touch sound effect is set.
	 * 
	 * @param profile specification of the profile ID
	 * @param val true: Touch sound enabled false: Touch sound disabled
	 * @param all true: the profile is not looked up and the cached profile is not updated
	 * @return Return values (type: int)Success: OK (1) Failure: NG (0)
	 */
	public synchronized int setTouchSoundEffect(int profile, boolean val, boolean all) {
		int owner = -1;
		if(all == false){
			owner = findProfileIndex(profile);
			if (owner < 0) {
				logger.logError("profile is not found error");
				return 0;
			}
		}

		// true is stored as "1", false as "0"; the database is written even when all is true.
		String setting = val ? "1" : "0";
		dbController.saveProfileItem(profile, SettingKey._TouchSoundEffect.getCode(), setting);

		if(all == false){
		// The touch sound flag is cached in touchSoundEffect.
		profiles[owner].touchSoundEffect = val;
		if(currentProfile != null && currentProfile.profileId == profile){
			currentProfile.touchSoundEffect = val;
		}
		}

		applyProfiles(profile, true);
		return 1;
	}

	/**
	* @brief
	*        The mode of the call history display settings is acquired.
	* 
	* @param profile specification of profile ID
	* @return mode
	*         If the profile is not found, -1 is returned.
	*/
	
	public synchronized int getCallHistoryDisplayMode(int profile) {
		// Reads the mode straight from the cached callHistoryDisplayInfo without cloning it.
		int owner = findProfileIndex(profile);
		if (owner < 0) {
			logger.logError("profile is not found error");
			return -1;
		}
		return profiles[owner].callHistoryDisplayInfo.mode;
	}

	/**
	 * @brief The configuration string is imported, then the profiles and settings
	 *        are reloaded from the DB.
	 * 
	 * @param text configuration string (value of the configuration file passed
	 *            directly)
	 * @return import result
	 */
	public synchronized ImportResult ImportText(String text) {
		// Same flow as importFromFilePath, with the configuration passed as text; a null or empty
		// text is only logged.
		ImportResult result = new ImportResult();

		if(text == null){
			logger.logError("importKpConfigureFile importString is null");
		}
		else if(text.length() == 0){
			logger.logError("importKpConfigureFile importString error");
		}

		ProfileConfigBuilder builder = new ProfileConfigBuilder();
		builder.setDatabaseController(dbController);
		builder.setProfileManager(this);
		builder.importConfig(null, text, context, profiles, settings, result);
		profiles = dbController.getAllProfiles();
		settings = dbController.loadConfig();
		setActivationKey(settings.reservationSettings.activationKey);
		iMeRuLogger.setLevel(settings.logSetting.level);
		if(controller.videoController != null){
			controller.videoController.reinitializeCamera(settings.videoSetting.level);
		}

		return result;
	}
	
	/**
	 * @brief Whether to use other telephony apps is set.
	 * 
	 * @param profile specification of profile ID
	 * @param val Whether to use other telephony apps
	 * @param all true: the profile is not looked up and the cached profile is not updated
	 * @return Return values (type: int)Success: OK (1) Failure: NG (0)
	 */
	public synchronized int setUseOtherPhoneApp(int profile, boolean val, boolean all) {
		int owner = -1;
		if(all == false){
			owner = findProfileIndex(profile);
			if (owner < 0) {
				logger.logError("profile is not found error");
				return 0;
			}
		}

		// true is stored as "1", false as "0".
		String setting = val ? "1" : "0";
		dbController.saveProfileItem(profile, SettingKey._UseOtherPhoneApp.getCode(), setting);

		if(all == false){
		// The other-phone-app flag is cached in useOtherPhoneApp.
		profiles[owner].useOtherPhoneApp = val;
		if(currentProfile != null && currentProfile.profileId == profile){
			currentProfile.useOtherPhoneApp = val;
		}
		}

		applyProfiles(profile, true);
		return 1;
	}

	/**
	 * @brief Call history display settings are acquired.
	 * 
	 * @param profile specification of profile ID
	 * @return Return values (type: NotificationSettings)A copy of the call history
	 *         display settings. If an error occurs, null is returned.
	 */
	public synchronized NotificationSettings getCallHistoryDisplayInfo(int profile) {
		NotificationSettings result = null;

		int owner = findProfileIndex(profile);
		if (owner < 0) {
			logger.logError("profile is not found error");
			return null;
		}

		try {
			result = profiles[owner].callHistoryDisplayInfo.clone();
		} catch (CloneNotSupportedException e) {
			logger.logError("CallHistoryDisplaySettingInfo clone error");
		}

		return result;
	}

	/**
	 * @brief Reload setting
	 * 
	 * @return Return values (type: int)Success: OK (1)
	 */
	public synchronized int reloadSettings() {
		// settings is loaded before profiles, and both before the activation key and the limits,
		// which read settings.
		settings = dbController.loadConfig();
		profiles = dbController.getAllProfiles();
		setActivationKey(settings.reservationSettings.activationKey);
		// Passes five logSetting values to the database controller; setAdvancedSettings stores
		// them under _MaxFavorite, _MaxCallHistory, _MaxIMHistory, _MaxIMProtectHistory and
		// _MaxIMMultiSendHistory.
		dbController.setLimits(settings.logSetting.intervalMs,
				settings.logSetting.windowSize,
				settings.logSetting.pollSize,
				settings.logSetting.queueDepth,
				settings.logSetting.waitMs);
		// selectedProfileId is cleared but currentProfile keeps its clone; clearSelectedProfile
		// clears both.
		selectedProfileId = 0;
		return 1;
	}

	/**
	 * @brief User information is set. The user information configured by the
	 *        UserInfo structure is stored for the specified profile.
	 * 
	 * @param uid Specifies the profile ID of the setting destination.
	 * @param usr Specifies the UserInfo structure. If null, only an error is logged.
	 * @param all true: the profile is not looked up and the cached profile is not updated
	 * @return Return values (type: int) Success: OK (1) Failure: NG (0)
	 */
	public synchronized int SetUserInfo(int uid, UserInfo usr, boolean all) {
		logger.logTrace("setProfileUserInfo START [" + uid + "]");

		int owner = -1;
		if(all == false){
			owner = findProfileIndex(uid);
			if (owner < 0) {
				logger.logError("profile is not found error");
				return 0;
			}
		}

		if (usr != null) {
			// Seven keys paired by position with param; autoLogin and usePhoneMode are written as
			// decimal strings.
			int key[] = {
				SettingKey._UserID.getCode(),
				SettingKey._UserPassword.getCode(),
				SettingKey._CredentialUserID.getCode(),
				SettingKey._MACAddress.getCode(),
				SettingKey._CustomUserAgent.getCode(),
				SettingKey._AutoLogin.getCode(),
				SettingKey._UsePhoneMode.getCode(),
			};
			String param[] = {
				usr.userId, usr.password, usr.credentialUserId,
				usr.macAddress, usr.customUserAgent, Integer.toString(usr.autoLogin),
				Integer.toString(usr.usePhoneMode)
			};
			int id[] = new int[key.length];
			Arrays.fill(id, uid);

			dbController.updateProfileItems(id, key, param);

			if(all == false){
				try {
					// Only the cached profile gets the clone; currentProfile is not updated by
					// this setter.
					profiles[owner].userInfo = usr.clone();
				} catch (CloneNotSupportedException e) {
					logger.logError("UserInfo clone error");
				}
				// The password is masked in the log.
				logger.logInfo("id:"+usr.userId+"\tpasswd:****"+"\tcredentialUserID:"+usr.credentialUserId+"\tmacAddress:"+usr.macAddress+"\tcustomUserAgent:"+usr.customUserAgent+"\tauto:"+usr.autoLogin+"\tusePhoneMode:"+usr.usePhoneMode);
			}
			applyProfiles(uid, true);
		} else {
			logger.logError("usr is null error");
		}
		return 1;
	}

	/**
	 * @brief Language is acquired.
	 * 
	 * @param profile specification of profile ID
	 * @return Return values (type: String)Language, Error: null
	 */
	public synchronized String getCallPickupAccessCode(int profile) {
		// Returns the cached callPickupAccessCode string, or null for an unknown profile.
		int owner = findProfileIndex(profile);
		if (owner < 0) {
			logger.logError("profile is not found error");
			return null;
		}

		return profiles[owner].callPickupAccessCode;
	}

	/**
	 * @brief Video call settings and power supply management settings are checked.
	 * 
	 * @return Video call settings and power supply management settings flag.
	 *         true: Both settings are enabled.
	 *         false: Both settings or either setting is disabled.
	 */
	public boolean isAllEnabled() {
		// With a profile selected, only that clone's push flag counts; it is the copy taken when
		// selectProfile ran.
		if (currentProfile != null) {
			if(currentProfile.sipAccount.usePushNotification == false){
				return false;
			}
			else{
				return settings.powerManage.flagEnabled !=0 ? true : false;
			}
		} else if (profiles != null) {
			// Without a selection every loaded profile must have push enabled; one profile with it
			// off gives false, and an empty array goes straight to the power-management check.
			for(int i=0;i<profiles.length;++i){
				if(profiles[i].sipAccount.usePushNotification == false){
					return false;
				}
			}
			// flagEnabled is the value setPowerSupplyManagementInfo stores under
			// _PowerManagePushPowerSavingMode; any nonzero value counts as enabled.
			return settings.powerManage.flagEnabled !=0 ? true : false;
		} else {
			return false;
		}
	}

	/**
	 * @brief  Auto-login information is set.
	 * 
	 * @param uids specification of profile IDs
	 * @param autoValues specification of auto-login information
	 * @return Return values (type: int)Success: OK (1) Failure: NG (0)
	 */
	public synchronized int setProfileUserInfoAuto(ArrayList<Integer> uids, ArrayList<Integer> autoValues) {
		logger.logTrace("setProfileUserInfoAuto START");

		// All ids are checked before anything is written, so one unknown id leaves the database
		// unchanged and returns 0.
		for (int uid : uids) {
			int owner = findProfileIndex(uid);
			if (owner < 0) {
				logger.logError("profile is not found error");
				return 0;
			}
		}
		// Parallel arrays: id i, the _AutoLogin key and value i, as updateProfileItems expects.
		// autoValues is read at every index of uids, so it needs at least as many entries.
		int[] uidsInt = new int[uids.size()];
		int[] key = new int[uids.size()];
		for (int i = 0; i < uids.size(); i++) {
			uidsInt[i] = uids.get(i);
			key[i] = SettingKey._AutoLogin.getCode();
		}

		String[] autoValuesString = new String[autoValues.size()];
		for (int i = 0; i < autoValues.size(); i++) {
			autoValuesString[i] = String.valueOf(autoValues.get(i));
		}

		dbController.updateProfileItems(uidsInt, key, autoValuesString);

		// The cache updates and applyProfiles run per id; an exception stops the loop at that id
		// and is logged, and 1 is still returned.
		try {
			for (int i = 0; i < uids.size(); i++) {
				int uid = uids.get(i);
				int owner = findProfileIndex(uid);

				// Only autoLogin changes in the cached userInfo; currentProfile is not touched.
				profiles[owner].userInfo.autoLogin = autoValues.get(i);
				logger.logInfo("id:" + profiles[owner].userInfo.userId + "\tpasswd:****" + "\tcredentialUserID:" + profiles[owner].userInfo.credentialUserId + "\tmacAddress:"
						+ profiles[owner].userInfo.macAddress + "\tcustomUserAgent:" + profiles[owner].userInfo.customUserAgent + "\tauto:" + profiles[owner].userInfo.autoLogin + "\tusePhoneMode:"
						+ profiles[owner].userInfo.usePhoneMode);
				// applyProfiles runs once for each id in the list.
				applyProfiles(uid, true);
			}
		} catch (Exception e) {
			logger.logError("UserInfo clone error");
		}
		return 1;
	}

	/**
	 * @brief Default device information is acquired.
	 * 
	 * @param profile specification of profile ID
	 * @return Return values (type: DefaultDeviceInfo)A copy of the default device information
	 *         If an error occurs, null is returned.
	 */
	public synchronized DefaultDeviceInfo getDefaultDeviceInfo(int profile) {
		// Clone of the cached deviceInfo; null for an unknown profile or a failed clone.
		DefaultDeviceInfo result = null;

		int owner = findProfileIndex(profile);
		if (owner < 0) {
			logger.logError("profile is not found error");
			return null;
		}

		try {
			result = profiles[owner].deviceInfo.clone();
		} catch (CloneNotSupportedException e) {
			logger.logError("DefaultDeviceInfo clone error");
		}

		return result;
	}

	/**
	 * @brief refresh current profile.
	 * 
	 * @return Return values (type: int)Success: OK (1)
	 */
	public synchronized int applyCurrentProfile() {
		// Needs both a selected profile and a settings backup; otherwise it only logs and still
		// returns 1.
		if(currentProfile == null || backupSettings == null){
			logger.logError("profile is null error");
		}
		else{
			// A one-element array holding the selected clone, exported with backupSettings in mode
			// 3 and with no file path or URI.
			ProfileData[] data = new ProfileData[1];
			data[0] = currentProfile;

			ProfileConfigBuilder builder = new ProfileConfigBuilder();
			builder.setDatabaseController(dbController);
			builder.exportToFile(context, data, backupSettings, null, null, 3);
		}
		return 1;
	}

	/**
	 * @brief Video call settings are set.
	 * 
	 * @param profile specification of profile ID
	 * @param conf video call settings. If null, only an error is logged.
	 * @param all true: the profile is not looked up and the cached profile is not updated
	 * @return Return values (type: int)OK (1), NG (0)
	 */
	public synchronized int SetVideoCallSettings(int profile, CallSettings2 conf, boolean all) {
		int owner = -1;
		if(all == false){
			owner = findProfileIndex(profile);
			if (owner < 0) {
				logger.logError("profile is not found error");
				return 0;
			}
		}

		if (conf != null) {
			// Seven fields are written one item at a time: mode to _VideoCallSettingStart, level
			// to Send, count to Preview, step to Zoom, offset to Portrait, repeat to
			// AudioDeviceWhenStopping and scale to PictureWhenStopping.
			String setting1 = Integer.toString(conf.mode);
			dbController.saveProfileItem(profile, SettingKey._VideoCallSettingStart.getCode(), setting1);
			String setting2 = Integer.toString(conf.level);
			dbController.saveProfileItem(profile, SettingKey._VideoCallSettingSend.getCode(), setting2);
			String setting3 = Integer.toString(conf.count);
			dbController.saveProfileItem(profile, SettingKey._VideoCallSettingPreview.getCode(), setting3);
			String setting4 = Integer.toString(conf.step);
			dbController.saveProfileItem(profile, SettingKey._VideoCallSettingZoom.getCode(), setting4);
			String setting5 = Integer.toString(conf.offset);
			dbController.saveProfileItem(profile, SettingKey._VideoCallSettingPortrait.getCode(), setting5);
			String setting6 = Integer.toString(conf.repeat);
			dbController.saveProfileItem(profile, SettingKey._VideoCallSettingAudioDeviceWhenStopping.getCode(), setting6);
			String setting7 = Integer.toString(conf.scale);
			dbController.saveProfileItem(profile, SettingKey._VideoCallSettingPictureWhenStopping.getCode(), setting7);

			// Fields are copied into the existing cached and current objects rather than replacing
			// them.
			if(all == false){
				CallSettings2 setting = profiles[owner].videoCallSettings;
				setting.mode = conf.mode;
				setting.level = conf.level;
				setting.count = conf.count;
				setting.step = conf.step;
				setting.offset = conf.offset;
				setting.repeat = conf.repeat;
				setting.scale = conf.scale;
				if(currentProfile != null && currentProfile.profileId == profile){
					setting = currentProfile.videoCallSettings;
					setting.mode = conf.mode;
					setting.level = conf.level;
					setting.count = conf.count;
					setting.step = conf.step;
					setting.offset = conf.offset;
					setting.repeat = conf.repeat;
					setting.scale = conf.scale;
				}
				logger.logInfo("start:"+conf.mode+"\tsend:"+conf.level+"\tpreview:"+conf.count+"\tzoom:"+conf.step+"\tportrait:"+conf.offset+"\taudioDeviceWhenStopping:"+conf.repeat+"\tpictureWhenStopping:"+conf.scale);
			}
		} else {
			logger.logError("conf is null error");
		}
		// Returns 1 for a null conf too; this setter does not call applyProfiles.
		return 1;
	}


    /**
     * @return UserInfo情報
     */
    public synchronized UserInfo getUserInfo(int profile) {
        // Clone of the cached userInfo; null for an unknown profile or a failed clone.
        UserInfo ret = null;
        int index = findProfileIndex(profile);
        if (index < 0) {
            logger.e("profile is not found error");
            return null;
        }
        try {
            ret = this.profiles[index].userInfo.clone();
        } catch (CloneNotSupportedException e) {
            logger.e("UserInfo clone error");
        }
        return ret;
    }

    /**
     * ダイアルプラン設定保存
     */
    public synchronized int setDialPlan(int profile, DialPlan info, boolean skip) {
        // res stays 0 until every step succeeds; each failed check breaks out of the
        // do/while(false) block, which exists only so break can leave it early, and 0 is returned.
        int res = 0;
        int index = -1;
        boolean add = false;
        do {
            if (!skip) {
                //DB直接更新ではない場合は、キャッシュの更新となるため、プロファイル存在チェック
                index = findProfileIndex(profile);
                if (index < 0) {
                    logger.e("profile is not found error");
                    break;
                }
            }

            // A null plan returns 0 here, while several setters in this class return 1 for null
            // input.
            if (info == null) {
                logger.e("DialPlan is null error");
                break;
            }

            //info.planId 0 -> DialPlan追加
            if (info.planId < 0 || 20 < info.planId) {
                logger.e("planId error [" + info.planId + "]");
                break;
            }

            // A name is required, at most 64 chars as counted by String.length.
            if (info.planName == null) {
                logger.e("planName is null error");
                break;
            }

            if (info.planName.length() > 64) {
                logger.e("planName is size error [" + info.planName.length() + "][" + info.planName + "]");
                break;
            }

            // Only type 1, the per-profile plan list, can be saved through this method;
            // getDialPlan reads type 1 from profiles and any other type from settings.dialPlans.
            if (info.type != 1) {
                logger.e("Type error [" + info.type + "]");
                break;
            }

            if (info.editable != 1 && info.editable != 0) {
                logger.e("editable error [" + info.editable + "]");
                break;
            }

            // planId 0 means add: a free id is chosen and the plan starts with a single default
            // rule.
            if (info.planId == 0) {
                add = true;

                // When skip is true index is -1, so the profile is looked up here; an add always
                // needs a loaded profile.
                int planOwner = (index >= 0) ? index : findProfileIndex(profile);
                if (planOwner < 0) {
                    logger.e("profile is not found error");
                    break;
                }
                // At most 20 plans per profile, matching the id range 1 to 20; below that count at
                // least one id from 1 to 20 is free, so the search below always finds one.
                if (this.profiles[planOwner].dialPlans.size() >= 20) {
                    logger.e("DialPlanList size over");
                    break;
                }

                int pid = 0;
                int n = 0;
                // Picks the lowest id from 1 to 20 not used by any plan of the profile. With plans
                // 1, 2 and 4 the loop stops at 3; with plans 2 and 3 it stops at 1.
                for (pid = 1; pid <= 20; pid++) {
                    boolean find = false;
                    for (n = 0; n < this.profiles[planOwner].dialPlans.size(); n++) {
                        if (pid == this.profiles[planOwner].dialPlans.get(n).planId) {
                            find = true;
                        }
                    }

                    if (!find) {
                        break;
                    }
                }

                // The caller's DialPlan object is changed: it gets the new id and its rule list is
                // replaced by the default rule.
                info.planId = pid;

                info.rules.clear();

                // The default rule has ruleId 1, the AppStrings.labelSettingB1 name and pattern
                // "0"; its other fields keep DialPlanRule's defaults.
                DialPlanRule rule = new DialPlanRule();
                rule.planId = pid;
                rule.ruleId = 1;
                rule.ruleName = AppStrings.labelSettingB1;
                rule.pattern = "0";
                info.rules.add(rule);
            }

            // Nothing in memory has changed yet, so a failed save leaves the caches as they were.
            if (!this.dbController.saveDialPlan(profile, info)) {
                logger.e("OrcaDBUpdateDialPlan error");
                res = 0;
                break;
            }

            if (!skip) {
                // An update copies only name, type and editable into the cached plan; its rules
                // are left alone.
                if (!add) {
                    for (int n = 0; n < this.profiles[index].dialPlans.size(); n++) {
                        DialPlan tmp = this.profiles[index].dialPlans.get(n);
                        if (tmp.planId == info.planId) {
                            tmp.planName = info.planName;
                            tmp.type = info.type;
                            tmp.editable = info.editable;
                            break;
                        }
                    }
                } else {
                    // After an add the profile's plan list is reloaded from the database, so the
                    // cache holds what was stored, default rule included.
                    this.dbController.loadDialPlans(this.profiles[index]);
                }

                if (this.currentProfile != null && this.currentProfile.profileId == profile) {
                    if (!add) {
                        for (int n = 0; n < this.currentProfile.dialPlans.size(); n++) {
                            DialPlan tmp = this.currentProfile.dialPlans.get(n);
                            if (tmp.planId == info.planId) {
                                tmp.planName = info.planName;
                                tmp.type = info.type;
                                tmp.editable = info.editable;
                                break;
                            }
                        }
                    } else {
                        try {
                            // currentProfile gets a new list of clones of the reloaded plans, not
                            // the cached objects.
                            this.currentProfile.dialPlans = new ArrayList<DialPlan>();
                            this.currentProfile.dialPlans.clear();
                            for (int n = 0; n < this.profiles[index].dialPlans.size(); n++) {
                                DialPlan tmp = this.profiles[index].dialPlans.get(n).clone();
                                this.currentProfile.dialPlans.add(tmp);
                            }
                        } catch (CloneNotSupportedException e) {
                            logger.e("DialPlanInfo clone error", e);
                        }
                    }
                }

                logger.i("profileId:" + profile +
                        "\tplanId:" + info.planId +
                        "\tplanName:" + info.planName +
                        "\ttype:" + info.type +
                        "\teditable:" + info.editable
                );
            }

            // Reached only on success; every failure breaks out before this line, so applyProfiles
            // runs only after a successful save.
            res = 1;

            this.applyProfiles(profile, true);
        } while (false);

        return res;
    }

    public synchronized int getGlobalLogLevel() {
        // Reads the level that setAdvancedSettings stores under _LogLevel.
        int ret = this.settings.logSetting.level;
        return ret;
    }

    /**
     * @return VideoCallSettingInfo情報
     */
    public synchronized CallSettings2 getVideoCallSettings(int profile) {
        CallSettings2 ret = null;
        int index = findProfileIndex(profile);
        if (index < 0) {
            logger.e("profile is not found error");
            return null;
        }
        try {
            ret = this.profiles[index].videoCallSettings.clone();
        } catch (CloneNotSupportedException e) {
            logger.e("VideoCallSettingInfo clone error");
        }
        return ret;
    }

    /**
     * Adds or updates one rule of a per-profile dial plan. After validation (plan id 0 to 20, rule
     * id 0 to 50, non-null strings of at most 64 chars, enable and editable 0 or 1) the target
     * plan is looked up in the profile's own list; ruleId 0 appends a rule. The database is
     * written first; then, unless skip, the cached plan is updated or extended and
     * currentProfile's matching plan gets a copy of its rule list. Returns 1 only when every step
     * succeeds.
     */
    public synchronized int setDialPlanRule(int profile, DialPlanRule info, boolean skip) {
        int res = 0;
        int index = -1;
        boolean add = false;
        do {
            if (!skip) {
                //DB直接更新ではない場合は、キャッシュの更新となるため、プロファイル存在チェック
                index = findProfileIndex(profile);
                if (index < 0) {
                    logger.e("profile is not found error");
                    break;
                }
            }

            if (info == null) {
                logger.e("DialPlan is null error");
                break;
            }

            // Unlike setDialPlan, planId 0 does not add a plan here; it is only used for the
            // lookup below.
            if (info.planId < 0 || 20 < info.planId) {
                logger.e("planId error [" + info.planId + "]");
                break;
            }

            //info.ruleId 0 -> DialPlanRule追加
            if (info.ruleId < 0 || 50 < info.ruleId) {
                logger.e("RuleId error [" + info.ruleId + "]");
                break;
            }

            if (info.ruleName == null) {
                logger.e("RuleName is null error");
                break;
            }

            if (info.ruleName.length() > 64) {
                logger.e("RuleName is size error [" + info.ruleName.length() + "][" + info.ruleName + "]");
                break;
            }

            if (info.enable != 1 && info.enable != 0) {
                logger.e("Enable error [" + info.enable + "]");
                break;
            }

            if (info.pattern == null) {
                logger.e("Pattern is null error");
                break;
            }

            if (info.pattern.length() > 64) {
                logger.e("Pattern is size error [" + info.pattern.length() + "][" + info.pattern + "]");
                break;
            }

            if (info.prefixAdd == null) {
                logger.e("PrefixAdd is null error");
                break;
            }

            if (info.prefixAdd.length() > 64) {
                logger.e("PrefixAdd is size error [" + info.prefixAdd.length() + "][" + info.prefixAdd + "]");
                break;
            }

            if (info.prefixDel == null) {
                logger.e("PrefixDel is null error");
                break;
            }

            if (info.prefixDel.length() > 64) {
                logger.e("PrefixDel is size error [" + info.prefixDel.length() + "][" + info.prefixDel + "]");
                break;
            }

            if (info.editable != 1 && info.editable != 0) {
                logger.e("editable error [" + info.editable + "]");
                break;
            }

            // The plan is searched in the profile's own list even when skip is true; tmp ends null
            // when no plan has that id.
            DialPlan tmp = null;
            int planOwner = (index >= 0) ? index : findProfileIndex(profile);
            for (int n = 0; planOwner >= 0 && n < this.profiles[planOwner].dialPlans.size(); n++) {
                tmp = this.profiles[planOwner].dialPlans.get(n);
                if (tmp.planId == info.planId) {
                    break;
                }
                tmp = null;
            }
            if (tmp == null) {
                logger.e("DialPlan is not found error");
                break;
            }

            // ruleId 0 appends a rule: with 3 rules the new one gets ruleId 4. At most 50 rules,
            // matching the accepted ruleId range, and the new id is the count plus one, not the
            // largest id plus one.
            if (info.ruleId == 0) {
                if (tmp.rules.size() >= 50) {
                    logger.e("DialPlan size over error");
                    break;
                }
                info.ruleId = tmp.rules.size() + 1;
                add = true;
            }

            // The rule, with any assigned ruleId, is saved before any cache change.
            if (!this.dbController.saveDialPlanRule(profile, info)) {
                logger.e("OrcaDBUpdateDialPlanRule error");
                res = 0;
                break;
            }

            if (!skip) {
                try {
                    if (!add) {
                        for (int n = 0; n < tmp.rules.size(); n++) {
                            DialPlanRule ruleTemp = tmp.rules.get(n);
                            if (ruleTemp.ruleId == info.ruleId) {
                                ruleTemp.ruleName = info.ruleName;
                                ruleTemp.enable = info.enable;
                                ruleTemp.pattern = info.pattern;
                                ruleTemp.prefixAdd = info.prefixAdd;
                                ruleTemp.prefixDel = info.prefixDel;
                                ruleTemp.editable = info.editable;
                                break;
                            }
                        }
                    } else {
                        // A clone is appended, so the caller's object is not placed in the cached
                        // plan.
                        DialPlanRule add1 = info.clone();
                        tmp.rules.add(add1);
                    }
                } catch (CloneNotSupportedException e) {
                    logger.e("DialPlanRuleInfo clone error",e);
                    // A clone failure ends the method with 0 although the database already holds
                    // the rule, and applyProfiles is not called.
                    break;
                }

                if (this.currentProfile != null && this.currentProfile.profileId == profile) {
                    for (int n = 0; n < this.currentProfile.dialPlans.size(); n++) {
                        DialPlan plan = this.currentProfile.dialPlans.get(n);
                        if (plan.planId == info.planId) {
                            plan.rules.clear();
                            // ArrayList.clone is shallow: currentProfile's plan gets a new list
                            // that holds the same rule objects as the cached plan.
                            plan.rules = (ArrayList<DialPlanRule>) tmp.rules.clone();
                            break;
                        }
                    }
                }

                logger.i("profileId:" + profile +
                        "\tplanId:" + info.planId +
                        "\truleId:" + info.ruleId +
                        "\truleName:" + info.ruleName +
                        "\tenable:" + info.enable +
                        "\tpattern:" + info.pattern +
                        "\tprefixAdd:" + info.prefixAdd +
                        "\tprefixDel:" + info.prefixDel +
                        "\teditable:" + info.editable
                );
            }

            res = 1;

            this.applyProfiles(profile, true);
        } while (false);

        return res;
    }

    /**
     * port番号などゲットメソッド
     */
    public synchronized HashMap<String, Integer> getNetworkPortMap(int profileId) {
        // Starts from the editable map loaded with (profileId, 0) and adds alias entries in place:
        // SIPPort, AudioPort and VideoPort copy the Min entries, and the four codec aliases copy
        // the first-codec entries. The base map must contain each of those seven source keys and
        // must not be null, because get(...).intValue() is called on them directly.
        HashMap<String, Integer> hashs = this.dbController.loadItemEditableMap(profileId, 0);
        hashs.put("SIPPort", hashs.get("SIPPortMin").intValue());
        hashs.put("AudioPort", hashs.get("AudioPortMin").intValue());
        hashs.put("VideoPort", hashs.get("VideoPortMin").intValue());
        hashs.put("WiFiAudioCodec", hashs.get("WiFi1stAudioCodec").intValue());
        hashs.put("WiFiVideoCodec", hashs.get("WiFi1stVideoCodec").intValue());
        hashs.put("3GAudioCodec", hashs.get("3G1stAudioCodec").intValue());
        hashs.put("3GVideoCodec", hashs.get("3G1stVideoCodec").intValue());
        return hashs;
    }

    /**
     * Returns the cached voiceMailAccessCode, the field setVoiceMailAccessCode writes; null for an
     * unknown profile.
     */
    public synchronized String getVoiceMailAccessCode(int profile) {
        String ret = null;
        int index = findProfileIndex(profile);
        if (index < 0) {
            logger.e("profile is not found error");
            return null;
        }
        ret = this.profiles[index].voiceMailAccessCode;
        return ret;
    }

    /**
     * ダイアルプラン設定保存
     */
    public synchronized int setDialPlanRules(int profile, DialPlanRule[] dps, boolean skip) {
        // Replaces the whole rule list of one per-profile plan with dps in the database, then
        // reloads that plan's rules into the cache unless skip is set.
        int res = 0;
        int index = -1;

        do {
            if (!skip) {
                //DB直接更新ではない場合は、キャッシュの更新となるため、プロファイル存在チェック
                index = findProfileIndex(profile);
                if (index < 0) {
                    logger.e("profile is not found error");
                    break;
                }
            }
            if (dps == null || dps.length == 0) {
                logger.e("DialPlan is null error");
                break;
            }

            // The target plan comes from the first rule only; the other entries are passed on with
            // their own planId values as they are.
            int planId = dps[0].planId;

            DialPlan info = null;
            int planOwner = (index >= 0) ? index : findProfileIndex(profile);
            for (int n = 0; planOwner >= 0 && n < this.profiles[planOwner].dialPlans.size(); n++) {
                info = this.profiles[planOwner].dialPlans.get(n);
                if (info.planId == planId) {
                    break;
                }
                info = null;
            }
            if (info == null) {
                logger.e("DialPlan is not found error");
                break;
            }

            // Per-rule lines are written only when logger.isLevelHigh() is true.
            if (logger.isLevelHigh()) {
                for (DialPlanRule rule : dps) {
                    logger.i("profileId:" + profile +
                            "\tplanId:" + rule.planId +
                            "\truleId:" + rule.ruleId +
                            "\truleName:" + rule.ruleName +
                            "\tenable:" + rule.enable +
                            "\tpattern:" + rule.pattern +
                            "\tprefixAdd:" + rule.prefixAdd +
                            "\tprefixDel:" + rule.prefixDel +
                            "\teditable:" + rule.editable
                    );
                }
            }

            // Database first; nothing in memory changes if this fails.
            if (!this.dbController.replaceDialPlanRules(profile, planId, dps)) {
                logger.e("OrcaDBUpdateDialPlanRuleList error");
                res = 0;
                break;
            }

            if (!skip) {
                // The cached plan object is refilled from the database rather than from dps, so it
                // holds whatever was stored.
                if (!this.dbController.loadDialPlanRules(profile, info)) {
                    logger.e("OrcaDBSelectDialPlanRuleList error");
                    res = 0;
                    break;
                }

                if (this.currentProfile != null && this.currentProfile.profileId == profile) {
                    for (int n = 0; n < this.currentProfile.dialPlans.size(); n++) {
                        DialPlan tmp = this.currentProfile.dialPlans.get(n);
                        if (tmp.planId == planId) {
                            tmp.rules.clear();
                            // currentProfile's plan gets a shallow copy of the reloaded list,
                            // sharing its rule objects.
                            tmp.rules = (ArrayList<DialPlanRule>) info.rules.clone();
                            break;
                        }
                    }
                }
            }

            res = 1;

            this.applyProfiles(profile, true);
        } while (false);

        return res;
    }

    /**
     * setting固定値Get
     */
    public synchronized String getSettingValue(int profileId, int item) {
        // Profile id 0 reads a common item, any other id a per-profile item; the value comes from
        // the database, not from the caches.
        if (profileId == 0) {
            return this.dbController.getCommonItemValue(item);
        } else {
            return this.dbController.getProfileItemValue(profileId, item);
        }
    }

    public synchronized VolumeInfo getVolumeInfo(int index) {
        VolumeInfo result = null;
        // The parameter holds a profile id on entry and is reused for the array position found for
        // it.
        index = findProfileIndex(index);
        if (index < 0) {
            logger.e("profile is not found error");
            return null;
        }
        try {
            result = this.profiles[index].volumeInfo.clone();
        } catch (CloneNotSupportedException e) {
            logger.e("VolumeInfo clone error");
        }
        return result;
    }

    public synchronized int setDialPrefixSetting(
        int profile,
        CallSettings prefix, boolean skip) {
        // res starts at 1, so a null prefix breaks out and still returns 1; only an unknown
        // profile returns 0.
        int res = 1;
        int index = -1;
        do {
            if (!skip) {
                index = findProfileIndex(profile);
                if (index < 0) {
                    logger.e("profile is not found error");
                    res = 0;
                    break;
                }
            } else {
                // With skip the cache is left alone and index stays -1, while the database writes
                // and applyProfiles still run.
                index = -1;
            }

            if (prefix == null) {
                logger.e("prefix is null error");
                break;
            }

            // Included numbers are stripped of spaces and joined with single spaces, e.g. ["0 3",
            // "06"] becomes "03 06"; a null list stores an empty string.
            StringBuilder target = new StringBuilder();
            List<String> ls = prefix.includedNumbers;
            if (ls != null) {
                int size = ls.size();
                for (int n = 0; n < size; n++) {
                    if (n == 0) {
                        // 空白を削除
                        target.append(prefix.includedNumbers.get(n).replaceAll(" ",""));
                    } else {
                        target.append(" ");
                        target.append(prefix.includedNumbers.get(n).replaceAll(" ",""));
                    }
                }
            }
            this.dbController.saveProfileItem(profile, SettingKey._DialPrefixTarget.getCode(), target.toString());
            // label is written as it is under _DialPrefixAddNumber.
            this.dbController.saveProfileItem(profile, SettingKey._DialPrefixAddNumber.getCode(), prefix.label);

            // Excluded numbers are joined the same way and go to _DialPrefixException.
            StringBuilder except = new StringBuilder();
            ls = prefix.excludedNumbers;
            if (ls != null) {
                int size = ls.size();
                for (int n = 0; n < size; n++) {
                    if (n == 0) {
                        // 空白を削除
                        except.append(prefix.excludedNumbers.get(n).replaceAll(" ",""));
                    } else {
                        except.append(" ");
                        except.append(prefix.excludedNumbers.get(n).replaceAll(" ",""));
                    }
                }
            }
            this.dbController.saveProfileItem(profile, SettingKey._DialPrefixException.getCode(), except.toString());

            if (!skip) {
                try {
                    // The cached and current profiles each get their own clone of prefix.
                    this.profiles[index].dialPrefixSetting = prefix.clone();
                    if (this.currentProfile != null && this.currentProfile.profileId == profile) {
                        this.currentProfile.dialPrefixSetting = prefix.clone();
                    }
                } catch (CloneNotSupportedException e) {
                    logger.e("DialPrefixSettingInfo clone error");
                }
            }

            this.applyProfiles(profile, true);

            res = 1;
        } while (false);

        return res;
    }

    /**
     * 表示設定Get
     */
    public synchronized CallInfoState getDisplaySettings() {
        // Clone of settings.displaySettings; null when the clone fails.
        CallInfoState result = null;
        try {
            result = this.settings.displaySettings.clone();
        } catch (CloneNotSupportedException e) {
            logger.e("CallInfoState clone error");
        }
        return result;
    }

    public synchronized IntThreeStringParcel getProvisioningInfo() {
        // Clone of the common provisioning values that setProvisioningInfo writes.
        IntThreeStringParcel result = null;
        try {
            result = this.settings.provisioningInfo.clone();
        } catch (CloneNotSupportedException e) {
            logger.e("ProvisioningInfo clone error");
        }
        return result;
    }

    /**
     * Saves the hold confirm sound name. The database item is _HoldConfirmSound, and the cached
     * field is holdConfirmSound. A null name returns 0.
     */
    public synchronized int setHoldConfirmSound(int profile, String sound, boolean skip) {
        // res stays 0 on every early exit, including the null-name case.
        int res = 0;
        int index = -1;
        do {
            if (!skip) {
                index = findProfileIndex(profile);
                if (index < 0) {
                    logger.e("profile is not found error");
                    break;
                }
            }
            if (sound == null) {
                logger.e("name is null error");
                break;
            }
            // Stored as given, with no length check.
            this.dbController.saveProfileItem(profile, SettingKey._HoldConfirmSound.getCode(), sound);

            if (!skip) {
                this.profiles[index].holdConfirmSound = sound;
                if (this.currentProfile != null && this.currentProfile.profileId == profile) {
                    this.currentProfile.holdConfirmSound = sound;
                }
            }

            this.applyProfiles(profile, true);

            res = 1;
        } while (false);

        return res;
    }

    public synchronized int getDebugLogLevel() {
        int ret = this.settings.debugLogLevel;
        return ret;
    }

    /**
     * @return RefusalIMInfo 情報
     */
    public synchronized UserInfo2 getRefusalIMInfo(int profile) {
        UserInfo2 ret = null;
        int index = findProfileIndex(profile);
        if (index < 0) {
            logger.e("profile is not found error");
            return null;
        }
        try {
            ret = this.profiles[index].refusalIMInfo.clone();
        } catch (CloneNotSupportedException e) {
            logger.e("RefusalIMInfo clone error");
        }
        return ret;
    }

    /**
     * Saves the hold sound name. The database item is _HoldSound, and the cached field is
     * holdSound. A null name returns 0.
     */
    public synchronized int setHoldSound(int profile, String sound, boolean skip) {
        // Same steps as setHoldConfirmSound, with the _HoldSound item and the holdSound field.
        int res = 0;
        int index = -1;
        do {
            if (!skip) {
                index  = findProfileIndex(profile);
                if (index < 0) {
                    logger.e("profile is not found error");
                    break;
                }
            }

            if (sound == null) {
                logger.e("name is null error");
                break;
            }
            this.dbController.saveProfileItem(profile, SettingKey._HoldSound.getCode(), sound);

            if (!skip) {
                this.profiles[index].holdSound = sound;
                if (this.currentProfile != null && this.currentProfile.profileId == profile) {
                    this.currentProfile.holdSound = sound;
                }
            }

            this.applyProfiles(profile, true);

            res = 1;
        } while (false);

        return res;
    }

    public synchronized int getNoticeWarningSetting() {
        int ret = this.settings.noticeWarningSetting;
        return ret;
    }

    /**
     * @return センサー設定
     */
    public synchronized AudioSettings2 getSenserSettings() {
        AudioSettings2 result = null;
        try {
            result = this.settings.senserSettings.clone();
        } catch (CloneNotSupportedException e) {
            logger.e("SenserSettingInfo clone error");
        }
        return result;
    }

    /**
     * IncomingAction設定保存
     */
    public synchronized int setIncomingActionInfo(int profile, AppLaunchConfig ledsetting, boolean skip) {
        // res starts at 1, so a null action breaks out and returns 1; only an unknown profile
        // returns 0.
        int res = 1;
        int index = -1;
        do {
            if (!skip) {
                index = findProfileIndex(profile);
                if (index < 0) {
                    logger.e("profile is not found error");
                    res = 0;
                    break;
                }
            }

            if (ledsetting == null) {
                logger.e("action is null error");
                break;
            }

            // 14 keys paired by position with the 14 values below: optionA to optionK go to the
            // eleven notice keys in order, limitA and limitB to the two out-of-range keys, and
            // optionL to _NotificationPhsConnection.
            int[] keys = {
                    SettingKey._NoticeIncomingCall.getCode(), //$$着信時の画面表示
                    SettingKey._NoticeBackGround.getCode(), //$$バックグランド時の着信通知
                    SettingKey._NoticeAbsenceCall.getCode(), //$$不在着呼発生時の画面表示
                    SettingKey._NoticeAbsenceCallLamp.getCode(), //$$不在着呼発生時のランプ点灯
                    SettingKey._NoticeIMRecv.getCode(), //$$IM受信時の画面表示
                    SettingKey._NoticeIMRecvContext.getCode(), //$$IM受信内容表示
                    SettingKey._NoticeIMBackGround.getCode(), //$$IM受信通知(バックグランド)
                    SettingKey._NoticeVM.getCode(), //$$ボイスメール受信時の画面表示
                    SettingKey._NoticeVMBackGround.getCode(), //$$ボイスメール受信時(バックグランド)
                    SettingKey._NoticeUCIMRecv.getCode(), //$$UC IM受信時の画面表示
                    SettingKey._NoticeUCIMRecvContext.getCode(), //$$UC IM受信内容表示
                    SettingKey._NotificationOutOfRange.getCode(), //$$圏外通知
                    SettingKey._NotificationOutOfRangeThreshold.getCode(), //$$圏外通知閾値
                    SettingKey._NotificationPhsConnection.getCode() //$$PHS接続情報通知
            };
            String[] values = {
                    Integer.toString(ledsetting.optionA), //$$着信時の画面表示
                    Integer.toString(ledsetting.optionB), //$$バックグランド時の着信通知
                    Integer.toString(ledsetting.optionC), //$$不在着呼発生時の画面表示
                    Integer.toString(ledsetting.optionD), //$$不在着呼発生時のランプ点灯
                    Integer.toString(ledsetting.optionE), //$$IM受信時の画面表示
                    Integer.toString(ledsetting.optionF), //$$IM受信内容表示
                    Integer.toString(ledsetting.optionG), //$$IM受信通知(バックグランド)
                    Integer.toString(ledsetting.optionH), //$$ボイスメール受信時の画面表示
                    Integer.toString(ledsetting.optionI), //$$ボイスメール受信時(バックグランド)
                    Integer.toString(ledsetting.optionJ), //$$UC IM受信時の画面表示
                    Integer.toString(ledsetting.optionK), //$$UC IM受信内容表示
                    Integer.toString(ledsetting.limitA), //$$圏外通知
                    Integer.toString(ledsetting.limitB), //$$圏外通知閾値
                    Integer.toString(ledsetting.optionL) //$$PHS接続情報通知
            };

            // One profile id per key for the batch update.
            int[] intArgs = new int[keys.length];
            Arrays.fill(intArgs, profile);
            this.dbController.updateProfileItems(intArgs, keys, values);

            if (!skip) {
                try {
                    this.profiles[index].incomingActionInfo = ledsetting.clone();
                    if (this.currentProfile != null && this.currentProfile.profileId == profile) {
                        this.currentProfile.incomingActionInfo = ledsetting.clone();
                    }
                } catch (CloneNotSupportedException e) {
                    logger.e("IncomingActionInfo clone error");
                }
            }

            this.applyProfiles(profile, true);

            res = 1;
        } while (false);

        return res;
    }


    /**
     * Looks up a plan by id in the profile's own list when type is 1, otherwise in the global
     * settings.dialPlans, and returns a new DialPlan with only id, name, type and editable copied;
     * its rules are not copied. The profile must exist even for a global lookup, and null is
     * returned when the profile or the plan is missing.
     */
    public synchronized DialPlan getDialPlan(int profileId, int planId, int type) {
        DialPlan resultPlan = null;

        int index = findProfileIndex(profileId);
        if (index < 0) {
            logger.e("profile is not found error");
            return null;
        }

        if (type == 1) {
            for (int j = 0; j < profiles[index].dialPlans.size(); j++) {
                DialPlan dialPlan = profiles[index].dialPlans.get(j);
                if (dialPlan.planId == planId) {
                    resultPlan = new DialPlan();

                    resultPlan.planId = dialPlan.planId;
                    resultPlan.planName = dialPlan.planName;
                    resultPlan.type = dialPlan.type;
                    resultPlan.editable = dialPlan.editable;

                    logger.i("profileId:" + profileId + "\tplanId:" + dialPlan.planId + "\tplanName:" + dialPlan.planName + "\ttype:" + dialPlan.type + "\teditable:" + dialPlan.editable);
                    break;
                }
            }
        } else {
            for (int i = 0; i < settings.dialPlans.size(); i++) {
                DialPlan dialPlan = settings.dialPlans.get(i);
                if (dialPlan.planId == planId) {
                    resultPlan = new DialPlan();

                    resultPlan.planId = dialPlan.planId;
                    resultPlan.planName = dialPlan.planName;
                    resultPlan.type = dialPlan.type;
                    resultPlan.editable = dialPlan.editable;

                    logger.i("profileId:0" + "\tplanId:" + dialPlan.planId + "\tplanName:" + dialPlan.planName + "\ttype:" + dialPlan.type + "\teditable:" + dialPlan.editable);
                    break;
                }
            }
        }
        return resultPlan;
    }

    /**
     * Creates a profile and returns its id, or 0 on failure. A nonzero profileId copies that
     * profile, with shortcuts from MainController4 and its own editable map; 0 builds a fresh
     * ProfileData with default ringtones, judge lists, service slots, special-call slots, codec
     * lists and editable map, adjusted by terminalType, networkMode and dialMode. A nonzero
     * version becomes the new id with an empty name; otherwise a free id from 1 to 20 is taken and
     * the name is made unique. The profile is saved and profiles reloaded.
     */
    public synchronized int addProfile(int profileId, String profileName, int version){

        ProfileData copyPf = null;

        if(profileId != 0) {
            int index = findProfileIndex(profileId);
            if (index < 0) {
                logger.e("profile is not found error");
                return 0;
            }

            try {
                // A clone of the cached profile is the template; the source profile object itself
                // is not changed.
                copyPf = profiles[index].clone();
            } catch (CloneNotSupportedException e) {
                logger.e("profile clone error");
                return 0;
            }
        }else{
            // new profile
            copyPf = new ProfileData();

            // Seven ringtone slots numbered 1 to 7, matching the ringtone types 1 to 7 of
            // setRingtoneInfo; slot 7 also starts with volume 2.
            copyPf.ringtones[0] = new RingtoneInfo();
            copyPf.ringtones[0].ringtoneId = 1;
            copyPf.ringtones[1] = new RingtoneInfo();
            copyPf.ringtones[1].ringtoneId = 2;
            copyPf.ringtones[2] = new RingtoneInfo();
            copyPf.ringtones[2].ringtoneId = 3;
            copyPf.ringtones[3] = new RingtoneInfo();
            copyPf.ringtones[3].ringtoneId = 4;
            copyPf.ringtones[4] = new RingtoneInfo();
            copyPf.ringtones[4].ringtoneId = 5;
            copyPf.ringtones[5] = new RingtoneInfo();
            copyPf.ringtones[5].ringtoneId = 6;
            copyPf.ringtones[6] = new RingtoneInfo();
            copyPf.ringtones[6].ringtoneId = 7; copyPf.ringtones[6].volume = 2;

            // Judge slots 0 and 1 carry version 2 and 3, the same numbers setJudgeInfo takes as
            // types for these two slots.
            copyPf.incomingJudgeInfos[0] = new ListState();
            copyPf.incomingJudgeInfos[0].version = 2;
            copyPf.incomingJudgeInfos[1] = new ListState();
            copyPf.incomingJudgeInfos[1].version = 3;

            // Eight empty service slots for the types 1 to 8 of setAdditionalServiceInfo.
            copyPf.additionalServiceInfos[0] = new ScheduledEvent();
            copyPf.additionalServiceInfos[1] = new ScheduledEvent();
            copyPf.additionalServiceInfos[2] = new ScheduledEvent();
            copyPf.additionalServiceInfos[3] = new ScheduledEvent();
            copyPf.additionalServiceInfos[4] = new ScheduledEvent();
            copyPf.additionalServiceInfos[5] = new ScheduledEvent();
            copyPf.additionalServiceInfos[6] = new ScheduledEvent();
            copyPf.additionalServiceInfos[7] = new ScheduledEvent();

            // Fifteen special-call slots, slot i with type i + 1, for the types 1 to 15 of
            // saveSpecialCallInfo.
            copyPf.specialIncomingCallInfos[0] = new ToneSetting();
            copyPf.specialIncomingCallInfos[0].type = 1;
            copyPf.specialIncomingCallInfos[1] = new ToneSetting();
            copyPf.specialIncomingCallInfos[1].type = 2;
            copyPf.specialIncomingCallInfos[2] = new ToneSetting();
            copyPf.specialIncomingCallInfos[2].type = 3;
            copyPf.specialIncomingCallInfos[3] = new ToneSetting();
            copyPf.specialIncomingCallInfos[3].type = 4;
            copyPf.specialIncomingCallInfos[4] = new ToneSetting();
            copyPf.specialIncomingCallInfos[4].type = 5;
            copyPf.specialIncomingCallInfos[5] = new ToneSetting();
            copyPf.specialIncomingCallInfos[5].type = 6;
            copyPf.specialIncomingCallInfos[6] = new ToneSetting();
            copyPf.specialIncomingCallInfos[6].type = 7;
            copyPf.specialIncomingCallInfos[7] = new ToneSetting();
            copyPf.specialIncomingCallInfos[7].type = 8;
            copyPf.specialIncomingCallInfos[8] = new ToneSetting();
            copyPf.specialIncomingCallInfos[8].type = 9;
            copyPf.specialIncomingCallInfos[9] = new ToneSetting();
            copyPf.specialIncomingCallInfos[9].type = 10;
            copyPf.specialIncomingCallInfos[10] = new ToneSetting();
            copyPf.specialIncomingCallInfos[10].type = 11;
            copyPf.specialIncomingCallInfos[11] = new ToneSetting();
            copyPf.specialIncomingCallInfos[11].type = 12;
            copyPf.specialIncomingCallInfos[12] = new ToneSetting();
            copyPf.specialIncomingCallInfos[12].type = 13;
            copyPf.specialIncomingCallInfos[13] = new ToneSetting();
            copyPf.specialIncomingCallInfos[13].type = 14;
            copyPf.specialIncomingCallInfos[14] = new ToneSetting();
            copyPf.specialIncomingCallInfos[14].type = 15;

            // Default lists for the four codec arrays that setQualityInfo writes; the numbers are
            // stored as given.
            copyPf.qualityInfo.intArray1 = new int[6];
            copyPf.qualityInfo.intArray1[0] = 125;
            copyPf.qualityInfo.intArray1[1] = 118;
            copyPf.qualityInfo.intArray1[2] = 9;
            copyPf.qualityInfo.intArray1[3] = 0;
            copyPf.qualityInfo.intArray1[4] = 8;
            copyPf.qualityInfo.intArray1[5] = 18;
            copyPf.qualityInfo.intArray2 = new int[1];
            copyPf.qualityInfo.intArray2[0] = 109;
            copyPf.qualityInfo.intArray3 = new int[6];
            copyPf.qualityInfo.intArray3[0] = 125;
            copyPf.qualityInfo.intArray3[1] = 18;
            copyPf.qualityInfo.intArray3[2] = 0;
            copyPf.qualityInfo.intArray3[3] = 8;
            copyPf.qualityInfo.intArray3[4] = 118;
            copyPf.qualityInfo.intArray3[5] = 9;
            copyPf.qualityInfo.intArray4 = new int[1];
            copyPf.qualityInfo.intArray4[0] = 109;

            // videoCallSettings.mode, which setVideoCallSettings stores under
            // _VideoCallSettingStart, starts at 1 when terminalType is 2.
            if(settings.terminalType == 2){
                copyPf.videoCallSettings.mode = 1;
            }

            // The new profile's editable flags start from the map loaded with (0, 2).
            copyPf.itemEditableMap = dbController.loadItemEditableMap(0, 2);

            // networkMode 0 changes several sipAccount defaults and sets the editable flag for
            // _UseNetwork01 to 0.
            if(settings.networkMode == 0) {
                copyPf.sipAccount.useDtmf = 2;
                copyPf.sipAccount.port = 5061;
                copyPf.sipAccount.useNetwork = 2;

                copyPf.itemEditableMap.put(SettingKey._UseNetwork01.toString(),Integer.valueOf(0));
                copyPf.sipAccount.protocolType = 2;
            }

            // dialMode 1 fills the first hidden-label slot with "#" and enables it, and sets
            // useNetwork to 3, replacing any value set above.
            if(settings.dialMode == 1) {
                copyPf.hiddenLabelSettingInfo.textArray[0] = "#";
                copyPf.hiddenLabelSettingInfo.intArray1[0] = 1;
                copyPf.sipAccount.useNetwork = 3;
            }
        }

        if(profileId != 0){

            // Copies of an existing profile take their shortcuts from MainController4 when an
            // instance exists and returns at least one entry.
            MainController4 scheduleController = MainController4.getInstance();
            if(scheduleController != null) {
                ProfileEntry[] schedules = scheduleController.getShortcuts(profileId);
                // A null or empty result leaves the clone's own shortcuts untouched.
                if (schedules != null && schedules.length > 0) {
                    ArrayList<ProfileEntry> profileEntries = new ArrayList<>();
                    profileEntries.addAll(Arrays.asList(schedules));
                    copyPf.shortcuts = profileEntries;
                }
            }

            // The copy's editable map is loaded again from the source profile's entries, replacing
            // the map the clone carried.
            copyPf.itemEditableMap = dbController.loadItemEditableMap(profileId, 2);
        }

        // A nonzero version is used directly as the new id with an empty name; neither the 1 to 20
        // range nor name uniqueness is checked on that path.
        int newId = version;
        String setProName;

        if (version != 0) {
            setProName = "";
        } else {
            // The database proposes a free id; anything outside 1 to 20 means no slot is left, and
            // 0 is returned before anything is saved.
            newId = dbController.findFreeProfileId();
            if (1 > newId || newId > 20) {
                logger.e("max profile count error");
                return 0;
            }

            if (profileName != null && profileName.length() != 0) {
                setProName = profileName;
            } else {
                // Default name: AppStrings.labelSettingA1, an underscore and the new id, so id 3
                // gives labelSettingA1 + "_3".
                setProName = AppStrings.labelSettingA1 + "_" + newId;
            }

            // The name is compared against profileName, because that field is where the profile
            // name is stored (see the assignment below). For example, if "A" and "A_2" both exist,
            // the loop tries "A", then "A_2", and settles on "A_3". When profiles is null, no
            // uniqueness check is done.
            if (profiles != null) {
                // append a counter until the name differs from every existing profile name
                String baseName = setProName;
                int i = 1;
                boolean change = false;

                while (true) {
                    change = false;
                    for (ProfileData d : profiles) {
                        if (d.profileName.equals(setProName)) {
                            change = true;
                            break;
                        }
                    }

                    if (!change) {
                        break;
                    }

                    i++;
                    setProName = baseName + "_" + i;
                }
            }
        }

        // Both paths meet here: the chosen id and name are set on the template just before it is
        // saved.
        copyPf.profileId = newId;
        copyPf.profileName = setProName;
        ArrayList<ProfileData> saveList = new ArrayList<>();
        saveList.add(copyPf);

        // saveSettings receives null for the common settings and a one-element profile list.
        dbController.saveSettings(null, saveList);
        // The id returned is read back from the saved object.
        newId = copyPf.profileId;
        // profiles is replaced by a fresh array; currentProfile is untouched.
        profiles = dbController.getAllProfiles();

        return newId;
    }

    public synchronized int setVoiceMailAccessCode(int profileId, String code, boolean direct){

        // A null code is rejected before the profile lookup, even when direct is true.
        if(code == null) {
            logger.e("accessCode is null error");
            return 0;
        }

        int index = -1;
        // direct skips the lookup and leaves the caches unchanged, while the database write and
        // applyProfiles still run.
        if(!direct) {
            index = findProfileIndex(profileId);
            if (index < 0) {
                logger.e("profile is not found error");
                return 0;
            }
        }

        dbController.saveProfileItem(profileId,SettingKey._VoiceMailAccessCode.getCode(),code);

        if(!direct) {
            // The access code is kept in the voiceMailAccessCode field of the cached profile.
            profiles[index].voiceMailAccessCode = code;

            if (currentProfile != null && currentProfile.profileId == profileId) {
                currentProfile.voiceMailAccessCode = code;
            }
        }

        applyProfiles(profileId,true);
        return 1;
    }

    /**
     * Returns id, name, type and editable copies of every plan the profile can use: its own plans
     * first, then the global plans from settings. The length is the sum of both list sizes, so 2
     * own plans and 3 global ones give five entries with the own plans at 0 and 1. Rules are not
     * copied, and null is returned when the profile is unknown or both lists are empty.
     */
    public synchronized DialPlan[] getDialPlans(int profileId) {
        DialPlan[] resultList = null;
        int index = findProfileIndex(profileId);
        if (index < 0) {
            logger.e("profile is not found error");
            return null;
        }

        int arrayInt = 0;
        int rCount = settings.dialPlans.size() + profiles[index].dialPlans.size();
        if (rCount > 0) {
            resultList = new DialPlan[rCount];
            for (int j = 0; j < profiles[index].dialPlans.size(); j++) {
                DialPlan dialPlan = profiles[index].dialPlans.get(j);
                resultList[arrayInt] = new DialPlan();
                resultList[arrayInt].planId = dialPlan.planId;
                resultList[arrayInt].planName = dialPlan.planName;
                resultList[arrayInt].type = dialPlan.type;
                resultList[arrayInt].editable = dialPlan.editable;

                arrayInt++;
                logger.i("profileId:" + profileId + "\tplanId:" + dialPlan.planId + "\tplanName:" + dialPlan.planName + "\ttype:" + dialPlan.type + "\teditable:" + dialPlan.editable);
            }

            for (int i = 0; i < settings.dialPlans.size(); i++) {
                DialPlan dialPlan = settings.dialPlans.get(i);
                resultList[arrayInt] = new DialPlan();
                resultList[arrayInt].planId = dialPlan.planId;
                resultList[arrayInt].planName = dialPlan.planName;
                resultList[arrayInt].type = dialPlan.type;
                resultList[arrayInt].editable = dialPlan.editable;

                arrayInt++;
                logger.i("profileId:" + profileId + "\tplanId:" + dialPlan.planId + "\tplanName:" + dialPlan.planName + "\ttype:" + dialPlan.type + "\teditable:" + dialPlan.editable);
            }
        }

        return resultList;
    }

    /**
     * Deletes a profile from the database and reloads profiles. The selected profile can be
     * deleted only when ignoreLogin is true, and currentProfile then keeps its clone. Returns 0
     * for an unknown profile, for the selected profile without ignoreLogin, or for a failed
     * database delete.
     */
    public synchronized int deleteProfile(int profileId, boolean ignoreLogin) {
        int index = findProfileIndex(profileId);
        if (index < 0) {
            logger.e("profile is not found error");
            return 0;
        }

        if(!ignoreLogin && currentProfile != null && currentProfile.profileId == profileId){
            logger.e("login profile error");
            return 0;
        }

        if(!dbController.deleteProfile(profileId)){
            return 0;
        }

        profiles = dbController.getAllProfiles();
        return 1;
    }

    /**
     * Same direct rule as setVoiceMailAccessCode. Each of the fourteen levels is written as its own
     * database item.
     */
    public synchronized int setVolumeInfo(int profileId, VolumeInfo vInfo, boolean direct){

        int index = -1;
        if(!direct) {
            index = findProfileIndex(profileId);
            if (index < 0) {
                logger.e("profile is not found error");
                return 0;
            }
        }

        if(vInfo != null) {
            dbController.saveProfileItem(profileId, SettingKey._ProfSpeakerNormal.getCode(), Integer.toString(vInfo.speakerNormal));
            dbController.saveProfileItem(profileId,SettingKey._ProfMicNormal.getCode(),Integer.toString(vInfo.micNormal));
            dbController.saveProfileItem(profileId,SettingKey._ProfSpeakerHandsFree.getCode(),Integer.toString(vInfo.speakerHandsFree));
            dbController.saveProfileItem(profileId,SettingKey._ProfMicHandsFree.getCode(),Integer.toString(vInfo.micHandsFree));
            dbController.saveProfileItem(profileId,SettingKey._ProfSpeakerBluetooth.getCode(),Integer.toString(vInfo.speakerBluetooth));
            dbController.saveProfileItem(profileId,SettingKey._ProfMicBluetooth.getCode(),Integer.toString(vInfo.micBluetooth));
            dbController.saveProfileItem(profileId,SettingKey._ProfSpeakerEarphone.getCode(),Integer.toString(vInfo.speakerEarphone));
            dbController.saveProfileItem(profileId,SettingKey._ProfMicEarphone.getCode(),Integer.toString(vInfo.micEarphone));
            dbController.saveProfileItem(profileId,SettingKey._ProfSpeakerUsb.getCode(),Integer.toString(vInfo.speakerUsb));
            dbController.saveProfileItem(profileId,SettingKey._ProfMicUsb.getCode(),Integer.toString(vInfo.micUsb));
            dbController.saveProfileItem(profileId,SettingKey._ProfSpeakerHdmi.getCode(),Integer.toString(vInfo.speakerHdmi));
            dbController.saveProfileItem(profileId,SettingKey._ProfMicHdmi.getCode(),Integer.toString(vInfo.micHdmi));
            dbController.saveProfileItem(profileId,SettingKey._ProfSpeakerEhs.getCode(),Integer.toString(vInfo.speakerEhs));
            dbController.saveProfileItem(profileId,SettingKey._ProfMicEhs.getCode(),Integer.toString(vInfo.micEhs));

            // The cached and current profiles each get their own clone; direct skips both.
            if(!direct) {
                try {
                    profiles[index].volumeInfo = vInfo.clone();

                    if (currentProfile != null && currentProfile.profileId == profileId) {
                        currentProfile.volumeInfo = vInfo.clone();
                    }
                } catch (CloneNotSupportedException e) {
                    logger.e("VolumeInfo clone error");
                }
            }

            applyProfiles(profileId,true);
        }else{
            logger.e("info is null error");
        }
        // Returns 1 for a null vInfo as well, after only logging; applyProfiles runs only for a
        // non-null one.
        return 1;
    }

    /**
     * Finds the plan as getDialPlan does (type 1: the profile's list, otherwise the global list)
     * and returns a clone of the rule whose ruleId matches, or null when the profile, plan or rule
     * is missing.
     */
    public synchronized DialPlanRule getDialPlanRule(int profileId, int planId, int type, int ruleId) {
        DialPlanRule resultRule = null;

        int index = findProfileIndex(profileId);
        if(index < 0){
            logger.e("profile is not found error");
            return null;
        }

        DialPlan dialPlan = null;
        if(type == 1) {
            for (int i = 0;i < profiles[index].dialPlans.size(); i ++) {
                DialPlan  d= profiles[index].dialPlans.get(i);
                if (d.planId == planId) {
                    dialPlan = d;
                    break;
                }
            }
        }else{
            for (int i = 0;i < settings.dialPlans.size(); i ++) {
                DialPlan  d= settings.dialPlans.get(i);
                if (d.planId == planId) {
                    dialPlan = d;
                    break;
                }
            }
        }

        if(dialPlan == null) {
            logger.e("DialPlan is not found error");
            return null;
        }

        // A clone failure is logged and the loop carries on, since the break is inside the try; a
        // later rule with the same id could still be returned.
        for(int j = 0; j < dialPlan.rules.size(); j ++){
            DialPlanRule dialPlanRule = dialPlan.rules.get(j);
            if(dialPlanRule.ruleId == ruleId) {
                try {
                    resultRule = dialPlanRule.clone();

                    logger.i("profileId:" + profileId + "\tplanId:" + dialPlanRule.planId + "\truleId:" + dialPlanRule.ruleId + "\truleName:" + dialPlanRule.ruleName + "\tenable:" + dialPlanRule.enable + "\tpattern:" + dialPlanRule.pattern + "\tprefixAdd:" + dialPlanRule.prefixAdd + "\tprefixDel:" + dialPlanRule.prefixDel + "\teditable:" + dialPlanRule.editable);
                    break;
                } catch (CloneNotSupportedException e) {
                    logger.e("dialPlanRuleInfo clone error", e);
                }
            }
        }

        if(resultRule == null) {
            logger.e("DialPlanRuleInfo is not found error");
        }

        return resultRule;
    }

    /**
     * Deletes a per-profile plan in the database, then removes it from the cached profile and,
     * when selected, from currentProfile. planId must be 0 to 20; an id absent from the cache is
     * still passed to the database, and 1 is returned if that delete succeeds.
     */
    public synchronized int deleteDialPlan(int profileId, int planId){
        int index = findProfileIndex(profileId);
        if(index < 0){
            logger.e("profile is not found error");
            return 0;
        }

        if (planId < 0 || 20 < planId) {
            logger.e("planId error [" + planId + "]");
            return 0;
        }

        if(!dbController.deleteDialPlan(profileId,planId)) {
            logger.e("OrcaDBDeleteDialPlan error");
            return 0;
        }

        for (int j = 0; j < profiles[index].dialPlans.size(); j ++) {
            DialPlan dialPlan = profiles[index].dialPlans.get(j);

            if(dialPlan.planId == planId){
                logger.i("profileId:" + profileId + "\tplanId:" + dialPlan.planId + "\tplanName:" + dialPlan.planName + "\ttype:" + dialPlan.type + "\teditable:" + dialPlan.editable);

                // The plan's rules are cleared before it is removed from the list.
                dialPlan.rules.clear();
                profiles[index].dialPlans.remove(j);
                break;
            }
        }

        if(currentProfile != null && currentProfile.profileId == profileId){
            for (int j = 0; j < currentProfile.dialPlans.size(); j ++) {
                DialPlan dialPlan = currentProfile.dialPlans.get(j);

                if(dialPlan.planId == planId){
                    dialPlan.rules.clear();
                    currentProfile.dialPlans.remove(j);
                    break;
                }
            }
        }

        applyProfiles(profileId,true);
        return 1;
    }

    /**
     * Writes intValue and the three strings of info as four common items, then replaces
     * settings.provisioningInfo with a clone. Returns 0 only for a null info; a clone failure is
     * logged and 1 returned.
     */
    public synchronized int setProvisioningInfo(IntThreeStringParcel info) {
        if(info != null) {

            dbController.saveCommonItem(SettingKey._ProvisioningInfoUseIEM4000.getCode(), Integer.toString(info.intValue));
            dbController.saveCommonItem(SettingKey._ProvisioningInfoIEM4000Address.getCode(), info.textValue1);
            dbController.saveCommonItem(SettingKey._ProvisioningInfoIEM4000LocationTag.getCode(), info.textValue2);
            dbController.saveCommonItem(SettingKey._ProvisioningInfoIEM4000ID.getCode(), info.textValue3);

            try {
                settings.provisioningInfo = info.clone();
            } catch (CloneNotSupportedException e) {
                logger.e("ProvisioningInfo clone error");
            }
        }else{
            logger.e("info is null error");
            return 0;
        }
        return 1;
    }

    /**
     * Returns clones of all rules in the chosen plan, found as in getDialPlanRule. Null is
     * returned for an unknown profile or plan, for a plan without rules, and as soon as any single
     * clone fails.
     */
    public synchronized DialPlanRule[] getDialPlanRules(int profileId, int planId, int type){
        DialPlanRule[] resultList = null;
        int index = findProfileIndex(profileId);
        if(index < 0){
            logger.e("profile is not found error");
            return null;
        }

        DialPlan dialPlan = null;
        if(type == 1) {
            for (int i = 0;i < profiles[index].dialPlans.size(); i ++) {
                DialPlan  d= profiles[index].dialPlans.get(i);
                if (d.planId == planId) {
                    dialPlan = d;
                    break;
                }
            }
        }else{
            for (int i = 0;i < settings.dialPlans.size(); i ++) {
                DialPlan  d= settings.dialPlans.get(i);
                if (d.planId == planId) {
                    dialPlan = d;
                    break;
                }
            }
        }

        if(dialPlan == null) {
            logger.e("DialPlan is not found error");
            return null;
        }

        int rCount =  dialPlan.rules.size();
        if( rCount > 0) {
            resultList = new DialPlanRule[rCount];
            for (int j = 0; j < rCount; j++) {
                DialPlanRule d = dialPlan.rules.get(j);
                try {
                    resultList[j] = d.clone();

                    logger.i("profileId:" + profileId + "\tplanId:" + d.planId + "\truleId:" + d.ruleId + "\truleName:" + d.ruleName + "\tenable:" + d.enable + "\tpattern:" + d.pattern + "\tprefixAdd:" + d.prefixAdd + "\tprefixDel:" + d.prefixDel + "\teditable:" + d.editable);
                } catch (CloneNotSupportedException e) {
                    logger.e("DialPlanRuleInfo clone error",e);
                    return null;
                }
            }
        }else{
            logger.e("DialPlanRuleInfo is not found error");
        }

        return resultList;
    }

    /**
     * Deletes one rule in the database, reloads the cached plan's rules, then copies the reloaded
     * list into currentProfile's matching plan. index doubles as the failure flag: each failed
     * step sets it to -1 before leaving the block. Only per-profile plans are searched, and no
     * applyProfiles call follows.
     */
    public synchronized int deleteDialPlanRule(int profileId, int planId, int ruleId){

        DialPlan dialPlan = null;
        int index = -1;
        do {
            index = findProfileIndex(profileId);
            if (index < 0) {
                logger.e("profile is not found error");
                break;
            }

            for (int i = 0; i < profiles[index].dialPlans.size(); i++) {
                DialPlan d = profiles[index].dialPlans.get(i);
                if (d.planId == planId) {
                    dialPlan = d;
                    break;
                }
            }

            if (dialPlan == null) {
                logger.e("DialPlan is not found error");
                index = -1;
                break;
            }

            if(!dbController.deleteDialPlanRule(profileId,planId,ruleId)) {
                logger.e("OrcaDBDeleteDialPlanRule error");
                index = -1;
                break;
            }

            // Reloads the cached plan's rules from the database after the delete, so the cache
            // reflects what was actually stored.
            if (!dbController.loadDialPlanRules(profileId, dialPlan)) {
                logger.e("OrcaDBSelectDialPlanRuleList error");
                index = -1;
                break;
            }

        }while(false);

        if(index < 0){
            return 0;
        }

        if(currentProfile != null && currentProfile.profileId == profileId){
            for(int i=0; i < currentProfile.dialPlans.size(); i ++){
                DialPlan temp = currentProfile.dialPlans.get(i);
                if (temp.planId == planId) {
                    temp.rules.clear();
                    // Shallow copy of the reloaded list; currentProfile's plan shares the rule
                    // objects with the cached plan.
                    temp.rules = (ArrayList<DialPlanRule>) dialPlan.rules.clone();
                    break;
                }
            }
        }

        return 1;
    }

    /**
     * Same direct rule as setVoiceMailAccessCode. The four refusal values are written to both the cached
     * profile and currentProfile.
     */
    public synchronized int setRefusalReason(int profileId, UserInfo2 conf, boolean direct){

        int index = -1;
        if(!direct) {
            index = findProfileIndex(profileId);
            if (index < 0) {
                logger.e("profile is not found error");
                return 0;
            }
        }

        if(conf != null) {
            dbController.saveProfileItem(profileId,SettingKey._RefusalReasonIMType.getCode(),Integer.toString(conf.type));
            dbController.saveProfileItem(profileId,SettingKey._RefusalReasonIMMessage1.getCode(),conf.message1);
            dbController.saveProfileItem(profileId,SettingKey._RefusalReasonIMMessage2.getCode(),conf.message2);
            dbController.saveProfileItem(profileId,SettingKey._RefusalReasonIMMessage3.getCode(),conf.message3);

            if(!direct) {
                profiles[index].refusalIMInfo.type = conf.type;
                profiles[index].refusalIMInfo.message1 = conf.message1;
                profiles[index].refusalIMInfo.message2 = conf.message2;
                profiles[index].refusalIMInfo.message3 = conf.message3;

                if (currentProfile != null && currentProfile.profileId == profileId) {
                    currentProfile.refusalIMInfo.type = conf.type;
                    currentProfile.refusalIMInfo.message1 = conf.message1;
                    currentProfile.refusalIMInfo.message2 = conf.message2;
                    currentProfile.refusalIMInfo.message3 = conf.message3;
                }

                logger.i("type:" + conf.type + "\tmessage1:" + conf.message1 + "\tmessage2:" + conf.message2 + "\tmessage3:" + conf.message3);
            }

            applyProfiles(profileId,true);
        }else{
            logger.e("conf is null error");
        }
        return 1;
    }

    /**
     * Returns a clone of the profile's dialPrefixSetting, or null if the profile is missing or the
     * clone fails.
     */
    public synchronized CallSettings getDialPrefixSetting(int profileId){
        CallSettings result = null;
        int index = findProfileIndex(profileId);
        if(index < 0){
            logger.e("profile is not found error");
            return null;
        }

        try {
            result = profiles[index].dialPrefixSetting.clone();
        } catch (CloneNotSupportedException e) {
            logger.e("DialPrefixSettingInfo clone error");
        }

        return result;
    }

    /**
     * Reads the TerminalList.xml asset and picks the Terminal entry for this device, returning
     * TerminalId in text1 and FileName in text6, or null when none matches or reading fails. An
     * entry needs ModelNo equal to Build.MODEL. A lower AndroidVersion than the device matches; an
     * equal one matches when SecurityPatch is empty, or when the device patch is on or after it
     * and BildNo is empty or equals Build.ID; a higher one never matches. Parsing runs to the end,
     * so the last match wins.
     */
    public StringBundle loadTerminalInfo() {
        StringBundle terminalEntry = new StringBundle();

        try {
            // 機種番号からターミナルIDを取得する
            XmlPullParser parser = Xml.newPullParser();
            // The whole asset is read into one string first, so a leading byte order mark can be
            // removed before parsing.
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(
                            context.getAssets().open("TerminalList.xml")));
            StringBuilder str = new StringBuilder();
            String line = reader.readLine();
            if (line != null) {
                if (line.length() > 0) {
                    // Encodes the first character as UTF-8; a byte order mark becomes the three
                    // bytes tested below and is left out of the first line.
                    byte[] bt = line.substring(0, 1).getBytes("UTF-8");
                    if (bt[0] == -17 && bt[1] == -69 && bt[2] == -65) {
                        logger.i("remove BOM");
                        if (line.length() > 1) {
                            str.append(line.substring(1));
                        }
                    } else {
                        // Lines are trimmed and joined with nothing between them, so the parser
                        // sees the document as one line.
                        str.append(line.trim());
                    }
                }
                while ((line = reader.readLine()) != null) {
                    str.append(line.trim());
                }
            }

            parser.setInput(new StringReader(str.toString()));
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if (parser.getName().equals("Terminal")) {
                            // A Terminal element without ModelNo, SecurityPatch or BildNo makes
                            // one of these calls throw, and the catch below returns null.
                            if (parser.getAttributeValue(null, "ModelNo").equals(Build.MODEL)) {
                                String versionDesc = parser.getAttributeValue(null, "AndroidVersion");

                                // compareVersion gives 1 when the listed version is lower, 0 when
                                // equal and 2 when higher; listed "9" against release "10" gives 1
                                // and matches without further checks.
                                int compareRet = compareVersion(versionDesc, Build.VERSION.RELEASE);
                                if (compareRet == 0) {
                                    String patchDesc = parser.getAttributeValue(null, "SecurityPatch");
                                    if (patchDesc.length() == 0) {
                                        terminalEntry.text1 = parser.getAttributeValue(null, "TerminalId");
                                        terminalEntry.text6 = parser.getAttributeValue(null, "FileName");
                                    } else {
                                        // compareDates gives 1 when the device patch date is on or
                                        // after the listed one, e.g. device 2020-06-05 against
                                        // listed 2020-05-01.
                                        int ret = compareDates(Build.VERSION.SECURITY_PATCH, patchDesc);
                                        if (ret == 1) {
                                            String buildId = parser.getAttributeValue(null, "BildNo");
                                            if (buildId.length() == 0) {
                                                terminalEntry.text1 = parser.getAttributeValue(null, "TerminalId");
                                                terminalEntry.text6 = parser.getAttributeValue(null, "FileName");
                                            } else {
                                                if (buildId.equals(Build.ID)) {
                                                    terminalEntry.text1 = parser.getAttributeValue(null, "TerminalId");
                                                    terminalEntry.text6 = parser.getAttributeValue(null, "FileName");
                                                }
                                            }
                                        }
                                    }
                                } else if (compareRet == 1) {
                                    terminalEntry.text1 = parser.getAttributeValue(null, "TerminalId");
                                    terminalEntry.text6 = parser.getAttributeValue(null, "FileName");
                                }
                            }
                        }
                        break;
                }
                eventType = parser.next();
            }
            reader.close();
        } catch (Exception e) {
            logger.e("error", e);
            return null;
        }
        // A text1 of length 0 means no entry matched, and null is returned.
        if (terminalEntry.text1.length() <= 0) return null;

        return terminalEntry;
    }
    /**
     * Clone of the cached qualityInfo; null for an unknown profile or a failed clone.
     */
    public synchronized QualityInfo getQualityInfo(int profileId) {
        int index;
        index = findProfileIndex(profileId);
        if (index < 0) {
            logger.e("profile is not found error");
            return null;
        }

        QualityInfo clone = null;
        try {
            clone = profiles[index].qualityInfo.clone();
        } catch (CloneNotSupportedException e) {
            logger.e("QualityInfo clone error");
        }
        return clone;
    }
    /**
     * Saves first and updates settings only when the save succeeds, returning 0 otherwise.
     */
    public synchronized int setDoNotDisturbNotification(int doNotDisturbId) {
        String value = Integer.toString(doNotDisturbId);
        if (!dbController.saveCommonItem(SettingKey._DoNotDisturbNotification.getCode(), value)) return 0;
        settings.doNotDisturbNotification = doNotDisturbId;
        return 1;
    }

    /**
     * Adjusts common settings for this device and imports the configuration file listed for it.
     * applyMode 1 sets the camera API level to 2 and the Wi-Fi re-enable retry to 0; mode 3 on API
     * level 28 does the same plus portrait video for every profile, but only when the stored
     * Android release differs from the current one. Then the matching terminal entry is looked up,
     * and with force an unchanged FileName skips the import. Returns 0 only when the asset lists
     * no entry for this device.
     */
    public int applyTerminalSettings(boolean force, int applyMode) {
        if( applyMode == 1 ) {
            // Camera2 APIデフォルトON
            logger.t("Camera2 API ON");
            // videoSetting.level is the value stored under _VideoSettingCameraApiVer, as in
            // setVideoSettings, so memory and database are set together.
            settings.videoSetting.level = 2;
            dbController.saveCommonItem(SettingKey._VideoSettingCameraApiVer.getCode(), "2");

            // Wi-Fi再有効化リトライ（retryWifiEnableNW）をOFFに設定する
            logger.t("retryWifiEnableNW OFF");
            // skipCount is the value setPowerSupplyManagementInfo stores under
            // _PowerManageRetryWifiEnableNW.
            settings.powerManage.skipCount = 0;
            dbController.saveCommonItem(SettingKey._PowerManageRetryWifiEnableNW.getCode(), "0");
        }

        if( applyMode == 3 ) {
            if (Build.VERSION.SDK_INT == 28) {
                // OSのバージョンが変わった場合のみ下記処理を行う
                String oldOsVersion = settings.terminalInfo.textValue3;
                if (!oldOsVersion.equals(Build.VERSION.RELEASE)) {
                    // Camera2 API OFFからON変更に対する対応
                    logger.t("Camera2 API ON (OS Update)");
                    settings.videoSetting.level = 2;
                    dbController.saveCommonItem(SettingKey._VideoSettingCameraApiVer.getCode(), "2");

                    // 全プロファイルのビデオ通話縦向き設定をONにする
                    for (ProfileData data : profiles) {
                        // offset is the value setVideoCallSettings stores under
                        // _VideoCallSettingPortrait; cache and database are set to 1 for each
                        // profile, without applyProfiles.
                        data.videoCallSettings.offset = 1;
                        dbController.saveProfileItem(data.profileId, SettingKey._VideoCallSettingPortrait.getCode(), "1");
                    }

                    // Wi-Fi再有効化リトライ（retryWifiEnableNW）をOFFに設定する
                    logger.t("retryWifiEnableNW OFF");
                    settings.powerManage.skipCount = 0;
                    dbController.saveCommonItem(SettingKey._PowerManageRetryWifiEnableNW.getCode(), "0");
                }
            }
        }

        // A device not in the list is recorded with terminal id "Unknown" and nothing is imported.
        StringBundle terminal = loadTerminalInfo();
        if (terminal == null) {
            saveTerminalInfo(null);
            return 0;
        }
        // 前回の端末リストと比較
        if(force) {
            // loadTerminalEntry finds the entry for the terminal id stored last time; when it
            // names the same FileName as the new match, only the terminal info is refreshed.
            StringBundle oldTerminal = loadTerminalEntry();
            if ((oldTerminal != null) && (terminal.text6.equals(oldTerminal.text6))) {
                saveTerminalInfo(terminal);
                return 1;
            }
        }
        // configファイルをOrcaDBに登録する
        importConfigFile(terminal, applyMode);
        // Records the current model, release, patch and build and clears both reimport flags, so
        // checkTerminalInfo sees no change on its next run. The import just before it passes
        // applyMode on, where it reaches Import as the limited argument.
        saveTerminalInfo(terminal);
        return 1;
    }
    public int status = 0;
    /**
     * Returns 0 both for a missing profile and for a stored quickSilent of 0, so callers cannot
     * tell them apart.
     */
    public synchronized int getQuickSilent(int profileId) {
        int index = findProfileIndex(profileId);
        if(index < 0) {
            logger.e("profile is not found error");
            return (0);
        }
        else {
            return (profiles[index].quickSilent);
        }
    }

    /**
     * Saves the common emergency-number setting: count as _EmergencySettingUsePhoneApp, then for
     * each of the eight slots names[i] as the number and values[i] as its enable flag, both with
     * flags[i] as the editable value. All three arrays must be non-null and exactly 8 long,
     * otherwise 0 is returned and nothing is written. Afterwards settings and, when present,
     * backupSettings each get a clone.
     */
    public synchronized int setEmergencySettings(SlotArrays info){
        if(null != info && null != info.names && null != info.values && null != info.flags){
            if(info.names.length == 8 && info.values.length == 8 && info.flags.length == 8){
                // OrcaDBへ保存
                String usePhoneApp = Integer.toString(info.count);
                // Slot N writes the Number0N and NumberEnable0N keys; the one usePhoneApp variable
                // is reused for each decimal string.
                dbController.saveCommonItem(SettingKey._EmergencySettingUsePhoneApp.getCode(), usePhoneApp);
                dbController.saveCommonItemEditable(SettingKey._EmergencySettingNumber01.getCode(), info.names[0], info.flags[0]);
                usePhoneApp = Integer.toString(info.values[0]);
                dbController.saveCommonItemEditable(SettingKey._EmergencySettingNumberEnable01.getCode(), usePhoneApp, info.flags[0]);
                dbController.saveCommonItemEditable(SettingKey._EmergencySettingNumber02.getCode(), info.names[1], info.flags[1]);
                usePhoneApp = Integer.toString(info.values[1]);
                dbController.saveCommonItemEditable(SettingKey._EmergencySettingNumberEnable02.getCode(), usePhoneApp, info.flags[1]);
                dbController.saveCommonItemEditable(SettingKey._EmergencySettingNumber03.getCode(), info.names[2], info.flags[2]);
                usePhoneApp = Integer.toString(info.values[2]);
                dbController.saveCommonItemEditable(SettingKey._EmergencySettingNumberEnable03.getCode(), usePhoneApp, info.flags[2]);
                dbController.saveCommonItemEditable(SettingKey._EmergencySettingNumber04.getCode(), info.names[3], info.flags[3]);
                usePhoneApp = Integer.toString(info.values[3]);
                dbController.saveCommonItemEditable(SettingKey._EmergencySettingNumberEnable04.getCode(), usePhoneApp, info.flags[3]);
                dbController.saveCommonItemEditable(SettingKey._EmergencySettingNumber05.getCode(), info.names[4], info.flags[4]);
                usePhoneApp = Integer.toString(info.values[4]);
                dbController.saveCommonItemEditable(SettingKey._EmergencySettingNumberEnable05.getCode(), usePhoneApp, info.flags[4]);
                dbController.saveCommonItemEditable(SettingKey._EmergencySettingNumber06.getCode(), info.names[5], info.flags[5]);
                usePhoneApp = Integer.toString(info.values[5]);
                dbController.saveCommonItemEditable(SettingKey._EmergencySettingNumberEnable06.getCode(), usePhoneApp, info.flags[5]);
                dbController.saveCommonItemEditable(SettingKey._EmergencySettingNumber07.getCode(), info.names[6], info.flags[6]);
                usePhoneApp = Integer.toString(info.values[6]);
                dbController.saveCommonItemEditable(SettingKey._EmergencySettingNumberEnable07.getCode(), usePhoneApp, info.flags[6]);
                dbController.saveCommonItemEditable(SettingKey._EmergencySettingNumber08.getCode(), info.names[7], info.flags[7]);
                usePhoneApp = Integer.toString(info.values[7]);
                dbController.saveCommonItemEditable(SettingKey._EmergencySettingNumberEnable08.getCode(), usePhoneApp, info.flags[7]);
            }
            else{
                logger.e("data size error. number:" + info.names.length + " enable:" + info.values.length + " editable:" + info.flags.length);
                return(0);
            }

            try {
                // Memory is updated after all sixteen slot writes; getEmergencySettingInfo later
                // overrides the flags from the database's editable map.
                settings.emergencySetting = info.clone();
                if(backupSettings != null) backupSettings.emergencySetting = info.clone();
            } catch (CloneNotSupportedException e) {
                logger.e("EmergencySettingInfo clone error");
            }
            logger.i("usePhoneApp:" + info.count + "\tnumber:" + info.names[0]+ "_" + info.values[0] + "_" + info.flags[0] + " " + info.names[1]+ "_" + info.values[1] + "_" + info.flags[1]  + " "
            + info.names[2]+ "_" + info.values[2] + "_" + info.flags[2]  + " " + info.names[3]+ "_" + info.values[3]+ "_" + info.flags[3]  + " "
            + info.names[4]+ "_" + info.values[4]+ "_" + info.flags[4]  + " " + info.names[5]+ "_" + info.values[5]+ "_" + info.flags[5]  + " "
            + info.names[6]+ "_" + info.values[6]+ "_" + info.flags[6]  + " " + info.names[7]+ "_" + info.values[7]+ "_" + info.flags[7]);
        }
        else{
            logger.e("info is null error");
            return(0);
        }
        return(1);
    }

    /**
     * Imports the terminal's configuration file through Import in mode 1, passing mode as the
     * limited argument. A failed import is only logged, and 1 is always returned.
     */
    public int importConfigFile(StringBundle terminal, int mode) {
        // configファイルをOrcaDBに登録する
        ImportResult result = Import(terminal.text6, null, 1, mode);
        if (result.resultCode != 1) {
            logger.e("profileManager importConfigureFile error [" + result.message + "][" + result.sourceName + "][" + result.targetName + "]");
        }
        return 1;
    }

    /**
     * Clone of the profile's bluetoothSettings; null for an unknown profile or a failed clone.
     */
    public synchronized TimingConfig getRecCommonInfo(int profileId) {
        int index = findProfileIndex(profileId);
        if(index < 0) {
            logger.e("profile is not found error");
            return (null);
        }
        else{
            TimingConfig clone = null;
            try {
                clone = profiles[index].bluetoothSettings.clone();
            } catch (CloneNotSupportedException e) {
                logger.e("RecCommon clone error");
            }
            return (clone);
        }
    }

    /**
     * Writes textValue and intValue of info to the two _HCLiteSetting items. backup true skips the
     * lookup and the cache update. currentProfile is not updated and applyProfiles is not called;
     * a null info writes nothing but still returns 1.
     */
    public synchronized int setHCLiteSettings(int profileId, StringIntParcel info, boolean backup) {
        logger.t("setHCLiteSettingInfo START [" + profileId + "]");
        int index = -1;
        if(backup == false) {
            index = findProfileIndex(profileId);
            if (index < 0) {
                logger.e("profile is not found error");
                return (0);
            }
        }

        if(info != null){
            // OrcaDBへ保存
            String NamedValue = info.textValue;
            dbController.saveProfileItem(profileId, SettingKey._HCLiteSettingDefaultURL.getCode(), NamedValue);
            NamedValue = Integer.toString(info.intValue);
            dbController.saveProfileItem(profileId, SettingKey._HCLiteSettingEnableWebStorage.getCode(), NamedValue);
            if(backup == false) {
                try {
                    // The HC Lite values are kept in the hcLiteSettingInfo field of the profile.
                    profiles[index].hcLiteSettingInfo = info.clone();
                } catch (CloneNotSupportedException e) {
                    logger.e("setHCLiteSettingInfo clone error");
                }
            }
            logger.i("HCLiteSettingInfo profileId:" + profileId + "\tdefaultURL:" +  info.textValue + "\tenableWebStorage:" + info.intValue);
        }
        return 1;
    }


    /**
     * Records the terminal id ("Unknown" for a null terminal) and the device's model, release,
     * security patch and build id as common items and in settings.terminalInfo, and clears both
     * reimport flags. checkTerminalInfo compares these stored values with Build on the next start.
     */
    public int saveTerminalInfo(StringBundle terminal) {

        String terminalId = "Unknown";
        if (terminal != null) terminalId = terminal.text1;
        dbController.saveCommonItem(SettingKey._TerminalInfoTerminalId.getCode(),  terminalId);
        dbController.saveCommonItem(SettingKey._TerminalInfoModelNo.getCode(),  Build.MODEL);
        dbController.saveCommonItem(SettingKey._TerminalInfoAndroidVersion.getCode(),  Build.VERSION.RELEASE);
        dbController.saveCommonItem(SettingKey._TerminalInfoSecurityPatch.getCode(),  Build.VERSION.SECURITY_PATCH);
        dbController.saveCommonItem(SettingKey._TerminalInfoBildNo.getCode(),  Build.ID);
        dbController.saveCommonItem(SettingKey._TerminalInfoImrReimportFlag.getCode(),  "0");		//フラグ情報をクリア
        dbController.saveCommonItem(SettingKey._TerminalInfoDialPlanReimportFlag.getCode(),  "0");	//フラグ情報をクリア

        // textValue1 to textValue5 are set in the same order as the five items above; intValue1
        // and intValue2 are the two cleared flags.
        settings.terminalInfo.textValue1 = terminalId;
        settings.terminalInfo.textValue2 = Build.MODEL;
        settings.terminalInfo.textValue3 = Build.VERSION.RELEASE;
        settings.terminalInfo.textValue4 = Build.VERSION.SECURITY_PATCH;
        settings.terminalInfo.textValue5 = Build.ID;
        settings.terminalInfo.intValue1 = 0;
        settings.terminalInfo.intValue2 = 0;
        return 1;
    }
    /**
     * Clone of the profile's wifiSettings; null for an unknown profile or a failed clone.
     */
    public synchronized ConnectionConfig getRecSaveInfo(int profileId) {
        int index = findProfileIndex(profileId);
        if(index < 0) {
            logger.e("profile is not found error");
            return (null);
        }
        else{
            ConnectionConfig clone = null;
            try {
                clone = profiles[index].wifiSettings.clone();
            } catch (CloneNotSupportedException e) {
                logger.e("RecSaveInfo clone error");
            }
            return (clone);
        }
    }

    /**
     * Writes the eight hidden-label strings and their enable values as sixteen profile items. All
     * three arrays must be non-null and 8 long, or 0 is returned with nothing written. intArray2
     * is checked and kept in the cached clone but not written; getHiddenLabelSettingInfo fills
     * those flags from the editable map. No applyProfiles call follows.
     */
    public synchronized int setHiddenLabelSettings(int profileId, ArrayParcel info, boolean backup) {
        int index = -1;
        if(backup == false) {
            index = findProfileIndex(profileId);
            if (index < 0) {
                logger.e("profile is not found error");
                return (0);
            }
        }
        if(info != null && null != info.textArray && null != info.intArray1 && null != info.intArray2){
            if(info.textArray.length == 8 && info.intArray1.length == 8 && info.intArray2.length == 8){
                // OrcaDBへ保存
                dbController.saveProfileItem(profileId, SettingKey._HiddenLabelString01.getCode(), info.textArray[0]);
                String integer = Integer.toString(info.intArray1[0]);
                dbController.saveProfileItem(profileId, SettingKey._HiddenLabelStringEnable01.getCode(), integer);
                dbController.saveProfileItem(profileId, SettingKey._HiddenLabelString02.getCode(), info.textArray[1]);
                integer = Integer.toString(info.intArray1[1]);
                dbController.saveProfileItem(profileId, SettingKey._HiddenLabelStringEnable02.getCode(), integer);
                dbController.saveProfileItem(profileId, SettingKey._HiddenLabelString03.getCode(), info.textArray[2]);
                integer = Integer.toString(info.intArray1[2]);
                dbController.saveProfileItem(profileId, SettingKey._HiddenLabelStringEnable03.getCode(), integer);
                dbController.saveProfileItem(profileId, SettingKey._HiddenLabelString04.getCode(), info.textArray[3]);
                integer = Integer.toString(info.intArray1[3]);
                dbController.saveProfileItem(profileId, SettingKey._HiddenLabelStringEnable04.getCode(), integer);
                dbController.saveProfileItem(profileId, SettingKey._HiddenLabelString05.getCode(), info.textArray[4]);
                integer = Integer.toString(info.intArray1[4]);
                dbController.saveProfileItem(profileId, SettingKey._HiddenLabelStringEnable05.getCode(), integer);
                dbController.saveProfileItem(profileId, SettingKey._HiddenLabelString06.getCode(), info.textArray[5]);
                integer = Integer.toString(info.intArray1[5]);
                dbController.saveProfileItem(profileId, SettingKey._HiddenLabelStringEnable06.getCode(), integer);
                dbController.saveProfileItem(profileId, SettingKey._HiddenLabelString07.getCode(), info.textArray[6]);
                integer = Integer.toString(info.intArray1[6]);
                dbController.saveProfileItem(profileId, SettingKey._HiddenLabelStringEnable07.getCode(), integer);
                dbController.saveProfileItem(profileId, SettingKey._HiddenLabelString08.getCode(), info.textArray[7]);
                integer = Integer.toString(info.intArray1[7]);
                dbController.saveProfileItem(profileId, SettingKey._HiddenLabelStringEnable08.getCode(), integer);
            }
            else{
                logger.e("data size error. string:" + info.textArray.length + " enable:" + info.intArray1.length + " editable:" + info.intArray2.length);
                return(0);
            }

            if(backup == false) {
                try {
                    profiles[index].hiddenLabelSettingInfo = info.clone();
                    if (currentProfile != null && currentProfile.profileId == profileId) {
                        currentProfile.hiddenLabelSettingInfo = info.clone();
                    }
                } catch (CloneNotSupportedException e) {
                    logger.e("HiddenLabelOfContactsSettingInfo clone error");
                }
            }
            logger.i("string:" + info.textArray[0]+ "_" + info.intArray1[0] + "_" + info.intArray2[0] + " " + info.textArray[1]+ "_" + info.intArray1[1] + "_" + info.intArray2[1] + " "
            + info.textArray[2]+ "_" + info.intArray1[2] + "_" + info.intArray2[2] + " " + info.textArray[3]+ "_" + info.intArray1[3] + "_" + info.intArray2[3] + " "
            + info.textArray[4]+ "_" + info.intArray1[4] + "_" + info.intArray2[4] + " " + info.textArray[5]+ "_" + info.intArray1[5] + "_" + info.intArray2[5] + " "
            + info.textArray[6]+ "_" + info.intArray1[6] + "_" + info.intArray2[6] + " " + info.textArray[7]+ "_" + info.intArray1[7] + "_" + info.intArray2[7]);
        }
        else{
            logger.e("info is null error");
            return(0);
        }
        return(1);
    }

    /**
     * Returns the first profile whose profileId equals profileId, or -1 when none matches or
     * profiles is null.
     */
    public int findProfileIndex(int profileId) {
        if(profiles == null) return (-1);
        for(int trip = 0; trip < profiles.length; trip++) {
            if(profileId == profiles[trip].profileId) {
                return (trip);
            }
        }
        return (-1);
    }
    /**
     * Clone of the profile's gpsSettings; null for an unknown profile or a failed clone.
     */
    public synchronized RegistrationInfo getRecServerInfo(int profileId) {
        int index = findProfileIndex(profileId);
        if(index < 0) {
            logger.e("profile is not found error");
            return (null);
        }
        else{
            RegistrationInfo clone = null;
            try {
                clone = profiles[index].gpsSettings.clone();
            } catch (CloneNotSupportedException e) {
                logger.e("RecServerInfo clone error");
            }
            return (clone);
        }
    }

    /**
     * Writes eight TimeoutSettings fields as common items paired by order, timeoutMs to
     * _LogoutDetectTimer, retries to _LoginSettingSV8100 and so on down to maxRetries, then stores
     * a clone in settings. Returns 0 only for a null info.
     */
    public synchronized int setLoginSettings(TimeoutSettings info) {
        if(info != null){
            // OrcaDBへ保存
            String value = Integer.toString(info.timeoutMs);
            dbController.saveCommonItem(SettingKey._LogoutDetectTimer.getCode(), value);
            value = Integer.toString(info.retries);
            dbController.saveCommonItem(SettingKey._LoginSettingSV8100.getCode(), value);
            value = Integer.toString(info.interval);
            dbController.saveCommonItem(SettingKey._LoginSettingSV8500IM.getCode(), value);
            value = Integer.toString(info.limit);
            dbController.saveCommonItem(SettingKey._LoginSettingSV8300IM.getCode(), value);
            value = Integer.toString(info.offset);
            dbController.saveCommonItem(SettingKey._LoginSettingSV8100IM.getCode(), value);
            value = Integer.toString(info.backoff);
            dbController.saveCommonItem(SettingKey._LoginSettingToHeaderCheck.getCode(), value);
            value = Integer.toString(info.period);
            dbController.saveCommonItem(SettingKey._LoginSettingDisplayNameEOLCheck.getCode(), value);
            value = Integer.toString(info.maxRetries);
            dbController.saveCommonItem(SettingKey._LoginSettingTagParamAlphanum.getCode(), value);

            try {
                settings.loginSetting = info.clone();
            } catch (CloneNotSupportedException e) {
                logger.e("LoginSettingInfo clone error");
            }
        }
        else{
            logger.e("info is null error");
            return(0);
        }
        return (1);
    }

    /**
     * Creates a new per-profile plan by copying an existing one. lockType 1 takes the source from
     * the profile's plans and 0 from the global plans, and the source is the plan whose planId
     * equals the ruleId argument. The copy gets the lowest free id from 1 to 20, planName,
     * editable 1 and type 1, and every rule is moved to the new id and enabled. The plan is saved,
     * the profile's list reloaded from the database and copied into currentProfile when selected.
     */
    public synchronized int addDialPlan(int profileId, int ruleId, int lockType, String planName) {
        int index = -1;
        index = findProfileIndex(profileId);
        if (index < 0) {
            logger.e("profile is not found error");
            return (0);
        }

        if (lockType != 1 && lockType != 0) {
            logger.e("Type error [" + lockType + "]");
            return (0);
        }

        if (planName == null) {
            logger.e("planName is null error");
            return (0);
        } else if (planName.length() > 64) {
            logger.e("planName is size error [" + planName.length() + "][" + planName + "]");
            return (0);
        }

        // At most 20 plans per profile, so the free-id search below always finds one of 1 to 20.
        if(profiles[index].dialPlans.size() >= 20) {
            logger.e("DialPlanList size over");
            return (0);
        }

        DialPlan dial_plan = null;
        if (lockType == 1) {
            for (int trip = 0; trip < profiles[index].dialPlans.size(); trip++) {
                if (profiles[index].dialPlans.get(trip).planId == ruleId) {
                    //元となるDialPlanを取得
                    try {
                        // The new id, name and flags are set on this clone, not on the source plan
                        // object.
                        dial_plan = (profiles[index].dialPlans.get(trip)).clone();
                    } catch (CloneNotSupportedException e) {
                        logger.e("DialPlanInfo clone error", e);
                    }
                    break;
                }
            }
        } else {
            for (int trip = 0; trip < settings.dialPlans.size(); trip++) {
                if (settings.dialPlans.get(trip).planId == ruleId) {
                    try {
                        //元となるDialPlanを取得
                        dial_plan = settings.dialPlans.get(trip).clone();
                    } catch (CloneNotSupportedException e) {
                        logger.e("DialPlanInfo clone error", e);
                    }
                    break;
                }
            }
        }

        // Also reached when the clone failed.
        if (dial_plan == null) {
            logger.e("DialPlan is not found error");
            return (0);
        }

        //ルールＩＤの重複チェック
        boolean existFlag;
        int plannewIndex;
        // Same lowest-free-id search as setDialPlan: with plans 1 and 3 the new id is 2.
        for (plannewIndex = 1; plannewIndex <= 20; plannewIndex++) {
            existFlag = false;
            for (int trip = 0; trip < profiles[index].dialPlans.size(); trip++) {
                if (plannewIndex == profiles[index].dialPlans.get(trip).planId) {
                    existFlag = true;
                }
            }
            if (!existFlag) {
                //追加するDialPlanに設定するＩＤを取得
                break;
            }
        }

        //DialPlan追加
        dial_plan.planId = plannewIndex;
        dial_plan.planName = planName;
        dial_plan.editable = 1;
        dial_plan.type = 1;
        // Each rule is moved to the new plan id and switched on, whatever its enable value was in
        // the source.
        for (int dialplancount = 0; dialplancount < dial_plan.rules.size(); dialplancount++) {
            dial_plan.rules.get(dialplancount).planId = dial_plan.planId;
            dial_plan.rules.get(dialplancount).enable = 1;
        }
        if (!dbController.saveDialPlan(profileId, dial_plan)) {
            logger.e("OrcaDBUpdateDialPlan error");
            return (0);
        }
        //DialPlanListを更新
        dbController.loadDialPlans(profiles[index]);

        // currentProfile gets a new list of clones of the reloaded plans.
        if ((currentProfile != null) && (currentProfile.profileId == profileId)) {
            try {
                currentProfile.dialPlans = new ArrayList<DialPlan>();
                currentProfile.dialPlans.clear();
                for (int dialplancount = 0; dialplancount < profiles[index].dialPlans.size(); dialplancount++) {
                    DialPlan landmarkInfo = (profiles[index].dialPlans.get(dialplancount)).clone();
                    currentProfile.dialPlans.add(landmarkInfo);
                }
            } catch (CloneNotSupportedException e) {
                logger.e("DialPlanInfo clone error", e);
            }
        }
        applyProfiles(profileId, true);

        return (1);
    }


    // 端末情報
    public synchronized StringIntPairParcel getTerminalInfo() {
        // Clone of settings.terminalInfo, the values saveTerminalInfo records.
        StringIntPairParcel ret = null;
        try {
            ret = settings.terminalInfo.clone();
        } catch (CloneNotSupportedException cne) {
            logger.e("TerminalInfo clone error");
        }
        return ret;
    }

    // プロファイル 設定情報 (showProgressがtrueの場合はメモリを更新しない)
    public synchronized int setProfileBluetoothSettings(int index, TimingConfig config
                                        , boolean showProgress) {
        // Memory only: no database write and no applyProfiles. With showProgress true the method
        // does nothing and returns 1.
        int profilePosition = -1;
        if (!showProgress) {
            // プロファイルの位置を制御チェック
            profilePosition = findProfileIndex(index);
            if (profilePosition < 0) {
                logger.e("profile is not found error");
                return 0;
            }
        }

        if (!showProgress) {
            // The caller's object is stored as it is, not a clone, and currentProfile is not
            // updated.
            profiles[profilePosition].bluetoothSettings = config;
        }
        return 1;
    }

    // プロファイル 着信動作情報
    public synchronized AppLaunchConfig getIncomingActionInfo(int index) {
        // プロファイルの位置を制御チェック
        int profilePosition = findProfileIndex(index);
        if (profilePosition < 0) {
            logger.e("profile is not found error");
            return null;
        }

        AppLaunchConfig profile = null;
        try {
            profile = profiles[profilePosition].incomingActionInfo.clone();
        } catch (CloneNotSupportedException cne) {
            logger.e("IncomingActionInfo clone error");
        }
        return profile;
    }

    public synchronized int getLastIndex() {
        return settings.lastIndex;
    }

    // プロファイル 設定情報 (showProgressがtrueの場合はメモリを更新しない)
    public synchronized int setProfileWifiSettings(int index, ConnectionConfig info
                                        , boolean showProgress) {
        // Same memory-only pattern as setProfileBluetoothSettings, for wifiSettings.
        int profilePosition = -1;
        if (!showProgress) {
            // プロファイルの位置を制御チェック
            profilePosition = findProfileIndex(index);
            if (profilePosition < 0) {
                logger.e("profile is not found error");
                return 0;
            }
        }

        if (!showProgress) {
            profiles[profilePosition].wifiSettings = info;
        }
        return 1;
    }

    // ログイン 設定情報
    public synchronized TimeoutSettings getLoginSettingInfo() {
        TimeoutSettings ret = null;
        try {
            ret = settings.loginSetting.clone();
        } catch (CloneNotSupportedException cne) {
            logger.e("LoginSettingInfo clone error");
        }
        return ret;
    }

    public synchronized int getUseProfileId() {
        // A stored id with no matching profile is reset to 0 in both the database and settings, so
        // later calls return 0 without the warning.
        int useProfileId = settings.useProfile;
        // 使用中プロファイルが存在しない場合は0に変更して0を返す
        if (findProfileIndex(useProfileId) < 0) {
            logger.w("use profile is not found");
            useProfileId = 0;

            String s0 = Integer.toString(0);
            dbController.saveCommonItem(SettingKey._UseProfile.getCode(), s0);
            settings.useProfile = 0;
        }
        return useProfileId;
    }

    // プロファイル 設定情報 (showProgressがtrueの場合はメモリを更新しない)
    public synchronized int setProfileGpsSettings(int index, RegistrationInfo info
                                        , boolean showProgress) {
        // Same memory-only pattern as setProfileBluetoothSettings, for gpsSettings.
        int profilePosition = -1;
        if (!showProgress) {
            // プロファイルの位置を制御チェック
            profilePosition = findProfileIndex(index);
            if (profilePosition < 0) {
                logger.e("profile is not found error");
                return 0;
            }
        }

        if (!showProgress) {
            profiles[profilePosition].gpsSettings = info;
        }
        return 1;
    }

    // ログイン 設定情報のバージョン
    public synchronized int getLoginSettingVersion() {
        return settings.loginSettingVersion;
    }

    public synchronized int getCommonSetting() {
        return settings.commonSetting;
    }

    // 鳴動種別 (1～7) ごとの着信音設定
    public synchronized int setRingtoneInfo(int index, int type, RingtoneInfo info
                                                    , boolean showProgress) {

        // 鳴動種別の制御チェック
        if (type < 1 || type > 7) {
            logger.e("unknown type error");
            return 0;
        }

        // Stays -1 when showProgress is true; then only the database is written, but applyProfiles
        // still runs.
        int profilePosition = -1;
        if (!showProgress) {
            // プロファイルの位置を制御チェック
            profilePosition = findProfileIndex(index);
            if (profilePosition < 0) {
                logger.e("profile is not found error");
                return 0;
            }
        }

        // infoが存在しない場合
        if (null == info) {
            // A null info returns 1, not 0, after the type and profile checks.
            logger.e("info is null error");
            return 1;
        }

        // Each type has its own six keys: ringtoneTitle to Sound, ringtoneType to UseSound,
        // vibrate to Vibe, ringDuration to VibeEffect, volume to RumblingTime and ringLoop to
        // Lamp. Type 1 uses the Ext keys, 2 Trunk, 3 ExLine, 4 Anonymous, 5 IM, 6 VM and 7 UCIM.
        if (type == 1) {
            dbController.saveProfileItem(index, SettingKey._RingtoneSoundExt.getCode(), info.ringtoneTitle);
            dbController.saveProfileItem(index, SettingKey._RingtoneUseSoundExt.getCode(), Integer.toString(info.ringtoneType));
            dbController.saveProfileItem(index, SettingKey._RingtoneVibeExt.getCode(), Integer.toString(info.vibrate));
            dbController.saveProfileItem(index, SettingKey._RingtoneVibeEffectExt.getCode(), Integer.toString(info.ringDuration));
            dbController.saveProfileItem(index, SettingKey._RingtoneRumblingTimeExt.getCode(), Integer.toString(info.volume));
            dbController.saveProfileItem(index, SettingKey._RingtoneLampExt.getCode(), Integer.toString(info.ringLoop));
        } else if (type == 2) {
            dbController.saveProfileItem(index, SettingKey._RingtoneSoundTrunk.getCode(), info.ringtoneTitle);
            dbController.saveProfileItem(index, SettingKey._RingtoneUseSoundTrunk.getCode(), Integer.toString(info.ringtoneType));
            dbController.saveProfileItem(index, SettingKey._RingtoneVibeTrunk.getCode(), Integer.toString(info.vibrate));
            dbController.saveProfileItem(index, SettingKey._RingtoneVibeEffectTrunk.getCode(), Integer.toString(info.ringDuration));
            dbController.saveProfileItem(index, SettingKey._RingtoneRumblingTimeTrunk.getCode(), Integer.toString(info.volume));
            dbController.saveProfileItem(index, SettingKey._RingtoneLampTrunk.getCode(), Integer.toString(info.ringLoop));
        } else if (type == 3) {
            dbController.saveProfileItem(index, SettingKey._RingtoneSoundExLine.getCode(), info.ringtoneTitle);
            dbController.saveProfileItem(index, SettingKey._RingtoneUseSoundExLine.getCode(), Integer.toString(info.ringtoneType));
            dbController.saveProfileItem(index, SettingKey._RingtoneVibeExLine.getCode(), Integer.toString(info.vibrate));
            dbController.saveProfileItem(index, SettingKey._RingtoneVibeEffectExLine.getCode(), Integer.toString(info.ringDuration));
            dbController.saveProfileItem(index, SettingKey._RingtoneRumblingTimeExLine.getCode(), Integer.toString(info.volume));
            dbController.saveProfileItem(index, SettingKey._RingtoneLampExLine.getCode(), Integer.toString(info.ringLoop));
        } else if (type == 4) {
            dbController.saveProfileItem(index, SettingKey._RingtoneSoundAnonymous.getCode(), info.ringtoneTitle);
            dbController.saveProfileItem(index, SettingKey._RingtoneUseSoundAnonymous.getCode(), Integer.toString(info.ringtoneType));
            dbController.saveProfileItem(index, SettingKey._RingtoneVibeAnonymous.getCode(), Integer.toString(info.vibrate));
            dbController.saveProfileItem(index, SettingKey._RingtoneVibeEffectAnonymous.getCode(), Integer.toString(info.ringDuration));
            dbController.saveProfileItem(index, SettingKey._RingtoneRumblingTimeAnonymous.getCode(), Integer.toString(info.volume));
            dbController.saveProfileItem(index, SettingKey._RingtoneLampAnonymous.getCode(), Integer.toString(info.ringLoop));
        } else if (type == 5) {
            dbController.saveProfileItem(index, SettingKey._RingtoneSoundIM.getCode(), info.ringtoneTitle);
            dbController.saveProfileItem(index, SettingKey._RingtoneUseSoundIM.getCode(), Integer.toString(info.ringtoneType));
            dbController.saveProfileItem(index, SettingKey._RingtoneVibeIM.getCode(), Integer.toString(info.vibrate));
            dbController.saveProfileItem(index, SettingKey._RingtoneVibeEffectIM.getCode(), Integer.toString(info.ringDuration));
            dbController.saveProfileItem(index, SettingKey._RingtoneRumblingTimeIM.getCode(), Integer.toString(info.volume));
            dbController.saveProfileItem(index, SettingKey._RingtoneLampIM.getCode(), Integer.toString(info.ringLoop));
        } else if (type == 6) {
            dbController.saveProfileItem(index, SettingKey._RingtoneSoundVM.getCode(), info.ringtoneTitle);
            dbController.saveProfileItem(index, SettingKey._RingtoneUseSoundVM.getCode(), Integer.toString(info.ringtoneType));
            dbController.saveProfileItem(index, SettingKey._RingtoneVibeVM.getCode(), Integer.toString(info.vibrate));
            dbController.saveProfileItem(index, SettingKey._RingtoneVibeEffectVM.getCode(), Integer.toString(info.ringDuration));
            dbController.saveProfileItem(index, SettingKey._RingtoneRumblingTimeVM.getCode(), Integer.toString(info.volume));
            dbController.saveProfileItem(index, SettingKey._RingtoneLampVM.getCode(), Integer.toString(info.ringLoop));
        } else if (type == 7) {
            dbController.saveProfileItem(index, SettingKey._RingtoneSoundUCIM.getCode(), info.ringtoneTitle);
            dbController.saveProfileItem(index, SettingKey._RingtoneUseSoundUCIM.getCode(), Integer.toString(info.ringtoneType));
            dbController.saveProfileItem(index, SettingKey._RingtoneVibeUCIM.getCode(), Integer.toString(info.vibrate));
            dbController.saveProfileItem(index, SettingKey._RingtoneVibeEffectUCIM.getCode(), Integer.toString(info.ringDuration));
            dbController.saveProfileItem(index, SettingKey._RingtoneRumblingTimeUCIM.getCode(), Integer.toString(info.volume));
            dbController.saveProfileItem(index, SettingKey._RingtoneLampUCIM.getCode(), Integer.toString(info.ringLoop));
        }

        if (!showProgress) {
            try {
                // Type t fills ringtones[t - 1], e.g. type 2 fills ringtones[1].
                profiles[profilePosition].ringtones[type-1] = info.clone();
                // The current profile is matched against the caller's index by its profileId field.
                // Only in that case does it get its own clone, so the two objects never share one
                // RingtoneInfo instance.
                if (currentProfile != null && currentProfile.profileId == index) {
                    currentProfile.ringtones[type-1] = info.clone();
                }
            } catch (CloneNotSupportedException cne) {
                logger.e("RingtoneInfo clone error");
            }
        }
        applyProfiles(index, true);
        return 1;
    }

    // プロファイル PhsRingerTransform情報
    public synchronized PhsRingerTransformInfo getPhsRingerTransformInfo(int index) {
        // プロファイルの位置を制御チェック
        int profilePosition = findProfileIndex(index);
        if (profilePosition < 0) {
            logger.e("profile is not found error");
            return null;
        }

        PhsRingerTransformInfo profile = null;
        try {
            profile = profiles[profilePosition].phsRingerTransformInfo.clone();
        } catch (CloneNotSupportedException cne) {
            logger.e("PhsRingerTransformInfo clone error");
        }
        return profile;
    }

    // ビデオ設定
    public synchronized SimpleSettings getVideoSettingInfo() {
        SimpleSettings ret = null;
        try {
            ret = settings.videoSetting.clone();
        } catch (CloneNotSupportedException cne) {
            logger.e("VideoSettingInfo clone error");
        }
        return ret;
    }

    // プロファイル SIPLibrary設定情報
    public synchronized int setSipLibrarySettingInfo(int index, ShortcutSettings info
                                                    , boolean showProgress) {
        logger.t("setProfileSipLibrarySettingInfo START [" + index + "]");
        int profilePosition = -1;
        if (!showProgress) {
            // プロファイルの位置を制御チェック
            profilePosition = findProfileIndex(index);
            if (profilePosition < 0) {
                logger.e("profile is not found error");
                return 0;
            }
        }

        // Ten fields paired in order with ten _SipLibrarySetting keys, e.g. shortcutId to
        // AllowContactRewrite, and extraText, written as it is, to StunAddress.
        if (null != info) {
            dbController.saveProfileItem(index, SettingKey._SipLibrarySettingAllowContactRewrite.getCode(), Integer.toString(info.shortcutId));
            dbController.saveProfileItem(index, SettingKey._SipLibrarySettingContactRewriteMethod.getCode(), Integer.toString(info.shortcutName));
            dbController.saveProfileItem(index, SettingKey._SipLibrarySettingContactUseSrcPort.getCode(), Integer.toString(info.accessCode));
            dbController.saveProfileItem(index, SettingKey._SipLibrarySettingAllowViaRewrite.getCode(), Integer.toString(info.type));
            dbController.saveProfileItem(index, SettingKey._SipLibrarySettingAllowSdpNatRewrite.getCode(), Integer.toString(info.priority));
            dbController.saveProfileItem(index, SettingKey._SipLibrarySettingStreamKeepAlive.getCode(), Integer.toString(info.primaryFlags));
            dbController.saveProfileItem(index, SettingKey._SipLibrarySettingUseNat64.getCode(), Integer.toString(info.secondaryFlags));
            dbController.saveProfileItem(index, SettingKey._SipLibrarySettingStunIPv6.getCode(), Integer.toString(info.tertiaryFlags));
            dbController.saveProfileItem(index, SettingKey._SipLibrarySettingStunAddress.getCode(), info.extraText);
            dbController.saveProfileItem(index, SettingKey._SipLibrarySettingUseHandover.getCode(), Integer.toString(info.extraValue));

            if (!showProgress) {
                try {
                    // Only the cached profile is updated; currentProfile is not touched, and no
                    // applyProfiles call follows.
                    profiles[profilePosition].sipLibrarySettingInfo = info.clone();
                } catch (CloneNotSupportedException cne) {
                    logger.e("SipLibrarySettingInfo clone error");
                }
            }
            logger.i("SipLibrarySettingInfo profileId:" + index
                    + "\tallowContactRewrite:" + info.shortcutId
                    + "\tcontactRewriteMethod:" + info.shortcutName
                    + "\tcontactUseSrcPort:" + info.accessCode
                    + "\tallowViaRewrite:" + info.type
                    + "\tallowSdpNatRewrite:" + info.priority
                    + "\tstreamKeepAlive:" + info.primaryFlags
                    + "\tuseNat64:" + info.secondaryFlags
                    + "\tstunIPv6:" + info.tertiaryFlags
                    + "\tstunAddress:" + info.extraText
                    + "\tuseHandover:" + info.extraValue);
        } else {
            logger.e("info is null error");
        }
        // Returns 1 for a null info too.
        return 1;
    }

    public synchronized int getExtraSetting() {
        return settings.extraSetting;
    }

	
	/**
	 * 特殊着信に設定情報の修正を行う
	 * 
	 * @param  profileVersion プロファイルバージョン
	 * @param  type 特殊着信種別
	 * @param  conf 設定情報
	 * @param  isDefaultProfile デフォルトプロファイルかどうか
	 * @return 種別が範囲外、またはプロファイルが見つからない場合は0、それ以外は1を返す
	 */
	public synchronized int saveSpecialCallInfo(int profileVersion, int type, ToneSetting conf, boolean isDefaultProfile) {
		// Only types 1 to 15 are accepted. Each type has its own set of eleven database keys in
		// the branches below, and type-1 is used later as the index into the specialIncomingCallInfos array. So
		// type 1 maps to specialIncomingCallInfos[0] and type 15 maps to specialIncomingCallInfos[14]. Adding a type means
		// widening this check, adding a branch and making sure the specialIncomingCallInfos array is long enough.
		if(type < 1 || type > 15) {
			logger.e("unknown type error");
			return 0;
		}
		
		// Stays -1 when isDefaultProfile is true; the cache update below is skipped then, while
		// the database writes and applyProfiles still run.
		int profileIndex = -1;
		if(isDefaultProfile == false) {
			profileIndex = this.findProfileIndex(profileVersion);
			if(0 > profileIndex) {
				logger.e("profile is not found error");
				return 0;
			}
		}
		
		if(conf == null) {
			// A null conf returns 1 after the type and profile checks, with nothing written.
			logger.e("conf is null error");
			return 1;
		}
		
		// --------------------------------------------------------------
		// 種別毎の保存処理を開始
		// --------------------------------------------------------------
		if(type == 1) {
        	// 音
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneSoundNurse01.getCode(), conf.name);
        	// 振動
        	String strEnable = Integer.toString(conf.enabled);
        	// Field-to-key mapping, the same in every branch: name to Sound, enabled to Vibe, gain
        	// to VibeEffect, volume to Lamp, mode to Icon, extra to Message, priority to Flash,
        	// and flagA to flagD to Menu, Dialpad, ChangeDevice and MicMute.
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneVibeNurse01.getCode(), strEnable);
        	// 振動効果
        	String strVibeEffect = Integer.toString(conf.gain);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneVibeEffectNurse01.getCode(), strVibeEffect);
        	// ランプ
        	String strLamp = Integer.toString(conf.volume);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneLampNurse01.getCode(), strLamp);
        	// アイコン
        	String strIcon = Integer.toString(conf.mode);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneIconNurse01.getCode(), strIcon);
        	// メッセージ
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneMessageNurse01.getCode(), conf.extra);
        	// フラッシュ
        	String strFlash = Integer.toString(conf.priority);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneFlashNurse01.getCode(), strFlash);
        	// メニュー
        	String strFlagA = Integer.toString(conf.flagA);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneMenuNurse01.getCode(), strFlagA);
        	// ダイヤルパッド
        	String strFlagB = Integer.toString(conf.flagB);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneDialpadNurse01.getCode(), strFlagB);
        	// デバイス切替
        	String strFlagC = Integer.toString(conf.flagC);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneChangeDeviceNurse01.getCode(), strFlagC);
        	// マイクミュート
        	String strFlagD = Integer.toString(conf.flagD);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneMicMuteNurse01.getCode(), strFlagD);
		}
		else if(type == 2) {
        	// 音
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneSoundNurse02.getCode(), conf.name);
        	// 振動
        	String strEnable = Integer.toString(conf.enabled);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneVibeNurse02.getCode(), strEnable);
        	// 振動効果
        	String strVibeEffect = Integer.toString(conf.gain);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneVibeEffectNurse02.getCode(), strVibeEffect);
        	// ランプ
        	String strLamp = Integer.toString(conf.volume);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneLampNurse02.getCode(), strLamp);
        	// アイコン
        	String strIcon = Integer.toString(conf.mode);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneIconNurse02.getCode(), strIcon);
        	// メッセージ
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneMessageNurse02.getCode(), conf.extra);
        	// フラッシュ
        	String strFlash = Integer.toString(conf.priority);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneFlashNurse02.getCode(), strFlash);
        	// メニュー
        	String strFlagA = Integer.toString(conf.flagA);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneMenuNurse02.getCode(), strFlagA);
        	// ダイヤルパッド
        	String strFlagB = Integer.toString(conf.flagB);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneDialpadNurse02.getCode(), strFlagB);
        	// デバイス切替
        	String strFlagC = Integer.toString(conf.flagC);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneChangeDeviceNurse02.getCode(), strFlagC);
        	// マイクミュート
        	String strFlagD = Integer.toString(conf.flagD);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneMicMuteNurse02.getCode(), strFlagD);
		}
		else if(type == 3) {
			// 音
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneSoundNurse03.getCode(), conf.name);
        	// 振動
        	String strEnable = Integer.toString(conf.enabled);
        	// The branches differ only in the two-digit key suffix, which equals the type.
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneVibeNurse03.getCode(), strEnable);
        	// 振動効果
        	String strVibeEffect = Integer.toString(conf.gain);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneVibeEffectNurse03.getCode(), strVibeEffect);
        	// ランプ
        	String strLamp = Integer.toString(conf.volume);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneLampNurse03.getCode(), strLamp);
        	// アイコン
        	String strIcon = Integer.toString(conf.mode);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneIconNurse03.getCode(), strIcon);
        	// メッセージ
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneMessageNurse03.getCode(), conf.extra);
        	// フラッシュ
        	String strFlash = Integer.toString(conf.priority);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneFlashNurse03.getCode(), strFlash);
        	// メニュー
        	String strFlagA = Integer.toString(conf.flagA);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneMenuNurse03.getCode(), strFlagA);
        	// ダイヤルパッド
        	String strFlagB = Integer.toString(conf.flagB);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneDialpadNurse03.getCode(), strFlagB);
        	// デバイス切替
        	String strFlagC = Integer.toString(conf.flagC);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneChangeDeviceNurse03.getCode(), strFlagC);
        	// マイクミュート
        	String strFlagD = Integer.toString(conf.flagD);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneMicMuteNurse03.getCode(), strFlagD);
		}
		else if(type == 4) {
			// 音
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneSoundNurse04.getCode(), conf.name);
        	// 振動
        	String strEnable = Integer.toString(conf.enabled);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneVibeNurse04.getCode(), strEnable);
        	// 振動効果
        	String strVibeEffect = Integer.toString(conf.gain);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneVibeEffectNurse04.getCode(), strVibeEffect);
        	// ランプ
        	String strLamp = Integer.toString(conf.volume);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneLampNurse04.getCode(), strLamp);
        	// アイコン
        	String strIcon = Integer.toString(conf.mode);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneIconNurse04.getCode(), strIcon);
        	// メッセージ
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneMessageNurse04.getCode(), conf.extra);
        	// フラッシュ
        	String strFlash = Integer.toString(conf.priority);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneFlashNurse04.getCode(), strFlash);
        	// メニュー
        	String strFlagA = Integer.toString(conf.flagA);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneMenuNurse04.getCode(), strFlagA);
        	// ダイヤルパッド
        	String strFlagB = Integer.toString(conf.flagB);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneDialpadNurse04.getCode(), strFlagB);
        	// デバイス切替
        	String strFlagC = Integer.toString(conf.flagC);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneChangeDeviceNurse04.getCode(), strFlagC);
        	// マイクミュート
        	String strFlagD = Integer.toString(conf.flagD);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneMicMuteNurse04.getCode(), strFlagD);
		}
		else if(type == 5) {
			// 音
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneSoundNurse05.getCode(), conf.name);
        	// 振動
        	String strEnable = Integer.toString(conf.enabled);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneVibeNurse05.getCode(), strEnable);
        	// 振動効果
        	String strVibeEffect = Integer.toString(conf.gain);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneVibeEffectNurse05.getCode(), strVibeEffect);
        	// ランプ
        	String strLamp = Integer.toString(conf.volume);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneLampNurse05.getCode(), strLamp);
        	// アイコン
        	String strIcon = Integer.toString(conf.mode);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneIconNurse05.getCode(), strIcon);
        	// メッセージ
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneMessageNurse05.getCode(), conf.extra);
        	// フラッシュ
        	String strFlash = Integer.toString(conf.priority);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneFlashNurse05.getCode(), strFlash);
        	// メニュー
        	String strFlagA = Integer.toString(conf.flagA);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneMenuNurse05.getCode(), strFlagA);
        	// ダイヤルパッド
        	String strFlagB = Integer.toString(conf.flagB);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneDialpadNurse05.getCode(), strFlagB);
        	// デバイス切替
        	String strFlagC = Integer.toString(conf.flagC);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneChangeDeviceNurse05.getCode(), strFlagC);
        	// マイクミュート
        	String strFlagD = Integer.toString(conf.flagD);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneMicMuteNurse05.getCode(), strFlagD);
		}
		else if(type == 6) {
			// 音
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneSoundNurse06.getCode(), conf.name);
        	// 振動
        	String strEnable = Integer.toString(conf.enabled);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneVibeNurse06.getCode(), strEnable);
        	// 振動効果
        	String strVibeEffect = Integer.toString(conf.gain);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneVibeEffectNurse06.getCode(), strVibeEffect);
        	// ランプ
        	String strLamp = Integer.toString(conf.volume);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneLampNurse06.getCode(), strLamp);
        	// アイコン
        	String strIcon = Integer.toString(conf.mode);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneIconNurse06.getCode(), strIcon);
        	// メッセージ
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneMessageNurse06.getCode(), conf.extra);
        	// フラッシュ
        	String strFlash = Integer.toString(conf.priority);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneFlashNurse06.getCode(), strFlash);
        	// メニュー
        	String strFlagA = Integer.toString(conf.flagA);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneMenuNurse06.getCode(), strFlagA);
        	// ダイヤルパッド
        	String strFlagB = Integer.toString(conf.flagB);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneDialpadNurse06.getCode(), strFlagB);
        	// デバイス切替
        	String strFlagC = Integer.toString(conf.flagC);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneChangeDeviceNurse06.getCode(), strFlagC);
        	// マイクミュート
        	String strFlagD = Integer.toString(conf.flagD);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneMicMuteNurse06.getCode(), strFlagD);
		}
		else if(type == 7) {
			// 音
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneSoundNurse07.getCode(), conf.name);
        	// 振動
        	String strEnable = Integer.toString(conf.enabled);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneVibeNurse07.getCode(), strEnable);
        	// 振動効果
        	String strVibeEffect = Integer.toString(conf.gain);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneVibeEffectNurse07.getCode(), strVibeEffect);
        	// ランプ
        	String strLamp = Integer.toString(conf.volume);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneLampNurse07.getCode(), strLamp);
        	// アイコン
        	String strIcon = Integer.toString(conf.mode);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneIconNurse07.getCode(), strIcon);
        	// メッセージ
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneMessageNurse07.getCode(), conf.extra);
        	// フラッシュ
        	String strFlash = Integer.toString(conf.priority);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneFlashNurse07.getCode(), strFlash);
        	// メニュー
        	String strFlagA = Integer.toString(conf.flagA);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneMenuNurse07.getCode(), strFlagA);
        	// ダイヤルパッド
        	String strFlagB = Integer.toString(conf.flagB);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneDialpadNurse07.getCode(), strFlagB);
        	// デバイス切替
        	String strFlagC = Integer.toString(conf.flagC);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneChangeDeviceNurse07.getCode(), strFlagC);
        	// マイクミュート
        	String strFlagD = Integer.toString(conf.flagD);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneMicMuteNurse07.getCode(), strFlagD);
		}
		else if(type == 8) {
			// 音
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneSoundNurse08.getCode(), conf.name);
        	// 振動
        	String strEnable = Integer.toString(conf.enabled);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneVibeNurse08.getCode(), strEnable);
        	// 振動効果
        	String strVibeEffect = Integer.toString(conf.gain);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneVibeEffectNurse08.getCode(), strVibeEffect);
        	// ランプ
        	String strLamp = Integer.toString(conf.volume);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneLampNurse08.getCode(), strLamp);
        	// アイコン
        	String strIcon = Integer.toString(conf.mode);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneIconNurse08.getCode(), strIcon);
        	// メッセージ
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneMessageNurse08.getCode(), conf.extra);
        	// フラッシュ
        	String strFlash = Integer.toString(conf.priority);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneFlashNurse08.getCode(), strFlash);
        	// メニュー
        	String strFlagA = Integer.toString(conf.flagA);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneMenuNurse08.getCode(), strFlagA);
        	// ダイヤルパッド
        	String strFlagB = Integer.toString(conf.flagB);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneDialpadNurse08.getCode(), strFlagB);
        	// デバイス切替
        	String strFlagC = Integer.toString(conf.flagC);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneChangeDeviceNurse08.getCode(), strFlagC);
        	// マイクミュート
        	String strFlagD = Integer.toString(conf.flagD);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneMicMuteNurse08.getCode(), strFlagD);
		}
		else if(type == 9) {
			// 音
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneSoundNurse09.getCode(), conf.name);
        	// 振動
        	String strEnable = Integer.toString(conf.enabled);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneVibeNurse09.getCode(), strEnable);
        	// 振動効果
        	String strVibeEffect = Integer.toString(conf.gain);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneVibeEffectNurse09.getCode(), strVibeEffect);
        	// ランプ
        	String strLamp = Integer.toString(conf.volume);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneLampNurse09.getCode(), strLamp);
        	// アイコン
        	String strIcon = Integer.toString(conf.mode);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneIconNurse09.getCode(), strIcon);
        	// メッセージ
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneMessageNurse09.getCode(), conf.extra);
        	// フラッシュ
        	String strFlash = Integer.toString(conf.priority);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneFlashNurse09.getCode(), strFlash);
        	// メニュー
        	String strFlagA = Integer.toString(conf.flagA);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneMenuNurse09.getCode(), strFlagA);
        	// ダイヤルパッド
        	String strFlagB = Integer.toString(conf.flagB);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneDialpadNurse09.getCode(), strFlagB);
        	// デバイス切替
        	String strFlagC = Integer.toString(conf.flagC);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneChangeDeviceNurse09.getCode(), strFlagC);
        	// マイクミュート
        	String strFlagD = Integer.toString(conf.flagD);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneMicMuteNurse09.getCode(), strFlagD);
		}
		else if(type == 10) {
			// 音
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneSoundNurse10.getCode(), conf.name);
        	// 振動
        	String strEnable = Integer.toString(conf.enabled);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneVibeNurse10.getCode(), strEnable);
        	// 振動効果
        	String strVibeEffect = Integer.toString(conf.gain);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneVibeEffectNurse10.getCode(), strVibeEffect);
        	// ランプ
        	String strLamp = Integer.toString(conf.volume);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneLampNurse10.getCode(), strLamp);
        	// アイコン
        	String strIcon = Integer.toString(conf.mode);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneIconNurse10.getCode(), strIcon);
        	// メッセージ
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneMessageNurse10.getCode(), conf.extra);
        	// フラッシュ
        	String strFlash = Integer.toString(conf.priority);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneFlashNurse10.getCode(), strFlash);
        	// メニュー
        	String strFlagA = Integer.toString(conf.flagA);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneMenuNurse10.getCode(), strFlagA);
        	// ダイヤルパッド
        	String strFlagB = Integer.toString(conf.flagB);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneDialpadNurse10.getCode(), strFlagB);
        	// デバイス切替
        	String strFlagC = Integer.toString(conf.flagC);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneChangeDeviceNurse10.getCode(), strFlagC);
        	// マイクミュート
        	String strFlagD = Integer.toString(conf.flagD);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneMicMuteNurse10.getCode(), strFlagD);
		}
		else if(type == 11) {
			// 音
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneSoundNurse11.getCode(), conf.name);
        	// 振動
        	String strEnable = Integer.toString(conf.enabled);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneVibeNurse11.getCode(), strEnable);
        	// 振動効果
        	String strVibeEffect = Integer.toString(conf.gain);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneVibeEffectNurse11.getCode(), strVibeEffect);
        	// ランプ
        	String strLamp = Integer.toString(conf.volume);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneLampNurse11.getCode(), strLamp);
        	// アイコン
        	String strIcon = Integer.toString(conf.mode);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneIconNurse11.getCode(), strIcon);
        	// メッセージ
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneMessageNurse11.getCode(), conf.extra);
        	// フラッシュ
        	String strFlash = Integer.toString(conf.priority);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneFlashNurse11.getCode(), strFlash);
        	// メニュー
        	String strFlagA = Integer.toString(conf.flagA);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneMenuNurse11.getCode(), strFlagA);
        	// ダイヤルパッド
        	String strFlagB = Integer.toString(conf.flagB);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneDialpadNurse11.getCode(), strFlagB);
        	// デバイス切替
        	String strFlagC = Integer.toString(conf.flagC);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneChangeDeviceNurse11.getCode(), strFlagC);
        	// マイクミュート
        	String strFlagD = Integer.toString(conf.flagD);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneMicMuteNurse11.getCode(), strFlagD);
		}
		else if(type == 12) {
			// 音
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneSoundNurse12.getCode(), conf.name);
        	// 振動
        	String strEnable = Integer.toString(conf.enabled);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneVibeNurse12.getCode(), strEnable);
        	// 振動効果
        	String strVibeEffect = Integer.toString(conf.gain);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneVibeEffectNurse12.getCode(), strVibeEffect);
        	// ランプ
        	String strLamp = Integer.toString(conf.volume);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneLampNurse12.getCode(), strLamp);
        	// アイコン
        	String strIcon = Integer.toString(conf.mode);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneIconNurse12.getCode(), strIcon);
        	// メッセージ
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneMessageNurse12.getCode(), conf.extra);
        	// フラッシュ
        	String strFlash = Integer.toString(conf.priority);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneFlashNurse12.getCode(), strFlash);
        	// メニュー
        	String strFlagA = Integer.toString(conf.flagA);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneMenuNurse12.getCode(), strFlagA);
        	// ダイヤルパッド
        	String strFlagB = Integer.toString(conf.flagB);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneDialpadNurse12.getCode(), strFlagB);
        	// デバイス切替
        	String strFlagC = Integer.toString(conf.flagC);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneChangeDeviceNurse12.getCode(), strFlagC);
        	// マイクミュート
        	String strFlagD = Integer.toString(conf.flagD);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneMicMuteNurse12.getCode(), strFlagD);
		}
		else if(type == 13) {
			// 音
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneSoundNurse13.getCode(), conf.name);
        	// 振動
        	String strEnable = Integer.toString(conf.enabled);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneVibeNurse13.getCode(), strEnable);
        	// 振動効果
        	String strVibeEffect = Integer.toString(conf.gain);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneVibeEffectNurse13.getCode(), strVibeEffect);
        	// ランプ
        	String strLamp = Integer.toString(conf.volume);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneLampNurse13.getCode(), strLamp);
        	// アイコン
        	String strIcon = Integer.toString(conf.mode);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneIconNurse13.getCode(), strIcon);
        	// メッセージ
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneMessageNurse13.getCode(), conf.extra);
        	// フラッシュ
        	String strFlash = Integer.toString(conf.priority);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneFlashNurse13.getCode(), strFlash);
        	// メニュー
        	String strFlagA = Integer.toString(conf.flagA);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneMenuNurse13.getCode(), strFlagA);
        	// ダイヤルパッド
        	String strFlagB = Integer.toString(conf.flagB);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneDialpadNurse13.getCode(), strFlagB);
        	// デバイス切替
        	String strFlagC = Integer.toString(conf.flagC);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneChangeDeviceNurse13.getCode(), strFlagC);
        	// マイクミュート
        	String strFlagD = Integer.toString(conf.flagD);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneMicMuteNurse13.getCode(), strFlagD);
		}
		else if(type == 14) {
			// 音
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneSoundNurse14.getCode(), conf.name);
        	// 振動
        	String strEnable = Integer.toString(conf.enabled);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneVibeNurse14.getCode(), strEnable);
        	// 振動効果
        	String strVibeEffect = Integer.toString(conf.gain);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneVibeEffectNurse14.getCode(), strVibeEffect);
        	// ランプ
        	String strLamp = Integer.toString(conf.volume);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneLampNurse14.getCode(), strLamp);
        	// アイコン
        	String strIcon = Integer.toString(conf.mode);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneIconNurse14.getCode(), strIcon);
        	// メッセージ
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneMessageNurse14.getCode(), conf.extra);
        	// フラッシュ
        	String strFlash = Integer.toString(conf.priority);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneFlashNurse14.getCode(), strFlash);
        	// メニュー
        	String strFlagA = Integer.toString(conf.flagA);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneMenuNurse14.getCode(), strFlagA);
        	// ダイヤルパッド
        	String strFlagB = Integer.toString(conf.flagB);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneDialpadNurse14.getCode(), strFlagB);
        	// デバイス切替
        	String strFlagC = Integer.toString(conf.flagC);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneChangeDeviceNurse14.getCode(), strFlagC);
        	// マイクミュート
        	String strFlagD = Integer.toString(conf.flagD);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneMicMuteNurse14.getCode(), strFlagD);
		}
		else if(type == 15) {
			// 音
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneSoundNurse15.getCode(), conf.name);
        	// 振動
        	String strEnable = Integer.toString(conf.enabled);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneVibeNurse15.getCode(), strEnable);
        	// 振動効果
        	String strVibeEffect = Integer.toString(conf.gain);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneVibeEffectNurse15.getCode(), strVibeEffect);
        	// ランプ
        	String strLamp = Integer.toString(conf.volume);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneLampNurse15.getCode(), strLamp);
        	// アイコン
        	String strIcon = Integer.toString(conf.mode);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneIconNurse15.getCode(), strIcon);
        	// メッセージ
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneMessageNurse15.getCode(), conf.extra);
        	// フラッシュ
        	String strFlash = Integer.toString(conf.priority);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneFlashNurse15.getCode(), strFlash);
        	// メニュー
        	String strFlagA = Integer.toString(conf.flagA);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneMenuNurse15.getCode(), strFlagA);
        	// ダイヤルパッド
        	String strFlagB = Integer.toString(conf.flagB);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneDialpadNurse15.getCode(), strFlagB);
        	// デバイス切替
        	String strFlagC = Integer.toString(conf.flagC);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneChangeDeviceNurse15.getCode(), strFlagC);
        	// マイクミュート
        	String strFlagD = Integer.toString(conf.flagD);
        	dbController.saveProfileItem(profileVersion, SettingKey._RingtoneMicMuteNurse15.getCode(), strFlagD);
		}
		// 種別毎の保存処理を終了
		
		// プロファイルリストに反映
		if(isDefaultProfile == false) {
			try {
				// The in-memory list is updated only after every key for this type has been
				// written. Example: type 3 replaces specialIncomingCallInfos[2] of the profile found at
				// profileIndex. A clone is stored here, not conf itself, so the caller's object is
				// not placed in the list.
				profiles[profileIndex].specialIncomingCallInfos[type-1] = conf.clone();
				
				// カレントプロファイルに反映
				if((currentProfile != null) && (currentProfile.profileId == profileVersion)) {
					// The current profile gets its own separate clone. That way it does not share
					// one object with the entry in profiles. It is updated only when its profileId
					// equals profileVersion, and a null current profile is skipped.
					currentProfile.specialIncomingCallInfos[type-1] = conf.clone();
				}
			}
			catch(CloneNotSupportedException cnse) {
				logger.e("SpecialIncomingCallInfo clone error");
			}
		}
		
		// Runs even when isDefaultProfile is true.
		applyProfiles(profileVersion, true);
		
		return 1;
	}



        
        /**
         * The name is stored in profileName, which getProfileList reports as profileName. The
         * current profile is matched by its profileId field, which holds the profile id.
         */
        public synchronized int setProfileName(int profileId, String name) {
            // The name is written as given, with no length or uniqueness check, unlike the names
            // addProfile chooses.
            int index = findProfileIndex(profileId);
            if (index < 0) {
                logger.e("profile is not found error");
                return 0;
            }
            dbController.saveProfileItem(profileId, SettingKey._ProfileName.getCode(), name);
            profiles[index].profileName = name;
            if (currentProfile != null && currentProfile.profileId == profileId) {
            	currentProfile.profileName = name;
            }
            applyProfiles(profileId, true);
            return 1;
        }
        
        public synchronized int setAutoStart(boolean autoStart) {
            // settings.autoStart is set whatever the save returns, and 1 is always returned.
            String value = autoStart ? "1" : "0";
            dbController.saveCommonItem(SettingKey._AutoStart.getCode(), value);
            settings.autoStart = autoStart;
            return 1;
        }
        
        public synchronized HoldToneList getHoldConfirmSound(int profileId) {
            // Never null: for an unknown profile the returned object's toneName is simply not set
            // here.
            HoldToneList data = new HoldToneList();
            
            int index = findProfileIndex(profileId);
            if (index < 0) {
                logger.e("profile is not found error");
            } else {
                data.toneName = profiles[index].holdConfirmSound;
            }
            
            return data;
        }
        
        /**
         * Decodes the activation key with ActivationCodec and applies the result to
         * settings.reservationSettings and, when present, backupSettings. The import methods and
         * reloadSettings call it after replacing settings. A null key returns 0 before decoding.
         */
        public int setActivationKey(String activationKey) {
            if (activationKey == null) {
                logger.e("activationKey is null error");
                return 0;
            }
        	
            ActivationCodec codec = new ActivationCodec();
            String result = codec.parseActivationInfo(activationKey);
            if (result != null) {
                logger.t("##_## activationKey is [" + result + "]");
            }
            // This result string marks a rejected key and returns 0 with nothing changed; any
            // other result, null included, is passed to parseSettings.
            if ("ACTIVATION_INVALID".equals(result)) {
            	logger.e("setActivationRank error.");
                return 0;
            }
            settings.reservationSettings.parseSettings(result);
            if (backupSettings != null) {
                logger.t("##_## loginConfigData Set activationKey");
            	backupSettings.reservationSettings.parseSettings(result);
            }

            return 1;
        }
        
        /**
         * Writes each non-null port pair: primaryPort to _SIPPortMin and _SIPPortMax,
         * secondaryPort to the Audio pair and backupPort to the Video pair, updating the matching
         * pairs in settings.ports field by field. A null pair is logged and skipped; the method
         * returns 1 in every case, even for null ports.
         */
        public synchronized int setPorts(ServicePorts ports) {
            if (ports != null) {
                if (ports.primaryPort != null) {
                    String value1 = Integer.toString(ports.primaryPort.first);
                    dbController.saveCommonItem(SettingKey._SIPPortMin.getCode(), value1);
                    String value2 = Integer.toString(ports.primaryPort.second);
                    dbController.saveCommonItem(SettingKey._SIPPortMax.getCode(), value2);
                    settings.ports.primaryPort.first = ports.primaryPort.first;
                    settings.ports.primaryPort.second = ports.primaryPort.second;
                } else {
                    logger.e("sipPort is null error");
                }
                if (ports.secondaryPort != null) {
                    String value1 = Integer.toString(ports.secondaryPort.first);
                    dbController.saveCommonItem(SettingKey._AudioPortMin.getCode(), value1);
                    String value2 = Integer.toString(ports.secondaryPort.second);
                    dbController.saveCommonItem(SettingKey._AudioPortMax.getCode(), value2);
                    settings.ports.secondaryPort.first = ports.secondaryPort.first;
                    settings.ports.secondaryPort.second = ports.secondaryPort.second;
                } else {
                    logger.e("audioPort is null error");
                }
                if (ports.backupPort != null) {
                    String value1 = Integer.toString(ports.backupPort.first);
                    dbController.saveCommonItem(SettingKey._VideoPortMin.getCode(), value1);
                    String value2 = Integer.toString(ports.backupPort.second);
                    dbController.saveCommonItem(SettingKey._VideoPortMax.getCode(), value2);
                    settings.ports.backupPort.first = ports.backupPort.first;
                    settings.ports.backupPort.second = ports.backupPort.second;
                } else {
                    logger.e("videoPort is null error");
                }
            } else {
                logger.e("ports is null error");
            }
            return 1;
        }
        
        /**
         * Same as getHoldConfirmSound but reads holdSound instead of holdConfirmSound.
         */
        public synchronized HoldToneList getHoldSound(int profileId) {
            HoldToneList data = new HoldToneList();
            
            int index = findProfileIndex(profileId);
            if (index < 0) {
                logger.e("profile is not found error");
            } else {
                data.toneName = profiles[index].holdSound;
            }
            
            return data;
        }

        /**
         * Passes subId, textValue and intValue to dbController.updateAdditionalService for an
         * existing profile. The caches are not updated and applyProfiles is not called.
         */
        public synchronized int setProfileConfig(int profileId, int subId, String textValue, int intValue) {
            int index = findProfileIndex(profileId);
            if (index < 0) {
                logger.e("profile is not found error");
                return 0;
            }
        	dbController.updateAdditionalService(profileId, subId, textValue, intValue);

        	return 1;
        }
        
        /**
         * Writes seven AudioConfig fields as common items paired by order, from operationMode to
         * _SoftwareAecSettingType through volumeLevel to _SoftwareAecSettingDelayLogMetrics, then
         * stores a clone in settings.
         */
        public synchronized int setSoftwareAecSettings(AudioConfig info) {
            if (info == null) {
                logger.e("info is null error");
                return 0;
            }
            String value = Integer.toString(info.operationMode);
            dbController.saveCommonItem(SettingKey._SoftwareAecSettingType.getCode(), value);
            value = Integer.toString(info.audioChannel);
            dbController.saveCommonItem(SettingKey._SoftwareAecSettingUseFifo.getCode(), value);
            value = Integer.toString(info.audioFormat);
            dbController.saveCommonItem(SettingKey._SoftwareAecSettingUseNs.getCode(), value);
            value = Integer.toString(info.codecType);
            dbController.saveCommonItem(SettingKey._SoftwareAecSettingAggressiveness.getCode(), value);
            value = Integer.toString(info.samplingRate);
            dbController.saveCommonItem(SettingKey._SoftwareAecSettingTailLength.getCode(), value);
            value = Integer.toString(info.frameSize);
            dbController.saveCommonItem(SettingKey._SoftwareAecSettingPlayLatency.getCode(), value);
            value = Integer.toString(info.volumeLevel);
            dbController.saveCommonItem(SettingKey._SoftwareAecSettingDelayLogMetrics.getCode(), value);

            try {
                settings.softwareAecSetting = info.clone();
            } catch (CloneNotSupportedException e) {
                logger.e("PhsSettingInfo clone error");
            }

            return 1;
        }

        /**
         * Imports the PresetDialPlan.imr file through Import in mode 1, passing profileId as the
         * limited argument. checkTerminalInfo calls it with 5 or 6; for 6 the dial-plan reimport
         * flag is cleared in the database and in terminalInfo.intValue2. A failed import is only
         * logged.
         */
        public int importPresetDialPlan(int profileId) {
            ImportResult error = Import("PresetDialPlan.imr", null, 1, profileId);
            if (error.resultCode != 1) {
                logger.e("profileManager importConfigureFile error [" + error.resultCode + "][" + error.errorCount + "][" + error.message + "]");
            }
            if (profileId == 6) {
                dbController.saveCommonItem(SettingKey._TerminalInfoDialPlanReimportFlag.getCode(), "0");
                settings.terminalInfo.intValue2 = 0;
            }

            return 1;
        }

        /**
         * Type 2 maps to judge slot 0 and type 3 to slot 1. Any other type, or an unknown
         * profile, returns null.
         */
        public synchronized ListState getIncomingJudgeInfo(int profileId, int type) {
            ListState info = null;
            
            int id = 0;
            if (type == 2) {
                id = 0;
            } else if (type == 3) {
                id = 1;
            } else {
                logger.e("unknown type error");
                return info;
            }
            
            int index = findProfileIndex(profileId);
            if (index < 0) {
                logger.e("profile is not found error");
                return info;
            }

            try {
                info = profiles[index].incomingJudgeInfos[id].clone();
            } catch (CloneNotSupportedException e) {
                logger.e("IncomingJudgeInfo clone error");
            }
            
            return info;
        }

        /**
         * Writes twenty ConnectionSettings fields as common items, stores a clone in
         * settings.logSetting, and applies the log level, type, size, generation and zip size to
         * iMeRuLogger and GuiPreferenceHelper before sending a log update. When the level differs
         * from the one in effect before the call, controller.statesManager.postEvent2202 is
         * called.
         */
        public synchronized int setAdvancedSettings(ConnectionSettings info) {
            // Read before the null check and the saves, so the comparison at the end uses the
            // level in effect before this call.
            int beforeLevel = settings.logSetting.level;
            
            if (info == null) {
                logger.e("info is null error");
                return 0;
            }
            // Pairing is by order: level to _LogLevel, timeoutMs to _LogSize, maxRetries to
            // _LogGeneration, batchSize to _ZipSize, tag as it is to _LogcatPass, priority to
            // _LogType, and so on down to score for _LockEditSettings.
            String value = Integer.toString(info.level);
            dbController.saveCommonItem(SettingKey._LogLevel.getCode(), value);
            value = Integer.toString(info.timeoutMs);
            dbController.saveCommonItem(SettingKey._LogSize.getCode(), value);
            value = Integer.toString(info.maxRetries);
            dbController.saveCommonItem(SettingKey._LogGeneration.getCode(), value);
            value = Integer.toString(info.batchSize);
            dbController.saveCommonItem(SettingKey._ZipSize.getCode(), value);
            value = info.tag;
            dbController.saveCommonItem(SettingKey._LogcatPass.getCode(), value);
            value = Integer.toString(info.priority);
            dbController.saveCommonItem(SettingKey._LogType.getCode(), value);
            value = Integer.toString(info.offset);
            dbController.saveCommonItem(SettingKey._ConfortNoiseLogcat.getCode(), value);
            value = Integer.toString(info.limit);
            dbController.saveCommonItem(SettingKey._AudioTrackPositionLog.getCode(), value);
            value = Integer.toString(info.state);
            dbController.saveCommonItem(SettingKey._HandoverTone.getCode(), value);
            value = Integer.toString(info.weight);
            dbController.saveCommonItem(SettingKey._MainThreadPriority.getCode(), value);
            value = Integer.toString(info.ceiling);
            dbController.saveCommonItem(SettingKey._SipThreadPriority.getCode(), value);
            value = Integer.toString(info.multiplier);
            dbController.saveCommonItem(SettingKey._PhsThreadPriority.getCode(), value);
            value = Integer.toString(info.sampleRate);
            dbController.saveCommonItem(SettingKey._TouchPanelRescueProcessA.getCode(), value);
            value = Integer.toString(info.intervalMs);
            dbController.saveCommonItem(SettingKey._MaxFavorite.getCode(), value);
            value = Integer.toString(info.windowSize);
            dbController.saveCommonItem(SettingKey._MaxCallHistory.getCode(), value);
            value = Integer.toString(info.pollSize);
            dbController.saveCommonItem(SettingKey._MaxIMHistory.getCode(), value);
            value = Integer.toString(info.queueDepth);
            dbController.saveCommonItem(SettingKey._MaxIMProtectHistory.getCode(), value);
            value = Integer.toString(info.waitMs);
            dbController.saveCommonItem(SettingKey._MaxIMMultiSendHistory.getCode(), value);
            value = Integer.toString(info.score);
            dbController.saveCommonItem(SettingKey._LockEditSettings.getCode(), value);

            try {
                settings.logSetting = info.clone();
            } catch (CloneNotSupportedException e) {
                logger.e("AdvancedInfo clone error");
            }

            // The logger takes the same fields in the same pairing as the keys above, e.g.
            // timeoutMs as the log size and maxRetries as the generation count.
            iMeRuLogger.setType(info.priority, info.tag);
            iMeRuLogger.setLevel(info.level);
            iMeRuLogger.setLogSize(info.timeoutMs);
            iMeRuLogger.setGeneration(info.maxRetries);
            iMeRuLogger.setZipSize(info.batchSize);
            GuiPreferenceHelper.setLogLevel(context, info.level);
            GuiPreferenceHelper.setLogType(context, iMeRuLogger.getType());
            // A failure to send the update is logged and does not change the result.
            try {
                STService.sendLogUpdate(context);
            } catch (Exception e) {
                logger.e("setAdvancedInfo sendLogUpdate error", e);
            }
            
            if (beforeLevel != info.level) {
            	controller.statesManager.postEvent2202();
            }
            return 1;
        }

        /**
         * Writes twelve ServiceSettings2 fields back to the common sys* items and settings, using
         * the pairing of getSettingsSnapshot in reverse: ringerMode to _SysAudioMode, ringerVolume
         * to _SysAudioSource, and flagA to flagE to _SysAudioEndHPFType, _SysAudioDecHPFType,
         * _SysAcousticEchoCanceler, _SysNoiseSuppressor and _SysAutomaticGainControl. The other
         * snapshot fields are neither saved nor changed.
         */
        public synchronized int setSysAudioSettings(ServiceSettings2 info) {
            if (info == null) {
                logger.e("info is null error");
                return 0;
            }

            String value = Integer.toString(info.ringerMode);
            dbController.saveCommonItem(SettingKey._SysAudioMode.getCode(), value);
            value = Integer.toString(info.ringerVolume);
            dbController.saveCommonItem(SettingKey._SysAudioSource.getCode(), value);
            value = Integer.toString(info.ringerDelay);
            dbController.saveCommonItem(SettingKey._SysAudioTrackLowLatencyMode.getCode(), value);
            value = Integer.toString(info.ringerRepeat);
            dbController.saveCommonItem(SettingKey._SysAudioTrackLowLatencyModeStereo.getCode(), value);
            value = Integer.toString(info.screenOn);
            dbController.saveCommonItem(SettingKey._SysAudioTrackBufferOptimization.getCode(), value);
            value = Integer.toString(info.soundType);
            dbController.saveCommonItem(SettingKey._SysAudioEHSType.getCode(), value);
            value = Integer.toString(info.soundVolume);
            dbController.saveCommonItem(SettingKey._SysAudioUseHook.getCode(), value);
            value = Integer.toString(info.flagA);
            dbController.saveCommonItem(SettingKey._SysAudioEndHPFType.getCode(), value);
            value = Integer.toString(info.flagB);
            dbController.saveCommonItem(SettingKey._SysAudioDecHPFType.getCode(), value);
            value = Integer.toString(info.flagC);
            dbController.saveCommonItem(SettingKey._SysAcousticEchoCanceler.getCode(), value);
            value = Integer.toString(info.flagD);
            dbController.saveCommonItem(SettingKey._SysNoiseSuppressor.getCode(), value);
            value = Integer.toString(info.flagE);
            dbController.saveCommonItem(SettingKey._SysAutomaticGainControl.getCode(), value);

            settings.sysAudioMode = info.ringerMode;
            settings.sysAudioSource = info.ringerVolume;
            settings.sysAudioTrackLowLatencyMode = info.ringerDelay;
            settings.sysAudioTrackLowLatencyModeStereo = info.ringerRepeat;
            settings.sysAudioTrackBufferOptimization = info.screenOn;
            settings.sysAudioEHSType = info.soundType;
            settings.sysAudioUseHook = info.soundVolume;
            settings.sysAudioEndHPFType = info.flagA;
            settings.sysAudioDecHPFType = info.flagB;
            settings.sysAcousticEchoCanceler = info.flagC;
            settings.sysNoiseSuppressor = info.flagD;
            settings.sysAutomaticGainControl = info.flagE;
            logger.i("AudioMode:" + info.ringerMode + "\t" +
                    "AudioSource:" + info.ringerVolume + "\t" +
                    "AudioTrackLowLatencyMode:" + info.ringerDelay + "\t" +
                    "AudioTrackLowLatencyModeStereo:" + info.ringerRepeat + "\t" +
                    "AudioTrackBufferOptimization:" + info.screenOn + "\t" +
                    "EHSType:" + info.soundType + "\t" +
                    "UseHook:" + info.soundVolume + "\t" +
                    "EncHpfType:" + info.flagA + "\t" +
                    "DecHpfType:" + info.flagB + "\t" +
                    "AcousticEchoCanceler:" + info.flagC + "\t" +
                    "NoiseSuppressor:" + info.flagD + "\t" +
                    "AutomaticGainControl:" + info.flagE);

            return 1;
        }

        /**
         * Runs at most one preset dial-plan import and then at most one terminal-settings pass,
         * chosen in order: no stored terminal id gives mode 1, intValue1 equal to 1 gives mode 2,
         * and a changed model, release, security patch or build id gives mode 3 with force.
         * Returns 0 only when settings is not loaded.
         */
        public int checkTerminalInfo() {
            if (settings == null) {
                return 0;
            }

            // intValue2 is the dial-plan reimport flag that importPresetDialPlan clears: 1 imports
            // with argument 5, 2 with argument 6.
            int reimport = settings.terminalInfo.intValue2;
            if (reimport == 1) {
                importPresetDialPlan(5);
            } else if (reimport == 2) {
                importPresetDialPlan(6);
            }

            String id = settings.terminalInfo.textValue1;
            if (id == null || id.length() == 0) {
                logger.t("Unknown terminal info");
                applyTerminalSettings(false, 1);
            } else if (settings.terminalInfo.intValue1 == 1) {
                logger.t("Reimport terminal info");
                // Mode 2 skips both adjustment blocks of applyTerminalSettings and, without force,
                // imports the file listed for the device whenever one is listed.
                applyTerminalSettings(false, 2);
            } else if (!settings.terminalInfo.textValue2.equals(Build.MODEL)) {
                logger.t("ModelNo change");
                // force lets applyTerminalSettings skip the import when the listed file name has
                // not changed.
                applyTerminalSettings(true, 3);
            } else if (!settings.terminalInfo.textValue3.equals(Build.VERSION.RELEASE)) {
                logger.t("AndroidVersion change");
                applyTerminalSettings(true, 3);
            } else if (!settings.terminalInfo.textValue4.equals(Build.VERSION.SECURITY_PATCH)) {
                logger.t("SecurityPatch change");
                applyTerminalSettings(true, 3);
            } else if (!settings.terminalInfo.textValue5.equals(Build.ID)) {
                logger.t("BildNo change");
                applyTerminalSettings(true, 3);
            } else {
                logger.t("Terminal info no change");
            }

            return 1;
        }

        public synchronized String getProfileName(int profileId) {
            // An unknown profile gives an empty string.
            String name = "";
            
            int index = findProfileIndex(profileId);
            if (index < 0) {
                logger.e("profile is not found error");
            } else {
                name = profiles[index].profileName;
            }
            
            return name;
        }
        
        public synchronized int setBlockingIncomingCall(int flag) {
            // settings and backupSettings change whether or not the save succeeded, and 1 is
            // always returned.
            String value = Integer.toString(flag);
            dbController.saveCommonItem(SettingKey._BlockingIncomingCall.getCode(), value);
            settings.blockingIncomingCall = flag;
            if (backupSettings != null) {
            	backupSettings.blockingIncomingCall = flag;
            }
            return 1;
        }
        
        public synchronized int useProfile(int profileId) {
            int index = findProfileIndex(profileId);
            if (index < 0) {
                logger.e("profile is not found error");
                return 0;
            }
            
            String value = Integer.toString(profileId);
            // The profile must exist, and settings.useProfile changes only after a successful
            // save.
            boolean result = dbController.saveCommonItem(SettingKey._UseProfile.getCode(), value);
            if (!result) {
            	return 0;
            }
            settings.useProfile = profileId;
            
        	return 1;
        }

        // Returns 1 if version1 is lower than version2, 2 if higher, 0 if equal.
        public int compareVersion(String version1, String version2) {
            int result = 0;
            // Both strings are split on dots and compared part by part as integers, shorter ones
            // padded with 0: "10" against "10.0" is equal (0), "8.1" against "9" gives 1. A part
            // that is not a number throws NumberFormatException to the caller.
            String[] verString1 = version1.split("\\.");
            String[] verString2 = version2.split("\\.");

            int loop = verString1.length;
            if (loop < verString2.length) {
                loop = verString2.length;
            }
            for (int i = 0; i < loop; i++) {
                int ver1 = 0;
                if (i < verString1.length) {
                    ver1 = Integer.parseInt(verString1[i]);
                }
                int ver2 = 0;
                if (i < verString2.length) {
                    ver2 = Integer.parseInt(verString2[i]);
                }
                if (ver1 < ver2) {
                    result = 1;
                    break;
                }
                if (ver1 > ver2) {
                    result = 2;
                    break;
                }
            }

            return result;
        }
        
        /**
         * Returns null, not an empty array, when no profiles are loaded. Each entry's id comes
         * from profileId, its name from kpProfileId, and its detail from kpProfileId.
         */
        public synchronized ProfileListInfo[] getProfileList() {
            ProfileListInfo[] list = null;
            if (profiles != null && profiles.length > 0) {
                list = new ProfileListInfo[profiles.length];
                for (int index=0; index<profiles.length; index++) {
                    ProfileListInfo info = new ProfileListInfo();
                    list[index] = info;
                    ProfileData data = profiles[index];
                    info.profileId = data.profileId;
                    info.profileName = data.profileName;
                    info.profileDetail = data.kpProfileId;
                }
            }
            return list;
        }
        
        /**
         * Changes one common item by numeric id, handling only the five ids in the switch; each
         * case updates settings, and GroupCallManager for three of them or backupSettings for the
         * other two, before the database write. Any other id, and every nonzero profileId, returns
         * 0 without writing. The numeric cases use Integer.parseInt, so a non-numeric value throws
         * NumberFormatException before anything is stored for that case.
         */
        public synchronized int setConfigItem(int profileId, int itemId, String settingValue) {
            String value = "";
            
            if (profileId == 0) {
                switch (itemId) {
                    case 598:
                        value = settingValue;
                        settings.groupCallRingTone = value;
                        GroupCallManager.setGroupCallNotificationTone(context, value);
                        break;
                    case 600:
                        value = settingValue;
                        settings.securityLevel = Integer.parseInt(value);
                        GroupCallManager.setSecurityLevel(context, Integer.parseInt(value));
                        break;
                    case 599:
                        value = settingValue;
                        settings.groupCallSortMode = Integer.parseInt(value);
                        GroupCallManager.setSortMode(context, Integer.parseInt(value));
                        break;
                    case 609:
                        value = settingValue;
                        settings.addGeolocationHeader = Integer.parseInt(value);
                        if (backupSettings != null) {
                        	backupSettings.addGeolocationHeader = settings.addGeolocationHeader;
                        }
                        break;
                    case 635:
                        value = settingValue;
                        settings.directShortcutCall = Integer.parseInt(value);
                        if (backupSettings != null) {
                        	backupSettings.directShortcutCall = settings.directShortcutCall;
                        }
                        break;
                    default:
                        logger.e("config item error. itemId:" + itemId + " value:" + settingValue);
                        return 0;
                }
                // Memory is already changed when this save runs; a failed save returns 0 without
                // undoing it.
                if (!dbController.saveCommonItem(itemId, value)) {
                	return 0;
                }
            } else {
                // Per-profile items are not handled: after confirming the profile exists, the
                // request is logged and 0 returned.
                int index = findProfileIndex(profileId);
                if (index < 0) {
                    logger.e("profile is not found error");
                    return 0;
                }
                
                value = settingValue;
                logger.e("profile item error. profileId:" + profileId + " itemId:" + itemId + " value:" + value);
                return 0;
            }
            
        	return 1;
        }
        
        public synchronized int setVideoQuality(int quality) {
            // Saved and cached without checking the save result.
            String value = Integer.toString(quality);
            dbController.saveCommonItem(SettingKey._VideoQuality.getCode(), value);
            settings.videoQuality = quality;
            return 1;
        }
        
        public synchronized IntArrayParcel getProfilePrioritySettings() {
            IntArrayParcel info = null;
            try {
                info = settings.profilePrioritySetting.clone();
            } catch (Exception e) {
                logger.e("ProfilePrioritySettingInfo clone error", e);
            }
            return info;
        }

        /**
         * Writes the three display fields as common items and stores a clone; returns 0 only for a
         * null info.
         */
        public synchronized int setDisplaySettings(CallInfoState info) {
            if (info == null) {
                logger.e("info is null error");
                return 0;
            }

            String value = Integer.toString(info.notification);
            dbController.saveCommonItem(SettingKey._DisplaySettingNotification.getCode(), value);
            value = Integer.toString(info.toastLevel);
            dbController.saveCommonItem(SettingKey._DisplaySettingToastLevel.getCode(), value);
            value = Integer.toString(info.enableCommunicationStateDisplay);
            dbController.saveCommonItem(SettingKey._DisplaySettingEnableCommunicationStateDisplay.getCode(), value);

            try {
                settings.displaySettings = info.clone();
            } catch (CloneNotSupportedException e) {
                logger.e("CallInfoState clone error");
            }

            logger.i("notification:" + info.notification + "\t" +
                "toastLevel:" + info.toastLevel + "\t" +
                "enableCommunicationStateDisplay:" + info.enableCommunicationStateDisplay);

            return 1;
        }

        /**
         * Writes mode, level and count of SimpleSettings to three common video items, replaces
         * settings.videoSetting with a clone, copies the three fields into
         * backupSettings.videoSetting when a backup exists, and reinitializes the camera with the
         * new level. level is the value stored under _VideoSettingCameraApiVer.
         */
        public synchronized int setVideoSettings(SimpleSettings info) {
            if (info == null) {
                logger.e("info is null error");
                return 0;
            }

            String value = Integer.toString(info.mode);
            dbController.saveCommonItem(SettingKey._VideoSettingRevarseAtTopAndBottomOfPreview.getCode(), value);
            value = Integer.toString(info.level);
            dbController.saveCommonItem(SettingKey._VideoSettingCameraApiVer.getCode(), value);
            value = Integer.toString(info.count);
            dbController.saveCommonItem(SettingKey._VideoSettingEncodeOpenGLES.getCode(), value);

            try {
                settings.videoSetting = info.clone();
            } catch (CloneNotSupportedException e) {
                logger.e("PhsSettingInfo clone error");
            }
            
            if (backupSettings != null) {
            	backupSettings.videoSetting.mode = info.mode;
            	backupSettings.videoSetting.level = info.level;
            	backupSettings.videoSetting.count = info.count;
            }
            
            VideoController2 video = controller.videoController;
            if (video != null) {
                video.reinitializeCamera(settings.videoSetting.level);
            }

            return 1;
        }

        /**
         * Reads TerminalList.xml and returns the Terminal entry whose TerminalId equals
         * settings.terminalInfo.textValue1, with ModelNo, AndroidVersion, SecurityPatch, BildNo
         * and FileName in text2 to text6; null when none matches or reading fails.
         * applyTerminalSettings uses it to see whether the file listed for the previous terminal
         * is the one now selected.
         */
        public StringBundle loadTerminalEntry() {
            StringBundle result = new StringBundle();
            String id = settings.terminalInfo.textValue1;
            try {
                XmlPullParser xmlParser = Xml.newPullParser();

                InputStream is = context.getAssets().open("TerminalList.xml");
                BufferedReader br = new BufferedReader(new InputStreamReader(is));

                // Remove BOM and remove "\n"
                StringBuilder buf = new StringBuilder();
                String ios = br.readLine();
                if (ios != null) {
                    if (ios.length() > 0) {
                        byte[] b1 = ios.substring(0, 1).getBytes("UTF-8");
                        if (b1[0] == (byte) 0xEF && b1[1] == (byte) 0xBB && b1[2] == (byte) 0xBF) {
                            logger.i("remove BOM");
                            if (ios.length() > 1) {
                                buf.append(ios.substring(1));
                            }
                        } else {
                            buf.append(ios.trim());
                        }
                    }
                    while ((ios = br.readLine()) != null) {
                        buf.append(ios.trim());
                    }
                }
                // The reader is closed after the text is handed over, since the parser works on
                // the in-memory string.
                xmlParser.setInput(new StringReader(buf.toString()));
                br.close();

                int eventType = xmlParser.getEventType();

                while (eventType != XmlPullParser.END_DOCUMENT) {
                    String name = "";

                    switch (eventType) {
                        case XmlPullParser.START_DOCUMENT:
                            break;

                        case XmlPullParser.START_TAG:
                            name = xmlParser.getName();
                            if (name.equals("Terminal")) {
                                String value = xmlParser.getAttributeValue(null, "TerminalId");
                                if (value.equals(id)) {
                                    result.text1 = value;
                                    result.text2 = xmlParser.getAttributeValue(null, "ModelNo");
                                    result.text3 = xmlParser.getAttributeValue(null, "AndroidVersion");
                                    result.text4 = xmlParser.getAttributeValue(null, "SecurityPatch");
                                    result.text5 = xmlParser.getAttributeValue(null, "BildNo");
                                    result.text6 = xmlParser.getAttributeValue(null, "FileName");
                                    // Setting eventType to END_DOCUMENT ends the outer loop at the
                                    // first match; the break only leaves the switch.
                                    eventType = XmlPullParser.END_DOCUMENT;
                                    break;
                                }
                            }
                            break;

                        case XmlPullParser.END_TAG:
                            break;
                    }

                    // next() is skipped after a match so the forced END_DOCUMENT value is not
                    // overwritten.
                    if (eventType != XmlPullParser.END_DOCUMENT) {
                        eventType = xmlParser.next();
                    }
                }
            } catch (Exception e) {
                logger.e("error", e);
                return null;
            }

            if (result.text1.length() <= 0) {
                return null;
            }

            return result;
        }

        public synchronized int getPuttingFlatly(int profileId) {
            // 0 for an unknown profile, the same as a stored 0.
            int flag = 0;
            int index = findProfileIndex(profileId);
            if (index < 0) {
                logger.e("profile is not found error");
            } else {
                flag = profiles[index].puttingFlatly;
            }

            return flag;
        }
        
        public synchronized int setDoNotDisturb(int flag) {
            // Saves first and updates settings only when the save succeeds.
            String value = Integer.toString(flag);
            boolean result = dbController.saveCommonItem(SettingKey._DoNotDisturb.getCode(), value);
            if (!result) {
            	return 0;
            }
            settings.doNotDisturb = flag;
        	
        	return 1;
        }
        
        public synchronized int resetSelectedProfileId() {
            // Only the id is cleared; currentProfile keeps its clone, unlike clearSelectedProfile.
            selectedProfileId = 0;
        	
        	return 1;
        }


    /**
     * Clone of ringtones[type - 1] for types 1 to 7; null for another type, an unknown profile or
     * a clone failure.
     */
    public synchronized RingtoneInfo getRingtoneInfo(int profileId, int type) {
        if (type < 1 || 7 < type) {
            logger.e("unknown type error");
            return null;
        }

        int index = findProfileIndex(profileId);
        if (index < 0) {
            logger.e("profile is not found error");
            return null;
        }

        RingtoneInfo ret = null;
        try {
            ret = profiles[index].ringtones[type - 1].clone();
        } catch (CloneNotSupportedException e) {
            logger.e("RingtoneInfo clone error");
        }

        return ret;
    }

    /**
     * Writes fromValue, toValue and mode to the ExLine, Trunk and Extention transform items, then,
     * unless setInit, stores clones in the cached and current profile. applyProfiles runs for any
     * non-null info; a null info only logs and returns 1.
     */
    public synchronized int setPhsRingerTransformInfo(int profileId, PhsRingerTransformInfo info, boolean setInit) {
        int profileIdx;

        if (!setInit) {
            profileIdx = findProfileIndex(profileId);
            if (profileIdx < 0) {
                logger.e("profile is not found error");
                return 0;
            }
        } else {
            profileIdx = -1;
        }

        if (info != null) {
            String data = Integer.toString(info.fromValue);
            dbController.saveProfileItem(profileId, SettingKey._PhsRingerTransformExLine.getCode(), data);

            data = Integer.toString(info.toValue);
            dbController.saveProfileItem(profileId, SettingKey._PhsRingerTransformTrunk.getCode(), data);

            data = Integer.toString(info.mode);
            dbController.saveProfileItem(profileId, SettingKey._PhsRingerTransformExtention.getCode(), data);

            if (!setInit) {
                try {
                    profiles[profileIdx].phsRingerTransformInfo = info.clone();
                    if (currentProfile != null) {
                        if (currentProfile.profileId == profileId)
                            currentProfile.phsRingerTransformInfo = info.clone();
                    }
                } catch (CloneNotSupportedException e) {
                    logger.e("PhsRingerTransformInfo clone error");
                }
            }
            applyProfiles(profileId, true);
        } else {
            logger.e("info is null error");
        }

        return 1;
    }

    /**
     * Takes a clone of settings as backupSettings; a failed clone leaves any previous backup in
     * place and still returns 1.
     */
    public synchronized int backupConfig() {
        try {
            backupSettings = settings.clone();
        } catch (CloneNotSupportedException e) {
            logger.e("ConfigData clone error [" + e.getMessage() + "]");
        }

        return 1;
    }

    /**
     * Returns a clone of the profile's sipLibrarySettingInfo, or null if the profile is missing or the
     * clone fails.
     */
    public synchronized ShortcutSettings getSipLibrarySettingInfo(int profileId) {
        int profileIdx = findProfileIndex(profileId);
        if (profileIdx < 0) {
            logger.e("profile is not found error");
            return null;
        }

        ShortcutSettings ret = null;
        try {
            ret = profiles[profileIdx].sipLibrarySettingInfo.clone();
        } catch (CloneNotSupportedException e1) {
            logger.e("SipLibrarySettingInfo clone error");
        }
        return ret;
    }

    /**
     * Writes common (not per-profile) rows, so there is no profileId and no applyProfiles call. All
     * rows are saved before the in-memory copy is replaced. A clone failure leaves the rows saved
     * but settings.phsSettingInfo unchanged, and 1 is still returned.
     */
    public synchronized int setPhsSettingInfo(ConfigData2 info) {
        if (info != null) {
            // Ten fields written in order: title, user, url and key as text, the rest as decimal
            // strings.
            String data = info.title;
            dbController.saveCommonItem(SettingKey._PhsSettingDeviceName.getCode(), data);

            data = Integer.toString(info.mode);
            dbController.saveCommonItem(SettingKey._PhsSettingAutoReconnect.getCode(), data);

            data = Integer.toString(info.delay);
            dbController.saveCommonItem(SettingKey._PhsSettingKeepAliveInterval.getCode(), data);

            data = Integer.toString(info.interval);
            dbController.saveCommonItem(SettingKey._PhsSettingIncomingCallKeepAliveInterval.getCode(), data);

            data = Integer.toString(info.flags);
            dbController.saveCommonItem(SettingKey._PhsSettingOs1NumberDisplayType.getCode(), data);

            data = info.user;
            dbController.saveCommonItem(SettingKey._PhsSettingOs1ExtensionNumber.getCode(), data);

            data = Integer.toString(info.level);
            dbController.saveCommonItem(SettingKey._PhsSettingOs2NumberDisplayType.getCode(), data);

            data = info.url;
            dbController.saveCommonItem(SettingKey._PhsSettingOs2ExtensionNumber.getCode(), data);

            data = Integer.toString(info.kind);
            dbController.saveCommonItem(SettingKey._PhsSettingOs3NumberDisplayType.getCode(), data);

            data = info.key;
            dbController.saveCommonItem(SettingKey._PhsSettingOs3ExtensionNumber.getCode(), data);

            try {
                settings.phsSettingInfo = info.clone();
            } catch (CloneNotSupportedException e) {
                logger.e("PhsSettingInfo clone error");
            }

        } else {
            logger.e("info is null error");
            return 0;
        }

        return 1;
    }

    /**
     * Returns 1 only when a profile with this profileId is found and cloned. Every failure path
     * leaves currentProfile null, so callers never see the previous selection after a failed call.
     */
    public synchronized int selectProfile(int profileId) {
        int ret = 0;

        if (profiles == null) {
            logger.e("no profile error 2");
            currentProfile = null;
            return ret;
        }

        if (profiles.length <= 0) {
            logger.e("no profile error 1");
            currentProfile = null;
            return ret;
        }

        int idx;
        for (idx = 0; idx < profiles.length; idx++) {
            if (profiles[idx].profileId == profileId) {
                try {
                    currentProfile = profiles[idx].clone();
                    // The profileId is stored here, not idx.
                    selectedProfileId = profileId;
                    ret = 1;
                } catch (CloneNotSupportedException e) {
                    logger.e("profileData clone error [" + e.getMessage() + "]");
                    currentProfile = null;
                }
                break;
            }
        }

        // idx equals profiles.length only when the loop ended without a match, because a match
        // breaks out earlier.
        if (idx >= profiles.length) {
            logger.e("profile is not found error");
            currentProfile = null;
        }

        return ret;
    }

    /**
     * Valid types are 1 to 15 and map to specialIncomingCallInfos[type - 1].
     */
    public synchronized ToneSetting getSpecialIncomingCallInfo(int profileId, int type) {
        if (type < 1 || 15 < type) {
            logger.e("unknown type error");
            return null;
        }

        int index = findProfileIndex(profileId);
        if (index < 0) {
            logger.e("profile is not found error");
            return null;
        }

        ToneSetting ret = null;
        try {
            ret = profiles[index].specialIncomingCallInfos[type - 1].clone();
        } catch (CloneNotSupportedException e) {
            logger.e("SpecialIncomingCallInfo clone error");
        }

        return ret;
    }

    /**
     * Writes fourteen ConfigParams fields as common items in a fixed pairing (timeoutDays to
     * _PowerManageNetworkMaintenanceType, skipCount to _PowerManageRetryWifiEnableNW, flagEnabled
     * to _PowerManagePushPowerSavingMode, and so on) and stores a clone in settings.powerManage.
     * Returns 0 only for a null info.
     */
    public synchronized int setPowerSupplyManagementInfo(ConfigParams info) {
        if (info != null) {
            String data = Integer.toString(info.timeoutDays);
            dbController.saveCommonItem(SettingKey._PowerManageNetworkMaintenanceType.getCode(), data);

            data = Integer.toString(info.mode);
            dbController.saveCommonItem(SettingKey._PowerManageProximityType.getCode(), data);

            data = Integer.toString(info.revision);
            dbController.saveCommonItem(SettingKey._PowerManageRegisterTimerType.getCode(), data);

            data = Integer.toString(info.offset);
            dbController.saveCommonItem(SettingKey._PowerManageAutoWiFiRestore.getCode(), data);

            data = Integer.toString(info.retryCount);
            dbController.saveCommonItem(SettingKey._PowerManageAutoBluetoothRestore.getCode(), data);

            data = Integer.toString(info.pollSeconds);
            dbController.saveCommonItem(SettingKey._PowerManageUDPKeepAliveInterval.getCode(), data);

            data = Integer.toString(info.timeoutSeconds);
            dbController.saveCommonItem(SettingKey._PowerManageTLSKeepAliveInterval.getCode(), data);

            data = Integer.toString(info.delaySeconds);
            dbController.saveCommonItem(SettingKey._PowerManageReloginInterval.getCode(), data);

            data = Integer.toString(info.enabledFlag);
            dbController.saveCommonItem(SettingKey._PowerManageReloginWifiScan.getCode(), data);

            data = Integer.toString(info.pageMode);
            dbController.saveCommonItem(SettingKey._PowerManageWifiScanActive.getCode(), data);

            data = Integer.toString(info.limit);
            dbController.saveCommonItem(SettingKey._PowerManageRetryWifiInterval.getCode(), data);

            data = Integer.toString(info.skipCount);
            dbController.saveCommonItem(SettingKey._PowerManageRetryWifiEnableNW.getCode(), data);

            data = Integer.toString(info.errorCode);
            dbController.saveCommonItem(SettingKey._PowerManageULiveConnectAutoWiFiOff.getCode(), data);

            data = Integer.toString(info.flagEnabled);
            dbController.saveCommonItem(SettingKey._PowerManagePushPowerSavingMode.getCode(), data);

            try {
                settings.powerManage = info.clone();
            } catch (CloneNotSupportedException e) {
                logger.e("PowerSupplyManagementInfo clone error");
            }
        } else {
            logger.e("info is null error");
            return 0;
        }

        return 1;
    }

    /**
     * Drops the backup, so later setters stop mirroring into it and applyCurrentProfile only logs.
     */
    public synchronized int clearConfigBackup() {
        backupSettings = null;
        return 1;
    }

    /**
     * The result always has 15 slots. Slots beyond specialIncomingCallInfos.length stay null. If one clone fails,
     * the array is returned filled only up to that slot.
     */
    public synchronized ToneSetting[] getSpecialIncomingCallInfos(int profileId) {
        int index = findProfileIndex(profileId);
        if (index < 0) {
            logger.e("profile is not found error");
            return null;
        }

        ToneSetting[] ret = null;
        try {
            ret = new ToneSetting[15];
            for (int idx = 0; idx < profiles[index].specialIncomingCallInfos.length; idx++)
                ret[idx] = profiles[index].specialIncomingCallInfos[idx].clone();
        } catch (CloneNotSupportedException e) {
            logger.e("SpecialIncomingCallInfo clone error");
        }

        return ret;
    }

    /**
     * Types 1 to 8 each select one pair of database keys (the additional number and the number)
     * and the slot additionalServiceInfos[type - 1]. For example, type 3 writes the _CFNASet pair into
     * additionalServiceInfos[2].
     */
    public synchronized int setAdditionalServiceInfo(int profileId, int type, ScheduledEvent info, boolean setInit) {
        if (type < 1 || 8 < type) {
            logger.e("unknown type error");
            return 0;
        }

        int profileIdx;

        // setInit skips the lookup and the cache update; the database writes and applyProfiles
        // still run.
        if (!setInit) {
            profileIdx = findProfileIndex(profileId);
            if (profileIdx < 0) {
                logger.e("profile is not found error");
                return 0;
            }
        } else {
            profileIdx = -1;
        }

        if (info != null) {
            if (type == 1) {
                // id is written as a decimal string to the AdditionalNumber key and title as it is
                // to the Number key.
                String data = Integer.toString(info.id);
                dbController.saveProfileItem(profileId, SettingKey._CFAllSetAdditionalNumber.getCode(), data);
                dbController.saveProfileItem(profileId, SettingKey._CFAllSetNumber.getCode(), info.title);
            } else if (type == 2) {
                String data = Integer.toString(info.id);
                dbController.saveProfileItem(profileId, SettingKey._CFAllResetAdditionalNumber.getCode(), data);
                dbController.saveProfileItem(profileId, SettingKey._CFAllResetNumber.getCode(), info.title);
            } else if (type == 3) {
                String data = Integer.toString(info.id);
                dbController.saveProfileItem(profileId, SettingKey._CFNASetAdditionalNumber.getCode(), data);
                dbController.saveProfileItem(profileId, SettingKey._CFNASetNumber.getCode(), info.title);
            } else if (type == 4) {
                String data = Integer.toString(info.id);
                dbController.saveProfileItem(profileId, SettingKey._CFNAResetAdditionalNumber.getCode(), data);
                dbController.saveProfileItem(profileId, SettingKey._CFNAResetNumber.getCode(), info.title);
            } else if (type == 5) {
                String data = Integer.toString(info.id);
                dbController.saveProfileItem(profileId, SettingKey._CFBusySetAdditionalNumber.getCode(), data);
                dbController.saveProfileItem(profileId, SettingKey._CFBusySetNumber.getCode(), info.title);
            } else if (type == 6) {
                String data = Integer.toString(info.id);
                dbController.saveProfileItem(profileId, SettingKey._CFBusyResetAdditionalNumber.getCode(), data);
                dbController.saveProfileItem(profileId, SettingKey._CFBusyResetNumber.getCode(), info.title);
            } else if (type == 7) {
                String data = Integer.toString(info.id);
                dbController.saveProfileItem(profileId, SettingKey._CFOutOfZoneSetAdditionalNumber.getCode(), data);
                dbController.saveProfileItem(profileId, SettingKey._CFOutOfZoneSetNumber.getCode(), info.title);
            } else if (type == 8) {
                String data = Integer.toString(info.id);
                dbController.saveProfileItem(profileId, SettingKey._CFOutOfZoneResetAdditionalNumber.getCode(), data);
                dbController.saveProfileItem(profileId, SettingKey._CFOutOfZoneResetNumber.getCode(), info.title);
            }

            if (!setInit) {
                try {
                    profiles[profileIdx].additionalServiceInfos[type - 1] = info.clone();
                    if (currentProfile != null) {
                        if (currentProfile.profileId == profileId)
                            currentProfile.additionalServiceInfos[type - 1] = info.clone();
                    }
                } catch (CloneNotSupportedException e) {
                    logger.e("AdditionalServiceInfo clone error");
                }
            }

            applyProfiles(profileId, true);
        } else {
            // A null info is logged and 1 returned.
            logger.e("judge is null error");
        }

        return 1;
    }

    /**
     * Resets the selection to the same state as startup: no clone and selectedProfileId 0.
     */
    public synchronized int clearSelectedProfile() {
        currentProfile = null;
        selectedProfileId = 0;

        return 1;
    }

    /**
     * Clone of the cached sipAccount; null for an unknown profile or a failed clone.
     */
    public synchronized SipAccountInfo getSvInfo(int profileId) {
        int profileIdx = findProfileIndex(profileId);
        if (profileIdx < 0) {
            logger.e("profile is not found error");
            return null;
        }

        SipAccountInfo ret = null;
        try {
            ret = profiles[profileIdx].sipAccount.clone();
        } catch (CloneNotSupportedException e1) {
            logger.e("SvInfo clone error");
        }
        return ret;
    }

    /**
     * Fields are copied one by one instead of replacing addressbookInfo, so the stored object
     * keeps its identity.
     */
    public synchronized int setAddressbookInfo(int profileId, ServerInfo conf, boolean setInit) {
        int profileIdx;

        if (!setInit) {
            profileIdx = findProfileIndex(profileId);
            if (profileIdx < 0) {
                logger.e("profile is not found error");
                return 0;
            }
        } else {
            profileIdx = -1;
        }

        if (conf != null) {
            // Seven items: version, type and port as decimal strings, host, userId, token and url
            // as given.
            String data = Integer.toString(conf.version);
            dbController.saveProfileItem(profileId, SettingKey._UseLocalAddressbook.getCode(), data);

            data = Integer.toString(conf.type);
            dbController.saveProfileItem(profileId, SettingKey._UseServerAddressbook.getCode(), data);

            dbController.saveProfileItem(profileId, SettingKey._KP_addressbook.getCode(), conf.host);

            dbController.saveProfileItem(profileId, SettingKey._KP_addressbook_transfer.getCode(), conf.userId);

            dbController.saveProfileItem(profileId, SettingKey._KP_addressbook_org.getCode(), conf.token);

            dbController.saveProfileItem(profileId, SettingKey._KP_addressbook_transfer_org.getCode(), conf.url);

            data = Integer.toString(conf.port);
            dbController.saveProfileItem(profileId, SettingKey._UseLocalAddressbookRingtone.getCode(), data);

            if (!setInit) {
                profiles[profileIdx].addressbookInfo.version = conf.version;
                profiles[profileIdx].addressbookInfo.type = conf.type;
                profiles[profileIdx].addressbookInfo.host = conf.host;
                profiles[profileIdx].addressbookInfo.userId = conf.userId;
                profiles[profileIdx].addressbookInfo.token = conf.token;
                profiles[profileIdx].addressbookInfo.url = conf.url;
                profiles[profileIdx].addressbookInfo.port = conf.port;

                logger.i("useLocalAddressbook:" + conf.version + "\t"
                        + "useLocalAddressbookRingtone:" + conf.port + "\t"
                        + "useServerAddressbook:" + conf.type + "\t"
                        + "kp_addressbook:" + conf.host + "\t"
                        + "kp_addressbook_transfer:" + conf.userId + "\t"
                        + "kp_addressbook_org:" + conf.token + "\t"
                        + "kp_addressbook_transfer_org:" + conf.url);
            }
            // applyProfiles runs before currentProfile is touched, and only port is copied into
            // currentProfile.
            applyProfiles(profileId, true);

            if (currentProfile != null) {
                if (currentProfile.profileId == profileId) {
                    currentProfile.addressbookInfo.port = conf.port;
                }
            }
        } else {
            logger.e("conf is null error");
        }

        return 1;
    }

    /**
     * Exports the database to path, or to LogUtil.WRITE_LOG_PATH when path is null or empty; 0
     * when the export reports failure.
     */
    public synchronized int exportDatabase(String path) {
        String filePath;
        if (path != null && path.length() > 0) {
            filePath = path;
        } else {
            filePath = LogUtil.WRITE_LOG_PATH;
        }

        boolean ret = dbController.exportDatabase(filePath, 0);
        if (!ret) {
            logger.e("DBControll exportDataBase error");
            return 0;
        }

        return 1;
    }

    /**
     * Reports the profile's useTransceiverMode flag. A missing profile gives false and only logs a
     * warning.
     */
    public synchronized boolean isUseTransceiverMode(int profileId) {
        int index = findProfileIndex(profileId);
        if (index < 0) {
            logger.w("profile is not found error");
            return false;
        } else {
            return profiles[index].useTransceiverMode;
        }
    }

    /**
     * Stores mode under _CallHistoryDisplayMode, the same item setCallHistoryInfo writes from
     * conf.mode, and updates the cached and current callHistoryDisplayInfo.mode unless setInit.
     */
    public synchronized int setCallHistoryDisplayMode(int profileId, int mode, boolean setInit) {
        int profileIdx = -1;
        if (!setInit) {
            profileIdx = findProfileIndex(profileId);
            if (profileIdx < 0) {
                logger.e("profile is not found error");
                return 0;
            }
        }

        String data = Integer.toString(mode);
        dbController.saveProfileItem(profileId, SettingKey._CallHistoryDisplayMode.getCode(), data);
        if (!setInit) {
            profiles[profileIdx].callHistoryDisplayInfo.mode = mode;
            if (currentProfile != null) {
                if (currentProfile.profileId == profileId)
                    currentProfile.callHistoryDisplayInfo.mode = mode;
            }
        }

        applyProfiles(profileId, true);

        return 1;
    }

    // Builds the configuration for the given profile (0 = any profile) and hands it to KP.
    public synchronized int applyProfiles(int profileId, boolean created) {
        // profileIdx ends at the found position; found stays false when profiles is null or no
        // candidate has a kpProfileId, and the method then returns 1 without building anything.
        int profileIdx = 0;
        ProfileConfigBuilder configBuilder = null;
        ProfileData[] profs = null;

        boolean found = false;
        int idx = 0;
        if (profiles != null) {
            for (idx = 0; idx < profiles.length; idx++) {
                // A profileId of 0 matches the first profile, whatever its profileId.
                if (profileId != 0) {
                    if (profiles[idx].profileId != profileId)
                        continue;
                }

                // A profile counts only when its kpProfileId is non-null and non-empty; for a
                // nonzero profileId that is the matching profile, for 0 the first such profile.
                if (profiles[idx].kpProfileId != null && profiles[idx].kpProfileId.length() > 0) {
                    profileIdx = idx;
                    found = true;
                    break;
                }
            }
        }

        if (!found)
            return 1;

        // created false sends just the found profile; created true, which every call in this class
        // passes, sends the whole profiles array, so profileId then only decides whether anything
        // is sent.
        if (!created) {
            profs = new ProfileData[1];
            profs[0] = profiles[profileIdx];
        } else {
            profs = profiles;
            if (profs.length <= 0) {
                logger.e("profile zero error");
                return 0;
            }
        }

        configBuilder = new ProfileConfigBuilder();
        configBuilder.setDatabaseController(dbController);
        // The builder turns the profiles and the common settings into one configuration string; a
        // null result ends with 0.
        final String data = configBuilder.buildConfig(profs, settings);
        if (data == null) {
            return 0;
        }

        try {
            // A false result from KPUtil.setProfile is logged but still returns 1; only an
            // exception returns 0.
            boolean ret = KPUtil.setProfile(context, data);

            if (!ret) {
                logger.e("KP setProfile error");
            }
        } catch (Exception e) {
            logger.e("KP setProfile error", e);
            return 0;
        }
        return 1;
    }

    /**
     * Builds a new ProfileData rather than a clone. mode comes from useDialPlanId and count comes
     * from useDialPlanType.
     */
    public synchronized RepeatConfig getProfilePlanInfo(int profileId) {

        int index = findProfileIndex(profileId);
        if (index < 0) {
            logger.e("profile is not found error");
            return null;
        }

        RepeatConfig profileData = new RepeatConfig();
        profileData.mode = profiles[index].useDialPlanId;
        profileData.count = profiles[index].useDialPlanType;

        logger.i("profileId:"+profileId+"\t"
                +"planId:"+profileData.mode+"\t"
                +"type:"+profileData.count
        );

        return profileData;
    }


    /**
     * Writes seven NotificationSettings fields as profile items (mode, level, repeat and type as
     * numbers; title, uri and extra as given) and copies them into the cached
     * callHistoryDisplayInfo unless setInit. Only mode is copied into currentProfile.
     * applyProfiles runs for any non-null conf.
     */
    public synchronized int setCallHistoryInfo(int profileId, NotificationSettings conf, boolean setInit) {
        int profileIdx = -1;

        if (!setInit) {
            profileIdx = findProfileIndex(profileId);
            if (profileIdx < 0) {
                logger.e("profile is not found error");
                return 0;
            }
        }

        if (conf != null) {
            String data = Integer.toString(conf.mode);
            dbController.saveProfileItem(profileId, SettingKey._CallHistoryDisplayMode.getCode(), data);

            data = Integer.toString(conf.level);
            dbController.saveProfileItem(profileId, SettingKey._UseLocalCallhistory.getCode(), data);

            data = Integer.toString(conf.repeat);
            dbController.saveProfileItem(profileId, SettingKey._AllowNurseCallHistoryDial.getCode(), data);

            data = Integer.toString(conf.type);
            dbController.saveProfileItem(profileId, SettingKey._UseServerCallhistory.getCode(), data);

            dbController.saveProfileItem(profileId, SettingKey._KP_callhistory.getCode(), conf.title);

            dbController.saveProfileItem(profileId, SettingKey._KP_callhistory_transfer.getCode(), conf.uri);

            dbController.saveProfileItem(profileId, SettingKey._KP_callhistory_org.getCode(), conf.extra);

            if (!setInit) {
                profiles[profileIdx].callHistoryDisplayInfo.mode = conf.mode;
                profiles[profileIdx].callHistoryDisplayInfo.level = conf.level;
                profiles[profileIdx].callHistoryDisplayInfo.repeat = conf.repeat;
                profiles[profileIdx].callHistoryDisplayInfo.type = conf.type;
                profiles[profileIdx].callHistoryDisplayInfo.title = conf.title;
                profiles[profileIdx].callHistoryDisplayInfo.uri = conf.uri;
                profiles[profileIdx].callHistoryDisplayInfo.extra = conf.extra;

                if (currentProfile != null) {
                    if (currentProfile.profileId == profileId) {
                        currentProfile.callHistoryDisplayInfo.mode = conf.mode;
                    }
                }

                logger.i("callHistoryDisplayMode:" + conf.mode + "\t"
                        + "useLocalCallhistory:" + conf.level + "\t"
                        + "allow_nursecall_history_dial:" + conf.repeat + "\t"
                        + "useServerCallhistory:" + conf.type + "\t"
                        + "kp_callhistory:" + conf.title + "\t"
                        + "kp_callhistory_transfer:" + conf.uri + "\t"
                        + "kp_callhistory_org:" + conf.extra);
            }

            applyProfiles(profileId, true);
        } else {
            logger.e("conf is null error");
        }

        return 1;
    }

    /**
     * A null file path is accepted when a Uri is given, but an empty file path is rejected. A
     * profileId of 0 exports every profile.
     */
    public synchronized int exportProfile(int profileId, String expFilePath, Uri expUri) {
        if (expFilePath == null && expUri == null) {
            logger.e("path is null error");
            return 0;
        }

        if (expFilePath != null && expFilePath.length() <= 0) {
            logger.e("path size error");
            return 0;
        }

        ProfileData[] p = null;

        if (profileId != 0) {
            int index = findProfileIndex(profileId);
            if (index < 0) {
                logger.e("profile is not found error");
                return 0;
            }

            p = new ProfileData[1];
            p[0] = profiles[index];
        } else {
            p = profiles;
            if (p.length <= 0) {
                logger.e("profile zero error");
                return 0;
            }
        }

        ProfileConfigBuilder configBuilder = new ProfileConfigBuilder();
        configBuilder.setDatabaseController(dbController);

        // Mode 1 export of the chosen profiles with no common settings passed; applyCurrentProfile
        // uses mode 3 with the backup instead.
        if (!configBuilder.exportToFile(context, p, null, expFilePath, expUri, 1)) {
            return 0;
        }

        if (dbController != null) {
            // The history records the file path, which is null when only a URI was given.
            dbController.insertExportHistory(expFilePath, profileId);
        } else {
            logger.e("DBControll is null error");
        }

        return 1;
    }

    /**
     * Reports the profile's touchSoundEffect flag, or false if the profile is missing.
     */
    public synchronized boolean isTouchSoundEffect(int profileId) {
        int index = findProfileIndex(profileId);
        if (index < 0) {
            logger.e("profile is not found error");
            return false;
        } else {
            return profiles[index].touchSoundEffect;
        }
    }


    /**
     * A null code is rejected before the lookup, even when setInit is true. The code is stored in
     * the profile's callPickupAccessCode field.
     */
    public synchronized int setCallPickupAccessCode(int profileId, String code, boolean setInit) {
        if (code == null) {
            logger.e("accessCode is null error");
            return 0;
        }

        int profileIdx = -1;
        if (!setInit) {
            profileIdx = findProfileIndex(profileId);
            if (profileIdx < 0) {
                logger.e("profile is not found error");
                return 0;
            }
        }

        dbController.saveProfileItem(profileId, SettingKey._CallPickupAccessCode.getCode(), code);
        if (!setInit) {
            profiles[profileIdx].callPickupAccessCode = code;
            if (currentProfile != null) {
                if (currentProfile.profileId == profileId)
                    currentProfile.callPickupAccessCode = code;
            }
        }

        applyProfiles(profileId, true);

        return 1;
    }

    /**
     * Clone of the reservation settings that setActivationKey fills.
     */
    public synchronized ReservationSettings getActivationInfo() {
        ReservationSettings ret = null;
        try {
            ret = settings.reservationSettings.clone();
        } catch (CloneNotSupportedException e) {
            logger.e("ActivationInfo clone error");
        }
        return ret;
    }

    /**
     * Reports the profile's useOtherPhoneApp flag, or false if the profile is missing.
     */
    public synchronized boolean isUseOtherPhoneApp(int profileId) {
        int index = findProfileIndex(profileId);
        if (index < 0) {
            logger.e("profile is not found error");
            return false;
        } else {
            return profiles[index].useOtherPhoneApp;
        }
    }

    /**
     * deviceId goes to _UseDefaultSoundDevice and deviceType to _UseDefaultVideoDevice; the cached
     * and current profiles get clones unless setInit.
     */
    public synchronized int setDefaultDeviceInfo(int profileId, DefaultDeviceInfo info, boolean setInit) {
        int profileIdx;

        if (!setInit) {
            profileIdx = findProfileIndex(profileId);
            if (profileIdx < 0) {
                logger.e("profile is not found error");
                return 0;
            }
        } else {
            profileIdx = -1;
        }

        if (info != null) {
            String data = Integer.toString(info.deviceId);
            dbController.saveProfileItem(profileId, SettingKey._UseDefaultSoundDevice.getCode(), data);

            data = Integer.toString(info.deviceType);
            dbController.saveProfileItem(profileId, SettingKey._UseDefaultVideoDevice.getCode(), data);

            if (!setInit) {
                try {
                    profiles[profileIdx].deviceInfo = info.clone();
                    if (currentProfile != null) {
                        if (currentProfile.profileId == profileId)
                            currentProfile.deviceInfo = info.clone();
                    }
                } catch (CloneNotSupportedException e) {
                    logger.e("DefaultDeviceInfo clone error");
                }
            }

            applyProfiles(profileId, true);
        } else {
            logger.e("devInfo is null error");
        }

        return 1;
    }

    /**
     * Clone of settings.logSetting, the object setAdvancedSettings replaces.
     */
    public synchronized ConnectionSettings getAdvancedInfo() {
        ConnectionSettings ret = null;
        try {
            ret = settings.logSetting.clone();
        } catch (CloneNotSupportedException e) {
            logger.e("AdvancedInfo clone error");
        }
        return ret;
    }

	/**
	 * GT890: takes over the setting the desk phone holds in one NVRAM variable (its provisioning;
	 * GsNvramItemMap names the setting and the profile). A per-profile setting goes to the profile
	 * of its display order, a common one to the common settings; the settings are then read again.
	 *
	 * @return 0 when nothing was taken over, 1 when it was, 2 when it changed the profile in use
	 *         (which then logs in again)
	 */
	public synchronized int importProfile(int nvramId) {
		// item[1] is the target profile id and item[2] equal to 1 marks a common item; a negative
		// item[0] or a missing NVRAM value ends with 0 before anything is written.
		int[] item = GsNvramItemMap.getItem(nvramId);
		String value = NvramManager.instance().get(Integer.toString(nvramId));
		if (item[0] < 0 || value == null) {
			return 0;
		}
		try {
			// SettingKey.valueOf throws IllegalArgumentException when the name is not a constant;
			// the catch returns 0 with nothing written.
			int itemId = SettingKey.valueOf(GsNvramItemMap.getItemName(item[0])).getCode();
			int result = 1;
			if (1 == item[2]) {
				if (!dbController.saveCommonItem(itemId, value)) {
					return 0;
				}
			} else {
				// The target profile must be loaded and the save must succeed, otherwise 0 is
				// returned.
				if (findProfileIndex(item[1]) < 0 || !dbController.saveProfileItem(item[1], itemId, value)) {
					return 0;
				}
				// getUseProfileId can itself reset a stale use-profile id to 0 before the
				// comparison.
				if (item[1] == getUseProfileId()) {
					result = 2;
				}
			}
			// reloadSettings replaces both caches and clears selectedProfileId; it does not call
			// applyProfiles.
			reloadSettings();
			return result;
		} catch (IllegalArgumentException e) {
			logger.e("GT890 NVRAM item is not a setting. id:" + nvramId);
			return 0;
		}
	}

	/**
	 * GT890: takes over every common setting the desk phone holds; reload reads the settings again.
	 */
	public synchronized int importCommonItems(boolean reload) {
		// ITEM_ID_MAX is inclusive; only items of type 1 are copied, each read from the NVRAM id
		// getId(i, 1).
		for (int i = 0; i <= GsNvramItemMap.ITEM_ID_MAX; i++) {
			if (1 != GsNvramItemMap.getItemType(i)) {
				continue;
			}
			String value = NvramManager.instance().get(Integer.toString(GsNvramItemMap.getId(i, 1)));
			if (value == null) {
				continue;
			}
			try {
				// A save failure is ignored and the loop continues; names that are not SettingKey
				// constants are logged and skipped.
				dbController.saveCommonItem(SettingKey.valueOf(GsNvramItemMap.getItemName(i)).getCode(), value);
			} catch (IllegalArgumentException e) {
				logger.e("GT890 NVRAM item is not a setting. " + GsNvramItemMap.getItemName(i));
			}
		}
		if (reload) {
			reloadSettings();
		}
		// 1 is returned in every case.
		return 1;
	}
}
