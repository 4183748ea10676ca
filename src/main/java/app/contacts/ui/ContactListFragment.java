/*
 * Displays the device contact list with a search box and a side index of section labels that jumps
 * the list to a section and follows the list as it scrolls. The list's data arrives either from a
 * loader that the host activity creates or from the shared MainController.contactItems.
 * buildSectionIndex and buildSideIndexView turn each data set into a label-to-row map and a column
 * of label views, and setSidePosition keeps one label highlighted for the first visible row. Flags
 * shared between the scroll listener, the click handlers and the refresh path decide when a scroll
 * event may move that highlight. The host activity must implement both nested interfaces.
 */
package app.contacts.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import app.contact.BitmapCache;
import app.contact.Transliterator;
import app.history.ContactListAdapter;

import com.zenlabex.android.endd.univerge.st.orca.service.common.contact.ContactItem;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.GuiPreferenceHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.PermissionUtil;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.StringHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.main.MainController;
import com.zenlabex.android.endd.univerge.st.orca.service.main.ProfileListInfo;
import com.zenlabex.android.endd.univerge.st.st500.ContactDetailActivity;
import com.zenlabex.android.endd.univerge.st.st500.MainActivity;
import com.zenlabex.android.endd.univerge.st.st500.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Loader callbacks go to this fragment, but the loader itself is built by the attached activity
 * through ContactLoaderProvider.
 */
public class ContactListFragment extends Fragment implements LoaderManager.LoaderCallbacks<ArrayList<ContactItem>> {

    private static final iMeRuLogger log = iMeRuLogger.getLogger("iMeRuUI");

    private ListView listView;
    private ProgressBar progressBar;
    /**
     * The side-index label drawn as selected, or null after a rebuild; its style is swapped back
     * to normal before another label is highlighted.
     */
    TextView selectedSideIndexView = null;

    private ArrayList<ContactItem> contactList;
    private ContactListAdapter adapter;
    /**
     * The active search text, or null when the box is empty; it is applied to the adapter again
     * after each refresh and is put back into the search view when the menu is rebuilt.
     */
    private String currentFilter;

    /**
     * While true, onScroll does not move the side highlight; updateContactList2 sets it back to
     * false.
     */
    private boolean refreshing = false;
    /**
     * Highlight changes computed in setSidePosition are posted here so that the view work runs on
     * the main thread.
     */
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Resources resources = null;

    /**
     * Assigned in onAttach; onCreateLoader relies on it being set.
     */
    private ContactLoaderProvider loaderProvider;
    private ContactFragmentHost hostCallbacks;

    /**
     * The attached activity's source of contact loaders; because it extends DialogClickListener,
     * it also answers getProfileList for the no-permission view.
     */
    public interface ContactLoaderProvider extends DialogClickListener {
        Loader<ArrayList<ContactItem>> createContactLoader(int id, Bundle args);
    }

    /**
     * Lets the activity start the detail screen and switch the action bar between normal and
     * search mode.
     */
    public interface ContactFragmentHost {
        void startDetailActivity(Intent intent);
        void setSearchMode(boolean enabled);
    }

    /**
     * Maps each section label to the adapter position of its first contact; the LinkedHashMap
     * keeps labels in the order they first appear, which is also the order of the side-index
     * views.
     */
    Map<String, Integer> sectionIndexMap;
    /**
     * Static, so every instance shares the label that onCreate reads from resources for characters
     * that are not transliterated.
     */
    private static String otherIndexLabel = "";

