// Stand-in for the engine's event queue: an event is logged.
package com.pip.core.world;

import android.util.Log;

public class EventManager {
	public static void addEvent(int type, int param, boolean now) {
		Log.i("EventManager", type + " " + param + " " + now);
	}
}
