/*
 * Adds frame width, height and duration to a file attachment: parse and save each call the parent
 * first, then read or write the three video values in the same JSON object.
 */
package com.ixtero.android.sdk.msg.attachment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A video file with its frame size in pixels and its length in milliseconds.
 */
public class VideoAttachment extends FileAttachment {
   /**
    * parse and save must use the same keys; if only one is renamed, stored messages read back 0
    * for that field.
    */
   private static final String KEY_WIDTH = "w";
   private static final String KEY_HEIGHT = "h";
   private static final String KEY_DURATION = "dur";

   private int width;
   private int height;
   private long duration;

   public VideoAttachment() {
   }

   @Override
   protected void parse(JSONObject o) {
      // A key missing from the JSON gives 0 through optInt and optLong rather than an exception.
      super.parse(o);
      this.width = o.optInt(KEY_WIDTH);
      this.height = o.optInt(KEY_HEIGHT);
      this.duration = o.optLong(KEY_DURATION);
   }

   @Override
   protected void save(JSONObject o, boolean send) throws JSONException {
      super.save(o, send);
      o.put(KEY_WIDTH, this.width);
      o.put(KEY_HEIGHT, this.height);
      o.put(KEY_DURATION, this.duration);
   }

   /**
    * The thumbnail is a frame of the video saved as JPEG, so its name ends in ".jpeg".
    */
   @Override
   public String getThumbPathForSave() {
      String key = storageKey();
      // A null storage key gives a null path; for a key k, the path is the storage root followed
      // by "/thumb/k.jpeg".
      return key == null ? null : getStorageRoot() + "/thumb/" + key + ".jpeg";
   }

   public int getWidth() {
      return this.width;
   }

   public void setWidth(int width) {
      this.width = width;
   }

   public int getHeight() {
      return this.height;
   }

   public void setHeight(int height) {
      this.height = height;
   }

   public void setDuration(long duration) {
      this.duration = duration;
   }
}
