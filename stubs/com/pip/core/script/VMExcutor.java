// Stand-in for the engine's script executor: a global value is logged, no script runs.
package com.pip.core.script;

import android.util.Log;

public class VMExcutor extends VM {
	public static void setGlobalValue(String name, String value) {
		Log.i("VMExcutor", name + " " + value);
	}
}
