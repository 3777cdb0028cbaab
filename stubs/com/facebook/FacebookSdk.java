// Stand-in for the Facebook SDK, an outside ad and tracking service: plain, no network.
package com.facebook;

import android.content.Context;

public class FacebookSdk {
	public static void setIsDebugEnabled(boolean enabled) {
	}

	/**
	 * Empty in this stub, whereas the real SDK initializes itself for the app.
	 */
	public static void sdkInitialize(Context context) {
	}
}
