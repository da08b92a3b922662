/*
 * Immutable value that holds a download type, an expected file size and a count of bytes written.
 * It provides field-by-field equality, a matching hash and a readable toString.
 */
package com.zenderex.atmosphere.headset;

import com.galtavo.transaient.proider.net.HashCombiner;


public final class MelraNexDownloadMeta {
   public final int downloadType;
   public final long expectedFileSize;
   public final long bytesWritten;

   public MelraNexDownloadMeta(int downloadType, long expectedFileSize, long bytesWritten) {
      this.downloadType = downloadType;
      this.expectedFileSize = expectedFileSize;
      this.bytesWritten = bytesWritten;
   }

   @Override
   public final String toString() {
      return HashCombiner.appendAndBuild(new StringBuilder("MelraNexDownloadMeta(downloadType=")
            .append(this.downloadType).append(", expectedFileSize=").append(this.expectedFileSize).append(", bytesWritten="), this.bytesWritten, ')');
   }

   @Override
   public final int hashCode() {
      // The hash starts from downloadType times 31, folds in expectedFileSize through
      // HashCombiner.combine, and then adds the hash of bytesWritten. Objects that are equal on
      // all three fields therefore hash alike.
      int result = Integer.hashCode(this.downloadType) * 31;
      result = HashCombiner.combine(this.expectedFileSize, result, 31);
      return Long.hashCode(this.bytesWritten) + result;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof MelraNexDownloadMeta)) {
         return false;
      } else {
         MelraNexDownloadMeta meta = (MelraNexDownloadMeta) other;
         // All three fields are compared by value, and a difference in any one of them makes the
         // objects unequal.
         if (this.downloadType != meta.downloadType) {
            return false;
         } else if (this.expectedFileSize != meta.expectedFileSize) {
            return false;
         } else {
            return this.bytesWritten == meta.bytesWritten;
         }
      }
   }
}
