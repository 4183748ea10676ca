/*
 * Runs a bound Android service that relays PHS telephony requests from clients to a PhsManager and
 * sends the manager's events back to every registered client. A client binds and receives the
 * PhsControlStub. It registers a PhsCallback with addCallback and then calls init, which builds
 * the PhsManager and hands it this service instance. The request methods on the stub forward to
 * that manager. The manager in turn calls the public notifyOn methods here, and each one
 * broadcasts to all registered callbacks under a shared lock. After uninit drops the manager,
 * every stub method that needs it returns false until init is called again.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.phs;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;

import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.main.MainController;
import com.zenlabex.android.endd.univerge.st.orca.service.main.TelephoneState;
import com.zenlabex.android.endd.univerge.st.orca.service.main.PhsStatus;
import com.zenlabex.android.endd.univerge.st.orca.service.phs.data.call.IncomingCallInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.phs.data.call.MissedCallInfo;

import java.util.Arrays;
import java.util.List;

/**
 * State shared by the stub and the notify methods: callbacks holds registered clients, lock guards
 * registration and broadcasting, manager is null before init and after uninit, service is set in
 * onCreate and handed to the manager in init, and recvChksumEnable keeps the last checksum flag
 * accepted by the stub, false until one is set, so init can reapply it to each new manager.
 */
public class PhsController extends Service {

	// ロガー取得
	iMeRuLogger logger = iMeRuLogger.getLogger("PhsController");

	// コールバックリスト
	private RemoteCallbackList<PhsCallback> callbacks = new RemoteCallbackList<PhsCallback>();
	// コールバック反映用排他ロック
	Object lock = new Object();

	// PHSマネージャーインスタンス
	PhsManager manager = null;

	// PHSコントローラーサービスインスタンス
	PhsController service;

	// PHS受信データチェックサム有効/無効指定変数
	private boolean recvChksumEnable = false;

	/**
	 * 着呼通知コールバック実行処理
	 * @param incomingCallInfo 着呼情報
	 */
	public void notifyOnIncomingCall(IncomingCallInfo incomingCallInfo) {
		// The fields of incomingCallInfo are read here, before the try block, so a null argument
		// throws NullPointerException to the caller and no callback is run.
		logger.t("notifyOnIncomingCall start." + "  number:" + incomingCallInfo.number + " subAddress:" + incomingCallInfo.subAddress + " pi:"
				+ incomingCallInfo.pi	+ " cs:" + incomingCallInfo.cs + " display:" + incomingCallInfo.display + " signal:" + incomingCallInfo.signal);

		// RemoteCallbackList allows only one broadcast at a time, and beginBroadcast throws
		// IllegalStateException if another is in progress. Every notify method and
		// addCallback/removeCallback hold the same lock, so two threads calling, say,
		// notifyOnConnect and notifyOnAlert at once run their broadcasts one after the other.
		synchronized (lock) {
			try {
				// beginBroadcast takes a snapshot of the registered callbacks and returns its
				// size; with no clients registered it returns 0 and the loop is skipped.
				int count = callbacks.beginBroadcast();
				if (count > 0) {
					for (int i = 0; i < count; i++) {
						try {
							logger.i("onIncomingCall callback [" + callbacks.getBroadcastItem(i).getClass().getName() + "]");
							// Each callback has its own catch, so one failing receiver does not
							// stop the rest. With three registered, if the second throws (for
							// example a RemoteException because its process has died), the error
							// is logged and the third is still called.
							callbacks.getBroadcastItem(i).incomingCall(incomingCallInfo);
						} catch (Exception e) {
							logger.e("onIncomingCall callback error", e);
						}
					}
				}
				// finishBroadcast has to close every beginBroadcast, including when count is 0.
				// Otherwise the next broadcast would find one still in progress.
				callbacks.finishBroadcast();
			} catch (Exception e) {
				// Catches failures from beginBroadcast or finishBroadcast themselves, so the
				// broadcast part of this method only logs errors and never throws to the caller.
				logger.e("onIncomingCall callback error", e);
			}
		}
		logger.i("notifyOnIncomingCall end");
    }

