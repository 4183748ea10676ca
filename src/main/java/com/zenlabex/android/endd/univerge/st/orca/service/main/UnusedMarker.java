/*
 * A final class with no fields or methods, so it cannot be subclassed.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

public final class UnusedMarker {
}
