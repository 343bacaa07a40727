/*
 * POSTs a body, either form-encoded or as multipart with files, to one address shared by every
 * instance, and returns the reply stream. Each post opens a new connection through open and keeps
 * it in mConnection, so getContentEncoding and disconnect act on that instance's latest post.
 * Callers read the returned stream first and call disconnect afterwards.
 */
package com.yi.lib.net;

import android.content.Context;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Hashtable;
import java.util.Map;

/**
 * Posts to the address given to initURL and hands back the reply's body.
 */
public class HttpConnectWrapper {
	private static final int TIMEOUT = 20000;
	private static final String BOUNDARY = "----HttpConnectWrapperBoundary";
	/**
	 * initURL must set this before any post, because open reads it when each post is made.
	 */
	private static String sUrl;

	private HttpURLConnection mConnection;

	public HttpConnectWrapper(Context context) {
	}

	/**
	 * Static, so it applies to the next post of any wrapper.
	 */
	public static void initURL(String url) {
		sUrl = url;
	}

	private HttpURLConnection open(Hashtable<String, String> heads, String contentType)
			throws IOException {
		mConnection = (HttpURLConnection) new URL(sUrl).openConnection();
		// The connection gets twenty seconds to connect and another twenty seconds for each read.
		mConnection.setConnectTimeout(TIMEOUT);
		mConnection.setReadTimeout(TIMEOUT);
		mConnection.setRequestMethod("POST");
		mConnection.setDoOutput(true);
		mConnection.setRequestProperty("Content-Type", contentType);
		// These headers are set after Content-Type, so a "Content-Type" entry in heads replaces
		// the default.
		if (heads != null) {
			for (Map.Entry<String, String> head : heads.entrySet()) {
				mConnection.setRequestProperty(head.getKey(), head.getValue());
			}
		}
		return mConnection;
	}

	public InputStream httpPost(byte[] body, Hashtable<String, String> heads) throws IOException {
		HttpURLConnection connection = open(heads, "application/x-www-form-urlencoded");
		OutputStream out = connection.getOutputStream();
		out.write(body);
		out.close();
		// getInputStream sends the request and throws an IOException when the HTTP status is an
		// error.
		return connection.getInputStream();
	}

	/**
	 * Multipart post: the body, when there is one, then each file under its name.
	 */
	public InputStream httpMultiPost(byte[] body, Hashtable<String, String> heads, File[] files,
			String[] fileNames) throws IOException {
		HttpURLConnection connection = open(heads, "multipart/form-data; boundary=" + BOUNDARY);
		DataOutputStream out = new DataOutputStream(connection.getOutputStream());
		if (body != null) {
			// Each part starts with "--" and the boundary, then its headers and a blank line, then
			// the data, then a CRLF.
			out.writeBytes("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"body\"\r\n\r\n");
			out.write(body);
			out.writeBytes("\r\n");
		}
		for (int i = 0; files != null && i < files.length; i++) {
			// fileNames is read at the same index as files, so it needs at least as many entries
			// as files has.
			out.writeBytes("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + fileNames[i]
					+ "\"; filename=\"" + files[i].getName()
					+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
			FileInputStream in = new FileInputStream(files[i]);
			byte[] buffer = new byte[4096];
			// The file is copied in 4096-byte chunks until read returns -1 at the end of the
			// stream.
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			in.close();
			out.writeBytes("\r\n");
		}
		// The multipart format marks the last part with "--" after the boundary.
		out.writeBytes("--" + BOUNDARY + "--\r\n");
		out.close();
		return connection.getInputStream();
	}

	public String getContentEncoding() {
		// This is null before the first post.
		return mConnection == null ? null : mConnection.getContentEncoding();
	}

	public void disconnect() {
		if (mConnection != null) {
			mConnection.disconnect();
		}
	}
}
