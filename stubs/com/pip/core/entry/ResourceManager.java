// Stand-in for the engine's resource manager: reads a game resource from the class path,
// as a MIDlet reads its jar.
package com.pip.core.entry;

import java.io.IOException;
import java.io.InputStream;

public class ResourceManager {
	public byte[] findResource(String name) {
		try (InputStream in = ResourceManager.class.getResourceAsStream("/" + name)) {
			return in == null ? null : in.readAllBytes();
		} catch (IOException e) {
			return null;
		}
	}
}
