/*
 * JsUpdater's zip helper: download a file, unpack a zip, delete a folder.
 */
package com.tencent.connect.jsupdate;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipUtils {

 /** Downloads url to dir/fileName, creating dir; true on success. */
 public static boolean download(String url, String dir, String fileName) {
  try {
   File folder = new File(dir);
   // mkdirs returns false when the folder already exists, so its result is not checked. A folder
   // that cannot be made makes the FileOutputStream below throw, and that ends in false.
   folder.mkdirs();
   HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
   try {
    // Any status other than 200 returns false before a file is created, and the finally still
    // disconnects.
    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
     return false;
    }
    copy(conn.getInputStream(), new FileOutputStream(new File(folder, fileName)));
    return true;
   } finally {
    conn.disconnect();
   }
  } catch (IOException e) {
   e.printStackTrace();
   return false;
  }
 }

 /** Extracts every entry of zip into destDir, creating directories. */
 public static boolean unzip(File zip, File destDir) {
  try {
   ZipFile zipFile = new ZipFile(zip);
   try {
    Enumeration<? extends ZipEntry> entries = zipFile.entries();
    while (entries.hasMoreElements()) {
     ZipEntry entry = entries.nextElement();
     File file = new File(destDir, entry.getName());
     if (entry.isDirectory()) {
      file.mkdirs();
     } else {
      // An entry such as a/b.js needs its folder made first, because a zip need not list a
      // directory entry before the files inside it.
      file.getParentFile().mkdirs();
      copy(zipFile.getInputStream(entry), new FileOutputStream(file));
     }
    }
    return true;
   } finally {
    // This close runs even when an entry fails. Files written before the failure stay in destDir,
    // and the method returns false.
    zipFile.close();
   }
  } catch (IOException e) {
   e.printStackTrace();
   return false;
  }
 }

 /** Deletes path and everything under it. */
 public static boolean deleteDir(String path) {
  return delete(new File(path));
 }

 private static boolean delete(File file) {
  // listFiles gives null for a plain file or a missing path, which ends the recursion there.
  File[] children = file.listFiles();
  if (children != null) {
   for (File child : children) {
    delete(child);
   }
  }
  // A child that could not be deleted keeps its folder non-empty, so this delete then returns
  // false.
  return file.delete();
 }

 private static void copy(InputStream in, OutputStream out) throws IOException {
  try {
   byte[] buffer = new byte[8192];
   int n;
   while ((n = in.read(buffer)) != -1) {
    out.write(buffer, 0, n);
   }
  } finally {
   in.close();
   out.close();
  }
 }
}
