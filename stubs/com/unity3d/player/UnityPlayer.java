/* Stand-in for the Unity engine's UnityPlayer: logs each message so that a run shows what reached Unity. */
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {

	/**
	 * Unity's real method calls the named method on a scene GameObject; here nothing is delivered.
	 */
	public static void UnitySendMessage(String object, String method, String message) {
		Log.i("UnityPlayer", "UnitySendMessage " + object + "." + method + "(" + message + ")");
	}
}
