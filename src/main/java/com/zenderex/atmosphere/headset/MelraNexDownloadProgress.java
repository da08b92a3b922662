/*
 * Immutable progress value that pairs a record id and an ear index with a float percentage. The
 * constructor takes recordId first, but equals, hashCode and toString start from earIndex. A null
 * recordId is rejected at construction.
 */
package com.zenderex.atmosphere.headset;

import com.galtavo.transaient.proider.net.HashCombiner;


public final class MelraNexDownloadProgress {

   public final int earIndex;
   public final float progressPercent;
   public final String recordId;

   public MelraNexDownloadProgress(String recordId, float progressPercent, int earIndex) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(recordId, "recordId");
      this.earIndex = earIndex;
      this.recordId = recordId;
      this.progressPercent = progressPercent;
   }

   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof MelraNexDownloadProgress)) {
         return false;
      } else {
         MelraNexDownloadProgress progress = (MelraNexDownloadProgress)other;
         if (this.earIndex != progress.earIndex) {
            return false;
         } else if (!kotlin.jvm.internal.Intrinsics.areEqual(this.recordId, progress.recordId)) {
            return false;
         } else {
            // Float.compare treats NaN as equal to itself and 0.0f as different from -0.0f, unlike
            // ==, which keeps equals consistent with Float.hashCode in hashCode.
            return Float.compare(this.progressPercent, progress.progressPercent) == 0;
         }
      }
   }

   public int hashCode() {
      // Example: an earIndex of 1 seeds the recordId combine with 31, and the progress hash is
      // added last.
      return Float.hashCode(this.progressPercent) + HashCombiner.combine(this.recordId, Integer.hashCode(this.earIndex) * 31, 31);
   }

   public String toString() {
      StringBuilder builder = new StringBuilder("MelraNexDownloadProgress(earIndex=");
      builder.append(this.earIndex);
      builder.append(", recordId=");
      builder.append(this.recordId);
      builder.append(", progressPercent=");
      builder.append(this.progressPercent);
      builder.append(')');
      return builder.toString();
   }
}
