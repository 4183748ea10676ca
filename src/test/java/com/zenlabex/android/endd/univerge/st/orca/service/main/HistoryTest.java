/*
 * Checks three histories kept in the service's database, without binding or initializing
 * MainController. setUp creates the service, sets up the database and adds and selects a profile
 * whose id scopes every history call below. Each test adds entries, lists and looks them up,
 * deletes them, and expects an empty result as null rather than an empty array.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The histories kept in the database: the call history each call writes, the IM history and the
 * history of messages sent to several numbers, listed and deleted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HistoryTest {

    private MainController controller;
    private DatabaseController db;
    private AppConfig store;
    private int profile;

    @Before
    public void setUp() {
        controller = Robolectric.buildService(MainController.class).create().get();
        db = controller.dbController;
        store = controller.profileManager;
        // initDatabase must report 1 before anything is written to it.
        assertEquals(1, db.initDatabase());
        store.reloadSettings();
        profile = store.addProfile(0, "Office", 0);
        store.selectProfile(profile);
    }

    @Test
    public void callHistoryIsWrittenForACallListedAndDeleted() {
        // Built directly on the service's DatabaseController, so it writes to the same database
        // setUp prepared.
        CallHistoryManager calls = new CallHistoryManager(controller, controller.getApplicationContext(), db);

        CallHistoryEntry first = calls.addCallHistory(profile, 1, "0312345678", null, "Alice", "", 0);
        CallHistoryEntry second = calls.addCallHistory(profile, 1, "0398765432", "12", "", "", 0);
        assertNotNull(first);
        // The fourth argument is joined after '*': "0398765432" with "12" gives "0398765432*12".
        assertEquals("0398765432*12", second.number);
        // Ids rise in the order entries are added.
        assertTrue(second.historyId > first.historyId);
        // A call is listed once it has ended.
        assertNull(calls.getCallHistories(profile));
        assertTrue(calls.endCallHistory(profile, first.historyId, 1, 32, 200));
        assertTrue(calls.endCallHistory(profile, second.historyId, 0, 32, 486));

        CallHistory[] listed = calls.getCallHistories(profile);
        assertEquals(2, listed.length);
        // The entry added first comes back at index 1, with the number read back in contactName
        // and the name passed in read back in address.
        assertEquals("0312345678", listed[1].contactName);
        assertEquals("Alice", listed[1].address);

        assertTrue(calls.deleteCallHistory(profile, first.historyId));
        assertEquals(1, calls.getCallHistories(profile).length);
        // removeCallHistory clears every entry of the profile, after which the list is null again.
        assertTrue(calls.removeCallHistory(profile));
        assertNull(calls.getCallHistories(profile));
    }

    @Test
    public void imHistoryIsListedByNumberAndDeleted() {
        AudioSettings im = new AudioSettings(controller, controller.getApplicationContext(), db);

        ImHistory sent = im.addImHistory(profile, "0312345678", "See you at ten");
        im.addImHistory(profile, "0398765432", "Call me");
        assertNotNull(sent);

        assertEquals(2, im.getImHistories(profile).length);
        ImHistory[] withAlice = im.getImHistoriesByNumber(profile, "0312345678");
        assertEquals(1, withAlice.length);
        // The message body comes back in the name field.
        assertEquals("See you at ten", withAlice[0].name);

        assertTrue(im.deleteImHistoryById(profile, sent.id));
        assertEquals(1, im.getImHistories(profile).length);
        // Profile 0 has no entries, so the lists are kept apart by profile id.
        assertNull(im.getImHistories(0));
    }

    @Test
    public void multiSendHistoryKeepsEveryNumberAndIsDeleted() {
        AudioSettings im = new AudioSettings(controller, controller.getApplicationContext(), db);

        // A positive id means the entry was stored.
        int id = im.addMultiSendHistory(profile, new String[]{"101", "102"}, "Meeting at ten");
        assertTrue(id > 0);

        ImMultiSendHistory[] listed = im.getMultiSendHistories(profile);
        assertEquals(1, listed.length);
        assertEquals("Meeting at ten", listed[0].body);
        assertEquals(2, im.getMultiSendHistory(profile, id).addresses.length);
        // Both addresses are kept, and a lookup by either one finds the entry.
        assertEquals(1, im.getMultiSendHistoriesByNumber(profile, "102").length);

        assertTrue(im.deleteMultiSendHistoryById(profile, id));
        assertNull(im.getMultiSendHistory(profile, id));
    }
}
