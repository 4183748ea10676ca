/*
 * Holds the logging settings as public static fields: how many exception-log generations are kept
 * and their file-name suffixes, archive size limits, storage paths, file-name parts and the logcat
 * tag, plus name constants for each service that writes logs. Many fields are not final, so other
 * code can change them at run time. SD_PATH and WRITE_LOG_PATH are read once when the class is
 * initialized, and the zip paths are built from SD_PATH at that point, so a later change to
 * SD_PATH does not move them. MAX_GENERATION and GENERATION stay in step only through
 * setGeneration, which must follow any change to MAX_GENERATION because the exception handler
 * indexes GENERATION up to MAX_GENERATION - 1.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.common.log;

import android.os.Environment;

import com.zenlabex.android.endd.univerge.st.orca.service.main.AppStrings;

/**
 * ログユーティリティ
 */
public final class LogUtil
{
    /** ログの世代管理 */
    public static int MAX_GENERATION = 10;
    
    /** zip形式 */
    public class ZIPTYPE {
    	/** zip */
    	public static final int ZIP = 0;
    	/** zip4j */
    	public static final int ZIP4J = 1;
    }
    /**
     * Selects one of the ZIPTYPE constants and defaults to ZIP4J.
     */
    public static int ZIP_TYPE = ZIPTYPE.ZIP4J;
    
    /** 世代のインデクス */
    public static String[] GENERATION = {"_01", "_02", "_03", "_04", "_05", "_06", "_07", "_08", "_09", "_10"};
    
	/**
	 * Rebuilds GENERATION with exactly MAX_GENERATION suffixes, numbered from 1.
	 */
	public static synchronized void setGeneration() {
		// The lock is taken on the array GENERATION refers to on entry, which is the array about
		// to be replaced.
		synchronized (GENERATION) {
			String[] generation = new String[MAX_GENERATION];
			for (int i = 0; i < MAX_GENERATION; i++) {
				// The pattern %1$02d pads to at least two digits: i = 0 gives "_01" and i = 9
				// gives "_10", while i = 99 gives "_100" with three digits.
				generation[i] = "_" + String.format("%1$02d", i + 1);
			}
			// A fully filled new array is assigned instead of editing the old one in place, so
			// GENERATION is never set to a partly filled array.
			GENERATION = generation;
		}
	}

    /** ログ（1回）の最大サイズ(700KB) */
    public static int LOG_MAX_SIZE = 716800;
    
    /** zipの合計最大サイズ(50MB) */
    public static int ZIP_MAX_SIZE = 52428800;
    
    /** SDカードのルートパス */
    public static String SD_PATH = Environment.getExternalStorageDirectory().toString();
    
    /** 通常のログ参照パス */
    public static String WRITE_LOG_PATH = AppStrings.getLogPath();
    
    /** ZIP作成時のテンポラリフォルダ */
    public static String TEMP_FOLDER = "/tmp_log";
    
    /** ZIP 作成 Default Path */
    public static String ZIPPED_LOG_PATH = LogUtil.SD_PATH + "/Android/data/com.zenlabex.android.endd.univerge.st.st500/files/Download/Logs";
    
    /** ZIP 作成 Alert Path */
    public static String DEF_ZIPPED_LOG_PATH = LogUtil.SD_PATH + "/Android/data/com.zenlabex.android.endd.univerge.st.st500/files/Download/Logs";
    
    /** Logcatのログのタグ */
    public static String LOGCAT_TAG = "ST500_";
    /** ログの拡張子 */
    public static final String EXTEN = ".log";
    /** iMeRuUIログの親ディレクトリ */
    public static final String IMERU_LOGS_PATH = "/Android/data/com.zenlabex.android.endd.univerge.st.st500/files/Download/Logs";
	/** 他の例外のログ */
	public static final String OTHEREXCEPTIONLOG = "iMeRuException";
	/** LogCat のパスワード (デフォルト)*/
	public static final String LOGCAT_PASSWORD1 = "<LOGCAT_PASSWORD_1>";
	/** LogCat のパスワード */
	public static final String LOGCAT_PASSWORD2 = "<LOGCAT_PASSWORD_2>";
	/** LogCat のパスワード */
	public static final String LOGCAT_PASSWORD3 = "<LOGCAT_PASSWORD_3>";

	
    /**
     * サービスの名前
     * 出力を行うサービスの名前
     */
    public class SERVICE_NAME {
        // サービス(プロセス)毎に定義
        /** AVMiddle */
        public static final String AVM = "AVMiddle";
        
        /** JitterBuffer */
        public static final String JITTERBUFFER = "JitterBuffer";
        
        /** OpenAPI */
        public static final String OPENAPI = "OpenAPI";
        
        /** Phs */
        public static final String PHS = "PhsController";
        
        /** MainController */
        public static final String MAIN = "MainController";
        
        /** MainController(設定)*/
        public static final String SETTINGS = "MainController_Setting";
        
        /** プロフィール */
        public static final String PROFILE = "MainController_Profile";
        
        /** LogCat */
        public static final String LOG_CAT = "LOG_CAT";
        
        /** PHS受信スレッド */
        public static final String PHSRECVSOCKET = "PhsRecvSocket";
        
        /** PHS送信スレッド */
        public static final String PHSSENDSOCKET = "PhsSendSocket";
        
        /** メディア */
        public static final String MEDIA = "MediaController";
        
        /** Sip */
        public static final String SIP = "SipController";
        
        /** WI-FI SCAN */
        public static final String WIFI_SCAN = "WI-FI_SCAN";
        
        /** JSIP */
        public static final String JSIP = "JSIP";
        
        /** NECPJSIP */
        public static final String NECPJJSIP = "NECPJSIP";
        
        /** NECPJSIP_LIB */
        public static final String NECPJJSIPLIB = "NECPJSIP_LIB";
        
        /** Network */
        public static final String NETWORK = "Network";
        
        /** iMeRu UI */
        public static final String UI = "iMeRuUI";
        
        /** Timer */
        public static final String TIMER = "TIMER";
        
        /** PUSH */
        public static final String PUSH = "PUSH";
        
        /** RTP受信スレッド */
        public static final String RTPRECVSOCKET = "RtpRecvSocket";
        
        /** RTP送信スレッド */
        public static final String RTPSENDSOCKET = "RtpSendSocket";
        
        /** VIDEO */
        public static final String VIDEO = "VideoController";
        
        /** VIDEO RTP受信スレッド */
        public static final String VIDEO_RTPRECVSOCKET = "VideoRtpRecvSocket";
        
        /** VIDEO RTP送信スレッド */
        public static final String VIDEO_RTPSENDSOCKET = "VideoRtpSendSocket";
        
        /** ProcessExitInfo */
        public static final String PROCESS_EXIT_INFO = "ProcessExitInfo";
        
    }
    
}
