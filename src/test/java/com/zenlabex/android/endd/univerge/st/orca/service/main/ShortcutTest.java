/*
 * Builds the service, initializes a fresh database with one Office profile, and takes the
 * MainController4 singleton after the service is created. Shortcuts are added, renamed, listed and
 * deleted through that singleton, while profiles are made and copied through the AppConfig store.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A profile's shortcuts (name and access code): added, renamed, deleted and copied with the profile. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ShortcutTest {

    private AppConfig store;
    private MainController4 shortcuts;
    private int profile;

    @Before
    public void setUp() {
        MainController controller = Robolectric.buildService(MainController.class).create().get();
        store = controller.profileManager;
        assertEquals(1, controller.dbController.initDatabase());
        store.reloadSettings();
        shortcuts = MainController4.getInstance();
        profile = store.addProfile(0, "Office", 0);
    }

    @Test
    public void shortcutsAreAddedRenamedDeletedAndCopied() {
        ProfileEntry voicemail = new ProfileEntry();
        voicemail.name = "Voicemail";
        voicemail.uri = "*98";
        assertTrue(shortcuts.updateShortcut(profile, voicemail, true));
        ProfileEntry pickup = new ProfileEntry();
        pickup.name = "Pickup";
        pickup.uri = "*8";
        assertTrue(shortcuts.updateShortcut(profile, pickup, true));

        // Entries read back from getShortcuts carry a type, which is used below to delete one.
        ProfileEntry[] listed = shortcuts.getShortcuts(profile);
        assertEquals(2, listed.length);
        // The list keeps insertion order, so Voicemail comes first.
        assertEquals("*98", listed[0].uri);

        listed[0].name = "Mailbox";
        assertTrue(shortcuts.updateShortcut(profile, listed[0], true));
        assertEquals("Mailbox", shortcuts.getShortcuts(profile)[0].name);

        int copy = store.addProfile(profile, "Copy", 0);
        assertEquals(2, shortcuts.getShortcuts(copy).length);

        // Deleting by the listed type removes only that one shortcut.
        assertTrue(shortcuts.deleteShortcut(profile, listed[1].type));
        assertEquals(1, shortcuts.getShortcuts(profile).length);
        // An unknown profile id makes updateShortcut return false.
        assertFalse(shortcuts.updateShortcut(99, pickup, true));
    }
}
