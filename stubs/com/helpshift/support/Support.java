package com.helpshift.support;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.helpshift.Core;
import com.helpshift.HelpshiftUser;
import com.helpshift.delegate.AuthenticationFailureReason;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Helpshift SDK's support (not to be had here): each show call opens a screen
 * (an Intent whose action names it, the publish id and config as extras), unread support
 * messages are counted, the rate-app alert waits for an answer that a test gives, and what the
 * game hands in is kept for a test to read.
 */
public final class Support {
	public interface Delegate {
		public void conversationEnded();
		public void didReceiveNotification(int count);
		public void displayAttachmentFile(File file);
		public void newConversationStarted(String message);
		public void sessionBegan();
		public void sessionEnded();
		public void authenticationFailed(HelpshiftUser user, AuthenticationFailureReason reason);
		public void userCompletedCustomerSatisfactionSurvey(int rating, String feedback);
		public void userRepliedToConversation(String newMessage);
	}

	private static Delegate sDelegate;
	private static int sUnread = 0;
	private static boolean sConversationActive = false;
	private static String sUserIdentifier;
	private static String sLanguage;
	private static final List<String> sBreadCrumbs = new ArrayList<String>();
	private static AlertToRateAppListener sRateAppListener;

	public static void setDelegate(Delegate delegate) { sDelegate = delegate; }

	public static Delegate getDelegate() { return sDelegate; }

	private static void open(Activity activity, String action, String publishId, Map<String, Object> config) {
		Intent intent = new Intent(action);
		if (publishId != null) {
			intent.putExtra("publishId", publishId);
		}
		for (Map.Entry<String, Object> e : config.entrySet()) {
			intent.putExtra(e.getKey(), (Serializable) e.getValue());
		}
		activity.startActivity(intent);
	}

	/**
	 * The conversation screen reads every unread support message.
	 */
	public static void showConversation(Activity activity, Map<String, Object> config) {
		sUnread = 0;
		sConversationActive = true;
		open(activity, "helpshift.CONVERSATION", null, config);
	}

	public static void showFAQSection(Activity activity, String sectionPublishId, Map<String, Object> config) {
		open(activity, "helpshift.FAQ_SECTION", sectionPublishId, config);
	}

	public static void showSingleFAQ(Activity activity, String publishId, Map<String, Object> config) {
		open(activity, "helpshift.SINGLE_FAQ", publishId, config);
	}

	public static void showFAQs(Activity activity, Map<String, Object> config) {
		open(activity, "helpshift.FAQS", null, config);
	}

	public static boolean isConversationActive() { return sConversationActive; }

	/**
	 * Called by Core.handlePush; returns the new unread count.
	 */
	public static int addUnreadMessage() { return ++sUnread; }

	public static int getNotificationCount() { return sUnread; }

	/**
	 * Sends the count to success as a Message whose obj is a Bundle with int "value".
	 */
	public static void getNotificationCount(Handler success, Handler failure) {
		Bundle bundle = new Bundle();
		bundle.putInt("value", sUnread);
		success.sendMessage(success.obtainMessage(0, bundle));
	}

	public static void setUserIdentifier(String identifier) { sUserIdentifier = identifier; }

	public static String getUserIdentifier() { return sUserIdentifier; }

	public static void leaveBreadCrumb(String breadCrumb) { sBreadCrumbs.add(breadCrumb); }

	public static void clearBreadCrumbs() { sBreadCrumbs.clear(); }

	public static List<String> getBreadCrumbs() { return sBreadCrumbs; }

	public static void setSDKLanguage(String locale) { sLanguage = locale; }

	public static String getSDKLanguage() { return sLanguage; }

	/**
	 * With no url there is nothing to rate and the listener hears 3 at once; otherwise the rate-app
	 * screen opens and the listener waits for the user's answer.
	 */
	public static void showAlertToRateApp(String url, AlertToRateAppListener listener) {
		if (TextUtils.isEmpty(url)) {
			listener.onAction(3);
			return;
		}
		sRateAppListener = listener;
		if (Core.getApplication() != null) {
			Intent intent = new Intent("helpshift.RATE_APP").putExtra("url", url);
			Core.getApplication().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
	}

	/**
	 * The user's answer on the rate-app screen, given by a test.
	 */
	public static void answerAlertToRateApp(int action) { sRateAppListener.onAction(action); }
}
