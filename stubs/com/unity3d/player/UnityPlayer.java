// Stand-in for the Unity engine's player: no scene receives the message, so it is logged in one
// line naming the object, the method and the message that Unity would be given.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
	public static void UnitySendMessage(String obj, String method, String message) {
		// Unity would deliver the call to method on the GameObject named obj; this stub only logs
		// it.
		Log.i("UnityPlayer", "UnitySendMessage " + obj + "." + method + "(" + message + ")");
	}
}
