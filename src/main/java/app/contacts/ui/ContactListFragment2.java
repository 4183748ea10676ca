/*
 * Shows the device contacts in a searchable ListView, with a side index of initial letters that
 * follows scrolling. When ModelInfo.isGT890 is true, a tapped contact opens in a detail panel that
 * slides open beside the list. Contacts come from a ContactListLoader through LoaderManager.
 * onLoadFinished keeps a clone of the result, gives the adapter a copy, reapplies the current
 * filter and rebuilds the side index from each contact's phonetic or display name. Scroll
 * callbacks call setSidePosition, which maps the first visible row to a side-index label and
 * highlights it. Tapping a label or a row sets a one-shot flag so the next highlight update is
 * skipped. Most steps first check the contact permission, and the views exist only after
 * onCreateView.
 */
package app.contacts.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.transition.ChangeBounds;
import android.transition.TransitionManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import app.contact.ContactUtil;
import app.contact.Transliterator;
import app.history.ContactDetailAdapter;
import app.history.ContactListAdapter;
import app.history2.ContactListLoader;

import com.zenlabex.android.endd.univerge.st.orca.service.common.ModelInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.common.contact.ContactItem;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.GuiPreferenceHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.PermissionUtil;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.StringHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.st500.ImPhoneBookActivity;
import com.zenlabex.android.endd.univerge.st.st500.ImPhoneBookContactDetailActivity;
import com.zenlabex.android.endd.univerge.st.st500.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 連絡先アプリのタブ画面の為のフラグメント
 *
 */
