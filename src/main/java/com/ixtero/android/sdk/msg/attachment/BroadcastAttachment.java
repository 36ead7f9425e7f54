/*
 * Adds two strings, stored under "theme" and "detailurl", to the file fields. parse and save
 * handle the FileAttachment part first.
 */
package com.ixtero.android.sdk.msg.attachment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A broadcast: its theme (title), an optional picture as the file, and the url of its detail page.
 */
public class BroadcastAttachment extends FileAttachment {
   private static final String KEY_THEME = "theme";
   private static final String KEY_DETAIL_URL = "detailurl";

   private String theme;
   private String detailUrl;

   public BroadcastAttachment() {
   }

   @Override
   protected void parse(JSONObject o) {
      super.parse(o);
      // A missing key or a JSON null reads back as null through getString.
      this.theme = getString(o, KEY_THEME);
      this.detailUrl = getString(o, KEY_DETAIL_URL);
   }

   @Override
   protected void save(JSONObject o, boolean send) throws JSONException {
      super.save(o, send);
      // putOpt skips null values, so an unset theme or url leaves its key out of the JSON.
      o.putOpt(KEY_THEME, this.theme);
      o.putOpt(KEY_DETAIL_URL, this.detailUrl);
   }

   public String getTheme() {
      return this.theme;
   }

   public String getDetailUrl() {
      return this.detailUrl;
   }
}
