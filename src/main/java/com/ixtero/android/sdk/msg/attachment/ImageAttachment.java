/*
 * Adds the pixel width and height, stored as "w" and "h", and an optional inline copy under "data"
 * to the file fields. Each override runs the FileAttachment part first.
 */
package com.ixtero.android.sdk.msg.attachment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An image file with its size in pixels. data, when set, is the image itself inlined as Base64.
 */
public class ImageAttachment extends FileAttachment {
   private static final String KEY_WIDTH = "w";
   private static final String KEY_HEIGHT = "h";
   private static final String KEY_DATA = "data";

   private int width;
   private int height;
   private String data;

   public ImageAttachment() {
   }

   @Override
   protected void parse(JSONObject o) {
      super.parse(o);
      // optInt gives 0 for a missing size, the same value MessageBuilder stores for an image it
      // cannot decode.
      this.width = o.optInt(KEY_WIDTH);
      this.height = o.optInt(KEY_HEIGHT);
      this.data = getString(o, KEY_DATA);
   }

   @Override
   protected void save(JSONObject o, boolean send) throws JSONException {
      super.save(o, send);
      // Width and height are always written; data is left out while it is null.
      o.put(KEY_WIDTH, this.width);
      o.put(KEY_HEIGHT, this.height);
      o.putOpt(KEY_DATA, this.data);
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

   public String getData() {
      return this.data;
   }
}
