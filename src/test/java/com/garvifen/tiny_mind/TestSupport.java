package com.garvifen.tiny_mind;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvifen.tiny_mind.backend.StandInServer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

/** Starts the server's stand-in, points the proxy setting at it, and waits for replies on the main looper. */
public final class TestSupport {
	/**
	 * Only one server lives at a time; each call to server() stops the previous one first.
	 */
	private static StandInServer server;

	private TestSupport() {
	}

	/** A fresh stand-in with the data file's state (the one before it is stopped), reached through the proxy setting. */
	public static synchronized StandInServer server() {
		if (server != null) {
			// Stopping first lets the new server start from the state the old one left in the data
			// file.
			server.stop();
		}
		try {
			server = new StandInServer(0);
			server.start();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		// Both properties are set every time because offline() and replying() overwrite the port.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		return server;
	}

	/** Points the proxy setting at a port nothing listens on, so every request fails. */
	public static void offline() {
		try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			System.setProperty("http.proxyPort", String.valueOf(s.getLocalPort()));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** What a test's own server answers a request with: a body sent with 200, or null for a 500. */
	public interface Reply {
		byte[] to(HttpExchange request) throws IOException;
	}

	/** Points the proxy setting at a server of the test's own that answers every request by the reply; the caller stops it. */
	public static HttpServer replying(Reply reply) throws IOException {
		HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		s.createContext("/", ex -> {
			byte[] b = reply.to(ex);
			// Length -1 means no body; otherwise the exact byte count is sent.
			ex.sendResponseHeaders(b == null ? 500 : 200, b == null ? -1 : b.length);
			if (b != null) ex.getResponseBody().write(b);
			// close ends the exchange, so the client is not left waiting for more.
			ex.close();
		});
		s.start();
		System.setProperty("http.proxyPort", String.valueOf(s.getAddress().getPort()));
		return s;
	}

	/** Idles the main looper until the condition holds or ten seconds pass; returns the condition. */
	public static boolean waitFor(BooleanSupplier condition) {
		long deadline = System.currentTimeMillis() + 10000;
		while (true) {
			// The looper is idled before each check so posted replies are delivered. The condition
			// is checked once even if the deadline has already passed.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > deadline) {
				return false;
			}
			try {
				// The 20 ms nap gives background threads time to post their results before the
				// next idle.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// an interrupt left on this thread by earlier work cuts one nap short, not the wait
			}
		}
	}

	/** The visible texts under a view, one per line. */
	public static String texts(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		// Only this view's own flag is tested, but returning here skips its whole subtree. An
		// invisible or gone ancestor therefore hides everything beneath it.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}
}
