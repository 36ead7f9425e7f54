/*
 * Three gender codes, with genderOfValue mapping a possibly null Integer back to a constant.
 */
package com.ixtero.android.sdk.uinfo.constant;

public enum GenderEnum {
   UNKNOWN(0),
   MALE(1),
   FEMALE(2);

   private final int value;

   private GenderEnum(int value) {
      this.value = value;
   }

   /**
    * A null or unmatched value yields UNKNOWN, so this never returns null.
    */
   public static GenderEnum genderOfValue(Integer value) {
      if (value != null) {
         for (GenderEnum gender : values()) {
            // Compares the unboxed Integer, which the null check above keeps from throwing:
            // genderOfValue(2) gives FEMALE, and genderOfValue(5) ends at UNKNOWN.
            if (gender.value == value) {
               return gender;
            }
         }
      }

      return UNKNOWN;
   }
}
