package org.cocos2dx.plugin;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;

/**
 * Holds the game's Activity, creates plugins by name with it, runs their work on the main thread
 * and hands the Activity's lifecycle on to every added listener.
 */
public class PluginWrapper {
	protected static String TAG = "PluginWrapper";
	private static Context sContext = null;
	private static ArrayList<PluginListener> sListeners = new ArrayList<PluginListener>();

	public static void init(Context context) {
		sContext = context;
	}

	/**
	 * Creates the plugin class of this package that is named, or returns null when there is none.
	 */
	public static Object initPlugin(String name) {
		try {
			Class<?> c = Class.forName(PluginWrapper.class.getPackage().getName() + "." + name);
			return c.getConstructor(Context.class).newInstance(sContext);
		} catch (Exception e) {
			Log.e(TAG, "can't create plugin " + name, e);
			return null;
		}
	}

	public static void runOnMainThread(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	public static void addListener(PluginListener listener) {
		sListeners.add(listener);
	}

	public static void onResume() {
		for (PluginListener listener : sListeners) {
			listener.onResume();
		}
	}

	public static void onPause() {
		for (PluginListener listener : sListeners) {
			listener.onPause();
		}
	}

	public static void onDestroy() {
		for (PluginListener listener : sListeners) {
			listener.onDestroy();
		}
	}

	public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		boolean handled = false;
		for (PluginListener listener : sListeners) {
			handled |= listener.onActivityResult(requestCode, resultCode, data);
		}
		return handled;
	}
}
