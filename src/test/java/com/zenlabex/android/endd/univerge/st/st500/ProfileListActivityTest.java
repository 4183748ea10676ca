/*
 * Works the profile list and the Wi-Fi auto change order screen through the SettingsScreens
 * helpers, and checks the results in the controller's profile store. names, idOf and profiles read
 * the store, while list and row read the on-screen list once its loader has filled it. A long
 * press opens the profile_edit menu, whose rows 0, 1 and 2 the tests use to rename, copy and
 * delete. Dialogs are looked up by name with dialog(), and each test gets a fresh SettingsScreens
 * that is stopped afterwards.
 */
package com.zenlabex.android.endd.univerge.st.st500;

import static com.zenlabex.android.endd.univerge.st.st500.SettingsScreens.choose;
import static com.zenlabex.android.endd.univerge.st.st500.SettingsScreens.confirm;
import static com.zenlabex.android.endd.univerge.st.st500.SettingsScreens.dialog;
import static com.zenlabex.android.endd.univerge.st.st500.SettingsScreens.drag;
import static com.zenlabex.android.endd.univerge.st.st500.SettingsScreens.idle;
import static com.zenlabex.android.endd.univerge.st.st500.SettingsScreens.idleUntil;
import static com.zenlabex.android.endd.univerge.st.st500.SettingsScreens.open;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zenlabex.android.endd.univerge.st.orca.service.main.ProfileListInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Profiles listed, edited, added, renamed, copied and deleted from the profile list, and put in the
 * order they are tried in when the Wi-Fi network changes.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileListActivityTest {

    private SettingsScreens screens;

    @Before
    public void setUp() throws Exception {
        screens = new SettingsScreens();
    }

    @After
    public void tearDown() {
        screens.stop();
    }

    private List<String> names() throws Exception {
        // Names come back in the store's order.
        List<String> names = new ArrayList<String>();
        for (ProfileListInfo info : profiles()) {
            names.add(info.profileName);
        }
        return names;
    }

    /** The store lists no profiles (null) until the first is added. */
    private ProfileListInfo[] profiles() throws Exception {
        ProfileListInfo[] profiles = screens.controller.getProfiles();
        return profiles == null ? new ProfileListInfo[0] : profiles;
    }

    private int idOf(String name) throws Exception {
        for (ProfileListInfo info : profiles()) {
            if (name.equals(info.profileName)) {
                return info.profileId;
            }
        }
        // -1 means no profile has that name; if names repeat, the first match wins.
        return -1;
    }

    /** The profile list, once its loader has filled it with the profile named. */
    private ListView list(ProfileListActivity activity, String name) throws Exception {
        // The list is read as the first child of the activity's content view.
        final ListView list = (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // The loader fills the list after the activity opens, so the helper idles until the named
        // row appears; row returns -1 until then.
        idleUntil(() -> row(list, name) >= 0);
        return list;
    }

    private static int row(ListView list, String name) {
        for (int i = 0; i < list.getCount(); i++) {
            // Every row is expected to be a ContactGroup; any other kind of item makes this cast
            // throw.
            if (name.equals(((app.entity.ContactGroup) list.getItemAtPosition(i)).profileName)) {
                return i;
            }
        }
        return -1;
    }

    private void longPress(ProfileListActivity activity, String name) throws Exception {
        ListView list = list(activity, name);
        int row = row(list, name);
        // The listener is called directly, with a null view and the row number as both position
        // and id.
        list.getOnItemLongClickListener().onItemLongClick(list, null, row, row);
        idle();
    }

    @Test
    public void aTapOpensTheProfileForEditing() throws Exception {
        int id = screens.controller.addProfile(0, "Office");
        ProfileListActivity activity = open(ProfileListActivity.class, null);
        ListView list = list(activity, "Office");
        int row = row(list, "Office");
        list.performItemClick(null, row, row);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getIntExtra("PROFILE_ID", 0));
    }

    @Test
    public void profilesAreAddedRenamedCopiedAndDeletedInTheStore() throws Exception {
        ProfileListActivity activity = open(ProfileListActivity.class, null);

        shadowOf(activity).clickMenuItem(R.string.add_profile);
        idle();
        confirm(dialog(activity, "profile_name"), "Home");
        assertTrue(names().contains("Home"));

        longPress(activity, "Home");
        choose(dialog(activity, "profile_edit"), 0);
        confirm(dialog(activity, "profile_name"), "House");
        assertTrue(names().contains("House"));
        assertFalse(names().contains("Home"));

        longPress(activity, "House");
        choose(dialog(activity, "profile_edit"), 1);
        // Confirmed with no text entered, the copy gets the original name with copy_profile_pref
        // appended, e.g. "House" plus that suffix.
        confirm(dialog(activity, "profile_name"), null);
        assertTrue(names().contains("House" + activity.getString(R.string.copy_profile_pref)));

        // The id is read before the delete, to show that House had a real id before it vanished
        // from the store.
        int house = idOf("House");
        longPress(activity, "House");
        choose(dialog(activity, "profile_edit"), 2);
        confirm(dialog(activity, "profile_delete"), null);
        assertFalse(names().contains("House"));
        assertEquals(-1, idOf("House"));
        assertNotEquals(-1, house);
    }

    @Test
    public void anEmptyNameGetsADefaultAndATakenNameIsMadeUnique() throws Exception {
        ProfileListActivity activity = open(ProfileListActivity.class, null);
        int before = profiles().length;
        // Adds an empty name first, then the same name twice.
        for (String name : new String[] {"", "Home", "Home"}) {
            shadowOf(activity).clickMenuItem(R.string.add_profile);
            idle();
            confirm(dialog(activity, "profile_name"), name);
        }

        List<String> names = names();
        // All three adds are kept; none is dropped because of its name.
        assertEquals(before + 3, names.size());
        assertFalse(names.contains(""));
        // "Home" appears once, so the second Home was stored under another name; the set check
        // below shows that no two names are equal.
        assertEquals(names.indexOf("Home"), names.lastIndexOf("Home"));
        assertEquals(names.size(), new HashSet<String>(names).size());
    }

    @Test
    public void theProfileInUseOffersNoDelete() throws Exception {
        int id = screens.controller.addProfile(0, "Office");
        // useProfile makes Office the profile in use, and returns true when it succeeds.
        assertTrue(screens.controller.useProfile(id));
        ProfileListActivity activity = open(ProfileListActivity.class, null);

        longPress(activity, "Office");
        // Two rows instead of three: the delete entry is left out for the profile in use.
        assertEquals(2, dialog(activity, "profile_edit").getListView().getCount());
    }

    @Test
    public void aProfileDraggedAboveTheManualEntryJoinsTheWifiAutoChangeOrder() throws Exception {
        int office = screens.controller.addProfile(0, "Office");
        AutoChangeProfileActivity activity = open(AutoChangeProfileActivity.class, null);
        ListView list = (ListView) activity.findViewById(R.id.auto_change_profile_listview);
        idleUntil(() -> row(list, "Office") >= 0);
        int manual = 0;
        // Finds the row whose profileId is -3, which the test treats as the manual entry; the loop
        // has no bound, so it runs past the list and throws if that row is absent.
        while (((app.entity.ContactGroup) list.getItemAtPosition(manual)).profileId != -3) {
            manual++;
        }

        // Drags Office by its reorder handle onto the manual entry's row, which places it above
        // that entry.
        drag(list, R.id.profile_reorder_image, row(list, "Office"), manual);
        activity.findViewById(R.id.profile_sort_commit_area).performClick();
        idle();

        // Only profiles placed above the manual entry are stored, in order, and Office is the only
        // one.
        assertArrayEquals(new int[] {office}, screens.controller.getProfilePrioritySettings().values);
        assertTrue(activity.isFinishing());
    }
}
