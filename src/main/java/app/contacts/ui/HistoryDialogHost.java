package app.contacts.ui;

import androidx.fragment.app.FragmentManager;

public interface HistoryDialogHost {
    String getTitle();

    void onHistoryUpdated(HistoryDialogCallback callback);

    void show(FragmentManager fm, String tag);
}
