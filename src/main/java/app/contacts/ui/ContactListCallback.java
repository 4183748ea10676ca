package app.contacts.ui;

/**
 * Callbacks for a closed and a cancelled dialog.
 */
public interface ContactListCallback {
    void onClosed();
    void onCancelled();
}
