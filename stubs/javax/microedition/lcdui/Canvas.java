// Stand-in for the engine's lcdui port: only the flag the activity sets.
package javax.microedition.lcdui;

public class Canvas {
	public static boolean openglMode;
}
