package com.zenlabex.android.endd.univerge.st.st500;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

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
 * in its detail screen, called back from there and deleted from the list and the store.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowRealTabHost.class, ShadowRealTabHost.ShadowRealTabSpec.class})
public class HistoryScreensTest {

    private AppRunner runner;

    @After
    public void tearDown() {
        runner.stop();
        // The SIP stand-in's state is static, as the native stack's is: the next test finds it clean.
        ShadowNecpjwrapperJNI.reset();
    }

    @Test
    public void aCallIsListedOpenedCalledBackAndDeleted() throws Exception {
        ShadowNecpjwrapperJNI.reset();
        runner = new AppRunner().toActivation();
        int office = runner.profile("Office", "2001");
        runner.behindLicence("sip");
        runner.awaitDialog(R.string.callback_error_login_profile_activation_key).dismiss();
        runner.login(office);
        Activity main = runner.current;
        runner.tab("dial").tap(R.id.dial_3, R.id.dial_0, R.id.dial_0, R.id.dial_1, R.id.dial_call);
        endCall(main);

        runner.tab("history");
        ListView list = main.findViewById(R.id.history_listview);
        assertTrue(runner.runUntil(() -> list.getCount() == 1 && "3001".equals(((CallLogEntry) list.getItemAtPosition(0)).contactName)));
        assertTrue(runner.runUntil(() -> runner.screenShows("3001")));

        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(runner.runUntil(() -> runner.current instanceof HistoryDetailActivity));
        assertEquals("3001", runner.text(R.id.history_detail_number));
        ListView calls = runner.current.findViewById(R.id.history_detail_listview);
        assertTrue(runner.runUntil(() -> calls.getCount() == 1));

        runner.tap(R.id.history_detail_call);
        endCall(main);
        assertEquals("3001", ShadowNecpjwrapperJNI.call(1).number);

        // Back on the list (shown again, both calls to 3001 in one row), the row is chosen and deleted.
        runner.tap(R.id.history_all);
        ((Toolbar) main.findViewById(R.id.tool_bar)).getMenu().performIdentifierAction(R.string.menu_favorite_delete_selection, 0);
        runner.step();
        list.performItemClick(list.getChildAt(0), 0, 0);
        runner.tap(R.id.history_remove_selected_area);
        assertTrue(runner.runUntil(() -> list.getCount() == 0));
        IMainController hub = runner.hub();
        assertNull(hub.getCallHistoriesFor(hub.getPriority()));
    }

    /** The call screen's call is up, then ended there; the user is back on the main screen. */
    private void endCall(Activity main) throws Exception {
        assertTrue(runner.runUntil(() -> runner.current instanceof CallActivity));
        runner.run(3000);
        runner.tap(R.id.call_drop);
        runner.run(3000);
        runner.current = main;
    }
}
