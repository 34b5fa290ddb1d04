// Stand-in for the engine's lcdui port: what a command listener is handed.
package javax.microedition.lcdui;

public class Displayable {
}
