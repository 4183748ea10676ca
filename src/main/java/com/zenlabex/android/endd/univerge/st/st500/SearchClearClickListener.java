/*
 * Handles the search view's clear button, which SearchOpenClickListener installs. A press while
 * text is present only empties the query; a press on an empty query also closes search, restores
 * the action bar search icon and opens the status tray if needed.
 */
package com.zenlabex.android.endd.univerge.st.st500;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SearchView;

import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.GuiPreferenceHelper;

class SearchClearClickListener implements View.OnClickListener {

    final SearchOpenClickListener openListener;

    SearchClearClickListener(SearchOpenClickListener owner) {
        this.openListener = owner;
    }

    @Override
    public void onClick(View view) {
        View searchView = (SearchView) openListener.owner.mainActivity.findViewById(R.id.search_view);
        EditText editText = (EditText) searchView.findViewById(openListener.owner.mainActivity.resources.getIdentifier("android:id/search_src_text", null, null));
        String queryText = editText.getText().toString();
        // The text is read before it is cleared, so closing search from a non-empty query takes
        // two presses.
        boolean isString = (queryText != null && !queryText.isEmpty());
        editText.setText(null);
        // an empty query closes the search view
        if (!isString) {
            openListener.owner.mainActivity.callingLocked = false;
            ImageView imageView = (ImageView) openListener.owner.mainActivity.findViewById(R.id.actionbar_search_icon);
            if (imageView != null && openListener.owner.mainActivity.isOnFavoriteOrContactTab()) {
                int cd = GuiPreferenceHelper.getUseAddressBook(openListener.owner.mainActivity.getApplicationContext());
                // Same preference rule as the action bar toggle, but here the icon is shown
                // without checking isSearchOpen.
                if (1 == cd || 3 == cd) {
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    imageView.setVisibility(View.GONE);
                }
            }

            if (searchView.getVisibility() == View.VISIBLE) {
                searchView.setVisibility(View.GONE);
                searchView.invalidate();
            }
            // Unlike the action bar toggle, this path only opens the tray and never hides it.
            if (!openListener.owner.mainActivity.isCloseTrayStatus2()) {
                openListener.owner.mainActivity.statusTrayOpen2();
            }
        }
    }
}
