// Stand-in for the InMobi ad SDK, an outside ad service: plain, no network.
package com.inmobi.commons;

import android.content.Context;

public class InMobi {
	public enum LOG_LEVEL {
		DEBUG
	}

	public static void setLogLevel(LOG_LEVEL level) {
	}

	/**
	 * Empty in this stub; the real call starts the InMobi SDK for appId.
	 */
	public static void initialize(Context context, String appId) {
	}
}
