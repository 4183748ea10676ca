/*
 * Checked exception whose constructor keeps the given text in its own private field, not in the
 * superclass.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

public class MainControllerException extends Exception {

	private transient String message;
	
	public MainControllerException(String mes) {
		this.message = mes;
	}

}
