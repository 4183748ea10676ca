/*
 * Handles a click on the action bar toggle: it clears the calling lock, updates the search icon,
 * hides any open search view, then opens or closes the status tray. Every view is looked up on the
 * owner's main activity at click time, so the listener holds no view references of its own.
 */
package com.zenlabex.android.endd.univerge.st.st500;

import android.view.View;
import android.widget.ImageView;
import android.widget.SearchView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.GuiPreferenceHelper;

class ActionBarToggleListener implements View.OnClickListener {

    final StatusUpdater owner;

    ActionBarToggleListener(StatusUpdater owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.mainActivity.callingLocked = false;
        ImageView imageView = (ImageView) owner.mainActivity.findViewById(R.id.actionbar_search_icon);
        ConstraintLayout tray = (ConstraintLayout) owner.mainActivity.findViewById(R.id.status_tray);
        SearchView searchView = (SearchView) owner.mainActivity.findViewById(R.id.search_view);
        // The icon is only touched on the favorite or contact tab; a preference of 1 or 3 shows it
        // unless search is already open, and any other value hides it.
        if (imageView != null && owner.mainActivity.isOnFavoriteOrContactTab()) {
            int cd = GuiPreferenceHelper.getUseAddressBook(owner.mainActivity.getApplicationContext());
            if (1 == cd || 3 == cd) {
                if (!owner.mainActivity.isSearchOpen)
                    imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.GONE);
            }
        }

        if (searchView.getVisibility() == View.VISIBLE) {
            searchView.setVisibility(View.GONE);
            searchView.invalidate();
        }

        // The tray is hidden only when isCloseTrayStatus2 is true and the tray is visible; every
        // other case calls statusTrayOpen2.
        if (owner.mainActivity.isCloseTrayStatus2()) {
            if (tray.getVisibility() == View.VISIBLE) {
                tray.setVisibility(View.GONE);
            } else {
                owner.mainActivity.statusTrayOpen2();
            }
        } else {
            owner.mainActivity.statusTrayOpen2();
        }
    }
}
