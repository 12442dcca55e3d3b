/*
 * Echoes every log line to standard output, calls the activity's Unity-facing methods once each,
 * then calls order_n for every paycode in the order property and prints the toast after each.
 */
package com.sun.feijiwo2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Plays Unity's part: starts MainActivity and calls it the way Unity's C# does. Asserts nothing.
 * mvn -q test -Dtest=UnityHost -Dorder=<paycodes, comma-separated> -Dcallback=<Unity object> -Dtoast=<text>
 */
@RunWith(AppRunner.class)
public class UnityHost {

	@Test
	public void run() {
		ShadowLog.stream = System.out;
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		System.out.println("GetAppID: " + activity.GetAppID(""));
		activity.ShowToast(System.getProperty("toast", ""));
		System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		// An unset order property still yields one empty paycode, because "".split(",") returns a
		// single empty string, so order_n always runs at least once.
		for (String payCode : System.getProperty("order", "").split(",")) {
			activity.order_n(payCode, System.getProperty("callback", ""));
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
	}
}
