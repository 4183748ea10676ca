/*
 * Declares a final class with no members and no behaviour.
 */
package com.zenlabex.android.endd.univerge.st.orca.openapi;

public final class ErrorCode {
}
