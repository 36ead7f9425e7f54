/*
 * Carries the push settings for a call invitation as public fields, which stay false or null until
 * set.
 */
package com.ixtero.android.sdk.avchat.model;

/**
 * Push settings sent along with a call invitation.
 */
public class AVChatNotifyOption {
   public boolean apnsInuse;

   public boolean apnsBadge;

   public boolean apnsWithPrefix;

   public String apnsContent;

   public String extendMessage;

   public String apnsPayload;

   public String pushSound;
}
