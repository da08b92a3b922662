/*
 * Immutable snapshot of ten values: used and total minutes for each ear, a recordable-minute hint
 * for each ear, and raw storage totals and free amounts for each ear. Instances come from three
 * places: the full ten-argument constructor, the masked four-minute constructor that sets every
 * hint and storage value to 0, or copy$default, which rebuilds a source under a bit mask. equals,
 * hashCode and toString all walk the fields in constructor parameter order, not declaration order,
 * so a new field has to be added to all three and to the constructors.
 */
package com.zenderex.atmosphere.headset;

import com.galtavo.transaient.proider.net.HashCombiner;

public final class EarphoneHeaderState {

   public final int leftRecordableHintMin;
   public final long leftStorageFreeRaw;
   public final long leftStorageTotalRaw;
   public final int leftTotalMin;
   public final int leftUsedMin;
   public final int rightRecordableHintMin;
   public final long rightStorageFreeRaw;
   public final long rightStorageTotalRaw;
   public final int rightTotalMin;
   public final int rightUsedMin;

   // Bits 0-3 of the mask replace the matching minute value with 0; all other values start at 0.
   public EarphoneHeaderState(int leftUsedMin, int leftTotalMin, int rightUsedMin, int rightTotalMin, int mask) {
      // Example: new EarphoneHeaderState(10, 60, 12, 60, 5) sets bits 0 and 2, so both used-minute
      // values become 0 while both totals stay 60. Mask 0 keeps all four minute values, and bits
      // above 3 have no effect.
      this((mask & 1) != 0 ? 0 : leftUsedMin, (mask & 2) != 0 ? 0 : leftTotalMin, (mask & 4) != 0 ? 0 : rightUsedMin, (mask & 8) != 0 ? 0 : rightTotalMin, 0, 0, 0L, 0L, 0L, 0L);
   }

   /**
    * Stores every argument as given, with no range or sign checks, so negative minutes or storage
    * values are kept.
    */
   public EarphoneHeaderState(int leftUsedMin, int leftTotalMin, int rightUsedMin, int rightTotalMin, int leftRecordableHintMin, int rightRecordableHintMin, long leftStorageTotalRaw, long leftStorageFreeRaw, long rightStorageTotalRaw, long rightStorageFreeRaw) {
      this.leftUsedMin = leftUsedMin;
      this.leftTotalMin = leftTotalMin;
      this.rightUsedMin = rightUsedMin;
      this.rightTotalMin = rightTotalMin;
      this.leftRecordableHintMin = leftRecordableHintMin;
      this.rightRecordableHintMin = rightRecordableHintMin;
      this.leftStorageTotalRaw = leftStorageTotalRaw;
      this.leftStorageFreeRaw = leftStorageFreeRaw;
      this.rightStorageTotalRaw = rightStorageTotalRaw;
      this.rightStorageFreeRaw = rightStorageFreeRaw;
   }

   // A set mask bit keeps the source's value; a clear bit takes the argument, or 0 where no argument exists.
   public static EarphoneHeaderState copy$default(EarphoneHeaderState source, int leftUsedMin, int rightUsedMin, long leftStorageFreeRaw, long rightStorageFreeRaw, int mask) {
      if ((mask & 1) != 0) {
         leftUsedMin = source.leftUsedMin;
      }

      // This field has no parameter and so no caller-supplied value, so a clear bit falls back to
      // 0 instead of the source's value.
      int leftTotalMin;
      if ((mask & 2) != 0) {
         leftTotalMin = source.leftTotalMin;
      } else {
         leftTotalMin = 0;
      }

      if ((mask & 4) != 0) {
         rightUsedMin = source.rightUsedMin;
      }

      int rightTotalMin;
      if ((mask & 8) != 0) {
         rightTotalMin = source.rightTotalMin;
      } else {
         rightTotalMin = 0;
      }

      int leftRecordableHintMin;
      if ((mask & 16) != 0) {
         leftRecordableHintMin = source.leftRecordableHintMin;
      } else {
         leftRecordableHintMin = 0;
      }

      int rightRecordableHintMin;
      if ((mask & 32) != 0) {
         rightRecordableHintMin = source.rightRecordableHintMin;
      } else {
         rightRecordableHintMin = 0;
      }

      long leftStorageTotalRaw;
      if ((mask & 64) != 0) {
         leftStorageTotalRaw = source.leftStorageTotalRaw;
      } else {
         leftStorageTotalRaw = 0L;
      }

      if ((mask & 128) != 0) {
         leftStorageFreeRaw = source.leftStorageFreeRaw;
      }

      long rightStorageTotalRaw;
      if ((mask & 256) != 0) {
         rightStorageTotalRaw = source.rightStorageTotalRaw;
      } else {
         rightStorageTotalRaw = 0L;
      }

      if ((mask & 512) != 0) {
         rightStorageFreeRaw = source.rightStorageFreeRaw;
      }

      return new EarphoneHeaderState(leftUsedMin, leftTotalMin, rightUsedMin, rightTotalMin, leftRecordableHintMin, rightRecordableHintMin, leftStorageTotalRaw, leftStorageFreeRaw, rightStorageTotalRaw, rightStorageFreeRaw);
   }

