/*
 * Maps a dropped-call error triple to a localized message. errorCode selects one of three groups
 * (0, 7, or any other value), and error selects the string within that group. For error 32, an
 * expCode of 488 picks a separate variant. Combinations with no branch return null, and any
 * non-null message with a nonzero expCode gets that code appended in parentheses.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.common.helper;

import android.content.Context;

import com.zenlabex.android.endd.univerge.st.st500.R;

public final class MessageHelper {
    /**
     * Example: errorCode 5, error 32, expCode 488 falls into the default group, picks
     * errorWithCode488 and returns that text followed by "(488)". errorCode 0 with error 99
     * returns null, because group 0 only handles 2, 31 and 32.
     */
    public static final String getDropCallMessage(Context context, int errorCode, int error, int expCode) {
        String message = null;
        if (errorCode == 0) {
            if (error == 2) {
                message = context.getString(R.string.networkError);
            } else if (error == 31) {
                message = context.getString(R.string.busyError);
            } else if (error == 32) {
                if (expCode == 488) {
                    message = context.getString(R.string.errorWithCode488);
                } else {
                    message = context.getString(R.string.errorWithCode);
                }
            }
        } else if (errorCode == 7) {
            if (error == 2) {
                message = context.getString(R.string.group7Error2);
            } else if (error == 99) {
                message = context.getString(R.string.group7Error99);
            } else if (error == 4) {
                message = context.getString(R.string.group7Error4);
            } else if (error == 5) {
                message = context.getString(R.string.group7Error5);
            } else if (error == 31) {
                message = context.getString(R.string.group7Error31);
            } else if (error == 32) {
                if (expCode == 488) {
                    message = context.getString(R.string.group7Error32Code488);
                } else {
                    message = context.getString(R.string.group7Error32);
                }
            }
        } else {
            if (error == 2) {
                message = context.getString(R.string.networkError);
            } else if (error == 99) {
                message = context.getString(R.string.error99);
            } else if (error == 4) {
                message = context.getString(R.string.error4);
            } else if (error == 5) {
                message = context.getString(R.string.error5);
            } else if (error == 31) {
                message = context.getString(R.string.busyError);
            } else if (error == 32) {
                if (expCode == 488) {
                    message = context.getString(R.string.errorWithCode488);
                } else {
                    message = context.getString(R.string.errorWithCode);
                }
            }
        }
        // A null message stays null and an expCode of 0 adds nothing; e.g. errorCode 7, error 2,
        // expCode 0 returns group7Error2 unchanged.
        if (message != null && expCode != 0) {
            message += "(" + expCode + ")";
        }
        return message;
    }
}
