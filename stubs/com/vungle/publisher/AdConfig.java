package com.vungle.publisher;

/**
 * Stand-in for the Vungle SDK (not to be had here): settings for the ads played.
 */
public class AdConfig {
	private String incentivizedUserId;

	public void setIncentivizedUserId(String userId) { incentivizedUserId = userId; }

	public String getIncentivizedUserId() { return incentivizedUserId; }
}
