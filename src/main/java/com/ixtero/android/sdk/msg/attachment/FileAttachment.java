/*
 * Holds the file fields of a message attachment and their JSON form, and works out where the file
 * and its thumbnail live on the device. toJson calls save and fromJson calls parse; subclasses
 * override both and call super first, so every attachment shares one flat JSON object. storageKey
 * picks the md5, else an MD5 of the url or path, and storageName adds the extension.
 * getPathForSave and getThumbPathForSave put that name under the file or thumb folder of the
 * storage root. getPath and getThumbPath return those paths only when the file exists.
 */
package com.ixtero.android.sdk.msg.attachment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A file sent with a message: its local path, its download url and what is known about it.
 * Downloaded files and thumbnails are kept under the storage root, named after the file's md5 (or
 * its url when the md5 is unknown).
 */
public class FileAttachment implements MsgAttachment {
   private static final String KEY_PATH = "path";
   private static final String KEY_SIZE = "size";
   private static final String KEY_MD5 = "md5";
   private static final String KEY_URL = "url";
   private static final String KEY_EXTENSION = "extension";
   private static final String KEY_NAME = "name";
   private static final String KEY_STREAM_ID = "streamid";
   private static final String KEY_FOLDER = "folder";

   /**
    * Static, so one root serves every attachment in the process. Paths are rebuilt on each call
    * and never cached, so any path computed before the root is set points under the temporary
    * folder.
    */
   private static String storageRoot;

   /**
    * Protected so that subclasses can read the fields directly in parse and save.
    */
   protected String path;
   protected long size;
   protected String md5;
   protected String url;
   protected String extension;
   protected String displayName;
   protected String streamId;
   protected boolean folder;

   public FileAttachment() {
   }

   /**
    * Sets the folder downloads and thumbnails are kept in (SDKOptions.sdkStorageRootPath). Until it
    * is set, the JVM's temporary folder is used.
    */
   public static void setStorageRoot(String root) {
      storageRoot = root;
   }

   static String getStorageRoot() {
      // An empty root counts as unset, the same as null.
      if (!isEmpty(storageRoot)) {
         return storageRoot;
      }
      return System.getProperty("java.io.tmpdir") + "/ixtero";
   }

   /**
    * Reads the fields from attachment JSON as toJson writes it. JSON that does not parse leaves
    * the fields unchanged.
    */
   public void fromJson(String json) {
      // The JSONObject constructor throws before parse runs, and parse itself uses only opt
      // methods, so either all fields are set or none are.
      if (json == null) {
         return;
      }
      try {
         parse(new JSONObject(json));
      } catch (JSONException e) {
         // not attachment JSON
      }
   }

   protected void parse(JSONObject o) {
      // Every field is overwritten. A key missing from the JSON sets its field to null, 0 or false
      // instead of keeping the old value.
      this.path = getString(o, KEY_PATH);
      this.size = o.optLong(KEY_SIZE);
      this.md5 = getString(o, KEY_MD5);
      this.url = getString(o, KEY_URL);
      this.extension = getString(o, KEY_EXTENSION);
      this.displayName = getString(o, KEY_NAME);
      this.streamId = getString(o, KEY_STREAM_ID);
      this.folder = o.optBoolean(KEY_FOLDER);
   }

   /**
    * Adds this class's fields to o. The local path is written only when send is false.
    */
   protected void save(JSONObject o, boolean send) throws JSONException {
      // The local path means nothing on another device, so it is left out when send is true and
      // written only when send is false.
      if (!send) {
         o.putOpt(KEY_PATH, this.path);
      }
      // size is always written, 0 included; the strings go through putOpt, which leaves out nulls.
      o.put(KEY_SIZE, this.size);
      o.putOpt(KEY_MD5, this.md5);
      o.putOpt(KEY_URL, this.url);
      o.putOpt(KEY_EXTENSION, this.extension);
      o.putOpt(KEY_NAME, this.displayName);
      o.putOpt(KEY_STREAM_ID, this.streamId);
      // folder is written only when true. parse's optBoolean reads a missing key as false, so both
      // cases read back the same.
      if (this.folder) {
         o.put(KEY_FOLDER, true);
      }
   }

   @Override
   public String toJson(boolean send) {
      JSONObject o = new JSONObject();
      try {
         save(o, send);
      } catch (JSONException e) {
         // only thrown for non-finite numbers, which no field holds
      }
      // An object with nothing set still gives "{}".
      return o.toString();
   }

   /**
    * The file on this device: the path set on the attachment when that file exists, else the
    * downloaded copy at getPathForSave() when it exists, else null.
    */
   public String getPath() {
      // The sender's own path wins while its file exists. Once that file is gone, or on the
      // receiving side where path is never sent, the downloaded copy is tried.
      if (!isEmpty(this.path) && new File(this.path).exists()) {
         return this.path;
      }
      String pathForSave = getPathForSave();
      if (pathForSave != null && new File(pathForSave).exists()) {
         return pathForSave;
      }
      return null;
   }

