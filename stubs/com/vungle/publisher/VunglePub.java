/*
 * This stub serves no ads: init answers its listener at once, inside the call, and playAd only
 * tells the listeners that the ad started and ended. The Vungle SDK instead initializes
 * asynchronously and plays a full-screen ad.
 */
package com.vungle.publisher;

import android.content.Context;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Stand-in for the Vungle SDK (not to be had here; no ads are served): a placement given at init
 * becomes playable when loaded, and playing it tells the event listeners that it started and was
 * watched to its end.
 */
public class VunglePub {
	private static final VunglePub INSTANCE = new VunglePub();

	private List<String> placements = Arrays.asList();
	private final HashSet<String> playable = new HashSet<String>();
	private final LinkedHashSet<VungleAdEventListener> listeners = new LinkedHashSet<VungleAdEventListener>();
	private final AdConfig globalAdConfig = new AdConfig();
	private boolean paused = false;

	public static VunglePub getInstance() {
		return INSTANCE;
	}

	public void init(Context context, String appId, String[] placementIds, VungleInitListener listener) {
		if (TextUtils.isEmpty(appId) || placementIds == null || placementIds.length == 0) {
			listener.onFailure(new IllegalArgumentException("an app id and placements are needed"));
			return;
		}
		placements = Arrays.asList(placementIds);
		listener.onSuccess();
	}

	public void addEventListeners(VungleAdEventListener... added) {
		listeners.addAll(Arrays.asList(added));
	}

	public void clearEventListeners() {
		listeners.clear();
	}

	public void loadAd(String placementId) {
		if (placements.contains(placementId)) {
			playable.add(placementId);
			for (VungleAdEventListener listener : listeners) {
				listener.onAdAvailabilityUpdate(placementId, true);
			}
		}
	}

	public boolean isAdPlayable(String placementId) {
		return playable.contains(placementId);
	}

	public void playAd(String placementId, AdConfig config) {
		boolean played = playable.remove(placementId);
		for (VungleAdEventListener listener : listeners) {
			if (played) {
				listener.onAdStart(placementId);
				listener.onAdEnd(placementId, true, false);
			} else {
				listener.onUnableToPlayAd(placementId, "no ad loaded");
			}
		}
	}

	public AdConfig getGlobalAdConfig() {
		return globalAdConfig;
	}

	public void onResume() { paused = false; }

	public void onPause() { paused = true; }

	public boolean isPaused() { return paused; }
}
