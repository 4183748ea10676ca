/*
 * Runs a framed request and notification protocol with the handset over one Bluetooth RFCOMM
 * socket. A request builds its payload with PayloadBuilder and wraps it into a frame. The write is
 * queued on a single-thread executor, which also runs connecting, so connects and writes happen in
 * the order they were asked. A receive thread started for each link reads frames byte by byte and
 * stamps lastRecvTime, then decodes the payload with Payload into controller calls. The socket,
 * out and recvThread fields are shared by the caller, send, receive and keep-alive threads, and
 * closeLink closes only a link that is still current, so a lost link is reported once.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.phs;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Process;
import android.os.SystemClock;

import com.zenlabex.android.endd.univerge.st.orca.service.common.AppCommonSetting;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.LogUtil;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.main.PhsStatus;
import com.zenlabex.android.endd.univerge.st.orca.service.phs.data.call.IncomingCallInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.phs.data.call.MissedCallInfo;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * PHSマネージャー: the link to the PHS/DECT handset over a Bluetooth serial port (RFCOMM) socket.
 * Requests are sent as frames from the send thread (PhsSendSocket); each frame the handset sends is
 * read on the receive thread (PhsRecvSocket) and handed to PhsController's notify methods.
 * Frame: STX, command, payload length (2 bytes), payload, checksum (low byte of the sum of the
 * command, length and payload bytes). Strings in a payload are a length byte and UTF-8 bytes.
 */
public class PhsManager {

	// 接続状態
	public static final int STATE_DISCONNECTED = 0;
	/**
	 * Only STATE_DISCONNECTED and STATE_CONNECTED are ever passed to notifyOnConnectStatesChange
	 * by this class.
	 */
	public static final int STATE_CONNECTED = 2;

	// シリアルポートプロファイル
	private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	/**
	 * The receive loop drops every byte until this one, which lets it resynchronise after stray
	 * bytes or a broken frame.
	 */
	private static final int STX = 0x02;

	// 送信コマンド (端末 → PHS)
	static final int CMD_ORIGINATE_CALL = 0x01;
	static final int CMD_RELEASE_REQUEST = 0x02;
	static final int CMD_RELEASE_RESPONSE = 0x03;
	static final int CMD_HOLD_REQUEST = 0x04;
	static final int CMD_KEYPAD_FACILITY = 0x05;
	static final int CMD_INCOMING_CALL_ANSWER = 0x06;
	static final int CMD_SO_SELECT = 0x07;
	static final int CMD_SO_START_REQUEST = 0x08;
	static final int CMD_SEARCH_ANTENNA = 0x09;
	static final int CMD_CONFIGURE_SYNC_REQUEST = 0x0A;
	static final int CMD_RESET_REQUEST = 0x0B;
	static final int CMD_VERSION_REQUEST = 0x0C;
	static final int CMD_VERSION_RESPONSE = 0x0D;
	static final int CMD_SETTING_REQUEST = 0x0E;
	static final int CMD_ALERT_INDICATE = 0x0F;
	static final int CMD_PHS_STATUS_REQUEST = 0x10;
	static final int CMD_TEST_COMMAND = 0x11;
	static final int CMD_SO_WRITE_REQUEST = 0x12;
	static final int CMD_CONFIGURE_TEST_MODE = 0x13;
	static final int CMD_FW_DL_START_REQUEST = 0x14;
	static final int CMD_KEEP_ALIVE = 0x15;

	// 受信通知 (PHS → 端末)
	static final int EVT_ORIGINATE_CALL_RESPONSE = 0x81;
	static final int EVT_PROGRESS_INDICATION = 0x82;
	static final int EVT_RELEASE_REQUEST = 0x83;
	static final int EVT_RELEASE_RESPONSE = 0x84;
	static final int EVT_CONNECT = 0x85;
	static final int EVT_INCOMING_CALL = 0x86;
	static final int EVT_MISSED_CALL = 0x87;
	static final int EVT_PHS_STATUS = 0x88;
	static final int EVT_SETTING_RESPONSE = 0x89;
	static final int EVT_SO_WRITE_RESPONSE = 0x8A;
	static final int EVT_SO_SELECT_RESPONSE = 0x8B;
	static final int EVT_SO_WRITE_STATE = 0x8C;
	static final int EVT_CONFIGURE_SYNC_RESPONSE = 0x8D;
	static final int EVT_QUALITY_ALARM = 0x8E;
	static final int EVT_TEST_INFO = 0x8F;
	static final int EVT_ALERT = 0x90;
	/**
	 * Nothing is passed to the controller for this one; like any accepted frame it only refreshes
	 * lastRecvTime, which is what keeps the keep-alive timeout from firing.
	 */
	static final int EVT_KEEP_ALIVE = 0x95;

