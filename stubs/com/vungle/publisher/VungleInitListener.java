package com.vungle.publisher;

/**
 * Stand-in for the Vungle SDK (not to be had here): hears how init ended.
 */
public interface VungleInitListener {
	public void onSuccess();
	public void onFailure(Throwable throwable);
}
