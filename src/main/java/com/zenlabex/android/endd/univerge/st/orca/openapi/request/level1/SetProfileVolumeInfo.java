/*
 * Sets a profile's six volume levels (speaker and mic for normal, hands-free and Bluetooth)
 * through the main controller. setProfileVolume logs the values and checks the session's API level
 * for level "1". It then runs validateVolume and makes the single controller call only when every
 * level passes. A rejected API level, any out-of-range value or any exception from the call gives
 * false, each with a log entry.
 */
package com.zenlabex.android.endd.univerge.st.orca.openapi.request.level1;

import android.os.RemoteException;

import com.zenlabex.android.endd.univerge.st.orca.openapi.APILevel;
import com.zenlabex.android.endd.univerge.st.orca.openapi.SessionInfo;
import com.zenlabex.android.endd.univerge.st.orca.openapi.log.OpenApiLog;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainController;
import com.zenlabex.android.endd.univerge.st.orca.service.main.VolumeInfo;

public class SetProfileVolumeInfo {
    SessionInfo session;
    IMainController mainController;
    
    public SetProfileVolumeInfo(IMainController mainController,SessionInfo session) {
        this.mainController = mainController;
        this.session = session;
    }
	
	/**
	 * Checks the six fields in turn and folds each into verdict with the non-short-circuit &, so
	 * every field is tested. Each if tests the running verdict rather than the field just checked,
	 * so once one field fails, that field and every later one are logged. Example: speakerNormal =
	 * 7 logs normalSpk and then all five later fields, and the method returns false.
	 */
	boolean validateVolume(VolumeInfo volume) {

		boolean verdict = true;

		verdict = verdict & isValidLevel(volume.speakerNormal);
		if ( !verdict ) {
			OpenApiLog.getInstance().error("setProfileVolumeInfo Invalid Parameter. >> VolumeInfo.normalSpk = " + volume.speakerNormal);
		}
		
		verdict = verdict & isValidLevel(volume.micNormal);
		if ( !verdict ) {
			OpenApiLog.getInstance().error("setProfileVolumeInfo Invalid Parameter. >> VolumeInfo.normalMic = " + volume.micNormal);
		}   

		verdict = verdict & isValidLevel(volume.speakerHandsFree);
		if ( !verdict ) {
			OpenApiLog.getInstance().error("setProfileVolumeInfo Invalid Parameter. >> VolumeInfo.handsfreeSpk = " + volume.speakerHandsFree);
		}

		verdict = verdict & isValidLevel(volume.micHandsFree);
		if ( !verdict ) {
			OpenApiLog.getInstance().error("setProfileVolumeInfo Invalid Parameter. >> VolumeInfo.handsfreehMic = " + volume.micHandsFree);
		}
		
		verdict = verdict & isValidLevel(volume.speakerBluetooth);
		if ( !verdict ) {
			OpenApiLog.getInstance().error("setProfileVolumeInfo Invalid Parameter. >> VolumeInfo.bluetoothSpk = " + volume.speakerBluetooth);
		}

		verdict = verdict & isValidLevel(volume.micBluetooth);
		if ( !verdict ) {
			OpenApiLog.getInstance().error("setProfileVolumeInfo Invalid Parameter. >> VolumeInfo.bluetoothMic = " + volume.micBluetooth);
		}
		
		return verdict;
	}
    
    /**
     * Inclusive range of eleven levels: 5 and -5 pass, 6 and -6 fail.
     */
    boolean isValidLevel(int volumeLevel){
    	return volumeLevel >= -5 && volumeLevel <= 5;
    }

	public boolean setProfileVolume(int mProfileId, VolumeInfo mInfo) {
		String info = "";
		boolean ret = true;
                        

		OpenApiLog.getInstance().info("mProfileId[" + mProfileId + "]");
        OpenApiLog.getInstance().info("mInfo.micNormal[" + mInfo.micNormal + "]");
        OpenApiLog.getInstance().info("mInfo.speakerNormal[" + mInfo.speakerNormal + "]");
        OpenApiLog.getInstance().info("mInfo.micHandsFree[" + mInfo.micHandsFree + "]");
        OpenApiLog.getInstance().info("mInfo.speakerHandsFree[" + mInfo.speakerHandsFree + "]");
        OpenApiLog.getInstance().info("mInfo.micBluetooth[" + mInfo.micBluetooth + "]");
        OpenApiLog.getInstance().info("mInfo.speakerBluetooth[" + mInfo.speakerBluetooth + "]");

		

		if( !APILevel.isLevelInRange( "1", session.apiLevel ) ){

			OpenApiLog.getInstance().invalidApiLevel("1", session.apiLevel);
			return false;
		}
                
        // Validation runs after the level check and before the controller call, so an out-of-range
        // value never reaches setVolumeInfo.
        if (!validateVolume(mInfo)) {
            return false;
        }

		try {

			//Main Logic
			ret = mainController.setVolumeInfo(mProfileId, mInfo);
			
			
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
