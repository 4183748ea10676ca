/*
 * Holds the state of one telephone call (identifiers, number and caller details, hold, mute, audio
 * and video settings, timing, DTMF and flags) and moves it between components as an Android
 * Parcel, or duplicates it with clone(). writeToParcel and readFromParcel form a fixed positional
 * wire format with no tags. Both methods must change together, in the same order and with the same
 * int, long or string type for each value. Booleans cross as ints, and strings may be null.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Telephony State Information
 * 
 * 
 */
public class OrcaTelState implements Parcelable, Cloneable {

	/** SIPコールID */
	public transient String sipCallId = "-1";

	/** 会議パートナーのコールID */
	public transient String conferencePartnerCallId = "-1";

	/** sphere_call_id */
	public transient int sphereCallId = 0;

	/** 通知ID */
	public int notificationId = -1;

	/** 呼状態 */
	public transient int callState = 0;

	/** 通話履歴ID */
	public transient int callHistoryId = 0;

	/** 電話番号 */
	public transient String telNumber = "";

	/** 発信者名 */
	public transient String callerName = "";

	/** 詳細情報B */
	public transient String detailB = "";

	/** 詳細情報C */
	public transient String detailC = "";

	/** 詳細情報D */
	public transient String detailD = "";

	/** Display-Name */
	public transient String sipDisplayName = "";

	/** X-Ringer-Info */
	public transient String xRingerInfo = "";

	/** X-URL-Info */
	public transient String xUrlInfo = "";

	/** ホールド状態 */
	public transient int holdState;

	/** ミュートステータス情報 */
	public transient int muteState;

	/** スピーカーステータス情報 */
	public transient int speakerState = 0;

	/** ビデオ使用 */
	public transient int useVideo = 0;

	/** ビデオ送信 */
	public transient int videoSend = 0;

	/** ビデオプレビュー */
	public transient int videoPreview = 0;

	/** マイクミュート状態 */
	public transient int micMuteState = 0;

	/** 音声経路 */
	public transient int audioRoute = 0;

	/** 暗号化状態 */
	public transient int encryptState = 0;

	/** 優先度 */
	public transient int priorityLevel = -1;

	/** 着信音種別 */
	public transient int ringerType = 1;

	/** 開始時刻 */
	public transient long startTime = 0;

	/** 終了時刻 */
	public transient long endTime = 0;

	/** 送信したDTMF */
	public transient String dtmfDigits = "";

	/** 再送中カウント */
	public transient int retryCount = 0;

	/** 着信状態 */
	public boolean isIncoming = false;

	/** 発信状態 */
	public boolean isOutgoing = false;

	/** ビデオ通話区分 */
	public boolean isVideo = false;

	/** 保留中のDTMF */
	public transient String pendingDtmf = "";

	/** 直前の呼状態 */
	public transient int previousCallState = 0;

	/** 着信時刻msec */
	public long incomingTime = 0;

	/**
	 * 接続状態
	 */
	public boolean isConnected = false;

	/** 処理結果コード (内部処理確認用) */
	public transient int resultCode = -1;

	/** 着信状態 */
	public transient boolean isRinging = false;

	/** メッセージ (内部処理確認用) */
	public transient String message = null;

	/** プッシュグループ着信 */
	public transient boolean pushGroupCall = false;

	/** ピックアップ */
	public transient boolean pickUp = false;
	// Set and read by the call engine (TelephoneCallController)
	public transient String number = "";
	public transient String displayName = "";
	public transient String callId = "";
	public transient String callerNumber = "";
	public transient int callFlags = 0;
	public transient String customRingtone = "";
	public transient String confCallId = "";
	public transient String name = "";
	public transient int telState = 0;
	public transient String ringerInfo = "";
	public transient int videoCallType = 0;
	public transient String confInfo = "";
	public transient String urlInfo = "";

	/**
	 * クローン処理
	 * 
	 * @throws CloneNotSupportedException
	 */
	@Override
	protected OrcaTelState clone() throws CloneNotSupportedException {
		// super.clone() makes a field-by-field shallow copy, and copyFrom then assigns the listed
		// fields from the same source. String references are thus shared between original and
		// clone, which is harmless because Strings cannot change.
		OrcaTelState clone = (OrcaTelState) super.clone();
		clone.copyFrom(this);
		return clone;
	}

	/**
	 * オブジェクトの複写
	 * @param other コピー対象
	 */
	private void copyFrom(OrcaTelState other) {
		// The assignments follow the same grouping as the parcel layout, with notificationId after
		// isOutgoing. Here the order has no effect, since each line copies one field on its own.
		sipCallId = other.sipCallId;
		conferencePartnerCallId = other.conferencePartnerCallId;
		sphereCallId = other.sphereCallId;
		callState = other.callState;
		callHistoryId = other.callHistoryId;
		telNumber = other.telNumber;
		callerName = other.callerName;
		detailB = other.detailB;
		detailC = other.detailC;
		detailD = other.detailD;
		sipDisplayName = other.sipDisplayName;
		xRingerInfo = other.xRingerInfo;
		xUrlInfo = other.xUrlInfo;
		holdState = other.holdState;
		muteState = other.muteState;
		speakerState = other.speakerState;
		useVideo = other.useVideo;
		videoSend = other.videoSend;
		videoPreview = other.videoPreview;
		micMuteState = other.micMuteState;
		audioRoute = other.audioRoute;
		encryptState = other.encryptState;
		priorityLevel = other.priorityLevel;
		ringerType = other.ringerType;
		startTime = other.startTime;
		endTime = other.endTime;
		dtmfDigits = other.dtmfDigits;
		retryCount = other.retryCount;
		isIncoming = other.isIncoming;
		isOutgoing = other.isOutgoing;
		notificationId = other.notificationId;
		isVideo = other.isVideo;
		pendingDtmf = other.pendingDtmf;
		previousCallState = other.previousCallState;
		isConnected = other.isConnected;
		resultCode = other.resultCode;
		isRinging = other.isRinging;
		message = other.message;
		pushGroupCall = other.pushGroupCall;
		pickUp = other.pickUp;
	}

