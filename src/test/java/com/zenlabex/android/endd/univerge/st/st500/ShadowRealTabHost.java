/*
 * Empty Robolectric shadows: they declare no @Implementation methods, so once a test's @Config
 * names them, TabHost and its TabSpec run their own Android code.
 */
package com.zenlabex.android.endd.univerge.st.st500;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets Android's own TabHost (and its TabSpec) run under Robolectric. Robolectric's ShadowTabHost
 * keeps a list of its own that clearAllTabs does not clear and never makes the first tab current,
 * so the tab rebuild MainActivity makes after each login and logout would select tabs that are
 * gone.
 */
@Implements(TabHost.class)
public class ShadowRealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class ShadowRealTabSpec {
    }
}
