/*
 * Runs the IM jobs through the screens with AppRunner, with the JNI shadow as the far end:
 * incomingMessage delivers a message to the app, and deliveredMessages lists what the app sent as
 * pairs of address and text. toImTab logs into an office profile behind the licence with IM turned
 * on and opens the IM tab. imList reads the list from whichever screen is current, so it is used
 * only while the main screen is in front. The multi-send test also moves the window into touch
 * mode by reflection and hands the phone book's result back to the new-message screen by hand.
 */
package com.zenlabex.android.endd.univerge.st.st500;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.GuiPreferenceHelper;

import app.entity.ImHistoryEntry;
import app.entity.TransferRecord;

import nativestack.ShadowNecpjwrapperJNI;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

/**
 * The IM jobs through the screens, behind the licence check with the IM licence: the IM tab lists
 * conversations, a message from the far end shows up, a conversation opens and a message typed
 * there reaches the far end; a new message to several people; deleting conversations.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowRealTabHost.class, ShadowRealTabHost.ShadowRealTabSpec.class})
public class ImScreensTest {

    // Created in each test, through toImTab or directly, and stopped in tearDown.
    private AppRunner runner;

    @After
    public void tearDown() {
        runner.stop();
    }

    /** Logged in behind the licence with IM allowed (as a key with IM sets it), on the IM tab. */
    private void toImTab() throws Exception {
        // toActivation brings the runner to the activation step before any profile exists.
        runner = new AppRunner().toActivation();
        int office = runner.profile("Office", "2001");
        // The sip and im flags go through the licence check, and setImEnabled stores IM as on, as
        // a key with IM would.
        runner.behindLicence("sip", "im");
        GuiPreferenceHelper.setImEnabled(runner.app, true);
        // The activation-key dialog raised at this point must be dismissed before login can go on.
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
        // incomingMessage returns true when the message was handed to the app.
        assertTrue(ShadowNecpjwrapperJNI.incomingMessage("sip:2002@example.test", "hello"));
        assertTrue(runner.runUntil(() -> imList().getCount() == 1));
        assertTrue(runner.screenShows("hello"));

        ListView list = imList();
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(runner.runUntil(() -> runner.current instanceof ImDetailActivity));
        // Gives the detail screen time to load the conversation before its text is checked.
        runner.run(1000);
        assertTrue(runner.screenShows("hello"));
        ((EditText) runner.current.findViewById(R.id.imdetail_message)).setText("see you");
        runner.tap(R.id.imdetail_send_image);
        assertTrue(runner.runUntil(() -> !ShadowNecpjwrapperJNI.deliveredMessages().isEmpty()));
        List<String[]> delivered = ShadowNecpjwrapperJNI.deliveredMessages();
        // Only the start of the address is checked; the first delivery goes to 2002.
        assertTrue(delivered.get(0)[0].startsWith("sip:2002@"));
        assertEquals("see you", delivered.get(0)[1]);
        // The conversation shows the message sent.
        ListView messages = runner.current.findViewById(R.id.imdetail_listview);
        // Two rows: hello received and see you sent, in that order.
        assertTrue(runner.runUntil(() -> messages.getCount() == 2));
        assertEquals("see you", ((ImHistoryEntry) messages.getItemAtPosition(1)).message);
        // The message sent sits on the sent side (the end), the one received on the other.
        assertEquals(Gravity.END, bubbleSide(messages, 1));
        assertEquals(Gravity.START, bubbleSide(messages, 0));
    }

    @Test
    public void withoutTheContactsPermissionStoredConversationsAreListed() throws Exception {
        runner = new AppRunner().toActivation();
        int office = runner.profile("Office", "2001");
        runner.behindLicence("sip", "im");
        GuiPreferenceHelper.setImEnabled(runner.app, true);
        runner.awaitDialog(R.string.callback_error_login_profile_activation_key).dismiss();
        runner.login(office);
        // The user has taken the contacts permission back; a message comes in meanwhile.
        runner.shadowApp.denyPermissions(Manifest.permission.READ_CONTACTS);
        assertTrue(ShadowNecpjwrapperJNI.incomingMessage("sip:2002@example.test", "hello"));
        runner.run(1000);
        runner.tab("im");
        assertTrue(runner.runUntil(() -> imList().getCount() == 1));
        assertTrue(runner.screenShows("hello"));
    }

    private int bubbleSide(ListView messages, int row) {
        LinearLayout bubble = messages.getChildAt(row).findViewById(R.id.im_detail_bubble);
        // Masks the gravity down to its horizontal start and end bits; a bubble laid out with END
        // | CENTER_VERTICAL gives END.
        return bubble.getGravity() & (Gravity.START | Gravity.END);
    }

    /**
     * A finger on the screen: the window in touch mode, as on a device, where no field holds the
     * focus until the user taps one (Robolectric starts windows out of touch mode).
     */
    private void touchMode(Activity activity) throws Exception {
        // getViewRootImpl is not public API, so it and touchModeChanged are called by reflection;
        // passing true switches the window into touch mode.
        Object root = android.view.View.class.getMethod("getViewRootImpl").invoke(activity.getWindow().getDecorView());
        root.getClass().getMethod("touchModeChanged", boolean.class).invoke(root, true);
        runner.run(500);
        // Any focus left from before touch mode is dropped, so no field holds it until the user
        // taps one.
        if (activity.getCurrentFocus() != null) {
            activity.getCurrentFocus().clearFocus();
        }
    }

    /** Types an address into the new-message screen's last address line and leaves it for the message. */
    private void typeAddress(String address) throws Exception {
        ListView rows = runner.current.findViewById(R.id.imcreate_listview);
        // The address goes into the list's last row, so a second call writes into whichever row is
        // last by then.
        EditText line = rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.imcreate_addressitem_addresstext);
        line.requestFocus();
        line.setText(address);
        // Moving focus to the message field takes it off the address line, as the user leaving the
        // line does; run(500) lets what follows settle.
        runner.current.findViewById(R.id.imcreate_messageText).requestFocus();
        runner.run(500);
    }

    @Test
    public void aNewMessageToSeveralPeopleReachesEachAndShowsInTheMultiSendHistory() throws Exception {
        toImTab();
        // An earlier message, stored under the row id the first multi-send id also takes.
        assertTrue(ShadowNecpjwrapperJNI.incomingMessage("sip:2004@example.test", "hello"));
        assertTrue(runner.runUntil(() -> imList().getCount() == 1));
        runner.tap(R.id.imageListMake);
        assertTrue(runner.runUntil(() -> runner.current instanceof ImCreateActivity));
        runner.run(1000);
        // 2002 goes in before 2003, and the deliveries and the chosen history must keep that
        // order.
        typeAddress("2002");
        typeAddress("2003");
        ((EditText) runner.current.findViewById(R.id.imcreate_messageText)).setText("meeting at 3");
        runner.tap(R.id.imcreate_imageSend);
        // Waits for one delivery per recipient.
        assertTrue(runner.runUntil(() -> ShadowNecpjwrapperJNI.deliveredMessages().size() == 2));
        List<String[]> delivered = ShadowNecpjwrapperJNI.deliveredMessages();
        assertTrue(delivered.get(0)[0].startsWith("sip:2002@"));
        assertTrue(delivered.get(1)[0].startsWith("sip:2003@"));
        // Only the second delivery's text is checked; it carries the several-recipients prefix
        // before the typed message.
        assertEquals("[Send to several] meeting at 3", delivered.get(1)[1]);

        // Sent: the screen says so and closes; a new message picks its recipients from the
        // phone book's multi-send history.
        Activity sent = runner.current;
        // The negative button of the sent dialog is the one that closes the screen, as the next
        // two checks show.
        runner.awaitDialog(R.string.imcreate_dialog_title).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(runner.runUntil(() -> runner.current instanceof MainActivity));
        assertTrue(sent.isFinishing());
        // Nothing stored before is touched: the earlier message and each recipient's copy are listed.
        assertTrue(runner.runUntil(() -> imList().getCount() == 3));
        assertTrue(runner.runUntil(() -> runner.screenShows("hello")));
        runner.tap(R.id.imageListMake);
        // Waits for a new-message screen that is not the one already finishing.
        assertTrue(runner.runUntil(() -> runner.current instanceof ImCreateActivity && !runner.current.isFinishing()));
        runner.run(1000);
        Activity create = runner.current;
        touchMode(create);
        ListView rows = create.findViewById(R.id.imcreate_listview);
        // The phone image in row 0 opens the phone book for that row.
        rows.getChildAt(0).findViewById(R.id.imcreate_addressitem_phoneimage).performClick();
        assertTrue(runner.runUntil(() -> runner.current instanceof ImPhoneBookActivity));
        runner.run(1000);
        // The IM phone book has its own history tab, holding the one multi-send made above.
        runner.tab("history");
        ListView history = runner.current.findViewById(R.id.imsendhistory_history_listview);
        assertTrue(runner.runUntil(() -> history.getCount() == 1));
        // Picking the history entry finishes the phone book at once, with its result set.
        history.performItemClick(history.getChildAt(0), 0, 0);
        assertTrue(runner.current.isFinishing());
        ShadowActivity phoneBook = shadowOf(runner.current);
        // The intent that create started for a result is paired with the phone book's result code
        // and intent and delivered to create. create is then made current again, since the phone
        // book has finished.
        shadowOf(create).receiveResult(shadowOf(create).getNextStartedActivityForResult().intent,
                phoneBook.getResultCode(), phoneBook.getResultIntent());
        runner.current = create;
        runner.run(1000);
        // One history pick fills both address rows with the two recipients, in the order they were
        // typed.
        assertEquals("2002", ((EditText) rows.getChildAt(0).findViewById(R.id.imcreate_addressitem_addresstext)).getText().toString());
        assertEquals("2003", ((EditText) rows.getChildAt(1).findViewById(R.id.imcreate_addressitem_addresstext)).getText().toString());
    }

    /** Chooses the options menu item with this title, as the user does. */
    private void menu(int titleId) throws Exception {
        runner.current.openOptionsMenu();
        runner.run(500);
        Menu menu = ((androidx.appcompat.widget.Toolbar) runner.current.findViewById(R.id.tool_bar)).getMenu();
        String title = runner.app.getString(titleId);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (title.contentEquals(item.getTitle())) {
                // invoke is looked up on the item's runtime class, since MenuItem declares no such
                // method; the toolbar's items provide it.
                item.getClass().getMethod("invoke").invoke(item);
                runner.run(500);
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    @Test
    public void aConversationChosenForRemovalIsDeleted() throws Exception {
        toImTab();
        // The boolean these calls return is not checked here; the list count below is what the
        // test waits on.
        ShadowNecpjwrapperJNI.incomingMessage("sip:2002@example.test", "hello");
        ShadowNecpjwrapperJNI.incomingMessage("sip:2003@example.test", "hi there");
        assertTrue(runner.runUntil(() -> imList().getCount() == 2));

        menu(R.string.menu_favorite_delete_selection);
        ListView list = imList();
        // The order of the two conversations in the list is not fixed, so the row holding 2002 is
        // found by its sender.
        int row = ((TransferRecord) list.getItemAtPosition(0)).sender.contains("2002") ? 0 : 1;
        list.performItemClick(list.getChildAt(row), row, row);
        runner.tap(R.id.im_remove_selected_area);
        assertTrue(runner.runUntil(() -> imList().getCount() == 1));
        assertTrue(runner.screenShows("hi there"));
        assertFalse(runner.screenShows("hello"));

        // In the conversation left, one message chosen for removal is deleted.
        ShadowNecpjwrapperJNI.incomingMessage("sip:2003@example.test", "are you in?");
        assertTrue(runner.runUntil(() -> runner.screenShows("are you in?")));
        imList().performItemClick(imList().getChildAt(0), 0, 0);
        assertTrue(runner.runUntil(() -> runner.current instanceof ImDetailActivity));
        ListView messages = runner.current.findViewById(R.id.imdetail_listview);
        assertTrue(runner.runUntil(() -> messages.getCount() == 2));
        // clickMenuItem on the shadow picks the delete item by id without opening the menu.
        shadowOf(runner.current).clickMenuItem(R.id.menu_imDetail_delete);
        runner.run(500);
        // While the user ticks messages, the list still shows them.
        assertEquals(2, messages.getChildCount());
        // Likewise, the row holding hi there is chosen whatever its position.
        int first = ((ImHistoryEntry) messages.getItemAtPosition(0)).message.equals("hi there") ? 0 : 1;
        messages.performItemClick(messages.getChildAt(first), first, first);
        runner.tap(R.id.imdetail_remove_selected_area);
        // Only hi there is removed, and are you in? stays.
        assertTrue(runner.runUntil(() -> messages.getCount() == 1));
        assertTrue(runner.screenShows("are you in?"));
        assertFalse(runner.screenShows("hi there"));
    }
}
