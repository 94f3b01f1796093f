package org.cocos2dx.plugin;

/**
 * Hands every result of a plugin on to the game, through the one listener that the game sets.
 */
public class AdsWrapper {
	public interface OnAdsResultListener {
		public void onAdsResult(InterfaceAds adapter, int code, String msg);
	}

	private static OnAdsResultListener sListener = null;

	public static void setListener(OnAdsResultListener listener) {
		sListener = listener;
	}

	public static void onAdsResult(InterfaceAds adapter, int code, String msg) {
		if (sListener != null) {
			sListener.onAdsResult(adapter, code, msg);
		}
	}
}
