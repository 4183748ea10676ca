/*
 * Checked exception that stores the given text in its own private field.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

public class ServiceException extends Exception {

	private transient String message;
	
	public ServiceException(String mes) {
		this.message = mes;
	}

}
