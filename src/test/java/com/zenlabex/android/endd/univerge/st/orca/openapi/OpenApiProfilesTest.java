/*
 * Manages profiles through ISTService on a freshly opened session. It creates, copies, renames and
 * removes profiles, writes and reads back each group of settings, and round-trips a profile
 * through an exported file. Ids are given in creation order starting at 1. makeNewProfile and
 * exportProfile take the profile id as text, while the other calls take an int.
 */
package com.zenlabex.android.endd.univerge.st.orca.openapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zenlabex.android.endd.univerge.st.orca.service.main.DefaultDeviceInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.main.ProfileListInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.main.RingtoneInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.main.UserInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.main.VolumeInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

/** Another app manages the app's profiles through STService. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OpenApiProfilesTest {

    private OpenApiClient client;
    private ISTService api;
    private String id;

    @Before
    public void open() throws Exception {
        client = new OpenApiClient();
        api = client.api;
        id = client.open();
    }

    @After
    public void close() throws Exception {
        client.close();
    }

    @Test
    public void profilesAreCreatedCopiedRenamedAndRemoved() throws Exception {
        // With no profiles the list is null, not an empty array.
        assertNull(api.getProfileList(id));
        assertEquals("1", api.makeNewProfile(id, "", "Office"));
        UserInfo user = new UserInfo();
        user.userId = "1001";
        user.password = "secret";
        assertTrue(api.setProfileUserInfo(id, 1, user));
        // Parent "1" copies profile 1, its user info included, into the new profile 2. An empty
        // parent creates a blank one.
        assertEquals("2", api.makeNewProfile(id, "1", "Copy"));
        assertEquals("1001", api.getProfileUserInfo(id, 2).userId);

        assertTrue(api.renameProfile(id, 1, "Home"));
        assertTrue(api.removeProfile(id, 2));
        ProfileListInfo[] list = api.getProfileList(id);
        assertEquals(1, list.length);
        assertEquals(1, list[0].profileId);
        assertEquals("Home", list[0].profileName);
        // Removing an id that is already gone returns false.
        assertFalse(api.removeProfile(id, 2));

        assertTrue(api.setUseProfileInfo(id, 1));
        assertEquals(1, api.getUseProfileInfo(id));
    }

    @Test
    public void profileSettingsAreWrittenAndReadBack() throws Exception {
        api.makeNewProfile(id, "", "Office");
        UserInfo user = new UserInfo();
        user.userId = "1001";
        user.password = "secret";
        user.autoLogin = 1;
        assertTrue(api.setProfileUserInfo(id, 1, user));
        UserInfo storedUser = api.getProfileUserInfo(id, 1);
        assertEquals("1001", storedUser.userId);
        assertEquals("secret", storedUser.password);
        assertEquals(1, storedUser.autoLogin);

        VolumeInfo volume = new VolumeInfo();
        volume.speakerNormal = 3;
        // A negative volume such as -2 is stored as given.
        volume.micHandsFree = -2;
        assertTrue(api.setProfileVolumeInfo(id, 1, volume));
        assertEquals(3, api.getProfileVolumeInfo(id, 1).speakerNormal);
        assertEquals(-2, api.getProfileVolumeInfo(id, 1).micHandsFree);
        volume.micBluetooth = 6;
        // Adding micBluetooth 6 makes the whole set fail. The earlier values are not checked again
        // afterwards.
        assertFalse(api.setProfileVolumeInfo(id, 1, volume));

        RingtoneInfo ringtone = new RingtoneInfo();
        ringtone.ringtoneTitle = "Bell";
        ringtone.vibrate = 2;
        assertTrue(api.setProfileRingtoneInfo(id, 1, 2, ringtone));
        assertEquals("Bell", api.getProfileRingtoneInfo(id, 1, 2).ringtoneTitle);
        assertEquals(2, api.getProfileRingtoneInfo(id, 1, 2).vibrate);
        // The ringtone entry at index 2 is accepted, while the same info at index 8 is refused.
        assertFalse(api.setProfileRingtoneInfo(id, 1, 8, ringtone));

        DefaultDeviceInfo device = new DefaultDeviceInfo();
        device.deviceId = 2;
        assertTrue(api.setProfileDefaultDeviceInfo(id, 1, device));
        assertEquals(2, api.getProfileDefaultDeviceInfo(id, 1).deviceId);
    }

    @Test
    public void exportedProfileIsImportedBack() throws Exception {
        api.makeNewProfile(id, "", "Office");
        UserInfo user = new UserInfo();
        user.userId = "1001";
        api.setProfileUserInfo(id, 1, user);
        // The export goes to the app's files directory, so the import can read it back from the
        // same path.
        File file = new File(client.app.getFilesDir(), "office.xml");
        assertTrue(api.exportProfile(id, "1", file.getPath()));

        // After the only profile is removed, the import restores it under id 1 with the name
        // Office and user 1001. A file that does not exist makes the import return false.
        assertTrue(api.removeProfile(id, 1));
        assertTrue(api.importConfigureFile(id, file.getPath()));
        assertEquals("Office", api.getProfileList(id)[0].profileName);
        assertEquals("1001", api.getProfileUserInfo(id, 1).userId);
        assertFalse(api.importConfigureFile(id, new File(client.app.getFilesDir(), "none.xml").getPath()));
    }
}
