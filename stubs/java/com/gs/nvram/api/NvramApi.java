package com.gs.nvram.api;

import com.gs.nvram.listener.NvramCallback;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the GS desk-phone SDK's NVRAM API (the device firmware is not here): it keeps the
 * registered callbacks with the comma-separated NVRAM ids each one watches.
 */
public class NvramApi {

    private static final Map<NvramCallback.Callback, String> callbacks =
            new LinkedHashMap<NvramCallback.Callback, String>();

    public static synchronized boolean addCallback(NvramCallback.Callback callback, String ids) {
        callbacks.put(callback, ids);
        return true;
    }

    public static synchronized boolean removeCallback(NvramCallback.Callback callback) {
        return null != callbacks.remove(callback);
    }
}
