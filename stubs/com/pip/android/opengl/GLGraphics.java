// Stand-in for the engine's OpenGL renderer: only the flags the activity sets.
package com.pip.android.opengl;

public class GLGraphics {
	public static boolean rectShrinkMode;
	public static boolean newClipMode;
}
