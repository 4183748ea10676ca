/*
 * Handles a pick in the profile dialog: it reads the chosen label from mainActivity.profileNames,
 * recovers the profile id and switches to that profile.
 */
package com.zenlabex.android.endd.univerge.st.st500;

import android.content.DialogInterface;

class ProfileSelectListener implements DialogInterface.OnClickListener {

    final ProfileDialogTask owner;

    ProfileSelectListener(ProfileDialogTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int witch) {
        owner.mainActivity.logger.t("onClick SelectProfileDialog item:" + witch);
        if (owner.changeProfile) {
            owner.mainActivity.changeProfile = true;
        }
        String tmpName = owner.mainActivity.profileNames[witch];
        // The id is the text before the first colon, so "12: Main" gives 12; a label with no colon
        // or a non-numeric prefix throws.
        int tmpProfileId = Integer.parseInt(tmpName.substring(0, tmpName.indexOf(":")));
        owner.mainActivity.switchProfile(tmpProfileId);

        dialog.dismiss();
    }
}
