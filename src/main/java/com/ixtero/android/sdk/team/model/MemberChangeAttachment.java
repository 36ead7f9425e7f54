/*
 * Reads a member-change notification from JSON into optional lists of target ids, groups and
 * departs, plus a decoded extension map. parse sets each field only when its key is present, so a
 * getter may return null.
 */
package com.ixtero.android.sdk.team.model;

import com.ixtero.android.message.ExtensionCodec;
import com.ixtero.android.sdk.msg.attachment.NotificationAttachment;
import com.ixtero.android.util.JsonUtils;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MemberChangeAttachment extends NotificationAttachment {
   private static final String TAG_ACCOUNT = "id";
   private static final String TAG_ACCOUNTS = "ids";
   protected static final String TAG_ATTACH = "attach";
   private static final String TAG_DEPARTS = "departs";
   private static final String TAG_GROUPS = "groups";
   private ArrayList<String> departs;
   protected Map<String, Object> extension;
   private ArrayList<String> groups;
   private ArrayList<String> targets;

   public ArrayList<String> getDeparts() {
      return this.departs;
   }

   public Map<String, Object> getExtension() {
      return this.extension;
   }

   public ArrayList<String> getGroups() {
      return this.groups;
   }

   public ArrayList<String> getTargets() {
      return this.targets;
   }

   @Override
   public void parse(JSONObject o) {
      int i;
      // The ids array takes precedence over a single id, and id is ignored when both exist. With
      // neither key, targets keeps its prior value.
      if (o.has("ids")) {
         JSONArray accounts = JsonUtils.getJsonArray(o, "ids");
         // The list is presized to the array length and filled in index order, which keeps the
         // JSON order.
         this.targets = new ArrayList<>(accounts.length());

         for(i = 0; i < accounts.length(); ++i) {
            this.targets.add(JsonUtils.getStringAt(accounts, i));
         }
      } else if (o.has("id")) {
         // A lone id becomes a one-element list, so callers read targets in one shape.
         this.targets = new ArrayList<>(1);
         this.targets.add(JsonUtils.getString(o, "id"));
      }

      JSONArray array;
      if (o.has("groups")) {
         array = JsonUtils.getJsonArray(o, "groups");
         this.groups = new ArrayList<>(array.length());

         for(i = 0; i < array.length(); ++i) {
            this.groups.add(JsonUtils.getStringAt(array, i));
         }
      }

      if (o.has("departs")) {
         array = JsonUtils.getJsonArray(o, "departs");
         this.departs = new ArrayList<>(array.length());

         for(i = 0; i < array.length(); ++i) {
            this.departs.add(JsonUtils.getStringAt(array, i));
         }
      }

      // The attach value is read as a string and passed to ExtensionCodec.decode, and the result
      // becomes the extension map.
      if (o.has("attach")) {
         this.extension = ExtensionCodec.decode(JsonUtils.getString(o, "attach"));
      }

   }
}
