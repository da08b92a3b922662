/*
 * Successful outcome in the MelraNexBytesResult hierarchy, carrying one MelraNexDownloadMeta.
 * Equality and hash follow the meta's own equals and hashCode.
 */
package com.zenderex.atmosphere.headset;

public final class Success extends MelraNexBytesResult {

   public final MelraNexDownloadMeta meta;

   public Success(MelraNexDownloadMeta meta) {
      super();
      this.meta = meta;
   }

   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof Success)) {
         return false;
      } else {
         Success success = (Success)other;
         return kotlin.jvm.internal.Intrinsics.areEqual(this.meta, success.meta);
      }
   }

   public int hashCode() {
      return this.meta.hashCode();
   }

   public String toString() {
      // String concatenation formats meta through its toString.
      return "Success(meta=" + this.meta + ")";
   }
}