   public void setPath(String path) {
      this.path = path;
   }

   /**
    * Where a download of this file is written; null when neither md5, url nor path is known.
    */
   public String getPathForSave() {
      String name = storageName();
      // Example: md5 "abc" with extension "jpg" gives the root plus "/file/abc.jpg".
      return name == null ? null : getStorageRoot() + "/file/" + name;
   }

   /**
    * The thumbnail on this device, or null when none has been made or downloaded.
    */
   public String getThumbPath() {
      String thumbPath = getThumbPathForSave();
      // Only an existing thumbnail is returned, so null also covers one not yet downloaded.
      return thumbPath != null && new File(thumbPath).exists() ? thumbPath : null;
   }

   /**
    * Where a thumbnail of this file is written; null when neither md5, url nor path is known.
    */
   public String getThumbPathForSave() {
      String name = storageName();
      return name == null ? null : getStorageRoot() + "/thumb/" + name;
   }

   public String getUrl() {
      return this.url;
   }

   public void setUrl(String url) {
      this.url = url;
   }

   public long getSize() {
      return this.size;
   }

   public void setSize(long size) {
      this.size = size;
   }

   public void setMd5(String md5) {
      this.md5 = md5;
   }

   /**
    * The name the sender gave the file, else the last part of its path or url.
    */
   public String getFileName() {
      // The name is taken from displayName, then path, then url, so a local path's name is used
      // before the url's.
      if (!isEmpty(this.displayName)) {
         return this.displayName;
      }
      String source;
      if (!isEmpty(this.path)) {
         source = this.path;
      } else if (!isEmpty(this.url)) {
         // The query string is cut off before the last slash is looked for: "a/b.png?x=1" becomes
         // "a/b.png" and then "b.png".
         int query = this.url.indexOf('?');
         source = query >= 0 ? this.url.substring(0, query) : this.url;
      } else {
         return "";
      }
      // With no slash, lastIndexOf gives -1 and the whole string is returned; a trailing slash
      // gives "".
      return source.substring(source.lastIndexOf('/') + 1);
   }

   public String getDisplayName() {
      return getFileName();
   }

   public void setDisplayName(String displayName) {
      this.displayName = displayName;
   }

   /**
    * The extension without its dot, taken from the file name when none was set; "" when there is
    * none.
    */
   public String getExtension() {
      // Example: the file name "photo.tar.gz" gives "gz", and "README" gives "".
      if (!isEmpty(this.extension)) {
         return this.extension;
      }
      String name = getFileName();
      int dot = name.lastIndexOf('.');
      return dot >= 0 ? name.substring(dot + 1) : "";
   }

   public void setExtension(String extension) {
      this.extension = extension;
   }

   public boolean isFolder() {
      return this.folder;
   }

   /**
    * The name files of this attachment are stored under, without extension: the md5, else a hash
    * of the url or path; null when none is known.
    */
   protected String storageKey() {
      // Keys are tried in the order md5, url, path. The receiving side never gets a path, so a
      // sender that has a url computes the same key as its receivers.
      if (!isEmpty(this.md5)) {
         return this.md5;
      } else if (!isEmpty(this.url)) {
         return md5Hex(this.url);
      } else if (!isEmpty(this.path)) {
         return md5Hex(this.path);
      }
      return null;
   }

   private String storageName() {
      String key = storageKey();
      if (key == null) {
         return null;
      }
      String ext = getExtension();
      // Example: key "k" with extension "png" gives "k.png"; with no extension the name is "k"
      // alone.
      return ext.isEmpty() ? key : key + "." + ext;
   }

   static String getString(JSONObject o, String key) {
      // isNull is true both for a missing key and for JSON null, so both read as null rather than
      // the text "null".
      return o.isNull(key) ? null : o.optString(key);
   }

   static boolean isEmpty(String s) {
      return s == null || s.isEmpty();
   }

   private static String md5Hex(String s) {
      try {
         // Each digest byte becomes two lowercase hex digits, high nibble first; the & 0xf masks
         // undo sign extension. Byte 0xAB gives "ab", so the result is always 32 characters.
         byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
         StringBuilder sb = new StringBuilder(digest.length * 2);
         for (byte b : digest) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
         }
         return sb.toString();
      } catch (NoSuchAlgorithmException e) {
         // Reached only when the MD5 algorithm is unavailable. The String hash code in hex, at
         // most 8 characters, then keys the file.
         return Integer.toHexString(s.hashCode());
      }
   }
}
