package com.gs.core.config;

/**
 * Stand-in for the GS desk-phone SDK's configuration manager (the device firmware that applies
 * provisioning is not here): it counts the times the app asked for the configuration to apply.
 */
public class ConfigManager {

    private static final ConfigManager INSTANCE = new ConfigManager();

    private int applied = 0;

    public static ConfigManager instance() {
        return INSTANCE;
    }

    public synchronized int applyConfig() {
        applied++;
        return 0;
    }
}
