/*
 * Loads a 16-pixel image through UrlImageSource and then stops the server. The same URL must then
 * give the very same Bitmap from the cache. A URL never loaded must give null.
 */
package com.garvifen.tiny_mind.customview;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Bitmap;

import com.garvifen.tiny_mind.TestSupport;
import com.garvifen.tiny_mind.backend.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UrlImageSourceTest {
	@Test
	public void secondLoadOfAUrlComesFromTheCache() {
		Context app = RuntimeEnvironment.getApplication();
		String url = "http://appserver.example/IMG/cached.png";
		StandInServer server = TestSupport.server();
		Bitmap first = new UrlImageSource(url).loadBitmap(app);
		assertEquals(16, first.getWidth());
		server.stop();
		assertSame(first, new UrlImageSource(url).loadBitmap(app));
		// The extra query string makes a different cache key, and with the server stopped, that
		// load has no source.
		assertNull(new UrlImageSource(url + "?other").loadBitmap(app));
	}
}
