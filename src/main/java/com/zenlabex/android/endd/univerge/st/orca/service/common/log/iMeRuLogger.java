/*
 * Writes per-service log lines to rotating text files, to logcat, or to a registered callback, and
 * copies saved logs aside so they can be zipped for export. getLogger hands out one instance per
 * service name from a shared map. All instances share the static level, output type and callback,
 * while each keeps its own name, caller-frame offset and optional logcat reader thread. Every
 * output method builds a line of time, tag, calling class, method and source line, then routes it
 * by type: 0 appends to the service's file after generation rotation, 1 goes to android.util.Log,
 * 2 goes to the callback. zip and zipManual copy the current logs into a temp folder with a
 * timestamp prefix before LogZipper4J runs, either on a background thread or on the caller's
 * thread.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.common.log;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.zenlabex.android.endd.univerge.st.orca.service.main.MainControllerInfo;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

public class iMeRuLogger {

	/**
	 * Registry of loggers keyed by service name. getLogger fills it, and logCatThreadCheck looks
	 * up the "AVMiddle" entry in it. clearLogInfo empties it, so later getLogger calls build new
	 * instances.
	 */
	private static final ConcurrentHashMap<String, iMeRuLogger> map = new ConcurrentHashMap<String, iMeRuLogger>();
	/**
	 * Installed in the static block as the default uncaught-exception handler for every thread, as
	 * soon as this class is loaded.
	 */
	private static final LogUncaughtExceptionHandler logHandler = new LogUncaughtExceptionHandler(); // 未処理例外ハンドラ

	/**
	 * Shared formatter for line timestamps. SimpleDateFormat keeps mutable state, so getNowTime
	 * locks on it before formatting.
	 */
	private static final SimpleDateFormat simpleDateFormat;
	/**
	 * Last background thread started by zip. isRunningZip checks it so that zip and zipManual
	 * refuse to start while it is alive.
	 */
	private static Thread zip_thread = null;

	/**
	 * 変数宣言
	 */
	// デフォルトログレベル
	private static int level;
	/**
	 * Per-instance name, used as the log file name stem, as the suffix of the logcat tag and as
	 * the tag passed to the callback.
	 */
	private String serviceName = "";
	/**
	 * Output gates derived from level by setLevel: e needs CHECK_LOW, w needs CHECK_MIDDLE and i
	 * needs CHECK_HIGH. t, _t and tn skip these gates.
	 */
	private static boolean CHECK_LOW;
	private static boolean CHECK_MIDDLE;
	private static boolean CHECK_HIGH;

	/**
	 * Set to true by every setLevel call.
	 */
	public static boolean isSettingUpdated = false;

	/**
	 * volatile because the logcat reader thread polls it while stealLogCatStop sets it from
	 * another thread.
	 */
	private volatile boolean done = false;
	/**
	 * Null when no reader has been started or after stealLogCatStop. logCatThreadCheck starts a
	 * new reader only while this is null.
	 */
	Thread logcatThread = null;
	private ArrayList<String> commandLine = null;
	/**
	 * Tags last passed to stealLogCatStart. They are kept even when the thread is not started, so
	 * logCatThreadCheck can start it later with the same tags.
	 */
	private String[] tagName;

	/**
	 * Frame offset handed to callerIndex. The value 4 names the direct caller of e, w, i, t and
	 * their log* aliases on Android's stack layout.
	 */
	private int stackNo = 4;

	/**
	 * Output type: 0 text file, 1 logcat, 2 callback. Any other value makes every output method
	 * write nothing, because none of their branches match.
	 */
	public static int getType() {
		return type;
	}

	// デフォルト出力種別
	private static int type;

	private static final String TAG = "ST500_Logger";

	/**
	 * Placeholder returned at once by getZipSize, while ZipSizeThread computes the real figure.
	 */
	private static final String CALC_LOG_ZIP_SIZE = "--.---";

	private static LogCallback mLogCallback;

	/**
	 * Receives the service name and the fully formatted line when type is 2. If no callback is
	 * set, the line is dropped.
	 */
	public interface LogCallback {

		void log(final String tag, final String message);
	}

	/**
	 * static イニシャライザ
	 */
	static {
		// 未処理例外ハンドラの登録
		java.lang.Thread.setDefaultUncaughtExceptionHandler(logHandler);
		// ロギングディレクトリ作成
		createDir();

		// デフォルトログレベル(1)設定
		level = 1;
		// With the default level 1, only error output is on until setLevel changes it.
		CHECK_LOW = true;
		CHECK_MIDDLE = false;
		CHECK_HIGH = false;

		// 設定反映フラグ
		isSettingUpdated = false;

		// デフォルト出力種別(text出力)設定
		type = 0;

		// Assigned last in the static block; createDir above runs first and does not use it.
		simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS",
				MainControllerInfo.defaultLocale);
	}

	/**
	 * コンストラクタ
	 */
	private iMeRuLogger() {
	}

	/**
	 * Drops the callback and every registered logger. Instances still held by callers keep
	 * working, but getLogger will create new ones.
	 */
	public static void clearLogInfo() {
		mLogCallback = null;
		map.clear();
	}

	/**
	 * Copies every matching file in WRITE_LOG_PATH into its temp folder. Each copy is named
	 * "yyyyMMdd_HHmmss_" followed by the original name, all taken from one timestamp. With zipFlg
	 * set, each original is deleted after its copy succeeds.
	 */
	private static synchronized void copyLog(boolean zipFlg) {
		File logDir = new File(LogUtil.WRITE_LOG_PATH);

		long f = System.currentTimeMillis();
		Date nDate = new Date(f);
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyyMMdd_HHmmss", MainControllerInfo.defaultLocale);

		// ログディレクトリ内logファイルをリストに格納
		ArrayList<File> logList = new ArrayList<File>();
		File[] listFiles = logDir.listFiles();
		if (listFiles != null) {
			int listSize = listFiles.length;
			for (int i = 0; i < listSize; i++) {
				// Keeps files ending in .log plus the three database file suffixes; all other
				// files stay out of the copy.
				if (listFiles[i].getName().endsWith(".log") ||
						listFiles[i].getName().endsWith("OrcaDB") ||
						listFiles[i].getName().endsWith("OrcaDB_Backup") ||
						listFiles[i].getName().endsWith("OrcaDB_Open_Backup")) {
					logList.add(listFiles[i]);
				}
			}

			// The temp folder is created only when the directory listing succeeded; a null listing
			// skips all of the copying.
			FileUtility.mkdir(LogUtil.WRITE_LOG_PATH + LogUtil.TEMP_FOLDER);

			// 各ファイルを一時ディレクトリにコピーする
			for (int i = 0; i < logList.size(); i++) {
				File logFile = logList.get(i);
				try {
					// For example, "svc.log" copied at 10:05:30 gets the time part "100530" after
					// the date, giving "<date>_100530_svc.log" in the temp folder.
					FileUtility.copy(logFile, LogUtil.WRITE_LOG_PATH
							+ LogUtil.TEMP_FOLDER
							+ "/"
							+ simpleDateFormat.format(nDate) + "_"
							+ logFile.getName());

					// If the copy throws, the delete is skipped, so a file is removed only once a
					// copy exists. Deleting makes the next write start a fresh current file.
					if (zipFlg) {
						FileUtility.delete(logFile);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Log出力ディレクトリ生成
	 *
	 * @return
	 */
	private static synchronized boolean createDir() {
		boolean result = false;

		// Works on ZIPPED_LOG_PATH, the zip destination, not on WRITE_LOG_PATH where the text logs
		// are written.
		File file = new File(LogUtil.ZIPPED_LOG_PATH);

		try {
			if (!file.exists()) {
				// 作成
				result = file.mkdirs();
			} else if (file.isFile()) {
				// A plain file sitting at the path is removed first so that mkdirs can create a
				// directory there. A SecurityException leaves result false.
				file.delete();
				result = file.mkdirs();
			} else {
				// ディレクトリが存在していたらOK。
				result = true;
			}
		} catch (SecurityException e) {
			Log.e(TAG, "SecurityException [" + e.getMessage() + "]");
		}

		Log.d(TAG, "Log Directory making " + (result ? "success" : "failure")
				+ ". [" + LogUtil.ZIPPED_LOG_PATH + "]");

		return result;
	}

	/**
	 * ロガー取得関数
	 *
	 * @param serviceName
	 * @return
	 */
	public static synchronized iMeRuLogger getLogger(String serviceName) {
		// The method is synchronized, so the first call for a name creates and registers the
		// instance, and later calls return the stored one.
		iMeRuLogger logger = map.get(serviceName);
		if (null == logger) {
			Log.v(TAG, "null == logger [" + serviceName + "]");
			logger = new iMeRuLogger();
			logger.serviceName = serviceName;
			iMeRuLogger putIfAbsentlogger = map.putIfAbsent(
					serviceName, logger);
			if (null != putIfAbsentlogger) {
				Log.v(TAG, "Already create Log instance ? [" + serviceName + "]");
				logger.i("Already create Log instance ? [" + serviceName + "]");
			}

			Log.v(TAG, "Create Log instance [" + serviceName + "]");
			// Written through i, so this line only appears when CHECK_HIGH is on.
			logger.i("Create Log instance [" + serviceName + "]");

		}
		return logger;
	}

	/**
	 * 現在時刻取得関数
	 *
	 * @return
	 */
	private String getNowTime() {
		// The lock serializes use of the shared formatter across all logger instances and threads.
		synchronized (simpleDateFormat) {
			final long now = System.currentTimeMillis();
			final Date date = new Date(now);
			return simpleDateFormat.format(date);
		}
	}

	/**
	 * Maps an ApplicationExitInfo reason code to its constant name, for example REASON_ANR to
	 * "ANR". An unlisted code yields an empty string.
	 */
	public static String getReasonString(int value) {
		String ret = "";
		switch (value) {
		case ApplicationExitInfo.REASON_UNKNOWN:
			ret = "UNKNOWN";  // 不明な終了
			break;
		case ApplicationExitInfo.REASON_EXIT_SELF:
			ret = "EXIT_SELF";  // exitによる終了
			break;
		case ApplicationExitInfo.REASON_SIGNALED:
			ret = "SIGNALED";  // シグナルによる終了
			break;
		case ApplicationExitInfo.REASON_LOW_MEMORY:
			ret = "LOW_MEMORY";  // 低メモリによる終了
			break;
		case ApplicationExitInfo.REASON_CRASH:
			ret = "CRASH";  // 未処理例外による終了
			break;
		case ApplicationExitInfo.REASON_CRASH_NATIVE:
			ret = "CRASH_NATIVE";  // ネイティブクラッシュによる終了
			break;
		case ApplicationExitInfo.REASON_ANR:
			ret = "ANR";  // ANRによる終了
			break;
		case ApplicationExitInfo.REASON_INITIALIZATION_FAILURE:
			ret = "INITIALIZATION_FAILURE";  // プロセス初期化失敗による終了
			break;
		case ApplicationExitInfo.REASON_PERMISSION_CHANGE:
			ret = "PERMISSION_CHANGE";  // パーミッションの変化による終了
			break;
		case ApplicationExitInfo.REASON_EXCESSIVE_RESOURCE_USAGE:
			ret = "EXCESSIVE_RESOURCE_USAGE";  // リソースの過剰使用による終了
			break;
		case ApplicationExitInfo.REASON_USER_REQUESTED:
			ret = "USER_REQUESTED";  // 他アプリからの終了
			break;
		case ApplicationExitInfo.REASON_USER_STOPPED:
			ret = "USER_STOPPED";  // ユーザが通知から強制終了
			break;
		case ApplicationExitInfo.REASON_DEPENDENCY_DIED:
			ret = "DEPENDENCY_DIED";  // 依存組の終了による終了
			break;
		case ApplicationExitInfo.REASON_OTHER:
			ret = "OTHER";  // その他
			break;
		}
		return ret;
	}

	/**
	 * 古いログファイル名を変更する。
	 * <p>
	 * <li>新: 一番世代が少ない</li>
	 * <li>旧: 一番世代が多い</li>
	 *
	 * @param oldLogName
	 *            最新のログファイル名
	 * @return 新しいログファイル名。 null の場合は取得失敗。
	 */
	private String logGenerationManagement(String oldLogName) {

		// Callers build the name by concatenation, so null only arrives from a direct caller.
		if (null == oldLogName) {

			// オリジナルのfile名はNGで通知
			Log.e(TAG, "Log file name is NULL.");

			return null;
		}

		// 現時点の新しいログファイル名
		String newLogName = oldLogName + LogUtil.GENERATION[0] + ".log";
		File file = new File(newLogName);

		// ファイルが存在しない場合
		if (file.exists() == false) {
			return newLogName;
		}

		// ファイルサイズが最大サイズよりも小さい
		else if (LogUtil.LOG_MAX_SIZE > file.length()) {
			return newLogName;
		}

		// 世代数を移動
		int generation = LogUtil.MAX_GENERATION - 1;
		for (; 0 <= generation; generation--) {
			String logName = oldLogName + LogUtil.GENERATION[generation]
					+ ".log";
			File oldLogFile = new File(logName);

			if (true == oldLogFile.exists()) {
				// If the oldest slot is occupied, its file is deleted and the index steps down
				// one, so the renames below move every file up one slot.
				if (LogUtil.MAX_GENERATION - 1 == generation) {
					oldLogFile.delete();
					generation--;
				}

				break;
			}
		}

		// 世代管理
		// 最後の世代以外に対して
		for (; 0 <= generation; generation--) {
			String oldGenerationogName = oldLogName
					+ LogUtil.GENERATION[generation] + ".log";
			String newGenerationogName = oldLogName
					+ LogUtil.GENERATION[generation + 1] + ".log";

			Log.w(TAG, "rename file [" + oldGenerationogName
					+ "] -> [" + newGenerationogName + "]");

			File newLogFile = new File(newGenerationogName);
			File oldLogFile = new File(oldGenerationogName);
			oldLogFile.renameTo(newLogFile);
		}

		// Always the slot-0 name; after rotation no file exists there, so the caller's append
		// creates a new one.
		return newLogName;
	}



	/**
	 * Writes one trace line per recorded exit of this package's processes, plus that exit's trace
	 * text when the system provides it. zip and zipManual call it only on API 30 and above, where
	 * this ActivityManager query exists.
	 */
	public static void logHistoricalProcessExitReasons(Context context) {
		final String tag = "ProcessExitInfo";
		iMeRuLogger cLog = iMeRuLogger.getLogger(tag);
		try {
			ActivityManager mActivityManager =
					(ActivityManager) context.getSystemService(Activity.ACTIVITY_SERVICE);
			// A pid of 0 and a maxNum of 0 ask for every process of the package, with no limit on
			// the count.
			List<ApplicationExitInfo> processList =
					mActivityManager.getHistoricalProcessExitReasons(
							context.getPackageName(), 0, 0);
			SimpleDateFormat mSdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
			for (ApplicationExitInfo info : processList) {
				int reason = info.getReason();
				Date reasonDate = new Date();
				reasonDate.setTime(info.getTimestamp());
				// Logged with t, so the entries are written whatever the level is.
				cLog.t("HistoricalProcessExitReasons " +
						"Timestamp:" + mSdf.format(reasonDate) +
						" Reason:" + reason + "(" + getReasonString(reason) + ")" +
						" ProcessName:" + info.getProcessName() +
						" Pss:" + info.getPss() +
						" Rss:" + info.getRss() +
						" Status:" + info.getStatus() +
						" Description:" + info.getDescription());
				try {
					InputStream is = info.getTraceInputStream();
					if (is != null) {
						// The trace is read in 1 KB chunks. Each write copies only readSize bytes,
						// so the last partial chunk adds no stale bytes.
						byte[] buffer = new byte[1024];
						int readSize = 0;
						ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
						//ストリームから1回１Kデータを読み込む
						while ((readSize = is.read(buffer)) != -1) {
							// 書き込む（読み込み完了したのバッファの実サイズだけ書くこと！）
							bytestream.write(buffer, 0, readSize);
						}
						// Decodes the collected bytes with the platform default charset.
						String traceString = bytestream.toString();
						cLog.t("HistoricalProcessExitReasons " +
								"TraceInputStream:" + traceString);
						bytestream.close();
						is.close();
					}
				} catch (Exception e) {
					cLog.e("HistoricalProcessExitReasons " +
							"getTraceInputStream error");
				}
			}
		} catch (Exception e) {
			// Any failure of the query itself ends the whole listing with one error line that
			// carries the stack.
			cLog.e("logHistoricalProcessExitReasons error", e);
		}

	}

	/**
	 * ログ文を生成する。
	 *
	 * @param tag
	 *            ログ種別を指定する。
	 * @param message
	 *            ログメッセージを指定する。
	 */
	private String makeLogText(String tag, String message) {

		// Tabで切ってtag表示
		String head = getNowTime() + "\t[" + tag + "]:\t";

		// 呼び出し元のインスタンスを特定する。
		StackTraceElement[] ste = Thread.currentThread().getStackTrace();
		// The stack index counts frames as on Android (two VM frames above the logger's own). The
		// default of 4 points past the logger's own frames to the code that called e/w/i/t. A
		// caller that wraps the logger raises it with setStackNo.
		StackTraceElement s = ste[callerIndex(ste, stackNo)];

		String sourceCodePlace = null;

		// 実行場所を出力する
		String className;
		// Keeps only the text after the last dot, so "a.b.Outer$Inner" becomes "Outer$Inner".
		className = s.getClassName().substring(
				s.getClassName().lastIndexOf(".") + 1);

		// StackTraceElement
		sourceCodePlace = "{" + className + ":" + s.getMethodName() + "("
				+ s.getLineNumber() + ")}\t";

		// The result is time TAB [tag]: TAB {Class:method(line)} TAB message.
		return head + sourceCodePlace + message;
	}

	/**
	 * ログ文を生成する。<br>
	 * クラス名を含めないログ文を生成する
	 *
	 * @param tag
	 * @param message
	 */
	private String makeLogTextNoClass(String tag, String message) {

		// Tabで切ってtag表示
		return getNowTime() + "\t[" + tag + "]:\t" + message;
	}

	/**
	 * 出力先のデフォルトのPATHを設定
	 */
	public static synchronized void setDefaultPath() {
		// Only sets the paths. Unlike setPath, it does not create the directory.
		LogUtil.SD_PATH = Environment.getExternalStorageDirectory().toString();
		LogUtil.ZIPPED_LOG_PATH = LogUtil.SD_PATH
				+ "/Android/data/com.zenlabex.android.endd.univerge.st.st500/files/Download/Logs";
	}

	/**
	 * 出力先(外部ストレージ)を設定する
	 *
	 * @param path
	 *            指定パス
	 * @return
	 */
	public static synchronized boolean setPath(String path) {
		// パスの設定
		if (path != null && !path.equals("")) {
			// A null or empty path keeps the current ZIPPED_LOG_PATH, but createDir still runs and
			// reports whether the directory exists.
			LogUtil.ZIPPED_LOG_PATH = path;
		}

		return createDir();
	}

	/**
	 * ZIP後ファイルの保持サイズを設定する
	 *
	 * @param size
	 *            MB で指定
	 */
	public static synchronized void setZipSize(int size) {
		// Megabytes to bytes: 10 becomes 10485760. The product is int arithmetic, so it stays
		// exact only for sizes below 2048.
		LogUtil.ZIP_MAX_SIZE = size * 1024 * 1024;

		Log.i(TAG, "ZIPサイズを [" + LogUtil.ZIP_MAX_SIZE + "byte (" + size + "MB)" + "]に変更しました");
	}

	/**
	 * ログレベル初期化(level変更)
	 *
	 * @param level
	 */
	public static synchronized void setLevel(int level) {
		// The switch falls through on purpose: 3 turns on all three gates, 2 turns on middle and
		// low, 1 turns on low only. Any other value, including 0 and 4, leaves all three off.
		iMeRuLogger.level = level;
		CHECK_HIGH = false;
		CHECK_MIDDLE = false;
		CHECK_LOW = false;

		// 上位レベルは下位レベルの出力も含む
		switch(level){
		case 3:
			CHECK_HIGH = true;
		case 2:
			CHECK_MIDDLE = true;
		case 1:
			CHECK_LOW = true;
		default:
			break;
		}
		isSettingUpdated = true;
		// Runs after the gates are set, so the "AVMiddle" reader starts or stops to match the new
		// CHECK_HIGH.
		logCatThreadCheck();
	}

	/**
	 * Starts the "AVMiddle" logger's logcat reader when CHECK_HIGH is on and tags are stored. It
	 * stops the reader when CHECK_HIGH is off. Other loggers' readers are left alone.
	 */
	private static void logCatThreadCheck() {
		iMeRuLogger logger = map.get("AVMiddle");
		if (logger != null) {
			if (CHECK_HIGH) {
				if (logger.logcatThread == null) {
					if (logger.tagName != null) {
						logger.stealLogCatStart(logger.tagName);
					}
				}
			} else {
				if (logger.logcatThread != null) {
					logger.stealLogCatStop();
				}
			}
		}
	}

	public static void setLogCallBack(LogCallback mLogCallback) {
		iMeRuLogger.mLogCallback = mLogCallback;
	}

	/**
	 * ログサイズ初期化(毎の変更関数)
	 */
	public static synchronized void setLogSize(int size) {
		// Kilobytes to bytes: 512 becomes 524288. logGenerationManagement compares each file's
		// length against this value.
		LogUtil.LOG_MAX_SIZE = size * 1024;

		Log.i(TAG, "ログサイズを [" + LogUtil.LOG_MAX_SIZE + "byte (" + size + "KB)" + "]に変更しました");
	}

	/**
	 * ログ世代数初期化(毎の変更関数)
	 */
	public static synchronized void setGeneration(int num) {
		// logGenerationManagement indexes GENERATION from 0 up to MAX_GENERATION - 1, so the count
		// is stored before LogUtil.setGeneration is called.
		LogUtil.MAX_GENERATION = num;
		LogUtil.setGeneration();

		Log.i(TAG, "世代数を [" + num + "]に変更しました");
	}

	/**
	 * ログ出力変更関数
	 *
	 * @param typeSetting
	 *            0 text , 1 logcat , 2 callback
	 * @param passWord
	 *            logcat出力用パスワード
	 */
	public static void setType(int typeSetting, String passWord) {
		// logcatパスワード検証
		if (1 == typeSetting && null != passWord && passWord.equals("77778465") == false) {
			// logcatパスワード間違い
			Log.w(TAG, "logcatパスワードが一致しないため、Textに出力します");
			// Only a request for type 1 with a non-null passWord that differs from the fixed
			// string reaches this line. A null passWord skips the check.
			type = 0;
			return;
		}

		Log.v(TAG, "ログ出力種別を[" + type + "] -> [" + typeSetting + "]に変更します。");

		// typeSetting is not range-checked; a value outside 0 to 2 silences all output.
		type = typeSetting;
	}

	/**
	 * ログファイルを退避してzipにまとめる(別スレッド)
	 */
	public static synchronized void zip(final Context context) {
		// ロガーのレベルが0に設定されている場合は何もしない
		if (level == 0) {
			return;
		}

		// ZipThreadが動いている場合には起動させない
		if (iMeRuLogger.isRunningZip()) {
			return;
		}
		// The exit reasons are logged before the copy, so they land in the files that get copied.
		if (Build.VERSION.SDK_INT >= 30) {
			logHistoricalProcessExitReasons(context);
		}

		// Points ZIPPED_LOG_PATH at the app's external Download/Logs folder and creates it.
		setPath(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath() + "/Logs");
		// 現状logを待避
		iMeRuLogger.copyLog(true);

		// copyLog(true) has already run on the caller's thread under the class lock, so the temp
		// folder is filled and the originals are removed before this thread starts.
		zip_thread = new Thread(new Runnable() {

			@Override
			public void run() {
				// Only ZIP_TYPE 1 zips anything; for any other value the thread ends at once.
				if (1 == LogUtil.ZIP_TYPE) {
					try {
						new LogZipper4J().zip(false, 1);
					} catch (Exception e) {
						Log.e(TAG, "ZIP ERROR", e);
					}
				}
			}
		});
		// The lowest priority keeps zipping from competing with the app's other threads.
		zip_thread.setPriority(Thread.MIN_PRIORITY);
		zip_thread.start();
	}

	/**
	 * ログファイルをコピーしてzipにまとめる(呼び出し元スレッドで実行)
	 */
	public static synchronized void zipManual(final Activity activity) {
		// ロガーのレベルが0に設定されている場合は何もしない
		if (level == 0) {
			return;
		}

		// ZipThreadが動いている場合には起動させない
		if (iMeRuLogger.isRunningZip()) {
			return;
		}
		if (Build.VERSION.SDK_INT >= 30) {
			logHistoricalProcessExitReasons(activity);
		}

		setPath(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath() + "/Logs");
		// 現状logを待避
		iMeRuLogger.copyLog(false);

		// copyLog(false) kept the originals. The zipping runs on the caller's thread and holds the
		// class lock until it returns.
		if (1 == LogUtil.ZIP_TYPE) {
			try {
				new LogZipper4J()
						.zip(false, 2);
			} catch (Exception e) {
				Log.e(TAG, "ZIP ERROR", e);
			}
		}
	}

	/**
	 * ZIPスレッドが実行中かどうか
	 *
	 * @return
	 */
	public static boolean isRunningZip() {
		// Returns false when zip has never started a thread, and otherwise whether that thread is
		// still alive.
		boolean ret = false;

		if (zip_thread != null) {
			try {
				return zip_thread.isAlive();
			} catch (Exception e) {
				Log.e(TAG, "ZIP ERROR", e);
			}
		}

		return ret;
	}

	/**
	 * ZIPファイルの合計サイズ(MB)を別スレッドで計算してlistenerに通知する
	 *
	 * @return
	 */
	public static synchronized String getZipSize(ZipSizeListener listener) {
		// Returns the placeholder at once; the real total reaches the listener later, from
		// ZipSizeThread.
		String result = CALC_LOG_ZIP_SIZE;

		try {
			ZipSizeThread t = new ZipSizeThread();
			t.listener = listener;
			t.start();
		} catch (Exception e) {
		}

		return result;
	}

	/***********************************************
	 ****** ログ出力処理(ここから) ***************************
	 ************************************************/

	private static class ZipSizeThread extends Thread {

		/**
		 * A null listener makes the thread end without doing any work.
		 */
		public ZipSizeListener listener = null;

		@Override
		public void run() {
			super.run();

			try {
				if (listener == null) {
					return;
				}

				File dir = new File(LogUtil.ZIPPED_LOG_PATH);

				// Sums the byte lengths of the .zip files in ZIPPED_LOG_PATH; a missing directory
				// counts as 0.
				File[] fs = dir.listFiles(FileUtility
						.getFileNameExtensionFilter(".zip"));
				float size = 0;
				if (fs != null) {
					for (File f : fs) {
						size += f.length();
					}
				}

				// For example, files of 1048576 and 524288 bytes give 1572864 / 1024 / 1024 = 1.5,
				// sent as "1.500". The default locale may render the decimal point as a comma.
				listener.notifyLogZipSize(String.format(
						Locale.getDefault(),
						"%.3f",
						(size / 1024.f) / 1024.f));
			} catch (Exception e) {
			}
		}
	};

	public interface ZipSizeListener {

		void notifyLogZipSize(String size);
	}

	/**
	 * TRACEとして処理
	 *
	 * @param message
	 * @param stackNo
	 */
	public void _t(String message, int stackNo) {

		// Uses the stackNo argument instead of the field, for callers that sit further above the
		// logger, and always tags the line "T".
		message = makeLogText(message, stackNo);

		if (1 == type) {
			Log.i(LogUtil.LOGCAT_TAG + serviceName, message);
		} else if (0 == type) {
			writeSDText(message);
		} else if (2 == type) {
			if (mLogCallback != null) {
				mLogCallback.log(serviceName, message);
			}
		}
	}

	/**
	 * Error Levelのログ出力
	 *
	 * @param message
	 */
	public void e(String message) {
		// 出力すべき時以外は何もしない
		if (!CHECK_LOW) {
			return;
		}

		// Each call resolves the caller frame, builds the line, then routes it by the shared type.
		message = makeLogText("E", message);

		if (1 == type) {
			Log.e(LogUtil.LOGCAT_TAG + serviceName, message);
		} else if (0 == type) {
			writeSDText(message);
		} else if (2 == type) {
			if (mLogCallback != null) {
				mLogCallback.log(serviceName, message);
			}
		}
	}

	/**
	 * ログレベルの取得
	 *
	 * @return level
	 */
	public int getLevel() {
		return level;
	}

	public int getStackNo() {
		return stackNo;
	}
	/**
	 * Infoログの出力.
	 *
	 * @param message
	 */
	public void i(String message) {
		// Info output needs level 3, the only value that sets CHECK_HIGH. The line goes to logcat
		// at verbose priority.
		if (!CHECK_HIGH) {
			return;
		}

		message = makeLogText("I", message);

		if (1 == type) {
			Log.v(LogUtil.LOGCAT_TAG + serviceName, message);
		} else if (0 == type) {
			writeSDText(message);
		} else if (2 == type) {
			if (mLogCallback != null) {
				mLogCallback.log(serviceName, message);
			}
		}
	}

	/**
	 * ログレベルがInfo以上かどうか
	 *
	 * @return
	 */
	public boolean isLevelHigh() {
		// For level values above 3 this returns true, even though setLevel left CHECK_HIGH off for
		// them.
		return getLevel() >= 3;
	}

	/**
	 * ログファイルに追記する。書き込み毎にファイルを閉じる。
	 *
	 * @param text
	 */
	private void writeSDText(String text) {
		BufferedWriter writer = null;

		// The file is resolved again on every write, so rotation happens as soon as the current
		// file reaches LOG_MAX_SIZE.
		String logName = logGenerationManagement(LogUtil.WRITE_LOG_PATH
				+ File.separator + serviceName);
		File file = new File(logName);

		try {
			// Opens in append mode and writes UTF-8 text ending in CRLF, then closes. IO and
			// null-pointer failures drop the line silently.
			writer = new BufferedWriter(new OutputStreamWriter(
					new FileOutputStream(file, true), StandardCharsets.UTF_8));
			writer.write(text + "\r\n");
		} catch (NullPointerException e) {
		} catch (IOException e) {
		} finally {
			if (null != writer) {
				try {
					writer.close();
				} catch (IOException e) {
					// NOP
				}
			}
		}
	}

	/**
	 * Raise this by one for each wrapper frame outside this class that sits between the real
	 * caller and the logger.
	 */
	public void setStackNo(int stackNo) {
		this.stackNo = stackNo;
	}
	/**
	 * logcatで収集する範囲を指定して、ログスレッドを開始する
	 *
	 * @param tagName
	 */
	public void stealLogCatStart(String[] tagName) {

		// Logged with t, so these status lines are written at any level.
		t("ログスレッドを開始します [" + serviceName + "]");

		// A stored thread that has already died does not block a restart.
		if (logcatThread != null) {
			if (logcatThread.isAlive()) {
				t("既にログスレッドが起動している為、終了します [" + serviceName + "]");
				return;
			}
		}

		if (this.tagName != null) {
			this.tagName = null;
		}
		this.tagName = tagName;

		// The command is rebuilt on every call from the new tags.
		if (commandLine == null) {
			commandLine = new ArrayList<String>();
		} else {
			commandLine.clear();
			commandLine = null;
			commandLine = new ArrayList<String>();
		}

		// For tags {"Foo","Bar"} the command is: logcat -v time -s Foo:V -s Bar:V. That lists only
		// those tags, at every priority, with a timestamp on each line.
		commandLine.add("logcat");
		commandLine.add("-v");
		commandLine.add("time");
		for (String currentTag : tagName) {
			commandLine.add("-s");
			commandLine.add(currentTag + ":V");
		}

		// Reset before the thread starts; otherwise a flag left by an earlier stealLogCatStop
		// would end the new loop at once.
		done = false;

		// ログレベルがINFO未満の場合、スレッドを生成しない
		if (3 > level) {
			// The tags and command stay stored, so setLevel(3) can start the reader later through
			// logCatThreadCheck.
			t("ログレベルが["+level+"]な為、スレッドを起動せずに終了します [" + serviceName
					+ "]");
			return;
		}

		t("logcat [" + commandLine.toString() + "]" + serviceName + "]");

		logcatThread = new Thread(new Runnable() {
			@Override
			public void run() {
				Process p = null;
				BufferedReader reader = null;

				iMeRuLogger log;
				log = iMeRuLogger.this;

				try {
					// Runs logcat as a child process and reads its standard output line by line.
					p = Runtime.getRuntime().exec(
							commandLine.toArray(new String[0]));
					reader = new BufferedReader(new InputStreamReader(
							p.getInputStream()));

					readLoop:
					while (!done) {
						// Polls ready() with 200 ms sleeps instead of blocking on readLine, so the
						// done flag is rechecked and an interrupt from stealLogCatStop ends the
						// loop.
						while (!reader.ready()) {
							try {
								Thread.sleep(200);
							} catch (InterruptedException e) {
								done = true;
								break readLoop;
							}
						}
						String info = reader.readLine();

						// A null line, which happens at end of stream, is skipped and the loop
						// goes on while done is false.
						if (info == null) {
							continue;
						}

						if (info.length() == 0) {
							try {
								Thread.sleep(200);
							} catch (InterruptedException e) {
							}
							continue;
						}

						if (info.contains(" E/") || info.contains(" A/")
								|| info.contains(" F/")) {
							log.e(info);
						} else if (info.contains(" W/")) {
							log.w(info);
						} else if (info.contains(" I/")) {
							log.i(info);
						}
					}

				} catch (IOException e) {

					Log.e(TAG, "IOException [" + e.getMessage() + "] ["
							+ e.getCause() + "]");

				} finally {
					// Closes the child's three streams and destroys the logcat process, so no
					// process outlives the thread.
					if (p != null) {
						try {
							p.getErrorStream().close();
							p.getInputStream().close();
							p.getOutputStream().close();
						} catch (IOException e) {
						}

						p.destroy();
					}
					if (reader != null) {
						try {
							reader.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		});

		t("####### logcat thread start. ####### [" + serviceName + "]");
		// The thread name carries the service name, so each logger's reader can be told apart in
		// thread dumps.
		logcatThread.setName("stealLogCatThread" + "-" + serviceName);
		logcatThread.start();
	}

	/**
	 * ログスレッドを停止する
	 */
	public void stealLogCatStop() {
		t("ログスレッドを停止します [" + serviceName + "]");

		t("####### logcat thread stop. ####### [" + serviceName + "]");
		// Set before the interrupt, so the loop ends even if the reader is between sleeps.
		done = true;

		if (logcatThread != null) {
			// The interrupt wakes the 200 ms sleep, and the resulting InterruptedException breaks
			// the read loop.
			logcatThread.interrupt();

			// 300ms待ってみる
			try {
				// Waits at most 300 ms. The reference is cleared even if the thread is still
				// finishing, which lets logCatThreadCheck start a new one.
				logcatThread.join(300);
			} catch (InterruptedException e) {
			}

			logcatThread = null;
		}

	}

	/**
	 * Traceレベルのログ出力
	 *
	 * @param message
	 */
	public void t(String message) {
		// Trace output has no level gate; only the output type decides where it goes.
		message = makeLogText("T", message);

		if (1 == type) {
			Log.i(LogUtil.LOGCAT_TAG + serviceName, message);
		} else if (0 == type) {
			writeSDText(message);
		} else if (2 == type) {
			if (mLogCallback != null) {
				mLogCallback.log(serviceName, message);
			}
		}
	}

	/**
	 * TRACE Noclassで出力
	 *
	 * @param message
	 */
	public void tn(String message) {

		// Omits the {Class:method(line)} part and so skips the stack walk.
		message = makeLogTextNoClass("T", message);

		if (1 == type) {
			Log.i(LogUtil.LOGCAT_TAG + serviceName, message);
		} else if (0 == type) {
			writeSDText(message);
		} else if (2 == type) {
			if (mLogCallback != null) {
				mLogCallback.log(serviceName, message);
			}
		}
	}

	/**
	 * 呼び出し元のスタックトレースをErrorレベルで出力する
	 */
	public void trace() {

		// 呼び出し元のインスタンスを特定する。
		final StringWriter stack = new StringWriter();
		final PrintWriter writer = new PrintWriter(stack);
		// The new Exception's frame 0 is this method, so the loop starts at 1 and lists the
		// callers, one "[file:method:line]" per line.
		final Exception exception = new Exception();
		StackTraceElement[] ste = exception.getStackTrace();

		for (int i = 1; i < ste.length; i++) {
			writer.print("[" + ste[i].getFileName() + ":"
					+ ste[i].getMethodName() + ":" + ste[i].getLineNumber()
					+ "]\r\n");
		}
		writer.close();

		// Sent through e, so the stack is written only when CHECK_LOW is on.
		e(makeLogText("E", stack.getBuffer().toString()));
	}

	/**
	 * Warnレベルのログ出力
	 *
	 * @param message
	 */
	public void w(String message) {

		// Warnings need level 2 or 3, where setLevel turns CHECK_MIDDLE on.
		if (!CHECK_MIDDLE) {
			return;
		}

		message = makeLogText("W", message);

		if (1 == type) {
			Log.w(LogUtil.LOGCAT_TAG + serviceName, message);
		} else if (0 == type) {
			writeSDText(message);
		} else if (2 == type) {
			if (mLogCallback != null) {
				mLogCallback.log(serviceName, message);
			}
		}
	}

	/***********************************************
	 ****** ログ出力処理(ここまで) ***************************
	 ************************************************/

	/**
	 * 例外情報付きのログ文を生成する
	 *
	 */
	private String makeLogText(String tag, String message, Throwable e) {
		// 呼び出し元のインスタンスを特定する。
		StackTraceElement[] ste = Thread.currentThread().getStackTrace();
		// Adds the throwable's message and cause, then one line per stack frame, every line ending
		// in CRLF.
		StringBuilder sourceCodePlace = new StringBuilder(256);
		StackTraceElement st = ste[callerIndex(ste, stackNo)];

		// 実行場所を出力する
		sourceCodePlace.append(getNowTime() + "\t[" + tag + "]:\t" + "{"
				+ st.getClassName().substring(st.getClassName().lastIndexOf(".") + 1)
				+ ":" + st.getMethodName() + "(" + st.getLineNumber() + ")"
				+ "}\t" + message);
		sourceCodePlace.append("\r\n");
		sourceCodePlace.append("Error Message[").append(e.getMessage())
				.append("] Error Cause[").append(e.getCause())
				.append("]\r\n");
		StackTraceElement[] errStes = null;
		// When a cause exists, its frames are listed instead of the throwable's own.
		if (e.getCause() != null) {
			errStes = e.getCause().getStackTrace();
		} else {
			errStes = e.getStackTrace();
		}

		for (StackTraceElement errStack : errStes) {
			sourceCodePlace.append(errStack.toString()).append("\r\n");
		}

		return sourceCodePlace.toString();
	}

	/**
	 * メッセージと呼び出し元のスタックトレースをErrorレベルで出力する
	 *
	 * @param message
	 *            出力文字列
	 */
	public void trace(String message) {

		// 呼び出し元のインスタンスを特定する。
		final StringWriter stack = new StringWriter();
		final PrintWriter writer = new PrintWriter(stack);
		final Exception exception = new Exception();
		StackTraceElement[] ste = exception.getStackTrace();

		for (int i = 1; i < ste.length; i++) {
			writer.print("[" + ste[i].getFileName() + ":"
					+ ste[i].getMethodName() + ":" + ste[i].getLineNumber()
					+ "]\r\n");
		}
		writer.close();

		// The message is placed in brackets ahead of the stack so it can be found at the top of
		// the entry.
		e(makeLogText("E", "[" + message + "]\t"
				+ stack.getBuffer().toString()));
	}

	/**
	 * Exception発生時に各機能でcatchした例外を出力。 出力するログレベルである限り処理実行。
	 *
	 * @param e
	 */
	public void e(Throwable e) {
		// 出力すべき時以外は何もしない
		if (!CHECK_LOW) {
			return;
		}

		// The fixed text "Exception occurred." stands in for a message; the throwable supplies the
		// detail.
		String message = makeLogText("E", "Exception occurred.", e);

		if (1 == type) {
			Log.e(LogUtil.LOGCAT_TAG + serviceName, message);
		} else if (0 == type) {
			writeSDText(message);
		} else if (2 == type) {
			if (mLogCallback != null) {
				mLogCallback.log(serviceName, message);
			}
		}
	}

	/**
	 * WARNログ Exception付き
	 *
	 * @param message
	 * @param e
	 */
	public void w(String message, Throwable e) {
		// 出力すべき時以外は何もしない
		if (!CHECK_MIDDLE) {
			return;
		}

		// Same layout as the error form, tagged "W" and gated by CHECK_MIDDLE.
		message = makeLogText("W", message, e);

		if (1 == type) {
			Log.w(LogUtil.LOGCAT_TAG + serviceName, message);
		} else if (0 == type) {
			writeSDText(message);
		} else if (2 == type) {
			if (mLogCallback != null) {
				mLogCallback.log(serviceName, message);
			}
		}
	}

	/**
	 * INFOログ Exception付き
	 *
	 * @param message
	 * @param e
	 */
	public void i(String message, Throwable e) {
		// 出力すべき時以外は何もしない
		if (!CHECK_HIGH) {
			return;
		}

		// Same layout, tagged "I", gated by CHECK_HIGH and sent to logcat at verbose priority.
		message = makeLogText("I", message, e);

		if (1 == type) {
			Log.v(LogUtil.LOGCAT_TAG + serviceName, message);
		} else if (0 == type) {
			writeSDText(message);
		} else if (2 == type) {
			if (mLogCallback != null) {
				mLogCallback.log(serviceName, message);
			}
		}
	}

	/**
	 * コードに応じたタグを付けてログを出力する。
	 * コード毎に出力するログレベルを判定する。
	 *
	 * @param code
	 * @param messages
	 */
	public void tn(int code, String messages) {

		// Chooses the tag from code: codes 0 and 1 give "E:code", 2 gives "W:code", 3 gives
		// "I:code", 4 and 5 give "D:code", -1 gives "T" and 7 gives "SIP".
		String logTag = null;
		switch (code) {
		case -1:
			logTag = "T";
			break;
		case 7:
			logTag = "SIP";
			break;

		// エラーログの種類
		case 0:
		case 1:
			// These checks compare the shared level directly rather than the CHECK_ flags. For
			// example, code 2 is written when level is 2 or more.
			if (1 > level) {
				return;
			}
			logTag = "E:" + code;
			break;

			// 警告ログの種類
		case 2:
			if (2 > level) {
				return;
			}
			logTag = "W:" + code;
			break;

			// インフォメーションログの種類
		case 3:
			if (3 > level) {
				return;
			}
			logTag = "I:" + code;
			break;

			// デバッグログの種類
		case 4:
		case 5:
			if (3 > level) {
				return;
			}
			logTag = "D:" + code;
			break;

			// 出力しない
		case 6:
			// Code 6 is never written.
			return;

		// An unlisted code leaves logTag null, which string concatenation renders as "[null]".
		default:
			break;
		}

		String message = makeLogTextNoClass(logTag, messages);

		if (1 == type) {
			Log.i(LogUtil.LOGCAT_TAG + serviceName, message);
		} else if (0 == type) {
			writeSDText(message);
		} else if (2 == type) {
			if (mLogCallback != null) {
				mLogCallback.log(serviceName, message);
			}
		}

	}

	/**
	 * Errorレベルのログ出力 Exception付き
	 *
	 * @param message
	 * @param e
	 */
	public void e(String message, Throwable e) {
		// 出力すべき時以外は何もしない
		if (!CHECK_LOW) {
			return;
		}

		// Gated by CHECK_LOW like the other error forms; the throwable's stack follows the
		// message.
		message = makeLogText("E", message, e);

		if (1 == type) {
			Log.e(LogUtil.LOGCAT_TAG + serviceName, message);
		} else if (0 == type) {
			writeSDText(message);
		} else if (2 == type) {
			if (mLogCallback != null) {
				mLogCallback.log(serviceName, message);
			}
		}
	}


	/**
	 * TRACEとして処理
	 *
	 * @param message
	 * @param stackNo
	 */
	private String makeLogText(String message, int stackNo) {

		// 呼び出し元のインスタンスを特定する。
		StackTraceElement[] ste = Thread.currentThread().getStackTrace();
		// Uses the caller-supplied stackNo instead of the field; _t is its only caller.
		StackTraceElement s = ste[callerIndex(ste, stackNo)];

		// 実行場所を出力する
		String className;
		className = s.getClassName().substring(
				s.getClassName().lastIndexOf(".") + 1);

		// StackTraceElement
		String sourceCodePlace = "{" + className + ":" + s.getMethodName()
				+ "(" + s.getLineNumber() + ")" + "}\t";

		// Tabで切ってtag表示
		return getNowTime() + "\t[" + "T" + "]:\t" + sourceCodePlace + message;
	}

	/**
	 * Index of the calling frame in ste. stackNo counts from the first frame as Android's stack
	 * has it (VMStack and Thread.getStackTrace above the logger's own frames; a plain JVM has one
	 * VM frame), then the alias frames (logTrace -> t ...) are passed over, so both forms name
	 * the code that called the logger. Too shallow a stack gives its last frame.
	 */
	private static int callerIndex(StackTraceElement[] ste, int stackNo) {
		// Finds the first frame of this class, moves stackNo - 2 frames past it, then passes over
		// any further frames of this class. On Android, frames 0 and 1 are VM frames, makeLogText
		// is 2 and t is 3, so with stackNo 4 the index lands on 4, the caller. Through logTrace,
		// frame 4 is logTrace itself, so the loop moves on to 5.
		String self = iMeRuLogger.class.getName();
		int location = 0;
		while (location < ste.length && !self.equals(ste[location].getClassName())) {
			location++;
		}
		location += stackNo - 2;
		while (location < ste.length - 1 && self.equals(ste[location].getClassName())) {
			location++;
		}
		// The index is clamped to the array, so a shallow stack, or one with no frame of this
		// class, yields its last frame instead of throwing.
		return Math.max(0, Math.min(location, ste.length - 1));
	}

	/** Same as {@link #t(String)}. */
	public void logTrace(String message) {
		// The extra alias frame is passed over by callerIndex, so the logged location is still the
		// code that called logTrace.
		t(message);
	}

	/** Same as {@link #e(String)}. */
	public void logError(String message) {
		e(message);
	}

	/** Same as {@link #i(String)}. */
	public void logInfo(String message) {
		i(message);
	}

	/** Same as {@link #w(String)}. */
	public void logWarn(String message) {
		w(message);
	}

	/** Same as {@link #e(Throwable)}. */
	public void logException(Throwable e) {
		e(e);
	}

	/** Same as {@link #e(String, Throwable)}. */
	public void logErrorWithCause(String message, Throwable e) {
		e(message, e);
	}
}
