/*
 * Carries a large set of public call, line, registration, device and counter fields, and passes a
 * fixed list of 90 of them between processes as a Parcelable. writeToParcel writes that list in
 * one fixed order, with each boolean as an int 1 or 0. CREATOR builds a fresh instance whose
 * readFromParcel reads the values back in the same order, and copyFrom assigns the same list for
 * clone. Fields declared after deviceName, plus notificationId, extensionName and statusPending,
 * take no part in parceling, so a receiver sees their initial values. A new parceled field has to
 * be added at the same position in both writeToParcel and readFromParcel.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Every field is public, with no accessors or locking, so any code holding a reference can change
 * the state directly. clone gives a shallow copy, so the strings and the imHistory object are
 * shared with the original.
 */
public class TelephoneState implements Parcelable, Cloneable
{
    /**
     * transient only keeps a field out of Java serialization and has no effect on parceling, which
     * writes fields by name. For example, transient callType is parceled while non-transient
     * notificationId is not.
     */
    public transient int callId;
    public transient int lineId;
    public transient int callType = 0;
    public transient int callDirection = 0;
    public transient boolean callActive = false;
    public transient int lineState = 0;
    /**
     * remoteNumber and remoteName are parceled after remoteNumberType, far from where they are
     * declared, so declaration order is no guide to the parcel layout.
     */
    public transient String remoteNumber = "";
    public String remoteName = "";
    public transient int remoteNumberType = 0;
    /**
     * Starts at -1 so that no notification is distinct from index 0.
     */
    public int notificationId = -1;
    /**
     * The seven *Enabled flags from holdEnabled to pickupEnabled are parceled in this same order,
     * each as 1 or 0.
     */
    public transient boolean holdEnabled = false;
    public transient boolean muteEnabled = false;
    public transient boolean speakerEnabled = false;
    public transient boolean transferEnabled = false;
    public transient boolean conferenceEnabled = false;
    public transient boolean parkEnabled = false;
    public transient boolean pickupEnabled = false;
    public transient int registrationState = 0;
    public transient int registrationError = 0;
    public transient String serverAddress = "";
    /**
     * extensionName sits among parceled fields but is not written, so an instance built by CREATOR
     * always holds "" here.
     */
    public transient String extensionNumber = "";
    public transient String extensionName = "";
    public transient String userId = "";
    public transient String authUserName = "";
    public transient String domainName = "";
    public transient String proxyAddress = "";
    /**
     * callerInfo starts as null while the other strings start as "" or a fixed text, so code
     * reading it has to allow null.
     */
    public transient String callerInfo = null;
    public transient String ringtoneId = "-1";
    public transient String ringtoneName = "";
    public String voicemailNumber = "";
    public String forwardAllNumber = "";
    public String forwardBusyNumber = "";
    public String forwardNoAnswerNumber = "";
    public String pickupGroupNumber = "";
    public transient String lastDialedNumber = "";
    public transient int callHistoryId = 0;
    /**
     * registrationExpires, callStartTime and callEndTime are the only parceled longs. Each pairs
     * with writeLong and readLong; reading one of them with readInt would shift every later value.
     */
    public transient long registrationExpires = 300L;
    public transient int wifiState = 0;
    public transient int earphoneState = 0;
    public transient int bluetoothConnectionState = 0;
    public transient int volumeLevel = 0;
    public transient int ringVolume = 0;
    public transient int receiverVolume = 0;
    public transient int speakerVolume = 0;
    public transient int headsetVolume = 0;
    public transient int audioRoute = -1;
    public transient int codecType = 0;
    public transient int dtmfMode = 0;
    public transient int keepAliveInterval = 0;
    public transient int callState = 0;
    public transient int transportType = 1;
    public transient int presenceState = 0;
    /**
     * messageCount through unreadImCount travel as consecutive ints. No range check is applied, so
     * negative values pass through unchanged.
     */
    public transient int messageCount = 0;
    public transient int missedCallCount = 0;
    public transient int voicemailCount = 0;
    public transient int unreadImCount = 0;
    public transient int screenState = 0;
    public transient int proximityState = 0;
    /**
     * imHistory is the only nested Parcelable here and may be null; writeParcelable and
     * readParcelable carry a null through.
     */
    public transient ImHistory imHistory = null;
    public transient String activationState = "ACTIVATION_INVALID";
    public transient int licenseState = 0;
    public transient int licenseType = 0;
    public transient int licenseError = 0;
    public transient int displayMode = 1;
    /**
     * focusedCallIndex starts at -1, like audioRoute, while most int fields start at 0; a parcel
     * carries the -1 through unchanged.
     */
    public transient int focusedCallIndex = -1;
    public transient int answerMode = 1;
    public transient int autoAnswerDelay = 0;
    /**
     * Starts from a constant defined in MainControllerInfo and is parceled as a plain int.
     */
    public transient int controllerFlag = MainControllerInfo.FlagValues.initialValue;
    public transient long callStartTime = 0L;
    public transient long callEndTime = 0L;
    public transient String sessionId = "";
    public transient int sessionState = 0;
    /**
     * dndEnabled and forwardEnabled are written right after sessionState, as 1 or 0.
     */
    public boolean dndEnabled = false;
    public boolean forwardEnabled = false;
    public transient int parkSlot = 0;
    public transient int pickupSlot = 0;
    public transient int queueCount = 0;
    public transient boolean bluetoothConnected = false;
    public transient String bluetoothDeviceName = "";
    public transient int bluetoothState = 0;
    public transient boolean headsetConnected = false;
    public transient boolean vibrationEnabled = false;
    public transient boolean screenLocked = false;
    public transient String statusMessage = "";
    /**
     * statusPending is not parceled, so it arrives as false, and it is not assigned by copyFrom.
     */
    public transient boolean statusPending = false;
    public transient int hookState = 0;
    public transient int keypadMode = 0;
    public transient int inputMode = 0;
    public transient int lineKeyCount = 0;
    public transient int featureKeyCount = 0;
    public transient boolean recording = false;
    public transient boolean encrypted = false;
    /**
     * deviceName is the last field handled by copyFrom, readFromParcel and writeToParcel. Fields
     * declared below it never enter a parcel, though clone still copies them through super.clone.
     */
    public transient String deviceName = "";
    // Set and read by the call engine (TelephoneCallController)
    public transient int missedCallCounter = 0;
    public transient int sipLoginState = 0;
    public transient boolean ucLogin = false;
    public transient String ucBadge = "";
    public transient int callState3G = 0;
    public transient int initializeState = 0;
    public transient int proximitySensorState = 0;
    public transient int testLampState = 0;
    public transient int ringerMode = 0;
    public transient int codeB = 0;
    public transient int handsetState = 0;
    public transient String sipCallId = "";
    public transient int codeE = 0;
    public transient int eventType = 0;
    public transient int lampState = 0;
    public transient long talkStartTime = 0L;
    public transient int talkParam1 = 0;
    public transient int talkParam2 = 0;
    public transient boolean visible = false;
    public transient int deviceOwner = 0;
    public transient String diversion = "";
    public transient int ringCount = 0;
    public transient int transferState = 0;
    public transient int holdState = 0;
    public transient boolean isHeld = false;
    public transient boolean isRemoteHeld = false;
    public transient int useP2PVideo = 0;
    public transient long holdStartTime = 0L;
    public transient int pendingLineId = 0;
    public transient String historyName = "";
    public transient String historyNumber = "";
    public transient String historyExtra = "";
    public transient int loginState = 0;
    public transient String callMemo = "";
    public transient boolean callOptionFlag = false;
    public transient String retryTone = "";
    public transient boolean ahsEnabled = false;
    public transient boolean bluetoothAudioEnabled = false;
    public transient int testRingtoneState = 0;
    public transient int testHoldToneState = 0;
    public transient String telNumber = "";
    public transient String callerName = "";
    public transient int videoMode = 0;
    public transient String imsi = "";
    public transient String imei = "";
    public transient boolean ready = false;
    public transient int sequence = 0;
    public transient int sphereCallId = 0;
    public transient String sipDisplayName = "";
    public transient String xRingerInfo = "";
    public transient int useVideo = 0;
    public transient String pendingDtmf = "";
    public transient String contactName = "";
    public transient String contactSubName = "";
    public transient String contactDetail = "";
    public transient String displaySetting = "";
    public transient String displayFormat = "";
    public transient String callerNumber = "";
    public transient int testVibrateState = 0;
    public transient boolean pushGroupCall = false;
    public transient int videoCallFlag = 0;
    public transient boolean handsfree = false;
    public transient String dtmfDigits = "";
    public transient String transferNumber = "";
    public transient String incomingInfo = "";
    public transient String incomingName = "";
    public transient String incomingUri = "";
    public transient String incomingDomain = "";
    public transient String incomingNote = "";
    public transient String ownNumber = "";
    public transient int imReceive = 0;
    public transient int profileId = 0;
    public transient int stepF = 0;
    public transient String conferencePartnerCallId = "";
    public transient long callSessionStartTime = 0L;
    public transient int pollCount = 0;
    public transient int ringerType = 0;
    public transient boolean paused = false;
    public transient String xUrlInfo = "";
    public transient String lastMessage = "";
    public transient String activationStatus = "";
    public transient int stepE = 0;
    public transient int ehsConnectState = 0;
    public transient int ehsHookState = 0;
    public transient int usbConnectState = 0;
    public transient int micMuteState = 0;
    public transient int audioTestState = 0;
    public transient boolean userSelectedSpeaker = false;
    public transient String activeCallId = "";
    public transient int ringtoneTestState = 0;
    public transient int loginRetryCount = 0;
    public transient boolean forceDeregistration = false;
    /** 1 when the login result says the server is an IP-DTG. */
    public transient int ipDtg = 0;
    public transient int voiceMailStatus = 0;
    public transient boolean dialTonePlaying = false;
    public transient int mwiState = 0;
    public transient int cellId = 0;
    public transient String connectingIp = "";
    public transient int savedSlot = 0;
    public transient int savedLine = 0;
    public transient int videoSend = 0;
    public transient int videoPreview = 0;
    public transient int resultCode = 0;
    public transient int stepG = 0;
    public transient int slotA = 0;
    public transient int previousCallState = 0;
    public transient long endTimeMillis = 0L;
    public transient int videoEnabled = 0;
    public transient int videoAutoStart = 0;
    public transient boolean ucConnected = false;
    public transient String errorInfo = "";
    public transient boolean pickUp = false;
    public transient int callFlagBase = 0;
    public transient int callFlagMode = 0;
    public transient String heldTelNumber = "";
    public transient String heldCallerName = "";
    public transient String heldImsi = "";
    public transient String heldSipDisplayName = "";
    public transient String heldXRingerInfo = "";
    public transient String lastCallId = "";
    public transient int initState = 0;
    public transient int hdmiConnectState = 0;
    public transient int headsetHook = 0;
    public transient int codeC = 0;
    public transient boolean callWaitingTonePlaying = false;
    public transient int receiveLevel = 0;
    public transient boolean ringBackTonePlaying = false;
    public transient boolean holdTonePlaying = false;
    public transient boolean busyTonePlaying = false;
    public transient boolean speakerOn = false;
    public transient String ringerInfo = "";
    public transient String conferencePartnerNumber = "";
    public transient String simSerial = "";
    public transient int holdCount = 0;
    public transient boolean reconnectRequested = false;
    public transient int callStatus = 0;
    public transient int status = 0;
    public transient int pendingPriority = 0;
    public transient boolean activeFlagForUi = false;
    public transient int errorCode = 0;
    /**
     * The framework looks up this static field by its name, CREATOR, to rebuild instances from a
     * parcel.
     */
    public static final Parcelable.Creator<TelephoneState> CREATOR = new Parcelable.Creator<TelephoneState>() {

        @Override
        public TelephoneState createFromParcel(Parcel parcel) {
            // new TelephoneState() first applies every field initializer, then readFromParcel
            // overwrites only the parceled fields, so the rest keep their defaults.
            return (new TelephoneState()).readFromParcel(parcel);
        }

        @Override
        public TelephoneState[] newArray(int size) {
            // Returns an array of nulls of the requested size for the framework to fill.
            return new TelephoneState[size];
        }
    };

