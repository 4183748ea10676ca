package com.gs.phone.listener;

/**
 * Stand-in for the GS desk-phone SDK's call status listener (the device firmware is not here).
 * The firmware reports through {@link #callback}, which hands hook changes to the listener.
 */
public abstract class CallStatusListener {

    public final Callback callback = new Callback(this);

    /** A handset or headset hook went on or off. */
    public void onHookEventChanged(int device, boolean isOffHook) {
    }

    /** The listener is no longer used; its callback stops passing events on. */
    public void destroy() {
        callback.listener = null;
    }

    /** What the firmware holds for a registered listener. */
    public static class Callback {
        volatile CallStatusListener listener;

        Callback(CallStatusListener listener) {
            this.listener = listener;
        }

        public void onHookEventChanged(int device, boolean isOffHook) {
            CallStatusListener target = listener;
            if (target != null) {
                target.onHookEventChanged(device, isOffHook);
            }
        }
    }
}
