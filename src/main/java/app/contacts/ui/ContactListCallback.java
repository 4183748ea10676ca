package app.contacts.ui;

/**
 * Callbacks for a cleared search and changed contacts.
 */
public interface ContactListCallback {
    void onClosed();
    void onCancelled();
}
