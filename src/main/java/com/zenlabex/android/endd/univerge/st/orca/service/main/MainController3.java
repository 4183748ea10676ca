package com.zenlabex.android.endd.univerge.st.orca.service.main;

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

// Holds the loaded settings and profiles; the setters write values to the database and,
// unless only the database is to be updated, to the in-memory profiles as well.
public class MainController3
{
	private MainController controller = null;
	Context context = null;
	MainDatabaseHelper dbController = null;
	iMeRuLogger logger = iMeRuLogger.getLogger("MainController");

	public ProfileData[] profiles = null;

	ConfigData settings = null;

	public int selectedIndex = 0;
	public ProfileData currentProfile = null;

	public ExtraInfo[] entries = null;

	public ConfigData backupSettings = null;

	public MainController3(
		MainController controller,
		Context context,
		MainDatabaseHelper dbController)
	{
		this.controller = controller;
		this.context = context;
		this.dbController = dbController;
	}

	/**
	 * Returns 1 when the first date is on or after the second, otherwise 0. Only the "yyyy-MM-dd"
	 * prefix is parsed, and an unparsable or null input yields 0, the same result as "earlier".
	 * For example, "2020-01-02" compared with "2020-01-01" gives 1.
	 */
	public static int compareDates(
		String first,
		String second)
	{
		DateFormat format = new SimpleDateFormat(
			"yyyy-MM-dd",
			Locale.US);

		int result = 0;
		try
		{
			Date firstDate = format.parse(first);
			Date secondDate = format.parse(second);

			if(firstDate.getTime() >= secondDate.getTime())
				result = 1;
		}
		catch(Exception ex)
		{
		}

		return result;
	}

	/**
	 * Returns 1 when the key is absent, the map is null, or the lookup fails, so a missing entry
	 * reads as 1.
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
	 * This assumes the settings are already loaded; a null settings object throws.
	 */
	public synchronized boolean isAvailable()
	{
		return settings.available;
	}

