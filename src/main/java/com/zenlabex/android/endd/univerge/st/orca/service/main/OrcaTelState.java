package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Telephony State Information
 * 
 * 
 */
public class OrcaTelState implements Parcelable, Cloneable {

	/** ローカルアドレス */
	public transient String ownId = "-1";

	/** リモートアドレス */
	public transient String remoteId = "-1";

	/** 電話状態 */
	public transient int callState = 0;

	/** 詳細理由コード */
	public int reasonCode = -1;

	/** メディア状態 */
	public transient int mediaState = 0;

	/** セッション状態 */
	public transient int sessionState = 0;

	/** エラー情報 */
	public transient String errorInfo = "";

	/** 詳細情報A */
	public transient String detailA = "";

	/** 詳細情報B */
	public transient String detailB = "";

	/** 詳細情報C */
	public transient String detailC = "";

	/** 詳細情報D */
	public transient String detailD = "";

	/** 詳細情報E */
	public transient String detailE = "";

	/** 詳細情報F */
	public transient String detailF = "";

	/** 詳細情報G */
	public transient String detailG = "";

	/** ホールド状態 */
	public transient int holdState;

	/** ミュートステータス情報 */
	public transient int muteState;

	/** スピーカーステータス情報 */
	public transient int speakerState = 0;

	/** 会議通話状態 */
	public transient int conferenceState = 0;

	/** 呼返し状態 */
	public transient int transferState = 0;

	/** 転送状態 */
	public transient int forwardState = 0;

	/** Waiting情報 */
	public transient int waitingState = 0;

	/** 録音状態 */
	public transient int recordState = 0;

	/** 暗号化状態 */
	public transient int encryptState = 0;

	/** 優先度 */
	public transient int priorityLevel = -1;

	/** 回線数 */
	public transient int lineCount = 1;

	/** 開始時刻 */
	public transient long startTime = 0;

	/** 終了時刻 */
	public transient long endTime = 0;

	/** 通話中の通信端末や通信相手の情報（名称） */
	public transient String peerName = "";

	/** 再送中カウント */
	public transient int retryCount = 0;

	/** 着信状態 */
	public boolean isIncoming = false;

	/** 発信状態 */
	public boolean isOutgoing = false;

	/** ビデオ通話区分 */
	public boolean isVideo = false;

	/** ステータス文字列（ＵＩ表示用） */
	public transient String statusText = "";

	/** ステータスコード */
	public transient int statusCode = 0;

	/** 通話時間msec */
	public long durationMsec = 0;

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

	/** ロック状態 */
	public transient boolean isLocked = false;

