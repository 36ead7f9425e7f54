/*
 * Checks and requests the exemptions an app needs to keep running in the background: the battery
 * optimization check and request, and one settings opener per device brand. Each opener tries
 * known settings screens in order through start, which reports failure instead of throwing, and
 * falls back to the app details page when none opens. The brand checks compare the lowercased
 * Build.BRAND or Build.MANUFACTURER with a fixed name, so a caller picks the opener that matches
 * the first check that passes.
 */
package com.ixtero.android.sdk.keeplive;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

import java.util.Locale;

/**
 * Opens the settings that let the app keep running in the background: the battery optimization
 * exemption and the vendor's auto-start or background page. A vendor page the device lacks falls
 * back to the app's details page.
 */
public final class KeepLiveUtil {

   /**
    * A single shared instance; the class keeps no state, so every caller can use it.
    */
   private static final KeepLiveUtil INSTANCE = new KeepLiveUtil();

   private KeepLiveUtil() {
   }

   public static KeepLiveUtil getInstance() {
      return INSTANCE;
   }

   public boolean isIgnoringBatteryOptimizations(Activity activity) {
      // Battery optimization exists only from API 23 (M), so earlier devices always count as
      // exempt.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
         return true;
      }
      PowerManager power = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
      // A missing PowerManager counts as not exempt, so callers see false and may still request
      // the exemption.
      return power != null && power.isIgnoringBatteryOptimizations(activity.getPackageName());
   }

   public void requestIgnoreBatteryOptimizations(Activity activity) {
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
         return;
      }
      Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
      // The package: URI names this app as the one to exempt; the whole method does nothing before
      // API 23.
      intent.setData(Uri.parse("package:" + activity.getPackageName()));
      // When the direct request dialog cannot start, the general battery optimization list opens
      // instead, and the user finds the app there.
      if (!start(activity, intent)) {
         start(activity, new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS));
      }
   }

   public boolean isHuawei() {
      return brandIs("huawei") || brandIs("honor");
   }

   public boolean isXiaomi() {
      return brandIs("xiaomi") || brandIs("redmi");
   }

   public boolean isOPPO() {
      return brandIs("oppo");
   }

   public boolean isVIVO() {
      return brandIs("vivo");
   }

   public boolean isMeizu() {
      return brandIs("meizu");
   }

   public boolean isSamsung() {
      return brandIs("samsung");
   }

   public boolean isLeTV() {
      return brandIs("letv");
   }

   public void goHuaweiSetting(Activity activity) {
      // Tries two component names in turn; && stops at the first that starts, and the details page
      // opens only when both fail.
      if (!showActivity(activity, "com.huawei.systemmanager",
            "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity")
            && !showActivity(activity, "com.huawei.systemmanager",
            "com.huawei.systemmanager.optimize.bootstart.BootStartActivity")) {
         showDetails(activity);
      }
   }

   public void goXiaomiSetting(Activity activity) {
      if (!showActivity(activity, "com.miui.securitycenter",
            "com.miui.permcenter.autostart.AutoStartManagementActivity")) {
         showDetails(activity);
      }
   }

   public void goOPPOSetting(Activity activity) {
      // Each showPackage call runs only if the one before it failed, so at most one launcher
      // opens. Four candidate packages are tried before the details page.
      if (!showPackage(activity, "com.coloros.phonemanager") && !showPackage(activity, "com.oppo.safe")
            && !showPackage(activity, "com.coloros.oppoguardelf") && !showPackage(activity, "com.coloros.safecenter")) {
         showDetails(activity);
      }
   }

   public void goVIVOSetting(Activity activity) {
      if (!showPackage(activity, "com.iqoo.secure")) {
         showDetails(activity);
      }
   }

   public void goMeizuSetting(Activity activity) {
      if (!showPackage(activity, "com.meizu.safe")) {
         showDetails(activity);
      }
   }

   public void goSamsungSetting(Activity activity) {
      // Two candidate packages are tried in order, then the details page.
      if (!showPackage(activity, "com.samsung.android.sm_cn") && !showPackage(activity, "com.samsung.android.sm")) {
         showDetails(activity);
      }
   }

   public void goLetvSetting(Activity activity) {
      if (!showActivity(activity, "com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity")) {
         showDetails(activity);
      }
   }

   /**
    * Matches when either the brand or the manufacturer equals vendor exactly after lowercasing, so
    * "HUAWEI" matches "huawei" but a brand with extra words does not. Locale.ROOT keeps the
    * lowercasing independent of the device language, for example the Turkish dotless i.
    */
   private static boolean brandIs(String vendor) {
      String brand = Build.BRAND;
      String manufacturer = Build.MANUFACTURER;
      return (brand != null && brand.toLowerCase(Locale.ROOT).equals(vendor))
            || (manufacturer != null && manufacturer.toLowerCase(Locale.ROOT).equals(vendor));
   }

   /**
    * Starts the launch activity of an installed package; false when there is none.
    */
   private static boolean showPackage(Activity activity, String packageName) {
      // getLaunchIntentForPackage gives null for a package that is not installed or has no
      // launcher activity, which counts as failure without starting anything.
      Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
      return intent != null && start(activity, intent);
   }

   private static boolean showActivity(Activity activity, String packageName, String activityName) {
      // An explicit component intent. A missing or non-exported activity makes startActivity
      // throw, and start then returns false.
      Intent intent = new Intent();
      intent.setComponent(new ComponentName(packageName, activityName));
      return start(activity, intent);
   }

   private static void showDetails(Activity activity) {
      // The last resort of every opener, so its result is discarded: there is nothing left to try.
      Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
      intent.setData(Uri.parse("package:" + activity.getPackageName()));
      start(activity, intent);
   }

   /**
    * False when no activity takes the intent.
    */
   private static boolean start(Activity activity, Intent intent) {
      // ActivityNotFoundException and SecurityException are both RuntimeExceptions, so catching
      // RuntimeException turns either into false and lets callers chain fallbacks with &&.
      try {
         activity.startActivity(intent);
         return true;
      } catch (RuntimeException e) {
         return false;
      }
   }
}
