/*
 * Runs the call history jobs through the main screen with AppRunner, on a profile logged in with
 * sip and video. endCall waits for the call screen, lets the call run, drops it and waits for the
 * screen below. history looks the tab's list up again each time, because the main screen rebuilds
 * its pages. The test checks the list, the detail screen, a refused camera, a call back recorded
 * as the shadow's second call, and deletion from both the list and the service.
 */
package com.zenlabex.android.endd.univerge.st.st500;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import app.contacts.ui.HistoryFragment;
import app.entity.CallLogEntry;

import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainController;

import nativestack.ShadowNecpjwrapperJNI;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The call history tab behind the licence check: a call made from the dial pad is listed, opened
 * in its detail screen (whose video button asks for the camera first), called back from there and
 * deleted from the list and the store.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowRealTabHost.class, ShadowRealTabHost.ShadowRealTabSpec.class})
public class HistoryScreensTest {

    private AppRunner runner;

    @After
    public void tearDown() {
        runner.stop();
    }

    @Test
    public void aCallIsListedOpenedCalledBackAndDeleted() throws Exception {
        runner = new AppRunner();
        runner.officeLoggedIn("sip", "video");
        Activity main = runner.current;
        // Keys 3, 0, 0 and 1, then the call key, dial 3001.
        runner.tab("dial").tap(R.id.dial_3, R.id.dial_0, R.id.dial_0, R.id.dial_1, R.id.dial_call);
        endCall();

        runner.tab("history");
        // Waits for exactly one entry whose phone number is 3001, then for that number to be
        // drawn.
        assertTrue(runner.runUntil(() -> history(main).getCount() == 1
                && "3001".equals(((CallLogEntry) history(main).getItemAtPosition(0)).phoneNumber)));
        assertTrue(runner.runUntil(() -> runner.screenShows("3001")));
        ListView list = history(main);

        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(runner.runUntil(() -> runner.current instanceof HistoryDetailActivity));
        assertEquals("3001", runner.text(R.id.history_detail_number));
        ListView calls = runner.current.findViewById(R.id.history_detail_listview);
        // The detail screen lists the one call made so far.
        assertTrue(runner.runUntil(() -> calls.getCount() == 1));

        // With the camera refused, the video button asks for it and does not open the call screen.
        runner.shadowApp.denyPermissions(Manifest.permission.CAMERA);
        // With grantPermissions false the runner leaves the request unanswered, so the screen
        // stays where it is; it is set back to true before the call back.
        runner.grantPermissions = false;
        runner.tap(R.id.history_detail_video).run(1000);
        assertTrue(runner.current instanceof HistoryDetailActivity);
        // The first permission asked for in the last request must be the camera.
        assertEquals(Manifest.permission.CAMERA, shadowOf(runner.current).getLastRequestedPermission().requestedPermissions[0]);
        runner.grantPermissions = true;

        runner.tap(R.id.history_detail_call);
        endCall();
        runner.current.finish();
        assertTrue(runner.runUntil(() -> runner.current == main));
        // call(1) is the second call the JNI shadow saw, the one made from the detail screen.
        assertEquals("3001", ShadowNecpjwrapperJNI.call(1).number);

        // Back on the main screen, the history tab lists both calls to 3001 in one row, which is
        // chosen and deleted.
        assertTrue(runner.runUntil(() -> history(main).getChildCount() == 1));
        ListView shown = history(main);
        ((Toolbar) main.findViewById(R.id.tool_bar)).getMenu().performIdentifierAction(R.string.menu_favorite_delete_selection, 0);
        // One step lets the selection mode start before the row is clicked.
        runner.step();
        shown.performItemClick(shown.getChildAt(0), 0, 0);
        runner.tap(R.id.history_remove_selected_area);
        // The list empties only after the remove area is tapped.
        assertTrue(runner.runUntil(() -> shown.getCount() == 0));
        IMainController hub = runner.hub();
        // Once the call is deleted, the service returns null, not an empty result, for the profile
        // in use.
        assertNull(hub.getCallHistoriesFor(hub.getProfileInUse()));
    }

    /** The history tab's list, as the main screen (which rebuilds its tab pages) shows it now. */
    private static ListView history(Activity main) {
        return ContactScreensTest.fragmentView(main, HistoryFragment.class).findViewById(R.id.history_listview);
    }

    /** The call screen's call is up, then ended there; the screen below it comes back. */
    private void endCall() throws Exception {
        assertTrue(runner.runUntil(() -> runner.current instanceof CallActivity));
        // run(3000) keeps the call up for a while before it is dropped.
        runner.run(3000);
        runner.tap(R.id.call_drop);
        assertTrue(runner.runUntil(() -> !(runner.current instanceof CallActivity)));
    }
}
