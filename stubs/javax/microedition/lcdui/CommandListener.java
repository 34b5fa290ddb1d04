// Stand-in for the engine's lcdui port: told which command was chosen.
package javax.microedition.lcdui;

public interface CommandListener {
	void commandAction(Command c, Displayable d);
}
