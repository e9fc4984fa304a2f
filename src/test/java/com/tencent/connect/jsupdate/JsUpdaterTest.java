/*
 * Tests JsUpdater's download, check and install of the script package. The field initialisers
 * build the config, the updater, the path of the downloaded zip and the path of the installed
 * main.js. setUp runs checkAndUpdate so that each test starts with version 2 downloaded. The tests
 * install that package as it is, or install it after repack has changed one entry, which must fail
 * and write nothing. The last test checks that a fetch of a package failing its check keeps the
 * old version and frequency.
 */
package com.tencent.connect.jsupdate;

import static org.junit.Assert.*;

import android.content.Context;

import com.garvifen.tiny_mind.TestSupport;
import com.sun.net.httpserver.HttpServer;
import com.tencent.jsutil.JsConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class JsUpdaterTest {
	Context app = RuntimeEnvironment.getApplication();
	JsConfig config = JsConfig.getInstance(app);
	JsUpdater updater = new JsUpdater(app);
	File zip = new File(config.getDirZipTemp(), "js.zip"), main = new File(config.getDirJsRoot(), "js/main.js");

	@Before
	public void setUp() {
		TestSupport.server();
		updater.checkAndUpdate();
	}

	@Test
	public void checksDownloadsVerifiesAndInstalls() throws Exception {
		// checkAndUpdate has already recorded version 2 before installPackage is called.
		assertEquals("2", config.getJsVersion());
		assertTrue(updater.installPackage());
		assertTrue(new String(Files.readAllBytes(main.toPath()), "UTF-8").contains("util.hello('tiny_mind')"));
		assertTrue(new File(config.getDirJsRoot(), "js/util.js").isFile());
	}

	/** Rewrites the downloaded package with the entry name holding text (added or replacing). */
	private void repack(String name, String text) throws Exception {
		File good = new File(zip.getPath() + ".good");
		if (!good.exists()) zip.renameTo(good);
		// Every entry except the named one is copied over, and the named one is then written last
		// with the new text.
		try (ZipFile in = new ZipFile(good); ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			for (ZipEntry e : Collections.list(in.entries())) {
				if (e.getName().equals(name)) continue;
				out.putNextEntry(new ZipEntry(e.getName()));
				out.write(in.getInputStream(e).readAllBytes());
			}
			out.putNextEntry(new ZipEntry(name));
			out.write(text.getBytes("UTF-8"));
		}
	}

	@Test
	public void refusesTamperedPackageAndEntryOutsideItsFolder() throws Exception {
		// main.js is changed without changing the digest list, so installing must fail.
		repack("js/main.js", "steal()");
		assertFalse(updater.installPackage());
		// Rebuilt from the original, so main.js is intact again and only an entry pointing above
		// the folder is added; it must be refused, with nothing written at all.
		repack("../x", "escaped");
		assertFalse(updater.installPackage());
		assertFalse(main.exists());
		assertFalse(new File(config.getDirZipTemp(), "../x").exists());
	}

	@Test
	public void keepsVersionAndFrequencyOfAPackageThatFailsItsCheck() throws Exception {
		repack("config.json", "{\"version\":\"3\",\"frequency\":100000}"); // not the config its digest list names
		byte[] bad = Files.readAllBytes(zip.toPath());
		// The update check is answered with type 1 and a package link, and the package request
		// gets the altered bytes.
		HttpServer s = TestSupport.replying(ex -> ex.getRequestURI().getPath().endsWith(".zip") ? bad
				: "{\"r\":0,\"type\":1,\"url\":\"http://s.p.qq.com/pub/js.zip\"}".getBytes());
		try {
			updater.fetchUpdate();
		} finally {
			s.stop(0);
		}
		assertEquals("2", config.getJsVersion());
		// The frequency stays 60, the packaged config's value, not the 100000 in the rejected one.
		assertEquals(60, config.getConfig().getLong("frequency"));
	}
}
