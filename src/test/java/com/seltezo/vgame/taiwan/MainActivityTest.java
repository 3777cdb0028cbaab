/*
 * Robolectric tests that launch MainActivity, call its SDK_* entry points and check the requested
 * orientation, the finishing state and the last message sent to Unity, read back from the log
 * under tag UnityPlayer. PF_TYPE is changed in the app's manifest meta-data before launch so the
 * activity reads the new value.
 */
package com.seltezo.vgame.taiwan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private static Bundle metaData() {
		Context app = RuntimeEnvironment.getApplication();
		// The bundle is held inside the shadow package manager's own package info, so putInt here
		// changes what a later launch reads.
		return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
	}

	private static MainActivity launch() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** The last message the Unity stand-in was handed. */
	private static String lastUnityMessage() {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("UnityPlayer");
		// Throws IndexOutOfBoundsException if nothing was logged under the tag, since size() - 1
		// is then -1.
		return logs.get(logs.size() - 1).msg;
	}

	@Test
	public void startAsksForLandscapeAndReportsPfTypeFromPackageManager() {
		// Checks the manifest's own value first, so the 7 put next is known to replace it.
		assertEquals(3, metaData().getInt("PF_TYPE"));
		metaData().putInt("PF_TYPE", 7);
		MainActivity activity = launch();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
		activity.SDK_init();
		assertEquals("UnitySendMessage ThirdParty.onGetFlag(7)", lastUnityMessage());

		// A negative entry keeps the value read before.
		metaData().putInt("PF_TYPE", -1);
		// A fresh activity that reads -1 still reports 7, the value the earlier one read.
		launch().SDK_getFlag();
		assertEquals("UnitySendMessage ThirdParty.onGetFlag(7)", lastUnityMessage());
	}

	@Test
	public void setDebugStoresFlagAndRepliesZero() {
		MainActivity activity = launch();
		activity.SDK_setDebug(true);
		assertTrue(activity.IS_DEUG);
		assertEquals("UnitySendMessage ThirdParty.onSetDebugCallback(0)", lastUnityMessage());
	}

	@Test
	public void quitFinishesActivity() {
		MainActivity activity = launch();
		activity.SDK_quit();
		assertTrue(activity.isFinishing());
	}
}
