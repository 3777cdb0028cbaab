/*
 * Runs the sequence a game script would: debug on, init, every Identify query, then quit. It
 * prints each answer and every message logged under tag UnityPlayer, in sending order. It asserts
 * nothing, so it fails only when a call throws.
 */
package com.seltezo.vgame.taiwan;

import com.rallenor.advert.Identify;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app and does what the game's Unity scripts do: calls MainActivity's SDK_* methods and
 * the Identify plug-in, then prints what Unity was sent and what Identify answered.
 * Run with: mvn -q test -Dtest=UnityScriptExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityScriptExample {

	@Test
	public void runAsUnityScripts() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.SDK_setDebug(true);
		activity.SDK_init();

		// Identify keeps the first Context it was given, so when IdentifyTest has run earlier in
		// the same JVM, this activity may not be the Context it queries.
		Identify identify = Identify.getInstance(activity);
		System.out.println("getIdentifies: " + identify.getIdentifies());
		System.out.println("getMobileType: " + identify.getMobileType());
		System.out.println("getMobileInfo1: " + identify.getMobileInfo1());
		System.out.println("getMobileInfo2: " + identify.getMobileInfo2());
		System.out.println("getMobileInfo3: " + identify.getMobileInfo3());
		System.out.println("getNetType: " + identify.getNetType());
		System.out.println("getNetType2: " + identify.getNetType2());
		System.out.println("getIp: " + identify.getIp());

		activity.SDK_quit();
		// Read after quit, so any message that quit sends is printed too.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityPlayer")) {
			System.out.println(item.msg);
		}
		System.out.println("finishing: " + activity.isFinishing());
	}
}
