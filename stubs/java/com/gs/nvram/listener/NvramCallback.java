package com.gs.nvram.listener;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the GS desk-phone SDK's NVRAM callback (the device firmware is not here): the
 * firmware reports a changed NVRAM variable through {@link #callback}, which hands it to
 * {@link #onCallback(String)} on the looper the callback was made for.
 */
public abstract class NvramCallback {

    public final Callback callback;

    public NvramCallback(Looper looper) {
        callback = new Callback(this, new Handler(looper));
    }

    /** A watched NVRAM variable changed; the message is its id. */
    public abstract void onCallback(String message);

    /** The callback is no longer used. */
    public void destroy() {
        callback.owner = null;
    }

    /** What the firmware holds for a registered callback. */
    public static class Callback {
        volatile NvramCallback owner;
        private final Handler handler;

        Callback(NvramCallback owner, Handler handler) {
            this.owner = owner;
            this.handler = handler;
        }

        public void onCallback(final String message) {
            handler.post(new Runnable() {
                public void run() {
                    NvramCallback target = owner;
                    if (target != null) {
                        target.onCallback(message);
                    }
                }
            });
        }
    }
}
