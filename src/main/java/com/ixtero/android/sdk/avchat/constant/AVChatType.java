/*
 * Lists the media a call carries: audio only, or video.
 */
package com.ixtero.android.sdk.avchat.constant;

public enum AVChatType {
   AUDIO,
   VIDEO
}