	iMeRuLogger logger = iMeRuLogger.getLogger(LogUtil.SERVICE_NAME.PHS);
	iMeRuLogger recvLogger = iMeRuLogger.getLogger(LogUtil.SERVICE_NAME.PHSRECVSOCKET);
	iMeRuLogger sendLogger = iMeRuLogger.getLogger(LogUtil.SERVICE_NAME.PHSSENDSOCKET);

	private PhsController controller;
	/**
	 * Off by default, so received checksums are read but not compared; outgoing frames always
	 * carry a checksum.
	 */
	private boolean recvChksumEnable = false;

	// 接続中のソケット (未接続時はnull)
	private BluetoothSocket socket = null;
	/**
	 * Set and cleared together with socket under the instance lock, so a send task sees both or
	 * neither.
	 */
	private OutputStream out = null;
	private Thread recvThread = null;
	/**
	 * Volatile because the receive thread writes it and the timer thread reads it; it uses
	 * elapsedRealtime, so wall-clock changes do not shift the timeout.
	 */
	private volatile long lastRecvTime = 0;
	private Timer keepAliveTimer = null;

	// 送信スレッド: 接続と送信を要求順に実行する
	private final ExecutorService sendExecutor = Executors.newSingleThreadExecutor(
			r -> new Thread(r, LogUtil.SERVICE_NAME.PHSSENDSOCKET));

	/**
	 * Must be set before connect, disconnect or any traffic, because every path reports through
	 * the controller without a null check.
	 */
	public void setController(PhsController controller) {
		this.controller = controller;
	}

	/**
	 * When enabled, frames with a bad checksum are dropped without notifying the controller and
	 * without refreshing lastRecvTime.
	 */
	public void setRecvChksumEnable(boolean enable) {
		recvChksumEnable = enable;
	}

	/**
	 * 終了処理: stops the keep-alive, closes the link and the send thread.
	 */
	public void uninit() {
		// The timer is stopped first so it cannot queue a keep-alive or close the link meanwhile;
		// shutdown still runs already queued sends, but they find out null and return.
		setKeepAliveInterval(0, 0);
		disconnect();
		sendExecutor.shutdown();
	}

	/**
	 * Bluetooth接続: connects to the handset at the given address on the send thread and reports
	 * STATE_CONNECTED, or STATE_DISCONNECTED when the connection fails.
	 */
	public void connect(final String address, final int peerType) {
		// peerType is only logged; it does not change how the link is opened.
		logger.t("connect address:" + address + " peerType:" + peerType);
		// The caller returns at once; requests made before this task finishes are refused by send,
		// because socket is still null.
		sendExecutor.execute(new Runnable() {
			@Override
			public void run() {
				openLink(address);
			}
		});
	}

	/**
	 * Bluetooth切断
	 */
	public void disconnect() {
		// closeLink returns false when nothing is connected, so calling disconnect twice notifies
		// only once.
		if (closeLink(socket)) {
			controller.notifyOnConnectStatesChange(STATE_DISCONNECTED);
		}
	}

	public void originateCall(String terminalAlias) {
		// A null alias is sent as an empty string, that is, a single length byte of 0.
		send(CMD_ORIGINATE_CALL, new PayloadBuilder().str(terminalAlias));
	}

	public void releaseRequest(byte cause) {
		send(CMD_RELEASE_REQUEST, new PayloadBuilder().u8(cause));
	}

	public void releaseResponse() {
		send(CMD_RELEASE_RESPONSE, new PayloadBuilder());
	}

