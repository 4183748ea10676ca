/*
 * Checks the session's API level for level "1" before the one controller call. A rejected level is
 * logged and returns false without calling the controller at all.
 */
package com.zenlabex.android.endd.univerge.st.orca.openapi.request.level1;

import com.zenlabex.android.endd.univerge.st.orca.openapi.APILevel;
import com.zenlabex.android.endd.univerge.st.orca.openapi.SessionInfo;
import com.zenlabex.android.endd.univerge.st.orca.openapi.log.OpenApiLog;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainController;

/**
 * Request handler with no arguments that reports the controller's stopHoldToneTest result.
 */
public class StopHoldToneTest {
    /**
     * The session is read on every call for its apiLevel; both fields are set only by the
     * constructor.
     */
    SessionInfo session;
    IMainController mainController;
    
    public StopHoldToneTest(IMainController mainController,SessionInfo session) {
        this.mainController = mainController;
        this.session = session;
    }
	
	public boolean stopHoldTone() {
		String info = "";
		boolean ret = true;

		

		
		if( !APILevel.isLevelInRange( "1", session.apiLevel ) ){

			OpenApiLog.getInstance().invalidApiLevel("1", session.apiLevel);
			return false;
		}
	
		// The single catch of Exception also covers RemoteException, so any exception, remote or
		// not, logs only its text and returns false.
		try {

			//Main Logic
			ret = mainController.stopHoldToneTest();
			
		}catch(Exception e){
		
			info += e;
		
			//Logging Cause Error
			OpenApiLog.getInstance().error(info);

			return false;

		}

		return ret;
    }
}
