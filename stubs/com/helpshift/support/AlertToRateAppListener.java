package com.helpshift.support;

/**
 * Stand-in for the Helpshift SDK (not to be had here): hears the user's answer to the rate-app
 * alert.
 */
public interface AlertToRateAppListener {
	public void onAction(int action);
}
