package com.gs.nvram;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the GS desk-phone SDK's NVRAM (the device's provisioning store, not here): the
 * variables are held in memory; set values take effect at commit. Results are 0 for success.
 */
public class NvramManager {

    private static final NvramManager INSTANCE = new NvramManager();

    private final Map<String, String> committed = new HashMap<String, String>();
    private final Map<String, String> pending = new HashMap<String, String>();

    public static NvramManager instance() {
        return INSTANCE;
    }

    public synchronized String get(String id) {
        return committed.get(id);
    }

    public synchronized int set(String id, String value) {
        pending.put(id, value);
        return 0;
    }

    public synchronized int commit() {
        committed.putAll(pending);
        pending.clear();
        return 0;
    }
}