	// ///////////////////////
	// Parcelable Interfaces
	// ///////////////////////

	/** Parcelable Interface CREATOR */
	public static final Parcelable.Creator<OrcaTelState> CREATOR = new Parcelable.Creator<OrcaTelState>() {
		/**
		 * クラス生成
		 * @param in Parcel
		 * @return コンテンツ
		 */
		public OrcaTelState createFromParcel(Parcel in) {
			// A fresh instance is built first, so its defaults (for example sipCallId "-1" and
			// priorityLevel -1) are in place, but readFromParcel then overwrites every field it
			// reads.
			return new OrcaTelState().readFromParcel(in);
		}

		/**
		 * 
		 * @param size 配列サイズ
		 * @return コンテンツ
		 */
		public OrcaTelState[] newArray(int size) {
			return new OrcaTelState[size];
		}
	};

	/** Parcelable Interface method */
	public int describeContents() {
		return 0;
	}

	/** Parcelable Interface method */
	public void writeToParcel(Parcel out, int flag) {
		// A null string is written as null and read back as null, so a null sipCallId does not
		// come back as the "-1" default.
		out.writeString(sipCallId);
		out.writeString(conferencePartnerCallId);
		out.writeInt(sphereCallId);
		out.writeInt(callState);
		out.writeInt(callHistoryId);
		out.writeString(telNumber);
		out.writeString(callerName);
		out.writeString(detailB);
		out.writeString(detailC);
		out.writeString(detailD);
		out.writeString(sipDisplayName);
		out.writeString(xRingerInfo);
		out.writeString(xUrlInfo);
		out.writeInt(holdState);
		out.writeInt(muteState);
		out.writeInt(speakerState);
		out.writeInt(useVideo);
		out.writeInt(videoSend);
		out.writeInt(videoPreview);
		out.writeInt(micMuteState);
		out.writeInt(audioRoute);
		out.writeInt(encryptState);
		out.writeInt(priorityLevel);
		out.writeInt(ringerType);
		// The two times are written as longs. Writing them with writeInt would shift every later
		// value, and readFromParcel would then read the wrong fields.
		out.writeLong(startTime);
		out.writeLong(endTime);
		out.writeString(dtmfDigits);
		out.writeInt(retryCount);
		// true becomes 1 and false becomes 0. The reader tests for equality with 1, so true
		// survives the round trip and any other int reads as false.
		out.writeInt(isIncoming ? 1 : 0);
		out.writeInt(isOutgoing ? 1 : 0);
		// notificationId sits between isOutgoing and isVideo on the wire, not in declaration order;
		// readFromParcel follows the same position.
		out.writeInt(notificationId);
		out.writeInt(isVideo ? 1 : 0);
		out.writeString(pendingDtmf);
		out.writeInt(previousCallState);
		out.writeInt(isConnected ? 1 : 0);
		out.writeInt(resultCode);
		out.writeInt(isRinging ? 1 : 0);
		// message starts as null in a new instance; writeString carries that null and readString
		// restores it.
		out.writeString(message);
		out.writeInt(pushGroupCall ? 1 : 0);
		// pickUp is the last value on the wire, so readFromParcel must end on the matching read. A
		// new field added here needs its read added at the same position there.
		out.writeInt(pickUp ? 1 : 0);
	}

	/**
	 * 読み出し
	 * CREATORより呼び出し
	 * @param in
	 */
	private OrcaTelState readFromParcel(Parcel in) {
		// Reads begin at the parcel's current position, so the parcel must be positioned at the
		// start of this object's data when CREATOR is called.
		sipCallId = in.readString();
		conferencePartnerCallId = in.readString();
		sphereCallId = in.readInt();
		callState = in.readInt();
		callHistoryId = in.readInt();
		telNumber = in.readString();
		callerName = in.readString();
		detailB = in.readString();
		detailC = in.readString();
		detailD = in.readString();
		sipDisplayName = in.readString();
		xRingerInfo = in.readString();
		xUrlInfo = in.readString();
		holdState = in.readInt();
		muteState = in.readInt();
		speakerState = in.readInt();
		useVideo = in.readInt();
		videoSend = in.readInt();
		videoPreview = in.readInt();
		micMuteState = in.readInt();
		audioRoute = in.readInt();
		encryptState = in.readInt();
		priorityLevel = in.readInt();
		ringerType = in.readInt();
		startTime = in.readLong();
		endTime = in.readLong();
		dtmfDigits = in.readString();
		retryCount = in.readInt();
		// Example: isIncoming true was written as 1, so readInt returns 1 and the comparison
		// yields true; a 0 yields false.
		isIncoming = in.readInt() == 1;
		isOutgoing = in.readInt() == 1;
		notificationId = in.readInt();
		isVideo = in.readInt() == 1;
		pendingDtmf = in.readString();
		previousCallState = in.readInt();
		isConnected = in.readInt() == 1;
		resultCode = in.readInt();
		isRinging = in.readInt() == 1;
		message = in.readString();
		pushGroupCall = in.readInt() == 1;
		// Returning this lets createFromParcel build and fill the object in a single expression.
		pickUp = in.readInt() == 1;
		return this;
	}
}