    /**
     * Assigns the same 90 fields that are parceled, by plain assignment, so strings end up as
     * shared references, not copies. Fields outside that list are left untouched in this object.
     */
    private void copyFrom(TelephoneState other) {
        this.callType = other.callType;
        this.callDirection = other.callDirection;
        this.callActive = other.callActive;
        this.lineState = other.lineState;
        this.registrationState = other.registrationState;
        this.serverAddress = other.serverAddress;
        this.extensionNumber = other.extensionNumber;
        this.userId = other.userId;
        this.authUserName = other.authUserName;
        this.domainName = other.domainName;
        this.proxyAddress = other.proxyAddress;
        this.lastDialedNumber = other.lastDialedNumber;
        this.callId = other.callId;
        this.lineId = other.lineId;
        this.callHistoryId = other.callHistoryId;
        this.registrationExpires = other.registrationExpires;
        this.wifiState = other.wifiState;
        this.earphoneState = other.earphoneState;
        this.bluetoothConnectionState = other.bluetoothConnectionState;
        this.volumeLevel = other.volumeLevel;
        this.ringVolume = other.ringVolume;
        this.receiverVolume = other.receiverVolume;
        this.speakerVolume = other.speakerVolume;
        this.headsetVolume = other.headsetVolume;
        this.audioRoute = other.audioRoute;
        this.codecType = other.codecType;
        this.dtmfMode = other.dtmfMode;
        this.keepAliveInterval = other.keepAliveInterval;
        this.callState = other.callState;
        this.transportType = other.transportType;
        this.presenceState = other.presenceState;
        this.messageCount = other.messageCount;
        this.missedCallCount = other.missedCallCount;
        this.voicemailCount = other.voicemailCount;
        this.unreadImCount = other.unreadImCount;
        this.screenState = other.screenState;
        this.proximityState = other.proximityState;
        // Assigned by reference, so the clone and the original share one ImHistory instance, and a
        // change through either is seen by both.
        this.imHistory = other.imHistory;
        this.activationState = other.activationState;
        this.licenseState = other.licenseState;
        this.licenseType = other.licenseType;
        this.licenseError = other.licenseError;
        this.displayMode = other.displayMode;
        this.focusedCallIndex = other.focusedCallIndex;
        this.answerMode = other.answerMode;
        this.autoAnswerDelay = other.autoAnswerDelay;
        this.controllerFlag = other.controllerFlag;
        this.remoteNumberType = other.remoteNumberType;
        this.remoteNumber = other.remoteNumber;
        this.remoteName = other.remoteName;
        this.callStartTime = other.callStartTime;
        this.callEndTime = other.callEndTime;
        this.sessionId = other.sessionId;
        this.sessionState = other.sessionState;
        this.dndEnabled = other.dndEnabled;
        this.forwardEnabled = other.forwardEnabled;
        this.callerInfo = other.callerInfo;
        this.holdEnabled = other.holdEnabled;
        this.muteEnabled = other.muteEnabled;
        this.speakerEnabled = other.speakerEnabled;
        this.transferEnabled = other.transferEnabled;
        this.conferenceEnabled = other.conferenceEnabled;
        this.parkEnabled = other.parkEnabled;
        this.pickupEnabled = other.pickupEnabled;
        this.voicemailNumber = other.voicemailNumber;
        this.forwardAllNumber = other.forwardAllNumber;
        this.forwardBusyNumber = other.forwardBusyNumber;
        this.forwardNoAnswerNumber = other.forwardNoAnswerNumber;
        this.pickupGroupNumber = other.pickupGroupNumber;
        this.ringtoneId = other.ringtoneId;
        this.ringtoneName = other.ringtoneName;
        this.registrationError = other.registrationError;
        this.parkSlot = other.parkSlot;
        this.pickupSlot = other.pickupSlot;
        this.queueCount = other.queueCount;
        this.bluetoothConnected = other.bluetoothConnected;
        this.bluetoothDeviceName = other.bluetoothDeviceName;
        this.bluetoothState = other.bluetoothState;
        this.headsetConnected = other.headsetConnected;
        this.vibrationEnabled = other.vibrationEnabled;
        this.screenLocked = other.screenLocked;
        this.statusMessage = other.statusMessage;
        this.hookState = other.hookState;
        this.keypadMode = other.keypadMode;
        this.inputMode = other.inputMode;
        this.lineKeyCount = other.lineKeyCount;
        this.featureKeyCount = other.featureKeyCount;
        this.recording = other.recording;
        this.encrypted = other.encrypted;
        this.deviceName = other.deviceName;
    }

