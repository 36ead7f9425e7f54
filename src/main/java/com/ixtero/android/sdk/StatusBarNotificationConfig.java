/*
 * Carries the status bar notification settings as plain public fields, set directly, with no
 * validation and no defaults beyond Java's zero, false and null.
 */
package com.ixtero.android.sdk;

import android.app.Activity;

/**
 * How incoming messages are shown in the status bar.
 */
public class StatusBarNotificationConfig {
   public boolean isNotifyOn;

   /**
    * True when a vendor push channel is in use as well.
    */
   public boolean isIntegration;

   /**
    * Activity a tap on the notification opens.
    */
   public Class<? extends Activity> notificationEntrance;

   public int notificationSmallIconId;

   public String notificationSound;

   public int ledARGB;

   public int ledOnMs;

   public int ledOffMs;
}
