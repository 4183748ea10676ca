/*
 * Shows a list of import history entries, each with a date and a path, read through a bound
 * main-controller service. onResume binds the service; once connected, the activity registers a
 * callback and restarts a loader built with the controller, showing a progress bar until
 * onLoadFinished fills the historyList behind the SimpleAdapter. onPause unregisters the callback
 * and unbinds, so each resume rebinds and reloads. The destroyed and resumed flags, guarded by
 * lock, let a connection that arrives after pause or destroy be dropped at once.
 */
package com.zenlabex.android.endd.univerge.st.st500;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.app.LoaderManager.LoaderCallbacks;
import androidx.loader.content.Loader;

import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainController;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainControllerCallback;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IntFlagParcel;
import com.zenlabex.android.endd.univerge.st.orca.service.main.MainController;
import com.zenlabex.android.endd.univerge.st.orca.service.main.OrcaTelState;
import com.zenlabex.android.endd.univerge.st.orca.service.main.ScheduleEntry;
import com.zenlabex.android.endd.univerge.st.orca.service.main.StatusRecord;
import com.zenlabex.android.endd.univerge.st.orca.service.main.StringFlagConfig;
import com.zenlabex.android.endd.univerge.st.orca.service.main.StringTriple;
import com.zenlabex.android.endd.univerge.st.orca.service.main.TelephoneState;

import java.util.ArrayList;
import java.util.HashMap;

import app.contact.PreferenceViewUtils;

import app.history2.ImportHistoryLoader;

/**
 * インポート履歴を表示する画面
 */
