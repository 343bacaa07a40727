/*
 * Returns a random UUID written to a file on the first call and read back afterwards, so the same
 * text survives restarts until the app's files are removed. It is cached in sID after the first
 * read.
 */
package com.dalsatro.fragment.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

/**
 * One id per install: made on first use and kept in a file of the app's own folder.
 */
public class Installation {
	private static final String INSTALLATION = "INSTALLATION";
	private static String sID = null;

	public synchronized static String id(Context context) {
		if (sID == null) {
			File installation = new File(context.getFilesDir(), INSTALLATION);
			try {
				if (!installation.exists()) {
					FileOutputStream out = new FileOutputStream(installation);
					out.write(UUID.randomUUID().toString().getBytes());
					out.close();
				}
				RandomAccessFile f = new RandomAccessFile(installation, "r");
				byte[] bytes = new byte[(int) f.length()];
				f.readFully(bytes);
				f.close();
				sID = new String(bytes);
			} catch (IOException e) {
				// A file that cannot be written or read fails the call with an unchecked exception
				// instead of returning null.
				throw new RuntimeException(e);
			}
		}
		return sID;
	}
}
