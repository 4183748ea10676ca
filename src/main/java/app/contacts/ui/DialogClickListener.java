/*
 * Callbacks that the hosting activity implements for its tab fragments; each one receives the
 * number or the contact fields of the row that was tapped.
 */
package app.contacts.ui;

import com.zenlabex.android.endd.univerge.st.orca.service.main.ProfileListInfo;

/**
 * What every tab fragment asks of the activity that hosts it: placing a call, a call picked by a
 * long press, a video call or an IM from a list row, the held call and the profiles.
 */
public interface DialogClickListener {
    void onDialClick(String number);

    void onFragmentDialLongClick(String number);

    void onFragmentVideoDialClick(String number);

    void onImButtonClick(String displayName, String address, int photoId);

    /** The held call's priority level, or -1 when no call is held. */
    int getHeldCallId();

    ProfileListInfo[] getProfileList();
}
