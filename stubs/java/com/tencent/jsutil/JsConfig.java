// Stands in for Tencent's script-package settings (com.tencent.jsutil.JsConfig): one per app, its
// values kept in SharedPreferences, its folders under the app's files folder.
package com.tencent.jsutil;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class JsConfig {
	private static final Map<Context, JsConfig> INSTANCES = new WeakHashMap<>();
	private final File filesDir;
	private final SharedPreferences prefs;

	private JsConfig(Context context) {
		filesDir = context.getFilesDir();
		prefs = context.getSharedPreferences("jsconfig", Context.MODE_PRIVATE);
	}

	public static synchronized JsConfig getInstance(Context context) {
		Context app = context.getApplicationContext();
		JsConfig config = INSTANCES.get(app);
		if (config == null) {
			config = new JsConfig(app);
			INSTANCES.put(app, config);
		}
		return config;
	}

	/** {"frequency": minutes, "version": version} ("version" absent while none is kept). */
	public JSONObject getConfig() {
		try {
			return new JSONObject().put("frequency", prefs.getLong("frequency", 0)).put("version", getJsVersion());
		} catch (JSONException e) {
			return null;
		}
	}

	public long getLastUpdateTime() {
		return prefs.getLong("lastUpdateTime", 0);
	}

	public void setLastUpdateTime(long time) {
		prefs.edit().putLong("lastUpdateTime", time).commit();
	}

	public String getJsVersion() {
		return prefs.getString("version", null);
	}

	public void setJsVersion(String version) {
		prefs.edit().putString("version", version).commit();
	}

	public void setFrequency(long minutes) {
		prefs.edit().putLong("frequency", minutes).commit();
	}

	public String getDirZipTemp() {
		return new File(filesDir, "jsupdate/temp").getPath();
	}

	public String getDirJsRoot() {
		return new File(filesDir, "jsupdate/js").getPath();
	}

	/** The zip's config.json entry, or null when it is absent or unreadable. */
	public JSONObject readConfigFromZip(File zip) {
		try (ZipFile file = new ZipFile(zip)) {
			ZipEntry entry = file.getEntry("config.json");
			if (entry == null) {
				return null;
			}
			InputStream in = file.getInputStream(entry);
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int n;
			while ((n = in.read(b)) != -1) {
				buf.write(b, 0, n);
			}
			in.close();
			return new JSONObject(buf.toString("UTF-8"));
		} catch (Exception e) {
			return null;
		}
	}
}
