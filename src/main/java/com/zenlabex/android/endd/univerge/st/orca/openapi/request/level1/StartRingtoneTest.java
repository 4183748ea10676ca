/*
 * Starts a ringtone test by name. startRingtone logs the name and checks the session's API level
 * for level "1". It returns the controller's startRingtoneTest result, or false after logging on a
 * rejected level or any exception.
 */
package com.zenlabex.android.endd.univerge.st.orca.openapi.request.level1;

import android.os.RemoteException;

import com.zenlabex.android.endd.univerge.st.orca.openapi.APILevel;
import com.zenlabex.android.endd.univerge.st.orca.openapi.SessionInfo;
import com.zenlabex.android.endd.univerge.st.orca.openapi.log.OpenApiLog;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainController;

public class StartRingtoneTest {
    SessionInfo session;
    IMainController mainController;
    
    public StartRingtoneTest(IMainController mainController,SessionInfo session) {
        this.mainController = mainController;
        this.session = session;
    }
    

	public boolean startRingtone(String mRingtoneName) {
		String info = "";
		boolean ret = true;

		// The name is passed through unchecked: a null name logs as "null" here and reaches the
		// controller as null.
		OpenApiLog.getInstance().info("mRingtoneName[" + mRingtoneName + "]");

		

		if( !APILevel.isLevelInRange( "1", session.apiLevel ) ){

			OpenApiLog.getInstance().invalidApiLevel("1", session.apiLevel);
			return false;
		}
	
		// Only the general catch appends the name to the log; remote errors log the exception
		// alone.
		try {

			//Main Logic
			ret = mainController.startRingtoneTest(mRingtoneName);
			
		}catch(RemoteException e){
			info += e;
			

			//Logging Cause Error
			OpenApiLog.getInstance().error(info);

			return false;	
		
		}catch(Exception e){
		
			info += e;
			
			String str = "mRingtoneName = " + mRingtoneName;

		
			//Logging Cause Error
			OpenApiLog.getInstance().error(info+" "+str);

			return false;

		}
		return ret;
    }
}