	/**
	 * Type 2 writes the trunk prefix keys and type 3 writes the external-line prefix keys. Type 2
	 * maps to judge slot 0 and type 3 to slot 1; any other type returns 0 without writing
	 * anything.
	 */
	public synchronized int setJudgeInfo(
		int profileId,
		int type,
		IncomingJudgeInfo judge,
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

		int profileIndex = -1;

		// The profile has to exist only when the in-memory copy is also updated. In db-only mode
		// the database is written for any id.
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
				// Names are joined with single spaces after all spaces are removed from each name,
				// so ["1 2", "34"] is stored as "12 34". A null list is stored as an empty string.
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
					SettingKey._IncomingTrunkPrefixTarget.getCode(),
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
					SettingKey._IncomingTrunkPrefixException.getCode(),
					builder.toString());
			}
			else if(type == 3)
			{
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

			if(!dbOnly)
			{
				try
				{
					// The profile and the current profile each receive their own clone, so neither
					// shares the caller's object nor each other's.
					profiles[profileIndex].incomingJudges[judgeIndex] = judge.clone();

					if(currentProfile != null)
					{
						if(currentProfile.version == profileId)
							currentProfile.incomingJudges[judgeIndex] = judge.clone();
					}
				}
				catch(CloneNotSupportedException ex)
				{
					logger.e("IncomingJudgeInfo clone error");
				}
			}

			applyProfiles(
				profileId,
				true);
		}
		else
		{
			logger.e("judge is null error");
		}

		// This returns 1 even when judge is null and nothing was saved.
		return 1;
	}

	/**
	 * Returns a clone, so callers cannot change the stored settings. The eight editable flags come
	 * from the database and default to 1 when missing. If any step throws, the result may be null
	 * or only partly filled.
	 */
	public synchronized EmergencySettingInfo getEmergencySettingInfo()
	{
		EmergencySettingInfo info = null;
		try
		{
			info = settings.emergencySettingInfo.clone();

			// The arguments 0 and 1 select the common item set, separate from any per-profile map.
			HashMap< String, Integer > editableMap = dbController.loadItemEditableMap(
				0,
				1);
			if(editableMap != null)
			{
				info.emergencySettingInfoEditable[0] = getIntFromMap(
					editableMap,
					SettingKey._EmergencySettingNumber01.toString());
				info.emergencySettingInfoEditable[1] = getIntFromMap(
					editableMap,
					SettingKey._EmergencySettingNumber02.toString());
				info.emergencySettingInfoEditable[2] = getIntFromMap(
					editableMap,
					SettingKey._EmergencySettingNumber03.toString());
				info.emergencySettingInfoEditable[3] = getIntFromMap(
					editableMap,
					SettingKey._EmergencySettingNumber04.toString());
				info.emergencySettingInfoEditable[4] = getIntFromMap(
					editableMap,
					SettingKey._EmergencySettingNumber05.toString());
				info.emergencySettingInfoEditable[5] = getIntFromMap(
					editableMap,
					SettingKey._EmergencySettingNumber06.toString());
				info.emergencySettingInfoEditable[6] = getIntFromMap(
					editableMap,
					SettingKey._EmergencySettingNumber07.toString());
				info.emergencySettingInfoEditable[7] = getIntFromMap(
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
	 * Returns a clone, or null if cloning is not supported.
	 */
	public synchronized ServicePortInfo getServicePorts()
	{
		ServicePortInfo ports;
		try
		{
			ports = settings.servicePorts.clone();
		}
		catch(CloneNotSupportedException ex)
		{
			logger.e("ServicePorts clone error");
			ports = null;
		}

		return ports;
	}

	/**
	 * Every id in the list must name an existing profile; otherwise nothing is saved and 0 is
	 * returned. An empty or null values array skips this check and is still saved.
	 */
	public synchronized int setProfilePriority(IntCollection priority)
	{
		if(priority == null)
		{
			logger.e("param is null error");
			return 0;
		}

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
				int profileId = priority.values[index];
			}
		}

		String priorityList = MainDatabaseHelper.joinIntArray(priority.values);

		// The in-memory priority is replaced only after the database save succeeds, so a failed
		// save leaves both sides unchanged.
		if(dbController.saveCommonItem(
			SettingKey._ProfilePrioritySettingPriorityList.getCode(),
			priorityList))
		{
			logger.i("priorityList:" + priorityList);
			try
			{
				settings.profilePrioritySettingInfo = priority.clone();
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
	 * Returns null when there is no database helper.
	 */
	public synchronized CountedEvent[] getHistoryEntries()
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
	 * Returns a clone, or null if cloning is not supported.
	 */
	public synchronized AudioConfig getPhsSettingInfo()
	{
		AudioConfig info;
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
	 * The value is stored under the PuttingFlatly key but kept in memory as ringVolumeLevel.
	 */
	public synchronized int setPuttingFlatly(
		int profileId,
		int value,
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

		String text = Integer.toString(value);

		dbController.saveProfileItem(
			profileId,
			SettingKey._PuttingFlatly.getCode(),
			text);

		if(!dbOnly)
		{
			profiles[profileIndex].ringVolumeLevel = value;

			if(currentProfile != null)
			{
				if(currentProfile.version == profileId)
					currentProfile.ringVolumeLevel = value;
			}
		}

		applyProfiles(profileId, true);

		return 1;
	}

	/**
	 * Returns null when the profile is missing or the clone fails.
	 */
	public synchronized StringIntCollection getHcLiteSettingInfo(int profileId)
	{
		int profileIndex = findProfileIndex(profileId);
		if(profileIndex < 0)
		{
			logger.e("profile is not found error");
			return null;
		}

		StringIntCollection info = null;
		try
		{
			info = profiles[profileIndex].lockSettings.clone();
		}
		catch(CloneNotSupportedException ex)
		{
			logger.e("getHCLiteSettingInfo clone error");
		}

		return info;
	}

	/**
	 * Copies the 44 values into a new object, so later changes to settings do not affect the
	 * snapshot. The fields are copied one by one, and a new field needs a line here too.
	 */
	public synchronized ServiceSettings getSettingsSnapshot()
	{
		ServiceSettings snapshot = new ServiceSettings();
		snapshot.serviceValue01 = settings.serviceValue01;
		snapshot.serviceValue02 = settings.serviceValue02;
		snapshot.serviceValue03 = settings.serviceValue03;
		snapshot.serviceValue04 = settings.serviceValue04;
		snapshot.serviceValue05 = settings.serviceValue05;
		snapshot.serviceValue06 = settings.serviceValue06;
		snapshot.serviceValue07 = settings.serviceValue07;
		snapshot.serviceValue08 = settings.serviceValue08;
		snapshot.serviceValue09 = settings.serviceValue09;
		snapshot.serviceValue10 = settings.serviceValue10;
		snapshot.serviceValue11 = settings.serviceValue11;
		snapshot.serviceValue12 = settings.serviceValue12;
		snapshot.serviceValue13 = settings.serviceValue13;
		snapshot.serviceValue14 = settings.serviceValue14;
		snapshot.serviceValue15 = settings.serviceValue15;
		snapshot.serviceValue16 = settings.serviceValue16;
		snapshot.serviceValue17 = settings.serviceValue17;
		snapshot.serviceValue18 = settings.serviceValue18;
		snapshot.serviceValue19 = settings.serviceValue19;
		snapshot.serviceValue20 = settings.serviceValue20;
		snapshot.serviceValue21 = settings.serviceValue21;
		snapshot.serviceValue22 = settings.serviceValue22;
		snapshot.serviceValue23 = settings.serviceValue23;
		snapshot.serviceValue24 = settings.serviceValue24;
		snapshot.serviceValue25 = settings.serviceValue25;
		snapshot.serviceValue26 = settings.serviceValue26;
		snapshot.serviceValue27 = settings.serviceValue27;
		snapshot.serviceValue28 = settings.serviceValue28;
		snapshot.serviceValue29 = settings.serviceValue29;
		snapshot.serviceValue30 = settings.serviceValue30;
		snapshot.serviceValue31 = settings.serviceValue31;
		snapshot.serviceValue32 = settings.serviceValue32;
		snapshot.serviceValue33 = settings.serviceValue33;
		snapshot.serviceValue34 = settings.serviceValue34;
		snapshot.serviceValue35 = settings.serviceValue35;
		snapshot.serviceValue36 = settings.serviceValue36;
		snapshot.serviceValue37 = settings.serviceValue37;
		snapshot.serviceValue38 = settings.serviceValue38;
		snapshot.serviceValue39 = settings.serviceValue39;
		snapshot.serviceValue40 = settings.serviceValue40;
		snapshot.serviceValue41 = settings.serviceValue41;
		snapshot.serviceValue42 = settings.serviceValue42;
		snapshot.serviceValue43 = settings.serviceValue43;
		snapshot.serviceValue44 = settings.serviceValue44;
		return snapshot;
	}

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

			// The order of these keys is the order in which values are appended below; the
			// database pairs them by position, so reordering either list stores values under the
			// wrong keys.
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

			// Always exactly six slots are written for the Wi-Fi audio codecs, whatever the array
			// length. Missing positions are stored as "-1", so an array of length 2 such as {8, 0}
			// is saved as 8, 0, -1, -1, -1, -1. Entries past the sixth are not saved.
			if(quality.wifiAudioCodecs != null)
			{
				int length = quality.wifiAudioCodecs.length;
				values.add(
					length >= 1 ?
						Integer.toString(quality.wifiAudioCodecs[0]) :
						Integer.toString(-1));
				values.add(
					length >= 2 ?
						Integer.toString(quality.wifiAudioCodecs[1]) :
						Integer.toString(-1));
				values.add(
					length >= 3 ?
						Integer.toString(quality.wifiAudioCodecs[2]) :
						Integer.toString(-1));
				values.add(
					length >= 4 ?
						Integer.toString(quality.wifiAudioCodecs[3]) :
						Integer.toString(-1));
				values.add(
					length >= 5 ?
						Integer.toString(quality.wifiAudioCodecs[4]) :
						Integer.toString(-1));
				values.add(
					length >= 6 ?
						Integer.toString(quality.wifiAudioCodecs[5]) :
						Integer.toString(-1));
			}
			else
			{
				String missing = Integer.toString(-1);
				for(int n = 0; n < 6; ++n)
					values.add(missing);
			}

			// The profile keeps the caller's array itself, not a copy, so later changes to the
			// caller's array also show up in the stored profile.
			if(!dbOnly)
				profiles[profileIndex].networkSettings.wifiAudioCodecs = quality.wifiAudioCodecs;

			// Only the first video codec is saved; an empty or null array is stored as "-1".
			if(quality.wifiVideoCodecs != null)
			{
				int length = quality.wifiVideoCodecs.length;
				values.add(
					length >= 1 ?
						Integer.toString(quality.wifiVideoCodecs[0]) :
						Integer.toString(-1));
			}
			else
				values.add(Integer.toString(-1));

			if(!dbOnly)
				profiles[profileIndex].networkSettings.wifiVideoCodecs = quality.wifiVideoCodecs;

			// The 3G audio codecs follow the same six-slot rule as the Wi-Fi list, with "-1" for
			// every missing position.
			if(quality.audioCodecs3G != null)
			{
				int length = quality.audioCodecs3G.length;
				values.add(
					length >= 1 ?
						Integer.toString(quality.audioCodecs3G[0]) :
						Integer.toString(-1));
				values.add(
					length >= 2 ?
						Integer.toString(quality.audioCodecs3G[1]) :
						Integer.toString(-1));
				values.add(
					length >= 3 ?
						Integer.toString(quality.audioCodecs3G[2]) :
						Integer.toString(-1));
				values.add(
					length >= 4 ?
						Integer.toString(quality.audioCodecs3G[3]) :
						Integer.toString(-1));
				values.add(
					length >= 5 ?
						Integer.toString(quality.audioCodecs3G[4]) :
						Integer.toString(-1));
				values.add(
					length >= 6 ?
						Integer.toString(quality.audioCodecs3G[5]) :
						Integer.toString(-1));
			}
			else
			{
				String missing = Integer.toString(-1);
				for(int n = 0; n < 6; ++n)
					values.add(missing);
			}

			if(!dbOnly)
				profiles[profileIndex].networkSettings.audioCodecs3G = quality.audioCodecs3G;

			if(quality.videoCodecs3G != null)
			{
				int length = quality.videoCodecs3G.length;
				values.add(
					length >= 1 ?
						Integer.toString(quality.videoCodecs3G[0]) :
						Integer.toString(-1));
			}
			else
				values.add(Integer.toString(-1));

			if(!dbOnly)
				profiles[profileIndex].networkSettings.videoCodecs3G = quality.videoCodecs3G;

			// The doubles are stored in Double.toString form, for example 0.5 becomes "0.5". The
			// profile level id is stored as given, even when it is null.
			values.addAll(Arrays.asList(
				quality.videoH264ProfileLevelId,
				Integer.toString(quality.videoEncodeSettingResolution),
				Integer.toString(quality.videoEncodeSettingFramerate),
				Integer.toString(quality.videoEncodeSettingBitrate),
				Integer.toString(quality.videoEncodeManualSettingUseManual),
				Integer.toString(quality.videoEncodeManualSettingWidth),
				Integer.toString(quality.videoEncodeManualSettingHeight),
				Integer.toString(quality.videoEncodeManualSettingFps),
				Integer.toString(quality.videoEncodeManualSettingBitrate),
				Integer.toString(quality.videoEncodeManualSettingIFrameInterval),
				Integer.toString(quality.videoEncodeManualSettingIFrameIntervalNumber),
				Integer.toString(quality.videoEncodeManualSettingCameraWidth),
				Integer.toString(quality.videoEncodeManualSettingCameraHeight),
				Integer.toString(quality.videoEncodeManualSettingAspectRatioWidth),
				Integer.toString(quality.videoEncodeManualSettingAspectRatioHeight),
				Integer.toString(quality.videoPictureFastUpdateInterval),
				Integer.toString(quality.videoSkipLostFrame),
				Double.toString(quality.jitterAlpha),
				Double.toString(quality.jitterBeta),
				Double.toString(quality.jitterGamma),
				Integer.toString(quality.sipTos),
				Integer.toString(quality.audioTos),
				Integer.toString(quality.videoTos),
				Double.toString(quality.jitterAlpha3G),
				Double.toString(quality.jitterBeta3G),
				Double.toString(quality.jitterGamma3G),
				Integer.toString(quality.sipTos3G),
				Integer.toString(quality.audioTos3G),
				Integer.toString(quality.videoTos3G)));

			// The keys, values and profile ids must line up one to one, so this length must equal
			// the 43 keys above and the 43 values built (6 + 1 + 6 + 1 codec slots plus 29 fixed
			// fields). Adding a key means adding its value and raising this count together.
			int[] profileIds = new int[43];

			Arrays.fill(profileIds, profileId);

			dbController.updateProfileItems(
				profileIds,
				keys,
				values.toArray(new String[1]));

			// The in-memory profile is updated only after the database write, and only when dbOnly
			// is false, because profileIndex is -1 in db-only mode.
			if(!dbOnly)
			{// Copy the values onto the stored profile
				profiles[profileIndex].networkSettings.videoH264ProfileLevelId = quality.videoH264ProfileLevelId;
				profiles[profileIndex].networkSettings.videoEncodeSettingResolution = quality.videoEncodeSettingResolution;
				profiles[profileIndex].networkSettings.videoEncodeSettingFramerate = quality.videoEncodeSettingFramerate;
				profiles[profileIndex].networkSettings.videoEncodeSettingBitrate = quality.videoEncodeSettingBitrate;
				profiles[profileIndex].networkSettings.videoEncodeManualSettingUseManual = quality.videoEncodeManualSettingUseManual;
				profiles[profileIndex].networkSettings.videoEncodeManualSettingWidth = quality.videoEncodeManualSettingWidth;
				profiles[profileIndex].networkSettings.videoEncodeManualSettingHeight = quality.videoEncodeManualSettingHeight;
				profiles[profileIndex].networkSettings.videoEncodeManualSettingFps = quality.videoEncodeManualSettingFps;
				profiles[profileIndex].networkSettings.videoEncodeManualSettingBitrate = quality.videoEncodeManualSettingBitrate;
				profiles[profileIndex].networkSettings.videoEncodeManualSettingIFrameInterval = quality.videoEncodeManualSettingIFrameInterval;
				profiles[profileIndex].networkSettings.videoEncodeManualSettingIFrameIntervalNumber = quality.videoEncodeManualSettingIFrameIntervalNumber;
				profiles[profileIndex].networkSettings.videoEncodeManualSettingCameraWidth = quality.videoEncodeManualSettingCameraWidth;
				profiles[profileIndex].networkSettings.videoEncodeManualSettingCameraHeight = quality.videoEncodeManualSettingCameraHeight;
				profiles[profileIndex].networkSettings.videoEncodeManualSettingAspectRatioWidth = quality.videoEncodeManualSettingAspectRatioWidth;
				profiles[profileIndex].networkSettings.videoEncodeManualSettingAspectRatioHeight = quality.videoEncodeManualSettingAspectRatioHeight;
				profiles[profileIndex].networkSettings.videoPictureFastUpdateInterval = quality.videoPictureFastUpdateInterval;
				profiles[profileIndex].networkSettings.videoSkipLostFrame = quality.videoSkipLostFrame;

				profiles[profileIndex].networkSettings.jitterAlpha = quality.jitterAlpha;
				profiles[profileIndex].networkSettings.jitterBeta = quality.jitterBeta;
				profiles[profileIndex].networkSettings.jitterGamma = quality.jitterGamma;

				profiles[profileIndex].networkSettings.sipTos = quality.sipTos;
				profiles[profileIndex].networkSettings.audioTos = quality.audioTos;
				profiles[profileIndex].networkSettings.videoTos = quality.videoTos;
				profiles[profileIndex].networkSettings.jitterAlpha3G = quality.jitterAlpha3G;
				profiles[profileIndex].networkSettings.jitterBeta3G = quality.jitterBeta3G;
				profiles[profileIndex].networkSettings.jitterGamma3G = quality.jitterGamma3G;
				profiles[profileIndex].networkSettings.sipTos3G = quality.sipTos3G;
				profiles[profileIndex].networkSettings.audioTos3G = quality.audioTos3G;
				profiles[profileIndex].networkSettings.videoTos3G = quality.videoTos3G;

				// The current profile gets a clone of the network settings rather than a shared
				// reference. If the clone fails, it keeps its old values and only an error is
				// logged.
				if(currentProfile != null)
				{
					if(currentProfile.version == profileId)
					{
						try
						{
							currentProfile.networkSettings = profiles[profileIndex].networkSettings.clone();
						}
						catch(Exception ex)
						{
							logger.e("qualityInfo clone error", ex);
						}
					}
				}

				logger.i(
					"videoH264ProfileLevelId:"
						+ quality.videoH264ProfileLevelId
						+ "\tvideoEncodeSettingResolution:"
						+ quality.videoEncodeSettingResolution
						+ "\tvideoEncodeSettingFramerate:"
						+ quality.videoEncodeSettingFramerate
						+ "\tvideoEncodeSettingBitrate:"
						+ quality.videoEncodeSettingBitrate
						+ "\tVideoEncodeManualSettingUseManual:"
						+ quality.videoEncodeManualSettingUseManual
						+ "\tVideoEncodeManualSettingWidth:"
						+ quality.videoEncodeManualSettingWidth
						+ "\tVideoEncodeManualSettingHeight:"
						+ quality.videoEncodeManualSettingHeight
						+ "\tVideoEncodeManualSettingFps:"
						+ quality.videoEncodeManualSettingFps
						+ "\tVideoEncodeManualSettingBitrate:"
						+ quality.videoEncodeManualSettingBitrate
						+ "\tvideoEncodeManualSettingIFrameInterval:"
						+ quality.videoEncodeManualSettingIFrameInterval
						+ "\tVideoEncodeManualSettingCameraWidth:"
						+ quality.videoEncodeManualSettingCameraWidth
						+ "\tVideoEncodeManualSettingCameraHeight:"
						+ quality.videoEncodeManualSettingCameraHeight
						+ "\tVideoEncodeManualSettingAspectRatioWidth:"
						+ quality.videoEncodeManualSettingAspectRatioWidth
						+ "\tVideoEncodeManualSettingAspectRatioHeight:"
						+ quality.videoEncodeManualSettingAspectRatioHeight
						+ "\tvideoPictureFastUpdateInterval:"
						+ quality.videoPictureFastUpdateInterval
						+ "\tvideoSkipLostFrame:"
						+ quality.videoSkipLostFrame
						+ "\tsipTos:"
						+ quality.sipTos
						+ "\taudioTos:"
						+ quality.audioTos
						+ "\tvideoTos:"
						+ quality.videoTos
						+ "\tsipTos_3G:"
						+ quality.sipTos3G
						+ "\taudioTos_3G:"
						+ quality.audioTos3G
						+ "\tvideoTos_3G:"
						+ quality.videoTos3G);
			}

			// This runs even in db-only mode, so the profiles are applied whenever quality is
			// non-null.
			applyProfiles(profileId, true);
		}
		else
		{
			logger.e("quality is null error");
		}

		// This returns 1 even when quality is null. Only a missing profile, in non-db-only mode,
		// returns 0.
		return 1;
	}

	/**
	 * Returns a clone of the profile's data with the eight editable flags loaded from the
	 * database; missing flags default to 1. Returns null when the profile is not found or the
	 * clone fails.
	 */
	public synchronized ArrayCollection getHiddenLabelSettingInfo(int profileId)
	{
		int profileIndex = findProfileIndex(profileId);
		if(profileIndex < 0)
		{
			logger.e("profile is not found error");
			return null;
		}

		ArrayCollection info = null;

		try
		{
			info = profiles[profileIndex].backupSettings.clone();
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
	 * Returns a clone, or null if cloning is not supported.
	 */
	public synchronized SystemVolumeCollection getSystemVolumeCollection()
	{
		SystemVolumeCollection volumes = null;
		try
		{
			volumes = settings.systemVolumeCollection.clone();
		}
		catch(CloneNotSupportedException ex)
		{
			logger.e("SystemVolumeCollection clone error");
			volumes = null;
		}
		return volumes;
	}

	/**
	 * The value is stored under the QuickSilent key but kept in memory as vibrateMode.
	 */
	public synchronized int setQuickSilent(
		int profileId,
		int value,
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

		String text = Integer.toString(value);

		dbController.saveProfileItem(
			profileId,
			SettingKey._QuickSilent.getCode(),
			text);
		if(!dbOnly)
		{
			profiles[profileIndex].vibrateMode = value;

			if(currentProfile != null)
			{
				if(currentProfile.version == profileId)
					currentProfile.vibrateMode = value;
			}
		}

		// As in the other setters, the profiles are applied even in db-only mode.
		applyProfiles(profileId, true);

		return 1;
	}

	/**
	 * Returns null when there is no database helper.
	 */
	public synchronized DatedEntry[] getDbRecords()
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
}
