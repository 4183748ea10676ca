/*
 * Starts a hold-tone test chosen by position. After the level "1" check, startHoldTone fetches all
 * hold tones from the controller, takes the name at index mHoldToneId, and passes that name to
 * startHoldToneTest, returning its result.
 */
package com.zenlabex.android.endd.univerge.st.orca.openapi.request.level1;

import android.os.RemoteException;

import com.zenlabex.android.endd.univerge.st.orca.openapi.APILevel;
import com.zenlabex.android.endd.univerge.st.orca.openapi.SessionInfo;
import com.zenlabex.android.endd.univerge.st.orca.openapi.log.OpenApiLog;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainController;

public class StartHoldToneTest {
    SessionInfo session;
    IMainController mainController; 
    
    public StartHoldToneTest( IMainController mainController, SessionInfo session) {
        this.mainController = mainController;
        this.session = session;
    }

	public boolean startHoldTone(int mHoldToneId) {
		String info = "";
		boolean ret = true;
		// Declared outside the try so the general catch can log it. If the lookup failed, it still
		// holds its initial value there.
		String holdToneName = "";

		OpenApiLog.getInstance().info("mHoldToneId[" + mHoldToneId + "]");

		

		if( !APILevel.isLevelInRange( "1", session.apiLevel ) ){

			OpenApiLog.getInstance().invalidApiLevel("1", session.apiLevel);
			return false;
		}

		try {

			// An id outside the array, for example 3 when three tones come back, throws
			// ArrayIndexOutOfBoundsException, which the general catch turns into a logged false.
			holdToneName = mainController.getAllHoldTones()[mHoldToneId].toneName;
			//Main Logic
			ret = mainController.startHoldToneTest(holdToneName);
			
		}catch(RemoteException e){
			info += e;
			

			//Logging Cause Error
			OpenApiLog.getInstance().error(info);

			return false;	
		
		}catch(Exception e){
		
			info += e;
			
			String str = "mHoldToneId = " + mHoldToneId;



			str += " " + "holdToneName = " + holdToneName;
		
			//Logging Cause Error
			OpenApiLog.getInstance().error(info+" "+str);

			return false;

		}
		return ret;
    }
}
