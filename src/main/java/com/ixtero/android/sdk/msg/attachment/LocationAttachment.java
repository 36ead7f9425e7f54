/*
 * Holds a location and its JSON form. Unlike the file attachments it has no parse and save pair;
 * it reads and writes its three keys directly. The send flag changes nothing here because there is
 * no local path.
 */
package com.ixtero.android.sdk.msg.attachment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A place: latitude and longitude in degrees and its address.
 */
public class LocationAttachment implements MsgAttachment {
   private static final String KEY_LATITUDE = "lat";
   private static final String KEY_LONGITUDE = "lng";
   private static final String KEY_ADDRESS = "address";

   private double latitude;
   private double longitude;
   private String address;

   public LocationAttachment() {
   }

   /**
    * MessageBuilder.createLocationMessage uses this constructor; the no-argument one followed by
    * fromJson rebuilds a location from JSON.
    */
   public LocationAttachment(double latitude, double longitude, String address) {
      this.latitude = latitude;
      this.longitude = longitude;
      this.address = address;
   }

   /**
    * Reads the fields from JSON as toJson writes it. JSON that does not parse leaves them
    * unchanged.
    */
   public void fromJson(String json) {
      if (json == null) {
         return;
      }
      try {
         JSONObject o = new JSONObject(json);
         // Each key missing from the JSON resets its field: coordinates to 0 and address to null.
         this.latitude = o.optDouble(KEY_LATITUDE, 0);
         this.longitude = o.optDouble(KEY_LONGITUDE, 0);
         this.address = FileAttachment.getString(o, KEY_ADDRESS);
      } catch (JSONException e) {
         // not attachment JSON
      }
   }

   @Override
   public String toJson(boolean send) {
      JSONObject o = new JSONObject();
      try {
         // put with a double throws for NaN or infinity. A bad longitude therefore still leaves
         // the address and latitude in the output, and a bad latitude leaves only the address.
         o.putOpt(KEY_ADDRESS, this.address);
         o.put(KEY_LATITUDE, this.latitude);
         o.put(KEY_LONGITUDE, this.longitude);
      } catch (JSONException e) {
         // a NaN or infinite coordinate; what was written before it stays
      }
      return o.toString();
   }

   public double getLatitude() {
      return this.latitude;
   }

   public double getLongitude() {
      return this.longitude;
   }

   public String getAddress() {
      return this.address;
   }
}