	/**
	 * 不在着呼通知コールバック実行処理
	 * @param missedCallList 着呼情報リスト
	 */
	public void notifyOnMissedIncomingCall(List<MissedCallInfo> missedCallList) {
		// Uses the same broadcast pattern as notifyOnIncomingCall, but the list is never
		// dereferenced here. A null or empty list is forwarded to the callbacks without failing in
		// this method.
		logger.t("notifyOnMissedIncomingCall start");

		synchronized (lock) {
			try {
				int count = callbacks.beginBroadcast();
				if (count > 0) {
					for (int i = 0; i < count; i++) {
						try {
							logger.i("onMissedIncomingCall callback [" + callbacks.getBroadcastItem(i).getClass().getName() + "]");
							callbacks.getBroadcastItem(i).missedIncomingCall(missedCallList);
						} catch (Exception e) {
							logger.e("onMissedIncomingCall callback error", e);
						}
					}
				}
				callbacks.finishBroadcast();
			} catch (Exception e) {
				logger.e("onMissedIncomingCall callback error", e);
			}
		}
		logger.i("notifyOnMissedIncomingCall end");
	}

	/**
	 * 発信応答通知コールバック実行処理
	 */
	public void notifyOnOriginateCallResponse() {
		// This event and the other no-argument events below carry no data, so receivers learn only
		// that the event happened.
		logger.t("notifyOnOriginateCallResponse start");

		synchronized (lock) {
			try {
				int count = callbacks.beginBroadcast();
				if (count > 0) {
					for (int i = 0; i < count; i++) {
						try {
							logger.i("onOriginateCallResponse callback [" + callbacks.getBroadcastItem(i).getClass().getName() + "]");
							callbacks.getBroadcastItem(i).originateCallResponse();
						} catch (Exception e) {
							logger.e("onOriginateCallResponse callback error", e);
						}
					}
				}
				callbacks.finishBroadcast();
			} catch (Exception e) {
				logger.e("onOriginateCallResponse callback error", e);
			}
		}
		logger.i("notifyOnOriginateCallResponse end");
    }

	/**
	 * 呼状態通知コールバック実行処理
	 */
	public void notifyOnProgressIndication() {
		// Each call produces exactly one callback invocation per registered client. Calling it
		// twice in a row notifies each client twice, and nothing here merges duplicates.
		logger.t("notifyOnProgressIndication start");

		synchronized (lock) {
			try {
				int count = callbacks.beginBroadcast();
				if (count > 0) {
					for (int i = 0; i < count; i++) {
						try {
							logger.i("onProgressIndication callback [" + callbacks.getBroadcastItem(i).getClass().getName() + "]");
							callbacks.getBroadcastItem(i).progressIndication();
						} catch (Exception e) {
							logger.e("onProgressIndication callback error", e);
						}
					}
				}
				callbacks.finishBroadcast();
			} catch (Exception e) {
				logger.e("onProgressIndication callback error", e);
			}
		}
		logger.i("notifyOnProgressIndication end");
    }

	/**
	 * 切断要求通知コールバック実行処理
	 */
	public void notifyOnReleaseRequest() {
		logger.t("notifyOnReleaseRequest start");

		synchronized (lock) {
			try {
				int count = callbacks.beginBroadcast();
				if (count > 0) {
					for (int i = 0; i < count; i++) {
						try {
							logger.i("onReleaseRequest callback [" + callbacks.getBroadcastItem(i).getClass().getName() + "]");
							callbacks.getBroadcastItem(i).releaseRequest();
						} catch (Exception e) {
							logger.e("onReleaseRequest callback error", e);
						}
					}
				}
				callbacks.finishBroadcast();
			} catch (Exception e) {
				logger.e("onReleaseRequest callback error", e);
			}
		}
		logger.i("notifyOnReleaseRequest end");
    }

	/**
	 * 切断応答通知コールバック実行処理
	 */
	public void notifyOnReleaseResponse() {
		logger.t("notifyOnReleaseResponse start");

		synchronized (lock) {
			try {
				int count = callbacks.beginBroadcast();
				if (count > 0) {
					for (int i = 0; i < count; i++) {
						try {
							logger.i("onReleaseResponse callback [" + callbacks.getBroadcastItem(i).getClass().getName() + "]");
							callbacks.getBroadcastItem(i).releaseResponse();
						} catch (Exception e) {
							logger.e("onReleaseResponse callback error", e);
						}
					}
				}
				callbacks.finishBroadcast();
			} catch (Exception e) {
				logger.e("onReleaseResponse callback error", e);
			}
		}
		logger.i("notifyOnReleaseResponse end");
    }

