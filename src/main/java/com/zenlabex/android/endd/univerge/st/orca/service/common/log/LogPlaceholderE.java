/*
 * An empty final class in the log package, with no members.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.common.log;

public final class LogPlaceholderE {
}
