package com.zenlabex.android.endd.univerge.st.orca.openapi.request.level1;

import android.os.RemoteException;

import com.zenlabex.android.endd.univerge.st.orca.openapi.APILevel;
import com.zenlabex.android.endd.univerge.st.orca.openapi.SessionInfo;
import com.zenlabex.android.endd.univerge.st.orca.openapi.log.OpenApiLog;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainController;

/**
 * Request handler that passes a lamp id to the main controller at API level 1.
 */
public class StartIncomingLampTest {
    SessionInfo session;
    IMainController mainController;
    
    public StartIncomingLampTest(IMainController mainController,SessionInfo session) {
        this.mainController = mainController;
        this.session = session;
    }
    

    /**
     * Returns startIncomingLampTest's result for mLampId. False means a wrong API level, a remote error or
     * any other exception, each of which is logged.
     */
    public boolean startIncomingLamp(int mLampId) {
		String info = "";
		boolean ret = true;

		OpenApiLog.getInstance().info("mLampId[" + mLampId + "]");

		

		
		if( !APILevel.isLevelInRange( "1", session.apiLevel ) ){

			OpenApiLog.getInstance().invalidApiLevel("1", session.apiLevel);
			return false;
		}
	
		// The id goes through unchecked, so range handling is left to the controller.
		try {

			//Main Logic
			ret = mainController.startIncomingLampTest(mLampId);
			
		}catch(RemoteException e){
			info += e;
			

			//Logging Cause Error
			OpenApiLog.getInstance().error(info);

			return false;	
		
		}catch(Exception e){
		
			info += e;
			
			String str = "mLampId = " + mLampId;

		
			//Logging Cause Error
			OpenApiLog.getInstance().error(info+" "+str);

			return false;

		}
		return ret;
    }
}