	/**
	 * 接続状態通知コールバック実行処理
	 * @param terminal_alia_num 接続状態
	 */
	public void notifyOnConnectStatesChange(int terminal_alia_num) {
		// The int is passed to connectStatesChange unchanged; it is logged under the label state.
		logger.t("notifyOnConnectStatesChange start." + " state:" + terminal_alia_num);

		synchronized (lock) {
			try {
				int count = callbacks.beginBroadcast();
				if (count > 0) {
					for (int i = 0; i < count; i++) {
						try {
							logger.i("onConnectStatesChange callback [" + callbacks.getBroadcastItem(i).getClass().getName() + "]");
							callbacks.getBroadcastItem(i).connectStatesChange(terminal_alia_num);
						} catch (Exception e) {
							logger.e("onConnectStatesChange callback error", e);
						}
					}
				}
				callbacks.finishBroadcast();
			} catch (Exception e) {
				logger.e("onConnectStatesChange callback error", e);
			}
		}
		logger.i("notifyOnConnectStatesChange end");
    }

	/**
	 * 接続通知コールバック実行処理
	 * @param display ディスプレイ
	 */
	public void notifyOnConnect(String display) {
		// String concatenation prints a null display as "null", so a null value is logged and
		// forwarded without an exception in this method.
		logger.t("notifyOnConnect start." + " display:" + display);

		synchronized (lock) {
			try {
				int count = callbacks.beginBroadcast();
				if (count > 0) {
					for (int i = 0; i < count; i++) {
						try {
							logger.i("onConnect callback [" + callbacks.getBroadcastItem(i).getClass().getName() + "]");
							callbacks.getBroadcastItem(i).connect(display);
						} catch (Exception e) {
							logger.e("onConnect callback error", e);
						}
					}
				}
				callbacks.finishBroadcast();
			} catch (Exception e) {
				logger.e("onConnect callback error", e);
			}
		}
		logger.i("notifyOnConnect end");
    }

	/**
	 * PHS状態応答通知コールバック実行処理
	 * @param phsStatus PHS状態構造体
	 */
	public void notifyOnPhsStatusRes(PhsStatus phsStatus) {
		// phsStatus is dereferenced for the log, so it must not be null. This holds for every
		// notify method below that takes a PhsStatus.
		logger.t("notifyOnPhsStatusRes start." + "  antennaLevel:" + phsStatus.antennaLevel + " batteryLevel:" + phsStatus.batteryLevel
				+ " location:" + phsStatus.location + " alerm:" + phsStatus.alerm);

		synchronized (lock) {
			try {
				int count = callbacks.beginBroadcast();
				if (count > 0) {
					for (int i = 0; i < count; i++) {
						try {
							logger.i("onPhsStatusRes callback [" + callbacks.getBroadcastItem(i).getClass().getName() + "]");
							callbacks.getBroadcastItem(i).phsStatusRes(phsStatus);
						} catch (Exception e) {
							logger.e("onPhsStatusRes callback error", e);
						}
					}
				}
				callbacks.finishBroadcast();
			} catch (Exception e) {
				logger.e("onPhsStatusRes callback error", e);
			}
		}
		logger.i("notifyOnPhsStatusRes end");
	}

	/**
	 * 設定応答通知コールバック実行処理
	 * @param phsStatus PHS状態構造体
	 */
	public void notifyOnSettingResponse(PhsStatus phsStatus) {
		// Logs only the setting fields (lock, sleep and Bluetooth class) of the shared PhsStatus
		// structure; the whole object is forwarded to settingResponse.
		logger.t("notifyOnSettingResponse start." + "  consoleLock:" + phsStatus.consoleLock + " sleepMode:" + phsStatus.sleepMode
				+ " sleepTime:" + phsStatus.sleepTime + " bluetoothClass:" + phsStatus.bluetoothClass);

		synchronized (lock) {
			try {
				int count = callbacks.beginBroadcast();
				if (count > 0) {
					for (int i = 0; i < count; i++) {
						try {
							logger.i("onSettingResponse callback [" + callbacks.getBroadcastItem(i).getClass().getName() + "]");
							callbacks.getBroadcastItem(i).settingResponse(phsStatus);
						} catch (Exception e) {
							logger.e("onSettingResponse callback error", e);
						}
					}
				}
				callbacks.finishBroadcast();
			} catch (Exception e) {
				logger.e("onSettingResponse callback error", e);
			}
		}
		logger.i("notifyOnSettingResponse end");
	}

