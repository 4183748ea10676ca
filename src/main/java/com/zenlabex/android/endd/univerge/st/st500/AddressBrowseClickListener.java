package com.zenlabex.android.endd.univerge.st.st500;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class AddressBrowseClickListener implements View.OnClickListener {

    final StatusUpdater owner;

    AddressBrowseClickListener(StatusUpdater owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("daccess://uc/address"));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            // The intent is started as a new task with CLEAR_TOP; any failure, such as no activity
            // handling the URI, is logged rather than thrown.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            owner.mainActivity.startActivity(intent);
        } catch (Exception e) {
            owner.mainActivity.logger.e(e);
        }
    }
}
