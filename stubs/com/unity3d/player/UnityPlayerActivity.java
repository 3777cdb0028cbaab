// Stand-in for the Unity engine's player activity, which the real game gets from Unity's
// classes.jar: a plain Activity, so that MainActivity can be launched without the engine.
package com.unity3d.player;

import android.app.Activity;

/**
 * Unlike Unity's activity, which creates and shows the engine's player view, this one adds nothing
 * to Activity.
 */
public class UnityPlayerActivity extends Activity {
}
