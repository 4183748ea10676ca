package com.zenlabex.android.endd.univerge.st.orca.service.common.log;

/**
 * ログのレベル
 */
public final class LogLevel
{
    /** 出力なし */
    public static final int NONE = 0;
    
    /** 低い */
    public static final int LOW = NONE + 1;
    
    /** 中 */
    public static final int MIDDLE = NONE + 2;
    
    /** 高い */
    public static final int HIGH = NONE + 3;
    
    /** ログレベル（エラー） */
    public static final String ERROR = "E";
    
    /** ログレベル（警告） */
    public static final String WARNING = "W";
    
    /** ログレベル（情報） */
    public static final String INFO = "I";
    
}
