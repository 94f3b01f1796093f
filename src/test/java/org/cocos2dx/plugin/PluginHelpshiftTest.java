/*
 * Drives PluginHelpshift against the Helpshift stubs. setUp creates the plugin by name through
 * PluginWrapper, installs it, and records every AdsWrapper result as "code msg". Each test calls
 * the plugin, idles the main looper so posted work runs, then reads what the stubs kept or the
 * screens the Activity started. The stubs keep their state in static fields, so a test clears or
 * measures from what it starts with.
 */
package org.cocos2dx.plugin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.helpshift.Core;
import com.helpshift.campaigns.Campaigns;
import com.helpshift.support.Support;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Under Robolectric, work posted to the main looper waits until idle() is called, which is why the
 * tests idle after plugin calls.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginHelpshiftTest {
	private Activity activity;
	private PluginHelpshift plugin;
	private final ArrayList<String> results = new ArrayList<String>();

	@Before
	public void setUp() throws Exception {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		PluginWrapper.init(activity);
		AdsWrapper.setListener((adapter, code, msg) -> results.add(code + " " + msg));
		plugin = (PluginHelpshift) PluginWrapper.initPlugin("PluginHelpshift");
		// The three params are the install credentials; the stub Core.install throws when any of
		// them is empty.
		plugin.initHelpshift(new JSONObject("{Param1:key,Param2:domain,Param3:app}"));
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Intent nextScreen() {
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void initSetsDelegateOnlyAfterGoodInstall() throws Exception {
		// The delegate is set by a good install, so a second plugin whose install fails, with an
		// empty Param1 or with no Param3, must leave the first plugin as delegate.
		assertSame(plugin, Support.getDelegate());
		PluginHelpshift other = (PluginHelpshift) PluginWrapper.initPlugin("PluginHelpshift");
		other.initHelpshift(new JSONObject("{Param1:'',Param2:domain,Param3:app}"));
		other.initHelpshift(new JSONObject("{Param1:key,Param2:domain}"));
		idle();
		assertSame(plugin, Support.getDelegate());
	}

	@Test
	public void screensCarryPublishIdAndMetadata() throws Exception {
		plugin.showConversation(new JSONObject("{level:5}"));
		plugin.showFAQSection(new JSONObject("{Param1:sec1,Param2:{vip:true}}"));
		plugin.showSingleFAQ(new JSONObject("{Param1:faq7,Param2:{}}"));
		plugin.showFAQs(new JSONObject("{coins:10}"));
		idle();
		// Screens come back latest first, so FAQs, started last, is read first and the
		// conversation is read last.
		Intent faqs = nextScreen();
		assertEquals("helpshift.FAQS", faqs.getAction());
		// JSON numbers arrive in the metadata map as Integer, and the plugin hands the metadata on
		// under the extra "hs-custom-metadata".
		assertEquals(10, ((Map<?, ?>) faqs.getSerializableExtra("hs-custom-metadata")).get("coins"));
		assertEquals("faq7", nextScreen().getStringExtra("publishId"));
		Intent section = nextScreen();
		assertEquals("helpshift.FAQ_SECTION", section.getAction());
		assertEquals("sec1", section.getStringExtra("publishId"));
		assertEquals(true, ((Map<?, ?>) section.getSerializableExtra("hs-custom-metadata")).get("vip"));
		Intent conversation = nextScreen();
		assertEquals("helpshift.CONVERSATION", conversation.getAction());
		assertEquals(5, ((Map<?, ?>) conversation.getSerializableExtra("hs-custom-metadata")).get("level"));
		assertTrue(plugin.isConversationActive());
	}

	@Test
	public void faqWithoutMetadataShowsNothing() throws Exception {
		// With no Param2 metadata the plugin opens neither FAQ screen.
		plugin.showFAQSection(new JSONObject("{Param1:sec1}"));
		plugin.showSingleFAQ(new JSONObject("{Param1:faq7}"));
		idle();
		assertNull(nextScreen());
	}

	@Test
	public void campaignPushCountsInInboxUntilShown() throws Exception {
		// The campaigns count is static and may carry over from earlier tests, so the test
		// measures from before.
		int before = plugin.getCountOfUnreadMessages();
		plugin.handlePush(new JSONObject("{origin:helpshift,cid:c1}"));
		idle();
		assertEquals(before + 1, plugin.getCountOfUnreadMessages());
		// A push is reported as code 3 with the new unread count as its message.
		assertEquals("[3 " + (before + 1) + "]", results.toString());
		plugin.showInbox();
		idle();
		assertEquals("helpshift.INBOX", nextScreen().getAction());
		assertEquals(0, plugin.getCountOfUnreadMessages());
	}

	@Test
	public void supportPushCountsNotificationsSyncAndAsync() throws Exception {
		// Opening the conversation zeroes the support count, so the alert push makes it 1, and the
		// push whose origin is not helpshift is ignored.
		plugin.showConversation(new JSONObject());
		plugin.handlePush(new JSONObject("{origin:helpshift,alert:hi}"));
		plugin.handlePush(new JSONObject("{origin:other}"));
		idle();
		assertEquals(1, plugin.getNotificationCount(false));
		// The asynchronous form answers -1 at once; the real count arrives after the next idle as
		// the result "0 1".
		assertEquals(-1, plugin.getNotificationCount(true));
		idle();
		assertEquals("[3 1, 0 1]", results.toString());
	}

	@Test
	public void userIdentityDeviceTokenAndLanguageReachSdk() throws Exception {
		// For setNameAndEmail, Param1 is the name and Param2 the email; for login, Param1 is the
		// identifier, Param2 the name and Param3 the email.
		plugin.setNameAndEmail(new JSONObject("{Param1:Ann,Param2:'ann@example.com'}"));
		plugin.login(new JSONObject("{Param1:u1,Param2:Bob,Param3:'bob@example.com'}"));
		plugin.setUserIdentifier("id-9");
		plugin.registerDeviceToken("token-1");
		plugin.setSDKLanguage("fr");
		idle();
		assertEquals("Ann ann@example.com", Core.getName() + " " + Core.getEmail());
		assertEquals("u1 Bob bob@example.com",
				Core.getUser().getIdentifier() + " " + Core.getUser().getName() + " " + Core.getUser().getEmail());
		assertEquals("id-9", Support.getUserIdentifier());
		assertEquals("token-1", Core.getDeviceToken());
		assertEquals("fr", Support.getSDKLanguage());
		plugin.logout();
		idle();
		assertNull(Core.getUser());
	}

	@Test
	public void breadCrumbsAreLeftAndCleared() {
		// Breadcrumbs live in a static list of the stub, so the test clears it before counting.
		plugin.clearBreadCrumbs();
		plugin.leaveBreadCrumb("shop");
		plugin.leaveBreadCrumb("spin");
		assertEquals("[shop, spin]", Support.getBreadCrumbs().toString());
		plugin.clearBreadCrumbs();
		assertTrue(Support.getBreadCrumbs().isEmpty());
	}

	@Test
	public void rateAppActionsAreMapped() {
		// An empty url makes the stub answer 3 at once; the real url opens the rate-app screen,
		// and the loop then answers actions 0 to 4 in turn.
		plugin.showAlertToRateApp("");
		plugin.showAlertToRateApp("market://details?id=slots");
		assertEquals("market://details?id=slots", nextScreen().getStringExtra("url"));
		for (int action = 0; action <= 4; action++) {
			Support.answerAlertToRateApp(action);
		}
		// The first entry comes from the empty url; actions 0, 1, 2, 3 and 4 then map to 2, 1, 0,
		// 3 and 0, each with code 1.
		assertEquals("[1 3, 1 2, 1 1, 1 0, 1 3, 1 0]", results.toString());
	}

	@Test
	public void campaignPropertiesAreTyped() throws Exception {
		assertTrue(plugin.addStringProperty(new JSONObject("{Param1:tier,Param2:gold}")));
		// 3.7 is stored as the Integer 3, so the fraction is dropped.
		assertTrue(plugin.addIntegerProperty(new JSONObject("{Param1:level,Param2:3.7}")));
		assertTrue(plugin.addBooleanProperty(new JSONObject("{Param1:vip,Param2:true}")));
		// 1.5 becomes Date(1500), so the value is read as seconds and turned into milliseconds.
		assertTrue(plugin.addDateProperty(new JSONObject("{Param1:joined,Param2:1.5}")));
		assertEquals("gold", Campaigns.getProperty("tier"));
		assertEquals(3, Campaigns.getProperty("level"));
		assertEquals(true, Campaigns.getProperty("vip"));
		assertEquals(new Date(1500), Campaigns.getProperty("joined"));
		assertFalse(plugin.addStringProperty(new JSONObject("{Param1:tier}")));
		assertFalse(plugin.addIntegerProperty(new JSONObject("{Param1:'',Param2:1}")));
		// c is left out because the stub stores only String, Integer, Boolean or Date values, and
		// 1.5 is none of these.
		assertEquals("[a, b]", plugin.addProperties(new JSONObject("{a:x,b:2,c:1.5}")));
	}

	@Test
	public void delegateEventsBecomeCodesTwoToNine() {
		Support.Delegate delegate = Support.getDelegate();
		delegate.conversationEnded();
		delegate.didReceiveNotification(4);
		delegate.displayAttachmentFile(null);
		delegate.newConversationStarted("hello");
		delegate.sessionBegan();
		delegate.sessionEnded();
		delegate.authenticationFailed(null, null);
		delegate.userCompletedCustomerSatisfactionSurvey(5, "great: thanks");
		delegate.userRepliedToConversation("reply");
		// Nine delegate calls give eight results: authenticationFailed reports nothing, the survey
		// becomes "rating:feedback", and calls with no text give an empty message.
		assertEquals("[2 , 3 4, 4 , 5 hello, 6 , 7 , 8 5:great: thanks, 9 reply]", results.toString());
	}
}
