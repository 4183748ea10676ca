/*
 * Declares a dialog that exposes its tag, accepts a ContactListCallback listener and is shown
 * through a FragmentManager.
 */
package app.contacts.ui;

import androidx.fragment.app.FragmentManager;

public interface HistoryDialogHost {
    String getDialogTag();

    void setListener(ContactListCallback callback);

    void show(FragmentManager fm, String tag);
}
