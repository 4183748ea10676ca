/*
 * Reloads the activity's server address list, reached through the listener chain, after a
 * successful rename.
 */
package com.zenlabex.android.endd.univerge.st.st500;

class NameRefreshRunnable implements Runnable {
	private final NameInputListener nameInputListener;

	NameRefreshRunnable(final NameInputListener nameInputListener) {
		super();
		this.nameInputListener = nameInputListener;
	}

	@Override
	public void run() {
		nameInputListener.choiceListener.longClickListener.activity.reloadAddressList();
	}
}
