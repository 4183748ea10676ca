package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.content.Context;
import android.net.Uri;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import java.util.ArrayList;
import java.util.Arrays;

public class MainController3 {

	/**
	 * Owning controller; only its videoController is read here, after each import, and only when
	 * it is not null.
	 */
	private MainController controller = null;
	Context context = null;
	MainDatabaseHelper dbController = null;
	iMeRuLogger logger = iMeRuLogger.getLogger("MainController");

	/**
	 * Cached copy of every profile, replaced by a fresh DB read after each import or reload.
	 * Setters write the DB first and then patch this cache.
	 */
	public ProfileData[] profiles = null;
	ConfigData settings = null;

	/**
	 * Reset to 0 by reloadSettings.
	 */
	public int selectedIndex = 0;
	/**
	 * Separate object from the matching entry in profiles. Setters find it by comparing its
	 * version with the profile ID and update it as well, so both stay in step.
	 */
	public ProfileData currentProfile = null;
	public ConfigData backupSettings = null;

	/**
	 * @brief Power supply management information is acquired.
	 * 
	 * @return A copy of the power supply management information. If an error occurs,
	 *         null is returned.
	 */
	public synchronized ConfigParams GetPowerSupplyManagementInfo() {
		ConfigParams result = null;
		try {
			// Callers get a clone, so changing the result never alters the cached settings. If
			// clone fails, the error is logged and null is returned.
			result = settings.powerSupply.clone();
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
		// Stays -1 when all is true. The cache is then never indexed, and only the DB rows for uid
		// are written.
		int owner = -1;
		if(all == false){
			owner = findProfileIndex(uid);
			if (owner < 0) {
				logger.logError("profile is not found error");
				return 0;
			}
		}

		if (sv != null) {
			// Setting codes for this profile. Each entry is stored with the value at the same
			// position in param.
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
			// Values in the same order as key. Each string is saved under the key code at the same
			// index, and booleans are stored as "1" or "0".
			String param[] = {
				sv.username, Integer.toString(sv.authType), Integer.toString(sv.transport), Integer.toString(sv.useProxy),
				Integer.toString(sv.useTls), Integer.toString(sv.useSrtp), sv.proxyUser, sv.password,
				sv.realm, Integer.toString(sv.port), sv.proxyHost, Integer.toString(sv.useIce),
				Integer.toString(sv.useDtmf), Integer.toString(sv.codecType), Integer.toString(sv.registerExpires), Integer.toString(sv.keepAliveInterval),
				Integer.toString(sv.useStun), sv.countryCode, Integer.toString(sv.ringMode), Integer.toString(sv.muteOnStart),
				Integer.toString(sv.autoAnswer), sv.enableVideo?"1":"0", sv.stunServer, sv.turnServer, sv.turnUser,
				Integer.toString(sv.turnPort), sv.iceUser, Integer.toString(sv.sessionTimer), Integer.toString(sv.retryCount),
				Integer.toString(sv.retryDelay), Integer.toString(sv.dtmfMode), sv.backupUser, sv.voicemailNumber,
				Integer.toString(sv.backupPort), sv.backupHost, Integer.toString(sv.jitterBuffer), Integer.toString(sv.echoCancel),
				Integer.toString(sv.sessionExpires), Integer.toString(sv.qosMode), Integer.toString(sv.qosDscp), sv.regionCode,
				Integer.toString(sv.audioCodecPriority), Integer.toString(sv.rtpPortMin), Integer.toString(sv.rtpPortMax), sv.displayName,
				sv.userAgent, sv.outboundProxy, sv.certificatePath, sv.privateKeyPath,
				sv.caPath, sv.domain, sv.instanceId, sv.contactParams,
				sv.pushToken, sv.accountTag, sv.note,
			};
			// One profile ID per row, so the DB update receives parallel (id, key, value) arrays.
			// For example, 7 keys give an id array of 7 copies of uid.
			int id[] = new int[key.length];
			Arrays.fill(id, uid);

			// The DB is written before the cache is touched. With all set to true, only the DB
			// changes.
			dbController.updateProfileItems(id, key, param);

			if(all == false){
				try {
					// The cache stores a clone, so later changes to sv by the caller do not reach
					// the cached profile.
					this.profiles[owner].sipAccount = sv.clone();
				} catch (CloneNotSupportedException e) {
					logger.logError("SvInfo clone error");
				}
				// The password field is never logged; the UC password is written as ****.
				logger.logInfo("name:"+sv.username
						+"\tid:"+sv.authType
						+"\tnetwork:"+sv.transport
						+"\tprioritizeMobile:"+sv.useProxy
						+"\taddressFamily:"+sv.useTls
						+"\tuseVpn:"+sv.useSrtp
						+"\tdomain:"+sv.proxyUser
						+"\taddress:"+sv.password
						+"\tssid:"+sv.realm
						+"\tport:"+sv.port
						+"\tregistrarServer:"+sv.proxyHost
						+"\tprotocol:"+sv.useIce
						+"\tuseSrtp:"+sv.useDtmf
						+"\tuseRtcp:"+sv.codecType
						+"\tregister:"+sv.registerExpires
						+"\tincomingTimeoutTimer:"+sv.keepAliveInterval
						+"\tdtmf_info:"+sv.useStun
						+"\ttoneLocale:"+sv.countryCode
						+"\tuseVideo:"+sv.ringMode
						+"\tuseIncomingEarlyMedia:"+sv.muteOnStart
						+"\tuseReconnectAutoVideoAnswer:"+sv.autoAnswer
						+"\tusePushNotification:"+sv.enableVideo
						+"\tUCUser:"+sv.stunServer
						+"\tUCPasswd:****"
						+"\tUCAddress:"+sv.turnUser
						+"\tUCPort:"+sv.turnPort
						+"\tname_secondary:"+sv.iceUser
						+"\taddress_secondary:"+sv.voicemailNumber);
			}
			// Runs whether or not all is set, after both the DB and the cache are updated.
			applyProfiles(uid, true);
		} else {
			logger.logError("sv is null error");
		}
		// Returns 1 even when sv is null. Only a failed profile lookup returns 0.
		return 1;
	}

	/**
	 * @brief Ring tone name is acquired.
	 * 
	 * @param profile specification of profile ID
	 * @return Return value (type: String)Ring tone name, "" if the profile is not found
	 */
	public synchronized String getRingtoneName(int profile) {
		// A negative index means no profile has this ID.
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
		ImportResult result = new ImportResult();

		// unsupported modes fall back to 0
		if(mode != 0 && mode != 1){
			mode = 0;
		}
		ProfileConfigBuilder builder = new ProfileConfigBuilder();
		builder.setDatabaseController(dbController);
		// The builder writes through dbController and reports through result. The cached profiles
		// and settings are passed in before they are replaced.
		builder.load(filename, uri, null, context, profiles, settings, mode, result, limited);
		// Must follow load. Both caches are rebuilt from what the import just wrote, and every
		// line below reads the new settings.
		profiles = dbController.getAllProfiles();
		settings = dbController.loadConfig();
		// The activation key and log level come from the freshly loaded settings, not the ones
		// before the import.
		setActivationKey(settings.activationInfo.activationKey);
		iMeRuLogger.setLevel(settings.connection.level);
		// The camera is reinitialized only when a video controller exists.
		if(controller.videoController != null){
			controller.videoController.reinitializeCamera(settings.videoSettings.cameraId);
		}
		// Applies profiles with ID 0 after the reload.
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
		int owner = -1;
		if(all == false){
			owner = findProfileIndex(profile);
			if (owner < 0) {
				logger.logError("profile is not found error");
				return 0;
			}
		}

		// Booleans are stored as "1" or "0".
		String setting = val ? "1" : "0";
		dbController.saveProfileItem(profile, SettingKey._UseTransceiverMode.getCode(), setting);

		if(all == false){
			// Updates only the cached profile entry. currentProfile is not changed here, and
			// applyProfiles is not called.
			profiles[owner].silentMode = val;
		}

		return 1;
	}

	/**
	 * @brief Contact information is acquired.
	 * 
	 * @param profile specification of profile ID
	 * @param num contact number (1 to 8)
	 * @return Return value (type: ScheduledEvent)Contact information
	 *         If an error occurs, null is returned.
	 */
	public synchronized ScheduledEvent getContactInfo(int profile, int num) {
		ScheduledEvent result = null;

		// Contact numbers run from 1 to 8 and map to array slots 0 to 7. For example, num 8 reads
		// contacts[7].
		if(num < 1 || num > 8){
			logger.logError("unknown type error");
			return result;
		}
		int owner = findProfileIndex(profile);
		if (owner < 0) {
			logger.logError("profile is not found error");
			return null;
		}

		// This is the cached object itself, not a copy. The note, date and priority written below
		// therefore also change the cached profile.
		result = profiles[owner].contacts[num-1];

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
		ImportResult result = new ImportResult();

		// unsupported modes fall back to 0
		if(mode != 0 && mode != 1){
			mode = 0;
		}
		ProfileConfigBuilder builder = new ProfileConfigBuilder();
		builder.setDatabaseController(dbController);
		// Same flow as Import, but the data comes from the xml string instead of a file path or
		// URI.
		builder.load(null, null, xml, context, profiles, settings, mode, result, limited);
		// Must follow load, so the caches reflect the imported data.
		profiles = dbController.getAllProfiles();
		settings = dbController.loadConfig();
		setActivationKey(settings.activationInfo.activationKey);
		iMeRuLogger.setLevel(settings.connection.level);
		if(controller.videoController != null){
			controller.videoController.reinitializeCamera(settings.videoSettings.cameraId);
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
			boolean notFound = false;

			// When count is 1, the ID is looked up in the profile's own alarms list. Any other
			// count is looked up in the global dialPlans list.
			if(repeatConfig.count == 1){
				notFound = true;
				for(int i=0;i<profiles[owner].alarms.size();++i){
					if(profiles[owner].alarms.get(i).id == repeatConfig.mode){
						notFound = false;
						break;
					}
				}
			}
			else{
				notFound = true;
				for(int i=0;i<settings.dialPlans.size();++i){
					if(settings.dialPlans.get(i).id == repeatConfig.mode){
						notFound = false;
						break;
					}
				}
			}

			// An unknown ID returns 0 before anything is written to the DB.
			if(notFound){
				logger.logError("DialPlan is not found error. id:"+repeatConfig.mode+" type:"+repeatConfig.count);
				return 0;
			}
		}

		String setting1 = Integer.toString(repeatConfig.mode);
		// The ID and the type are saved as two separate items. The ID is written first.
		dbController.saveProfileItem(profile, SettingKey._UseDialPlanId.getCode(), setting1);
		String setting2 = Integer.toString(repeatConfig.count);
		dbController.saveProfileItem(profile, SettingKey._UseDialPlanType.getCode(), setting2);

		if(all == false){
			ProfileData profileInfo = profiles[owner];
			// brightness holds the dial plan ID and fontSize holds the dial plan type.
			profileInfo.brightness = repeatConfig.mode;
			profileInfo.fontSize = repeatConfig.count;
			if(currentProfile != null && currentProfile.version == profile){
				currentProfile.brightness = repeatConfig.mode;
				currentProfile.fontSize = repeatConfig.count;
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
			// Callers get a clone, so edits to the result do not reach the cache.
			result = profiles[owner].displaySettings.clone();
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
		ImportResult result = new ImportResult();

		// A null or empty path is only logged; the import is still attempted.
		if(path == null){
			logger.logError("importKpConfigureFile path is null");
		}
		else if(path.length() == 0){
			logger.logError("importKpConfigureFile path error");
		}

		ProfileConfigBuilder builder = new ProfileConfigBuilder();
		builder.setDatabaseController(dbController);
		// Imports from path only, because the text argument is null.
		builder.importConfig(path, null, context, profiles, settings, result);
		// Rebuilds the caches from the DB after the import. Unlike Import and ImportXml, this
		// method does not call applyProfiles.
		profiles = dbController.getAllProfiles();
		settings = dbController.loadConfig();
		setActivationKey(settings.activationInfo.activationKey);
		iMeRuLogger.setLevel(settings.connection.level);
		if(controller.videoController != null){
			controller.videoController.reinitializeCamera(settings.videoSettings.cameraId);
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

		// Booleans are stored as "1" or "0".
		String setting = val ? "1" : "0";
		dbController.saveProfileItem(profile, SettingKey._TouchSoundEffect.getCode(), setting);

		if(all == false){
		// The touch sound flag is cached in useDefaultTone.
		profiles[owner].useDefaultTone = val;
		if(currentProfile != null && currentProfile.version == profile){
			currentProfile.useDefaultTone = val;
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
	
	public synchronized int getNotificationMode(int profile) {
		int owner = findProfileIndex(profile);
		if (owner < 0) {
			logger.logError("profile is not found error");
			return -1;
		}
		// Returns the mode of the call history display settings.
		return profiles[owner].notificationSettings.mode;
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
		ImportResult result = new ImportResult();

		// A null or empty string is only logged; the import is still attempted.
		if(text == null){
			logger.logError("importKpConfigureFile importString is null");
		}
		else if(text.length() == 0){
			logger.logError("importKpConfigureFile importString error");
		}

		ProfileConfigBuilder builder = new ProfileConfigBuilder();
		builder.setDatabaseController(dbController);
		// Imports from text only, because the path argument is null.
		builder.importConfig(null, text, context, profiles, settings, result);
		// Rebuilds the caches from the DB. applyProfiles is not called here either.
		profiles = dbController.getAllProfiles();
		settings = dbController.loadConfig();
		setActivationKey(settings.activationInfo.activationKey);
		iMeRuLogger.setLevel(settings.connection.level);
		if(controller.videoController != null){
			controller.videoController.reinitializeCamera(settings.videoSettings.cameraId);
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

		// Booleans are stored as "1" or "0".
		String setting = val ? "1" : "0";
		dbController.saveProfileItem(profile, SettingKey._UseOtherPhoneApp.getCode(), setting);

		if(all == false){
		// The other-phone-app flag is cached in vibrateEnabled.
		profiles[owner].vibrateEnabled = val;
		if(currentProfile != null && currentProfile.version == profile){
			currentProfile.vibrateEnabled = val;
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
			// Callers get a clone, so edits to the result do not reach the cache.
			result = profiles[owner].notificationSettings.clone();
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
		// Settings are loaded before the activation key and limits are read from them. Profiles
		// are also replaced, and currentProfile is left untouched.
		settings = dbController.loadConfig();
		profiles = dbController.getAllProfiles();
		setActivationKey(settings.activationInfo.activationKey);
		// Pushes the connection limits from the reloaded settings to the DB helper.
		dbController.setLimits(settings.connection.sampleRate,
				settings.connection.windowSize,
				settings.connection.intervalMs,
				settings.connection.pollSize,
				settings.connection.queueDepth);
		// The selection always returns to the first entry after a reload.
		selectedIndex = 0;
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

		// A null usr is only logged, and 1 is still returned.
		if (usr != null) {
			int key[] = {
				SettingKey._UserID.getCode(),
				SettingKey._UserPassword.getCode(),
				SettingKey._CredentialUserID.getCode(),
				SettingKey._MACAddress.getCode(),
				SettingKey._CustomUserAgent.getCode(),
				SettingKey._AutoLogin.getCode(),
				SettingKey._UsePhoneMode.getCode(),
			};
			// Values in the same order as key. Each integer is stored as its decimal string.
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
					// The cache stores a clone, so later changes to usr by the caller do not reach
					// the cached profile.
					profiles[owner].userInfo = usr.clone();
				} catch (CloneNotSupportedException e) {
					logger.logError("UserInfo clone error");
				}
				// The password field is never logged; it is written as ****.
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
	public synchronized String getLanguage(int profile) {
		int owner = findProfileIndex(profile);
		if (owner < 0) {
			logger.logError("profile is not found error");
			return null;
		}

		return profiles[owner].language;
	}

	/**
	 * @brief Video call settings and power supply management settings are checked.
	 * 
	 * @return Video call settings and power supply management settings flag.
	 *         true: Both settings are enabled.
	 *         false: Both settings or either setting is disabled.
	 */
	public boolean isAllEnabled() {
		// This method is not synchronized. When set, currentProfile takes precedence over the
		// whole profile list.
		if (currentProfile != null) {
			if(currentProfile.sipAccount.enableVideo == false){
				return false;
			}
			else{
				// Any nonzero flagEnabled counts as enabled.
				return settings.powerSupply.flagEnabled !=0 ? true : false;
			}
		} else if (profiles != null) {
			// Every profile must have video enabled. With an empty array, only the power supply
			// flag decides.
			for(int i=0;i<profiles.length;++i){
				if(profiles[i].sipAccount.enableVideo == false){
					return false;
				}
			}
			return settings.powerSupply.flagEnabled !=0 ? true : false;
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

		// Every ID is checked before anything is written, so one unknown ID leaves the DB
		// unchanged and returns 0.
		for (int uid : uids) {
			int owner = findProfileIndex(uid);
			if (owner < 0) {
				logger.logError("profile is not found error");
				return 0;
			}
		}
		int[] uidsInt = new int[uids.size()];
		// Each row uses the same auto-login key; only the profile ID and value vary.
		int[] key = new int[uids.size()];
		for (int i = 0; i < uids.size(); i++) {
			uidsInt[i] = uids.get(i);
			key[i] = SettingKey._AutoLogin.getCode();
		}

		// Values must line up with uids by index. autoValues.get(i) is read for each uid, so it
		// needs at least as many entries as uids.
		String[] autoValuesString = new String[autoValues.size()];
		for (int i = 0; i < autoValues.size(); i++) {
			autoValuesString[i] = String.valueOf(autoValues.get(i));
		}

		// A single batch write covers all listed profiles.
		dbController.updateProfileItems(uidsInt, key, autoValuesString);

		try {
			for (int i = 0; i < uids.size(); i++) {
				int uid = uids.get(i);
				int owner = findProfileIndex(uid);

				// Only autoLogin is patched in the cache; the rest of userInfo stays as loaded.
				profiles[owner].userInfo.autoLogin = autoValues.get(i);
				logger.logInfo("id:" + profiles[owner].userInfo.userId + "\tpasswd:****" + "\tcredentialUserID:" + profiles[owner].userInfo.credentialUserId + "\tmacAddress:"
						+ profiles[owner].userInfo.macAddress + "\tcustomUserAgent:" + profiles[owner].userInfo.customUserAgent + "\tauto:" + profiles[owner].userInfo.autoLogin + "\tusePhoneMode:"
						+ profiles[owner].userInfo.usePhoneMode);
				// Profiles are applied one at a time, each after its cache entry is updated.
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
		DefaultDeviceInfo result = null;

		int owner = findProfileIndex(profile);
		if (owner < 0) {
			logger.logError("profile is not found error");
			return null;
		}

		try {
			// Callers get a clone, so edits to the result do not reach the cache.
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
		// Both currentProfile and backupSettings are required. If either is null, only an error is
		// logged, and 1 is still returned.
		if(currentProfile == null || backupSettings == null){
			logger.logError("profile is null error");
		}
		else{
			// The builder takes an array, so the single current profile is wrapped in one.
			ProfileData[] data = new ProfileData[1];
			data[0] = currentProfile;

			ProfileConfigBuilder builder = new ProfileConfigBuilder();
			builder.setDatabaseController(dbController);
			builder.applyProfileUpdate(context, data, backupSettings, null, null, 3);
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

		// A null conf is only logged, and 1 is still returned.
		if (conf != null) {
			// Seven separate saves, one per field, each stored as a decimal string.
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

			if(all == false){
				// The cached settings object is changed in place rather than replaced.
				CallSettings2 setting = profiles[owner].wallpaperSettings;
				setting.mode = conf.mode;
				setting.level = conf.level;
				setting.count = conf.count;
				setting.step = conf.step;
				setting.offset = conf.offset;
				setting.repeat = conf.repeat;
				setting.scale = conf.scale;
				// currentProfile has its own settings object, so it is copied field by field as
				// well.
				if(currentProfile != null && currentProfile.version == profile){
					setting = currentProfile.wallpaperSettings;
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
		return 1;
	}
}
