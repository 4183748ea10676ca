/*
 * Calls the controller only after the session's API level is accepted for level "1". Otherwise it
 * logs the rejected level and returns false straight away.
 */
package com.zenlabex.android.endd.univerge.st.orca.openapi.request.level1;

import com.zenlabex.android.endd.univerge.st.orca.openapi.APILevel;
import com.zenlabex.android.endd.univerge.st.orca.openapi.SessionInfo;
import com.zenlabex.android.endd.univerge.st.orca.openapi.log.OpenApiLog;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainController;

/**
 * Request handler with no arguments that reports the controller's stopVibrationTest result.
 */
public class StopVibrationTest {

    SessionInfo session;
    IMainController mainController;
    
    public StopVibrationTest(IMainController mainController,SessionInfo session) {
        this.mainController = mainController;
        this.session = session;
    }

	public boolean stopVibration() {
		String info = "";
		boolean ret = true;



		

		if( !APILevel.isLevelInRange( "1", session.apiLevel ) ){

			OpenApiLog.getInstance().invalidApiLevel("1", session.apiLevel);
			return false;
		}
	
		// One catch of Exception handles remote and other errors alike: the exception text is
		// logged, with no arguments since there are none, and the method returns false.
		try {

			//Main Logic
			ret = mainController.stopVibrationTest();
			
		}catch(Exception e){
		
			info += e;
			
			//Logging Cause Error
			OpenApiLog.getInstance().error(info);

			return false;

		}
		return ret;
    }
}
