/*
 * run makes a Robolectric Activity the context of PluginWrapper and turns every AdsWrapper result
 * into a line of results. For each call line it asks call to act, runs the main looper so that
 * work the plugin posted can finish, then prints the line, any returned value, the results and the
 * screens that were started. call either hands a lifecycle word to PluginWrapper or finds the
 * plugin method by reflection. plugins and results are the state the two methods share.
 */
package org.cocos2dx.plugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Plays the game's part: runs the calls of the file that -Dcalls names, one per line
 * ("PluginName method [argument]", or resume, pause, destroy), and prints what came back.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
	/**
	 * Holds one plugin per name, so state set by one line carries on to later lines that use the
	 * same plugin.
	 */
	private final HashMap<String, Object> plugins = new HashMap<String, Object>();
	private final ArrayList<String> results = new ArrayList<String>();

	@Test
	public void run() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PluginWrapper.init(activity);
		AdsWrapper.setListener((adapter, code, msg) ->
				results.add("result " + adapter.getClass().getSimpleName() + " " + code + " " + msg));
		for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			Object value = call(line);
			// Plugins post their work through PluginWrapper.runOnMainThread, so idling here lets
			// that work and its results land before this line's output is printed.
			shadowOf(Looper.getMainLooper()).idle();
			System.out.println("> " + line);
			// Void.TYPE marks a void method, so a method that really returns null still prints "=
			// null".
			if (value != Void.TYPE) {
				System.out.println("= " + value);
			}
			for (String result : results) {
				System.out.println(result);
			}
			results.clear();
			ArrayList<String> screens = new ArrayList<String>();
			// getNextStartedActivity hands back the latest start first, so inserting at index 0
			// prints the screens in the order they were started.
			for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
				screens.add(0, "screen " + i.getAction() + " " + i.getExtras());
			}
			screens.forEach(System.out::println);
		}
	}

	/**
	 * Returns what the method returned, or Void.TYPE for a void method.
	 */
	private Object call(String line) throws Exception {
		switch (line) {
			case "resume": PluginWrapper.onResume(); return Void.TYPE;
			case "pause": PluginWrapper.onPause(); return Void.TYPE;
			case "destroy": PluginWrapper.onDestroy(); return Void.TYPE;
		}
		// The limit of 3 keeps the argument whole even when it holds spaces, as in a JSON object
		// such as {a: 1, b: 2}.
		String[] parts = line.split("\\s+", 3);
		Object plugin = plugins.computeIfAbsent(parts[0], PluginWrapper::initPlugin);
		Object[] args = parts.length < 3 ? new Object[0] : new Object[] { argument(parts[2]) };
		// The first public method with the right name and argument count is invoked, so where two
		// overloads have the same count, getMethods' order decides which one runs.
		for (Method m : plugin.getClass().getMethods()) {
			if (m.getName().equals(parts[1]) && m.getParameterCount() == args.length) {
				Object value = m.invoke(plugin, args);
				return m.getReturnType() == void.class ? Void.TYPE : value;
			}
		}
		throw new NoSuchMethodException(line);
	}

	/**
	 * For example, "{x:1}" gives a JSONObject, "false" a Boolean, "-12" an Integer, and "1.5" or
	 * "abc" stays a String; a run of digits too long for an int makes Integer.valueOf throw.
	 */
	private static Object argument(String text) throws Exception {
		if (text.startsWith("{")) {
			return new JSONObject(text);
		} else if (text.equals("true") || text.equals("false")) {
			return Boolean.valueOf(text);
		} else if (text.matches("-?\\d+")) {
			return Integer.valueOf(text);
		}
		return text;
	}
}
