package com.zenlabex.android.endd.univerge.st.orca.service.main;

/**
 * MainControllerの機能を画面とOpenAPIに提供するインターフェース。
 * The screens and the OpenAPI service bind MainController and call it through this interface; each
 * method is named as its callers call it, and its comment tells what MainController does for it.
 */
public interface IMainController extends android.os.IInterface {

	public void requestStateUpdate(int profileId)
			throws android.os.RemoteException;

	public int updateFavoriteDisplayIndexes(int profileId, ProfileRecord[] records)
			throws android.os.RemoteException;

	public boolean setPowerSupplyManagementInfo(ConfigParams params)
			throws android.os.RemoteException;

	public boolean setEmergencySettings(SlotArrays numbers)
			throws android.os.RemoteException;

	public boolean setAdvancedSettings(ConnectionSettings settings)
			throws android.os.RemoteException;

	public void deleteMultiSendHistoryById(int profileId, int id)
			throws android.os.RemoteException;

	public boolean setVideoQuality(int level)
			throws android.os.RemoteException;

	public boolean setCallHistoryDisplayMode(int profileId, int mode)
			throws android.os.RemoteException;

	public void deleteShortcut(int profileId, int shortcutId)
			throws android.os.RemoteException;

	public boolean setPuttingFlatly(int profileId, int code)
			throws android.os.RemoteException;

	public void startVideo(int mode, int option)
			throws android.os.RemoteException;

	public boolean callVoiceMail(int profileId, int withScreen)
			throws android.os.RemoteException;

	public boolean dropCall(String callId)
			throws android.os.RemoteException;

	public boolean changeAudioDevice(int device)
			throws android.os.RemoteException;

	public boolean answerCall(String callId, int mode, int screen, int user)
			throws android.os.RemoteException;

	public void sendInstantMessages(String[] numbers, String message)
			throws android.os.RemoteException;

	public ImportResult importXml(String xml, int overwrite, int limited)
			throws android.os.RemoteException;

	public ImportResult importFromUri(String filename, android.net.Uri uri, int overwrite)
			throws android.os.RemoteException;

	public DialPlan getDialPlan(int profileId, int planId, int type)
			throws android.os.RemoteException;

	public DialPlanRule getDialPlanRule(int profileId, int planId, int type, int ruleId)
			throws android.os.RemoteException;

	public boolean requestOutgoingCallWithoutConfirm(String number, int type, int item, int video, int speaker, int screen)
			throws android.os.RemoteException;

	public boolean holdCall(String callId)
			throws android.os.RemoteException;

	public void dialPush(String number)
			throws android.os.RemoteException;

	public int addProfile(int copyId, String name)
			throws android.os.RemoteException;

	public UserInfo2 getRefusalIMInfo(int profileId)
			throws android.os.RemoteException;

	public SipAccountInfo getAccountInfo(int sessionId)
			throws android.os.RemoteException;

	public ConnectionSettings getAdvancedInfo()
			throws android.os.RemoteException;

	public HoldToneList[] getAllHoldTones()
			throws android.os.RemoteException;

	public AppLaunchConfig getAppLaunchConfig(int profileId)
			throws android.os.RemoteException;

	public CallHistory[] getCallHistories(int profileId)
			throws android.os.RemoteException;

	public CallHistory[] getCallHistoriesFor(int profileId)
			throws android.os.RemoteException;

	public CallHistory getLatestCallHistory(int profileId)
			throws android.os.RemoteException;

	public CallInfoState getCallInfoState()
			throws android.os.RemoteException;

	public ListState getIncomingJudgeInfo(int profileId, int kind)
			throws android.os.RemoteException;

	public ServiceSettings2 getCallSettings()
			throws android.os.RemoteException;

	public CallInfoState getDisplaySettings()
			throws android.os.RemoteException;

	public AppLaunchConfig getIncomingActionInfo(int profileId)
			throws android.os.RemoteException;

	public IntArrayParcel getProfilePrioritySettings()
			throws android.os.RemoteException;

	public SpecialLogSettingInfo getSpecialLogSettings()
			throws android.os.RemoteException;

	public int deleteFavoriteItemsByProfile(int profileId)
			throws android.os.RemoteException;

	public int getCallHistoryDisplayModeFor(int profileId)
			throws android.os.RemoteException;

	public DefaultDeviceInfo getDefaultDevice(int profileId)
			throws android.os.RemoteException;

	public ReservationSettings getDelegate()
			throws android.os.RemoteException;

	public SipAccountInfo getSvInfo(int profileId)
			throws android.os.RemoteException;

	public ServiceSettings2 getSysAudioSettings()
			throws android.os.RemoteException;

	public SpecialLogSettingInfo getSpecialLogSettingInfo()
			throws android.os.RemoteException;

	public CallSettings2 getVideoCallSettings(int profileId)
			throws android.os.RemoteException;

	public SlotArrays getEmergencyNumbers()
			throws android.os.RemoteException;

	public DialPlan[] getDialPlans(int profileId)
			throws android.os.RemoteException;

	public ReservationSettings getFeatureSettings()
			throws android.os.RemoteException;

	public ServicePorts getServicePorts()
			throws android.os.RemoteException;

	public int getCallHistoryDisplayMode(int profileId)
			throws android.os.RemoteException;

	public ImHistorySummary[] getHistorySummaries(int profileId)
			throws android.os.RemoteException;

	public ImHistory[] getImHistories(int profileId, String number)
			throws android.os.RemoteException;

	public ImHistory getImHistory(int profileId, int id)
			throws android.os.RemoteException;

	public ImMultiSendHistory[] getImMultiSendHistories(int profileId)
			throws android.os.RemoteException;

	public DatedEntry[] getImportRecords()
			throws android.os.RemoteException;

	public IncomingLampList[] getIncomingLampList()
			throws android.os.RemoteException;

	public IncomingLampList[] getIncomingLamps()
			throws android.os.RemoteException;

	public int addFavoriteItem(ProfileRecord item)
			throws android.os.RemoteException;

	public ProfileRecord[] loadFavoriteItems(int profileId)
			throws android.os.RemoteException;

	public int getPuttingFlatly(int profileId)
			throws android.os.RemoteException;

	public String getCallPickupAccessCode(int profileId)
			throws android.os.RemoteException;

	public TimeoutSettings getLoginSettingInfo()
			throws android.os.RemoteException;

	public ConnectionSettings getAdvancedSettings()
			throws android.os.RemoteException;

	public ScheduledEvent getAdditionalServiceInfo(int profileId, int kind)
			throws android.os.RemoteException;

	public RepeatConfig getProfilePlanInfo(int profileId)
			throws android.os.RemoteException;

	public String getVoiceMailAccessCode(int profileId)
			throws android.os.RemoteException;

	public ToneSetting getSpecialIncomingCallInfo(int profileId, int kind)
			throws android.os.RemoteException;

	public ToneSetting getNurseCallInfo(int profileId, int callId)
			throws android.os.RemoteException;

	public ConfigParams getPowerSupplyManagementInfo()
			throws android.os.RemoteException;

	public OrcaTelState[] getOrcaTelStates()
			throws android.os.RemoteException;

	public ReservationSettings getPhoneModeInfo()
			throws android.os.RemoteException;

	public ShortcutSettings getSipLibrarySettingInfo(int profileId)
			throws android.os.RemoteException;

	public int getBlockingIncomingCall()
			throws android.os.RemoteException;

	public ArrayParcel getHiddenLabelSettingInfo(int profileId)
			throws android.os.RemoteException;

	public int getProfileInUse()
			throws android.os.RemoteException;

	public NotificationSettings getCallHistoryDisplayInfo(int profileId)
			throws android.os.RemoteException;

	public AddressbookSettingInfo getProfileAddressbookSettingInfo(int profileId)
			throws android.os.RemoteException;

	public CallHistoryDisplaySettingInfo getProfileCallHistoryDisplaySettingInfo(int profileId)
			throws android.os.RemoteException;

	public ProfileListInfo[] getProfiles()
			throws android.os.RemoteException;

	public java.util.Map getItemEditableMap(int profileId)
			throws android.os.RemoteException;

	public QualityInfo getQuality(int profileId)
			throws android.os.RemoteException;

	public QualityInfo getQualityInfo(int profileId)
			throws android.os.RemoteException;

	public String getRegisterServerAddress()
			throws android.os.RemoteException;

	public SlotArrays getEmergencySettings()
			throws android.os.RemoteException;

	public RingtoneInfo getRingtone(int profileId, int kind)
			throws android.os.RemoteException;

	public RingtoneList[] getRingtoneList()
			throws android.os.RemoteException;

	public RingtoneList[] getRingtones()
			throws android.os.RemoteException;

	public DialPlanRule[] getDialPlanRules(int profileId, int planId, int type)
			throws android.os.RemoteException;

	public ServiceSettings2 getServiceSettings2()
			throws android.os.RemoteException;

	public ServerInfo getAddressbookInfo(int profileId)
			throws android.os.RemoteException;

	public int getActiveProfileId()
			throws android.os.RemoteException;

	public CallSettings getDialPrefixSetting(int profileId)
			throws android.os.RemoteException;

	public ShortcutSettings getShortcutSettings(int profileId)
			throws android.os.RemoteException;

	public SipAccountInfo getSipAccountInfo(int profileId)
			throws android.os.RemoteException;

	public int getCurrentProfileId()
			throws android.os.RemoteException;

	public int getDoNotDisturb()
			throws android.os.RemoteException;

	public int getQuickSilent(int profileId)
			throws android.os.RemoteException;

	public StatusInfo[] getCodecList(int kind)
			throws android.os.RemoteException;

	public TalkState getTalkState()
			throws android.os.RemoteException;

	public OrcaTelState[] getTelStates()
			throws android.os.RemoteException;

	public TelephoneState getTelephoneState()
			throws android.os.RemoteException;

	public ProfileRecord[] loadFavoriteItemsByContact(int profileId, long contactId)
			throws android.os.RemoteException;

	public TimeoutSettings getTimeoutSettings()
			throws android.os.RemoteException;

	public ToneSetting[] getToneSettings(int limit)
			throws android.os.RemoteException;

	public ProfileEntry[] getShortcuts(int profileId)
			throws android.os.RemoteException;

	public int getUseProfileId()
			throws android.os.RemoteException;

	public UserInfo getUser(int profileId)
			throws android.os.RemoteException;

	public UserInfo getUserInfo(int profileId)
			throws android.os.RemoteException;

	public int getDoNotDisturbNotification()
			throws android.os.RemoteException;

	public VibrationList[] getVibrationList()
			throws android.os.RemoteException;

	public VibrationList[] getVibrations()
			throws android.os.RemoteException;

	public ReservationSettings getVideoSettings()
			throws android.os.RemoteException;

	public VolumeInfo getVolumeInfo(int profileId)
			throws android.os.RemoteException;

	public boolean initializeController(CallEvent3 event)
			throws android.os.RemoteException;

	public boolean unholdCall(String callId)
			throws android.os.RemoteException;

	public boolean setDisplaySettings(CallInfoState settings)
			throws android.os.RemoteException;

	public boolean isActive()
			throws android.os.RemoteException;

	public boolean holdConference()
			throws android.os.RemoteException;

	public boolean importFromFilePath(String path)
			throws android.os.RemoteException;

	public boolean stopHoldToneTest()
			throws android.os.RemoteException;

	public boolean requestChangeProfile(int profileId)
			throws android.os.RemoteException;

	public boolean clearNotifications()
			throws android.os.RemoteException;

	public boolean stopGroupCallToneTest()
			throws android.os.RemoteException;

	public boolean stopVmRingtone()
			throws android.os.RemoteException;

	public boolean isTransceiverMode(int profileId)
			throws android.os.RemoteException;

	public boolean resetLampState()
			throws android.os.RemoteException;

	public boolean startDialTone()
			throws android.os.RemoteException;

	public boolean stopImRingtone()
			throws android.os.RemoteException;

	public boolean makeConferenceForSv()
			throws android.os.RemoteException;

	public boolean clearCallHistory(int profileId)
			throws android.os.RemoteException;

	public boolean deleteDialPlan(int profileId, int planId)
			throws android.os.RemoteException;

	public boolean isNamed(String key)
			throws android.os.RemoteException;

	public boolean isTouchSoundEffect(int profileId)
			throws android.os.RemoteException;

	public boolean stopIncomingLampTest()
			throws android.os.RemoteException;

	public boolean startVibrationTest(int pattern)
			throws android.os.RemoteException;

	public boolean clearMultiSendHistory(int profileId)
			throws android.os.RemoteException;

	public boolean isAutoStart()
			throws android.os.RemoteException;

	public boolean isReconnecting()
			throws android.os.RemoteException;

	public boolean requestSystemLoginCancel()
			throws android.os.RemoteException;

	public boolean uninitializeController()
			throws android.os.RemoteException;

	public boolean stopVibrationTest()
			throws android.os.RemoteException;

	public boolean useProfile(int profileId)
			throws android.os.RemoteException;

	public boolean stopDialTone()
			throws android.os.RemoteException;

	public boolean openWebView()
			throws android.os.RemoteException;

	public boolean startRingtoneTest(String name)
			throws android.os.RemoteException;

	public boolean uninitializeService()
			throws android.os.RemoteException;

	public boolean cancelVmNotification()
			throws android.os.RemoteException;

	public boolean dropActiveCall()
			throws android.os.RemoteException;

	public boolean stopRingtoneTest()
			throws android.os.RemoteException;

	public boolean unholdConferenceCall(String callId)
			throws android.os.RemoteException;

	public boolean setDoNotDisturbNotification(int value)
			throws android.os.RemoteException;

	public boolean startVideoTest()
			throws android.os.RemoteException;

	public void resetLamps()
			throws android.os.RemoteException;

	public void updateWebViewVisibility(int show)
			throws android.os.RemoteException;

	public boolean pickupCall(String number, int type, int screen)
			throws android.os.RemoteException;

	public boolean addDialPlan(int profileId, int planId, int type, String name)
			throws android.os.RemoteException;

	public boolean previewIncomingLamp(int lamp)
			throws android.os.RemoteException;

	public boolean previewRingtone(String name)
			throws android.os.RemoteException;

	public boolean previewVibration(int pattern)
			throws android.os.RemoteException;

	public boolean registerCallback(IMainControllerCallback callback)
			throws android.os.RemoteException;

	public boolean setLoginSettings(TimeoutSettings settings)
			throws android.os.RemoteException;

	public boolean registerObserver(IMainControllerCallback callback)
			throws android.os.RemoteException;

	public void reloadContactSummary()
			throws android.os.RemoteException;

	public void reloadFavoriteSummary()
			throws android.os.RemoteException;

	public void cancelMissedCallNotification()
			throws android.os.RemoteException;

	public void unholdConference(String callId)
			throws android.os.RemoteException;

	public boolean startHoldToneTest(String name)
			throws android.os.RemoteException;

	public boolean requestSystemLogin(int profileId)
			throws android.os.RemoteException;

	public boolean startIncomingLampTest(int lamp)
			throws android.os.RemoteException;

	public boolean sendDtmf(String digits)
			throws android.os.RemoteException;

	public void receivePushMessage(ParcelRecord record)
			throws android.os.RemoteException;

	public boolean setProfilePriority(IntArrayParcel order)
			throws android.os.RemoteException;

	public int deleteFavoriteItem(ProfileRecord item)
			throws android.os.RemoteException;

	public boolean setRefusalReason(int profileId, UserInfo2 info)
			throws android.os.RemoteException;

	public boolean startGroupCallToneTest(String tone)
			throws android.os.RemoteException;

	public void requestChangeProfileWithNumbers(int profileId, String[] numbers)
			throws android.os.RemoteException;

	public boolean setJudgeInfo(int profileId, int kind, ListState option)
			throws android.os.RemoteException;

	public boolean setIncomingActionInfo(int profileId, AppLaunchConfig config)
			throws android.os.RemoteException;

	public boolean completeAttendantTransfer(String callId, String otherCallId)
			throws android.os.RemoteException;

	public boolean setDefaultDevice(int profileId, DefaultDeviceInfo info)
			throws android.os.RemoteException;

	public boolean setSipAccountInfo(int profileId, SipAccountInfo info)
			throws android.os.RemoteException;

	public boolean requestOutgoingCall(String number, String name, int type, int item, int video, int speaker, int screen)
			throws android.os.RemoteException;

	public boolean setVideoCallSettings(int profileId, CallSettings2 info)
			throws android.os.RemoteException;

	public boolean changeAppDisplay(int display, String param)
			throws android.os.RemoteException;

	public boolean setTouchSoundEffect(int profileId, boolean enabled)
			throws android.os.RemoteException;

	public boolean deleteImHistoryById(int profileId, int id)
			throws android.os.RemoteException;

	public void stopRinging(boolean stopRingtone, boolean stopVibration, boolean stopLamp)
			throws android.os.RemoteException;

	public boolean setServicePorts(ServicePorts ports)
			throws android.os.RemoteException;

	public boolean setMicMute(boolean mute)
			throws android.os.RemoteException;

	public boolean setCallPickupAccessCode(int profileId, String code)
			throws android.os.RemoteException;

	public boolean setBlockingIncomingCall(int mode)
			throws android.os.RemoteException;

	public boolean deleteCallHistory(int profileId, int historyId)
			throws android.os.RemoteException;

	public boolean setQuickSilent(int profileId, int level)
			throws android.os.RemoteException;

	public boolean setAdditionalServiceInfo(int profileId, int kind, ScheduledEvent event)
			throws android.os.RemoteException;

	public boolean setDialPlanReference(int profileId, RepeatConfig config)
			throws android.os.RemoteException;

	public boolean saveSpecialCallInfo(int profileId, int kind, ToneSetting setting)
			throws android.os.RemoteException;

	public boolean deleteDialPlanRule(int profileId, int planId, int ruleId)
			throws android.os.RemoteException;

	public boolean setAutoStart(boolean enabled)
			throws android.os.RemoteException;

	public boolean deleteImHistoryByNumber(int profileId, String number, int option)
			throws android.os.RemoteException;

	public boolean makeConference(String callId, String otherCallId)
			throws android.os.RemoteException;

	public boolean requestSystemLogout(boolean unregister, boolean force)
			throws android.os.RemoteException;

	public void sendInstantMessage(String number, String message)
			throws android.os.RemoteException;

	public boolean setSipLibrarySettingInfo(int profileId, ShortcutSettings settings)
			throws android.os.RemoteException;

	public boolean setHiddenLabelSettings(int profileId, ArrayParcel labels)
			throws android.os.RemoteException;

	public boolean setCallHistoryInfo(int profileId, NotificationSettings settings)
			throws android.os.RemoteException;

	public boolean setQuality(int profileId, QualityInfo info)
			throws android.os.RemoteException;

	public boolean setDoNotDisturb(int value)
			throws android.os.RemoteException;

	public boolean deleteProfile(int profileId, boolean ignoreLogin)
			throws android.os.RemoteException;

	public boolean setRingtoneFor(int profileId, int kind, RingtoneInfo info)
			throws android.os.RemoteException;

	public boolean exportProfile(int profileId, String path, android.net.Uri uri)
			throws android.os.RemoteException;

	public boolean setDialPlanRule(int profileId, DialPlanRule rule)
			throws android.os.RemoteException;

	public boolean setDialPlanRules(int profileId, DialPlanRule[] rules)
			throws android.os.RemoteException;

	public boolean setAddressbookInfo(int profileId, ServerInfo info)
			throws android.os.RemoteException;

	public boolean dialCall(String number, int type, int video, int speaker, int item, int screen)
			throws android.os.RemoteException;

	public boolean setDialPrefixSetting(int profileId, CallSettings settings)
			throws android.os.RemoteException;

	public boolean setProfileName(int profileId, String name)
			throws android.os.RemoteException;

	public void requestSystemLoginNumbers(int profileId, String[] numbers)
			throws android.os.RemoteException;

	public boolean resendInstantMessage(int id, String number, String message)
			throws android.os.RemoteException;

	public boolean setVoiceMailAccessCode(int profileId, String code)
			throws android.os.RemoteException;

	public void saveShortcut(int profileId, ProfileEntry entry)
			throws android.os.RemoteException;

	public boolean setUser(int profileId, UserInfo info)
			throws android.os.RemoteException;

	public boolean setVolumeInfo(int profileId, VolumeInfo info)
			throws android.os.RemoteException;

	public boolean deleteImHistory(int profileId, int deleteType)
			throws android.os.RemoteException;

	public void startWifiScan()
			throws android.os.RemoteException;

	public void stopIncomingLampPreview()
			throws android.os.RemoteException;

	public void stopRingtonePreview()
			throws android.os.RemoteException;

	public void stopVibrationPreview()
			throws android.os.RemoteException;

	public boolean addOpenApiCallback(IMainControllerCallback callback)
			throws android.os.RemoteException;

	public boolean unregisterListener(IMainControllerCallback callback)
			throws android.os.RemoteException;

