/*
 * True when the MIUI version name property is set or the manufacturer name contains "xiaomi".
 */
package com.ixtero.android.sdk.push;

/**
 * Whether the device runs Xiaomi's MIUI.
 */
public final class MIUIUtils {

   private MIUIUtils() {
   }

   public static boolean isMIUI() {
      return !Rom.getProp("ro.miui.ui.version.name").isEmpty() || Rom.manufacturerIs("xiaomi");
   }
}
