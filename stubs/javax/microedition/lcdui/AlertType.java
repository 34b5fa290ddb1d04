// Stand-in for the engine's lcdui port: the alert type the activity names.
package javax.microedition.lcdui;

public class AlertType {
	public static final AlertType INFO = new AlertType();
}
