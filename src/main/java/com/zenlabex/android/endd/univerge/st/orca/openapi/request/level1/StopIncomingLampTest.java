/*
 * Gates one controller call on the session's API level for level "1". A rejected level is logged
 * and returns false before the controller is reached.
 */
package com.zenlabex.android.endd.univerge.st.orca.openapi.request.level1;

import com.zenlabex.android.endd.univerge.st.orca.openapi.APILevel;
import com.zenlabex.android.endd.univerge.st.orca.openapi.SessionInfo;
import com.zenlabex.android.endd.univerge.st.orca.openapi.log.OpenApiLog;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainController;

/**
 * Request handler with no arguments that reports the controller's stopIncomingLampTest result.
 */
public class StopIncomingLampTest {

    SessionInfo session;
    IMainController mainController;
    
    public StopIncomingLampTest(IMainController mainController,SessionInfo session) {
        this.mainController = mainController;
        this.session = session;
    }
	
	public boolean stopIncomingLamp() {
		String info = "";
		boolean ret = true;
		// A null session would throw here, since apiLevel is read outside any try.
		if( !APILevel.isLevelInRange( "1", session.apiLevel ) ){

			OpenApiLog.getInstance().invalidApiLevel("1", session.apiLevel);
			return false;
		}
		// Catching Exception alone means remote and local failures are handled the same way: the
		// exception text is logged and false is returned.
		try {
			//Main Logic
			ret = mainController.stopIncomingLampTest();
		}catch(Exception e){
			info += e;
			//Logging Cause Error
			OpenApiLog.getInstance().error(info);
			return false;
		}
		return ret;
    }
}
