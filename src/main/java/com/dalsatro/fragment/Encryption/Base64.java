/*
 * Thin wrappers over java.util.Base64: encoding uses the basic encoder, which gives one line with
 * no breaks, and decoding uses the MIME decoder.
 */
package com.dalsatro.fragment.Encryption;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Base64 text of bytes and of files, in plain Java.
 */
public class Base64 {

	public static String encodeBytes(byte[] source) {
		return java.util.Base64.getEncoder().encodeToString(source);
	}

	/**
	 * Line breaks and other whitespace in the text are skipped.
	 */
	public static byte[] decode(String s) {
		return java.util.Base64.getMimeDecoder().decode(s);
	}

	/**
	 * Reads the whole file into memory before encoding it; a missing or unreadable file throws
	 * IOException to the caller.
	 */
	public static String encodeFromFile(String filename) throws IOException {
		return encodeBytes(Files.readAllBytes(Paths.get(filename)));
	}
}
