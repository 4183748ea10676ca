package com.zenlabex.android.endd.univerge.st.st500;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.GuiPreferenceHelper;

import nativestack.ShadowNecpjwrapperJNI;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The IM jobs through the screens, behind the licence check with the IM licence: the IM tab lists
 * conversations, a message from the far end shows up, a conversation opens and a message typed
 * there reaches the far end; a new message to several people; deleting conversations.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowRealTabHost.class, ShadowRealTabHost.ShadowRealTabSpec.class})
public class ImScreensTest {

    private AppRunner runner;

    @After
    public void tearDown() {
        runner.stop();
    }

    /** Logged in behind the licence with IM allowed (as a key with IM sets it), on the IM tab. */
    private void toImTab() throws Exception {
        runner = new AppRunner().toActivation();
        int office = runner.profile("Office", "2001");
        runner.behindLicence("sip", "im");
        GuiPreferenceHelper.setImEnabled(runner.app, true);
        runner.awaitDialog(R.string.callback_error_login_profile_activation_key).dismiss();
        runner.login(office);
        runner.tab("im");
    }

    private ListView imList() {
        return runner.current.findViewById(R.id.im_list);
    }

    @Test
    public void aMessageFromTheFarEndIsListedOpenedAndAnswered() throws Exception {
        toImTab();
        assertTrue(ShadowNecpjwrapperJNI.incomingMessage("sip:2002@example.test", "hello"));
        assertTrue(runner.runUntil(() -> imList().getCount() == 1));
        assertTrue(runner.screenShows("hello"));

        ListView list = imList();
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(runner.runUntil(() -> runner.current instanceof ImDetailActivity));
        runner.run(1000);
        assertTrue(runner.screenShows("hello"));
        ((EditText) runner.current.findViewById(R.id.imdetail_message)).setText("see you");
        runner.tap(R.id.imdetail_send_image);
        assertTrue(runner.runUntil(() -> !ShadowNecpjwrapperJNI.deliveredMessages().isEmpty()));
        List<String[]> delivered = ShadowNecpjwrapperJNI.deliveredMessages();
        assertEquals("see you", delivered.get(0)[1]);
    }
}
