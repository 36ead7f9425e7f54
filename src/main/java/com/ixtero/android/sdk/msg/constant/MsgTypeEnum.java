/*
 * Kind of content a message carries, as IMMessage.getMsgType returns it.
 */
package com.ixtero.android.sdk.msg.constant;

public enum MsgTypeEnum {
   text,
   image,
   audio,
   video,
   location,
   file,
   avchat,
   notification,
   tip,
   broadcast,
   custom
}
