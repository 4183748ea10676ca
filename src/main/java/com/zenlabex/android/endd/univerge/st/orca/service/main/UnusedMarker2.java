/*
 * Declares an empty final class with no fields or methods.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

public final class UnusedMarker2 {}
