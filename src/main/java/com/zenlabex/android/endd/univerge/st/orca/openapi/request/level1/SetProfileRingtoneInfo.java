/*
 * Applies one ringtone setting to a profile through the main controller, but only if APILevel
 * accepts the session's apiLevel for level "1". setProfileRingtone logs every argument, checks the
 * level, and then makes a single controller call whose result it returns. A rejected level or any
 * exception from the call is logged and becomes false. The constructor stores the session and
 * controller for later calls.
 */
package com.zenlabex.android.endd.univerge.st.orca.openapi.request.level1;

import android.os.RemoteException;

import com.zenlabex.android.endd.univerge.st.orca.openapi.APILevel;
import com.zenlabex.android.endd.univerge.st.orca.openapi.SessionInfo;
import com.zenlabex.android.endd.univerge.st.orca.openapi.log.OpenApiLog;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainController;
import com.zenlabex.android.endd.univerge.st.orca.service.main.RingtoneInfo;

public class SetProfileRingtoneInfo {
    SessionInfo session;
    IMainController mainController;
    
    public SetProfileRingtoneInfo(IMainController mainController,SessionInfo session) {
        this.mainController = mainController;
        this.session = session;
    }
    

    public boolean setProfileRingtone(int mProfileId, int mType, RingtoneInfo mInfo) {
		String info = "";
		boolean ret = true;

		// mInfo is read here, before the level check and outside the try, so a null mInfo throws
		// out of this method instead of returning false.
		OpenApiLog.getInstance().info("mProfileId[" + mProfileId + "]");
        OpenApiLog.getInstance().info("mType[" + mType + "]");
        OpenApiLog.getInstance().info("mInfo.kind[" + mInfo.ringtoneId + "]");
        OpenApiLog.getInstance().info("mInfo.ringtoneName[" + mInfo.ringtoneTitle + "]");
        OpenApiLog.getInstance().info("mInfo.ringtoneTime[" + mInfo.volume + "]");
        OpenApiLog.getInstance().info("mInfo.lampId[" + mInfo.ringLoop + "]");
        OpenApiLog.getInstance().info("mInfo.lampName[" + mInfo.ringtonePath + "]");
        OpenApiLog.getInstance().info("mInfo.vibrationId[" + mInfo.vibrate + "]");
        OpenApiLog.getInstance().info("mInfo.vibrationName[" + mInfo.ringtoneUri + "]");
        OpenApiLog.getInstance().info("mInfo.normalModeVibration[" + mInfo.ringDuration + "]");

		

		if( !APILevel.isLevelInRange( "1", session.apiLevel ) ){

			OpenApiLog.getInstance().invalidApiLevel("1", session.apiLevel);
			return false;
		}
	
		// RemoteException must be caught before Exception because it is a subclass. Its branch
		// logs only the exception text, while the general branch also logs mProfileId and mType.
		try {

			//Main Logic
			ret = mainController.setRingtoneFor( mProfileId, mType, mInfo );
			
		}catch(RemoteException e){
			info += e;

			//Logging Cause Error
			OpenApiLog.getInstance().error(info);

			return false;	
		
		}catch(Exception e){
		
			info += e;
			
			String str = "mProfileId = " + mProfileId;

			str += " " + "mType = " + mType;


			//Logging Cause Error
			OpenApiLog.getInstance().error(info+" "+str);

			return false;

		}
		return ret;
    }
}
