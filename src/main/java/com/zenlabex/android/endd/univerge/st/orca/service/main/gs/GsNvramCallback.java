package com.zenlabex.android.endd.univerge.st.orca.service.main.gs;

import android.os.Looper;

import com.gs.nvram.listener.NvramCallback;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;

/**
 * Receives NVRAM callback messages on the thread of the Looper passed in, and hands each message,
 * parsed as an integer, to the `GsNvramManager` singleton's `importGT890`.
 */
public class GsNvramCallback extends NvramCallback {

	iMeRuLogger logger = iMeRuLogger.getLogger("MainController");

	public GsNvramCallback(Looper looper) {
		super(looper);
	}

	@Override
	public void onCallback(String message) {
		GsNvramManager gsNvramManager = GsNvramManager.getInstance();
		if (gsNvramManager != null) {
			try {
				// A non-numeric message throws `NumberFormatException`. It is caught and only the
				// message text is logged, not the exception.
				gsNvramManager.importGT890(Integer.parseInt(message));
			} catch (Exception exception) {
				logger.e("GT890 onCallback importGT890 error. " + message);
			}
		} else {
			logger.e("GT890 onCallback GsNvramManager is null. " + message);
		}
	}

}