    /**
     * Both arrays must have the same length because entry i of each describes adapter row i;
     * setSideData builds them in step. Only the first occurrence of a label is stored, so rows 0,
     * 1 and 2 giving labels X, Y and X produce {X=0, Y=1}.
     */
    private void buildSectionIndex(String[] contactSortKeys, String[] contactDisplayKeys) {
        sectionIndexMap = new LinkedHashMap<>();
        for (int i = 0; i < contactSortKeys.length; i++) {
            String contactName = null;
            // The phonetic sort key is tried first, and the display name is used only when the
            // sort key fails StringHelper.isNotNullAndNone.
            if (StringHelper.isNotNullAndNone(contactSortKeys[i])) {
                contactName = contactSortKeys[i].substring(0, 1);
            } else if (StringHelper.isNotNullAndNone(contactDisplayKeys[i])) {
                contactName = contactDisplayKeys[i].substring(0, 1);
            }

            if (StringHelper.isNotNullAndNone(contactName)) {
                String indexString = contactName;
                // Characters that StringHelper.isKanji accepts are transliterated when
                // StringHelper.isChina() is true; in every other case they fall under the shared
                // otherIndexLabel section.
                if (StringHelper.isKanji(contactName.charAt(0))) {
                    if (StringHelper.isChina()) {
                        // Without a transliteration the character itself is the index
                        String transliterated = Transliterator.transliterateChar(contactName.charAt(0));
                        if (transliterated != null) {
                            indexString = transliterated.substring(0, 1);
                        }
                    } else {
                        indexString = otherIndexLabel;
                    }
                } else if (1 == StringHelper.getCharacterType(contactName
                        .charAt(0))) {
                    indexString = StringHelper.normalizeString(contactName);
                } else if (2 == StringHelper.getCharacterType(contactName
                        .charAt(0))) {
                    indexString = contactName.toUpperCase();
                } else if (3 == StringHelper.getCharacterType(contactName
                        .charAt(0))) {
                    indexString = "＃";
                } else if (4 == StringHelper.getCharacterType(contactName
                        .charAt(0))) {
                    indexString = contactName.toUpperCase();
                } else {
                    indexString = "＃";
                }

                // A label that already exists keeps its earlier position, so a later row never
                // moves a section's jump target.
                if (sectionIndexMap.get(indexString) == null) {
                    sectionIndexMap.put(indexString, i);
                }
            }
        }
    }

    /**
     * True from the moment a hide request arrives until data shows up; the hide runnable checks
     * it, so a load that finishes first stops the progress bar from appearing late.
     */
    boolean showProgress = false;

