/*
 * An error dialog that finishes its hosting activity both when the positive button is pressed and
 * when the dialog is cancelled.
 */
package app.dialog;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

public class FatalErrorDialog extends MessageDialogFragment {

    public FatalErrorDialog() {
        super();

        this.setPositiveButton(new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                FatalErrorDialog.this.getActivity().finish();
            }
        });
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling, for example with the back key, takes the same path as the button, so the
        // activity is finished either way.
        super.onCancel(dialog);

        dialog.dismiss();
        getActivity().finish();
    }
}
