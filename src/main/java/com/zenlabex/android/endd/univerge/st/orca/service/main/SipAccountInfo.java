/*
 * Holds a long list of String and int settings, with two booleans, that move between components as
 * a Parcel and can be copied with clone(). writeToParcel and readFromParcel walk the fields from
 * serverName through note in one fixed order, with each value's type matching between the two. Any
 * change must be made to both methods at the same position. The fields declared after note, from
 * serverPort3 through mobileState, are in neither parcel method nor copyFrom. clone() still keeps
 * them through Object.clone(), but an instance rebuilt through CREATOR holds their initial values.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.os.Parcel;
import android.os.Parcelable;

public class SipAccountInfo implements Parcelable, Cloneable
{
   /**
    * The transient modifier only affects Java serialization. The Parcel format is written field by
    * field below and does not consult it.
    */
   public transient String serverName = "";
   public transient int authType = 1;
   public transient String pbxAddress = "";
   public transient String ssid = "";
   public transient int port = 5060;
   public transient String registrarServer = "";
   public transient String proxyUser = "";
   public transient int useNetwork = 1;
   public transient int useProxy = 0;
   public transient int useTls = 0;
   public transient int useSrtp = 0;
   public transient int registerExpires = 3600;
   public transient int keepAliveInterval = 0;
   public transient int useInfoOfDtmf = 0;
   public transient int protocolType = 0;
   public transient int useDtmf = 0;
   public transient int useRtcp = 1;
   public transient String countryCode = "JP";
   public transient int useVideo = 1;
   public transient int useIncomingEarlyMedia = 0;
   public transient int autoAnswer = 1;
   /**
    * The only boolean in the parcelled set. It is stored as an int because the parcel methods here
    * use only writeInt and writeString.
    */
   public transient boolean usePushNotification = false;
   public transient int videoCodec = 0;
   public transient int videoFps = 3;
   public transient int videoBitrate = 9;
   public transient String ucUser = "";
   public transient String ucPassword = "";
   public transient String ucAddress = "";
   public transient int ucPort = 0;
   public transient String secondaryServerName = "";
   public transient int sessionTimer = 1;
   public transient String secondaryPbxAddress = "";
   public transient int backupPort = 5060;
   public transient String backupHost = "";
   public transient String backupUser = "";
   public transient int retryCount = 2;
   public transient int retryDelay = 0;
   public transient int dtmfMode = 0;
   public transient int sessionExpires = 3600;
   public transient int qosMode = 0;
   public transient int qosDscp = 0;
   public transient int jitterBuffer = 0;
   public transient int echoCancel = 0;
   public transient String regionCode = "JP";
   public transient int audioCodecPriority = 1;
   public transient int rtpPortMin = 0;
   public transient int rtpPortMax = 1;
   public transient String displayName = "";
   public transient String userAgent = "";
   public transient String outboundProxy = "";
   public transient String certificatePath = "";
   public transient String privateKeyPath = "";
   public transient String caPath = "";
   public transient String domain = "";
   public transient String instanceId = "";
   public transient String contactParams = "";
   public transient String pushToken = "";
   public transient String accountTag = "";
   public transient String note = "";
   // Set and read by the call engine (TelephoneCallController)
   public transient String serverPort3 = "";
   public transient String serverPort4 = "";
   public transient String serverPort5 = "";
   public transient String serverPort6 = "";
   public transient String serverPort7 = "";
   public transient String serverPort8 = "";
   public transient String extension = "";
   public transient int forceWifi = 0;
   /**
    * A boolean outside the parcelled set. It never passes through the 1/0 encoding and arrives as
    * false through CREATOR.
    */
   public transient boolean wifiConnected = false;
   public transient int mobileState = 0;

   /**
    * Copies serverName through note, duplicating what super.clone() already did for them. The
    * fields after note rely on super.clone() alone.
    */
   private void copyFrom(SipAccountInfo other)
   {
      serverName = other.serverName;
      authType = other.authType;
      pbxAddress = other.pbxAddress;
      ssid = other.ssid;
      port = other.port;
      registrarServer = other.registrarServer;
      proxyUser = other.proxyUser;
      useNetwork = other.useNetwork;
      useProxy = other.useProxy;
      useTls = other.useTls;
      useSrtp = other.useSrtp;
      registerExpires = other.registerExpires;
      keepAliveInterval = other.keepAliveInterval;
      useInfoOfDtmf = other.useInfoOfDtmf;
      protocolType = other.protocolType;
      useDtmf = other.useDtmf;
      useRtcp = other.useRtcp;
      countryCode = other.countryCode;
      useVideo = other.useVideo;
      useIncomingEarlyMedia = other.useIncomingEarlyMedia;
      autoAnswer = other.autoAnswer;
      usePushNotification = other.usePushNotification;
      videoCodec = other.videoCodec;
      videoFps = other.videoFps;
      videoBitrate = other.videoBitrate;
      ucUser = other.ucUser;
      ucPassword = other.ucPassword;
      ucAddress = other.ucAddress;
      ucPort = other.ucPort;
      secondaryServerName = other.secondaryServerName;
      sessionTimer = other.sessionTimer;
      secondaryPbxAddress = other.secondaryPbxAddress;
      backupPort = other.backupPort;
      backupHost = other.backupHost;
      backupUser = other.backupUser;
      retryCount = other.retryCount;
      retryDelay = other.retryDelay;
      dtmfMode = other.dtmfMode;
      sessionExpires = other.sessionExpires;
      qosMode = other.qosMode;
      qosDscp = other.qosDscp;
      jitterBuffer = other.jitterBuffer;
      echoCancel = other.echoCancel;
      regionCode = other.regionCode;
      audioCodecPriority = other.audioCodecPriority;
      rtpPortMin = other.rtpPortMin;
      rtpPortMax = other.rtpPortMax;
      displayName = other.displayName;
      userAgent = other.userAgent;
      outboundProxy = other.outboundProxy;
      certificatePath = other.certificatePath;
      privateKeyPath = other.privateKeyPath;
      caPath = other.caPath;
      domain = other.domain;
      instanceId = other.instanceId;
      contactParams = other.contactParams;
      pushToken = other.pushToken;
      accountTag = other.accountTag;
      note = other.note;
   }

   @Override
   protected SipAccountInfo clone() throws CloneNotSupportedException
   {
        // Object.clone() copies every field, including the unparcelled ones, before copyFrom
        // reassigns the parcelled ones with identical values.
        SipAccountInfo clone = (SipAccountInfo) super.clone();
        clone.copyFrom(this);
        return clone;	}

   /**
    * Must mirror writeToParcel in both order and type. Parcel data is read sequentially, so
    * reading an int where a String was written, or skipping one value, misaligns every field after
    * it. Strings written as null come back as null rather than the "" defaults.
    */
   private SipAccountInfo readFromParcel(Parcel in)
   {
      serverName = in.readString();
      authType = in.readInt();
      pbxAddress = in.readString();
      ssid = in.readString();
      port = in.readInt();
      registrarServer = in.readString();
      proxyUser = in.readString();
      useNetwork = in.readInt();
      useProxy = in.readInt();
      useTls = in.readInt();
      useSrtp = in.readInt();
      registerExpires = in.readInt();
      keepAliveInterval = in.readInt();
      useInfoOfDtmf = in.readInt();
      protocolType = in.readInt();
      useDtmf = in.readInt();
      useRtcp = in.readInt();
      countryCode = in.readString();
      useVideo = in.readInt();
      useIncomingEarlyMedia = in.readInt();
      autoAnswer = in.readInt();
      // Only exactly 1 gives true. A parcel value of 0 gives false, and so would 2 or -1.
      usePushNotification = in.readInt()==1;
      videoCodec = in.readInt();
      videoFps = in.readInt();
      videoBitrate = in.readInt();
      ucUser = in.readString();
      ucPassword = in.readString();
      ucAddress = in.readString();
      ucPort = in.readInt();
      secondaryServerName = in.readString();
      sessionTimer = in.readInt();
      secondaryPbxAddress = in.readString();
      backupPort = in.readInt();
      backupHost = in.readString();
      backupUser = in.readString();
      retryCount = in.readInt();
      retryDelay = in.readInt();
      dtmfMode = in.readInt();
      sessionExpires = in.readInt();
      qosMode = in.readInt();
      qosDscp = in.readInt();
      jitterBuffer = in.readInt();
      echoCancel = in.readInt();
      regionCode = in.readString();
      audioCodecPriority = in.readInt();
      rtpPortMin = in.readInt();
      rtpPortMax = in.readInt();
      displayName = in.readString();
      userAgent = in.readString();
      outboundProxy = in.readString();
      certificatePath = in.readString();
      privateKeyPath = in.readString();
      caPath = in.readString();
      domain = in.readString();
      instanceId = in.readString();
      contactParams = in.readString();
      pushToken = in.readString();
      accountTag = in.readString();
      note = in.readString();
      return this;
   }

   /**
    * No field holds a file descriptor, so no content flags are reported.
    */
   public int describeContents()
   {
      return 0;
   }

   /**
    * The flags argument does not change the output, which is the same sequence of values on every
    * call.
    */
   public void writeToParcel(Parcel dest, int flags)
   {
      dest.writeString(serverName);
      dest.writeInt(authType);
      dest.writeString(pbxAddress);
      dest.writeString(ssid);
      dest.writeInt(port);
      dest.writeString(registrarServer);
      dest.writeString(proxyUser);
      dest.writeInt(useNetwork);
      dest.writeInt(useProxy);
      dest.writeInt(useTls);
      dest.writeInt(useSrtp);
      dest.writeInt(registerExpires);
      dest.writeInt(keepAliveInterval);
      dest.writeInt(useInfoOfDtmf);
      dest.writeInt(protocolType);
      dest.writeInt(useDtmf);
      dest.writeInt(useRtcp);
      dest.writeString(countryCode);
      dest.writeInt(useVideo);
      dest.writeInt(useIncomingEarlyMedia);
      dest.writeInt(autoAnswer);
      // Writes 1 for true and 0 for false, so the read side's ==1 test restores the original
      // value.
      dest.writeInt(usePushNotification?1:0);
      dest.writeInt(videoCodec);
      dest.writeInt(videoFps);
      dest.writeInt(videoBitrate);
      dest.writeString(ucUser);
      dest.writeString(ucPassword);
      dest.writeString(ucAddress);
      dest.writeInt(ucPort);
      dest.writeString(secondaryServerName);
      dest.writeInt(sessionTimer);
      dest.writeString(secondaryPbxAddress);
      dest.writeInt(backupPort);
      dest.writeString(backupHost);
      dest.writeString(backupUser);
      dest.writeInt(retryCount);
      dest.writeInt(retryDelay);
      dest.writeInt(dtmfMode);
      dest.writeInt(sessionExpires);
      dest.writeInt(qosMode);
      dest.writeInt(qosDscp);
      dest.writeInt(jitterBuffer);
      dest.writeInt(echoCancel);
      dest.writeString(regionCode);
      dest.writeInt(audioCodecPriority);
      dest.writeInt(rtpPortMin);
      dest.writeInt(rtpPortMax);
      dest.writeString(displayName);
      dest.writeString(userAgent);
      dest.writeString(outboundProxy);
      dest.writeString(certificatePath);
      dest.writeString(privateKeyPath);
      dest.writeString(caPath);
      dest.writeString(domain);
      dest.writeString(instanceId);
      dest.writeString(contactParams);
      dest.writeString(pushToken);
      dest.writeString(accountTag);
      dest.writeString(note);
   }

   /**
    * Android locates this field by the exact name CREATOR when unmarshalling, so its name and its
    * public static final modifiers must stay.
    */
   public static final Parcelable.Creator<SipAccountInfo> CREATOR = new Parcelable.Creator<SipAccountInfo>()
   {
      public SipAccountInfo createFromParcel(Parcel source)
      {
         // A fresh default instance is filled in place. Fields outside the parcel keep their
         // initializers: forceWifi and mobileState 0, wifiConnected false, the serverPort and
         // extension Strings "".
         SipAccountInfo item = new SipAccountInfo();
         return item.readFromParcel(source);
      }
      public SipAccountInfo[] newArray(int size)
      {
         return new SipAccountInfo[size];
      }
   };
}
