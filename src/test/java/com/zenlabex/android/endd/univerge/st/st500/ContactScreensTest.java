/*
 * Runs the whole app through AppRunner, with a test contacts provider holding two contacts, and
 * follows them through the main screen's contacts tab and the IM phone book. Every test starts in
 * loggedIn, directly or through newMessage. It installs the provider, adds the contacts, activates
 * a profile behind the given licence flags and logs in, and it sets the shared runner and provider
 * fields that all helpers use. Steps Android does between activities, such as handing a result
 * back, are done by hand with Robolectric shadows, and runUntil polls until the screens catch up.
 * Calls and sent messages are read from ShadowNecpjwrapperJNI.
 */
package com.zenlabex.android.endd.univerge.st.st500;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.contacts.ui.ContactListFragment;
import app.contacts.ui.ContactListFragment2;

import com.zenlabex.android.endd.univerge.st.orca.service.common.contact.ContactItem;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.GuiPreferenceHelper;

import nativestack.ShadowNecpjwrapperJNI;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The phone's contacts (from a test contacts provider) behind the licence check: on the main
 * screen's contacts tab listed, searched, opened and called; in the IM phone book (its contacts tab)
 * listed, searched, opened and one of their numbers chosen as a new message's recipient.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowRealTabHost.class, ShadowRealTabHost.ShadowRealTabSpec.class})
public class ContactScreensTest {

    // Set only in loggedIn, which every test reaches before using it; tearDown stops it.
    private AppRunner runner;
    // Kept so that a test can add a contact while the app is running.
    private ContactsProviderForTests provider;

    @After
    public void tearDown() {
        runner.stop();
    }

    @Test
    public void contactsAreListedSearchedOpenedAndCalled() throws Exception {
        Activity main = loggedIn("sip");
        runner.tab("contact");
        // Reached through the fragment manager, because the list belongs to the contacts tab's
        // fragment.
        ListView list = fragmentView(main, ContactListFragment.class).findViewById(R.id.contacts_listview);
        listedAndSearched(main, list);

        // After the search only Bob Baker is left, so row 0 opens him.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(runner.runUntil(() -> runner.current instanceof ContactDetailActivity));
        assertTrue(runner.screenShows("Bob Baker"));
        ListView numbers = runner.current.findViewById(R.id.contactdetail_listview);
        // Bob has the single number 3003, so the detail list shows one row once it has loaded.
        assertTrue(runner.runUntil(() -> numbers.getChildCount() == 1));
        assertFalse(runner.screenShows("No numbers"));
        numbers.getChildAt(0).findViewById(R.id.contact_dial).performClick();
        assertTrue(runner.runUntil(() -> runner.current instanceof CallActivity));
        // Waits until the shadow holds a first call marked confirmed, then checks that it went to
        // Bob's number.
        assertTrue(runner.runUntil(() -> ShadowNecpjwrapperJNI.call(0) != null && ShadowNecpjwrapperJNI.call(0).isConfirmed()));
        assertEquals("3003", ShadowNecpjwrapperJNI.call(0).number);
    }

    @Test
    public void aContactAddedInThePhoneIsListedWhenTheAppComesBack() throws Exception {
        Activity main = loggedIn("sip");
        runner.tab("contact");
        // Alice is listed before Bob although Bob was added first, so the order comes from the
        // query's sort order and not from insertion.
        assertTrue(runner.runUntil(() -> names(contacts(main)).equals(Arrays.asList("Alice Archer", "Bob Baker"))));

        // A contact is added in the phone's contacts app while the user has a contact open here.
        ListView list = contacts(main);
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(runner.runUntil(() -> runner.current instanceof ContactDetailActivity));
        // add raises a change notice on the contacts URI while the app is on the detail screen.
        provider.add("Carol Clark", "3004");
        runner.current.finish();
        assertTrue(runner.runUntil(() -> runner.current == main));
        // contacts(main) looks the list up again on each poll instead of reusing the earlier list
        // variable.
        assertTrue(runner.runUntil(() -> names(contacts(main)).equals(Arrays.asList("Alice Archer", "Bob Baker", "Carol Clark"))));
    }

