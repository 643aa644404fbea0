package de.robv.android.xposed.services;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the Xposed framework API (outside code that cannot be had here), written from the
 * module's callers only: file access on behalf of a hooked app. This one reads the file directly.
 */
public class BaseService {
	/**
	 * Reads a whole file.
	 *
	 * @param filename the file's path
	 *
	 * @return the file's bytes
	 * @throws IOException when the file cannot be read
	 */
	public byte[] readFile(String filename) throws IOException {
		try (InputStream in = new FileInputStream(filename)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) > 0) {
				out.write(buffer, 0, count);
			}
			return out.toByteArray();
		}
	}
}
