/*
 * Lists the outcomes a call record message can carry.
 */
package com.ixtero.android.sdk.avchat.constant;

/**
 * Outcome of a call, as its record message carries it.
 */
public enum AVChatRecordState {
   Success,
   Missed,
   Canceled,
   Finished
}