    /**
     * Switches between the list and the progress bar on the UI thread. Hiding also hides the side
     * index. Showing the list does not make the side index visible again; buildSideIndexView and
     * setSidePosition do that.
     */
    private void setListShown3(final boolean visible) {
        log.i("setListShown() Start. ["
                + visible + "]");
        // Set before the activity check and before the runnable is posted; if updateContactList2
        // or onLoadFinished clears it in the meantime, the hide request has no effect.
        if (visible == false) {
            showProgress = true;
        }
        if (getActivity() == null) {
            log.e("getActivity() is NULL.");
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressBar != null && listView != null) {
                    log.i("setListShown(" + visible + ")...");
                    if (visible) {
                        listView.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                    } else {
                        if (showProgress) {
                            log.i("ProgressBar VISIBLE.");
                            LinearLayout indexLayout = getActivity().findViewById(R.id.side_index);
                            if (indexLayout != null) {
                                indexLayout.setVisibility(View.GONE);
                            }
                            listView.setVisibility(View.GONE);
                            progressBar.setVisibility(View.VISIBLE);
                        } else {
                            log.i("ProgressBar no action.");
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        log.t("onCreate Start.");
        super.onCreate(savedInstanceState);


        // Read once at this point because the highlight code later uses these resources for
        // colors.
        resources = getResources();
        // Filled in before any index is built, because buildSectionIndex and setSidePosition both
        // look sections up by this label.
        otherIndexLabel = resources.getString(R.string.contact_index_other);

        // The activity must already be attached here, since the callbacks are installed on
        // MainActivity.contactCallback only when the host is a MainActivity.
        this.setupMainCallbacks();
        currentPosition = 0;

        TypedValue outValue = new TypedValue();
        resources.getValue(R.dimen.fragment_detail_layout_weight_visible, outValue, true);

        log.t("onCreate End.");
    }

    private void setupMainCallbacks() {
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).contactCallback = new MainActivity.ContactListView() {
                // A tab switch drops the saved position and the search filter and empties the
                // search box without submitting it.
                @Override
                public void onTabChanged(String first, String second) {
                    currentPosition = 0;
                    currentFilter = null;
                    SearchView searchView = (SearchView) getActivity().findViewById(R.id.search_view);
                    if (searchView != null) {
                        searchView.setQuery("", false);
                        searchView.clearFocus();
                    }
                }

                @Override
                public void onCreateTab() {
                }

                @Override
                public void onHide() {
                }

                // setSelection(0) will fire onScroll, so searchSelectionPending makes that one
                // event skip setSidePosition, and the highlight is then set directly for row 0.
                // Position 0 always gets past the repeat check in setSidePosition.
                @Override
                public void clearList() {
                    log.t("onSearch() setSelection(0)");
                    searchSelectionPending = true;
                    // Reset the position before returning to the first item
                    currentPosition = 0;
                    listView.setSelection(0);
                    setSidePosition(0);
                }

                // A fragment that is not resumed is left alone, because onResume calls
                // updateContactList2 when it comes back.
                @Override
                public void onMainLoadFinished() {
                    if (isResumed()) {
                        log.t("onMainLoadFinished() -> updateContactList()");
                        updateContactList2();
                    } else {
                        log.t("onMainLoadFinished() not Reseumed");
                    }
                }

                @Override
                public void collapseSearch() {

                }

                // Only clears the adapter; the count read from GuiPreferenceHelper is used only in
                // the log line.
                @Override
                public void clearContactList() {
                    int count = GuiPreferenceHelper.getUseAddressBook(getActivity().getApplicationContext());
                    log.t("onLoaderReset Start. [" + count + "]");
                    // データの削除処理
                    if (PermissionUtil.checkPermissionContactAndUseAddressBook(getActivity()
                            .getApplicationContext()) && adapter != null) {
                        adapter.setContacts(null);
                        adapter.notifyDataSetInvalidated();
                    }
                }

                @Override
                public boolean onBackKeyDown() {
                    return false;
                }
            };
        }
    }

    /**
     * Shared refresh path for onResume and the MainActivity load callback. It hands the adapter
     * the global contact list, applies the current filter again, reveals the list once data
     * exists, and rebuilds the side index. Without permission it only clears the refreshing flag.
     */
    private void updateContactList2() {
        if (PermissionUtil.checkPermissionContactAndUseAddressBook(getActivity()
                .getApplicationContext())) {
            if (adapter != null) {
                adapter.setContacts(MainController.contactItems);

                // setContacts replaces the adapter's data with the unfiltered list, so an active
                // search has to be run again or the whole list would show while the search box
                // still holds text.
                if (currentFilter != null && currentFilter.length() > 0) {
                    adapter.getFilter().filter(currentFilter);
                }
            }
            // The list stays hidden while MainController.contactItems is null, so the progress bar
            // remains until real data arrives.
            if (progressBar != null && MainController.contactItems != null) {
                showProgress = false;
                setListShown3(true);
            }

            setSideData(MainController.contactItems);
        }
        refreshing = false;
    }

    /**
     * Needs sectionIndexMap to be built first. One label view is inflated per section, in map
     * order, so child index k, view id k and sideIndexPositions value k all refer to the same
     * label.
     */
    private void buildSideIndexView() {
        LinearLayout sidebarIndex = (LinearLayout) getActivity().findViewById(R.id.side_index);
        List<String> indexList = new ArrayList<String>(sectionIndexMap.keySet());
        sidebarIndex.removeAllViews();

        sideIndexPositions = new LinkedHashMap<String, Integer>();

        int sortNum = 0;
        for (String indexString : indexList) {

            TextView textView = (TextView) getActivity().getLayoutInflater().inflate
                    (R.layout.listview_contacts_side_index_item, null);
            textView.setId(sortNum);
            textView.setText(indexString);
            sideIndexPositions.put(indexString, sortNum);

            // A tap jumps the list to the first row of the section and highlights this label.
            // sideIndexClicked makes the onScroll that follows skip setSidePosition, so the tapped
            // label stays highlighted even if the first visible row maps elsewhere.
            textView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    sideIndexClicked = true;
                    TextView selectedIndex = (TextView) v;
                    if (listView != null) {
                        log.t("onClick setSelection(" + sectionIndexMap.get(selectedIndex
                                .getText()) + ") [" + selectedIndex.getText() + "]");
                        listView.setSelection(sectionIndexMap.get(selectedIndex.getText()));
                        if (selectedSideIndexView != null) {
                            selectedSideIndexView.setTextColor(resources.getColor(R.color.orca_fragment_contact_side_index_text));
                            selectedSideIndexView.setBackgroundResource(R.drawable
                                    .contacts_side_scroll_corner);
                        }
                        selectedIndex.setBackgroundResource(R.drawable.contacts_side_scroll_corner_selected);
                        selectedIndex.setTextColor(resources.getColor(R.color.orca_fragment_contact_side_index_text_selected));
                        selectedSideIndexView = selectedIndex;
                    }
                }
            });
            sidebarIndex.addView(textView, sortNum);
            sortNum++;
        }
        sidebarIndex.setVisibility(View.VISIBLE);
        sidebarIndex.invalidate();

        if (getActivity() == null) {
            log.e("getActivity() is NULL.");
            return;
        }
        // Restores the saved row after a rebuild: if currentPosition still fits the new count, its
        // label is highlighted and the list selection is posted through the list's handler to run
        // later. Otherwise both go back to row 0; for example, a saved row 50 in a list filtered
        // down to 10 rows resets to 0.
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                if (currentPosition < adapter.getCount()) {
                    if (sideIndexPositions.size() > 0) {
                        setSidePosition(currentPosition);
                    }
                    Handler handler = listView.getHandler();
                    if (handler != null) {
                        handler.post(new Runnable() {
                            public void run() {
                                try {
                                    listView.setSelection(currentPosition);
                                    listView.invalidate();
                                } catch (Exception ex) {
                                    log.e(ex);
                                }
                            }
                        });
                    }
                } else {
                    listView.setSelection(0);
                    if (sideIndexPositions.size() > 0) {
                        setSidePosition(0);
                    }
                }
            }
        });
    }

    /**
     * One-shot flag set by a label tap or a list item tap; the next setSidePosition call clears it
     * and returns without changing the highlight.
     */
    boolean sideIndexClicked = false;

    /**
     * Resets the highlight state and rebuilds both index maps and the side views from the given
     * list; a null list only empties the maps. Any exception is logged and swallowed, so a failed
     * rebuild leaves the old side views on screen.
     */
    public void setSideData(ArrayList<ContactItem> contactItems) {

        selectedSideIndexView = null;

        try {
            // Clearing this makes the next setSidePosition call highlight again even if it is for
            // the same row as before.
            lastSelectedPosition = -1;
            if (contactItems != null) {
                ArrayList<String> sortKeysList = new ArrayList<String>();
                ArrayList<String> displayNameList = new ArrayList<String>();
                for (ContactItem contactItem : contactItems) {
                    // A missing or empty phonetic name becomes "", so the sort-key array keeps one
                    // entry per contact and buildSectionIndex can fall back to the display name.
                    if (contactItem.getPhoneticNameForSearch() != null && !contactItem
                            .getPhoneticNameForSearch().isEmpty()) {
                        sortKeysList.add(contactItem.getPhoneticNameForSearch());
                    } else {
                        sortKeysList.add("");
                    }
                    displayNameList.add(contactItem.getDisplayNameForSearch());
                }

                buildSectionIndex(sortKeysList.toArray(new String[]{}), displayNameList
                        .toArray(new String[]{}));
                buildSideIndexView();
            } else {
                log.t("setSideData Start. [NULL] clear");
                sectionIndexMap = new LinkedHashMap<>();
                sideIndexPositions = new LinkedHashMap<>();
            }
        } catch (Exception ex) {
            log.e(ex);
        }
    }

    /**
     * Maps each label to the index of its view inside the side-index layout, as assigned by
     * buildSideIndexView.
     */
    Map<String, Integer> sideIndexPositions = null;
    /**
     * The row to restore after a rebuild; item taps set it, and search changes, tab switches and
     * clearList set it back to 0.
     */
    public int currentPosition = 0;
    /**
     * Makes the next onScroll event skip setSidePosition; every onScroll clears it, so only one
     * event is skipped.
     */
    boolean searchSelectionPending = false;

    /**
     * The adapter count at the last setSidePosition call; -1 means no count has been recorded yet.
     */
    int lastItemCount = -1;
    /**
     * The last row whose label was highlighted, so repeated scroll events for the same first row
     * do no work.
     */
    int lastSelectedPosition = -1;

    /**
     * Highlights the side label for the given adapter row. The guards run in order: a pending tap,
     * an empty adapter, a count that changed since last time, a row out of range, and a repeated
     * row. Each guard returns early. The label is worked out from the row's phonetic name, or from
     * its display name when that is missing, with the same rules as buildSectionIndex. The view
     * update is then posted to the main thread.
     */
    public void setSidePosition(int position) {
        try {
            if (sideIndexClicked) {
                sideIndexClicked = false;
                log.t("return");
                return;
            }

            // With no rows, the side index is emptied and hidden, and 0 is recorded as the count,
            // so the next non-empty count leads to a rebuild.
            if (adapter.getCount() == 0) {
                lastItemCount = adapter.getCount();
                LinearLayout indexLayout = getActivity().findViewById(R.id.side_index);
                if (indexLayout != null) {
                    indexLayout.removeAllViews();
                    indexLayout.setVisibility(View.GONE);
                    indexLayout.invalidate();
                }
                log.t("return");
                return;
            }

            // A changed count, for example 120 rows narrowed by a filter to 8, means the label
            // positions are stale. The index is rebuilt from the adapter's current contacts, and
            // the rebuild highlights the saved row itself.
            if (-1 != lastItemCount && lastItemCount != adapter.getCount()) {
                lastItemCount = adapter.getCount();
                setSideData(adapter.getContacts());
                return;
            }
            lastItemCount = adapter.getCount();

            if (adapter.getCount() <= position) {
                return;
            }

            // Row 0 is always processed so a reset to the top refreshes the highlight; any other
            // row is skipped when it equals the last one handled.
            if (position == 0 || lastSelectedPosition != position) {
                lastSelectedPosition = position;
            } else {
                return;
            }

            ContactItem contactItem = adapter.getItem(position);

            String contactName = null;
            if (contactItem != null) {
                int sideIndex = 0;
                String indexString = null;
                // Unlike buildSectionIndex, the first character is upper-cased here before its
                // type is checked.
                indexString = contactItem.getPhoneticNameForSearch();

                if (StringHelper.isNotNullAndNone(indexString)) {
                    contactName = indexString.substring(0, 1).toUpperCase();
                    if (1 == StringHelper.getCharacterType(contactName
                            .charAt(0))) {
                        contactName = StringHelper.normalizeString(contactName);
                    }
                    // A character with no exact label goes to otherIndexLabel when
                    // StringHelper.isKanji accepts it, and to "＃" otherwise.
                    if (sideIndexPositions.containsKey(contactName)) {
                        sideIndex = sideIndexPositions.get(contactName);
                    } else if (StringHelper.isKanji(contactName.charAt(0))) {
                        sideIndex = sideIndexPositions.get(otherIndexLabel);
                    } else {
                        sideIndex = sideIndexPositions.get("＃");
                    }
                } else {
                    indexString = contactItem.getDisplayNameForSearch();
                    if (StringHelper.isNotNullAndNone(indexString)) {
                        contactName = indexString.substring(0, 1).toUpperCase();
                        if (StringHelper.isChina()) {
                            String indexedValue = Transliterator.transliterateChar(contactName
                                    .charAt(0));
                            if (indexedValue != null) {
                                contactName = indexedValue.substring(0, 1);
                            }
                        }
                        // For type 2 with no matching label, the method returns and the current
                        // highlight stays as it is.
                        if (2 == StringHelper.getCharacterType(contactName
                                .charAt(0))) {
                            if (!sideIndexPositions.containsKey(contactName)) {
                                return;
                            }
                            sideIndex = sideIndexPositions.get(contactName);
                        } else if (1 == StringHelper.getCharacterType
                                (contactName.charAt(0))) {
                            contactName = StringHelper.normalizeString(contactName);
                            if (sideIndexPositions.containsKey(contactName)) {
                                sideIndex = sideIndexPositions.get(contactName);
                            } else {
                                sideIndex = sideIndexPositions.get("＃");
                            }
                        } else if (4 == StringHelper.getCharacterType
                                (contactName.charAt(0))) {
                            contactName = StringHelper.normalizeString(contactName);
                            if (sideIndexPositions.containsKey(contactName)) {
                                sideIndex = sideIndexPositions.get(contactName);
                            } else {
                                sideIndex = sideIndexPositions.get("＃");
                            }
                        } else {
                            if (StringHelper.isKanji(contactName.charAt(0))) {
                                sideIndex = sideIndexPositions.get(otherIndexLabel);
                            } else {
                                sideIndex = sideIndexPositions.get("＃");
                            }
                        }
                    }
                }
                // Stays 0 when both names are empty, so such a row highlights the first label.
                final int targetIndex = sideIndex;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            if (getActivity() == null) {
                                return;
                            }

                            LinearLayout sidebarIndex = (LinearLayout) getActivity().findViewById(R.id.side_index);
                            if (sidebarIndex != null) {
                                // The child index equals the sideIndexPositions value because the
                                // side views were added in that order; a null child means the
                                // layout was cleared after this runnable was posted.
                                TextView textView1 = (TextView) sidebarIndex.getChildAt(targetIndex);
                                if (textView1 == null) {
                                    return;
                                }
                                if (selectedSideIndexView != null) {
                                    selectedSideIndexView.setBackgroundResource(R.drawable
                                            .contacts_side_scroll_corner);
                                    selectedSideIndexView.setTextColor(resources.getColor(R.color
                                            .orca_fragment_contact_side_index_text));
                                }

                                selectedSideIndexView = textView1;
                                textView1.setBackgroundResource(R.drawable.contacts_side_scroll_corner_selected);
                                textView1.setTextColor(resources.getColor(R.color.orca_fragment_contact_side_index_text_selected));

                                final ScrollView sideScrollView = (ScrollView) getActivity().findViewById(R.id.side_scrollView);
                                // Scrolls the side column so one label height shows above the
                                // selected label. For example, top 240 and height 40 give 200; a
                                // label at top 0 gives 0; a negative result such as 20 - 40 leaves
                                // the scroll where it is.
                                int dest = 0;
                                if (textView1.getTop() == 0) {
                                    dest = 0;
                                } else {
                                    dest = textView1.getTop() - textView1.getHeight();
                                }

                                if (dest >= 0) {
                                    sideScrollView.scrollTo(0, dest);
                                    sideScrollView.invalidate();
                                }

                                sidebarIndex.setVisibility(View.VISIBLE);
                                sidebarIndex.invalidate();
                            }
                        } catch (Exception ex) {
                            log.e(ex);
                        }
                    }
                });
            }
        } catch (Exception ex) {
            log.e("setSidePosition [" + ex.getMessage() + "]", ex);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        log.t("onActivityCreated Start.");
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        // We have a menu item to show in action bar.

        if (PermissionUtil.checkPermissionContactAndUseAddressBook(getActivity()
                .getApplicationContext())) {
            // Loader id 0 with no arguments; onCreateLoader passes both to the activity's
            // createContactLoader.
            LoaderManager.getInstance(this).initLoader(0, null, this);

            // Shows the progress bar until onLoadFinished or updateContactList2 clears
            // showProgress.
            setListShown3(false);
        }
        log.t("onActivityCreated End.");
    }

    /**
     * Both host interfaces are checked here so that a wrong host fails at attach time with
     * IllegalStateException and not later on first use.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        log.t("onAttach Start.");


        if (activity instanceof ContactLoaderProvider) {
            loaderProvider = (ContactLoaderProvider) activity;
        } else {
            throw new IllegalStateException("Activity must implement fragment's callbacks.");
        }
        if (activity instanceof ContactFragmentHost) {
            hostCallbacks = (ContactFragmentHost) activity;
        } else {
            throw new IllegalStateException("Activity must implement fragment's callbacks.");
        }
        log.t("onAttach End.");
    }

    @Override
    public Loader<ArrayList<ContactItem>> onCreateLoader(int id, Bundle args) {
        log.t("onCreateLoader");

        return loaderProvider.createContactLoader(id, args);
    }

    /**
     * Brings the search view back in line with currentFilter when the menu is rebuilt. With no
     * filter, the box is emptied and search mode is turned off. With a filter, search mode is
     * turned on and the text is submitted again. The same branch installs the live-filter listener
     * and the add-contact item.
     */
    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        log.t("onCreateOptionsMenu() Start.");

        if (PermissionUtil.checkPermissionContactAndUseAddressBook(getActivity()
                .getApplicationContext())) {
            SearchView searchView = (SearchView) getActivity().findViewById(R.id.search_view);

            if (!StringHelper.isNotNullAndNone(currentFilter)) {
                currentFilter = null;
                searchView.setQuery("", false);
                searchView.clearFocus();
                hostCallbacks.setSearchMode(false);
            } else {
                hostCallbacks.setSearchMode(true);
                searchView.setQuery(currentFilter, true);
                searchView.setVisibility(View.VISIBLE);
                searchView.invalidate();
            }

            // Returning false from submit leaves the search view's default handling in place. Each
            // text change resets the saved row to the top and filters the adapter, and an empty
            // box becomes a null filter.
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    log.t("onQueryTextSubmit [" + query + "]");
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    log.t("onQueryTextChange [" + newText + "]");
                    // Called when the action bar search text has changed; the adapter does the filtering.
                    currentPosition = 0;
                    currentFilter = !TextUtils.isEmpty(newText) ? newText : null;
                    log.t("mCurFilter[" + currentFilter + "]");

                    adapter.getFilter().filter(currentFilter);
                    return true;
                }
            });

            // Opens the system insert-or-edit contact screen with an empty phone value, using
            // request code 2. Returning false does not consume the click.
            menu.add(getActivity().getString(R.string.menu_add_contact)).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
                        intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
                        intent.putExtra(ContactsContract.Intents.Insert.PHONE, "");
                        startActivityForResult(intent, 2);
                    } catch (Exception ex) {
                        log.e(ex);
                    }
                    return false;
                }
            });
        }
    }

    /**
     * With permission, sets up the list, its adapter, the side index (hidden until built), the
     * empty view and the listeners. Without it, only the empty view is shown, and its message
     * depends on whether the activity reports any profiles. In that case adapter and progressBar
     * stay null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contacts, container, false);

        log.t("onCreateView Start.");

        if (PermissionUtil.checkPermissionContactAndUseAddressBook(getActivity()
                .getApplicationContext())) {
            listView = view.findViewById(R.id.contacts_listview);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position,
                                        long id) {
                    log.t("onItemClick Start. position=" + position);

                    try {
                        // Saving the row lets buildSideIndexView restore it after the detail
                        // screen returns. sideIndexClicked stops the next setSidePosition call
                        // from moving the highlight.
                        currentPosition = position;
                        sideIndexClicked = true;
                        ContactItem contactItem = adapter.getItem(position);

                        SearchView searchView = (SearchView) getActivity().findViewById(R.id
                                .search_view);
                        searchView.setVisibility(View.GONE);
                        searchView.invalidate();

                        // The bitmap cache is cleared before the detail activity opens; the
                        // contact travels in the intent under the "CONTACTINFO" key.
                        BitmapCache.clearCache();

                        Intent intent = new Intent(getActivity().getApplicationContext(),
                                ContactDetailActivity.class);
                        intent.putExtra("CONTACTINFO", contactItem);
                        hostCallbacks.startDetailActivity(intent);
                    } catch (Exception ex) {
                        log.e("error", ex);
                    }
                }
            });
            // The adapter starts with one blank ContactItem, so the list is not empty and the
            // empty view is not shown before the first load.
            ArrayList<ContactItem> initialList = new ArrayList<>();
            initialList.add(new ContactItem());
            adapter = new ContactListAdapter(getActivity().getApplicationContext(), initialList);
            listView.setAdapter(adapter);

            final LinearLayout sidebarIndex = (LinearLayout) view.findViewById(R.id.side_index);
            sidebarIndex.setVisibility(View.GONE);
            TextView emptyTextView = view.findViewById(android.R.id.empty);
            listView.setEmptyView(emptyTextView);

            emptyTextView.setText(R.string.empty_contact);
            emptyTextView.setVisibility(View.VISIBLE);

            progressBar = (ProgressBar) view.findViewById(R.id.progressbar);

            // The side highlight follows the first visible row, except while refreshing or for the
            // one event that follows clearList.
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {

                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                     int totalItemCount) {
                    if (!refreshing && !searchSelectionPending) {
                        setSidePosition(firstVisibleItem);
                    }
                    searchSelectionPending = false;
                }
            });

        } else {
            listView = view.findViewById(R.id.contacts_listview);
            TextView emptyTextView = view.findViewById(android.R.id.empty);
            // getProfileList comes from DialogClickListener through ContactLoaderProvider; a
            // non-empty list selects the message for when contacts are not in use.
            ProfileListInfo[] profileListInfos = loaderProvider.getProfileList();
            if (profileListInfos != null && profileListInfos.length > 0) {
                emptyTextView.setText(R.string.contact_not_use);
            } else {
                emptyTextView.setText(R.string.empty_contact);
            }
            emptyTextView.setVisibility(View.VISIBLE);
        }
        log.t("onCreateView End.");

        return view;
    }

    /**
     * The list is detached from its adapter and the references are dropped, so callbacks that
     * check adapter or listView for null do nothing after destruction.
     */
    @Override
    public void onDestroy() {
        log.t("onDestroy Start.");
        super.onDestroy();
        if (listView != null) {
            listView.setAdapter(null);
            listView = null;
        }
        adapter = null;
        contactList = null;
        log.t("onDestroy End.");
    }

    @Override
    public void onDetach() {
        log.t("onDetach Start.");
        super.onDetach();
        log.t("onDetach End.");
    }

    /**
     * Unlike updateContactList2, this hides only the progress bar. Clearing showProgress stops a
     * pending hide request from showing the bar again.
     */
    @Override
    public void onLoadFinished(Loader<ArrayList<ContactItem>> loader,
                               ArrayList<ContactItem> data) {
        log.t("onLoadFinished");
        // Set the new data in the adapter.
        adapter.setContacts(data);
        if (progressBar != null) {
            showProgress = false;
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Only logs; clearing the list is done through the clearContactList callback.
     */
    @Override
    public void onLoaderReset(Loader<ArrayList<ContactItem>> loader) {
        log.t("onLoaderReset");
    }

    @Override
    public void onLowMemory() {
        log.t("onLowMemory Start.");
        super.onLowMemory();
    }

    /**
     * Every resume takes the latest shared contact list, so changes made while the fragment was
     * paused are shown.
     */
    @Override
    public void onResume() {
        log.t("onResume Start.");
        super.onResume();

        updateContactList2();

        log.t("onResume End.");
    }
}
