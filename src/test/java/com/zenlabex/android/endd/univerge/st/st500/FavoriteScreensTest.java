/*
 * Drives the favourites jobs through the real main screen with AppRunner, over a test contacts
 * provider installed before the runner starts so that the contacts tab lists its two contacts.
 * makeFavourite opens a contact from the contacts tab, marks it and picks one number button, and
 * back then returns to the main screen. The tabs are read again through favourites after each
 * return, because the main screen rebuilds its pages. The first test opens, calls and reorders
 * favourites and reads the order back from the service's database; the second picks an IM
 * favourite in the IM phone book and checks the number it returns.
 */
package com.zenlabex.android.endd.univerge.st.st500;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.widget.Toolbar;

import app.contacts.ui.ContactListFragment;
import app.contacts.ui.FavoriteListFragment;
import app.contacts.ui.FavoriteListFragment2;

import com.zenlabex.android.endd.univerge.st.orca.service.common.contact.FavoriteViewItem;
import com.zenlabex.android.endd.univerge.st.orca.service.main.ProfileRecord;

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
 * The favourites tab behind the licence check: two of the phone's contacts (from a test contacts
 * provider) made favourites on their detail screens are listed, one is opened and called, and the
 * list's new order after a drag is stored.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowRealTabHost.class, ShadowRealTabHost.ShadowRealTabSpec.class})
public class FavoriteScreensTest {

    // Created inside each test and stopped in tearDown.
    private AppRunner runner;

    @After
    public void tearDown() {
        runner.stop();
    }

    @Test
    public void favouritesAreListedOpenedCalledAndReordered() throws Exception {
        // Installed before the runner is built, so the contacts exist when the app first reads
        // them; add returns the contact id that the favourites store later keeps.
        ContactsProviderForTests contacts = ContactsProviderForTests.install();
        long alice = contacts.add("Alice Archer", "3002");
        long bob = contacts.add("Bob Baker", "3003");
        runner = new AppRunner();
        int office = runner.officeLoggedIn("sip");
        Activity main = runner.current;
        runner.tab("contact");
        // Rows follow the provider's order, Alice then Bob, and the call button makes each of them
        // a call favourite.
        makeFavourite(main, 0, R.id.contact_dial);
        makeFavourite(main, 1, R.id.contact_dial);

        runner.tab("favorite");
        assertTrue(runner.runUntil(() -> names(favourites(main)).equals(Arrays.asList("Alice Archer", "Bob Baker"))));

        ListView list = favourites(main);
        // Position 1 is Bob, the second name asserted above; the id argument is given the same
        // value.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertTrue(runner.runUntil(() -> runner.current instanceof ContactDetailActivity));
        assertTrue(runner.screenShows("Bob Baker"));
        back(main);

        // The main screen rebuilds its tab pages as it comes back.
        assertTrue(runner.runUntil(() -> favourites(main).getChildCount() == 2));
        favourites(main).getChildAt(0).findViewById(R.id.favorite_dial).performClick();
        assertTrue(runner.runUntil(() -> runner.current instanceof CallActivity));
        // call(0) is the first call the JNI shadow saw. It is waited for until confirmed, and its
        // number 3002 is Alice's, the favourite in row 0.
        assertTrue(runner.runUntil(() -> ShadowNecpjwrapperJNI.call(0) != null && ShadowNecpjwrapperJNI.call(0).isConfirmed()));
        assertEquals("3002", ShadowNecpjwrapperJNI.call(0).number);
        runner.tap(R.id.call_drop);
        assertTrue(runner.runUntil(() -> runner.current == main));
        assertTrue(runner.runUntil(() -> favourites(main).getChildCount() == 2));

        // Sorting: Alice's row dragged by its handle below Bob's, and the order confirmed.
        menuItem(main, R.string.menu_favorite_sort).invoke();
        // One step lets the sort item's change reach the list before its rows are read.
        runner.step();
        list = favourites(main);
        View handle = list.getChildAt(0).findViewById(R.id.favorite_reorder_image);
        assertTrue(runner.runUntil(() -> handle.getVisibility() == View.VISIBLE));
        // x is the handle's horizontal centre, and from and to are the vertical centres of rows 0
        // and 1, all in the list's coordinates, so the drag starts on Alice's handle and ends over
        // Bob's row.
        int x = handle.getLeft() + handle.getWidth() / 2;
        int from = list.getChildAt(0).getTop() + list.getChildAt(0).getHeight() / 2;
        int to = list.getChildAt(1).getTop() + list.getChildAt(1).getHeight() / 2;
        touch(list, MotionEvent.ACTION_DOWN, x, from);
        touch(list, MotionEvent.ACTION_MOVE, x, to);
        touch(list, MotionEvent.ACTION_UP, x, to);
        // names reads the adapter, so the new order shows right after the up event.
        assertEquals(Arrays.asList("Bob Baker", "Alice Archer"), names(list));
        // Committing the order is what writes it to the database read next.
        runner.tap(R.id.favorite_sort_commit_area);

        ProfileRecord[] stored = runner.service.get().dbController.loadFavoriteItems(office);
        // Each stored favourite keeps its contact id as text in name, so Bob's id comes first
        // after the drag.
        assertEquals(String.valueOf(bob), stored[0].name);
        assertEquals(String.valueOf(alice), stored[1].name);
        assertTrue(runner.runUntil(() -> names(favourites(main)).equals(Arrays.asList("Bob Baker", "Alice Archer"))));
    }

