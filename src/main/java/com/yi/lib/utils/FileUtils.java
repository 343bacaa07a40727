/*
 * Closes a stream when there is one and prints any IOException instead of throwing it, so the call
 * fits in finally blocks.
 */
package com.yi.lib.utils;

import java.io.Closeable;
import java.io.IOException;

public class FileUtils {

	public static void closeStream(Closeable stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
