/*
 * Mutable static settings shared across the process: the package name, empty until assigned, and
 * Android thread priorities, where a lower value means a higher priority.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.common;

import android.os.Process;

public final class AppCommonSetting {

    public static String packageName = "";

    public static int mainThreadPriority = Process.THREAD_PRIORITY_FOREGROUND;

    public static int phsThreadPriority = Process.THREAD_PRIORITY_FOREGROUND;
    public static int sipThreadPriority = 7;

    public static int sysAudioThreadPriority = -2;
    public static int sysAudioSocketThreadPriority = -1;

}
