/*
 * Declares an empty final class with no fields or methods.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.common.helper;

public final class PlaceholderHelper {
}
