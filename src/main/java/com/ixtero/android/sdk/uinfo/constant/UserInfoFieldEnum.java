/*
 * Lists the fields of the current user's own info that an update may change; the avatar is the
 * only one.
 */
package com.ixtero.android.sdk.uinfo.constant;

/**
 * Fields of the current user's own info that can be updated.
 */
public enum UserInfoFieldEnum {
   AVATAR
}
