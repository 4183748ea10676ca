/*
 * A final class with no fields or methods, which cannot be subclassed.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

public final class ConstantsHolder {
}