    /**
     * Reads values in exactly the order writeToParcel writes them. The parcel holds no field
     * names, so a missed or reordered line shifts every later value into the wrong field, and an
     * int read where a string was written corrupts the rest. It returns this so CREATOR can build
     * and fill an instance in one expression.
     */
    private TelephoneState readFromParcel(Parcel parcel) {
        this.callType = parcel.readInt();
        this.callDirection = parcel.readInt();
        // Each boolean is decoded by comparing with 1, so any stored value other than 1, not only
        // 0, reads as false.
        this.callActive = parcel.readInt() == 1;
        this.lineState = parcel.readInt();
        this.registrationState = parcel.readInt();
        this.serverAddress = parcel.readString();
        this.extensionNumber = parcel.readString();
        this.userId = parcel.readString();
        this.authUserName = parcel.readString();
        this.domainName = parcel.readString();
        this.proxyAddress = parcel.readString();
        this.lastDialedNumber = parcel.readString();
        this.callId = parcel.readInt();
        this.lineId = parcel.readInt();
        this.callHistoryId = parcel.readInt();
        this.registrationExpires = parcel.readLong();
        this.wifiState = parcel.readInt();
        this.earphoneState = parcel.readInt();
        this.bluetoothConnectionState = parcel.readInt();
        this.volumeLevel = parcel.readInt();
        this.ringVolume = parcel.readInt();
        this.receiverVolume = parcel.readInt();
        this.speakerVolume = parcel.readInt();
        this.headsetVolume = parcel.readInt();
        this.audioRoute = parcel.readInt();
        this.codecType = parcel.readInt();
        this.dtmfMode = parcel.readInt();
        this.keepAliveInterval = parcel.readInt();
        this.callState = parcel.readInt();
        this.transportType = parcel.readInt();
        this.presenceState = parcel.readInt();
        this.messageCount = parcel.readInt();
        this.missedCallCount = parcel.readInt();
        this.voicemailCount = parcel.readInt();
        this.unreadImCount = parcel.readInt();
        this.screenState = parcel.readInt();
        this.proximityState = parcel.readInt();
        // Passing ImHistory's class loader lets the nested object be found when this code runs
        // under a loader other than the framework's.
        this.imHistory = parcel.readParcelable(ImHistory.class.getClassLoader());
        this.activationState = parcel.readString();
        this.licenseState = parcel.readInt();
        this.licenseType = parcel.readInt();
        this.licenseError = parcel.readInt();
        this.displayMode = parcel.readInt();
        this.focusedCallIndex = parcel.readInt();
        this.answerMode = parcel.readInt();
        this.autoAnswerDelay = parcel.readInt();
        this.controllerFlag = parcel.readInt();
        this.remoteNumberType = parcel.readInt();
        this.remoteNumber = parcel.readString();
        this.remoteName = parcel.readString();
        this.callStartTime = parcel.readLong();
        this.callEndTime = parcel.readLong();
        this.sessionId = parcel.readString();
        this.sessionState = parcel.readInt();
        this.dndEnabled = parcel.readInt() == 1;
        this.forwardEnabled = parcel.readInt() == 1;
        // readString returns null when null was written, so callerInfo can still be null on the
        // receiving side.
        this.callerInfo = parcel.readString();
        this.holdEnabled = parcel.readInt() == 1;
        this.muteEnabled = parcel.readInt() == 1;
        this.speakerEnabled = parcel.readInt() == 1;
        this.transferEnabled = parcel.readInt() == 1;
        this.conferenceEnabled = parcel.readInt() == 1;
        this.parkEnabled = parcel.readInt() == 1;
        this.pickupEnabled = parcel.readInt() == 1;
        this.voicemailNumber = parcel.readString();
        this.forwardAllNumber = parcel.readString();
        this.forwardBusyNumber = parcel.readString();
        this.forwardNoAnswerNumber = parcel.readString();
        this.pickupGroupNumber = parcel.readString();
        this.ringtoneId = parcel.readString();
        this.ringtoneName = parcel.readString();
        this.registrationError = parcel.readInt();
        this.parkSlot = parcel.readInt();
        this.pickupSlot = parcel.readInt();
        this.queueCount = parcel.readInt();
        this.bluetoothConnected = parcel.readInt() == 1;
        this.bluetoothDeviceName = parcel.readString();
        this.bluetoothState = parcel.readInt();
        this.headsetConnected = parcel.readInt() == 1;
        this.vibrationEnabled = parcel.readInt() == 1;
        this.screenLocked = parcel.readInt() == 1;
        this.statusMessage = parcel.readString();
        this.hookState = parcel.readInt();
        this.keypadMode = parcel.readInt();
        this.inputMode = parcel.readInt();
        this.lineKeyCount = parcel.readInt();
        this.featureKeyCount = parcel.readInt();
        this.recording = parcel.readInt() == 1;
        this.encrypted = parcel.readInt() == 1;
        this.deviceName = parcel.readString();
        return this;
    }

