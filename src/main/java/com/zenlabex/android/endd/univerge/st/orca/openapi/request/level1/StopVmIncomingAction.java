/*
 * Passes the request to the controller only once the session's API level is accepted for level
 * "1". A rejected level is logged and returns false with no controller call.
 */
package com.zenlabex.android.endd.univerge.st.orca.openapi.request.level1;

import com.zenlabex.android.endd.univerge.st.orca.openapi.APILevel;
import com.zenlabex.android.endd.univerge.st.orca.openapi.SessionInfo;
import com.zenlabex.android.endd.univerge.st.orca.openapi.log.OpenApiLog;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainController;

/**
 * Request handler with no arguments that reports the controller's stopVmRingtone result.
 */
public class StopVmIncomingAction {
    SessionInfo session;
    IMainController mainController;
    
    public StopVmIncomingAction(IMainController mainController,SessionInfo session) {
        this.mainController = mainController;
        this.session = session;
    }
	
	
	
	public boolean stopVmIncoming() {
		String info = "";
		boolean ret = true;

		if( !APILevel.isLevelInRange( "1", session.apiLevel ) ){

			OpenApiLog.getInstance().invalidApiLevel("1", session.apiLevel);
			return false;
		}
	
		// The Exception catch also takes RemoteException, so every exception from stopVmRingtone
		// is logged as text only and reported as false.
		try {

			//Main Logic
			ret = mainController.stopVmRingtone();
		}catch(Exception e){
		
			info += e;
			//Logging Cause Error
			OpenApiLog.getInstance().error(info);

			return false;

		}
		return ret;
    }
}
