/*
 * Each onChange logs the call and sets the shared static MainController.favoriteFlag to true; it
 * reads no data and never clears the flag.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.common.contact;

import android.database.ContentObserver;

import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.main.MainController;

public class ContactsContentObserver extends ContentObserver {

    iMeRuLogger logger = iMeRuLogger.getLogger("MainController");

    public ContactsContentObserver() {
        // A null Handler makes onChange run on whichever thread delivers the notification.
        super(null);
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        logger.logTrace("onChange(" + selfChange + ")");
        MainController.favoriteFlag = true;
    }
}
