/*
 * Wraps an iMeRuLogger named "OpenAPI" behind a lazily created shared instance. It adds
 * fixed-format messages for an API-level mismatch and an unknown session ID. configure is static
 * and sets logger-wide type and level without touching the instance.
 */
package com.zenlabex.android.endd.univerge.st.orca.openapi.log;

import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;

/**
 * OpenAPIログ
 */
public class OpenApiLog {
	static OpenApiLog instance;

	private iMeRuLogger logger = null;

	public static OpenApiLog getInstance() {
		if(instance == null) {
			instance = new OpenApiLog();
		}
		return instance;
	}

	public OpenApiLog() {
		logger = iMeRuLogger.getLogger("OpenAPI");
		logger.setStackNo(5);
	}

	public static void configure(int type, int level) {
		iMeRuLogger.setType(type, "77778465");
		iMeRuLogger.setLevel(level);
	}

	public void error(String message) {
		logger.e(message);
	}

	public void errorWithException(String message, Throwable cause) {
		logger.e(message, cause);
	}

	public void info(String message) {
		logger.i(message);
	}

	/**
	 * Produces one error line. For example, supportApiLevel "1" and requestApiLevel "2" give
	 * "INVALID API LEVEL. Support Level[1] Request Level[2]".
	 */
	public void invalidApiLevel(String supportApiLevel, String requestApiLevel) {
		final String LOG = "INVALID API LEVEL.";

		String support = " Support Level["+supportApiLevel+"]";
		String request = " Request Level["+requestApiLevel+"]";

		error(LOG + support + request);
	}

	public void trace(String message) {
		logger.t(message);
	}

	/**
	 * Logs as an error, e.g. ID "abc" gives "SessionID is Not Found. -> ID[abc]".
	 */
	public void sessionNotFound(String sessionId) {
		final String LOG = "SessionID is Not Found. ";
		final String ID = "-> ID["+sessionId+"]";

		error(LOG + ID);
	}
}