public class ContactListFragment2 extends Fragment implements LoaderManager.LoaderCallbacks<ArrayList<ContactItem>>,
        ImPhoneBookContactDetailActivity.ContactSelectionListener {

    /**
     * Last list delivered by the loader, stored as a clone; getContactList hands out further
     * copies, so the adapter never holds this exact list object.
     */
    private ArrayList<ContactItem> contactList;
    private ContactListAdapter adapter;
    private ListView listView;
    /**
     * Search text applied to the adapter filter, or null when there is none. It comes from the
     * "query" argument or the SearchView, and a tab change clears it.
     */
    private String currentFilter;
    /**
     * True when the fragment was created with a "query" argument; in that case the options menu,
     * and with it the SearchView listener, is never registered.
     */
    private boolean hasInitialQuery = false;
    /**
     * Set as soon as setListShown(false) is called and cleared in onLoadFinished. If the load
     * finishes before the posted runnable runs, the runnable finds it false and does not show the
     * progress bar.
     */
    boolean showingProgress = false;
    /**
     * Maps each side-index label to the list position of the first contact filed under it.
     * Insertion order follows the loaded list, so the labels appear in the same order as the
     * contacts.
     */
    Map<String, Integer> sideIndexMap;
    /**
     * Side-index label currently drawn in the selected style, kept so the next selection can
     * restore its normal background and text color.
     */
    TextView selectedSideIndexView = null;
    /**
     * Last position handled by setSidePosition, used to skip a repeat of the same non-zero
     * position; setSideData resets it to -1.
     */
    int lastSidePosition = -1;
    /**
     * One-shot flag set by label taps and list clicks: the next setSidePosition call clears it and
     * returns without moving the highlight, so the jump caused by setSelection does not overwrite
     * the tapped label.
     */
    boolean sideScrollSuppressed = false;
    /**
     * Maps each label to the id of its TextView, which is also its child index in the side_index
     * layout, so setSidePosition can fetch the view with getChildAt.
     */
    Map<String, Integer> sideIndexIds = null;
    /**
     * List position to restore after the side index is rebuilt; list clicks set it, and tab
     * switches and query changes reset it to 0.
     */
    public int selectedPosition = 0;
    private ProgressBar progressBar;
    /**
     * Adapter count seen by the previous setSidePosition call, or -1 before the first. A change in
     * the count makes the side index be rebuilt from the adapter's current contacts.
     */
    int lastCount = -1;
    /**
     * True from reload() until onLoadFinished; while it is set, scroll callbacks do not move the
     * side-index highlight.
     */
    private boolean reloading = false;
    boolean ignoreScroll = false;
    /**
     * Handler on the main looper, used to run view updates on the UI thread.
     */
    final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * ログクラス
     */
    private iMeRuLogger logger = iMeRuLogger.getLogger("iMeRuUI");

    /**
     * Read in onCreate. When true, list clicks open the detail panel here instead of starting the
     * detail activity, and the back key closes the panel.
     */
    private boolean isGt890 = false;
    private android.content.res.Resources resources = null;

    /**
     * コンテンツ選択リスナー
     */
    private ContentSelectListener contentListener = null;

    /**
     * Horizontal constraint weight of the detail area when closed; 0 collapses it.
     */
    private float collapsedWeight = 0.0f;
    /**
     * Weight of the detail area when open; onCreate replaces this default with the
     * fragment_detail_layout_weight_visible dimension.
     */
    private float expandedWeight = 45.0f;

    /**
     * インターフェイス：コンテンツ選択リスナー
     */
    public interface ContentSelectListener {
        /**
         * Receives the content text of a tapped detail row, either from the inline detail list or
         * from onContentSelected.
         */
        void onContentClick(String contents);
    }

    /**
     * Views of the inline detail panel; bindDetailViews sets them only when isGt890 is true, and
     * they stay null otherwise.
     */
    private ConstraintLayout detailArea = null;
    private ImageView photoView = null;
    private TextView nameView = null;
    private TextView companyView = null;
    private LinearLayout editIconArea = null;
    private ImageView editIcon = null;
    private ImageView favoriteIcon = null;
    private ImageView photoMaskView = null;
    private TextView addFavoriteText = null;
    private LinearLayout backArea = null;
    private ConstraintLayout contactDetailArea = null;
    private ListView detailListView = null;
    private TextView detailEmptyView = null;
    private ConstraintLayout textArea = null;

    /**
     * Adapter and rows of the inline detail list for the open contact; the row click listener
     * reads contactDataList to find the tapped content.
     */
    ContactDetailAdapter detailAdapter = null;
    ArrayList<ContactItem.ContactData> contactDataList = null;
    /**
     * Parent layout that the 200 ms ChangeBounds transition animates when the detail weight
     * changes.
     */
    ConstraintLayout rootAnimationLayout = null;

    /**
     * Installed on ImPhoneBookActivity by attachTabListener; the activity calls it on tab switches
     * and back-key presses.
     */
    private final ImPhoneBookActivity.TabChangeListener tabListener = new ImPhoneBookActivity.TabChangeListener() {
        @Override
        public void onTabChanged(String tag, String prevTag) {
            logger.i("onTabChanged Start.");
            // A tab switch forgets the list position and the filter, empties the search box and
            // collapses the detail panel.
            selectedPosition = 0;
            currentFilter = null;

            // 検索文字、検索モードを空にしてから、タブ切替をする
            SearchView search = (SearchView) getActivity().findViewById(R.id.search_view);
            if(search != null) {
                // Empties the search text without submitting it, then drops focus from the search
                // box.
                search.setQuery("", false);
                search.clearFocus();
            }

            // Guarded by isGt890 because detailArea is bound only in that case; setDetailWeight
            // needs it to be non-null.
            if (isGt890) setDetailWeight(collapsedWeight);

            logger.t("mCurFilter[" + currentFilter + "]");
        }

        @Override
        public boolean onBackKeyDown() {
            // Returns true, meaning the back press is consumed, only when isGt890 is true and some
            // contact in the adapter's list is selected. Then all selections are cleared and the
            // panel closed. Otherwise it returns false and the activity handles the back key.
            if (isGt890) {
                ArrayList<ContactItem> list = adapter.getContacts();
                for (ContactItem item : list) {
                    if (item.getSelected()) {
                        clearSelection();
                        setDetailAreaVisibility2(false);
                        item.setSelected(false);
                        adapter.notifyDataSetChanged();
                        return true;
                    }
                }
            }
            return false;
        }
    };


    private ArrayList<ContactItem> copyList(ArrayList<ContactItem> original) {
        // ArrayList.clone is shallow: the copy holds the same ContactItem objects, so selection
        // flags set on an item show in every copy.
        return (ArrayList<ContactItem>) original.clone();
    }

    /**
     * Rebuilds the side-index column with one inflated TextView per key of sideIndexMap, in map
     * order. On the UI thread it then restores the highlight and list position for
     * selectedPosition. If selectedPosition is past the adapter's end (for example 30 after a
     * filter leaves 10 rows), it falls back to row 0.
     */
    private void buildSideIndex() {

        final LinearLayout sideIndex = (LinearLayout) getActivity().findViewById(R.id.side_index);
        List<String> sections = new ArrayList<String>(sideIndexMap.keySet());

        // アルファベット表示をsideindexに設定する
        sideIndex.removeAllViews();
        // A fresh map on each rebuild, so labels no longer present in the data do not resolve to
        // old view ids.
        sideIndexIds = new LinkedHashMap<String, Integer>();

        int i = 0;
        for (String section : sections) {
            TextView sideIndexSection = (TextView) getActivity().getLayoutInflater().inflate(
                    R.layout.listview_contacts_side_index_item, null);
            // Using the loop index as the view id lets setSidePosition find the label with
            // getChildAt(id).
            sideIndexSection.setId(i);
            sideIndexSection.setText(section);
            sideIndexIds.put(section, i);

            // サイドインデックスをタップした際の動作を設定する
            sideIndexSection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Set before setSelection: the jump fires onScroll and then setSidePosition,
                    // and the flag makes that call return, so the tapped label keeps its
                    // highlight.
                    sideScrollSuppressed = true;
                    TextView selectIndex = (TextView) view;
                    if (listView != null) {
                        logger.t("onClick setSelection(" +
                                String.valueOf(sideIndexMap.get(selectIndex.getText())) + ")" +
                                " [" + selectIndex.getText() + "]");
                        // Jumps the list to the first contact filed under the tapped label; for
                        // example, a label mapped to 12 selects row 12.
                        listView.setSelection(sideIndexMap.get(selectIndex.getText()));

                        if (null != selectedSideIndexView) {
                            selectedSideIndexView.setTextColor(resources.getColor(R.color.orca_fragment_contact_side_index_text));
                            selectedSideIndexView.setBackgroundResource(R.drawable.contacts_side_scroll_corner);
                        }
                        selectIndex.setBackgroundResource(R.drawable.contacts_side_scroll_corner_selected);
                        selectIndex.setTextColor(resources.getColor(R.color.orca_fragment_contact_side_index_text_selected));
                        selectedSideIndexView = selectIndex;
                    }

                }
            });

            sideIndex.addView(sideIndexSection, i++);

        }
        sideIndex.setVisibility(View.VISIBLE);
        sideIndex.invalidate();

        if (getActivity() == null) {
            logger.e("getActivity() is NULL.");
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The side highlight is updated directly here, while the list selection is posted
                // to the list's own handler.
                if (selectedPosition < adapter.getCount()) {
                    if (sideIndexIds.size() > 0) {
                        setSidePosition(selectedPosition);
                    }

                    // getHandler returns null while the list is not attached to a window; in that
                    // case no selection is restored.
                    Handler handler = listView.getHandler();
                    if (handler != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    listView.setSelection(selectedPosition);
                                    listView.invalidate();
                                } catch (Exception e) {

                                }
                            }
                        });
                    }

                } else {
                    // selectedPosition is out of range for the current adapter, so the list and
                    // the highlight go back to the top.
                    listView.setSelection(0);
                    if (sideIndexIds.size() > 0) {
                        setSidePosition(0);
                    }
                }
            }
        });

    }

    /**
     * Takes two parallel arrays of equal length, phonetic names and display names, and files each
     * contact under a label taken from its first character. Only the first index seen for a label
     * is kept, so labels A, A, B for rows 0 to 2 give {A=0, B=2}. Characters that fit no rule go
     * under "＃", and contacts with neither name are skipped.
     */
    private void buildSideIndexMap(String[] phoneticArray, String[] array) {
        sideIndexMap = new LinkedHashMap<String, Integer>();

        for (int i = 0; i < phoneticArray.length; i++) {
            // 分類できない文字は「＃」にまとめる
            String name = "＃";

            // Without a phonetic name, the first character of the display name decides the label.
            if (null == phoneticArray[i] || phoneticArray[i].isEmpty()) {
                String first = array[i];
                if (null == first || first.isEmpty()) {
                    continue;
                }

                first = first.substring(0, 1);

                // When StringHelper.isChina is true, a kanji is transliterated and the first
                // character of the result becomes the label; if transliteration returns null, the
                // kanji itself is used. Otherwise all kanji share the "他" label.
                if (StringHelper.isKanji(first.charAt(0))) {
                    // 中国の場合は漢字を変換した先頭文字を使う
                    if (StringHelper.isChina()) {
                        String tmpChar = Transliterator.transliterateChar(first.charAt(0));
                        if (tmpChar != null) {
                            first = tmpChar.substring(0, 1);
                        }
                        name = first;
                    } else {
                        name = "他";
                    }
                } else if (3 != StringHelper.getCharacterType(first.charAt(0))) {
                    if (2 == StringHelper.getCharacterType(first.charAt(0))) {
                        name = first.toUpperCase();
                    } else if (1 == StringHelper.getCharacterType(first.charAt(0))) {
                        name = StringHelper.normalizeString(first);
                    }
                }

            } else {
                // With a phonetic name, only types 1 and 2 get a label of their own; any other
                // first character stays "＃".
                String first = phoneticArray[i].substring(0, 1);

                if (1 == StringHelper.getCharacterType(first.charAt(0))) {
                    name = StringHelper.normalizeString(first);
                } else if (2 == StringHelper.getCharacterType(first.charAt(0))) {
                    name = first.toUpperCase();
                } else {
                    StringHelper.getCharacterType(first.charAt(0));
                }

            }

            // Only the first contact under a label sets its position, so tapping the label jumps
            // to that contact.
            if (null == sideIndexMap.get(name)) {
                sideIndexMap.put(name, i);
            }
        }
    }

    /**
     * Returns false only when isGt890 is false, so the caller then starts the detail activity.
     * Tapping the selected contact closes the panel. Tapping another contact clears all
     * selections, selects it, opens the panel, and fills the header, the photo and the detail
     * rows.
     */
    private boolean handleItemClickGt890(ContactItem targetItem) {
        logger.t("onItemClickForGt890() Start.");

        // GT890のみ
        if (!isGt890) {
            return false;
        }

        // アイテムがnullの場合は、何もしない。
        if (targetItem == null || adapter == null) {
            // Returns true even here, so no detail activity is started for a null item in this
            // mode.
            return true;
        }

        // 選択済みの場合はトグルして閉じる
        if (targetItem.getSelected()) {
            targetItem.setSelected(false);
            adapter.notifyDataSetChanged();

            // 詳細ページの開閉処理
            setDetailAreaVisibility2(false);

        } // 一度も選択されていない場合は開く
        else {
            // 全選択解除
            clearSelection();

            // 選択状態にしてリスト選択状態を持たせる
            targetItem.setSelected(true);
            adapter.notifyDataSetChanged();

            // 詳細ページの開閉処理
            setDetailAreaVisibility2(true);

            // ヘッダ情報の設定をする
            updateDetailHeader(targetItem);

            // 写真データの設定をする
            if (StringHelper.isNotNullAndNone(targetItem.getPhotoPath())) {
                // The no_image_large_vector drawable is shown when the photo path is empty, when
                // loading throws, or when it returns null.
                Bitmap bitmap = null;
                try {
                    bitmap = ContactUtil.loadBitmapFromUri(getContext().getContentResolver(), targetItem.photoPath);
                } catch (Exception e) {
                    // nop
                }
                if (bitmap != null) {
                    photoView.setImageBitmap(bitmap);
                } else {
                    photoView.setImageResource(R.drawable.no_image_large_vector);
                }
            } else {
                photoView.setImageResource(R.drawable.no_image_large_vector);
            }

            // 連絡先データのList表示をする
            contactDataList = targetItem.getContactDataList();
            // A new adapter is built for each opened contact; the empty view shows when the
            // contact has no data rows.
            detailAdapter = new ContactDetailAdapter(getContext(), contactDataList);
            detailAdapter.setHideButtons(true);
            detailListView.setAdapter(detailAdapter);
            detailListView.setEmptyView(detailEmptyView);
            detailListView.setDivider(null);
            detailListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // No rows are bound yet, so there is no content to pass on.
                    if (contactDataList == null) {
                        return;
                    }
                    ArrayList<ContactItem.ContactData> list = contactDataList;
                    // The click position indexes contactDataList directly, the same list the
                    // adapter was built from.
                    String contents = list.get(i).getContents();
                    try {
                        // Exceptions from the listener are logged and swallowed, so a failing
                        // handler does not end the click handling with an error.
                        if (contentListener != null) {
                            contentListener.onContentClick(contents);
                        }
                    } catch (Exception e) {
                        logger.e(e.toString());
                    }
                }
            });
        }
        return true;
    }

    private void reload() {

        logger.t("reload Start.");
        // Only with permission: sets reloading so scroll callbacks stop updating the side index,
        // requests the progress display, and restarts loader 0, which creates a new loader through
        // onCreateLoader.
        if (PermissionUtil.checkPermissionContactAndUseAddressBook(this.getActivity().getApplicationContext())) {
            reloading = true;

            setListShown(false);
            LoaderManager.getInstance(this).restartLoader(0, null, this);
        }

        logger.t("reload End.");
    }

    // すべてのアイテムの選択状態をOFFにする。
    private void clearSelection() {
        logger.t("selectAllClear() Start");
        ArrayList<ContactItem> list = null;

        // Works on the adapter's getOriginalContacts list, unlike the back-key handler, which
        // scans getContacts.
        if (adapter == null) {
            return;
        }

        list = adapter.getOriginalContacts();
        if (list != null) {
            for (ContactItem item : list) {
                if (item.getSelected()) {
                    item.setSelected(false);
                }
            }
        }
    }

    /**
     * 詳細画面の開閉処理
     *
     * @param visibility true:開く、false:閉じる
     */
    private void setDetailAreaVisibility2(boolean visibility) {

        logger.t("setDetailAreaVisibility() Start. visibility:[" + visibility + "]");

        // Nothing happens while detailArea is unbound, that is, when isGt890 is false.
        // beginDelayedTransition must come before the weight change so the next layout pass
        // animates the resize over 200 ms instead of jumping.
        if (detailArea != null) {
            if (visibility) {
                ChangeBounds changeBounds = new ChangeBounds();
                changeBounds.setDuration(200);
                TransitionManager.beginDelayedTransition(rootAnimationLayout, changeBounds);
                setDetailWeight(expandedWeight);

            } else {
                ChangeBounds changeBounds = new ChangeBounds();
                changeBounds.setDuration(200);
                TransitionManager.beginDelayedTransition(rootAnimationLayout, changeBounds);
                setDetailWeight(collapsedWeight);
            }
        }

    }

    private void setDetailWeight(float weight) {
        // setLayoutParams applies the new horizontal weight and triggers a relayout. detailArea
        // must be non-null, so callers stay on the isGt890 path.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) detailArea.getLayoutParams();
        params.horizontalWeight = weight;
        detailArea.setLayoutParams(params);
    }

    private void setListShown(final boolean shown) {
        logger.t("setListShown Start.");

        // Set synchronously, before the post, so that onLoadFinished can cancel a progress display
        // that has not run yet.
        if (shown == false) {
            showingProgress = true;
        }


        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (progressBar != null && listView != null) {
                    // Showing the list hides the progress bar and redraws the rows. The side index
                    // is left alone here; buildSideIndex makes it visible.
                    if (shown) {
                        listView.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                        listView.invalidateViews();
                    } else {
                        if (showingProgress) {
                            // The side index is hidden along with the list while loading.
                            LinearLayout sideIndex = (LinearLayout) getActivity().findViewById(R.id.side_index);
                            if (sideIndex != null) {
                                sideIndex.setVisibility(View.GONE);
                            }
                            listView.setVisibility(View.GONE);
                            progressBar.setVisibility(View.VISIBLE);
                        } else {
                            logger.i("ProgressBar no action.");
                        }
                    }
                }
            }
        });
    }

    private void attachTabListener() {

        logger.i("called");

        Activity activity = getActivity();
        // Installs tabListener only when the host is an ImPhoneBookActivity; otherwise tab and
        // back-key callbacks never reach this fragment.
        if (activity instanceof ImPhoneBookActivity) {
            ImPhoneBookActivity tab = (ImPhoneBookActivity) activity;
            tab.tabChangeListener = tabListener;
        }

    }

    private void updateDetailHeader(ContactItem item) {
        if (item != null) {
            // The name and company texts are set in a posted runnable, while textArea's visibility
            // changes right away. A missing name shows contact_no_name.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    String name = item.getDisplayName();
                    if (StringHelper.isNotNullAndNone(name)) {
                        nameView.setText(name);
                    } else {
                        nameView.setText(R.string.contact_no_name);
                    }

                    String comp = item.getCompanyName();
                    String depart = item.getJobName();

                    if (StringHelper.isNotNullAndNone(comp) == false) {
                        comp = "";
                    }

                    // Builds the second line: company "North" with job "Sales" gives "North /
                    // Sales"; job alone gives "Sales"; company alone gives "North"; with neither,
                    // the line is hidden.
                    if (StringHelper.isNotNullAndNone(depart) == false) {
                        depart = comp;
                    } else {
                        if (StringHelper.isNotNullAndNone(comp) == true) {
                            depart = comp + " / " + depart;
                        }
                    }

                    if (StringHelper.isNotNullAndNone(depart)) {
                        companyView.setText(depart);
                        companyView.setVisibility(View.VISIBLE);
                    } else {
                        companyView.setVisibility(View.GONE);
                    }
                }
            });
            textArea.setVisibility(View.VISIBLE);
        } else {
            textArea.setVisibility(View.GONE);
        }
    }

    /**
     * GT890用の詳細表示エリアのViewを取得する
     */
    private void bindDetailViews(View view) {
        logger.t("ResourceSetterForGt890() Start.");

        // GT890のみ
        if (!isGt890) {
            return;
        }

        // Runs only when isGt890 is true, so in any other mode all detail fields stay null.
        detailArea = (ConstraintLayout) view.findViewById(R.id.contactFragmentDetailArea);
        photoView = (ImageView) view.findViewById(R.id.contact_photo_imageview);
        nameView = (TextView) view.findViewById(R.id.contact_fragment_name);
        companyView = (TextView) view.findViewById(R.id.contact_fragment_company);
        editIconArea = (LinearLayout) view.findViewById(R.id.contactFragmentEditIconArea);
        editIcon = (ImageView) view.findViewById(R.id.contact_fragment_edit_icon);
        favoriteIcon = (ImageView) view.findViewById(R.id.contact_fragment_favorite_icon);
        photoMaskView = (ImageView) view.findViewById(R.id.contact_photo_imageview_mask);
        addFavoriteText = (TextView) view.findViewById(R.id.add_favorite_text);
        backArea = (LinearLayout) view.findViewById(R.id.contact_fragment_back);
        contactDetailArea = (ConstraintLayout) view.findViewById(R.id.contact_detail_area);
        detailListView = (ListView) view.findViewById(R.id.contactdetail_listview);
        detailEmptyView = (TextView) view.findViewById(R.id.contactDetailEmpty);
        rootAnimationLayout = (ConstraintLayout) view.findViewById(R.id.root_animation_layout);
        textArea = (ConstraintLayout) view.findViewById(R.id.contactFragmentTextArea);
        // Starts the panel collapsed before its first display.
        setDetailAreaVisibility2(false);

        // このFragmentで使用しないViewを非表示にする
        editIconArea.setVisibility(View.GONE);
        photoMaskView.setVisibility(View.GONE);
        addFavoriteText.setVisibility(View.GONE);
        backArea.setVisibility(View.GONE);

    }

    public ArrayList<ContactItem> getContactList() {

        logger.i("called");

        // Returns a new list holding the same items, or null before the first load.
        if (contactList != null) {
            return new ArrayList<ContactItem>(contactList);

        } else {
            return null;
        }

    }

    @Override
    public void onLoaderReset(Loader<ArrayList<ContactItem>> arg0) {
        logger.t("##_## onLoaderReset Start.");
        // Without permission the adapter was never built, so there is nothing to clear.
        if (! PermissionUtil.checkPermissionContactAndUseAddressBook(this.getActivity().getApplicationContext()) ) {
            return;
        }
        adapter.setContacts(null);

    }

    @Override
    public void onLoadFinished(Loader<ArrayList<ContactItem>> arg0, ArrayList<ContactItem> arg1) {
        // Only with permission: keeps a clone, gives the adapter another copy, reapplies a
        // non-empty filter so a reload keeps the search, hides the progress bar and rebuilds the
        // side index. reloading is cleared even when the permission check fails.
        if (PermissionUtil.checkPermissionContactAndUseAddressBook(this.getActivity().getApplicationContext())) {

            contactList = copyList(arg1);

            if (adapter != null) {

                ArrayList<ContactItem> list = getContactList();

                adapter.setContacts(list);

                if (hasInitialQuery) {
                    if (currentFilter != null && currentFilter.length() > 0) {
                        // New data replaces the displayed set, so the filter must run again after
                        // setContacts.
                        adapter.getFilter().filter(currentFilter);
                    }
                } else if (currentFilter != null && currentFilter.length() > 0) {
                    adapter.getFilter().filter(currentFilter);
                }

                if (progressBar != null) {
                    // Clearing showingProgress cancels a progress display that setListShown(false)
                    // posted and has not yet run.
                    showingProgress = false;
                    progressBar.setVisibility(View.GONE);
                }

                // The side index is built from the full loaded list, not from the filtered rows.
                setSideData(arg1);
            }
        }

        reloading = false;
    }

    public void setSideData(ArrayList<ContactItem> arg1) {

        // Collects each contact's phonetic search name (empty string when missing) and display
        // search name into parallel lists, so index i in both refers to the same contact. It then
        // rebuilds the map and the label views. Null input resets both maps without touching the
        // views, and any exception is logged.
        selectedSideIndexView = null;

        try {
            // Reset so the first position after a rebuild is always handled.
            lastSidePosition = -1;

            if (null != arg1) {
                ArrayList<String> kanaNameList = new ArrayList<String>();
                ArrayList<String> englishNameList = new ArrayList<String>();

                for (ContactItem c : arg1) {
                    // 読み仮名をリストに追加する
                    if (null == c.getPhoneticNameForSearch() || c.getPhoneticNameForSearch().isEmpty()) {
                        kanaNameList.add("");
                    } else {
                        kanaNameList.add(c.getPhoneticNameForSearch());
                    }

                    // 表示名をリストに追加する
                    englishNameList.add(c.getDisplayNameForSearch());
                }

                // サイドインデックス表のセット
                buildSideIndexMap(kanaNameList.toArray(new String[0]), englishNameList.toArray(new String[0]));

                buildSideIndex();
            } else {
                logger.t("setSideData Start. [NULL] clear");
                this.sideIndexMap = new LinkedHashMap<String, Integer>();
                this.sideIndexIds = new LinkedHashMap<String, Integer>();
            }
        } catch (Exception e) {
            logger.e(e);
        }

    }

    /**
     * Highlights the label for the contact at list position index. It skips once when
     * sideScrollSuppressed is set, hides the index when the adapter is empty, and rebuilds the
     * side data when the row count changed since the last call. It ignores positions out of range
     * and repeats, works out the label as buildSideIndexMap does, then posts the highlight and the
     * scroll.
     */
    public void setSidePosition(final int index) {

        try {

            if (sideScrollSuppressed) {
                sideScrollSuppressed = false;
                logger.t("return");
                return;
            }

            // サイドインデックス部の表示・非表示の判定
            if (adapter.getCount() == 0) {
                // 表示されている場合非表示に変更
                lastCount = adapter.getCount();
                // An empty adapter, such as a filter with no matches, removes every label.
                // lastCount becomes 0, so the next non-empty count triggers a rebuild.
                LinearLayout sideIndex = (LinearLayout) getActivity().findViewById(R.id.side_index);

                if (sideIndex != null) {
                    sideIndex.removeAllViews();
                    sideIndex.setVisibility(View.GONE);
                    sideIndex.invalidate();
                }

                logger.t("return");
                return;

            } else if (-1 == lastCount) {
                lastCount = adapter.getCount();

            } else if (lastCount != adapter.getCount()){
                // The count changed; for example, a filter narrowed 120 rows to 8. The index is
                // rebuilt from adapter.getContacts(), the filtered list, and this call ends
                // without a highlight.
                lastCount = adapter.getCount();
                setSideData(adapter.getContacts());
                return;
            } else {
                lastCount = adapter.getCount();
            }

            // サイドインデックスの背景色の設定をする
            if (adapter.getCount() <= index) {
                return;
            }

            // Position 0 is exempt from the repeat check, so the top label can be highlighted
            // again after a rebuild.
            if ((index != 0) && (lastSidePosition == index)) {
                return;
            } else {
                lastSidePosition = index;
            }

            final ContactItem item = adapter.getItem(index);
            int targetViewId = 0;

            if (null != item) {
                String name = item.getPhoneticNameForSearch();
                if (null == name || name.isEmpty()) {

                    // Without a phonetic name, the display name's first character is upper-cased.
                    // When StringHelper.isChina is true it is transliterated whatever its type,
                    // not only for kanji.
                    name = item.getDisplayNameForSearch();
                    // 名前が無い場合は先頭のインデックスを選択する
                    if (null != name && !name.isEmpty()) {
                        name = name.substring(0, 1).toUpperCase();
                        if (StringHelper.isChina()) {
                            String tmpChar = Transliterator.transliterateChar(name.charAt(0));
                            if (tmpChar != null) {
                                name = tmpChar.substring(0, 1);
                            }
                        }

                        // A type 2 character with no matching label leaves the highlight
                        // unchanged.
                        if (2 == StringHelper.getCharacterType(name.charAt(0))) {
                            if (!sideIndexIds.containsKey(name)) {
                                return;
                            }
                            targetViewId = sideIndexIds.get(name);
                        } // 日本語の場合
                        else if (1 == StringHelper.getCharacterType(name.charAt(0))) {
                            name = StringHelper.normalizeString(name);
                            if (sideIndexIds.containsKey(name)) {
                                targetViewId = sideIndexIds.get(name);
                            } else {
                                // A type 1 character that normalizes to an unknown label falls
                                // back to "＃".
                                targetViewId = sideIndexIds.get("＃");
                            }
                        } // 漢字・その他の場合
                        else {
                            // Kanji map to "他" and other characters to "＃".
                            if (StringHelper.isKanji(name.charAt(0))) {
                                targetViewId = sideIndexIds.get("他");
                            } else {
                                targetViewId = sideIndexIds.get("＃");
                            }
                        }

                    }
                    // 読み仮名がある場合
                } else {
                    // With a phonetic name, the upper-cased first character, normalized when it is
                    // type 1, is looked up directly. Kanji fall back to "他" and anything else to
                    // "＃".
                    name = name.substring(0, 1).toUpperCase();

                    // 日本語の場合
                    if (1 == StringHelper.getCharacterType(name.charAt(0))) {
                        name = StringHelper.normalizeString(name);
                    }

                    if (sideIndexIds.containsKey(name)) {
                        targetViewId = sideIndexIds.get(name);
                    } else if (StringHelper.isKanji(name.charAt(0))) {
                        targetViewId = sideIndexIds.get("他");
                    } else {
                        targetViewId = sideIndexIds.get("＃");
                    }
                }

                final int idd = targetViewId;

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            if (getActivity() == null) {
                                return;
                            }

                            LinearLayout sideIndex = (LinearLayout) getActivity().findViewById(R.id.side_index);

                            if (sideIndex != null) {
                                // The label may have been removed by a rebuild after this runnable
                                // was posted; then nothing changes.
                                if (sideIndex.getChildAt(idd) == null) {
                                    return;
                                }

                                if (null != selectedSideIndexView) {
                                    selectedSideIndexView.setBackgroundResource(R.drawable.contacts_side_scroll_corner);
                                    selectedSideIndexView.setTextColor(resources.getColor(R.color.orca_fragment_contact_side_index_text));
                                }

                                selectedSideIndexView = (TextView) sideIndex.getChildAt(idd);
                                selectedSideIndexView.setBackgroundResource(R.drawable.contacts_side_scroll_corner_selected);
                                selectedSideIndexView.setTextColor(resources.getColor(R.color.orca_fragment_contact_side_index_text_selected));

                                ScrollView sideScroll = (ScrollView) getActivity().findViewById(R.id.side_scrollView);

                                int scrollVal;
                                // Scrolls the column so the label sits one label height below its
                                // top edge: top 300 with height 40 gives scrollTo(0, 260). A label
                                // at the top gives 0, and a negative result does not scroll.
                                if (selectedSideIndexView.getTop() == 0) {
                                    scrollVal = 0;
                                } else {
                                    scrollVal = selectedSideIndexView.getTop() - selectedSideIndexView.getHeight();
                                }

                                if (scrollVal >= 0) {

                                    sideScroll.scrollTo(0, scrollVal);
                                    sideScroll.invalidate();
                                }

                                // Hiding and showing the column in the same pass asks for a fresh
                                // layout and redraw.
                                sideIndex.setVisibility(View.GONE);
                                sideIndex.setVisibility(View.VISIBLE);
                                sideIndex.invalidate();

                            }
                        } catch (Exception e) {
                            logger.e(e);
                        }
                    }
                });

            }

        } catch (Exception e) {
            logger.e("setSidePosition [" + e.getMessage() + "]", e);
        }

    }

    @Override
    public Loader<ArrayList<ContactItem>> onCreateLoader(int arg0, Bundle arg1) {
        // Each load uses a new ContactListLoader bound to the host activity; the loader id and
        // arguments are not used.
        return new ContactListLoader(getActivity());
    }

    @Override
    public void onContentSelected(String number) {
        // Forwards a content selection from the detail activity to the host; contentListener is
        // set in onAttach.
        contentListener.onContentClick(number);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        logger.t("onActivityCreated Start.");
        // Reads an optional "query" argument as the starting filter and registers the options menu
        // only when there is none. initLoader then runs whether or not permission is granted.
        if (PermissionUtil.checkPermissionContactAndUseAddressBook(this.getActivity().getApplicationContext())) {

            Bundle args = getArguments();

            if (args != null) {
                String query = args.getString("query");
                if (query != null) {
                    hasInitialQuery = true;
                    currentFilter = query;
                }
            }

            if (!hasInitialQuery) {
                setHasOptionsMenu(true);
            }
        }

        LoaderManager.getInstance(this).initLoader(0, null, this);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        logger.t("onAttach Start.");
        // The host activity must implement ContentSelectListener, or this cast throws
        // ClassCastException.
        contentListener = (ContentSelectListener) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logger.t("onCreate Start.");

        // 本Fragmentが作成された際、本Fragmentを選択されたIndexを持つオブジェクトを設定する
        ImPhoneBookContactDetailActivity.contactSelectionListener = this;

        // Resources are kept for the side-index color lookups.
        resources = getResources();
        isGt890 = ModelInfo.isGT890(getContext());

        // xmlから詳細表示時のweightを取得する
        TypedValue typedValue = new TypedValue();
        // The dimension is read as a raw float through TypedValue, so the resource must be a float
        // value.
        resources.getValue(R.dimen.fragment_detail_layout_weight_visible, typedValue, true);
        expandedWeight = typedValue.getFloat();

        // Runs before onCreateView: the loader restarts, but the posted progress runnable finds no
        // views and only sets showingProgress.
        reload();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        logger.t("onCreateOptionsMenu Start.");
        if (! PermissionUtil.checkPermissionContactAndUseAddressBook(this.getActivity().getApplicationContext()) ) {
            return;
        }

        // Works with the activity's search_view, not with menu items. The stored filter is written
        // back and submitted.
        final SearchView search = (SearchView) getActivity().findViewById(R.id.search_view);
        search.setQuery(currentFilter, true);
        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextChange(String newText) {
                logger.t("onQueryTextChange [" + newText + "]");

                // Every text change resets the remembered position and refilters the adapter;
                // empty text is stored as null.
                selectedPosition = 0;

                // 検索文字でリストを絞り込む
                currentFilter = !TextUtils.isEmpty(newText) ? newText : null;
                logger.t("mCurFilter[" + currentFilter + "]");
                adapter.getFilter().filter(currentFilter);

                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                logger.t("onQueryTextSubmit [" + query + "]");
                // Don't care about this.
                return false;
            }


        });

        // The load restarts after the search box is wired up.
        reload();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        logger.t("onCreateView Start.");

        View view = inflater.inflate(R.layout.fragment_contacts, container, false);

        // Without permission only the contact_not_use message is set up; listView, adapter and
        // progressBar stay null.
        if (!PermissionUtil.checkPermissionContactAndUseAddressBook(this.getActivity().getApplicationContext())) {
            // パーミッションなし時
            TextView emptyText = (TextView) view.findViewById(android.R.id.empty);
            emptyText.setText(R.string.contact_not_use);
            emptyText.setVisibility(View.VISIBLE);

        } else {
            listView = (ListView) view.findViewById(R.id.contacts_listview);
            listView.setOnItemClickListener(new ListView.OnItemClickListener() {
                @Override
                public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                    // Records the position and suppresses the next side-index update before the
                    // click is handled.
                    selectedPosition = position;
                    sideScrollSuppressed = true;

                    // ContactItemを取得する
                    ContactItem item = adapter.getItem(position);

                    // Inline handling when isGt890 is true; otherwise the detail activity starts
                    // with the item under the "CONTACTINFO" extra.
                    if (handleItemClickGt890(item)) {
                        return;
                    }

                    Intent intent = new Intent(getActivity().getApplicationContext(), ImPhoneBookContactDetailActivity.class);
                    intent.putExtra("CONTACTINFO", item);

                    startActivity(intent);

                }

            });

            // 最初は空のアイテムを1件入れておく
            ArrayList<ContactItem> phoneList = new ArrayList<ContactItem>();
            // A single empty ContactItem fills the adapter until the first load replaces it.
            phoneList.add(new ContactItem());

            adapter = new ContactListAdapter(this.getActivity().getApplicationContext(), phoneList);
            listView.setAdapter(adapter);

            LinearLayout sideIndex = (LinearLayout) view.findViewById(R.id.side_index);
            // Hidden until buildSideIndex shows it.
            sideIndex.setVisibility(View.GONE);

            TextView emptyText = (TextView) view.findViewById(android.R.id.empty);
            // ListView shows this text whenever the adapter is empty.
            listView.setEmptyView(emptyText);

            emptyText.setText(R.string.empty_contact);
            emptyText.setVisibility(View.VISIBLE);

            progressBar = (ProgressBar) view.findViewById(R.id.progressbar);

            // スクロール時に呼ばれる
            listView.setOnScrollListener(new android.widget.AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(android.widget.AbsListView view, int scrollState) {

                }

                @Override
                public void onScroll(android.widget.AbsListView view, int firstVisibleItem, int visibleItemCount,
                                     int totalItemCount) {

                    // The side highlight follows the first visible row, except while a reload is
                    // pending.
                    if ((reloading == false) && (ignoreScroll == false)) {
                        setSidePosition(firstVisibleItem);
                    }
                    ignoreScroll = false;
                }
            });

            // The progress bar is shown from the start, then the tab listener is installed and the
            // loader restarted.
            setListShown(false);

            // タブ切替時の処理を登録する
            attachTabListener();

            reload();

        }

        // 詳細画面の生成処理
        bindDetailViews(view);

        return view;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        logger.t("onDestroy Start.");
        // Drops the list view, adapter and loaded data references when the fragment is destroyed.
        if (listView != null) {
            listView = null;
        }

        adapter = null;
        contactList = null;

        logger.t("onDestroy End.");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        logger.t("onDetach Start.");

    }

    @Override
    public void onLowMemory() {
        logger.t("onLowMemory Start.");
        super.onLowMemory();

    }

    @Override
    public void onResume() {

        logger.t("onResume Start.");

        super.onResume();

        // When the reload-contact preference is set, the list is shown and the flag cleared.
        // reload() then posts a progress request after that show request; it takes effect unless
        // onLoadFinished clears showingProgress first.
        if (PermissionUtil.checkPermissionContactAndUseAddressBook(this.getActivity().getApplicationContext()) == true &&
                GuiPreferenceHelper.isReloadContact(getActivity().getApplicationContext()) == true) {
            setListShown(true);
            GuiPreferenceHelper.setReloadContact(getActivity().getApplicationContext(), false);
        }

        reload();

        logger.t("onResume End.");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        logger.t("onSaveInstanceState Start.");
    }

}