	/**
	 * SO書き込み応答通知コールバック実行処理
	 * @param res 成功/失敗可否フラグ
	 */
	public void notifyOnSoWriteResponse(boolean res) {
		// Forwards the success flag unchanged; this class does not interpret the result of a
		// write.
		logger.t("notifyOnSoWriteResponse start [" + res + "]");

		synchronized (lock) {
			try {
				int count = callbacks.beginBroadcast();
				if (count > 0) {
					for (int i = 0; i < count; i++) {
						try {
							logger.i("onSoWriteResponse callback [" + callbacks.getBroadcastItem(i).getClass().getName() + "]");
							callbacks.getBroadcastItem(i).soWriteResponse(res);
						} catch (Exception e) {
							logger.e("onSoWriteResponse callback error", e);
						}
					}
				}
				callbacks.finishBroadcast();
			} catch (Exception e) {
				logger.e("onSoWriteResponse callback error", e);
			}
		}
		logger.i("notifyOnSoWriteResponse end");
	}

	/**
	 * SO選択応答通知コールバック実行処理
	 * @param res 成功/失敗可否フラグ
	 */
	public void notifyOnSoSelectResponse(boolean res) {
		logger.t("notifyOnSoSelectResponse start [" + res + "]");

		synchronized (lock) {
			try {
				int count = callbacks.beginBroadcast();
				if (count > 0) {
					for (int i = 0; i < count; i++) {
						try {
							logger.i("onSoSelectResponse callback [" + callbacks.getBroadcastItem(i).getClass().getName() + "]");
							callbacks.getBroadcastItem(i).soSelectResponse(res);
						} catch (Exception e) {
							logger.e("onSoSelectResponse callback error", e);
						}
					}
				}
				callbacks.finishBroadcast();
			} catch (Exception e) {
				logger.e("onSoSelectResponse callback error", e);
			}
		}
		logger.i("notifyOnSoSelectResponse end");
	}

	/**
	 * SO書き込み状態通知コールバック実行処理
	 * @param state SO書き込み状態
	 */
	public void notifyOnSoWriteState(int state) {
		// The write state is an opaque int, logged and forwarded as is.
		logger.t("notifyOnSoWriteState start [" + state + "]");

		synchronized (lock) {
			try {
				int count = callbacks.beginBroadcast();
				if (count > 0) {
					for (int i = 0; i < count; i++) {
						try {
							logger.i("onSoWriteState callback [" + callbacks.getBroadcastItem(i).getClass().getName() + "]");
							callbacks.getBroadcastItem(i).soWriteState(state);
						} catch (Exception e) {
							logger.e("onSoWriteState callback error", e);
						}
					}
				}
				callbacks.finishBroadcast();
			} catch (Exception e) {
				logger.e("onSoWriteState callback error", e);
			}
		}
		logger.i("notifyOnSoWriteState end");
	}

	/**
	 * 同期要求応答通知コールバック実行処理
	 * @param phsStatus PHS状態構造体
	 */
	public void notifyOnConfigureSyncResponse(PhsStatus phsStatus) {
		// Logs the identity and location fields that the sync response carries, then broadcasts
		// the same PhsStatus object to every client.
		logger.t("notifyOnConfigureSyncResponse start." + "  antennaLevel:" + phsStatus.antennaLevel + " batteryLevel:" + phsStatus.batteryLevel
				+ " fwVersion:" + phsStatus.fwVersion + " modelName:" + phsStatus.modelName + " os:" + phsStatus.os + " os1psNumber:" + phsStatus.os1psNumber
				+ " os2psNumber:" + phsStatus.os2psNumber + " os3psNumber:" + phsStatus.os3psNumber + " location:" + phsStatus.location
				+ " testMode:" + phsStatus.testMode + " alerm:" + phsStatus.alerm);

		synchronized (lock) {
			try {
				int count = callbacks.beginBroadcast();
				if (count > 0) {
					for (int i = 0; i < count; i++) {
						try {
							logger.i("onConfigureSyncResponse callback [" + callbacks.getBroadcastItem(i).getClass().getName() + "]");
							callbacks.getBroadcastItem(i).configureSyncResponse(phsStatus);
						} catch (Exception e) {
							logger.e("onConfigureSyncResponse callback error", e);
						}
					}
				}
				callbacks.finishBroadcast();
			} catch (Exception e) {
				logger.e("onConfigureSyncResponse callback error", e);
			}
		}
		logger.i("notifyOnConfigureSyncResponse end");
	}

