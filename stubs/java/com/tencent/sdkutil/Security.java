// Stands in for Tencent's SDK package check (com.tencent.sdkutil.Security): verifies an unpacked
// script package against the SHA-256 digest list (sha256.txt) it carries.
package com.tencent.sdkutil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

public class Security {
	private static final String LIST = "sha256.txt";

	/**
	 * True only when dir/sha256.txt exists, lists at least one file, and each of its lines
	 * "<sha-256 hex>  <relative path>" names a file under dir with that digest. Files it does not list
	 * (such as the js.zip unpacked beside them) are not checked.
	 */
	public static boolean verify(String dir) {
		File root = new File(dir);
		File list = new File(root, LIST);
		if (!list.isFile()) {
			return false;
		}
		try {
			Map<String, String> listed = new HashMap<>();
			BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(list), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				int gap = line.indexOf("  ");
				if (gap < 0) {
					reader.close();
					return false;
				}
				listed.put(line.substring(gap + 2), line.substring(0, gap));
			}
			reader.close();
			if (listed.isEmpty()) {
				return false;
			}
			for (Map.Entry<String, String> e : listed.entrySet()) {
				if (!sha256(new File(root, e.getKey())).equalsIgnoreCase(e.getValue())) {
					return false;
				}
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	private static String sha256(File file) throws Exception {
		MessageDigest digest = MessageDigest.getInstance("SHA-256");
		InputStream in = new FileInputStream(file);
		byte[] b = new byte[4096];
		int n;
		while ((n = in.read(b)) != -1) {
			digest.update(b, 0, n);
		}
		in.close();
		StringBuilder hex = new StringBuilder();
		for (byte x : digest.digest()) {
			hex.append(String.format("%02x", x));
		}
		return hex.toString();
	}
}
