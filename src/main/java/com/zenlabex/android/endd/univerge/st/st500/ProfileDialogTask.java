/*
 * Builds and shows the profile selection dialog on the main activity, keeping it in
 * mainActivity.pendingDialog. run counts the profiles that have a non-empty detail and fills
 * mainActivity.profileNames with "id: name" labels. It then attaches a ProfileSelectListener that
 * reads those same labels back by index, so the array and the dialog items must stay in step.
 */
package com.zenlabex.android.endd.univerge.st.st500;

import androidx.fragment.app.FragmentTransaction;

import com.zenlabex.android.endd.univerge.st.orca.service.main.ProfileListInfo;

import app.dialog.ProfileSelectDialog;

class ProfileDialogTask implements Runnable {

    final MainActivity mainActivity;
    final ProfileListInfo[] infos;
    /**
     * Copied to the activity's changeProfile flag when an item is picked.
     */
    final boolean changeProfile;

    ProfileDialogTask(MainActivity activity, ProfileListInfo[] pls, boolean change) {
        this.mainActivity = activity;
        this.infos = pls;
        this.changeProfile = change;
    }

    @Override
    public void run() {
        mainActivity.pendingDialog = new ProfileSelectDialog();
        int itemNum = 0;
        for (ProfileListInfo p : infos) {
            if (p.profileDetail != null && !p.profileDetail.isEmpty()) {
                itemNum++;
            }
        }
        // when no profile has details, list all of them; otherwise only those with details
        if (itemNum == 0) {
            mainActivity.profileNames = new String[infos.length];

            for (int i = 0; i < infos.length; i++) {
                mainActivity.profileNames[i] = infos[i].profileId + ": " + infos[i].profileName;
            }
        } else {
            // Example: with three profiles where only ids 2 and 5 have details, the array has two
            // entries, "2: ..." and "5: ...".
            mainActivity.profileNames = new String[itemNum];

            int j = 0;
            for (ProfileListInfo p : infos) {
                if (p.profileDetail != null && !p.profileDetail.isEmpty()) {
                    mainActivity.profileNames[j] = p.profileId + ": " + p.profileName;
                    j++;
                }
            }
        }
        mainActivity.pendingDialog.setTitle(R.string.menu_select_profile);
        mainActivity.pendingDialog.setItems(mainActivity.profileNames);
        mainActivity.pendingDialog.setItemListener(new ProfileSelectListener(this));
        try {
            FragmentTransaction ft = mainActivity.getSupportFragmentManager().beginTransaction();
            ft.add(mainActivity.pendingDialog, null);
            // Allowing state loss lets the dialog be committed even after the activity has saved
            // its state; exceptions from the fragment manager are logged.
            ft.commitAllowingStateLoss();
        } catch (Exception exception) {
            mainActivity.logger.e("Dialog exception", exception);
        }
    }
}
