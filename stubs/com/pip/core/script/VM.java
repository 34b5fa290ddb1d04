// Stand-in for the engine's script VM: a callback is logged, no script runs.
package com.pip.core.script;

import android.util.Log;
import java.util.Arrays;

public class VM {
	public void callback(String name, int[] args) {
		Log.i("VM", name + " " + Arrays.toString(args));
	}
}
