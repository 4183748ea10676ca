/*
 * Sets the public int field named flag on the service's stored ReservationSettings by reflection;
 * an unknown name throws NoSuchFieldException.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

/**
 * Puts a licence flag in the store as a valid activation key would (tests cannot make a key), so
 * the jobs behind the licence check start behind it.
 */
public final class LicenceForTests {

    public static void put(MainController service, String flag, int value) throws Exception {
        ReservationSettings.class.getField(flag).setInt(service.profileManager.settings.reservationSettings, value);
    }
}
