/*
 * Declares a final class with no fields, methods or behavior.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

public final class EmptyHolder {}
