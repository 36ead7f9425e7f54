/*
 * Pairs each settable team field with its numeric key and the class its value must have, so
 * callers of updateTeam and updateTeamFields can check a value with
 * getFieldType().isInstance(value).
 */
package com.ixtero.android.sdk.team.constant;

/**
 * Team fields that can be set on create or update. The value is the field's key in the team
 * field model; the field type is the class a value for the field must have.
 */
public enum TeamFieldEnum {
   /**
    * Object.class accepts any non-null value in that isInstance check.
    */
   undefined(-1, Object.class),
   Name(3, String.class),
   Type(4, Integer.class),
   Introduce(14, String.class),
   Announcement(15, String.class),
   Extension(18, String.class),
   ICON(20, String.class),
   AllMute(25, Integer.class);

   private final int value;

   private final Class<?> fieldType;

   private TeamFieldEnum(int value, Class<?> fieldType) {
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
