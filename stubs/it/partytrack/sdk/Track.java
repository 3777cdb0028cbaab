// Stand-in for the Partytrack SDK, an outside install-tracking service: plain, no network.
package it.partytrack.sdk;

import android.content.Context;

public class Track {
	public static void setDebugMode(boolean debug) {
	}

	public static void start(Context context, int appId, String appKey) {
	}
}
