/*
 * Plain data holder for a push destination: provider, app id, profile, device token and the shared
 * data block, with no behaviour.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.common.push;

public class PushMessageDestinations {
    public String provider;
    public String appId;
    public String profileId;
    public String deviceToken;
    public String optionalInfo;

    public PushMessageDestinationsData data;
}
