package org.cocos2dx.plugin;

import android.content.Intent;

/**
 * Lifecycle of the game's Activity, handed on by PluginWrapper.
 */
public interface PluginListener {
	public void onResume();
	public void onPause();
	public void onDestroy();
	public boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
