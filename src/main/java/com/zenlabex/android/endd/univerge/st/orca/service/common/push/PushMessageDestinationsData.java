/*
 * Carries the nested data block of a push message. Gson fills it through the no-argument
 * constructor, so the three flags start false unless the JSON sets them.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.common.push;

public class PushMessageDestinationsData {
    public boolean __locked;
    public boolean __selected;
    public boolean __lockedEnd;

    /**
     * These field names match push keys only after PushReceiveService rewrites hyphens to
     * underscores, e.g. "calr-no" becomes calr_no.
     */
    public String subtype;
    public String pkup_no;
    public String svr_pb_tm;
    public String ph_sid;
    public String calr_no;
    public String calr_nm;

    public String plt_no;
    public String plt_nm;

    public PushMessageDestinationsData(){
        __locked = false;
        __selected = false;
        __lockedEnd = false;
    }

}
