/*
 * Holds the application's version name and version code as string constants.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.common;

public final class ST500Version {

    //ST500 version
    public static final String NAME = "8.3.13.2";
    public static final String CODE = "8313002";

}
