/*
 * Stores a user account on a profile through the main controller, gated on the session's API level
 * being accepted for level "1". setProfileUser logs the profile id and the account fields with the
 * password masked, then checks the level. It returns the controller's setUser result, or false
 * after logging on a rejected level or any exception.
 */
package com.zenlabex.android.endd.univerge.st.orca.openapi.request.level1;

import android.os.RemoteException;

import com.zenlabex.android.endd.univerge.st.orca.openapi.APILevel;
import com.zenlabex.android.endd.univerge.st.orca.openapi.SessionInfo;
import com.zenlabex.android.endd.univerge.st.orca.openapi.log.OpenApiLog;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainController;
import com.zenlabex.android.endd.univerge.st.orca.service.main.UserInfo;

public class SetProfileUserInfo {
    SessionInfo session;
    IMainController mainController;
	
    
    public SetProfileUserInfo( IMainController mainController, SessionInfo session ) {
        this.mainController = mainController;
        this.session = session;
    }
    
    
    public boolean setProfileUser(int mProfileId, UserInfo mInfo) {
		String info = "";
		boolean ret = true;

		OpenApiLog.getInstance().info("mProfileId[" + mProfileId + "]");
        // A null mInfo throws here, ahead of the level check and outside the try, rather than
        // yielding false.
        OpenApiLog.getInstance().info("mInfo.id[" + mInfo.userId + "]");
        // the password itself is never written to the log
        OpenApiLog.getInstance().info("mInfo.passwd[****]");
        OpenApiLog.getInstance().info("mInfo.auto[" + mInfo.autoLogin + "]");

		

		if( !APILevel.isLevelInRange( "1", session.apiLevel ) ){

			OpenApiLog.getInstance().invalidApiLevel("1", session.apiLevel);
			return false;
		}
		
		// Remote failures log only the exception, while other exceptions also log mProfileId.
		try {

			//Main Logic
			ret = mainController.setUser( mProfileId, mInfo );
			
		}catch(RemoteException e){
			info += e;
			

			//Logging Cause Error
			OpenApiLog.getInstance().error(info);

			return false;	
		
		}catch(Exception e){
		
			info += e;
		
			String str = "mProfileId = " + mProfileId;

		
			//Logging Cause Error
			OpenApiLog.getInstance().error(info+" "+str);

			return false;

		}
		return ret;
    }
}
