// Stand-in for the engine's input queue: a key press is logged.
package com.pip.core.util;

import android.util.Log;

public class UserAction {
	public static void sendKeyPressed(int key) {
		Log.i("UserAction", String.valueOf(key));
	}
}
