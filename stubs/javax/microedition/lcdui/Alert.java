// Stand-in for the engine's lcdui port: an alert is an AlertDialog.Builder on the running
// activity, with a button a command that calls the listener.
package javax.microedition.lcdui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import com.pip.android.GameActivity;

public class Alert extends Displayable {
	private final AlertDialog.Builder builder;
	private CommandListener listener;

	public Alert(String title, String text, Object image, AlertType type) {
		builder = new AlertDialog.Builder(GameActivity.instance).setTitle(title).setMessage(text);
	}

	public void addCommand(final Command c) {
		DialogInterface.OnClickListener click = (dialog, which) -> listener.commandAction(c, this);
		if (c.type == Command.BACK) {
			builder.setNegativeButton(c.getLabel(), click);
		} else {
			builder.setPositiveButton(c.getLabel(), click);
		}
	}

	public void setCommandListener(CommandListener l) {
		listener = l;
	}

	public AlertDialog.Builder getBuilder() {
		return builder;
	}
}
