/*
 * Reads SIM and mobile-data facts through the platform TelephonyManager and turns them into
 * strings or flags. Each method that needs a TelephonyManager gets it from getTelephonyManager,
 * which returns null unless READ_PHONE_STATE is granted. Without that permission, doesItHaveSIM
 * gives false, the operator getters give null and isSimOperatorSXGP gives false. getNetworkState
 * and getNetworkType are pure lookups from platform constants to display labels. isSimOperatorSXGP
 * decides by comparing the SIM operator code against one fixed code string.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.common.network;

import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;

public class SimOperator {
    /**
     * The logger is obtained under the "MainController" tag, so trace and exception lines from
     * this class appear under that tag rather than a SIM-specific one.
     */
    static iMeRuLogger logger = iMeRuLogger.getLogger("MainController");

    /**
     * Operator codes are held as text and matched with String.equals against what getSimOperator
     * returns, so leading zeros and exact length matter.
     */
    private static final String OPERATOR_NUM_Y_MOBILE = "44000";	// Y!mobile
    private static final String OPERATOR_NUM_HANSHIN = "44002";
    private static final String OPERATOR_NUM_IIJI = "44003";
    private static final String OPERATOR_NUM_JAPAN_RADIO = "44004";
    private static final String OPERATOR_NUM_WCP_005 = "44005";        // Wireless City Planning
    private static final String OPERATOR_NUM_SAKURA = "44006";
    private static final String OPERATOR_NUM_UQ_MOBILE_001 = "44001";
    private static final String OPERATOR_NUM_UQ_MOBILE_110 = "44110";
    private static final String OPERATOR_NUM_DOCOMO_10 = "44010";
    private static final String OPERATOR_NUM_SOFTBANK_20 = "44020";
    private static final String OPERATOR_NUM_SOFTBANK_21 = "44021";
    private static final String OPERATOR_NUM_KDDI_50 = "44050";
    private static final String OPERATOR_NUM_KDDI_51 = "44051";
    private static final String OPERATOR_NUM_KDDI_52 = "44052";
    private static final String OPERATOR_NUM_KDDI_53 = "44053";
    private static final String OPERATOR_NUM_KDDI_54 = "44054";
    private static final String OPERATOR_NUM_KDDI_70 = "44070";
    private static final String OPERATOR_NUM_KDDI_71 = "44071";
    private static final String OPERATOR_NUM_KDDI_72 = "44072";
    private static final String OPERATOR_NUM_KDDI_73 = "44073";
    private static final String OPERATOR_NUM_KDDI_74 = "44074";
    private static final String OPERATOR_NUM_KDDI_75 = "44075";
    private static final String OPERATOR_NUM_KDDI_76 = "44076";
    private static final String OPERATOR_NUM_SOFTBANK_101 = "44101";
    private static final String OPERATOR_NUM_WCP_100 = "44100";        // Wireless City Planning
    private static final String OPERATOR_NUM_OKINAWA = "44078";        // Okinawa Cellular
    private static final String OPERATOR_NUM_SXGP = "44190";
    
    /**
     * SIMカード挿入チェック
     */
    public static boolean doesItHaveSIM(Context context) {
        // Any SIM state other than SIM_STATE_ABSENT counts as having a SIM, including unknown or
        // locked states. False also results when the manager is unavailable or a call throws.
        boolean Ret = false;
        try {
            TelephonyManager telephonyManager = getTelephonyManager(context);
            if(telephonyManager != null){
                if(TelephonyManager.SIM_STATE_ABSENT != telephonyManager.getSimState()){
                    Ret = true;
                }
            }
        }catch(Exception e){
            logger.logException(e);
        }
        return Ret;
    }
    
    /**
     * ステートテーブル取得
     */
    public static String getNetworkState(int state) {
    	// Unlisted values, such as TelephonyManager.DATA_SUSPENDED, leave the empty string rather
    	// than null, so callers can concatenate the result directly.
    	String state_str = "";
    	
    	switch (state) {
    		case TelephonyManager.DATA_DISCONNECTED:
    			state_str = "DISCONNECTED";
    			break;
    		case TelephonyManager.DATA_CONNECTING:
    			state_str = "CONNECTING";
    			break;
    	    case TelephonyManager.DATA_CONNECTED:
    	    	state_str = "CONNECTED";
    	    	break;
    	    case TelephonyManager.DATA_DISCONNECTING:
    	    	state_str = "DISCONNECTING";
    	    	break;
    	}
    	
    	return state_str;
    }
    
    /**
     * ネットワーク情報
     */
    public static String getNetworkType(int networkType) {
    	// The trailing case comments give each constant's value in hexadecimal, e.g. GSM is 16 and
    	// NR is 20. An unlisted code keeps "---", which callers can tell apart from
    	// NETWORK_TYPE_UNKNOWN, which yields "UNKNOWN".
    	String type = "---";
    	
    	switch (networkType) {
    		case TelephonyManager.NETWORK_TYPE_UNKNOWN:		// 0
    			type = "UNKNOWN";
    	    	break;
    	    case TelephonyManager.NETWORK_TYPE_GPRS:		// 1
    	    	type = "GPRS";
    	    	break;
    	    case TelephonyManager.NETWORK_TYPE_EDGE:		// 2
    	    	type = "EDGE";
    	    	break;
    	    case TelephonyManager.NETWORK_TYPE_UMTS:		// 3
    	    	type = "UMTS";
    	    	break;
    	    case TelephonyManager.NETWORK_TYPE_CDMA:		// 4
    	    	type = "CDMA";
    	    	break;
    	    case TelephonyManager.NETWORK_TYPE_EVDO_0:		// 5
    	    	type = "EVDO_0";
    	    	break;
    	    case TelephonyManager.NETWORK_TYPE_EVDO_A:		// 6
    	    	type = "EVDO_A";
    	    	break;
    	    case TelephonyManager.NETWORK_TYPE_1xRTT:		// 7
    	    	type = "1xRTT";
    	    	break;
    	    case TelephonyManager.NETWORK_TYPE_HSDPA:		// 8
    	    	type = "HSDPA";
    	    	break;
    	    case TelephonyManager.NETWORK_TYPE_HSUPA:		// 9
    	    	type = "HSUPA";
    	    	break;
    	    case TelephonyManager.NETWORK_TYPE_HSPA:		// A
    	    	type = "HSPA";
    	    	break;
    	    case TelephonyManager.NETWORK_TYPE_IDEN:		// B
    	    	type = "IDEN";
    	    	break;
    	    case TelephonyManager.NETWORK_TYPE_EVDO_B:		// C
    	    	type = "EVDO_B";
    	    	break;
    	    case TelephonyManager.NETWORK_TYPE_LTE:			// D
    	    	type = "LTE";
    	    	break;
    	    case TelephonyManager.NETWORK_TYPE_EHRPD:		// E
    	    	type = "EHRPD";
    	    	break;
    	    case TelephonyManager.NETWORK_TYPE_HSPAP:		// F
    	    	type = "HSPAP";
    	    	break;
    	    case TelephonyManager.NETWORK_TYPE_GSM:			// 10
    	    	type = "GSM";
    	    	break;
    	    case TelephonyManager.NETWORK_TYPE_TD_SCDMA:	// 11
    	    	type = "TD_SCDMA";
    	    	break;
    	    case TelephonyManager.NETWORK_TYPE_IWLAN:		// 12
    	    	type = "IWLAN";
    	    	break;
    	    case TelephonyManager.NETWORK_TYPE_NR:			// 14
    	    	type = "NR";
    	    	break;
    	    // The empty default relies on the "---" initial value, so an unrecognised type code is
    	    // returned unchanged as that placeholder.
    	    default:
    	    	
    	}
    	
    	return type;
    }
    
    //---------------------------------------------------------------
    // getSimOperator
    //---------------------------------------------------------------
    public static String getSimOperator(Context context) {
        // Stays null when permission is missing or a call throws; otherwise the platform string is
        // returned as is and logged at trace level.
        String simOperator = null;
        try {
            TelephonyManager telephonyManager = getTelephonyManager(context);
            if(telephonyManager != null){
                simOperator = telephonyManager.getSimOperator();
                logger.logTrace("Sim Operator [" + simOperator + "]");
            }
        }catch (Exception e){
            logger.logException(e);
        }
        return simOperator;
    }
    
    //---------------------------------------------------------------
    // getSimOperatorName
    //---------------------------------------------------------------
    public static String getSimOperatorName(Context context) {
        // Same pattern as getSimOperator: null without permission or on an exception, otherwise
        // the platform's operator name, which is logged.
        String simOperatorName = null;
        try {
            TelephonyManager telephonyManager = getTelephonyManager(context);
            if(telephonyManager != null){
                simOperatorName = telephonyManager.getSimOperatorName();
                logger.logTrace("Sim Operator Name[" + simOperatorName + "]");
            }
        }catch (Exception e){
            logger.logException(e);
        }
        return simOperatorName;
    }
    
    public static TelephonyManager getTelephonyManager(Context context){
        // Checks the permission before fetching the system service, so a missing grant returns
        // null without touching TelephonyManager. Every caller in this class null-checks the
        // result for that reason, and any exception here is logged and also yields null.
        TelephonyManager ret = null;
        try {
            if (ContextCompat.checkSelfPermission(context, PREMISSION_STRING) != PackageManager.PERMISSION_GRANTED) {
                return ret;
            }
            ret = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            
        }catch (Exception e){
            logger.logException(e);
        }
        return ret;
    }

    /**
     * Calling equals on the constant means a null operator code simply gives false instead of
     * throwing.
     */
    public static boolean isSXGP(String simOperator) {
        // SXGPか
        return OPERATOR_NUM_SXGP.equals(simOperator);
    }
    
    //---------------------------------------------------------------
    // isSimOperatorSXGP
    //---------------------------------------------------------------
    public static boolean isSimOperatorSXGP(Context context) {
        
        // The operator name is fetched only for the trace line; the result depends solely on the
        // operator code. Each getter call obtains its own TelephonyManager, so the permission is
        // checked twice.
        boolean ret = false;
        String simOperator = null, simOperatorName = null;
        
        try {
            simOperatorName = getSimOperatorName(context);
            simOperator = getSimOperator(context);

            logger.logTrace("Sim Operator [" + simOperator + "](" + simOperatorName + ")" );
            if (isSXGP(simOperator)){
                // SXGPか
                ret = true;
            }
        }catch (Exception e){
            logger.logException(e);
        }
        
        return ret;
    }
    
    /**
     * Declared at the end but still a compile-time constant, so its use in getTelephonyManager
     * sees the value regardless of declaration order.
     */
    private static final String PREMISSION_STRING = "android.permission.READ_PHONE_STATE";
}
