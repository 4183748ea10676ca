/*
 * Wraps a FragmentManager so each dialog is shown under the tag it reports for itself.
 */
package app.contacts.ui;

import androidx.fragment.app.FragmentManager;

/**
 * Shows the location and GPS permission dialogs MainActivity asks for, each under its own tag.
 */
public class PermissionRequester {
    private final FragmentManager fragmentManager;

    public PermissionRequester(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void show(HistoryDialogHost dialog) {
        // Any HistoryDialogHost works here, for example one whose tag is
        // "BackgroundLocationPermissionRequest".
        dialog.show(fragmentManager, dialog.getDialogTag());
    }
}