   /**
    * Compares all ten fields in constructor order and returns false at the first mismatch.
    */
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof EarphoneHeaderState)) {
         return false;
      } else {
         EarphoneHeaderState state = (EarphoneHeaderState)other;
         if (this.leftUsedMin != state.leftUsedMin) {
            return false;
         } else if (this.leftTotalMin != state.leftTotalMin) {
            return false;
         } else if (this.rightUsedMin != state.rightUsedMin) {
            return false;
         } else if (this.rightTotalMin != state.rightTotalMin) {
            return false;
         } else if (this.leftRecordableHintMin != state.leftRecordableHintMin) {
            return false;
         } else if (this.rightRecordableHintMin != state.rightRecordableHintMin) {
            return false;
         } else if (this.leftStorageTotalRaw != state.leftStorageTotalRaw) {
            return false;
         } else if (this.leftStorageFreeRaw != state.leftStorageFreeRaw) {
            return false;
         } else if (this.rightStorageTotalRaw != state.rightStorageTotalRaw) {
            return false;
         } else {
            return this.rightStorageFreeRaw == state.rightStorageFreeRaw;
         }
      }
   }

   public int hashCode() {
      // The seed is leftUsedMin's hash times 31. Each later field, in constructor order, is folded
      // in through HashCombiner.combine with multiplier 31, and rightStorageFreeRaw's hash is
      // added last, so instances that are equal under equals hash alike.
      return Long.hashCode(this.rightStorageFreeRaw) + HashCombiner.combine(this.rightStorageTotalRaw, HashCombiner.combine(this.leftStorageFreeRaw, HashCombiner.combine(this.leftStorageTotalRaw, HashCombiner.combine(this.rightRecordableHintMin, HashCombiner.combine(this.leftRecordableHintMin, HashCombiner.combine(this.rightTotalMin, HashCombiner.combine(this.rightUsedMin, HashCombiner.combine(this.leftTotalMin, Integer.hashCode(this.leftUsedMin) * 31, 31), 31), 31), 31), 31), 31), 31), 31);
   }

   public String toString() {
      // Fields are listed in constructor order. The last value is passed with ')' to
      // HashCombiner.appendLongAndClose, and the string it returns is the result.
      StringBuilder builder = new StringBuilder("EarphoneHeaderState(leftUsedMin=");
      builder.append(this.leftUsedMin);
      builder.append(", leftTotalMin=");
      builder.append(this.leftTotalMin);
      builder.append(", rightUsedMin=");
      builder.append(this.rightUsedMin);
      builder.append(", rightTotalMin=");
      builder.append(this.rightTotalMin);
      builder.append(", leftRecordableHintMin=");
      builder.append(this.leftRecordableHintMin);
      builder.append(", rightRecordableHintMin=");
      builder.append(this.rightRecordableHintMin);
      builder.append(", leftStorageTotalRaw=");
      builder.append(this.leftStorageTotalRaw);
      builder.append(", leftStorageFreeRaw=");
      builder.append(this.leftStorageFreeRaw);
      builder.append(", rightStorageTotalRaw=");
      builder.append(this.rightStorageTotalRaw);
      builder.append(", rightStorageFreeRaw=");
      return HashCombiner.appendLongAndClose(builder, this.rightStorageFreeRaw, ')');
   }
}
