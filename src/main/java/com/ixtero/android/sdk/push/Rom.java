/*
 * Detects vendor systems in two ways, by a substring match on Build.MANUFACTURER or by a
 * vendor-specific system property, and either one is enough.
 */
package com.ixtero.android.sdk.push;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.Locale;

/**
 * Which vendor's system the device runs, from the build's manufacturer and the vendor's system
 * properties.
 */
public final class Rom {

   private Rom() {
   }

   public static boolean isOppo() {
      return manufacturerIs("oppo") || !TextUtils.isEmpty(getProp("ro.build.version.opporom"));
   }

   public static boolean isVivo() {
      return manufacturerIs("vivo") || !TextUtils.isEmpty(getProp("ro.vivo.os.version"));
   }

   static boolean manufacturerIs(String vendor) {
      String manufacturer = Build.MANUFACTURER;
      // Lowercasing with Locale.ROOT keeps the match independent of the device language.
      return manufacturer != null && manufacturer.toLowerCase(Locale.ROOT).contains(vendor);
   }

   /**
    * The value of a system property, "" when it is not set or can't be read.
    */
   static String getProp(String key) {
      try {
         // SystemProperties is not public API, so it is reached by reflection; any failure yields
         // "", so getProp never returns null and callers can test isEmpty directly.
         Class<?> properties = Class.forName("android.os.SystemProperties");
         Method get = properties.getMethod("get", String.class);
         Object value = get.invoke(null, key);
         return value == null ? "" : value.toString();
      } catch (Exception e) {
         return "";
      }
   }
}
