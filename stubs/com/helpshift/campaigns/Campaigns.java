package com.helpshift.campaigns;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Helpshift SDK's campaigns (not to be had here): an inbox of unread messages
 * and a store of user properties.
 */
public final class Campaigns {
	private static int sUnread = 0;
	private static final HashMap<String, Object> sProperties = new HashMap<String, Object>();

	/**
	 * Opens the inbox screen, which reads every message.
	 */
	public static void showInbox(Activity activity) {
		sUnread = 0;
		activity.startActivity(new Intent("helpshift.INBOX"));
	}

	public static int getCountOfUnreadMessages() { return sUnread; }

	/**
	 * Called by Core.handlePush; returns the new unread count.
	 */
	public static int addUnreadMessage() { return ++sUnread; }

	public static boolean addProperty(String key, Object value) {
		if (TextUtils.isEmpty(key)) {
			return false;
		}
		sProperties.put(key, value);
		return true;
	}

	/**
	 * Stores each String, Integer, Boolean or Date value and returns the keys stored.
	 */
	public static String[] addProperties(Map<String, Object> properties) {
		ArrayList<String> stored = new ArrayList<String>();
		for (Map.Entry<String, Object> e : properties.entrySet()) {
			Object value = e.getValue();
			if ((value instanceof String || value instanceof Integer || value instanceof Boolean
					|| value instanceof Date) && addProperty(e.getKey(), value)) {
				stored.add(e.getKey());
			}
		}
		return stored.toArray(new String[0]);
	}

	public static Object getProperty(String key) { return sProperties.get(key); }
}
