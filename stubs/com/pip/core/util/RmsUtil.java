// Stand-in for the engine's record store: a record is a private file of the app.
package com.pip.core.util;

import android.content.Context;
import com.pip.android.GameActivity;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class RmsUtil {
	public static byte[] loadRMSFile(String name) {
		try (InputStream in = GameActivity.instance.openFileInput(name)) {
			return in.readAllBytes();
		} catch (IOException e) {
			return null;
		}
	}

	public static void saveRMSFile(String name, byte[] data) {
		try (OutputStream out = GameActivity.instance.openFileOutput(name, Context.MODE_PRIVATE)) {
			out.write(data);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
