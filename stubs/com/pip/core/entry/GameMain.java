// Stand-in for the engine's main loop: its clock, the resource manager and the client reset.
package com.pip.core.entry;

import android.os.SystemClock;
import android.util.Log;

public class GameMain {
	public static long curTime;
	public static final ResourceManager resourceManager = new ResourceManager();

	public static long getCurrentTime() {
		return SystemClock.uptimeMillis();
	}

	public static void resetClient(int type) {
		Log.i("GameMain", String.valueOf(type));
	}
}
