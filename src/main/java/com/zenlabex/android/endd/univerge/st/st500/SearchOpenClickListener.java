/*
 * Opens and styles the action bar search view when the search icon is clicked. It hides the status
 * tray, animates the layout change and swaps the clicked icon for the search view. It then
 * restyles the platform SearchView's inner text field, plate and buttons, found by their android:
 * ids. Finally it wires a SearchClearClickListener to the close button and a SearchTouchListener
 * to the view, gives the view focus, and empties the contact and favorite lists before any query
 * is typed.
 */
package com.zenlabex.android.endd.univerge.st.st500;

import android.os.Build;
import android.transition.ChangeBounds;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.lang.reflect.Field;

class SearchOpenClickListener implements View.OnClickListener {

    final StatusUpdater owner;

    SearchOpenClickListener(StatusUpdater owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        SearchView searchView = (SearchView) owner.mainActivity.findViewById(R.id.search_view);
        if (searchView != null) {
            ConstraintLayout tray = (ConstraintLayout) owner.mainActivity.findViewById(R.id.status_tray);
            if (tray.getVisibility() == View.VISIBLE) {
                tray.setVisibility(View.GONE);
            }
            // beginDelayedTransition must run before the visibility changes, so that the 200 ms
            // ChangeBounds animates the main layout as the search view appears and the icon goes.
            Transition transition = new ChangeBounds();
            transition.setDuration(200);
            TransitionManager.beginDelayedTransition((LinearLayout) owner.mainActivity.findViewById(R.id.main_layout), transition);
            searchView.setVisibility(View.VISIBLE);
            view.setVisibility(View.GONE);
            // The platform SearchView's inner views are looked up by resource name at runtime
            // because they are not in this app's R class.
            EditText editText = (EditText) searchView.findViewById(owner.mainActivity.resources.getIdentifier("android:id/search_src_text", null, null));
            editText.setTextColor(owner.mainActivity.getColor(R.color.orca_text_color_dark_gray));
            editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            editText.setGravity(Gravity.CENTER_VERTICAL);
            editText.setHint("");
            View plate = searchView.findViewById(owner.mainActivity.resources.getIdentifier("android:id/search_plate", null, null));
            if (plate != null) {
                plate.setBackgroundColor(owner.mainActivity.getColor(R.color.orca_actionbar_search_view));
            }
            ImageView searchIcon = (ImageView) searchView.findViewById(owner.mainActivity.resources.getIdentifier("android:id/search_button", null, null));
            searchIcon.setImageResource(R.drawable.search_view_inner_icon_search_image);
            ImageView cancelIcon = (ImageView) searchView.findViewById(owner.mainActivity.resources.getIdentifier("android:id/search_close_btn", null, null));
            cancelIcon.setImageResource(R.drawable.search_view_inner_icon_cancel_image);
            // A new clear listener is attached on every open and replaces the previous one.
            cancelIcon.setOnClickListener(new SearchClearClickListener(this));
            // A failure to set the cursor drawable on either path is ignored and leaves the
            // default cursor.
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    editText.setTextCursorDrawable(R.drawable.cursor_layout);
                } else {
                    // older platforms only allow setting the cursor drawable by reflection
                    Field cursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
                    cursorDrawableRes.setAccessible(true);
                    cursorDrawableRes.set(editText, R.drawable.cursor_layout);
                }
            } catch (Exception e) {
            }
            searchView.setOnTouchListener(new SearchTouchListener(this));
            searchView.setFocusable(true);
            // setIconified(false) expands the view, and requestFocusFromTouch gives the query
            // field focus.
            searchView.setIconified(false);
            searchView.requestFocusFromTouch();
            owner.mainActivity.contactCallback.clearList();
            owner.mainActivity.favoriteCallback.clearList();
        } else {
            owner.mainActivity.logger.t("SearchView is NULL.");
        }
    }
}
