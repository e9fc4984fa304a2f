// Stands in for the anjoyo async HTTP client (com.anjoyo.net.AsyncHttpClient): a real client over
// HttpURLConnection, the request on a worker thread, the callbacks on the main looper.
package com.anjoyo.net;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncHttpClient {
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4, r -> {
		Thread t = new Thread(r, "AsyncHttpClient");
		t.setDaemon(true);
		return t;
	});

	public void get(String url, AsyncHttpResponseHandler handler) {
		send(url, null, handler);
	}

	/** Sends the params as a form-encoded body. */
	public void post(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		send(url, params.toString(), handler);
	}

	/** Percent-encodes (UTF-8) what may not stand raw in a request line: spaces and non-ASCII text. */
	private static String ascii(String url) throws IOException {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < url.length(); i = url.offsetByCodePoints(i, 1)) {
			int c = url.codePointAt(i);
			if (c > ' ' && c < 127) {
				out.appendCodePoint(c);
			} else {
				for (byte b : new String(Character.toChars(c)).getBytes("UTF-8")) {
					out.append(String.format("%%%02X", b & 0xff));
				}
			}
		}
		return out.toString();
	}

	private void send(String url, String body, AsyncHttpResponseHandler handler) {
		Handler main = new Handler(Looper.getMainLooper());
		main.post(handler::onStart);
		EXECUTOR.execute(() -> {
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(ascii(url)).openConnection();
				if (body != null) {
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
					OutputStream out = conn.getOutputStream();
					out.write(body.getBytes("UTF-8"));
					out.close();
				}
				int code = conn.getResponseCode();
				boolean ok = code / 100 == 2;
				InputStream in = ok ? conn.getInputStream() : conn.getErrorStream();
				String content = in == null ? null : read(in);
				conn.disconnect();
				if (ok) {
					main.post(() -> handler.onSuccess(content));
				} else {
					main.post(() -> handler.onFailure(new IOException("HTTP " + code + " for " + url), content));
				}
			} catch (Exception e) {
				main.post(() -> handler.onFailure(e, null));
			}
		});
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		int n;
		while ((n = in.read(b)) != -1) {
			buf.write(b, 0, n);
		}
		in.close();
		return buf.toString("UTF-8");
	}
}
