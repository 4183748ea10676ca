/*
 * Starts ServerAddressActivity for the main activity's current profile id, with the ADDRESS_TITLE
 * extra set to true.
 */
package com.zenlabex.android.endd.univerge.st.st500;

import android.content.Intent;
import android.view.View;

class ServerAddressClickListener implements View.OnClickListener {

    final StatusUpdater owner;

    ServerAddressClickListener(StatusUpdater owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The application context only builds the intent; the main activity starts it.
        Intent intent = new Intent(owner.mainActivity.getApplicationContext(), ServerAddressActivity.class);
        intent.putExtra("ADDRESS_PROFILE_ID", owner.mainActivity.profileId);
        intent.putExtra("ADDRESS_TITLE", true);
        owner.mainActivity.startActivity(intent);
    }
}