	public boolean unregisterObserver(IMainControllerCallback callback)
			throws android.os.RemoteException;

	public boolean setSysAudioSettings(ServiceSettings2 settings)
			throws android.os.RemoteException;

	public boolean setDialPlan(int profileId, DialPlan plan)
			throws android.os.RemoteException;

	public boolean updateImHistoryProtect(int profileId, int id, int protect)
			throws android.os.RemoteException;

	/**
	 * Receiving side: decodes each transaction code into a call on the local implementation.
	 */
	public static abstract class Stub extends android.os.Binder
			implements IMainController {
		private static final java.lang.String DESCRIPTOR = "com.zenlabex.android.endd.univerge.st.orca.service.main.IMainController";

		/**
		 * Construct the stub at attach it to the interface.
		 */
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an IMainController interface, generating a proxy if needed.
		 */
		public static IMainController asInterface(android.os.IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof IMainController))) {
				return ((IMainController) iin);
			}
			return new Proxy(obj);
		}

		@Override
		public android.os.IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
			switch (code) {
				case INTERFACE_TRANSACTION: {
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case TRANSACTION_requestStateUpdate: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					this.requestStateUpdate(_arg0);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_updateFavoriteDisplayIndexes: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					ProfileRecord[] _arg1 = data.createTypedArray(ProfileRecord.CREATOR);
					int _result = this.updateFavoriteDisplayIndexes(_arg0, _arg1);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_setPowerSupplyManagementInfo: {
					data.enforceInterface(DESCRIPTOR);
					ConfigParams _arg0;
					if ((0 != data.readInt())) {
						_arg0 = ConfigParams.CREATOR.createFromParcel(data);
					} else {
						_arg0 = null;
					}
					boolean _result = this.setPowerSupplyManagementInfo(_arg0);
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_setEmergencySettings: {
					data.enforceInterface(DESCRIPTOR);
					SlotArrays _arg0;
					if ((0 != data.readInt())) {
						_arg0 = SlotArrays.CREATOR.createFromParcel(data);
					} else {
						_arg0 = null;
					}
					boolean _result = this.setEmergencySettings(_arg0);
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_setAdvancedSettings: {
					data.enforceInterface(DESCRIPTOR);
					ConnectionSettings _arg0;
					if ((0 != data.readInt())) {
						_arg0 = ConnectionSettings.CREATOR.createFromParcel(data);
					} else {
						_arg0 = null;
					}
					boolean _result = this.setAdvancedSettings(_arg0);
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_deleteMultiSendHistoryById: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					int _arg1 = data.readInt();
					this.deleteMultiSendHistoryById(_arg0, _arg1);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_setVideoQuality: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					boolean _result = this.setVideoQuality(_arg0);
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_setCallHistoryDisplayMode: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					int _arg1 = data.readInt();
					boolean _result = this.setCallHistoryDisplayMode(_arg0, _arg1);
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_deleteShortcut: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					int _arg1 = data.readInt();
					this.deleteShortcut(_arg0, _arg1);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_setPuttingFlatly: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					int _arg1 = data.readInt();
					boolean _result = this.setPuttingFlatly(_arg0, _arg1);
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_startVideo: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					int _arg1 = data.readInt();
					this.startVideo(_arg0, _arg1);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_callVoiceMail: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					int _arg1 = data.readInt();
					boolean _result = this.callVoiceMail(_arg0, _arg1);
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_dropCall: {
					data.enforceInterface(DESCRIPTOR);
					String _arg0 = data.readString();
					boolean _result = this.dropCall(_arg0);
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_changeAudioDevice: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					boolean _result = this.changeAudioDevice(_arg0);
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_answerCall: {
					data.enforceInterface(DESCRIPTOR);
					String _arg0 = data.readString();
					int _arg1 = data.readInt();
					int _arg2 = data.readInt();
					int _arg3 = data.readInt();
					boolean _result = this.answerCall(_arg0, _arg1, _arg2, _arg3);
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_sendInstantMessages: {
					data.enforceInterface(DESCRIPTOR);
					String[] _arg0 = data.createStringArray();
					String _arg1 = data.readString();
					this.sendInstantMessages(_arg0, _arg1);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_importXml: {
					data.enforceInterface(DESCRIPTOR);
					String _arg0 = data.readString();
					int _arg1 = data.readInt();
					int _arg2 = data.readInt();
					ImportResult _result = this.importXml(_arg0, _arg1, _arg2);
					reply.writeNoException();
					if ((_result != null)) {
						reply.writeInt(1);
						_result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					} else {
						reply.writeInt(0);
					}
					return true;
				}
				case TRANSACTION_importFromUri: {
					data.enforceInterface(DESCRIPTOR);
					String _arg0 = data.readString();
					android.net.Uri _arg1;
					if ((0 != data.readInt())) {
						_arg1 = android.net.Uri.CREATOR.createFromParcel(data);
					} else {
						_arg1 = null;
					}
					int _arg2 = data.readInt();
					ImportResult _result = this.importFromUri(_arg0, _arg1, _arg2);
					reply.writeNoException();
					if ((_result != null)) {
						reply.writeInt(1);
						_result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					} else {
						reply.writeInt(0);
					}
					return true;
				}
				case TRANSACTION_getDialPlan: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					int _arg1 = data.readInt();
					int _arg2 = data.readInt();
					DialPlan _result = this.getDialPlan(_arg0, _arg1, _arg2);
					reply.writeNoException();
					if ((_result != null)) {
						reply.writeInt(1);
						_result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					} else {
						reply.writeInt(0);
					}
					return true;
				}
				case TRANSACTION_getDialPlanRule: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					int _arg1 = data.readInt();
					int _arg2 = data.readInt();
					int _arg3 = data.readInt();
					DialPlanRule _result = this.getDialPlanRule(_arg0, _arg1, _arg2, _arg3);
					reply.writeNoException();
					if ((_result != null)) {
						reply.writeInt(1);
						_result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					} else {
						reply.writeInt(0);
					}
					return true;
				}
				case TRANSACTION_requestOutgoingCallWithoutConfirm: {
					data.enforceInterface(DESCRIPTOR);
					String _arg0 = data.readString();
					int _arg1 = data.readInt();
					int _arg2 = data.readInt();
					int _arg3 = data.readInt();
					int _arg4 = data.readInt();
					int _arg5 = data.readInt();
					boolean _result = this.requestOutgoingCallWithoutConfirm(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5);
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_holdCall: {
					data.enforceInterface(DESCRIPTOR);
					String _arg0 = data.readString();
					boolean _result = this.holdCall(_arg0);
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_dialPush: {
					data.enforceInterface(DESCRIPTOR);
					String _arg0 = data.readString();
					this.dialPush(_arg0);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_addProfile: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					String _arg1 = data.readString();
					int _result = this.addProfile(_arg0, _arg1);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_getRefusalIMInfo: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					UserInfo2 _result = this.getRefusalIMInfo(_arg0);
					reply.writeNoException();
					if ((_result != null)) {
						reply.writeInt(1);
						_result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					} else {
						reply.writeInt(0);
					}
					return true;
				}
				case TRANSACTION_getAccountInfo: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					SipAccountInfo _result = this.getAccountInfo(_arg0);
					reply.writeNoException();
					if ((_result != null)) {
						reply.writeInt(1);
						_result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					} else {
						reply.writeInt(0);
					}
					return true;
				}
				case TRANSACTION_getAdvancedInfo: {
					data.enforceInterface(DESCRIPTOR);
					ConnectionSettings _result = this.getAdvancedInfo();
					reply.writeNoException();
					if ((_result != null)) {
						reply.writeInt(1);
						_result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					} else {
						reply.writeInt(0);
					}
					return true;
				}
				case TRANSACTION_getAllHoldTones: {
					data.enforceInterface(DESCRIPTOR);
					HoldToneList[] _result = this.getAllHoldTones();
					reply.writeNoException();
					reply.writeTypedArray(_result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					return true;
				}
				case TRANSACTION_getAppLaunchConfig: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					AppLaunchConfig _result = this.getAppLaunchConfig(_arg0);
					reply.writeNoException();
					if ((_result != null)) {
						reply.writeInt(1);
						_result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					} else {
						reply.writeInt(0);
					}
					return true;
				}
				case TRANSACTION_getCallHistories: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					CallHistory[] _result = this.getCallHistories(_arg0);
					reply.writeNoException();
					reply.writeTypedArray(_result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					return true;
				}
				case TRANSACTION_getCallHistoriesFor: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					CallHistory[] _result = this.getCallHistoriesFor(_arg0);
					reply.writeNoException();
					reply.writeTypedArray(_result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					return true;
				}
				case TRANSACTION_getLatestCallHistory: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					CallHistory _result = this.getLatestCallHistory(_arg0);
					reply.writeNoException();
					if ((_result != null)) {
						reply.writeInt(1);
						_result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					} else {
						reply.writeInt(0);
					}
					return true;
				}
				case TRANSACTION_getCallInfoState: {
					data.enforceInterface(DESCRIPTOR);
					CallInfoState _result = this.getCallInfoState();
					reply.writeNoException();
					if ((_result != null)) {
						reply.writeInt(1);
						_result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					} else {
						reply.writeInt(0);
					}
					return true;
				}
				case TRANSACTION_getIncomingJudgeInfo: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					int _arg1 = data.readInt();
					ListState _result = this.getIncomingJudgeInfo(_arg0, _arg1);
					reply.writeNoException();
					if ((_result != null)) {
						reply.writeInt(1);
						_result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					} else {
						reply.writeInt(0);
					}
					return true;
				}
				case TRANSACTION_getCallSettings: {
					data.enforceInterface(DESCRIPTOR);
					ServiceSettings2 _result = this.getCallSettings();
					reply.writeNoException();
					if ((_result != null)) {
						reply.writeInt(1);
						_result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					} else {
						reply.writeInt(0);
					}
					return true;
				}
				case TRANSACTION_getDisplaySettings: {
					data.enforceInterface(DESCRIPTOR);
					CallInfoState _result = this.getDisplaySettings();
					reply.writeNoException();
					if ((_result != null)) {
						reply.writeInt(1);
						_result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					} else {
						reply.writeInt(0);
					}
					return true;
				}
				case TRANSACTION_getIncomingActionInfo: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					AppLaunchConfig _result = this.getIncomingActionInfo(_arg0);
					reply.writeNoException();
					if ((_result != null)) {
						reply.writeInt(1);
						_result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					} else {
						reply.writeInt(0);
					}
					return true;
				}
				case TRANSACTION_getProfilePrioritySettings: {
					data.enforceInterface(DESCRIPTOR);
					IntArrayParcel _result = this.getProfilePrioritySettings();
					reply.writeNoException();
					if ((_result != null)) {
						reply.writeInt(1);
						_result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					} else {
						reply.writeInt(0);
					}
					return true;
				}
				case TRANSACTION_getSpecialLogSettings: {
					data.enforceInterface(DESCRIPTOR);
					SpecialLogSettingInfo _result = this.getSpecialLogSettings();
					reply.writeNoException();
					if ((_result != null)) {
						reply.writeInt(1);
						_result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					} else {
						reply.writeInt(0);
					}
					return true;
				}
				case TRANSACTION_deleteFavoriteItemsByProfile: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					int _result = this.deleteFavoriteItemsByProfile(_arg0);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_getCallHistoryDisplayModeFor: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					int _result = this.getCallHistoryDisplayModeFor(_arg0);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_getDefaultDevice: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					DefaultDeviceInfo _result = this.getDefaultDevice(_arg0);
					reply.writeNoException();
					if ((_result != null)) {
						reply.writeInt(1);
						_result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					} else {
						reply.writeInt(0);
					}
					return true;
				}
				case TRANSACTION_getDelegate: {
					data.enforceInterface(DESCRIPTOR);
					ReservationSettings _result = this.getDelegate();
					reply.writeNoException();
					if ((_result != null)) {
						reply.writeInt(1);
						_result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					} else {
						reply.writeInt(0);
					}
					return true;
				}
				case TRANSACTION_getSvInfo: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					SipAccountInfo _result = this.getSvInfo(_arg0);
					reply.writeNoException();
					if ((_result != null)) {
						reply.writeInt(1);
						_result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					} else {
						reply.writeInt(0);
					}
					return true;
				}
				case TRANSACTION_getSysAudioSettings: {
					data.enforceInterface(DESCRIPTOR);
					ServiceSettings2 _result = this.getSysAudioSettings();
					reply.writeNoException();
					if ((_result != null)) {
						reply.writeInt(1);
						_result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					} else {
						reply.writeInt(0);
					}
					return true;
				}
				case TRANSACTION_getSpecialLogSettingInfo: {
					data.enforceInterface(DESCRIPTOR);
					SpecialLogSettingInfo _result = this.getSpecialLogSettingInfo();
					reply.writeNoException();
					if ((_result != null)) {
						reply.writeInt(1);
						_result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					} else {
						reply.writeInt(0);
					}
					return true;
				}
				case TRANSACTION_getVideoCallSettings: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					CallSettings2 _result = this.getVideoCallSettings(_arg0);
					reply.writeNoException();
					if ((_result != null)) {
						reply.writeInt(1);
						_result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					} else {
						reply.writeInt(0);
					}
					return true;
				}
				case TRANSACTION_getEmergencyNumbers: {
					data.enforceInterface(DESCRIPTOR);
					SlotArrays _result = this.getEmergencyNumbers();
					reply.writeNoException();
					if ((_result != null)) {
						reply.writeInt(1);
						_result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					} else {
						reply.writeInt(0);
					}
					return true;
				}
				case TRANSACTION_getDialPlans: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					DialPlan[] _result = this.getDialPlans(_arg0);
					reply.writeNoException();
					reply.writeTypedArray(_result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					return true;
				}
				case TRANSACTION_getFeatureSettings: {
					data.enforceInterface(DESCRIPTOR);
					ReservationSettings _result = this.getFeatureSettings();
					reply.writeNoException();
					if ((_result != null)) {
						reply.writeInt(1);
						_result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					} else {
						reply.writeInt(0);
					}
					return true;
				}
				case TRANSACTION_getServicePorts: {
					data.enforceInterface(DESCRIPTOR);
					ServicePorts _result = this.getServicePorts();
					reply.writeNoException();
					if ((_result != null)) {
						reply.writeInt(1);
						_result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					} else {
						reply.writeInt(0);
					}
					return true;
				}
				case TRANSACTION_getCallHistoryDisplayMode: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					int _result = this.getCallHistoryDisplayMode(_arg0);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_getHistorySummaries: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					ImHistorySummary[] _result = this.getHistorySummaries(_arg0);
					reply.writeNoException();
					reply.writeTypedArray(_result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					return true;
				}
				case TRANSACTION_getImHistories: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					String _arg1 = data.readString();
					ImHistory[] _result = this.getImHistories(_arg0, _arg1);
					reply.writeNoException();
					reply.writeTypedArray(_result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					return true;
				}
				case TRANSACTION_getImHistory: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					int _arg1 = data.readInt();
					ImHistory _result = this.getImHistory(_arg0, _arg1);
					reply.writeNoException();
					if ((_result != null)) {
						reply.writeInt(1);
						_result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					} else {
						reply.writeInt(0);
					}
					return true;
				}
				case TRANSACTION_getImMultiSendHistories: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					ImMultiSendHistory[] _result = this.getImMultiSendHistories(_arg0);
					reply.writeNoException();
					reply.writeTypedArray(_result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					return true;
				}
				case TRANSACTION_getImportRecords: {
					data.enforceInterface(DESCRIPTOR);
					DatedEntry[] _result = this.getImportRecords();
					reply.writeNoException();
					reply.writeTypedArray(_result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					return true;
				}
				case TRANSACTION_getIncomingLampList: {
					data.enforceInterface(DESCRIPTOR);
					IncomingLampList[] _result = this.getIncomingLampList();
					reply.writeNoException();
					reply.writeTypedArray(_result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					return true;
				}
				case TRANSACTION_getIncomingLamps: {
					data.enforceInterface(DESCRIPTOR);
					IncomingLampList[] _result = this.getIncomingLamps();
					reply.writeNoException();
					reply.writeTypedArray(_result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					return true;
				}
				case TRANSACTION_addFavoriteItem: {
					data.enforceInterface(DESCRIPTOR);
					ProfileRecord _arg0;
					if ((0 != data.readInt())) {
						_arg0 = ProfileRecord.CREATOR.createFromParcel(data);
					} else {
						_arg0 = null;
					}
					int _result = this.addFavoriteItem(_arg0);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_loadFavoriteItems: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					ProfileRecord[] _result = this.loadFavoriteItems(_arg0);
					reply.writeNoException();
					reply.writeTypedArray(_result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					return true;
				}
				case TRANSACTION_getPuttingFlatly: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					int _result = this.getPuttingFlatly(_arg0);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_getCallPickupAccessCode: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					String _result = this.getCallPickupAccessCode(_arg0);
					reply.writeNoException();
					reply.writeString(_result);
					return true;
				}
				case TRANSACTION_getLoginSettingInfo: {
					data.enforceInterface(DESCRIPTOR);
					TimeoutSettings _result = this.getLoginSettingInfo();
					reply.writeNoException();
					if ((_result != null)) {
						reply.writeInt(1);
						_result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					} else {
						reply.writeInt(0);
					}
					return true;
				}
				case TRANSACTION_getAdvancedSettings: {
					data.enforceInterface(DESCRIPTOR);
					ConnectionSettings _result = this.getAdvancedSettings();
					reply.writeNoException();
					if ((_result != null)) {
						reply.writeInt(1);
						_result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					} else {
						reply.writeInt(0);
					}
					return true;
				}
				case TRANSACTION_getAdditionalServiceInfo: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					int _arg1 = data.readInt();
					ScheduledEvent _result = this.getAdditionalServiceInfo(_arg0, _arg1);
					reply.writeNoException();
					if ((_result != null)) {
						reply.writeInt(1);
						_result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					} else {
						reply.writeInt(0);
					}
					return true;
				}
				case TRANSACTION_getProfilePlanInfo: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					RepeatConfig _result = this.getProfilePlanInfo(_arg0);
					reply.writeNoException();
					if ((_result != null)) {
						reply.writeInt(1);
						_result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					} else {
						reply.writeInt(0);
					}
					return true;
				}
				case TRANSACTION_getVoiceMailAccessCode: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					String _result = this.getVoiceMailAccessCode(_arg0);
					reply.writeNoException();
					reply.writeString(_result);
					return true;
				}
				case TRANSACTION_getSpecialIncomingCallInfo: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					int _arg1 = data.readInt();
					ToneSetting _result = this.getSpecialIncomingCallInfo(_arg0, _arg1);
					reply.writeNoException();
					if ((_result != null)) {
						reply.writeInt(1);
						_result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					} else {
						reply.writeInt(0);
					}
					return true;
				}
				case TRANSACTION_getNurseCallInfo: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					int _arg1 = data.readInt();
					ToneSetting _result = this.getNurseCallInfo(_arg0, _arg1);
					reply.writeNoException();
					if ((_result != null)) {
						reply.writeInt(1);
						_result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					} else {
						reply.writeInt(0);
					}
					return true;
				}
				case TRANSACTION_getPowerSupplyManagementInfo: {
					data.enforceInterface(DESCRIPTOR);
					ConfigParams _result = this.getPowerSupplyManagementInfo();
					reply.writeNoException();
					if ((_result != null)) {
						reply.writeInt(1);
						_result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					} else {
						reply.writeInt(0);
					}
					return true;
				}
				case TRANSACTION_getOrcaTelStates: {
					data.enforceInterface(DESCRIPTOR);
					OrcaTelState[] _result = this.getOrcaTelStates();
					reply.writeNoException();
					reply.writeTypedArray(_result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					return true;
				}
				case TRANSACTION_getPhoneModeInfo: {
					data.enforceInterface(DESCRIPTOR);
					ReservationSettings _result = this.getPhoneModeInfo();
					reply.writeNoException();
					if ((_result != null)) {
						reply.writeInt(1);
						_result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					} else {
						reply.writeInt(0);
					}
					return true;
				}
				case TRANSACTION_getSipLibrarySettingInfo: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					ShortcutSettings _result = this.getSipLibrarySettingInfo(_arg0);
					reply.writeNoException();
					if ((_result != null)) {
						reply.writeInt(1);
						_result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					} else {
						reply.writeInt(0);
					}
					return true;
				}
				case TRANSACTION_getBlockingIncomingCall: {
					data.enforceInterface(DESCRIPTOR);
					int _result = this.getBlockingIncomingCall();
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_getHiddenLabelSettingInfo: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					ArrayParcel _result = this.getHiddenLabelSettingInfo(_arg0);
					reply.writeNoException();
					if ((_result != null)) {
						reply.writeInt(1);
						_result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					} else {
						reply.writeInt(0);
					}
					return true;
				}
				case TRANSACTION_getProfileInUse: {
					data.enforceInterface(DESCRIPTOR);
					int _result = this.getProfileInUse();
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_getCallHistoryDisplayInfo: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					NotificationSettings _result = this.getCallHistoryDisplayInfo(_arg0);
					reply.writeNoException();
					if ((_result != null)) {
						reply.writeInt(1);
						_result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					} else {
						reply.writeInt(0);
					}
					return true;
				}
				case TRANSACTION_getProfileAddressbookSettingInfo: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					AddressbookSettingInfo _result = this.getProfileAddressbookSettingInfo(_arg0);
					reply.writeNoException();
					if ((_result != null)) {
						reply.writeInt(1);
						_result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					} else {
						reply.writeInt(0);
					}
					return true;
				}
				case TRANSACTION_getProfileCallHistoryDisplaySettingInfo: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					CallHistoryDisplaySettingInfo _result = this.getProfileCallHistoryDisplaySettingInfo(_arg0);
					reply.writeNoException();
					if ((_result != null)) {
						reply.writeInt(1);
						_result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					} else {
						reply.writeInt(0);
					}
					return true;
				}
				case TRANSACTION_getProfiles: {
					data.enforceInterface(DESCRIPTOR);
					ProfileListInfo[] _result = this.getProfiles();
					reply.writeNoException();
					reply.writeTypedArray(_result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					return true;
				}
				case TRANSACTION_getItemEditableMap: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					java.util.Map _result = this.getItemEditableMap(_arg0);
					reply.writeNoException();
					reply.writeMap(_result);
					return true;
				}
				case TRANSACTION_getQuality: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					QualityInfo _result = this.getQuality(_arg0);
					reply.writeNoException();
					if ((_result != null)) {
						reply.writeInt(1);
						_result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					} else {
						reply.writeInt(0);
					}
					return true;
				}
				case TRANSACTION_getQualityInfo: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					QualityInfo _result = this.getQualityInfo(_arg0);
					reply.writeNoException();
					if ((_result != null)) {
						reply.writeInt(1);
						_result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					} else {
						reply.writeInt(0);
					}
					return true;
				}
				case TRANSACTION_getRegisterServerAddress: {
					data.enforceInterface(DESCRIPTOR);
					String _result = this.getRegisterServerAddress();
					reply.writeNoException();
					reply.writeString(_result);
					return true;
				}
				case TRANSACTION_getEmergencySettings: {
					data.enforceInterface(DESCRIPTOR);
					SlotArrays _result = this.getEmergencySettings();
					reply.writeNoException();
					if ((_result != null)) {
						reply.writeInt(1);
						_result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					} else {
						reply.writeInt(0);
					}
					return true;
				}
				case TRANSACTION_getRingtone: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					int _arg1 = data.readInt();
					RingtoneInfo _result = this.getRingtone(_arg0, _arg1);
					reply.writeNoException();
					if ((_result != null)) {
						reply.writeInt(1);
						_result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					} else {
						reply.writeInt(0);
					}
					return true;
				}
				case TRANSACTION_getRingtoneList: {
					data.enforceInterface(DESCRIPTOR);
					RingtoneList[] _result = this.getRingtoneList();
					reply.writeNoException();
					reply.writeTypedArray(_result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					return true;
				}
				case TRANSACTION_getRingtones: {
					data.enforceInterface(DESCRIPTOR);
					RingtoneList[] _result = this.getRingtones();
					reply.writeNoException();
					reply.writeTypedArray(_result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					return true;
				}
				case TRANSACTION_getDialPlanRules: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					int _arg1 = data.readInt();
					int _arg2 = data.readInt();
					DialPlanRule[] _result = this.getDialPlanRules(_arg0, _arg1, _arg2);
					reply.writeNoException();
					reply.writeTypedArray(_result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					return true;
				}
				case TRANSACTION_getServiceSettings2: {
					data.enforceInterface(DESCRIPTOR);
					ServiceSettings2 _result = this.getServiceSettings2();
					reply.writeNoException();
					if ((_result != null)) {
						reply.writeInt(1);
						_result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					} else {
						reply.writeInt(0);
					}
					return true;
				}
				case TRANSACTION_getAddressbookInfo: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					ServerInfo _result = this.getAddressbookInfo(_arg0);
					reply.writeNoException();
					if ((_result != null)) {
						reply.writeInt(1);
						_result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					} else {
						reply.writeInt(0);
					}
					return true;
				}
				case TRANSACTION_getActiveProfileId: {
					data.enforceInterface(DESCRIPTOR);
					int _result = this.getActiveProfileId();
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_getDialPrefixSetting: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					CallSettings _result = this.getDialPrefixSetting(_arg0);
					reply.writeNoException();
					if ((_result != null)) {
						reply.writeInt(1);
						_result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					} else {
						reply.writeInt(0);
					}
					return true;
				}
				case TRANSACTION_getShortcutSettings: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					ShortcutSettings _result = this.getShortcutSettings(_arg0);
					reply.writeNoException();
					if ((_result != null)) {
						reply.writeInt(1);
						_result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					} else {
						reply.writeInt(0);
					}
					return true;
				}
				case TRANSACTION_getSipAccountInfo: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					SipAccountInfo _result = this.getSipAccountInfo(_arg0);
					reply.writeNoException();
					if ((_result != null)) {
						reply.writeInt(1);
						_result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					} else {
						reply.writeInt(0);
					}
					return true;
				}
				case TRANSACTION_getCurrentProfileId: {
					data.enforceInterface(DESCRIPTOR);
					int _result = this.getCurrentProfileId();
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_getDoNotDisturb: {
					data.enforceInterface(DESCRIPTOR);
					int _result = this.getDoNotDisturb();
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_getQuickSilent: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					int _result = this.getQuickSilent(_arg0);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_getCodecList: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					StatusInfo[] _result = this.getCodecList(_arg0);
					reply.writeNoException();
					reply.writeTypedArray(_result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					return true;
				}
				case TRANSACTION_getTalkState: {
					data.enforceInterface(DESCRIPTOR);
					TalkState _result = this.getTalkState();
					reply.writeNoException();
					if ((_result != null)) {
						reply.writeInt(1);
						_result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					} else {
						reply.writeInt(0);
					}
					return true;
				}
				case TRANSACTION_getTelStates: {
					data.enforceInterface(DESCRIPTOR);
					OrcaTelState[] _result = this.getTelStates();
					reply.writeNoException();
					reply.writeTypedArray(_result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					return true;
				}
				case TRANSACTION_getTelephoneState: {
					data.enforceInterface(DESCRIPTOR);
					TelephoneState _result = this.getTelephoneState();
					reply.writeNoException();
					if ((_result != null)) {
						reply.writeInt(1);
						_result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					} else {
						reply.writeInt(0);
					}
					return true;
				}
				case TRANSACTION_loadFavoriteItemsByContact: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					long _arg1 = data.readLong();
					ProfileRecord[] _result = this.loadFavoriteItemsByContact(_arg0, _arg1);
					reply.writeNoException();
					reply.writeTypedArray(_result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					return true;
				}
				case TRANSACTION_getTimeoutSettings: {
					data.enforceInterface(DESCRIPTOR);
					TimeoutSettings _result = this.getTimeoutSettings();
					reply.writeNoException();
					if ((_result != null)) {
						reply.writeInt(1);
						_result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					} else {
						reply.writeInt(0);
					}
					return true;
				}
				case TRANSACTION_getToneSettings: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					ToneSetting[] _result = this.getToneSettings(_arg0);
					reply.writeNoException();
					reply.writeTypedArray(_result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					return true;
				}
				case TRANSACTION_getShortcuts: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					ProfileEntry[] _result = this.getShortcuts(_arg0);
					reply.writeNoException();
					reply.writeTypedArray(_result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					return true;
				}
				case TRANSACTION_getUseProfileId: {
					data.enforceInterface(DESCRIPTOR);
					int _result = this.getUseProfileId();
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_getUser: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					UserInfo _result = this.getUser(_arg0);
					reply.writeNoException();
					if ((_result != null)) {
						reply.writeInt(1);
						_result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					} else {
						reply.writeInt(0);
					}
					return true;
				}
				case TRANSACTION_getUserInfo: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					UserInfo _result = this.getUserInfo(_arg0);
					reply.writeNoException();
					if ((_result != null)) {
						reply.writeInt(1);
						_result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					} else {
						reply.writeInt(0);
					}
					return true;
				}
				case TRANSACTION_getDoNotDisturbNotification: {
					data.enforceInterface(DESCRIPTOR);
					int _result = this.getDoNotDisturbNotification();
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_getVibrationList: {
					data.enforceInterface(DESCRIPTOR);
					VibrationList[] _result = this.getVibrationList();
					reply.writeNoException();
					reply.writeTypedArray(_result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					return true;
				}
				case TRANSACTION_getVibrations: {
					data.enforceInterface(DESCRIPTOR);
					VibrationList[] _result = this.getVibrations();
					reply.writeNoException();
					reply.writeTypedArray(_result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					return true;
				}
				case TRANSACTION_getVideoSettings: {
					data.enforceInterface(DESCRIPTOR);
					ReservationSettings _result = this.getVideoSettings();
					reply.writeNoException();
					if ((_result != null)) {
						reply.writeInt(1);
						_result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					} else {
						reply.writeInt(0);
					}
					return true;
				}
				case TRANSACTION_getVolumeInfo: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					VolumeInfo _result = this.getVolumeInfo(_arg0);
					reply.writeNoException();
					if ((_result != null)) {
						reply.writeInt(1);
						_result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					} else {
						reply.writeInt(0);
					}
					return true;
				}
				case TRANSACTION_initializeController: {
					data.enforceInterface(DESCRIPTOR);
					CallEvent3 _arg0;
					if ((0 != data.readInt())) {
						_arg0 = CallEvent3.CREATOR.createFromParcel(data);
					} else {
						_arg0 = null;
					}
					boolean _result = this.initializeController(_arg0);
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_unholdCall: {
					data.enforceInterface(DESCRIPTOR);
					String _arg0 = data.readString();
					boolean _result = this.unholdCall(_arg0);
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_setDisplaySettings: {
					data.enforceInterface(DESCRIPTOR);
					CallInfoState _arg0;
					if ((0 != data.readInt())) {
						_arg0 = CallInfoState.CREATOR.createFromParcel(data);
					} else {
						_arg0 = null;
					}
					boolean _result = this.setDisplaySettings(_arg0);
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_isActive: {
					data.enforceInterface(DESCRIPTOR);
					boolean _result = this.isActive();
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_holdConference: {
					data.enforceInterface(DESCRIPTOR);
					boolean _result = this.holdConference();
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_importFromFilePath: {
					data.enforceInterface(DESCRIPTOR);
					String _arg0 = data.readString();
					boolean _result = this.importFromFilePath(_arg0);
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_stopHoldToneTest: {
					data.enforceInterface(DESCRIPTOR);
					boolean _result = this.stopHoldToneTest();
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_requestChangeProfile: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					boolean _result = this.requestChangeProfile(_arg0);
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_clearNotifications: {
					data.enforceInterface(DESCRIPTOR);
					boolean _result = this.clearNotifications();
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_stopGroupCallToneTest: {
					data.enforceInterface(DESCRIPTOR);
					boolean _result = this.stopGroupCallToneTest();
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_stopVmRingtone: {
					data.enforceInterface(DESCRIPTOR);
					boolean _result = this.stopVmRingtone();
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_isTransceiverMode: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					boolean _result = this.isTransceiverMode(_arg0);
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_resetLampState: {
					data.enforceInterface(DESCRIPTOR);
					boolean _result = this.resetLampState();
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_startDialTone: {
					data.enforceInterface(DESCRIPTOR);
					boolean _result = this.startDialTone();
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_stopImRingtone: {
					data.enforceInterface(DESCRIPTOR);
					boolean _result = this.stopImRingtone();
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_makeConferenceForSv: {
					data.enforceInterface(DESCRIPTOR);
					boolean _result = this.makeConferenceForSv();
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_clearCallHistory: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					boolean _result = this.clearCallHistory(_arg0);
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_deleteDialPlan: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					int _arg1 = data.readInt();
					boolean _result = this.deleteDialPlan(_arg0, _arg1);
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_isNamed: {
					data.enforceInterface(DESCRIPTOR);
					String _arg0 = data.readString();
					boolean _result = this.isNamed(_arg0);
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_isTouchSoundEffect: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					boolean _result = this.isTouchSoundEffect(_arg0);
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_stopIncomingLampTest: {
					data.enforceInterface(DESCRIPTOR);
					boolean _result = this.stopIncomingLampTest();
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_startVibrationTest: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					boolean _result = this.startVibrationTest(_arg0);
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_clearMultiSendHistory: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					boolean _result = this.clearMultiSendHistory(_arg0);
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_isAutoStart: {
					data.enforceInterface(DESCRIPTOR);
					boolean _result = this.isAutoStart();
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_isReconnecting: {
					data.enforceInterface(DESCRIPTOR);
					boolean _result = this.isReconnecting();
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_requestSystemLoginCancel: {
					data.enforceInterface(DESCRIPTOR);
					boolean _result = this.requestSystemLoginCancel();
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_uninitializeController: {
					data.enforceInterface(DESCRIPTOR);
					boolean _result = this.uninitializeController();
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_stopVibrationTest: {
					data.enforceInterface(DESCRIPTOR);
					boolean _result = this.stopVibrationTest();
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_useProfile: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					boolean _result = this.useProfile(_arg0);
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_stopDialTone: {
					data.enforceInterface(DESCRIPTOR);
					boolean _result = this.stopDialTone();
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_openWebView: {
					data.enforceInterface(DESCRIPTOR);
					boolean _result = this.openWebView();
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_startRingtoneTest: {
					data.enforceInterface(DESCRIPTOR);
					String _arg0 = data.readString();
					boolean _result = this.startRingtoneTest(_arg0);
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_uninitializeService: {
					data.enforceInterface(DESCRIPTOR);
					boolean _result = this.uninitializeService();
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_cancelVmNotification: {
					data.enforceInterface(DESCRIPTOR);
					boolean _result = this.cancelVmNotification();
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_dropActiveCall: {
					data.enforceInterface(DESCRIPTOR);
					boolean _result = this.dropActiveCall();
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_stopRingtoneTest: {
					data.enforceInterface(DESCRIPTOR);
					boolean _result = this.stopRingtoneTest();
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_unholdConferenceCall: {
					data.enforceInterface(DESCRIPTOR);
					String _arg0 = data.readString();
					boolean _result = this.unholdConferenceCall(_arg0);
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_setDoNotDisturbNotification: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					boolean _result = this.setDoNotDisturbNotification(_arg0);
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_startVideoTest: {
					data.enforceInterface(DESCRIPTOR);
					boolean _result = this.startVideoTest();
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_resetLamps: {
					data.enforceInterface(DESCRIPTOR);
					this.resetLamps();
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_updateWebViewVisibility: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					this.updateWebViewVisibility(_arg0);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_pickupCall: {
					data.enforceInterface(DESCRIPTOR);
					String _arg0 = data.readString();
					int _arg1 = data.readInt();
					int _arg2 = data.readInt();
					boolean _result = this.pickupCall(_arg0, _arg1, _arg2);
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_addDialPlan: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					int _arg1 = data.readInt();
					int _arg2 = data.readInt();
					String _arg3 = data.readString();
					boolean _result = this.addDialPlan(_arg0, _arg1, _arg2, _arg3);
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_previewIncomingLamp: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					boolean _result = this.previewIncomingLamp(_arg0);
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_previewRingtone: {
					data.enforceInterface(DESCRIPTOR);
					String _arg0 = data.readString();
					boolean _result = this.previewRingtone(_arg0);
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_previewVibration: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					boolean _result = this.previewVibration(_arg0);
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_registerCallback: {
					data.enforceInterface(DESCRIPTOR);
					IMainControllerCallback _arg0 = IMainControllerCallback.Stub.asInterface(data.readStrongBinder());
					boolean _result = this.registerCallback(_arg0);
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_setLoginSettings: {
					data.enforceInterface(DESCRIPTOR);
					TimeoutSettings _arg0;
					if ((0 != data.readInt())) {
						_arg0 = TimeoutSettings.CREATOR.createFromParcel(data);
					} else {
						_arg0 = null;
					}
					boolean _result = this.setLoginSettings(_arg0);
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_registerObserver: {
					data.enforceInterface(DESCRIPTOR);
					IMainControllerCallback _arg0 = IMainControllerCallback.Stub.asInterface(data.readStrongBinder());
					boolean _result = this.registerObserver(_arg0);
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_reloadContactSummary: {
					data.enforceInterface(DESCRIPTOR);
					this.reloadContactSummary();
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_reloadFavoriteSummary: {
					data.enforceInterface(DESCRIPTOR);
					this.reloadFavoriteSummary();
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_cancelMissedCallNotification: {
					data.enforceInterface(DESCRIPTOR);
					this.cancelMissedCallNotification();
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_unholdConference: {
					data.enforceInterface(DESCRIPTOR);
					String _arg0 = data.readString();
					this.unholdConference(_arg0);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_startHoldToneTest: {
					data.enforceInterface(DESCRIPTOR);
					String _arg0 = data.readString();
					boolean _result = this.startHoldToneTest(_arg0);
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_requestSystemLogin: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					boolean _result = this.requestSystemLogin(_arg0);
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_startIncomingLampTest: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					boolean _result = this.startIncomingLampTest(_arg0);
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_sendDtmf: {
					data.enforceInterface(DESCRIPTOR);
					String _arg0 = data.readString();
					boolean _result = this.sendDtmf(_arg0);
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_receivePushMessage: {
					data.enforceInterface(DESCRIPTOR);
					ParcelRecord _arg0;
					if ((0 != data.readInt())) {
						_arg0 = ParcelRecord.CREATOR.createFromParcel(data);
					} else {
						_arg0 = null;
					}
					this.receivePushMessage(_arg0);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_setProfilePriority: {
					data.enforceInterface(DESCRIPTOR);
					IntArrayParcel _arg0;
					if ((0 != data.readInt())) {
						_arg0 = IntArrayParcel.CREATOR.createFromParcel(data);
					} else {
						_arg0 = null;
					}
					boolean _result = this.setProfilePriority(_arg0);
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_deleteFavoriteItem: {
					data.enforceInterface(DESCRIPTOR);
					ProfileRecord _arg0;
					if ((0 != data.readInt())) {
						_arg0 = ProfileRecord.CREATOR.createFromParcel(data);
					} else {
						_arg0 = null;
					}
					int _result = this.deleteFavoriteItem(_arg0);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_setRefusalReason: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					UserInfo2 _arg1;
					if ((0 != data.readInt())) {
						_arg1 = UserInfo2.CREATOR.createFromParcel(data);
					} else {
						_arg1 = null;
					}
					boolean _result = this.setRefusalReason(_arg0, _arg1);
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_startGroupCallToneTest: {
					data.enforceInterface(DESCRIPTOR);
					String _arg0 = data.readString();
					boolean _result = this.startGroupCallToneTest(_arg0);
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_requestChangeProfileWithNumbers: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					String[] _arg1 = data.createStringArray();
					this.requestChangeProfileWithNumbers(_arg0, _arg1);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_setJudgeInfo: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					int _arg1 = data.readInt();
					ListState _arg2;
					if ((0 != data.readInt())) {
						_arg2 = ListState.CREATOR.createFromParcel(data);
					} else {
						_arg2 = null;
					}
					boolean _result = this.setJudgeInfo(_arg0, _arg1, _arg2);
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_setIncomingActionInfo: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					AppLaunchConfig _arg1;
					if ((0 != data.readInt())) {
						_arg1 = AppLaunchConfig.CREATOR.createFromParcel(data);
					} else {
						_arg1 = null;
					}
					boolean _result = this.setIncomingActionInfo(_arg0, _arg1);
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_completeAttendantTransfer: {
					data.enforceInterface(DESCRIPTOR);
					String _arg0 = data.readString();
					String _arg1 = data.readString();
					boolean _result = this.completeAttendantTransfer(_arg0, _arg1);
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_setDefaultDevice: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					DefaultDeviceInfo _arg1;
					if ((0 != data.readInt())) {
						_arg1 = DefaultDeviceInfo.CREATOR.createFromParcel(data);
					} else {
						_arg1 = null;
					}
					boolean _result = this.setDefaultDevice(_arg0, _arg1);
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_setSipAccountInfo: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					SipAccountInfo _arg1;
					if ((0 != data.readInt())) {
						_arg1 = SipAccountInfo.CREATOR.createFromParcel(data);
					} else {
						_arg1 = null;
					}
					boolean _result = this.setSipAccountInfo(_arg0, _arg1);
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_requestOutgoingCall: {
					data.enforceInterface(DESCRIPTOR);
					String _arg0 = data.readString();
					String _arg1 = data.readString();
					int _arg2 = data.readInt();
					int _arg3 = data.readInt();
					int _arg4 = data.readInt();
					int _arg5 = data.readInt();
					int _arg6 = data.readInt();
					boolean _result = this.requestOutgoingCall(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6);
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_setVideoCallSettings: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					CallSettings2 _arg1;
					if ((0 != data.readInt())) {
						_arg1 = CallSettings2.CREATOR.createFromParcel(data);
					} else {
						_arg1 = null;
					}
					boolean _result = this.setVideoCallSettings(_arg0, _arg1);
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_changeAppDisplay: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					String _arg1 = data.readString();
					boolean _result = this.changeAppDisplay(_arg0, _arg1);
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_setTouchSoundEffect: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					boolean _arg1 = (0 != data.readInt());
					boolean _result = this.setTouchSoundEffect(_arg0, _arg1);
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_deleteImHistoryById: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					int _arg1 = data.readInt();
					boolean _result = this.deleteImHistoryById(_arg0, _arg1);
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_stopRinging: {
					data.enforceInterface(DESCRIPTOR);
					boolean _arg0 = (0 != data.readInt());
					boolean _arg1 = (0 != data.readInt());
					boolean _arg2 = (0 != data.readInt());
					this.stopRinging(_arg0, _arg1, _arg2);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_setServicePorts: {
					data.enforceInterface(DESCRIPTOR);
					ServicePorts _arg0;
					if ((0 != data.readInt())) {
						_arg0 = ServicePorts.CREATOR.createFromParcel(data);
					} else {
						_arg0 = null;
					}
					boolean _result = this.setServicePorts(_arg0);
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_setMicMute: {
					data.enforceInterface(DESCRIPTOR);
					boolean _arg0 = (0 != data.readInt());
					boolean _result = this.setMicMute(_arg0);
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_setCallPickupAccessCode: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					String _arg1 = data.readString();
					boolean _result = this.setCallPickupAccessCode(_arg0, _arg1);
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_setBlockingIncomingCall: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					boolean _result = this.setBlockingIncomingCall(_arg0);
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_deleteCallHistory: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					int _arg1 = data.readInt();
					boolean _result = this.deleteCallHistory(_arg0, _arg1);
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_setQuickSilent: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					int _arg1 = data.readInt();
					boolean _result = this.setQuickSilent(_arg0, _arg1);
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_setAdditionalServiceInfo: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					int _arg1 = data.readInt();
					ScheduledEvent _arg2;
					if ((0 != data.readInt())) {
						_arg2 = ScheduledEvent.CREATOR.createFromParcel(data);
					} else {
						_arg2 = null;
					}
					boolean _result = this.setAdditionalServiceInfo(_arg0, _arg1, _arg2);
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_setDialPlanReference: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					RepeatConfig _arg1;
					if ((0 != data.readInt())) {
						_arg1 = RepeatConfig.CREATOR.createFromParcel(data);
					} else {
						_arg1 = null;
					}
					boolean _result = this.setDialPlanReference(_arg0, _arg1);
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_saveSpecialCallInfo: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					int _arg1 = data.readInt();
					ToneSetting _arg2;
					if ((0 != data.readInt())) {
						_arg2 = ToneSetting.CREATOR.createFromParcel(data);
					} else {
						_arg2 = null;
					}
					boolean _result = this.saveSpecialCallInfo(_arg0, _arg1, _arg2);
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_deleteDialPlanRule: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					int _arg1 = data.readInt();
					int _arg2 = data.readInt();
					boolean _result = this.deleteDialPlanRule(_arg0, _arg1, _arg2);
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_setAutoStart: {
					data.enforceInterface(DESCRIPTOR);
					boolean _arg0 = (0 != data.readInt());
					boolean _result = this.setAutoStart(_arg0);
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_deleteImHistoryByNumber: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					String _arg1 = data.readString();
					int _arg2 = data.readInt();
					boolean _result = this.deleteImHistoryByNumber(_arg0, _arg1, _arg2);
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_makeConference: {
					data.enforceInterface(DESCRIPTOR);
					String _arg0 = data.readString();
					String _arg1 = data.readString();
					boolean _result = this.makeConference(_arg0, _arg1);
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_requestSystemLogout: {
					data.enforceInterface(DESCRIPTOR);
					boolean _arg0 = (0 != data.readInt());
					boolean _arg1 = (0 != data.readInt());
					boolean _result = this.requestSystemLogout(_arg0, _arg1);
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_sendInstantMessage: {
					data.enforceInterface(DESCRIPTOR);
					String _arg0 = data.readString();
					String _arg1 = data.readString();
					this.sendInstantMessage(_arg0, _arg1);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_setSipLibrarySettingInfo: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					ShortcutSettings _arg1;
					if ((0 != data.readInt())) {
						_arg1 = ShortcutSettings.CREATOR.createFromParcel(data);
					} else {
						_arg1 = null;
					}
					boolean _result = this.setSipLibrarySettingInfo(_arg0, _arg1);
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_setHiddenLabelSettings: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					ArrayParcel _arg1;
					if ((0 != data.readInt())) {
						_arg1 = ArrayParcel.CREATOR.createFromParcel(data);
					} else {
						_arg1 = null;
					}
					boolean _result = this.setHiddenLabelSettings(_arg0, _arg1);
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_setCallHistoryInfo: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					NotificationSettings _arg1;
					if ((0 != data.readInt())) {
						_arg1 = NotificationSettings.CREATOR.createFromParcel(data);
					} else {
						_arg1 = null;
					}
					boolean _result = this.setCallHistoryInfo(_arg0, _arg1);
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_setQuality: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					QualityInfo _arg1;
					if ((0 != data.readInt())) {
						_arg1 = QualityInfo.CREATOR.createFromParcel(data);
					} else {
						_arg1 = null;
					}
					boolean _result = this.setQuality(_arg0, _arg1);
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_setDoNotDisturb: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					boolean _result = this.setDoNotDisturb(_arg0);
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_deleteProfile: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					boolean _arg1 = (0 != data.readInt());
					boolean _result = this.deleteProfile(_arg0, _arg1);
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_setRingtoneFor: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					int _arg1 = data.readInt();
					RingtoneInfo _arg2;
					if ((0 != data.readInt())) {
						_arg2 = RingtoneInfo.CREATOR.createFromParcel(data);
					} else {
						_arg2 = null;
					}
					boolean _result = this.setRingtoneFor(_arg0, _arg1, _arg2);
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_exportProfile: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					String _arg1 = data.readString();
					android.net.Uri _arg2;
					if ((0 != data.readInt())) {
						_arg2 = android.net.Uri.CREATOR.createFromParcel(data);
					} else {
						_arg2 = null;
					}
					boolean _result = this.exportProfile(_arg0, _arg1, _arg2);
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_setDialPlanRule: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					DialPlanRule _arg1;
					if ((0 != data.readInt())) {
						_arg1 = DialPlanRule.CREATOR.createFromParcel(data);
					} else {
						_arg1 = null;
					}
					boolean _result = this.setDialPlanRule(_arg0, _arg1);
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_setDialPlanRules: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					DialPlanRule[] _arg1 = data.createTypedArray(DialPlanRule.CREATOR);
					boolean _result = this.setDialPlanRules(_arg0, _arg1);
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_setAddressbookInfo: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					ServerInfo _arg1;
					if ((0 != data.readInt())) {
						_arg1 = ServerInfo.CREATOR.createFromParcel(data);
					} else {
						_arg1 = null;
					}
					boolean _result = this.setAddressbookInfo(_arg0, _arg1);
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_dialCall: {
					data.enforceInterface(DESCRIPTOR);
					String _arg0 = data.readString();
					int _arg1 = data.readInt();
					int _arg2 = data.readInt();
					int _arg3 = data.readInt();
					int _arg4 = data.readInt();
					int _arg5 = data.readInt();
					boolean _result = this.dialCall(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5);
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_setDialPrefixSetting: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					CallSettings _arg1;
					if ((0 != data.readInt())) {
						_arg1 = CallSettings.CREATOR.createFromParcel(data);
					} else {
						_arg1 = null;
					}
					boolean _result = this.setDialPrefixSetting(_arg0, _arg1);
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_setProfileName: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					String _arg1 = data.readString();
					boolean _result = this.setProfileName(_arg0, _arg1);
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_requestSystemLoginNumbers: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					String[] _arg1 = data.createStringArray();
					this.requestSystemLoginNumbers(_arg0, _arg1);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_resendInstantMessage: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					String _arg1 = data.readString();
					String _arg2 = data.readString();
					boolean _result = this.resendInstantMessage(_arg0, _arg1, _arg2);
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_setVoiceMailAccessCode: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					String _arg1 = data.readString();
					boolean _result = this.setVoiceMailAccessCode(_arg0, _arg1);
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_saveShortcut: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					ProfileEntry _arg1;
					if ((0 != data.readInt())) {
						_arg1 = ProfileEntry.CREATOR.createFromParcel(data);
					} else {
						_arg1 = null;
					}
					this.saveShortcut(_arg0, _arg1);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_setUser: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					UserInfo _arg1;
					if ((0 != data.readInt())) {
						_arg1 = UserInfo.CREATOR.createFromParcel(data);
					} else {
						_arg1 = null;
					}
					boolean _result = this.setUser(_arg0, _arg1);
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_setVolumeInfo: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					VolumeInfo _arg1;
					if ((0 != data.readInt())) {
						_arg1 = VolumeInfo.CREATOR.createFromParcel(data);
					} else {
						_arg1 = null;
					}
					boolean _result = this.setVolumeInfo(_arg0, _arg1);
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_deleteImHistory: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					int _arg1 = data.readInt();
					boolean _result = this.deleteImHistory(_arg0, _arg1);
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_startWifiScan: {
					data.enforceInterface(DESCRIPTOR);
					this.startWifiScan();
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_stopIncomingLampPreview: {
					data.enforceInterface(DESCRIPTOR);
					this.stopIncomingLampPreview();
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_stopRingtonePreview: {
					data.enforceInterface(DESCRIPTOR);
					this.stopRingtonePreview();
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_stopVibrationPreview: {
					data.enforceInterface(DESCRIPTOR);
					this.stopVibrationPreview();
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_addOpenApiCallback: {
					data.enforceInterface(DESCRIPTOR);
					IMainControllerCallback _arg0 = IMainControllerCallback.Stub.asInterface(data.readStrongBinder());
					boolean _result = this.addOpenApiCallback(_arg0);
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_unregisterListener: {
					data.enforceInterface(DESCRIPTOR);
					IMainControllerCallback _arg0 = IMainControllerCallback.Stub.asInterface(data.readStrongBinder());
					boolean _result = this.unregisterListener(_arg0);
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_unregisterObserver: {
					data.enforceInterface(DESCRIPTOR);
					IMainControllerCallback _arg0 = IMainControllerCallback.Stub.asInterface(data.readStrongBinder());
					boolean _result = this.unregisterObserver(_arg0);
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_setSysAudioSettings: {
					data.enforceInterface(DESCRIPTOR);
					ServiceSettings2 _arg0;
					if ((0 != data.readInt())) {
						_arg0 = ServiceSettings2.CREATOR.createFromParcel(data);
					} else {
						_arg0 = null;
					}
					boolean _result = this.setSysAudioSettings(_arg0);
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_setDialPlan: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					DialPlan _arg1;
					if ((0 != data.readInt())) {
						_arg1 = DialPlan.CREATOR.createFromParcel(data);
					} else {
						_arg1 = null;
					}
					boolean _result = this.setDialPlan(_arg0, _arg1);
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_updateImHistoryProtect: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					int _arg1 = data.readInt();
					int _arg2 = data.readInt();
					boolean _result = this.updateImHistoryProtect(_arg0, _arg1, _arg2);
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
			}
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * Sending side: writes the interface token, then each argument, in the order the Stub reads them.
		 */
		private static class Proxy implements IMainController {
			private android.os.IBinder mRemote;

			Proxy(android.os.IBinder remote) {
				mRemote = remote;
			}

			@Override
			public android.os.IBinder asBinder() {
				return mRemote;
			}

			@Override
			public void requestStateUpdate(int profileId) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(profileId);
					boolean _status = mRemote.transact(Stub.TRANSACTION_requestStateUpdate, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						getDefaultImpl().requestStateUpdate(profileId);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public int updateFavoriteDisplayIndexes(int profileId, ProfileRecord[] records) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(profileId);
					_data.writeTypedArray(records, 0);
					boolean _status = mRemote.transact(Stub.TRANSACTION_updateFavoriteDisplayIndexes, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().updateFavoriteDisplayIndexes(profileId, records);
					}
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean setPowerSupplyManagementInfo(ConfigParams params) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if ((params != null)) {
						_data.writeInt(1);
						params.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					boolean _status = mRemote.transact(Stub.TRANSACTION_setPowerSupplyManagementInfo, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().setPowerSupplyManagementInfo(params);
					}
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean setEmergencySettings(SlotArrays numbers) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if ((numbers != null)) {
						_data.writeInt(1);
						numbers.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					boolean _status = mRemote.transact(Stub.TRANSACTION_setEmergencySettings, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().setEmergencySettings(numbers);
					}
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean setAdvancedSettings(ConnectionSettings settings) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if ((settings != null)) {
						_data.writeInt(1);
						settings.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					boolean _status = mRemote.transact(Stub.TRANSACTION_setAdvancedSettings, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().setAdvancedSettings(settings);
					}
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public void deleteMultiSendHistoryById(int profileId, int id) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(profileId);
					_data.writeInt(id);
					boolean _status = mRemote.transact(Stub.TRANSACTION_deleteMultiSendHistoryById, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						getDefaultImpl().deleteMultiSendHistoryById(profileId, id);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public boolean setVideoQuality(int level) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(level);
					boolean _status = mRemote.transact(Stub.TRANSACTION_setVideoQuality, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().setVideoQuality(level);
					}
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean setCallHistoryDisplayMode(int profileId, int mode) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(profileId);
					_data.writeInt(mode);
					boolean _status = mRemote.transact(Stub.TRANSACTION_setCallHistoryDisplayMode, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().setCallHistoryDisplayMode(profileId, mode);
					}
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public void deleteShortcut(int profileId, int shortcutId) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(profileId);
					_data.writeInt(shortcutId);
					boolean _status = mRemote.transact(Stub.TRANSACTION_deleteShortcut, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						getDefaultImpl().deleteShortcut(profileId, shortcutId);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public boolean setPuttingFlatly(int profileId, int code) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(profileId);
					_data.writeInt(code);
					boolean _status = mRemote.transact(Stub.TRANSACTION_setPuttingFlatly, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().setPuttingFlatly(profileId, code);
					}
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public void startVideo(int mode, int option) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(mode);
					_data.writeInt(option);
					boolean _status = mRemote.transact(Stub.TRANSACTION_startVideo, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						getDefaultImpl().startVideo(mode, option);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public boolean callVoiceMail(int profileId, int withScreen) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(profileId);
					_data.writeInt(withScreen);
					boolean _status = mRemote.transact(Stub.TRANSACTION_callVoiceMail, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().callVoiceMail(profileId, withScreen);
					}
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean dropCall(String callId) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(callId);
					boolean _status = mRemote.transact(Stub.TRANSACTION_dropCall, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().dropCall(callId);
					}
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean changeAudioDevice(int device) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(device);
					boolean _status = mRemote.transact(Stub.TRANSACTION_changeAudioDevice, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().changeAudioDevice(device);
					}
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean answerCall(String callId, int mode, int screen, int user) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(callId);
					_data.writeInt(mode);
					_data.writeInt(screen);
					_data.writeInt(user);
					boolean _status = mRemote.transact(Stub.TRANSACTION_answerCall, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().answerCall(callId, mode, screen, user);
					}
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public void sendInstantMessages(String[] numbers, String message) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeStringArray(numbers);
					_data.writeString(message);
					boolean _status = mRemote.transact(Stub.TRANSACTION_sendInstantMessages, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						getDefaultImpl().sendInstantMessages(numbers, message);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public ImportResult importXml(String xml, int overwrite, int limited) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				ImportResult _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(xml);
					_data.writeInt(overwrite);
					_data.writeInt(limited);
					boolean _status = mRemote.transact(Stub.TRANSACTION_importXml, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().importXml(xml, overwrite, limited);
					}
					_reply.readException();
					if ((0 != _reply.readInt())) {
						_result = ImportResult.CREATOR.createFromParcel(_reply);
					} else {
						_result = null;
					}
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ImportResult importFromUri(String filename, android.net.Uri uri, int overwrite) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				ImportResult _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(filename);
					if ((uri != null)) {
						_data.writeInt(1);
						uri.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					_data.writeInt(overwrite);
					boolean _status = mRemote.transact(Stub.TRANSACTION_importFromUri, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().importFromUri(filename, uri, overwrite);
					}
					_reply.readException();
					if ((0 != _reply.readInt())) {
						_result = ImportResult.CREATOR.createFromParcel(_reply);
					} else {
						_result = null;
					}
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public DialPlan getDialPlan(int profileId, int planId, int type) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				DialPlan _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(profileId);
					_data.writeInt(planId);
					_data.writeInt(type);
					boolean _status = mRemote.transact(Stub.TRANSACTION_getDialPlan, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().getDialPlan(profileId, planId, type);
					}
					_reply.readException();
					if ((0 != _reply.readInt())) {
						_result = DialPlan.CREATOR.createFromParcel(_reply);
					} else {
						_result = null;
					}
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public DialPlanRule getDialPlanRule(int profileId, int planId, int type, int ruleId) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				DialPlanRule _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(profileId);
					_data.writeInt(planId);
					_data.writeInt(type);
					_data.writeInt(ruleId);
					boolean _status = mRemote.transact(Stub.TRANSACTION_getDialPlanRule, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().getDialPlanRule(profileId, planId, type, ruleId);
					}
					_reply.readException();
					if ((0 != _reply.readInt())) {
						_result = DialPlanRule.CREATOR.createFromParcel(_reply);
					} else {
						_result = null;
					}
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean requestOutgoingCallWithoutConfirm(String number, int type, int item, int video, int speaker, int screen) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(number);
					_data.writeInt(type);
					_data.writeInt(item);
					_data.writeInt(video);
					_data.writeInt(speaker);
					_data.writeInt(screen);
					boolean _status = mRemote.transact(Stub.TRANSACTION_requestOutgoingCallWithoutConfirm, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().requestOutgoingCallWithoutConfirm(number, type, item, video, speaker, screen);
					}
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean holdCall(String callId) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(callId);
					boolean _status = mRemote.transact(Stub.TRANSACTION_holdCall, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().holdCall(callId);
					}
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public void dialPush(String number) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(number);
					boolean _status = mRemote.transact(Stub.TRANSACTION_dialPush, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						getDefaultImpl().dialPush(number);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public int addProfile(int copyId, String name) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(copyId);
					_data.writeString(name);
					boolean _status = mRemote.transact(Stub.TRANSACTION_addProfile, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().addProfile(copyId, name);
					}
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public UserInfo2 getRefusalIMInfo(int profileId) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				UserInfo2 _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(profileId);
					boolean _status = mRemote.transact(Stub.TRANSACTION_getRefusalIMInfo, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().getRefusalIMInfo(profileId);
					}
					_reply.readException();
					if ((0 != _reply.readInt())) {
						_result = UserInfo2.CREATOR.createFromParcel(_reply);
					} else {
						_result = null;
					}
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public SipAccountInfo getAccountInfo(int sessionId) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				SipAccountInfo _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(sessionId);
					boolean _status = mRemote.transact(Stub.TRANSACTION_getAccountInfo, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().getAccountInfo(sessionId);
					}
					_reply.readException();
					if ((0 != _reply.readInt())) {
						_result = SipAccountInfo.CREATOR.createFromParcel(_reply);
					} else {
						_result = null;
					}
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ConnectionSettings getAdvancedInfo() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				ConnectionSettings _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					boolean _status = mRemote.transact(Stub.TRANSACTION_getAdvancedInfo, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().getAdvancedInfo();
					}
					_reply.readException();
					if ((0 != _reply.readInt())) {
						_result = ConnectionSettings.CREATOR.createFromParcel(_reply);
					} else {
						_result = null;
					}
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public HoldToneList[] getAllHoldTones() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				HoldToneList[] _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					boolean _status = mRemote.transact(Stub.TRANSACTION_getAllHoldTones, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().getAllHoldTones();
					}
					_reply.readException();
					_result = _reply.createTypedArray(HoldToneList.CREATOR);
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public AppLaunchConfig getAppLaunchConfig(int profileId) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				AppLaunchConfig _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(profileId);
					boolean _status = mRemote.transact(Stub.TRANSACTION_getAppLaunchConfig, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().getAppLaunchConfig(profileId);
					}
					_reply.readException();
					if ((0 != _reply.readInt())) {
						_result = AppLaunchConfig.CREATOR.createFromParcel(_reply);
					} else {
						_result = null;
					}
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public CallHistory[] getCallHistories(int profileId) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				CallHistory[] _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(profileId);
					boolean _status = mRemote.transact(Stub.TRANSACTION_getCallHistories, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().getCallHistories(profileId);
					}
					_reply.readException();
					_result = _reply.createTypedArray(CallHistory.CREATOR);
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public CallHistory[] getCallHistoriesFor(int profileId) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				CallHistory[] _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(profileId);
					boolean _status = mRemote.transact(Stub.TRANSACTION_getCallHistoriesFor, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().getCallHistoriesFor(profileId);
					}
					_reply.readException();
					_result = _reply.createTypedArray(CallHistory.CREATOR);
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public CallHistory getLatestCallHistory(int profileId) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				CallHistory _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(profileId);
					boolean _status = mRemote.transact(Stub.TRANSACTION_getLatestCallHistory, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().getLatestCallHistory(profileId);
					}
					_reply.readException();
					if ((0 != _reply.readInt())) {
						_result = CallHistory.CREATOR.createFromParcel(_reply);
					} else {
						_result = null;
					}
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public CallInfoState getCallInfoState() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				CallInfoState _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					boolean _status = mRemote.transact(Stub.TRANSACTION_getCallInfoState, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().getCallInfoState();
					}
					_reply.readException();
					if ((0 != _reply.readInt())) {
						_result = CallInfoState.CREATOR.createFromParcel(_reply);
					} else {
						_result = null;
					}
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ListState getIncomingJudgeInfo(int profileId, int kind) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				ListState _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(profileId);
					_data.writeInt(kind);
					boolean _status = mRemote.transact(Stub.TRANSACTION_getIncomingJudgeInfo, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().getIncomingJudgeInfo(profileId, kind);
					}
					_reply.readException();
					if ((0 != _reply.readInt())) {
						_result = ListState.CREATOR.createFromParcel(_reply);
					} else {
						_result = null;
					}
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ServiceSettings2 getCallSettings() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				ServiceSettings2 _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					boolean _status = mRemote.transact(Stub.TRANSACTION_getCallSettings, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().getCallSettings();
					}
					_reply.readException();
					if ((0 != _reply.readInt())) {
						_result = ServiceSettings2.CREATOR.createFromParcel(_reply);
					} else {
						_result = null;
					}
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public CallInfoState getDisplaySettings() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				CallInfoState _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					boolean _status = mRemote.transact(Stub.TRANSACTION_getDisplaySettings, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().getDisplaySettings();
					}
					_reply.readException();
					if ((0 != _reply.readInt())) {
						_result = CallInfoState.CREATOR.createFromParcel(_reply);
					} else {
						_result = null;
					}
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public AppLaunchConfig getIncomingActionInfo(int profileId) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				AppLaunchConfig _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(profileId);
					boolean _status = mRemote.transact(Stub.TRANSACTION_getIncomingActionInfo, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().getIncomingActionInfo(profileId);
					}
					_reply.readException();
					if ((0 != _reply.readInt())) {
						_result = AppLaunchConfig.CREATOR.createFromParcel(_reply);
					} else {
						_result = null;
					}
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public IntArrayParcel getProfilePrioritySettings() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				IntArrayParcel _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					boolean _status = mRemote.transact(Stub.TRANSACTION_getProfilePrioritySettings, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().getProfilePrioritySettings();
					}
					_reply.readException();
					if ((0 != _reply.readInt())) {
						_result = IntArrayParcel.CREATOR.createFromParcel(_reply);
					} else {
						_result = null;
					}
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public SpecialLogSettingInfo getSpecialLogSettings() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				SpecialLogSettingInfo _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					boolean _status = mRemote.transact(Stub.TRANSACTION_getSpecialLogSettings, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().getSpecialLogSettings();
					}
					_reply.readException();
					if ((0 != _reply.readInt())) {
						_result = SpecialLogSettingInfo.CREATOR.createFromParcel(_reply);
					} else {
						_result = null;
					}
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public int deleteFavoriteItemsByProfile(int profileId) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(profileId);
					boolean _status = mRemote.transact(Stub.TRANSACTION_deleteFavoriteItemsByProfile, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().deleteFavoriteItemsByProfile(profileId);
					}
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public int getCallHistoryDisplayModeFor(int profileId) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(profileId);
					boolean _status = mRemote.transact(Stub.TRANSACTION_getCallHistoryDisplayModeFor, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().getCallHistoryDisplayModeFor(profileId);
					}
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public DefaultDeviceInfo getDefaultDevice(int profileId) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				DefaultDeviceInfo _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(profileId);
					boolean _status = mRemote.transact(Stub.TRANSACTION_getDefaultDevice, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().getDefaultDevice(profileId);
					}
					_reply.readException();
					if ((0 != _reply.readInt())) {
						_result = DefaultDeviceInfo.CREATOR.createFromParcel(_reply);
					} else {
						_result = null;
					}
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ReservationSettings getDelegate() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				ReservationSettings _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					boolean _status = mRemote.transact(Stub.TRANSACTION_getDelegate, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().getDelegate();
					}
					_reply.readException();
					if ((0 != _reply.readInt())) {
						_result = ReservationSettings.CREATOR.createFromParcel(_reply);
					} else {
						_result = null;
					}
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public SipAccountInfo getSvInfo(int profileId) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				SipAccountInfo _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(profileId);
					boolean _status = mRemote.transact(Stub.TRANSACTION_getSvInfo, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().getSvInfo(profileId);
					}
					_reply.readException();
					if ((0 != _reply.readInt())) {
						_result = SipAccountInfo.CREATOR.createFromParcel(_reply);
					} else {
						_result = null;
					}
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ServiceSettings2 getSysAudioSettings() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				ServiceSettings2 _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					boolean _status = mRemote.transact(Stub.TRANSACTION_getSysAudioSettings, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().getSysAudioSettings();
					}
					_reply.readException();
					if ((0 != _reply.readInt())) {
						_result = ServiceSettings2.CREATOR.createFromParcel(_reply);
					} else {
						_result = null;
					}
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public SpecialLogSettingInfo getSpecialLogSettingInfo() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				SpecialLogSettingInfo _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					boolean _status = mRemote.transact(Stub.TRANSACTION_getSpecialLogSettingInfo, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().getSpecialLogSettingInfo();
					}
					_reply.readException();
					if ((0 != _reply.readInt())) {
						_result = SpecialLogSettingInfo.CREATOR.createFromParcel(_reply);
					} else {
						_result = null;
					}
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public CallSettings2 getVideoCallSettings(int profileId) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				CallSettings2 _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(profileId);
					boolean _status = mRemote.transact(Stub.TRANSACTION_getVideoCallSettings, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().getVideoCallSettings(profileId);
					}
					_reply.readException();
					if ((0 != _reply.readInt())) {
						_result = CallSettings2.CREATOR.createFromParcel(_reply);
					} else {
						_result = null;
					}
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public SlotArrays getEmergencyNumbers() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				SlotArrays _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					boolean _status = mRemote.transact(Stub.TRANSACTION_getEmergencyNumbers, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().getEmergencyNumbers();
					}
					_reply.readException();
					if ((0 != _reply.readInt())) {
						_result = SlotArrays.CREATOR.createFromParcel(_reply);
					} else {
						_result = null;
					}
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public DialPlan[] getDialPlans(int profileId) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				DialPlan[] _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(profileId);
					boolean _status = mRemote.transact(Stub.TRANSACTION_getDialPlans, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().getDialPlans(profileId);
					}
					_reply.readException();
					_result = _reply.createTypedArray(DialPlan.CREATOR);
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ReservationSettings getFeatureSettings() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				ReservationSettings _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					boolean _status = mRemote.transact(Stub.TRANSACTION_getFeatureSettings, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().getFeatureSettings();
					}
					_reply.readException();
					if ((0 != _reply.readInt())) {
						_result = ReservationSettings.CREATOR.createFromParcel(_reply);
					} else {
						_result = null;
					}
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ServicePorts getServicePorts() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				ServicePorts _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					boolean _status = mRemote.transact(Stub.TRANSACTION_getServicePorts, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().getServicePorts();
					}
					_reply.readException();
					if ((0 != _reply.readInt())) {
						_result = ServicePorts.CREATOR.createFromParcel(_reply);
					} else {
						_result = null;
					}
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public int getCallHistoryDisplayMode(int profileId) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(profileId);
					boolean _status = mRemote.transact(Stub.TRANSACTION_getCallHistoryDisplayMode, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().getCallHistoryDisplayMode(profileId);
					}
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ImHistorySummary[] getHistorySummaries(int profileId) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				ImHistorySummary[] _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(profileId);
					boolean _status = mRemote.transact(Stub.TRANSACTION_getHistorySummaries, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().getHistorySummaries(profileId);
					}
					_reply.readException();
					_result = _reply.createTypedArray(ImHistorySummary.CREATOR);
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ImHistory[] getImHistories(int profileId, String number) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				ImHistory[] _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(profileId);
					_data.writeString(number);
					boolean _status = mRemote.transact(Stub.TRANSACTION_getImHistories, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().getImHistories(profileId, number);
					}
					_reply.readException();
					_result = _reply.createTypedArray(ImHistory.CREATOR);
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ImHistory getImHistory(int profileId, int id) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				ImHistory _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(profileId);
					_data.writeInt(id);
					boolean _status = mRemote.transact(Stub.TRANSACTION_getImHistory, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().getImHistory(profileId, id);
					}
					_reply.readException();
					if ((0 != _reply.readInt())) {
						_result = ImHistory.CREATOR.createFromParcel(_reply);
					} else {
						_result = null;
					}
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ImMultiSendHistory[] getImMultiSendHistories(int profileId) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				ImMultiSendHistory[] _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(profileId);
					boolean _status = mRemote.transact(Stub.TRANSACTION_getImMultiSendHistories, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().getImMultiSendHistories(profileId);
					}
					_reply.readException();
					_result = _reply.createTypedArray(ImMultiSendHistory.CREATOR);
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public DatedEntry[] getImportRecords() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				DatedEntry[] _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					boolean _status = mRemote.transact(Stub.TRANSACTION_getImportRecords, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().getImportRecords();
					}
					_reply.readException();
					_result = _reply.createTypedArray(DatedEntry.CREATOR);
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public IncomingLampList[] getIncomingLampList() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				IncomingLampList[] _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					boolean _status = mRemote.transact(Stub.TRANSACTION_getIncomingLampList, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().getIncomingLampList();
					}
					_reply.readException();
					_result = _reply.createTypedArray(IncomingLampList.CREATOR);
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public IncomingLampList[] getIncomingLamps() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				IncomingLampList[] _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					boolean _status = mRemote.transact(Stub.TRANSACTION_getIncomingLamps, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().getIncomingLamps();
					}
					_reply.readException();
					_result = _reply.createTypedArray(IncomingLampList.CREATOR);
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public int addFavoriteItem(ProfileRecord item) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if ((item != null)) {
						_data.writeInt(1);
						item.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					boolean _status = mRemote.transact(Stub.TRANSACTION_addFavoriteItem, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().addFavoriteItem(item);
					}
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ProfileRecord[] loadFavoriteItems(int profileId) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				ProfileRecord[] _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(profileId);
					boolean _status = mRemote.transact(Stub.TRANSACTION_loadFavoriteItems, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().loadFavoriteItems(profileId);
					}
					_reply.readException();
					_result = _reply.createTypedArray(ProfileRecord.CREATOR);
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public int getPuttingFlatly(int profileId) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(profileId);
					boolean _status = mRemote.transact(Stub.TRANSACTION_getPuttingFlatly, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().getPuttingFlatly(profileId);
					}
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public String getCallPickupAccessCode(int profileId) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				String _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(profileId);
					boolean _status = mRemote.transact(Stub.TRANSACTION_getCallPickupAccessCode, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().getCallPickupAccessCode(profileId);
					}
					_reply.readException();
					_result = _reply.readString();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public TimeoutSettings getLoginSettingInfo() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				TimeoutSettings _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					boolean _status = mRemote.transact(Stub.TRANSACTION_getLoginSettingInfo, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().getLoginSettingInfo();
					}
					_reply.readException();
					if ((0 != _reply.readInt())) {
						_result = TimeoutSettings.CREATOR.createFromParcel(_reply);
					} else {
						_result = null;
					}
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ConnectionSettings getAdvancedSettings() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				ConnectionSettings _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					boolean _status = mRemote.transact(Stub.TRANSACTION_getAdvancedSettings, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().getAdvancedSettings();
					}
					_reply.readException();
					if ((0 != _reply.readInt())) {
						_result = ConnectionSettings.CREATOR.createFromParcel(_reply);
					} else {
						_result = null;
					}
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ScheduledEvent getAdditionalServiceInfo(int profileId, int kind) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				ScheduledEvent _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(profileId);
					_data.writeInt(kind);
					boolean _status = mRemote.transact(Stub.TRANSACTION_getAdditionalServiceInfo, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().getAdditionalServiceInfo(profileId, kind);
					}
					_reply.readException();
					if ((0 != _reply.readInt())) {
						_result = ScheduledEvent.CREATOR.createFromParcel(_reply);
					} else {
						_result = null;
					}
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public RepeatConfig getProfilePlanInfo(int profileId) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				RepeatConfig _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(profileId);
					boolean _status = mRemote.transact(Stub.TRANSACTION_getProfilePlanInfo, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().getProfilePlanInfo(profileId);
					}
					_reply.readException();
					if ((0 != _reply.readInt())) {
						_result = RepeatConfig.CREATOR.createFromParcel(_reply);
					} else {
						_result = null;
					}
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public String getVoiceMailAccessCode(int profileId) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				String _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(profileId);
					boolean _status = mRemote.transact(Stub.TRANSACTION_getVoiceMailAccessCode, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().getVoiceMailAccessCode(profileId);
					}
					_reply.readException();
					_result = _reply.readString();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ToneSetting getSpecialIncomingCallInfo(int profileId, int kind) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				ToneSetting _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(profileId);
					_data.writeInt(kind);
					boolean _status = mRemote.transact(Stub.TRANSACTION_getSpecialIncomingCallInfo, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().getSpecialIncomingCallInfo(profileId, kind);
					}
					_reply.readException();
					if ((0 != _reply.readInt())) {
						_result = ToneSetting.CREATOR.createFromParcel(_reply);
					} else {
						_result = null;
					}
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ToneSetting getNurseCallInfo(int profileId, int callId) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				ToneSetting _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(profileId);
					_data.writeInt(callId);
					boolean _status = mRemote.transact(Stub.TRANSACTION_getNurseCallInfo, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().getNurseCallInfo(profileId, callId);
					}
					_reply.readException();
					if ((0 != _reply.readInt())) {
						_result = ToneSetting.CREATOR.createFromParcel(_reply);
					} else {
						_result = null;
					}
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ConfigParams getPowerSupplyManagementInfo() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				ConfigParams _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					boolean _status = mRemote.transact(Stub.TRANSACTION_getPowerSupplyManagementInfo, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().getPowerSupplyManagementInfo();
					}
					_reply.readException();
					if ((0 != _reply.readInt())) {
						_result = ConfigParams.CREATOR.createFromParcel(_reply);
					} else {
						_result = null;
					}
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public OrcaTelState[] getOrcaTelStates() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				OrcaTelState[] _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					boolean _status = mRemote.transact(Stub.TRANSACTION_getOrcaTelStates, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().getOrcaTelStates();
					}
					_reply.readException();
					_result = _reply.createTypedArray(OrcaTelState.CREATOR);
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ReservationSettings getPhoneModeInfo() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				ReservationSettings _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					boolean _status = mRemote.transact(Stub.TRANSACTION_getPhoneModeInfo, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().getPhoneModeInfo();
					}
					_reply.readException();
					if ((0 != _reply.readInt())) {
						_result = ReservationSettings.CREATOR.createFromParcel(_reply);
					} else {
						_result = null;
					}
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ShortcutSettings getSipLibrarySettingInfo(int profileId) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				ShortcutSettings _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(profileId);
					boolean _status = mRemote.transact(Stub.TRANSACTION_getSipLibrarySettingInfo, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().getSipLibrarySettingInfo(profileId);
					}
					_reply.readException();
					if ((0 != _reply.readInt())) {
						_result = ShortcutSettings.CREATOR.createFromParcel(_reply);
					} else {
						_result = null;
					}
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public int getBlockingIncomingCall() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					boolean _status = mRemote.transact(Stub.TRANSACTION_getBlockingIncomingCall, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().getBlockingIncomingCall();
					}
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ArrayParcel getHiddenLabelSettingInfo(int profileId) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				ArrayParcel _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(profileId);
					boolean _status = mRemote.transact(Stub.TRANSACTION_getHiddenLabelSettingInfo, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().getHiddenLabelSettingInfo(profileId);
					}
					_reply.readException();
					if ((0 != _reply.readInt())) {
						_result = ArrayParcel.CREATOR.createFromParcel(_reply);
					} else {
						_result = null;
					}
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public int getProfileInUse() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					boolean _status = mRemote.transact(Stub.TRANSACTION_getProfileInUse, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().getProfileInUse();
					}
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public NotificationSettings getCallHistoryDisplayInfo(int profileId) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				NotificationSettings _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(profileId);
					boolean _status = mRemote.transact(Stub.TRANSACTION_getCallHistoryDisplayInfo, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().getCallHistoryDisplayInfo(profileId);
					}
					_reply.readException();
					if ((0 != _reply.readInt())) {
						_result = NotificationSettings.CREATOR.createFromParcel(_reply);
					} else {
						_result = null;
					}
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public AddressbookSettingInfo getProfileAddressbookSettingInfo(int profileId) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				AddressbookSettingInfo _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(profileId);
					boolean _status = mRemote.transact(Stub.TRANSACTION_getProfileAddressbookSettingInfo, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().getProfileAddressbookSettingInfo(profileId);
					}
					_reply.readException();
					if ((0 != _reply.readInt())) {
						_result = AddressbookSettingInfo.CREATOR.createFromParcel(_reply);
					} else {
						_result = null;
					}
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public CallHistoryDisplaySettingInfo getProfileCallHistoryDisplaySettingInfo(int profileId) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				CallHistoryDisplaySettingInfo _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(profileId);
					boolean _status = mRemote.transact(Stub.TRANSACTION_getProfileCallHistoryDisplaySettingInfo, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().getProfileCallHistoryDisplaySettingInfo(profileId);
					}
					_reply.readException();
					if ((0 != _reply.readInt())) {
						_result = CallHistoryDisplaySettingInfo.CREATOR.createFromParcel(_reply);
					} else {
						_result = null;
					}
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ProfileListInfo[] getProfiles() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				ProfileListInfo[] _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					boolean _status = mRemote.transact(Stub.TRANSACTION_getProfiles, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().getProfiles();
					}
					_reply.readException();
					_result = _reply.createTypedArray(ProfileListInfo.CREATOR);
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public java.util.Map getItemEditableMap(int profileId) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				java.util.Map _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(profileId);
					boolean _status = mRemote.transact(Stub.TRANSACTION_getItemEditableMap, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().getItemEditableMap(profileId);
					}
					_reply.readException();
					_result = _reply.readHashMap(getClass().getClassLoader());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public QualityInfo getQuality(int profileId) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				QualityInfo _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(profileId);
					boolean _status = mRemote.transact(Stub.TRANSACTION_getQuality, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().getQuality(profileId);
					}
					_reply.readException();
					if ((0 != _reply.readInt())) {
						_result = QualityInfo.CREATOR.createFromParcel(_reply);
					} else {
						_result = null;
					}
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public QualityInfo getQualityInfo(int profileId) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				QualityInfo _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(profileId);
					boolean _status = mRemote.transact(Stub.TRANSACTION_getQualityInfo, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().getQualityInfo(profileId);
					}
					_reply.readException();
					if ((0 != _reply.readInt())) {
						_result = QualityInfo.CREATOR.createFromParcel(_reply);
					} else {
						_result = null;
					}
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public String getRegisterServerAddress() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				String _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					boolean _status = mRemote.transact(Stub.TRANSACTION_getRegisterServerAddress, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().getRegisterServerAddress();
					}
					_reply.readException();
					_result = _reply.readString();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public SlotArrays getEmergencySettings() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				SlotArrays _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					boolean _status = mRemote.transact(Stub.TRANSACTION_getEmergencySettings, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().getEmergencySettings();
					}
					_reply.readException();
					if ((0 != _reply.readInt())) {
						_result = SlotArrays.CREATOR.createFromParcel(_reply);
					} else {
						_result = null;
					}
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public RingtoneInfo getRingtone(int profileId, int kind) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				RingtoneInfo _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(profileId);
					_data.writeInt(kind);
					boolean _status = mRemote.transact(Stub.TRANSACTION_getRingtone, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().getRingtone(profileId, kind);
					}
					_reply.readException();
					if ((0 != _reply.readInt())) {
						_result = RingtoneInfo.CREATOR.createFromParcel(_reply);
					} else {
						_result = null;
					}
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public RingtoneList[] getRingtoneList() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				RingtoneList[] _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					boolean _status = mRemote.transact(Stub.TRANSACTION_getRingtoneList, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().getRingtoneList();
					}
					_reply.readException();
					_result = _reply.createTypedArray(RingtoneList.CREATOR);
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public RingtoneList[] getRingtones() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				RingtoneList[] _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					boolean _status = mRemote.transact(Stub.TRANSACTION_getRingtones, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().getRingtones();
					}
					_reply.readException();
					_result = _reply.createTypedArray(RingtoneList.CREATOR);
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public DialPlanRule[] getDialPlanRules(int profileId, int planId, int type) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				DialPlanRule[] _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(profileId);
					_data.writeInt(planId);
					_data.writeInt(type);
					boolean _status = mRemote.transact(Stub.TRANSACTION_getDialPlanRules, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().getDialPlanRules(profileId, planId, type);
					}
					_reply.readException();
					_result = _reply.createTypedArray(DialPlanRule.CREATOR);
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ServiceSettings2 getServiceSettings2() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				ServiceSettings2 _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					boolean _status = mRemote.transact(Stub.TRANSACTION_getServiceSettings2, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().getServiceSettings2();
					}
					_reply.readException();
					if ((0 != _reply.readInt())) {
						_result = ServiceSettings2.CREATOR.createFromParcel(_reply);
					} else {
						_result = null;
					}
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ServerInfo getAddressbookInfo(int profileId) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				ServerInfo _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(profileId);
					boolean _status = mRemote.transact(Stub.TRANSACTION_getAddressbookInfo, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().getAddressbookInfo(profileId);
					}
					_reply.readException();
					if ((0 != _reply.readInt())) {
						_result = ServerInfo.CREATOR.createFromParcel(_reply);
					} else {
						_result = null;
					}
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public int getActiveProfileId() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					boolean _status = mRemote.transact(Stub.TRANSACTION_getActiveProfileId, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().getActiveProfileId();
					}
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public CallSettings getDialPrefixSetting(int profileId) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				CallSettings _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(profileId);
					boolean _status = mRemote.transact(Stub.TRANSACTION_getDialPrefixSetting, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().getDialPrefixSetting(profileId);
					}
					_reply.readException();
					if ((0 != _reply.readInt())) {
						_result = CallSettings.CREATOR.createFromParcel(_reply);
					} else {
						_result = null;
					}
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ShortcutSettings getShortcutSettings(int profileId) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				ShortcutSettings _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(profileId);
					boolean _status = mRemote.transact(Stub.TRANSACTION_getShortcutSettings, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().getShortcutSettings(profileId);
					}
					_reply.readException();
					if ((0 != _reply.readInt())) {
						_result = ShortcutSettings.CREATOR.createFromParcel(_reply);
					} else {
						_result = null;
					}
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public SipAccountInfo getSipAccountInfo(int profileId) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				SipAccountInfo _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(profileId);
					boolean _status = mRemote.transact(Stub.TRANSACTION_getSipAccountInfo, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().getSipAccountInfo(profileId);
					}
					_reply.readException();
					if ((0 != _reply.readInt())) {
						_result = SipAccountInfo.CREATOR.createFromParcel(_reply);
					} else {
						_result = null;
					}
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public int getCurrentProfileId() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					boolean _status = mRemote.transact(Stub.TRANSACTION_getCurrentProfileId, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().getCurrentProfileId();
					}
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public int getDoNotDisturb() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					boolean _status = mRemote.transact(Stub.TRANSACTION_getDoNotDisturb, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().getDoNotDisturb();
					}
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public int getQuickSilent(int profileId) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(profileId);
					boolean _status = mRemote.transact(Stub.TRANSACTION_getQuickSilent, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().getQuickSilent(profileId);
					}
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public StatusInfo[] getCodecList(int kind) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				StatusInfo[] _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(kind);
					boolean _status = mRemote.transact(Stub.TRANSACTION_getCodecList, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().getCodecList(kind);
					}
					_reply.readException();
					_result = _reply.createTypedArray(StatusInfo.CREATOR);
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public TalkState getTalkState() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				TalkState _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					boolean _status = mRemote.transact(Stub.TRANSACTION_getTalkState, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().getTalkState();
					}
					_reply.readException();
					if ((0 != _reply.readInt())) {
						_result = TalkState.CREATOR.createFromParcel(_reply);
					} else {
						_result = null;
					}
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public OrcaTelState[] getTelStates() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				OrcaTelState[] _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					boolean _status = mRemote.transact(Stub.TRANSACTION_getTelStates, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().getTelStates();
					}
					_reply.readException();
					_result = _reply.createTypedArray(OrcaTelState.CREATOR);
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public TelephoneState getTelephoneState() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				TelephoneState _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					boolean _status = mRemote.transact(Stub.TRANSACTION_getTelephoneState, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().getTelephoneState();
					}
					_reply.readException();
					if ((0 != _reply.readInt())) {
						_result = TelephoneState.CREATOR.createFromParcel(_reply);
					} else {
						_result = null;
					}
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ProfileRecord[] loadFavoriteItemsByContact(int profileId, long contactId) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				ProfileRecord[] _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(profileId);
					_data.writeLong(contactId);
					boolean _status = mRemote.transact(Stub.TRANSACTION_loadFavoriteItemsByContact, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().loadFavoriteItemsByContact(profileId, contactId);
					}
					_reply.readException();
					_result = _reply.createTypedArray(ProfileRecord.CREATOR);
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public TimeoutSettings getTimeoutSettings() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				TimeoutSettings _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					boolean _status = mRemote.transact(Stub.TRANSACTION_getTimeoutSettings, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().getTimeoutSettings();
					}
					_reply.readException();
					if ((0 != _reply.readInt())) {
						_result = TimeoutSettings.CREATOR.createFromParcel(_reply);
					} else {
						_result = null;
					}
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ToneSetting[] getToneSettings(int limit) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				ToneSetting[] _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(limit);
					boolean _status = mRemote.transact(Stub.TRANSACTION_getToneSettings, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().getToneSettings(limit);
					}
					_reply.readException();
					_result = _reply.createTypedArray(ToneSetting.CREATOR);
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ProfileEntry[] getShortcuts(int profileId) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				ProfileEntry[] _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(profileId);
					boolean _status = mRemote.transact(Stub.TRANSACTION_getShortcuts, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().getShortcuts(profileId);
					}
					_reply.readException();
					_result = _reply.createTypedArray(ProfileEntry.CREATOR);
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public int getUseProfileId() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					boolean _status = mRemote.transact(Stub.TRANSACTION_getUseProfileId, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().getUseProfileId();
					}
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public UserInfo getUser(int profileId) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				UserInfo _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(profileId);
					boolean _status = mRemote.transact(Stub.TRANSACTION_getUser, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().getUser(profileId);
					}
					_reply.readException();
					if ((0 != _reply.readInt())) {
						_result = UserInfo.CREATOR.createFromParcel(_reply);
					} else {
						_result = null;
					}
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public UserInfo getUserInfo(int profileId) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				UserInfo _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(profileId);
					boolean _status = mRemote.transact(Stub.TRANSACTION_getUserInfo, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().getUserInfo(profileId);
					}
					_reply.readException();
					if ((0 != _reply.readInt())) {
						_result = UserInfo.CREATOR.createFromParcel(_reply);
					} else {
						_result = null;
					}
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public int getDoNotDisturbNotification() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					boolean _status = mRemote.transact(Stub.TRANSACTION_getDoNotDisturbNotification, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().getDoNotDisturbNotification();
					}
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public VibrationList[] getVibrationList() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				VibrationList[] _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					boolean _status = mRemote.transact(Stub.TRANSACTION_getVibrationList, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().getVibrationList();
					}
					_reply.readException();
					_result = _reply.createTypedArray(VibrationList.CREATOR);
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public VibrationList[] getVibrations() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				VibrationList[] _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					boolean _status = mRemote.transact(Stub.TRANSACTION_getVibrations, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().getVibrations();
					}
					_reply.readException();
					_result = _reply.createTypedArray(VibrationList.CREATOR);
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ReservationSettings getVideoSettings() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				ReservationSettings _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					boolean _status = mRemote.transact(Stub.TRANSACTION_getVideoSettings, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().getVideoSettings();
					}
					_reply.readException();
					if ((0 != _reply.readInt())) {
						_result = ReservationSettings.CREATOR.createFromParcel(_reply);
					} else {
						_result = null;
					}
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public VolumeInfo getVolumeInfo(int profileId) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				VolumeInfo _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(profileId);
					boolean _status = mRemote.transact(Stub.TRANSACTION_getVolumeInfo, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().getVolumeInfo(profileId);
					}
					_reply.readException();
					if ((0 != _reply.readInt())) {
						_result = VolumeInfo.CREATOR.createFromParcel(_reply);
					} else {
						_result = null;
					}
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean initializeController(CallEvent3 event) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if ((event != null)) {
						_data.writeInt(1);
						event.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					boolean _status = mRemote.transact(Stub.TRANSACTION_initializeController, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().initializeController(event);
					}
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean unholdCall(String callId) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(callId);
					boolean _status = mRemote.transact(Stub.TRANSACTION_unholdCall, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().unholdCall(callId);
					}
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean setDisplaySettings(CallInfoState settings) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if ((settings != null)) {
						_data.writeInt(1);
						settings.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					boolean _status = mRemote.transact(Stub.TRANSACTION_setDisplaySettings, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().setDisplaySettings(settings);
					}
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean isActive() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					boolean _status = mRemote.transact(Stub.TRANSACTION_isActive, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().isActive();
					}
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean holdConference() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					boolean _status = mRemote.transact(Stub.TRANSACTION_holdConference, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().holdConference();
					}
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean importFromFilePath(String path) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(path);
					boolean _status = mRemote.transact(Stub.TRANSACTION_importFromFilePath, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().importFromFilePath(path);
					}
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean stopHoldToneTest() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					boolean _status = mRemote.transact(Stub.TRANSACTION_stopHoldToneTest, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().stopHoldToneTest();
					}
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean requestChangeProfile(int profileId) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(profileId);
					boolean _status = mRemote.transact(Stub.TRANSACTION_requestChangeProfile, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().requestChangeProfile(profileId);
					}
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean clearNotifications() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					boolean _status = mRemote.transact(Stub.TRANSACTION_clearNotifications, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().clearNotifications();
					}
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean stopGroupCallToneTest() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					boolean _status = mRemote.transact(Stub.TRANSACTION_stopGroupCallToneTest, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().stopGroupCallToneTest();
					}
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean stopVmRingtone() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					boolean _status = mRemote.transact(Stub.TRANSACTION_stopVmRingtone, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().stopVmRingtone();
					}
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean isTransceiverMode(int profileId) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(profileId);
					boolean _status = mRemote.transact(Stub.TRANSACTION_isTransceiverMode, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().isTransceiverMode(profileId);
					}
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean resetLampState() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					boolean _status = mRemote.transact(Stub.TRANSACTION_resetLampState, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().resetLampState();
					}
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean startDialTone() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					boolean _status = mRemote.transact(Stub.TRANSACTION_startDialTone, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().startDialTone();
					}
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean stopImRingtone() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					boolean _status = mRemote.transact(Stub.TRANSACTION_stopImRingtone, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().stopImRingtone();
					}
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean makeConferenceForSv() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					boolean _status = mRemote.transact(Stub.TRANSACTION_makeConferenceForSv, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().makeConferenceForSv();
					}
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean clearCallHistory(int profileId) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(profileId);
					boolean _status = mRemote.transact(Stub.TRANSACTION_clearCallHistory, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().clearCallHistory(profileId);
					}
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean deleteDialPlan(int profileId, int planId) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(profileId);
					_data.writeInt(planId);
					boolean _status = mRemote.transact(Stub.TRANSACTION_deleteDialPlan, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().deleteDialPlan(profileId, planId);
					}
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean isNamed(String key) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(key);
					boolean _status = mRemote.transact(Stub.TRANSACTION_isNamed, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().isNamed(key);
					}
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean isTouchSoundEffect(int profileId) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(profileId);
					boolean _status = mRemote.transact(Stub.TRANSACTION_isTouchSoundEffect, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().isTouchSoundEffect(profileId);
					}
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean stopIncomingLampTest() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					boolean _status = mRemote.transact(Stub.TRANSACTION_stopIncomingLampTest, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().stopIncomingLampTest();
					}
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean startVibrationTest(int pattern) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(pattern);
					boolean _status = mRemote.transact(Stub.TRANSACTION_startVibrationTest, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().startVibrationTest(pattern);
					}
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean clearMultiSendHistory(int profileId) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(profileId);
					boolean _status = mRemote.transact(Stub.TRANSACTION_clearMultiSendHistory, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().clearMultiSendHistory(profileId);
					}
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean isAutoStart() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					boolean _status = mRemote.transact(Stub.TRANSACTION_isAutoStart, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().isAutoStart();
					}
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean isReconnecting() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					boolean _status = mRemote.transact(Stub.TRANSACTION_isReconnecting, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().isReconnecting();
					}
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean requestSystemLoginCancel() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					boolean _status = mRemote.transact(Stub.TRANSACTION_requestSystemLoginCancel, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().requestSystemLoginCancel();
					}
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean uninitializeController() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					boolean _status = mRemote.transact(Stub.TRANSACTION_uninitializeController, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().uninitializeController();
					}
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean stopVibrationTest() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					boolean _status = mRemote.transact(Stub.TRANSACTION_stopVibrationTest, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().stopVibrationTest();
					}
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean useProfile(int profileId) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(profileId);
					boolean _status = mRemote.transact(Stub.TRANSACTION_useProfile, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().useProfile(profileId);
					}
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean stopDialTone() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					boolean _status = mRemote.transact(Stub.TRANSACTION_stopDialTone, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().stopDialTone();
					}
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean openWebView() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					boolean _status = mRemote.transact(Stub.TRANSACTION_openWebView, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().openWebView();
					}
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean startRingtoneTest(String name) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(name);
					boolean _status = mRemote.transact(Stub.TRANSACTION_startRingtoneTest, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().startRingtoneTest(name);
					}
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean uninitializeService() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					boolean _status = mRemote.transact(Stub.TRANSACTION_uninitializeService, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().uninitializeService();
					}
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean cancelVmNotification() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					boolean _status = mRemote.transact(Stub.TRANSACTION_cancelVmNotification, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().cancelVmNotification();
					}
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean dropActiveCall() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					boolean _status = mRemote.transact(Stub.TRANSACTION_dropActiveCall, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().dropActiveCall();
					}
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean stopRingtoneTest() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					boolean _status = mRemote.transact(Stub.TRANSACTION_stopRingtoneTest, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().stopRingtoneTest();
					}
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean unholdConferenceCall(String callId) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(callId);
					boolean _status = mRemote.transact(Stub.TRANSACTION_unholdConferenceCall, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().unholdConferenceCall(callId);
					}
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean setDoNotDisturbNotification(int value) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(value);
					boolean _status = mRemote.transact(Stub.TRANSACTION_setDoNotDisturbNotification, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().setDoNotDisturbNotification(value);
					}
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean startVideoTest() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					boolean _status = mRemote.transact(Stub.TRANSACTION_startVideoTest, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().startVideoTest();
					}
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public void resetLamps() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					boolean _status = mRemote.transact(Stub.TRANSACTION_resetLamps, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						getDefaultImpl().resetLamps();
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void updateWebViewVisibility(int show) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(show);
					boolean _status = mRemote.transact(Stub.TRANSACTION_updateWebViewVisibility, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						getDefaultImpl().updateWebViewVisibility(show);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public boolean pickupCall(String number, int type, int screen) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(number);
					_data.writeInt(type);
					_data.writeInt(screen);
					boolean _status = mRemote.transact(Stub.TRANSACTION_pickupCall, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().pickupCall(number, type, screen);
					}
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean addDialPlan(int profileId, int planId, int type, String name) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(profileId);
					_data.writeInt(planId);
					_data.writeInt(type);
					_data.writeString(name);
					boolean _status = mRemote.transact(Stub.TRANSACTION_addDialPlan, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().addDialPlan(profileId, planId, type, name);
					}
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean previewIncomingLamp(int lamp) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(lamp);
					boolean _status = mRemote.transact(Stub.TRANSACTION_previewIncomingLamp, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().previewIncomingLamp(lamp);
					}
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean previewRingtone(String name) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(name);
					boolean _status = mRemote.transact(Stub.TRANSACTION_previewRingtone, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().previewRingtone(name);
					}
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean previewVibration(int pattern) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(pattern);
					boolean _status = mRemote.transact(Stub.TRANSACTION_previewVibration, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().previewVibration(pattern);
					}
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean registerCallback(IMainControllerCallback callback) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
					boolean _status = mRemote.transact(Stub.TRANSACTION_registerCallback, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().registerCallback(callback);
					}
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean setLoginSettings(TimeoutSettings settings) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if ((settings != null)) {
						_data.writeInt(1);
						settings.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					boolean _status = mRemote.transact(Stub.TRANSACTION_setLoginSettings, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().setLoginSettings(settings);
					}
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean registerObserver(IMainControllerCallback callback) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
					boolean _status = mRemote.transact(Stub.TRANSACTION_registerObserver, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().registerObserver(callback);
					}
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public void reloadContactSummary() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					boolean _status = mRemote.transact(Stub.TRANSACTION_reloadContactSummary, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						getDefaultImpl().reloadContactSummary();
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void reloadFavoriteSummary() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					boolean _status = mRemote.transact(Stub.TRANSACTION_reloadFavoriteSummary, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						getDefaultImpl().reloadFavoriteSummary();
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void cancelMissedCallNotification() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					boolean _status = mRemote.transact(Stub.TRANSACTION_cancelMissedCallNotification, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						getDefaultImpl().cancelMissedCallNotification();
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void unholdConference(String callId) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(callId);
					boolean _status = mRemote.transact(Stub.TRANSACTION_unholdConference, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						getDefaultImpl().unholdConference(callId);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public boolean startHoldToneTest(String name) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(name);
					boolean _status = mRemote.transact(Stub.TRANSACTION_startHoldToneTest, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().startHoldToneTest(name);
					}
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean requestSystemLogin(int profileId) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(profileId);
					boolean _status = mRemote.transact(Stub.TRANSACTION_requestSystemLogin, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().requestSystemLogin(profileId);
					}
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean startIncomingLampTest(int lamp) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(lamp);
					boolean _status = mRemote.transact(Stub.TRANSACTION_startIncomingLampTest, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().startIncomingLampTest(lamp);
					}
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean sendDtmf(String digits) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(digits);
					boolean _status = mRemote.transact(Stub.TRANSACTION_sendDtmf, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().sendDtmf(digits);
					}
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public void receivePushMessage(ParcelRecord record) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if ((record != null)) {
						_data.writeInt(1);
						record.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					boolean _status = mRemote.transact(Stub.TRANSACTION_receivePushMessage, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						getDefaultImpl().receivePushMessage(record);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public boolean setProfilePriority(IntArrayParcel order) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if ((order != null)) {
						_data.writeInt(1);
						order.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					boolean _status = mRemote.transact(Stub.TRANSACTION_setProfilePriority, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().setProfilePriority(order);
					}
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public int deleteFavoriteItem(ProfileRecord item) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if ((item != null)) {
						_data.writeInt(1);
						item.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					boolean _status = mRemote.transact(Stub.TRANSACTION_deleteFavoriteItem, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().deleteFavoriteItem(item);
					}
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean setRefusalReason(int profileId, UserInfo2 info) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(profileId);
					if ((info != null)) {
						_data.writeInt(1);
						info.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					boolean _status = mRemote.transact(Stub.TRANSACTION_setRefusalReason, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().setRefusalReason(profileId, info);
					}
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean startGroupCallToneTest(String tone) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(tone);
					boolean _status = mRemote.transact(Stub.TRANSACTION_startGroupCallToneTest, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().startGroupCallToneTest(tone);
					}
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public void requestChangeProfileWithNumbers(int profileId, String[] numbers) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(profileId);
					_data.writeStringArray(numbers);
					boolean _status = mRemote.transact(Stub.TRANSACTION_requestChangeProfileWithNumbers, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						getDefaultImpl().requestChangeProfileWithNumbers(profileId, numbers);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public boolean setJudgeInfo(int profileId, int kind, ListState option) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(profileId);
					_data.writeInt(kind);
					if ((option != null)) {
						_data.writeInt(1);
						option.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					boolean _status = mRemote.transact(Stub.TRANSACTION_setJudgeInfo, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().setJudgeInfo(profileId, kind, option);
					}
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean setIncomingActionInfo(int profileId, AppLaunchConfig config) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(profileId);
					if ((config != null)) {
						_data.writeInt(1);
						config.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					boolean _status = mRemote.transact(Stub.TRANSACTION_setIncomingActionInfo, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().setIncomingActionInfo(profileId, config);
					}
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean completeAttendantTransfer(String callId, String otherCallId) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(callId);
					_data.writeString(otherCallId);
					boolean _status = mRemote.transact(Stub.TRANSACTION_completeAttendantTransfer, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().completeAttendantTransfer(callId, otherCallId);
					}
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean setDefaultDevice(int profileId, DefaultDeviceInfo info) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(profileId);
					if ((info != null)) {
						_data.writeInt(1);
						info.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					boolean _status = mRemote.transact(Stub.TRANSACTION_setDefaultDevice, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().setDefaultDevice(profileId, info);
					}
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean setSipAccountInfo(int profileId, SipAccountInfo info) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(profileId);
					if ((info != null)) {
						_data.writeInt(1);
						info.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					boolean _status = mRemote.transact(Stub.TRANSACTION_setSipAccountInfo, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().setSipAccountInfo(profileId, info);
					}
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean requestOutgoingCall(String number, String name, int type, int item, int video, int speaker, int screen) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(number);
					_data.writeString(name);
					_data.writeInt(type);
					_data.writeInt(item);
					_data.writeInt(video);
					_data.writeInt(speaker);
					_data.writeInt(screen);
					boolean _status = mRemote.transact(Stub.TRANSACTION_requestOutgoingCall, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().requestOutgoingCall(number, name, type, item, video, speaker, screen);
					}
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean setVideoCallSettings(int profileId, CallSettings2 info) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(profileId);
					if ((info != null)) {
						_data.writeInt(1);
						info.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					boolean _status = mRemote.transact(Stub.TRANSACTION_setVideoCallSettings, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().setVideoCallSettings(profileId, info);
					}
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean changeAppDisplay(int display, String param) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(display);
					_data.writeString(param);
					boolean _status = mRemote.transact(Stub.TRANSACTION_changeAppDisplay, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().changeAppDisplay(display, param);
					}
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean setTouchSoundEffect(int profileId, boolean enabled) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(profileId);
					_data.writeInt(((enabled) ? (1) : (0)));
					boolean _status = mRemote.transact(Stub.TRANSACTION_setTouchSoundEffect, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().setTouchSoundEffect(profileId, enabled);
					}
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean deleteImHistoryById(int profileId, int id) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(profileId);
					_data.writeInt(id);
					boolean _status = mRemote.transact(Stub.TRANSACTION_deleteImHistoryById, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().deleteImHistoryById(profileId, id);
					}
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public void stopRinging(boolean stopRingtone, boolean stopVibration, boolean stopLamp) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(((stopRingtone) ? (1) : (0)));
					_data.writeInt(((stopVibration) ? (1) : (0)));
					_data.writeInt(((stopLamp) ? (1) : (0)));
					boolean _status = mRemote.transact(Stub.TRANSACTION_stopRinging, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						getDefaultImpl().stopRinging(stopRingtone, stopVibration, stopLamp);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public boolean setServicePorts(ServicePorts ports) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if ((ports != null)) {
						_data.writeInt(1);
						ports.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					boolean _status = mRemote.transact(Stub.TRANSACTION_setServicePorts, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().setServicePorts(ports);
					}
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean setMicMute(boolean mute) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(((mute) ? (1) : (0)));
					boolean _status = mRemote.transact(Stub.TRANSACTION_setMicMute, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().setMicMute(mute);
					}
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean setCallPickupAccessCode(int profileId, String code) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(profileId);
					_data.writeString(code);
					boolean _status = mRemote.transact(Stub.TRANSACTION_setCallPickupAccessCode, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().setCallPickupAccessCode(profileId, code);
					}
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean setBlockingIncomingCall(int mode) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(mode);
					boolean _status = mRemote.transact(Stub.TRANSACTION_setBlockingIncomingCall, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().setBlockingIncomingCall(mode);
					}
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean deleteCallHistory(int profileId, int historyId) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(profileId);
					_data.writeInt(historyId);
					boolean _status = mRemote.transact(Stub.TRANSACTION_deleteCallHistory, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().deleteCallHistory(profileId, historyId);
					}
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean setQuickSilent(int profileId, int level) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(profileId);
					_data.writeInt(level);
					boolean _status = mRemote.transact(Stub.TRANSACTION_setQuickSilent, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().setQuickSilent(profileId, level);
					}
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean setAdditionalServiceInfo(int profileId, int kind, ScheduledEvent event) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(profileId);
					_data.writeInt(kind);
					if ((event != null)) {
						_data.writeInt(1);
						event.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					boolean _status = mRemote.transact(Stub.TRANSACTION_setAdditionalServiceInfo, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().setAdditionalServiceInfo(profileId, kind, event);
					}
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean setDialPlanReference(int profileId, RepeatConfig config) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(profileId);
					if ((config != null)) {
						_data.writeInt(1);
						config.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					boolean _status = mRemote.transact(Stub.TRANSACTION_setDialPlanReference, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().setDialPlanReference(profileId, config);
					}
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean saveSpecialCallInfo(int profileId, int kind, ToneSetting setting) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(profileId);
					_data.writeInt(kind);
					if ((setting != null)) {
						_data.writeInt(1);
						setting.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					boolean _status = mRemote.transact(Stub.TRANSACTION_saveSpecialCallInfo, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().saveSpecialCallInfo(profileId, kind, setting);
					}
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean deleteDialPlanRule(int profileId, int planId, int ruleId) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(profileId);
					_data.writeInt(planId);
					_data.writeInt(ruleId);
					boolean _status = mRemote.transact(Stub.TRANSACTION_deleteDialPlanRule, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().deleteDialPlanRule(profileId, planId, ruleId);
					}
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean setAutoStart(boolean enabled) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(((enabled) ? (1) : (0)));
					boolean _status = mRemote.transact(Stub.TRANSACTION_setAutoStart, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().setAutoStart(enabled);
					}
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean deleteImHistoryByNumber(int profileId, String number, int option) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(profileId);
					_data.writeString(number);
					_data.writeInt(option);
					boolean _status = mRemote.transact(Stub.TRANSACTION_deleteImHistoryByNumber, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().deleteImHistoryByNumber(profileId, number, option);
					}
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean makeConference(String callId, String otherCallId) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(callId);
					_data.writeString(otherCallId);
					boolean _status = mRemote.transact(Stub.TRANSACTION_makeConference, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().makeConference(callId, otherCallId);
					}
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean requestSystemLogout(boolean unregister, boolean force) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(((unregister) ? (1) : (0)));
					_data.writeInt(((force) ? (1) : (0)));
					boolean _status = mRemote.transact(Stub.TRANSACTION_requestSystemLogout, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().requestSystemLogout(unregister, force);
					}
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public void sendInstantMessage(String number, String message) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(number);
					_data.writeString(message);
					boolean _status = mRemote.transact(Stub.TRANSACTION_sendInstantMessage, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						getDefaultImpl().sendInstantMessage(number, message);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public boolean setSipLibrarySettingInfo(int profileId, ShortcutSettings settings) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(profileId);
					if ((settings != null)) {
						_data.writeInt(1);
						settings.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					boolean _status = mRemote.transact(Stub.TRANSACTION_setSipLibrarySettingInfo, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().setSipLibrarySettingInfo(profileId, settings);
					}
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean setHiddenLabelSettings(int profileId, ArrayParcel labels) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(profileId);
					if ((labels != null)) {
						_data.writeInt(1);
						labels.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					boolean _status = mRemote.transact(Stub.TRANSACTION_setHiddenLabelSettings, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().setHiddenLabelSettings(profileId, labels);
					}
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean setCallHistoryInfo(int profileId, NotificationSettings settings) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(profileId);
					if ((settings != null)) {
						_data.writeInt(1);
						settings.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					boolean _status = mRemote.transact(Stub.TRANSACTION_setCallHistoryInfo, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().setCallHistoryInfo(profileId, settings);
					}
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean setQuality(int profileId, QualityInfo info) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(profileId);
					if ((info != null)) {
						_data.writeInt(1);
						info.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					boolean _status = mRemote.transact(Stub.TRANSACTION_setQuality, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().setQuality(profileId, info);
					}
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean setDoNotDisturb(int value) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(value);
					boolean _status = mRemote.transact(Stub.TRANSACTION_setDoNotDisturb, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().setDoNotDisturb(value);
					}
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean deleteProfile(int profileId, boolean ignoreLogin) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(profileId);
					_data.writeInt(((ignoreLogin) ? (1) : (0)));
					boolean _status = mRemote.transact(Stub.TRANSACTION_deleteProfile, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().deleteProfile(profileId, ignoreLogin);
					}
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean setRingtoneFor(int profileId, int kind, RingtoneInfo info) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(profileId);
					_data.writeInt(kind);
					if ((info != null)) {
						_data.writeInt(1);
						info.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					boolean _status = mRemote.transact(Stub.TRANSACTION_setRingtoneFor, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().setRingtoneFor(profileId, kind, info);
					}
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean exportProfile(int profileId, String path, android.net.Uri uri) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(profileId);
					_data.writeString(path);
					if ((uri != null)) {
						_data.writeInt(1);
						uri.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					boolean _status = mRemote.transact(Stub.TRANSACTION_exportProfile, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().exportProfile(profileId, path, uri);
					}
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean setDialPlanRule(int profileId, DialPlanRule rule) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(profileId);
					if ((rule != null)) {
						_data.writeInt(1);
						rule.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					boolean _status = mRemote.transact(Stub.TRANSACTION_setDialPlanRule, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().setDialPlanRule(profileId, rule);
					}
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean setDialPlanRules(int profileId, DialPlanRule[] rules) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(profileId);
					_data.writeTypedArray(rules, 0);
					boolean _status = mRemote.transact(Stub.TRANSACTION_setDialPlanRules, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().setDialPlanRules(profileId, rules);
					}
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean setAddressbookInfo(int profileId, ServerInfo info) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(profileId);
					if ((info != null)) {
						_data.writeInt(1);
						info.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					boolean _status = mRemote.transact(Stub.TRANSACTION_setAddressbookInfo, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().setAddressbookInfo(profileId, info);
					}
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean dialCall(String number, int type, int video, int speaker, int item, int screen) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(number);
					_data.writeInt(type);
					_data.writeInt(video);
					_data.writeInt(speaker);
					_data.writeInt(item);
					_data.writeInt(screen);
					boolean _status = mRemote.transact(Stub.TRANSACTION_dialCall, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().dialCall(number, type, video, speaker, item, screen);
					}
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean setDialPrefixSetting(int profileId, CallSettings settings) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(profileId);
					if ((settings != null)) {
						_data.writeInt(1);
						settings.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					boolean _status = mRemote.transact(Stub.TRANSACTION_setDialPrefixSetting, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().setDialPrefixSetting(profileId, settings);
					}
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean setProfileName(int profileId, String name) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(profileId);
					_data.writeString(name);
					boolean _status = mRemote.transact(Stub.TRANSACTION_setProfileName, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().setProfileName(profileId, name);
					}
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public void requestSystemLoginNumbers(int profileId, String[] numbers) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(profileId);
					_data.writeStringArray(numbers);
					boolean _status = mRemote.transact(Stub.TRANSACTION_requestSystemLoginNumbers, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						getDefaultImpl().requestSystemLoginNumbers(profileId, numbers);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public boolean resendInstantMessage(int id, String number, String message) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(id);
					_data.writeString(number);
					_data.writeString(message);
					boolean _status = mRemote.transact(Stub.TRANSACTION_resendInstantMessage, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().resendInstantMessage(id, number, message);
					}
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean setVoiceMailAccessCode(int profileId, String code) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(profileId);
					_data.writeString(code);
					boolean _status = mRemote.transact(Stub.TRANSACTION_setVoiceMailAccessCode, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().setVoiceMailAccessCode(profileId, code);
					}
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public void saveShortcut(int profileId, ProfileEntry entry) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(profileId);
					if ((entry != null)) {
						_data.writeInt(1);
						entry.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					boolean _status = mRemote.transact(Stub.TRANSACTION_saveShortcut, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						getDefaultImpl().saveShortcut(profileId, entry);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public boolean setUser(int profileId, UserInfo info) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(profileId);
					if ((info != null)) {
						_data.writeInt(1);
						info.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					boolean _status = mRemote.transact(Stub.TRANSACTION_setUser, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().setUser(profileId, info);
					}
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean setVolumeInfo(int profileId, VolumeInfo info) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(profileId);
					if ((info != null)) {
						_data.writeInt(1);
						info.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					boolean _status = mRemote.transact(Stub.TRANSACTION_setVolumeInfo, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().setVolumeInfo(profileId, info);
					}
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean deleteImHistory(int profileId, int deleteType) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(profileId);
					_data.writeInt(deleteType);
					boolean _status = mRemote.transact(Stub.TRANSACTION_deleteImHistory, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().deleteImHistory(profileId, deleteType);
					}
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public void startWifiScan() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					boolean _status = mRemote.transact(Stub.TRANSACTION_startWifiScan, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						getDefaultImpl().startWifiScan();
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void stopIncomingLampPreview() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					boolean _status = mRemote.transact(Stub.TRANSACTION_stopIncomingLampPreview, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						getDefaultImpl().stopIncomingLampPreview();
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void stopRingtonePreview() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					boolean _status = mRemote.transact(Stub.TRANSACTION_stopRingtonePreview, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						getDefaultImpl().stopRingtonePreview();
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void stopVibrationPreview() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					boolean _status = mRemote.transact(Stub.TRANSACTION_stopVibrationPreview, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						getDefaultImpl().stopVibrationPreview();
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public boolean addOpenApiCallback(IMainControllerCallback callback) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
					boolean _status = mRemote.transact(Stub.TRANSACTION_addOpenApiCallback, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().addOpenApiCallback(callback);
					}
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean unregisterListener(IMainControllerCallback callback) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
					boolean _status = mRemote.transact(Stub.TRANSACTION_unregisterListener, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().unregisterListener(callback);
					}
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean unregisterObserver(IMainControllerCallback callback) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
					boolean _status = mRemote.transact(Stub.TRANSACTION_unregisterObserver, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().unregisterObserver(callback);
					}
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean setSysAudioSettings(ServiceSettings2 settings) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if ((settings != null)) {
						_data.writeInt(1);
						settings.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					boolean _status = mRemote.transact(Stub.TRANSACTION_setSysAudioSettings, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().setSysAudioSettings(settings);
					}
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean setDialPlan(int profileId, DialPlan plan) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(profileId);
					if ((plan != null)) {
						_data.writeInt(1);
						plan.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					boolean _status = mRemote.transact(Stub.TRANSACTION_setDialPlan, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().setDialPlan(profileId, plan);
					}
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean updateImHistoryProtect(int profileId, int id, int protect) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(profileId);
					_data.writeInt(id);
					_data.writeInt(protect);
					boolean _status = mRemote.transact(Stub.TRANSACTION_updateImHistoryProtect, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().updateImHistoryProtect(profileId, id, protect);
					}
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			/**
			 * Fallback used by every proxy method when transact returns false; null disables the fallback.
			 */
			public static IMainController sDefaultImpl;
		}

		static final int TRANSACTION_requestStateUpdate = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_updateFavoriteDisplayIndexes = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_setPowerSupplyManagementInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
		static final int TRANSACTION_setEmergencySettings = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
		static final int TRANSACTION_setAdvancedSettings = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
		static final int TRANSACTION_deleteMultiSendHistoryById = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
		static final int TRANSACTION_setVideoQuality = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
		static final int TRANSACTION_setCallHistoryDisplayMode = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
		static final int TRANSACTION_deleteShortcut = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
		static final int TRANSACTION_setPuttingFlatly = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);
		static final int TRANSACTION_startVideo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 10);
		static final int TRANSACTION_callVoiceMail = (android.os.IBinder.FIRST_CALL_TRANSACTION + 11);
		static final int TRANSACTION_dropCall = (android.os.IBinder.FIRST_CALL_TRANSACTION + 12);
		static final int TRANSACTION_changeAudioDevice = (android.os.IBinder.FIRST_CALL_TRANSACTION + 13);
		static final int TRANSACTION_answerCall = (android.os.IBinder.FIRST_CALL_TRANSACTION + 14);
		static final int TRANSACTION_sendInstantMessages = (android.os.IBinder.FIRST_CALL_TRANSACTION + 15);
		static final int TRANSACTION_importXml = (android.os.IBinder.FIRST_CALL_TRANSACTION + 16);
		static final int TRANSACTION_importFromUri = (android.os.IBinder.FIRST_CALL_TRANSACTION + 17);
		static final int TRANSACTION_getDialPlan = (android.os.IBinder.FIRST_CALL_TRANSACTION + 18);
		static final int TRANSACTION_getDialPlanRule = (android.os.IBinder.FIRST_CALL_TRANSACTION + 19);
		static final int TRANSACTION_requestOutgoingCallWithoutConfirm = (android.os.IBinder.FIRST_CALL_TRANSACTION + 20);
		static final int TRANSACTION_holdCall = (android.os.IBinder.FIRST_CALL_TRANSACTION + 21);
		static final int TRANSACTION_dialPush = (android.os.IBinder.FIRST_CALL_TRANSACTION + 22);
		static final int TRANSACTION_addProfile = (android.os.IBinder.FIRST_CALL_TRANSACTION + 23);
		static final int TRANSACTION_getRefusalIMInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 24);
		static final int TRANSACTION_getAccountInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 25);
		static final int TRANSACTION_getAdvancedInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 26);
		static final int TRANSACTION_getAllHoldTones = (android.os.IBinder.FIRST_CALL_TRANSACTION + 27);
		static final int TRANSACTION_getAppLaunchConfig = (android.os.IBinder.FIRST_CALL_TRANSACTION + 28);
		static final int TRANSACTION_getCallHistories = (android.os.IBinder.FIRST_CALL_TRANSACTION + 29);
		static final int TRANSACTION_getCallHistoriesFor = (android.os.IBinder.FIRST_CALL_TRANSACTION + 30);
		static final int TRANSACTION_getLatestCallHistory = (android.os.IBinder.FIRST_CALL_TRANSACTION + 31);
		static final int TRANSACTION_getCallInfoState = (android.os.IBinder.FIRST_CALL_TRANSACTION + 32);
		static final int TRANSACTION_getIncomingJudgeInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 33);
		static final int TRANSACTION_getCallSettings = (android.os.IBinder.FIRST_CALL_TRANSACTION + 34);
		static final int TRANSACTION_getDisplaySettings = (android.os.IBinder.FIRST_CALL_TRANSACTION + 35);
		static final int TRANSACTION_getIncomingActionInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 36);
		static final int TRANSACTION_getProfilePrioritySettings = (android.os.IBinder.FIRST_CALL_TRANSACTION + 37);
		static final int TRANSACTION_getSpecialLogSettings = (android.os.IBinder.FIRST_CALL_TRANSACTION + 38);
		static final int TRANSACTION_deleteFavoriteItemsByProfile = (android.os.IBinder.FIRST_CALL_TRANSACTION + 39);
		static final int TRANSACTION_getCallHistoryDisplayModeFor = (android.os.IBinder.FIRST_CALL_TRANSACTION + 40);
		static final int TRANSACTION_getDefaultDevice = (android.os.IBinder.FIRST_CALL_TRANSACTION + 41);
		static final int TRANSACTION_getDelegate = (android.os.IBinder.FIRST_CALL_TRANSACTION + 42);
		static final int TRANSACTION_getSvInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 43);
		static final int TRANSACTION_getSysAudioSettings = (android.os.IBinder.FIRST_CALL_TRANSACTION + 44);
		static final int TRANSACTION_getSpecialLogSettingInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 45);
		static final int TRANSACTION_getVideoCallSettings = (android.os.IBinder.FIRST_CALL_TRANSACTION + 46);
		static final int TRANSACTION_getEmergencyNumbers = (android.os.IBinder.FIRST_CALL_TRANSACTION + 47);
		static final int TRANSACTION_getDialPlans = (android.os.IBinder.FIRST_CALL_TRANSACTION + 48);
		static final int TRANSACTION_getFeatureSettings = (android.os.IBinder.FIRST_CALL_TRANSACTION + 49);
		static final int TRANSACTION_getServicePorts = (android.os.IBinder.FIRST_CALL_TRANSACTION + 50);
		static final int TRANSACTION_getCallHistoryDisplayMode = (android.os.IBinder.FIRST_CALL_TRANSACTION + 51);
		static final int TRANSACTION_getHistorySummaries = (android.os.IBinder.FIRST_CALL_TRANSACTION + 52);
		static final int TRANSACTION_getImHistories = (android.os.IBinder.FIRST_CALL_TRANSACTION + 53);
		static final int TRANSACTION_getImHistory = (android.os.IBinder.FIRST_CALL_TRANSACTION + 54);
		static final int TRANSACTION_getImMultiSendHistories = (android.os.IBinder.FIRST_CALL_TRANSACTION + 55);
		static final int TRANSACTION_getImportRecords = (android.os.IBinder.FIRST_CALL_TRANSACTION + 56);
		static final int TRANSACTION_getIncomingLampList = (android.os.IBinder.FIRST_CALL_TRANSACTION + 57);
		static final int TRANSACTION_getIncomingLamps = (android.os.IBinder.FIRST_CALL_TRANSACTION + 58);
		static final int TRANSACTION_addFavoriteItem = (android.os.IBinder.FIRST_CALL_TRANSACTION + 59);
		static final int TRANSACTION_loadFavoriteItems = (android.os.IBinder.FIRST_CALL_TRANSACTION + 60);
		static final int TRANSACTION_getPuttingFlatly = (android.os.IBinder.FIRST_CALL_TRANSACTION + 61);
		static final int TRANSACTION_getCallPickupAccessCode = (android.os.IBinder.FIRST_CALL_TRANSACTION + 62);
		static final int TRANSACTION_getLoginSettingInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 63);
		static final int TRANSACTION_getAdvancedSettings = (android.os.IBinder.FIRST_CALL_TRANSACTION + 64);
		static final int TRANSACTION_getAdditionalServiceInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 65);
		static final int TRANSACTION_getProfilePlanInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 66);
		static final int TRANSACTION_getVoiceMailAccessCode = (android.os.IBinder.FIRST_CALL_TRANSACTION + 67);
		static final int TRANSACTION_getSpecialIncomingCallInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 68);
		static final int TRANSACTION_getNurseCallInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 69);
		static final int TRANSACTION_getPowerSupplyManagementInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 70);
		static final int TRANSACTION_getOrcaTelStates = (android.os.IBinder.FIRST_CALL_TRANSACTION + 71);
		static final int TRANSACTION_getPhoneModeInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 72);
		static final int TRANSACTION_getSipLibrarySettingInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 73);
		static final int TRANSACTION_getBlockingIncomingCall = (android.os.IBinder.FIRST_CALL_TRANSACTION + 74);
		static final int TRANSACTION_getHiddenLabelSettingInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 75);
		static final int TRANSACTION_getProfileInUse = (android.os.IBinder.FIRST_CALL_TRANSACTION + 76);
		static final int TRANSACTION_getCallHistoryDisplayInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 77);
		static final int TRANSACTION_getProfileAddressbookSettingInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 78);
		static final int TRANSACTION_getProfileCallHistoryDisplaySettingInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 79);
		static final int TRANSACTION_getProfiles = (android.os.IBinder.FIRST_CALL_TRANSACTION + 80);
		static final int TRANSACTION_getItemEditableMap = (android.os.IBinder.FIRST_CALL_TRANSACTION + 81);
		static final int TRANSACTION_getQuality = (android.os.IBinder.FIRST_CALL_TRANSACTION + 82);
		static final int TRANSACTION_getQualityInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 83);
		static final int TRANSACTION_getRegisterServerAddress = (android.os.IBinder.FIRST_CALL_TRANSACTION + 84);
		static final int TRANSACTION_getEmergencySettings = (android.os.IBinder.FIRST_CALL_TRANSACTION + 85);
		static final int TRANSACTION_getRingtone = (android.os.IBinder.FIRST_CALL_TRANSACTION + 86);
		static final int TRANSACTION_getRingtoneList = (android.os.IBinder.FIRST_CALL_TRANSACTION + 87);
		static final int TRANSACTION_getRingtones = (android.os.IBinder.FIRST_CALL_TRANSACTION + 88);
		static final int TRANSACTION_getDialPlanRules = (android.os.IBinder.FIRST_CALL_TRANSACTION + 89);
		static final int TRANSACTION_getServiceSettings2 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 90);
		static final int TRANSACTION_getAddressbookInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 91);
		static final int TRANSACTION_getActiveProfileId = (android.os.IBinder.FIRST_CALL_TRANSACTION + 92);
		static final int TRANSACTION_getDialPrefixSetting = (android.os.IBinder.FIRST_CALL_TRANSACTION + 93);
		static final int TRANSACTION_getShortcutSettings = (android.os.IBinder.FIRST_CALL_TRANSACTION + 94);
		static final int TRANSACTION_getSipAccountInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 95);
		static final int TRANSACTION_getCurrentProfileId = (android.os.IBinder.FIRST_CALL_TRANSACTION + 96);
		static final int TRANSACTION_getDoNotDisturb = (android.os.IBinder.FIRST_CALL_TRANSACTION + 97);
		static final int TRANSACTION_getQuickSilent = (android.os.IBinder.FIRST_CALL_TRANSACTION + 98);
		static final int TRANSACTION_getCodecList = (android.os.IBinder.FIRST_CALL_TRANSACTION + 99);
		static final int TRANSACTION_getTalkState = (android.os.IBinder.FIRST_CALL_TRANSACTION + 100);
		static final int TRANSACTION_getTelStates = (android.os.IBinder.FIRST_CALL_TRANSACTION + 101);
		static final int TRANSACTION_getTelephoneState = (android.os.IBinder.FIRST_CALL_TRANSACTION + 102);
		static final int TRANSACTION_loadFavoriteItemsByContact = (android.os.IBinder.FIRST_CALL_TRANSACTION + 103);
		static final int TRANSACTION_getTimeoutSettings = (android.os.IBinder.FIRST_CALL_TRANSACTION + 104);
		static final int TRANSACTION_getToneSettings = (android.os.IBinder.FIRST_CALL_TRANSACTION + 105);
		static final int TRANSACTION_getShortcuts = (android.os.IBinder.FIRST_CALL_TRANSACTION + 106);
		static final int TRANSACTION_getUseProfileId = (android.os.IBinder.FIRST_CALL_TRANSACTION + 107);
		static final int TRANSACTION_getUser = (android.os.IBinder.FIRST_CALL_TRANSACTION + 108);
		static final int TRANSACTION_getUserInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 109);
		static final int TRANSACTION_getDoNotDisturbNotification = (android.os.IBinder.FIRST_CALL_TRANSACTION + 110);
		static final int TRANSACTION_getVibrationList = (android.os.IBinder.FIRST_CALL_TRANSACTION + 111);
		static final int TRANSACTION_getVibrations = (android.os.IBinder.FIRST_CALL_TRANSACTION + 112);
		static final int TRANSACTION_getVideoSettings = (android.os.IBinder.FIRST_CALL_TRANSACTION + 113);
		static final int TRANSACTION_getVolumeInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 114);
		static final int TRANSACTION_initializeController = (android.os.IBinder.FIRST_CALL_TRANSACTION + 115);
		static final int TRANSACTION_unholdCall = (android.os.IBinder.FIRST_CALL_TRANSACTION + 116);
		static final int TRANSACTION_setDisplaySettings = (android.os.IBinder.FIRST_CALL_TRANSACTION + 117);
		static final int TRANSACTION_isActive = (android.os.IBinder.FIRST_CALL_TRANSACTION + 118);
		static final int TRANSACTION_holdConference = (android.os.IBinder.FIRST_CALL_TRANSACTION + 119);
		static final int TRANSACTION_importFromFilePath = (android.os.IBinder.FIRST_CALL_TRANSACTION + 120);
		static final int TRANSACTION_stopHoldToneTest = (android.os.IBinder.FIRST_CALL_TRANSACTION + 121);
		static final int TRANSACTION_requestChangeProfile = (android.os.IBinder.FIRST_CALL_TRANSACTION + 122);
		static final int TRANSACTION_clearNotifications = (android.os.IBinder.FIRST_CALL_TRANSACTION + 123);
		static final int TRANSACTION_stopGroupCallToneTest = (android.os.IBinder.FIRST_CALL_TRANSACTION + 124);
		static final int TRANSACTION_stopVmRingtone = (android.os.IBinder.FIRST_CALL_TRANSACTION + 125);
		static final int TRANSACTION_isTransceiverMode = (android.os.IBinder.FIRST_CALL_TRANSACTION + 126);
		static final int TRANSACTION_resetLampState = (android.os.IBinder.FIRST_CALL_TRANSACTION + 127);
		static final int TRANSACTION_startDialTone = (android.os.IBinder.FIRST_CALL_TRANSACTION + 128);
		static final int TRANSACTION_stopImRingtone = (android.os.IBinder.FIRST_CALL_TRANSACTION + 129);
		static final int TRANSACTION_makeConferenceForSv = (android.os.IBinder.FIRST_CALL_TRANSACTION + 130);
		static final int TRANSACTION_clearCallHistory = (android.os.IBinder.FIRST_CALL_TRANSACTION + 131);
		static final int TRANSACTION_deleteDialPlan = (android.os.IBinder.FIRST_CALL_TRANSACTION + 132);
		static final int TRANSACTION_isNamed = (android.os.IBinder.FIRST_CALL_TRANSACTION + 133);
		static final int TRANSACTION_isTouchSoundEffect = (android.os.IBinder.FIRST_CALL_TRANSACTION + 134);
		static final int TRANSACTION_stopIncomingLampTest = (android.os.IBinder.FIRST_CALL_TRANSACTION + 135);
		static final int TRANSACTION_startVibrationTest = (android.os.IBinder.FIRST_CALL_TRANSACTION + 136);
		static final int TRANSACTION_clearMultiSendHistory = (android.os.IBinder.FIRST_CALL_TRANSACTION + 137);
		static final int TRANSACTION_isAutoStart = (android.os.IBinder.FIRST_CALL_TRANSACTION + 138);
		static final int TRANSACTION_isReconnecting = (android.os.IBinder.FIRST_CALL_TRANSACTION + 139);
		static final int TRANSACTION_requestSystemLoginCancel = (android.os.IBinder.FIRST_CALL_TRANSACTION + 140);
		static final int TRANSACTION_uninitializeController = (android.os.IBinder.FIRST_CALL_TRANSACTION + 141);
		static final int TRANSACTION_stopVibrationTest = (android.os.IBinder.FIRST_CALL_TRANSACTION + 142);
		static final int TRANSACTION_useProfile = (android.os.IBinder.FIRST_CALL_TRANSACTION + 143);
		static final int TRANSACTION_stopDialTone = (android.os.IBinder.FIRST_CALL_TRANSACTION + 144);
		static final int TRANSACTION_openWebView = (android.os.IBinder.FIRST_CALL_TRANSACTION + 145);
		static final int TRANSACTION_startRingtoneTest = (android.os.IBinder.FIRST_CALL_TRANSACTION + 146);
		static final int TRANSACTION_uninitializeService = (android.os.IBinder.FIRST_CALL_TRANSACTION + 147);
		static final int TRANSACTION_cancelVmNotification = (android.os.IBinder.FIRST_CALL_TRANSACTION + 148);
		static final int TRANSACTION_dropActiveCall = (android.os.IBinder.FIRST_CALL_TRANSACTION + 149);
		static final int TRANSACTION_stopRingtoneTest = (android.os.IBinder.FIRST_CALL_TRANSACTION + 150);
		static final int TRANSACTION_unholdConferenceCall = (android.os.IBinder.FIRST_CALL_TRANSACTION + 151);
		static final int TRANSACTION_setDoNotDisturbNotification = (android.os.IBinder.FIRST_CALL_TRANSACTION + 152);
		static final int TRANSACTION_startVideoTest = (android.os.IBinder.FIRST_CALL_TRANSACTION + 153);
		static final int TRANSACTION_resetLamps = (android.os.IBinder.FIRST_CALL_TRANSACTION + 154);
		static final int TRANSACTION_updateWebViewVisibility = (android.os.IBinder.FIRST_CALL_TRANSACTION + 155);
		static final int TRANSACTION_pickupCall = (android.os.IBinder.FIRST_CALL_TRANSACTION + 156);
		static final int TRANSACTION_addDialPlan = (android.os.IBinder.FIRST_CALL_TRANSACTION + 157);
		static final int TRANSACTION_previewIncomingLamp = (android.os.IBinder.FIRST_CALL_TRANSACTION + 158);
		static final int TRANSACTION_previewRingtone = (android.os.IBinder.FIRST_CALL_TRANSACTION + 159);
		static final int TRANSACTION_previewVibration = (android.os.IBinder.FIRST_CALL_TRANSACTION + 160);
		static final int TRANSACTION_registerCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 161);
		static final int TRANSACTION_setLoginSettings = (android.os.IBinder.FIRST_CALL_TRANSACTION + 162);
		static final int TRANSACTION_registerObserver = (android.os.IBinder.FIRST_CALL_TRANSACTION + 163);
		static final int TRANSACTION_reloadContactSummary = (android.os.IBinder.FIRST_CALL_TRANSACTION + 164);
		static final int TRANSACTION_reloadFavoriteSummary = (android.os.IBinder.FIRST_CALL_TRANSACTION + 165);
		static final int TRANSACTION_cancelMissedCallNotification = (android.os.IBinder.FIRST_CALL_TRANSACTION + 166);
		static final int TRANSACTION_unholdConference = (android.os.IBinder.FIRST_CALL_TRANSACTION + 167);
		static final int TRANSACTION_startHoldToneTest = (android.os.IBinder.FIRST_CALL_TRANSACTION + 168);
		static final int TRANSACTION_requestSystemLogin = (android.os.IBinder.FIRST_CALL_TRANSACTION + 169);
		static final int TRANSACTION_startIncomingLampTest = (android.os.IBinder.FIRST_CALL_TRANSACTION + 170);
		static final int TRANSACTION_sendDtmf = (android.os.IBinder.FIRST_CALL_TRANSACTION + 171);
		static final int TRANSACTION_receivePushMessage = (android.os.IBinder.FIRST_CALL_TRANSACTION + 172);
		static final int TRANSACTION_setProfilePriority = (android.os.IBinder.FIRST_CALL_TRANSACTION + 173);
		static final int TRANSACTION_deleteFavoriteItem = (android.os.IBinder.FIRST_CALL_TRANSACTION + 174);
		static final int TRANSACTION_setRefusalReason = (android.os.IBinder.FIRST_CALL_TRANSACTION + 175);
		static final int TRANSACTION_startGroupCallToneTest = (android.os.IBinder.FIRST_CALL_TRANSACTION + 176);
		static final int TRANSACTION_requestChangeProfileWithNumbers = (android.os.IBinder.FIRST_CALL_TRANSACTION + 177);
		static final int TRANSACTION_setJudgeInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 178);
		static final int TRANSACTION_setIncomingActionInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 179);
		static final int TRANSACTION_completeAttendantTransfer = (android.os.IBinder.FIRST_CALL_TRANSACTION + 180);
		static final int TRANSACTION_setDefaultDevice = (android.os.IBinder.FIRST_CALL_TRANSACTION + 181);
		static final int TRANSACTION_setSipAccountInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 182);
		static final int TRANSACTION_requestOutgoingCall = (android.os.IBinder.FIRST_CALL_TRANSACTION + 183);
		static final int TRANSACTION_setVideoCallSettings = (android.os.IBinder.FIRST_CALL_TRANSACTION + 184);
		static final int TRANSACTION_changeAppDisplay = (android.os.IBinder.FIRST_CALL_TRANSACTION + 185);
		static final int TRANSACTION_setTouchSoundEffect = (android.os.IBinder.FIRST_CALL_TRANSACTION + 186);
		static final int TRANSACTION_deleteImHistoryById = (android.os.IBinder.FIRST_CALL_TRANSACTION + 187);
		static final int TRANSACTION_stopRinging = (android.os.IBinder.FIRST_CALL_TRANSACTION + 188);
		static final int TRANSACTION_setServicePorts = (android.os.IBinder.FIRST_CALL_TRANSACTION + 189);
		static final int TRANSACTION_setMicMute = (android.os.IBinder.FIRST_CALL_TRANSACTION + 190);
		static final int TRANSACTION_setCallPickupAccessCode = (android.os.IBinder.FIRST_CALL_TRANSACTION + 191);
		static final int TRANSACTION_setBlockingIncomingCall = (android.os.IBinder.FIRST_CALL_TRANSACTION + 192);
		static final int TRANSACTION_deleteCallHistory = (android.os.IBinder.FIRST_CALL_TRANSACTION + 193);
		static final int TRANSACTION_setQuickSilent = (android.os.IBinder.FIRST_CALL_TRANSACTION + 194);
		static final int TRANSACTION_setAdditionalServiceInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 195);
		static final int TRANSACTION_setDialPlanReference = (android.os.IBinder.FIRST_CALL_TRANSACTION + 196);
		static final int TRANSACTION_saveSpecialCallInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 197);
		static final int TRANSACTION_deleteDialPlanRule = (android.os.IBinder.FIRST_CALL_TRANSACTION + 198);
		static final int TRANSACTION_setAutoStart = (android.os.IBinder.FIRST_CALL_TRANSACTION + 199);
		static final int TRANSACTION_deleteImHistoryByNumber = (android.os.IBinder.FIRST_CALL_TRANSACTION + 200);
		static final int TRANSACTION_makeConference = (android.os.IBinder.FIRST_CALL_TRANSACTION + 201);
		static final int TRANSACTION_requestSystemLogout = (android.os.IBinder.FIRST_CALL_TRANSACTION + 202);
		static final int TRANSACTION_sendInstantMessage = (android.os.IBinder.FIRST_CALL_TRANSACTION + 203);
		static final int TRANSACTION_setSipLibrarySettingInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 204);
		static final int TRANSACTION_setHiddenLabelSettings = (android.os.IBinder.FIRST_CALL_TRANSACTION + 205);
		static final int TRANSACTION_setCallHistoryInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 206);
		static final int TRANSACTION_setQuality = (android.os.IBinder.FIRST_CALL_TRANSACTION + 207);
		static final int TRANSACTION_setDoNotDisturb = (android.os.IBinder.FIRST_CALL_TRANSACTION + 208);
		static final int TRANSACTION_deleteProfile = (android.os.IBinder.FIRST_CALL_TRANSACTION + 209);
		static final int TRANSACTION_setRingtoneFor = (android.os.IBinder.FIRST_CALL_TRANSACTION + 210);
		static final int TRANSACTION_exportProfile = (android.os.IBinder.FIRST_CALL_TRANSACTION + 211);
		static final int TRANSACTION_setDialPlanRule = (android.os.IBinder.FIRST_CALL_TRANSACTION + 212);
		static final int TRANSACTION_setDialPlanRules = (android.os.IBinder.FIRST_CALL_TRANSACTION + 213);
		static final int TRANSACTION_setAddressbookInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 214);
		static final int TRANSACTION_dialCall = (android.os.IBinder.FIRST_CALL_TRANSACTION + 215);
		static final int TRANSACTION_setDialPrefixSetting = (android.os.IBinder.FIRST_CALL_TRANSACTION + 216);
		static final int TRANSACTION_setProfileName = (android.os.IBinder.FIRST_CALL_TRANSACTION + 217);
		static final int TRANSACTION_requestSystemLoginNumbers = (android.os.IBinder.FIRST_CALL_TRANSACTION + 218);
		static final int TRANSACTION_resendInstantMessage = (android.os.IBinder.FIRST_CALL_TRANSACTION + 219);
		static final int TRANSACTION_setVoiceMailAccessCode = (android.os.IBinder.FIRST_CALL_TRANSACTION + 220);
		static final int TRANSACTION_saveShortcut = (android.os.IBinder.FIRST_CALL_TRANSACTION + 221);
		static final int TRANSACTION_setUser = (android.os.IBinder.FIRST_CALL_TRANSACTION + 222);
		static final int TRANSACTION_setVolumeInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 223);
		static final int TRANSACTION_deleteImHistory = (android.os.IBinder.FIRST_CALL_TRANSACTION + 224);
		static final int TRANSACTION_startWifiScan = (android.os.IBinder.FIRST_CALL_TRANSACTION + 225);
		static final int TRANSACTION_stopIncomingLampPreview = (android.os.IBinder.FIRST_CALL_TRANSACTION + 226);
		static final int TRANSACTION_stopRingtonePreview = (android.os.IBinder.FIRST_CALL_TRANSACTION + 227);
		static final int TRANSACTION_stopVibrationPreview = (android.os.IBinder.FIRST_CALL_TRANSACTION + 228);
		static final int TRANSACTION_addOpenApiCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 229);
		static final int TRANSACTION_unregisterListener = (android.os.IBinder.FIRST_CALL_TRANSACTION + 230);
		static final int TRANSACTION_unregisterObserver = (android.os.IBinder.FIRST_CALL_TRANSACTION + 231);
		static final int TRANSACTION_setSysAudioSettings = (android.os.IBinder.FIRST_CALL_TRANSACTION + 232);
		static final int TRANSACTION_setDialPlan = (android.os.IBinder.FIRST_CALL_TRANSACTION + 233);
		static final int TRANSACTION_updateImHistoryProtect = (android.os.IBinder.FIRST_CALL_TRANSACTION + 234);

		public static IMainController getDefaultImpl() {
			return IMainController.Stub.Proxy.sDefaultImpl;
		}
	}

}