    @Test
    public void aContactChosenInTheImPhoneBookBecomesTheNewMessagesRecipient() throws Exception {
        Activity create = newMessage();
        ListView rows = create.findViewById(R.id.imcreate_listview);
        // The phone icon on the first address row opens the phone book for that row.
        rows.getChildAt(0).findViewById(R.id.imcreate_addressitem_phoneimage).performClick();
        assertTrue(runner.runUntil(() -> runner.current instanceof ImPhoneBookActivity));
        // Lets the phone book finish starting before one of its tabs is chosen.
        runner.run(1000);
        Activity book = runner.current;
        runner.tab("contact");
        ListView list = fragmentView(book, ContactListFragment2.class).findViewById(R.id.contacts_listview);
        listedAndSearched(book, list);

        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(runner.runUntil(() -> runner.current instanceof ImPhoneBookContactDetailActivity));
        ListView numbers = runner.current.findViewById(R.id.contactdetail_listview);
        assertTrue(runner.runUntil(() -> numbers.getChildCount() == 1));
        // Here a tap on the number row itself picks it; on the main detail screen the dial button
        // is used instead.
        numbers.performItemClick(numbers.getChildAt(0), 0, 0);
        // The phone book closes, not only its detail screen, because one result goes back to the
        // new-message screen.
        assertTrue(book.isFinishing());

        // Android hands the phone book's result to the new-message screen as it comes back.
        shadowOf(create).receiveResult(shadowOf(create).getNextStartedActivityForResult().intent,
                shadowOf(book).getResultCode(), shadowOf(book).getResultIntent());
        assertTrue(runner.runUntil(() -> runner.current == create));
        runner.run(1000);
        // The chosen number fills the row whose phone icon was tapped.
        assertEquals("3003", ((EditText) rows.getChildAt(0).findViewById(R.id.imcreate_addressitem_addresstext)).getText().toString());
        ((EditText) create.findViewById(R.id.imcreate_messageText)).setText("lunch?");
        runner.tap(R.id.imcreate_imageSend);
        assertTrue(runner.runUntil(() -> ShadowNecpjwrapperJNI.deliveredMessages().size() == 1));
        // Each delivered entry holds the address and then the text; the address is a SIP URI for
        // 3003, and its host is not checked.
        assertTrue(ShadowNecpjwrapperJNI.deliveredMessages().get(0)[0].startsWith("sip:3003@"));
        assertEquals("lunch?", ShadowNecpjwrapperJNI.deliveredMessages().get(0)[1]);
    }

    @Test
    public void aRecipientChosenFromTheImPhoneBookInAnErasedLineStillLetsTheMessageGoToSeveral() throws Exception {
        Activity create = newMessage();
        ListView rows = create.findViewById(R.id.imcreate_listview);
        // Each call writes into the last row; the two final messages, to 3003 in row 0 and 2003,
        // show that leaving a filled last row adds a new one.
        typeAddress(create, "2002");
        typeAddress(create, "2003");

        // The first recipient is erased and a contact chosen in the phone book in its place.
        EditText first = rows.getChildAt(0).findViewById(R.id.imcreate_addressitem_addresstext);
        first.requestFocus();
        // The first address is cleared and focus moved away, so row 0 is empty before its phone
        // icon is used.
        first.setText("");
        create.findViewById(R.id.imcreate_messageText).requestFocus();
        runner.run(500);
        rows.getChildAt(0).findViewById(R.id.imcreate_addressitem_phoneimage).performClick();
        assertTrue(runner.runUntil(() -> runner.current instanceof ImPhoneBookActivity));
        runner.run(1000);
        Activity book = runner.current;
        runner.tab("contact");
        ListView list = fragmentView(book, ContactListFragment2.class).findViewById(R.id.contacts_listview);
        assertTrue(runner.runUntil(() -> names(list).equals(Arrays.asList("Alice Archer", "Bob Baker"))));
        // No search was made here, so row 1 is Bob Baker.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertTrue(runner.runUntil(() -> runner.current instanceof ImPhoneBookContactDetailActivity));
        ListView numbers = runner.current.findViewById(R.id.contactdetail_listview);
        assertTrue(runner.runUntil(() -> numbers.getChildCount() == 1));
        numbers.performItemClick(numbers.getChildAt(0), 0, 0);
        shadowOf(create).receiveResult(shadowOf(create).getNextStartedActivityForResult().intent,
                shadowOf(book).getResultCode(), shadowOf(book).getResultIntent());
        assertTrue(runner.runUntil(() -> runner.current == create));
        runner.run(1000);

        ((EditText) create.findViewById(R.id.imcreate_messageText)).setText("lunch?");
        runner.tap(R.id.imcreate_imageSend);
        // One message per recipient: 3003 in place of the erased 2002, and 2003 kept; nothing goes
        // to 2002.
        assertTrue(runner.runUntil(() -> ShadowNecpjwrapperJNI.deliveredMessages().size() == 2));
        assertTrue(ShadowNecpjwrapperJNI.deliveredMessages().get(0)[0].startsWith("sip:3003@"));
        assertTrue(ShadowNecpjwrapperJNI.deliveredMessages().get(1)[0].startsWith("sip:2003@"));
    }

    /** Logs in with IM and opens the new-message screen from the IM tab. */
    private Activity newMessage() throws Exception {
        loggedIn("sip", "im");
        runner.tab("im");
        runner.tap(R.id.imageListMake);
        assertTrue(runner.runUntil(() -> runner.current instanceof ImCreateActivity));
        runner.run(1000);
        return runner.current;
    }

