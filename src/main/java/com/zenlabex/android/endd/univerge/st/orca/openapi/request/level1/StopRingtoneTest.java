/*
 * Runs the API level check for level "1" first, and calls the controller only if it passes. A
 * rejected level logs and returns false without any controller call.
 */
package com.zenlabex.android.endd.univerge.st.orca.openapi.request.level1;

import com.zenlabex.android.endd.univerge.st.orca.openapi.APILevel;
import com.zenlabex.android.endd.univerge.st.orca.openapi.SessionInfo;
import com.zenlabex.android.endd.univerge.st.orca.openapi.log.OpenApiLog;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainController;

/**
 * Request handler with no arguments that reports the controller's stopRingtoneTest result.
 */
public class StopRingtoneTest {
    SessionInfo session;
    IMainController mainController;
    
    public StopRingtoneTest(IMainController mainController,SessionInfo session) {
        this.mainController = mainController;
        this.session = session;
    }

	
	public boolean stopRingtone() {
		String info = "";
		// The initial true is never returned: every path either returns false or first overwrites
		// ret with the controller result.
		boolean ret = true;



		

		if( !APILevel.isLevelInRange( "1", session.apiLevel ) ){

			OpenApiLog.getInstance().invalidApiLevel("1", session.apiLevel);
			return false;
		}
        // RemoteException is not caught separately, so it falls into this Exception catch. Any
        // failure logs only the exception text and becomes false.
        try {
                
                //Main Logic
                ret = mainController.stopRingtoneTest();
                
            }catch(Exception e){
                    
                   info += e;
                    
                    //Logging Cause Error
                    OpenApiLog.getInstance().error(info);
                    
                    return false;
                    
            }
		return ret;

    }
}
