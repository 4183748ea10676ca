/*
 * Declares an empty final class that holds no state and has no behavior.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

public final class UnusedPlaceholder {
}
