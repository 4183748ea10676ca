/*
 * Relays native library log calls: each override runs the base class log, then writes type and
 * message, tab-separated, to the "NECPJSIP_LIB" logger, adding the level when given; exceptions
 * are caught and logged, never propagated.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.sip;

import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.sip.necpj.generated.logging_callback;

public class LoggingCallback extends logging_callback {
	NECPJSIPManager necpjsipManager = null;

	iMeRuLogger pjLogger = iMeRuLogger.getLogger("NECPJSIP_LIB");
	/**
	 * Instantiates a new Logging callback.
	 */
	public LoggingCallback(NECPJSIPManager necpjsipManager) {
		this.necpjsipManager = necpjsipManager;
	}

	@Override
	public void log(String type, String message) {
		try
	    {
			// An exception thrown here skips the logger write below and goes straight to the
			// catch.
			super.log(type, message);
			
			pjLogger.tn(type +"\t"+ message);
	    }
		catch (Exception e)
	    {
			pjLogger.e(e);
	    }
	}

	@Override
	public void log(String type, int level, String message) {
		try
	    {
			super.log(type, level,	message);
			
			pjLogger.tn(level, type +"\t"+ message);
	    }
		catch (Exception e)
	    {
			pjLogger.e(e);
			
	    }
	}

}