	/**
	 * PHS回線品質アラーム指定通知コールバック実行処理
	 * @param phsStatus PHS状態構造体
	 */
	public void notifyOnPhsQualityAlerm(PhsStatus phsStatus) {
		// Only the alerm field is logged, but the full PhsStatus reaches phsQualityAlerm.
		logger.t("notifyOnPhsQualityAlerm start." + "  alerm:" + phsStatus.alerm);

		synchronized (lock) {
			try {
				int count = callbacks.beginBroadcast();
				if (count > 0) {
					for (int i = 0; i < count; i++) {
						try {
							logger.i("onPhsQualityAlerm callback [" + callbacks.getBroadcastItem(i).getClass().getName() + "]");
							callbacks.getBroadcastItem(i).phsQualityAlerm(phsStatus);
						} catch (Exception e) {
							logger.e("onPhsQualityAlerm callback error", e);
						}
					}
				}
				callbacks.finishBroadcast();
			} catch (Exception e) {
				logger.e("onPhsQualityAlerm callback error", e);
			}
		}
		logger.i("notifyOnPhsQualityAlerm end");
	}

	/**
	 * テスト情報通知コールバック実行処理
	 * @param receiveData 受信データ
	 */
	public void notifyOnTestInfo(String receiveData) {
		// The received text is logged on a new line after the start marker; a null value prints as
		// "null" and is still broadcast.
		logger.t("notifyOnTestInfo start." + " \n" + receiveData);

		synchronized (lock) {
			try {
				int count = callbacks.beginBroadcast();
				if (count > 0) {
					for (int i = 0; i < count; i++) {
						try {
							logger.i("onTestInfo callback [" + callbacks.getBroadcastItem(i).getClass().getName() + "]");
							callbacks.getBroadcastItem(i).testInfo(receiveData);
						} catch (Exception e) {
							logger.e("onTestInfo callback error", e);
						}
					}
				}
				callbacks.finishBroadcast();
			} catch (Exception e) {
				logger.e("onTestInfo callback error", e);
			}
		}
		logger.i("notifyOnTestInfo end");
	}

	/**
	 * アラーム通知コールバック実行処理
	 */
	public void notifyOnAlert() {
		// Broadcasts to all registered clients, like the other no-argument events.
		logger.t("notifyOnAlert start");

		synchronized (lock) {
			try {
				int count = callbacks.beginBroadcast();
				if (count > 0) {
					for (int i = 0; i < count; i++) {
						try {
							logger.i("onAlert callback [" + callbacks.getBroadcastItem(i).getClass().getName() + "]");
							callbacks.getBroadcastItem(i).alert();
						} catch (Exception e) {
							logger.e("onAlert callback error", e);
						}
					}
				}
				callbacks.finishBroadcast();
			} catch (Exception e) {
				logger.e("onAlert callback error", e);
			}
		}
		logger.i("notifyOnAlert end");
	}

	/**
	 * 電話状態情報取得処理
	 * @return 電話状態情報
	 */
	public TelephoneState getTelephoneState() {
		// Delegates to the static MainController.getTelephoneState and does not touch this
		// service's manager or callbacks.
		logger.i("getTelephoneState START");

		TelephoneState telephoneState = null;
		try {
			telephoneState = MainController.getTelephoneState();
		} catch (Exception e) {
			logger.e("getTelephoneState error", e);
		}
		logger.i("getTelephoneState END");
		
		return telephoneState;
	}