    // Looked up fresh on every call, because a ListView held across a return to the main screen
    // may no longer be the one shown.
    private static ListView favourites(Activity main) {
        return ContactScreensTest.fragmentView(main, FavoriteListFragment.class).findViewById(R.id.contacts_listview);
    }

    @Test
    public void anImFavouriteChosenInTheImPhoneBookHandsItsNumberBack() throws Exception {
        ContactsProviderForTests contacts = ContactsProviderForTests.install();
        contacts.add("Alice Archer", "3002");
        contacts.add("Bob Baker", "3003");
        runner = new AppRunner();
        // The im flag lets the detail screen's IM button be used, so only Bob becomes a favourite,
        // and an IM one.
        runner.officeLoggedIn("sip", "im");
        Activity main = runner.current;
        runner.tab("contact");
        makeFavourite(main, 1, R.id.contact_im);
        // The main screen reloads the contacts the IM phone book reads (the change cleared them).
        runner.run(1000);

        // As the new-message screen opens it for the address in row 0; the favourites tab is first.
        Intent pick = new Intent(runner.app, ImPhoneBookActivity.class);
        // ID and POSITION are passed the way the new-message screen passes them; position 0 is the
        // address row the picked number is for.
        pick.putExtra("ID", 7);
        pick.putExtra("POSITION", 0);
        Activity book = runner.start(pick).run(1000).current;
        ListView list = ContactScreensTest.fragmentView(book, FavoriteListFragment2.class).findViewById(R.id.contacts_listview);
        assertTrue(runner.runUntil(() -> names(list).equals(Arrays.asList("Bob Baker"))));
        list.performItemClick(list.getChildAt(0), 0, 0);

        assertTrue(book.isFinishing());
        // Result code 1 and the extra keyed 1 carry Bob's number 3003, the only IM favourite.
        assertEquals(1, shadowOf(book).getResultCode());
        assertEquals("3003", shadowOf(book).getResultIntent().getStringExtra("1"));
    }

    /**
     * From the contacts tab, the contact in this row made a favourite on its detail screen: the
     * favourite mark, then this button of its number (call, video or IM).
     */
    private void makeFavourite(Activity main, int row, int button) throws Exception {
        ListView contactList = ContactScreensTest.fragmentView(main, ContactListFragment.class).findViewById(R.id.contacts_listview);
        // Waits for both provider contacts to be shown; row is used as position and id alike.
        assertTrue(runner.runUntil(() -> contactList.getChildCount() == 2));
        contactList.performItemClick(contactList.getChildAt(row), row, row);
        assertTrue(runner.runUntil(() -> runner.current instanceof ContactDetailActivity));
        // The favourite mark comes first; the number button then says which kind of favourite is
        // made.
        runner.tap(R.id.actionbar_favorite_icon);
        ListView numbers = runner.current.findViewById(R.id.contactdetail_listview);
        // Each test contact has one number, so the detail list has one row.
        assertTrue(runner.runUntil(() -> numbers.getChildCount() == 1));
        numbers.getChildAt(0).findViewById(button).performClick();
        back(main);
    }

    /** The user leaves the screen in front; the main screen comes back. */
    private void back(Activity main) throws Exception {
        // Finishing the front screen is how the user leaving is done here; runUntil then waits for
        // the main screen to be current again.
        runner.current.finish();
        assertTrue(runner.runUntil(() -> runner.current == main));
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        // getCount and getItemAtPosition read the adapter, so every item counts, not only the rows
        // laid out as children.
        for (int i = 0; i < list.getCount(); i++) {
            names.add(((FavoriteViewItem) list.getItemAtPosition(i)).getDisplayName());
        }
        return names;
    }

    /** The main screen's menu item with this title (the tab fragments add theirs by title). */
    private static MenuItemImpl menuItem(Activity main, int title) {
        Menu menu = ((Toolbar) main.findViewById(R.id.tool_bar)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            // contentEquals is used because getTitle returns a CharSequence that need not be a
            // String.
            if (main.getString(title).contentEquals(item.getTitle())) {
                return (MenuItemImpl) item;
            }
        }
        // Fails the test and names the missing title instead of returning null.
        throw new AssertionError("no menu item " + main.getString(title));
    }

    private static void touch(ListView list, int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same instant, with no meta state. The event goes
        // straight to the list rather than through the window, and it is recycled once the list
        // has handled it.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        list.dispatchTouchEvent(event);
        event.recycle();
    }
}
