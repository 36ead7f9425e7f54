/*
 * Lists the friend fields updateFriendFields accepts. Each field pairs its tag with the class its
 * value must have; undefined has tag -1 and accepts any Object.
 */
package com.ixtero.android.sdk.friend.constant;

/**
 * Friend fields that can be updated. The value is the field's tag in the friend field model; the
 * field type is the class a value for the field must have.
 */
public enum FriendFieldEnum {
   undefined(-1, Object.class),
   ALIAS(8, String.class);

   private final int value;

   private final Class<?> fieldType;

   private FriendFieldEnum(int value, Class<?> fieldType) {
      this.value = value;
      this.fieldType = fieldType;
   }

   public final int getValue() {
      return this.value;
   }

   public final Class<?> getFieldType() {
      return this.fieldType;
   }
}
