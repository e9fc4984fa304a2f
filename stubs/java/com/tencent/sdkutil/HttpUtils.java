// Stands in for Tencent's SDK HTTP helper (com.tencent.sdkutil.HttpUtils): a blocking GET over HttpURLConnection.
package com.tencent.sdkutil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {
	/** The body as UTF-8, or null on any failure or a reply other than 200. */
	public static String getFromUrl(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			if (conn.getResponseCode() != 200) {
				conn.disconnect();
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int n;
			while ((n = in.read(b)) != -1) {
				buf.write(b, 0, n);
			}
			in.close();
			conn.disconnect();
			return buf.toString("UTF-8");
		} catch (Exception e) {
			return null;
		}
	}
}
