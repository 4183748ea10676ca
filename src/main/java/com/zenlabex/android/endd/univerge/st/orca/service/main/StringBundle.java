/*
 * Holds six text fields, each starting as an empty string; with no methods, callers read and write
 * the fields directly.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

/**
 * 文字列6項目を保持するデータクラス
 */
public  class StringBundle {
    // 構造に含まれる文字列フィールド
    public transient String text1 = "";
    public transient String text2 = "";
    public transient String text3 = "";
    public transient String text4 = "";
    public transient String text5 = "";
    public transient String text6 = "";
}
