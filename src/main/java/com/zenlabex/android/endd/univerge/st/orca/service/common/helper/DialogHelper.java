/*
 * Adjusts AlertDialog appearance by setting positive and negative button text to BUTTON_TEXT_SIZE
 * dip and the window width to a fraction of screen width chosen by device type. setOnShowListener
 * combines both steps in a listener that runs when the dialog is shown. The null checks cover a
 * dialog that lacks one of the two buttons. Width failures are logged and leave the dialog as it
 * was.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.common.helper;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenlabex.android.endd.univerge.st.orca.service.common.ModelInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;

import com.zenlabex.android.endd.univerge.st.st500.R;

public class DialogHelper {

    private static final iMeRuLogger logger = iMeRuLogger.getLogger("iMeRuUI");

    public static final int BUTTON_TEXT_SIZE = 18;

    /**
     * Precondition: dialog must be an AlertDialog, because the cast is unchecked; a missing button
     * is skipped rather than treated as an error.
     */
    public static void setDialogButtonTextSize(final Dialog dialog) {
        AlertDialog alertDialog = (AlertDialog) dialog;
        TextView button = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (button != null) {
            button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, BUTTON_TEXT_SIZE);
        }
        button = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        if (button != null) {
            button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, BUTTON_TEXT_SIZE);
        }
    }

    public static void setDialogWidth(final Dialog dialog) {
        try {
            final Context context = dialog.getContext();
            final DisplayMetrics metrics = context.getResources().getDisplayMetrics();

            // The is_tablet resource decides first, so a tablet always gets 0.6 whatever
            // ModelInfo.isGT890 says; e.g. a 1080-pixel-wide phone where isGT890 is false gets
            // (int)(1080 × 0.9) = 972 pixels.
            Boolean largeScreenFlag = context.getResources().getBoolean(R.bool.is_tablet);
            Boolean isWT10 = ModelInfo.isGT890(context);

            double ratio;
            if (largeScreenFlag) {
                ratio = 0.6;
            } else {
                ratio = isWT10 ? 0.5 : 0.9;
            }
            int width = (int) (metrics.widthPixels * ratio);

            // Any exception here, such as from a missing window, is caught and logged, and the
            // width stays unchanged.
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = width;
            dialog.getWindow().setAttributes(params);
        } catch (Exception e) {
            logger.e(e);
        }
    }


    /**
     * Builds a new listener on each call; it repeats the button sizing inline and then widens the
     * dialog, all after the dialog is shown.
     */
    public static DialogInterface.OnShowListener setOnShowListener() {

        return new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {

                AlertDialog alertDialog = (AlertDialog) dialog;
                TextView button = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                if (button != null) {
                    button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, BUTTON_TEXT_SIZE);
                }
                button = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                if (button != null) {
                    button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, BUTTON_TEXT_SIZE);
                }

                if (dialog instanceof AlertDialog) {
                    setDialogWidth(alertDialog);
                }
            }
        };
    }

}
