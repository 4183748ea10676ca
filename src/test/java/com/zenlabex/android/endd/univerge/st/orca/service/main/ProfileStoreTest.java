/*
 * Builds the MainController service, initializes its database and reloads the profile store before
 * each test. The tests then exercise AppConfig directly and check both the store and the database
 * behind it. Reloading after a change shows that the change was written to the database and not
 * only held in memory. Each test starts with no profiles, so ids begin at 1.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Profiles in the profile store: add, rename, copy, delete and select, with the database and
 * the store built as the service builds them, on the shipped OrcaDB.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ProfileStoreTest {

    private MainController controller;
    private DatabaseController db;
    private AppConfig store;

    @Before
    public void setUp() {
        controller = Robolectric.buildService(MainController.class).create().get();
        db = controller.dbController;
        store = controller.profileManager;
        // initDatabase must return 1, and the store is reloaded only once the database is ready.
        assertEquals(1, db.initDatabase());
        store.reloadSettings();
    }

    @Test
    public void addedProfilesGetFreeIdsAndUniqueNames() {
        assertEquals(1, store.addProfile(0, "Office", 0));
        // A repeated name gets a suffix; here ids 2 and 3 line up with the suffixes _2 and _3
        // checked below.
        assertEquals(2, store.addProfile(0, "Office", 0));
        assertEquals(3, store.addProfile(0, null, 0));

        assertEquals("Office", store.getProfileName(1));
        assertEquals("Office_2", store.getProfileName(2));
        assertEquals(AppStrings.labelSettingA1 + "_3", store.getProfileName(3));
        assertEquals(3, db.getAllProfiles().length);
    }

    @Test
    public void renamedProfileKeepsItsNameAfterReload() {
        int id = store.addProfile(0, "Office", 0);
        assertEquals(1, store.setProfileName(id, "Home"));

        store.reloadSettings();
        assertEquals("Home", store.getProfileName(id));
    }

    @Test
    public void copiedProfileTakesTheSettingsOfItsSource() {
        int source = store.addProfile(0, "Office", 0);
        UserInfo user = new UserInfo();
        user.userId = "1001";
        user.password = "secret";
        // User info is set before the copy, so the copy can only have it by taking it from its
        // source.
        assertEquals(1, store.SetUserInfo(source, user, false));

        // A non-zero first argument names the source profile, while 0 adds a blank one.
        int copy = store.addProfile(source, "Copy", 0);

        assertEquals(2, copy);
        assertEquals("Copy", store.getProfileName(copy));
        assertEquals("1001", store.getUserInfo(copy).userId);
        assertEquals("secret", store.getUserInfo(copy).password);
    }

    @Test
    public void deletedProfileIsGoneAndItsIdIsFreeAgain() {
        int id = store.addProfile(0, "Office", 0);
        store.addProfile(0, "Home", 0);

        assertEquals(1, store.deleteProfile(id, false));
        assertEquals(-1, store.findProfileIndex(id));
        assertEquals(1, db.getAllProfiles().length);
        // The deleted id is the free one again, so ids are reused rather than always counted up.
        assertEquals(id, db.findFreeProfileId());
        // Deleting an id that no longer exists returns 0.
        assertEquals(0, store.deleteProfile(id, false));
    }

    @Test
    public void selectedProfileIsTheCurrentOneAndTheProfileInUseIsStored() {
        store.addProfile(0, "Office", 0);
        int home = store.addProfile(0, "Home", 0);

        assertEquals(1, store.selectProfile(home));
        assertEquals(home, store.currentProfile.profileId);
        // The currently selected profile cannot be deleted, so the call returns 0.
        assertEquals(0, store.deleteProfile(home, false));

        assertEquals(1, store.useProfile(home));
        // The store is reloaded before reading, so the profile in use must come from the database.
        store.reloadSettings();
        assertEquals(home, store.getUseProfileId());

        // Selecting an unknown id fails and also leaves currentProfile null.
        assertEquals(0, store.selectProfile(99));
        assertNull(store.currentProfile);
    }

    @Test
    public void profileListNamesEveryProfile() {
        store.addProfile(0, "Office", 0);
        store.addProfile(0, "Home", 0);

        ProfileListInfo[] list = store.getProfileList();
        assertNotNull(list);
        assertEquals(2, list.length);
        // The list keeps the order in which the profiles were added.
        assertEquals("Office", list[0].profileName);
        assertEquals("Home", list[1].profileName);
    }

    @Test
    public void versionsCompareNumberByNumber() {
        assertEquals(0, store.compareVersion("8.3.13", "8.3.13"));
        // A result of 1 means the first version is lower and 2 means higher. Parts compare as
        // numbers, so 9 ranks below 13, and a shorter version ranks below a longer one that starts
        // the same.
        assertEquals(1, store.compareVersion("8.3.9", "8.3.13"));
        assertEquals(2, store.compareVersion("9", "8.3.13"));
        assertEquals(1, store.compareVersion("8.3", "8.3.1"));
    }
}
