/*
 * Works the list screens of the settings against the service SettingsScreens starts. One profile,
 * "Lists", is added in setUp for the screens that take a profile id. Their dialogs are fragments
 * under tags, which dialog looks up and confirm fills and accepts. Each result is then read back
 * through the controller.
 */
package com.zenlabex.android.endd.univerge.st.st500;

import static com.zenlabex.android.endd.univerge.st.st500.SettingsScreens.confirm;
import static com.zenlabex.android.endd.univerge.st.st500.SettingsScreens.dialog;
import static com.zenlabex.android.endd.univerge.st.st500.SettingsScreens.idle;
import static com.zenlabex.android.endd.univerge.st.st500.SettingsScreens.idleUntil;
import static com.zenlabex.android.endd.univerge.st.st500.SettingsScreens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import com.zenlabex.android.endd.univerge.st.orca.service.main.ProfileListInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/** The list screens of the settings: emergency numbers, hidden contact labels, server addresses, import history. */
@RunWith(RobolectricTestRunner.class)
public class SettingsListsTest {

    private SettingsScreens screens;
    /**
     * The id that addProfile returns; the label and server-address screens receive it as an extra,
     * under different keys.
     */
    private int profileId;

    @Before
    public void setUp() throws Exception {
        screens = new SettingsScreens();
        profileId = screens.controller.addProfile(0, "Lists");
    }

    @After
    public void tearDown() {
        screens.stop();
    }

    @Test
    public void anEmergencyNumberIsAddedThenDeleted() throws Exception {
        EmergencyCallSettingActivity numbers = open(EmergencyCallSettingActivity.class, null);
        shadowOf(numbers).clickMenuItem(R.id.add_emergency);
        // The menu click shows the dialog fragment through a transaction that runs only once the
        // looper is idled, so dialog would find nothing before this.
        idle();
        confirm(dialog(numbers, "addEmergencyNumber"), "110");
        // The first number added lands in slot 0 of the names array.
        assertEquals("110", screens.controller.getEmergencySettings().names[0]);

        ListView list = (ListView) numbers.findViewById(R.id.emergency_list);
        // Position 0 is the number just added; the long-click listener is called directly, with a
        // null row view.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        idle();
        // The delete dialog needs no text, so null only presses OK.
        confirm(dialog(numbers, "delEmergencyList"), null);
        // Deleting leaves an empty string in slot 0 rather than dropping the slot.
        assertTrue(screens.controller.getEmergencySettings().names[0].isEmpty());
    }

    @Test
    public void aHiddenContactLabelIsAddedToTheProfile() throws Exception {
        HiddenLabelOfContactsActivity labels = open(HiddenLabelOfContactsActivity.class,
                new Intent().putExtra("PROFILE_ID", profileId));
        shadowOf(labels).clickMenuItem(R.id.add_hidden_label_string);
        idle();
        // The label screen shows its add dialog under the tag addEmergencyNumber.
        confirm(dialog(labels, "addEmergencyNumber"), "Private");

        assertEquals("Private", screens.controller.getHiddenLabelSettingInfo(profileId).textArray[0]);
        assertEquals(1, ((ListView) labels.findViewById(R.id.hidden_label_listview)).getCount());
    }

    @Test
    public void aServerAddressIsStoredInItsSlot() throws Exception {
        ServerAddressActivity addresses = open(ServerAddressActivity.class,
                new Intent().putExtra("ADDRESS_PROFILE_ID", profileId));
        ListView list = (ListView) addresses.findViewById(R.id.server_address_listview);
        // Row 1 of the list is the slot that is stored as secondaryPbxAddress.
        list.performItemClick(null, 1, 1);
        idle();
        confirm(dialog(addresses, "serverAddress"), "pbx2.example.net");

        assertEquals("pbx2.example.net", screens.controller.getSvInfo(profileId).secondaryPbxAddress);
    }

    @Test
    public void aProfileImportedFromAFileIsListedInTheImportHistory() throws Exception {
        Uri file = Uri.parse("content://downloads/profile.xml");
        String xml = "<config><profile><item name=\"ProfileName\">Imported</item></profile></config>";
        // The content resolver shadow serves the XML for this URI, so importFromUri can read it
        // without any real provider.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(file, new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        // The start screen imports a file it is opened with (or picks) through this call.
        assertEquals(1, screens.controller.importFromUri(null, file, 0).resultCode);

        ImportHistoryActivity history = open(ImportHistoryActivity.class, null);
        ListView list = (ListView) history.findViewById(R.id.importhistory_listview);
        // History rows load in the background, so the looper is idled until the list has a row.
        // After that there must be exactly one.
        idleUntil(() -> list.getCount() > 0);

        assertEquals(1, list.getCount());
        // Each row is a map whose "path" entry holds the imported URI as a string.
        assertEquals(file.toString(), ((Map<?, ?>) list.getItemAtPosition(0)).get("path"));
        boolean stored = false;
        for (ProfileListInfo profile : screens.controller.getProfiles()) {
            stored |= "Imported".equals(profile.profileName);
        }
        assertTrue(stored);
    }
}
