package com.zenlabex.android.endd.univerge.st.orca.openapi.request.level1;

import android.os.RemoteException;

import com.zenlabex.android.endd.univerge.st.orca.openapi.APILevel;
import com.zenlabex.android.endd.univerge.st.orca.openapi.SessionInfo;
import com.zenlabex.android.endd.univerge.st.orca.openapi.log.OpenApiLog;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainController;

/**
 * Request handler taking a profile id at API level 1.
 */
public class SetUseProfileInfo {
    SessionInfo session;
    IMainController mainController;
    
    public SetUseProfileInfo(IMainController mainController,SessionInfo session) {
        this.mainController = mainController;
        this.session = session;
    }
	
	/**
	 * The return value comes from useProfile for the given id. Any exception from that call is
	 * logged and turned into false.
	 */
	public boolean setUseProfile(int mProfileId) {
		String info = "";
		boolean ret = true;

		OpenApiLog.getInstance().info("mProfileId[" + mProfileId + "]");

		
		
		// Returns false and logs the mismatch when the session's API level does not allow level 1.
		if( !APILevel.isLevelInRange( "1", session.apiLevel ) ){

			OpenApiLog.getInstance().invalidApiLevel("1", session.apiLevel);
			return false;
		}
	
		try {

			//Main Logic
			ret = mainController.useProfile(mProfileId);
		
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
