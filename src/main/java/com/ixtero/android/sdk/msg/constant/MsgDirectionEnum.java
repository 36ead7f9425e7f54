/*
 * Direction of a message as IMMessage.getDirect reports it: Out or In.
 */
package com.ixtero.android.sdk.msg.constant;

public enum MsgDirectionEnum {
   Out,
   In
}
