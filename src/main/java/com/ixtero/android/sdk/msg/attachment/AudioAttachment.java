/*
 * Adds the recording length, stored under "dur", to the file fields. parse and save call the
 * superclass first, so path, url and the other file fields keep their own keys.
 */
package com.ixtero.android.sdk.msg.attachment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A voice recording with its length in milliseconds.
 */
public class AudioAttachment extends FileAttachment {
   private static final String KEY_DURATION = "dur";

   private long duration;

   public AudioAttachment() {
   }

   @Override
   protected void parse(JSONObject o) {
      super.parse(o);
      // optLong gives 0 when "dur" is missing or not a number.
      this.duration = o.optLong(KEY_DURATION);
   }

   @Override
   protected void save(JSONObject o, boolean send) throws JSONException {
      super.save(o, send);
      o.put(KEY_DURATION, this.duration);
   }

   public long getDuration() {
      return this.duration;
   }
}