	/** 有効状態 */
	public transient boolean isActive = false;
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
		// super.clone() already copies all fields shallowly; copyFrom reassigns the same values.
		OrcaTelState clone = (OrcaTelState) super.clone();
		clone.copyFrom(this);
		return clone;
	}

	/**
	 * オブジェクトの複写
	 * @param other コピー対象
	 */
	private void copyFrom(OrcaTelState other) {
		ownId = other.ownId;
		remoteId = other.remoteId;
		callState = other.callState;
		mediaState = other.mediaState;
		sessionState = other.sessionState;
		errorInfo = other.errorInfo;
		detailA = other.detailA;
		detailB = other.detailB;
		detailC = other.detailC;
		detailD = other.detailD;
		detailE = other.detailE;
		detailF = other.detailF;
		detailG = other.detailG;
		holdState = other.holdState;
		muteState = other.muteState;
		speakerState = other.speakerState;
		conferenceState = other.conferenceState;
		transferState = other.transferState;
		forwardState = other.forwardState;
		waitingState = other.waitingState;
		recordState = other.recordState;
		encryptState = other.encryptState;
		priorityLevel = other.priorityLevel;
		lineCount = other.lineCount;
		startTime = other.startTime;
		endTime = other.endTime;
		peerName = other.peerName;
		retryCount = other.retryCount;
		isIncoming = other.isIncoming;
		isOutgoing = other.isOutgoing;
		reasonCode = other.reasonCode;
		isVideo = other.isVideo;
		statusText = other.statusText;
		statusCode = other.statusCode;
		isConnected = other.isConnected;
		resultCode = other.resultCode;
		isRinging = other.isRinging;
		message = other.message;
		isLocked = other.isLocked;
		isActive = other.isActive;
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
			// readFromParcel must mirror writeToParcel field by field, in the same order and with
			// the same int or long widths.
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
		out.writeString(ownId);
		out.writeString(remoteId);
		out.writeInt(callState);
		out.writeInt(mediaState);
		out.writeInt(sessionState);
		out.writeString(errorInfo);
		out.writeString(detailA);
		out.writeString(detailB);
		out.writeString(detailC);
		out.writeString(detailD);
		out.writeString(detailE);
		out.writeString(detailF);
		out.writeString(detailG);
		out.writeInt(holdState);
		out.writeInt(muteState);
		out.writeInt(speakerState);
		out.writeInt(conferenceState);
		out.writeInt(transferState);
		out.writeInt(forwardState);
		out.writeInt(waitingState);
		out.writeInt(recordState);
		out.writeInt(encryptState);
		out.writeInt(priorityLevel);
		out.writeInt(lineCount);
		out.writeLong(startTime);
		out.writeLong(endTime);
		out.writeString(peerName);
		out.writeInt(retryCount);
		// Booleans go over the wire as ints, 1 for true and 0 for false; the reader treats only 1
		// as true.
		out.writeInt(isIncoming ? 1 : 0);
		out.writeInt(isOutgoing ? 1 : 0);
		// reasonCode sits between isOutgoing and isVideo on the wire, not in declaration order;
		// readFromParcel follows the same position.
		out.writeInt(reasonCode);
		out.writeInt(isVideo ? 1 : 0);
		out.writeString(statusText);
		out.writeInt(statusCode);
		out.writeInt(isConnected ? 1 : 0);
		out.writeInt(resultCode);
		out.writeInt(isRinging ? 1 : 0);
		out.writeString(message);
		out.writeInt(isLocked ? 1 : 0);
		out.writeInt(isActive ? 1 : 0);
	}

	/**
	 * 読み出し
	 * CREATORより呼び出し
	 * @param in
	 */
	private OrcaTelState readFromParcel(Parcel in) {
		ownId = in.readString();
		remoteId = in.readString();
		callState = in.readInt();
		mediaState = in.readInt();
		sessionState = in.readInt();
		errorInfo = in.readString();
		detailA = in.readString();
		detailB = in.readString();
		detailC = in.readString();
		detailD = in.readString();
		detailE = in.readString();
		detailF = in.readString();
		detailG = in.readString();
		holdState = in.readInt();
		muteState = in.readInt();
		speakerState = in.readInt();
		conferenceState = in.readInt();
		transferState = in.readInt();
		forwardState = in.readInt();
		waitingState = in.readInt();
		recordState = in.readInt();
		encryptState = in.readInt();
		priorityLevel = in.readInt();
		lineCount = in.readInt();
		startTime = in.readLong();
		endTime = in.readLong();
		peerName = in.readString();
		retryCount = in.readInt();
		// Any value other than 1 reads as false.
		isIncoming = in.readInt() == 1;
		isOutgoing = in.readInt() == 1;
		reasonCode = in.readInt();
		isVideo = in.readInt() == 1;
		statusText = in.readString();
		statusCode = in.readInt();
		isConnected = in.readInt() == 1;
		resultCode = in.readInt();
		isRinging = in.readInt() == 1;
		// message may be null, and writeString/readString carry the null across.
		message = in.readString();
		isLocked = in.readInt() == 1;
		isActive = in.readInt() == 1;
		return this;
	}
}
