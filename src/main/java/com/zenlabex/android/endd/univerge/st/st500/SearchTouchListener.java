/*
 * Keeps the search view expanded and focused when it is touched, repeating on each ACTION_DOWN the
 * calls SearchOpenClickListener makes when it opens the view.
 */
package com.zenlabex.android.endd.univerge.st.st500;

import android.view.MotionEvent;
import android.view.View;
import android.widget.SearchView;

class SearchTouchListener implements View.OnTouchListener {

    final SearchOpenClickListener openListener;

    SearchTouchListener(SearchOpenClickListener owner) {
        this.openListener = owner;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        openListener.owner.mainActivity.logger.t("onTouch [" + MotionEvent.actionToString(event.getAction()) + "]");
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            SearchView searchView = (SearchView) view;
            searchView.setFocusable(true);
            searchView.setIconified(false);
            searchView.requestFocusFromTouch();
        }
        // Returning false leaves the event unconsumed, so the SearchView still handles the touch
        // itself.
        return false;
    }
}