	public void holdRequest(boolean on) {
		send(CMD_HOLD_REQUEST, new PayloadBuilder().flag(on));
	}

	public void keyPadFacility(byte[] data) {
		// The bytes go out as they are, with no length prefix; null gives an empty payload.
		send(CMD_KEYPAD_FACILITY, new PayloadBuilder().raw(data));
	}

	public void incomingCallAnswer() {
		send(CMD_INCOMING_CALL_ANSWER, new PayloadBuilder());
	}

	public void soSelect(int osNo) {
		send(CMD_SO_SELECT, new PayloadBuilder().u8(osNo));
	}

	public void soStartRequest() {
		send(CMD_SO_START_REQUEST, new PayloadBuilder());
	}

	public void searchAntenna() {
		send(CMD_SEARCH_ANTENNA, new PayloadBuilder());
	}

	public void configureSyncRequest() {
		send(CMD_CONFIGURE_SYNC_REQUEST, new PayloadBuilder());
	}

	public void resetRequest() {
		send(CMD_RESET_REQUEST, new PayloadBuilder());
	}

	public void versionRequest() {
		send(CMD_VERSION_REQUEST, new PayloadBuilder());
	}

	public void versionResponse() {
		send(CMD_VERSION_RESPONSE, new PayloadBuilder());
	}

	public void settingRequest(PhsStatus phsStatus) {
		// Payload is five bytes in the same order that EVT_SETTING_RESPONSE is decoded: lock flag,
		// sleepMode, sleepTime high byte first, bluetoothClass; a sleepTime of 300 is sent as 0x01
		// 0x2C.
		send(CMD_SETTING_REQUEST, new PayloadBuilder().flag(phsStatus.consoleLock).u8(phsStatus.sleepMode)
				.u16(phsStatus.sleepTime).u8(phsStatus.bluetoothClass));
	}

	public void alertIndicate() {
		send(CMD_ALERT_INDICATE, new PayloadBuilder());
	}

	public void requestBcPhsStatus() {
		send(CMD_PHS_STATUS_REQUEST, new PayloadBuilder());
	}

	public void testCommand(int testId, byte[] parameter) {
		// The test id byte is followed by the parameter bytes without a length prefix.
		send(CMD_TEST_COMMAND, new PayloadBuilder().u8(testId).raw(parameter));
	}

	/**
	 * SO書き込み要求
	 * @return false when the handset is not connected
	 */
	public boolean soWriteRequest(int osNo, String positionNumber, String identification) {
		// True only means the frame was queued; a later write failure shows up as a disconnect,
		// not in this result.
		return send(CMD_SO_WRITE_REQUEST, new PayloadBuilder().u8(osNo).str(positionNumber).str(identification));
	}

	public void configureTestMode(boolean on) {
		send(CMD_CONFIGURE_TEST_MODE, new PayloadBuilder().flag(on));
	}

	public void fwDlStartRequest(boolean download, boolean apply) {
		// Two flag bytes, download first, then apply.
		send(CMD_FW_DL_START_REQUEST, new PayloadBuilder().flag(download).flag(apply));
	}