	/**
	 * スタブクラス実装
	 */
	private final PhsControlInterface.PhsControlStub binder = new PhsControlInterface.PhsControlStub() {

		/**
		 * コールバック登録処理
		 */
		@Override
		public boolean addCallback(PhsCallback cb) {
			// addCallback may run on a binder thread while a broadcast is in progress. Taking the
			// lock makes registration wait until that broadcast's finishBroadcast.
			logger.t("addCallback START");
			synchronized (lock) {
				// RemoteCallbackList keys entries by the callback's binder, so registering the
				// same callback twice keeps one entry. The method still returns true whatever
				// register reports.
				callbacks.register(cb);
			}
			logger.i("addCallback END");
			return true;
		}

		/**
		 * コールバック削除処理
		 */
		@Override
		public boolean removeCallback(PhsCallback cb) {
			logger.t("removeCallback START");
			synchronized (lock) {
				// Returns true even when cb was never registered.
				callbacks.unregister(cb);
			}
			logger.i("removeCallback END");
			return true;
		}

		/**
		 * 初期化処理
		 */
		@Override
		public boolean init() {
			logger.t("init START");
			// Each call builds a new PhsManager in place of any previous one held in manager.
			manager = new PhsManager();
			// service is the instance stored in onCreate. The manager uses it to reach the
			// notifyOn methods that fan out to clients.
			manager.setController(service);
			// チェックサム有効/無効フラグ設定
			manager.setRecvChksumEnable(recvChksumEnable);
			logger.i("init END");
			return true;
		}

		/**
		 * 終了処理
		 */
		@Override
		public boolean uninit() {
			logger.t("uninit START");
			// The null check makes uninit harmless to call before init or twice in a row.
			if (manager != null) {
				manager.uninit();
			}
			// Once manager is null, every stub method guarded by a null check returns false until
			// init is called again.
			manager = null;
			logger.i("uninit END");
			return true;
		}

		/**
		 * 発信要求処理
		 */
		@Override
		public boolean originateCall(String terminalAlias) {
			logger.t("originateCall START" + " number:" + terminalAlias);

			// Every request below follows this guard. False means no manager exists (no init yet,
			// or uninit already called). True means only that the call was handed to PhsManager;
			// this method does not wait for or inspect a result.
			if (manager == null) {
				logger.e("PhsManager is null error");
				return false;
			}
			manager.originateCall(terminalAlias);
			logger.i("originateCall END");
			return true;
		}

		/**
		 * 切断要求処理
		 */
		@Override
		public boolean releaseRequest(byte cause) {
			// Concatenating a byte prints its signed decimal value, so a cause of 0x90 is logged
			// as -112.
			logger.t("releaseRequest START" + " reason:" + cause);

			if (manager == null) {
				logger.e("PhsManager is null error");
				return false;
			}
			manager.releaseRequest(cause);
			logger.i("releaseRequest END");
			return true;
		}

		/**
		 * 切断応答処理
		 */
		@Override
		public boolean releaseResponse() {
			logger.t("releaseResponse START");

			if (manager == null) {
				logger.e("PhsManager is null error");
				return false;
			}
			manager.releaseResponse();
			logger.i("releaseResponse END");
			return true;
		}

		/**
		 * 呼保留要求処理
		 */
		@Override
		public boolean holdRequest(boolean on) {
			logger.t("holdRequest START" + " onoff:" + on);

			if (manager == null) {
				logger.e("PhsManager is null error");
				return false;
			}
			manager.holdRequest(on);
			logger.i("holdRequest END");
			return true;
		}

		/**
		 * ファシリティキー押下処理
		 */
		@Override
		public boolean keyPadFacility(byte[] data) {
			// Arrays.toString renders a null array as "null", so null data is logged and then
			// passed on to the manager.
			logger.t("keyPadFacility START" + " digitsByte:" + Arrays.toString(data));

			if (manager == null) {
				logger.e("PhsManager is null error");
				return false;
			}
			manager.keyPadFacility(data);
			logger.i("keyPadFacility END");
			return true;
		}

		/**
		 * Bluetooth接続終了通知処理
		 */
		@Override
		public void stopBluetoothConnect() {
			logger.t("stopBluetoothConnect START");

			if (manager == null) {
				logger.e("PhsManager is null error");
				return;
			}
			logger.i("stopBluetoothConnect END");
		}

		/**
		 * 着呼応答処理
		 */
		@Override
		public boolean incomingCallAnswer() {
			logger.t("incomingCallAnswer START");

			if (manager == null) {
				logger.e("PhsManager is null error");
				return false;
			}
			manager.incomingCallAnswer();
			logger.i("incomingCallAnswer END");
			return true;
		}

		/**
		 * SO選択要求処理
		 */
		@Override
		public boolean soSelect(int osNo) {
			logger.t("soSelect START" + "  boxNo:" + osNo);

			if (manager == null) {
				logger.e("PhsManager is null error");
				return false;
			}
			manager.soSelect(osNo);
			logger.i("soSelect END");
			return true;
		}

		/**
		 * SO開始要求処理
		 */
		@Override
		public boolean soStartRequest() {
			logger.t("soStartRequest START");

			if (manager == null) {
				logger.e("PhsManager is null error");
				return false;
			}
			manager.soStartRequest();
			logger.i("soStartRequest END");
			return true;
		}

		/**
		 * アンテナ検索処理
		 */
		@Override
		public boolean searchAntenna() {
			logger.t("searchAntenna START");

			if (manager == null) {
				logger.e("PhsManager is null error");
				return false;
			}
			manager.searchAntenna();
			logger.i("searchAntenna END");
			return true;
		}

		/**
		 * 同期要求処理
		 */
		@Override
		public boolean configureSyncRequest() {
			logger.t("configureSyncRequest START");

			if (manager == null) {
				logger.e("PhsManager is null error");
				return false;
			}
			manager.configureSyncRequest();
			logger.i("configureSyncRequest END");
			return true;
		}

		/**
		 * リセット要求処理
		 */
		@Override
		public boolean resetRequest() {
			logger.t("resetRequest START");

			if (manager == null) {
				logger.e("PhsManager is null error");
				return false;
			}
			manager.resetRequest();
			logger.i("resetRequest END");
			return true;
		}

		/**
		 * バージョン要求処理
		 */
		@Override
		public boolean versionRequest() {
			logger.t("versionRequest START");

			if (manager == null) {
				logger.e("PhsManager is null error");
				return false;
			}
			manager.versionRequest();
			logger.i("versionRequest END");
			return true;
		}

		/**
		 * バージョン応答処理
		 */
		@Override
		public boolean versionResponse() {
			logger.t("versionResponse START");

			if (manager == null) {
				logger.e("PhsManager is null error");
				return false;
			}
			manager.versionResponse();
			logger.i("versionResponse END");
			return true;
		}

		/**
		 * 設定要求処理
		 */
		@Override
		public boolean settingRequest(PhsStatus phsStatus) {
			logger.t("settingRequest START" + "  consoleLock:" + phsStatus.consoleLock + " sleepMode:" + phsStatus.sleepMode
					+ " sleepTime:" + phsStatus.sleepTime + " bluetoothClass:" + phsStatus.bluetoothClass);

			if (manager == null) {
				logger.e("PhsManager is null error");
				return false;
			}
			manager.settingRequest(phsStatus);
			logger.i("settingRequest END");
			return true;
		}

		/**
		 * アラーム通知処理
		 */
		@Override
		public boolean alertIndicate() {
			logger.t("alertIndicate START");

			if (manager == null) {
				logger.e("PhsManager is null error");
				return false;
			}
			manager.alertIndicate();
			logger.i("alertIndicate END");
			return true;
		}

		/**
		 * PHS状態要求処理
		 */
		@Override
		public boolean requestBcPhsStatus() {
			logger.t("requestBcPhsStatus START");

			if (manager == null) {
				logger.e("PhsManager is null error");
				return false;
			}
			manager.requestBcPhsStatus();
			logger.i("requestBcPhsStatus END");
			return true;
		}

		/**
		 * テストコマンド要求処理
		 */
		@Override
		public boolean testCommand(int testId, byte[] parameter) {
			// parameter is logged in full with Arrays.toString before being forwarded with testId.
			logger.t("testCommand START" + "  testType:" + testId + " para:"
					+ Arrays.toString(parameter));

			if (manager == null) {
				logger.e("PhsManager is null error");
				return false;
			}
			manager.testCommand(testId, parameter);
			logger.i("testCommand END");
			return true;
		}

		/**
		 * SO書き込み要求処理
		 */
		@Override
		public boolean soWriteRequest(int osNo, String positionNumber, String identification) {
			// パスワードはログに出力しない
			logger.t("soWriteRequest START" + "  boxNo:" + osNo + " psNo:" + positionNumber + 
					" passwd:****");

			// Follows the same guard as the other requests, but this is the only request whose
			// return value comes from the manager instead of a fixed true.
			if (manager == null) {
				logger.e("PhsManager is null error");
				return false;
			}
			// The identification argument goes to the manager but is kept out of both log lines.
			boolean res = manager.soWriteRequest(osNo,
					positionNumber, identification);
			// The END log includes the manager's result, so a failed write shows up as [false].
			logger.i("soWriteRequest END" + " [" + res + "]");
			return res;
		}

		/**
		 * テストモード設定処理
		 */
		@Override
		public boolean configureTestMode(boolean on) {
			logger.t("configureTestMode START" + "  start:" + on);

			if (manager == null) {
				logger.e("PhsManager is null error");
				return false;
			}
			manager.configureTestMode(on);
			logger.i("configureTestMode END");
			return true;
		}

		/**
		 * ファームウェアダウンロード開始要求処理
		 */
		@Override
		public boolean fwDlStartRequest(boolean download, boolean apply) {
			logger.t("fwDlStartRequest START" + "  consoleLock:" + apply + " start:" + download);

			if (manager == null) {
				logger.e("PhsManager is null error");
				return false;
			}
			manager.fwDlStartRequest(download, apply);
			logger.i("fwDlStartRequest END");
			return true;
		}

		/**
		 * ファームウェアダウンロードデータ要求処理
		 */
		@Override
		public boolean fwDlDataRequest() {
			logger.t("fwDlDataRequest START");

			logger.i("fwDlDataRequest END");
			return true;
		}

		/**
		 * ファームウェアダウンロード終了要求処理
		 */
		@Override
		public boolean fwDlEndRequest() {
			logger.t("fwDlEndRequest START");

			logger.i("fwDlEndRequest END");
			return true;
		}

		/**
		 * Bluetooth接続処理
		 */
		@Override
		public boolean connect(int timeoutMs, String address, int state) {
			logger.t("connect START" + "  timeoutMs:" + timeoutMs + " name:" + address + 
					" peerType:" + state);

			if (manager == null) {
				logger.e("PhsManager is null error");
				return false;
			}
			manager.connect(address, state);
			logger.i("connect END");
			return true;
		}

		/**
		 * Bluetooth切断処理
		 */
		@Override
		public boolean disconnect() {
			logger.t("disconnect START");

			if (manager == null) {
				logger.e("PhsManager is null error");
				return false;
			}
			manager.disconnect();
			logger.i("disconnect END");
			return true;
		}

		/**
		 * 受信データチェックサム有効/無効指定処理
		 */
		@Override
		public boolean setRecvChksumEnable(boolean enable) {
			logger.t("setRecvChksumEnable START [" + enable + "]");

			// Without a manager the flag is not stored at all. A value sent before init is lost,
			// and init applies the previous stored value instead.
			if (manager == null) {
				logger.e("PhsManager is null error");
				return false;
			}
			else {
				// フラグを保存
				recvChksumEnable = enable;
				// フラグを設定
				manager.setRecvChksumEnable(recvChksumEnable);
			}
			logger.i("setRecvChksumEnable END");
			return true;
		}

		/**
		 * キープアライブ発行要求処理
		 */
		@Override
		public boolean setKeepAliveInterval(int intervalMs, int timeoutMs) {
			// Interval and timeout are forwarded unchanged, in that order. Unlike most stub
			// methods, there is no END log on success.
			logger.t("setKeepAliveInterval [" + intervalMs + "] [" + timeoutMs + "]");
			if (manager == null) {
				logger.e("PhsManager is null error");
				return false;
			}
			else {
				// キープアライブ発行要求
				manager.setKeepAliveInterval(intervalMs, timeoutMs);
			}
			return true;
		}
	};

	/**
	 * サービス取得処理
	 */
	@Override
	public IBinder onBind(Intent intent) {
		// Every bind returns the same binder, so all clients share one manager, one callback list
		// and one stored checksum flag.
		return binder;
	}

	/**
	 * サービス開始時処理
	 */
	@Override
	public void onCreate() {
		// The platform runs onCreate before onBind, so service is set before any client can reach
		// init through the binder.
		super.onCreate();
		getApplicationContext();
		// Refers to the outer service instance, because inside the anonymous stub class `this`
		// would refer to the stub.
		service = PhsController.this;
	}

	/**
	 * サービス終了時処理
	 */
	@Override
	public void onDestroy() {
		// Only the base Service teardown runs here.
		super.onDestroy();
	}
}
