/*
 * True when the EMUI version property is set or the manufacturer name contains "huawei".
 */
package com.ixtero.android.sdk.push;

/**
 * Whether the device runs Huawei's EMUI.
 */
public final class EMUIUtils {

   private EMUIUtils() {
   }

   public static boolean isEMUI() {
      return !Rom.getProp("ro.build.version.emui").isEmpty() || Rom.manufacturerIs("huawei");
   }
}