	/**
	 * キープアライブ: every intervalMs a keep-alive frame goes to the handset; when nothing has been
	 * received for timeoutMs the link counts as lost and is closed. An interval of 0 stops it.
	 */
	public synchronized void setKeepAliveInterval(int intervalMs, final int timeoutMs) {
		// Any previous schedule is always cancelled, so calling again replaces the interval and
		// timeout.
		if (keepAliveTimer != null) {
			keepAliveTimer.cancel();
			keepAliveTimer = null;
		}
		// An interval of zero or less only stops the timer; a timeout of zero or less (see the
		// check below) keeps sending but never closes the link.
		if (intervalMs <= 0) {
			return;
		}
		// Daemon thread, so the timer does not keep the process alive.
		keepAliveTimer = new Timer("PhsKeepAlive", true);
		keepAliveTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Read once, so the timeout check and closeLink act on the same link; if a newer
				// link has replaced it, closeLink(current) does nothing.
				BluetoothSocket current = socket;
				if (current == null) {
					return;
				}
				// With interval 5000 and timeout 12000 and nothing received since 0, ticks at 5000
				// and 10000 send, and the tick at 15000 sees 15000 > 12000 and closes the link.
				if (timeoutMs > 0 && SystemClock.elapsedRealtime() - lastRecvTime > timeoutMs) {
					logger.e("keep alive timeout");
					if (closeLink(current)) {
						controller.notifyOnConnectStatesChange(STATE_DISCONNECTED);
					}
					return;
				}
				// Goes through send, so the keep-alive queues behind pending requests and is
				// dropped if the link closed.
				send(CMD_KEEP_ALIVE, new PayloadBuilder());
			}
		}, intervalMs, intervalMs);
	}

	private void openLink(String address) {
		// The old link is closed without a disconnect notification; only the outcome of this
		// attempt is reported.
		closeLink(socket);
		BluetoothSocket newSocket = null;
		try {
			BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
			newSocket = device.createRfcommSocketToServiceRecord(SPP_UUID);
			// Blocks the send thread until connected or failed, so queued work waits behind it.
			newSocket.connect();
			final InputStream in = newSocket.getInputStream();
			final BluetoothSocket linked = newSocket;
			// Published under the lock together, and lastRecvTime is reset so a running keep-alive
			// does not time out at once on an old stamp.
			synchronized (this) {
				socket = newSocket;
				out = newSocket.getOutputStream();
				lastRecvTime = SystemClock.elapsedRealtime();
				recvThread = new Thread(new Runnable() {
					@Override
					public void run() {
						receiveLoop(linked, in);
					}
				}, LogUtil.SERVICE_NAME.PHSRECVSOCKET);
				recvThread.start();
			}
		} catch (Exception e) {
			// IOException from the socket, SecurityException without BLUETOOTH_CONNECT,
			// IllegalArgumentException for a bad address, NullPointerException without an adapter.
			logger.e("connect error", e);
			if (newSocket != null) {
				try {
					newSocket.close();
				} catch (IOException closeError) {
					logger.e("close error", closeError);
				}
			}
			controller.notifyOnConnectStatesChange(STATE_DISCONNECTED);
			return;
		}
		logger.i("connected");
		controller.notifyOnConnectStatesChange(STATE_CONNECTED);
	}

	/**
	 * Closes the given link if it is still the current one.
	 * @return true when a link was closed
	 */
	private synchronized boolean closeLink(BluetoothSocket target) {
		// Compared by identity, so the receive thread of a replaced link, when it ends, cannot
		// close the newer one.
		if (target == null || target != socket) {
			return false;
		}
		try {
			socket.close();
		} catch (IOException e) {
			logger.e("close error", e);
		}
		socket = null;
		out = null;
		// The interrupt alone does not end a blocking Bluetooth read; closing the socket above
		// makes the read throw, which ends receiveLoop.
		recvThread.interrupt();
		recvThread = null;
		return true;
	}

	private boolean send(final int command, PayloadBuilder payload) {
		// Checked when the request is made: while unconnected the frame is never built and false
		// is returned.
		if (socket == null) {
			logger.e("PHS is not connected. command:" + command);
			return false;
		}
		final byte[] frame = payload.frame(command);
		sendExecutor.execute(new Runnable() {
			@Override
			public void run() {
				BluetoothSocket current;
				OutputStream stream;
				// Snapshot taken on the send thread, because the link may have closed or been
				// replaced since the task was queued; a null stream drops the frame silently.
				synchronized (PhsManager.this) {
					current = socket;
					stream = out;
				}
				if (stream == null) {
					return;
				}
				try {
					stream.write(frame);
					stream.flush();
					sendLogger.i("send command:" + command + " length:" + frame.length);
				} catch (IOException e) {
					sendLogger.e("send error", e);
					// Only the link this write used is closed, and it is reported only if it was
					// still current.
					if (closeLink(current)) {
						controller.notifyOnConnectStatesChange(STATE_DISCONNECTED);
					}
				}
			}
		});
		return true;
	}

	private void receiveLoop(BluetoothSocket linked, InputStream in) {
		Process.setThreadPriority(AppCommonSetting.phsThreadPriority);
		try {
			while (true) {
				// Any byte that is not STX is skipped.
				if (readByte(in) != STX) {
					continue;
				}
				int command = readByte(in);
				// Length is big-endian, so bytes 0x01 0x02 give 258; it can be at most 65535.
				int length = (readByte(in) << 8) | readByte(in);
				byte[] payload = new byte[length];
				for (int i = 0; i < length; i++) {
					payload[i] = (byte) readByte(in);
				}
				// The checksum byte is always consumed, even when unchecked, so the next read
				// starts at the next frame.
				int sum = readByte(in);
				if (recvChksumEnable && sum != checksum(command, payload)) {
					recvLogger.e("checksum error. command:" + command);
					continue;
				}
				// Every accepted frame refreshes the stamp, including keep-alives and unknown
				// commands.
				lastRecvTime = SystemClock.elapsedRealtime();
				dispatch(command, new Payload(payload));
			}
		} catch (IOException e) {
			recvLogger.i("receive end. " + e);
		}
		// A read error or end of stream ends up here; if disconnect or openLink already closed
		// this link, nothing is reported again.
		if (closeLink(linked)) {
			controller.notifyOnConnectStatesChange(STATE_DISCONNECTED);
		}
	}

	/**
	 * Each case reads fields strictly in payload order, so the order of the assignments is the
	 * wire layout; bytes left after the last read are ignored.
	 */
	private void dispatch(int command, Payload p) {
		recvLogger.i("receive command:" + command);
		try {
			switch (command) {
				case EVT_ORIGINATE_CALL_RESPONSE:
					controller.notifyOnOriginateCallResponse();
					break;
				case EVT_PROGRESS_INDICATION:
					controller.notifyOnProgressIndication();
					break;
				case EVT_RELEASE_REQUEST:
					controller.notifyOnReleaseRequest();
					break;
				case EVT_RELEASE_RESPONSE:
					controller.notifyOnReleaseResponse();
					break;
				case EVT_CONNECT:
					controller.notifyOnConnect(p.str());
					break;
				case EVT_INCOMING_CALL: {
					IncomingCallInfo info = new IncomingCallInfo();
					info.pi = p.u8();
					info.cs = p.u8();
					info.signal = p.u8();
					info.number = p.str();
					info.subAddress = p.str();
					info.display = p.str();
					controller.notifyOnIncomingCall(info);
					break;
				}
				case EVT_MISSED_CALL: {
					List<MissedCallInfo> list = new ArrayList<MissedCallInfo>();
					// The first byte is the entry count, and 0 gives an empty list; each entry is
					// three strings.
					for (int count = p.u8(); count > 0; count--) {
						MissedCallInfo info = new MissedCallInfo();
						info.number = p.str();
						info.display = p.str();
						info.dateTime = p.str();
						list.add(info);
					}
					controller.notifyOnMissedIncomingCall(list);
					break;
				}
				case EVT_PHS_STATUS: {
					PhsStatus status = new PhsStatus();
					status.antennaLevel = p.u8();
					status.batteryLevel = p.u8();
					status.location = p.u8();
					status.alerm = p.u8();
					controller.notifyOnPhsStatusRes(status);
					break;
				}
				case EVT_SETTING_RESPONSE: {
					PhsStatus status = new PhsStatus();
					status.consoleLock = p.flag();
					status.sleepMode = p.u8();
					status.sleepTime = p.u16();
					status.bluetoothClass = p.u8();
					controller.notifyOnSettingResponse(status);
					break;
				}
				case EVT_SO_WRITE_RESPONSE:
					controller.notifyOnSoWriteResponse(p.flag());
					break;
				case EVT_SO_SELECT_RESPONSE:
					controller.notifyOnSoSelectResponse(p.flag());
					break;
				case EVT_SO_WRITE_STATE:
					controller.notifyOnSoWriteState(p.u8());
					break;
				case EVT_CONFIGURE_SYNC_RESPONSE: {
					PhsStatus status = new PhsStatus();
					status.antennaLevel = p.u8();
					status.batteryLevel = p.u8();
					status.fwVersion = p.str();
					status.modelName = p.str();
					status.os = p.u8();
					status.os1psNumber = p.str();
					status.os2psNumber = p.str();
					status.os3psNumber = p.str();
					status.location = p.u8();
					status.testMode = p.flag();
					status.alerm = p.u8();
					controller.notifyOnConfigureSyncResponse(status);
					break;
				}
				case EVT_QUALITY_ALARM: {
					PhsStatus status = new PhsStatus();
					status.alerm = p.u8();
					controller.notifyOnPhsQualityAlerm(status);
					break;
				}
				case EVT_TEST_INFO:
					// Everything after the current position, decoded as UTF-8 without a length
					// byte.
					controller.notifyOnTestInfo(p.rest());
					break;
				case EVT_ALERT:
					controller.notifyOnAlert();
					break;
				case EVT_KEEP_ALIVE:
					break;
				default:
					recvLogger.e("unknown command:" + command);
					break;
			}
		} catch (RuntimeException e) {
			// A payload shorter than its command needs.
			recvLogger.e("receive data error. command:" + command, e);
		}
	}

	private static int readByte(InputStream in) throws IOException {
		// Turns the -1 end-of-stream result into EOFException, so the receive loop ends through
		// its IOException handler.
		int b = in.read();
		if (b < 0) {
			throw new EOFException();
		}
		return b;
	}

	static int checksum(int command, byte[] payload) {
		// STX is not summed. Command 0x05 with payload {0x31, 0x32} gives 5 + 0 + 2 + 49 + 50 =
		// 106 = 0x6A; the same function builds outgoing and checks incoming frames.
		int sum = command + (payload.length >> 8) + (payload.length & 0xFF);
		for (byte b : payload) {
			sum += b & 0xFF;
		}
		return sum & 0xFF;
	}

	/**
	 * 送信データ作成
	 */
	static class PayloadBuilder {
		private final ByteArrayOutputStream data = new ByteArrayOutputStream();

		PayloadBuilder u8(int value) {
			// Only the low 8 bits are kept, so 300 is written as 0x2C.
			data.write(value & 0xFF);
			return this;
		}

		PayloadBuilder u16(int value) {
			// High byte first; bits above 16 are dropped.
			return u8(value >> 8).u8(value);
		}

		PayloadBuilder flag(boolean value) {
			return u8(value ? 1 : 0);
		}

		PayloadBuilder str(String value) {
			byte[] bytes = (value == null ? "" : value).getBytes(StandardCharsets.UTF_8);
			// Strings longer than 255 bytes are cut to 255 bytes so their length fits in the
			// single length byte.
			int length = Math.min(bytes.length, 0xFF);
			data.write(length);
			data.write(bytes, 0, length);
			return this;
		}

		PayloadBuilder raw(byte[] bytes) {
			if (bytes != null) {
				data.write(bytes, 0, bytes.length);
			}
			return this;
		}

		byte[] frame(int command) {
			byte[] payload = data.toByteArray();
			ByteArrayOutputStream frame = new ByteArrayOutputStream();
			// Command 0x03 with an empty payload gives 02 03 00 00 03.
			frame.write(STX);
			frame.write(command);
			frame.write((payload.length >> 8) & 0xFF);
			frame.write(payload.length & 0xFF);
			frame.write(payload, 0, payload.length);
			frame.write(checksum(command, payload));
			return frame.toByteArray();
		}
	}

	/**
	 * 受信データ読み出し
	 */
	static class Payload {
		private final byte[] data;
		/**
		 * Read cursor; each reader advances it past the bytes it consumed.
		 */
		private int pos = 0;

		Payload(byte[] data) {
			this.data = data;
		}

		int u8() {
			// Reading past the end throws ArrayIndexOutOfBoundsException, which dispatch catches.
			return data[pos++] & 0xFF;
		}

		int u16() {
			return (u8() << 8) | u8();
		}

		boolean flag() {
			return u8() != 0;
		}

		String str() {
			int length = u8();
			// A length byte that reaches past the end makes the String constructor throw before
			// pos is advanced.
			String value = new String(data, pos, length, StandardCharsets.UTF_8);
			pos += length;
			return value;
		}

		String rest() {
			String value = new String(data, pos, data.length - pos, StandardCharsets.UTF_8);
			pos = data.length;
			return value;
		}
	}
}
