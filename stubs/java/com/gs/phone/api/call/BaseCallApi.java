package com.gs.phone.api.call;

import com.gs.phone.listener.CallStatusListener;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the GS desk-phone SDK's call API (the device firmware is not here): it keeps the
 * registered status listeners by key.
 */
public class BaseCallApi {

    private static final Map<String, CallStatusListener.Callback> listeners =
            new LinkedHashMap<String, CallStatusListener.Callback>();

    public static synchronized boolean addStatusListener(String key, CallStatusListener.Callback callback,
            int events, boolean sticky) {
        listeners.put(key, callback);
        return true;
    }

    public static synchronized boolean removeStatusListener(CallStatusListener.Callback callback) {
        return listeners.values().remove(callback);
    }
}
