package com.helpshift;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.helpshift.campaigns.Campaigns;
import com.helpshift.exceptions.InstallException;
import com.helpshift.support.Support;

/**
 * Stand-in for the Helpshift SDK (not to be had here): install checks its credentials and keeps
 * the application, identity and device token are kept for a test to read, and a Helpshift push
 * adds one unread message.
 */
public final class Core {
	private static Application sApplication;
	private static String sName;
	private static String sEmail;
	private static HelpshiftUser sUser;
	private static String sDeviceToken;

	public static void init(All provider) {}

	public static void install(Application application, String apiKey, String domain, String appId)
			throws InstallException {
		if (TextUtils.isEmpty(apiKey) || TextUtils.isEmpty(domain) || TextUtils.isEmpty(appId)) {
			throw new InstallException("api key, domain and app id must not be empty");
		}
		sApplication = application;
	}

	public static void setNameAndEmail(String name, String email) {
		sName = name;
		sEmail = email;
	}

	public static void login(HelpshiftUser user) { sUser = user; }

	public static void logout() { sUser = null; }

	public static void registerDeviceToken(Context context, String deviceToken) { sDeviceToken = deviceToken; }

	/**
	 * A push whose origin is helpshift adds one unread message, to the campaigns inbox when it has
	 * a cid, else to support; the delegate then hears the new count.
	 */
	public static void handlePush(Context context, Bundle data) {
		if (!"helpshift".equals(data.getString("origin"))) {
			return;
		}
		int count = data.containsKey("cid") ? Campaigns.addUnreadMessage() : Support.addUnreadMessage();
		if (Support.getDelegate() != null) {
			Support.getDelegate().didReceiveNotification(count);
		}
	}

	public static Application getApplication() { return sApplication; }

	public static String getName() { return sName; }

	public static String getEmail() { return sEmail; }

	public static HelpshiftUser getUser() { return sUser; }

	public static String getDeviceToken() { return sDeviceToken; }
}
