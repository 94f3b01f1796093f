package org.cocos2dx.plugin;

import java.util.Hashtable;

/**
 * The ads interface that every plugin of this package implements for the game.
 */
public interface InterfaceAds {
	public void configDeveloperInfo(Hashtable<String, String> devInfo);
	public void showAds(Hashtable<String, String> adsInfo, int pos);
	public void hideAds(Hashtable<String, String> adsInfo);
	public void queryPoints();
	public void spendPoints(int points);
	public void setDebugMode(boolean debug);
	public String getSDKVersion();
	public String getPluginVersion();
}
