/*
 * Drives PluginVungle against the VunglePub stub, a singleton shared by all tests. setUp creates
 * the plugin by name through PluginWrapper. init passes app id, context, '&'-separated placements
 * and award placements, then idles so the posted work runs. tearDown sends onDestroy, which, as
 * the last test shows, stops the plugin reporting, so a test's plugin does not add to a later
 * test's results.
 */
package org.cocos2dx.plugin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.vungle.publisher.VunglePub;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PluginVungleTest {
	private PluginVungle plugin;
	private final ArrayList<String> results = new ArrayList<String>();

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PluginWrapper.init(activity);
		AdsWrapper.setListener((adapter, code, msg) -> results.add(code + " " + msg));
		plugin = (PluginVungle) PluginWrapper.initPlugin("PluginVungle");
	}

	@After
	public void tearDown() {
		PluginWrapper.onDestroy();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void init(String json) throws Exception {
		plugin.init(new JSONObject(json));
		idle();
	}

	@Test
	public void initPreloadsFirstAwardPlacement() throws Exception {
		// Only bonus, the first award placement, is preloaded; extra stays unready until loadAds.
		init("{Param1:app,Param2:ctx,Param3:'main&bonus&extra',Param4:'bonus&extra'}");
		assertTrue(plugin.isReady("bonus"));
		assertFalse(plugin.isReady("extra"));
		plugin.loadAds("extra");
		idle();
		assertTrue(plugin.isReady("extra"));
		// unknown was never given at init, so the stub's loadAd ignores it.
		assertFalse(plugin.isReady("unknown"));
	}

	@Test
	public void nothingLoadsBeforeGoodInit() throws Exception {
		// An empty app id makes the stub's init fail, and the later loadAds then loads nothing.
		init("{Param1:'',Param2:ctx,Param3:idle,Param4:idle}");
		plugin.loadAds("idle");
		idle();
		assertFalse(plugin.isReady("idle"));
		assertFalse(VunglePub.getInstance().isAdPlayable("idle"));
	}

	@Test
	public void showReportsStartEndAndRewardOnlyForAwardPlacements() throws Exception {
		init("{Param1:app,Param2:ctx,Param3:'plain&award',Param4:award}");
		plugin.loadAds("plain");
		idle();
		plugin.show("award");
		plugin.show("plain");
		idle();
		// Showing award gives start "1 ", end "2 false" and reward "3 1"; showing plain gives only
		// start and end.
		assertEquals("[1 , 2 false, 3 1, 1 , 2 false]", results.toString());
		// Playing consumes the ad and the plugin does not reload it, so this show reports nothing
		// and the count stays at 5.
		plugin.show("award");
		idle();
		assertFalse(plugin.isReady("award"));
		assertEquals(5, results.size());
	}

	@Test
	public void userIdGoesToGlobalAdConfig() {
		plugin.setUserID("player-7");
		assertEquals("player-7", VunglePub.getInstance().getGlobalAdConfig().getIncentivizedUserId());
	}

	@Test
	public void lifecycleReachesSdkThroughPluginWrapper() throws Exception {
		init("{Param1:app,Param2:ctx,Param3:life,Param4:life}");
		// Pause and resume reach the SDK only because the plugin registered itself with
		// PluginWrapper.
		PluginWrapper.onPause();
		assertTrue(VunglePub.getInstance().isPaused());
		PluginWrapper.onResume();
		assertFalse(VunglePub.getInstance().isPaused());
		PluginWrapper.onDestroy();
		plugin.show("life");
		idle();
		assertTrue(results.isEmpty());
	}
}
