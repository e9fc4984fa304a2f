/*
 * Keeps a downloaded script package up to date in several steps. First, it checks whether the
 * number of minutes set in the stored config has passed since the last update. If so, it asks a
 * server for a newer package using the current version, and downloads js.zip into a temp
 * directory. Next, it checks that the zip's entry paths stay inside the target directory, and
 * verifies the unpacked content. Once that passes, it stores the version and frequency read from
 * the config inside the zip. installPackage is called later, after a fetch has left js.zip in
 * place, to repeat the checks and unpack the package into the js root.
 */
package com.tencent.connect.jsupdate;

import android.content.Context;

import com.tencent.jsutil.JsConfig;
import com.tencent.sdkutil.HttpUtils;
import com.tencent.sdkutil.Security;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

public class JsUpdater {
 /**
  * Static, so every instance sends the same version in its request. checkAndUpdate refreshes it
  * from the config before fetching, and a null version becomes "0".
  */
 private static String jsVersion = "0";
 private Context context;
 JsConfig config;
 
 /** 构造函数*/
 public JsUpdater(Context context) {
  this.context = context;
  config = JsConfig.getInstance(context);
 }  
  
 /** 检查更新 */
 public void checkAndUpdate(){
  JSONObject localConfig = config.getConfig();
  long frequency;
  try {
   // A missing or unreadable frequency returns early, so no fetch happens until the config holds
   // one.
   frequency = localConfig.getLong("frequency");
  } catch (JSONException e) {
   e.printStackTrace();
   return;
  } catch (Exception e) {
   e.printStackTrace();
   return;
  }
  // Elapsed whole minutes, rounded down. For example, 150000 ms gives 2, which triggers a fetch
  // when the frequency is 2 or less.
  long period = (System.currentTimeMillis() - config.getLastUpdateTime()) / 60000;
  if (period >= frequency){
   jsVersion = config.getJsVersion();
   if (jsVersion == null) {
    jsVersion = "0";
   }
   fetchUpdate();
  }
 }
 
 /** 解压校验 */
 public boolean unzipAndVerify(File sourceFile){
  File tempDir = new File(config.getDirZipTemp());
  // Entries are checked before unpacking, so a zip that fails the check is never extracted into
  // the temp directory.
  if (!entriesStayInDir(sourceFile, tempDir)) {
   return false;
  }
  ZipUtils.unzip(sourceFile, tempDir);
  // The result comes from verifying the whole temp directory, which also holds js.zip itself.
  return Security.verify(config.getDirZipTemp());
 }

 /**
  * Resolves each entry name against destDir and compares canonical paths, returning true only if
  * every entry lands at or under destDir. An empty zip returns true, and any IOException returns
  * false.
  */
 private boolean entriesStayInDir(File zipFile, File destDir) {
  ZipFile zip = null;
  try {
   zip = new ZipFile(zipFile);
   String base = destDir.getCanonicalPath();
   // The trailing separator stops a sibling such as /a/tmpx from matching the base /a/tmp. An
   // entry ../x under /a/tmp resolves to /a/x and fails.
   String basePrefix = base.endsWith(File.separator) ? base : base + File.separator;
   Enumeration<? extends ZipEntry> entries = zip.entries();
   while (entries.hasMoreElements()) {
    String path = new File(destDir, entries.nextElement().getName()).getCanonicalPath();
    if (!path.equals(base) && !path.startsWith(basePrefix)) {
     return false;
    }
   }
   return true;
  } catch (IOException e) {
   e.printStackTrace();
   return false;
  } finally {
   // Closed in finally, so early returns and exceptions both release the zip file.
   if (zip != null) {
    try {
     zip.close();
    } catch (IOException e) {
     e.printStackTrace();
    }
   }
  }
 }
    
 /** 更新js包 */
 public void fetchUpdate(){
  // The request carries the current version and the time in milliseconds, and the reply is parsed
  // only when the fetch returned text.
  String urlStr = "http://s.p.qq.com/pub/check_bizup?qver=2.2&hver=" + jsVersion + "&pf=3&biz=107&uin=0&t=" + System.currentTimeMillis(); 
  String jsonStr = HttpUtils.getFromUrl(urlStr);
  if (jsonStr != null){
   try {
    JSONObject json = new JSONObject(jsonStr);
    int ret = json.getInt("r");
    if (ret == 0){
     int type = json.getInt("type");
     // A reply with r equal to 0 but type 0 or less starts no download.
     if (type > 0){
      String jsUrl = json.getString("url");
      if (jsUrl != null){
       if (ZipUtils.download(jsUrl, config.getDirZipTemp(), "js.zip")){
        // The time is recorded as soon as the download succeeds and before the checks below, so
        // the next fetch waits a full interval whether or not verification passes.
        config.setLastUpdateTime(System.currentTimeMillis());
        File tempZipFile = new File(config.getDirZipTemp() + File.separator + "js.zip");
        // The new version and frequency come from the config file inside the downloaded zip, not
        // from the server reply, and are kept only once the unpacked package verifies.
        JSONObject localConfig = config.readConfigFromZip(tempZipFile);  // 从zip包中读取配置文件
        if (localConfig != null && unzipAndVerify(tempZipFile)){
         config.setJsVersion(localConfig.getString("version"));
         config.setFrequency(localConfig.getLong("frequency"));
        }
       }
      }
     }
    }
   } catch (JSONException e) {
    // A malformed reply or a missing key is printed and dropped; version and frequency keep their
    // old values unless they were already written.
    e.printStackTrace();
   }
  }
 }
 
 /** 安装zip内容 */
 public boolean installPackage(){
  boolean result = false;
  File tempZipFile = new File(config.getDirZipTemp() + File.separator + "js.zip");
  // Short-circuit order matters here: with no file, nothing is unpacked, and unzipAndVerify
  // extracts into temp again before the root check runs.
  if (tempZipFile.exists() && unzipAndVerify(tempZipFile)
    && entriesStayInDir(tempZipFile, new File(config.getDirJsRoot()))){
   ZipUtils.unzip(tempZipFile, new File(config.getDirJsRoot()));
   ZipUtils.deleteDir(config.getDirZipTemp());
   result = true;
  }
  return result;
 }

}
