/*
 * Keeps one static route code. Each switch method sets it and returns true, and each isVoiceOn
 * method compares it with its own constant. The handset-hook flag is only stored. The EHS flags
 * are never changed by any method here, so both queries always return false.
 */
package com.gs.phone.api.audio;

/**
 * Stand-in for the GS desk-phone SDK's audio route API (the device firmware is not here): it holds
 * the route the voice is on and the EHS headset state, and switches the route when asked.
 */
public class AudioRouteApi {

    private static final int HANDSET = 0;
    private static final int SPEAKER = 1;
    private static final int BLUETOOTH_HEADSET = 2;
    private static final int EARPHONE = 3;
    private static final int RJ9_HEADSET = 4;
    private static final int USB_HEADSET = 5;
    private static final int HDMI = 6;

    private static int route = HANDSET;
    private static boolean autoSwitchByHandsetHook = true;
    private static boolean ehsHeadsetConnected = false;
    private static boolean ehsOffHook = false;

    public static synchronized boolean enableAutoSwitchVoiceByHandsetHook(boolean enable) {
        autoSwitchByHandsetHook = enable;
        return true;
    }

    public static synchronized boolean isEhsHeadsetConnected() {
        return ehsHeadsetConnected;
    }

    public static synchronized boolean isEhsOffHook() {
        return ehsOffHook;
    }

    public static synchronized boolean isVoiceOnHandset() {
        return HANDSET == route;
    }

    public static synchronized boolean isVoiceOnSpeaker() {
        return SPEAKER == route;
    }

    public static synchronized boolean isVoiceOnBlueToothHeadset() {
        return BLUETOOTH_HEADSET == route;
    }

    public static synchronized boolean isVoiceOnEarphone() {
        return EARPHONE == route;
    }

    public static synchronized boolean isVoiceOnRJ9Headset() {
        return RJ9_HEADSET == route;
    }

    public static synchronized boolean isVoiceOnUsbHeadset() {
        return USB_HEADSET == route;
    }

    public static synchronized boolean isVoiceOnHdmi() {
        return HDMI == route;
    }

    public static synchronized boolean switchVoiceToHandset() {
        route = HANDSET;
        return true;
    }

    public static synchronized boolean switchVoiceToSpeaker() {
        route = SPEAKER;
        return true;
    }

    public static synchronized boolean switchVoiceToBlueToothHeadset() {
        route = BLUETOOTH_HEADSET;
        return true;
    }

    public static synchronized boolean switchVoiceToEarphone() {
        route = EARPHONE;
        return true;
    }

    public static synchronized boolean switchVoiceToRJ9Headset() {
        route = RJ9_HEADSET;
        return true;
    }

    public static synchronized boolean switchVoiceToUsbHeadset() {
        route = USB_HEADSET;
        return true;
    }

    public static synchronized boolean switchVoiceToHdmi() {
        route = HDMI;
        return true;
    }
}