public class ImportHistoryActivity extends FragmentActivity
		implements LoaderCallbacks<ArrayList<HashMap<String, String>>> {

	/**
	 * ハンドラ
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * アダプタ
	 */
	private SimpleAdapter adapter = null;

	/**
	 * 履歴リスト
	 */
	private ArrayList<HashMap<String, String>> historyList
			= new ArrayList<HashMap<String, String>>();

	/** ロガー */
	private iMeRuLogger logger = iMeRuLogger.getLogger("iMeRuUI");

	/** 画面が破棄されたかどうか */
	public boolean destroyed = false;
	/**
	 * Starts true. onPause sets it false and onResume sets it true again; onServiceConnected reads
	 * it under lock.
	 */
	private boolean resumed = true;
	/**
	 * Guards destroyed and resumed, which the lifecycle methods write and onServiceConnected
	 * reads.
	 */
	private final Object lock = new Object();

	/** コントローラ */
	private IMainController controller = null;

	/** リスト */
	private ListView listView;

	/** プログレスバー */
	private ProgressBar progressBar;

	/** リストが空の場合に表示するテキスト */
	private TextView emptyView;

	/**
	 * サービスコネクションクラス
	 */
	private ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {

			logger.t("onServiceConnected");
			// Binding can complete after the activity was paused or destroyed. In that case the
			// binding is released at once and nothing is registered or loaded.
			synchronized (lock) {
				if (destroyed || !resumed) {
					logger.t("Activity is not running");
					try {
						unbindService(serviceConnection);
					} catch (Exception e) {
						logger.e("unbindService. ", e);
					}

					return;
				}
			}
			// controller must be set before registerCallback and startLoading, because both use it
			// and onCreateLoader passes it to the loader.
			controller = IMainController.Stub.asInterface(service);

			registerCallback();

			// 読み込み開始
			startLoading();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			logger.t("onServiceDisconnected");
			// With controller cleared, onPause skips unregistering and unbinding and logs a
			// warning instead.
			controller = null;
		}
	};

	/**
	 * コントローラコールバッククラス
	 */
	private IMainControllerCallback controllerCallback
			= new IMainControllerCallback.Stub() {

		@Override
		public void onCheckSync() {
			// none
		}

		/**
		 * エラーを通知します．
		 */
		@Override
		public void onError(int error) {
			// The error code is ignored; every error shows the same connect-error message.
			notifyServiceError();
		}

		@Override
		public void onCstaRecordAndStop(final ScheduleEntry message)
				throws RemoteException {
			// none
		}

		@Override
		public void onCommunicationState(IntFlagParcel deviceStatus)
				throws RemoteException {
			// none
		}

		@Override
		public void onCstaDoNotDisturb(final StringFlagConfig connectionStatus)
				throws RemoteException {
			// none
		}

		@Override
		public void onTelStatesChanged(final TelephoneState state,
				final OrcaTelState[] telStates)
				throws RemoteException {
			// none
		}

		@Override
		public void onPresence(StringTriple historyUpdated)
				throws RemoteException {
			// none
		}

		@Override
		public void onCstaForwarding(StatusRecord controllerStatus)
				throws RemoteException {
			// none
		}

		@Override
		public void onTelephoneState(TelephoneState state)
				throws RemoteException {
			// none
		}

		@Override
		public void onInUcInfo(TelephoneState state,
				int operationId) throws RemoteException {
			// none
		}
	};

	/**
	 * コントローラコールバックを登録します．
	 */
	private void registerCallback() {
		if (controller != null) {
			try {
				// A false result is turned into a RemoteException by checkResult, so a rejected
				// registration and a transport failure both end in notifyServiceError.
				checkResult(controller.registerCallback(controllerCallback));
			} catch (RemoteException e) {
				notifyServiceError();
			}
		}
	}

	/**
	 * 対象履歴を読み込み開始します．
	 */
	private void startLoading() {
		// 読み込み開始時はリスト項目を選択不可にする
		handler.post(new Runnable() {
			@Override
			public void run() {
				// The view change is posted through the main-looper handler, so it runs on the UI
				// thread whichever thread calls startLoading.
				if (listView != null) {
					listView.setEnabled(false);
				}
			}
		});

		// 履歴リストの読み込みを開始
		LoaderManager.getInstance(this).restartLoader(0, null, this);

		// リストの更新
		historyList.clear();
		// ダミーを追加
		historyList.add(new HashMap<String, String>());
		// The one empty placeholder map keeps the list from being empty while loading. The list is
		// hidden behind the progress bar until onLoadFinished replaces the contents.
		setListVisible(false);
	}

	/**
	 * コントローラコールバックを ｢解除｣ します．
	 */
	private void unregisterCallback() {
		if (controller != null) {
			try {
				// This is the counterpart of registerCallback. A false result or a transport
				// failure both lead to notifyServiceError.
				checkResult(controller.unregisterObserver(controllerCallback));
			} catch (RemoteException e) {
				notifyServiceError();
			}
		}
	}

	/**
	 * リストを表示するかどうか設定します.
	 * <br />
	 * @param showList true リスト表示
	 *                 false プログレスバー表示
	 */
	private void setListVisible(final boolean showList) {

		handler.post(new Runnable() {
			@Override
			public void run() {
				// Nothing happens if either view has not been set yet.
				if (progressBar != null && listView != null) {
					if (showList) {
						listView.setVisibility(View.VISIBLE);
						// The empty view is attached again only when the list is shown, so the
						// empty text never appears while loading.
						listView.setEmptyView(emptyView);
						progressBar.setVisibility(View.GONE);
					} else {
						listView.setVisibility(View.GONE);
						progressBar.setVisibility(View.VISIBLE);
					}
				}
			}
		});
	}

	/**
	 * 処理結果を検査します.
	 * <br />
	 * @param isSuccess true 処理成功
	 *                  false 処理失敗
	 */
	protected void checkResult(boolean isSuccess) throws RemoteException {
		if(!isSuccess){
			// The callers' RemoteException catch blocks handle this, giving one error path for
			// failed results.
			throw new RemoteException();
		}
	}

	/**
	 * ローダーを生成する
	 */
	@Override
	public Loader<ArrayList<HashMap<String, String>>> onCreateLoader(int id,
			Bundle args) {
		// The loader keeps the controller it was given. Because startLoading calls restartLoader
		// on every connection, each new loader gets the current controller.
		return new ImportHistoryLoader(getApplicationContext(), controller);
	}

	/**
	 * ローダー読み込み終了した時の処理
	 * <br />
	 * @param loader ローダー
	 * @param list 履歴日時/パスリスト
	 */
	@Override
	public void onLoadFinished(
			Loader<ArrayList<HashMap<String, String>>> loader,
			ArrayList<HashMap<String, String>> list) {

		// 読み込み完了時はリスト項目を選択可能にする
		if (listView != null) {
			// Loading ends here, so the list items can be selected again after startLoading
			// disabled them.
			listView.setEnabled(true);
		}

		// アダプタに値を設定
		historyList.clear();
		// A null result is treated as an empty history.
		if (list != null) {
			// Adding the result replaces the placeholder map that startLoading put in the list.
			historyList.addAll(list);
		}

		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}

		// The adapter wraps historyList directly, so the clear and addAll above show up only after
		// this notification.
		adapter.notifyDataSetChanged();
	}

	/**
	 * リセットされた時の処理
	 */
	@Override
	public void onLoaderReset(
			Loader<ArrayList<HashMap<String, String>>> loader) {
	}

	/**
	 * サービスからエラーがあったことをユーザーに通知します。
	 */
	protected void notifyServiceError() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// The error is shown with the application context.
				PreferenceViewUtils.showConnectError(getApplicationContext());
			}
		});
	}

	/**
	 * 画面生成時に呼び出します．
	 * <br />
	 * @param savedInstanceState Bundleクラス
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		logger.t("called");

		// 画面レイアウトを設定
		setContentView(R.layout.activity_preference_import_history);

		// destroyed is reset here, so a recreated activity accepts service connections again.
		synchronized (lock) {
			destroyed = false;
		}

		// リスト表示
		listView = (ListView) findViewById(R.id.importhistory_listview);
		// Each row maps the "date" and "path" keys to text1 and text2, so the loader's maps must
		// use these same keys.
		adapter = new SimpleAdapter(getApplicationContext(),
				historyList,
				R.layout.preference_setting_import_history,
				new String[] {
					"date",
					"path"
				},
				new int[] {
					R.id.text1,
					R.id.text2
				});
		// The adapter is attached before any load has run; until then it shows the still-empty
		// historyList.
		listView.setAdapter(adapter);

		// リストが空の場合に表示するテキスト
		emptyView = (TextView) findViewById(android.R.id.empty);
		listView.setEmptyView(emptyView);

		// The progress bar must be found before setListVisible runs, because the posted runnable
		// does nothing while progressBar is null.
		progressBar = (ProgressBar) findViewById(R.id.progressbar);

		// リストの更新
		setListVisible(false);
	}

	/**
	 * 画面が終了する時に呼び出します．
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		logger.t("called");

		synchronized (lock) {
			// After this, onServiceConnected unbinds instead of using the connection.
			destroyed = true;
		}
	}

	@Override
	public void onLowMemory(){
		logger.t("onLowMemory Start.");
		Runtime rt = Runtime.getRuntime();
		// A collection is requested first, so the logged maximum, total and free heap byte counts
		// show the state after it.
		rt.gc();
		logger.t("M[" + rt.maxMemory() + "] T[" + rt.totalMemory() + "] F[" + rt.freeMemory() + "]");
		super.onLowMemory();
	}

	/**
	 * 画面が新たに呼び出される時に呼び出します．
	 * <br />
	 * @param intent インテント
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// getIntent then returns the latest intent instead of the one that started the activity.
		setIntent(intent);
	}

	/**
	 * 画面が非表示になる時に呼び出します．
	 */
	@Override
	protected void onPause() {
		super.onPause();
		logger.t("called");

		synchronized (lock) {
			// resumed is cleared before unbinding, so a connection delivered later is dropped in
			// onServiceConnected.
			resumed = false;
		}

		if (controller != null) {
			unregisterCallback();

			try {
				// Failures while unbinding are only logged, so pausing always goes on.
				unbindService(serviceConnection);
			} catch (Exception e) {
				logger.e("unbindService. ", e);
			}
		} else {
			logger.w("Already unbindService.");
		}
	}

	/**
	 * 画面が表示される時に呼び出します．
	 */
	@Override
	protected void onResume() {
		super.onResume();
		logger.t("called");

		synchronized (lock) {
			resumed = true;
		}

		Intent intent = new Intent(this, MainController.class);
		// With flags set to 0, binding does not create the service; onServiceConnected fires only
		// while MainController is running.
		bindService(intent, serviceConnection, 0);
	}

	/**
	 * 画面が非表示になる時に呼び出します．
	 */
	@Override
	protected void onStop() {
		super.onStop();
		logger.t("called");
	}

	@Override
	public void onTrimMemory(int levels) {
		// Only logs the trim level and passes it on to the base class.
		logger.t("onTrimMemory Start.[" + levels + "]");
		super.onTrimMemory(levels);
	}
}
