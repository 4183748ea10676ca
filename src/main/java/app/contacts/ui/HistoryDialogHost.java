package app.contacts.ui;

import androidx.fragment.app.FragmentManager;

public interface HistoryDialogHost {
    String getTitle();

    void onHistoryUpdated(ContactListCallback callback);

    void show(FragmentManager fm, String tag);
}
