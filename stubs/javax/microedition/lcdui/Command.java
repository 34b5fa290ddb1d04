// Stand-in for the engine's lcdui port: a labelled command; BACK ones are negative buttons.
package javax.microedition.lcdui;

public class Command {
	public static final int BACK = 2;
	private final String label;
	final int type;

	public Command(String label, int type, int priority) {
		this.label = label;
		this.type = type;
	}

	public String getLabel() {
		return label;
	}
}
