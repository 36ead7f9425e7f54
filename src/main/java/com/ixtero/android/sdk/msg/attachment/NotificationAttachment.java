/*
 * Keeps a notification's raw JSON and gives it back unchanged from toJson, whatever send is, while
 * each subclass reads its own fields from the parsed object in parse; until fromJson has run,
 * toJson yields "{}".
 */
package com.ixtero.android.sdk.msg.attachment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the attachments of notification messages (team and member changes). The message layer
 * creates the subclass for the notification and hands it the JSON through fromJson.
 */
public abstract class NotificationAttachment implements MsgAttachment {
   private String json;

   /**
    * Keeps the JSON, which toJson gives back, and lets the subclass read its fields from it. JSON
    * that does not parse leaves the fields unset.
    */
   public void fromJson(String json) {
      // Stored before parsing, so JSON that fails to parse is still returned as is by toJson, with
      // the subclass fields left unset.
      this.json = json;
      if (json == null) {
         return;
      }
      JSONObject o;
      try {
         o = new JSONObject(json);
      } catch (JSONException e) {
         return;
      }
      parse(o);
   }

   protected abstract void parse(JSONObject o);

   @Override
   public String toJson(boolean send) {
      return this.json == null ? "{}" : this.json;
   }
}
