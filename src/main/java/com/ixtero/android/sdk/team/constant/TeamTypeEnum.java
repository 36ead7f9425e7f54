/*
 * Maps team kinds to fixed integer codes and back.
 */
package com.ixtero.android.sdk.team.constant;

public enum TeamTypeEnum {
   Normal(0),
   Advanced(1),
   Customer(2),
   Train(3);
   
   private int value;

   private TeamTypeEnum(int value) {
      this.value = value;
   }

   /**
    * Scans values() in order. An unknown code such as 7 falls through to Normal rather than
    * failing or returning null.
    */
   public static TeamTypeEnum typeOfValue(int value) {
      for(TeamTypeEnum teamTypeEnum : values()) {
         if (teamTypeEnum.value == value) {
            return teamTypeEnum;
         }
      }

      return Normal;
   }

   public final int getValue() {
      return this.value;
   }
}
