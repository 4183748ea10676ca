package com.zenlabex.android.endd.univerge.st.orca.service.common.log;

/**
 * ログの種別
 */
public class LogType
{
    /** TEXTログへの出力 */
    public static final int TEXT = 0;
    
    /** LOGCATへの出力 */
    public static final int LOGCAT = TEXT + 1;
    
    /** コールバック */
    public static final int CALLBACK = TEXT + 2;
}