    /** Types an address into the new-message screen's last address line and leaves it for the message. */
    private void typeAddress(Activity create, String address) throws Exception {
        ListView rows = create.findViewById(R.id.imcreate_listview);
        // getChildAt counts the rows on screen, so this picks the last visible address row.
        EditText line = rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.imcreate_addressitem_addresstext);
        line.requestFocus();
        line.setText(address);
        // Moving focus to the message text ends the edit of the address line, and the short run
        // lets the screen react.
        create.findViewById(R.id.imcreate_messageText).requestFocus();
        runner.run(500);
    }

    @Test
    public void aVideoCallWaitingForTheCameraIsPlacedWhenTheUserComesBackFromTheAppSettings() throws Exception {
        Activity main = loggedIn("sip", "video");
        runner.tab("contact");
        ListView list = contacts(main);
        assertTrue(runner.runUntil(() -> names(list).equals(Arrays.asList("Alice Archer", "Bob Baker"))));
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertTrue(runner.runUntil(() -> runner.current instanceof ContactDetailActivity));
        Activity detail = runner.current;
        ListView numbers = detail.findViewById(R.id.contactdetail_listview);
        assertTrue(runner.runUntil(() -> numbers.getChildCount() == 1));

        // No camera permission, and Android no longer asks: the dialog leads to the app's settings.
        numbers.getChildAt(0).findViewById(R.id.contact_video_dial).performClick();
        runner.run(500);
        AlertDialog ask = AppRunner.dialogShowing(detail.getString(R.string.self_permission_request_message_video));
        // The count of intents sent outside the app before the tap lets the wait spot the new one.
        int before = runner.outside.size();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(runner.runUntil(() -> runner.outside.size() > before));
        Intent settings = runner.outside.get(runner.outside.size() - 1);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());

        // The user allows the camera there and comes back: the video call is placed.
        runner.shadowApp.grantPermissions(Manifest.permission.CAMERA);
        // The settings screen returns nothing, so a cancelled result with no data is handed back,
        // and the call must follow from that return alone.
        shadowOf(detail).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertTrue(runner.runUntil(() -> ShadowNecpjwrapperJNI.call(0) != null));
        assertEquals("3003", ShadowNecpjwrapperJNI.call(0).number);
        // call(0) is the first call the shadow recorded, and its video flag shows the video dial
        // was used.
        assertTrue(ShadowNecpjwrapperJNI.call(0).video);
    }

    /**
     * Behind the licence (with these licence flags), logged in, with the phone's contacts Alice
     * Archer (3002) and Bob Baker (3003).
     */
    private Activity loggedIn(String... licence) throws Exception {
        provider = ContactsProviderForTests.install();
        // Bob is added before Alice, so a list that shows Alice first proves that it is sorted.
        provider.add("Bob Baker", "3003");
        provider.add("Alice Archer", "3002");
        runner = new AppRunner().toActivation();
        // Returns the profile's id, which login needs later.
        int office = runner.profile("Office", "2001");
        runner.behindLicence(licence);
        // IM on as a key with IM turns it on.
        GuiPreferenceHelper.setImEnabled(runner.app, Arrays.asList(licence).contains("im"));
        // Waits for this dialog after the licence step and dismisses it before logging in.
        runner.awaitDialog(R.string.callback_error_login_profile_activation_key).dismiss();
        runner.login(office);
        return runner.current;
    }

    /** The list shows both contacts; a search for "Bo" on this screen leaves Bob Baker alone. */
    private void listedAndSearched(Activity screen, ListView list) throws Exception {
        assertTrue(runner.runUntil(() -> names(list).equals(Arrays.asList("Alice Archer", "Bob Baker"))));
        runner.tap(R.id.actionbar_search_icon);
        ((SearchView) screen.findViewById(R.id.search_view)).setQuery("Bo", false);
        assertTrue(runner.runUntil(() -> names(list).equals(Arrays.asList("Bob Baker"))));
    }

    /** The contacts tab's list, as the main screen (which rebuilds its tab pages) shows it now. */
    private static ListView contacts(Activity main) {
        return fragmentView(main, ContactListFragment.class).findViewById(R.id.contacts_listview);
    }

    // Reads every adapter item through getCount and getItemAtPosition, not only the visible rows;
    // each item must be a ContactItem.
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            names.add(((ContactItem) list.getItemAtPosition(i)).getDisplayName());
        }
        return names;
    }

    /** The view of the main screen's tab fragment of this type. */
    static View fragmentView(Activity activity, Class<?> type) {
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                // Returns the first fragment of that type; its view is null if the fragment has
                // not created one yet.
                return fragment.getView();
            }
        }
        // Fails the test when no fragment of that type is attached.
        throw new AssertionError("no " + type);
    }
}
