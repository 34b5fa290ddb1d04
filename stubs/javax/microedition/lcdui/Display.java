// Stand-in for the engine's lcdui port: shows an alert's dialog.
package javax.microedition.lcdui;

import com.pip.android.GameActivity;

public class Display {
	public static Display getDisplay(GameActivity midlet) {
		return new Display();
	}

	public void setCurrent(Alert alert) {
		alert.getBuilder().show();
	}
}