    /**
     * Object.clone makes a shallow copy of every field, including those after deviceName, and
     * copyFrom then assigns the parceled fields again from this. The class implements Cloneable,
     * so super.clone does not throw. Being protected, clone can only be called from this package
     * and from subclasses.
     */
    @Override
    protected TelephoneState clone() throws CloneNotSupportedException {
        TelephoneState state = (TelephoneState)super.clone();
        state.copyFrom(this);
        return state;
    }

    /**
     * 0 tells the framework the parcel holds no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is not consulted, and imHistory is written with flags 0. Each boolean becomes 1 or 0
     * so that readFromParcel can decode it with == 1.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.callType);
        parcel.writeInt(this.callDirection);
        parcel.writeInt(this.callActive ? 1 : 0);
        parcel.writeInt(this.lineState);
        parcel.writeInt(this.registrationState);
        parcel.writeString(this.serverAddress);
        parcel.writeString(this.extensionNumber);
        parcel.writeString(this.userId);
        parcel.writeString(this.authUserName);
        parcel.writeString(this.domainName);
        parcel.writeString(this.proxyAddress);
        parcel.writeString(this.lastDialedNumber);
        parcel.writeInt(this.callId);
        parcel.writeInt(this.lineId);
        parcel.writeInt(this.callHistoryId);
        parcel.writeLong(this.registrationExpires);
        parcel.writeInt(this.wifiState);
        parcel.writeInt(this.earphoneState);
        parcel.writeInt(this.bluetoothConnectionState);
        parcel.writeInt(this.volumeLevel);
        parcel.writeInt(this.ringVolume);
        parcel.writeInt(this.receiverVolume);
        parcel.writeInt(this.speakerVolume);
        parcel.writeInt(this.headsetVolume);
        parcel.writeInt(this.audioRoute);
        parcel.writeInt(this.codecType);
        parcel.writeInt(this.dtmfMode);
        parcel.writeInt(this.keepAliveInterval);
        parcel.writeInt(this.callState);
        parcel.writeInt(this.transportType);
        parcel.writeInt(this.presenceState);
        parcel.writeInt(this.messageCount);
        parcel.writeInt(this.missedCallCount);
        parcel.writeInt(this.voicemailCount);
        parcel.writeInt(this.unreadImCount);
        parcel.writeInt(this.screenState);
        parcel.writeInt(this.proximityState);
        // writeParcelable also writes the class name, so readParcelable can recreate the right
        // type or return null.
        parcel.writeParcelable(this.imHistory, 0);
        parcel.writeString(this.activationState);
        parcel.writeInt(this.licenseState);
        parcel.writeInt(this.licenseType);
        parcel.writeInt(this.licenseError);
        parcel.writeInt(this.displayMode);
        parcel.writeInt(this.focusedCallIndex);
        parcel.writeInt(this.answerMode);
        parcel.writeInt(this.autoAnswerDelay);
        parcel.writeInt(this.controllerFlag);
        parcel.writeInt(this.remoteNumberType);
        parcel.writeString(this.remoteNumber);
        parcel.writeString(this.remoteName);
        parcel.writeLong(this.callStartTime);
        parcel.writeLong(this.callEndTime);
        parcel.writeString(this.sessionId);
        parcel.writeInt(this.sessionState);
        parcel.writeInt(this.dndEnabled ? 1 : 0);
        parcel.writeInt(this.forwardEnabled ? 1 : 0);
        parcel.writeString(this.callerInfo);
        parcel.writeInt(this.holdEnabled ? 1 : 0);
        parcel.writeInt(this.muteEnabled ? 1 : 0);
        parcel.writeInt(this.speakerEnabled ? 1 : 0);
        parcel.writeInt(this.transferEnabled ? 1 : 0);
        parcel.writeInt(this.conferenceEnabled ? 1 : 0);
        parcel.writeInt(this.parkEnabled ? 1 : 0);
        parcel.writeInt(this.pickupEnabled ? 1 : 0);
        parcel.writeString(this.voicemailNumber);
        parcel.writeString(this.forwardAllNumber);
        parcel.writeString(this.forwardBusyNumber);
        parcel.writeString(this.forwardNoAnswerNumber);
        parcel.writeString(this.pickupGroupNumber);
        parcel.writeString(this.ringtoneId);
        parcel.writeString(this.ringtoneName);
        parcel.writeInt(this.registrationError);
        parcel.writeInt(this.parkSlot);
        parcel.writeInt(this.pickupSlot);
        parcel.writeInt(this.queueCount);
        parcel.writeInt(this.bluetoothConnected ? 1 : 0);
        parcel.writeString(this.bluetoothDeviceName);
        parcel.writeInt(this.bluetoothState);
        parcel.writeInt(this.headsetConnected ? 1 : 0);
        parcel.writeInt(this.vibrationEnabled ? 1 : 0);
        parcel.writeInt(this.screenLocked ? 1 : 0);
        parcel.writeString(this.statusMessage);
        parcel.writeInt(this.hookState);
        parcel.writeInt(this.keypadMode);
        parcel.writeInt(this.inputMode);
        parcel.writeInt(this.lineKeyCount);
        parcel.writeInt(this.featureKeyCount);
        parcel.writeInt(this.recording ? 1 : 0);
        parcel.writeInt(this.encrypted ? 1 : 0);
        // Last value written. readFromParcel has to stop at the same point, since any extra or
        // missing read would shift whatever the caller writes into the parcel after this object.
        parcel.writeString(this.deviceName);
    }
}
