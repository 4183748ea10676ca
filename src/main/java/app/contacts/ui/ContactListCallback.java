package app.contacts.ui;

/**
 * Callbacks for a cleared search and changed contacts.
 */
public interface ContactListCallback {
    void onSearchCleared();
    void onContactsChanged();
}
