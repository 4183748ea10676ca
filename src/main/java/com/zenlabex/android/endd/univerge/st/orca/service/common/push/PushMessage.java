/*
 * Field holder that Gson fills from a push payload's JSON, with profileId kept as text and the
 * nested data block alongside.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.common.push;

public class PushMessage {
    public String pbxId;
    public String notificationId;
    public int version;

    public String type;
    public String profileId;
    public String optionalInfo;

    public PushMessageDestinationsData data;
}
