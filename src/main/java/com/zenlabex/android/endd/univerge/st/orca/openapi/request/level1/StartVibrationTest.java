package com.zenlabex.android.endd.univerge.st.orca.openapi.request.level1;

import android.os.RemoteException;

import com.zenlabex.android.endd.univerge.st.orca.openapi.APILevel;
import com.zenlabex.android.endd.univerge.st.orca.openapi.SessionInfo;
import com.zenlabex.android.endd.univerge.st.orca.openapi.log.OpenApiLog;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainController;

/**
 * Request handler that passes a vibration id to the main controller at API level 1.
 */
public class StartVibrationTest {
    SessionInfo session;
    IMainController mainController;
    
    public StartVibrationTest( IMainController mainController,SessionInfo session ) {
        this.mainController = mainController;
        this.session = session;
    }
    
	/**
	 * Returns startVibrationTest's result for mVibrationId. Remote and other exceptions are logged, and the
	 * id is added only for the non-remote case, then both return false.
	 */
	public boolean startVibration(int mVibrationId) {
		String info = "";
		boolean ret = true;

		OpenApiLog.getInstance().info("mVibrationId[" + mVibrationId + "]");

		

		
		if( !APILevel.isLevelInRange( "1", session.apiLevel ) ){

			OpenApiLog.getInstance().invalidApiLevel("1", session.apiLevel);
			return false;
		}
	
		try {

			//Main Logic
			ret = mainController.startVibrationTest(mVibrationId);
		}catch(RemoteException e){
			info += e;
			
			//Logging Cause Error
			OpenApiLog.getInstance().error(info);

			return false;	
		
		}catch(Exception e){
		
			info += e;
			
			String str = "mVibrationId = " + mVibrationId;

		
			//Logging Cause Error
			OpenApiLog.getInstance().error(info+" "+str);

			return false;

		}
		return ret;
    }
}
