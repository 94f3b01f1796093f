package com.vungle.publisher;

/**
 * Stand-in for the Vungle SDK (not to be had here): hears the ad events of every placement.
 */
public interface VungleAdEventListener {
	public void onAdStart(String placementReferenceId);
	public void onAdEnd(String placementReferenceId, boolean wasSuccessfulView, boolean wasCallToActionClicked);
	public void onAdAvailabilityUpdate(String placementReferenceId, boolean isAdAvailable);
	public void onUnableToPlayAd(String placementReferenceId, String reason);
}
